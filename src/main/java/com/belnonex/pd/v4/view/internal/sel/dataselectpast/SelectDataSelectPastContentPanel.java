/*
 * Builds the content of a selection window that lists the past values of one column and lets the
 * user pick exactly one of them. initPanel adds a single form. The form's init turns the InOut
 * input into SearchArgs: it selects the column named by getDimDbit, keeps rows whose DOC_MCOD
 * equals getDocMcod and whose column is not null, and sorts them ascending. These SearchArgs feed
 * a data provider and a table that has a checkbox column and collapsible search panel. Both select
 * buttons go through onSelect, which writes the chosen value and return code 0 and calls the
 * panel's selected; the close button sets return code 1 and calls selected.
 */
package com.belnonex.pd.v4.view.internal.sel.dataselectpast;

import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.dataselectpast.DataSelectPastDataProvider;
import com.belnonex.pd.v4.controller.dataselectpast.DataSelectPastListBean;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgSFilterNull;
import com.belnonex.pd.v4.model.args.ArgSortOrder;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.EnumArgOrder;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSelectSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpPropertyColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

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
 * データセレクト過去選択 - コンテントパネル.
 * 
 */
public final class SelectDataSelectPastContentPanel extends AbstractInternalSelectableContentPanel<SelectDataSelectPastInOut> {
    private static final long serialVersionUID = 1L;

    /** ロガー. */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(SelectDataSelectPastContentPanel.class);

    // ===================================================================
    // Constant

    /** フォームID. */
    private static final String FORM_ID = "selectDataSelectPastForm";

    /** 機能ID. */
    private static final String FUNCTION_CODE = "RSELF110";

    /** 閉じるボタンID. */
    private static final String CANCEL_BUTTON_ID = "cancelButton";

    /** 選択ボタンID. */
    private static final String SELECTION_BUTTON_ID = "selectionButton";

    /** 戻り値：キャンセル. */
    private static final int RETURN_CODE_CANCEL = 1;

    /** 戻り値：正常終了. */
    private static final int RETURN_CODE_NORMALEND = 0;

    /** 選択件数０件. */
    private static final int VALUE_ZERO = 0;

    /** 選択可能件数. */
    private static final int REF_MAIN_LIMIT_SIZE = 1;

    /** メッセージID：未選択. */
    private static final String VAL_660_E = "VAL660-E";

    /** メッセージID：複数選択. */
    private static final String VAL_920_E = "VAL920-E";

    // ===================================================================
    // Constructor

    /**
     * データセレクト過去選択 - コンテントパネルを構築する.
     * 
     * @param argId コンポーネントID
     * @param argInOut モデル
     * @param argSelectedListener 選択イベントリスナー
     */
    public SelectDataSelectPastContentPanel(String argId, IModel<SelectDataSelectPastInOut> argInOut,
            IInternalSelectedListener<SelectDataSelectPastInOut> argSelectedListener) {
        super(argId, argInOut, argSelectedListener);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    // ===================================================================
    // Business Method

    /**
     * コンテントパーツを作成する.
     */
    @Override
    public void initPanel() {

        // 選択画面フォーム
        add(new SelectDataSelectPastForm(FORM_ID, getModel()));
    }

    // ===================================================================
    // implements or extends Method of Super class

    /**
     * 機能IDを取得する.
     */
    @Override
    public String getFunctionCode() {
        // Fixed code, returned the same way whatever the model holds.
        return FUNCTION_CODE;
    }

    // ===================================================================
    // Method of Original Class

    /**
     * データセレクト過去選択作成フォーム.
     *
     */
    private final class SelectDataSelectPastForm
            extends CmpReasonForm<SelectDataSelectPastInOut> {
        private static final long serialVersionUID = 1L;

        public SelectDataSelectPastForm(String argId, IModel<SelectDataSelectPastInOut> argInout) {
            // The model must be set by super before init runs, because init reads it at once
            // through getModelObject.
            super(argId, argInout);

            // Builds every child component once, at construction time.
            init();
        }

        /**
         * コンポーネントの形成を行う.
         *
         * <p>基本情報の形成を行う
         */
        private void init() {
            // This inOut is captured by the anonymous column and button classes below, so they act
            // on the object held when the form was built rather than re-reading the model.
            @SuppressWarnings("unchecked")
            final SelectDataSelectPastInOut inOut = getModelObject();

            // One checkbox column instance is shared by the table's leading columns and both
            // select buttons, so onSelect reads the rows checked in this very table.
            CmpCheckBoxColumn<DataSelectPastListBean> selectableCheckColumn =
                    new CmpCheckBoxColumn<DataSelectPastListBean>();

            // Conditions for this window are added on top of whatever loadDefault sets up.
            SearchArgs searchArgs = new SelectDataSelectPastSearchArgs().loadDefault();
            // 個別条件：表示項目選択
            String dbItem = inOut.getInput().getDimDbit();
            // The column name from the input is used as the selected item, the not-null filter
            // target, the sort key, the searcher's item and the key read from the chosen row in
            // onSelect.
            ArgItem item = new ArgItem(dbItem);
            searchArgs.addSelectedItem(item);
            ArgItemInfo itemInfo = new ArgItemInfo(item, null, false, false, true, false, false);
            searchArgs.addSelectableItemInfo(itemInfo);

            // 固定条件：Docu-M番号 等しい Docu-M番号
            ArgSFilter docMcodFilter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("DOC_MCOD"),
                    EnumArgCond.EQ, new ArgValue(inOut.getInput().getDocMcod()),
                    EnumArgMultiJoin.AND);
            // Restricts the list to rows whose DOC_MCOD equals the value passed in, for example
            // only the past values recorded under that one number.
            searchArgs.addStandardFilter(docMcodFilter);
            // 固定条件：抽出項目 がNULLではない
            searchArgs.addStandardFilter(new ArgSFilterNull(EnumArgJoin.AND, item, false));
            // 個別条件：抽出項目 昇順
            ArgSortOrder sortOrder = new ArgSortOrder(item, EnumArgOrder.ASC);
            // Ascending order on the same item that is displayed, so the list reads in value
            // order.
            searchArgs.addSortOrder(sortOrder);

            // テーブルのプロバイダの作成
            DataSelectPastDataProvider listDataProvider =
                    new DataSelectPastDataProvider(searchArgs);

            // 表の作成
            CmpAbstractDataTable<DataSelectPastListBean> dataTable =
                    new CmpAbstractDataTable<DataSelectPastListBean>("dataTable",
                            listDataProvider) {

                        private static final long serialVersionUID = 1L;

                        @Override
                        protected List<IColumn<DataSelectPastListBean>> createTopFixedColumns() {
                            // The checkbox column is the only fixed leading column; the data
                            // columns come from createColumn.
                            ArrayList<IColumn<DataSelectPastListBean>> columns =
                                    new ArrayList<IColumn<DataSelectPastListBean>>();

                            // 選択チェックボックスカラム
                            columns.add(selectableCheckColumn);

                            return columns;
                        }

                        /**
                         * 動的にカラムを生成する.
                         */
                        @Override
                        protected IColumn<DataSelectPastListBean> createColumn(
                                ArgItemInfo argItemInfo, IValueType argValueType) {
                            // argValueType is not used; every column built here is a
                            // CmpPropertyColumn.
                            IColumn<DataSelectPastListBean> column = null;

                            // The item id is passed twice to the column constructor, once as each
                            // of its last two arguments.
                            String id = argItemInfo.getItem().getId();

                            // 日本語名称
                            String dimNamm =
                                    inOut.getInput().getDimNamm();
                            // Every column made here gets the same header text, taken from
                            // getDimNamm, whatever item it is built for.
                            column =
                                    new CmpPropertyColumn<DataSelectPastListBean>(new Model(dimNamm), id, id);

                            return column;
                        }

                        @Override
                        protected List<IColumn<DataSelectPastListBean>> createEndFixedColumns() {
                            // No trailing fixed columns; null is returned rather than an empty
                            // list.
                            return null;
                        }

                    };
            // A second select button placed in the table's middle function area; it submits the
            // same form and goes through the same onSelect check as the form's own select button.
            dataTable.addMiddleFunction(new CmpAjaxSelectSubmitButton(
                    dataTable.newMiddleFunctionId(), SelectDataSelectPastForm.this) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    SelectDataSelectPastForm.this.onSelect(target, selectableCheckColumn);
                }
            });

