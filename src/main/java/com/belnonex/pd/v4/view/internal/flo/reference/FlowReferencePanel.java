/*
 * Shows a document's flow as a tab of Wicket components and lets the user edit its action boxes
 * and save the flow. The inner form keeps one swappable child under the setting-panel id, either a
 * flow view or an edit panel for the clicked box, and showFlowViewPanel and showSettingPanel
 * switch between them while setting the visibility of the link strip, the omit and delete
 * selectors and the register button. Before a box is edited, a backup copy is made so that cancel
 * can put it back; new boxes are built with the next free number and join the flow only on save.
 * Tab submit and the register button both pass the flow bean to FlowDetailControllerHelper.update
 * and notify the input's listener. The bean's flowEdit flag is raised while an edit panel is open
 * and cleared when the view returns.
 */
package com.belnonex.pd.v4.view.internal.flo.reference;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocUpdateCountException;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewActBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowApprovalAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowCreateAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailApprovalControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailCreateControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailDistributeControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailStorageControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowDistributeAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowStorageAcbBean;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowRegistrationSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowSelectSubmitButton;
import com.belnonex.pd.v4.view.basic.parts.flow.EnumParFlowViewMode;
import com.belnonex.pd.v4.view.basic.parts.flow.ParFlowSimpleLink;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.internal.flo.edit.AbstractFlowEditPanel;
import com.belnonex.pd.v4.view.internal.flo.edit.FlowEditApprovalPanel;
import com.belnonex.pd.v4.view.internal.flo.edit.FlowEditCreatePanel;
import com.belnonex.pd.v4.view.internal.flo.edit.FlowEditDistributePanel;
import com.belnonex.pd.v4.view.internal.flo.edit.FlowEditStoragePanel;
import com.belnonex.pd.v4.view.internal.sel.selflow.EnumFlowSelectSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.selflow.FlowSelectInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.IFlowBasicPanelListener;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tab panel whose model is FlowReferenceInOut: the input supplies the FlowBean being shown, its
 * listener and the add-distribute switch, and the processing mode decides whether edit controls
 * appear. As an ExtITabSubmitListener it exposes the form and the submit hook that the tab code
 * works with.
 */
public class FlowReferencePanel extends AbstractInternalPanel<FlowReferenceInOut> implements ExtITabSubmitListener {

	private static final long serialVersionUID = 1L;

	private static final String COMPONENT_SETTING_PANEL_ID = "settingPanel";

	private static final String COMPONENT_SIMPLE_LINK_ID = "simpleLink";

	private static final String COMPONENT_FLOWSELECT_TAG_ENABLED_ID = "flowSelectButtonTagEnabled";

	private static final String COMPONENT_FLOWSELECT_OMIT_ID = "flowSelectButtonOmit";

	private static final String COMPONENT_FLOWSELECT_DEL_ID = "flowSelectButtonDel";

	private static final String COMPONENT_SUBMIT_ID = "submitFlowButton";

	private static final String FORM_ID = "flowTabForm";

	/**
	 * Each getPanel call builds a fresh panel on the shared InOut model; the markup id is output
	 * so Ajax responses can repaint the panel, which the handlers below do by adding the whole
	 * panel to the target.
	 */
	public static class Tab extends ExtAbstractTab<FlowReferenceInOut> {

		private static final long serialVersionUID = 1L;

		public Tab(IModel<String> title, IModel<FlowReferenceInOut> argInout) {
			super(title, argInout);
		}

		@Override
		public final FlowReferencePanel getPanel(String panelId) {
			FlowReferencePanel cmp = new FlowReferencePanel(panelId, getModel());
			cmp.setOutputMarkupId(true);
			return cmp;
		}
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(FlowReferencePanel.class);

