/*
 * Shows document search results in a Wicket tab panel made of a form and a path panel. The form
 * fills a sortable, filterable table of documents, a CSV export and selection-based actions. The
 * form's search args come from the caller or from the current category's default filter. initForm
 * rebuilds the table, data providers, filter panels and footer buttons from those args. A
 * category-tree click, the filter dialog and the all-category search each reset those args and
 * then rebuild or leave the page. The buttons offered depend on processing mode, category type and
 * permission, the account's menu type and admin flags, and whether the client is a phone or
 * tablet.
 */
package com.belnonex.pd.v4.view.internal.doc.document.searchlist;

import com.belnonex.pd.utl.UtlWebClientInfo;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.category.CategoryFacilityController;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.document.DocumentSearchDocumentListBean;
import com.belnonex.pd.v4.controller.document.DocumentSearchDocumentListCsvDataProvider;
import com.belnonex.pd.v4.controller.document.DocumentSearchDocumentListDataProvider;
import com.belnonex.pd.v4.controller.document.DocumentSearchMyListBean;
import com.belnonex.pd.v4.controller.document.DocumentSearchMyListDataProvider;
import com.belnonex.pd.v4.controller.filter.document.SortFilterDisplayDocumentFacilityControllerHelper;
import com.belnonex.pd.v4.controller.operation.OperationDocumentBean;
import com.belnonex.pd.v4.controller.operation.OperationDocumentControllerHelper;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSpFilterAllCategoryDropDownChoice;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxAddMyListSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCopySubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDocumentFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxMoveSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpBatchDownloadSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpNewDocLinkButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpPropertyLinkColumn;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentAttachFileDownloadLinkViewColumn;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentCategoryPassColumn;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentFlowCodeColumn;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentItemLabelColumn;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentLinkColumn;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentSummaryStatusLabelColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelDocumentSearcher;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelMine;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelRunningFlowDropDownChoice;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailWebPage;
import com.belnonex.pd.v4.view.internal.doc.sel.flowmaster.DocumentSelectFlowListWebPage;
import com.belnonex.pd.v4.view.internal.ope.OperationDocumentInOut;
import com.belnonex.pd.v4.view.internal.ope.copy.OpeDocumentCopyWebPage;
import com.belnonex.pd.v4.view.internal.ope.move.OpeDocumentMoveWebPage;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.AbstractFlowBasicInput;
import com.belnonex.pd.v4.view.markup.html.download.ExtDocumentDataDownloader;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書検索結果リスト(文書)パネルです。<br>
 * <br>
 * 通常のパネルとしてではなく、{@link ExtITabSubmitListener}を実装しているため、
 * 文書検索結果リスト(ツリー)/文書切替タブ上でのパネルとして動作します。
 * <br>
 */
public final class DocumentSearchListDocumentPanel extends AbstractDocumentSearchListPanel implements ExtITabSubmitListener {

    private static final long serialVersionUID = 1L;

    /**
     * Tab entry whose createPanel hook builds this panel from the tab's model; the static
     * createTab at the bottom is the factory that wraps a plain title string for it.
     */
    public static final class Tab extends AbstractTab {

        private static final long serialVersionUID = 1L;

        /**
         * 唯一のコンストラクタです。<br>
         * @param argTitle タブのタイトル
         * @param argModel パネルの入出力
         */
        public Tab(IModel<String> argTitle, IModel<DocumentSearchListInOut> argModel) {
            super(argTitle, argModel);
        }

        @Override
        protected DocumentSearchListDocumentPanel createPanel(String argPanelId, IModel<DocumentSearchListInOut> argModel) {
            // Each call builds a new panel instance; nothing here caches or reuses an earlier one.
            return new DocumentSearchListDocumentPanel(argPanelId, argModel);
        }
    }

    /**
     * Used for trace and debug output and to log failures while column titles are being reset.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSearchListDocumentPanel.class);

    /**
     * Assigned only in initPanelImpl; onCategoryTreeNodeClicked and getTabSubmitForm use it
     * without a null check, so they rely on the panel having been initialised first.
     */
    private DocumentSearchListForm form = null;

    /**
     * Also assigned only in initPanelImpl and used without a null check by
     * onCategoryTreeNodeClicked.
     */
    private DocumentSearchListPathPanel pathPanel = null;
     
	/**
	 * 文書検索リスト文書パネルを構築します。<br>
	 * @param argId 親コンポーネントに一意なID
	 * @param argModel 文書検索リストパネルのモデル
	 */
	public DocumentSearchListDocumentPanel(String argId, IModel<DocumentSearchListInOut> argModel) {
		super(argId, argModel);
		if (LOGGER.isTraceEnabled()) {
		    LOGGER.trace("Construct.");
		}
	}

    @Override
    protected void initPanelImpl() {
        // The form receives the model object, not the model, so it keeps a direct reference to the
        // DocumentSearchListInOut that is current at this moment and changes that same object
        // later.
        form = new DocumentSearchListForm("documentSearchListForm", getModelObject());
        add(form);
        
        // Unlike the form, the path panel gets the model itself and has to be initialised
        // explicitly before it is added.
        pathPanel = new DocumentSearchListPathPanel("pathPanel", getModel());
        pathPanel.initPanel();
        add(pathPanel);
    }

