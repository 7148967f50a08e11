/*
 * Builds the short list of approval-wait documents for a screen. getTableDataList opens the
 * service and asks getSvc for the SvcListMatterV4 registered on this controller, creating and
 * registering one bound to the controller's DocContext on first use. It then fetches a page capped
 * by LIST_ITEM_MAX, wraps each result row in an ApprovalWaitDocumentListBean, and forwards queued
 * DocContext messages to the screen. The service is closed in finally on both success and failure.
 */
package com.belnonex.pd.v4.controller.approvalwaitdocumentlist;

import com.belnonex.pd.svc.matter.SvcListMatterV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.matter.MatterListBean;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 決済待ち文書一覧Controllerクラス
 */
public class ApprovalWaitDocumentListController extends AbstractListController<MatterListBean, Void, SvcListMatterV4, SvcListMatterV4.Bean> {
    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ApprovalWaitDocumentListController.class);

   /** 表示する文書数 */
    private static final int LIST_ITEM_MAX = 5;


    /**
     * コンストラクタ
     *
     * @param argSearchArgs 文書検索引数
     */
    public ApprovalWaitDocumentListController(SearchArgs argSearchArgs) {
        super(argSearchArgs);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /*
     * (非 Javadoc)
     * @see com.belnonex.pd.v4.controller.basic.AbstractController#getSvc()
     */
    @Override
    protected final SvcListMatterV4 getSvc() {
        // The lookup is by class name and throws IllegalStateException unless openService has
        // already run. It gives null on the first call in a controller.
        SvcListMatterV4 svc = (SvcListMatterV4) getSvc(SvcListMatterV4.class.getName());
        if (svc == null) {
            try{
                svc = new SvcListMatterV4(getDocContext()); //ここでsvcのインスタンス化
                // After registration, later calls on this controller reuse the same instance until
                // destroy tears the registered services down.
                this.registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * テーブルデータリスト取得
     *
     * @param argSearchArgs 検索引数
     * @return テーブルデータリスト
     */
    public final List<ApprovalWaitDocumentListBean> getTableDataList(SearchArgs argSearchArgs) {
        try {
            // This must come before any getSvc call, because the service lookup rejects a closed
            // service.
            this.openService();

            getSvc().getListCount(argSearchArgs);
            // The row limit comes from LIST_ITEM_MAX (5). The service receives the caller's search
            // arguments unchanged.
            List<SvcListMatterV4.Bean> tableList = getSvc().getList(argSearchArgs, 1, LIST_ITEM_MAX);

            ArrayList<ApprovalWaitDocumentListBean> resultList = new ArrayList<ApprovalWaitDocumentListBean>();
            for (SvcListMatterV4.Bean bean : tableList) {
            	// The new bean holds the service row's DbRowData object itself, not a copy.
            	ApprovalWaitDocumentListBean docListbean = new ApprovalWaitDocumentListBean(bean.getDbRowData());
                resultList.add(docListbean);
            }

            // Messages are drained here before returning. Messages still queued when the context
            // is destroyed are reported as an error.
            this.transferMessages();
            return resultList;

        } catch (Exception e) {
            // Every checked or unchecked failure, including one from openService, leaves as a
            // DocumalRuntimeException.
            throw ExceptionConverter.toDocumalRuntimeException(e);

        } finally {
            // This clears the open flag on both paths. It would throw if a transaction were still
            // begun, and this method never begins one.
            this.closeService();
        }
    }

    @Override
    protected final SvcListMatterV4.Bean createSvcBeanImpl(MatterListBean bean) {
        return null;
    }

    @Override
    protected final MatterListBean createListBeanImpl(SvcListMatterV4.Bean svcBean) {
        return null;
    }
}
