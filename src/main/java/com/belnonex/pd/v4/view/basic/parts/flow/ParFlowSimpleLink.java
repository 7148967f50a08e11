/*
 * Renders a flow's ACB list as a breadcrumb separated by ">". Each entry is an Ajax submit link or
 * a plain label. The list view is rebuilt before every render, so a later setSelectedIndex or a
 * model change shows on the next render. SimpleLinkPanel hides deleted ACBs. It shows the selected
 * index and entries refused by isLinkLabel as plain labels, and any other entry as a link. A link
 * adds every page component to the Ajax target and forwards to the overridable onSubmit or onError
 * hooks with the bean and its index.
 */
package com.belnonex.pd.v4.view.basic.parts.flow;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxSubmitLink;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * フロー簡易リンク表示.
 */
public class ParFlowSimpleLink extends ExtPanel<IFlowViewBean> {

	/**
	 * シリアルバージョンUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンポーネントID:簡易リンクリスト表示.
	 */
	private static final String COMPONENT_LISTVIEW_ID = "simpleLinkListView";

	/**
	 * フローACB表示モード.
	 */
	private EnumParFlowViewMode mode;

	/**
	 * 選択ACBindex(非リンク).
	 */
	private int selectedIndex = -1;

	/**
	 * 区切り文字.
	 */
	private static final String DELIM_STR = ">";

	/**
	 * コンストラクタ.
	 * @param id ID
	 * @param model モデル
	 * @param argMode フローACB表示モード
	 */
	public ParFlowSimpleLink(final String id, final IModel<IFlowViewBean> model, final EnumParFlowViewMode argMode) {
		super(id, model);
		mode = argMode;
		// Only the children are rendered; the panel's own tag is not output.
		setRenderBodyOnly(true);
	}

	/**
	 * 選択ACBindexを設定.
	 * @param argSelectedIndex 選択ACBindex
	 */
	public final void setSelectedIndex(final int argSelectedIndex) {
		// The default -1 matches no list index, so no entry is forced to a plain label.
		selectedIndex = argSelectedIndex;
	}

	@Override
	protected final void onBeforeRender() {
		// addOrReplace swaps out the previous list view, so repeated renders do not clash on the
		// id.
		addOrReplace(createSimpleLinkListView(COMPONENT_LISTVIEW_ID));

		super.onBeforeRender();
	}

	/**
	 * 簡易ACBリンクリスト作成.
	 * @param listId コンポーネントID
	 * @return 簡易ACBリンクリスト
	 */
	private ExtAbstractListView<IFlowViewAcbBean> createSimpleLinkListView(final String listId) {
		final ExtAbstractListView<IFlowViewAcbBean> simpleLinklistView = new ExtAbstractListView<IFlowViewAcbBean>(
																listId, getModelObject().getViewAcbList()) {

			/**
			 * シリアルバージョンUID.
			 */
			private static final long serialVersionUID = 1L;

			/**
			 * ListItem作成.
			 * @param item ListItem
			 */
			@Override
			protected void populateItem(final ListItem<IFlowViewAcbBean> item) {
				// The list position doubles as acbIndex: it is used for the selected check and the
				// last-delimiter check, and it is passed to the hooks.
				item.add(new SimpleLinkPanel("simpleLinkPanel", new Model<IFlowViewAcbBean>(item.getModelObject()), item.getIndex()));
			}
		};

		return (simpleLinklistView);
	}

	/**
	 * リンク表示判定.
	 * @param acbBean ACBデータ
	 * @return リンク有の場合true
	 */
	private boolean isLinkLabel(final IFlowViewAcbBean acbBean) {

		// Outside flow mode every ACB counts as linkable; only the deleted and selected checks in
		// SimpleLinkPanel apply.
		boolean isLink = true;

		if (mode.isFlow()) {
			// Among the flow modes only SETTING_FLO has edit set, so NOLINK_FLO, DELETE_FLO,
			// REJECT and OMIT all land here.
			if (mode.isNoLink()) {
				isLink = false;
			} else {
				// An ACB flag of "0", or any status other than ACB_STA_NONE, removes the link.
				if ("0".equals(acbBean.getAcbCflg().getString())
							|| acbBean.getStatus() != DocConsts.ACB_STA_NONE) {
					isLink = false;

				}

				// All select?
				final boolean isAllSel =
							DocumalProperties.getInstance().getBoolean("/flow/allsel", true);

				// With the /flow/allsel property false (default true), only ACBs the FlowBean
				// reports as next to run keep a link. The casts require a FlowBean model and
				// AbstractFlowAcbBean entries.
				if (!isAllSel && !((FlowBean) getModelObject())
						.isNextRunAcb(((AbstractFlowAcbBean) acbBean).getSvcAcbBean().getIndex())) {
					isLink = false;
				}
			}

			// An added distribute target is linkable in every flow mode, overriding all the
			// denials above, no-link mode included.
			if (((AbstractFlowAcbBean) acbBean).isAddedDistribute()) {
				isLink = true;
			}
		}

		return isLink;
	}

