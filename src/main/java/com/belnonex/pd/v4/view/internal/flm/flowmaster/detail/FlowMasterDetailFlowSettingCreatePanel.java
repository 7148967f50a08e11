/*
 * Builds the detail panel for one "create" action box of a flow master. It shows the box image and
 * type name, an editor for the box name, and editors for the required flag, the reject choice and
 * the description. It also shows the table of actions under the box. New actions come from a
 * document master selection modal: each selected document is appended to the box bean as an action
 * with the next sequence number, and the table is re-rendered over Ajax. The column hooks build
 * the table columns: delete, document name (a link to the document master detail page when edit
 * authority is granted), execution class, distribution user and circulation flag.
 */
package com.belnonex.pd.v4.view.internal.flm.flowmaster.detail;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.BeanModel;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterFacilityController;
import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractBaseFlowDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowCreateAcbDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowCreateActDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowCreateActPropertyDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterSettingCreateControllerHelper;
import com.belnonex.pd.v4.utility.UtilMultiLang;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowAddSubmitButton;
import com.belnonex.pd.v4.view.basic.component.image.CmpFlowActionBoxImage;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractAjaxPropertySubmitColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackDropDownChoiceColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFeedbackUserGroupSelectionColumn;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.parts.flow.FlowResource;
import com.belnonex.pd.v4.view.basic.parts.flowmasterdetail.ParFlowMasterDetailMultiLangAcbNamm;
import com.belnonex.pd.v4.view.basic.parts.flowmasterdetail.ParFlowMasterDetailSingleLangAcbNamm;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupMultiSelectHiddenField;
import com.belnonex.pd.v4.view.internal.dom.documentmaster.detail.DocumentMasterDetailInOut;
import com.belnonex.pd.v4.view.internal.dom.documentmaster.detail.DocumentMasterDetailWebPage;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.EnumSelectDocumentMasterSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.SelectDocumentMasterInOut;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.SelectDocumentMasterModalWindow;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フロー詳細作成(フロー作成・フローアクションボックス)パネル.
 * 
 */
