/*
 * Shows a link to the document bound to the current flow's main flow, read from the FlowBean in
 * the model's input. The constructor stores that bean, then initPanel builds the components. When
 * getSufFlag is "1", initPanel asks FlowFacilityController for the bound documents and takes the
 * name, code and edition of the first entry. From these it builds an Ajax link that hands the
 * document to the input's listener, a popup link to DocumentDetailPopupInfOnlyWebPage, and two
 * plain-label previews. It then shows either the links or the previews, depending on the window
 * mode. When the flag is "0", the constructor hides the whole panel after building it.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.information;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBindDocumentBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowFacilityController;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailPopupInfOnlyWebPage;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.IFlowBasicPanelListener;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.link.ExtBookmarkablePageLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.PageParameters;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DocumentDetailInformationMainFlowLinkPanel extends
        ExtPanel<DocumentDetailInformationInOut> {

    private static final long serialVersionUID = 1L;

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocumentDetailInformationReferencePanel.class);

    /** 申請情報Bean. */
    private FlowBean flowBean;

    /**
     * @param id
     *            wicket:id
     * @param argInout
     *            入出力Bean
     */
    public DocumentDetailInformationMainFlowLinkPanel(final String id,
            final IModel<DocumentDetailInformationInOut> argInout) {
        super(id, argInout);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        // The bean must be stored before initPanel, because initPanel reads it on its first line.
        this.flowBean = getModelObject().getInput().getFlowBean();

        initPanel();

        // Runs after initPanel, so the child components exist even when the panel is hidden. A
        // flag that is neither "0" nor "1" keeps the panel visible, but docCode stays null, so
        // initPanel hides all four children.
        if ("0".equals(this.flowBean.getSufFlag().getValue())) {
            setVisible(false);
        }
    }

    /** パネル初期化. */
    private void initPanel() {

        String mafCode = this.flowBean.getMafCode().getValue();
        String comNamm;
        String docCode;
        int comEdin;
        if ("1".equals(this.flowBean.getSufFlag().getValue())) {
            FlowFacilityController controller = null;
            List<FlowBindDocumentBean> bidList = null;
            // If the lookup throws DocumalException, the error goes to this panel's feedback and
            // bidList stays null, so the null branch below applies. The finally block destroys the
            // controller on both the success and the failure path.
            try {
                controller = new FlowFacilityController();

                bidList = controller.getBidInfByFlwCode(mafCode);
            } catch (DocumalException e) {
                DocumalErrorHandler.error(e, this);
            } finally {
                if (controller != null) {
                    controller.destroy();
                }
            }
            if (bidList != null) {
                // Only the first bound entry is used; any others are ignored.
                comNamm = bidList.get(0).getComNamm().getValue();
                docCode = bidList.get(0).getDocCode().getValue();
                comEdin = bidList.get(0).getComEdin().getValue();
            } else {
                comNamm = null;
                docCode = null;
                comEdin = 0;
            }
        } else {
            comNamm = null;
            docCode = null;
            comEdin = 0;
        }

        // docCode and comEdin are assigned exactly once on each branch, which lets the anonymous
        // class capture them.
        ExtAbstractAjaxLink<String> mainFlowLink = new ExtAbstractAjaxLink<String>(
                "mainFlowLink") {

            private static final long serialVersionUID = 1L;

            @Override
            public void onClick(AjaxRequestTarget target) {

                // The listener is read from the model when the click happens, not stored when the
                // link is built.
                IFlowBasicPanelListener listener = DocumentDetailInformationMainFlowLinkPanel.this
                        .getModelObject().getInput().getListener();

                listener.onSelectedOtherDocument(docCode, comEdin, target);
            }
        };
        mainFlowLink.add(new ExtLabel("mainFlowItem", comNamm));
        add(mainFlowLink);

        // Same name as the link text, but without a link; it is shown only in popup mode.
        ExtLabel mainFlowPreview = new ExtLabel("mainFlowPreview", comNamm);

        add(mainFlowPreview);

        // Built even when docCode is null, so the markup always has this component; the branch
        // below hides it.
        ExtBookmarkablePageLink mainFlowOtherWindowLink = createMainFlowOtherWindowLink(
                docCode, comEdin);

        add(mainFlowOtherWindowLink);

        ExtLabel mainFlowOtherWindowPreview =
                new ExtLabel("mainFlowOtherWindowPreview", UtilStringResource.createString(
                        "otherwindow.label", this).getString());

        add(mainFlowOtherWindowPreview);

        // 紐付く文書が無い場合はリンクもプレビューも表示しない。
        if (docCode == null) {
            mainFlowLink.setVisible(false);
            mainFlowOtherWindowLink.setVisible(false);
            mainFlowPreview.setVisible(false);
            mainFlowOtherWindowPreview.setVisible(false);
        } else if (DocumentDetailInformationInOut.EnumMode.POPPUP
                .equals(getModelObject().getInput().getMode())) {
            // 新ウィンドウで開いている場合は、現在のウィンドウで開くリンクは押せないようにする。
            mainFlowLink.setVisible(false);
            mainFlowOtherWindowLink.setVisible(false);
        } else {
            // Normal window: the two links stay visible and both previews are hidden.
            mainFlowPreview.setVisible(false);
            mainFlowOtherWindowPreview.setVisible(false);
        }
    }

    /**
     * Builds page parameters from the code and edition, and opens
     * DocumentDetailPopupInfOnlyWebPage with that page's own popup settings. The link text comes
     * from the same "otherwindow.label" resource as the preview label in initPanel.
     */
    private ExtBookmarkablePageLink createMainFlowOtherWindowLink(
            String docCode, int comEdin) {
        // 文書Codeと文書Reinを指定する。
        PageParameters pageParameters = DocumentDetailInOut
                .createPageParameters(docCode, comEdin);

        ExtBookmarkablePageLink mainFlowOtherWindowLink = new ExtBookmarkablePageLink(
                "mainFlowOtherWindowLink", DocumentDetailPopupInfOnlyWebPage.class,
                pageParameters);

        mainFlowOtherWindowLink
                .setPopupSettings(DocumentDetailPopupInfOnlyWebPage.createPopupSettings());

        mainFlowOtherWindowLink.add(new ExtLabel("mainFlowOtherWindowItem",
                UtilStringResource.createString("otherwindow.label",
                        this).getString()));
        return mainFlowOtherWindowLink;
    }
}
