/*
 * Connects the master maintenance log list to SvcMasterMaintenanceLogV4. AbstractListController
 * obtains the service through getSvc and relies on the two create methods to convert between
 * service row beans and MasterMaintenanceLogListBean. A service is looked up by its class name and
 * is created and registered only when none is found.
 */
package com.belnonex.pd.v4.controller.log.master;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.log.SvcMasterMaintenanceLogV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * マスター保守ログ一覧Controller
 */

public class MasterMaintenanceLogListController
        extends AbstractListController<MasterMaintenanceLogListBean, Void, SvcMasterMaintenanceLogV4, SvcAbstractListV4.Bean> {

    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /** Logger */
    private static final Logger LOGGER = LoggerFactory.getLogger(MasterMaintenanceLogListController.class);

    /**
     * コンストラクタ
     * @param argSearchArgs SearchArgs
     */
    public MasterMaintenanceLogListController(final SearchArgs argSearchArgs) {
        super(argSearchArgs);
        // The trace message is emitted only when trace logging is enabled for this class.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /** サービス取得 */
    @Override
    protected final SvcMasterMaintenanceLogV4 getSvc() {
        // The lookup key is the fully qualified class name of SvcMasterMaintenanceLogV4; the cast
        // narrows the general result to this service type.
        SvcMasterMaintenanceLogV4 svc = (SvcMasterMaintenanceLogV4) getSvc(
                SvcMasterMaintenanceLogV4.class.getName());
        // A null result means the service has not been set up for this controller, so it is built
        // here.
        if (svc == null) {
            try {
                svc = new SvcMasterMaintenanceLogV4(this.getDocContext());
                // Registration stores the new service so the name lookup succeeds on later getSvc
                // calls.
                registSvc(svc);
            } catch (final Exception e) {
                // Any exception thrown while creating or registering the service is rethrown,
                // unchecked, through ExceptionConverter.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /** 一覧用Beanの生成 */
    @Override
    protected final MasterMaintenanceLogListBean createListBeanImpl(final SvcAbstractListV4.Bean svcBean) {
        // Turns a service row into a list bean built from that row's data.
        return new MasterMaintenanceLogListBean(svcBean.getDbRowData());
    }

    /** サービス用Beanの生成 */
    @Override
    protected final SvcAbstractListV4.Bean createSvcBeanImpl(final MasterMaintenanceLogListBean bean) {
        // Wraps the list bean's row data from getRowData in a generic service bean, the reverse of
        // createListBeanImpl.
        return new SvcAbstractListV4.Bean(getRowData(bean));
    }
}