            // 表に折りたたみ用の検索パネルを追加
            ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(
                    dataTable.newCenterFunctionId(), new Model(searchArgs), dataTable, dbItem);
            // Width is fixed by an inline style attribute on the searcher.
            HashMap<String, String> attr = new HashMap<String, String>();
            attr.put("style", "width: 200px");
            searcher.setSettingAttributes(attr);
            dataTable.addCenterFunction(searcher);
            // Wicket's default button is the one used when Enter is pressed in the form, so Enter
            // runs the search rather than a selection.
            setDefaultButton(searcher.getFunctionTarget());

            // 表形成
            add(dataTable);

            // 閉じるボタン
            add(new CmpAjaxCancelLinkButton(CANCEL_BUTTON_ID) {
                private static final long serialVersionUID = 1L;

                @Override
                public void onClick(AjaxRequestTarget target) {
                    // Cancel is a link, not a submit, so no validation runs and the output is left
                    // as it was; only the return code changes to 1.
                    inOut.setReturnCode(RETURN_CODE_CANCEL);
                    SelectDataSelectPastContentPanel.this.selected(inOut, target);
                }
            });

            // 選択ボタン
            add(new CmpAjaxSelectSubmitButton(SELECTION_BUTTON_ID, SelectDataSelectPastForm.this) {
                private static final long serialVersionUID = 1L;

                @Override
                public void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    SelectDataSelectPastForm.this.onSelect(target, selectableCheckColumn);
                }
            });

        }

        /**
         * 選択ボタン押下時処理.
         * 
         * @param target 起動したAjaxRequestTarget 
         * @param argSelectableCheckColumn 選択チェックボックスカラム
         */
        public void onSelect(AjaxRequestTarget target,
                CmpCheckBoxColumn<DataSelectPastListBean> argSelectableCheckColumn) {
            // The model is read again here instead of using the inOut captured in init.
            final SelectDataSelectPastInOut inOut = getModelObject();
            // 選択チェックボックスがチェックされた行を取得
            List<DataSelectPastListBean> list = argSelectableCheckColumn.getSelectedRows();
            // With no row checked, VAL660-E is shown and selected is not called, so nothing is
            // returned to the listener.
            if (list.size() == VALUE_ZERO) {
                // ０件の場合
                error(new Message(VAL_660_E));
            } else if (REF_MAIN_LIMIT_SIZE < list.size()) {
                // 複数の場合
                error(new Message(VAL_920_E));
            } else {
                // 選択された過去入力値を設定
                for (int i = 0; i < list.size(); i++) {
                    DataSelectPastListBean bean = list.get(i);
                    // The row bean is read by the column name, the same key used for the displayed
                    // column.
                    String selectPastData = bean.get(inOut.getInput().getDimDbit());
                    inOut.setOutput(selectPastData);
                }
                // The return code is set after the output so the listener sees both together when
                // selected is called.
                inOut.setReturnCode(RETURN_CODE_NORMALEND);
                SelectDataSelectPastContentPanel.this.selected(inOut, target);
            }
        }
    }

}
