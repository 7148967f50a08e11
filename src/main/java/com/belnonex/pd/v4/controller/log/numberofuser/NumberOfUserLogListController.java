/*
 * Connects the user-count log list to its service and converts rows in both directions. getSvc
 * looks up a service under its class name, builds and registers one on first use, and returns it
 * on later calls. The two factory methods pass the same row data between service beans and list
 * beans.
 */
package com.belnonex.pd.v4.controller.log.numberofuser;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.log.SvcNumverOfUserLogV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  利用者数ログ一覧Controller
 */
public class NumberOfUserLogListController
        extends AbstractListController<NumberOfUserLogListBean, Void, SvcNumverOfUserLogV4, SvcAbstractListV4.Bean>
        {

    /** シリアルVersion UID. */
    private static final long serialVersionUID = 1L;

    /** Logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(NumberOfUserLogListController.class);

    /**
     * コンストラクタ.
     *
     * @param argSearchArgs 検索条件
     */
    public NumberOfUserLogListController(SearchArgs argSearchArgs) {
        // The search conditions go to the base controller.
        super(argSearchArgs);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Serviceを取得する.<br>
     *
     * @return Service
     */
    @Override
    protected final SvcNumverOfUserLogV4 getSvc() {

        // The lookup key is the fully qualified class name; the result is cast, so the object
        // stored under that key must be this service type.
        SvcNumverOfUserLogV4 svc
        =  (SvcNumverOfUserLogV4) getSvc(SvcNumverOfUserLogV4.class.getName());

        // A service is built from the document context only when none is found, and registering it
        // lets the next call reuse it instead of building another.
        if (svc == null) {
            try {
                svc = new SvcNumverOfUserLogV4(getDocContext());
                registSvc(svc);
            }catch (Exception e) {
                // Any failure in building or registering, checked or not, leaves as the runtime
                // exception produced by ExceptionConverter.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }

        return svc;
    }

    /**
     * 一覧Beanを生成する.
     *
     * @param svcBean Service Bean
     * @return List Bean
     */
    @Override
    protected final NumberOfUserLogListBean createListBeanImpl(SvcAbstractListV4.Bean svcBean) {
        // The list bean wraps the service bean's row data directly.
        return new NumberOfUserLogListBean(svcBean.getDbRowData());
    }

    /**
     * Service Beanを生成する.<br>
     *
     * @param bean ListBean
     * @return Service Bean
     */
    @Override
    protected final SvcAbstractListV4.Bean createSvcBeanImpl(NumberOfUserLogListBean bean) {
        // The reverse conversion takes the row back out of the list bean through getRowData.
        return new SvcAbstractListV4.Bean(getRowData(bean));
    }
}
