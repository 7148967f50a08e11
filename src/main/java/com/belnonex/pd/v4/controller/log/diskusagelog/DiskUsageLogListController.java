/*
 * Connects the disk usage log list to its service layer. AbstractListController calls getSvc to
 * reach SvcDiskUsageLogV4 and uses the two create methods to turn service row beans into
 * DiskUsageLogListBean objects and back. The service is looked up under its class name, and a
 * newly built one is handed to registSvc.
 */
package com.belnonex.pd.v4.controller.log.diskusagelog;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.log.SvcDiskUsageLogV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ディスク使用率ログ一覧Controller
 */

public class DiskUsageLogListController
        extends AbstractListController<DiskUsageLogListBean, Void, SvcDiskUsageLogV4, SvcAbstractListV4.Bean> {

    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /** Logger */
    private static final Logger LOGGER = LoggerFactory.getLogger(DiskUsageLogListController.class);

    /**
     * コンストラクタ
     * @param argSearchArgs SearchArgs
     */
    public DiskUsageLogListController(final SearchArgs argSearchArgs) {
        super(argSearchArgs);
        // The level check skips the trace call entirely when tracing is off.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /** サービス取得 */
    @Override
    protected final SvcDiskUsageLogV4 getSvc() {
        SvcDiskUsageLogV4 svc = (SvcDiskUsageLogV4) getSvc(SvcDiskUsageLogV4.class.getName());
        // A null lookup means no service is registered yet under this class name. One is then
        // built from the current document context and registered before it is returned.
        if (svc == null) {
            try {
                svc = new SvcDiskUsageLogV4(this.getDocContext());
                registSvc(svc);
            } catch (final Exception e) {
                // Any exception from building or registering is rethrown as the unchecked
                // exception from ExceptionConverter, because getSvc declares no checked
                // exceptions.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /** 一覧用Beanの生成 */
    @Override
    protected final DiskUsageLogListBean createListBeanImpl(final SvcAbstractListV4.Bean svcBean) {
        // Each service row becomes a list bean built from that service bean's row data.
        return new DiskUsageLogListBean(svcBean.getDbRowData());
    }

    /** サービス用Beanの生成 */
    @Override
    protected final SvcAbstractListV4.Bean createSvcBeanImpl(final DiskUsageLogListBean bean) {
        // This is the reverse of createListBeanImpl: the list bean's row data, fetched through
        // getRowData, is wrapped in a generic service bean.
        return new SvcAbstractListV4.Bean(getRowData(bean));
    }
}
