package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.slt.SltFileExpOption;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper;
import com.belnonex.pd.v4.controller.basic.utility.UploadFile;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.params.ParamsDocument;

import java.util.List;

/**
 * Each method creates a new controller, delegates to it, and destroys it in finally. No controller
 * state, cached service, or child controller survives between calls, even when the call throws.
 */
public class DocumentDocDetailControllerHelper extends
        AbstractDetailControllerHelper<DocumentDocDetailBean, ParamsDocument, KeyDocument, DocumentDocDetailController> {

    private static final long serialVersionUID = 1L;

    @Override
    protected final DocumentDocDetailController createDetailController() {
        // A new instance on every call. Callers own it and must destroy it.
        return new DocumentDocDetailController();
    }

    public final void settingDefaultValue(DocumentDocDetailBean bean) throws DocumalException {

        // The controller is destroyed even if settingDefaultValue throws. The exception then
        // propagates unchanged.
        DocumentDocDetailController controller = createDetailController();
        try {
            controller.settingDefaultValue(bean);
        } finally {
            controller.destroy();
        }
    }

    /**
     * DB反映されていない初期値に対し、デフォルト値を設定します。<br/>
     * 階層文書に対して、使用していない場合
     * <br/>
     * @param bean 画面Bean
     * @param force force
     * @param retry retry
     * @throws DocumalException エラーハンドリング用例外
     */
    public final void settingDefaultValueForAutoNumber(DocumentDocDetailBean bean, boolean force,
            boolean retry) throws DocumalException {
        DocumentDocDetailController controller = createDetailController();
        try {
            controller.settingDefaultValueForAutoNumber(bean, force, retry);
        } finally {
            controller.destroy();
        }
    }

    /**
     * 文書マスタのデフォルト値を設定します。
     * <br/>
     * @param bean 画面Bean
     * @throws DocumalException エラーハンドリング用例外
     */
    public final void settingReadValue(DocumentDocDetailBean bean) throws DocumalException {

        DocumentDocDetailController controller = createDetailController();
        try {
            controller.settingReadValue(bean);
        } finally {
            controller.destroy();
        }
    }

    /**
     * ワークフロー以外で文書画面から編集処理を行います。 <br/>
     * @param docBean 文書Bean
     * @param flowBean FlowBean
     * @param activeActBean ActBeanV4
     * @throws DocumalException エラーハドリング用例外
     */
    public final void editDocument(DocumentDocDetailBean docBean, FlowBean flowBean,
            AbstractFlowActBean<?> activeActBean) throws DocumalException {
        DocumentDocDetailController controller = this.createDetailController();
        try {
            // The transaction, commit, and rollback are handled inside the controller, so the
            // helper only manages the controller's lifetime.
            controller.editDocument(docBean, flowBean, activeActBean);
        } finally {
            controller.destroy();
        }
    }

    /**
     * ワークフロー以外で文書画面から編集キャンセル処理を行います。
     * @param docBean 文書Bean
     * @param flowBean FlowBean
     * @throws DocumalException エラーハドリング用例外
     */
    public final void editCancelDocument(DocumentDocDetailBean docBean, FlowBean flowBean)
            throws DocumalException {
        DocumentDocDetailController controller = this.createDetailController();
        try {
            controller.editCancelDocument(docBean, flowBean);
        } finally {
            controller.destroy();
        }
    }

    /**
     * ワークフロー以外で文書画面から登録処理を行います。 <br/>
     * @param docBean 文書Bean
     * @param flowBean FlowBean
     * @param fileExpOption AttachedFileOption
     * @throws DocumalException エラーハドリング用例外
     */
    public final void registDocument(DocumentDocDetailBean docBean, FlowBean flowBean,
            SltFileExpOption fileExpOption) throws DocumalException {
        DocumentDocDetailController controller = this.createDetailController();
        try {
            // Registration failures, including the attachment count check, reach the caller as
            // DocumalException after the controller is destroyed.
            controller.registDocument(docBean, flowBean, fileExpOption);
        } finally {
            controller.destroy();
        }
    }

    /**
     * ワークフロー以外で文書画面から一時保存処理を行います。
     * <br/>
     * @param bean 文書Bean
     * @param flowBean FlowBeanV4
     * @param isComplete 完了フラグ
     * @param fileExpOption AttachedFileOption
     * @throws DocumalException エラーハドリング用例外
     */
    public final void temporarySaveDocument(DocumentDocDetailBean bean, FlowBean flowBean,
            boolean isComplete, SltFileExpOption fileExpOption) throws DocumalException {
        DocumentDocDetailController controller = this.createDetailController();
        try {
            controller.temporarySaveDocument(bean, flowBean, isComplete, fileExpOption);
        } finally {
            controller.destroy();
        }
    }

    /**
     * 自動採番された項目が存在するかどうかを判定します。
     * @param bean 画面Bean
     * @return チェック結果(true/false)
     * @throws DocumalException エラーハンドリング用例外
     */
    public final boolean isExistAutoNumberColumn(DocumentDocDetailBean bean)
            throws DocumalException {
        DocumentDocDetailController controller = this.createDetailController();
        try {
            // The result is computed before finally destroys the controller, so the returned value
            // does not depend on that controller afterwards.
            return controller.isExistAutoNumberColumn(bean);
        } finally {
            controller.destroy();
        }
    }

    /**
     * 自動採番しないカラム入力規制の情報を設定します。
     * @param bean 画面Bean
     * @throws DocumalException エラーハンドリング用例外
     */
    public final void reSettingValueForAutoNumber(DocumentDocDetailBean bean)
            throws DocumalException {
        DocumentDocDetailController controller = this.createDetailController();
        try {
            controller.reSettingValueForAutoNumber(bean);
        } finally {
            controller.destroy();
        }
    }

    /**
     * Bean情報を再読込みします。 <br/>
     * <br/>
     * @param bean 画面Bean
     * @param flowBean FlowBean
     * @throws DocumalException エラーハドリング用例外
     */
    public final void refreshBean(DocumentDocDetailBean bean, FlowBean flowBean)
            throws DocumalException {
        DocumentDocDetailController controller = this.createDetailController();
        try {
            controller.refreshBean(bean, flowBean);
        } finally {
            controller.destroy();
        }
    }

    /**
     * Datのみ更新します。 <br/>
     * <br/>
     * @param bean 画面Bean
     * @throws DocumalException エラーハドリング用例外
     */
    public final void refreshDat(DocumentDocDetailBean bean) throws DocumalException {
        DocumentDocDetailController controller = this.createDetailController();
        try {
            controller.refreshDat(bean);
        } finally {
            controller.destroy();
        }
    }

    /**
     * 添付ファイルアップロード用
     * @param uploadFiles 選択したファイルリスト
     * @param bean 画面Bean
     * @return アップロード結果
     * @throws DocumalException エラーハドリング用例外
     */
    public final boolean uploadFiles(List<UploadFile> uploadFiles, DocumentDocDetailBean bean) throws DocumalException {
        DocumentDocDetailController controller = this.createDetailController();
        try {
            // The temporary directory and dat list are written onto the passed bean by the
            // controller, so they remain after the controller is destroyed.
            return controller.uploadFiles(uploadFiles, bean);
        } finally {
            controller.destroy();
        }
    }

    /**
     * 文書マスタレイアウトをコピーします。<br/>
     * @param docMcod docMcod
     * @return コピー結果
     * @throws DocumalException エラーハドリング用例外
     */
    public final boolean copyToLayout(String docMcod) throws DocumalException {
        DocumentDocDetailController controller = this.createDetailController();
        try {
            return controller.copyToLayout(docMcod);
        } finally {
            controller.destroy();
        }
    }

    /**
     * 文書閲覧のログを書き込みます。
     * @param docBean 文書画面Bean
     * @throws DocumalException エラーハドリング用例外
     */
    public final void writeDocumentLog(DocumentDocDetailBean docBean) throws DocumalException {
        DocumentDocDetailController controller = this.createDetailController();
        try {
            // Each log write gets its own controller, and so its own connection mode change and
            // transaction.
            controller.writeDocumentLog(docBean);
        } finally {
            controller.destroy();
        }
    }
}
