/*
 * Builds the panel that lists documents still being registered: a form whose data table is fed by
 * a data provider built from the search conditions in the panel's in-out model, or from defaults
 * when there are none. The table starts with a checkbox column. Three item ids get special
 * columns: a link that opens the flow approval page for its row, a label-choice column and an
 * attachment-download column. Around the table sit a delete button for checked rows, a searcher, a
 * data downloader and a filter button. The form's searchArgs field, the provider and the checkbox
 * column are shared by these handlers. When the filter dialog is confirmed, searchArgs is replaced
 * and the whole table is rebuilt.
 */
package com.belnonex.pd.v4.view.internal.doc.document.registeringlist;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.document.DocumentRegisteringListBean;
import com.belnonex.pd.v4.controller.document.DocumentRegisteringListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpPropertyLinkColumn;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentAttachFileDownloadLinkViewColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelDocumentSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalDocumentRegistWebPage;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalInOut;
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
 * ドキュメント登録画面用のコンテントパネルです。
 */
public class DocumentRegisteringListContentPanel extends AbstractInternalContentPanel<DocumentRegisteringListInOut> {

    /**
     * シリアルバージョンUID
     */
    private static final long serialVersionUID = 1L;


    /**
     * LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentRegisteringListContentPanel.class);
    /**
     * Id under which initPanel adds the form. Wicket requires the panel's markup to hold a
     * component with this same id.
     */
    private static final String FORM_ID = "docRegListForm";

