/*
 * Builds the confirm list for flow masters: a form that reads search arguments from the page's
 * model (or loads defaults), drives a data provider and data table from them, and adds search,
 * company-filter, download and sort/filter controls around the table. The flow-name column is a
 * link column whose rows link only for certain account roles, and a click opens the flow master
 * detail page in edit mode with this panel as the previous page. Closing the sort/filter dialog
 * with OK replaces the search arguments and rebuilds the table through the same initForm path used
 * at construction, then repaints the form over Ajax.
 */
package com.belnonex.pd.v4.view.internal.mac.flowmasteruser.list;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.masterconfirm.ConfirmCategorySecurityListBean;
import com.belnonex.pd.v4.controller.masterconfirm.ConfirmFlowMasterUserListBean;
import com.belnonex.pd.v4.controller.masterconfirm.ConfirmFlowMasterUserListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFlowLinkColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelCompany;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.flm.flowmaster.detail.FlowMasterDetailInOut;
import com.belnonex.pd.v4.view.internal.flm.flowmaster.detail.FlowMasterDetailWebPage;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.markup.html.download.ExtDataDownloader;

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
 * <p/>
 * This class holds the HTML table and filter of flow_master_user page.
 */
public final class ConfirmFlowMasterUserListContentPanel extends AbstractInternalContentPanel<ConfirmFlowMasterUserListInOut> {

	/** for serialization. */
	private static final long serialVersionUID = 1L;

	/**
	 * The flow master user flow list form.
	 */
	private final class ConfirmFlowMasterUserListForm extends CmpReasonForm<Void> {

		/** For serialization. */
		private static final long serialVersionUID = 1L;

		private class FlowLinkColumn extends CmpAbstractFlowLinkColumn<ConfirmFlowMasterUserListBean> {

			/** for serialization. */
			private static final long serialVersionUID = 1L;

			public FlowLinkColumn(final IModel<String> displayModel, final String sortProperty, final String argPropertyExpressionComNamm, final String argPropertyExpressionSufFlag) {
				super(displayModel, sortProperty, argPropertyExpressionComNamm, argPropertyExpressionSufFlag);
			}

			/**
			 * Checks run in order and the first match wins: system administrator, then an
			 * administrator of the row's company, then a master manager of that company when the
			 * "common/mastermanager/editable" property is true (it defaults to false if unset),
			 * then a master manager who created or last updated the row. For example, a master
			 * manager in company "A" viewing a row from company "A" with the property unset passes
			 * the third check only if editing is allowed, so the row links only if the fourth
			 * check matches their user code to the creator or updater code.
			 */
			@Override
			protected boolean isLink(IModel<ConfirmFlowMasterUserListBean> rowModel) {
				// 編集が許可されているかを判定
				boolean isEditable = DocumalProperties.getInstance().getBoolean("common/mastermanager/editable", false);// プロパティファイルの読み込み

				String creUser = rowModel.getObject().getFlmCucd().getString();		// 作成者を保持
				String updUser = rowModel.getObject().getFlmUucd().getString();		// 更新者を保持
				String flmCgcd = rowModel.getObject().getFlmCgcd().getString();		// 所在会社コードを保持

				// The account is read from the session on every call, so each row's link state
				// reflects the currently logged-in user.
				Account account = DocumalWebSession.getInstance().getAccount();

				// システム管理者の場合、常にリンクする
				if (account.isSysAdm()) {
					return true;
				}

				// 所在会社コードとログインユーザの会社コードが一致する場合は、常にリンクする
				// 準システム管理者の操作
				if (account.isAdm() && account.getCompanyCode().equals(flmCgcd)) {
					return true;
				}

				// 編集が許可されている場合、所在会社コードとログインユーザの会社コードが一致すれば、常にリンクする
				// マスタ管理者の操作
				if (account.isMasterManager() && account.getCompanyCode().equals(flmCgcd) && isEditable) {
					return true;
				}

				// ログインユーザが作成者か更新者である場合のみリンクする
				if (account.isMasterManager()  && (account.getUserCode().equals(creUser) || account.getUserCode().equals(updUser))) {
					return true;
				}

				return false;	// リンクしない
			}

			@Override
			protected void onClick(final ConfirmFlowMasterUserListBean row) {
				// The detail page opens on its overview tab, in edit mode, keyed by the row's flow
				// code and flow name.
				final FlowMasterDetailInOut inout = FlowMasterDetailInOut.create(
					EnumDocumalProcessingMode.EDIT,			// processingMode
					FlowMasterDetailInOut.TAB_INDEX_RFLMF020_OVERVIEW,	// activeTab
					row.getFlwCode().getString(), 			// flowCode
					row.getFlmNamm().getString() 			// flowName
				);
				// Passing this panel as the previous page lets the detail page refer back to this
				// list.
				final FlowMasterDetailWebPage page = new FlowMasterDetailWebPage(new Model<FlowMasterDetailInOut>(inout), ConfirmFlowMasterUserListContentPanel.this);
				ConfirmFlowMasterUserListForm.this.setResponsePage(page);
			}
		}

		/** The model object. */
		private ConfirmFlowMasterUserListInOut inOut = null;

		/** Search parameter. */
		private SearchArgs searchArgs = null;

		/** Data provider. */
		private ConfirmFlowMasterUserListDataProvider listDataProvider = null;


		/**
		 * Construct.
		 *
		 * @param id The component id.
		 * @param argInOut the model object
		 */
		public ConfirmFlowMasterUserListForm(final String id, final ConfirmFlowMasterUserListInOut argInOut) {
			super(id);
			this.inOut = argInOut;
			// initSearchArgs must run before initForm, because initForm builds the data provider
			// from searchArgs.
			initSearchArgs();
			initForm();
		}

