/*
 * Shows the document step of the wizard by reusing FlowApprovalPanel. It wraps the wizard's flow
 * code and category code in a FlowInOut that keeps a reference back to the wizard InOut. After the
 * base panel builds its subpanels, it recovers that owner and adds a progress panel marked
 * DOCUMENT to the base panel's approvalForm. If initialization fails, it goes back to the previous
 * wizard page.
 */
package com.belnonex.pd.v4.view.internal.doc.document.create;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalPanel;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * コンテンツを表示するパネル。
 */
public final class DocumentCreateWizardDocumentContentPanel extends FlowApprovalPanel {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocumentCreateWizardDocumentContentPanel.class);

    /**
     * <dt><b>解説:</b>
     * <dd>{@link DocumentCreateWizardDocumentContentPanel}インスタンスを構築する。
     *
     * @param argWicketId Wicket ID。
     * @param argModel    入出力情報モデル。
     */
    public DocumentCreateWizardDocumentContentPanel(String argWicketId,
            IModel<DocumentCreateWizardInOut> argModel) {
        // flmCode and catCode are read once, when the FlowInOut is built here. Changing the wizard
        // input after construction does not change what the approval panel received.
        super(argWicketId, new Model<FlowApprovalInOut>(argModel.getObject().getInput()
                .getFlowInOut(argModel.getObject())));
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /** {@inheritDoc} */
    @Override
    public String getFunctionCode() {
    	// 書類作成-書類
        return "RDOCF213";
    }

    /** {@inheritDoc} */
    @Override
    protected void initSubPanel() throws DocumalException {
        // This must run first, because it creates the approvalForm child that is looked up below.
        super.initSubPanel();
        // The cast relies on the model object still being the FlowInOut built in the constructor.
        // getOwner gives back the wizard InOut it wraps.
        DocumentCreateWizardInOut inOut = ((DocumentCreateWizardInOut.Input.FlowInOut) getModelObject()).getOwner();
        // A new model around the same owner instance gives the progress panel the wizard's live
        // state.
        IModel<DocumentCreateWizardInOut> model = new Model<DocumentCreateWizardInOut>(inOut);
        Form<?> form = (Form<?>) get("approvalForm");
        // The progress panel goes inside the base panel's form rather than onto this panel.
        form.add(new DocumentCreateWizardProgressPanel("progress",
                DocumentCreateWizardProgressPanel.EnumPageId.DOCUMENT,
                model));
    }

    /** {@inheritDoc} */
    @Override
    protected void forwardInitFailedPage() {
        ((DocumentCreateWizardDocumentWebPage) getWebPage()).returnPrevWizardPage();
    }
}