    @Override
    public void onCategoryTreeNodeClicked(ICategoryNodeBean nodeBean, AjaxRequestTarget target) {
        // The form switches to edit mode, drops its received search args and rebuilds for the
        // newly current category; then the path panel is given the same node and Ajax target.
        form.onCategoryNodeClicked(nodeBean, target);
        pathPanel.onCategoryNodeClicked(nodeBean, target);
    }

    @Override
    public Form<?> getTabSubmitForm() {
        // Returns the inner form, so switching tabs submits it.
        return form;
    }

    @Override
    public boolean onTabSubmit(AjaxRequestTarget target, Form<?> argForm) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Tab clicked.");
        }
        // Always returns true, so this panel never blocks a tab switch; it only logs the event.
        return true;
    }

    /**
     * Inner form that owns the result table. initForm may run several times and replaces the table
     * each time, while inOut and searchArgsReceived persist between runs.
     */
    static class DocumentSearchListForm extends CmpForm<Void> {

        private static final long serialVersionUID = 1L;

        /**
         * Shared panel input and output; loadSearchArgs and the filter dialog callback both
         * overwrite its search args.
         */
        DocumentSearchListInOut inOut = null;

        /**
         * Built in initForm from the same SearchArgs object as the CSV provider, so the table and
         * the export use the same conditions.
         */
        private DocumentSearchDocumentListDataProvider listDataProvider = null;

        private DocumentSearchDocumentListCsvDataProvider listCsvDataProvider = null;

        /**
         * Selection column; the copy, move, delete, my-list and batch-download buttons read their
         * selected rows from it.
         */
        CmpCheckBoxColumn<DocumentSearchDocumentListBean> selectableCheckColumn = null;
        
        /**
         * Created anew by each initForm run and then swapped into the form by addOrReplace.
         */
        private CmpAbstractDataTable<DocumentSearchDocumentListBean> dataTable = null;

        /**
         * Set only when initDocumentOperationButton enables the create action; the same rule
         * applies to the three fields below.
         */
        private CmpNewDocLinkButton newButton = null;

        private CmpAjaxCopySubmitButton copyButton = null;

        private CmpAjaxMoveSubmitButton moveButton = null;

        private CmpAjaxConfirmDeleteSubmitButton deleteButton = null;

        /**
         * 指定された子コンポーネントIDに対するコンストラクタです。<br>
         * @param id コンポーネントID(ページ内で一意とする)
         * @param argInOut パネルの入出力
         */
        public DocumentSearchListForm(final String id, DocumentSearchListInOut argInOut) {
            super(id);
            // super(id) runs first, then the field initialisers (including searchArgsReceived =
            // false below), then this body, so the true set here is not lost.
            this.inOut = argInOut;
            if (this.inOut.getInput().getSearchArgs() != null) {
                // Supplied args get fresh column titles and are marked as received, so initForm
                // keeps them instead of loading category defaults.
                resetListTitles(inOut.getInput().getSearchArgs());
                searchArgsReceived = true;
            }
            initForm();
        }

        // 検索条件を受け取っている場合はデフォルト条件を読み込まない
        boolean searchArgsReceived = false;

        /**
         * Builds everything that depends on the current search args. The table is created first
         * because the filter panels, buttons and downloader all ask it for function ids.
         */
        final void initForm() {
            // マークアップIDの出力をする
            setOutputMarkupId(true);

            // May replace inOut's search args with category defaults; the returned object is the
            // same one that inOut now holds.
            SearchArgs searchArgs = loadSearchArgs();

            listDataProvider = new DocumentSearchDocumentListDataProvider(searchArgs);
            listCsvDataProvider = new DocumentSearchDocumentListCsvDataProvider(searchArgs);

            selectableCheckColumn = new CmpCheckBoxColumn<DocumentSearchDocumentListBean>();
            dataTable = new CmpAbstractDataTable<DocumentSearchDocumentListBean>("dataTable", listDataProvider) {

                @Override
                protected List<IColumn<DocumentSearchDocumentListBean>> createTopFixedColumns() {
                    // The only leading fixed column is the checkbox column, so selection comes
                    // before all configured columns.
                    ArrayList<IColumn<DocumentSearchDocumentListBean>> columns = new ArrayList<IColumn<DocumentSearchDocumentListBean>>();
                    columns.add(selectableCheckColumn);
                    return columns;
                }

                @Override
                protected IColumn<DocumentSearchDocumentListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {
                    // Maps an item id to a column type. The if-blocks are independent rather than
                    // chained, so an id that matches none of them returns null. For example,
                    // "TEXT01" matches only the attribute block and gets an item label column.
                    IColumn<DocumentSearchDocumentListBean> column = null;
                    String id = itemInfo.getItem().getId();
                    String name = valueType.getName();
                    // getDisplayLanguage yields the language's display name, not its code. When no
                    // item display text exists for it, the column falls back to the first row's
                    // item name.
                    boolean useFirstRowItemName = itemInfo.getItemDisp(getLocale().getDisplayLanguage()) == null;

                    // 文書リンク
                    if ("COM_NAMM".equals(id)) {
                        // The sorting flag decides which link-column constructor is used; see
                        // createParDocumentLinkColumn.
                        column = createParDocumentLinkColumn(name, id, useFirstRowItemName, itemInfo.isSorting());
                    }

                    // 添付ファイルアイコン
                    if ("VI_ATTACH_FILES".equals(id)) {
                        // This column gets no sort property whatever itemInfo.isSorting() says.
                        column = new ParDocumentAttachFileDownloadLinkViewColumn<DocumentSearchDocumentListBean>(new Model<String>(name), true);
                    }

                    // 状態ラベル
                    if ("VI_STA_CLAS".equals(id)) {
                        // ソートには「STA_CLAS」を使う
                        if (itemInfo.isSorting()) {
                            column = new ParDocumentSummaryStatusLabelColumn<DocumentSearchDocumentListBean>(new Model<String>(name), "STA_CLAS");
                        } else {
                            // The pattern used in this method: with sorting, the id (or a
                            // substitute) is passed as an extra argument; without it, the shorter
                            // constructor is used.
                            column = new ParDocumentSummaryStatusLabelColumn<DocumentSearchDocumentListBean>(new Model<String>(name));
                        }
                    }

                    // 新着ラベル
                    if ("NEW_FLAG".equals(id)) {
                        if (itemInfo.isSorting()) {
                            // The id is passed twice here, once for display and once for sorting,
                            // as the comment on ABO_FLAG below describes for that flag.
                            column = new CmpLabelChoiceColumn<DocumentSearchDocumentListBean>(new Model<String>(name), id, id);
                        } else {
                            column = new CmpLabelChoiceColumn<DocumentSearchDocumentListBean>(new Model<String>(name), id);
                        }
                    }

                    // 廃止フラグ
                    if ("VI_ABO_FLAG".equals(id)) {
                        // 表示・ソートには「ABO_FLAG」を使う
                        id = "ABO_FLAG";
                        if (itemInfo.isSorting()) {
                            column = new CmpLabelChoiceColumn<DocumentSearchDocumentListBean>(new Model<String>(name), id, id);
                        } else {
                            column = new CmpLabelChoiceColumn<DocumentSearchDocumentListBean>(new Model<String>(name), id);
                        }
                    }
                    
                    // 属性
                    if ("COM_MEMM".equals(id)
                            || "ALM_SYMD".equals(id)
                            || "REL_SYMD".equals(id)
                            || "ABO_SYMD".equals(id)
                            || "DEL_SYMD".equals(id)
                            || id.startsWith("TEXT")
                            || id.startsWith("MEMO")
                            || id.startsWith("DATE")) {
                        if (itemInfo.isSorting()) {
                            column = new ParDocumentItemLabelColumn<DocumentSearchDocumentListBean>(new Model<String>(name), id, id, useFirstRowItemName);
                        } else {
                            column = new ParDocumentItemLabelColumn<DocumentSearchDocumentListBean>(new Model<String>(name), id, useFirstRowItemName);
                        }
                    }

                    // コメントリンク
                    if ("CMM_CONT".equals(id)) {
                        // Builds a link that opens document detail on its comment tab.
                        column = createParDocumentCommentLinkColumn(name, id, itemInfo.isSorting());
                    }

                    // カテゴリパス
                    if ("VI_CATPASS".equals(id)) {
                        // The category path column is never given a sort property.
                        column = new ParDocumentCategoryPassColumn<DocumentSearchDocumentListBean>(new Model<String>(name), id, useFirstRowItemName);
                    }

                    // ワークフロー名
                    if ("VI_FLW_CODE".equals(id)) {
                        // The flow column takes the sorting flag itself instead of a sort
                        // property.
                        column = new ParDocumentFlowCodeColumn<DocumentSearchDocumentListBean>(new Model<String>(name), id, itemInfo.isSorting());
                    }
                    return column;
                }

                @Override
                protected List<IColumn<DocumentSearchDocumentListBean>> createEndFixedColumns() {
                    // No trailing fixed columns are added.
                    return null;
                }
            };

    	    // Operation buttons are considered only in edit mode; a category-tree click forces
    	    // edit mode before rebuilding.
    	    if (EnumDocumalProcessingMode.EDIT.equals(inOut.getProcessingMode())) {
    	        initDocumentOperationButton();
    	    }

            // Bound to inOut's search args, which at this point are the same object as searchArgs.
            ParFilterPanelDocumentSearcher searcher = new ParFilterPanelDocumentSearcher(dataTable.newCenterFunctionId(), new Model<SearchArgs>(inOut.getInput().getSearchArgs()), dataTable) {
                @Override
                protected final void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    // Only the all-category case is handled here. It clears the current category,
                    // drops any inherited category filter and moves to a fresh list page.
                    if (isAllCatVisible() && isAllCategorySelected()) {
                        CategoryInformation.getInstance().setCurrentCatNode(null);
                        //カテゴリフィルタ情報を引き継がないようにする。
                        if (getModelObject().isDocumentDetailHolderEnabled() && getModelObject().getDocumentDetailHolder().isCategoryFilterEnabled()) {
                            getModelObject().getDocumentDetailHolder().getCategoryFilter().clearFilters();
                        }
                        // The new page is built from a reference created from the current search
                        // args, so filter state carries over while the category context does not.
                        setResponsePage(new DocumentSearchListWebPage(new Model<DocumentSearchListInOut>(DocumentSearchListInOut.createReference(getModelObject()))));
                        // The side category tree is also repainted in this response.
                        target.addComponent(CategoryTreeSideMenuPanel.get(this).getCategoryTree());
                    }
                }
            };
            dataTable.addCenterFunction(searcher);
            // Enter in the form triggers the search panel's submit.
            setDefaultButton(searcher.getFunctionTarget());
            // The "mine" and running-flow filters work on the local searchArgs.
            dataTable.addMiddleFunction(new ParFilterPanelMine(dataTable.newMiddleFunctionId(), new Model<SearchArgs>(searchArgs)));
            dataTable.addMiddleFunction(new ParFilterPanelRunningFlowDropDownChoice(dataTable.newMiddleFunctionId(), new Model<SearchArgs>(searchArgs)));
            // Runs in every processing mode, unlike the operation buttons, and may add check info,
            // batch download and my-list buttons.
            initAddMyListButton();
            // The CSV export uses the provider built from the same search args as the table.
            dataTable.addNaviRightFunction(new ExtDocumentDataDownloader<DocumentSearchDocumentListBean>(dataTable.newNaviRightFunctionId(), listCsvDataProvider));
            dataTable.addMiddleRightFunction(new CmpAjaxDocumentFilterSubmitButton(dataTable.newMiddleRightFunctionId(), new Model<SearchArgs>(inOut.getInput().getSearchArgs())) {
                @Override
            	protected final void initImpl(){
                	// Sets the dialog's options before it opens: the attachment-file check on, the
                	// read option hidden.
                	this.getSortFilterDisplayInOut().setAttachFileCheck(true);
                	this.getSortFilterDisplayInOut().setReadVisible(false);
                }
                
                @Override
                protected void closedModalWindowOk(AjaxRequestTarget target, SortFilterDisplayInOut argInOut){
                    SearchArgs s=argInOut.getOutput().getSearchArgs();
                    for(Iterator iterator = s.getSpecialFilters().iterator(); iterator.hasNext();){
                        IArgFilter f = (IArgFilter)iterator.next();
                        if((f instanceof ArgSpFilterAllCategoryDropDownChoice) && "ALL_CATEGORY".equals(((ArgSpFilterAllCategoryDropDownChoice) f).getValue().getValue())){
                            // 強制的にドキュメント検索ページに遷移させる
                            CategoryInformation.getInstance().setCurrentCatNode(null);
                            //カテゴリフィルタ情報を引き継がないようにする。
                            if (s.isDocumentDetailHolderEnabled() && s.getDocumentDetailHolder().isCategoryFilterEnabled()) {
                                s.getDocumentDetailHolder().getCategoryFilter().clearFilters();
                            }
                            // Built from the dialog's args s, not from the form's current args.
                            setResponsePage(new DocumentSearchListWebPage(new Model<DocumentSearchListInOut>(DocumentSearchListInOut.createReference(s))));
                            target.addComponent(CategoryTreeSideMenuPanel.get(this).getCategoryTree());
                            return;
                        }
                    }
                    //全カテゴリが選択された場合を除いては通常とおりにする。
                    inOut.getInput().setSearchArgs(s);
                    searchArgsReceived = true;
                    initForm();
                    // The whole rebuilt form is repainted, including the new table.
                    target.addComponent(DocumentSearchListForm.this);
                }
            });

            // addOrReplace lets repeated initForm runs swap the previous "dataTable" child instead
            // of failing on a duplicate id.
            addOrReplace(dataTable);
        }

        /**
         * Decides which of create, copy, move and delete to offer, then builds them as table
         * functions. Without a current category node it adds nothing, not even the footer check
         * info.
         */
        private void initDocumentOperationButton() {

            CategoryInformation catInfo = CategoryInformation.getInstance();
            CategoryTreeMap treeMap = CategoryTreeMap.getInstance();
            ICategoryNodeBean catNode = treeMap.getCategoryNode(catInfo.getCurrentCatCode());
            if (catNode == null) {
                return;
            }

            // 初期状態では可視化
            boolean operationButtonEnabled = true;

            // 管理者以外でメニュー種別が「1」「2」の場合、文書操作ボタンを不可視化
            Account account = DocumalWebSession.getInstance().getAccount();
            // Admins and system admins keep the buttons whatever their menu type. Any other user
            // with menu type "1" or "2" gets none.
            if (!account.isSysAdm() && !account.isAdm()) {
                if (account.getMenuType().equals("1") ||
                        account.getMenuType().equals("2")) {
                    operationButtonEnabled = false;
                }
            }

            boolean newButtonEnabled = false;
            boolean copyButtonEnabled = false;
            boolean moveButtonEnabled = false;
            boolean deleteButtonEnabled = false;

            // [「参照」カテゴリに対する参照制限による「コピー」制限]
            // 20:コピー不可・30:「編集」権限でコピー可・40:「参照」権限でもコピー可
            String refnocopyflg = DocumalProperties.getInstance().getString("/common/refauth/refnocopyflg", "20");

            // For all four top-category kinds, every flag stays false.
            if (catNode.isTopCategoryNode() || catNode.isAbolitionTopCategoryNode()
                    || catNode.isRecyclebinTopCategoryNode() || catNode.isAbolitionRecyclebinTopCategoryNode()) {
                // トップカレントには文書操作ボタンの「すべて不可」

            } else if (catNode.isNormalCategoryNode()) {
                // 通常カテゴリノードには「権限による制限」あり
                if (catNode.isCatAcauDelete()) {
                    // 「削除」権限→「作成」「コピー」「移動」「削除」すべて
                    newButtonEnabled = true;
                    moveButtonEnabled = true;
                    deleteButtonEnabled = true;
                    copyButtonEnabled = true;
                } else if (catNode.isCatAcauEditing()) {
                    // 「編集」権限
                    newButtonEnabled = true; // →「作成」を可
                    // →「コピー」：refnocopyflgが「30|40」の場合のみ可
                    if (refnocopyflg.equals("30") || refnocopyflg.equals("40")) {
                        copyButtonEnabled = true;
                    }
                } else if (catNode.isCatAcauReference()) {
                    // 「参照」権限
                    // →「コピー」：refnocopyflgが「40」の場合のみ可
                    if (refnocopyflg.equals("40")) {
                        copyButtonEnabled = true;
                    }
                }
            } else {
                // 通常カテゴリ以外のノードは「削除」権限で「削除」のみ可
                if (catNode.isCatAcauDelete()) {
                    deleteButtonEnabled = true;
                }
            }

            // 「新規」ボタンは「トップカレント、状態系カテゴリノード」には表示しない
            if (newButtonEnabled && operationButtonEnabled) {
                newButton = new CmpNewDocLinkButton(dataTable.newBottomFunctionId()) {
                    @Override
                    protected void onClick() {
                        // Creating a document starts by choosing a flow on a separate page.
                        setResponsePage(new DocumentSelectFlowListWebPage(this));
                    }
                };
                dataTable.addBottomFunction(newButton);
            }

            // チェックボックス及び選択情報を表示
            if ((copyButtonEnabled || moveButtonEnabled || deleteButtonEnabled) && operationButtonEnabled) {
                // The selection footer is shown only when at least one selection-based action
                // exists.
                dataTable.enableFooterCheckInfo();
            }
             
            if (copyButtonEnabled && operationButtonEnabled) {
                copyButton = new CmpAjaxCopySubmitButton(dataTable.newFooterLeftFunctionId(), this) {
                    @Override
                    protected void onSubmit(AjaxRequestTarget target, final Form<?> form) {
                        // With no rows selected, error VAL661-E is shown and the page stays;
                        // otherwise the selected rows go to the copy page.
                        if (selectableCheckColumn.getSelectedRows().size() > 0) {
                            OperationDocumentInOut inOutMove = new OperationDocumentInOut();
                            // Each selected row is copied into the operation input in selection
                            // order; see setSelectedToInput.
                            setSelectedToInput(inOutMove, selectableCheckColumn.getSelectedRows());
                            OpeDocumentCopyWebPage page = new OpeDocumentCopyWebPage(new Model<OperationDocumentInOut>(inOutMove), this);
                            page.saveFeedbackMessages();
                            setResponsePage(page);
                        } else {
                            Message message = new Message("VAL661-E");
                            error(message.toString());
                        }
                    }
                };
                dataTable.addFooterLeftFunction(copyButton);
            }

            if (moveButtonEnabled && operationButtonEnabled) {
                moveButton = new CmpAjaxMoveSubmitButton(dataTable.newFooterLeftFunctionId(), this) {
                    @Override
                    protected void onSubmit(AjaxRequestTarget target, final Form<?> form) {
                        // Same flow as copy, but it goes to the move page.
                        if (selectableCheckColumn.getSelectedRows().size() > 0) {
                            OperationDocumentInOut inOutMove = new OperationDocumentInOut();
                            setSelectedToInput(inOutMove, selectableCheckColumn.getSelectedRows());
                            OpeDocumentMoveWebPage page = new OpeDocumentMoveWebPage(new Model<OperationDocumentInOut>(inOutMove), this);
                            page.saveFeedbackMessages();
                            setResponsePage(page);
                        } else {
                            Message message = new Message("VAL661-E");
                            error(message.toString());
                        }
                    }
                };
                dataTable.addFooterLeftFunction(moveButton);
            }

            if (deleteButtonEnabled && operationButtonEnabled) {
                deleteButton = new CmpAjaxConfirmDeleteSubmitButton(dataTable.newFooterLeftFunctionId(), this) {
                    @Override
                    protected void onBeforeSubmit(AjaxRequestTarget target, final Form<?> form) {
                        // With an empty selection the confirmation is switched off, so the submit
                        // goes straight to the VAL661-E branch without asking.
                        if (selectableCheckColumn.getSelectedRows().size() == 0) {
                            setConfirmEnabled(false);
                        } else {
                            setConfirmEnabled(true);
                        }
                    }

                    @Override
                    protected void onSubmit(AjaxRequestTarget target, final Form<?> form) {
                        try {
                            if (selectableCheckColumn.getSelectedRows().size() > 0) {
                                List<DocumentSearchDocumentListBean> ss = selectableCheckColumn.getSelectedRows();
                                OperationDocumentControllerHelper ope = new OperationDocumentControllerHelper();
                                // Each selected row becomes a delete request carrying its document
                                // code, name, link class and source category.
                                ArrayList<OperationDocumentBean> ds = new ArrayList<OperationDocumentBean>(ss.size());
                                for(int i=0; i<ss.size(); i++) {
                                    DocumentSearchDocumentListBean s = ss.get(i);
                                        OperationDocumentBean d = new OperationDocumentBean();
                                        d.setDocCode(s.getDocCode().getString());
                                        d.setComNamm(s.getComNamm().getString());
                                        d.setLinClas(s.getLinClas().getString());
                                        d.setFromCatCode(s.getCatCode().getString());
                                        ds.add(d);
                                }
                                ope.delete(ds);
                                // 該当カテゴリコードが削除済みか確認する
                                String catCode = CategoryInformation.getInstance().getCurrentCatCode();
                                CategoryTreeMap treeMap = CategoryTreeMap.getInstance();
                                ICategoryNodeBean currentCatNode = treeMap.getCategoryNode(catCode);
                                if (currentCatNode == null) {
                                    // すでに削除されたカテゴリノードの場合、トップカレントに遷移させる
                                    CategoryInformation.getInstance().setCurrentCatNode(null);
                                    setResponsePage(DocumentSearchListWebPage.class);
                                }
                            } else {
                                Message message = new Message("VAL661-E");
                                error(message.toString());
                            }
                        } catch (DocumalException e) {
                            // A DocumalException goes to the shared error handler. The category
                            // tree below is repainted on success, on an empty selection and on
                            // failure.
                            DocumalErrorHandler.error(e, this);
                        }
                        target.addComponent(CategoryTreeSideMenuPanel.get(this).getCategoryTree());
                    }
                };
                dataTable.addFooterLeftFunction(deleteButton);
            }
        }

        /**
         * Decides whether to add the selection footer, batch download and add-to-my-list. Unlike
         * the operation buttons, having no current category still enables them, as the initial
         * top-level search.
         */
        private void initAddMyListButton() {

            // カレントカテゴリの情報を取得
            CategoryInformation catInfo = CategoryInformation.getInstance();
            CategoryTreeMap treeMap = CategoryTreeMap.getInstance();

            // 初期状態では不可視化
            boolean addButtonEnabled = false;

            ICategoryNodeBean catNode = treeMap.getCategoryNode(catInfo.getCurrentCatCode());
            if (catNode == null) {
                // 初期検索(トップカレント)
                addButtonEnabled = true;
            } else if (catNode.isTopCategoryNode()
                    || catNode.isAbolitionTopCategoryNode()
                    || catNode.isRecyclebinTopCategoryNode()
                    || catNode.isAbolitionRecyclebinTopCategoryNode()) {
                // 「トップ」カテゴリか「廃止トップ」カテゴリ、「ゴミ箱トップ」カテゴリと
                // 「廃止ゴミ箱トップ」カテゴリの場合には、カテゴリ権限の関係なく

                // MYLを不可視化
            } else if (catNode.isNormalCategoryNode() && catNode.isCatAcauReference()) {
                // 「参照」権限が有効な場合は、MYL追加可
                addButtonEnabled = true;
            }

            // 追加可ボタンの場合のみ
            if (addButtonEnabled) {
                // The cast assumes Wicket's client info is a WebClientInfo; the user agent is used
                // only for phone and tablet detection.
                String userAgent = ((WebClientInfo) getRequestCycle().getClientInfo()).getUserAgent();
                UtlWebClientInfo uwb = new UtlWebClientInfo(userAgent);
                // ログインユーザのメニュー種別を取得
                Account account = DocumalWebSession.getInstance().getAccount();
                // メニュー種別が「2」でかつ、
                if (account.getMenuType().equals("2")
                        // 管理グループではなく、システム管理グループでもなく、
                        && (!account.isAdm() && !account.isSysAdm())
                        // スマートフォンまたはタブレットの場合
                        && (uwb.isMobileDevice() || uwb.isTabletDevice())) {
                    // MYL追加ボタンを不可視化
                    return;
                }

                // チェックボックス及び選択情報　未表示ならば表示する
                if (!dataTable.checkInfoEnabled()) {
                    dataTable.enableFooterCheckInfo();
                }

                // 一括ダウンロード
                if (!uwb.isMobileDevice() && !uwb.isTabletDevice()) {
                    initBatchDownloadButton();
                }

                // メニュー種別が「2」で、
                if (account.getMenuType().equals("2")
                        // 管理グループではなく、システム管理グループでもない場合、MY-L追加処理不可
                        && (!account.isAdm() && !account.isSysAdm())) {
                    return;
                }
                CmpAjaxAddMyListSubmitButton myListButton = new CmpAjaxAddMyListSubmitButton(dataTable.newFooterLeftFunctionId(), this) {
                    @Override
                    protected void onSubmit(AjaxRequestTarget target, final Form<?> form) {
                        try {
                            if (selectableCheckColumn.getSelectedRows().size() > 0) {
                                List<DocumentSearchDocumentListBean> ss = selectableCheckColumn.getSelectedRows();
                                OperationDocumentControllerHelper ope = new OperationDocumentControllerHelper();
                                // Only the document codes are sent to the my-list operation;
                                // success shows info MYL010-I.
                                ArrayList<String> ds = new ArrayList<String>(ss.size());
                                for (int i = 0; i < ss.size(); i++) {
                                    DocumentSearchDocumentListBean s = ss.get(i);
                                    ds.add(s.getDocCode().getString());
                                }
                                ope.addDocumentMyList(ds);
                                Message message = new Message("MYL010-I");
                                info(message.toString());
                            } else {
                                Message message = new Message("VAL661-E");
                                error(message.toString());
                            }
                        } catch (DocumalException e) {
                            // Failures go to the shared error handler, so no success message is
                            // shown.
                            DocumalErrorHandler.error(e, this);
                        }
                    }
                };
                dataTable.addFooterLeftFunction(myListButton);
            }
        }

        private void initBatchDownloadButton() {
            // マイリスト用データプロバイダーを一括ダウンロードに流用する
            final DocumentSearchMyListDataProvider myListDataProvider = new DocumentSearchMyListDataProvider(null);

            // 一括DLボタン
            CmpBatchDownloadSubmitButton downloadButton = new CmpBatchDownloadSubmitButton(dataTable.newFooterLeftFunctionId(), this) {
                // ### [ローカルメンバ変数] BEGIN ###
                private String fileName = null; // NOPMD

                private transient InputStream is = null; // NOPMD
                // ### [ローカルメンバ変数] END ###

                @Override
                protected boolean onBeforeDownload() {
                    // Returns true only when rows are selected and the stream was produced. An
                    // empty selection (VAL661-E) or any exception records an error and returns
                    // false.
                    if (selectableCheckColumn.getSelectedRows().size() > 0) {
                        try {
                            fileName = getZipFileName();
                            List<DocumentSearchMyListBean> list = new ArrayList<DocumentSearchMyListBean>();
                            for (DocumentSearchDocumentListBean b : selectableCheckColumn.getSelectedRows()) {
                                // Each selected row is converted to a my-list bean from its row
                                // data, detail bean and revision row data, so the my-list provider
                                // can zip it.
                                DocumentSearchMyListBean mb = new DocumentSearchMyListBean(b.getRowData(), b.getDocDetailBean(), b.getRevRowData());
                                list.add(mb);
                            }
                            is = myListDataProvider.getBatchDownloadInputStream(list);
                            return true;
                        } catch (Exception e) {
                            error(e.getMessage());
                        }
                    } else {
                        Message message = new Message("VAL661-E");
                        error(message.toString());
                    }
                    return false;
                }

                @Override
                protected String getFileNameImpl() {
                    return fileName;
                }

                @Override
                protected InputStream getInputStream() {
                    return is;
                }

                @Override
                protected void closeInputStream() throws IOException {
                    // Clearing the field after closing makes a second call a no-op.
                    if (is != null) {
                        is.close();
                        is = null;
                    }
                }

                @Override
                protected void deleteBatchDownloadWorkF() throws Exception {
                    // Cleanup of the work files is left to the provider that created them.
                    myListDataProvider.deleteBatchDownloadWorkF();
                }
            };
            dataTable.addFooterLeftFunction(downloadButton);
        }

        private SearchArgs loadSearchArgs() {
            // Category defaults are loaded only when no args were received. In both cases the
            // caller gets whatever inOut now holds.
            if (!searchArgsReceived) {
                inOut.getInput().setSearchArgs(loadDefaultSearchArgs(this));
            }
            return inOut.getInput().getSearchArgs();
        }

        void onCategoryNodeClicked(ICategoryNodeBean nodeBean, AjaxRequestTarget target) {
            // Edit mode lets initForm consider the operation buttons, and clearing the flag makes
            // it load the clicked category's default args.
            inOut.setProcessingMode(EnumDocumalProcessingMode.EDIT);
            searchArgsReceived = false;
            initForm();
            target.addComponent(this);
        }

        /**
         * Adds one operation input per row in list order: category code, document code, edition as
         * a string, name and link class.
         */
        final void setSelectedToInput(OperationDocumentInOut inOutOpe, List<DocumentSearchDocumentListBean> list) {
            for (int i = 0; i < list.size(); i++) {
                DocumentSearchDocumentListBean bean = list.get(i);
                inOutOpe.addInput(bean.getCatCode().getValue(), bean.getDocCode().getValue(), bean.getComEdin().getString(), bean.getComNamm().getValue(), bean.getLinClas().getValue());
            }
        }

        /**
         * 文書リンクカラムを作成します。<br>
         * @param isSorting このカラムがソートされている場合にtrueを指定します。 なお、ソートされていない場合でもこのカラムがソート有効の場合にはtrueを指定します。 // NOPMD
         */
        final IColumn<DocumentSearchDocumentListBean> createParDocumentLinkColumn(String name, String id, boolean useFirstRowItemName, boolean isSorting) {
            // Both branches build the same link and differ only in whether the id is also passed
            // as the sort property. Either way a click hands the full-text words to the page's
            // content panel.
            IColumn<DocumentSearchDocumentListBean> column = null;
            if (isSorting) {
                column = new ParDocumentLinkColumn<DocumentSearchDocumentListBean>(new Model<String>(name), id, id, useFirstRowItemName) {
                    @Override
                    protected void onDocumentLinkClickedAddProc(final AjaxRequestTarget target) {
                        // コンテントペインに検索情報リストを渡す(フルテキストフィルタ情報)
                        DocumentSearchListContentPanel contentPanel = (DocumentSearchListContentPanel) getPage().get("contentPanel");
                        contentPanel.setSearchWordsList(getSearchWordsList());
                    }
                };
            } else {
                column = new ParDocumentLinkColumn<DocumentSearchDocumentListBean>(new Model<String>(name), id, useFirstRowItemName) {
                    @Override
                    protected void onDocumentLinkClickedAddProc(final AjaxRequestTarget target) {
                        // コンテントペインに検索情報リストを渡す(フルテキストフィルタ情報)
                        DocumentSearchListContentPanel contentPanel = (DocumentSearchListContentPanel) getPage().get("contentPanel");
                        contentPanel.setSearchWordsList(getSearchWordsList());
                    }
                };
            }
            return column;
        }

        /**
         * フルテキストフィルタで指定されたワードリストを取得します。<br>
         * @return ワードリスト
         */
        public List<String> getSearchWordsList() {
            // Copies the full-text filter's split words. It returns null rather than an empty list
            // when there are none; for example, the words "a" and "b" give [a, b].
            List<String> list = new ArrayList<String>();
            SearchArgs args = inOut.getInput().getSearchArgs();
            for (String word : args.getFullTextFilter().getValue().getSplitValue()) {
                list.add(word);
            }
            if (list.size() > 0) {
                return list;
            }
            return null;
        }

        /**
         * コメントタブを開く文書詳細へのリンクカラムを作成します。<br>
         * @param isSorting このカラムがソートされている場合にtrueを指定します。 なお、ソートされていない場合でもこのカラムがソート有効の場合にはtrueを指定します。  // NOPMD
         */
        final IColumn<DocumentSearchDocumentListBean> createParDocumentCommentLinkColumn(String name, String id, boolean isSorting) {
            // As with the document link, the branches differ only in the sort property. A click
            // opens document detail for the row's code and edition with the comment tab selected,
            // passing the current page.
            IColumn<DocumentSearchDocumentListBean> column = null;
            if (isSorting) {
                column = new CmpPropertyLinkColumn<DocumentSearchDocumentListBean>(new Model<String>(name), id, id) {

                    @Override
                    protected void onClick(DocumentSearchDocumentListBean row) {
                        String docCode = row.getDocCode().getString();
                        int comEdin = row.getComEdin().getValue();
                        DocumentDetailInOut docInOut = DocumentDetailInOut.create(docCode, comEdin);
                        docInOut.getInput().setSelectTab(AbstractFlowBasicInput.TabID.DOCUMENT_COMMENT);
                        DocumentDetailWebPage webPage = new DocumentDetailWebPage(new Model<DocumentDetailInOut>(docInOut), getPage());
                        setResponsePage(webPage);
                    }
                };
            } else {
                column = new CmpPropertyLinkColumn<DocumentSearchDocumentListBean>(new Model<String>(name), id) {

                    @Override
                    protected void onClick(DocumentSearchDocumentListBean row) {
                        String docCode = row.getDocCode().getString();
                        int comEdin = row.getComEdin().getValue();
                        DocumentDetailInOut docInOut = DocumentDetailInOut.create(docCode, comEdin);
                        docInOut.getInput().setSelectTab(AbstractFlowBasicInput.TabID.DOCUMENT_COMMENT);
                        DocumentDetailWebPage webPage = new DocumentDetailWebPage(new Model<DocumentDetailInOut>(docInOut), getPage());
                        setResponsePage(webPage);
                    }
                };
            }
            return column;
        }

    }

    // カレント(未選択時はベース)カテゴリの既定検索条件を読み込む
    static SearchArgs loadDefaultSearchArgs(Component c) {
        // Falls back to the base category when none is current.
        String catCode = CategoryInformation.getInstance().getCurrentCatCode();
        if (catCode == null) {
            catCode = CategoryInformation.getInstance().getBaseCatCode();
        }
        SearchArgs searchArgs = getDefaultSearchArgs(catCode, c);
        // No category default means the built-in defaults are used, and their titles are not
        // reset; category-derived args get their titles refreshed.
        if (searchArgs == null) {
            DocumentSearchListSearchArgs defaultArgs = new DocumentSearchListSearchArgs();
            searchArgs = defaultArgs.loadDefault();
        } else {
        	resetListTitles(searchArgs);
        }
        return searchArgs;
    }
    
    public static SearchArgs getDefaultSearchArgs(String catCode, Component c) {
        // Returns null when the code is not in the tree map. Otherwise it reads the category's
        // filter setting and converts it into search args through the node.
        ICategoryNodeBean nodeBean = CategoryTreeMap.getInstance().getCategoryNode(catCode);
        SearchArgs searchArgs = null;
        if (nodeBean != null) {
            CategoryFacilityController categoryFacilityController = null;
            String catFilt = null;
            try {
                categoryFacilityController = new CategoryFacilityController();
                catFilt = categoryFacilityController.getCatFilt(catCode);
            } catch (DocumalException e) {
                // On failure the error is reported on component c and catFilt stays null, yet it
                // is still passed to the node below.
                DocumalErrorHandler.error(e, c);
            } finally {
                if (categoryFacilityController != null) {
                    // The controller is destroyed whether or not the lookup succeeded.
                    categoryFacilityController.destroy();
                }
            }
            searchArgs = nodeBean.getCatFiltSearchArgs(catFilt);
        }
        return searchArgs;
    }

    private static void resetListTitles(SearchArgs searchArgs) {
    	// 表示文字列をいったんクリア
    	searchArgs.clearDisplayString();
    	SortFilterDisplayDocumentFacilityControllerHelper helper = new SortFilterDisplayDocumentFacilityControllerHelper();
    	try {
			helper.setColumnNameByDocumentMaster(searchArgs);
		} catch (DocumalException de) {
			LOGGER.error(de.getMessage());
		}
	}

    public static Tab createTab(String argTitle, IModel<DocumentSearchListInOut> argModel) {
        // The title string is wrapped in a static Model for the tab.
        return new Tab(new Model<String>(argTitle), argModel);
    }
}
