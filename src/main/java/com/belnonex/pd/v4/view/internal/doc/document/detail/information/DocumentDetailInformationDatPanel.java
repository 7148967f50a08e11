/*
 * Lists a document's attachments, one row per attachment, with a second component in each row
 * showing the PDF status. The list comes from the DocumentDocDetailBean when the panel is
 * constructed, and the display mode is fixed at that point. POPPUP mode gives each row a preview
 * component and a plain status label. Other modes give a download link, and the status becomes an
 * external link to the PDF URL once the status string equals "01". The status component is hidden
 * unless the PDF license check passes and the status is non-empty.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.information;

import com.belnonex.pd.v4.controller.basic.utility.DocumalLicenseManager;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.document.DocumentDatDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDatUrlCreater;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.document.IDocumentDatDetail;
import com.belnonex.pd.v4.view.basic.component.choice.CmpExternalLinkChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpLabelChoice;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentAttachFileDownloadLink;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentAttachFilePreview;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメント添付リンク表示用Panel
 */
public final class DocumentDetailInformationDatPanel extends AbstractDocumentDetailInformationDatPanel {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailInformationReferencePanel.class);

	/**
	 * This is the reference held by the bean at construction; if the bean's list is later
	 * replaced, the panel keeps showing the old one.
	 */
	private final List<DocumentDatDetailBean> datList;
	
	/**
	 * The mode selects the preview branch or the download branch in every row.
	 */
	private final DocumentDetailInformationInOut.EnumMode mode;


	/**
	 * コンストラクタです。
	 * 
	 * @param id
	 *            wicket:idに指定されたID。
	 * @param model
	 *            DocumentDocDetailBeanをラップするモデル
	 * @param argMode
	 *            表示モード
	 */
	public DocumentDetailInformationDatPanel(String id, IModel<DocumentDocDetailBean> model, DocumentDetailInformationInOut.EnumMode argMode) {
		super(id, model);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		datList = model.getObject().getDatList();
		mode = argMode;

		initPanel();
	}


	/**
	 * パネルの初期化を行います。
	 */
	@Override
	void initPanel() {


		add(createBidLinkListView("datListView", datList));

		if (datList.size() == 0) {
			setVisible(false);
		}
	}

	/**
	 * ドキュメントダウンロードリンクを表示するListViewを作成します。
	 * @param listId ListViewのwicket:id
	 * @param argsDatList 表示する添付ファイルのリスト
	 * @return 作成したListView
	 */
	private ExtAbstractListView<DocumentDatDetailBean> createBidLinkListView(String listId, List<DocumentDatDetailBean> argsDatList) {


		// The license check runs once per list view, not once per row, and the anonymous list view
		// captures the result.
		boolean isPdf = DocumalLicenseManager.getInstance().isPdf();

		ExtAbstractListView<DocumentDatDetailBean> linkListView =
				new ExtAbstractListView<DocumentDatDetailBean>(listId, datList) {
					private static final long serialVersionUID = 1L;

					@Override
					protected void populateItem(ListItem<DocumentDatDetailBean> item) {

						DocumentDatDetailBean bean = item.getModelObject();
						// The URL is built for every row but is used only when the row gets an
						// external link.
						String pdfUrl = DocumentDatUrlCreater.getPdfUrl(bean.getDocCode().toString(), bean.getComEdin().getValue(),bean.getAttNumb().getValue(),bean.getAttFnam().toString());
						// Each row gets its own value object, so the statuses of different rows
						// never share state.
						IValue pacStatValue = ValLocalValueCreator.createValueString("LOCAL_PAC_STAT_STRING");
						boolean isPdfFinish = false;
						Component pdfCmp = null;
						if(isPdf){
							pacStatValue.setString(item.getModelObject().getPacStat().getValue());
							// Without the PDF license, the status is never copied into the value
							// object, and isPdfFinish stays false.
							isPdfFinish = "01".equals(pacStatValue.toString());
						}




						if(DocumentDetailInformationInOut.EnumMode.POPPUP.equals(mode)){
							item.add(new ParDocumentAttachFilePreview("datLink", new Model<IDocumentDatDetail>(item.getModelObject()), true));
							//添付PDFの状態表示
							pdfCmp = new CmpLabelChoice("pdfStat", new Model<IValue>(pacStatValue), true);						
						}else{
							// The category code and the isPdfDispOriginal flag come from the
							// panel's own model, not from the row's bean.
							item.add(new ParDocumentAttachFileDownloadLink("datLink", DocumentDetailInformationDatPanel.this.getModelObject().getCatCode(), new Model<IDocumentDatDetail>(item.getModelObject()), true,false,
									DocumentDetailInformationDatPanel.this.getModelObject().isPdfDispOriginal()));
							//添付PDFのダウンロード
							if(isPdfFinish){
								// "_blank" makes the browser open the PDF URL in a new window or
								// tab.
								pdfCmp = new CmpExternalLinkChoice("pdfStat", new Model<IValue>(pacStatValue), true, pdfUrl,"_blank");
							}else{
								pdfCmp = new CmpLabelChoice("pdfStat", new Model<IValue>(pacStatValue), true);
							}
						}
						// Every branch above assigns pdfCmp, so a component is always added here,
						// even if it is hidden afterwards.
						item.add(pdfCmp);
						// For example, a non-empty status in a licensed setup stays visible, but
						// the same status with the license check false is hidden.
						if(!isPdf || pacStatValue.getString() == null || pacStatValue.getString().length() ==0){
							pdfCmp.setVisible(false);
						}

					}
				};
		return linkListView;
	}


}
