/*
 * Shows only the document information panel, in reference mode, inside a popup. initPanel loads
 * data in a fixed order: first the workflow for the input's document code and edition, then the
 * document authority from that flow, then the document detail bean keyed with the flow's running
 * action box. The three results are passed to DocumentDetailInformationPanel. A DocumalException
 * while loading or building is reported, the previous page is restored, and no information panel
 * is added. The title combines the loaded document name with the panel name.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail;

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
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationPanel;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DocumentDetailPopupInfOnlyContentPanel extends AbstractInternalContentPanel<DocumentDetailInOut> {

    /** シリアルバージョンID */
    private static final long serialVersionUID = 1L;

    /** ログ */
    private static final Logger LOGGER = LoggerFactory.getLogger( DocumentDetailPopupInfOnlyContentPanel.class );

    /** フローヘルパー */
    private final FlowDetailControllerHelper flowHelper = new FlowDetailControllerHelper();
    
    /** セキュリティコントローラヘルパー */
    private final FlowSecurityControllerHelper securityHelper = new FlowSecurityControllerHelper();
    
    /** 書類情報Bean */
    private DocumentDocDetailBean docBean = null;
    
    /** ワークフロー情報 Bean */
    private FlowBean flowBean = null;
    
    /** 書類権限。 */
    private FlowSecurityController.DocumentAuthority docAuth = null;
    
    /**
     * コンストラクタです。
     */
    public DocumentDetailPopupInfOnlyContentPanel( final String id, final IModel<DocumentDetailInOut> argInOut ) {
        super( id, argInOut );
        
        if( LOGGER.isTraceEnabled() ) {
            LOGGER.trace( "Construct." );
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * 書類情報パンネルを生成します。
     * </p>
     */
    @Override
    public void initPanel() {
        
        try {
            // Must run first, because the InOut below is built from docBean, flowBean and docAuth.
            loadData();
            
            final DocumentDetailInformationInOut inOut = DocumentDetailInformationInOut.createPopUp(
                    EnumDocumalProcessingMode.REFERENCE,
                    docBean, flowBean, docAuth);
            
            final DocumentDetailInformationPanel panel =  
                new DocumentDetailInformationPanel("documentPanel", new Model(inOut));
            // The child panel is initialised explicitly before it is added.
            panel.initPanel();
            add(panel);
        } catch( final DocumalException ex ) {
            DocumalErrorHandler.error(ex, this);
            returnPrevPage();
        }
        
    }
    
    /**
     * データをロードします。
     * @throws DocumalException 
     */
    private void loadData() throws DocumalException {
        // The order matters: loadAuthority reads flowBean, and the document key needs the flow's
        // running action box.
        final DocumentDetailInOut.Input input = getModelObject().getInput();

        // ワークフローロード
        loadFlow(input.getDocCode(), input.getComEdin());

        // 権限チェック
        loadAuthority();

        // 書類情報ロード
        String runnigAcbName = null;
        // When the running action box is -1, no name is looked up, and the key gets -1 with a null
        // name.
        if (flowBean.getRunningActBox() != -1) {
            runnigAcbName = flowBean.getFlowBean().getActBox(flowBean.getRunningActBox()).getAcbNamm().getString();
        }
        // The key takes the code, the edition, null, the running action box number and that box's
        // name.
        final KeyDocument docKey = new KeyDocument(input.getDocCode(), input.getComEdin(),
                null, flowBean.getRunningActBox(), runnigAcbName);
        final DocumentDocDetailControllerHelper docDtlHelper = new DocumentDocDetailControllerHelper();
        docBean = docDtlHelper.create(docKey);
    }
    
    /**
     * ワークフローをロードします。
     * 
     * @throws DocumalException
     */
    private void loadFlow(final String docCode, final int comEdin) throws DocumalException {
        // 画面からワークフローコード取得
        DocumentFacilityController docFacilityController = null;
        // The controller is destroyed in the finally block whether the lookup succeeds or throws.
        try {
            docFacilityController = new DocumentFacilityController();
            
            String flwCode = null;
            // Edition 0 looks up the flow code through the new-document query. Any other edition,
            // for example (code, 2), looks it up by code and edition.
            if (comEdin == 0) {
                // 現行書類を新規編集中
                flwCode = docFacilityController.getFlwCodeByDocumentNew(docCode);
                
            } else {
                // それ以外の場合
                flwCode = docFacilityController.getFlwCode(docCode, comEdin);
            }
            
            flowBean = flowHelper.create(new KeyFlow(flwCode));
            
            // A missing flow throws SVC111-E without arguments, so loadData stops before the
            // authority and document are loaded.
            if (flowBean == null) {
                throw new DocumalException(new Message("SVC111-E"));
            }
        } finally {
            if (docFacilityController != null) {
                docFacilityController.destroy();
            }
        }
    }

    /**
     * 書類権限を取得します。<br>
     * 
     * @throws DocumalException
     */
    private void loadAuthority() throws DocumalException {
        final String docCode = getModelObject().getInput().getDocCode();
        final int comEdin = getModelObject().getInput().getComEdin();
        // Flow authority comes from the flowBean loaded by loadFlow, so loadFlow has to run first.
        final FlowSecurityController.FlowAuthority flowAuth = securityHelper.getFlowAuthority(flowBean);
        docAuth =  flowAuth.getDocumentAuthority(docCode, comEdin);
    }
    
    @Override
    public String getFunctionCode() {
        return "RDOCF310";
    }
    
    @Override
    public String getFullPanelName() {
        // docBean is null before initPanel or after a failed load. The title is then just the
        // panel name.
        String documentName = "";
        // 書類名を取得
        if (docBean != null && docBean.getComNamm() != null
                && docBean.getComNamm().getString() != null) {
            documentName = docBean.getComNamm().getString() + " - ";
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
}
