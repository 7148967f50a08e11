/*
 * Shows the flows assigned to one category as a tab of the category detail screen, narrowed by the
 * category code in the shared CategoryDetailInOut model. Tab builds the panel, initPanel adds
 * FlowForm, and FlowForm's init builds the search args, data provider, checkbox column and table.
 * setFunctionsToolbar then wires the search, append, delete and bulk-reflect buttons around that
 * same provider and checkbox column. The session account's roles decide which flow names become
 * links to flow master detail. Bulk reflect runs a controller on an ExtProgressThread that reports
 * through onEvnet/onEvnetError under the panel's monitor, which the progress bar's model also
 * locks on when it reads progress, message and error flag.
 */
package com.belnonex.pd.v4.view.internal.cat.category.detail;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.category.CategoryFlowDetailListControllerHelper;
import com.belnonex.pd.v4.controller.category.CategoryFlowFunctionController;
import com.belnonex.pd.v4.controller.category.CategoryFlowListBean;
import com.belnonex.pd.v4.controller.category.CategoryFlowListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonReflectionSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractPropertyLinkColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.flow.ParAbstractFlowDetailListAppendLinkButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.internal.flm.flowmaster.detail.FlowMasterDetailInOut;
import com.belnonex.pd.v4.view.internal.flm.flowmaster.detail.FlowMasterDetailWebPage;
import com.belnonex.pd.v4.view.internal.sel.flowmaster.EnumSelectFlowMasterSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.flowmaster.SelectFlowMasterInOut;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressBar;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressThread;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressionModel;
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
 * フローリストパネルクラス.
 *
 *
 */
public class CategoryDetailFlowListPanel extends AbstractInternalPanel<CategoryDetailInOut> implements ExtIProgressBarProgressEvnet {

    /**
     * フローリンクカラムクラス.
     *
     */
    private class FlowLinkColumn extends CmpAbstractPropertyLinkColumn<CategoryFlowListBean> {

        /**
         * シリアルバージョンID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ.
         *
         * @param displayModel
         *            カラムラベルモデル
         * @param sortProperty
         *            ソートプロパティ値
         * @param argPropertyExpression
         *            プロパティ値
         */
        public FlowLinkColumn(IModel<String> displayModel, String sortProperty, String argPropertyExpression) {
            // Passes label model, sort property and property expression through unchanged; this
            // column only overrides item creation, the link test and the click.
            super(displayModel, sortProperty, argPropertyExpression);
        }

        /**
         * アイテムコンポーネント作成.
         *
         * @param componentId
         *            コンポーネントID
         * @param rowModel
         *            モデル
         * @param getPropertyExpression
         *            プロパティ値
         * @return ラベルコンポーネント
         */
        @Override
        protected Component createItemComponent(String componentId, IModel<CategoryFlowListBean> rowModel, String getPropertyExpression) {
            // リンクページ表示可
            if (isLink(rowModel)) {
                // Rows that pass isLink get no label from this method and null is returned; only
                // rows that fail the test reach the plain display-name label below.
                return null;
            }
            // Non-link rows show the COM_NAMM display name as static text.
            return new ExtLabel(componentId, rowModel.getObject().getComNamm().getString());
        }

        /**
         * リンクか判定する
         *
         * @param rowModel
         *            フローリストビーンモデル
         * @return リンクか判定結果
         */
        protected boolean isLink(IModel<CategoryFlowListBean> rowModel) {
            // フローマスター(ユーザ)
            String creUser = rowModel.getObject().getComCucd().getString();
            // Creator and last-updater user codes of the flow row, compared below with the
            // logged-in user's code.
            String updUser = rowModel.getObject().getComUucd().getString();
            // Roles come from the account held in the current web session, so the same row can be
            // a link for one user and plain text for another.
            Account account = DocumalWebSession.getInstance().getAccount();
            // This condition is the negation of the link rule: a row is a link when the user is a
            // system administrator, an administrator, or a master manager whose code equals
            // creUser or updUser. Example: a plain master manager whose code equals updUser makes
            // only the third clause false, so the whole test fails and true is returned.
            if (
                    //ログインユーザがシステム管理者
                        !account.isSysAdm() &&
                    //ログインユーザが管理者
                        !account.isAdm() &&
                    //ログインユーザがマスター管理者かつ作成者か最終更新者と一致する
                    // falseの場合link無し
                        !(account.isMasterManager() &&
                           (account.getUserCode().equals(creUser)
                         || account.getUserCode().equals(updUser))
                        )
                    ) {
                // No admin role and not an owning master manager: the row stays plain text.
                return false;
            } else {
                // At least one role rule holds, so the row is treated as a link.
                return true;
            }
        }

