/*
 * Renders one distribute box of a document's flow as table rows, one row per action bean in the
 * box passed to the constructor. The constructor stores the box bean, and initPanel then builds a
 * list view from it. Each row carries labels for the box name, a detail string from
 * createDetailContent, a comment, two date/time values and a status text. The box name appears
 * only in the first row, which spans every row. The panel, the list and each item render body
 * only, so none of them emits its own wrapper tag.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.information.flow;

import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.flow.flow.FlowDistributeAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDistributeActBean;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.choice.CmpLabelChoice;
import com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationInOut;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.List;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書明細画面の情報タブのフローパネル：配布
 * 
 */

public class DocumentDetailInformationFlowDistributePanel extends
		ExtPanel<DocumentDetailInformationInOut> {

	/**
	 * シリアライズバージョン識別番号
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Property key for the flow type read in createDetailContent; when the key is absent the type
	 * defaults to "1".
	 */
	private static final String PRP_DOCUMENT_FLO_WTYPE = "/common/documentflowtype";
	/**
	 * バッファサイズ
	 */
	private static final int BUFFER_SIZE = 1024;
	/**
	 * 配布箱BEAN
	 */
	private FlowDistributeAcbBean disAcbBean;

	/**
	 * Logger for this class
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DocumentDetailInformationFlowDistributePanel.class);

	/**
	 * コンストラクタ
	 * 
	 * @param id
	 *            Wicketコンポーネント階層上ESID
	 * @param argInout 
	 * @param argDisAcbBean 
	 */
	public DocumentDetailInformationFlowDistributePanel(String id,
			IModel<DocumentDetailInformationInOut> argInout,
			FlowDistributeAcbBean argDisAcbBean) {
		super(id, argInout);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		// The bean must be set before initPanel, because initPanel and every populateItem call
		// read disAcbBean.
		disAcbBean = argDisAcbBean;

		// パネル初期化
		initPanel();

	}

	/**
	 * 【PRIVATE】パネル初期化：コンポーネントの構築を行う
	 */
	private void initPanel() {

		// リストview
		List<FlowDistributeActBean> disActList = disAcbBean.getActBeanList();
		// The list view's own tag is not rendered, so the rows from the markup sit directly in the
		// surrounding table.
		add(disateFlwDisActListView("disActListView", disActList)
				.setRenderBodyOnly(true));

		// Visible
		setRenderBodyOnly(true);

	}

	/**
	 * 配布箱明細リストView
	 * 
	 * @param listId
	 *            ESID
	 * @param argDisActList 
	 * @return 配布箱明細リストView
	 */
	private ExtAbstractListView<FlowDistributeActBean> disateFlwDisActListView(
			final String listId,
			final List<FlowDistributeActBean> argDisActList) {
		ExtAbstractListView<FlowDistributeActBean> linkListView = new ExtAbstractListView<FlowDistributeActBean>(
				listId, argDisActList) {
			/**
			 * シリアライズバージョン識別番号
			 */
			private static final long serialVersionUID = 1L;

			@Override
			protected void populateItem(
					final ListItem<FlowDistributeActBean> item) {
				item.setRenderBodyOnly(true);
				FlowDistributeActBean localActBean = item.getModelObject();

				// 配布先ボックス名（rowspan制御）
				ExtLabel acbNammLabel = new ExtLabel("boxNameItem",
						disAcbBean.getAcbNamm().getString());
				item.add(acbNammLabel);
				// Only the first row shows the box name; with 3 actions it gets rowspan "3" and
				// rows 1 and 2 hide their label so the columns stay aligned. A single action gets
				// no rowspan attribute.
				if (item.getIndex() == 0) {
					if (argDisActList.size() > 1) {
						acbNammLabel.add(new AttributeModifier("rowspan", true,
								new Model<String>(String.valueOf(argDisActList
										.size()))));
					}
				} else {
					acbNammLabel.setVisible(false);
				}

				// 詳細内容
				item.add(new ExtLabel("detailItem",
						createDetailContent(localActBean)));
				// コメント
				item.add(new ExtLabel("commentItem", UtlString
						.n2s(localActBean.getActMemm().getValue())));
				// 受付日時
				item.add(new ExtLabel("actRymdItem", localActBean.getActRymd()
						.getString()));
				// 処理日時
				item.add(new ExtLabel("actPymdItem", localActBean.getActPymd()
						.getString()));
				// 状態区分
				String acbPflg = disAcbBean.getAcbPflg().getValue();
				String staClas = localActBean.getStaClas().getValue();
				String dispStaClas = "";
				// A status text appears only for status code "11"; any other code leaves the label
				// empty. Within "11", acbPflg "1" or "2" gives the received label, and any other
				// value, null included, gives the distributed label.
				if ("11".equals(staClas)) {
					if ("1".equals(acbPflg)) {
						dispStaClas = UtilStringResource.createString(
								"received.label",
								DocumentDetailInformationFlowDistributePanel.this)
								.getString();
					} else if ("2".equals(acbPflg)) {
						dispStaClas = UtilStringResource.createString(
								"received.label",
								DocumentDetailInformationFlowDistributePanel.this)
								.getString();
					} else {
						dispStaClas = UtilStringResource.createString(
								"distributed.label",
								DocumentDetailInformationFlowDistributePanel.this)
								.getString();
					}
				}
				item.add(new ExtLabel("staClasItem", dispStaClas));

			}
		};
		return linkListView;
	}

	/**
	 * 詳細内容（受信者or差出人）を生成
	 * 
	 * @param disActBean
	 *            配布箱
	 * @return 詳細内容文字列
	 */
	private String createDetailContent(FlowDistributeActBean disActBean) {

		// Up to three name parts are gathered separately and then joined with single spaces, so
		// that empty parts add no separator.
		StringBuffer buf1 = new StringBuffer(BUFFER_SIZE);
		StringBuffer buf2 = new StringBuffer(BUFFER_SIZE);
		StringBuffer buf3 = new StringBuffer(BUFFER_SIZE);

		// フロー種別取得
		String flowType = DocumalProperties.getInstance().getString(
				PRP_DOCUMENT_FLO_WTYPE, "1");

		String staClas = disActBean.getStaClas().getValue();

		// 状態区分が"11"または"50"の場合
		if ("11".equals(staClas) || "50".equals(staClas)) {
			buf1.append(UtlString.n2s(disActBean.getActPunm().getValue()));
			buf2.append(UtlString.n2s(disActBean.getActSenm().getValue()));
			buf3.append(UtlString.n2s(disActBean.getActOrnm().getValue()));
		}
		// 上記以外の場合はフロー種別で切り替える
		else if ("1".equals(flowType)) {
			// 送信先ユーザ
			buf1.append(UtlString.n2s(disActBean.getActPunm().getValue()));
			buf2.append(UtlString.n2s(disActBean.getActSenm().getValue()));
			buf3.append(UtlString.n2s(disActBean.getActOrnm().getValue()));
		} else if ("2".equals(flowType)) {
			// 送信先ユーザ
			buf1.append(UtlString.n2s(disActBean.getPropertyBean()
					.getComUmm(1).getValue()));
			// When the first user name is empty, the label text of the box bean's disClas value is
			// shown instead. A CmpLabelChoice is built only to obtain that text.
			if (buf1.length() == 0) {
				// ユーザが存在しない場合、配布タイプを送信先ユーザ欄に表示する
				CmpLabelChoice disClas = new CmpLabelChoice("disClas", new Model<IValue>(disActBean.getPropertyBean().getDisClas()));
				buf1.append(disClas.getLabelTargetComponent().getDefaultModelObjectAsString());
			}
		}

		// 文字列の結合
		if (buf2.length() > 0) {
			buf1.append(" "); // 区切りのスペースを付加
			buf1.append(buf2.toString());
		}
		if (buf3.length() > 0) {
			buf1.append(" "); // 区切りのスペースを付加
			buf1.append(buf3.toString());
		}

		return buf1.toString();
	}

}
