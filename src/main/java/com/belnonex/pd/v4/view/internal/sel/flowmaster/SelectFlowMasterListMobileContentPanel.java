package com.belnonex.pd.v4.view.internal.sel.flowmaster;

import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterListBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.SelectFlowMasterListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSelectSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelMyCompany;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterSearchArgsHolder;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableMobileContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Flow master select page.
 */
public final class SelectFlowMasterListMobileContentPanel extends AbstractInternalSelectableMobileContentPanel<SelectFlowMasterInOut> {
	/** Serial Version UID. */
	private static final long serialVersionUID = 1L;
	/** Logger. */
	private static final Logger LOGGER = LoggerFactory.getLogger(SelectFlowMasterListMobileContentPanel.class);
	/** Form id */
	private static final String FORM_ID = "flowForm";
	
	/**
	 * Constructor.
	 * @param id Component id.
	 * @param inout Select flow master in out. (Input is set)
	 * @param selectedListener In out listener for selected.
	 */
	public SelectFlowMasterListMobileContentPanel(String id, IModel<SelectFlowMasterInOut> inout, IInternalSelectedListener<SelectFlowMasterInOut> selectedListener) {
		super(id, inout, selectedListener);
		
		// Selected data is cleared before the form is built. onSelect only appends to the output
		// list, so entries from an earlier opening would otherwise be returned with the new ones.
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		
		// Clear selected data.
		inout.getObject().clearSelect();
	}

	@Override
	public void initPanel() {

		add(new FlowMasterForm(FORM_ID, this.getModel()));
		
	}

	@Override
	public String getFunctionCode() {
		// This code is the key for the stored search conditions in ParFilterSearchArgsHolder. It
		// differs from the desktop panel's code, so mobile and desktop conditions never overwrite
		// each other.
		return "RMOBF910FM";
	}

	/**
	 * Form for list
	 */
	private final class FlowMasterForm extends CmpForm<SelectFlowMasterInOut> {
		/** Serial Version UID. */
		private static final long serialVersionUID = 1L;
		
	 	/** ID(Button cancel) */
		private final static String ID_BUTTON_CANCEL = "cancelButton";
		/** ID(Button select) */
		private final static String ID_BUTTON_SELECT = "selectionButton";
		
		/** Search condition arguments */
		private SearchArgs searchArgs;
		/** List data provider */
		private SelectFlowMasterListDataProvider listDataProvider;
		
		
		/**
		 * Constructor.
		 * @param id Component id.
		 * @param argInout Input data model.
		 */
		public FlowMasterForm(String id, IModel<SelectFlowMasterInOut> argInout) {
			super(id, argInout);
			
			// initSearchArgs must run first, because initForm hands searchArgs to the data
			// provider, the searcher and the company filter.
			initSearchArgs();
			initForm();
		}
		