        /**
         * リンククリック処理.
         *
         * @param row
         *            フローリストビーン
         */
        @Override
        protected void onClick(CategoryFlowListBean row) {
            // Opens the flow in EDIT mode on its overview tab, keyed by the row's flow code and
            // carrying its display name.
            final FlowMasterDetailInOut inout = FlowMasterDetailInOut.create(
                    EnumDocumalProcessingMode.EDIT,
                    FlowMasterDetailInOut.TAB_INDEX_RFLMF020_OVERVIEW,
                    row.getFlwCode().getString(),
                    row.getComNamm().getString()
                    );
            // The detail page receives this panel as well as the new InOut model; setResponsePage
            // then replaces the current page for this request.
            final FlowMasterDetailWebPage page = new FlowMasterDetailWebPage(new Model<FlowMasterDetailInOut>(inout), CategoryDetailFlowListPanel.this );
            setResponsePage(page);
        }
    }

    /** シリアルID */
    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(CategoryDetailFlowListPanel.class);

    /** フォームID */
    private static final String FORM_ID = "flowForm";

    /**
     * タブクラス.
     *
     */
    public static class Tab extends ExtAbstractTab<CategoryDetailInOut> {

        /**
         * シリアルバージョンID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ.
         *
         * @param title
         *            タブタイトル
         * @param inOut
         *            フローパネルInOut
         */
        public Tab(IModel<String> title, IModel<CategoryDetailInOut> inOut) {
            // Stores title and model; each getPanel call builds a new panel from that same model.
            super(title, inOut);
        }

        /**
         * パネル取得.
         *
         * @param panelId
         *            パネルID
         * @return フロー指定パネル
         */
        @Override
        public final CategoryDetailFlowListPanel getPanel(String panelId) {
            // The new panel shares the tab's model, so the category code chosen on the detail
            // screen reaches the form's CAT_CODE filter.
            return new CategoryDetailFlowListPanel(panelId, getModel());
        }
    }

    /**
     * 進捗状況
     */
    private int progress = 0;

    /**
     * 進捗メッセージ
     */
    private volatile String progressMessgae = "";

    /**
     * 進捗状況エラーフラグ
     */
    private boolean isProgressError = false;

