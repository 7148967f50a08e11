/*
 * Shows a document from a workflow on a mobile screen and lets the user confirm a
 * multiple-distribution placement from it. The overridden hooks give the superclass the function
 * code, the title, the initial document key, the authority check and the flow deployment.
 * initSubPanel creates the shared comment value and then the RequestForm. The form's
 * add-distribute button saves the tab data, may ask for confirmation through
 * ManyDistConfirmWindow, and then calls requestAddDistribute. After a request the form is rebuilt
 * and swapped in, so its button and comment field follow the reloaded flow.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail;

import com.belnonex.pd.svc.flow.SvcFloCreActBean;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowAddDistributeButton;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.parts.category.ParCategoryTree;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentStatusPanel;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;
import com.belnonex.pd.v4.view.internal.doc.document.AbstractDocumentDetailWebPage;
import com.belnonex.pd.v4.view.internal.oth.confirm.ConfirmInOut;
import com.belnonex.pd.v4.view.internal.oth.confirm.ConfirmModalWindow;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.AbstractFlowBasicInput;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.AbstractFlowBasicMobilePanel;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The panel is always final and read-only toward the document: checkAuthority only yields
 * REFERENCE and createDocument refuses creation.
 */
public final class DocumentDetailMobileContentPanel extends AbstractFlowBasicMobilePanel<DocumentDetailInOut> {

    /** シリアルバージョンID */
    private static final long serialVersionUID = 1L;

    /** ログ */
    private static final Logger LOGGER = LoggerFactory.getLogger( DocumentDetailContentPanel.class );

    /** ヘルパー */
    private final FlowDetailControllerHelper flowHelper = new FlowDetailControllerHelper();
    
    /**
     * The comment typed by the user. It is null until initSubPanel runs, then is bound to the
     * comment text area and read as the request comment when the add-distribute request is sent.
     */
    private ValLocalValueString requestComment = null;
    
    /**
     * This field is replaced by a new form after each add-distribute request, and renderComponents
     * always delegates to the current instance.
     */
    private RequestForm requestForm = null;
    
    /**
     * コンストラクタです。
     */
    public DocumentDetailMobileContentPanel( final String id, final IModel<DocumentDetailInOut> argInOut ) {
        super( id, argInOut );
        
        if( LOGGER.isTraceEnabled() ) {
            LOGGER.trace( "Construct." );
        }
    }
    
    @Override
    protected void initPanelOther() {
        // The tree is synchronised only when the panel sits on a document detail page that has a
        // category side menu. On any other page this method does nothing.
        if (getWebPage() instanceof AbstractDocumentDetailWebPage) {
            AbstractDocumentDetailWebPage<?> webPage = (AbstractDocumentDetailWebPage<?>) getWebPage();
            ParCategoryTree tree = webPage.getCategoryTreeSideMenuPanel().getCategoryTree();
            
            // 選択されているものが1つもない場合かまたは、設定状態が新規・編集の場合は、選択状態を設定する
            if (tree.getSelectedNodes().size() == 0 || 
                    getModelObject().getInput().isSettingCurrent()) {
                // Selects the node for the active flow's category code and the active document's
                // code. The third argument is passed as null.
                webPage.getCategoryTreeSideMenuPanel().selectCategoryTreeNodeDocumantDoc(
                        getActiveFlowBean().getCatCode(), getActiveDocDtlBean().getDocCode().getValue(), null);
            }
        }
    }
    
    @Override
    public String getFunctionCode() {
        return "RMOBF030";
    }

    @Override
    public String getFullPanelName() {
        // Builds "name - panel name" when the document has a name, for example "Manual" and
        // "Detail" give "Manual - Detail"; without a name only the panel name is returned. The
        // caption's model is overwritten as a side effect each time this is called.
        String documentName = "";
        // 書類名を取得
        final DocumentDocDetailBean activeDocDtlBean = getActiveDocDtlBean();
        if (activeDocDtlBean != null && activeDocDtlBean.getComNamm() != null
                && activeDocDtlBean.getComNamm().getString() != null) {
            documentName = activeDocDtlBean.getComNamm().getString() + " - ";
        }
        // タイトル属性に設定する値もパンネル左上に表示される値に合わせる
        if (this.getCaptionPanel() != null && this.getCaptionPanel().get("panelCaption") != null) {
            this.getCaptionPanel()
                    .get("panelCaption")
                    .setDefaultModel(new Model(documentName + super.getFullPanelName()));
        }
        // 書類名 - パンネル名
        return documentName + super.getFullPanelName();
    }
    
