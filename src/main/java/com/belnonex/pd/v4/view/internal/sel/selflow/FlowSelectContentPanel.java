/*
 * Shows a flow's ACB entries and their ACT children for selection and reports the user's choice
 * back through the shared FlowSelectInOut model. initPanel reads the selection mode from the model
 * input and then builds FlowSelectForm, whose constructor first maps that mode to a flow-view mode
 * and then builds the flow view, the reject-kind combo and paired top and bottom cancel and
 * execute buttons. Cancel writes return code 1; execute collects the selected ACBs and ACTs into
 * an Output, writes return code 0 and passes the model to selected. On mobile clients renderHead
 * also sizes the enclosing iframe to the page.
 */
package com.belnonex.pd.v4.view.internal.sel.selflow;

import com.belnonex.pd.utl.UtlWebClientInfo;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewActBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewBean;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxConfirmSubmitFunction;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxSubmitFunction;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowSelectExecuteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpIAjaxSubmitListener;
import com.belnonex.pd.v4.view.basic.parts.flow.EnumParFlowViewMode;
import com.belnonex.pd.v4.view.basic.parts.flow.ParFlowView;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.IHeaderContributor;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** フローパネル. */
public final class FlowSelectContentPanel extends AbstractInternalSelectableContentPanel<FlowSelectInOut> implements IHeaderContributor {

	/** シリアルバージョンUID. */
	private static final long serialVersionUID = 1L;

	/** ログ. */
	private static final Logger LOGGER = LoggerFactory.getLogger(FlowSelectContentPanel.class);

	/** フォームID. */
	private static final String FORM_ID = "flowSelectForm";

	/** 選択モード. */
	private EnumFlowSelectSelectionMode mode;

	/** フロー表示モード. */
	private EnumParFlowViewMode parFlowViewMode;

	/**
	 * コンストラクタ.
	 * @param id Wicket-ID
	 * @param inOut フロー選択入出力情報
	 * @param selectedListener 選択リスナ
	 */
	public FlowSelectContentPanel(String id, IModel<FlowSelectInOut> inOut, IInternalSelectedListener<FlowSelectInOut> selectedListener) {
		// After the base constructor the model's selection is cleared, so a reused FlowSelectInOut
		// starts with return code 1 and an empty Output, the same state a cancel leaves.
		super(id, inOut, selectedListener);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		// 選択情報を初期化
		inOut.getObject().clearSelect();
	}


	/* (非 javadoc) @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel#initPanel() */
	@Override
	public void initPanel() {
		// mode must be assigned before the form is built, because the FlowSelectForm constructor
		// reads it in initExecuteMode and init; swapping these two lines would leave mode null
		// there.
		this.mode = getModelObject().getInput().getSelectionMode();
		add(new FlowSelectForm(FORM_ID, getModel()));
	}


	/* (非 javadoc) @see org.apache.wicket.markup.html.IHeaderContributor#renderHead(org.apache.wicket.markup.html.IHeaderResponse) */
	public void renderHead(IHeaderResponse response) {

		// iframeのサイズを自動設定する
		String userAgent = ((WebClientInfo) getRequestCycle().getClientInfo()).getUserAgent();
		LOGGER.debug("UserAgent: " + userAgent);
		// Only the isMobileDevice and useAndroidChrome answers of this helper decide whether and
		// which script is emitted.
		UtlWebClientInfo uwb = new UtlWebClientInfo(userAgent);

		// モバイル端末のみiframeはダイアログ内でサイズを自動調整する
		if (uwb.isMobileDevice()) {
			// The script sets the height of the first iframe in the parent document to this page's
			// scroll height.
			StringBuilder sb = new StringBuilder();
			sb.append("function setiFrameSize() {");
			sb.append("\tvar iframe = window.parent.document.getElementsByTagName('iframe')[0];");
			// Android Chrome is measured with document.body.scrollHeight, other mobile browsers
			// with document.documentElement.scrollHeight.
			if (uwb.useAndroidChrome()) {
				sb.append("\tiframe.style.height = document.body.scrollHeight + 'px';");
			} else {
				sb.append("\tiframe.style.height = document.documentElement.scrollHeight + 'px';");
			}
			sb.append("}");
			sb.append("setiFrameSize();");
			// Runs on DOM ready so the height is read after the markup exists; desktop clients get
			// no script at all.
			response.renderOnDomReadyJavascript(sb.toString());
		}
	}

	/** フローフォーム. */
	private final class FlowSelectForm extends CmpForm<FlowSelectInOut> {

		/** シリアルバージョンUID. */
		private static final long serialVersionUID = 1L;

		/** ボタンID. */
		private static final String ID_BUTTON_CANCEL = "cancelButton";
		/**
		 * The plain and "Up" IDs are top and bottom copies of the same buttons with identical
		 * handlers.
		 */
		private static final String ID_BUTTON_EXECUTE = "executeButton";
		private static final String ID_BUTTON_CANCEL_UP = "cancelButtonUp";
		private static final String ID_BUTTON_EXECUTE_UP = "executeButtonUp";

