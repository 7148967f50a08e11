/*
 * Shows the flow-selection step of the document-creation wizard. On init it checks the chosen
 * document category's limit through FlowFacilityController and goes back if the check throws. It
 * then builds a form with a progress panel, a table of flows filtered to the wizard's category
 * code and selectable by radio button, and Back and Next buttons. ColumnCreator decides the
 * table's columns: fixed leading columns (here the radio column), then one per visible selected
 * search item, then fixed trailing columns. Next copies the chosen row's flow code into the shared
 * wizard input and opens the document page with the same model and this page as its previous page.
 */
package com.belnonex.pd.v4.view.internal.doc.document.create;

import com.belnonex.pd.v4.controller.basic.ISortableListDataProvider;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IItems;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.document.DocumentSelectFlowListBean;
import com.belnonex.pd.v4.controller.document.DocumentSelectFlowListDataProvider;
import com.belnonex.pd.v4.controller.flow.flow.FlowFacilityController;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxBackLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxNextLinkButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpIHideColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpPropertyColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpRadioColumn;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.doc.sel.flowmaster.DocumentSelectFlowListSearchArgs;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAjaxDataTable;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.RadioGroup;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 書類作成ウィザードのフロー選択を表現するコンテンツパネルクラス。
 */
public final class DocumentCreateWizardFlowContentPanel extends
        AbstractInternalContentPanel<DocumentCreateWizardInOut> {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocumentCreateWizardFlowContentPanel.class);

    /** ウィザードフォームのwicketID */
    private static final String FORM_ID = "wizardForm";


    /**
     * <dt><b>解説:</b>
     * <dd>{@link DocumentCreateWizardFlowContentPanel}インスタンスを構築する。
     *
     * @param argId Wicket ID。
     * @param inOut 入出力情報。
     */
    public DocumentCreateWizardFlowContentPanel(String argId,
            IModel<DocumentCreateWizardInOut> inOut) {
        super(argId, inOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * ページ表示前処理
     */
    @Override
    protected void onBeforeRender() {

        // 親クラスのメソッドを呼び出す
        super.onBeforeRender();
    }

    /**
     * <dt><b>解説:</b>
     * <dd>パネルの初期化を行う。
     */
    @Override
    public void initPanel() {
        // A category that fails the limit check sends the user back to the previous page instead
        // of going on to the flow list.
        if (!checkBeforeInitPanel(getModelObject().getInput().getCatCode())) {
            // 戻る
            returnPrevPage();
        }

        //wizard用フォーム
        WizardForm form = new WizardForm(FORM_ID, getModel());
        // The form and everything in it are built from the wizard model, so the category code must
        // already be set by the earlier step.
        add(form);
    }

    /**
     * 初期化前に書類分類の制限チェックを行う。
     *
     * @param catCode 書類分類コード
     * @return チェックで例外が発生しなければtrue
     */
    private boolean checkBeforeInitPanel(String catCode) {
        // A new controller is made for each check. The finally block destroys it whether the check
        // passes or throws.
        FlowFacilityController controller = new FlowFacilityController();
        try {
        	// 書類分類の制限チェック
            controller.chkCatLimit(catCode);
        } catch (Exception e) {
            // Any exception type, not only one about the limit, counts as a failed check.
            return false;
        } finally {
            controller.destroy();
        }
        // Reached only when chkCatLimit returned normally.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public String getFunctionCode() {
    	// 書類作成-フロー選択
        return "RDOCF212";
    }

    /**
     * <dt><b>解説:</b>
     * <dd>ウィザードフォームクラス
     */
    private final class WizardForm extends CmpForm<DocumentCreateWizardInOut> {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        /** ラジオ列 */
        private CmpRadioColumn<DocumentSelectFlowListBean> selectColumn = null;

        /**
         * <dt><b>解説:</b>
         * <dd>{@link WizardForm}インスタンスを構築する。
         *
         * @param id Wicket ID。
         * @param model 入出力情報。
         */
        public WizardForm(String id, IModel<DocumentCreateWizardInOut> model) {
            super(id, model);
            // initForm runs inside the constructor, so all children exist as soon as the form is
            // created. The model must already hold the category code that initList reads.
            initForm();
        }

        /**
         * <dt><b>解説:</b>
         * <dd>初期化処理。
         */
        private void initForm() {
            // The model and the input below are final because the anonymous button classes capture
            // them.
            final IModel<DocumentCreateWizardInOut> model = getModel();
            // 入力情報部分
            final DocumentCreateWizardInOut.Input input = model.getObject().getInput();

            // ウィザードの進捗状況表示パネル
            add(new DocumentCreateWizardProgressPanel("progress",
                    DocumentCreateWizardProgressPanel.EnumPageId.FLOW,
                    model));

            // テーブル生成
            initList();

            // 戻るボタン
            add(new CmpAjaxBackLinkButton("prevButton") {

                /** serialVersionUID */
                private static final long serialVersionUID = 1L;

                /**
                 * クリック時の処理。
                 *
                 * @param argTraget Ajaxターゲット。
                 * @param argForm フォーム。
                 */
                @Override
                public void onSubmit(AjaxRequestTarget argTraget, Form<?> argForm) {
                    // 前画面に戻る
                    returnPrevPage();
                }
            });

            // 次へボタン
            add(new CmpAjaxNextLinkButton("nextButton", this) {

                /** serialVersionUID */
                private static final long serialVersionUID = 1L;

                /**
                 * クリック時の処理。
                 *
                 * @param argTraget ターゲット。
                 * @param argForm フォーム。
                 */
                @Override
                public void onSubmit(AjaxRequestTarget argTraget, Form<?> argForm) {
                    // 選択行
                    DocumentSelectFlowListBean row = selectColumn.getSelectedRow();
                    // With no radio choice, message APP080-E is added as an error and the page
                    // stays. flmCode is left unchanged in that case.
                    if (row == null) {
                        // 未選択の場合
                        error(new Message("APP080-E")
                                .getMessage());
                        // Returning early keeps the user on the flow step until a row is chosen.
                        return;
                    }
                    // 選択されたフローコード
                    input.setFlmCode(row.getFlwCode().getValue());

                    // 次画面へ移動
                    setResponsePage(new DocumentCreateWizardDocumentWebPage(model, getWebPage()));
                }
            });

        }

        /**
         * <dt><b>解説:</b>
         * <dd>テーブル生成処理。
         */
        private void initList() {
            // 書類作成ウィザードモデル
            IModel<DocumentCreateWizardInOut> model = getModel();
            // 入力情報
            final DocumentCreateWizardInOut.Input input = model.getObject().getInput();
            // 書類分類コード
            String catCode = input.getCatCode();

            // 検索引数
            SearchArgs searchArgs = loadSearchArgs(catCode);

            // データプロバイダー取得
            final DocumentSelectFlowListDataProvider listDataProvider = new DocumentSelectFlowListDataProvider(
                    searchArgs);

            // ラジオグループ
            RadioGroup<DocumentSelectFlowListBean> dataGroup =
                    new RadioGroup<DocumentSelectFlowListBean>("dataGroup");

            // ラジオ列
            selectColumn = new CmpRadioColumn<DocumentSelectFlowListBean>(dataGroup);

            // 列追加
            ColumnCreator<DocumentSelectFlowListBean> columnCreator =
                    new ColumnCreator<DocumentSelectFlowListBean>();
            // 先頭固定列
            columnCreator.addTopFixedColumn(selectColumn);


            // 各種列生成
            List<IColumn<DocumentSelectFlowListBean>> columns = columnCreator
                    .createColumns(listDataProvider);
            // The table uses the same provider that built the columns, so the rows and the column
            // list come from the same search args.
            final ExtAjaxDataTable<DocumentSelectFlowListBean> dataTable = new ExtAjaxDataTable<DocumentSelectFlowListBean>(
                    "dataTable",
                    columns,
                    listDataProvider);
            // ラジオグループに追加
            dataGroup.add(dataTable);

            // フォームに追加
            add(dataGroup);
        }

        /**
         * <dt><b>解説:</b>
         * <dd>検索引数
         *
         * @param catCode 書類分類コード
         * @return 検索引数
         */
        private SearchArgs loadSearchArgs(String catCode) {
        	// 検索引数作成
            SearchArgs searchArgs = new DocumentSelectFlowListSearchArgs().loadDefault();

            // 標準検索フィルター用意
            ArgSFilter filter = new ArgSFilter(
                    EnumArgJoin.AND,
                    new ArgItem("CAT_CODE"),
                    EnumArgCond.EQ,
                    new ArgValue(catCode),
                    EnumArgMultiJoin.AND);
            // This narrows the default search to rows whose CAT_CODE equals the wizard's category
            // code. For example, catCode "A01" gives the filter CAT_CODE = "A01", so only that
            // category's flows are listed.
            searchArgs.addStandardFilter(filter);

            // The provider reads these args both for its rows and, in createColumns, for which
            // items become columns.
            return searchArgs;
        }
    }

    /**
     * <dt><b>概要:</b>
     * <dd>テーブルのカラム群を生成するクラス。
     */
    private class ColumnCreator<T> {

        /** ソートを有効にするか否か */
        private boolean sortEnabled = false;

        /** 先頭固定カラムリスト */
        private List<IColumn<T>> topFixedColumns = new ArrayList<IColumn<T>>();

        /** 末尾固定カラムリスト */
        private List<IColumn<T>> endFixedColumns = new ArrayList<IColumn<T>>();


        /**
         * <dt><b>解説:</b>
         * <dd>ソート使用可/不可の有効化/無効化。
         *
         * @param arg true：ソート可
         */
        public final void setSortEnabled(boolean arg) {
            // sortEnabled starts as false, so default columns stay unsortable unless this is
            // called with true before createColumns.
            this.sortEnabled = arg;
        }

        /**
         * <dt><b>解説:</b>
         * <dd>先頭固定カラムの追加。
         *
         * @param arg 追加するカラム
         */
        public final void addTopFixedColumn(IColumn<T> arg) {
            // Columns are kept in the order they are added and placed before all item columns.
            topFixedColumns.add(arg);
        }

        /**
         * <dt><b>解説:</b>
         * <dd>末尾固定カラムの追加。
         *
         * @param arg 追加するカラム
         */
        public final void addEndFixedColumn(IColumn<T> arg) {
            // Columns added here are placed after all item columns.
            endFixedColumns.add(arg);
        }

        /**
         * <dt><b>解説:</b>
         * <dd>カラムリスト生成処理。
         *
         * @param argDataProvider データプロバイダ
         * @return カラムリスト
         */
        private List<IColumn<T>> createColumns(ISortableListDataProvider<T> argDataProvider) {
            // The result is a new list on each call, so adding to it does not change the
            // fixed-column lists.
            ArrayList<IColumn<T>> columns = new ArrayList<IColumn<T>>();

            SearchArgs searchArgs = argDataProvider.getSearchArgs();
            // The order of the item columns follows the order of the selected items in the
            // provider's search args.
            ArgItemInfo[] itemInfos = searchArgs.getSelectedItemInfos();

            // items maps an item ID to its value type, which supplies the column header name.
            IItems items = argDataProvider.createItems();
            IValueType valueType;

            // 先頭固定カラムの追加
            List<IColumn<T>> targetTopFixedColumns = createTopFixedColumns();
            // A null or empty leading list is skipped. Here it holds the radio column, which
            // therefore comes first.
            if ((targetTopFixedColumns != null) && (!targetTopFixedColumns.isEmpty())) {
                columns.addAll(targetTopFixedColumns);
            }

            for (int i = 0; i < itemInfos.length; i++) {
                ArgItemInfo itemInfo = itemInfos[i];

                // Items flagged as hidden in the search args get no column at all.
                if (!itemInfo.isHide()) {   // 非表示項目以外が対象
                    valueType = items.getItem(itemInfo.getItem().getId());

                    // カスタマイズした列作成
                    IColumn<T> column = createColumn(itemInfo, valueType);

                    // A null from createColumn falls back to the default column. A non-null custom
                    // column is still dropped if it reports itself hidden.
                    if (column != null) {
                        // isAssignableFrom on the runtime class here is the same test as
                        // instanceof CmpIHideColumn.
                        if (CmpIHideColumn.class.isAssignableFrom(column.getClass())) {
                            CmpIHideColumn hidColumn = (CmpIHideColumn) column;
                            // 非表示列
                            if (hidColumn.isHide()) {
                                // The hide check applies only to custom columns, not to the
                                // default columns built in the else branch.
                                continue;
                            }
                        }
                    } else {
                        // デフォルトの列作成
                        column = createDefaultColumn(itemInfo, valueType);
                    }

                    // For example, three selected items with the middle one hidden give the radio
                    // column, then the first item, then the third item.
                    columns.add(column);
                }
            }

            // 末尾固定カラムの追加
            List<IColumn<T>> targetEndFixedColumns = createEndFixedColumns();
            // A null or empty trailing list is skipped, just like the leading one.
            if ((targetEndFixedColumns != null) && (!targetEndFixedColumns.isEmpty())) {
                columns.addAll(targetEndFixedColumns);
            }

            return columns;
        }

        /**
         * <dt><b>解説:</b>
         * <dd>先頭固定カラム生成処理。<br />
         *      派生側でオーバーライドすることで追加列の挿入が可能。
         *
         * @return 追加カラムリスト
         */
        protected List<IColumn<T>> createTopFixedColumns() {
            // The live list is returned, not a copy, so later calls to addTopFixedColumn change
            // what this returns.
            return topFixedColumns;
        }

        /**
         * <dt><b>解説:</b>
         * <dd>各種カラム生成処理。<br />
         *      派生側でオーバーライドすることで各種カラム生成が可能。
         *
         * @param itemInfo アイテム情報
         * @param valueType アイテム値型
         * @return 生成したカラム
         */
        protected IColumn<T> createColumn(ArgItemInfo itemInfo, IValueType valueType) {
            // Returning null means "use the default column". In this class it always returns null,
            // so every visible item gets a default column.
            return null;
        }

        /**
         * <dt><b>解説:</b>
         * <dd>デフォルトのカラム生成処理。
         *
         * @param itemInfo アイテム情報
         * @param valueType アイテム値型
         * @return 生成したカラム
         */
        protected final IColumn<T> createDefaultColumn(ArgItemInfo itemInfo, IValueType valueType) {
            // The item ID serves as the property expression that reads each row's value. The
            // header text comes from the value type's name.
            String id = itemInfo.getItem().getId();
            String name = valueType.getName();
            // A column is sortable only when sortEnabled is true and the item itself is marked
            // sortable. With the default of false, no column here is sortable.
            if ((sortEnabled) && (itemInfo.isSorting())) {     // ソート
                // Only the sortable branch passes the ID a second time, as the extra argument.
                return new CmpPropertyColumn<T>(new Model(name), id, id);
            } else {
                return new CmpPropertyColumn<T>(new Model(name), id);
            }
        }

        /**
         * <dt><b>解説:</b>
         * <dd>末尾固定カラム生成処理。<br />
         *      派生側でオーバーライドすることで追加列の挿入が可能。
         *
         * @return 追加カラムリスト
         */
        protected List<IColumn<T>> createEndFixedColumns() {
            // This is also the live list, with the same rule as the leading columns.
            return endFixedColumns;
        }
    }

}
