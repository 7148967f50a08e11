/*
 * Builds the user list shown in a tab of the user/group selection dialog: a checkbox table of
 * users with search, selection-history, boss-only and filter controls, plus cancel and select
 * buttons. The form first restores the search conditions last saved under this panel's function
 * code, strips the group filters saved with them, then adds access filters for the current input
 * and logged-in account. On a valid selection it records the users in the selection history,
 * appends them to the in/out model's output, saves the conditions for the next opening and reports
 * back through the selected listener. Cancel reports back with return code 1 and no output.
 */
package com.belnonex.pd.v4.view.internal.sel.usergroup;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.groupuser.GroupUserSelectHistoryController;
import com.belnonex.pd.v4.controller.user.SelectUserListBean;
import com.belnonex.pd.v4.controller.user.SelectUserListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSelectSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelBossSelect;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelGroupUserSelectHistory;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterSearchArgsHolder;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectablePanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;

import java.util.ArrayList;
import java.util.HashMap;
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
 * <jp>内部ダイアログ： ユーザー選択ダイアログのユーザー一覧パネルです。</jp>
 */
public final class SelectUserGroupUserListPanel extends AbstractInternalSelectablePanel<SelectUserGroupInOut> {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * <jp>タブ</jp>
	 */
	public static class Tab extends ExtAbstractTab<SelectUserGroupInOut> {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * Kept so that every panel this tab creates reports its result to the same listener.
		 */
		private IInternalSelectedListener<SelectUserGroupInOut> internalSelectedListener = null;
		
		public Tab(IModel<String> title, IModel<SelectUserGroupInOut> inOut, IInternalSelectedListener<SelectUserGroupInOut> selectedListener) {
			super(title, inOut);
			this.internalSelectedListener = selectedListener;
		}
		
		@Override
		public final SelectUserGroupUserListPanel getPanel(final String panelId) {
			// A new panel is built on each call, sharing the tab's in/out model.
			return new SelectUserGroupUserListPanel(panelId, this.getModel(), this.internalSelectedListener);
		}
		
	}
	
	// ################################################################
	//
	// Internal Constant
	//
	// ################################################################

	private static final Logger LOGGER = LoggerFactory.getLogger(SelectUserGroupUserListPanel.class);

    private static final String FORM_ID = "usersForm";

    // ----------------------------------------------------------------
    //
	// Constructor and factories of Panel and Tab
    //
    // ----------------------------------------------------------------