		/**
		 * prepare query parameters.
		 */
		private void initSearchArgs() {
			this.searchArgs = this.inOut.getInput().getSearchArgs();
			if (this.searchArgs == null) {
				// With no search arguments in the model input, the list starts from the default
				// arguments of this page's own search-args type.
				this.searchArgs = new ConfirmFlowMasterUserListSearchArgs().loadDefault();
			}
		}

		/**
		 * Initialize the form.
		 */
		private void initForm() {

			// A new provider is built on each initForm call, so a rebuild after filtering queries
			// with the replaced searchArgs.
			this.listDataProvider = new ConfirmFlowMasterUserListDataProvider(this.searchArgs);
			// ログイン中のユーザーアカウント情報取得
			Account account = DocumalWebSession.getInstance().getAccount();

			// チェックボックスカラム作成
			CmpCheckBoxColumn<ConfirmCategorySecurityListBean> selectableCheckColumn = new CmpCheckBoxColumn<ConfirmCategorySecurityListBean>();
			setReasonHolder(selectableCheckColumn);

			final CmpAbstractDataTable<ConfirmFlowMasterUserListBean> dataTable = new CmpAbstractDataTable<ConfirmFlowMasterUserListBean>("dataTable", this.listDataProvider) {

				/** for serialization. */
				private static final long serialVersionUID = 1L;

				@Override
				protected List<IColumn<ConfirmFlowMasterUserListBean>> createTopFixedColumns() {
					final ArrayList<IColumn<ConfirmFlowMasterUserListBean>> columns = new ArrayList<IColumn<ConfirmFlowMasterUserListBean>>();
					// An empty list means no fixed columns come before the item columns.
					return columns;
				}

				// Only the item whose id is "FLM_NAMM" gets a column from this method; for any
				// other id it returns null.
				@Override
				protected IColumn<ConfirmFlowMasterUserListBean> createColumn(final ArgItemInfo itemInfo, final IValueType valueType) {

					IColumn<ConfirmFlowMasterUserListBean> column = null;

					final String id = itemInfo.getItem().getId();
					final String name = valueType.getName();

					if ("FLM_NAMM".equals(id)) {
						// The item id serves as both the sort property and the name property
						// expression; "SUF_FLAG" is passed as the column's second property
						// expression.
						column = new FlowLinkColumn(new Model<String>(name), id, id, "SUF_FLAG");
					}

					return column;
				}

				@Override
				protected List<IColumn<ConfirmFlowMasterUserListBean>> createEndFixedColumns() {
					return null;
				}
			};

			// The searcher shares the form's searchArgs object, and becoming the default button
			// makes pressing Enter in the form submit the search.
			final ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(), new Model<SearchArgs>(this.searchArgs), dataTable);
			dataTable.addCenterFunction(searcher);
			setDefaultButton(searcher.getFunctionTarget());

			// システム管理者の場合のみ、会社絞込みボタンを設置
			if (account.isSysAdm()) {
				// The company filter works on the location company code "FLM_CGCD" and is added
				// only for system administrators, matching the first rule in isLink.
				dataTable.addBottomFunction(new ParFilterPanelCompany(dataTable.newBottomFunctionId(), new Model<SearchArgs>(this.searchArgs)
					, "FLM_CGCD"));			// 所在会社コード
			}
			// The downloader uses the same provider as the table, so downloaded data follows the
			// current search arguments.
			dataTable.addNaviRightFunction(new ExtDataDownloader<ConfirmFlowMasterUserListBean>(dataTable.newNaviRightFunctionId(), this.listDataProvider));
			dataTable.addRightFunction(new CmpAjaxFilterSubmitButton(dataTable.newRightFunctionId(), new Model<SearchArgs>(this.searchArgs)) {

				private static final long serialVersionUID = 1L;

				@Override
				protected void closedModalWindowOk(final AjaxRequestTarget target, final SortFilterDisplayInOut argInOut) {
					// The dialog's output search arguments replace the form's own; initForm then
					// rebuilds the provider and table, and the whole form is added to the Ajax
					// target so the new table is rendered.
					ConfirmFlowMasterUserListForm.this.searchArgs = argInOut.getOutput().getSearchArgs();
					ConfirmFlowMasterUserListForm.this.initForm();
					target.addComponent(ConfirmFlowMasterUserListForm.this);
				}

				// Cancelling the dialog leaves the search arguments and table unchanged.
				@Override
				protected void closedModalWindowCancel(final AjaxRequestTarget target, final SortFilterDisplayInOut argInOut) {

				}
			});

			// addOrReplace lets a second initForm call swap out the existing "dataTable" child;
			// plain add would fail in Wicket on a duplicate child id.
			addOrReplace(dataTable);
		}

	}


	/** for debug log. */
	private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmFlowMasterUserListContentPanel.class);


	/** The component id. */
	private static final String FORM_ID = "ConfirmFlowMasterUserListForm";


	/**
	 * Construct.
	 *
	 * @param id The component id.
	 * @param model The model object.
	 */
	public ConfirmFlowMasterUserListContentPanel(final String id, final IModel<ConfirmFlowMasterUserListInOut> model) {
		super(id, model);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}


	/**
	 * Initialize children components.
	 */
	@Override
	public void initPanel() {
		// The form takes the model object as it stands at initialization; later changes to
		// searchArgs stay in the form field and are not written back to this object.
		add(new ConfirmFlowMasterUserListForm(FORM_ID, getModelObject()));
	}


	/**
	 * Obtain the function code of this page.
	 *
	 * @return The function code of this page.
	 */
	@Override
	public String getFunctionCode() {
		return "RMACF050";
	}
}