    @Override
    protected void initSubPanel() throws DocumalException {
        // The comment value must exist before the form is built, because createCommentPanel wraps
        // requestComment in the text area's model; building the form first would wrap null.
        requestComment = ValLocalValueCreator.createValueString("LOCAL_APPROVAL_COMMENT_STRING");
        requestForm = new RequestForm("requestForm");
        add(requestForm);
    }
    
    @Override
    protected List<Component> renderComponents() {
        // The current form rebuilds its command panel and adds the comment panel to the list only
        // when the comment field's visibility changed.
        return requestForm.renderComponents();
    }

    @Override
    protected boolean isEnableTab( final AbstractFlowBasicInput.TabID tabID ) {
        // Every tab is enabled whatever its ID.
        return true;
    }

    @Override
    protected boolean isAddDistributeEnable() {
        // Inside RequestForm, calls to isAddDistributeEnable resolve to the form's own private
        // method, which checks the edit state and the authority, not to this one.
        return true;
    }
    
    @Override
    protected KeyDocument getInitialDocumentKey() {
        // 初期表示の書類
        final DocumentDetailInOut.Input input = getModelObject().getInput();
        
        // 版数
        int comEdin = input.getComEdin();
        // Edition 0 is resolved to the current edition taken from the flow's create-act bean. For
        // example, input (code, 0) with a current edition of "3" gives the key (code, 3). A
        // non-numeric edition string makes parseInt throw NumberFormatException.
        if( comEdin == 0 ) {
            // 新規 → 現行の版数
            final SvcFloCreActBean creActBean = getActiveFlowBean().getCreActBeanFromDocCode( input.getDocCode() );
            final String strEdin = creActBean.getComEdin().getString();
            comEdin = Integer.parseInt( strEdin );
        }

        return new KeyDocument( input.getDocCode(), comEdin );
    }
    
    @Override
    protected EnumDocumalProcessingMode checkAuthority( final FlowSecurityController.FlowAuthority argAuthority )
            throws DocumalException {
        // The checks run in order: workflow authority, then document security for the active key,
        // then category membership. The first failure throws a DocumalException with its own
        // message. On success the result is always REFERENCE.
        if( ! argAuthority.isExists() ) {
            // ワークフロー権限なし
            throw new DocumalException( new Message( "SVC111-E", getActiveFlowBean().getFlwCode().getValue() ) );
        }

        // Document authority is looked up for the active key's code and edition, not for the raw
        // input.
        final KeyDocument activeDocumentKey = getActiveDocumentKey();
        final String docCode = activeDocumentKey.getDocCode();
        final int comEdin = activeDocumentKey.getComEdin();
        final FlowSecurityController.DocumentAuthority docAuth = argAuthority.getDocumentAuthority( docCode, comEdin );

        if( ! docAuth.isExistDocSecurity() ) {
            // 書類権限なし
            throw new DocumalException( new Message( "VAL940-E" ) );
        }

        if( docAuth.getCatAuth() == null ) {
            // 所属カテゴリ無し
            throw new DocumalException( new Message( "SYS014-E" ) );
        }

        return EnumDocumalProcessingMode.REFERENCE;
    }

    /**
     * The bean is ignored and false is always returned.
     */
    @Override
    protected boolean createDocument( final FlowCreateActBean creActBean ) throws DocumalException {
        // ワークフロー内では新規作成不可
        return false;
    }
    
    @Override
    protected void deployFlow(final FlowBean flowBean) throws DocumalException {
        
        final FlowSecurityController.FlowAuthority authority = getAuthority();
        // Only a value of exactly 0 skips deployment. Any other value, including a negative one,
        // deploys the flow.
        int addDistributeAcbNumb = authority.getAddDistributeAcbNumb();
        // 複数配布の配布先が無かったら、配置確定ボタンは表示されないので、
        // 配置確定をしないようにします。
        if (addDistributeAcbNumb != 0) {
            flowHelper.deploy(flowBean);
        }
    }
    
    /**
     * Holds the command panel (add-distribute button, confirmation window, status panel) and the
     * comment panel, and carries the button name from submit through to the request.
     */
    private class RequestForm extends CmpForm<Void> {

        /** シリアルバージョンID */
        private static final long serialVersionUID = 1L;
        