    public SelectUserGroupUserListPanel(final String id,
									    final IModel<SelectUserGroupInOut> argInOut,
									    final IInternalSelectedListener<SelectUserGroupInOut> selectedListener) {
		super(id, argInOut, selectedListener);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

    // ----------------------------------------------------------------
    //
	// initialyze
    //
    // ----------------------------------------------------------------

	@Override
	public void initPanel() {
		// All controls live inside this one form, whose constructor prepares the search conditions
		// before any component is created.
		final UsersForm form = new UsersForm(FORM_ID, this.getModel());
		this.add(form);
	}
	
	// ----------------------------------------------------------------
    //
	// Function Code
    //
    // ----------------------------------------------------------------
	
	@Override
	public String getFunctionCode() {
		// Also the key under which onSelect saves the search conditions and initSearchArgs
		// restores them, so changing it drops previously saved conditions.
		return "RSELF010US";
	}

    // ****************************************************************
    //
    // Inner Class
    //
    // ****************************************************************

    /**
	 * <p>ユーザー一覧Formです。</p>
	 */
	private final class UsersForm extends CmpForm<SelectUserGroupInOut> {

		// Serial Version UUID
        private static final long serialVersionUID = 1L;

        // ----------------------------------------------------------------
        //
        // Panel ID
        //
        // ----------------------------------------------------------------
        
        private static final String PANEL_ID_BUTTON_CANCEL = "cancelButton";
        private static final String PANEL_ID_BUTTON_SELECT = "selectionButton";

        // ----------------------------------------------------------------
        //
        // メンバーフィールド
        //
        // ----------------------------------------------------------------

		private SearchArgs searchArgs = null;
        // Provider (Model)
		private SelectUserListDataProvider listDataProvider = null;

	    // ----------------------------------------------------------------
	    //
	    // コンストラクタ
	    //
	    // ----------------------------------------------------------------

		/**
		 * <jp>コンストラクタです。</jp>
		 */
		public UsersForm(final String id, final IModel<SelectUserGroupInOut> argInout) {
			super(id, argInout);
			
			// Must run before initForm, which reads searchArgs to build the data provider and the
			// filter panels.
			this.initSearchArgs();
			
			this.initForm();
		}
		
	    // ----------------------------------------------------------------
	    //
	    // 内部メソッド
	    //
	    // ----------------------------------------------------------------
		
		private void initSearchArgs() {
			// Conditions saved by an earlier selection take priority over the defaults.
			this.searchArgs = ParFilterSearchArgsHolder.getInstance().getSearchArgs(SelectUserGroupUserListPanel.this.getFunctionCode());
			if (null == this.searchArgs) {
				this.searchArgs = new SelectUserGroupUserListSearchArgs().loadDefault();
			} else {
				// Absolute filters are rebuilt by setSearchArgs for the current input and account,
				// so the saved ones are dropped to avoid stale company or group limits and a
				// duplicated USR_UFLG filter.
				this.searchArgs.clearAbsoluteFilters();
				// 保存されていた検索条件からグループコードの標準フィルタを取り除きます。
				if (this.searchArgs.isStandardFilterEnabled()) {
					IArgFilter f = null;
					// Walks backwards so that removing an entry does not shift the indices still
					// to be visited; the group filter is added again for the current input by
					// setSearchArgs.
					for (int i = this.searchArgs.getStandardFilters().size() - 1; 0 <= i; i--) {
						f = this.searchArgs.getStandardFilters().get(i);
						if ((f instanceof ArgSFilter) && "GRP_CODE".equals(f.getFilterKey())) {
							this.searchArgs.getStandardFilters().remove(i);
						}
					}
				}
			}
			
			// Runs on both the default and the restored path.
			this.setSearchArgs();
		}

		private void initForm(){
    		final SelectUserGroupInOut inOut = this.getModelObject();
    		
    		// Set here as well because the filter dialog calls initForm directly with a new
    		// searchArgs, without going through setSearchArgs.
    		this.searchArgs.setUsrCodeForBoss(inOut.getInput().getUsrCodeForBoss());

            // DataProvider
    		this.listDataProvider = new SelectUserListDataProvider(this.searchArgs);

            // DataTable
            final CmpCheckBoxColumn<SelectUserListBean> selectableCheckColumn = new CmpCheckBoxColumn<>();
            // The checkbox column is fixed at the front and is the column onSelect reads the
            // chosen rows from; the other columns come from createColumn.
            final CmpAbstractDataTable<SelectUserListBean> dataTable = new CmpAbstractDataTable<SelectUserListBean>("dataTable", this.listDataProvider) {
				private static final long serialVersionUID = 1L;

				@Override
                protected List<IColumn<SelectUserListBean>> createTopFixedColumns() {
                    final ArrayList<IColumn<SelectUserListBean>> columns = new ArrayList<>();
                    columns.add(selectableCheckColumn);
                    return columns;
                }

                @Override
                protected IColumn<SelectUserListBean> createColumn(final ArgItemInfo itemInfo, final IValueType valueType) {
                    IColumn<SelectUserListBean> column = null;

                    final String id = itemInfo.getItem().getId();
                    final String name = valueType.getName();

                    // Only the USR_AUTH item gets a label-choice column, titled by the value
                    // type's name; every other item yields null here.
                    if ("USR_AUTH".equals(id)){
                        column = new CmpLabelChoiceColumn<SelectUserListBean>(new Model(name), id, id);

                    }

                    return column;
                }

                @Override
                protected List<IColumn<SelectUserListBean>> createEndFixedColumns() {
                    return null;
                }
            };

            // 選択button
            dataTable.addMiddleFunction(new CmpAjaxSelectSubmitButton(dataTable.newMiddleFunctionId(), this) {

            	private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                	// This middle button and the form's own select button both lead to the same
                	// onSelect with the same checkbox column.
                	UsersForm.this.onSelect(target, selectableCheckColumn);
                }

            });

            // ユーザー検索条件パネル
            final ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(), new Model(this.searchArgs), dataTable);
    		dataTable.addCenterFunction(searcher);
    		HashMap<String, String> attr = new HashMap<>();
    		attr.put("style", "width: 200px");
    		searcher.setSettingAttributes(attr);

			// ユーザー選択履歴パネル
			dataTable.addCenterFunction(new ParFilterPanelGroupUserSelectHistory(dataTable.newCenterFunctionId(), new Model(this.searchArgs)));
			
			// 上長選択パネル
			this.searchArgs.setSpFilterBossSelectEnabled(!inOut.getInput().getSelectionMode().isBossLimitSelection());
			if (inOut.getInput().getSelectionMode().isBossLimitSelection()) {
				// "上長のみ"フラグが有効時は、”上長のみ”オプションはOFFできない
				ParFilterPanelBossSelect.setCheckBox(this.searchArgs, true);
				
			} else {
				// Otherwise the checkbox starts from the mode's boss-selection setting and stays
				// changeable.
				ParFilterPanelBossSelect.setCheckBoxDefault(this.searchArgs, inOut.getInput().getSelectionMode().isBossSelection());
				
			}
			dataTable.addCenterFunction(new ParFilterPanelBossSelect(dataTable.newCenterFunctionId(), new Model(this.searchArgs)));
    		
    		// Default Ajax Component
			this.setDefaultButton(searcher.getFunctionTarget());
			
			// 絞り込みボタン
            dataTable.addMiddleRightFunction((new CmpAjaxFilterSubmitButton(dataTable.newMiddleRightFunctionId(), new Model(this.searchArgs)) {

        		private static final long serialVersionUID = 1L;

        		@Override
            	protected void closedModalWindowOk(AjaxRequestTarget target, SortFilterDisplayInOut inOut) {
        			// On OK the dialog's conditions replace the current ones and the whole form is
        			// rebuilt; addOrReplace in initForm swaps the table and buttons in place, and
        			// adding the form to the target re-renders it.
        			UsersForm.this.searchArgs = inOut.getOutput().getSearchArgs();
        			UsersForm.this.initForm();
        			target.addComponent(UsersForm.this);
        		}
            	
            	@Override
            	protected void closedModalWindowCancel(AjaxRequestTarget target, SortFilterDisplayInOut inOut) {
            		// Cancelling the filter dialog keeps the current conditions and table
            		// unchanged.
            		return;
            	}
            	
            }));

            // DataTable
            this.addOrReplace(dataTable);

            // キャンセル button
            final Component cancelButton = new CmpAjaxCancelLinkButton(PANEL_ID_BUTTON_CANCEL) {

        		private static final long serialVersionUID = 1L;

        		@Override
                public void onClick(AjaxRequestTarget target) {
        			// Return code 1 marks a cancel; no users are added to the output and the
        			// search conditions are not saved.
        			inOut.setReturnCode(1);
        			SelectUserGroupUserListPanel.this.selected(inOut, target);
                }

            };
            this.addOrReplace(cancelButton);

            // 選択button
            final Component selectButton = new CmpAjaxSelectSubmitButton(PANEL_ID_BUTTON_SELECT, this) {

            	private static final long serialVersionUID = 1L;

                @Override
                public void onSubmit(AjaxRequestTarget target, Form<?> form) {
                	UsersForm.this.onSelect(target, selectableCheckColumn);
                }

            };
            this.addOrReplace(selectButton);
		}