    /**
     * コンストラクタです。
     * @param argComponentId コンポーネントID
     * @param argModelObject 入出力データモデル
     */
    public DocumentRegisteringListContentPanel(String argComponentId, IModel<DocumentRegisteringListInOut> argModelObject) {
        super(argComponentId, argModelObject);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public final void initPanel() {
        // The form receives the unwrapped in-out object, so it reads the search conditions once,
        // at construction.
        add(new DocRegListForm(FORM_ID, getModelObject()));
    }

    @Override
    public final String getFunctionCode() {
    	// Always returns the same constant code, whatever the model holds.
    	return "RDOCF410";
    }


    /**
     * Inner, non-static class, so its anonymous handlers can reach the outer panel through
     * DocumentRegisteringListContentPanel.this. The searchArgs field starts as the panel's input
     * conditions and is overwritten when the filter dialog is confirmed.
     */
    class DocRegListForm extends CmpForm<Void> {
        private static final long serialVersionUID = 1L;
        private DocumentRegisteringListInOut inOut = null;
        private SearchArgs searchArgs = null;

        public DocRegListForm(String id, DocumentRegisteringListInOut argInOut) {
            super(id);
            inOut = argInOut;
            // initSearchArgs must run first, because initForm builds the data provider and filter
            // models from searchArgs. In the reverse order they would receive null.
            initSearchArgs();
            initForm();
        }

        /**
         * 検索条件を初期化します。
         */
        private void initSearchArgs() {
            // When the input carries no conditions, as after
            // DocumentRegisteringListInOut.create(), a new search-args object's defaults are used
            // instead.
            searchArgs = inOut.getInput().getSearchArgs();
            if (searchArgs == null) {
                searchArgs = (new DocumentRegisteringListSearchArgs()).loadDefault();
            }
        }

        /**
         * フォーム内部を初期化します。
         */
        private void initForm() {
            // データプロバイダー生成
            final DocumentRegisteringListDataProvider listDataProvider = new DocumentRegisteringListDataProvider(searchArgs);

            // 固定カラム：チェックボックス
            final CmpAbstractCheckBoxColumn<DocumentRegisteringListBean> selectableCheckColumn = new CmpAbstractCheckBoxColumn<DocumentRegisteringListBean>() {
                /**
                 * シリアルバージョンUID
                 */
                private static final long serialVersionUID = 1L;

                @Override
                protected final Component createItemComponent(String componentId, IModel<CheckPanelModelObject> rowModel) {
                    return null;
                }
                @Override
                protected final boolean isHide(IModel<CheckPanelModelObject> rowModel) {
                    // Returns true only when the row's suf flag value equals "1". Any other value,
                    // such as "0", keeps the checkbox shown.
                    if (rowModel.getObject().getBean().getSufFlag().getValue().equals("1")) {
                        return true;
                    }

                    return false;
                }
            };

            // 表オブジェクト生成
            CmpAbstractDataTable<DocumentRegisteringListBean> dataTable = new CmpAbstractDataTable<DocumentRegisteringListBean>("dataTable", listDataProvider) {

                /**
                 * シリアルバージョンUID
                 */
                private static final long serialVersionUID = 1L;

                @Override
                protected List<IColumn<DocumentRegisteringListBean>> createTopFixedColumns() {
                    ArrayList<IColumn<DocumentRegisteringListBean>> columns = new ArrayList<IColumn<DocumentRegisteringListBean>>();
                    // This is the only top-fixed column, so the checkboxes come first. The delete
                    // button reads its selection from this same instance.
                    columns.add(selectableCheckColumn);
                    return columns;
                }

                // Called with each item's info and maps three item ids to special columns. These
                // ifs are not chained with else, but the ids differ, so at most one matches. Every
                // other id returns null.
                @Override
                protected IColumn<DocumentRegisteringListBean> createColumn(final ArgItemInfo itemInfo, final IValueType valueType) {
                    IColumn<DocumentRegisteringListBean> column = null;

                    String id = itemInfo.getItem().getId();
                    // The value type's name becomes the column header label.
                    final String name = valueType.getName();

                    // リンクカラム
                    if ("COM_NAMM".equals(id)) {
                        column = new CmpPropertyLinkColumn<DocumentRegisteringListBean>(new Model<String>(name), id, id) {

                            /**
                             * シリアルバージョンUID
                             */
                            private static final long serialVersionUID = 1L;

                            @Override
                            protected void onClick(final DocumentRegisteringListBean row) {
                                // フロー承認ページに遷移
                                String flwCode = row.getFlwCode().getValue();
                                int acbNumb = row.getAcbNumb().getValue();
                                int actNumb = row.getActNumb().getValue();

                                // The flow code and the two numbers are all taken from the clicked
                                // row. The approval page also receives this outer panel.
                                FlowApprovalInOut inOutFlowApp = FlowApprovalInOut.create(flwCode, acbNumb, actNumb);
                                FlowApprovalDocumentRegistWebPage page = new FlowApprovalDocumentRegistWebPage(new Model<FlowApprovalInOut>(inOutFlowApp), DocumentRegisteringListContentPanel.this);
                                setResponsePage(page);
                            }
                        };
                    }
                    // ラベルチョイスカラム
                    if ("DOC_STAT".equals(id)) {
                        column = new CmpLabelChoiceColumn<DocumentRegisteringListBean>(new Model<String>(name), id, id);
                    }
                    // ファイルダウンロードリンク
                    if ("VI_ATTACH_FILES".equals(id)) {
                        column = new ParDocumentAttachFileDownloadLinkViewColumn<DocumentRegisteringListBean>(new Model<String>(name));
                    }
                    return column;
                }

                @Override
                protected List<IColumn<DocumentRegisteringListBean>> createEndFixedColumns() {
                    return null;
                }

            };

            dataTable.enableFooterCheckInfo();

            // テーブル左ファンクション
            dataTable.addFooterLeftFunction(new CmpAjaxConfirmDeleteSubmitButton(dataTable.newFooterLeftFunctionId(), this) {

                private static final long serialVersionUID = 1L;

                @Override
                protected void onBeforeSubmit(AjaxRequestTarget target, Form<?> form) {
                    // 行選択がない場合は確認ダイヤログ非表示
                    if (selectableCheckColumn.getSelectedRows().size() == 0) {
                        // Nothing is checked, so the confirmation dialog is turned off.
                        setConfirmEnabled(false);
                    }
                    else  {
                        // The flag lives on the button, so it must be turned back on here.
                        // Otherwise one empty submit would leave the dialog off for later submits
                        // that do have rows checked.
                        setConfirmEnabled(true);
                    }
                }

                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    // Deletes the rows checked at submit time. A DocumalException goes to the
                    // error handler with this button as the component, rather than escaping the
                    // Ajax request.
                    try {
                        // OKボタン押下後の処理実体
                        listDataProvider.delete(selectableCheckColumn.getSelectedRows());
                    } catch (DocumalException e) {
                        DocumalErrorHandler.error(e, this);
                    }
                }
            });

            // テーブルセンターファンクション
            final ParFilterPanelDocumentSearcher searcher = new ParFilterPanelDocumentSearcher(dataTable.newCenterFunctionId(), new Model<SearchArgs>(searchArgs), dataTable);
            // The searcher wraps the same searchArgs object that was given to the data provider
            // when this initForm call ran.
            dataTable.addCenterFunction(searcher);
            // Pressing Enter in the form fires the searcher's target as the form's default button.
            this.setDefaultButton(searcher.getFunctionTarget());

            // テーブルナビゲーションファンクション
            dataTable.addNaviRightFunction(new ExtDataDownloader<DocumentRegisteringListBean>(dataTable.newNaviRightFunctionId(), listDataProvider));

            dataTable.addRightFunction(new CmpAjaxFilterSubmitButton(dataTable.newRightFunctionId(), new Model<SearchArgs>(searchArgs)) {

                private static final long serialVersionUID = 1L;

                @Override
                protected final void initImpl() {
                    // Turns on the attach-file check in the dialog's sort/filter in-out before the
                    // dialog is used.
                    getSortFilterDisplayInOut().setAttachFileCheck(true);
                }
                @Override
                protected void closedModalWindowOk(AjaxRequestTarget target, SortFilterDisplayInOut argInOut) {
                    // Only the form's field is replaced here. The in-out model's input keeps its
                    // old conditions.
                    searchArgs = argInOut.getOutput().getSearchArgs();
                    // Rebuilding creates a new provider, new columns, a new table and new
                    // functions from the new conditions. The final addOrReplace swaps out the old
                    // "dataTable" child instead of failing on the duplicate id.
                    initForm();

                    // Re-renders the whole form through Ajax, so the rebuilt table takes the place
                    // of the one on screen.
                    target.addComponent(DocRegListForm.this);
                }
                @Override
                protected final void closedModalWindowCancel(AjaxRequestTarget target, SortFilterDisplayInOut argInOut) {
                    // 取消の場合は何もしない
                }
            }
            );

            // テーブルを本フォームに追加
            addOrReplace(dataTable);
        }
    }
}