	public FlowReferencePanel(String id, IModel<FlowReferenceInOut> argInout) {
		super(id, argInout);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * The form is added first, then the path panel, which gets the edit-mode flag when it is
	 * built; the path panel's initPanel runs only after it has been added to this panel.
	 */
	@Override
	public final void initPanel() {
		add(new FloRefForm(FORM_ID, getModel()));

		FlowReferencePathPanel pathPanel = new FlowReferencePathPanel("pathPanel", getModel(), this.isEditMode());
		add(pathPanel);
		pathPanel.initPanel();
	}

	/**
	 * Looks the form up by id, so it returns null until initPanel has added it.
	 */
	@Override
	public final Form<?> getTabSubmitForm() {
		return (Form<?>)get(FORM_ID);
	}

	/**
	 * Registers only after the open edit panel, if any, validates. In edit processing mode it
	 * always registers. Otherwise it registers only when staClas is "90" and the last box's status
	 * is not ACB_STA_FIN; in any other case the save is skipped and result stays true. On a true
	 * result flowEdit is cleared and the listener is told with true.
	 */
	@Override
	public final boolean onTabSubmit(AjaxRequestTarget target, Form<?> form) {
		boolean result = validate();
		if (result) {
			if (getModelObject().isEditProcessingMode()) {
				result = onRegistFlow(target, form);
			} else {
				FlowBean flowBean = getModelObject().getInput().getFlowBean();
				// The last entry of the view list is taken as the end box, so the list must not be
				// empty here; an empty list gives index -1 and get throws.
				@SuppressWarnings("unchecked")
				AbstractFlowAcbBean<? extends AbstractFlowActBean<?>> endAcbBean = (AbstractFlowAcbBean<? extends AbstractFlowActBean<?>>)flowBean.getViewAcbList()
						.get(flowBean.getViewAcbList().size() - 1);
				if ("90".equals(flowBean.getStaClas().getString()) && DocConsts.ACB_STA_FIN != endAcbBean.getStatus()) {
					result = onRegistFlow(target, form);
				}
			}

			if(result) {
				getModelObject().getInput().getFlowBean().setFlowEdit(false);
				IFlowBasicPanelListener listner = this.getModelObject().getInput()
						.getListener();
				listner.onStatusChanged(target, true);
			}
		}
		return result;
	}

	/**
	 * Asks the child under the setting-panel id. Only an edit panel has rules to check; the flow
	 * view component is not an AbstractFlowEditPanel and always passes. showSettingPanel relies on
	 * this check before it replaces an open edit panel.
	 */
	private boolean validate() {
		Component cmp = ((FloRefForm)get(FORM_ID)).get(COMPONENT_SETTING_PANEL_ID);

		// 設定パネルが表示されているか
		if (cmp instanceof AbstractFlowEditPanel) {
			// アクションボックスバリデート処理
			return ((AbstractFlowEditPanel<?, ?, ?>)cmp).validateActionBoxBean();
		} else {
			// 設定パネルが表示されていない場合は「何もしない」
			return true;
		}
	}

	/**
	 * The title is wrapped in a fixed Model, so later changes to the string do not reach the tab.
	 */
	public final static Tab createTab(String title, IModel<FlowReferenceInOut> argInout) {
		return new Tab(new Model<String>(title), argInout);
	}

	/**
	 * Saves the whole flow bean through FlowDetailControllerHelper.update and returns its result,
	 * so false means either a warning end from update or a caught DocumalException. The exception
	 * is reported on this panel, and the listener's onRegistError is called only when the cause is
	 * a DocUpdateCountException.
	 */
	private boolean onRegistFlow(AjaxRequestTarget target, Form<?> form) {
		boolean isSuccess = false;
		try {
			FlowBean flowBean = this.getModelObject().getInput().getFlowBean();
			FlowDetailControllerHelper controllerHelper = new FlowDetailControllerHelper();
			isSuccess = controllerHelper.update(flowBean);
			if (isSuccess) {
				if (LOGGER.isTraceEnabled()) {
					LOGGER.trace("■フロー登録 正常終了.");
				}
			} else {
				if (LOGGER.isTraceEnabled()) {
					LOGGER.trace("■フロー登録 警告終了.");
				}
			}
		} catch(DocumalException e) {
			DocumalErrorHandler.error(e, this);
			//更新時排他チェックエラーが発生した場合に再表示を実行
			if(e.getCause() != null && e.getCause() instanceof DocUpdateCountException) {
				IFlowBasicPanelListener listener = this.getModelObject().getInput().getListener();
				listener.onRegistError(target);
			}
		}
		return isSuccess;
	}

	@Override
	public final String getFunctionCode() {
		// 文書詳細(フロー)
		return "RFLOF020";
	}

	/**
	 * True for every processing mode except REFERENCE, including a null mode.
	 */
	public final boolean isEditMode() {
		boolean isEdit = true;
		EnumDocumalProcessingMode mode = this.getModelObject().getProcessingMode();
		if (mode == EnumDocumalProcessingMode.REFERENCE) {
			isEdit = false;
		}
		return isEdit;
	}

	/**
	 * tmpAcbBean holds the copy used to undo a cancelled edit. isNewAcb tells cancel that the box
	 * is new, so there is no copy to restore.
	 */
	final class FloRefForm extends CmpForm<FlowReferenceInOut> {

		private static final long serialVersionUID = 1L;

		// 編集モードになった際のバックアップBean
		private AbstractFlowAcbBean<?> tmpAcbBean = null;
		/**
		 * Reset to false each time the flow view is rebuilt, and set to true only by onAcbNewAdd.
		 */
		boolean isNewAcb = false;

		/**
		 * All children are built in the constructor, so the model must already hold the input and
		 * its flow bean.
		 */
		public FloRefForm(String id, IModel<FlowReferenceInOut> argInOut) {
			super(id, argInOut);
			this.init();
		}

		// コンポーネントの追加
		private void init() {
			// The link strip is built on the flow bean. The showFlowViewPanel call at the end of
			// init hides it, and only showSettingPanel shows it. Clicking an entry opens that
			// box's edit panel, and an error just repaints the panel.
			add(new ParFlowSimpleLink(COMPONENT_SIMPLE_LINK_ID, new Model(this.getModelObject()
					.getInput().getFlowBean()), this.getParFlowViewMode()) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form, IFlowViewAcbBean bean, int index) {
					FloRefForm.this.onSubmitSimpleLink(target, form, bean, index);
				}

				@Override
				protected void onError(AjaxRequestTarget target, Form<?> form, IFlowViewAcbBean bean, int index) {
					target.addComponent(FlowReferencePanel.this);
				}
			});

			// Register button: adds an info message for each failing check on the flow bean, then
			// saves through onRegistFlow without looking at its result, notifies the listener and
			// returns to the flow view. A DocumalException thrown inside the try is reported, and
			// the view is redrawn anyway.
			Component cmp = new CmpAjaxFlowRegistrationSubmitButton(COMPONENT_SUBMIT_ID, this) {

				private static final long serialVersionUID = 1L;
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					try {
						FlowDetailControllerHelper flowHelper = new FlowDetailControllerHelper();
						if (!flowHelper
								.checkManyDistribute(FloRefForm.this.getModelObject().getInput().getFlowBean())) {
							Message message = new Message("APP121-I");
							this.info(message.toString());
						}
						if (!flowHelper
								.checkManyApproval(FloRefForm.this.getModelObject().getInput().getFlowBean())) {
							Message message = new Message("APP122-I");
							this.info(message.toString());
						}
						FlowReferencePanel.this.onRegistFlow(target, form);

						IFlowBasicPanelListener listner = FlowReferencePanel.this.getModelObject().getInput()
								.getListener();
						listner.onStatusChanged(target, true);

						FloRefForm.this.showFlowViewPanel(target);
					} catch (DocumalException e) {
						DocumalErrorHandler.error(e, FlowReferencePanel.this);
						FloRefForm.this.showFlowViewPanel(target);
					}
				}
			};
			// Hidden at first; showFlowViewPanel shows it in edit mode or once an added distribute
			// box exists.
			add(cmp.setVisible(false));
			// The selectors and the register button must exist before showFlowViewPanel runs,
			// since it looks them up by id. The null target marks the first build, when there is
			// no Ajax response to add to.
			this.initFlowSelect();
			this.showFlowViewPanel(null);
		}

