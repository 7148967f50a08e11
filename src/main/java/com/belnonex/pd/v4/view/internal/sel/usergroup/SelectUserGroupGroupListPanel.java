/*
 * Shows a pageable list of groups that the user can tick and confirm, either as a standalone panel
 * or as a tab built by Tab or createTab. The constructor chain runs initPanel, which adds
 * GroupsForm; the form first builds its search conditions, restricting them by the account's
 * company and by allowed group classes, then builds the table, search, history and filter controls
 * around those conditions. Confirming writes the chosen groups into the shared
 * SelectUserGroupInOut model with return code 0, while cancelling sets return code 1. Both paths
 * then hand the model to the selected listener.
 */
package com.belnonex.pd.v4.view.internal.sel.usergroup;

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
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxGroupUserPopupLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSelectSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelGroupUserSelectHistory;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterSearchArgsHolder;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectablePanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * グループ絞込一覧選択用パネルとタブパネル.
 */
public final class SelectUserGroupGroupListPanel extends AbstractInternalSelectablePanel<SelectUserGroupInOut> {

    /** シリアルバージョンUID. */
    private static final long serialVersionUID = 1L;

    /**
     * タブパネル.
     */
    public static class Tab extends ExtAbstractTab<SelectUserGroupInOut> {

        /** シリアルバージョンUID. */
        private static final long serialVersionUID = 1L;

        /** 内部選択リスナ. */
        private IInternalSelectedListener<SelectUserGroupInOut> internalSelectedListener = null;

        /**
         * @param title IModel:タイトルテキスト
         * @param inOut IModel:入出力パラメータ
         * @param selectedListener IInternalSelectedListener:イベントリスナ
         */
        public Tab(final IModel<String> title, final IModel<SelectUserGroupInOut> inOut,
                final IInternalSelectedListener<SelectUserGroupInOut> selectedListener) {
            super(title, inOut);
            internalSelectedListener = selectedListener;
        }

        /**
         * Each call builds a fresh panel bound to the same input/output model and listener held by
         * the tab, so every panel the tab creates reports into the same model.
         */
        @Override
        public final SelectUserGroupGroupListPanel getPanel(final String panelId) {
            return new SelectUserGroupGroupListPanel(panelId, getModel(), internalSelectedListener);
        }
    }

    /** ロガー. */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(SelectUserGroupGroupListPanel.class);

    /** フォームID. */
    private static final String FORM_ID = "groupsForm";

