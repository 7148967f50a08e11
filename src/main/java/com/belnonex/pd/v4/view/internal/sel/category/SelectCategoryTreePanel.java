/*
 * Builds the category tree view from the Input settings. It obtains a tree keyed by the page class
 * name and "tree", built with the form's shared SearchArgs. The tree is stored on the form for
 * later use by the list panel. Picking a node adds an Output and reports through the form. The
 * filter searcher swaps to the list panel, and the top node is expanded last.
 */
package com.belnonex.pd.v4.view.internal.sel.category;

import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsCategoryTree;
import com.belnonex.pd.v4.view.basic.parts.category.ParCategoryTree;
import com.belnonex.pd.v4.view.basic.parts.category.ParCategoryTreeMap;
import com.belnonex.pd.v4.view.basic.parts.category.ParICategorySelectedListener;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SelectCategoryTreePanel extends ExtPanel<SelectCategoryInOut> {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory
			.getLogger(SelectCategoryTreePanel.class);

	private final SelectCategoryContentPanel.SelectForm selectForm;

	public SelectCategoryTreePanel(final String id,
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

		ParamsCategoryTree params = new ParamsCategoryTree();
		// Abolished categories are included when either abolitionOnly or includeAbolition is set.
		if ( inOut.getInput().isAbolitionOnly() || inOut.getInput().isIncludeAbolition() ) {
			params.setIncludeAbolition(true);
		}
		params.setUseBaseCategory(inOut.getInput().isUseBaseCategory());

		final ParCategoryTree tree = ParCategoryTreeMap.getInstance().getCategoryTree(
				getPage().getClass().getName(), "tree",
				params,
				selectForm.getSearchArgs());

		// The list panel later reads this tree to decide its select links.
		selectForm.setTree(tree);

		tree.setCategorySelectedListener(new ParICategorySelectedListener() {
			private static final long serialVersionUID = 1l;
			@Override
			public void onCategorySelected(final ICategoryNodeBean argBean,
					final AjaxRequestTarget argTarget) {

				// Builds the same Output as the list panel's select column, with the path taken
				// from CategoryTreeMap.
				SelectCategoryInOut.Output output = new SelectCategoryInOut.Output(argBean.getCatCode(), argBean.getComNamm());

				ICategoryNodeBean categoryNode = CategoryTreeMap.getInstance().getCategoryNode(argBean.getCatCode());
				String path = categoryNode.getPath();
				output.setPath(path);

				inOut.getOutput().add(output);
				inOut.setReturnCode(0);
				selectForm.callSelected(inOut, argTarget);
			}
		});
		// These three rules also drive isLinkLeftVisible and isLinkLeftEnabled, which the list
		// panel queries.
		tree.setCategorySelectAuthority(inOut.getInput().getSelectCatAcau());
		tree.setCategorySelectAbolitionOnly(inOut.getInput().isAbolitionOnly());
		tree.setSelectableTopCategory(inOut.getInput().isSelectableTopCategory());
		if ( inOut.getInput().isAbolitionOnly() ) {
			// In abolition-only mode, the node stored under this fixed code is collapsed.
			ITreeNode topNode = tree.getTreeNode("00000000000000");
			tree.collapsedNode(topNode);
		}
		String catCode = inOut.getInput().getCatCode();
		// catCode is set either by the caller through create or by a click in the list panel's
		// name column.
		if (catCode != null && catCode.length() > 0) {
			ITreeNode node = tree.getTreeNode(catCode);
			tree.setDefaultSelectionNode(node);
		}
		tree.clearFunction();
		ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(tree
				.newRightFunctionId(), new Model<SearchArgs>(selectForm
				.getSearchArgs()), tree) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void onSubmit(final AjaxRequestTarget argTarget,
					final Form<?> argForm) {
				// Submitting the filter replaces this panel with the list panel and re-renders the
				// whole form over Ajax.
				selectForm.showListPanel();
				argTarget.addComponent(selectForm);
			}
		};
		tree.addRightFunction(searcher);
		selectForm.setDefaultButton(searcher.getFunctionTarget());

		// Construct.
		add(new Component[]{tree});

		// top-node expand to nest
		ITreeNode topNode = tree.getTreeNode(CategoryInformation.getInstance().getTopCatCode());
		if (topNode != null) {
			tree.expandNode(topNode);
		}
	}
}
