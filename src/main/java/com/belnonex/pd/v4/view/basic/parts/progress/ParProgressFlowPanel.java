/*
 * Turns a flow's action-box list into a row of small action-box images, one image per run of
 * connected boxes. getConnectFlowAcbBeans splits the list into runs by the open flag, and
 * getFlowActBoxInfos reduces each run to one FlowActBoxInfo. That entry takes its class and
 * finished state from the run's selected box (getSelectedFlowAcbBean) and its label from the whole
 * run (getFlowAcbBeanName). init hands these entries to a list view that draws each one as a
 * CmpFlowActionBoxImage.
 */
package com.belnonex.pd.v4.view.basic.parts.progress;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewBean;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.image.CmpFlowActionBoxImage;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.wicket.IClusterable;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 *  ワークフローの経緯パネルです。
 *
 *
 */
public class ParProgressFlowPanel extends ExtPanel<IFlowViewBean> {

	/**
	 * UIDです。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタです。
	 *
	 * @param id 識別子
	 * @param model モデル
	 */
	public ParProgressFlowPanel(final String id, final IModel<IFlowViewBean> model) {
		super(id, model);
		init();
	}

	/**
	 * 初期化メソッド
	 */
	private void init() {
		// Runs only from the constructor, so the rows are worked out once, from the model object
		// as it was when the panel was created.
		IFlowViewBean flowBean = getModelObject();
		List<FlowActBoxInfo> actBoxInfos = getFlowActBoxInfos(flowBean);
		add(new ExtAbstractListView<FlowActBoxInfo>("progress", actBoxInfos) {
			/**
			 * UID
			 */
			private static final long serialVersionUID = 1L;

			@Override
			protected void populateItem(final ListItem<FlowActBoxInfo> listItem) {
				FlowActBoxInfo actBoxInfo = listItem.getModelObject();
				// Every row becomes one SMALL image built from the run's class, its composed label
				// and its finished flag.
				listItem.add(new CmpFlowActionBoxImage("flowActBoxImage", actBoxInfo
						.getAcbClas(), actBoxInfo.getAcbName(), actBoxInfo.isFinished(),
						CmpFlowActionBoxImage.EnumSize.SMALL));
			}
		});
	}

	/**
	 * フローアクションボックス表示情報を取得します。
	 *
	 * @param flowBean フロー情報
	 *
	 * @return フローアクションボックス表示情報
	 */
	private List<FlowActBoxInfo> getFlowActBoxInfos(final IFlowViewBean flowBean) {

		// Holds one entry per run, in the order the runs occur in the flow's box list; an empty
		// box list yields no rows.
		List<FlowActBoxInfo> actBoxInfos = new ArrayList<FlowActBoxInfo>();

		// 連続したフローアクションボックスごとに処理
		for (List<IFlowViewAcbBean> acbBeans : getConnectFlowAcbBeans(flowBean)) {

			// 選択したフローアクションボックスを抜き出す
			IFlowViewAcbBean acbBean = getSelectedFlowAcbBean(acbBeans);

			// フローアクションボックス名を取得
			String acbName = getFlowAcbBeanName(acbBeans);

			// 完了したか判定
			boolean finished = false;
			// Only the selected box's status is checked, so a run counts as finished when that one
			// box equals ACB_STA_FIN, whatever the other boxes hold.
			if (acbBean.getStatus() == DocConsts.ACB_STA_FIN) {
				finished = true;
			}

			// 連続したフローアクションボックス表示情報を生成
			actBoxInfos.add(new FlowActBoxInfo(acbBean.getAcbClas().getValue(), acbName,
					finished));
		}
		return actBoxInfos;
	}

