/*
 * Wicket panel that lists the actions of one flow item and sets what each action row shows. The
 * constructor stores the mode and the caller's radio group, then `init` picks a panel from the
 * mode. `FlmPanel` shows a single multi-line label. `FloPanel` builds, on its first render, a list
 * view over the model's action list. Each row first gets every control added hidden, then a
 * visibility pass turns some on from the mode, the header bean and the row bean. Link clicks find
 * the row's action by item index and pass it to this class's protected hooks. A user/group
 * selection updates the beans through a helper and rebuilds the list.
 */
package com.belnonex.pd.v4.view.basic.parts.flow;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.document.DocumentFacilityController;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewActBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewCreateAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailCreateControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowFacilityController;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxUserGroupSelectLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxUserGroupSelectMobileLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCreateSubmit;
import com.belnonex.pd.v4.view.basic.component.label.CmpMultiLineLabel;
import com.belnonex.pd.v4.view.basic.component.radio.CmpRegistrationRadio;
import com.belnonex.pd.v4.view.basic.component.radio.CmpRegistrationRadioGroup;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.markup.html.form.ExtCheckBox;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxSubmitLink;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フローアクション作成パーツです
 *
 */
public class ParFlowViewActionCreate extends ExtPanel<IFlowViewCreateAcbBean> {

