/*
 * Lists the other documents linked from the current document. The list is loaded once, when the
 * panel is constructed, through DocumentDreDetailListControllerHelper, keyed by the document's
 * code and getComEdin value. Each row holds both an Ajax link and a plain label with the same
 * name, and the mode captured at construction decides which one is shown. A click passes the row's
 * keys to the listener held by the input. The panel hides itself when the list is empty, including
 * after a load failure.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.information;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDreDetailListBean;
import com.belnonex.pd.v4.controller.document.DocumentDreDetailListControllerHelper;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.IFlowBasicPanelListener;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメント-他文書リンク群表示用Panel
 */
public final class DocumentDetailInformationDrePanel extends ExtPanel<DocumentDetailInformationInOut> {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailInformationReferencePanel.class);
	
	private final DocumentDetailInformationInOut.EnumMode mode;

	/**
	 * コンストラクタです。
	 * 
	 * @param id
	 *            wicket:idに指定されたID。
	 * @param argInout
	 *            DocumentDetailInformationInOutをラップするモデル
	 */
	public DocumentDetailInformationDrePanel(String id, IModel<DocumentDetailInformationInOut> argInout) {
		super(id, argInout);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		// The mode is read once here and is used for every row when the rows are populated.
		mode = getModelObject().getInput().getMode();
		initPanel();
	}

	/**
	 * パネルの初期化を行います。
	 */
	private void initPanel() {
		DocumentDocDetailBean docBean = getModelObject().getInput().getDocBean();
		KeyDocument keyDocument = new KeyDocument(docBean.getDocCode().getValue(), docBean.getComEdin().getValue());

		DocumentDreDetailListControllerHelper dreHelper = new DocumentDreDetailListControllerHelper();
		List<DocumentDreDetailListBean> dreList = null;
		// A DocumalException is reported against this panel and then replaced with an empty list.
		// The list view can still be built, and the empty check below then hides the panel.
		try {
			dreList = dreHelper.create(keyDocument);
		} catch (DocumalException e) {
			DocumalErrorHandler.error(e, this);
			dreList = new ArrayList<DocumentDreDetailListBean>();
		}

		// The list view is added even when the list is empty, so the markup id "dreListView"
		// always resolves.
		add(createDreLinkListView("dreListView", dreList));

		if (dreList.size() == 0) {
			setVisible(false);
		}
	}

	/**
	 * 指定された他文書のリンクを表示するListViewを作成します。
	 * @param listId ListViewのwicket:id
	 * @param argsDreList 表示する他文書のリスト
	 * @return 作成したListView
	 */
	private ExtAbstractListView<DocumentDreDetailListBean> createDreLinkListView(String listId, List<DocumentDreDetailListBean> argsDreList) {

		ExtAbstractListView<DocumentDreDetailListBean> linkListView =
				new ExtAbstractListView<DocumentDreDetailListBean>(listId, argsDreList) {
					private static final long serialVersionUID = 1L;

					@Override
					protected void populateItem(ListItem<DocumentDreDetailListBean> item) {

						ExtAbstractAjaxLink<String> link = new ExtAbstractAjaxLink<String>("dreLink") {
							private static final long serialVersionUID = 1L;

							@Override
							public void onClick(AjaxRequestTarget target) {
								// The listener is read at click time and receives the getDocCodr
								// value of the clicked row, with its getComEdin value and the Ajax
								// target.
								IFlowBasicPanelListener listener = DocumentDetailInformationDrePanel.this.getModelObject().getInput().getListener();
								listener.onSelectedOtherDocument(
										item.getModelObject().getDocCodr().getValue(),
										item.getModelObject().getComEdin().getValue(),
										target);
							}
						};
						link.add(new ExtLabel("dreName", item.getModelObject().getCddNamm().getValue()));
						item.add(link);
						// Both components are added to every row so that both markup ids resolve.
						// Only one of them is ever left visible.
						ExtLabel preview = new ExtLabel("drePreview", item.getModelObject().getCddNamm().getValue());
						item.add(preview);
						// In POPPUP mode the name appears as plain text with no navigation. In all
						// other modes only the clickable link remains.
						if(DocumentDetailInformationInOut.EnumMode.POPPUP.equals(mode)){
							link.setVisible(false);
						}else{
							preview.setVisible(false);

						}

					}
				};
		return linkListView;
	}
}
