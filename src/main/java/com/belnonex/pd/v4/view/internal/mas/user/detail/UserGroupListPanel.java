/*
 * Shows, inside a tab, the groups a user belongs to, and lets the operator append groups to the
 * user and delete the ticked memberships. The form starts from default search arguments plus a
 * filter that USR_CODE equals the current user's code. One UserGroupListDataProvider built on
 * those arguments feeds the table and the delete button, and its search arguments are handed to
 * the filter panel. A single checkbox column both marks rows for deletion and serves as the form's
 * reason holder. If building the form throws DocumalException, the error is reported and the panel
 * returns to the previous page.
 */
package com.belnonex.pd.v4.view.internal.mas.user.detail;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.user.UserGroupDetailListControllerHelper;
import com.belnonex.pd.v4.controller.user.UserGroupListBean;
import com.belnonex.pd.v4.controller.user.UserGroupListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupDetailListAppendLinkButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザに所属するグループ一覧パネルです。
 */
public final class UserGroupListPanel
        extends AbstractInternalPanel<UserDetailInOut> {

    public static class Tab
            extends ExtAbstractTab<UserDetailInOut> {

        /**
         * シリアル バージョンUID です。
         */
        private static final long serialVersionUID = 1L;

        /**
         * ユーザ所属グループ一覧タブを構築します。
         * 
         * @param title
         * @param inOut
         */
        public Tab(IModel<String> title, IModel<UserDetailInOut> inOut) {
            super(title, inOut);
        }

        /**
         * Each call creates a new UserGroupListPanel on the tab's model, using the panel id the
         * caller supplies.
         */
        @Override
        public final UserGroupListPanel getPanel(String panelId) {
            return new UserGroupListPanel(panelId, getModel());
        }
    }

    /**
     * シリアル バージョンUID です。
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー です。
     */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(UserGroupListPanel.class);

    /**
     * フォームのコンポーネント IDです。
     */
    private static final String FORM_ID = "userGroupListForm";

    /**
     * UserGroupListパネルを構築します。
     * 
     * @param id
     * @param inOut
     */
    public UserGroupListPanel(String id, IModel<UserDetailInOut> inOut) {
        super(id, inOut);
        if (LOGGER.isTraceEnabled())
            LOGGER.trace("Construct.");
    }

    @Override
    public void initPanel() {
        add(new UserGroupForm(FORM_ID, getModel()));
    }

    @Override
    public String getFunctionCode() {
        return "RMASF030";
    }

    /**
     * The plain title is wrapped in a static Model, so the tab title does not change after the tab
     * is made.
     */
    public static Tab createTab(String title, IModel<UserDetailInOut> inOut) {
        return new Tab(new Model<String>(title), inOut);
    }

    /**
     * ユーザに所属するグループ一覧画面のフォームです。
     */
    private final class UserGroupForm
            extends CmpReasonForm<UserDetailInOut> {

        /**
         * シリアル バージョンUID です。
         */
        private static final long serialVersionUID = 1L;

        /**
         * UserGroupListFormを構築します。
         * 
         * @param id
         * @param argInOut
         */
        public UserGroupForm(
                String id,
                IModel<UserDetailInOut> argInOut) {
            super(id, argInOut);
            // A failure in init is caught here, so the constructor itself does not throw. The
            // error is reported against the panel and the user is sent back to the previous page.
            // Components added before the failure stay on the form.
            try {
                init();
            } catch (DocumalException e) {
                DocumalErrorHandler.error(e, UserGroupListPanel.this);
                UserGroupListPanel.this.returnPrevPage();
            }
        }

        /**
         * 初期化します。
         * @throws DocumalException 業務呼び出しに失敗した場合。
         * <p />
         */
        private void init() throws DocumalException {
            // The user filter is added after loadDefault, so whatever defaults were loaded are
            // kept and further restricted to this user's code.
            SearchArgs searchArgs =
                    new UserGroupListSearchArgs().loadDefault();
            // The user code is read from the panel's model at build time. If the model later
            // refers to another user, the list keeps filtering on the old code.
            ArgSFilter filter = new ArgSFilter(
                    EnumArgJoin.AND,
                    new ArgItem("USR_CODE"),
                    EnumArgCond.EQ,
                    new ArgValue(UserGroupListPanel.this.getModelObject().getInput().getUsrCode()),
                    EnumArgMultiJoin.AND);
            searchArgs.addStandardFilter(filter);
            final UserGroupListDataProvider listDataProvider =
                    new UserGroupListDataProvider(searchArgs);
            final CmpCheckBoxColumn<UserGroupListBean> selectableCheckColumn =
                    new CmpCheckBoxColumn<UserGroupListBean>();

            // This same column instance is also the table's first column and the source of
            // selected rows for the delete button. The rows ticked in the table are therefore
            // exactly the rows the delete reads.
            setReasonHolder(selectableCheckColumn);

            CmpAbstractDataTable<UserGroupListBean> dataTable =
                    new CmpAbstractDataTable<UserGroupListBean>("dataTable",
                            listDataProvider) {

                        private static final long serialVersionUID = 1L;

                        // The checkbox column is the only fixed column at the start, so it always
                        // sits leftmost ahead of the generated columns.
                        @Override
                        protected List<IColumn<UserGroupListBean>> createTopFixedColumns() {
                            List<IColumn<UserGroupListBean>> columns =
                                    new ArrayList<IColumn<UserGroupListBean>>();
                            columns.add(selectableCheckColumn);
                            return columns;
                        }

                        @Override
                        protected List<IColumn<UserGroupListBean>> createEndFixedColumns() {
                            return null;
                        }

                        // Called with an item's info and value type. Only the id GRP_CLAS gets a
                        // column here: a label-choice column titled with the value type's name,
                        // passing the id for both of its last two arguments. For example, GRP_CLAS
                        // yields that column, while any other id such as USR_CODE leaves column
                        // null and null is returned.
                        @Override
                        protected IColumn<UserGroupListBean> createColumn(
                                ArgItemInfo itemInfo,
                                IValueType valueType) {
                            IColumn<UserGroupListBean> column = null;
                            String id = itemInfo.getItem().getId();
                            String name = valueType.getName();
                            if ("GRP_CLAS".equals(id)) {
                                column =
                                        new CmpLabelChoiceColumn<UserGroupListBean>(
                                                new Model<String>(name), id, id);
                            }
                            return column;
                        }
                    };

            // The toolbar is built after the table exists, because every button asks the table for
            // its function id.
            setFunctionsToolbar(dataTable, listDataProvider, selectableCheckColumn);

            add(dataTable);
        }

        /**
         * フッタのファンクションツールバーを設定します。
         * <p>
         * 
         * @param dataTable
         * @param listDataProvider 
         * @param selectableCheckColumn
         * @throws DocumalException 
         */
        private void setFunctionsToolbar(
                CmpAbstractDataTable<UserGroupListBean> dataTable,
                final UserGroupListDataProvider listDataProvider,
                final CmpCheckBoxColumn<UserGroupListBean> selectableCheckColumn) throws DocumalException {

            //◆新規ボタンの作成
            @SuppressWarnings(
                    { "rawtypes", "unchecked" })
            ParAbstractUserGroupDetailListAppendLinkButton<UserGroupListBean, UserGroupDetailListControllerHelper> newButton =
                    new ParAbstractUserGroupDetailListAppendLinkButton<UserGroupListBean, UserGroupDetailListControllerHelper>(
                            dataTable.newBottomFunctionId(), this) {

                        private static final long serialVersionUID = 1L;

                        // A new helper is made on every call, so no helper state is shared between
                        // appends.
                        @Override
                        protected UserGroupDetailListControllerHelper createControllerHelper() {
                            return new UserGroupDetailListControllerHelper();
                        }

                        @Override
                        protected EnumSelectUserGroupSelectionMode getSelectionMode() {
                            return EnumSelectUserGroupSelectionMode.MULTI_GROUP;
                        }

                        // Fills a bean from one selection output. The user code comes from this
                        // panel's input and the group code and name come from the output, so each
                        // appended bean pairs the current user with one chosen group.
                        @Override
                        protected void setupBean(
                                UserGroupListBean bean,
                                SelectUserGroupInOut.Output output) {
                            UserDetailInOut.Input input =
                                    UserGroupListPanel.this
                                            .getModelObject().getInput();
                            bean.setUsrCode(input.getUsrCode());
                            bean.setGrpCode(output.getCode());
                            bean.setGrpNamm(output.getName());
                        }

                        @Override
                        protected void onAppendSuccessful(AjaxRequestTarget target) {
                            // The whole form is re-rendered after a successful append so the table
                            // shows the new rows.
                            target.addComponent(UserGroupForm.this);
                        }

                    };

            dataTable.addBottomFunction(newButton);

            //◆削除ボタンの処理
            dataTable.enableFooterCheckInfo();
            dataTable.addFooterLeftFunction(new CmpAjaxConfirmReasonDeleteSubmitButton(
                    dataTable.newFooterLeftFunctionId(), this) {

                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(
                        AjaxRequestTarget target,
                        Form<?> form) {
                    // An empty selection is never sent to the provider; error VAL661-E is shown
                    // instead. For example, with 0 ticked rows only the message appears, while
                    // with 2 ticked rows delete receives those 2 rows.
                    if (selectableCheckColumn.getSelectedRows().size() != 0) {
                        try {
                            listDataProvider.delete(selectableCheckColumn.getSelectedRows());
                        } catch (DocumalException e) {
                            // The exception is reported against the button and not rethrown, so
                            // the form is still re-rendered below and shows the error.
                            DocumalErrorHandler.error(e, this);
                        }
                    } else {
                        Message message = new Message("VAL661-E");
                        error(message.toString());
                    }
                    // Re-rendering runs on every path, so the table reflects a deletion and the
                    // feedback shows any message.
                    target.addComponent(form);
                }
            });

            //◆フィルタパネルの作成
            final ParFilterPanelSearcher searcher =
                    new ParFilterPanelSearcher(
                            dataTable.newCenterFunctionId(),
                            new Model<SearchArgs>(listDataProvider.getSearchArgs()),
                            dataTable);

            dataTable.addCenterFunction(searcher);
            // The searcher's target becomes the default button, so an implicit form submit runs
            // the filter search rather than the delete.
            setDefaultButton(searcher.getFunctionTarget());
        }
    }
}