		/**
		 * Adds the omit and delete selectors and the label that goes with them, all hidden at
		 * first. Each selector changes the flow bean in memory and then redraws the flow view;
		 * nothing is saved until register or tab submit.
		 */
		private void initFlowSelect() {

			Component cmp = new CmpAjaxFlowSelectSubmitButton(
					COMPONENT_FLOWSELECT_OMIT_ID,
					new Model(this.getModelObject().getInput()
							.getFlowBean()), EnumFlowSelectSelectionMode.OMIT) {

				private static final long serialVersionUID = 1L;

				// Rewrites every omit flag from the selection. A box gets "1" when its index is in
				// selAcbIndexList and "0" otherwise. Selected actions come as two parallel lists:
				// selActIndexList holds the box index and selActList holds the action at the same
				// position. A box is marked edited only when its own flag or one of its actions'
				// flags actually changes.
				@Override
				protected void onRegistered(FlowSelectInOut.Output output, AjaxRequestTarget target) {
					FlowBean bean = FlowReferencePanel.this.getModelObject()
							.getInput().getFlowBean();
					String newAbbFlagAcb = null;
					String newAbbFlagAct = null;
					for (int acbIdx = 0; acbIdx < bean.getViewAcbList().size(); acbIdx++) {
						IFlowViewAcbBean acbBean = bean.getViewAcbList().get(acbIdx);
						if (output.getSelAcbIndexList().contains(acbIdx)) {
							newAbbFlagAcb = "1";
						} else {
							newAbbFlagAcb = "0";
						}
						if (!acbBean.getAbbFlag().getString().equals(newAbbFlagAcb)) {
							acbBean.getAbbFlag().setString(newAbbFlagAcb);
							acbBean.setEditStatus(true);
						}

						// アクション単位の省略フラグを設定
						for (int actIdx = 0; actIdx < acbBean.getViewActList().size(); actIdx++) {
							IFlowViewActBean actBean = acbBean.getViewActList().get(actIdx);

							newAbbFlagAct = "0";
							// The contains test filters on the box index first. For example, with
							// selActIndexList [2, 2, 5] and actions numbered 7, 9 and 3 at the
							// same positions, action 9 of box 2 gets "1", while an action 3 in box
							// 2 stays "0" because number 3 is paired with box 5.
							if (output.getSelActIndexList().contains(acbIdx)) {
								for(int omActIdx = 0; omActIdx < output.getSelActIndexList().size(); omActIdx++) {
									if(output.getSelActIndexList().get(omActIdx) == acbIdx
											&& actBean.getActNumb().getValue() == output.getSelActList().get(omActIdx).getActNumb().getValue()) {
										newAbbFlagAct = "1";
										break;
									}
								}
							}
							if (!actBean.getAbbFlag().getString().equals(newAbbFlagAct)) {
								actBean.getAbbFlag().setString(newAbbFlagAct);
								acbBean.setEditStatus(true);
							}
						}
					}

					// 省略処理設定後に、同時進行のアクションボックスに省略処理を設定する
					for (int acbIdx = 0; acbIdx < bean.getViewAcbList().size(); acbIdx++) {
						IFlowViewAcbBean acbBean = bean.getViewAcbList().get(acbIdx);
						if(bean.isConAcbTop(acbIdx)) {
							// 直列先頭AcbBean
						} else {
							// 並列AcbBeanの場合処理スキップ
							continue;
						}

						// The copy stops after the first following box whose acbOflg is "0" and
						// that isConnected, and that box still receives the flag before the break.
						// If no such box follows, the copy runs to the end of the list.
						int conAcbIdx = acbIdx + 1; // 次のAcbBeanから順番に設定
						for(; conAcbIdx < bean.getViewAcbList().size(); conAcbIdx++) {
							IFlowViewAcbBean conAcbBean = bean.getViewAcbList().get(conAcbIdx);
							// 先頭ユーザと同じ処理を設定
							conAcbBean.getAbbFlag().setString(acbBean.getAbbFlag().getString());
							conAcbBean.setEditStatus(true);

							// 直列取得済みの場合は処理終了
							if("0".equals(conAcbBean.getAcbOflg().getString())
									&& conAcbBean.isConnected()) {
								break;
							}
						}
					}

					FloRefForm.this.showFlowViewPanel(target);

				}
			};
			add(cmp.setVisible(false));

			// Marks the selected boxes deleted in the underlying flow rather than removing them
			// from the view list, walking from the last selection to the first. getSelAcbIndex(i)
			// gives the view index of the i-th selected box; that index is used both to find its
			// predecessor and to address the box that is deleted.
			cmp = new CmpAjaxFlowSelectSubmitButton(COMPONENT_FLOWSELECT_DEL_ID,
					new Model(this.getModelObject().getInput().getFlowBean()),
					EnumFlowSelectSelectionMode.DELETE_FLO) {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onRegistered(FlowSelectInOut.Output output, AjaxRequestTarget target) {

					FlowBean bean = FlowReferencePanel.this.getModelObject().getInput().getFlowBean();

					List<IFlowViewAcbBean> acbList = output.getSelAcbList();
					// 削除はIndexが後ろの項目から実施
					for(int i = acbList.size() - 1; 0 <= i; i--) {
						IFlowViewAcbBean acbBean = acbList.get(i);
						int selIndex = output.getSelAcbIndex(i);

						// 削除項目の前のアクション条件を変更
						if("0".equals(acbBean.getAcbOflg().getString()) && 0 < selIndex) {
							IFlowViewAcbBean preAcbBean = bean.getViewAcbList().get(selIndex - 1);
							// 一つの直列のうちアクションを全て削除すると、必ずアクション条件が「1」になっている
							if("1".equals(preAcbBean.getAcbOflg().getString())) {
								preAcbBean.getAcbOflg().setString("0");
								// 保持
								preAcbBean.setEditStatus(true);
							}
						}
						// 対象のアクションボックスを削除
						bean.getFlowBean().getActBox(selIndex).setDelete(true);

					}
					FloRefForm.this.showFlowViewPanel(target);
				}
			};
			add(cmp.setVisible(false));

			// Its visibility is set in showFlowViewPanel and showSettingPanel, alongside the
			// selectors.
			cmp = new ExtLabel(COMPONENT_FLOWSELECT_TAG_ENABLED_ID);
			add(cmp.setVisible(false));
		}

