/*
 * Builds the approval list screen for document–flow master rows. A form holds a data table fed by
 * a provider built from the current search arguments, with search, company, flow-class, download
 * and sort/filter controls placed around it. The document-name and flow-name columns lead to the
 * document master or flow master detail pages, but only for accounts that pass a per-row
 * permission check repeated in three column classes. Search arguments come from the InOut model or
 * from defaults, and confirming the filter dialog swaps in new arguments and rebuilds the table in
 * place through Ajax.
 */
package com.belnonex.pd.v4.view.internal.mac.documentflowmaster.list;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.BeanModel;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.masterconfirm.ConfirmDocumentFlowMasterListBean;
import com.belnonex.pd.v4.controller.masterconfirm.ConfirmDocumentFlowMasterListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDocumentLayoutLinkColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFlowLinkColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractPropertyLinkColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelCompany;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelFlowClass;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.dom.documentmaster.detail.DocumentMasterDetailInOut;
import com.belnonex.pd.v4.view.internal.dom.documentmaster.detail.DocumentMasterDetailWebPage;
import com.belnonex.pd.v4.view.internal.flm.flowmaster.detail.FlowMasterDetailInOut;
import com.belnonex.pd.v4.view.internal.flm.flowmaster.detail.FlowMasterDetailWebPage;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.markup.html.download.ExtDataDownloader;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <h3>帳票-フロー管理承認[検索条件] 画面の {@link ConfirmDocumentFlowMasterListWebPage Webページ}のコンテントパネルです.</h3>
 */
public final class ConfirmDocumentFlowMasterListContentPanel extends AbstractInternalContentPanel<ConfirmDocumentFlowMasterListInOut> {

	private static final long serialVersionUID = 1L;

	/**
	 * Form that owns the search arguments and the data provider; both fields are set in the
	 * constructor and reassigned by initForm on every rebuild.
	 */
	private final class ConfirmDocumentFlowMasterListForm extends CmpReasonForm<Void> {

    	private static final long serialVersionUID = 1L;

    	/**
    	 * Column for the DOM_NAMM item; what each cell shows depends on the same permission rule
    	 * used by the other two column classes.
    	 */
    	private class DomPropertyLinkColumn extends CmpAbstractPropertyLinkColumn<ConfirmDocumentFlowMasterListBean> {

    		private static final long serialVersionUID = 1L;

    		public DomPropertyLinkColumn(IModel<String> displayModel, /* nullable */String sortProperty, String argPropertyExpression) {
    			super(displayModel, sortProperty, argPropertyExpression);
    		}

    		@Override
    		protected Component createItemComponent(String markupId, IModel<ConfirmDocumentFlowMasterListBean> rowModel, String getPropertyExpression) {

    			// The editable flag is read from the properties on every cell render and defaults
    			// to false when absent, so a change to it applies without rebuilding the table.
    			final boolean isEditable = DocumalProperties.getInstance().getBoolean("common/mastermanager/editable", false);
        		final String creUser = rowModel.getObject().getDomCucd().getString();
        		final String updUser = rowModel.getObject().getDomUucd().getString();
        		final String domcgcd = rowModel.getObject().getDomCgcd().getString();

    			final Account account = DocumalWebSession.getInstance().getAccount();

    			// Permission rule: system admins always pass, and admins pass when their company
    			// code equals the row's DOM_CGCD. Master managers pass for their own company only
    			// when the editable flag is true, or for any company when they created or last
    			// updated the row. Example: a master manager of company A looking at a company B
    			// row they never touched fails and gets the plain label.
    			if(account.isSysAdm() || (account.isAdm() && account.getCompanyCode().equals(domcgcd)) ||
    	    			  (account.isMasterManager() && account.getCompanyCode().equals(domcgcd) && isEditable) ||
    	    			  (account.isMasterManager() && (account.getUserCode().equals(creUser) || account.getUserCode().equals(updUser))))

    	    		return null;
    	    	else

        			return new ExtLabel(markupId, rowModel.getObject().getDomNamm().getString());
    			}

    		/**
    		 * Opens the document master detail page in edit mode for the clicked row's document
    		 * code and name, passing this content panel as the calling component.
    		 */
    		@Override
    		protected void onClick(ConfirmDocumentFlowMasterListBean row) {

    			if (LOGGER.isDebugEnabled()) {
    				LOGGER.debug(new StringBuilder("click row COM_NAMM = ").append(row.getDomNamm()).toString());
    			}

    			// 帳票マスタ詳細画面へ。
    			final DocumentMasterDetailWebPage page = new DocumentMasterDetailWebPage(
    					new Model(DocumentMasterDetailInOut.createEdit(row.getDocMcod().getString(), row.getDomNamm().getString())),
    					ConfirmDocumentFlowMasterListContentPanel.this);
    			setResponsePage(page);
    		}
    	}

    	private class FlowLinkColumn extends CmpAbstractFlowLinkColumn<ConfirmDocumentFlowMasterListBean> {

    		private static final long serialVersionUID = 1L;

