/*
 * Shows one Ajax link for each document tied to the current document through the flow bean. The
 * list is built once, when the panel is constructed, from the doc and flow beans of the input. A
 * click hands the chosen document's keys to the listener held by the input, which handles the
 * navigation. The panel is hidden when the list is empty, and it is always hidden in POPPUP mode.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.information;

import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBindDocumentBean;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.IFlowBasicPanelListener;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 親ワークフロー連携リンク群表示用Panel
 */
public final class DocumentDetailInformationBidPanel extends ExtPanel<DocumentDetailInformationInOut> {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailInformationReferencePanel.class);

	/**
	 * コンストラクタです。
	 * 
	 * @param id
	 *            wicket:idに指定されたID。
	 * @param argInout
	 *            DocumentDetailInformationInOutをラップするモデル
	 */
	public DocumentDetailInformationBidPanel(String id, IModel<DocumentDetailInformationInOut> argInout) {
		super(id, argInout);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		initPanel();
	}

	/**
	 * パネルの初期化を行います。
	 */
	private void initPanel() {
		// Both beans must be present in the input; a null here fails construction with a
		// NullPointerException.
		DocumentDocDetailBean docBean = getModelObject().getInput().getDocBean();
		FlowBean flowBean = getModelObject().getInput().getFlowBean();

		// The list is computed once from the doc code and getComEdin values, so later model
		// changes do not refresh the links.
		List<FlowBindDocumentBean> bidList = flowBean.createBidDocumentList(
				docBean.getDocCode().getValue(), docBean.getComEdin().getValue());


		add(createBidLinkListView("bidListView", bidList));


		// The list view is still added before hiding, so the markup's wicket:id always has a
		// matching component.
		if (bidList.size() == 0) {
			setVisible(false);
		}

		// This check runs independently of the empty check, so a non-empty list in POPPUP mode is
		// hidden as well.
		if(DocumentDetailInformationInOut.EnumMode.POPPUP.equals(this.getModelObject().getInput().getMode())){
			setVisible(false);
		}

	}

	/**
	 * 指定されたワークフローのリンクを表示するListViewを作成します。
	 * @param listId ListViewのwicket:id
	 * @param argsBidList 表示するワークフロー連携ドキュメントのリスト
	 * @return 作成したListView
	 */
	private ExtAbstractListView<FlowBindDocumentBean> createBidLinkListView(String listId, List<FlowBindDocumentBean> argsBidList) {

		ExtAbstractListView<FlowBindDocumentBean> linkListView =
				new ExtAbstractListView<FlowBindDocumentBean>(listId, argsBidList) {
					private static final long serialVersionUID = 1L;

					@Override
					protected void populateItem(ListItem<FlowBindDocumentBean> item) {
						// "bidLink" and "bidName" must match the ids in the panel's markup.
						ExtAbstractAjaxLink<String> link = new ExtAbstractAjaxLink<String>("bidLink") {
							private static final long serialVersionUID = 1L;

							@Override
							public void onClick(AjaxRequestTarget target) {
								// The listener is read from the model at click time, so it is the
								// one held by the input when the click happens.
								IFlowBasicPanelListener listener =
										DocumentDetailInformationBidPanel.this.getModelObject().getInput().getListener();
								listener.onSelectedBindDocument(
										item.getModelObject().getDocCode().getValue(),
										item.getModelObject().getComEdin().getValue(),
										target);
							}
						};
						link.add(new ExtLabel("bidName", item.getModelObject().getComNamm().getValue()));
						item.add(link);
					}
				};
		return linkListView;
	}


}