		/**
		 * Returns the form to the flow view and resets the tool controls. If an edit panel was
		 * open, flowEdit is cleared and the listener is told with true before the child is
		 * replaced. The view is rebuilt on every call, so it reflects changes to the bean; the
		 * panel is repainted only when a target is given.
		 */
		private void showFlowViewPanel(AjaxRequestTarget target) {

			FlowBean flowBean = FlowReferencePanel.this.getModelObject().getInput().getFlowBean();
			if(flowBean.isFlowEdit()) {
				flowBean.setFlowEdit(false);
				IFlowBasicPanelListener listner = FlowReferencePanel.this.getModelObject().getInput()
						.getListener();
				listner.onStatusChanged(target, true);
			}

			addOrReplace(this.createFlowViewComponent());
			if (target != null) {
				target.addComponent(FlowReferencePanel.this);
			}

			this.getSimpleLinkComponent().setVisible(false);

				// Tools show in edit mode, or in reference mode once an added distribute box
				// exists. On a mobile display only the label is hidden. Otherwise omit, delete and
				// the label appear when flwCflg is "1", or when it is "2" and getExecutingActBox()
				// is 0; with "2" and a nonzero executing box they keep their earlier visibility.
				// The register button is shown in every case of this branch.
				if (FlowReferencePanel.this.isEditMode() || this.checkExistAddedDistribute()) {
					// 編集モード or 新しく回覧が追加された場合、ツールボタンを表示
					if (DocumalWebSession.getInstance().isDisplayMobile()) {
						get(COMPONENT_FLOWSELECT_TAG_ENABLED_ID).setVisible(false);
					} else {
						// flwCflgの値が1もしくは2の場合にのみ可視化
						if("1".equals(flowBean.getFlwCflg().getString())
								||
								("2".equals(flowBean.getFlwCflg().getString()) && this.getModelObject().getInput().getFlowBean().getExecutingActBox() == 0) // バックワードモードの場合、未実施の場合のみ
								){
							this.getFlowSelectComponent(COMPONENT_FLOWSELECT_OMIT_ID).setVisible(true);
							this.getFlowSelectComponent(COMPONENT_FLOWSELECT_DEL_ID).setVisible(true);
							get(COMPONENT_FLOWSELECT_TAG_ENABLED_ID).setVisible(true);
						}
					}
					get(COMPONENT_SUBMIT_ID).setVisible(true);
				} else {
					// 閲覧モード かつ 既に編集回覧が追加されていない
					this.getFlowSelectComponent(COMPONENT_FLOWSELECT_OMIT_ID).setVisible(false);
					this.getFlowSelectComponent(COMPONENT_FLOWSELECT_DEL_ID).setVisible(false);
					get(COMPONENT_FLOWSELECT_TAG_ENABLED_ID).setVisible(false);
					get(COMPONENT_SUBMIT_ID).setVisible(false);
				}
		}

