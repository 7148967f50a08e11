/*
 * Builds the editing view of a document's detail information as a Wicket panel: the document
 * layout, the file attachment panel, the path panel and the buttons for edit cancel, temporary
 * save, registration and re-auto-numbering. The constructors only store the document bean and flow
 * bean from the model input, along with the shared form, so initPanel must run before the panel is
 * used. The temporary save and registration buttons, and the public temporarySaveData, each call
 * fileUpload first. That step gathers the new and kept attachments, rejects duplicate names under
 * FEO or SaaS, and passes the list to the controller helper. The controller save or registration
 * runs only when the upload returns true, and the input's listener is then told the status
 * changed.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.information;

import com.belnonex.pd.slt.SltFileExpOption;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.DocumalLicenseManager;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.utility.UploadFile;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxEditCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpReAutoNumberSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpRegistrationSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpTemporarySaveSubmitButton;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentLayoutInOut;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentLayoutPanel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IFormSubmittingComponent;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書詳細情報（文書基本設定項目、データ、経路情報編集） の編集画面のパネルクラス。
 *
 */
public final class DocumentDetailInformationEditPanel extends ExtPanel<DocumentDetailInformationInOut> {
    private static final long serialVersionUID = 1L;

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailInformationEditPanel.class);

    /** 文書編集フォーム. */
    @SuppressWarnings("hiding")
    private DocumentDetailInformationPanel.DocumentForm docForm;

    /** 文書編集操作用のControllerHelper. */
    private final DocumentDocDetailControllerHelper controllerHelper = new DocumentDocDetailControllerHelper();

    /** BeanはdocBeanを示す. */
    private DocumentDocDetailBean docBean;

    /** BeanはflowBeanを示す. */
    private FlowBean flowBean;

    /** レイアウトパネル. */
    private ParDocumentLayoutPanel layoutPanel = null;

    /** 文書一時保存設定値 */
    private SltFileExpOption fileExpOption = null;

    /**
     * コンストラクタ.
     *
     * @param id
     *            wicketID
     * @param argInout
     *            入出力データ
     * @param argDocForm
     *            文書編集フォーム
     */
    public DocumentDetailInformationEditPanel(final String id,
            final IModel<DocumentDetailInformationInOut> argInout,
            final DocumentDetailInformationPanel.DocumentForm argDocForm) {
        super(id, argInout);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        // The beans are read once here, so a later setDocBean or setFlowBean on the input does not
        // reach this panel; every button works on these references.
        this.docBean = argInout.getObject().getInput().getDocBean();
        this.flowBean = argInout.getObject().getInput().getFlowBean();
        this.docForm = argDocForm;
    }

    /**
     * コンストラクタ.
     *
     * @param id
     *            wicketID
     * @param argInout
     *            入出力データ
     * @param argDocForm
     *            文書編集フォーム
     * @param argFileExpOption
     *            文書一時保存設定値
     */
    public DocumentDetailInformationEditPanel(final String id,
            final IModel<DocumentDetailInformationInOut> argInout,
            final DocumentDetailInformationPanel.DocumentForm argDocForm,
            final SltFileExpOption argFileExpOption) {
        // Same as the three-argument constructor, but it also keeps a caller-supplied file
        // temporary-save option; when that option is null, initPanel creates a default one.
        super(id, argInout);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        this.docBean = argInout.getObject().getInput().getDocBean();
        this.flowBean = argInout.getObject().getInput().getFlowBean();
        this.docForm = argDocForm;

        this.fileExpOption = argFileExpOption;
    }

    /**
     * 画面構築。
     */
    void initPanel() {
        // ドキュメントフォームをマルチパート対応にする
        docForm.setMultiPart(true);

        // 文書レイアウト
        this.layoutPanel = new ParDocumentLayoutPanel("documentLayout",
                Model.of(ParDocumentLayoutInOut.createEdit(this.docBean)));
        // Kept in a field for getLayoutPanel, which returns null until initPanel has run.
        add(layoutPanel);

        // ファイル一時保存設定値が設定されていなかった場合の対応
        if (this.fileExpOption == null) {
            // A default option ensures the file panel and the cancel button's work-folder cleanup
            // always receive a non-null option.
            this.fileExpOption = new SltFileExpOption();
        }

        // ファイルのパネル
        final DocumentDetailInformationEditDatPanel datPanel = new DocumentDetailInformationEditDatPanel("datPanel",
                new Model<DocumentDocDetailBean>(this.docBean), getModelObject(), this.fileExpOption);

        // 自動採番再設定ボタン
        this.addReAutoNumberButton(datPanel);

        add(datPanel);
        // The file panel is initialised after being added, and its entry count is checked only
        // afterwards. If it reports zero entries the panel is hidden, not removed, so
        // get("datPanel") in temporarySaveData still finds it.
        datPanel.initPanel();

        if (datPanel.getDatListSize() == 0) {
            datPanel.setVisible(false);
        }

        // 編集キャンセルボタン
        add(new CmpAjaxEditCancelLinkButton("editCancelButton") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onClick(final AjaxRequestTarget target) {
                // Errors from any of these steps go to the error handler, and the listener is not
                // notified.
                try {
                    // 差替ボタン押下からのキャンセルの場合は、差替フラグをfalseにする
                    if (docBean.isReplaceMode()) {
                        docBean.setReplaceEdit(false);
                    }
                    // The bean is refreshed before the cancel call and again after it, so the
                    // cancel works on current state and the panel then shows the document as
                    // stored after cancelling.
                    controllerHelper.refreshBean(docBean, flowBean);
                    controllerHelper.editCancelDocument(docBean, flowBean);
                    // 文書を取り直し
                    controllerHelper.refreshBean(docBean, flowBean);
                    // ファイル一時保存のWorkフォルダを削除
                    datPanel.getfileExpOption().delWorkF();
                    // Passes the Ajax target so the parent can repaint; the form submit buttons
                    // below pass null instead.
                    DocumentDetailInformationEditPanel.this.getModelObject().getInput().getListener()
                            .onStatusChanged(target, true);
                } catch (final DocumalException e) {
                    DocumalErrorHandler.error(e, this);
                }
            }
        });

        // 一時保存ボタン
        final CmpTemporarySaveSubmitButton tmpSaveBtn = new CmpTemporarySaveSubmitButton("tempSaveButton", docForm) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(final Form<?> form) {
                try {
                    // If the upload fails, which includes a duplicate name or an I/O error,
                    // nothing is saved and the listener is not called. The true argument is the
                    // completion flag given to the temporary save.
                    if (fileUpload(datPanel)) {
                        controllerHelper.temporarySaveDocument(docBean, flowBean, true, datPanel.getfileExpOption());
                        DocumentDetailInformationEditPanel.this.getModelObject().getInput().getListener()
                                .onStatusChanged(null, true);
                    }
                } catch (final DocumalException e) {
                    DocumalErrorHandler.error(e, this);
                }
            }
        };
        // The client-side check runs before submitting and blocks a second submit of the same
        // form.
        tmpSaveBtn.setBeforeJavaScript("if(!checkDoubleSubmit()) { return false; }");
        add(tmpSaveBtn);

        // 差替の場合は一時保存ができない
        if (docBean.isReplaceMode()) {
            // In replace mode only registration or cancel is offered.
            tmpSaveBtn.setVisible(false);
        }

        // 登録ボタン
        final CmpRegistrationSubmitButton registBtn = new CmpRegistrationSubmitButton("registButton", docForm) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(final Form<?> form) {
                try {

                    if (fileUpload(datPanel)) {
                        // The replace flag is cleared only after a successful registration; a
                        // thrown error leaves it as it was.
                        controllerHelper.registDocument(docBean, flowBean, datPanel.getfileExpOption());
                        // 差替フラグを明示的にfalseにする
                        docBean.setReplaceEdit(false);
                        DocumentDetailInformationEditPanel.this.getModelObject().getInput().getListener()
                                .onStatusChanged(null, true);
                    }
                } catch (final DocumalException e) {
                    DocumalErrorHandler.error(e, this);
                }
            }
        };
        // エンター時にデフォルトボタンに設定された登録ボタンのベアファンクションが実行されるようにする
        docForm.setDefaultButton((IFormSubmittingComponent) registBtn.getFunctionTarget());

        // フロー機能（部品選択）使用時など、なんらかの処理が必要な場合は beforeExec を定義する事
        final String script = new StringBuilder("if (!checkDocItem").append(docBean.getDocMcod().getValue())
                .append("()) {return false;} ").append(" if(typeof(beforeExec) == \"function\" && !beforeExec()) { return false; } ")
                .append(" if(!checkDoubleSubmit()) { return false; }").toString();
        // The script runs the document's item check first. With a document code value of 12 it
        // calls checkDocItem12(), then an optional page-defined beforeExec, then the double-submit
        // guard; any one returning false stops the submit.
        registBtn.setBeforeJavaScript(script);
        add(registBtn);

        // 登録経路パネル
        final DocumentDetailInformationPathPanel pathPanel = new DocumentDetailInformationPathPanel("pathPanel",
                this.getModel(), true);
        add(pathPanel);
        // The path panel shares this panel's model and receives true as its flag.
        pathPanel.initPanel();

    }

    /**
     * 自動採番再設定ボタン追加。
     *
     * @param datPanel
     *            ファイルパネル
     */
    private void addReAutoNumberButton(final DocumentDetailInformationEditDatPanel datPanel) {
        final CmpReAutoNumberSubmitButton reAutoNumBtn = new CmpReAutoNumberSubmitButton("reAutoNumberButton", docForm) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(final Form<?> form) {
                try {
                    // Recomputes auto-numbered values on the bean, then lets the form continue
                    // without saving or finishing.
                    controllerHelper.reSettingValueForAutoNumber(docBean);
                    docForm.temporaryNoSaveDataNoFinish();
                } catch (final DocumalException e) {
                    DocumalErrorHandler.error(e, this);
                }
            }
        };
        reAutoNumBtn.setBeforeJavaScript("if(!checkDoubleSubmit()) { return false; }");
        add(reAutoNumBtn);

        // If isExistAutoNumberColumn throws, the error is reported and the replace-mode check is
        // skipped, leaving the button's visibility unchanged.
        try {
            // 自動採番項目無の場合、或は、差替画面時は非表示とする
            if (!controllerHelper.isExistAutoNumberColumn(docBean)) {
                reAutoNumBtn.setVisible(false);
            }
            if (docBean.isReplaceMode()) {
                reAutoNumBtn.setVisible(false);
            }
        } catch (final DocumalException e) {
            DocumalErrorHandler.error(e, this);
        }
    }

    /**
     * Fileのアップロード。
     *
     * @param datPanel
     *            ファイルパネル
     * @return trueの場合、成功。そうでない場合、エラー発生。
     */
    private boolean fileUpload(final DocumentDetailInformationEditDatPanel datPanel) {
        final List<FileUploadBean> fileUploads = datPanel.getDatList();
        boolean ret = false;

        // An empty list counts as success, and the controller upload is not called.
        if (fileUploads.size() == 0) {
            return true;
        }
        try {
            final ArrayList<String> fileNames = new ArrayList<String>();
            final boolean isFeo = DocumalLicenseManager.getInstance().isFEO();
            final boolean isSaaS = DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled");
            final List<UploadFile> uploadFiles = new ArrayList<UploadFile>();
            UploadFile uploadFile = null;

            // The upload list keeps the same positions as the file panel's list: entry i becomes
            // "fleFile" plus i, for example fleFile0 and fleFile1, or a null slot when it has no
            // new upload.
            for (int i = 0; i < fileUploads.size(); i++) {
                final FileUploadBean bean = fileUploads.get(i);

                if (bean.getFileUpload() != null) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(new StringBuilder("Upload file name = ")
                                .append(bean.getFileUpload().getClientFileName()).toString());
                    }

                    // 追加
                    uploadFile = new UploadFile(new StringBuilder("fleFile").append(String.valueOf(i)).toString(),
                            bean.getFileUpload().getInputStream());
                    // The client file name, size and the no-PDF-conversion choice are copied from
                    // the Wicket upload onto the controller's upload object.
                    uploadFile.setClientFileName(bean.getFileUpload().getClientFileName());
                    uploadFile.setFileSize(bean.getFileUpload().getSize());
                    uploadFile.setNotPdfConvert(bean.getNotPdfConvert().getObject());

                    // FEO または SaaSなの場合は添付ファイル名が同一ファイル名がエラーとする
                    for (final String fileName : fileNames) {
                        // Names are compared after toKanjiKana normalisation on both sides. If the
                        // second entry's name matches the first one's, DAT030-E is thrown, caught
                        // below, and fileUpload returns false. When neither FEO nor SaaS is on,
                        // the loop never throws.
                        if ((isFeo || isSaaS) && UtlString.toKanjiKana(fileName).equals(
                                UtlString.toKanjiKana(uploadFile.getClientFileName()))) {
                            throw new DocumalException(new Message("DAT030-E"));
                        }
                    }
                    fileNames.add(uploadFile.getClientFileName());
                    uploadFiles.add(uploadFile);

                } else {
                    // An existing attachment joins the name check only when its bean is present
                    // and getUpdateFlag is false; other entries are left out of it.
                    if (bean.getBean() != null && !bean.getBean().getUpdateFlag()) {
                        // 削除以外
                        // FEO または SaaSなの場合は添付ファイル名が同一ファイル名がエラーとする
                        for (final String fileName : fileNames) {
                            if ((isFeo || isSaaS) && UtlString.toKanjiKana(fileName).equals(
                                    UtlString.toKanjiKana(bean.getBean().getAttFnam().getString()))) {
                                throw new DocumalException(new Message("DAT030-E"));
                            }
                        }
                        fileNames.add(bean.getBean().getAttFnam().getString());
                    }
                    // The null keeps this entry's slot so later indexes stay aligned.
                    uploadFiles.add(null);
                }
            }
            // The method returns true only when the controller helper reports success.
            ret = controllerHelper.uploadFiles(uploadFiles, docBean);
        } catch (final IOException e) {
            // An I/O failure reading an upload stream is logged and shown as DAT010-E, and ret
            // stays false.
            final String msg = new Message("DAT010-E").getMessage();
            LOGGER.error(msg, e);
            error(msg);
        } catch (final DocumalException e) {
            DocumalErrorHandler.error(e, this);
        }

        return ret;
    }

    /**
     * 文書の一時保存を実施する。
     *
     * @param isComplete
     *            一時保存処理に渡す完了フラグ
     * @return trueの場合、成功。そうでない場合、エラー発生。
     */
    public boolean temporarySaveData(final boolean isComplete) {
        try {
            // The file panel is found by its wicket id, so initPanel must have run before this
            // method is called.
            final DocumentDetailInformationEditDatPanel datPanel = (DocumentDetailInformationEditDatPanel) this
                    .get("datPanel");
            if (fileUpload(datPanel)) {
                // Unlike the temporary save button, this method lets the caller choose the
                // completion flag and does not notify the listener.
                controllerHelper.temporarySaveDocument(docBean, flowBean, isComplete, datPanel.getfileExpOption());
                return true;
            }
            return false;
        } catch (final DocumalException e) {
            DocumalErrorHandler.error(e, this);
            return false;
        }
    }

    /**
     * レイアウトパネルの取得
     *
     * @return レイアウトパネル
     */
    protected ParDocumentLayoutPanel getLayoutPanel() {
        return layoutPanel;
    }

    /**
     * 文書一時保存設定値の取得
     *
     * @return 文書一時保存設定値
     */
    public final SltFileExpOption getFileExpOption() {
        return this.fileExpOption;
    }

    /**
     * 文書一時保存設定値の設定
     *
     * @param argFileExpOption
     *            文書一時保存設定値
     */
    public final void setFileExpOption(final SltFileExpOption argFileExpOption) {
        // Only the value held here changes; initPanel has already passed the earlier option to the
        // file panel.
        this.fileExpOption = argFileExpOption;
    }

}
