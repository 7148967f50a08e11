/*
 * Shows the mobile group list of the picker as a form holding a filterable table of groups with
 * check boxes, plus select and cancel buttons. When built, the form loads the search arguments
 * saved under this panel's function code, or defaults if none are saved. It then rebuilds their
 * absolute filters from the account, properties and selection mode, and feeds them to the data
 * provider. Select checks the row count, records history, appends code and name outputs with
 * return code 0, saves the arguments and notifies the listener. Cancel sets return code 1 and
 * notifies the listener.
 */
package com.belnonex.pd.v4.view.internal.sel.usergroup;

import com.belnonex.pd.utl.UtlWebClientInfo;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.group.SelectGroupListBean;
import com.belnonex.pd.v4.controller.group.SelectGroupListDataProvider;
import com.belnonex.pd.v4.controller.groupuser.GroupUserSelectHistoryController;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSelectSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpPropertyColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterMobilePanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelGroupUserSelectHistory;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterSearchArgsHolder;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectablePanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザ・グループ選択、グループリスト（モバイル版）。
 *
 */
public final class SelectUserGroupGroupListMobilePanel extends AbstractInternalSelectablePanel<SelectUserGroupInOut> {

	/** SUID*/
	private static final long serialVersionUID = 1L;

	/**<pre>
	 * [グループ]タブ拡張。
	 * @see ExtAbstractTab
	 * </pre>
	 */
	public static class Tab extends ExtAbstractTab<SelectUserGroupInOut> {

		/** SUID*/
		private static final long serialVersionUID = 1L;
		/**
		 * The listener is handed unchanged to every panel this tab creates.
		 */
		private IInternalSelectedListener<SelectUserGroupInOut> internalSelectedListener = null;

		/**<pre>
		 * コンストラクタ。
		 * </pre>
		 * @param title タイトル
		 * @param inOut 入出力
		 * @param selectedListener 選択イベント
		 */
		public Tab(IModel<String> title, IModel<SelectUserGroupInOut> inOut, IInternalSelectedListener<SelectUserGroupInOut> selectedListener) {
			super(title, inOut);
			this.internalSelectedListener = selectedListener;
		}

		/** [オーバライド] {@inheritDoc} */
		@Override
		public final SelectUserGroupGroupListMobilePanel getPanel(String panelId) {
			// Each call builds a new panel that shares the tab's model and listener.
			return new SelectUserGroupGroupListMobilePanel(panelId, this.getModel(), internalSelectedListener);
		}
	}

	/** ロガー*/
	private static final Logger LOGGER = LoggerFactory.getLogger(SelectUserGroupGroupListMobilePanel.class);

	/** コントロールID:フォーム*/
	private static final String FORM_ID = "groupsForm";

	/**
	 * The constructor calls initSearchArgs before initForm because the data provider, searcher and
	 * history panel built in initForm all receive this.searchArgs.
	 */
	private final class GroupsForm extends CmpForm<SelectUserGroupInOut> {

		/** SUID*/
		private static final long serialVersionUID = 1L;

		/** 検索引数*/
		private SearchArgs searchArgs = null;

		/** データ・プロバイダ*/
		private SelectGroupListDataProvider listDataProvider = null;

		/**<pre>
		 * コンストラクタ。
		 * </pre>
		 * @param id コンポーネントのID
		 * @param inOut 入出力
		 */
		public GroupsForm(String id, IModel<SelectUserGroupInOut> inOut) {
			super(id, inOut);
			initSearchArgs();
			initForm();
		}

