/*
 * Shows a checkbox table of document master rows in which the user checks entries and confirms
 * them. The inner form first resolves a SearchArgs, reusing the one stored under this panel's
 * function code or a fresh default, and adds a search option derived from the selection mode. That
 * same SearchArgs instance then feeds the data provider, the keyword searcher and the own-company
 * filter. On confirmation onSelect validates the checked rows against the mode, appends them to
 * the output, sets return code 0, stores the SearchArgs back and notifies the listener; cancel
 * sets return code 1 and notifies it too.
 */
package com.belnonex.pd.v4.view.internal.sel.documentmaster;

import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterListBean;
import com.belnonex.pd.v4.controller.documentmaster.SelectDocumentMasterListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgOption;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSelectSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelMyCompany;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterSearchArgsHolder;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;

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
 * 取引先コードから取引先を選択するPanelです。
 *
 */
public final class SelectDocumentMasterListContentPanel
        extends AbstractInternalSelectableContentPanel<SelectDocumentMasterInOut> {

    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(SelectDocumentMasterListContentPanel.class);

    private static final String FORM_ID = "documentForm";

    /**
     * インスタンスを生成します。
     * <p><b>注意:</b>データと入出力パラメータは必須です。
     *
     * @param id wicketID
     * @param inOut 入出力パラメータ
     * @param selectedListener 選択完了を通知するリスナ
     */
    public SelectDocumentMasterListContentPanel(
            String id, IModel<SelectDocumentMasterInOut> inOut, IInternalSelectedListener<SelectDocumentMasterInOut> selectedListener) {
        super(id, inOut, selectedListener);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /* (非 Javadoc)
     * <p><b>機能概要：</b>パネルの初期化です。
     * @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel#initPanel()
     */
    @Override
    public void initPanel() {

        // The whole UI lives in one form bound to the panel's model, so every button and filter
        // below reads and writes the same SelectDocumentMasterInOut.
        add(new Component[] {
            new DocumentForm(FORM_ID, getModel()) });
    }

    /**
     * リクエストを入力する form です。
     */
    private final class DocumentForm extends CmpForm<SelectDocumentMasterInOut> {

        private static final long serialVersionUID = 1L;

        /** コンポーネント定数: キャンセルボタン. */
        private static final String ID_BUTTON_CANCEL = "cancelButton";

        /** コンポーネント定数: 選択ボタン. */
        private static final String ID_BUTTON_SELECT = "selectionButton";

        /** 全取引先選択オプション */
        private static final String ID_OPTION_ITEM = "option";

        /** 大分類フロー選択用のオプション項目の値 */
        private static final String ITEM_VALUE_CATEGORY_FLOW = "0";

        /** 全取引先選択用のオプション項目の値 */
        private static final String ITEM_VALUE_ALL = "1";

        /** 検索引数クラス */
        private SearchArgs searchArgs;

        /** プロバイダ */
        private SelectDocumentMasterListDataProvider listDataProvider;

        /**
         * 書類マスタ選択フォームを構築します。
         *
         * @param id Wicket ID
         * @param argInout 入出力パラメータ
         */
        public DocumentForm(String id, IModel<SelectDocumentMasterInOut> argInout) {
            super(id, argInout);

            // Order matters: initForm hands searchArgs to the data provider and filter panels, so
            // the search arguments, including the mode's option, must exist first.
            initSearchArgs();
            initForm();
        }

        /**
         * 検索引数のデフォルト値を設定します。
         */
        private void initSearchArgs() {

            // セッションから検索引数を取得する。
            searchArgs = ParFilterSearchArgsHolder.getInstance()
                    .getSearchArgs(SelectDocumentMasterListContentPanel.this.getFunctionCode());
            // Null means nothing is stored under this function code; within this class the args
            // are written only by onSelect, after a successful selection.
            if (searchArgs == null) {
                // セッションに存在しない場合はデフォルトの検索引数を生成する。
                searchArgs = new SelectDocumentMasterListSearchArgs().loadDefault();
            } else {
                // セッションに存在する場合はオプション設定をクリアする。（次の処理で変数searchArgsに設定するため。）
                searchArgs.clearOptions();
            }

            SelectDocumentMasterInOut inOut = getModelObject();
            ArgOption option = null;
            // Maps the mode's second flag onto the option item: the ALL_DOCUMENT_* modes add value
            // "1", while MULTI_SELECTION and SINGLE_SELECTION add value "0".
            if (inOut.getInput().getSelectionMode().isDomSearchAll() == true) {
                // 全取引先選択するに設定する
                option = new ArgOption(new ArgItem(ID_OPTION_ITEM), new ArgValue(ITEM_VALUE_ALL));

            } else {
                // 大分類フロー選択する[0]に設定
                option = new ArgOption(new ArgItem(ID_OPTION_ITEM), new ArgValue(ITEM_VALUE_CATEGORY_FLOW));
            }


            // オプション設定
            searchArgs.addOption(option);
        }

        /**
         * フォームの初期化を行います。
         */
        private void initForm() {
            // Runs at construction and again after the filter dialog returns, so it uses
            // addOrReplace for the form's direct children and builds a new provider from the
            // current searchArgs each time.
            final SelectDocumentMasterInOut inOut = getModelObject();

            // コンテントプロバイダを生成します。
            this.listDataProvider =
                    new SelectDocumentMasterListDataProvider(searchArgs);

            // チェックカラム
            final CmpCheckBoxColumn<DocumentMasterListBean> selectableCheckColumn = new CmpCheckBoxColumn<>();

            // The check column instance is shared with both select buttons, which pass it to
            // onSelect to read the checked rows; returning it from createTopFixedColumns is how it
            // enters the table as the first column.
            final CmpAbstractDataTable<DocumentMasterListBean> dataTable = new CmpAbstractDataTable<DocumentMasterListBean>(
                    "dataTable", listDataProvider) {

                private static final long serialVersionUID = 1L;

                /**
                 * 先頭の固定カラムとして選択カラムを配置します.
                 * {@inheritDoc}
                 */
                @Override
                protected List<IColumn<DocumentMasterListBean>> createTopFixedColumns() {
                    ArrayList<IColumn<DocumentMasterListBean>> columns = new ArrayList<IColumn<DocumentMasterListBean>>();
                    columns.add(selectableCheckColumn);
                    return columns;
                }

                /** {@inheritDoc} */
                @Override
                protected IColumn<DocumentMasterListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {
                    //nop
                    return null;
                }

                /** {@inheritDoc} */
                @Override
                protected List<IColumn<DocumentMasterListBean>> createEndFixedColumns() {
                    return null;
                }

            };

            // 選択ボタン(テーブル用)
            dataTable.addMiddleFunction(new CmpAjaxSelectSubmitButton(dataTable.newMiddleFunctionId(), this) {

                private static final long serialVersionUID = 1L;

                /** {@inheritDoc} */
                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    // The table's own select button and the form's selection button both run
                    // onSelect, so both apply the same validation.
                    DocumentForm.this.onSelect(target, selectableCheckColumn);
                }
            });

            // キーワード検索
            final ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(),
                    new Model<SearchArgs>(searchArgs), dataTable);
            final HashMap<String, String> attr = new HashMap<>();
            attr.put("style", "width: 200px");
            searcher.setSettingAttributes(attr);
            dataTable.addCenterFunction(searcher);
            // Making the searcher's target the form's default button means pressing Enter in the
            // form fires the keyword search.
            setDefaultButton(searcher.getFunctionTarget());

            // 自社絞込み
            final ParFilterPanelMyCompany myCompanyChe = new ParFilterPanelMyCompany(dataTable.newCenterFunctionId(),
                    new Model<SearchArgs>(searchArgs));
            dataTable.addCenterFunction(myCompanyChe);

            // フィルタ画面を開くボタン
            dataTable.addMiddleRightFunction(new CmpAjaxFilterSubmitButton(dataTable.newMiddleRightFunctionId(),
                    new Model<SearchArgs>(searchArgs)) {

                private static final long serialVersionUID = 1L;

                @Override
                protected void closedModalWindowOk(AjaxRequestTarget target, SortFilterDisplayInOut inOut) {
                    // Adopts the SearchArgs returned by the filter dialog, then rebuilds the form
                    // so that a new provider and new filter panels are bound to it, since the
                    // existing ones were built around the previous object.
                    DocumentForm.this.searchArgs = inOut.getOutput().getSearchArgs();

                    // 絞り込み条件は保持されているのでコンポーネント再生成
                    DocumentForm.this.initForm();
                    // The form is re-rendered over Ajax because its children were just replaced.
                    target.addComponent(DocumentForm.this);
                }

                @Override
                protected void closedModalWindowCancel(AjaxRequestTarget target, SortFilterDisplayInOut inOut) {
                    // NOP
                }
            });

            addOrReplace(dataTable);

            addOrReplace(new CmpAjaxCancelLinkButton(ID_BUTTON_CANCEL) {
                private static final long serialVersionUID = 1L;

                @Override
                public void onClick(AjaxRequestTarget target) {
                    // キャンセル
                    inOut.setReturnCode(1);
                    // Return code 1 marks a cancel; the output list is left untouched and the
                    // search args are not stored.
                    SelectDocumentMasterListContentPanel.this.selected(inOut, target);
                }
            });

            addOrReplace(new CmpAjaxSelectSubmitButton(ID_BUTTON_SELECT, this) {
                private static final long serialVersionUID = 1L;

                @Override
                public void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    DocumentForm.this.onSelect(target, selectableCheckColumn);
                }
            });

        }

        /**
         * 選択ボタン押下時の処理です。
         *
         * @param target AjaxRequestTarget
         * @param selectableCheckColumn チェックカラム
         */
        private void onSelect(AjaxRequestTarget target, CmpCheckBoxColumn<DocumentMasterListBean> selectableCheckColumn) {
            final SelectDocumentMasterInOut inOut = getModelObject();
            final SelectDocumentMasterInOut.Input input = inOut.getInput();
            final List<SelectDocumentMasterInOut.Output> outputList = inOut.getOutput();

            final List<DocumentMasterListBean> list = selectableCheckColumn.getSelectedRows();

            // There are three outcomes: nothing checked gives VAL660-E, a single-selection mode
            // with two or more rows checked gives VAL920-E, and otherwise every checked row is
            // copied. For SINGLE_SELECTION with 2 rows checked, isMultiSelection() is false and 2
            // > 1, so VAL920-E is shown; with MULTI_SELECTION the same 2 rows become 2 Output
            // entries. Both error branches leave the output, return code and stored args unchanged
            // and do not notify the listener.
            if (list.size() == 0) {
                // 未選択の場合
                error(new Message("VAL660-E"));
            } else if (!input.getSelectionMode().isMultiSelection() && list.size() > 1) {
                // 単一選択モードで複数選択された場合
                error(new Message("VAL920-E"));

            } else {
                // Rows are appended in the order getSelectedRows returns them, each reduced to its
                // document master code and name strings; the list is appended to, not replaced, so
                // it relies on the window's show() having cleared it.
                for (int i = 0; i < list.size(); i++) {
                    DocumentMasterListBean bean = list.get(i);
                    outputList.add(new SelectDocumentMasterInOut.Output(
                            bean.getDocMcod().getString(), bean.getComNamm().getString()));
                }

                // 正常終了
                inOut.setReturnCode(0);


                // 選択ボタン押下時に検索引数をセッションに保存する。(絞り込み条件を保持するため。)
                ParFilterSearchArgsHolder.getInstance()
                        .setSearchArgs(SelectDocumentMasterListContentPanel.this.getFunctionCode(), searchArgs);

                // The listener is notified last, after return code 0 and the stored args are in
                // place, so it sees the finished result.
                SelectDocumentMasterListContentPanel.this.selected(inOut, target);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public String getFunctionCode() {

        // This code is the key under which initSearchArgs reads and onSelect writes the stored
        // search arguments, so changing it separates them from any previously saved ones.
        return "RSELF020";
    }

}
