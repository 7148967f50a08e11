/*
 * Content panel of the category selection dialog, driven by a shared SelectCategoryInOut model. It
 * builds a SelectForm whose inner area switches between a tree panel and a list panel under the
 * same component id. The form owns the SearchArgs and the ParCategoryTree that both child panels
 * share. The tree panel stores the tree with setTree, and the list panel reads it back. A pick
 * sets return code 0 and cancel sets 1, and both outcomes are reported through the same selected
 * callback.
 */
package com.belnonex.pd.v4.view.internal.sel.category;

import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.parts.category.ParCategoryTree;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SelectCategoryContentPanel extends AbstractInternalSelectableContentPanel<SelectCategoryInOut> {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory
			.getLogger(SelectCategoryContentPanel.class);

	private static final String FORM_ID = "selectForm";
	private static final String PANEL_ID_CHANGE_PANEL = "changePanel";

	public SelectCategoryContentPanel(final String id,
			final IModel<SelectCategoryInOut> argInOut,
			final IInternalSelectedListener<SelectCategoryInOut> argSelectedListener) {
		super(id, argInOut, argSelectedListener);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		// Calls clearSelect on the shared model object at construction, before the form or either
		// child panel reads it.
		SelectCategoryInOut inOut = argInOut.getObject();
		inOut.clearSelect();
	}
	@Override
	public void initPanel() {
		// The form is added before init() runs. init() builds the tree panel, whose initPanel
		// calls getPage(), so the form must already be attached in the component hierarchy.
		SelectForm selectForm = new SelectForm(FORM_ID, getModel());
		add(new Component[]{selectForm});
		selectForm.init();
		// Cancel adds no Output entry. It only sets return code 1 and goes through the same
		// selected path as a real pick.
		CmpAjaxCancelLinkButton cancelButton = new CmpAjaxCancelLinkButton("cancelButton") {
			private static final long serialVersionUID = 1L;

			@Override
			public void onClick(final AjaxRequestTarget target) {
				SelectCategoryInOut inOut = SelectCategoryContentPanel.this.getModelObject();
				inOut.setReturnCode(1);
				SelectCategoryContentPanel.this.selected(inOut, target);
			}
		};
		add(new Component[]{cancelButton});
	}
	@Override
	public String getFunctionCode() {
		return "RSELF040";
	}
	public final class SelectForm extends CmpForm<SelectCategoryInOut> {
		private static final long serialVersionUID = 1L;
		/**
		 * Starts from loadDefault() and then gets the absolute filters added in the constructor.
		 * This one instance is handed to the tree, the list data provider and both filter
		 * searchers, so filter conditions carry over when the view switches.
		 */
		private SearchArgs searchArgs = new SelectCategoryListSearchArgs().loadDefault();
		private ParCategoryTree tree;

		public SelectForm(final String id, final IModel<SelectCategoryInOut> argIOstateCatCombineInOut) {
			super(id, argIOstateCatCombineInOut);

			SelectCategoryInOut itemSelectCatInOut = argIOstateCatCombineInOut.getObject();

			// Unless the input asks for abolition-only, an AND filter restricts ABO_CODE to equal
			// a fixed value.
			if ( !itemSelectCatInOut.getInput().isAbolitionOnly() ) {
				ArgItem argItem = new ArgItem("ABO_CODE");
				ArgValue argValue = new ArgValue("XXXXXXXXXXXXXX");
				ArgSFilter argfilter = new ArgSFilter(EnumArgJoin.AND, argItem, EnumArgCond.EQ, argValue , null);
				searchArgs.addAbsoluteFilter(argfilter);
			}
			// Every search gets an AND filter of DEL_FLAG = "0", whatever the abolition setting
			// is.
			ArgItem argItem = new ArgItem("DEL_FLAG");
			ArgValue argValue = new ArgValue("0");
			ArgSFilter argfilter = new ArgSFilter(EnumArgJoin.AND, argItem, EnumArgCond.EQ, argValue , null);
			searchArgs.addAbsoluteFilter(argfilter);
		}
		public void init() {
			showTreePanel();
		}
		/**
		 * Both show methods use PANEL_ID_CHANGE_PANEL, so addOrReplace swaps one view for the
		 * other. initPanel runs after the add because it needs the panel attached.
		 */
		void showTreePanel() {
			SelectCategoryTreePanel panel = new SelectCategoryTreePanel(PANEL_ID_CHANGE_PANEL, getModel(),SelectForm.this);
			addOrReplace(new Component[]{panel});
			panel.initPanel();
		}
		void showListPanel() {
			SelectCategoryListPanel panel = new SelectCategoryListPanel(PANEL_ID_CHANGE_PANEL, getModel(),SelectForm.this);
			addOrReplace(new Component[]{panel});
			panel.initPanel();
		}
		/**
		 * Called for selected callback.
		 *
		 * @param argInOut IO Information Input-Output.
		 * @param argTarget Ajax Request Target.
		 */
		void callSelected(final SelectCategoryInOut argInOut, final AjaxRequestTarget argTarget) {
			SelectCategoryContentPanel.this.selected(argInOut,argTarget);
		}
		SearchArgs getSearchArgs() {
			return searchArgs;
		}
		void setSearchArgs(final SearchArgs argSearchArgs) {
			searchArgs = argSearchArgs;
		}
		/**
		 * Stays null until the tree panel's initPanel sets it. init() always shows the tree first,
		 * and showListPanel is only called from the tree panel's searcher, so the list panel sees
		 * a set tree.
		 */
		ParCategoryTree getTree() {
			return tree;
		}
		void setTree(final ParCategoryTree argTree) {
			tree = argTree;
		}
	}

}
