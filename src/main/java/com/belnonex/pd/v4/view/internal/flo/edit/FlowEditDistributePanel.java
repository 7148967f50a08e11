/*
 * Builds the Wicket panel that edits one action box and its table of action rows inside a flow.
 * initDetail lays out the header: image, type label, a name editor chosen by how many locales the
 * company supports, routing radios and drop-down, a memo field and an add button. addColumn and
 * addDetailColumn then define the row columns: delete, class, user/group selection (mobile or
 * desktop variant), two day counts and a date. Each row is editable only when isEditable holds.
 * Picking several users appends new actions to both the model object and the view table list, then
 * re-renders "dataTable" through Ajax.
 */
package com.belnonex.pd.v4.view.internal.flo.edit;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.svc.flow.SvcFloDisActBean;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.BeanModel;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailDistributeControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowDistributeAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDistributeActBean;
import com.belnonex.pd.v4.utility.UtilMultiLang;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpLabelChoice;
import com.belnonex.pd.v4.view.basic.component.image.CmpFlowActionBoxImage;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackDateFieldColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackDropDownChoiceColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackSmallTextFieldColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackUserGroupSelectionColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackUserGroupSelectionMobileColumn;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.parts.flow.FlowResource;
import com.belnonex.pd.v4.view.basic.parts.flowmasterdetail.ParFlowMasterDetailMultiLangAcbNamm;
import com.belnonex.pd.v4.view.basic.parts.flowmasterdetail.ParFlowMasterDetailSingleLangAcbNamm;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupMultiSelectHiddenField;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupMultiSelectMobileHiddenField;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 回覧アクションボックスの編集パネルです。
 *
 */