		private void setSearchArgs() {
    		final Account account = DocumalWebSession.getInstance().getAccount();
    		final SelectUserGroupInOut inOut = this.getModelObject();

    		// 対象グループコード
    		final List<String> grpCodeList = inOut.getInput().getGrpCodeList();

    		// 上長フィルタ用のユーザーコード
    		final String usrCode = inOut.getInput().getUsrCodeForBoss();
    		this.searchArgs.setUsrCodeForBoss(usrCode);
    		
    		// 対象とするグループコードを設定します。
			if( ( null != grpCodeList) && ( grpCodeList.size() > 0 ) ){
				// Group codes are joined with single spaces into one value, e.g. [G01, G02]
				// becomes "G01 G02", and passed as a single ArgValue with EnumArgMultiJoin.OR.
				StringBuffer value = new StringBuffer();
				for( int i = 0; i < grpCodeList.size(); i++ ){
					if( value.length() > 0 ){
						value.append( " " );
					}
					value.append( grpCodeList.get(i) );
				}
				// 対象とするグループコードを設定します。
				final ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("GRP_CODE"), EnumArgCond.EQ, new ArgValue(value.toString()), EnumArgMultiJoin.OR);
				
				// グループ制限が有効な場合はabsoluteで設定します。
				if (inOut.getInput().isLimitAppointedGroup()) {
					// An absolute group filter is cleared on the next restore and a standard one
					// is removed by the GRP_CODE loop in initSearchArgs, so either way only the
					// current group list is applied.
					this.searchArgs.addAbsoluteFilter(filter);
				} else {
					this.searchArgs.addStandardFilter(filter);
				}
				
			} else { // グループが指定されていない場合
				// 会社コードの指定を行います。（全会社参照の場合は必要がありません。）
				final DocumalProperties properties = DocumalProperties.getInstance();
				// 上記 if (グループの指定あり）以外
				if (account.isSysAdm() || "GR00000051".equals(account.getCompanyCode()) || properties.getBoolean("/common/userauth/othercompanyselect", false)) {
					// システム管理者、会社コード GR00000051 の場合, または /common/userauth/othercompanyselect=true の場合
					// 特に追加の絞込みは無し
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("\u5168\u4f1a\u793e\u53c2\u7167\u53ef.");
					}
					
				} else {
					// All three conditions are required; if any fails, the list is limited to the
					// account's own company.
					if (inOut.getInput().isOtherCompanySelection()                // 対象ユーザー選択ダイアログを、他社参照を許可して使ってよい
							&& account.isAdm()                                    // 権限が「管理者」
							&& properties.getBoolean("/common/adminauth/otheruserselect", false)){  // /common/adminauth/otheruserselect=true
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug("\u5168\u4f1a\u793e\u53c2\u7167\u53ef.");
						}
						
					} else {// その他
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug("\u81ea\u4f1a\u793e\u306e\u307f\u53c2\u7167\u53ef.");
						}
						