	/** Serial Versino UID. */
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ParFlowViewActionCreate.class);


	/**
	 * Chooses the inner panel in `init`, and inside `FloPanel` decides which row controls appear
	 * (omit, reject, flow-select and no-link checks).
	 */
	private EnumParFlowViewMode mode;

	/**
	 * Group owned by the caller; each row's `rdoReject` radio is built with it, so the radios of
	 * all rows belong to that one group.
	 */
	private CmpRegistrationRadioGroup<ParFlowView.RdoSelChoice> cmpRdoGrp;



	/**
	 * デフォルトコンストラクタです
	 *
	 * @param id 拡張コンポーネントID
	 * @param model 拡張コンポーネントモデル
	 * @param argMode モード
	 */
	public ParFlowViewActionCreate(String id, IModel<IFlowViewCreateAcbBean> model, EnumParFlowViewMode argMode,
			CmpRegistrationRadioGroup<ParFlowView.RdoSelChoice> argRdoGrp) {
		// Both fields are set before `init` runs, because `init` reads `mode` right away; calling
		// `init` before these assignments would hit a null mode.
		super(id, model);
		this.mode = argMode;
		this.cmpRdoGrp = argRdoGrp;
		// The panel renders only its body, so it has no markup element of its own; this is why
		// Ajax refreshes elsewhere target the parent rather than this panel.
		setRenderBodyOnly(true);
		setOutputMarkupId(true);
		init();
	}

	/**
	 * 初期化処理です
	 *
	 */
	protected final void init() {
		Component cmp;
		// `isFlow` selects the per-action list panel; any other mode gets the plain label panel.
		if (this.mode.isFlow()) {
			cmp = new FloPanel(COMPONENT_PANEL_ID, getModel());
		}
		else {
			cmp = new FlmPanel(COMPONENT_PANEL_ID, getModel());
		}
		add(cmp);
	}


	/** 申請アクションプロパティ配信領域ID。 */
	private static final String COMPONENT_PANEL_ID = "actionPanel";

	/**
	 * 新規登録用の申請アクションプロパティパネルです。
	 *
	 */
	private static class FlmPanel extends ExtPanel<IFlowViewCreateAcbBean> {

		/** Serial Version UID. */
		private static final long serialVersionUID = 1L;

		/**
		 * デフォルトコンストラクタです
		 *
		 * @param id 拡張コンポーネントID
		 * @param bean 申請アクションベーンモデル
		 */
		FlmPanel(String id, IModel<IFlowViewCreateAcbBean>bean) {
			super(id, bean);
			init(id);
		}

		/**
		 * 初期化処理
		 *
		 * @param id 拡張コンポーネントＩＤ
		 */
		private void init(String id) {
			// The bean is read once, at construction: the label's `Model` wraps the `IValue`
			// returned now, so a later `getAcbDism` result is not picked up unless the panel is
			// rebuilt.
			IFlowViewCreateAcbBean acbBean = getModelObject();
			add(new CmpMultiLineLabel("lblAction",
					new Model<IValue>(acbBean.getAcbDism())));

		}
	}


	/**
	 * 更新用の申請アクションプロパティパネルです。（エンドなし）.
	 *
	 */
	private final class FloPanel extends ExtPanel<IFlowViewCreateAcbBean> {

		/** Serial Version UID. */
		private static final long serialVersionUID = 1L;

		/** 申請アクション一覧、作成領域ID。 */
		private static final String COMPONENT_LISTVIEW_ID = "creActionListView";

		/** アクションの実行チェックボックスコンポーネントIDです。 */
		private static final String COMPONENT_CHECKBOX_ID = "chkAction";

		/** 拒否ラベルコンポーネントIDです。 */
		private static final String COMPONENT_REJECT_ID = "lblReject";

		/** アクション省略ラベルコンポーネントIDです。 */
		private static final String COMPONENT_OMIT_ID = "lblOmit";

		/** 必須ラベルコンポーネントIDです。 */
		private static final String COMPONENT_REQUIRED_ID = "lblRequired";

		/** 参照書類ラベルコンポーネントIDです。 */
		private static final String COMPONENT_DOCNAME_ID = "lblDocName";

		/** 参照書類リンクコンポーネントIDです。 */
		private static final String COMPONENT_LINK_DOCNAME_ID = "linkDocName";

		/** 更新書類ラベルのコンポーネントIDです。 */
		private static final String COMPONENT_DOCEDIT_ID = "lblDocEdit";

		/** 更新書類リンクのコンポーネントIDです。 */
		private static final String COMPONENT_LINK_DOCEDIT_ID = "linkDocEdit";

		/** アクション選択リンクのコンポーネントIDです。 */
		private static final String COMPONENT_LINK_SEL_ID = "linkSelAct";

		/** アクション作成リンクのコンポーネントIDです。 */
		private static final String COMPONENT_LINK_CRE_ID = "linkCreAct";


		/**
		 * デフォルトコンストラクタです
		 *
		 * @param id 拡張コンポーネントID
		 * @param bean 申請アクションベーンモデル
		 */
		public FloPanel(String id, IModel<IFlowViewCreateAcbBean> bean) {
			// Builds no list here; the list view is created on first render in `onBeforeRender`.
			super(id, bean);
			init();
		}


		/**
		 * 初期化処理
		 *
		 */
		private void init() {
			setVisibleAction();
		}


		/**
		 * 画面表示項目を制御します。。
		 *
		 */
		private void setVisibleAction() {

		}

		/**
		 * アクションリストを表示します
		 *
		 * @param target Ajax Request Target
		 */
		private void showListView(AjaxRequestTarget target) {
			// A fresh list view under the same id replaces the old one, so every row is populated
			// again from the current bean state, for example after a user selection.
			Component list = createActionListView(COMPONENT_LISTVIEW_ID);
			addOrReplace(list);
			// Repaints the outer panel's parent, since the outer panel outputs no tag of its own;
			// any selection or error messages in that parent are redrawn with it.
			target.addComponent(ParFlowViewActionCreate.this.getParent()); // 選択メッセージ／エラーメッセージの更新
		}


		/* (non-Javadoc)
		 * @see org.apache.wicket.Component#onBeforeRender()
		 */
		@Override
		protected void onBeforeRender() {
			// Creates the list only once; later renders keep the existing view, and only
			// `showListView` swaps it for a new one.
			if (get(COMPONENT_LISTVIEW_ID) == null) {
				add(createActionListView(COMPONENT_LISTVIEW_ID));
			}
			super.onBeforeRender();
		}


		/**
		 * 申請アクションリストビューを作成します。
		 *
		 * @param listId 申請アクションリストビューID
		 * @return 申請アクション一覧
		 */
		private ExtAbstractListView<FlowCreateActBean> createActionListView(String listId) {
			// The model object is cast to `FlowCreateAcbBean` to reach its action list, so this
			// panel works only with that implementation of the bean interface.
			ExtAbstractListView<FlowCreateActBean> actionlistView =
			new ExtAbstractListView<FlowCreateActBean>(listId, ((FlowCreateAcbBean) getModelObject()).getActBeanList()) {

				/** Serial Version UID. */
				private static final long serialVersionUID = 1L;

				/**
				 * 申請アクションをパネルに追加します。
				 *
				 * @param item 申請アクションリスト
				 */
				@Override
				protected void populateItem(ListItem<FlowCreateActBean> item) {
					FlowCreateActBean actBean = item.getModelObject();

					// Runs on every population of the row, so the row's select flag is reset (or
					// forced on in omit mode) before the checkbox reads it.
					setActBeanData(actBean);

					item.add(new ExtLabel("lblActPunm", actBean.getActPunm().getString()));
					item.add(new ExtLabel("lblActPymd", actBean.getActPymd().getString()));


					// Order matters: `setVisibleActionListView` looks up controls with `item.get`
					// by id, so they must already have been added here, or the lookups return
					// null.
					createComponentLimit(item);
					setVisibleActionListView(item);
				}
			};

			return actionlistView;
		}

		/**
		 * 申請アクションリストビューコンポーネントを作成します。
		 *
		 * @param item 申請アクションパネルリスト
		 */
		private void createComponentLimit(final ListItem<FlowCreateActBean> item) {

			// All controls are built from this row bean, then added hidden;
			// `setVisibleActionListView` later shows only the ones that apply.
			FlowCreateActBean actBean = item.getModelObject();
			Component cmp;

			// 省略チェックボックス
			cmp = new ExtCheckBox(ParFlowViewActionCreate.FloPanel.COMPONENT_CHECKBOX_ID, Model.of(actBean.isSelect()))  {
				/** シリアルバージョンID */
				private static final long serialVersionUID = 1L;
				/**
				 * {@inheritDoc}
				 * <br>入力変換の事後処理としてチェックのステータスを変更させます。
				 */
				 @Override protected void convertInput() {

					super.convertInput();
					if ( LOGGER.isDebugEnabled()) {
						 LOGGER.debug(new StringBuilder().
								 append("\u25a0CRE ACT ConvertedInput \uff1a ")
								 .append(item.getModelObject().getSvcActBean().getParent().getAcbNamm().getString())
								 .append(" [").append(item.getModelObject().isSelect()).append("]")
								 .append(" [").append(getConvertedInput()).append("]").toString());
					 }
					// Writes the converted check state straight into the row's bean, so the
					// selection survives when the list is rebuilt from the same beans.
					item.getModelObject().setSelect(getConvertedInput().booleanValue());
				}
			};
			// Added hidden, like every control in this method; hiding by default means a row shows
			// only what the visibility rules switch on.
			item.add(cmp.setVisible(false));

			// 拒否選択用のラジオボタン。
			ParFlowView.RdoSelChoice choice = new ParFlowView.RdoSelChoice(actBean.getAcbNumb().getValue(), actBean.getActNumb().getValue());

			// The choice pairs the header number with the action number, which tells apart the
			// radios of different rows within the shared group.
			cmp = new CmpRegistrationRadio<ParFlowView.RdoSelChoice>("rdoReject", Model.of(choice), cmpRdoGrp);
			item.add(cmp.setVisible(false));

			// 選択行
			cmp = new ExtLabel(ParFlowViewActionCreate.FloPanel.COMPONENT_REJECT_ID,
					FlowResource.getResourceString("reject"));
			item.add(cmp.setVisible(false));

			// 省略行
			cmp = new ExtLabel(ParFlowViewActionCreate.FloPanel.COMPONENT_OMIT_ID,
					FlowResource.getResourceString("omit"));
			item.add(cmp.setVisible(false));

			// 必須行
			cmp = new ExtLabel(ParFlowViewActionCreate.FloPanel.COMPONENT_REQUIRED_ID,
					FlowResource.getResourceString("required"));
			item.add(cmp.setVisible(false));

			// 参照書類ラベル
			String strViewName = "";
			// The name label shows the document name when a document code exists; otherwise it
			// shows `getDomMnmm`, the text shown on rows without a document.
			if (isDocExist(actBean)) {
				strViewName = actBean.getPropertyBean().getDocMnmm().getString();
			}
			else {
				strViewName = actBean.getPropertyBean().getDomMnmm().getString();
			}
			cmp = new ExtLabel(ParFlowViewActionCreate.FloPanel.COMPONENT_DOCNAME_ID, strViewName);
			item.add(cmp.setVisible(false));

			// 書類参照リンク
			cmp = new ExtAbstractAjaxSubmitLink(ParFlowViewActionCreate.FloPanel.COMPONENT_LINK_DOCNAME_ID) {
				/** Serial Version UID. */
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> argForm) {
					// Looks up the action by the row's current index in the bean's list instead of
					// using the `actBean` captured at build time, so the click acts on whatever
					// bean now sits at that position.
					FlowCreateAcbBean acbBean = (FlowCreateAcbBean) FloPanel.this.getModelObject();
					FlowCreateActBean selActBean = acbBean.getActBeanList().get(item.getIndex());
					onReferenceDocClick(selActBean, target);
				}
			};
			((ExtAbstractAjaxSubmitLink) cmp).add(new ExtLabel("lblLinkDocName", Model.of(actBean.getPropertyBean().getDocMnmm().getString())));
			item.add(cmp.setVisible(false));

			// 書類更新ラベル
			cmp = new ExtLabel(ParFlowViewActionCreate.FloPanel.COMPONENT_DOCEDIT_ID,
					UtilStringResource.createString("action.link.edit", this).getString() + actBean.getPropertyBean().getComEumm().getString());
			item.add(cmp.setVisible(false));

			// 書類編集リンク
			cmp = new ExtAbstractAjaxSubmitLink(ParFlowViewActionCreate.FloPanel.COMPONENT_LINK_DOCEDIT_ID) {
				/** Serial Version UID. */
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> argForm) {
					FlowCreateAcbBean acbBean = (FlowCreateAcbBean) FloPanel.this.getModelObject();
					FlowCreateActBean selActBean = acbBean.getActBeanList().get(item.getIndex());
					onUpdateDocClick(selActBean, target);
				}
			};
			((ExtAbstractAjaxSubmitLink) cmp).add(new ExtLabel("lblLinkDocEdit", Model.of(UtilStringResource.createString("action.link.edit", this).getString() + actBean.getPropertyBean().getComEumm().getString())));
			item.add(cmp.setVisible(false));

			// ユーザーグループ選択リンク
			if (DocumalWebSession.getInstance().isDisplayMobile()) {
				// モバイル版ユーザーグループ選択リンク
				cmp = new CmpAbstractAjaxUserGroupSelectMobileLink(
							COMPONENT_LINK_SEL_ID) {
					/** Serial Version UID. */
					private static final long serialVersionUID = 1L;
					@Override
					protected EnumSelectUserGroupSelectionMode getUserGroupSelectionMode() {
						// Restricts the selection dialog to one user.
						return EnumSelectUserGroupSelectionMode.SINGLE_USER;
					}
					@Override
					protected void closedModalWindowOk(AjaxRequestTarget target, SelectUserGroupInOut inOut) {
						List<SelectUserGroupInOut.Output> outputList = inOut.getOutput();
						FlowCreateAcbBean acbBean = (FlowCreateAcbBean) FloPanel.this.getModelObject();
						FlowCreateActBean selActBean = acbBean.getActBeanList().get(item.getIndex());
						// Applies the selection to the row, then rebuilds the list so the new
						// assignee shows. A helper error is reported inside `doSelectUserGroup`,
						// and the list is still rebuilt.
						doSelectUserGroup(selActBean, item.getIndex(), outputList);
						showListView(target);
					}
					@Override
					protected boolean isOtherCompanySelection() {
						// Keeps the selection within the user's own company.
						return false;
					}
				};
				item.add(cmp.setVisible(false));
			} else {
				// PC版ユーザーグループ選択リンク
				cmp = new CmpAbstractAjaxUserGroupSelectLink(
							COMPONENT_LINK_SEL_ID) {
					/** Serial Version UID. */
					private static final long serialVersionUID = 1L;
					@Override
					protected EnumSelectUserGroupSelectionMode getUserGroupSelectionMode() {
						return EnumSelectUserGroupSelectionMode.SINGLE_USER;
					}
					@Override
					protected void closedModalWindowOk(AjaxRequestTarget target, SelectUserGroupInOut inOut) {
						List<SelectUserGroupInOut.Output> outputList = inOut.getOutput();
						FlowCreateAcbBean acbBean = (FlowCreateAcbBean) FloPanel.this.getModelObject();
						FlowCreateActBean selActBean = acbBean.getActBeanList().get(item.getIndex());
						// Same sequence as the mobile branch: update the row through the helper,
						// then rebuild and repaint.
						doSelectUserGroup(selActBean, item.getIndex(), outputList);
						showListView(target);
					}
					@Override
					protected boolean isOtherCompanySelection() {
						return false;
					}
				};
				item.add(cmp.setVisible(false));
			}

			// アクション作成リンク
			cmp = new CmpAjaxCreateSubmit(ParFlowViewActionCreate.FloPanel.COMPONENT_LINK_CRE_ID) {
				/** Serial Version UID. */
				private static final long serialVersionUID = 1L;
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> argForm) {
					FlowCreateAcbBean acbBean = (FlowCreateAcbBean) FloPanel.this.getModelObject();
					FlowCreateActBean selActBean = acbBean.getActBeanList().get(item.getIndex());
					onCreateDocClick(selActBean, target);
				}
			};
			item.add(cmp.setVisible(false));
		}



		/**
		 * 画面表示項目を制御します。。
		 *
		 * @param item 申請アクションパネルリスト
		 */
		private void setVisibleActionListView(final ListItem<FlowCreateActBean> item) {
			// ヘッダー
			FlowCreateAcbBean acbBean = (FlowCreateAcbBean) getModelObject();
			// アクションアイテム
			FlowCreateActBean itemActBean = item.getModelObject();

			// チェックボックス
			if (mode.isOmit() && acbBean.getStatus() == DocConsts.ACB_STA_NONE && "0".equals(acbBean.getAcbRflg().getString()) && "0".equals(itemActBean.getActRflg().getString())) {
				// Reached only in omit mode, with header status `ACB_STA_NONE` and both the header
				// and row `Rflg` values equal to "0". A row with `ActRflg` "1", which gets the
				// required label below, never gets the checkbox.
				item.get(ParFlowViewActionCreate.FloPanel.COMPONENT_CHECKBOX_ID).setVisible(true);
			}


			// 拒否選択行
			if ("50".equals(itemActBean.getStaClas().getString()) ) {
				// Driven only by the row's `StaClas` string being "50", whatever the mode.
				item.get(ParFlowViewActionCreate.FloPanel.COMPONENT_REJECT_ID).setVisible(true);
			}


			// 拒否選択用のラジオボタン
			if (mode.isReject() && acbBean.getStatus() == DocConsts.ACB_STA_RUN && acbBean.getSvcAcbBean().getApproveType() == DocConsts.APP_NONE &&
					itemActBean.getStatus() == DocConsts.ACT_STA_FIN && "0".equals(acbBean.getAbbFlag().getString())) {
				// Requires reject mode, a running header with approve type `APP_NONE` and an
				// `AbbFlag` of "0", and a finished row; rows that have not finished never get the
				// radio.
				item.get("rdoReject").setVisible(true);
			}

			// アクション省略行
			if ("1".equals(itemActBean.getAbbFlag().getString())) {
				// Shows the omit label for abbreviated rows unless the omit checkbox is already
				// visible. In omit mode with the checkbox shown, the label stays hidden, so this
				// check depends on the checkbox step having run first.
				if ((!mode.isOmit()) || (mode.isOmit() && !item.get(ParFlowViewActionCreate.FloPanel.COMPONENT_CHECKBOX_ID).isVisible())) {
					item.get(ParFlowViewActionCreate.FloPanel.COMPONENT_OMIT_ID).setVisible(true);
				}
			}

			// 必須行
			if ("1".equals(itemActBean.getActRflg().getString())) {
				// Required label follows only the row's `ActRflg` being "1".
				item.get(ParFlowViewActionCreate.FloPanel.COMPONENT_REQUIRED_ID).setVisible(true);
			}

			// 書類表示
			if (isDocExist(itemActBean)) {
				// With a document, update-eligible rows show the name plus either a plain edit
				// label or an edit link. Other rows show the name label in flow-select mode, or
				// the reference link otherwise.
				if (isUpdateDoc(itemActBean)) {
					item.get(ParFlowViewActionCreate.FloPanel.COMPONENT_DOCNAME_ID).setVisible(true);
					// The plain edit label replaces the link in flow-select or no-link mode, or
					// when `isCanUpdateDoc` is false, including when that check failed with an
					// error.
					if ((mode.isFlowSelect()) || mode.isNoLink() || (! isCanUpdateDoc(itemActBean))) {
						item.get(ParFlowViewActionCreate.FloPanel.COMPONENT_DOCEDIT_ID).setVisible(true);
					}
					else {
						item.get(ParFlowViewActionCreate.FloPanel.COMPONENT_LINK_DOCEDIT_ID).setVisible(true);
					}
				}
				else {
					if (mode.isFlowSelect()) {
						item.get(ParFlowViewActionCreate.FloPanel.COMPONENT_DOCNAME_ID).setVisible(true);
					}
					else {
						item.get(ParFlowViewActionCreate.FloPanel.COMPONENT_LINK_DOCNAME_ID).setVisible(true);
					}
				}
			}
			else {
				// No document: the name label shows the `getDomMnmm` text chosen when the row was
				// built.
				item.get(ParFlowViewActionCreate.FloPanel.COMPONENT_DOCNAME_ID).setVisible(true);
			}


			// 選択リンク
			boolean isViewLink = false;
			// Select link needs links enabled, all-flow selection, and both `AbbFlag` values "0".
			// If connected, the header must be `ACB_STA_NONE`, or `RUN` with `Sflg` "0" and the
			// row `ACT_STA_NONE`; if not connected, only the row must be `ACT_STA_NONE`. Example:
			// a connected running header with a finished row gives false.
			if ((!mode.isNoLink()) && ((AbstractFlowAcbBean) acbBean).isFlowAllSel()) {
				if ("0".equals(acbBean.getAbbFlag().getString()) && "0".equals(itemActBean.getAbbFlag().getString())) {
					if (acbBean.isConnected()) {
						if (acbBean.getStatus() == DocConsts.ACB_STA_NONE) {
							isViewLink = true;
						}
						else if (acbBean.getStatus() == DocConsts.ACB_STA_RUN && "0".equals(acbBean.getAcbSflg().getString()) && itemActBean.getStatus() == DocConsts.ACT_STA_NONE) {
							isViewLink = true;
						}
					}
					else {
						if (itemActBean.getStatus() == DocConsts.ACT_STA_NONE) {
							isViewLink = true;
						}
					}
				}
			}
			// Visibility is set explicitly to true or false here, unlike the other controls, which
			// are only ever switched on.
			item.get(ParFlowViewActionCreate.FloPanel.COMPONENT_LINK_SEL_ID).setVisible(isViewLink);


			// 作成リンク
			if ((!mode.isNoLink()) && ((AbstractFlowAcbBean) acbBean).isFlowAllSel() && isCreateDoc(itemActBean)) {
				// Reached only when `isCreateDoc` holds, which calls the account controller once
				// for each row.
				if ("0".equals(acbBean.getAbbFlag().getString()) && "0".equals(itemActBean.getAbbFlag().getString())) {
					item.get(ParFlowViewActionCreate.FloPanel.COMPONENT_LINK_CRE_ID).setVisible(true);
				}
			}

		}



		/**
		 * 申請アクションベーンデータ設定処理です
		 *
		 * @param argActBean アクションベーン
		 */
		private void setActBeanData(IFlowViewActBean argActBean) {
			// Clears any earlier selection first, so outside omit mode every row starts unchecked
			// on each population.
			argActBean.setSelect(false);
			// 省略の場合、強制的にチェックにする
			if ((mode.isOmit()) && ("1".equals(argActBean.getAbbFlag().getString()))) {
				// In omit mode, abbreviated rows come up checked regardless of what was chosen
				// before.
				argActBean.setSelect(true);
			}
		}

		/**
		 * 選択ユーザーに差し替えます。（チェック処理）
		 *
		 * @param argActBean 選択対象のアクション
		 * @param argActIndex 選択対象アイテムインデックス
		 * @param outputList 選択ユーザー一覧
		 */
		private void doSelectUserGroup(FlowCreateActBean argActBean, int argActIndex, List<SelectUserGroupInOut.Output> outputList) {

			// Changes go through the header bean as well as the row, passed with its index to the
			// helper.
			FlowCreateAcbBean acbBean = (FlowCreateAcbBean) getModelObject();

			FlowDetailCreateControllerHelper helper = new FlowDetailCreateControllerHelper();
			List<String> codeList = new ArrayList<String>();
			List<String> nameList = new ArrayList<String>();
			// Splits the dialog output into two parallel lists in output order, so position i in
			// the code list matches position i in the name list; an empty output gives two empty
			// lists.
			for(int i = 0; i < outputList.size(); i++){
				codeList.add(outputList.get(i).getCode());
				nameList.add(outputList.get(i).getName());
			}
			try {
				helper.doSelectedUserGroup(acbBean, argActBean, argActIndex, codeList, nameList);
			}
			catch (DocumalException e) {
				// Errors are reported against the outer panel and not rethrown, so the caller goes
				// on to rebuild the list.
				DocumalErrorHandler.error(e, ParFlowViewActionCreate.this);
			}

		}


		/**
		 * 書類が存在するかチェックします
		 *
		 * @param bean アクションベーン
		 *
		 * @return true（書類あり）、false(書類なし)
		 */
		private boolean isDocExist(FlowCreateActBean bean) {
			// A document exists only if the code value is non-null and its string is non-null and
			// non-empty; "" counts as no document.
			ValueString valDocCode = bean.getPropertyBean().getDocCode();
			if (valDocCode == null ||
					valDocCode.getString() == null ||
					valDocCode.getString().length() <= 0) {
				return false;
			}
			return true;
		}

		/**
		 * 書類作成が可能かチェックします
		 *
		 * @param bean アクションベーン
		 *
		 * @return true（作成可能）、false(作成不可能)
		 */
		private boolean isCreateDoc(FlowCreateActBean bean) {
			// A controller is created for each call and released in `finally`, whether or not the
			// check throws.
			FlowFacilityController controller = new FlowFacilityController();
			boolean isCreateUser = false;
			try {
				isCreateUser = controller.isRunAccount(bean.getActPucd().getString());
			}
			catch (DocumalException e) {
				// After an error the flag stays false, so the method returns false and the create
				// link stays hidden.
				DocumalErrorHandler.error(e, ParFlowViewActionCreate.this);
			}
			finally {
				if (controller != null) {
					controller.destroy();
				}
			}
			// 稼働状態、且つ、書類作成者の場合、且つ、書類が存在しない場合
			if ((DocConsts.ACT_STA_RUN == bean.getStatus()) && (isCreateUser) && (! isDocExist(bean))) {
				return true;
			}
			return false;
		}


		/**
		 * 書類更新が可能かチェックします
		 *
		 * @param bean アクションベーン
		 *
		 * @return true（更新可能）、false（更新不可能）
		 */
		private boolean isUpdateDoc(FlowCreateActBean bean) {
			// Asks the document controller, using the document code and `getComEdin`, whether the
			// document counts for update; the result decides between the update branch and the
			// reference branch when displaying the row.
			DocumentFacilityController controller = new DocumentFacilityController();
			boolean isUpdate = false;
			try {
				isUpdate = controller.isUpdateDocument(bean.getPropertyBean().getDocCode().getString(), bean.getPropertyBean().getComEdin().getString());
			}
			catch (DocumalException e) {
				DocumalErrorHandler.error(e, ParFlowViewActionCreate.this);
				// Returns false after reporting the error; the `finally` block still releases the
				// controller before the return completes.
				return isUpdate;
			}
			finally {
				if (controller != null) {
					controller.destroy();
				}
			}
			return isUpdate;
		}

		/**
		 * 書類更新が可能かチェックします
		 *
		 * @param bean アクションベーン
		 *
		 * @return true（更新可能）、false（更新不可能）
		 */
		private boolean isCanUpdateDoc(FlowCreateActBean bean) {
			DocumentFacilityController controller = new DocumentFacilityController();
			boolean isUpdate = false;
			try {
				// Uses the same arguments as `isUpdateDoc` but calls `isCanUpdateDocument`; a
				// false result swaps the edit link for the plain edit label.
				isUpdate = controller.isCanUpdateDocument(bean.getPropertyBean().getDocCode().getString(), bean.getPropertyBean().getComEdin().getString());
			}
			catch (DocumalException e) {
				DocumalErrorHandler.error(e, ParFlowViewActionCreate.this);
				// An error yields false, which shows the plain edit label instead of the link.
				return isUpdate;
			}
			finally {
				if (controller != null) {
					controller.destroy();
				}
			}
			return isUpdate;
		}

	}

	/**
	 * このパーツの詳細画面で、書類参照リンクが押された活動を制御します。
	 *
	 * @param actBean 選択された業務項目アクション
	 */
	protected void onReferenceDocClick(IFlowViewActBean actBean, AjaxRequestTarget target) {
	}

	/**
	 * このパーツの詳細画面で、書類更新リンクが押された活動を制御します。
	 *
	 * @param actBean 選択された業務項目アクション
	 */
	protected void onUpdateDocClick(IFlowViewActBean actBean, AjaxRequestTarget target) {
	}

	/**
	 * このパーツの詳細画面で、書類作成リンクが押された活動を制御します。
	 *
	 * @param actBean 選択された業務項目アクション
	 */
	protected void onCreateDocClick(IFlowViewActBean actBean, AjaxRequestTarget target) {
	}

	/**
	 * アクション追加時の処理です。
	 *
	 * @param acbBean 選択された業務項目
	 */
	protected void onAddAction(IFlowViewAcbBean acbBean) {
	}

}
