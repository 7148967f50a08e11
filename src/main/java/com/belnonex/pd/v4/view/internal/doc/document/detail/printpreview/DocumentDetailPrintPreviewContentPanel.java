/*
 * Builds the print preview content for one document. It resolves the approval route from the
 * document code and comEdin in the Input, loads the detail display data and the document
 * authority, and then embeds a DocumentDetailInformationPanel in REFERENCE mode. initPanel drives
 * loadData, which calls loadFlow and then loadAuthority. These methods share state through the
 * flowBean, docBean and docAuth fields, filled in that order because each step reads the field set
 * before it. A DocumalException from loading or from the two permission checks is shown as an
 * error, and an empty container takes the child's id.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.printpreview;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailControllerHelper;
import com.belnonex.pd.v4.controller.document.DocumentFacilityController;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityControllerHelper;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.key.KeyFlow;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationPanel;

import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書詳細印刷プレビューパネル。
 * 
 */
public final class DocumentDetailPrintPreviewContentPanel extends
        AbstractInternalContentPanel<DocumentDetailPrintPreviewInOut> {

    /** シリアルバージョン UID。 */
    private static final long serialVersionUID = 1L;

    /** ロガー。 */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocumentDetailPrintPreviewContentPanel.class);

    /** 承認ルート画面コントローラーヘルパー。 */
    private final FlowDetailControllerHelper flowHelper = new FlowDetailControllerHelper();

    /** 権限画面コントローラーヘルパー。 */
    private final FlowSecurityControllerHelper securityHelper = new FlowSecurityControllerHelper();

    // ~ Instance fields ======================================================

    /** 文書詳細画面表示データ。 */
    private DocumentDocDetailBean docBean = null;

    /** 承認ルートデータ。 */
    private FlowBean flowBean = null;

    /** 詳細表示書権限。 */
    private FlowSecurityController.DocumentAuthority docAuth = null;

    /**
     * コンストラクタ。
     * 
     * @param id
     *            ID
     * @param argInOut
     *            モデルとなるin和
     */
    public DocumentDetailPrintPreviewContentPanel(
            final String id,
            final IModel<DocumentDetailPrintPreviewInOut> argInOut) {
        super(id, argInOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 画面データ初期化。
     * 
     */
    @Override
    public void initPanel() {
        //
        // ベースとなるデータを読み込む
        //
        try {
            // The permission checks sit in the same try so that their DocumalException takes the
            // same error path as a load failure.
            loadData();
            //
            // 文書詳細情報表示権限
            //
            if (!docAuth.isExistDocSecurity()) {
                // Without document security in the authority the preview is refused with VAL940-E,
                // before any child panel is built.
                throw new DocumalException(new Message("VAL940-E"));
            }

            // カテゴリ権限が存在するか
            if (docAuth.getCatAuth() == null) {
                // A missing category authority is reported as SYS014-E rather than letting the
                // child panel run with it.
                throw new DocumalException(new Message("SYS014-E"));
            }

        } catch (DocumalException e) {
            // Reports the message on this panel, then adds an empty container under documentPanel
            // so that this component id still exists in the tree while no details are shown.
            error(e.getDocumalMessage());
            add(new WebMarkupContainer("documentPanel"));
            return;
        }

        // 文書詳細情報パネル
        DocumentDetailInformationInOut inOut = DocumentDetailInformationInOut
                .createPopUp(EnumDocumalProcessingMode.REFERENCE, docBean,
                        flowBean, docAuth);
        // The child gets the same three loaded objects through a popup InOut in REFERENCE mode, so
        // it only displays and does not edit.
        DocumentDetailInformationPanel panel = new DocumentDetailInformationPanel(
                "documentPanel", new Model<DocumentDetailInformationInOut>(
                        inOut));
        // The child's initPanel is called by hand before add, matching how this panel builds its
        // own contents in initPanel rather than in its constructor.
        panel.initPanel();
        add(panel);
    }

    /**
     * ベースとなるデータ読み込む。
     * 
     * @throws DocumalException
     *             ビジネスロジックエラー
     */
    private void loadData() throws DocumalException {
        // The model object is the DocumentDetailPrintPreviewInOut given to the constructor; its
        // Input supplies docCode and comEdin.
        DocumentDetailPrintPreviewInOut.Input input = getModelObject()
                .getInput();

        // フローを読み込む
        loadFlow(input.getDocCode(), input.getComEdin());

        // Stays null when getRunningActBox returns -1; otherwise it holds the name of the box at
        // that index, so a value of 2 gives the name of getActBox(2).
        String runnigAcbName = null;
        if (flowBean.getRunningActBox() != -1) {
            runnigAcbName = flowBean.getFlowBean()
                    .getActBox(flowBean.getRunningActBox()).getAcbNamm()
                    .getString();
        }

        // The running box index goes into the key unchanged, including -1, with the name found
        // above and null as the third argument.
        KeyDocument docKey = new KeyDocument(input.getDocCode(),
                input.getComEdin(), null, flowBean.getRunningActBox(),
                runnigAcbName);

        DocumentDocDetailControllerHelper docDtlHelper = new DocumentDocDetailControllerHelper();
        docBean = docDtlHelper.create(docKey);

        // Must come after docBean is assigned, because loadAuthority reads the document code and
        // comEdin from docBean.
        loadAuthority();
    }

    /**
     * フローを読み込む。
     * 
     * @param docCode
     *            文書コード
     * @param comEdin
     *            版
     * @throws DocumalException
     *             ビジネスロジックエラー
     */
    private void loadFlow(final String docCode, final int comEdin)
            throws DocumalException {
        // Declared outside the try so the finally block can reach it; it stays null if the
        // constructor throws, which the null check covers.
        DocumentFacilityController docFacilityController = null;
        try {
            docFacilityController = new DocumentFacilityController();
            String flwCode;
            // 新規の場合
            if (comEdin == 0) {
                // comEdin 0 marks a new document, so the flow code is looked up by docCode alone;
                // a null result raises DOC180-E with text such as D1-0.
                flwCode = docFacilityController
                        .getFlwCodeByDocumentNew(docCode);
                if (flwCode == null) {
                    throw new DocumalException(new Message("DOC180-E",
                            new Object[] { docCode + "-" + comEdin }));
                }
            }
            // 通常の文書の場合
            else {
                // Any other comEdin looks up the flow code by docCode and comEdin together.
                flwCode = docFacilityController.getFlwCode(docCode, comEdin);
            }
            flowBean = flowHelper.create(new KeyFlow(flwCode));
            // A null flow bean from the helper raises SVC111-E, naming the flow code.
            if (flowBean == null) {
                throw new DocumalException(new Message("SVC111-E",
                        new Object[] { flwCode }));
            }
        } finally {
            // destroy runs whether the lookup succeeded or threw.
            if (docFacilityController != null) {
                // コントローラー終了
                docFacilityController.destroy();
            }
        }
    }

    /**
     * 権限取得。
     * 
     * @throws DocumalException
     *             ビジネスロジックエラー
     */
    private void loadAuthority() throws DocumalException {
        // Takes the code and comEdin from the loaded docBean, not from the Input.
        String docCode = docBean.getDocCode().getValue();
        int comEdin = docBean.getComEdin().getValue();

        // 権限取得
        FlowSecurityController.FlowAuthority flowAuth = securityHelper.getFlowAuthority(flowBean);
        // Narrows the flow-wide authority to this document and comEdin; initPanel checks this
        // result.
        docAuth = flowAuth.getDocumentAuthority(docCode, comEdin);
    }

    /** 機能コード RDOCF320。 */
    @Override
    public String getFunctionCode() {
        return "RDOCF320";
    }

    /**
     * Returns the document name, or an empty string while docBean is null or has no name. As a
     * side effect it pushes the same text into the caption panel's panelCaption component when
     * both exist. Before initPanel has loaded data, docBean is null, so the caption is set to an
     * empty string.
     */
    @Override
    public String getFullPanelName() {
        String documentName = "";
        if (docBean != null && docBean.getComNamm() != null
                && docBean.getComNamm().getString() != null) {
            documentName = docBean.getComNamm().getString();
        }

        if ((getCaptionPanel() != null)
                && (getCaptionPanel().get("panelCaption") != null)) {
            getCaptionPanel().get("panelCaption").setDefaultModel(
                    new Model<String>(documentName));
        }

        return documentName;
    }
}
