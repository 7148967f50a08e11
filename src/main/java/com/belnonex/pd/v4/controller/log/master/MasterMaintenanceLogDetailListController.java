/*
 * Connects the master maintenance log detail list to SvcMasterMaintenanceLogDetailV4.
 * AbstractListController calls getSvc to get the service, then uses createListBeanImpl and
 * createSvcBeanImpl to move rows between service beans and MasterMaintenanceLogDetailListBean. The
 * service is found by its class name, and is built and registered only when that lookup returns
 * null. Unlike the plain list controller, this class also declares Serializable directly.
 */
package com.belnonex.pd.v4.controller.log.master;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.log.SvcMasterMaintenanceLogDetailV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * マスター保守ログ明細集計マスター一覧Controller
 */

public class MasterMaintenanceLogDetailListController extends
        AbstractListController<MasterMaintenanceLogDetailListBean, Void, SvcMasterMaintenanceLogDetailV4, SvcAbstractListV4.Bean>
        implements Serializable {

    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /** Logger */
    private static final Logger LOGGER = LoggerFactory.getLogger(MasterMaintenanceLogDetailListController.class);

    /**
     * コンストラクタ
     * @param argSearchArgs SearchArgs
     */
    public MasterMaintenanceLogDetailListController(final SearchArgs argSearchArgs) {
        super(argSearchArgs);
        // Guarding with isTraceEnabled keeps the trace call from running when trace logging is
        // disabled.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /** サービス取得 */
    @Override
    protected final SvcMasterMaintenanceLogDetailV4 getSvc() {
        // The cast is needed because the base lookup by name returns a general service type. The
        // key is this service's fully qualified class name.
        SvcMasterMaintenanceLogDetailV4 svc = (SvcMasterMaintenanceLogDetailV4) getSvc(
                SvcMasterMaintenanceLogDetailV4.class.getName());
        // Null means this controller has no detail service registered yet, so one is created on
        // first use.
        if (svc == null) {
            try {
                svc = new SvcMasterMaintenanceLogDetailV4(this.getDocContext());
                // Registering the new service lets the next getSvc call find it through the name
                // lookup instead of creating another.
                registSvc(svc);
            } catch (final Exception e) {
                // Construction or registration failures of any exception type are turned into the
                // unchecked exception from ExceptionConverter, so callers of getSvc need no throws
                // clause.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /** 一覧用Beanの生成 */
    @Override
    protected final MasterMaintenanceLogDetailListBean createListBeanImpl(final SvcAbstractListV4.Bean svcBean) {
        // Builds the detail list bean from the service bean's row data.
        return new MasterMaintenanceLogDetailListBean(svcBean.getDbRowData());
    }

    /** サービス用Beanの生成 */
    @Override
    protected final SvcAbstractListV4.Bean createSvcBeanImpl(final MasterMaintenanceLogDetailListBean bean) {
        // Wraps the detail bean's row data, obtained through getRowData, in a generic
        // SvcAbstractListV4.Bean for the service.
        return new SvcAbstractListV4.Bean(getRowData(bean));
    }

}
