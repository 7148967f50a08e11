/*
 * Renders one storage box of a document's flow as table rows, one row per action bean of the box
 * passed to the constructor. The constructor stores the box bean, and initPanel builds the list
 * view. If the box is disabled, the list factory hides the whole panel. Each row shows the box
 * name, the box description, two date/time values and a status text. Unlike the distribute panel,
 * the box name is repeated on every row rather than spanned.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.information.flow;

import com.belnonex.pd.v4.controller.flow.flow.FlowStorageAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowStorageActBean;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationInOut;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.List;

import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書明細画面の情報タブのフローパネル：格納
 * 
 */
public class DocumentDetailInformationFlowStoragePanel extends
		ExtPanel<DocumentDetailInformationInOut> {

	/**
	 * シリアライズバージョン識別番号
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Logger for this class
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DocumentDetailInformationFlowStoragePanel.class);

	/**
	 * 格納箱BEAN
	 */
	private FlowStorageAcbBean stoAcbBean;

	/**
	 * コンストラクタ
	 * 
	 * @param id
	 *            Wicketコンポーネント階層上ESID
	 * @param argInout 
	 * @param argStoAcbBean 
	 */
	public DocumentDetailInformationFlowStoragePanel(String id,
			IModel<DocumentDetailInformationInOut> argInout,
			FlowStorageAcbBean argStoAcbBean) {
		super(id, argInout);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		// The bean must be assigned before initPanel, which reads it for the action list and the
		// enabled check.
		stoAcbBean = argStoAcbBean;

		// パネル初期化
		initPanel();

	}

	/**
	 * 【PRIVATE】パネル初期化：コンポーネントの構築を行う
	 */
	private void initPanel() {
		// リストview
		List<FlowStorageActBean> stoActList = stoAcbBean.getActBeanList();
		add(stoateFlwStoActListView("stoActListView", stoActList)
				.setRenderBodyOnly(true));

		// Visible
		setRenderBodyOnly(true);

	}

	/**
	 * 格納箱明細リストView
	 * 
	 * @param listId
	 *            ESID
	 * @param argStoActList 
	 * @return 格納箱明細リストView
	 */
	private ExtAbstractListView<FlowStorageActBean> stoateFlwStoActListView(
			final String listId,
			final List<FlowStorageActBean> argStoActList) {
		
		// 無効の場合は非表示とする。
		if(!stoAcbBean.isEnabled()) {
			// This hides the whole storage panel, not just the list, and it is evaluated once, at
			// construction. The parent flow panel also hides a disabled box's sub-panel.
			setVisible(false);
		}

		ExtAbstractListView<FlowStorageActBean> linkListView = new ExtAbstractListView<FlowStorageActBean>(
				listId, argStoActList) {
			/**
			 * シリアライズバージョン識別番号
			 */
			private static final long serialVersionUID = 1L;

			@Override
			protected void populateItem(final ListItem<FlowStorageActBean> item) {

				item.setRenderBodyOnly(true);
				FlowStorageActBean localActBean = item.getModelObject();
				// 格納箱名
				item.add(new ExtLabel("boxNameItem", stoAcbBean.getAcbNamm()
						.getString()));
				// 詳細
				String acbDism = stoAcbBean.getAcbDism().getValue();
				// The detail column shows the box-level description, so every row of one box shows
				// the same text.
				item.add(new ExtLabel("detailItem", acbDism));
				// 受付日時
				item.add(new ExtLabel("actRymdItem", localActBean.getActRymd()
						.getString()));
				// 処理日時
				item.add(new ExtLabel("actPymdItem", localActBean.getActPymd()
						.getString()));
				// 状態区分
				String staClas = localActBean.getStaClas().getValue();
				String dispStaClas = "";
				// Only status code "11" gets the stored label; any other code leaves the status
				// cell empty.
				if ("11".equals(staClas)) {
					dispStaClas = UtilStringResource.createString(
							"storaged.label",
							DocumentDetailInformationFlowStoragePanel.this)
							.getString();
				}
				item.add(new ExtLabel("staClasItem", dispStaClas));
			}
		};
		return linkListView;
	}

}