    		public FlowLinkColumn(IModel<String> displayModel, /* nullable */String sortProperty,
    				             String argPropertyExpressionComNamm, String argPropertyExpressionSufFlag) {
    			super(displayModel, sortProperty, argPropertyExpressionComNamm, argPropertyExpressionSufFlag);
    		}
    		/**
    		 * Applies the same permission rule as the document column, but against the FLM_*
    		 * creator, updater and company fields, and returns true only when it passes.
    		 */
    		protected boolean isLink(IModel<ConfirmDocumentFlowMasterListBean> rowModel) {

    			final boolean isEditable = DocumalProperties.getInstance().getBoolean("common/mastermanager/editable", false);
        		final String creUser = rowModel.getObject().getFlmCucd().getString();
        		final String updUser = rowModel.getObject().getFlmUucd().getString();
        		final String flmCgcd = rowModel.getObject().getFlmCgcd().getString();

    			final Account account = DocumalWebSession.getInstance().getAccount();

    			if(account.isSysAdm() || (account.isAdm() && account.getCompanyCode().equals(flmCgcd)) ||
    	    			  (account.isMasterManager() && account.getCompanyCode().equals(flmCgcd) && isEditable) ||
    	    			  (account.isMasterManager() && (account.getUserCode().equals(creUser) || account.getUserCode().equals(updUser)))) {

    				return true;

    			} else {

    				return false;
    			}
    		}
    		/**
    		 * Opens the flow master detail page in edit mode on the overview tab for the row's
    		 * flow code and flow name.
    		 */
    		@Override
    		protected void onClick(ConfirmDocumentFlowMasterListBean row) {

    			// フローマスタ詳細画面へ。
    			final FlowMasterDetailInOut inout = FlowMasterDetailInOut.create(EnumDocumalProcessingMode.EDIT, FlowMasterDetailInOut.TAB_INDEX_RFLMF020_OVERVIEW, row.getFlwCode().getString(), row.getFlmNamm().getString());
    			final FlowMasterDetailWebPage page = new FlowMasterDetailWebPage(new Model(inout), ConfirmDocumentFlowMasterListContentPanel.this);
    			setResponsePage(page);
    		}
    	}
    	// [Members].
    	private ConfirmDocumentFlowMasterListInOut inOut = null;
    	private SearchArgs searchArgs = null;
    	private ConfirmDocumentFlowMasterListDataProvider listDataProvider = null;

        /**
         * The order matters: inOut must be set before initSearchArgs reads it, and searchArgs must
         * exist before initForm builds the provider and filters from it.
         */
        public ConfirmDocumentFlowMasterListForm(String markupId, ConfirmDocumentFlowMasterListInOut argInOut) {

            super(markupId);

            inOut = argInOut;
            initSearchArgs();
            initForm();
        }

        private void initSearchArgs() {

		// When the incoming InOut carries no search arguments, for example one built by create()
		// without arguments, the defaults of a new ConfirmDocumentFlowMasterListSearchArgs are
		// used.
		searchArgs = inOut.getInput().getSearchArgs();
		if (searchArgs == null) searchArgs = new ConfirmDocumentFlowMasterListSearchArgs().loadDefault();
        }

        /**
         * Rebuilds the whole table from the current searchArgs. It runs once from the constructor
         * and again after each confirmed filter dialog, and every function panel gets a new model
         * around the same searchArgs instance.
         */
        private void initForm() {

            // A new provider is made on each call, so a rebuilt table works from the replaced
            // search arguments.
            listDataProvider = new ConfirmDocumentFlowMasterListDataProvider(searchArgs);

            final Account account = DocumalWebSession.getInstance().getAccount();

            final CmpAbstractDataTable<ConfirmDocumentFlowMasterListBean> dataTable = new CmpAbstractDataTable<ConfirmDocumentFlowMasterListBean>("dataTable", listDataProvider) {
            	private static final long serialVersionUID = 1L;

        		@Override
        		protected List<IColumn<ConfirmDocumentFlowMasterListBean>> createTopFixedColumns() {

        			final ArrayList<IColumn<ConfirmDocumentFlowMasterListBean>> columns = new ArrayList<IColumn<ConfirmDocumentFlowMasterListBean>>();
        			// A single leading layout-link column with an empty header.
        			columns.add(new CmpDocumentLayoutLinknewColumn<ConfirmDocumentFlowMasterListBean>(new Model("")));
    				return columns;
        		}
        		@Override
        		protected IColumn<ConfirmDocumentFlowMasterListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {
        			IColumn<ConfirmDocumentFlowMasterListBean> column = null;

        			final String id = itemInfo.getItem().getId();
        			final String name = valueType.getName();

        			// Only DOM_NAMM and FLM_NAMM get link columns, and any other item id yields
        			// null; both use the item id as the sort property and as the property
        			// expression.
        			if ("DOM_NAMM".equals(id)) {
        				column = new DomPropertyLinkColumn(new Model(name), id, id);
        			}
        			if ("FLM_NAMM".equals(id)) {
        				// FLM_NAMM also passes SUF_FLAG as the second property expression of the
        				// flow link column.
        				column = new FlowLinkColumn(new Model(name), id, id,"SUF_FLAG");
        			}

        			return column;
        		}
        		@Override
        		protected List<IColumn<ConfirmDocumentFlowMasterListBean>> createEndFixedColumns() {

        			// There are no trailing fixed columns.
        			return new ArrayList<IColumn<ConfirmDocumentFlowMasterListBean>>();
        		}
            };

            // The searcher is bound to this table, and its submit target becomes the form's
            // default button, so pressing Enter runs the search.
            final ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(), new Model(searchArgs), dataTable);
            dataTable.addCenterFunction(searcher);
            setDefaultButton(searcher.getFunctionTarget());