	/**
	 * ACB選択時イベント.
	 * @param target AjaxRequestTarget
	 * @param form メインフォーム
	 * @param itemBean ACBデータ
	 * @param itemIndex ACBindex
	 */
	protected void onSubmit(final AjaxRequestTarget target, final Form<?> form, final IFlowViewAcbBean itemBean, final int itemIndex) {
		//選択されたアクションボックスに対しての処理
	}

	/**
	 * ACBエラー処理.
	 * @param target AjaxRequestTarget
	 * @param form メインフォーム
	 * @param itemBean ACBデータ
	 * @param itemIndex ACBindex
	 */
	protected void onError(final AjaxRequestTarget target, final Form<?> form, final IFlowViewAcbBean itemBean, final int itemIndex) {
		//選択されたアクションボックスに対しての処理
	}

	/**
	 * 簡易ACBリンクリストコンテナ.
	 */
	private final class SimpleLinkPanel extends ExtPanel<IFlowViewAcbBean> {

		/**
		 * シリアルバージョンID.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * ACBorder.
		 */
		private int acbIndex = 0;

		/**
		 * コンストラクタ.
		 * @param id コンポーネントID
		 * @param bean ACBデータ
		 * @param index ACBorder
		 */
		public SimpleLinkPanel(final String id, final IModel<IFlowViewAcbBean> bean, final int index) {
			super(id, bean);
			// The index is kept for the hooks and for the selected and last-entry comparisons.
			acbIndex = index;
			init();
		}

		/**
		 * 初期化処理.
		 */
		private void init() {

			//リンク
			final ExtAbstractAjaxSubmitLink link = new ExtAbstractAjaxSubmitLink("link"){

				/**
				 * シリアルバージョンID.
				 */
				private static final long serialVersionUID = 1L;

				/**
				 * ACB選択時処理.
				 * @param target AjaxRequestTarget
				 * @param form フォーム
				 */
				@Override
				protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {

					//ページ内の全コンポーネントをAJAXリクエストに追加
					ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);

					//親で選択されたアクションボックスに対しての処理
					ParFlowSimpleLink.this.onSubmit(target, form, SimpleLinkPanel.this.getModelObject(), SimpleLinkPanel.this.acbIndex);
				}

				/**
				 * ACBエラー処理.
				 * @param target AjaxRequestTarget
				 * @param form フォーム
				 */
				@Override
				protected void onError(final AjaxRequestTarget target, final Form<?> form) {

					//ページ内の全コンポーネントをAJAXリクエストに追加
					ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);

					//親で選択されたアクションボックスに対しての処理
					ParFlowSimpleLink.this.onError(target, form, SimpleLinkPanel.this.getModelObject(), SimpleLinkPanel.this.acbIndex);
				}

			};
			// The link and both labels are always added, and visibility is set below. Both labels
			// carry the same ACB name, so exactly one of lblLink and lblNoLink shows.
			add(link);

			//リンク有ラベル
			final ExtLabel lblLink = new ExtLabel("lblLink", getModelObject().getAcbNamm().getString());
			link.add(lblLink);

			//リンク無ラベル
			final ExtLabel lblNoLink = new ExtLabel("lblNoLink", getModelObject().getAcbNamm().getString());
			add(lblNoLink);

			//デリミタラベル
			final ExtLabel lblDelim = new ExtLabel("lblDelim", DELIM_STR);
			add(lblDelim);

			/**
			 * 包含削除分はラベルを非表示にする。
			 */
			if (getModelObject().isDelete()) {
				// A deleted ACB hides its whole panel, delimiter included.
				setVisible(false);
			} else {
				//選択ACBはラベル表示
				if (ParFlowSimpleLink.this.selectedIndex == acbIndex) {

					//非リンク
					link.setVisible(false);
					// The selected entry is shown as plain text even if isLinkLabel would allow a
					// link.
					lblLink.setVisible(false);

				//リンク有ラベル表示
				} else if (ParFlowSimpleLink.this.isLinkLabel(getModelObject())) {
					//リンク有
					lblNoLink.setVisible(false);

				//リンク無ラベル表示
				} else {
					//非リンク
					link.setVisible(false);
					lblLink.setVisible(false);
				}

				/*
				 * 最後列のデリミタは表示しない.
				 */
				if (ParFlowSimpleLink.this.getModelObject().getViewAcbList().size() - 1 == acbIndex) {
					// With three entries, indices 0 to 2, only index 2 drops its ">", which gives
					// "A > B > C".
					lblDelim.setVisible(false);
				}
			}

		}

	}
}