        /**
         * Set on submit, before any confirmation, so the name is still available when
         * requestAddDistribute runs after the modal window closes.
         */
        private String requestName = "";
        
        /**
         * Recreated with every command panel, so the button handler and the closing callback use
         * the window inside the current panel.
         */
        private ConfirmModalWindow manyDistConfirmWindow = null;
        
        public RequestForm(String id) {
            super(id);
            // Both panels are created once here. Later refreshes go through renderComponents.
            init();
        }
        
        public final List<Component> renderComponents() {
            // The command panel is always rebuilt and reported. The comment panel is reported only
            // when its visibility flips, for example when the flow enters edit mode and the field
            // goes from visible to hidden.
            final List<Component> changes = new ArrayList<Component>();
            commandPanel = createCommandPanel();
            this.addOrReplace(commandPanel);
            changes.add(commandPanel);
            
            if (renderCommentPanel(commentPanel)) {
                changes.add(commentPanel);
            }
            return changes;
        }
        
        private void init() {
            commandPanel = createCommandPanel();
            add(commandPanel);
            commentPanel = createCommentPanel();
            add(commentPanel);
        }
        
        /** コマンドパンネル */
        private WebMarkupContainer commandPanel = null;
        
        /** コメントパンネル */
        private WebMarkupContainer commentPanel = null;
        
        /**
         * The button is shown only when the add-distribute action box number is above 0 and the
         * flow is not being edited. Its label is that action box's name, for example the name of
         * box 2 when the number is 2.
         */
        private WebMarkupContainer createCommandPanel() {
            final FlowBean activeFlowBean = getActiveFlowBean();
            final DocumentDocDetailBean activeDocDtlBean = getActiveDocDtlBean();
            final FlowSecurityController.FlowAuthority authority = getAuthority();
            final int addDistributeAcbNumb = authority.getAddDistributeAcbNumb();
            boolean addDistributeEnable = false;
            String name = "";
            if (addDistributeAcbNumb > 0) {
                addDistributeEnable = true;
                name = activeFlowBean.getAcbBeanByNum(addDistributeAcbNumb).getAcbNamm().getString();
            }
            // 編集中はボタンを表示しない
            if (activeFlowBean.isFlowEdit()) {
                addDistributeEnable = false;
            }
            
            final WebMarkupContainer panel = new WebMarkupContainer("commandPanel");
            panel.setRenderBodyOnly(false);
            panel.setOutputMarkupId(true);
            // A new window is made for each panel, and the field is repointed so later calls reach
            // the one actually on the page.
            manyDistConfirmWindow = new ManyDistConfirmWindow("manyDistConfirmWindow");
            panel.add(manyDistConfirmWindow);
            
            // 複数配布配置確定ボタン
            final CmpAjaxFlowAddDistributeButton addDistributeButton = new CmpAjaxFlowAddDistributeButton("addDistributeButton", name) {
                /** シリアルバージョンID */
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit( final AjaxRequestTarget target, final Form<?> form ) {
                    // If the tab data cannot be saved, the request stops here without asking or
                    // sending anything.
                    if (!registTabData(target)) {
                        return;
                    }
                    requestName = getName();
                    try {
                        // When the check returns false, the user is asked to confirm and the
                        // handler returns. The request then continues only from closedModalWindow.
                        if (!flowHelper.checkManyDistribute(activeFlowBean)) {
                            manyDistConfirmWindow.setModel(new Model(ConfirmInOut.create("APP120-Q", null)));
                            manyDistConfirmWindow.show(target);
                            return;
                        }
                    } catch (DocumalException e) {
                        DocumalErrorHandler.error(e, DocumentDetailMobileContentPanel.this);
                        returnPrevPage();
                    }
                    // Reached directly when the multiple-distribution check passes.
                    requestAddDistribute(target);
                }
            };
            // The button is always built and added; only its visibility depends on the enable
            // flag.
            addDistributeButton.setVisible(addDistributeEnable);
            panel.add(addDistributeButton);
            panel.add(new ParDocumentStatusPanel("documentStatusPanel", activeFlowBean, activeDocDtlBean));
            return panel;
        }
        