    /**
     * @param id Wicketのコンポーネント ID
     * @param argInOut IModel:入出力パラメータ
     * @param selectedListener IInternalSelectedListener:イベントリスナ
     */
    public SelectUserGroupGroupListPanel(final String id,
            final IModel<SelectUserGroupInOut> argInOut,
            final IInternalSelectedListener<SelectUserGroupInOut> selectedListener) {
        super(id, argInOut, selectedListener);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public void initPanel() {
        // The form receives this panel's model, so choices made in the form land in the model the
        // caller passed in.
        GroupsForm form = new GroupsForm(FORM_ID, getModel());
        add(form);
    }

    @Override
    public String getFunctionCode() {
        // This code is the key under which ParFilterSearchArgsHolder caches and returns the search
        // conditions. A later panel therefore starts from the conditions left by the last
        // confirmed selection.
        return "RSELF010UG";
    }

    /**
     * 一覧選択フォーム.
     */
    private final class GroupsForm extends CmpForm<SelectUserGroupInOut> {

        /** シリアルバージョンUID. */
        private static final long serialVersionUID = 1L;

        /** 検索条件保持. */
        private SearchArgs searchArgs = null;

        /** データ提供. */
        private SelectGroupListDataProvider listDataProvider = null;

        /**
         * @param id Wicketのコンポーネント ID
         * @param argInOut 入出力パラメータ
         */
        public GroupsForm(final String id, final IModel<SelectUserGroupInOut> argInOut) {
            super(id, argInOut);

            // Must run before initForm, because the data provider, search box, history and filter
            // button are all built from the searchArgs this call sets.
            initSearchArgs();

            // formの生成
            initForm();
        }

        /**
         * 検索条件生成.
         */
        private void initSearchArgs() {
            // 検索条件
            searchArgs = ParFilterSearchArgsHolder.getInstance().getSearchArgs(
                    getFunctionCode());
            // Cached conditions were stored by onSelect with the absolute filters already added.
            // Clearing them before setSearchArgs adds them again stops them from piling up, and it
            // makes the filters follow the current account and selection mode instead of the
            // earlier ones.
            if (searchArgs == null) {
                // 検索条件が無ければ新規生成
                searchArgs = (new SelectUserGroupGroupListSearchArgs()).loadDefault();
            } else {
                // 絶対フィルタのみクリアする
                searchArgs.clearAbsoluteFilters();
            }

            setSearchArgs();
        }

        /**
         * Formを初期化します.
         */
        private void initForm() {
            // The cancel button below captures this reference; it is read again each time initForm
            // rebuilds the form.
            SelectUserGroupInOut inOut = getModelObject();

            // データプロバイダ
            listDataProvider = new SelectGroupListDataProvider(searchArgs);

            // テーブルカラム
            final CmpCheckBoxColumn<SelectGroupListBean> selectableCheckColumn
                    = new CmpCheckBoxColumn<SelectGroupListBean>();

            // リスト
            CmpAbstractDataTable<SelectGroupListBean> dataTable
                    = new CmpAbstractDataTable<SelectGroupListBean>("dataTable", listDataProvider) {

                        /** シリアルバージョンUID. */
                        private static final long serialVersionUID = 1L;

                        @Override
                        protected List<IColumn<SelectGroupListBean>> createTopFixedColumns() {
                            // 固定カラム（左側）生成
                            List<IColumn<SelectGroupListBean>> columns
                                    = new ArrayList<IColumn<SelectGroupListBean>>();

                            // The same column instance is passed to both select buttons, so
                            // onSelect reads its ticked rows whichever button was pressed.
                            columns.add(selectableCheckColumn);

                            // 画面上で固定で表示されるカラムをここに定義する

                            return columns;
                        }

                        @Override
                        protected IColumn<SelectGroupListBean>
                        createColumn(final ArgItemInfo itemInfo,
                                     final IValueType valueType) {

                    		IColumn<SelectGroupListBean> column = null;

                    		String id = itemInfo.getItem().getId();

            	            String name = valueType.getName();
                            // Only the GRP_CLAS item gets a choice-label column, captioned with
                            // the value type's name; for every other item this method returns
                            // null.
                            if ("GRP_CLAS".equals(id)) {
                            	column = new CmpLabelChoiceColumn<SelectGroupListBean>
                                        (new Model(name), id, id);
                            }

                            return column;
                        }

                        @Override
                        protected List<IColumn<SelectGroupListBean>> createEndFixedColumns() {
                            // 固定カラム（右側）生成
                            List<IColumn<SelectGroupListBean>> columns
                                    = new ArrayList<IColumn<SelectGroupListBean>>();

                            // 確認ボタンパネル
                            ComformButtonColumn buttonColumn
                                    = new ComformButtonColumn();
                            // The right-hand column holds a per-row confirm button built by
                            // ComformButtonColumn.
                            columns.add(buttonColumn);

                            return columns;
                        }

                    };
            // 行選択機能
            dataTable.addMiddleFunction(new CmpAjaxSelectSubmitButton(
                    dataTable.newMiddleFunctionId(), this) {

                /** シリアルバージョンUID. */
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                    // This button and the selectionButton below run the same validation and output
                    // path.
                    onSelect(target, selectableCheckColumn);
                }
            });

            // リスト検索
            ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(
                    dataTable.newCenterFunctionId(), new Model(searchArgs),
                    dataTable);
            // The searcher gets its own Model around the searchArgs and refers to the data table.
            dataTable.addCenterFunction(searcher);
            // 検索ボックスの幅を変える
            HashMap<String, String> attr = new HashMap<String, String>();
            attr.put("style", "width: 200px");
            searcher.setSettingAttributes(attr);
            // Makes the searcher's target the form's default button, so pressing Enter in the form
            // triggers the search rather than a select button.
            setDefaultButton(searcher.getFunctionTarget());

		    // 検索履歴選択
            ParFilterPanelGroupUserSelectHistory searchHistory =
                    new ParFilterPanelGroupUserSelectHistory(
                    		dataTable.newCenterFunctionId(), new Model(searchArgs));

		    // The history picker is a second centre function and is built on the same searchArgs.
		    dataTable.addCenterFunction(searchHistory);

            // フィルタ変更
            dataTable.addMiddleRightFunction(new CmpAjaxFilterSubmitButton(
                    dataTable.newMiddleRightFunctionId(), new Model(searchArgs)) {

                /** シリアルバージョンUID. */
                private static final long serialVersionUID = 1L;

                @Override
                protected void closedModalWindowOk(final AjaxRequestTarget target,
                        final SortFilterDisplayInOut inOut) {
                    // The modal's output replaces the form's conditions outright, including any
                    // absolute filters it carries, because setSearchArgs is not called again here.
                    searchArgs = inOut.getOutput().getSearchArgs();

                    // フォームをいちから再生成
                    initForm();
                    // initForm uses addOrReplace, so rebuilding swaps each component under the
                    // same id. Adding the whole form to the Ajax target then redraws it with the
                    // new provider.
                    target.addComponent(GroupsForm.this);
                }

                @Override
                protected void closedModalWindowCancel(final AjaxRequestTarget target,
                        final SortFilterDisplayInOut inOut) {
                    // 何もしない
                }
            });

            addOrReplace(dataTable);


            // キャンセルボタン.
            addOrReplace(new CmpAjaxCancelLinkButton("cancelButton") {

                /** シリアルバージョンUID. */
                private static final long serialVersionUID = 1L;

                @Override
                public void onClick(final AjaxRequestTarget target) {
                    // Return code 1 marks a cancel, while onSelect sets 0 on success; the listener
                    // is notified in both cases.
                    inOut.setReturnCode(1);
                    selected(inOut, target);
                }
            });

            // 選択して確認ボタン
            addOrReplace(new CmpAjaxSelectSubmitButton("selectionButton", this) {

                /** シリアルバージョンUID. */
                private static final long serialVersionUID = 1L;

                @Override
                public void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                    onSelect(target, selectableCheckColumn);
                }
            });
        }

