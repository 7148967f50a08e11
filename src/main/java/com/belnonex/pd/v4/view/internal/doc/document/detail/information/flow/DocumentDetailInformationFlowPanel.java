/*
 * Renders a document's whole flow as a list of box panels taken from the FlowBean in this panel's
 * model input. For each box the list picks a sub-panel by the bean's runtime type: create,
 * approval, distribute or storage. It passes that sub-panel this panel's own model and the cast
 * bean, always under the id "acbPanel". After adding the sub-panel it hides it if the box is
 * disabled. The panel, the list and the items render body only, so only the sub-panels' markup is
 * emitted.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.information.flow;

import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowApprovalAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDistributeAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowStorageAcbBean;
import com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationInOut;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.List;

import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書明細画面の情報タブのフローパネル
 * 
 */

public class DocumentDetailInformationFlowPanel extends
		ExtPanel<DocumentDetailInformationInOut> {

	/**
	 * シリアライズバージョン識別番号
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Logger for this class
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DocumentDetailInformationFlowPanel.class);

	/**
	 * コンストラクタ
	 * 
	 * @param id
	 *            Wicketコンポーネント階層上ESID
	 * @param argInout 
	 */
	public DocumentDetailInformationFlowPanel(String id,
			IModel<DocumentDetailInformationInOut> argInout) {
		super(id, argInout);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		// パネル初期化
		initPanel();

	}

	/**
	 * 【PRIVATE】パネル初期化：コンポーネントの構築を行う
	 */
	private void initPanel() {

		// The model, its input and its FlowBean must already be set at construction time, because
		// initPanel runs inside the constructor.
		FlowBean flowBean = getModelObject().getInput().getFlowBean();

		// リストview
		List<IFlowViewAcbBean> acbList = flowBean.getViewAcbList();
		add(createAcbListView("acbListView", acbList).setRenderBodyOnly(true));

		// Visible
		setRenderBodyOnly(true);

	}

	/**
	 * フロー明細リストView
	 * 
	 * @param listId
	 *            ESID
	 * @param acbList 
	 * @return リストView
	 */
	private ExtAbstractListView<IFlowViewAcbBean> createAcbListView(
			final String listId,
			final List<IFlowViewAcbBean> acbList) {

		ExtAbstractListView<IFlowViewAcbBean> listView = new ExtAbstractListView<IFlowViewAcbBean>(
				listId, acbList) {
			/**
			 * シリアライズバージョン識別番号
			 */
			private static final long serialVersionUID = 1L;

			@Override
			protected void populateItem(final ListItem<IFlowViewAcbBean> item) {

				// The list item's own tag is suppressed, so each row contributes only the chosen
				// sub-panel's markup.
				item.setRenderBodyOnly(true);

				ExtPanel<?> acbPanel = null;

				// The checks run in order and the first matching type wins. Each sub-panel
				// receives the same shared model, while its box bean comes from the list item.
				if (item.getModelObject() instanceof FlowCreateAcbBean) {
					FlowCreateAcbBean creAcbBean = (FlowCreateAcbBean) item
							.getModelObject();
					acbPanel = new DocumentDetailInformationFlowCreatePanel(
							"acbPanel", DocumentDetailInformationFlowPanel.this.getModel(), creAcbBean);
				}

				else if (item.getModelObject() instanceof FlowApprovalAcbBean) {
					FlowApprovalAcbBean appAcbBean = (FlowApprovalAcbBean) item
							.getModelObject();
					acbPanel = new DocumentDetailInformationFlowApprovalPanel(
							"acbPanel", DocumentDetailInformationFlowPanel.this.getModel(), appAcbBean);
				} else if (item.getModelObject() instanceof FlowDistributeAcbBean) {
					FlowDistributeAcbBean disAcbBean = (FlowDistributeAcbBean) item
							.getModelObject();
					acbPanel = new DocumentDetailInformationFlowDistributePanel(
							"acbPanel", DocumentDetailInformationFlowPanel.this.getModel(), disAcbBean);
				}

				else if (item.getModelObject() instanceof FlowStorageAcbBean) {
					FlowStorageAcbBean stoAcbBean = (FlowStorageAcbBean) item
							.getModelObject();
					acbPanel = new DocumentDetailInformationFlowStoragePanel(
							"acbPanel", DocumentDetailInformationFlowPanel.this.getModel(), stoAcbBean);
				}
				
				item.add(acbPanel);

				// Every list entry must extend AbstractFlowAcbBean; otherwise this cast throws a
				// ClassCastException. A disabled box keeps its list item, but its sub-panel is not
				// rendered.
				AbstractFlowAcbBean abstractFlowAcbBean = (AbstractFlowAcbBean)item
						.getModelObject();
				// 無効の場合は非表示とする。
				if(!abstractFlowAcbBean.isEnabled()) {
					acbPanel.setVisible(false);
				}
			}

		};
		return listView;
	}

}