    /**
     * コンストラクタ.
     *
     * @param id
     *            フローパネルのID
     * @param argInOut
     *            カテゴリー詳細画面の情報
     */
    public CategoryDetailFlowListPanel(final String id, final IModel<CategoryDetailInOut> argInOut) {
        super(id, argInOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /* (ドキュメントコメントを継承します) */
    @Override
    public final void initPanel() {
        // The whole UI lives in FlowForm, which shares this panel's model and reads the category
        // code from its input.
        add(new FlowForm(FORM_ID, getModel()));
    }

    /* (ドキュメントコメントを継承します) */
    @Override
    public final String getFunctionCode() {
        // Function code of this screen, the same RCATF020 code used in the tab index constants of
        // CategoryDetailInOut.
        return "RCATF020";
    }

    /**
     * カテゴリー詳細に表示するタブを作成
     *
     * @param tabTitle
     *            タイトル文字列
     * @param inOut
     *            フロー画面入出力情報
     * @return タブ
     */
    public static final Tab createTab(final String tabTitle, final IModel<CategoryDetailInOut> inOut) {
        // Wraps the plain title string in a static Model for the tab.
        return new Tab(new Model<String>(tabTitle), inOut);
    }

    /**
     * フォーム.
     *
     */
    private final class FlowForm extends CmpReasonForm<CategoryDetailInOut> {

        /**
         * シリアルID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * プログレスバー
         */
        private ExtProgressBar bar;

        /**
         * コンストラクタ.
         *
         * @param id
         *            コンポーネントのID
         * @param argInOut
         *            カテゴリー詳細画面の情報
         */
        public FlowForm(final String id, final IModel<CategoryDetailInOut> argInOut) {
            super(id, argInOut);
            try {
                // Any DocumalException while building the filter, table or buttons is caught here
                // instead of leaving the constructor.
                init();
            } catch (DocumalException e) {
                // The error is reported against the panel and the user is sent back to the
                // previous page, since init stopped partway through.
                DocumalErrorHandler.error(e, CategoryDetailFlowListPanel.this);
                CategoryDetailFlowListPanel.this.returnPrevPage();
            }
        }

        /**
         * 初期化.
         *
         * @throws DocumalException
         *             共通例外.
         */
        private void init() throws DocumalException {

            // Starts from the default settings of the flow-list search args; the category filter
            // is added on top of them.
            SearchArgs searchArgs = new CategoryDetailFlowListSearchArgs().loadDefault();
            // カテゴリIDの絞り込み
            ArgSFilter filter = new ArgSFilter(
                    EnumArgJoin.AND
                    , 	new ArgItem("CAT_CODE")
                    , 	EnumArgCond.EQ
                    , 	new ArgValue(getModelObject().getInput().getCatCode())
                    ,	null
                    );
            // The provider below is created from these args, so its list is narrowed to the
            // current category, e.g. catCode C01 gives only rows whose CAT_CODE equals C01.
            searchArgs.addAbsoluteFilter(filter);

            // One provider is shared by the table, the searcher and the delete button, so
            // searching and deleting work on the same search args and data.
            final CategoryFlowListDataProvider listDataProvider = new CategoryFlowListDataProvider(searchArgs);
            // This single checkbox column is the table's first column and the selection source for
            // the delete and reflect buttons.
            final CmpCheckBoxColumn<CategoryFlowListBean> selectableCheckColumn = new CmpCheckBoxColumn<CategoryFlowListBean>();
            // The same column is registered as the form's reason holder.
            setReasonHolder(selectableCheckColumn);

            final CmpAbstractDataTable<CategoryFlowListBean> dataTable = new CmpAbstractDataTable<CategoryFlowListBean>("dataTable", listDataProvider) {

                /**
                 * シリアルID.
                 *
                 */
                private static final long serialVersionUID = 1L;

                /* (non-Javadoc)
                 * @see com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable#createTopFixedColumns()
                 */
                @Override
                protected List<IColumn<CategoryFlowListBean>> createTopFixedColumns() {
                    // The checkbox column is pinned at the left of every row.
                    List<IColumn<CategoryFlowListBean>> columns = new ArrayList<>();
                    columns.add(selectableCheckColumn);
                    return columns;
                }

                /* (non-Javadoc)
                 * @see com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable#createColumn(com.belnonex.pd.v4.model.args.ArgItemInfo, com.belnonex.pd.v4.controller.basic.value.IValueType)
                 */
                @Override
                protected IColumn<CategoryFlowListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {

                    IColumn<CategoryFlowListBean> column = null;

                    String id = itemInfo.getItem().getId();
                    // The value type's name becomes the column header.
                    String name = valueType.getName();

                    // Only the COM_NAMM item gets a column, a FlowLinkColumn using the item ID as
                    // both sort property and property expression; for any other item null is
                    // returned.
                    if ("COM_NAMM".equals(id)) {
                        // 表示名
                        column = new FlowLinkColumn(new Model<String>(name), id, id);
                    }

                    return column;
                }

                // Only the checkbox column and COM_NAMM are defined; nothing is placed at the end.
                @Override
                protected List<IColumn<CategoryFlowListBean>> createEndFixedColumns() {
                    return null;
                }
            };

            // Buttons are wired after the table exists because they take their component IDs from
            // it and are added to its function areas.
            setFunctionsToolbar(dataTable, listDataProvider, selectableCheckColumn);

            add(dataTable);

            //プログレスバーコンポーネント
            bar = new ExtProgressBar("bar", new ExtProgressionModel() {
                /**
                 * シリアルID.
                 */
                private static final long serialVersionUID = 1L;

                // The bar reads state through this model; locking on the panel, the same monitor
                // as the synchronized onEvnet and onEvnetError, makes progress, message and error
                // flag one consistent snapshot while the background thread writes them.
                @Override
                public ExtProgression getProgression() {
                    //進捗状態を表す
                    synchronized (CategoryDetailFlowListPanel.this) {
                        return new ExtProgression(progress, progressMessgae,isProgressError);
                    }
                }
            }) {
                /**
                 * イベント取得用SerialID.
                 */
                private static final long serialVersionUID = 1L;

                /* (非 Javadoc)
                 * @see com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressBar#onFinished(org.apache.wicket.ajax.AjaxRequestTarget)
                 */
                @Override
                protected void onFinished(AjaxRequestTarget target) {

                    // Hides the bar first; the escaping below replaces backslashes before quotes
                    // and line breaks so the backslashes it inserts are not doubled, e.g. it's
                    // becomes it\'s and C:\d becomes C:\\d, and String.valueOf turns a null
                    // message into the text null.
                    setVisible(false);

                    //完了時のアラート表示(JavaScript文字列としてエスケープ)
                    String message = String.valueOf(progressMessgae).replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\r", "\\r").replace("\n", "\\n");
                    // Shows the final message, success or error text alike, since both paths store
                    // it in progressMessgae; afterwards onEvnet resets progress to PROGRESS_MIN,
                    // the message to null and the error flag to false so the next run starts
                    // clean.
                    target.appendJavascript("alert('" + message + "')");

                    //完了時の処理
                    onEvnet(ExtProgression.PROGRESS_MIN, null);
                }
            };

            //初期非表示
            add(bar);
            // Starts hidden; the reflect button's onSubmit starts it.
            bar.setVisible(false);
        }

        /**
         * ボタンの設定.
         *
         * @param dataTable
         *            データテーブル
         * @param listDataProvider
         *            リスト提供オブジェクト
         * @param selectableCheckColumn
         *            選択カラム
         * @throws DocumalException
         *             共通例外
         */
        private void setFunctionsToolbar(final CmpAbstractDataTable<CategoryFlowListBean> dataTable,
                                         final CategoryFlowListDataProvider listDataProvider,
                                         final CmpCheckBoxColumn<CategoryFlowListBean> selectableCheckColumn)
                                                 throws DocumalException {
            /*
             * トップ
             */
            // 検索ボタン
            final ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(), new Model<SearchArgs>(listDataProvider.getSearchArgs()), dataTable);
            // テーブルの上部に追加
            dataTable.addCenterFunction(searcher);
            // Pressing Enter in the form triggers the search rather than another button.
            setDefaultButton(searcher.getFunctionTarget());

            // 追加ボタン
            final ParAbstractFlowDetailListAppendLinkButton<CategoryFlowListBean, CategoryFlowDetailListControllerHelper> newButton = new ParAbstractFlowDetailListAppendLinkButton<CategoryFlowListBean, CategoryFlowDetailListControllerHelper>(dataTable.newBottomFunctionId(), this
                    ) {
                /**
                 * SerialID.
                 */
                private static final long serialVersionUID = 1L;

                /* (非 Javadoc)
                 * @see com.belnonex.pd.v4.view.basic.parts.flow.ParAbstractFlowDetailListAppendLinkButton#createControllerHelper()
                 */
                @Override
                protected CategoryFlowDetailListControllerHelper createControllerHelper() {
                    // Supplies the category flow helper that the generic append button works with.
                    return new CategoryFlowDetailListControllerHelper();
                }

                /* (非 Javadoc)
                 * @see com.belnonex.pd.v4.view.basic.parts.flow.ParAbstractFlowDetailListAppendLinkButton#getSelectionMode()
                 */
                @Override
                protected EnumSelectFlowMasterSelectionMode getSelectionMode() {
                    // Lets several flow masters be picked in one selection.
                    return EnumSelectFlowMasterSelectionMode.MULTI_MAIN_SELECTION;
                }

                /* (非 Javadoc)
                 * @see com.belnonex.pd.v4.view.basic.parts.flow.ParAbstractFlowDetailListAppendLinkButton#setupBean(com.belnonex.pd.v4.controller.category.CategoryFlowListBean, com.belnonex.pd.v4.view.internal.sel.flowmaster.SelectFlowMasterInOut.Output)
                 */
                @Override
                protected void setupBean(CategoryFlowListBean bean, SelectFlowMasterInOut.Output output) {
                    // Each picked flow becomes a bean linking the current category to it: category
                    // code from the form's input, flow code from the selection's getFlwMcod, and
                    // the flow's display name.
                    final CategoryDetailInOut.Input input = FlowForm.this.getModelObject().getInput();
                    bean.setCatCode(input.getCatCode());
                    bean.setFlwCode(output.getFlwMcod());
                    // 表示名
                    bean.setComNamm(output.getComNamm());
                }

                @Override
                protected void onAppendSuccessful(AjaxRequestTarget target) {
                    // Re-renders the whole form via Ajax so the table shows the newly appended
                    // rows.
                    target.addComponent(FlowForm.this);
                }
            };
            dataTable.addBottomFunction(newButton);

            // チェックを含む情報表示を有効化
            dataTable.enableFooterCheckInfo();

            // 削除ボタン
            final CmpAjaxConfirmReasonDeleteSubmitButton deleteButton = new CmpAjaxConfirmReasonDeleteSubmitButton(dataTable.newFooterLeftFunctionId(), this) {
                /**
                 * SerialID.
                 */
                private static final long serialVersionUID = 1L;

                // Deletes every checked row in one provider call; with none checked it raises
                // VAL661-E instead. Either way the form is re-rendered so table and messages
                // update.
                @Override
                protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                    // 選択中のレコードを削除
                    if (0 != selectableCheckColumn.getSelectedRows().size()) {
                        try {
                            listDataProvider.delete(selectableCheckColumn.getSelectedRows());
                        } catch (DocumalException e) {
                            // A delete failure is reported against this button; the form is still
                            // added to the target below.
                            DocumalErrorHandler.error(e, this);
                        }
                    } else {
                        // メッセージの表示
                        Message message = new Message("VAL661-E");
                        // Shown when nothing is checked; no provider call is made.
                        error(message.toString());
                    }
                    target.addComponent(form);
                }
            };
            dataTable.addFooterLeftFunction(deleteButton);

            // 一括反映ボタン
            final CmpAjaxConfirmReasonReflectionSubmitButton reflectButton = new CmpAjaxConfirmReasonReflectionSubmitButton(dataTable.newBottomRightFunctionId(), this, "APP060-Q") {

                /**
                 * SerialID.
                 */
                private static final long serialVersionUID = 1L;

                // Runs before submit and forces the selection to the first row only: with rows 1
                // and 2 checked out of 3, after the loop only row 0 is checked, so the reflect
                // always uses row 0 whatever the user chose.
                @Override
                protected void onBeforeSubmit(AjaxRequestTarget target, Form<?> form) {
                    // チェックボックスを全解除⇒先頭のみON
                    for (int i = 0; i < selectableCheckColumn.getAllRows().size(); i++) {
                        selectableCheckColumn.setSelectRow(i, (i == 0));
                    }
                }

                @Override
                protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                    List<CategoryFlowListBean> list = selectableCheckColumn.getSelectedRows();
                    // An empty table leaves nothing checked after onBeforeSubmit, so the method
                    // returns without starting the bar or a task.
                    if (list.size() == 0) {
                        return;
                    }

                    //プログレスバーを開始
                    FlowForm.this.bar.start(target);

                    // Only the first selected bean, which onBeforeSubmit made row 0, is handed to
                    // the controller.
                    CategoryFlowListBean bean = list.get(0);
                    CategoryFlowFunctionController con = new CategoryFlowFunctionController(bean);
                    // The thread gets the controller and this panel as progress listener, and
                    // doTask also receives the panel as its ExtIProgressBarProgressEvnet.
                    ExtProgressThread thread = new ExtProgressThread(con, CategoryDetailFlowListPanel.this) {
                        @Override
                        public void doRunTask() {
                            try {
                                ((CategoryFlowFunctionController) this.getFacilityProgressBarController()).doTask(CategoryDetailFlowListPanel.this);
                            } catch (DocumalException e) {
                                // A failed task is turned into an error state at PROGRESS_MIN with
                                // the exception text, which onFinished later shows in the alert.
                                CategoryDetailFlowListPanel.this.onEvnetError(ExtProgression.PROGRESS_MIN, e.getMessage());
                            }
                        }
                    };
                    thread.start();
                    // After starting the thread the form is added to the target so the started bar
                    // is rendered.
                    target.addComponent(form);
                }
            };
            dataTable.addBottomRightFunction(reflectButton);
        }
    }

    /**
     * @see com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet#onEvnet(int, java.lang.String)
     */
    public final synchronized void onEvnet(int argProgress, String argMessage) {
        // Normal progress update, also used by onFinished to reset state; synchronized with
        // getProgression so a reader never sees a new value paired with an old error flag. Each
        // call clears the error flag.
        progress = argProgress;
        progressMessgae = argMessage;
        isProgressError = false;
    }

    /**
     * @see com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet#onEvnetError(int, java.lang.String)
     */
    public final synchronized void onEvnetError(int argProgress, String argMessage) {
        // Same update as onEvnet but sets the error flag; doRunTask calls it with PROGRESS_MIN and
        // the exception message when doTask throws.
        progress = argProgress;
        progressMessgae = argMessage;
        isProgressError = true;
    }

    /**
     * 進捗メッセージの取得
     *
     * @return 進捗メッセージ
     */
    public final String getProgressMessage() {
        // Unsynchronized read; progressMessgae is volatile, so the caller's thread sees the latest
        // message written.
        return this.progressMessgae;
    }
}