		/**
		 * Opens the edit panel for one box only if the panel open now validates; if it fails,
		 * nothing changes. It raises flowEdit and tells the listener with false, shows the link
		 * strip on the selected index (clicking an entry there goes through this same check) and
		 * hides the selectors and the register button while the box is edited.
		 */
		final void showSettingPanel(AjaxRequestTarget target, int selectedIndex, IFlowViewAcbBean acbBean) {
			if (FlowReferencePanel.this.validate()) {
				FlowReferencePanel.this.getModelObject().getInput().getFlowBean().setFlowEdit(true);
				IFlowBasicPanelListener listner = FlowReferencePanel.this.getModelObject().getInput()
						.getListener();
				listner.onStatusChanged(target, false);
				this.addOrReplace(this.createSettingPanelComponent(acbBean));
				if (target != null) {
					target.addComponent(FlowReferencePanel.this);
				}
				this.getSimpleLinkComponent().setSelectedIndex(selectedIndex);
				this.getSimpleLinkComponent().setVisible(true);
				this.getFlowSelectComponent(COMPONENT_FLOWSELECT_OMIT_ID).setVisible(false);
				this.getFlowSelectComponent(COMPONENT_FLOWSELECT_DEL_ID).setVisible(false);
				get(COMPONENT_FLOWSELECT_TAG_ENABLED_ID).setVisible(false);
				get(COMPONENT_SUBMIT_ID).setVisible(false);
			}
		}

