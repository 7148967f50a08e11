/*
 * Serves the document-transfer master list by pairing the list machinery of AbstractListController
 * with the SvcListFlowMasterV4 service. The search arguments go to the base class and getSvc
 * supplies the service. The two conversion hooks move each row between the service bean and
 * FlowMasterListBean as row data.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.flm.SvcListFlowMasterV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書管理システム 文書転送マスタ一覧 コントローラ
 */
class FlowMasterListController extends AbstractListController<FlowMasterListBean, Void, SvcListFlowMasterV4, SvcAbstractListV4.Bean> {

    /**
     * 直列化ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowMasterListController.class);

    /**
     * {@inheritDoc}
     */
    public FlowMasterListController(SearchArgs argSearchArgs) {
        super(argSearchArgs);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Looks the service up by its class name and creates and registers one only when the lookup
     * returns null. Any failure while creating or registering is rethrown as the runtime exception
     * built by ExceptionConverter.
     */
    @Override
    protected final SvcListFlowMasterV4 getSvc() {
        // サービスを取得する
        SvcListFlowMasterV4 svc = (SvcListFlowMasterV4) getSvc(SvcListFlowMasterV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcListFlowMasterV4(this.getDocContext());
                registSvc(svc);
            } catch(Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * 文書転送マスタ一覧 サービス情報からコントローラへの変換
     */
    @Override
    protected final FlowMasterListBean createListBeanImpl(SvcAbstractListV4.Bean svcBean) {
        return new FlowMasterListBean(svcBean.getDbRowData());
    }

    /**
     * 文書転送マスタ一覧 コントローラ情報からサービスへの変換
     */
    @Override
    protected final SvcAbstractListV4.Bean createSvcBeanImpl(FlowMasterListBean bean) {
        // This is the reverse of createListBeanImpl: the row held by the list bean, fetched with
        // getRowData, becomes a new service bean.
        return new SvcAbstractListV4.Bean(getRowData(bean));
    }

}