        /**
         * 検索条件設定.
         */
        private void setSearchArgs() {
            Account account = DocumalWebSession.getInstance().getAccount();

            SelectUserGroupInOut inOut = getModelObject();

            // The own-company filter applies only when all three hold: the account is not a system
            // admin, its company code differs from the literal below, and the othercompanyselect
            // property is false (the default).
            DocumalProperties properties = DocumalProperties.getInstance();
            // 自所属、自会社のみ表示
            if (!(account.isSysAdm())
                    && !("GR00000051".equals(account.getCompanyCode()))
                    && !(properties.getBoolean("/common/userauth/othercompanyselect", false))) {

                // Even under that restriction, an admin can see every company when the caller's
                // input allows other-company selection and the otheruserselect property is true.
                if (inOut.getInput().isOtherCompanySelection() && account.isAdm()
                        && properties.getBoolean(
                                "/common/adminauth/otheruserselect", false)) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("全会社参照可.");
                    }
                } else {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("自会社のみ参照可.");
                    }
                    // Limits rows to those whose GRP_CGCD equals the account's own company code.
                    ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("GRP_CGCD"),
                            EnumArgCond.EQ, new ArgValue(account.getCompanyCode()),
                            EnumArgMultiJoin.OR);

                    searchArgs.addAbsoluteFilter(filter);
                }
            } else {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("全会社参照可.");
                }
            }



            // 参照する部、課だけに絞る
            String[] grpClasArray = null;

            // The class list gains "10" only when the selection mode allows company selection;
            // otherwise it keeps the three remaining codes.
            if (inOut.getInput().getSelectionMode().isCompanySelection()) {
                // 会社は選択可
                grpClasArray = new String[] {
                        "10",
                        "20",
                        "30",
                        "90",
                };
            } else {
                grpClasArray = new String[] {
                        "20",
                        "30",
                        "90",
                };
            }

            // Joins the codes with single spaces; for company selection the result is "10 20 30
            // 90", otherwise it is "20 30 90".
            StringBuffer value = new StringBuffer();
            for (int i = 0; i < grpClasArray.length; i++) {
                if (value.length() > 0) {
                    value.append(" ");
                }
                value.append(grpClasArray[i]);
            }

            // The joined string is used as one EQ value on GRP_CLAS with EnumArgMultiJoin.OR, so
            // it is added as a second absolute filter after any company filter.
            ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("GRP_CLAS"),
                    EnumArgCond.EQ, new ArgValue(value.toString()),
                    EnumArgMultiJoin.OR);

            searchArgs.addAbsoluteFilter(filter);
        }

        /**
         * 確認ボタン選択時の処理.
         * @param target AjaxRequestTarget
         * @param selectableCheckColumn 未選択可能な選択カラム
         */
        public void onSelect(final AjaxRequestTarget target,
                final CmpCheckBoxColumn<SelectGroupListBean> selectableCheckColumn) {

            try {
                // 選択
                SelectUserGroupInOut inOut = getModelObject();
                SelectUserGroupInOut.Input input = inOut.getInput();

                GroupUserSelectHistoryController controller
                        = new GroupUserSelectHistoryController();

                // Rows come from the shared checkbox column, not from the clicked row.
                List<SelectGroupListBean> list = selectableCheckColumn.getSelectedRows();
                // With no ticked rows, an error message is shown and nothing is written or cached.
                if (list.size() == 0) {
                    // 未選択
                    error(new Message("VAL660-E"));
                } else if (!(input.getSelectionMode().isMultiSelection())
                        && (1 < list.size())) {
                    // Outside multi-selection mode, ticking two or more rows is rejected. For
                    // example, three rows in single mode raise VAL920-E, while one row proceeds.
                    error(new Message("VAL920-E"));
                } else {
                    // 選択履歴の追加
                    controller.addGroupHistory(list);

                    // Runs straight after the history rows are added, as a separate controller
                    // step.
                    controller.checkAndDelet();

                    // 選択したグループ情報を抽出して、セットする
                    for (int i = 0; i < list.size(); i++) {
                        SelectGroupListBean bean = list.get(i);

                        SelectUserGroupInOut.Output output
                                = new SelectUserGroupInOut.Output(
                                        bean.getGrpCode().toString(),
                                        bean.getGrpNamm().toString());

                        // Each ticked row adds one output entry of group code and group name, kept
                        // in the order of the ticked rows.
                        inOut.getOutput().add(output);
                    }

                    // The return code is set, and the conditions are cached, before the listener
                    // is told. The listener thus sees a completed model, and the next panel reuses
                    // these conditions.
                    inOut.setReturnCode(0);

                    // 検索条件のキャッシュに格納
                    ParFilterSearchArgsHolder.getInstance().setSearchArgs(
                            getFunctionCode(), searchArgs);

                    // 選択結果を通知する
                    selected(inOut, target);
                }
            } catch (DocumalException exp) {
                // A DocumalException from the history controller or output building is passed to
                // the common handler with this form. In that case the return code and cache are
                // left as they were.
                DocumalErrorHandler.error(exp, this);
            }
        }

        /**
         * 確認ボタン用のテーブルカラム.
         */
        private class ComformButtonColumn extends
                AbstractColumn<SelectGroupListBean> {

            /** シリアルバージョンUID. */
            private static final long serialVersionUID = 1L;

            /**
             * コンストラクタ.
             */
            public ComformButtonColumn() {
                // Builds the column with an empty header model.
                super(new Model());
            }

            @Override
            public void populateItem(final Item<ICellPopulator<SelectGroupListBean>> cellItem,
                    final String componentId,
                    final IModel<SelectGroupListBean> rowModel) {
                // Each row gets a popup link button carrying that row's group code and group name.
                try {
                    // モデルオブジェクトからリスト１行取得
                	SelectGroupListBean listBean
                            = rowModel.getObject();
                    // 確認ボタン生成
                	CmpAjaxGroupUserPopupLinkButton button
                            = new CmpAjaxGroupUserPopupLinkButton(componentId,
                            		listBean.getGrpCode().getString(), listBean.getGrpNamm().getString());
                    cellItem.add(button);

                } catch (Exception e) {
                    // エラー処理
                    LOGGER.error("確認ボタンの作成に失敗", e);
                    // If building the button throws, the error is logged and an ExtLabel is put in
                    // the same component id, so the cell still has a component.
                    cellItem.add(new ExtLabel(componentId));
                }
            }
        }

    }

    /**
     * 本パネルを含むタブを生成します.
     *
     * @param title タイトル文字列
     * @param inOut 入出力パラメータ
     * @param selectedListener 内部選択リスナ
     * @return 本パネルを含むタブ
     */
    public static Tab createTab(final String title,
            final IModel<SelectUserGroupInOut> inOut,
            final IInternalSelectedListener<SelectUserGroupInOut> selectedListener) {
        // Wraps the plain title in a Model and delegates to the Tab constructor.
        return new Tab(new Model(title), inOut, selectedListener);
    }
}
