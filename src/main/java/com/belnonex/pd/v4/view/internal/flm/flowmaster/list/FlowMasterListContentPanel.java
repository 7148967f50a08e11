/*
 * Builds the flow master list screen as one form holding a data table of flow masters, with a
 * checkbox selection column, filters, a CSV download and new, copy and delete buttons. The form
 * first resolves its search arguments from the list in-out, or from defaults. It then builds one
 * data provider from them, which the table, the downloader and the copy and delete buttons all
 * use; the filter panels receive the same search arguments. A name link or the new button leaves
 * for the detail page. Confirming the sort and filter dialog swaps in the returned arguments,
 * rebuilds the table and re-renders the form by Ajax.
 */
package com.belnonex.pd.v4.view.internal.flm.flowmaster.list;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterListBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonCopySubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpNewLinkButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFlowLinkColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelFlowClass;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.flm.flowmaster.detail.FlowMasterDetailInOut;
import com.belnonex.pd.v4.view.internal.flm.flowmaster.detail.FlowMasterDetailWebPage;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.markup.html.download.ExtDataDownloader;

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
 * フローマスター一覧画面のコンテンツパネルです。
 */
public final class FlowMasterListContentPanel extends
        AbstractInternalContentPanel<FlowMasterListInOut> {

    /**
     * シリアルIDです。
     */
    private static final long serialVersionUID = 1L;

    /**
     * 列のリンククラスです。
     */
    private class FlowLinkColumn extends CmpAbstractFlowLinkColumn<FlowMasterListBean> {

        /**
         * シリアルIDです。
         */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタです。
         * 
         * @param displayModel 表示文字列
         * @param sortProperty ソート対象のプロパティ
         * @param argPropertyExpressionComNamm 項目画面の部品名(&quot;${property}&quot;の形式)。
         * @param argPropertyExpressionSufFlag 項目画面の部品名(&quot;${property}&quot;の形式)。
         */
        public FlowLinkColumn(
                IModel<String> displayModel, String sortProperty,
                String argPropertyExpressionComNamm,
                String argPropertyExpressionSufFlag) {
            // The list passes COM_NAMM as both the sort property and the displayed-name
            // expression, and SUF_FLAG as the second expression.
            super(displayModel, sortProperty, argPropertyExpressionComNamm,
                    argPropertyExpressionSufFlag);
        }

        /**
         * Decides per row whether the name is a link. System administrators and administrators
         * always get one. Master managers get one only if the common/mastermanager/editable
         * property is true (false when absent), or if their user code equals the row's creator or
         * updater code. Everyone else gets plain text. Example: a master manager U1, with the
         * property false, viewing a row created by U2 and updated by U1, gets a link through the
         * updater match.
         */
        @Override
        protected boolean isLink(IModel<FlowMasterListBean> rowModel) {
            // リンク化可否フラグの値を取得する
            boolean isEditable = DocumalProperties.getInstance().getBoolean("common/mastermanager/editable", false);
            // getString is called without a null check, so each row must carry creator and updater
            // value objects; a null string simply fails the equals match below.
            String creUser = rowModel.getObject().getComCucd().getString();	// 作成者CD
            String updUser = rowModel.getObject().getComUucd().getString();	// 更新者CD
            Account account = DocumalWebSession.getInstance().getAccount();

            // The user code is the receiver of equals, so for master managers it must be non-null
            // unless the editable property short-circuits first.
            if (account.isSysAdm() || account.isAdm() ||
                    (
                        account.isMasterManager() &&
                        (isEditable || account.getUserCode().equals(creUser) || account.getUserCode().equals(updUser))
                    )
               )
            {
              return true;	// リンクあり
            }
            else
            {	// リンクなし
                return false;
            }
        }

        @Override
        protected void onClick(FlowMasterListBean row) {
            // Opens the detail page in edit mode on the overview tab, keyed by the row's flow code
            // and name. This content panel is handed over through the Component constructor as the
            // previous component.
            FlowMasterDetailInOut inout = FlowMasterDetailInOut.create(
                    EnumDocumalProcessingMode.EDIT, FlowMasterDetailInOut.TAB_INDEX_RFLMF020_OVERVIEW,
                    row.getFlwCode().getString(), row.getComNamm().getString());

            FlowMasterDetailWebPage page = new FlowMasterDetailWebPage(new Model<FlowMasterDetailInOut>(
                    inout), FlowMasterListContentPanel.this);

            setResponsePage(page);
        }

    }

    /**
     * ロガーです。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowMasterListContentPanel.class);

    /**
     * コンストラクタです。
     * 
     * @param id ID
     * @param model モデルオブジェクト。
     */
    public FlowMasterListContentPanel(String id, IModel<FlowMasterListInOut> model) {
        super(id, model);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public void initPanel() {
        // The form receives the unwrapped in-out object rather than the model, and keeps it in its
        // own field.
        this.add(new FlowMasterForm("flowMasterListForm", getModelObject()));
    }

    @Override
    public String getFunctionCode() {
        // Returns this list screen's constant function code.
        return "RFLMF010";
    }

    /**
     * フォームパネルです。
     */
    private class FlowMasterForm extends CmpReasonForm<Void> {

        /**
         * シリアルIDです。
         */
        private static final long serialVersionUID = 1L;

        /**
         * 入出力情報です。
         */
        private FlowMasterListInOut inOut = null;

        /**
         * 検索引数です。
         */
        private SearchArgs searchArgs = null;

        /**
         * ProviderDataです。
         */
        private FlowMasterListDataProvider listDataProvider = null;

        /**
         * コンストラクタです。
         * @param id ID
         * @param argInOut 入出力情報。
         */
        FlowMasterForm(String id, FlowMasterListInOut argInOut) {
            // No model is given, matching the form's Void type.
            super(id);
            this.inOut = argInOut;

            // initSearchArgs must run first, because initForm builds the data provider from
            // searchArgs, which would otherwise still be null.
            initSearchArgs();
            initForm();
        }

        /**
         * 検索引数を生成・初期化します。
         */
        private void initSearchArgs() {
            // Requires inOut and its input to be non-null. FlowMasterListInOut.create() leaves the
            // arguments null, which leads to the branch below. That branch uses a new
            // FlowMasterListSearchArgs loaded with its defaults. The chosen object is then shared
            // by the provider and the filter panels built in initForm.
            this.searchArgs = this.inOut.getInput().getSearchArgs(); // ソート・フィルタ情報を設定

            // ソート・フィルタ情報がない場合はデフォルトで初期化
            if (this.searchArgs == null) {
                // Listに合っているSearchArgsクラスに変える
                this.searchArgs = new FlowMasterListSearchArgs().loadDefault();
            }
        }

        /**
         * 部品の生成・追加をまとめて行うメソッドです。
         */
        private void initForm() {
            // initForm also runs after each confirmed filter dialog, so every run creates a new
            // provider, new buttons and a new table from the current searchArgs.
            this.listDataProvider = new FlowMasterListDataProvider(searchArgs);

            // テーブル
            final CmpCheckBoxColumn<FlowMasterListBean> selectableCheckColumn = new CmpCheckBoxColumn<FlowMasterListBean>();
            // One checkbox column serves as the form's reason holder and as the table's top fixed
            // column, and the copy and delete buttons read the selected rows from it.
            setReasonHolder(selectableCheckColumn);

            CmpAbstractDataTable<FlowMasterListBean> dataTable = new CmpAbstractDataTable<FlowMasterListBean>(
                    "dataTable", listDataProvider) {

                /**
                 * SerialVersionUIDです。
                 */
                private static final long serialVersionUID = 1L;

                @Override
                protected List<IColumn<FlowMasterListBean>> createTopFixedColumns() {
                    // A new list is built on each call, and the checkbox column is its only entry.
                    ArrayList<IColumn<FlowMasterListBean>> columns = new ArrayList<IColumn<FlowMasterListBean>>();
                    columns.add(selectableCheckColumn);
                    return columns;
                }

                @Override
                protected IColumn<FlowMasterListBean> createColumn(
                        ArgItemInfo itemInfo, IValueType valueType) {
                    // Maps item ids to column types, and returns null for any other id. Example:
                    // COM_NAMM with value type name Name becomes a FlowLinkColumn titled Name,
                    // sorted by COM_NAMM, with COM_NAMM and SUF_FLAG as its expressions.
                    // VI_MAS_CODE becomes the flow code column sorted by FLW_CODE. VI_SUF_FLAG
                    // becomes a choice label column over SUF_FLAG.
                    IColumn<FlowMasterListBean> column = null;
                    String id = itemInfo.getItem().getId();
                    String name = valueType.getName();
                    if ("COM_NAMM".equals(id)) {
                        column = new FlowLinkColumn(new Model<String>(name), id, id,
                        "SUF_FLAG");
                    } else if ("VI_MAS_CODE".equals(id)) {
                        column = new ParFlowMasterListColumn(new Model<String>(name), "FLW_CODE");
                    } else if ("VI_SUF_FLAG".equals(id)) {
                        column = new CmpLabelChoiceColumn<FlowMasterListBean>(new Model<String>(
                                name), "SUF_FLAG", "SUF_FLAG");
                    }
                    return column;
                }

                @Override
                protected List<IColumn<FlowMasterListBean>> createEndFixedColumns() {
                    return null;
                }
            };

            // フロー区分フィルタを追加
            dataTable.addMiddleFunction(new ParFilterPanelFlowClass(dataTable.newMiddleFunctionId(),
                    new Model<SearchArgs>(searchArgs), "SUF_FLAG"));

            // 検索画面フィルタを追加
            final ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(),
                    new Model<SearchArgs>(searchArgs), dataTable);
            // Like the flow class filter above, which works on SUF_FLAG, the searcher wraps the
            // same searchArgs object; it also receives the table itself.
            dataTable.addCenterFunction(searcher);
            // Form.setDefaultButton makes pressing Enter in the form submit through the searcher's
            // target component.
            setDefaultButton(searcher.getFunctionTarget());

            // テーブル上部の右端にCSVダウンロードボタンを追加
            dataTable.addNaviRightFunction(new ExtDataDownloader<FlowMasterListBean>(dataTable
                    .newNaviRightFunctionId(), listDataProvider));


            // テーブルフッターに新規ボタンを追加
            dataTable.addBottomFunction(new CmpNewLinkButton(dataTable.newBottomFunctionId()) {

                /**
                 * シリアルIDです。
                 */
                private static final long serialVersionUID = 1L;

                @Override
                protected void onClick() {
                    // New mode opens the detail page on the basic tab without a flow code or name.
                    // The button itself, not the content panel, is passed as the previous
                    // component.
                    FlowMasterDetailInOut inOut = FlowMasterDetailInOut.create(
                            EnumDocumalProcessingMode.NEW, FlowMasterDetailInOut.TAB_INDEX_RFLMF020_BASIC);
                    FlowMasterDetailWebPage page = new FlowMasterDetailWebPage(
                            new Model<FlowMasterDetailInOut>(inOut), this);
                    setResponsePage(page);
                }
            });

            // テーブルフッターの↵の下に「選択中のファイル」を追加
            dataTable.enableFooterCheckInfo();

            // 複製ボタンを追加
            dataTable.addFooterLeftFunction(new CmpAjaxConfirmReasonCopySubmitButton(dataTable.newFooterLeftFunctionId(), this) {
                /**
                 * シリアルバージョンIDです。
                 */
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    // 未選択の場合メッセージを表示
                    try {
                        // An empty selection produces the VAL661-E message through error() and
                        // never reaches the provider. A DocumalException thrown by the copy is
                        // reported through DocumalErrorHandler, with this button as the component.
                        if (selectableCheckColumn.getSelectedRows().size() > 0) {
                            // 複製
                            listDataProvider.copy(selectableCheckColumn.getSelectedRows());
                        } else {
                            // 未選択の場合エラーメッセージを作成
                            Message message = new Message("VAL661-E");
                            // エラーメッセージを出力「選択されていません。」
                            error(message.toString());
                        }
                    } catch (DocumalException e) {
                        DocumalErrorHandler.error(e, this);
                    }
                }
            });

            // テーブルフッターの↵の下に削除ボタンを追加
            dataTable.addFooterLeftFunction(new CmpAjaxConfirmReasonDeleteSubmitButton(dataTable.newFooterLeftFunctionId(), this) {

                /**
                 * SerialVersionUIDです。
                 */
                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    // 未選択の場合メッセージを表示
                    try {
                        // Same selection rule as the copy button, but the selected rows go to the
                        // provider's delete.
                        if (selectableCheckColumn.getSelectedRows().size() > 0) {
                            // 削除
                            listDataProvider.delete(selectableCheckColumn.getSelectedRows());
                        }else{
                            // 未選択の場合エラーメッセージを作成
                            Message message = new Message("VAL661-E");
                            // エラーメッセージを出力「選択されていません。」
                            error(message.toString());
                        }
                    } catch (DocumalException e) {
                        DocumalErrorHandler.error(e, this);
                    }
                }
            });

            // テーブル右側にフィルタボタンを追加
            dataTable.addRightFunction(new CmpAjaxFilterSubmitButton(dataTable
                    .newRightFunctionId(), new Model<SearchArgs>(listDataProvider.getSearchArgs())) {

                /**
                 * SerialVersionUIDです。
                 */
                private static final long serialVersionUID = 1L;

                @Override
                protected void closedModalWindowOk(AjaxRequestTarget target,
                        SortFilterDisplayInOut argInOut) {
                    // Stores the arguments returned by the dialog and rebuilds the table, provider
                    // and buttons through initForm. Adding the form to the Ajax target renders the
                    // new table. The recreated filter button takes its model from the new
                    // provider, so the next dialog starts from these arguments. Cancelling changes
                    // nothing.
                    FlowMasterForm.this.searchArgs = argInOut.getOutput().getSearchArgs();
                    initForm();
                    target.addComponent(FlowMasterForm.this);
                }

                @Override
                protected void closedModalWindowCancel(AjaxRequestTarget target,
                        SortFilterDisplayInOut argInOut) {
                }

            });

            // addOrReplace is used because on later initForm runs a table with the id dataTable is
            // already attached; a plain add would fail on the duplicate id.
            addOrReplace(dataTable);
        }
    }
}