public class FlowEditDistributePanel extends
		AbstractFlowEditPanel<FlowDistributeAcbBean, FlowDistributeActBean, FlowDetailDistributeControllerHelper> {

	private static final long serialVersionUID = 1L;

	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(FlowEditDistributePanel.class);

	/**
	 * コンストラクタです。
	 *
	 * @param id
	 *            コンポーネントID
	 * @param argBean
	 *            回覧アクションボックス
	 * @param flowBean
	 *            フロー
	 */
	public FlowEditDistributePanel(String id, IModel<FlowDistributeAcbBean> argBean, FlowBean flowBean) {
		super(id, argBean, flowBean);

		// The level check skips building the trace call when tracing is off.
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	protected final FlowDetailDistributeControllerHelper getFlowDetailControllerHelper() {
		// A new helper is created on every call, so no helper state carries over between callers
		// such as onSelectedSingleUser.
		return new FlowDetailDistributeControllerHelper();
	}

	/**
	 * Each component id used here must have a matching element in the panel's markup, or Wicket
	 * rejects the page at render time.
	 */
	@Override
	protected final void initDetail(FlowDistributeAcbBean acbBean) {

		// アクションボックス画像の追加
		Component cmp = new CmpFlowActionBoxImage(
				"flowActionBoxImage", acbBean.getAcbClas().getString(), false);
		this.add(cmp);
		// アクションボックス種類の追加
		cmp = new ExtLabel("acbType", FlowResource.getActionBoxAcbClasName(
				acbBean.getAcbClas().getString()));
		this.add(cmp);

		// The shared locale list is narrowed by UtilMultiLang to the locales of the session's
		// company, and the count of that narrowed list picks the name editor.
		SupportedLocales supportedLocales = SupportedLocales.getInstance();

		// アクションボックス名の追加
		SupportedLocales compLocales = UtilMultiLang.getSupportedLocalesByCompany(supportedLocales,
				DocumalWebSession.getInstance());
		// With two or more company locales, for example Japanese and English, the multi-language
		// list is used and lbAcbNamm stays an unlinked label; with one locale the single-language
		// part is used and the label is linked to it.
		if (compLocales.size() > 1) {
			cmp = new ParFlowMasterDetailMultiLangAcbNamm("multiLangList", new Model(this), acbBean);
			this.add(cmp);
			cmp = new CmpItemLabel("lbAcbNamm", new Model(acbBean.getAcbNamm()));
			this.add(cmp);
		} else {
			cmp = new ParFlowMasterDetailSingleLangAcbNamm("multiLangList", new Model(this), acbBean);
			this.add(cmp);
			// The cast depends on cmp still being the single-language part built just above.
			// Moving another assignment between the two lines would break it.
			cmp = new CmpItemLabel("lbAcbNamm", new Model(acbBean.getAcbNamm()), (CmpILabelTarget) cmp);
			this.add(cmp);
		}

		// 経由区分の追加
		DisplayDetailContainer container = new DisplayDetailContainer("containerAcbRjfg");
		// The route-class radio and its label sit inside containerAcbRjfg, so the markup must nest
		// both ids under that container.
		this.add(container);
		cmp = new CmpFeedbackRadioChoice("rdoAcbRjfg", new Model(acbBean.getAcbRjfg()));
		container.add(cmp);
		// Each label must be created right after its input, because the label is tied to whatever
		// cmp currently holds through the CmpILabelTarget cast.
		cmp = new CmpItemLabel("lbAcbRjfg", new Model(acbBean.getAcbRjfg()), (CmpILabelTarget) cmp);
		container.add(cmp);

		// 経由ルートの追加
		container = new DisplayDetailContainer("containerMaiClas");
		this.add(container);
		cmp = new CmpFeedbackDropDownChoice("cmbMaiClas", new Model(acbBean.getMaiClas()));
		container.add(cmp);
		cmp = new CmpItemLabel("lbMaiClas", new Model(acbBean.getMaiClas()), (CmpILabelTarget) cmp);
		container.add(cmp);

		// 個人属性フラグの追加
		cmp = new CmpFeedbackRadioChoice("rdoAcbPflg", new Model(acbBean.getAcbPflg()));
		this.add(cmp);

		cmp = new CmpItemLabel("lbAcbPflg", new Model(acbBean.getAcbPflg()), (CmpILabelTarget) cmp);
		this.add(cmp);

		// 備考の追加
		container = new DisplayDetailContainer("containerAcbMemm");
		this.add(container);

		cmp = new CmpStandardFeedbackTextArea("txtAcbMemm", new Model(acbBean.getAcbMemm()));
		container.add(cmp);
		cmp = new CmpItemLabel("lbAcbMemm", new Model(acbBean.getAcbMemm()), (CmpILabelTarget) cmp);
		container.add(cmp);

		// ＋ボタンを表示
		cmp = createAddActionButton("addButton");
		this.add(cmp);
	}

	/**
	 * Column order in the table is delete button, class, then user/group. actBean supplies only
	 * the header names and property ids, while each cell reads its own row through rowModel.
	 */
	@Override
	protected final void addColumn(List <IColumn<FlowDistributeActBean>> columns, FlowDistributeActBean actBean) {

		// 削除ボタン
		IColumn <FlowDistributeActBean> column = createDeleteActionButton();
		columns.add(column);

		// 区分
		ValueString disClas = actBean.getPropertyBean().getDisClas();
		column = new CmpAbstractFeedbackDropDownChoiceColumn<FlowDistributeActBean>(
				new Model(disClas.getName()), disClas.getId()) {

			private static final long serialVersionUID = 1L;

			@Override
			protected Component createItemComponent(String componentId, IModel<FlowDistributeActBean> rowModel,
					String argPropertyExpression) {
				// The editable drop-down is bound to the value found by the column's property
				// expression on the row's property bean, not directly to disClasVal.
				IValue value = new BeanModel(
						(AbstractBean) rowModel.getObject().getPropertyBean(),
						this.getPropertyExpression()).getObject();
				Component cmp = null;
				ValueString disClasVal = rowModel.getObject().getPropertyBean().getDisClas();
				if (isEditable(rowModel.getObject())) {
					// An editable row shows its class as a fixed label once it has a process user
					// (ActPucd not null) and its class is neither "80" nor "81". For example,
					// class "10" with ActPucd set gives a label, while class "80" always keeps the
					// drop-down.
					if (!"80".equals(disClasVal.getString()) && !"81".equals(disClasVal.getString())
							&& rowModel.getObject().getActPucd().getString() != null) {
						cmp = new CmpLabelChoice(componentId, new Model(disClasVal));
					} else {
						cmp = new FeedbackDropDownChoiceColumnPanel(componentId, new Model(value));
					}
				} else {
					// Rows that fail isEditable always get a read-only label, whatever their
					// class.
					cmp = new CmpLabelChoice(componentId, new Model(disClasVal));
				}
				return cmp;
			}
		};
		columns.add(column);

		// グループ・ユーザ
		this.addColumnUserGroup(columns, actBean);
	}

	/**
	 * The column header comes from the name of the first user code slot. actBean is marked final
	 * because the anonymous label classes below keep a reference to it.
	 */
	private void addColumnUserGroup(List <IColumn<FlowDistributeActBean>> columns, final FlowDistributeActBean actBean) {
		// ユーザー・グループ
		final ValueString comUcd1 = actBean.getPropertyBean().getComUcd(1);
		IColumn <FlowDistributeActBean> column;
		// The mobile and desktop branches build the same three slots and apply the same mode
		// rules; they differ only in the list, bean and panel types they use.
		if (DocumalWebSession.getInstance().isDisplayMobile()) {

			// グループ・ユーザセル値調整
			column = new CmpAbstractFeedbackUserGroupSelectionMobileColumn<FlowDistributeActBean>(new Model(comUcd1
					.getName())) {

				private static final long serialVersionUID = 1L;

				@Override
				protected Component createItemComponent(String componentId, IModel<FlowDistributeActBean> rowModel) {
					IValue disClas = rowModel.getObject().getPropertyBean().getDisClas();
					// isDeployed uses the same test as the class column: a class other than
					// "80"/"81" plus a non-null ActPucd.
					boolean isDeployed = false;
					if (!"80".equals(disClas.getString()) && !"81".equals(disClas.getString())
							&& rowModel.getObject().getActPucd().getString() != null) {
						isDeployed = true;
					}

					// isDeployed is passed for two constructor flags. The row's action number goes
					// in too, and onSelectedSingleUser later uses getSelKey to find the action by
					// number.
					ParAbstractUserGroupMultiSelectMobileHiddenField.SelectedMobileBeanList list =
							new ParAbstractUserGroupMultiSelectMobileHiddenField.SelectedMobileBeanList(
									disClas, isDeployed, isDeployed,
									rowModel.getObject().getActNumb().getValue());
					list.setOtherCmpFlg(true);

					ValueString usrCode = null;
					ValueString usrNamm = null;
					// Exactly three slots are always filled. A deployed row shows its process user
					// in slot 1 and two blank slots. Any other row shows its common user slots 1
					// to 3 from the property bean.
					for (int i = 1; i <= 3; i++) {
						if (isDeployed && !"80".equals(disClas.getString()) && !"81".equals(disClas.getString())) {
							usrCode = rowModel.getObject().getActPucd();
							usrNamm = rowModel.getObject().getActPunm();
							if (i > 1) {
								// Slots 2 and 3 must be clones before they are blanked. Calling
								// setString("") on the row's own values would wipe the process
								// user code and name.
								usrCode = rowModel.getObject().getActPucd().clone();
								usrCode.setString("");
								usrNamm = rowModel.getObject().getActPunm().clone();
								usrNamm.setString("");
							}
						} else {
							usrCode = rowModel.getObject().getPropertyBean().getComUcd(i);
							usrNamm = rowModel.getObject().getPropertyBean().getComUmm(i);
						}

						ParAbstractUserGroupMultiSelectMobileHiddenField.SelectedBean bean = new ParAbstractUserGroupMultiSelectMobileHiddenField.SelectedBean(
								usrNamm, usrCode);
						list.add(bean);
					}
					// Read-only rows render the joined labels of all three slots as one plain text
					// label.
					if (isEditable(rowModel.getObject())) {

						return new FeedbackUserGroupSelectionMobilePanel(componentId, new Model(list));
					} else {
						return new ExtLabel(componentId, new Model(list.getJoinLabelString()));
					}
				}

				@Override
				protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode(IValue argClasValue) {
					if ("40".equals(argClasValue.getString())) {
						return EnumSelectUserGroupSelectionMode.MULTI_GROUP;
					} else if ("80".equals(argClasValue.getString()) || "81".equals(argClasValue.getString())) {
						return EnumSelectUserGroupSelectionMode.SINGLE_GROUP;
					} else if ("30".equals(argClasValue.getString())) {
						return EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS;
					} else if ("35".equals(argClasValue.getString())) {
						return EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS_LIMIT;
					} else if ("10".equals(argClasValue.getString()) || "20".equals(argClasValue.getString())) {
						return EnumSelectUserGroupSelectionMode.MULTI_USER;
					} else {
						return EnumSelectUserGroupSelectionMode.MULTI_USER_GROUP;
					}
				}

				@Override
				protected final ExtLabel getLabelComponent(String id) {
					return new ExtLabel(id) {

						private static final long serialVersionUID = 1L;

						@Override
						protected void onBeforeRender() {
							// The model is replaced before each render, so the label follows
							// changes to the name after construction.
							this.setDefaultModel(new Model((actBean
									.getPropertyBean()).getComUmm(1).getString()));
							super.onBeforeRender();
						}
					};
				}

				@Override
				protected void onSelectMultiUser(AjaxRequestTarget target, List <SelectUserGroupInOut.Output> outputList,
						ParAbstractUserGroupMultiSelectMobileHiddenField.SelectedMobileBeanList selectedMobileBeanList) {
					// The first selected output goes into slot 0 and every other slot is blanked.
					// Each further output becomes a new action, numbered from the model's current
					// action count plus one, read again on every pass. An empty output list
					// changes nothing, but the table is still refreshed.
					for (int i = 0; i < outputList.size(); i++) {
						if (i == 0) {
							selectedMobileBeanList.get(0).getHiddenValue().setString(outputList.get(i).getCode());
							selectedMobileBeanList.get(0).getLabelValue().setString(outputList.get(i).getName());
							for (int j = 1; j < selectedMobileBeanList.size(); j++) {
								selectedMobileBeanList.get(j).getHiddenValue().setString("");
								selectedMobileBeanList.get(j).getLabelValue().setString("");
							}
						} else {
							// createAction comes from the base class. Only the first common user
							// slot of the new action is filled from the output.
							FlowDistributeActBean actionBean = createAction();

							actionBean.getActNumb().setValue(
									FlowEditDistributePanel.this.getModelObject().getActBeanList().size() + 1);
							actionBean.getPropertyBean().getComUcd(1).setString(outputList.get(i).getCode());
							actionBean.getPropertyBean().getComUmm(1).setString(outputList.get(i).getName());

							// The service bean goes into the model and the view bean goes into the
							// table list. Both must be updated, or the saved flow and the visible
							// rows would differ.
							FlowEditDistributePanel.this.getModelObject().addActBean(actionBean.getSvcActBean());
							FlowEditDistributePanel.this.getViewDataTablelist().add(actionBean);
						}
					}
					// "dataTable" is added to the Ajax target so the new rows and the cleared
					// slots appear without reloading the page.
					target.addComponent(FlowEditDistributePanel.this.get("dataTable"));
				}

				@Override
				protected void onSelectedSingleUser(AjaxRequestTarget target, List <SelectUserGroupInOut.Output> outputList,
						ParAbstractUserGroupMultiSelectMobileHiddenField.SelectedMobileBeanList selectedMobileBeanList) {

					// Only deployed rows get their process user reset. For any other row, a single
					// selection is only stored in the list's slot values.
					if (selectedMobileBeanList.isDeployed()) {

						// The action is found by number in the model. A DocumalException from the
						// lookup or the reset is reported on this panel instead of being thrown.
						FlowDetailDistributeControllerHelper helper = getFlowDetailControllerHelper();

						try {
							FlowDistributeActBean selActBean = FlowEditDistributePanel.this.getModelObject().
									getActBeanByNum(selectedMobileBeanList.getSelKey());
							helper.resetProcUserInfo(selActBean);
						} catch (DocumalException e) {
							DocumalErrorHandler.error(e, FlowEditDistributePanel.this);
						}
					}
				}
			};
		} else {
			// The desktop column mirrors the mobile one. It also attaches the boss-user code
			// lookup to its editable selection panel.
			column = new CmpAbstractFeedbackUserGroupSelectionColumn<FlowDistributeActBean>(new Model(comUcd1.getName())) {

				private static final long serialVersionUID = 1L;

				@Override
				protected Component createItemComponent(String componentId, IModel<FlowDistributeActBean> rowModel) {
					IValue disClas = rowModel.getObject().getPropertyBean().getDisClas();
					// 展開済みか判別:
					boolean isDeployed = false;
					// The process user only counts once the class is outside "80"/"81", matching
					// the test used by the class column and the mobile branch.
					if (!"80".equals(disClas.getString()) && !"81".equals(disClas.getString())
							&& rowModel.getObject().getActPucd().getString() != null) {
						isDeployed = true;
					}
					ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList list =
							new ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList(
									disClas, isDeployed, isDeployed, rowModel.getObject().getActNumb().getValue());
					list.setOtherCmpFlg(true);

					ValueString usrCode = null;
					ValueString usrNamm = null;
					for (int i = 1; i <= 3; i++) {
						// The same three-slot layout as the mobile branch: slot 1 holds the live
						// process user, and slots 2 and 3 hold blanked copies.
						if (isDeployed && !"80".equals(disClas.getString()) && !"81".equals(disClas.getString())) {
							usrCode = rowModel.getObject().getActPucd();
							usrNamm = rowModel.getObject().getActPunm();

							if (i > 1) {
								usrCode = rowModel.getObject().getActPucd().clone();
								usrCode.setString("");
								usrNamm = rowModel.getObject().getActPunm().clone();
								usrNamm.setString("");
							}
						} else {
							usrCode = rowModel.getObject().getPropertyBean().getComUcd(i);
							usrNamm = rowModel.getObject().getPropertyBean().getComUmm(i);
						}

						ParAbstractUserGroupMultiSelectHiddenField.SelectedBean bean =
								new ParAbstractUserGroupMultiSelectHiddenField.SelectedBean(usrNamm, usrCode);
						list.add(bean);
					}

					// Only editable rows get the selection panel, which asks this panel for the
					// user code through getUsrCodeForBoss.
					if (isEditable(rowModel.getObject())) {
						// The row's own service action: a box added on the flow tab joins the flow
						// only on save, so it cannot be looked up in the flow yet.
						final SvcFloDisActBean svcActBean = (SvcFloDisActBean) rowModel.getObject().getSvcActBean();

						return new CmpAbstractFeedbackUserGroupSelectionColumn<FlowDistributeActBean>.FeedbackUserGroupSelectionPanel(
								componentId, new Model(list)) {

									private static final long serialVersionUID = 1L;

									@Override
									protected String getUsrCodeForBoss() {
										// The row's own service action is passed, so the class
										// read in getUsrCodeForBoss is that row's class.
										return FlowEditDistributePanel.this.getUsrCodeForBoss(svcActBean);
									}

								};
					} else {
						return new ExtLabel(
								componentId, new Model(list.getJoinLabelString()));
					}

				}

				@Override
				protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode(IValue argClasValue) {
					// These rules match the mobile column's mapping; a change to one set should be
					// mirrored in the other.
					if ("40".equals(argClasValue.getString())) {
						return EnumSelectUserGroupSelectionMode.MULTI_GROUP;
					} else if ("80".equals(argClasValue.getString()) || "81".equals(argClasValue.getString())) {
						return EnumSelectUserGroupSelectionMode.SINGLE_GROUP;
					} else if ("30".equals(argClasValue.getString())) {
						return EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS;
					} else if ("35".equals(argClasValue.getString())) {
						return EnumSelectUserGroupSelectionMode.MULTI_USER_BOSS_LIMIT;
					} else if ("10".equals(argClasValue.getString()) || "20".equals(argClasValue.getString())) {
						return EnumSelectUserGroupSelectionMode.MULTI_USER;
					} else {
						return EnumSelectUserGroupSelectionMode.MULTI_USER_GROUP;
					}
				}

				@Override
				protected final ExtLabel getLabelComponent(String id) {
					return new ExtLabel(id) {

						private static final long serialVersionUID = 1L;

						@Override
						protected void onBeforeRender() {
							// As on mobile, this shows the template bean's first common name,
							// refreshed at every render.
							this.setDefaultModel(new Model(actBean.getPropertyBean()
									.getComUmm(1).getString()));
							super.onBeforeRender();
						}
					};
				}

				@Override
				protected void onSelectMultiUser(AjaxRequestTarget target, List <SelectUserGroupInOut.Output> outputList,
						ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList selectedBeanList) {
					// First output goes into slot 0 and the other slots are cleared. Each later
					// output becomes a new action numbered from the current count plus one; with
					// two existing actions, the second output is numbered 3.
					for (int i = 0; i < outputList.size(); i++) {
						if (i == 0) {
							selectedBeanList.get(0).getHiddenValue().setString(outputList.get(i).getCode());
							selectedBeanList.get(0).getLabelValue().setString(outputList.get(i).getName());
							for (int j = 1; j < selectedBeanList.size(); j++) {
								selectedBeanList.get(j).getHiddenValue().setString("");
								selectedBeanList.get(j).getLabelValue().setString("");
							}
						} else {
							FlowDistributeActBean actionBean = createAction();

							actionBean.getActNumb().setValue(
									FlowEditDistributePanel.this.getModelObject().getActBeanList().size() + 1);
							actionBean.getPropertyBean().getComUcd(1).setString(outputList.get(i).getCode());
							actionBean.getPropertyBean().getComUmm(1).setString(outputList.get(i).getName());

							// The model and the table list are kept in step so the saved flow and
							// the rows on screen show the same actions.
							FlowEditDistributePanel.this.getModelObject().addActBean(actionBean.getSvcActBean());
							FlowEditDistributePanel.this.getViewDataTablelist().add(actionBean);
						}
					}
					target.addComponent(FlowEditDistributePanel.this.get("dataTable"));
				}

				@Override
				protected void onSelectedSingleUser(AjaxRequestTarget target, List <SelectUserGroupInOut.Output> outputList,
						ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList selectedBeanList) {

					// Only deployed rows reach the helper's reset, and any DocumalException is
					// shown on this panel.
					if (selectedBeanList.isDeployed()) {

						FlowDetailDistributeControllerHelper helper = getFlowDetailControllerHelper();

						try {
							FlowDistributeActBean selActBean = FlowEditDistributePanel.this.getModelObject().
									getActBeanByNum(selectedBeanList.getSelKey());
							helper.resetProcUserInfo(selActBean);
						} catch (DocumalException e) {
							DocumalErrorHandler.error(e, FlowEditDistributePanel.this);
						}
					}
				}
			};
		}
		columns.add(column);

	}

	/**
	 * For classes "30" and "35", a fixed placeholder code is returned, as the comment below
	 * states. For any other class, including "10", the logged-in account's user code is returned.
	 */
	protected String getUsrCodeForBoss(SvcFloDisActBean argActBean) {
		String usrCodeForBoss = null;
		String rouClas = argActBean.getDisClas().getString();
		if ("30".equals(rouClas) || "35".equals(rouClas)) {
			// 上長指定の場合はユーザーコードには固有のダミー値を設定する。(選択可能なユーザー一覧を表示するうえで使用されるダミー値)
			usrCodeForBoss = "USXXXXXXXX";
		} else {
			usrCodeForBoss = DocumalWebSession.getInstance().getAccount().getUserCode();
		}
		return usrCodeForBoss;
	}

	/**
	 * Three columns are added in order: ActLday, ActRday, then ActRdate. Headers and property ids
	 * come from the template bean.
	 */
	@Override
	protected final void addDetailColumn(List <IColumn<FlowDistributeActBean>> columns, FlowDistributeActBean actBean) {

		ValueInteger actLday = actBean.getActLday();
		IColumn <FlowDistributeActBean> column = new CmpAbstractFeedbackSmallTextFieldColumn<FlowDistributeActBean>(
				new Model(actLday.getName()), actLday.getId()) {

			private static final long serialVersionUID = 1L;

			@Override
			protected Component createItemComponent(String componentId, IModel<FlowDistributeActBean> rowModel,
					String argPropertyExpression) {
				Component cmp = null;
				// Only read-only rows get a label here, built from the value run through
				// UtilString.n2s; for editable rows the method returns null.
				if (!isEditable(rowModel.getObject())) {
					String str = UtilString.n2s(rowModel.getObject().getActLday().getString());

					cmp = new ExtLabel(componentId, str);
				}
				return cmp;
			}
		};
		columns.add(column);

		ValueInteger actRday = actBean.getActRday();
		column = new CmpAbstractFeedbackSmallTextFieldColumn<FlowDistributeActBean>(new Model(actRday.getName()),
				actRday.getId()) {

			private static final long serialVersionUID = 1L;

			@Override
			protected Component createItemComponent(String componentId, IModel<FlowDistributeActBean> rowModel,
					String argPropertyExpression) {
				Component cmp = null;
				// Same rule as the previous column: a label for read-only rows, null for editable
				// ones.
				if (!isEditable(rowModel.getObject())) {
					String str = UtilString.n2s(rowModel.getObject().getActRday().getString());

					cmp = new ExtLabel(componentId, str);
				}
				return cmp;
			}
		};
		columns.add(column);

		ValueDate actRdate = actBean.getActRdate();
		column = new CmpAbstractFeedbackDateFieldColumn<FlowDistributeActBean>(new Model(actRdate.getName()),
				actRdate.getId()) {

			private static final long serialVersionUID = 1L;

			@Override
			protected Component createItemComponent(String componentId, IModel<FlowDistributeActBean> rowModel,
					String argPropertyExpression) {
				Component cmp = null;
				// The date is shown as its string form, run through n2s, only for rows that fail
				// isEditable.
				if (!isEditable(rowModel.getObject())) {
					String str = UtilString.n2s(rowModel.getObject().getActRdate().getString());

					cmp = new ExtLabel(componentId, str);
				}
				return cmp;
			}
		};
		columns.add(column);
	}

	/**
	 * 編集可能かを判定する。
	 *
	 * @param bean
	 *            アクション
	 * @return 編集可能な場合true
	 */
	private boolean isEditable(final FlowDistributeActBean bean) {

		// A row is editable only when its status equals DocConsts.ACT_STA_NONE and ActAcfg is
		// exactly "0". For example, ActAcfg "1", or a null string, gives false whatever the
		// status.
		if (bean.getStatus() == DocConsts.ACT_STA_NONE
				&& "0".equals(bean.getActAcfg().getString())) {
			return true;
		}
		return false;
	}

	@Override
	protected final void setVisibleDeleteActionButton(Component cmpDelButton, FlowDistributeActBean rowData) {
		// The delete button is hidden when ActAcfg or ActRflg is "1". Otherwise the method leaves
		// its visibility as it was and never sets it back to visible.
		if ("1".equals(rowData.getActAcfg().getString()) 
				|| "1".equals(rowData.getActRflg().getString())) {
			cmpDelButton.setVisible(false);
		}
	}

}
