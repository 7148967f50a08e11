/*
 * Shows filtered categories as a data table after the tree's filter is submitted. Rows come from a
 * SelectCategoryListDataProvider over the form's shared SearchArgs. The left select column asks
 * the tree stored on the form whether each row's category may be shown or picked. The name column
 * switches back to the tree with that category preselected. The end column shows the category path
 * from CategoryTreeMap. A filter searcher in the table's center area edits the same SearchArgs.
 */
package com.belnonex.pd.v4.view.internal.sel.category;

import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.category.SelectCategoryListBean;
import com.belnonex.pd.v4.controller.category.SelectCategoryListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractAjaxSelectLinkButtonColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractLabelColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAjaxPropertySubmitColumn;
import com.belnonex.pd.v4.view.basic.parts.category.ParCategoryTree;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.ArrayList;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SelectCategoryListPanel extends ExtPanel<SelectCategoryInOut> {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(SelectCategoryListPanel.class);

	/**
	 * Supplies the shared search args and tree, and is the route for reporting a pick.
	 */
	private final SelectCategoryContentPanel.SelectForm selectForm;
	public SelectCategoryListPanel(final String id,
            final IModel<SelectCategoryInOut> argInout,
            final SelectCategoryContentPanel.SelectForm argSelectForm) {
		super(id, argInout);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		selectForm = argSelectForm;
	}
	void initPanel() {
		final SelectCategoryInOut inOut = getModelObject();
		// The tree was set by the tree panel's initPanel before the filter submit that created
		// this panel.
		final ParCategoryTree tree = selectForm.getTree();

		// The provider reads the same SearchArgs instance that the searcher below is given.
		SelectCategoryListDataProvider listDataProvider = new SelectCategoryListDataProvider(selectForm.getSearchArgs());
		CmpAbstractDataTable<SelectCategoryListBean> dataTable = new CmpAbstractDataTable<SelectCategoryListBean>("dataTable", listDataProvider) {
			private static final long serialVersionUID = 1L;
			protected java.util.List<org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn<SelectCategoryListBean>> createTopFixedColumns() {
				java.util.List<IColumn<SelectCategoryListBean>> columns = new ArrayList<IColumn<SelectCategoryListBean>>();
				//selected
				columns.add(new CmpAbstractAjaxSelectLinkButtonColumn<SelectCategoryListBean>() {
					private static final long serialVersionUID = 1L;

					@Override
					protected boolean getVisible(final SelectCategoryListBean row) {

						// The row's code is looked up in the tree. A category missing from the
						// tree gets no link.
						ITreeNode node = tree.getTreeNode(row.getCatCode().toString());
						if (node != null) {
							// Visibility follows the tree's rules, which the tree panel configured
							// from the authority, abolition-only and top-category settings.
							return tree.isLinkLeftVisible((ICategoryNodeBean)node.getBean());
						}
						return false;
					}

					@Override
					protected boolean getEnabled(final SelectCategoryListBean row) {
						ITreeNode node = tree.getTreeNode(row.getCatCode().toString());
						if (node != null) {
							return tree.isLinkLeftEnabled((ICategoryNodeBean)node.getBean());
						}
						return false;
					}

					@Override
					protected void onClick(final AjaxRequestTarget target, final SelectCategoryListBean row) {
						// The node is used without a null check. The link is only shown when
						// getVisible found a node for this code.
						ITreeNode node = tree.getTreeNode(row.getCatCode().toString());
						ICategoryNodeBean bean = (ICategoryNodeBean) node.getBean();
						SelectCategoryInOut.Output output = new SelectCategoryInOut.Output(bean.getCatCode(), bean.getComNamm());

						// The path comes from the global CategoryTreeMap, not from the tree node.
						ICategoryNodeBean categoryNode = CategoryTreeMap.getInstance().getCategoryNode(bean.getCatCode());
						String path = categoryNode.getPath();
						output.setPath(path);
						// The pick is appended to the output list and marked with return code 0,
						// then reported through the form.
						inOut.getOutput().add(output);
						inOut.setReturnCode(0);
						selectForm.callSelected(inOut, target);
					}
				});

				return columns;
			};

			@Override
			protected IColumn<SelectCategoryListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {
				IColumn<SelectCategoryListBean> column = null;
				String pname = itemInfo.getItem().getId();
				String label = valueType.getName();

				if ("COM_NAMM".equals(pname)){
					column = new CmpAjaxPropertySubmitColumn<SelectCategoryListBean>(new Model<String>(label) , pname, pname) {
						private static final long serialVersionUID = 1L;
						protected void  onSubmit(AjaxRequestTarget pTarget, SelectCategoryListBean row,org.apache.wicket.markup.html.form.Form<?> pForm) {
							// Storing the row's code as the input catCode makes the rebuilt tree
							// panel preselect that category. The whole form is then re-rendered
							// over Ajax.
							inOut.getInput().setCatCode(row.getCatCode().getString());
					        selectForm.showTreePanel();
							pTarget.addComponent(selectForm);
						};
					};
				}

				return column;

			}
			/**
			 * Create fixed column from right side.
			 *
			 * @return Columns showing the category path.
			 */
			@Override
			protected java.util.List<org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn<SelectCategoryListBean>> createEndFixedColumns() {
				java.util.List<IColumn<SelectCategoryListBean>> columns = new ArrayList<IColumn<SelectCategoryListBean>>();

				// The header text comes from the "column.path" resource, resolved against this
				// panel.
				String label = UtilStringResource.createString("column.path", SelectCategoryListPanel.this ).getString();
				columns.add(new CmpAbstractLabelColumn<SelectCategoryListBean>(new Model<String>(label), null, label) {
					private static final long serialVersionUID = 1L;
					@Override
					protected Component createItemComponent(
							final String componentId, final IModel<SelectCategoryListBean> rowModel,
							final String property) {
						// A category absent from CategoryTreeMap shows an empty path instead of
						// failing.
						String path = "";

						ICategoryNodeBean categoryNode = CategoryTreeMap.getInstance().getCategoryNode(rowModel.getObject().getCatCode().getString());
						if (categoryNode != null) {
							path = categoryNode.getPath();
						}
						return new ExtLabel(componentId, path);

					};

				});
				return columns;
			}

		};

		// filter
		ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable
				.newCenterFunctionId(), new Model<SearchArgs>(selectForm.getSearchArgs()),
				dataTable);
		dataTable.addCenterFunction(searcher);
		// Replaces the default button the tree panel set, so pressing Enter submits this table's
		// filter.
		selectForm.setDefaultButton(searcher.getFunctionTarget());
		add(new Component[]{dataTable});

	}

}