		/**<pre>
		 * 検索引数の初期化。
		 * </pre>
		 */
		private void initSearchArgs() {

			//検索引数取得
			searchArgs = ParFilterSearchArgsHolder.getInstance().getSearchArgs(SelectUserGroupGroupListMobilePanel.this.getFunctionCode());

			//検索引数が無い場合には新規作成
			if (searchArgs == null) {
				// With nothing saved, the defaults are loaded; saved arguments keep their user
				// filters but have their absolute filters cleared, so setSearchArgs does not add a
				// second copy of the company and class filters.
				searchArgs = (new SelectUserGroupGroupListMobileSearchArgs()).loadDefault();
			} else {
				//あれば絶対条件だけ削除
				searchArgs.clearAbsoluteFilters();
			}
			//検索引数に条件を設定
			setSearchArgs();
		}

		/** フォームの初期化 */
		@SuppressWarnings("unchecked")
		private void initForm() {

			// The cancel handlers below capture this inOut to set the return code.
			SelectUserGroupInOut inOut = getModelObject();

			//DataProvider作成
			listDataProvider = new SelectGroupListDataProvider(this.searchArgs);

			//選択チェックボックスの初期化
			final CmpCheckBoxColumn<SelectGroupListBean> selectableCheckColumn = new CmpCheckBoxColumn<SelectGroupListBean>();

			//テーブルの作成
			CmpAbstractDataTable<SelectGroupListBean> dataTable = new CmpAbstractDataTable<SelectGroupListBean>("dataTable", listDataProvider) {

				/** SUID*/
				private static final long serialVersionUID = 1L;

				/** [オーバライド]
				 * {@inheritDoc}
				 */
				@Override
				protected List<IColumn<SelectGroupListBean>> createTopFixedColumns() {
					// The check box column always comes first, and onSelect reads checked rows
					// from this same instance.
					ArrayList<IColumn<SelectGroupListBean>> columns = new ArrayList<IColumn<SelectGroupListBean>>();
					columns.add(selectableCheckColumn);
					return columns;
				}

				/** [オーバライド]
				 * {@inheritDoc}
				 */
				@Override
				protected IColumn<SelectGroupListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {

					IColumn<SelectGroupListBean> column = null;
					// Only the items GRP_CLAS and GRP_NAMM get a column; any other item id yields
					// null.
					String id = itemInfo.getItem().getId();
					String name = valueType.getName();

					if ("GRP_CLAS".equals(id)) {
						column = new CmpLabelChoiceColumn<>(new Model(name), id, id);
					}
					if ("GRP_NAMM".equals(id)) {
						column = new CmpPropertyColumn<SelectGroupListBean>(new Model(name), id, id) {

							/** SUID */
							private static final long serialVersionUID = 1L;

							@Override
							public String getCssClass() {
								return "mobile_usrgrpname";
							}
						};
					}

					return column;
				}

				/** [オーバライド]
				 * {@inheritDoc}
				 */
				@Override
				protected List<IColumn<SelectGroupListBean>> createEndFixedColumns() {
					return null;
				}
			};

			// This bottom select button and the form's selectionButton both run the same onSelect
			// with the same check box column.
			dataTable.addBottomFunction(new CmpAjaxSelectSubmitButton(dataTable.newBottomFunctionId(), this) {

				/** SUID*/
				private static final long serialVersionUID = 1L;

				/**
				 * {@inheritDoc}
				 */
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					GroupsForm.this.onSelect(target, selectableCheckColumn);
				}
			});

			dataTable.addBottomFunction(new CmpAjaxCancelLinkButton(dataTable.newBottomFunctionId()) {

				/** SUID*/
				private static final long serialVersionUID = 1L;

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void onClick(AjaxRequestTarget target) {
					// Return code 1 marks a cancel; no output is added, but the listener is still
					// notified.
					inOut.setReturnCode(1);
					SelectUserGroupGroupListMobilePanel.this.selected(inOut, target);
				}
			});

			//テーブル上の機能を設定
			ParFilterMobilePanelSearcher searcher = new ParFilterMobilePanelSearcher(dataTable.newLeftFunctionId(), new Model<SearchArgs>(this.searchArgs), dataTable);
			dataTable.addLeftFunction(searcher);