	/**
	 * フローアクションボックス名を取得します。
	 *
	 * @param acbBeans 連続したフローアクションボックス情報リスト
	 *
	 * @return フローアクションボックス名
	 */
	private String getFlowAcbBeanName(final List<IFlowViewAcbBean> acbBeans) {

		// Requires a non-empty run, which getConnectFlowAcbBeans always produces; the first box
		// alone decides the abbreviation prefix and the class label.
		StringBuilder acbName = new StringBuilder();
		IFlowViewAcbBean acbBean = acbBeans.get(0);

		// 略語
		if ("1".equals(acbBean.getAbbFlag().getValue())) {
			acbName.append(UtilStringResource.createString("abbreviation", this).getString());
		}

		// 連結しているフローアクションボックスが複数の場合
		if (acbBeans.size() != 1) {

			// 種別
			String acbClas = acbBean.getAcbClas().getValue();
			// Only class values "20" and "30" add a class label; any other class value adds
			// nothing before the joined names.
			if ("20".equals(acbClas)) {
				acbName.append(UtilStringResource.createString("approval.class", this).getString());
			} else if ("30".equals(acbClas)) {
				acbName.append(UtilStringResource.createString("distribute.class", this).getString());
			}

			// 連結フローアクションボックス名を編集
			String delim = UtilStringResource.createString("delim", this).getString();
			StringBuilder conAcbName = new StringBuilder();
			// Joins every box name in run order with the delim resource placed between names, so
			// names A, B, C give A, delim, B, delim, C.
			for (IFlowViewAcbBean conAcbBean : acbBeans) {
				if (conAcbName.length() > 0) {
					conAcbName.append(delim);
				}
				conAcbName.append(conAcbBean.getAcbNamm().getString());
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", conAcbName.toString());
			// The joined names reach the connect resource through the model map under the key
			// "name".
			acbName.append(UtilStringResource.createString("connect", this, new Model(map)).getString());
		} else {

			// 連結していない場合はそのままフローアクションボックス名を取得
			String acbNamm = acbBean.getAcbNamm().getString();
			acbName.append(acbNamm);
		}

		return acbName.toString();
	}

	/**
	 * 選択状態のフローアクションボックスを取得します。
	 *
	 * @param acbBeans フローアクションボックス情報リスト
	 *
	 * @return 選択状態のフローアクションボックス
	 */
	private IFlowViewAcbBean getSelectedFlowAcbBean(final List<IFlowViewAcbBean> acbBeans) {
		// Requires a non-empty list; a single-box run needs no search.
		if (acbBeans.size() == 1) {
			return acbBeans.get(0);
		}
		// 選択状態を探す
		for (IFlowViewAcbBean actBean : acbBeans) {
			if ("1".equals(actBean.getAcbSflg().getValue())) {
				return actBean;
			}
		}
		// Falls back to the first box when no box has the selected flag "1"; if several have it,
		// the earliest one wins.
		return acbBeans.get(0);
	}

	/**
	 * 連続したフローアクションボックス情報を取得します。
	 *
	 * @param flowBean フロー情報
	 *
	 * @return 連続したフローアクションボックス情報リスト
	 */
	private List<List<IFlowViewAcbBean>> getConnectFlowAcbBeans(
			final IFlowViewBean flowBean) {

		// Builds runs from the open flag. A box whose flag is "1" starts a run, and the run then
		// takes every later box up to and including the next box whose flag is "0". For example,
		// flags 0, 1, 2, 0, 0 on boxes A to E give the runs [A], [B, C, D] and [E].
		List<List<IFlowViewAcbBean>> conAcbBeans = new ArrayList<List<IFlowViewAcbBean>>();
		boolean connected = false;
		List<IFlowViewAcbBean> acbBeans = new ArrayList<IFlowViewAcbBean>();

		for (IFlowViewAcbBean acbBean : flowBean.getViewAcbList()) {
			if (!connected) {
				acbBeans = new ArrayList<IFlowViewAcbBean>();

				acbBeans.add(acbBean);

				if ("1".equals(acbBean.getAcbOflg().getValue())) {
					connected = true;
				} else {
					conAcbBeans.add(acbBeans);
				}
			} else {
				acbBeans.add(acbBean);

				// Only "0" closes an open run; any other value, including another "1", keeps
				// adding boxes to the same run.
				if ("0".equals(acbBean.getAcbOflg().getValue())) {
					conAcbBeans.add(acbBeans);
					connected = false;
				}
			}
		}

		// A run still open when the list ends is kept, so no box is dropped.
		if (connected) {
			conAcbBeans.add(acbBeans);
		}
		return conAcbBeans;
	}

	/**
	 * フローアクションボックス情報クラスです。
	 */
	private static class FlowActBoxInfo implements IClusterable {

		/**
		 * UIDです。
		 */
		private static final long serialVersionUID = 1L;

		/** フローアクションボックス種別 */
		private String acbClas = null;
		/** フローアクションボックス名称 */
		private String acbName = null;
		/** 完了フラグ */
		private boolean finished = false;

		/**
		 * コンストラクタです。
		 *
		 * @param argAcbClas フローアクションボックス種別
		 * @param argAcbName フローアクションボックス名称
		 * @param argFinished 完了フラグ
		 */
		public FlowActBoxInfo(final String argAcbClas, final String argAcbName,
				final boolean argFinished) {
			acbClas = argAcbClas;
			acbName = argAcbName;
			finished = argFinished;
		}

		/**
		 * フローアクションボックス種別を取得します。
		 *
		 * @return フローアクションボックス種別
		 */
		public final String getAcbClas() {
			return acbClas;
		}

		/**
		 * フローアクションボックス名を取得します。
		 *
		 * @return フローアクションボックス名
		 */
		public final String getAcbName() {
			return acbName;
		}

		/**
		 * 完了フラグを取得します。
		 *
		 * @return 完了フラグ
		 */
		public final boolean isFinished() {
			return finished;
		}
	}
}
