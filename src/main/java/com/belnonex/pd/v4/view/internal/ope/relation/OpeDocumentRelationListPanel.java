/*
 * Shows the relation rows of one selected document and lets the user search, add and delete them.
 * initPanel adds DocRelationForm, whose constructor builds search arguments restricted to the
 * input document code, a data provider over them, and a data table with a checkbox column.
 * setFunctionsToolbar then attaches a search panel used as the form's default button, a
 * multi-select append button that fills new relation beans, and a delete button for checked rows.
 * The checkbox column instance is shared by the table and the delete button, and both buttons
 * re-render the whole form through Ajax after acting.
 */
package com.belnonex.pd.v4.view.internal.ope.relation;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.document.DocumentDreDetailListBean;
import com.belnonex.pd.v4.controller.document.DocumentDreDetailListControllerHelper;
import com.belnonex.pd.v4.controller.operation.OpeDocumentRelationListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.parts.document.ParAbstractDocumentListAppendLinkButton;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.internal.sel.document.EnumSelectDocumentSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.document.SelectDocumentInOut;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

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
 * 
 * 書類操作 書類Drel情報一覧ダイアログ用のパーツです.
 * 
 *
 */
public class OpeDocumentRelationListPanel extends
        AbstractInternalPanel<OpeDocumentRelationListInOut> implements ExtITabSubmitListener  {
    private static final long serialVersionUID = 1L;
    
    /**
     * 
     * Tabクラス
     *
     */
    public static class Tab extends ExtAbstractTab<OpeDocumentRelationListInOut> {
        private static final long serialVersionUID = 1L;
        public Tab(IModel<String> title , IModel<OpeDocumentRelationListInOut> inOut){
            super(title,inOut);
        }

        /**
         * Creates a new panel on this tab's model each time it is called.
         */
        @Override
        public final OpeDocumentRelationListPanel getPanel(String panelId) {
            return new OpeDocumentRelationListPanel(panelId,getModel());
        }
    }
    
    private static final Logger LOGGER = LoggerFactory
            .getLogger(OpeDocumentRelationListPanel.class);
    private static final String FORM_ID = "docRelationForm";
    public OpeDocumentRelationListPanel(String id,IModel<OpeDocumentRelationListInOut> argInOut) {
        super(id,argInOut);
        if ( LOGGER.isTraceEnabled() ) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void initPanel() {
        // The form is the only child added here, and FORM_ID is how getTabSubmitForm finds it
        // again.
        add(new DocRelationForm(FORM_ID,getModel()));
    }

    /**
     * {@inheritDoc}
     */
    public final Form<?> getTabSubmitForm() {
        // Looks the form up by FORM_ID, so it returns the form only after initPanel has added it;
        // before that Wicket's get yields null.
        return (Form<?>) get(FORM_ID);
    }

    /**
     * {@inheritDoc}
     */
    public final boolean onTabSubmit(AjaxRequestTarget target, Form<?> form) {
        // Does nothing besides optional debug logging and always returns true; there is no
        // validation of its own.
        if ( LOGGER.isDebugEnabled() ) {
            LOGGER.debug("Tab clicked.");
        }
        return true;
    }
    
    @Override
    public final String getFunctionCode() {
        return "ROPEF030";
    }
    
    /**
     * タブのインスタンスを生成します.
     * @param title このタブの表題
     * @param inOut このタブへ受け渡される初期値
     * @return 生成されたインスタンス
     */
    public static final Tab createTab(String title, IModel<OpeDocumentRelationListInOut> inOut) {
        // The title string is wrapped in a fixed Model, so the tab title does not change after the
        // tab is created.
        return new Tab(new Model<String>(title),inOut);
    }
    
    private final class DocRelationForm extends CmpForm<OpeDocumentRelationListInOut> {
        private static final long serialVersionUID = 1L;
        public DocRelationForm(String id, IModel<OpeDocumentRelationListInOut> argInOut) {
            super(id, argInOut);
            // If building the table fails with DocumalException, the message is shown on the panel
            // and the panel returns to the previous page or stage.
            try{
                init();
            }catch(DocumalException de){
                // エラーメッセージを表示
                DocumalErrorHandler.error(de,OpeDocumentRelationListPanel.this);
                // 前のページ・ステージに戻る
                OpeDocumentRelationListPanel.this.returnPrevPage();
            }
        }
        
        private void init() throws DocumalException {
            // 検索引数を生成
            OpeDocumentRelationListSearchArgs sa = new OpeDocumentRelationListSearchArgs();
            sa.loadDefault();
            
            // 検索引数の絶対・独立フィルター(選択されている書類に依存する)
            final String docCode = getModelObject().getInput().getDocCode();
            // The AND filter DOC_CODE = docCode limits the provider's searches to rows of the
            // document chosen in the operation. For docCode D only rows whose DOC_CODE is D are
            // listed.
            ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND,new ArgItem("DOC_CODE"),
                EnumArgCond.EQ,new ArgValue(docCode),null);
            sa.addAbsoluteFilter(filter);
            
            // データプロバイダ
            final OpeDocumentRelationListDataProvider listDataProvider = 
                new OpeDocumentRelationListDataProvider(sa);
            
            // 固定列のカラム
            // チェック列
            final CmpCheckBoxColumn<DocumentDreDetailListBean> selectableCheckColumn = new CmpCheckBoxColumn<DocumentDreDetailListBean>();
    
            // データテーブル
            CmpAbstractDataTable<DocumentDreDetailListBean> dataTable = new CmpAbstractDataTable<DocumentDreDetailListBean>(
                    "dataTable", listDataProvider) {
                private static final long serialVersionUID = 1L;
    
                @Override
                protected List<IColumn<DocumentDreDetailListBean>> createTopFixedColumns() {
                    // The only top fixed column is the shared checkbox column. The same instance
                    // is passed to setFunctionsToolbar, where the delete button reads its selected
                    // rows, so both must keep using one object.
                    ArrayList<IColumn<DocumentDreDetailListBean>> columns = new ArrayList<IColumn<DocumentDreDetailListBean>>();
                    // チェック列
                    columns.add(selectableCheckColumn);
                    return columns;
                }
                
                @Override
                protected IColumn<DocumentDreDetailListBean> createColumn(
                        ArgItemInfo itemInfo, IValueType valueType) {
                    return null;
                }

                @Override
                protected List<IColumn<DocumentDreDetailListBean>> createEndFixedColumns() {
                    return null;
                }
            };
            
            // 検索・追加・削除ボタン
            setFunctionsToolbar(dataTable, listDataProvider, selectableCheckColumn);
            add(dataTable);
        }
        
        /**
         * ファンクションのツールバーを設定します.
         * @param dataTable データテーブル
         * @param listDataProvider データプロバイダ
         * @param selectableCheckColumn チェックボックス列
         * @throws DocumalException DocumalException
         */
        private void setFunctionsToolbar(
                final CmpAbstractDataTable<DocumentDreDetailListBean> dataTable,
                final OpeDocumentRelationListDataProvider listDataProvider,
                final CmpCheckBoxColumn<DocumentDreDetailListBean> selectableCheckColumn) throws DocumalException {
    
            // Wraps the provider's search arguments in a Model and binds the searcher to the data
            // table. Its function target then becomes the form's default button.
            final ParFilterPanelSearcher searcher=
                new ParFilterPanelSearcher(dataTable.newCenterFunctionId(),new Model(listDataProvider.getSearchArgs()),dataTable); 
            // 検索
            dataTable.addCenterFunction(searcher);
            // これがデフォルトボタンになる
            this.setDefaultButton(searcher.getFunctionTarget());
            
            // チェック数表示
            dataTable.enableFooterCheckInfo();
    
            // 関わる書類の追加ボタン
            ParAbstractDocumentListAppendLinkButton<DocumentDreDetailListBean, DocumentDreDetailListControllerHelper> newButton = new ParAbstractDocumentListAppendLinkButton<DocumentDreDetailListBean, DocumentDreDetailListControllerHelper>(
                    dataTable.newBottomFunctionId(),this) {
    
                private static final long serialVersionUID = 1L;
    
                @Override
                protected DocumentDreDetailListControllerHelper createControllerHelper() {
                    return new DocumentDreDetailListControllerHelper();
                }
    
                @Override
                protected EnumSelectDocumentSelectionMode getSelectionMode() {
                    // 複数選択が可能
                    return EnumSelectDocumentSelectionMode.MULTI;
                }

                @Override
                protected void setupBean(DocumentDreDetailListBean bean,
                        SelectDocumentInOut.Output output) {
                    // The form model is read at call time. Each new bean links the operation's
                    // document (docCode from this form's input) to the chosen document's code
                    // (docCodr) and name (cddNamm).
                    OpeDocumentRelationListInOut.Input input = DocRelationForm.this.getModelObject().getInput();
                    // 書類操作で選択されている選択対象書類番号
                    bean.setDocCode(input.getDocCode());
                    // 関わる書類
                    bean.setDocCodr(output.getCode());
                    // 選択書類名
                    bean.setCddNamm(output.getName());
                }

                @Override 
                protected void onAppendSuccessful(AjaxRequestTarget target) {
                    // Re-renders the whole form through Ajax so the table shows the appended rows.
                    target.addComponent(DocRelationForm.this);
                }
            };
            dataTable.addBottomFunction(newButton);
            
            
            // 削除ボタン
            CmpAjaxConfirmDeleteSubmitButton deleteButton = new CmpAjaxConfirmDeleteSubmitButton(
                    dataTable.newFooterLeftFunctionId(),this) {
                private static final long serialVersionUID = 1L;
                
                // Sets the confirm flag on every submit, so it follows the current selection
                // rather than the one from the previous submit.
                @Override
                protected void onBeforeSubmit(AjaxRequestTarget target, Form<?> form) {
                    // チェックボックスデータ列の選択行
                    List<DocumentDreDetailListBean> deleteList = selectableCheckColumn.getSelectedRows();
                    // 一つも選択していない場合は確認ダイアログを表示しない
                    if(deleteList.size() == 0){
                        this.setConfirmEnabled(false);
                    }else{
                        this.setConfirmEnabled(true);
                    }
                }
                
                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    try{
                        // Deletes the currently checked rows through the provider; with none
                        // checked the provider receives an empty list. A DocumalException is
                        // reported on the button. The form is re-rendered in either case, so the
                        // table reflects the state after the attempt.
                        listDataProvider.delete(selectableCheckColumn.getSelectedRows());
                    }catch(DocumalException de){
                        DocumalErrorHandler.error(de,this);
                    }
                    target.addComponent(form);
                }
            };
            dataTable.addFooterLeftFunction(deleteButton);
        }
    }
}