			//文字列検索ボックスの表示ON/OFF
			String userAgent = ((WebClientInfo) getRequestCycle().getClientInfo()).getUserAgent();
			UtlWebClientInfo uwb = new UtlWebClientInfo(userAgent);

			// When UtlWebClientInfo reports that the client cannot operate modals, the text search
			// box is hidden, yet the searcher's target stays the form's default button.
			if (uwb.canOperationModal() == false) {
				searcher.get("searchText").setVisible(false);
			}
			this.setDefaultButton(searcher.getFunctionTarget());

			// The history filter gets its own Model around the same searchArgs object, so its
			// changes act on the searcher's arguments too.
			dataTable.addMiddleFunction(new ParFilterPanelGroupUserSelectHistory(dataTable.newMiddleFunctionId(), new Model<SearchArgs>(this.searchArgs)));

			addOrReplace(dataTable);

			// The form-level cancel and select buttons repeat the table's bottom functions with
			// the same return code and handler.
			addOrReplace(new CmpAjaxCancelLinkButton("cancelButton") {

				/** SUID*/
				private static final long serialVersionUID = 1L;

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void onClick(AjaxRequestTarget target) {
					inOut.setReturnCode(1);
					SelectUserGroupGroupListMobilePanel.this.selected(inOut, target);
				}
			});

			addOrReplace(new CmpAjaxSelectSubmitButton("selectionButton", this) {

				/** SUID*/
				private static final long serialVersionUID = 1L;

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void onSubmit(AjaxRequestTarget target, Form<?> form) {
					GroupsForm.this.onSelect(target, selectableCheckColumn);

				}
			});
		}