		/**
		 * Builds the flow view on the current bean after calling createAcbConGrpTbl on it, and
		 * resets isNewAcb because no box is being added. Only the add-box and box-click callbacks
		 * do anything; every other callback is empty.
		 */
		private Component createFlowViewComponent() {
			this.isNewAcb = false;
			this.getModelObject().getInput().getFlowBean().createAcbConGrpTbl();
			Component cmp = new ParFlowSimpleLinkEditControl<FlowBean>(
					COMPONENT_SETTING_PANEL_ID, new Model<FlowBean>(this
							.getModelObject().getInput().getFlowBean()), this.getParFlowViewMode()) {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form, FlowBean flowBean) {
				}

				@Override
				protected void onSendBackReject(AjaxRequestTarget target, Form<?> form, FlowBean flowBean) {
				}

				@Override
				protected void onAcbNewAdd(AjaxRequestTarget target, Form<?> form, FlowBean flowBean) {
					// The new box gets class "30" and number max + 1. It is added to the flow only
					// on save. Cancel passes isNewAcb true, so onCancelFlowEdit only shows the flow
					// again.
					isNewAcb = true;
					tmpAcbBean = FloRefForm.this.createActionBox("30");

					Component cmp = new FlowEditDistributePanel(COMPONENT_SETTING_PANEL_ID,
							(IModel<FlowDistributeAcbBean>) new Model<FlowDistributeAcbBean>((FlowDistributeAcbBean) tmpAcbBean),
							FloRefForm.this.getModelObject().getInput().getFlowBean()) {

						private static final long serialVersionUID = 1L;

						@Override
						protected void onSubmitSaveButton(AjaxRequestTarget target, Form<?> form) {
							FloRefForm.this.getModelObject().getInput().getFlowBean().addActBox(tmpAcbBean);
							FloRefForm.this.showFlowViewPanel(target);
						}

						@Override
						protected void onClickCancelButton(AjaxRequestTarget target) {
							FloRefForm.this.onCancelFlowEdit(target, tmpAcbBean, isNewAcb);
						}
					};
					FloRefForm.this.addOrReplace(cmp.setOutputMarkupId(true));
					target.addComponent(FlowReferencePanel.this);
				}

				@Override
				protected void onNewAcbReg(AjaxRequestTarget target, Form<?> form, FlowBean flowBean) {
				}

				@Override
				protected void onAcbClick(AjaxRequestTarget target, Form<?> form, FlowBean flowBean, AbstractFlowAcbBean<?> acbBean, int selectedIndex) {
					// The box is looked up in the view list by selectedIndex; the acbBean argument
					// is not used.
					IFlowViewAcbBean iacbBean = flowBean.getViewAcbList().get(selectedIndex);
					FloRefForm.this.showSettingPanel(target, selectedIndex, iacbBean);
				}

				@Override
				protected void onMoveAfter(AjaxRequestTarget target, Form<?> form, FlowBean flowBean, AbstractFlowAcbBean<?> acbBean, int selectedIndex) {
				}

				@Override
				protected void onMoveBefore(AjaxRequestTarget target, Form<?> form, FlowBean flowBean, AbstractFlowAcbBean<?> acbBean, int selectedIndex) {
				}

				@Override
				protected void onMoveUp(AjaxRequestTarget target, Form<?> form, FlowBean flowBean, AbstractFlowAcbBean<?> acbBean, int selectedIndex) {
				}

				@Override
				protected void onMoveDown(AjaxRequestTarget target, Form<?> form, FlowBean flowBean, AbstractFlowAcbBean<?> acbBean, int selectedIndex) {
				}

				@Override
				protected void onClick(AjaxRequestTarget target, Form<?> form) {
				}
			};
			return cmp.setOutputMarkupId(true);
		}

		/**
		 * Backs up the clicked box into a fresh box of the same class through copyTo, then gives
		 * the edit panel a model on the original box, so edits change that box in place. Save only
		 * needs to redraw the view, while cancel hands the backup to onCancelFlowEdit. Classes
		 * "10", "20" and "30" get their own panels, and any other class is handled by the storage
		 * panel.
		 */
		private Component createSettingPanelComponent(IFlowViewAcbBean acbBean) {
			Component cmp = null;
			String acbClas = acbBean.getAcbClas().getString();

			// createActionBox also gives the backup the next free box number before copyTo runs.
			this.tmpAcbBean = this.createActionBox(acbClas);
			((AbstractFlowAcbBean<?>)acbBean).copyTo(tmpAcbBean);

			if("10".equals(acbClas)) {
				IModel<FlowCreateAcbBean> model = new Model<FlowCreateAcbBean>((FlowCreateAcbBean)acbBean);
				cmp = new FlowEditCreatePanel(COMPONENT_SETTING_PANEL_ID, model, FlowReferencePanel.this.getModelObject().getInput().getFlowBean()) {

					private static final long serialVersionUID = 1L;

					@Override
					protected void onSubmitSaveButton(AjaxRequestTarget target, Form<?> form) {
						FloRefForm.this.showFlowViewPanel(target);
					}

					@Override
					protected void onClickCancelButton(AjaxRequestTarget target) {
						FloRefForm.this.onCancelFlowEdit(target, tmpAcbBean, isNewAcb);
					}
				};
			}else if("20".equals(acbClas)) {
				IModel<FlowApprovalAcbBean> model = new Model<FlowApprovalAcbBean>((FlowApprovalAcbBean)acbBean);
				cmp = new FlowEditApprovalPanel(COMPONENT_SETTING_PANEL_ID, model, FlowReferencePanel.this.getModelObject().getInput().getFlowBean()) {

					private static final long serialVersionUID = 1L;

					@Override
					protected void onSubmitSaveButton(AjaxRequestTarget target, Form<?> form) {
						FloRefForm.this.showFlowViewPanel(target);
					}

					@Override
					protected void onClickCancelButton(AjaxRequestTarget target) {
						FloRefForm.this.onCancelFlowEdit(target, tmpAcbBean, isNewAcb);
					}
				};
			}else if("30".equals(acbClas)) {
				IModel<FlowDistributeAcbBean> model = new Model<FlowDistributeAcbBean>((FlowDistributeAcbBean)acbBean);
				cmp = new FlowEditDistributePanel(COMPONENT_SETTING_PANEL_ID, model, FlowReferencePanel.this.getModelObject().getInput().getFlowBean()) {

					private static final long serialVersionUID = 1L;

					@Override
					protected void onSubmitSaveButton(AjaxRequestTarget target, Form<?> form) {
						FloRefForm.this.showFlowViewPanel(target);
					}

					@Override
					protected void onClickCancelButton(AjaxRequestTarget target) {
						FloRefForm.this.onCancelFlowEdit(target, tmpAcbBean, isNewAcb);
					}
				};
			}else {
				IModel<FlowStorageAcbBean> model = new Model<FlowStorageAcbBean>((FlowStorageAcbBean)acbBean);
				cmp = new FlowEditStoragePanel(COMPONENT_SETTING_PANEL_ID, model, FlowReferencePanel.this.getModelObject().getInput().getFlowBean()) {

					private static final long serialVersionUID = 1L;

					@Override
					protected void onSubmitSaveButton(AjaxRequestTarget target, Form<?> form) {
						FloRefForm.this.showFlowViewPanel(target);
					}

					@Override
					protected void onClickCancelButton(AjaxRequestTarget target) {
						FloRefForm.this.onCancelFlowEdit(target, tmpAcbBean, isNewAcb);
					}
				};
			}
			if (cmp != null) {
				cmp.setOutputMarkupId(true);
			}
			return cmp;
		}

		/**
		 * argIsDel true means the box was newly added; it is not in the flow until saved, so nothing
		 * changes. Otherwise the copy is put back at its index, discarding the edits made in the panel.
		 */
		private void onCancelFlowEdit(AjaxRequestTarget target, AbstractFlowAcbBean<?> tmpBean, boolean argIsDel) {
			FlowBean flowbean = FlowReferencePanel.this.getModelObject().getInput().getFlowBean();
			if (!argIsDel) {
				// The backup's service bean carries its own index, which selects the slot it
				// replaces.
				flowbean.getFlowBean().setActBox(tmpBean.getSvcAcbBean(), tmpBean.getSvcAcbBean().getIndex());
			}
			this.showFlowViewPanel(target);
		}

		private void onSubmitSimpleLink(AjaxRequestTarget target, Form<?> form, IFlowViewAcbBean itemBean,
				int itemIndex) {
			this.showSettingPanel(target, itemIndex, itemBean);
		}

		private ParFlowSimpleLink getSimpleLinkComponent() {
			return (ParFlowSimpleLink)get(COMPONENT_SIMPLE_LINK_ID);
		}

		private CmpAjaxFlowSelectSubmitButton getFlowSelectComponent(String componentId) {
			return (CmpAjaxFlowSelectSubmitButton)get(componentId);
		}

		/**
		 * Builds an empty box through the helper that matches the class and numbers it with
		 * setMaxAcbNumb. If a DocumalException is thrown, the error is reported, the page goes
		 * back and the method returns null.
		 */
		final AbstractFlowAcbBean<?> createActionBox(String acbClas) {
			AbstractFlowAcbBean<?> acbBean = null;
			try {
				if ("10".equals(acbClas)) {
					acbBean = new FlowDetailCreateControllerHelper().createActionBox();
				} else if ("20".equals(acbClas)) {
					acbBean = new FlowDetailApprovalControllerHelper().createActionBox();
				} else if ("30".equals(acbClas)) {
					acbBean = new FlowDetailDistributeControllerHelper().createActionBox();
				} else if ("90".equals(acbClas)) {
					acbBean = new FlowDetailStorageControllerHelper().createActionBox();
				}
				this.setMaxAcbNumb(this.getModelObject().getInput().getFlowBean(), acbBean);
			} catch(DocumalException e) {
				DocumalErrorHandler.error(e, FlowReferencePanel.this);
				FlowReferencePanel.this.returnPrevPage();
			}
			return acbBean;
		}

		/**
		 * 追加用アクションボックスにアクションボックス番号を設定する。
		 *
		 * @param flowBean 編集中のフローオブジェクト
		 * @param acbBean  新規追加用アクションボックス
		 */
		private void setMaxAcbNumb(FlowBean flowBean, AbstractFlowAcbBean<?> acbBean) {
			// Takes the highest number in the view list and adds one, skipping boxes without a
			// number. For example, numbers 1, 3 and 2 give 4, and an empty list gives 1.
			int maxAcbNumb = 0;
			for (int i = 0; flowBean.getViewAcbList().size() > i; i++) {
				if (flowBean.getViewAcbList().get(i).getAcbNumb() != null) {
					int acbNumb = flowBean.getViewAcbList().get(i).getAcbNumb().getValue();
					if (acbNumb > maxAcbNumb) {
						maxAcbNumb = acbNumb;
					}
				}
			}
			acbBean.getAcbNumb().setValue(maxAcbNumb + 1);
		}

		/**
		 * Uses the same class dispatch as createActionBox but does no numbering. A
		 * DocumalException is reported and then rethrown unchecked, and a class outside "10",
		 * "20", "30" and "90" returns null.
		 */
		final AbstractFlowActBean<?> createAction(String acbClas) {
			AbstractFlowActBean<?> actBean = null;
			try {
				if ("10".equals(acbClas)) {
					actBean = new FlowDetailCreateControllerHelper().createAction();
				} else if ("20".equals(acbClas)) {
					actBean = new FlowDetailApprovalControllerHelper().createAction();
				} else if ("30".equals(acbClas)) {
					actBean = new FlowDetailDistributeControllerHelper().createAction();
				} else if ("90".equals(acbClas)) {
					actBean = new FlowDetailStorageControllerHelper().createAction();
				}
			} catch(DocumalException e) {
				DocumalErrorHandler.error(e, FlowReferencePanel.this);
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
			return actBean;
		}


		/**
		 * Edit mode maps to SETTING_FLO; otherwise the result is NOLINK_ADDDISTRIBUTE_FLO when
		 * isAddDistributeEnable is true, and NOLINK_FLO when it is not. The same mode is passed to
		 * both the link strip and the flow view.
		 */
		private EnumParFlowViewMode getParFlowViewMode() {
			EnumParFlowViewMode parFlowViewMode;
			if (FlowReferencePanel.this.isEditMode()) {
				parFlowViewMode = EnumParFlowViewMode.SETTING_FLO;
			} else {
				if (FlowReferencePanel.this.getModelObject().getInput().isAddDistributeEnable()) {
					parFlowViewMode = EnumParFlowViewMode.NOLINK_ADDDISTRIBUTE_FLO;
				} else {
					parFlowViewMode = EnumParFlowViewMode.NOLINK_FLO;
				}
			}
			return parFlowViewMode;
		}

		/**
		 * フローに保存前(追加済み)の編集回覧が含まれるかチェックする。
		 *
		 * @return true:追加済み編集回覧あり false：追加済み編集回覧なし
		 */
		private boolean checkExistAddedDistribute() {
			// Each view box is cast to AbstractFlowAcbBean to read isAddedDistribute, and the
			// first match ends the search. A true result keeps the register button visible in
			// reference mode.
			for (IFlowViewAcbBean acbBean : FlowReferencePanel.this.getModelObject().getInput().getFlowBean().getViewAcbList()) {
				if (((AbstractFlowAcbBean<?>) acbBean).isAddedDistribute()) {
					return true;
				}
			}
			return false;
		}
	}
}