        private WebMarkupContainer createCommentPanel() {
            final boolean addDistributeEnable = isAddDistributeEnable();
            // コメントパンネル
            final WebMarkupContainer panel = new WebMarkupContainer("commentPanel");
            panel.setRenderBodyOnly(false);
            panel.setOutputMarkupId(true);

            // コメントテキスト入力
            final WebMarkupContainer commentField = new WebMarkupContainer("commentField");
            commentField.setVisible(addDistributeEnable);
            
            final CmpFeedbackTextArea comment = 
                new CmpFeedbackTextArea("comment", new Model(requestComment));
            commentField.add(comment);
            panel.add(commentField);
            
            return panel;
        }
        
        private boolean renderCommentPanel(final WebMarkupContainer panel) {
            final boolean addDistributeEnable = isAddDistributeEnable();

            // コメントテキスト入力
            final WebMarkupContainer commentField = (WebMarkupContainer)panel.get("commentField");
            // Returns false when the visibility already matches, so the caller leaves the comment
            // panel out of the re-render. Only a toggle reports it.
            if (commentField.isVisible() == addDistributeEnable) {
                return false;
            }
            commentField.setVisible(addDistributeEnable);
            return true;
        }
        
        /**
         * 配置確定が表示されるかどうかを返却します。
         */
        private boolean isAddDistributeEnable() {
            // Uses the same edit-state and action-box conditions as createCommandPanel, so the
            // comment field is visible exactly when the button is. Changing one without the other
            // would split them.
            final FlowBean activeFlowBean = getActiveFlowBean();
            // 編集中は表示しない
            if (activeFlowBean.isFlowEdit()) {
                return false;
            }
            
            final FlowSecurityController.FlowAuthority authority = getAuthority();
            final int addDistributeAcbNumb = authority.getAddDistributeAcbNumb();
            boolean addDistributeEnable = false;
            if (addDistributeAcbNumb > 0) {
                addDistributeEnable = true;
            }
            return addDistributeEnable;
        }
        
        private void requestAddDistribute(AjaxRequestTarget target) {
            final FlowBean activeFlowBean = getActiveFlowBean();
            final DocumentDocDetailBean activeDocDtlBean = getActiveDocDtlBean();
            
            try {
                // If the authority check fails, the error is reported, the previous page is
                // restored, and nothing is sent.
                checkAuthority();
            } catch (DocumalException e) {
                DocumalErrorHandler.error(e, DocumentDetailMobileContentPanel.this);
                DocumentDetailMobileContentPanel.this.returnPrevPage();
                return;
            }
            try {
                // Whatever the result, the data is reloaded and the form rebuilt. A false result
                // only suppresses the success message.
                boolean result = flowHelper.requestAddDistribute(activeFlowBean, 
                        requestComment.getValue(), requestName);
                
                DocumentDetailMobileContentPanel.this.reloadData(target);
                // A fresh form replaces the old one and is added to the AJAX target, so the button
                // and comment field are redrawn from the reloaded flow.
                requestForm = new RequestForm("requestForm");
                DocumentDetailMobileContentPanel.this.addOrReplace(requestForm);
                
                target.addComponent(requestForm);
                
                if (!result) {
                    return;
                }
                // The message gets the action box name used for the request and the document's
                // name.
                final Message message = new Message("APP210-I", new Object[] {requestName, activeDocDtlBean.getComNamm().getValue()});
                info(message.toString());
                
            } catch (DocumalException e) {
                DocumalErrorHandler.error(e, DocumentDetailMobileContentPanel.this);
                // reloadData decides from the exception whether the panel can stay. When it
                // returns false, the user is sent back to the previous page.
                if (!DocumentDetailMobileContentPanel.this.reloadData(target, e)) {
                    DocumentDetailMobileContentPanel.this.returnPrevPage();
                }
            }
        }
        
        /**
         * ComfirmModalWindow拡張クラスです。
         */
        private class ManyDistConfirmWindow extends ConfirmModalWindow {

            /** シリアルバージョンUID */
            private static final long serialVersionUID = 1L;

            /**
             * コンストラクタです。<br>
             * 
             * @param id Component ID
             */
            public ManyDistConfirmWindow( final String id ) {
                super( id );
            }

            @Override
            protected void closedModalWindow( final AjaxRequestTarget target ) {
                // Re-adds this window and every component of the page to the target, so the page
                // redraws after the modal closes.
                target.addComponent( this );
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget( getPage(), target );

                final ConfirmInOut inOut = getModelObject();
                // Only return code 0 goes on with the request. Any other code just closes the
                // window.
                if( inOut.isReturnCode( 0 ) ) {
                    requestAddDistribute(target);
                }
            }

        }
    }

}