		/**
		 * Initialize search conditions. 
		 */
		private void initSearchArgs() {
			// Previous search condition arguments.
			searchArgs = ParFilterSearchArgsHolder.getInstance().getSearchArgs(getFunctionCode());
			
			// With nothing stored, the mobile defaults are loaded. Otherwise the stored conditions
			// are reused without their absolute filters. This way a SUF_FLAG filter saved under
			// another mode does not carry over, and the one added below is not doubled.
			if(searchArgs == null) {
				searchArgs = new SelectFlowMasterListMobileSearchArgs().loadDefault();
			} else {
				/** Clear absolute filter. */
				searchArgs.clearAbsoluteFilters();
			}
			
			/** Acquires a input data. */
			SelectFlowMasterInOut inout = getModelObject();
			
			EnumSelectFlowMasterSelectionMode selectModel = inout.getInput().getSelectionMode();
			/** Sets the extract condition for the list. */
			/** If user is called by main flow link, add condition of the sub-flow flag is 0. (In other words, main flow) */
			if(selectModel.isMainFlowSelection() && !selectModel.isSubFlowSelection()) {
				ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("SUF_FLAG"), EnumArgCond.EQ, new ArgValue("0"), EnumArgMultiJoin.AND);
				searchArgs.addAbsoluteFilter(filter);
			/** If user is called by sub flow link, add condition of the sub-flow flag is 1. (In other words, sub flow) */
			} else if (!selectModel.isMainFlowSelection() && selectModel.isSubFlowSelection()) {
				ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("SUF_FLAG"), EnumArgCond.EQ, new ArgValue("1"), EnumArgMultiJoin.AND);
				searchArgs.addAbsoluteFilter(filter);
			}
		}
		
		/**
		 * Initialize form.
		 */
		private void initForm() {
			/** Acquires a input data. */
			final SelectFlowMasterInOut inout = getModelObject();
			
			/** Data model */
			listDataProvider = new SelectFlowMasterListDataProvider(searchArgs);
			
			/** Check box column */
			final CmpCheckBoxColumn<FlowMasterListBean> selectableCheckColumn = new CmpCheckBoxColumn<FlowMasterListBean>(); 
			
			/** Data table of search results */
			final CmpAbstractDataTable<FlowMasterListBean> dataTable;
			// There is no filter dialog here, so initForm runs only once per form, and the table
			// keeps the searchArgs given at construction.
			dataTable = new CmpAbstractDataTable<FlowMasterListBean>("dataTable", listDataProvider) {
				private static final long serialVersionUID = 1L;
				
				@Override
				protected List<IColumn<FlowMasterListBean>> createTopFixedColumns() {
					ArrayList<IColumn<FlowMasterListBean>> columns = new ArrayList<>();
					// Add fix column.
					columns.add(selectableCheckColumn);
					return columns;
				}
				
				@Override
				protected List<IColumn<FlowMasterListBean>> createEndFixedColumns() {
					return null;
				}

				@Override
				protected IColumn<FlowMasterListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {
					// Only SUF_FLAG gets a label choice column, titled with the value type's name.
					// For every other item, null is returned.
					IColumn<FlowMasterListBean> column = null;
				
					String id = itemInfo.getItem().getId();
					String name = valueType.getName();
					if("SUF_FLAG".equals(id)) {
						column = new CmpLabelChoiceColumn<>(new Model<String>(name), id, id);
					}
					return column;
				};
			};
			
			/** Button select */
			dataTable.addBottomFunction(new CmpAjaxSelectSubmitButton(dataTable.newBottomFunctionId(), this) {
				private static final long serialVersionUID = 1L;
				
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					onSelect(target, selectableCheckColumn);
				}
			});
			
			/** Set text search */
			ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(), new Model(searchArgs), dataTable);
			HashMap<String,String> attr = new HashMap<>();
			attr.put("style", "width: 200px");
			searcher.setSettingAttributes(attr);
			dataTable.addCenterFunction(searcher);
			// Pressing Enter in the form goes to the searcher's target, not to a select button.
			setDefaultButton(searcher.getFunctionTarget());
			
			
			/** Generate filtering check box for my company flow. */					
			ParFilterPanelMyCompany myCompanyChe = new ParFilterPanelMyCompany(dataTable.newMiddleFunctionId(), new Model(searchArgs));
			
			// The company filter takes the middle slot, which the desktop panel gives to the
			// select button.
			dataTable.addMiddleFunction(myCompanyChe);
			
			/** Add data table to form */
			this.addOrReplace(dataTable);
			
			/** Cancel button */
			this.addOrReplace(new CmpAjaxCancelLinkButton(ID_BUTTON_CANCEL) {
				private static final long serialVersionUID = 1L;

				@Override
				public void onClick(AjaxRequestTarget target) {
					
					// Return code 1 marks a cancel. No rows are added and the search conditions
					// are not stored.
					inout.setReturnCode(1);
					/** Close dialog and return INOUT data by calling selected */
					selected(inout, target);
				}
			});
			
			/** Select button */
			this.addOrReplace(new CmpAjaxSelectSubmitButton(ID_BUTTON_SELECT, this) {
				private static final long serialVersionUID = 1L;
				
				@Override
				public void onSubmit(AjaxRequestTarget target, Form<?> form) {
					FlowMasterForm.this.onSelect(target, selectableCheckColumn);
				}
			});
		}
		
		/**
		 * Events for Select button.
		 * @param target AjaxRequestTarget
		 * @param selectableCheckColumn Checkbox table
		 */
		private void onSelect(AjaxRequestTarget target, CmpCheckBoxColumn<FlowMasterListBean> selectableCheckColumn) {
			// With no row checked, VAL660-E is raised. With more than one row checked in a single
			// mode, VAL920-E is raised. In both cases nothing is added to the output, nothing is
			// stored, and the dialog stays open.
			SelectFlowMasterInOut inout = getModelObject();
			SelectFlowMasterInOut.Input input = inout.getInput();
			
			// Selected flow master (Multi select).
			List<SelectFlowMasterInOut.Output> outputList = inout.getOutput();
			
			/** Get checked items */
			List<FlowMasterListBean> list = selectableCheckColumn.getSelectedRows();
			
			/** Input error if nothing checked*/
			if(list.size() == 0) {
				error(new Message("VAL660-E"));
			/** When multiselect is invalid but more than one choice */
			} else if ((!input.getSelectionMode().isMultiSelection()) && ( 1 < list.size())) {
				error(new Message("VAL920-E"));
			} else {
				for(int i = 0; i < list.size(); i ++) {
					FlowMasterListBean bean = list.get(i);
					// One Output is added per checked row. For example, two checked rows in a
					// multi mode give two entries.
					outputList.add(new SelectFlowMasterInOut.Output(bean.getFlwCode().toString(), bean.getComNamm().toString()));
				}
				
				// Return code 0 marks a selection. Conditions are stored only on this path, so a
				// cancel or a failed check keeps the previously stored ones.
				inout.setReturnCode(0);
				/** Storing the search condition */
				ParFilterSearchArgsHolder.getInstance().setSearchArgs(getFunctionCode(), searchArgs);
				/** Close dialog and return INOUT data by calling selected */
				selected(inout, target);
			}
		}
	}

}
