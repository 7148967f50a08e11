/*
 * Shows, inside a tab, the users that belong to one group, and lets them be added or removed when
 * the group is editable. The static createTab builds a Tab whose getPanel constructs this panel,
 * and initPanel adds one UsersForm bound to the same GroupDetailInOut model. UsersForm decides
 * editability once in its constructor. It then builds search args filtered on the group's code, a
 * data provider over those args, and a data table whose only fixed column is a checkbox column,
 * present only when editing is allowed. A filter searcher is always added to the table; the append
 * and delete functions are added only for editable groups.
 */
package com.belnonex.pd.v4.view.internal.mas.group.detail;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.group.GroupUnderUserDetailListControllerHelper;
import com.belnonex.pd.v4.controller.group.GroupUnderUserListBean;
import com.belnonex.pd.v4.controller.group.GroupUnderUserListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupDetailListAppendLinkButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;

import java.util.ArrayList;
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
 * グループ配下ユーザー一覧タブ
 */
public class GroupDetailUnderUserListPanel extends AbstractInternalPanel<GroupDetailInOut> {

    private static final long serialVersionUID = 1L;

    /**
     * 配下ユーザー一覧タブ
     */
    public static class Tab extends ExtAbstractTab<GroupDetailInOut> {
        private static final long serialVersionUID = 1L;

        public Tab(IModel<String> title, IModel<GroupDetailInOut> inOut) {
            super(title, inOut);
        }

        @Override
        public final GroupDetailUnderUserListPanel getPanel(String panelId) {
            // Each call builds a fresh panel that shares the tab's model rather than holding its
            // own.
            return new GroupDetailUnderUserListPanel(panelId, getModel());
        }
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(GroupDetailUnderUserListPanel.class);

    /** 配下ユーザーフォームID */
    private static final String FORM_ID = "usersForm";

