/*
 * Builds the content of the category security confirmation list. initPanel adds one form, which
 * takes its search arguments from the page input or loads defaults. From them it builds a data
 * provider and a table whose columns are chosen by item id, then adds a filter searcher, a
 * downloader and a filter button. When the filter dialog closes with OK, the form swaps in the new
 * search arguments, rebuilds the table through initForm and re-renders itself by Ajax. The form's
 * searchArgs field is shared state: the provider, the searcher and the filter button each capture
 * the value current when initForm runs.
 */
package com.belnonex.pd.v4.view.internal.mac.categorysecurity.list;

import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.masterconfirm.ConfirmCategorySecurityListBean;
import com.belnonex.pd.v4.controller.masterconfirm.ConfirmCategorySecurityListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractPropertyLinkColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.parts.categorysecuritylist.ParCategorySecurityCatPassColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.cat.category.detail.CategoryDetailInOut;
import com.belnonex.pd.v4.view.internal.cat.category.detail.CategoryDetailWebPage;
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

public final class ConfirmCategorySecurityListContentPanel extends AbstractInternalContentPanel<ConfirmCategorySecurityListInOut> {
    private static final long serialVersionUID = 1L;
    /**
     * カテゴリセキュリティ確認一覧Form
     * 
     *
     */
    private final class ConfirmCategorySecurityListForm extends CmpReasonForm<Void> {
        private static final long serialVersionUID = 1L;
        /**
         * Column shown for the category name; a click opens that row's category detail page.
         */
        private class CategoryPropertyLinkColumn extends CmpAbstractPropertyLinkColumn<ConfirmCategorySecurityListBean> {
            private static final long serialVersionUID = 1L;

            /**
             * コンストラクタです。
             * @param argDisplayModel 表示用インスタンス
             * @param argSortProperty ソート項目
             * @param argPropertyExpression プロパティ名
             */
            public CategoryPropertyLinkColumn(IModel<String> argDisplayModel, String argSortProperty, String argPropertyExpression) {
                super(argDisplayModel, argSortProperty, argPropertyExpression);
            }

            @Override
            protected Component createItemComponent(String componentId, IModel<ConfirmCategorySecurityListBean> rowModel,
                String getPropertyExpression) {
                return null;
            }

            /**
             * リンク押下時の処理を実行します。
             * 
             * @param rowBean テーブルの行ごとのBean。
             */
            @Override
            protected void onClick(ConfirmCategorySecurityListBean rowBean) {
                // 詳細画面へ遷移

                CategoryDetailInOut detailinOut = CategoryDetailInOut.create(EnumDocumalProcessingMode.EDIT, CategoryDetailInOut.TAB_INDEX_RCATF020_INFO, rowBean.getCatCode().getString(),
                    rowBean.getComNamm().getString());
                // The detail page is opened in edit mode on the info tab with the row's category
                // code and name. This content panel is passed as the previous page through the
                // Component overload of the page constructor.
                CategoryDetailWebPage page = new CategoryDetailWebPage(new Model<CategoryDetailInOut>(detailinOut),
                    ConfirmCategorySecurityListContentPanel.this);
                // Navigation is a full page response, not an Ajax update.
                setResponsePage(page);

            }
        }

        /** 入出力 */
        private ConfirmCategorySecurityListInOut inOut = null;
        /** searchArgs */
        private SearchArgs searchArgs = null;
        /** ダウンロード用データProvider */
        private ConfirmCategorySecurityListDataProvider listDataProvider = null;

        /**
         * コンストラクタ。
         * @param argInOut 機能入出力インターフェース
         */
        public ConfirmCategorySecurityListForm(String id, ConfirmCategorySecurityListInOut argInOut) {
            super(id);
            // inOut must be assigned first, because initSearchArgs reads the input from it.
            inOut = argInOut;

            // The order matters: initForm builds the provider and the filter models from
            // searchArgs, so searchArgs has to be resolved first.
            initSearchArgs();
            initForm();
        }

        /**
         * 画面セットアップの基準になるsearchArgsの作成
         * または引き継いだ「検索引数」の設定
         * 
         */
        private void initSearchArgs() {
            // 引き渡しデータがあるか
            searchArgs = inOut.getInput().getSearchArgs();

            // With no search arguments handed over, for example when the page was built from
            // ConfirmCategorySecurityListInOut.create(), a new default set is loaded instead.
            if (searchArgs == null) {
                searchArgs = new ConfirmCategorySecurityListSearchArgs().loadDefault();
            }
        }

