/*
 * Gives callers one-shot access to the storage-flow controller's two bean builders. Each method
 * creates a fresh controller, returns the built bean and destroys the controller in a finally
 * block, so the controller is released even when building throws; the public names differ from the
 * controller methods they call.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.v4.basic.DocumalException;

/**
 * 申請詳細(書庫)ヘルパ。
 */
public class FlowDetailStorageControllerHelper extends AbstractFlowDetailControllerHelper<
    FlowStorageAcbBean, FlowStorageActBean, FlowDetailStorageController> {

    /** SerialID. */
    private static final long serialVersionUID = 1L;

    /**
     * Factory behind both methods; each call gets its own controller to destroy.
     */
    @Override
    protected final FlowDetailStorageController createFlowDetailController() {
        return new FlowDetailStorageController();
    }

    /**
     * 複写用カテゴリ選択明細生成処理。
     * @return 明細
     * @throws DocumalException 業務例外
     */
    public final FlowStorageCopyDetailBean createCopyCategory() throws DocumalException {

        FlowDetailStorageController ctrl = createFlowDetailController();
        try {
            return ctrl.createCopyBean();
        } finally {
            ctrl.destroy();
        }
    }

    /**
     * 関連文書設定用カテゴリ選択明細生成処理。
     * @return 明細
     * @throws DocumalException 業務例外
     */
    public final FlowStorageRelationDetailBean createRelationDocument()
            throws DocumalException {

        FlowDetailStorageController ctrl = createFlowDetailController();
        try {
            return ctrl.createRelationBean();
        } finally {
            ctrl.destroy();
        }
    }
}