		/** コンボボックスID. */
		private static final String ID_COMBO_REJECT = "cmbRegKind";

		/** 差戻種類モデル. */
		private IModel<IValue> regKindModel;

		/**
		 * コンストラクタ.
		 * @param id Wicket-ID
		 * @param argInout フロー選択入出力情報
		 */
		public FlowSelectForm(String id, IModel<FlowSelectInOut> argInout) {
			// initExecuteMode must run before init, because init passes parFlowViewMode to
			// ParFlowView; both depend on mode already set by initPanel.
			super(id, argInout);

			// サブミットモード設定
			initExecuteMode();

			// 初期化実行
			init();
			// The markup id lets onSelect re-render this whole form with its error message through
			// target.addComponent(this).
			setOutputMarkupId(true);
		}

		// 初期化実行
		private void init() {
			// Final so the anonymous button handlers can capture it; every handler writes into
			// this same model object.
			final FlowSelectInOut inOut = getModelObject();

			// 差戻区分を設定
			Component cmpLbl = new ExtLabel("lblRegKind", UtilStringResource.createString("regkind", FlowSelectContentPanel.this).getString());
			add(cmpLbl.setVisible(false));
			IValue regKind = ValLocalValueCreator.createValueString("LOCAL_REJECT_KIND_STRING");
			// The combo starts at the string "41" with a not-null value type; label and combo stay
			// hidden unless the mode rejects, yet the value is still copied into Output in every
			// mode.
			regKind.setString("41");
			regKind.getType().setTypeNotNull(true);
			regKindModel = new Model<IValue>(regKind);
			Component cmpCmb = new CmpFeedbackDropDownChoice(ID_COMBO_REJECT, regKindModel);
			add(cmpCmb.setVisible(false));
			// Only REJECT sets isReject, so only that mode shows the reject-kind controls.
			if (mode.isReject()) {
				cmpLbl.setVisible(true);
				cmpCmb.setVisible(true);
			}

			// 対象データを設定
			Component parFlow = new ParFlowView(
						"flowSelectPanel",
						new Model<IFlowViewBean>(inOut.getInput().getFlowBean()),
						parFlowViewMode)
					.setOutputMarkupId(true);
			// onSelect later reads isSelect from this same flow bean's ACB and ACT lists.
			add(parFlow);

			// キャンセルボタン
			add(
					new CmpAjaxCancelLinkButton(ID_BUTTON_CANCEL) {

						/**
						 * シリアルバージョンUID.
						 */
						private static final long serialVersionUID = 1L;

						@Override
						public void onClick(AjaxRequestTarget target) {
							// 「キャンセル」は選択コード＝「１」
							inOut.setReturnCode(1);
							// Return code 1 marks a cancel; Output is left as it was, empty after
							// clearSelect unless an earlier failed execute stored lists.
							selected(inOut, target);
						}

					});
			add(
					new CmpAjaxCancelLinkButton(ID_BUTTON_CANCEL_UP) {

						/**
						 * シリアルバージョンUID.
						 */
						private static final long serialVersionUID = 1L;

						@Override
						public void onClick(AjaxRequestTarget target) {
							// 「キャンセル」は選択コード＝「１」
							inOut.setReturnCode(1);
							selected(inOut, target);
						}

					});

			// 選択ボタン
			if (!mode.isDeleteFlm() && !mode.isDeleteFlo()) {
				// REJECT and OMIT submit directly; both delete modes go through a confirmation
				// with message key APP010-Q before onSubmit runs.
				Component executeButton = new CmpAjaxFlowSelectExecuteSubmitButton(ID_BUTTON_EXECUTE, this) {

					/**
					 * シリアルバージョンUID.
					 */
					private static final long serialVersionUID = 1L;

					@Override
					protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
						onSelect(inOut, target);
					}

				};
				((CmpAjaxFlowSelectExecuteSubmitButton) executeButton).setMode(mode);
				// The button receives the selection mode through setMode.
				add(executeButton);
				Component executeButtonUp = new CmpAjaxFlowSelectExecuteSubmitButton(ID_BUTTON_EXECUTE_UP, this) {

					/**
					 * シリアルバージョンUID.
					 */
					private static final long serialVersionUID = 1L;

					@Override
					protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
						onSelect(inOut, target);
					}

				};
				((CmpAjaxFlowSelectExecuteSubmitButton) executeButtonUp).setMode(mode);
				add(executeButtonUp);
			} else {
				Component executeButton = new CmpAbstractAjaxConfirmSubmitFunction(ID_BUTTON_EXECUTE, this, "APP010-Q") {

					/**
					 * シリアルバージョンUID.
					 */
					private static final long serialVersionUID = 1L;

					@Override
					protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
						onSelect(inOut, target);
					}

					@Override
					protected CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
							CmpIAjaxSubmitListener listener) {
						// The submit button the confirm wrapper creates also receives the mode,
						// matching the direct buttons of the other branch.
						CmpAjaxFlowSelectExecuteSubmitButton cmp = new CmpAjaxFlowSelectExecuteSubmitButton(id, form, listener);
						cmp.setMode(mode);
						return cmp;
					}

				};
				add(executeButton);
				Component executeButtonUp = new CmpAbstractAjaxConfirmSubmitFunction(ID_BUTTON_EXECUTE_UP, this, "APP010-Q") {

					/**
					 * シリアルバージョンUID.
					 */
					private static final long serialVersionUID = 1L;

					@Override
					protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
						onSelect(inOut, target);
					}

					@Override
					protected CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String id, Form<?> form,
							CmpIAjaxSubmitListener listener) {
						CmpAjaxFlowSelectExecuteSubmitButton cmp = new CmpAjaxFlowSelectExecuteSubmitButton(id, form, listener);
						cmp.setMode(mode);
						return cmp;
					}

				};
				add(executeButtonUp);
			}

		}

		/**
		 * Walks every ACB and each of its ACTs in list order. Example: ACB 0 unselected with its
		 * ACT 1 selected, ACB 2 selected gives selAcbList [ACB 2], selAcbListIndex [2], selActList
		 * [ACT 1 of ACB 0], selActListIndex [0].
		 */
		private void onSelect(FlowSelectInOut inOut, AjaxRequestTarget target) {

			// 選択ACB/ACTを取得
			List<IFlowViewAcbBean> acbList = inOut.getInput().getFlowBean().getViewAcbList();
			List<IFlowViewAcbBean> selAcbList = new ArrayList<IFlowViewAcbBean>();
			List<IFlowViewActBean> selActList = new ArrayList<IFlowViewActBean>();
			List<Integer> selAcbListIndex = new ArrayList<Integer>();
			List<Integer> selActListIndex = new ArrayList<Integer>();
			for (int acbIdx = 0; acbIdx < acbList.size(); acbIdx++) {
				// 親の選択情報を取得
				final IFlowViewAcbBean acbBean = acbList.get(acbIdx);
				// An ACB's children are scanned whether or not the ACB itself is selected.
				if (acbBean.isSelect()) {
					selAcbList.add(acbBean);
					selAcbListIndex.add(acbIdx);
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("■フロー選択 選択ACB ：("
								+ selAcbList.size()
								+ ")" + acbBean.getAcbNamm() + "["
								+ acbIdx + "]");
					}
				}
				// 子の選択情報を取得
				for (int actIdx = 0; actIdx < acbBean.getViewActList().size(); actIdx++) {
					final IFlowViewActBean actBean = acbBean.getViewActList().get(actIdx);
					if (actBean.isSelect()) {
						selActList.add(actBean);
						// Stores the parent ACB's position acbIdx, not actIdx, so each entry pairs
						// by position with selActList.
						selActListIndex.add(acbIdx);
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug("■フロー選択 選択ACT ：("
									+ selActList.size()
									+ ")" + acbBean.getAcbNamm() + "["
									+ acbIdx
									+ "/" + actIdx + "]");
						}
					}
				}
			}

			// 入出力に出力データを設定
			final FlowSelectInOut.Output output =
				new FlowSelectInOut.Output(selAcbList, selActList, regKindModel.getObject().getString(), selAcbListIndex, selActListIndex);
			// Output is stored before the empty check, so even a refused submit leaves the
			// collected lists and reject kind in the model.
			inOut.setOutput(output);

			// ACB、ACTが選択されていなかったらエラー
			if (!mode.isOmit() && selAcbList.size() == 0 && selActList.size() == 0) {
				// OMIT accepts an empty selection; any other mode with nothing selected shows
				// VAL660-E, re-renders the form and returns without notifying, leaving the return
				// code unchanged.
				error(new Message("VAL660-E"));
				target.addComponent(this);
				return;
			}

			// 「選択」は選択コード＝「０」
			inOut.setReturnCode(0);
			// Return code 0 marks a confirmed choice; selected hands the model to the listener.
			selected(inOut, target);
		}

		/**
		 * Each selection-mode constant sets exactly one flag, so these checks map DELETE_FLM,
		 * DELETE_FLO and REJECT one to one, and the final else covers OMIT.
		 */
		private void initExecuteMode() {
			if (mode.isDeleteFlm()) {
				parFlowViewMode = EnumParFlowViewMode.DELETE_FLM;
			} else if (mode.isDeleteFlo()) {
				parFlowViewMode = EnumParFlowViewMode.DELETE_FLO;
			} else if (mode.isReject()) {
				parFlowViewMode = EnumParFlowViewMode.REJECT;
			} else {
				parFlowViewMode = EnumParFlowViewMode.OMIT;
			}
		}

	}

	/* (非 javadoc) @see com.belnonex.pd.v4.view.basic.AbstractContentPanel#getFunctionCode() */
	@Override
	public String getFunctionCode() {
		return "RSELF080";
	}

	/* (非 javadoc) @see com.belnonex.pd.v4.view.basic.AbstractContentPanel#constructPanel() */
	@Override
	protected void constructPanel() {
		// モードごとにタイトルが変化するようにする
		setPanelNameKey(getModelObject().getInput().getSelectionMode().name());
	}

}
