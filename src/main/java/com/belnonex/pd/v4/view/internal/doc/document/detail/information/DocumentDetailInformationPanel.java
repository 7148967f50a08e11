/*
 * Provides the document detail information tab and its panel. Tab and createTab create a fresh
 * panel over the shared input model. initPanel first checks the document authority from the input.
 * If security or category authority is missing, it either restarts to an error page or, when a
 * previous page can be shown, queues an error and calls returnPrevPage. It then adds DocumentForm,
 * which puts either an edit panel or a reference panel under one shared child id. The form turns
 * on required-field checks only while validating a register submit. Through ExtITabSubmitListener,
 * leaving the tab during editing triggers a temporary save of the edit panel.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.information;

import com.belnonex.pd.doc.DocException;
import com.belnonex.pd.slt.SltFileExpOption;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalAuthorityRuntimeException;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.parts.document.ParAbstractDocumentLayoutColumnInput;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentLayoutPanel;
import com.belnonex.pd.v4.view.entrance.error.DocumalErrorWebPage;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import java.util.Iterator;

import org.apache.wicket.Component;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IFormSubmittingComponent;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DocumentDetailInformationPanel
        extends
        AbstractInternalPanel<DocumentDetailInformationInOut> implements
        ExtITabSubmitListener {

    /**
     * Each call to getPanel creates a new panel over the tab's model.
     */
    public static class Tab extends
            ExtAbstractTab<DocumentDetailInformationInOut> {

        private static final long serialVersionUID = 1L;

        public Tab(IModel<String> title,
                IModel<DocumentDetailInformationInOut> argInOut) {
            super(title, argInOut);
        }

        @Override
        public final DocumentDetailInformationPanel getPanel(String panelId) {
            return new DocumentDetailInformationPanel(panelId, getModel());
        }
    }

    private static final long serialVersionUID = 1L;

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocumentDetailInformationPanel.class);

    /**
     * Used both to add the form and to look it up again in getTabSubmitForm. When form building
     * fails, a hidden dummy form is added under this same id, so the id always has a component.
     */
    private static final String FORM_ID = "documentLayoutForm";

    /**
     * The edit and reference panels share this child id, and addOrReplace swaps one for the other.
     */
    private static final String PANEL_ID_CHANGE_PANEL = "changePanel";

    /** 文書Bean. */
    private DocumentDocDetailBean docBean;

    /** 申請情報Bean. */
    private final FlowBean flowBean;

    /** コントローラヘルパー. */
    private final DocumentDocDetailControllerHelper controllerHelper = new DocumentDocDetailControllerHelper();

    /**
     * @param id
     *            wicket:id
     * @param argInout
     *            入出力Bean
     */
    public DocumentDetailInformationPanel(final String id,
            final IModel<DocumentDetailInformationInOut> argInout) {
        super(id, argInout);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        // Both beans are taken from the input once, here. Later refreshes pass these same objects
        // to the helper.
        this.docBean = getModelObject().getInput().getDocBean();
        this.flowBean = getModelObject().getInput().getFlowBean();
    }

    /**
     * 文書詳細パネルを作成します。
     * 
     * @param title
     *            タブに表示するラベル
     * @param inOut
     *            入出力Bean
     * @return 文書詳細パネル
     */
    public static Tab createTab(final String title,
            final IModel<DocumentDetailInformationInOut> inOut) {

        return new Tab(new Model<String>(title), inOut);
    }

    @Override
    public String getFunctionCode() {
        return "RDOCF311";
    }

    @Override
    public void initPanel() {

        // The guard keeps toDebugString from being built when debug logging is off.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(new StringBuilder(
                    "DocumentDocDetailBean = ").append(
                    this.docBean.toDebugString()).toString());
        }

        init();
    }

    private void init() {
        // 権限情報を取得
        FlowSecurityController.DocumentAuthority docAuth = getModelObject().getInput().getDocAuth();

        boolean isPrevPageEnabled = false;
        try {
            // An IllegalStateException while reaching the page is treated as having no previous
            // page, so the error-page path is taken.
            isPrevPageEnabled = ((ExtAbstractWebPage) getWebPage()).isPrevPageEnabled();
        } catch (IllegalStateException ie) {
            LOGGER.debug("ページ無し");
            isPrevPageEnabled = false;
        }
        // With no previous page, RestartResponseException abandons this response and renders
        // DocumalErrorWebPage. Otherwise VAL940-E is queued as feedback and returnPrevPage is
        // called.
        if (!docAuth.isExistDocSecurity()) {
            if (!isPrevPageEnabled) {

                throw new RestartResponseException(new DocumalErrorWebPage(
                                new DocumalAuthorityRuntimeException(new Message("VAL940-E")), null));

            } else {

                // エラーを出力
                error(new Message("VAL940-E"));

                // 前ページに戻す
                returnPrevPage();
            }
        }
        // The check is the same for a missing category authority, but the messages differ: the
        // error page carries VAL940-E, while the feedback path queues SYS014-E.
        if (docAuth.getCatAuth() == null) {
            if (!isPrevPageEnabled) {

                throw new RestartResponseException(new DocumalErrorWebPage(
                                new DocumalAuthorityRuntimeException(new Message("VAL940-E")), null));

            } else {

                // 文書の権限がありません．
                error(new Message("SYS014-E"));

                returnPrevPage();
            }
        }

        DocumentForm form = new DocumentForm(FORM_ID, getModel());
        // Set before initForm so the panels created inside it can read the authority through
        // getDocAuth.
        form.setDocAuth(docAuth);
        try {
            form.initForm();

            add(form);
        } catch (DocumalException e) {
            // The error is shown on this panel, and an empty hidden form takes FORM_ID in place of
            // the real one.
            DocumalErrorHandler.error(e, this);

            CmpForm<DocumentDetailInformationInOut> dummy = new CmpForm<DocumentDetailInformationInOut>(FORM_ID);

            add(dummy);
            dummy.setVisible(false);
        } catch (DocumalRuntimeException e) {
            // Only a runtime exception whose cause is a DocException is converted and reported;
            // any other one is rethrown unchanged.
            if (e.getCause() == null
                    || !(e.getCause() instanceof DocException)) {
                throw e;
            }

            DocumalErrorHandler.error(ExceptionConverter
                    .toDocumalException((DocException) e.getCause()), this);

            CmpForm<DocumentDetailInformationInOut> dummy = new CmpForm<DocumentDetailInformationInOut>(FORM_ID);

            add(dummy);
            dummy.setVisible(false);
        }

    }

    public final class DocumentForm extends
            CmpForm<DocumentDetailInformationInOut> {

        private static final long serialVersionUID = 1L;

        private DocumentDetailInformationReferencePanel refPanel;

        private DocumentDetailInformationEditPanel edtPanel;

        /** 権限情報 */
        private FlowSecurityController.DocumentAuthority docAuth;

        private DocumentForm(final String id,
                final IModel<DocumentDetailInformationInOut> argInout) {
        	super(id, argInout);
        }

        private void initForm() throws DocumalException {

            // アカウント情報
            final Account uc = DocumalWebSession.getInstance().getAccount();

            // The edit panel is chosen for a replace edit, or when the mode is EDIT, the status is
            // "10" and the session user's code equals getComEucd. For example, EDIT mode with
            // status "10" but a different user code gives APP376-I, with the getComEumm value, and
            // then the reference panel. A non-EDIT mode goes straight to the reference panel with
            // no message.
            if (DocumentDetailInformationPanel.this.docBean.isReplaceEdit()
                    || (EnumDocumalProcessingMode.EDIT.equals(getModelObject()
                            .getProcessingMode()) && "10".equals(DocumentDetailInformationPanel.this.docBean
                            .getStaClas().getString())
                            && uc.getUserCode()
                                    .equals(
                                            DocumentDetailInformationPanel.this.docBean
                                                    .getComEucd().getValue()))) {
                showEditPanel();
            } else {
                // 他のユーザが編集中の場合
                if (EnumDocumalProcessingMode.EDIT.equals(getModelObject()
                        .getProcessingMode())
                        && "10".equals(DocumentDetailInformationPanel.this.docBean.getStaClas().getString())
                        && !uc.getUserCode()
                                .equals(
                                        DocumentDetailInformationPanel.this.docBean
                                                .getComEucd().getValue())) {
                    info(new Message("APP376-I",
                            new Object[] { DocumentDetailInformationPanel.this.docBean
                                    .getComEumm().getValue() }).getMessage());
                }
                // false skips the refresh, so the first display uses the beans exactly as they
                // came from the input.
                showReferencePanel(false);
            }
        }

        protected void showReferencePanel(boolean refresh)
                throws DocumalException {

            // Unlike in showEditPanel, a DocumalException from the refresh propagates to the
            // caller.
            if (refresh) {
				DocumentDetailInformationPanel.this.controllerHelper.refreshBean(
						DocumentDetailInformationPanel.this.docBean,
						DocumentDetailInformationPanel.this.flowBean);
			}

            this.refPanel = new DocumentDetailInformationReferencePanel(
                    PANEL_ID_CHANGE_PANEL, getModel(), this);

            addOrReplace(this.refPanel);
            // initPanel runs only after the panel has been added to the form.
            this.refPanel.initPanel();
        }

        protected void showEditPanel() {

            // If the refresh fails, the error is reported and the edit panel is still built from
            // the current bean contents.
            try {
				DocumentDetailInformationPanel.this.controllerHelper.refreshBean(
						DocumentDetailInformationPanel.this.docBean,
						DocumentDetailInformationPanel.this.flowBean);
			} catch (DocumalException e) {
				DocumalErrorHandler.error(e, DocumentDetailInformationPanel.this);
			}

            this.edtPanel = new DocumentDetailInformationEditPanel(
                    PANEL_ID_CHANGE_PANEL, getModel(), this);
            addOrReplace(this.edtPanel);
            this.edtPanel.initPanel();
            // 編集パネル表示時は入力項目の必須チェックを解除する
            ParDocumentLayoutPanel layoutPanel =this.edtPanel.getLayoutPanel();
            for (Iterator<Component> ite=layoutPanel.getEvaluatedComponentMap().values().iterator(); ite.hasNext(); ){
              Component c = ite.next();
              if (c!=null && c instanceof ParAbstractDocumentLayoutColumnInput){
                ParAbstractDocumentLayoutColumnInput inp = (ParAbstractDocumentLayoutColumnInput)c;
                inp.getModelObject().getValueDocumentType().setChkNotNull(false);
              }
            }
        }

        protected FlowSecurityController.DocumentAuthority getDocAuth() {
            return docAuth;
        }

        protected void setDocAuth(FlowSecurityController.DocumentAuthority docAuth) {
            this.docAuth = docAuth;
        }

        @Override
        protected void onValidate() {
            // サブミットされていない場合は処理を抜ける。
            if (!isSubmitted()) {
                return;
            }

            // Validation continues only for a submit made through a component whose input name
            // contains "registButton", and only if the form has no errors yet.
            final IFormSubmittingComponent component=this.findSubmittingButton();
            if (component==null || component.getInputName().indexOf("registButton")==-1) {
                return;
            }
            if (hasError()) {
                return;
            }

            ParDocumentLayoutPanel layoutPanel = this.edtPanel.getLayoutPanel();
            for (Iterator<Component> ite=layoutPanel.getEvaluatedComponentMap().values().iterator(); ite.hasNext(); ){
              Component c = ite.next();
              if (c!=null && c instanceof ParAbstractDocumentLayoutColumnInput){
                ParAbstractDocumentLayoutColumnInput inp = (ParAbstractDocumentLayoutColumnInput)c;
                //添付ファイルのときは、変更しない
                if ( inp.getModelObject().getValueDocumentType().isPdFile()) {
                  continue;
                }
                inp.getModelObject().getValueDocumentType().setChkNotNull(true);
              }
            }
            this.validateComponents(); // 各コンポーネントでonValidateを呼び出す
            // The checks are turned off again right after validateComponents, so later submits,
            // such as temporary saves, pass with empty fields.
            for (Iterator<Component> ite=layoutPanel.getEvaluatedComponentMap().values().iterator(); ite.hasNext(); ){
              Component c = ite.next();
              if (c!=null && c instanceof ParAbstractDocumentLayoutColumnInput){
                ParAbstractDocumentLayoutColumnInput inp = (ParAbstractDocumentLayoutColumnInput)c;
                inp.getModelObject().getValueDocumentType().setChkNotNull(false);
              }
            }
        }

        /**
         * 一時保存処理
         *
         */
        public boolean temporarySaveDataNoFinish() {
          try {
            final EnumDocumalProcessingMode mode = getModelObject().getProcessingMode();
            if (!EnumDocumalProcessingMode.EDIT.equals(mode) || edtPanel == null) {
              return true;
            }
            boolean result = this.edtPanel.temporarySaveData(false);
            controllerHelper.refreshDat(docBean);
            //ファイルも削除
            edtPanel = new DocumentDetailInformationEditPanel(PANEL_ID_CHANGE_PANEL, getModel(), this);
            addOrReplace(edtPanel);
            edtPanel.initPanel();
            return result;
          } catch (DocumalException e) {
            DocumalErrorHandler.error(e, DocumentDetailInformationPanel.this);
            return false;
          }
        }
        /**
         * The mode and edit-panel guard is the same as above, but nothing is saved: the data is
         * only refreshed and the edit panel rebuilt.
         */
        public void temporaryNoSaveDataNoFinish() {
          try {
            final EnumDocumalProcessingMode mode = getModelObject().getProcessingMode();
            if (!EnumDocumalProcessingMode.EDIT.equals(mode) || edtPanel == null) {
              return;
            }
            controllerHelper.refreshDat(docBean);
            //ファイルを残す
            SltFileExpOption fileExpOption=edtPanel.getFileExpOption();
            edtPanel = new DocumentDetailInformationEditPanel(PANEL_ID_CHANGE_PANEL, getModel(), this,
                fileExpOption);

            addOrReplace(edtPanel);
            this.edtPanel.initPanel();
          } catch (DocumalException e) {
            DocumalErrorHandler.error(e, DocumentDetailInformationPanel.this);
          }
        }


        @Override
        protected void onComponentTag(ComponentTag tag) {
            super.onComponentTag(tag);
            // Both branches write the same name attribute, "frmDocDtl".
            final EnumDocumalProcessingMode mode = getModelObject()
                    .getProcessingMode();
            if (EnumDocumalProcessingMode.EDIT.equals(mode)) {
                tag.put("name", "frmDocDtl");
            } else {
                tag.put("name", "frmDocDtl");
            }
        }
    }

    /** 他のタブが選択された際に動作させる. */
    public Form<?> getTabSubmitForm() {
        // Returns the component under FORM_ID, which is the DocumentForm or the hidden dummy added
        // when building failed.
        return (Form<?>) get(FORM_ID);
    }

    /** 編集中に他のタブ選択された際にフォーム送信. */
    public boolean onTabSubmit(AjaxRequestTarget target, Form<?> form) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Other Tab clicked.");
        }
        if (form instanceof DocumentForm) {
            // 選択しているフォームを取得
            DocumentForm docForm = (DocumentForm) form;
            EnumDocumalProcessingMode mode = getModelObject()
                    .getProcessingMode();
            if (EnumDocumalProcessingMode.EDIT.equals(mode)
                    && docForm.edtPanel != null
                    && !this.docBean.isReplaceEdit()) {
                boolean result = docForm.edtPanel.temporarySaveData(true);
                if (!result) {
                    return false;
                }
                // ステータスをリロードさせるためのFeedback
                getModelObject().getInput().getListener().onStatusChanged(
                        target, true);
                return result;
            }else{
                if (this.docBean.isReplaceEdit()){
                    return false;
                }
            }
        }
        return true;
    }
}