		/**<pre>
		 * 検索引数を設定。
		 * </pre>
		 */
		private void setSearchArgs() {
			//アカウント
			Account account = DocumalWebSession.getInstance().getAccount();

			//Input
			SelectUserGroupInOut inOut = getModelObject();

			//Properties
			DocumalProperties properties = DocumalProperties.getInstance();

			//全社検索条件取得
			if (account.isSysAdm() != true //システム管理者でない
					&& "GR00000051".equals(account.getCompanyCode()) != true //システム情報管理の会社コードでない 
					&& properties.getBoolean("/common/userauth/othercompanyselect", false) != true) { //全社利用がfalse

				// This point is reached only when the user is not a system administrator, the
				// company code is not GR00000051, and the all-company property is false. Even
				// then, all companies stay visible if the input allows other-company selection,
				// the account is an administrator and the admin property is true. Otherwise a
				// filter limits GRP_CGCD to the user's own company.
				if (inOut.getInput().isOtherCompanySelection() == true //他社参照可
						&& account.isAdm() == true //管理者である
						&& properties.getBoolean("/common/adminauth/otheruserselect", false) == true) { //管理者が全社利用

					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("全会社参照可.");
					}
				} else {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("自会社のみ参照可.");
					}
					//自分の会社は選択可
					ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("GRP_CGCD"), //
							EnumArgCond.EQ, new ArgValue(account.getCompanyCode()), EnumArgMultiJoin.OR);
					// It is added as an absolute filter, so initSearchArgs clears it whenever the
					// saved arguments are reused.
					searchArgs.addAbsoluteFilter(filter);
				}
			} else {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("全会社参照可.");
				}
			}

			String[] grpClasArray = (String[]) null;

			//選択方式(会社可否判定)
			if (inOut.getInput().getSelectionMode().isCompanySelection()) {
				// Company selection adds class "10" to the allowed group classes; the other modes
				// keep only "20", "30" and "90".
				grpClasArray = new String[] { "10", "20", "30", "90" };
			} else {
				grpClasArray = new String[] { "20", "30", "90" };
			}

			// A space is placed only between codes, so company mode yields "10 20 30 90" and other
			// modes yield "20 30 90", passed as one EQ value with the OR multi-join.
			StringBuffer value = new StringBuffer();
			for (int i = 0; i < grpClasArray.length; i++) {
				if (value.length() > 0) {
					value.append(" ");
				}
				value.append(grpClasArray[i]);
			}
			ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("GRP_CLAS"), //
					EnumArgCond.EQ, new ArgValue(value.toString()), EnumArgMultiJoin.OR);

			searchArgs.addAbsoluteFilter(filter);
		}

		/**<pre>
		 * 選択処理。
		 * </pre>
		 * @param target AjaxRequestTarget
		 * @param selectableCheckColumn 選択チェックボックス
		 */
		public void onSelect(AjaxRequestTarget target, CmpCheckBoxColumn<SelectGroupListBean> selectableCheckColumn) {
			try {
				//入出力
				SelectUserGroupInOut inOut = getModelObject();
				SelectUserGroupInOut.Input input = inOut.getInput();

				//選択履歴コントローラ
				GroupUserSelectHistoryController controller = new GroupUserSelectHistoryController();

				//選択チェックボックスより選択された行を取得
				List<SelectGroupListBean> list = selectableCheckColumn.getSelectedRows();
				// No checked row raises VAL660-E. More than one row in a single mode raises
				// VAL920-E; for example, SINGLE_GROUP with 2 rows fails, while MULTI_GROUP with 2
				// rows passes. Both errors leave outputs and return code untouched.
				if (list.size() == 0) {
					this.error(new Message("VAL660-E"));
				} else if (input.getSelectionMode().isMultiSelection() || 1 >= list.size()) {
					//通常処理

					//選択履歴追加
					controller.addGroupHistory(list);

					//選択履歴管理数、日付チェック
					controller.checkAndDelet();

					//選択項目情報
					for (int i = 0; i < list.size(); i++) {
						// Each checked row appends one Output of group code and name to the
						// existing output list.
						SelectGroupListBean bean = list.get(i);
						SelectUserGroupInOut.Output output = new SelectUserGroupInOut.Output(bean.getGrpCode().toString(), bean.getGrpNamm().toString());
						inOut.getOutput().add(output);
					}

					//復帰コード
					inOut.setReturnCode(0);

					//検索引数の保存
					ParFilterSearchArgsHolder.getInstance().setSearchArgs(SelectUserGroupGroupListMobilePanel.this.getFunctionCode(), searchArgs);

					//選択内容を通知
					SelectUserGroupGroupListMobilePanel.this.selected(inOut, target);
				} else {
					//シングルで複数選択のエラー
					this.error(new Message("VAL920-E"));
				}
			} catch (DocumalException e) {
				// Any DocumalException raised in the try block is shown on this form instead of
				// being thrown to the caller.
				DocumalErrorHandler.error(e, this);
			}
		}
	}

	/**<pre>
	 * コンストラクタ。
	 * </pre>
	 * @param id コンポーネントのID
	 * @param argInOut 入力
	 * @param selectedListener 選択イベント
	 */
	public SelectUserGroupGroupListMobilePanel(String id, IModel<SelectUserGroupInOut> argInOut, IInternalSelectedListener<SelectUserGroupInOut> selectedListener) {
		super(id, argInOut, selectedListener);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/** [インターフェース]
	 * {@inheritDoc}
	 */
	public void initPanel() {
		// The form builds its search arguments and table in its own constructor, so adding it
		// completes the panel.
		Form<SelectUserGroupInOut> form = new GroupsForm(FORM_ID, getModel());
		add(form);
	}

	/** [オーバライド] {@inheritDoc} */
	public String getFunctionCode() {
		// This code keys both the lookup and the save of search arguments in
		// ParFilterSearchArgsHolder.
		return "RMOBF900UG";
	}

	public static Tab createTab(String title, IModel<SelectUserGroupInOut> inOut, IInternalSelectedListener<SelectUserGroupInOut> selectedListener) {
		// The title string is wrapped in a plain Model for the tab.
		return new Tab(new Model<String>(title), inOut, selectedListener);
	}
}