						// 会社コードの絞込みをabsoluteで追加します。
						final ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("CMP_CODE"), EnumArgCond.EQ, new ArgValue(account.getCompanyCode()), EnumArgMultiJoin.OR);
						// Added as absolute like the limited group filter, so it is dropped and
						// recomputed on the next opening rather than restored.
						this.searchArgs.addAbsoluteFilter(filter);
						
					}
				}
			}
			// Added on every path as an absolute USR_UFLG = "1" filter with no multi-join;
			// clearing absolute filters on restore keeps it from being added twice.
			final ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("USR_UFLG"), EnumArgCond.EQ, new ArgValue("1"), null);	
			this.searchArgs.addAbsoluteFilter(filter);
    	}

        // ----------------------------------------------------------------
        //
        // 選択処理
        //
        // ----------------------------------------------------------------

	    /**
	     * <jp>「選択」が行われた時に呼ぶメソッドです。</jp>
	     * <jp>クラス内の EVENT HANDLER から呼びます。</jp>
	     * @param target
	     * @param selectableCheckColumn
	     */
	    public void onSelect(final AjaxRequestTarget target,
	    		             final CmpCheckBoxColumn<SelectUserListBean> selectableCheckColumn) {

	        try {

	            // 基本項目初期化

	    		final SelectUserGroupInOut inOut = UsersForm.this.getModelObject();

    			// 入出力パラメータ初期化
	            final SelectUserGroupInOut.Input input = inOut.getInput();

	            // 選択ユーザーリスト
	            final GroupUserSelectHistoryController controller = new GroupUserSelectHistoryController();
	            // Only rows ticked in the front checkbox column count.
	            final List<SelectUserListBean> list = selectableCheckColumn.getSelectedRows();
	            if (0 == list.size()) {
		            // With nothing selected an error message is shown and the listener is not
		            // called, so the dialog stays open.
		            this.error(new Message("VAL660-E"));
				} else if (!input.getSelectionMode().isMultiSelection() && (1 < list.size())) {
		            // More than one row in single-selection mode is rejected the same way.
		            this.error(new Message("VAL920-E"));
	            } else {
		            // The selected users are recorded in the selection history first, then
		            // checkAndDelet is called on the same controller.
		            controller.addUserHistory(list);
		            controller.checkAndDelet();
			            
		            for (int i = 0; i < list.size(); i++) {
		            	final SelectUserListBean bean = list.get(i);
		            	// Each selected row becomes one Output of user code and name, appended to
		            	// the output list in the order of the selected rows.
		            	final SelectUserGroupInOut.Output output = new SelectUserGroupInOut.Output(bean.getUsrCode().toString(), bean.getUsrNamm().toString());
						
		            	inOut.getOutput().add(output);
		            }
		            
		            // 終了コード "正常終了" を設定します。
		            inOut.setReturnCode(0);
			        
		            // 検索条件の保存
		            ParFilterSearchArgsHolder.getInstance().setSearchArgs(SelectUserGroupUserListPanel.this.getFunctionCode(), this.searchArgs);

		            // The listener is notified only after the output, return code 0 and saved
		            // conditions are in place; initSearchArgs restores those conditions on the
		            // next opening.
		            SelectUserGroupUserListPanel.this.selected(inOut, target);
	            }

	        } catch (final DocumalException e) {
	        	// A DocumalException from any step above is shown on this form, and the listener
	        	// is not called.
	        	DocumalErrorHandler.error(e, this);
	        }

	    }

	}
	
	public static Tab createTab(final String title,
								final IModel<SelectUserGroupInOut> inOut,
								final IInternalSelectedListener<SelectUserGroupInOut> argListener) {
		// The title string is wrapped in a fixed Model.
		return new Tab(new Model(title), inOut, argListener);
	}

}
