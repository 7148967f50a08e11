/*
 * Builds the mobile flow-selection panel, where the user picks a reject destination and then
 * confirms or cancels; the result goes back into the shared FlowSelectInOut model. The constructor
 * clears earlier selections. initPanel caches the selection mode and then builds FlowSelectForm,
 * whose init reads that mode to decide what to show and which execute button to use. Changing the
 * destination drop-down marks one ACB bean, or the ACT from its getActBeanByNum(0), as selected
 * inside the flow bean. Execute gathers every selected ACB and ACT into an Output with return code
 * 0, cancel sets return code 1, and both hand the model to the selected listener.
 */
package com.belnonex.pd.v4.view.internal.sel.selflow;

import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewActBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowAcbBean;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpSimpleFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxConfirmSubmitFunction;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxSubmitFunction;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowSelectExecuteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpIAjaxSubmitListener;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FlowSelectMobileContentPanel extends AbstractInternalSelectableContentPanel<FlowSelectInOut>
{

	private static final long				serialVersionUID	= 1L;

	private static final Logger				LOGGER				= LoggerFactory.getLogger(FlowSelectMobileContentPanel.class);

	//---------------------------------------------------------------------------------------------------------------------------

	/** 選択モード */
	private EnumFlowSelectSelectionMode		mode;

	private static final String				FORM_ID				= "flowSelectForm";

	//---------------------------------------------------------------------------------------------------------------------------

	/**
	 * コンストラクタ
	 *
	 * @param id ID
	 * @param inOut 入出力
	 * @param selectedListener 選択リスナー
	 */
	public FlowSelectMobileContentPanel(String id, IModel<FlowSelectInOut> inOut, IInternalSelectedListener<FlowSelectInOut> selectedListener)
	{
		super(id, inOut, selectedListener);
		
		if (LOGGER.isTraceEnabled())
		{
			LOGGER.trace("Construct.");
		}
		
		// Resets the selection state held in the shared model once per panel, before initPanel
		// builds the form; onSelect later reports whatever is selected in that model.
		inOut.getObject().clearSelect();
	}
	
	
	//---------------------------------------------------------------------------------------------------------------------------

	@Override
	public void initPanel()
	{
		// Must run before the form is created, because FlowSelectForm.init reads mode for the
		// reject fields and the execute button and would throw a NullPointerException while it is
		// still null.
		this.mode = getModelObject().getInput().getSelectionMode();

		add(new FlowSelectForm(FORM_ID, getModel()));
	}

	//---------------------------------------------------------------------------------------------------------------------------

	/**
	 * フロー選択フォーム
	 *
	 */
	private final class FlowSelectForm extends CmpForm<FlowSelectInOut>
	{
		private static final long				serialVersionUID	= 1L;

		private static final String				ID_BUTTON_CANCEL	= "cancelButton";
		private static final String				ID_BUTTON_EXECUTE	= "executeButton";
		private static final String				ID_COMBO_REJECT		= "cmbRegKind";

		/** 差戻種類選択モデル */
		private IModel<IValue>					regKindModel;
		/**
		 * getDisplayString cuts names longer than this to the first 20 characters plus "...", so a
		 * 25-character name is shown as 23 characters.
		 */
		private static final int				DISPLAY_MAX_LENGTH	= 20;

		/**
		 * @param id ID
		 * @param argInout 入出力
		 */
		public FlowSelectForm(final String id, final IModel<FlowSelectInOut> argInout)
		{
			super(id, argInout);

			init();

			// Keeps a markup id so that onSelect can re-render the whole form through the Ajax
			// target after a validation error.
			this.setOutputMarkupId(true);
		}

		private void init()
		{

			FlowSelectInOut inOut = this.getModelObject();

			//---------------------------------------------------------------------------------------------------------------------------
			//(差戻のみ)差戻種類

			// 差戻種類ﾗﾍﾞﾙ
			Component cmpLbl = new ExtLabel("lblRegKind", UtilStringResource.createString("regkind", FlowSelectMobileContentPanel.this).getString());
			// The label and drop-down are added hidden and are made visible below only in reject
			// mode, so other modes never display them.
			add(cmpLbl.setVisible(false));

			// 差戻種類コンボボックス
			IValue regKind = ValLocalValueCreator.createValueString("LOCAL_REJECT_KIND_STRING");
			// This is the starting value of the reject kind, and it is marked not-null. onSelect
			// copies regKindModel's string into the Output in every mode, so while the drop-down
			// stays hidden this initial value is what gets returned.
			regKind.setString("41");
			regKind.getType().setTypeNotNull(true);
			regKindModel = new Model<IValue>(regKind);
			Component cmpCmb = new CmpFeedbackDropDownChoice(ID_COMBO_REJECT, regKindModel);

			add(cmpCmb.setVisible(false));
			
			//モードに応じて表示を切替
			if (mode.isReject())
			{
				cmpLbl.setVisible(true);
				cmpCmb.setVisible(true);
			}

			//---------------------------------------------------------------------------------------------------------------------------
			
			//差戻先リスト
			
			//差戻先ACB選択ﾗﾍﾞﾙ
			Component cmpRegDestLbl = new ExtLabel("lblRegDest", UtilStringResource.createString("regdest", FlowSelectMobileContentPanel.this).getString());
			add(cmpRegDestLbl);
			
			//差戻ACBコンポネント作成
			IChoiceRenderer<IFlowViewAcbBean> rejectDestListChoiceRenderer = getRejectDestChoiceRenderer();
			// The choice list is built once, when the form is constructed; later changes to the
			// flow bean do not refresh the drop-down.
			List<IFlowViewAcbBean> rejectDestList = getRejectDestList(inOut.getInput().getFlowBean());

			IModel<IValue> regDestModel = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_REJECT_DEST_STRING"));
			
			// Choice ids come from the renderer's getIdValue, which gives each ACB number as a
			// string, and onSelectionChanged parses them back into an int.
			Component cmpRegDestCmb = new CmpSimpleFeedbackDropDownChoice<IFlowViewAcbBean>("cmbRegDest", regDestModel, rejectDestList, rejectDestListChoiceRenderer, false) {

				private static final long serialVersionUID = 1L;

				/**
				 * 選択変更時
				 */

				@Override
				protected void onSelectionChanged(final AjaxRequestTarget target, final CmpAbstractChoice.Choice newSelection) {
					//選択された差戻先ACB、またはその先頭ACTを選択状態にする
					if (newSelection != null)
					{
						// If the value can't be parsed, it stays 0 after the error is logged, so
						// the lookup below runs with ACB number 0.
						int selectAcbNumb = 0;
						try
						{
							selectAcbNumb = Integer.parseInt(newSelection.getValue());
						}
						catch(NumberFormatException e)
						{
							LOGGER.error("NumberFormatException\uff1a\u9078\u629e\u3055\u308c\u305f\u5024\u304c\u4e0d\u6b63\u3067\u3059.");
						}
						
						LOGGER.debug(new StringBuilder("RejectDestAcbNumb: ")
						.append(selectAcbNumb)
						.toString());
	
						IFlowViewAcbBean acbBean = null;
						// A number with no matching ACB leaves acbBean null, and then no selection
						// flags are changed at all.
						acbBean = inOut.getInput().getFlowBean().getAcbBeanByNum(selectAcbNumb);
						
						//次ACT
						IFlowViewActBean actBean = null;
						
						if (acbBean != null)
						{
							//ACBは一つのみしか選択されないように
							List<IFlowViewAcbBean> acbList = inOut.getInput().getFlowBean().getViewAcbList();
							// Deselect every box and its actions first so at most one box is selected at a time.
							for(int i = 0; i < acbList.size(); i++)
							{
								IFlowViewAcbBean acb = acbList.get(i);
								acb.setSelect(false);
								for(IFlowViewActBean act : acb.getViewActList())
								{
									act.setSelect(false);
								}
							}

							// If the chosen box has a first action, that action is selected
							// instead of the box. The actions of every box are cleared beforehand.
							actBean = acbBean.getActBeanByNum(0);

							// An ACB without an ACT 0 is selected itself, so onSelect reports it
							// in the ACB list rather than the ACT list.
							if (actBean == null)
							{
								acbBean.setSelect(true);
							}
							else
							{
								//他のACTが選択されないように
								for(int j = 0; j < acbBean.getViewActList().size(); j++)
								{
									IFlowViewActBean act = acbBean.getViewActList().get(j);
									act.setSelect(false);
						
								}

								actBean.setSelect(true);
					
							}
						}
					}
				}

			}.setWantOnSelectionChanged();

			add(cmpRegDestCmb);
			
			//---------------------------------------------------------------------------------------------------------------------------

			/** キャンセルボタン */
			add(new CmpAjaxCancelLinkButton(ID_BUTTON_CANCEL)
			{
				private static final long serialVersionUID = 1L;

				@Override
				public void onClick(final AjaxRequestTarget target)
				{
					// Return code 1 tells the caller the dialog was cancelled; no Output is set on
					// this path, so the caller must check the code before reading one.
					inOut.setReturnCode(1);	//キャンセルの場合						
					// selected hands control to the listener; the modal window pages in this
					// package close the window when it is called.
					selected(inOut, target);
				}
			});

			/** 確定ボタン */
			Component executeButton = null;
			// Both delete modes wrap the execute button in CmpAbstractAjaxConfirmSubmitFunction
			// with message key "APP010-Q". Its inner submit button is built in
			// createAjaxSubmitFunction and gets the mode just like the button used for the other
			// modes.
			if (mode.isDeleteFlm() || mode.isDeleteFlo())
			{
				// 削除モードの場合は確認メッセージを表示
				executeButton = new CmpAbstractAjaxConfirmSubmitFunction(ID_BUTTON_EXECUTE, this, "APP010-Q")
				{
					private static final long serialVersionUID = 1L;

					@Override
					protected void onSubmit(final AjaxRequestTarget target, final Form<?> form)
					{
						onSelect(inOut, target);
					}

					@Override
					protected CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(final String id, final Form<?> form, final CmpIAjaxSubmitListener listener)
					{
						CmpAjaxFlowSelectExecuteSubmitButton cmp = new CmpAjaxFlowSelectExecuteSubmitButton(id, form, listener);
						cmp.setMode(mode);
						return cmp;
					}
				};
			}
			else
			{
				// 削除モード以外
				executeButton = new CmpAjaxFlowSelectExecuteSubmitButton(ID_BUTTON_EXECUTE, this)
				{
					private static final long serialVersionUID = 1L;

					@Override
					protected void onSubmit(final AjaxRequestTarget target, final Form<?> form)
					{
						onSelect(inOut, target);
					}
				};
				((CmpAjaxFlowSelectExecuteSubmitButton)executeButton).setMode(mode);
			}
			add(executeButton);
		}

		
		private IChoiceRenderer<IFlowViewAcbBean> getRejectDestChoiceRenderer()
		{
			IChoiceRenderer<IFlowViewAcbBean> choiceRenderer = new IChoiceRenderer<IFlowViewAcbBean>()
			{
				private static final long serialVersionUID = 1L;

				// Joins the order and the shortened name with a colon; for example, order "3" and
				// name "ABCDEFGHIJKLMNOPQRSTUVWXY" give "3:ABCDEFGHIJKLMNOPQRST...".
				public Object getDisplayValue(final IFlowViewAcbBean choice)
				{
					return new StringBuilder(String.valueOf(choice.getAcbOrdr().getString()))
							.append(":")
							.append(getDisplayString(choice.getAcbNamm().getString()))
							.toString();
				}

				// Uses the ACB number rather than the list index, so onSelectionChanged can look
				// the bean up with getAcbBeanByNum.
				public String getIdValue(final IFlowViewAcbBean choice, final int index)
				{
					return choice.getAcbNumb().getString();
				}
			};
			return choiceRenderer;
		}

		/**
		 * Returns null, and names of at most 20 characters, unchanged.
		 */
		public String getDisplayString(String acbNamm)
		{
			if(acbNamm != null && acbNamm.length() > DISPLAY_MAX_LENGTH)
			{
				return new StringBuilder(acbNamm.substring(0, DISPLAY_MAX_LENGTH))
						.append("...")
						.toString();
			}		
			return acbNamm;
		}
		
		private List<IFlowViewAcbBean> getRejectDestList(final IFlowViewBean flowBean)
		{
			List<IFlowViewAcbBean> rejectDestList = new ArrayList<IFlowViewAcbBean>();
			for(IFlowViewAcbBean acbBean : flowBean.getViewAcbList())
			{
				// Every ACB must be an AbstractFlowAcbBean, or the cast throws ClassCastException.
				// The isExecuteActBoxIsDist test gives the same result for every ACB of the flow,
				// so when it is true the list is empty.
				if(((AbstractFlowAcbBean)acbBean).isRejection() && !flowBean.isExecuteActBoxIsDist())
				{
					rejectDestList.add(acbBean);
				}
			}
			return rejectDestList;
		}
		
		
		/**
		 * 選択処理
		 *
		 * @param inOut 入出力
		 * @param target Ajaxリクエスト先
		 */
		private void onSelect(final FlowSelectInOut inOut, final AjaxRequestTarget target)
		{
			/** 選択されたもの */
			List<IFlowViewAcbBean> acbList = inOut.getInput().getFlowBean().getViewAcbList();
			// The four lists run in parallel: each selected ACB is stored with its position in
			// acbList, and each selected ACT with the position of the ACB that owns it.
			List<IFlowViewAcbBean> selAcbList = new ArrayList<IFlowViewAcbBean>();
			List<IFlowViewActBean> selActList = new ArrayList<IFlowViewActBean>();
			List<Integer> selAcbListIndex = new ArrayList<Integer>();
			List<Integer> selActListIndex = new ArrayList<Integer>();

			for (int acbIdx = 0; acbIdx < acbList.size(); acbIdx++)
			{
				IFlowViewAcbBean acbBean = acbList.get(acbIdx);
				if (acbBean.isSelect())
				{
					selAcbList.add(acbBean);
					selAcbListIndex.add(acbIdx);

					if (LOGGER.isDebugEnabled())
					{
						LOGGER.debug(new StringBuilder("\u25a0\u30d5\u30ed\u30fc\u9078\u629e \u9078\u629eACB \uff1a(")
								.append(selAcbList.size())
								.append(")")
								.append(acbBean.getAcbNamm())
								.append("[")
								.append(acbIdx)
								.append("]")
								.toString());
					}
				}

				// ACTs are checked whether or not their ACB is selected, so an ACT can be reported
				// on its own.
				for (int actIdx = 0; actIdx < acbBean.getViewActList().size(); actIdx++)
				{
					IFlowViewActBean actBean = acbBean.getViewActList().get(actIdx);
					if (actBean.isSelect())
					{
						selActList.add(actBean);
						selActListIndex.add(acbIdx);

						if (LOGGER.isDebugEnabled())
						{
							LOGGER.debug(new StringBuilder("\u25a0\u30d5\u30ed\u30fc\u9078\u629e \u9078\u629eACT \uff1a(")
									.append(selActList.size())
									.append(")")
									.append(acbBean.getAcbNamm())
									.append("[")
									.append(acbIdx)
									.append("/")
									.append(actIdx)
									.append("]")
									.toString());
						}
					}
				}
			}
			// The output is stored before the check below, so it is set even when the
			// empty-selection error is shown.
			FlowSelectInOut.Output output
				= new FlowSelectInOut.Output(selAcbList,
											 selActList,
											 regKindModel.getObject().getString(),
											 selAcbListIndex,
											 selActListIndex);

			inOut.setOutput(output);
			
			// 選択状態のチェック
			if (mode.isOmit() || selAcbList.size() > 0 || selActList.size() > 0)
			{
				// Return code 0 marks a confirmed choice, as opposed to 1 from the cancel button.
				inOut.setReturnCode(0);
				selected(inOut, target);
			}
			else
			{
				// 未選択エラー
				error(new Message("VAL660-E"));
				// The form is added to the Ajax target so its feedback shows the error; the dialog
				// stays open because selected is not called.
				target.addComponent(this);
			}
		}

	}

	
	//---------------------------------------------------------------------------------------------------------------------------

	@Override
	public String getFunctionCode()
	{
		return "RMOBF910";
	}

	//---------------------------------------------------------------------------------------------------------------------------

	@Override
	protected void constructPanel()
	{
		// The panel name key is the enum constant name of the selection mode, so it changes with
		// the mode.
		setPanelNameKey(getModelObject().getInput().getSelectionMode().name());
	}

}