    public GroupDetailUnderUserListPanel(String id, IModel<GroupDetailInOut> argInOut) {
        super(id, argInOut);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public final void initPanel() {
        // The form receives the panel's model, so its input gives the group code and class used
        // for the filter, the editability check and new beans.
        this.add(new UsersForm(FORM_ID, getModel()));
    }

    @Override
    public final String getFunctionCode() {
        // Fixed identifier for this panel; it does not depend on the model.
        return "RMASF130";
    }

    /**
     * Wraps the plain title in a Model because Tab takes an IModel; inOut is passed through
     * unchanged.
     */
    public static final Tab createTab(String title, IModel<GroupDetailInOut> inOut) {
        return new Tab(new Model<String>(title), inOut);
    }

    /**
     * 配下ユーザーフォームクラス
     */
    private final class UsersForm extends CmpReasonForm<GroupDetailInOut> {
        /** シリアルバージョンID  */
        private static final long serialVersionUID = 1L;
        /** 編集可否  */
        private final boolean isEditEnable;

        public UsersForm(String id, IModel<GroupDetailInOut> argInOut) {
            super(id, argInOut);
        	// Editing is disabled when the group code equals the fixed code literal or the group
        	// class equals "10". Both checks call equals on the literal, so a null code or class
        	// leaves the group editable.
        	GroupDetailInOut.Input input = getModelObject().getInput();
        	// 編集可否フラグの設定
            isEditEnable = !"GR00000000".equals(input.getGrpCode())
            		&& !"10".equals(input.getGrpClas());

            // 初期化
            try {
				// Must run after isEditEnable is assigned, because the anonymous table and the
				// toolbar setup both read that final field.
				init();
			} catch (DocumalException e) {
				// The error is reported against the outer panel, not the form. The table is added
				// only at the end of init, so a failure leaves the form without it.
				DocumalErrorHandler.error(e, GroupDetailUnderUserListPanel.this);
				// After a failed init the panel sends the user back to the previous page instead
				// of showing a half-built list.
				GroupDetailUnderUserListPanel.this.returnPrevPage();
			}
        }

        /**
         * 初期化
         * @throws DocumalException
         */
        private void init() throws DocumalException {
            // 検索引数の初期化
            SearchArgs searchArgs = new GroupDetailUnderUserListSearchArgs().loadDefault();
            //------------ 検索フィルタの設定 ----------------
            //グループコード
            ArgSFilter filter = new ArgSFilter(
            		EnumArgJoin.AND,
            		new ArgItem("GRP_CODE"),
            		EnumArgCond.EQ,
            		new ArgValue(getModelObject().getInput().getGrpCode()),
            		null);
            // Added before the provider is built, so the provider is created from args already
            // restricted to rows whose GRP_CODE equals this group's code.
            searchArgs.addAbsoluteFilter(filter);
            // DataProviderの生成
            GroupUnderUserListDataProvider listDataProvider = new GroupUnderUserListDataProvider(searchArgs);
            // チェックボックスカラムの作成
            final CmpCheckBoxColumn<GroupUnderUserListBean> selectableCheckColumn = new CmpCheckBoxColumn<GroupUnderUserListBean>();
            // The same checkbox column instance serves as the form's reason holder, as the table's
            // selection column and as the source of rows for delete.
            setReasonHolder(selectableCheckColumn);
            // DataTableの作成
            CmpAbstractDataTable<GroupUnderUserListBean> dataTable = new CmpAbstractDataTable<GroupUnderUserListBean>("dataTable", listDataProvider) {
                private static final long serialVersionUID = 1L;

				@Override
				protected List<IColumn<GroupUnderUserListBean>> createTopFixedColumns() {
					List<IColumn<GroupUnderUserListBean>> columns = new ArrayList<IColumn<GroupUnderUserListBean>>();
					// For a non-editable group the list stays empty, so no row can be checked.
					if (isEditEnable) {
						columns.add(selectableCheckColumn);
					}
					return columns;
				}

                @Override
                protected IColumn<GroupUnderUserListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {
                    // No per-item column is built here; null is returned for every item info and
                    // value type.
                    return null;
                }

				@Override
				protected List<IColumn<GroupUnderUserListBean>> createEndFixedColumns() {
					return null;
				}
            };
            // ファンクションバーの設定
		    setFunctionsToolbar(dataTable, listDataProvider, selectableCheckColumn);
            // テーブル出力
            add(dataTable);
        }

        private void setFunctionsToolbar(
        		final CmpAbstractDataTable<GroupUnderUserListBean> dataTable,
        		final GroupUnderUserListDataProvider listDataProvider,
        		final CmpCheckBoxColumn<GroupUnderUserListBean> selectableCheckColumn) throws DocumalException {
            // 検索ファンクションの追加
            ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(), new Model<SearchArgs>(listDataProvider.getSearchArgs()), dataTable);
            // The searcher's model wraps the provider's own SearchArgs object, so filters entered
            // there apply to the same args the provider was built with, including the group
            // filter.
            dataTable.addCenterFunction(searcher);
            // Makes the searcher's target the form's default submit, so pressing Enter in the form
            // runs the search.
            setDefaultButton(searcher.getFunctionTarget());

            // The footer check info and the append and delete functions are created only for
            // editable groups; otherwise the table offers search alone.
            if (isEditEnable) {
                // フッターのチェック情報表示の有効化
                dataTable.enableFooterCheckInfo();
                // 下位ファンクションの追加
                ParAbstractUserGroupDetailListAppendLinkButton<GroupUnderUserListBean, GroupUnderUserDetailListControllerHelper> newButton = new ParAbstractUserGroupDetailListAppendLinkButton<GroupUnderUserListBean, GroupUnderUserDetailListControllerHelper>(
                        dataTable.newBottomFunctionId(), this) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected GroupUnderUserDetailListControllerHelper createControllerHelper() {
                        return new GroupUnderUserDetailListControllerHelper();
                    }

                    @Override
                    protected void setupBean(GroupUnderUserListBean bean, SelectUserGroupInOut.Output output) {
                    	// Called for a selected user: the group code and class come from the
                    	// form's input, and the user code and name come from the selection output.
                    	GroupDetailInOut.Input input = UsersForm.this.getModelObject().getInput();
                        bean.setGrpCode(input.getGrpCode());
                        bean.setGrpClas(input.getGrpClas());
                        bean.setUsrCode(output.getCode());
                        bean.setUsrNamm(output.getName());
                    }

					@Override
					protected EnumSelectUserGroupSelectionMode getSelectionMode() {
						// Allows several users to be chosen in one selection.
						return EnumSelectUserGroupSelectionMode.MULTI_USER;
					}

					@Override
					protected void onAppendSuccessful(AjaxRequestTarget target) {
						// Re-renders the whole form so the table shows the newly appended users.
						target.addComponent(UsersForm.this);
					}
                };
                dataTable.addBottomFunction(newButton);
                // フッター左ファンクションの追加
				CmpAjaxConfirmReasonDeleteSubmitButton deleteButton = new CmpAjaxConfirmReasonDeleteSubmitButton(dataTable.newFooterLeftFunctionId(), this) {
                    private static final long serialVersionUID = 1L;

					@Override
					protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                        // Deletes only when at least one row is checked; with none checked, the
                        // VAL661-E message is shown as a form error instead.
                        if (selectableCheckColumn.getSelectedRows().size() != 0) {
                            try {
								listDataProvider.delete(selectableCheckColumn.getSelectedRows());
							} catch (DocumalException e) {
								// A failed delete is reported against the button itself, and the
								// form is still re-rendered below.
								DocumalErrorHandler.error(e, this);
							}
                        } else {
                            Message message = new Message("VAL661-E");
                            error(message.toString());
                        }
                        // Runs in every branch, so the table and any error message are refreshed
                        // after each submit.
                        target.addComponent(form);
					}
                };
                dataTable.addFooterLeftFunction(deleteButton);
            }
        }
    }
}