        /**
         * 検索条件とデータテーブルの設定を行います。
         * 
         */
        private void initForm() {
            // A new provider is built on every call, so after a filter OK the table and the
            // downloader read the replaced searchArgs.
            listDataProvider = new ConfirmCategorySecurityListDataProvider(searchArgs);

            CmpCheckBoxColumn<ConfirmCategorySecurityListBean> selectableCheckColumn = new CmpCheckBoxColumn<ConfirmCategorySecurityListBean>();
            // The check box column is registered with the form as its reason holder.
            setReasonHolder(selectableCheckColumn);

            CmpAbstractDataTable<ConfirmCategorySecurityListBean> dataTable = new CmpAbstractDataTable<ConfirmCategorySecurityListBean>(
                "dataTable", listDataProvider) {
                    private static final long serialVersionUID = 1L;

                    /**
                     * カラム情報を生成して取得します。
                     * @return 生成したカラム情報
                     */
                    @Override
                    protected java.util.List<IColumn<ConfirmCategorySecurityListBean>> createTopFixedColumns() {
                        // The table has no leading fixed columns; every column comes from
                        // createColumn.
                        return new ArrayList<>();
                    }

                    /**
                     * カラム情報を生成して取得します。<br>
                     * 対象外の項目ではNullを返します。<br>
                     * @param itemInfo カラムの情報
                     * @param valueType リストの手動設定値情報
                     * @return 生成したカラム情報
                     */
                    @Override
                    protected IColumn<ConfirmCategorySecurityListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {

                        IColumn<ConfirmCategorySecurityListBean> column = null;



                        // The column type is picked by item id. For example, with id "CAT_NAMM"
                        // and a value type named "Name", this gives a link column headed "Name",
                        // and the id serves as both the sort property and the property expression.
                        // Ids other than the three handled here leave column as null.
                        String id = itemInfo.getItem().getId();

                        String name = valueType.getName();

                        if ("CAT_ACAU".equals(id)) {
                            column = new CmpLabelChoiceColumn<ConfirmCategorySecurityListBean>(new Model<String>(name), id, id);
                        } else if ("CAT_NAMM".equals(id)) {
                            column = new CategoryPropertyLinkColumn(new Model<String>(name), id, id);


                        } else if ("VI_CATPASS".equals(id)) {
                            // For the category path column, the header comes from the
                            // "column.catpath" string resource resolved against this panel, not
                            // from the value type name.
                            String itemLabel = UtilStringResource
                                .createString("column.catpath", ConfirmCategorySecurityListContentPanel.this).getString();
                            column = new ParCategorySecurityCatPassColumn(new Model<String>(itemLabel));

                        }

                        return column;
                    }

                    /**
                     * カラム情報を生成して取得します。
                     * @return 生成したカラム情報
                     */
                    @Override
                    protected List<IColumn<ConfirmCategorySecurityListBean>> createEndFixedColumns() {
                        return null;
                    }
                };

            // 条件検索ダイアログ
            ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(), new Model<SearchArgs>(searchArgs), dataTable);
            dataTable.addCenterFunction(searcher);
            // デフォルトボタンの登録
            setDefaultButton(searcher.getFunctionTarget());

            // ダウンロード
            dataTable.addNaviRightFunction(new ExtDataDownloader<>(dataTable.newNaviRightFunctionId(), listDataProvider));


            // フィルタボタン
            dataTable.addRightFunction(new CmpAjaxFilterSubmitButton(dataTable.newRightFunctionId(), new Model<SearchArgs>(searchArgs)) {
                // When the dialog is cancelled, nothing changes: searchArgs and the table stay as
                // they were.
                private static final long serialVersionUID = 1L;

                /**
                 * ModalWindowで編集後の設定。
                 * 
                 * @param target AjaxRequestTarget
                 * @param argInOut 编集内容
                 */
                @Override
                protected void closedModalWindowOk(AjaxRequestTarget target, SortFilterDisplayInOut argInOut) {
                    // searchArgs is replaced before initForm runs, so the rebuilt provider,
                    // searcher and filter button all capture the new arguments.
                    searchArgs = argInOut.getOutput().getSearchArgs();
                    initForm();
                    // The whole form is sent back in the Ajax response so the newly built table is
                    // rendered.
                    target.addComponent(ConfirmCategorySecurityListForm.this);
                }

                /**
                 * ModalWindowで編集後のキャンセル。
                 * 
                 * @param target AjaxRequestTarget
                 * @param argInOut 编集内容
                 */
                @Override
                protected void closedModalWindowCancel(AjaxRequestTarget target, SortFilterDisplayInOut argInOut) {
                    // 何もしない
                }
            });

            // addOrReplace lets initForm run again after a filter OK: the existing "dataTable"
            // child is replaced instead of a duplicate id being added.
            addOrReplace(dataTable);
        }
    }

    /** Logger */
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmCategorySecurityListContentPanel.class);

    /** Form ID */
    private static final String FORM_ID = "ConfirmCategorySecurityListForm";

    /**
     * コンストラクタです。
     * 
     * @param argId wicketID
     * @param argModel wicketのモデル
     */
    public ConfirmCategorySecurityListContentPanel(String argId, IModel<ConfirmCategorySecurityListInOut> argModel) {
        super(argId, argModel);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * パネルを初期化します。
     */
    @Override
    public void initPanel() {
        // The form receives the InOut object held by this panel's model, and its constructor
        // immediately reads the input's search arguments from it.
        add(new ConfirmCategorySecurityListForm(FORM_ID, getModelObject()));
    }

    /**
     * 機能コードを取得します。<br>
     * ナビゲーションメニュー使用時のみ機能します。
     * @return 機能コード
     */
    @Override
    public String getFunctionCode() {
        // This function code identifies this screen; per the method's own comment, it only takes
        // effect when the navigation menu is used.
        return "RMACF020";
    }

}