            // The company filter on FLM_CGCD is added only for system administrators; other roles
            // get no company selector.
            if(account.isSysAdm()){

            	dataTable.addBottomFunction(new ParFilterPanelCompany(dataTable.newBottomFunctionId(), new Model(searchArgs), "FLM_CGCD"));
            }

            // The flow-class filter on SUF_FLAG is added for every account.
            dataTable.addMiddleFunction(new ParFilterPanelFlowClass(dataTable.newMiddleFunctionId(), new Model(searchArgs), "SUF_FLAG"));
            // The downloader shares the table's provider instance.
            dataTable.addNaviRightFunction(new ExtDataDownloader<ConfirmDocumentFlowMasterListBean>(dataTable.newNaviRightFunctionId(), listDataProvider));
            dataTable.addRightFunction(new CmpAjaxFilterSubmitButton(dataTable.newRightFunctionId(), new Model(searchArgs)){
        		private static final long serialVersionUID = 1L;
        		@Override
        		protected void closedModalWindowOk(AjaxRequestTarget target, SortFilterDisplayInOut argInOut) {
        			// Takes the search arguments chosen in the dialog and rebuilds the provider
        			// and table. It then re-renders the whole form through Ajax so the new table
        			// appears without a page reload.
        			ConfirmDocumentFlowMasterListForm.this.searchArgs = argInOut.getOutput().getSearchArgs();
        			ConfirmDocumentFlowMasterListForm.this.initForm();
        			target.addComponent(ConfirmDocumentFlowMasterListForm.this);
        		}
        		@Override
        		protected void closedModalWindowCancel(AjaxRequestTarget target, SortFilterDisplayInOut argInOut) {
        			// 何もしない。
        		}
            });

            // addOrReplace is needed because initForm runs again on the same form, and a plain add
            // would clash with the existing dataTable child id.
            addOrReplace(dataTable);
        }

        /** 帳票レイアウトリンクカラム */
        private class CmpDocumentLayoutLinknewColumn<T extends AbstractBean<?>> extends CmpAbstractDocumentLayoutLinkColumn<T> {

        	private static final long serialVersionUID = 1L;

        	public CmpDocumentLayoutLinknewColumn(IModel<String> displayModel) {
        		super(displayModel);
        	}
        	/**
        	 * Reads DOM_CUCD, DOM_UUCD and DOM_CGCD through BeanModel because T is any
        	 * AbstractBean and has no typed getters here. It applies the same permission rule,
        	 * returning null for accounts that pass and an empty label otherwise, so those rows
        	 * show a blank cell.
        	 */
        	protected final Component createItemComponent(String markupId, IModel<T> rowModel) {

        		final boolean isEditable = DocumalProperties.getInstance().getBoolean("common/mastermanager/editable", false);
        		final String creUser = new BeanModel(rowModel.getObject(), "DOM_CUCD").getObject().getString();
        		final String updUser = new BeanModel(rowModel.getObject(), "DOM_UUCD").getObject().getString();
        		final String domcgcd = new BeanModel(rowModel.getObject(), "DOM_CGCD").getObject().getString();

    			final Account account = DocumalWebSession.getInstance().getAccount();

    			if(account.isSysAdm() || (account.isAdm() && account.getCompanyCode().equals(domcgcd)) ||
    	    			  (account.isMasterManager() && account.getCompanyCode().equals(domcgcd) && isEditable) ||
    	    			  (account.isMasterManager() && (account.getUserCode().equals(creUser) || account.getUserCode().equals(updUser)))) {

    				return null;

    			} else {

    				return new ExtLabel(markupId, "");
    			}
            }
        }
    }

    /**
     * Declared after the nested classes, but it is static, so the columns can use it.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmDocumentFlowMasterListContentPanel.class);

    private static final String FORM_ID = "ConfirmDocumentFlowMasterListForm";

    /**
     * コンストラクタ。
     * @param argMarkupId マークアップID（wicket:id）
     * @param argInOut InOutオブジェクト
     */
	public ConfirmDocumentFlowMasterListContentPanel(String argMarkupId, IModel<ConfirmDocumentFlowMasterListInOut> argInOut) {

		super(argMarkupId, argInOut);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	public void initPanel() {

        // The form keeps the InOut object present at init time; replacing the panel's model object
        // later does not reach the existing form.
        add(new ConfirmDocumentFlowMasterListForm(FORM_ID, getModelObject()));
	}

    @Override
    public String getFunctionCode() {

        return "RMACF030";
    }
}