public class FlowMasterDetailFlowSettingCreatePanel
		extends
		AbstractFlowMasterDetailFlowSettingPanel<FlowCreateAcbDetailBean, FlowCreateActDetailBean, FlowMasterSettingCreateControllerHelper> {
	private static final long serialVersionUID = 1L;

	/**
	 * Used only for the trace message in the constructor.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(FlowMasterDetailFlowSettingCreatePanel.class);

	/**
	 * All child components are built in the overridden hooks below, not here.
	 */
	public FlowMasterDetailFlowSettingCreatePanel(String id, IModel<FlowCreateAcbDetailBean> argBean,
			AbstractBaseFlowDetailBean flowBean) {
		super(id, argBean, flowBean);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	protected final FlowMasterSettingCreateControllerHelper getFlowMasterSettingControllerHelper() {
		// A new helper is created on every call; nothing is cached in this panel.
		return new FlowMasterSettingCreateControllerHelper();
	}
	
	@Override
	protected final void initDetail(final FlowCreateAcbDetailBean acbBean) {
		// The same variable is reused for each component, so that each label can take the
		// component built just before it as its target through the CmpILabelTarget cast.
		Component cmp = null;

		// ************************************************************
		// 項目の追加
		// ************************************************************
		// アクションボックスイメージ
		cmp = new CmpFlowActionBoxImage("flowActionBoxImage", acbBean.getAcbClas().getString(), false);
		add(cmp);
		
		// アクションボックス種別名称
		cmp = new ExtLabel("acbType", FlowResource.getActionBoxAcbClasName(acbBean.getAcbClas().getString()));
		add(cmp);
		
		// アクションボックス名称
		SupportedLocales supportedLocales = SupportedLocales.getInstance();
		SupportedLocales compLocales = UtilMultiLang.getSupportedLocalesByCompany(supportedLocales,
				DocumalWebSession.getInstance());
		// The name editor depends on how many locales the company supports. With two or more, the
		// multi-language part is used. With one, the single-language part is used.
		if (compLocales.size() > 1) {
			cmp = new ParFlowMasterDetailMultiLangAcbNamm("multiLangList", new Model<Component>(this),
					acbBean);
			add(cmp);

			// The label gets no target in this branch, because the multi-language part is never
			// cast to CmpILabelTarget.
			cmp = new CmpItemLabel("lbAcbNamm", new Model(acbBean.getAcbNamm()));
			add(cmp);
		} else {
			cmp = new ParFlowMasterDetailSingleLangAcbNamm("multiLangList", new Model<Component>(this),
					acbBean);
			add(cmp);

			// The cast expects ParFlowMasterDetailSingleLangAcbNamm to be a CmpILabelTarget.
			// Otherwise it fails with a ClassCastException at build time.
			cmp = new CmpItemLabel("lbAcbNamm", new Model(acbBean.getAcbNamm()), (CmpILabelTarget) cmp);
			add(cmp);
		}
		
		// 必須チェックボックス
		DisplayDetailContainer container = new DisplayDetailContainer("containerAcbRflg");
		add(container);
		
		// The flag's value type is relaxed before the checkbox is created and bound to that value.
		acbBean.getAcbRflg().getType().setTypeNotNull(false);
		cmp = new CmpFeedbackCheckBox("chkAcbRflg", new Model(acbBean.getAcbRflg()));
		container.add(cmp);

		// Links the label to the checkbox built on the line above.
		cmp = new CmpItemLabel("lbAcbRflg", new Model(acbBean.getAcbRflg()), (CmpILabelTarget) cmp);
		container.add(cmp);

		// 却下
		container = new DisplayDetailContainer("containerAcbRjfg");
		add(container);

		// The radio choice and its label wrap the same reject value object.
		cmp = new CmpFeedbackRadioChoice("rdoAcbRjfg", new Model(acbBean.getAcbRjfg()));
		container.add(cmp);
		
		cmp = new CmpItemLabel("lbAcbRjfg", new Model(acbBean.getAcbRjfg()), (CmpILabelTarget) cmp);
		container.add(cmp);

		// アクションボックス説明
		container = new DisplayDetailContainer("containerAcbMemm");
		add(container);
		
		// The text area and the label both read the same ValueString held by the bean.
		cmp = new CmpStandardFeedbackTextArea("txtAcbMemm", new Model<ValueString>(acbBean.getAcbMemm()));
		container.add(cmp);

		cmp = new CmpItemLabel("lbAcbMemm",
				new Model<IValue>(acbBean.getAcbMemm()), (CmpILabelTarget) cmp);
		container.add(cmp);
		
		//文書選択画面
		final SelectDocumentMasterModalWindow selectDocumentMasterModalWindow = 
				new SelectDocumentMasterModalWindow("documentMasterModalWindow",
				new Model(
				SelectDocumentMasterInOut.create(EnumSelectDocumentMasterSelectionMode.ALL_DOCUMENT_MULTI_SELECTION))) {
			// Selection mode ALL_DOCUMENT_MULTI_SELECTION allows several documents to come back
			// from a single selection.
			private static final long serialVersionUID = 1L;

			// Runs when the modal closes and turns the selected documents into new actions on the
			// box bean.
			@Override
			public void closedModalWindow(AjaxRequestTarget target) {
				SelectDocumentMasterInOut inOut = this.getModelObject();
				// Only return code 0 adds actions; any other code leaves the action list and the
				// table as they were.
				if (inOut.isReturnCode(0)) {
					List<SelectDocumentMasterInOut.Output> outputList = inOut.getOutput();
					for (int i = 0; i < outputList.size(); i++) {
						FlowCreateActDetailBean actionBean = createAction();
						// The number is read after the previous add, so it rises with each loop
						// pass. For example, 2 existing actions and 3 selected documents give
						// numbers 3, 4 and 5.
						actionBean.getActNumb().setValue(acbBean.getActBeanList().size() + 1);//連番
						actionBean.getPropertyBean().getDocMcod().setString(outputList.get(i).getDocMcod());
						actionBean.getPropertyBean().getComNamm().setString(outputList.get(i).getComNamm());
						acbBean.addActBean(actionBean);
					}

					// Re-renders the panel's child with id "dataTable" so that the appended rows
					// appear without a full page reload.
					target.addComponent(FlowMasterDetailFlowSettingCreatePanel.this.get("dataTable"));
				}
			}
		};

		// The window is added before the button, which holds it through the final local and opens
		// it.
		add(selectDocumentMasterModalWindow);
				
		add(new CmpAjaxFlowAddSubmitButton("addButton") {
			private static final long serialVersionUID = 1L;

			@Override
			protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
				// Opening the selector is the button's only action; the new actions are added
				// later, in closedModalWindow.
				selectDocumentMasterModalWindow.show(target);
			}

			// Delegating to onSubmit lets the selector open even when validation fails elsewhere
			// in the form.
			@Override
			protected void onError(AjaxRequestTarget target, Form<?> form) {
				// エラーとみなさない
				onSubmit(target, form);
			}
		});
	}
	
	@Override
	protected final void addColumn(List<IColumn<FlowCreateActDetailBean>> columns, FlowCreateActDetailBean actBean) {
		IColumn<FlowCreateActDetailBean> column;
		
		// 削除
		column = createDeleteActionButton();
		columns.add(column);

		// 文書名
		ValueString comNamm = actBean.getPropertyBean().getComNamm();
		// The header comes from the document name value's name, and its id serves as the property
		// expression.
		column = new CmpAbstractAjaxPropertySubmitColumn<FlowCreateActDetailBean>(new Model<String>(comNamm.getName()), comNamm.getId()){
			private static final long serialVersionUID = 1L;
			
			@Override
			protected Component createItemComponent(String componentId, IModel<FlowCreateActDetailBean> rowModel, String getPropertyExpression) {
				Component component = null;
				// The cell value is resolved from the row's property bean, not from the action
				// bean itself.
				IValue value = new BeanModel(rowModel.getObject().getPropertyBean(), this.getPropertyExpression()).getObject();
				// The authority check runs once for each rendered row, and each check creates and
				// releases its own controller.
				if(checkDomEditAuth(rowModel.getObject())) {
					// This inner column serves only as the enclosing instance for an
					// AjaxSubmitPanel. Its own createItemComponent returns null.
					CmpAbstractAjaxPropertySubmitColumn<FlowCreateActPropertyDetailBean> col = new CmpAbstractAjaxPropertySubmitColumn<FlowCreateActPropertyDetailBean>(new Model<String>(value.getId()), getPropertyExpression) {

						private static final long serialVersionUID = 1L;

						@Override
						protected void onSubmit(AjaxRequestTarget target, FlowCreateActPropertyDetailBean row, Form<?> form) {
							//文書マスタ詳細画面へ遷移(ページ遷移)
							DocumentMasterDetailWebPage page = new DocumentMasterDetailWebPage(new Model(
									DocumentMasterDetailInOut.createEdit(row.getDocMcod().getString(), row.getComNamm().getString())),
									FlowMasterDetailFlowSettingCreatePanel.this);
							// Leaves this panel for the document master detail page, built in edit
							// mode for the row's document code and name, and hands this panel to
							// the new page.
							FlowMasterDetailFlowSettingCreatePanel.this.setResponsePage(page);
						}
						
						@Override
						protected final Component createItemComponent(String componentId, IModel<FlowCreateActPropertyDetailBean> rowModel, String getPropertyExpression) {return null;}
					};
					
					// The qualified "new" is needed because AjaxSubmitPanel is an inner class of
					// col, and submits reach col's onSubmit.
					component = col.new AjaxSubmitPanel(componentId,
							new Model<FlowCreateActPropertyDetailBean>(rowModel.getObject().getPropertyBean()), getPropertyExpression);
				} else {
					// Without edit authority, or when the check failed, the document name is shown
					// as plain text.
					component = new ExtLabel(componentId, rowModel.getObject().getPropertyBean().getComNamm().getString());
				}
				return component;
			}
		};
		
		columns.add(column);
	}
	
	@Override
	protected final void addDetailColumn(List<IColumn<FlowCreateActDetailBean>> columns, FlowCreateActDetailBean actBean) {
		IColumn<FlowCreateActDetailBean> column;

		// 実行クラス
		ValueString creClas = actBean.getPropertyBean().getCreClas();
		column = new CmpAbstractFeedbackDropDownChoiceColumn<FlowCreateActDetailBean>(new Model<String>(creClas.getName()), creClas.getId()) {
			private static final long serialVersionUID = 1L;

			@Override
			protected Component createItemComponent(String componentId, IModel<FlowCreateActDetailBean> rowModel, String argPropertyExpression) {
				// As in the document name column, the value comes from the row's property bean.
				@SuppressWarnings("unchecked")
				IValue value = new BeanModel(rowModel.getObject().getPropertyBean(), this
						.getPropertyExpression()).getObject();
				
				return new CmpAbstractFeedbackDropDownChoiceColumn.FeedbackDropDownChoiceColumnPanel(componentId,
						new Model<IValue>(value));
			}
		};
		columns.add(column);

		// 配布先
		column = new CmpAbstractFeedbackUserGroupSelectionColumn<FlowCreateActDetailBean>(new Model<String>(
				actBean.getPropertyBean().getUsrNamm().getName())) {
			private static final long serialVersionUID = 1L;

			@Override
			protected Component createItemComponent(String componentId, IModel<FlowCreateActDetailBean> rowModel) {
				// 表示用
				ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList list = new ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList(null);
				ParAbstractUserGroupMultiSelectHiddenField.SelectedBean bean = new ParAbstractUserGroupMultiSelectHiddenField.SelectedBean(rowModel.getObject()
						.getPropertyBean().getUsrNamm(), rowModel.getObject().getPropertyBean().getUsrCode());
				list.add(bean);
				
				return new CmpAbstractFeedbackUserGroupSelectionColumn.FeedbackUserGroupSelectionPanel(componentId,
						new Model<ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList>(list));
			}
			
			// This column has no label component.
			@Override
			protected final ExtLabel getLabelComponent(String id) {
				// 表示はしないのでnull
				return null;
			}
			
			@Override
			protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode(IValue argClasValue) {
				// Returns SINGLE_USER whatever value is passed, so the distribution target is
				// always a single user.
				return EnumSelectUserGroupSelectionMode.SINGLE_USER;
			}
		};
		columns.add(column);

		// 回覧
		ValueString actRflg = actBean.getActRflg();
		// Unlike the other columns, this flag belongs to the action bean itself. That is why its
		// BeanModel wraps the row object directly.
		column = new CmpAbstractFeedbackCheckBoxColumn<FlowCreateActDetailBean>(new Model<String>(actRflg.getName()), actRflg.getId()) {
			private static final long serialVersionUID = 1L;

			@Override
			protected Component createItemComponent(String componentId, IModel<FlowCreateActDetailBean> rowModel,
					String argPropertyExpression) {
				@SuppressWarnings("unchecked")
				IValue value = new BeanModel(rowModel.getObject(), this.getPropertyExpression()).getObject();

				return new CmpAbstractFeedbackCheckBoxColumn.FeedbackCheckBoxColumnPanel(componentId,
						new Model<IValue>(value));
			}
		};
		columns.add(column);
	}
	
	/**
	 * Returns the controller's edit-authority result for the action's document code. When a
	 * DocumalException occurs, it returns false after reporting the error on this panel.
	 */
	private boolean checkDomEditAuth(FlowCreateActDetailBean actBean) {
		boolean isRef = false;
		DocumentMasterFacilityController controller = null;

		try {

			controller = new DocumentMasterFacilityController();

			isRef = controller.checkDomEditAuth(actBean.getPropertyBean().getDocMcod().getString());
			
		} catch (DocumalException e) {

			// The error is reported through the handler instead of being rethrown, so table
			// rendering continues and the row falls back to a plain label.
			DocumalErrorHandler.error(e, FlowMasterDetailFlowSettingCreatePanel.this);

		} finally {
			// 例外発生の有無に関わらず、コントローラを解放
			if (controller != null) {
				// The null check covers a constructor that threw before the controller was
				// assigned.
				controller.destroy();
			}
		}
		
		return isRef;
	}
}
