/*
 * Lists the user's saved search conditions in a checkbox table inside a selection dialog and
 * returns the chosen rows through the shared in/out model. The nested form limits the search to
 * rows whose MYS_FLAG equals "1". When the opener's function ID is "RDOCF010", it also limits them
 * to FNC_CODE "RDOCF020". The same SearchArgs object feeds both the data provider and the filter
 * panel. One checkbox column is shared by the table, the delete button and the select and
 * read-search handlers, which read its checked rows, append Output entries, set a return code and
 * call selected. Each table cell parses the stored condition string to build its link.
 */
package com.belnonex.pd.v4.view.internal.sel.usersearch;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.usersearch.SelectSavedSearchConditionListDataProvider;
import com.belnonex.pd.v4.controller.usersearch.UserSearchBean;
import com.belnonex.pd.v4.controller.usersearch.UserSearchFacilityControllerHelper;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDocumentFilterLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReadSearchSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSelectSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.wicket.Component;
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
 * ユーザ保存検索条件の選択のためのコンテンツパネルクラスです。
 */
public final class SelectSavedSearchConditionListContentPanel
        extends AbstractInternalSelectableContentPanel<SelectSavedSearchConditionInOut> {

    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(SelectSavedSearchConditionListContentPanel.class);

    /** フォームコンポーネントのID */
    private static final String FORM_ID = "savedSearchConditionForm";

    /** リストデータプロバイダー */
    private SelectSavedSearchConditionListDataProvider listDataProvider;

    /** フォーム */
    private SavedSearchConditionForm savedSearchConditionForm;

    /**
     * コンストラクタです。
     * @param id コンポーネントID
     * @param inOut IN/OUTデータ
     * @param selectedListener 選択コールバック
     */
    public SelectSavedSearchConditionListContentPanel(
            String id,
            IModel<SelectSavedSearchConditionInOut> inOut,
            IInternalSelectedListener<SelectSavedSearchConditionInOut> selectedListener) {
        // The base constructor takes the model and the listener that selected later reports to.
        super(id, inOut, selectedListener);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        // clearSelect is called on the shared in/out object at construction, before any handler of
        // this panel appends Output entries to it.
        inOut.getObject().clearSelect();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initPanel() {
        // The form is built over the panel's own model, so the form, its buttons and the listener
        // all work on one in/out object.
        savedSearchConditionForm = new SavedSearchConditionForm(FORM_ID, getModel());
        add(savedSearchConditionForm);
    }

    /**
     * ユーザ保存検索条件選択フォームです。
     */
    private final class SavedSearchConditionForm extends CmpForm<SelectSavedSearchConditionInOut> {

        private static final long serialVersionUID = 1L;

        /** IDボタンキャンセル */
        private static final String ID_BUTTON_CANCEL = "cancelButton";
        /** IDボタンを選ぶ */
        private static final String ID_BUTTON_SELECT = "selectionButton";
        /** IDボタン読み込み検索 */
        private static final String ID_BUTTON_READSEARCH = "readSearchButton";
        /** IDラベル画面情報 */
        private static final String ID_LABEL_SCREENINFO = "screenInfoLabel";

        /** 読み込み検索用として起動されたかを示すフラグ */
        private boolean isReadSearchNav = false;

        /**
         * コンストラクタです。
         * @param id コンポーネントID
         * @param argInout IN-OUTモデルオブジェクト
         */
        public SavedSearchConditionForm(String id, IModel<SelectSavedSearchConditionInOut> argInout) {
            super(id, argInout);

            // init runs after super, because it reads the model object that super has just set.
            init();
        }

        /**
         * 初期化処理です。
         */
        private void init() {

            // Held in a final local so the cancel button's anonymous class below can use it.
            final SelectSavedSearchConditionInOut inOut = getModelObject();
            // Starts from the default list arguments; every filter added below is an absolute AND
            // filter on this same object.
            SearchArgs searchArgs = new SelectSavedSearchConditionListSearchArgs().loadDefault();

            // 絶対条件（マイ検索のみ）をセットします。
            ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("MYS_FLAG"), EnumArgCond.EQ, new ArgValue("1"), null);
            // Every listing keeps only rows whose MYS_FLAG equals "1", whatever the user types in
            // the filter panel.
            searchArgs.addAbsoluteFilter(filter);

            // 起動元の機能IDで読み込み検索用かを判定します。
            String functionId = getModelObject().getInput().getFunctionId();
            // Only the exact ID "RDOCF010" switches on read-search mode; any other ID leaves the
            // flag false and the dialog in plain select mode.
            if (functionId.equals("RDOCF010")) {
                // 機能ID「RDOCF010」からダイアログを起動した場合
                isReadSearchNav = true;
            }

            // 読み込み検索用の場合は、機能IDが"RDOCF020"の保存検索条件のみを選択できるようにします。
            if (isReadSearchNav) {
                // In read-search mode a second AND condition is added, so a row must match both
                // MYS_FLAG "1" and FNC_CODE "RDOCF020".
                ArgSFilter docFilter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("FNC_CODE"), EnumArgCond.EQ, new ArgValue("RDOCF020"), null);
                searchArgs.addAbsoluteFilter(docFilter);
            }

            // The provider keeps this SearchArgs instance. The filter panel built below wraps the
            // same instance, so its changes reach the provider's queries.
            listDataProvider = new SelectSavedSearchConditionListDataProvider(searchArgs);

            // This single column holds the checked rows. The delete, select and read-search
            // handlers all read it through getSelectedRows.
            final CmpCheckBoxColumn<UserSearchBean> selectableCheckColumn = new CmpCheckBoxColumn<UserSearchBean>();
            final CmpAbstractDataTable<UserSearchBean> dataTable =
                    new CmpAbstractDataTable<UserSearchBean>("dataTable", listDataProvider) {

                        private static final long serialVersionUID = 1L;

                        /** {@inheritDoc} */
                        @Override
                        protected List<IColumn<UserSearchBean>> createTopFixedColumns() {

                            // The checkbox is the only top fixed column.
                            ArrayList<IColumn<UserSearchBean>> columns = new ArrayList<IColumn<UserSearchBean>>();

                            // チェックボックス。
                            columns.add(selectableCheckColumn);

                            return columns;
                        }

                        /** {@inheritDoc} */
                        @Override
                        protected IColumn<UserSearchBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {

                            IColumn<UserSearchBean> column = null;

                            String id = itemInfo.getItem().getId();
                            String name = valueType.getName();

                            // Only the SER_STOR item gets a column, a link column headed by the
                            // value type's name. Any other item ID returns null.
                            if ("SER_STOR".equals(id)) {
                                column = new SearchContentPropertyLinkColumn(new Model<String>(name));

                            }

                            return column;
                        }

                        /** {@inheritDoc} */
                        @Override
                        protected List<IColumn<UserSearchBean>> createEndFixedColumns() {
                            // No end fixed columns are supplied.
                            return null;
                        }

                    };

            // 読み込み検索用であれば読み込み検索ボタン、そうでなければ選択ボタンを配置します。
            if (isReadSearchNav) {
                // The middle button in the table follows the mode: read-search mode gets a
                // read-search button, select mode gets a select button.
                dataTable.addMiddleFunction(new CmpAjaxReadSearchSubmitButton(dataTable.newMiddleFunctionId(), SavedSearchConditionForm.this) {

                    private static final long serialVersionUID = 1L;

                    /** {@inheritDoc} */
                    @Override
                    protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                        onReadSearch(target, selectableCheckColumn);
                    }

                });
            } else {
                dataTable.addMiddleFunction(
                        new CmpAjaxSelectSubmitButton(dataTable.newMiddleFunctionId(), SavedSearchConditionForm.this) {

                            private static final long serialVersionUID = 1L;

                            /** {@inheritDoc} */
                            @Override
                            protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                                onSelect(target, selectableCheckColumn);
                            }

                        });
            }

            // テーブルにチェック選択情報を表示。
            dataTable.enableFooterCheckInfo();

            // チェックボックスで選択された行を削除します。
            dataTable.addFooterLeftFunction(
                    new CmpAjaxConfirmDeleteSubmitButton(dataTable.newFooterLeftFunctionId(), SavedSearchConditionForm.this) {

                        private static final long serialVersionUID = 1L;

                        @Override
                        protected void onBeforeSubmit(AjaxRequestTarget target, Form<?> form) {
                            // With no rows checked, the confirmation is turned off and the message
                            // VAL661-E is reported instead. With at least one row checked, the
                            // confirmation is turned back on, since an earlier empty click may
                            // have turned it off.
                            if (selectableCheckColumn.getSelectedRows().size() == 0) {
                                // 選択されていない場合、確認ダイアログを出さずにエラーメッセージを表示します。
                                setConfirmEnabled(false);
                                Message message = new Message("VAL661-E");
                                error(message.toString());
                            } else {
                                setConfirmEnabled(true);
                            }
                        }

                        /** {@inheritDoc} */
                        @Override
                        protected void onSubmit(AjaxRequestTarget target, Form<?> form) {

                            try {
                                // The provider deletes the checked rows. On success the whole form
                                // is re-rendered so the table drops them. On DocumalException the
                                // form is not added here, and the error goes to the shared
                                // handler.
                                listDataProvider.delete(selectableCheckColumn.getSelectedRows());
                                // フォームを再描画します。
                                target.addComponent(SavedSearchConditionForm.this);
                            } catch (DocumalException e) {
                                DocumalErrorHandler.error(e, this);
                            }

                            // ページ内の全コンポーネントとメニューを更新対象に追加します。
                            ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
                            ExtAjaxRequestTargetUtility.addAllMenuComponentToAjaxRequestTarget(getPage(), target);

                        }

                    });

            // 表示フィルター
            ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(
                    dataTable.newCenterFunctionId(), new Model<SearchArgs>(searchArgs), dataTable);
            dataTable.addCenterFunction(searcher);

            HashMap<String, String> attr = new HashMap<String, String>();
            // The filter panel's setting area is fixed at 200 pixels wide.
            attr.put("style", "width: 200px");
            searcher.setSettingAttributes(attr);

            // Makes the filter panel's target the form's default button, so pressing Enter in the
            // form runs the filter rather than a select or delete button.
            setDefaultButton(searcher.getFunctionTarget());

            // キャンセルボタン
            add(new CmpAjaxCancelLinkButton(ID_BUTTON_CANCEL) {

                private static final long serialVersionUID = 1L;

                /** {@inheritDoc} */
                @Override
                public void onClick(AjaxRequestTarget target) {
                    // Return code 1 marks a cancel and no Output is appended. The select paths set
                    // 0, so whoever handles selected can tell the two apart.
                    inOut.setReturnCode(1);
                    selected(inOut, target);
                }

            });

            // ユーザ保存検索条件を選択ボタン
            add(new CmpAjaxSelectSubmitButton(ID_BUTTON_SELECT, SavedSearchConditionForm.this) {
                private static final long serialVersionUID = 1L;

                @Override
                public void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    onSelect(target, selectableCheckColumn);
                }
            });

            // ユーザ保存条件を選択して読み込み検索ボタン
            add(new CmpAjaxReadSearchSubmitButton(ID_BUTTON_READSEARCH, SavedSearchConditionForm.this) {
                private static final long serialVersionUID = 1L;

                @Override
                public void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    onReadSearch(target, selectableCheckColumn);
                }
            });

            // 画面情報ラベル
            ExtLabel screenInfoLabel =
                    new ExtLabel(ID_LABEL_SCREENINFO,
                            UtilStringResource.createInfoMessage("screenInformation", SelectSavedSearchConditionListContentPanel.this).getString());
            // The label and both form-level buttons must already be added here, because the
            // visibility block below finds them by ID through get.
            add(screenInfoLabel);

            // 読み込み検索と選択ボタンの表示制御を行います。
            if (isReadSearchNav) {
                // 読み込み検索用の場合
                get(ID_BUTTON_SELECT).setVisible(false);
            } else {
                // 保存条件のみ選択できるようにする場合
                get(ID_BUTTON_READSEARCH).setVisible(false);
                get(ID_LABEL_SCREENINFO).setVisible(false);
            }

            // The table is added last, after all its columns, functions and filter panel are
            // wired.
            add(dataTable);

        }

        /**
         * 選択押下時の処理です。
         * @param target ajaxターゲット
         * @param selectableCheckColumn セレクチェックカラム
         */
        private void onSelect(AjaxRequestTarget target, CmpCheckBoxColumn<UserSearchBean> selectableCheckColumn) {
            // Builds the result from the checked rows. One Output per row is appended in list
            // order, so any number of rows may be chosen. For example, three checked rows give
            // three Output entries, return code 0 and one selected call.
            SelectSavedSearchConditionInOut inOut = getModelObject();

            List<SelectSavedSearchConditionInOut.Output> outputList = inOut.getOutput();

            List<UserSearchBean> list = selectableCheckColumn.getSelectedRows();

            // With nothing checked, only the message VAL660-E is reported. The in/out object is
            // left untouched and selected is not called, so the dialog stays open.
            if(list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    UserSearchBean bean = list.get(i);

                    outputList.add(new SelectSavedSearchConditionInOut.Output(
                            bean.getUseNumb().toString(),
                            bean.getUseNamm().toString()));
                }
                inOut.setReturnCode(0);
                selected(inOut, target);
            } else {
                // 未選択時の処理です。
                error(new Message("VAL660-E"));
            }
        }

        /**
         * 読み込み検索ボタン押下時の処理です。
         * ※ユーザ保存検索条件のリスト表示において、ユーザは複数選択する可能性があります。
         * 　ただし、複数の保存条件を読み込むわけにはいかないため、1つだけ選んだ場合のみアクションを許可します。
         * @param target ajaxターゲット
         * @param selectableCheckColumn セレクチェックカラム
         */
        private void onReadSearch(AjaxRequestTarget target, CmpCheckBoxColumn<UserSearchBean> selectableCheckColumn) {
            // Read-search needs exactly one checked row. With 0 rows, VAL660-E is reported. With 2
            // or more, for example 2, VAL920-E is reported. In both error cases no Output is
            // appended and selected is not called. With exactly 1 row, the loop runs once, appends
            // one Output, sets return code 0 and calls selected.
            SelectSavedSearchConditionInOut inOut = getModelObject();

            List<SelectSavedSearchConditionInOut.Output> outputList = inOut.getOutput();

            List<UserSearchBean> list = selectableCheckColumn.getSelectedRows();

            if (list.size() == 0) {
                // ユーザ保存検索条件が1つも選択されていない場合
                error(new Message("VAL660-E"));
            } else if (list.size() > 1) {
                // 2つ以上の保存条件が選択されている場合
                error(new Message("VAL920-E"));
            } else {
                // 保存条件が1つだけ選択されている場合
                for (int i = 0; i < list.size(); i++) {
                    UserSearchBean bean = list.get(i);

                    outputList.add(new SelectSavedSearchConditionInOut.Output(
                            bean.getUseNumb().toString(),
                            bean.getUseNamm().toString()));
                }
                inOut.setReturnCode(0);
                selected(inOut, target);
            }
        }

    }

    /**
     * 保存検索条件へのリンクカラムです。
     */
    private static class SearchContentPropertyLinkColumn extends AbstractColumn<UserSearchBean> {

        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ。
         *
         * @param displayModel 表示モデル。
         */
        public SearchContentPropertyLinkColumn(IModel<String> displayModel) {
            super(displayModel);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void populateItem(Item<ICellPopulator<UserSearchBean>> cellItem,
                String componentId, IModel<UserSearchBean> rowModel) {

            // Each cell in the SER_STOR column gets its own ItemPanel over the row's model, so the
            // link is built from that row's bean.
            Component component = new ItemPanel(componentId, rowModel);

            cellItem.add(component);
        }

    }

    /**
     * データテーブル・セル内用のパネルです。
     */
    private static class ItemPanel extends ExtPanel<UserSearchBean> {

        private static final long serialVersionUID = 1L;

        private static final String LABEL_ID = "label";
        private static final String LINK_ID = "link";

        public ItemPanel(String id, IModel<UserSearchBean> model) {
            super(id, model);
            init();
        }

        private void init() {
            // The stored condition string is read here for the label and again below for parsing;
            // conversion ignores it.
            String label = conversion(getModelObject().getSerStor().getString());

            // 保存条件文字列を検索条件に変換します。
            SearchArgs searchArgs = getSearchArgs(getModelObject().getSerStor().getString());

            add(new ExtLabel(LABEL_ID, label));

            // 機能コードが「RDOCF020」の場合は文書フィルタリンク、それ以外はフィルタリンクを使用します。
            if (searchArgs != null && "RDOCF020".equals(searchArgs.getFunctionId())) {
                // When the parsed arguments' function ID is "RDOCF020", the cell uses the document
                // filter link.
                add(new CmpAjaxDocumentFilterLink(LINK_ID, new Model<SearchArgs>(searchArgs)));
            } else {
                // Any other function ID uses the general filter link. When parsing failed and
                // searchArgs is null, the link is hidden.
                add(new CmpAjaxFilterLink(LINK_ID, new Model<SearchArgs>(searchArgs)).setVisible(searchArgs != null));
            }

        }

        // ラベル表示用の文字列は常に空文字です。
        private String conversion(String serStor) {
            return "";
        }

        // 保存条件文字列を検索条件に変換する。
        private SearchArgs getSearchArgs(String serStor) {

            UserSearchFacilityControllerHelper helper = null;
            SearchArgs sa = null;
            try {
                helper = new UserSearchFacilityControllerHelper();
                // Parses the stored string into SearchArgs. On DocumalException the error is
                // reported against this panel and null is returned, which hides the link above.
                sa = helper.loadSearchArgs(serStor);
            } catch (DocumalException e) {
                DocumalErrorHandler.error(e, this);
            }

            return sa;
        }

    }

    /** {@inheritDoc} */
    @Override
    public String getFunctionCode() {
        // Fixed function code this panel reports to the base class, separate from the opener's
        // function ID kept in Input.
        return "RSELF070";
    }

}
