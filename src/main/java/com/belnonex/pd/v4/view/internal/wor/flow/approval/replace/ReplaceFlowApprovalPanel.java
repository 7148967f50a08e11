/*
 * Content panel of the replace-approval screen, plugged into AbstractFlowBasicPanelReplace through
 * overridden hooks. The hooks supply the function code and a caption prefixed with the active
 * document's name. They also pick the initial document, require that the flow exists and that the
 * user holds reference authority before choosing EDIT mode, and hand empty-document creation and
 * deployment to a FlowDetailControllerHelper. The only subpanel, ApprovalForm, holds a command
 * panel containing just a document status panel. The command panel is rebuilt each time
 * renderComponents is called, so it reflects the current flow and document beans.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.approval.replace;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateActPropertyBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentStatusPanel;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.AbstractFlowBasicInput;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.AbstractFlowBasicPanelReplace;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ReplaceFlowApprovalPanel extends AbstractFlowBasicPanelReplace<ReplaceFlowApprovalInOut> {
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerFactory.getLogger(ReplaceFlowApprovalPanel.class);

    /**
     * One helper per panel instance, used only by createDocument and deployFlow.
     */
    private final FlowDetailControllerHelper flowHelper = new FlowDetailControllerHelper();

    // View Components
    private ApprovalForm approvalForm = null;

    public ReplaceFlowApprovalPanel(final String id, final IModel<ReplaceFlowApprovalInOut> inOut) {

        super(id, inOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

    }

    @Override
    public String getFunctionCode() {
        return "RDOCF360";
    }

    @Override
    public String getFullPanelName() {
        // documentName stays empty unless the active document has a name, so the caption is then
        // just the base name with no " - " separator. For example, "Spec" and "Approval" give
        // "Spec - Approval".
        String documentName = "";
        DocumentDocDetailBean activeDocDtlBean = getActiveDocDtlBean();
        if (activeDocDtlBean != null
                && activeDocDtlBean.getComNamm() != null && activeDocDtlBean.getComNamm().getString() != null) {
            documentName = new StringBuilder(activeDocDtlBean.getComNamm().getString()).append(" - ").toString();
        }

        // As a side effect, this also writes the same text into the caption's "panelCaption"
        // model, but only when that child exists.
        if (getCaptionPanel() != null && getCaptionPanel().get("panelCaption") != null) {
            getCaptionPanel().get("panelCaption").setDefaultModel(new Model(new StringBuilder(documentName).append(super.getFullPanelName()).toString()));
        }
        return new StringBuilder(documentName).append(super.getFullPanelName()).toString();
    }

    @Override
    protected void initSubPanel() throws DocumalException {
        // approvalForm is assigned only here, and renderComponents dereferences it, so
        // initSubPanel must run before any render.
        approvalForm = new ApprovalForm("approvalForm");
        this.add(approvalForm);

    }

    @Override
    protected void initPanelOther() {

    }

    @Override
    protected List<Component> renderComponents() {

        return approvalForm.renderComponents();
    }

    @Override
    protected boolean isEnableTab(final AbstractFlowBasicInput.TabID tabID) {

        // Every tab is enabled, whatever the tab ID.
        return true;
    }

    @Override
    protected boolean isAddDistributeEnable() {

        // Adding distribution is always turned off on this screen.
        return false;
    }

    @Override
    protected KeyDocument getInitialDocumentKey() {

        // The authority is consulted only in the status-"90" branch below.
        FlowSecurityController.FlowAuthority authority = getAuthority();

        FlowBean flowBean = getActiveFlowBean();
        AbstractFlowActBean<?> actBean = getActiveActBean();
        FlowCreateAcbBean acbBean;
        FlowCreateActBean creActBean;
        FlowCreateActPropertyBean actPropertyBean;
        // The active act's document becomes the initial one only when the act is a create act, its
        // document status class is "90", and the user holds at least reference authority on that
        // document. Every other case falls through to the start action's document.
        if (actBean instanceof FlowCreateActBean) {
            creActBean = (FlowCreateActBean) actBean;
            actPropertyBean = creActBean.getPropertyBean();

            if ("90".equals(actPropertyBean.getDocStaClas().getValue())) {
                String docCode = actPropertyBean.getDocCode().getValue();
                int comEdin = actPropertyBean.getComEdin().getValue();

                FlowSecurityController.DocumentAuthority documentAuthority = authority.getDocumentAuthority(docCode, comEdin);
                if (documentAuthority != null && documentAuthority.isReferenceAuthority()) { // 閲覧以上か。
                    return new KeyDocument(docCode, comEdin);
                }
            }
        }

        // StartアクションのActivityBeanを取得する。
        acbBean = (FlowCreateAcbBean)flowBean.getAcbBeanByNum(1);
        creActBean = acbBean.getActBeanByNum(1);
        actPropertyBean = creActBean.getPropertyBean();

        // StartアクションのActivityBeanのプロパティにセットされている文書帳票情報を初期文書に設定する。
        String docCode = actPropertyBean.getDocCode().getValue();
        int comEdin = actPropertyBean.getComEdin().getValue();
        return new KeyDocument(docCode, comEdin);
    }

    @Override
    protected EnumDocumalProcessingMode checkAuthority(final FlowSecurityController.FlowAuthority argAuthority) throws DocumalException {

        // フローが存在しない場合は例外をスローする。
        if (!argAuthority.isExists()) {
            // The error message carries the active flow's code.
            throw new DocumalException(new Message("SVC111-E", new Object[]{getActiveFlowBean().getFlwCode().getValue()}));
        }

        // 閲覧以上の権限がない場合は例外をスローする。
        if (!argAuthority.isReferenceAuthority()) {
            throw new DocumalException(new Message("APP410-E"));
        }

        // Any caller who passes both checks gets EDIT mode, since reference authority is the only
        // level this method tests.
        return EnumDocumalProcessingMode.EDIT;
    }

    @Override
    protected boolean createDocument(final FlowCreateActBean creActBean) throws DocumalException {

        return flowHelper.createEmptyDocument(creActBean);
    }

    @Override
    protected void deployFlow(final FlowBean flowBean) throws DocumalException {

        // Deployment happens only in EDIT mode; in any other mode the flow is left as it is.
        if (getProcessingMode() == EnumDocumalProcessingMode.EDIT) {
            flowHelper.deploy(flowBean);
        }
    }

    /**
     * A non-static inner class, so it can reach the enclosing panel's active flow and document
     * beans.
     */
    private class ApprovalForm extends CmpForm<Void> {
        private static final long serialVersionUID = 1L;

        private WebMarkupContainer commandPanel = null;

        public ApprovalForm(final String id) {

            super(id);
            init();
        }

        // フローを最新状態で画面を再描画させたい場合は、Form内のPanel（パーツ）を再構築する
        public final List<Component> renderComponents() {

            List<Component> changes = new ArrayList<Component>();

            commandPanel = createCommandPanel();
            // addOrReplace is needed because init already added a child with the id
            // "commandPanel", and Wicket's add rejects a duplicate id.
            this.addOrReplace(commandPanel);
            // Returning the new panel lets the caller re-render just that component.
            changes.add(commandPanel);

            return changes;

        }

        // 画面構築とmodel(Bean)紐付け。
        private void init() {

            commandPanel = createCommandPanel();
            this.add(commandPanel);
        }

        private WebMarkupContainer createCommandPanel() {

            FlowBean flowBean = ReplaceFlowApprovalPanel.this.getActiveFlowBean();
            DocumentDocDetailBean docDtlBean = ReplaceFlowApprovalPanel.this.getActiveDocDtlBean();

            // Replace mode is set on the active document bean every time the panel is built,
            // before the status panel receives that bean.
            docDtlBean.setReplaceMode(true);

            // 付替承認のみなので、コマンド実行系コンポーネントは省いてあります。
            WebMarkupContainer panel = new WebMarkupContainer("commandPanel");
            panel.setRenderBodyOnly(false); // falseは、内包するhtmlデザイン構造も出力します。
            // Outputting the markup id lets the rebuilt panel be located and re-rendered by its
            // id.
            panel.setOutputMarkupId(true);

            // ステータス表示コンポーネント。
            ParDocumentStatusPanel documentStatusPanel = new ParDocumentStatusPanel("documentStatusPanel", flowBean, docDtlBean);
            panel.add(documentStatusPanel);

            return panel;
        }
    }
}
