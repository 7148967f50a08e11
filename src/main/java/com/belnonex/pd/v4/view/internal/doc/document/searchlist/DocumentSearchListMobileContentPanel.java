/*
 * Builds the smartphone document list tab: a panel holding one form whose data table lists
 * documents for the current search arguments, with a filter searcher and document operation
 * buttons. initPanel creates the form from the model object. The form uses the search arguments
 * already in the input after refreshing their column titles, or else loads defaults from the
 * current category's filter, falling back to mobile defaults. In EDIT mode it adds a checkbox
 * column and new, copy, move, delete and add-to-my-list buttons, chosen by the current category
 * node's type and access rights, and the selected rows feed those buttons. A category click resets
 * the arguments and rebuilds the table through the same initForm path.
 */
package com.belnonex.pd.v4.view.internal.doc.document.searchlist;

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
import com.belnonex.pd.v4.controller.document.DocumentSearchDocumentListDataProvider;
import com.belnonex.pd.v4.controller.filter.document.SortFilterDisplayDocumentFacilityControllerHelper;
import com.belnonex.pd.v4.controller.operation.OperationDocumentBean;
import com.belnonex.pd.v4.controller.operation.OperationDocumentControllerHelper;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxAddMyListSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCopySubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxMoveSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpNewDocLinkButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpPropertyLinkColumn;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentAttachFileDownloadLinkViewColumn;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentMobileLinkColumnSimple;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterMobilePanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalMobileContentPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailWebPage;
import com.belnonex.pd.v4.view.internal.doc.sel.flowmaster.DocumentSelectFlowListWebPage;
import com.belnonex.pd.v4.view.internal.ope.OperationDocumentInOut;
import com.belnonex.pd.v4.view.internal.ope.copy.OpeDocumentCopyWebPage;
import com.belnonex.pd.v4.view.internal.ope.move.OpeDocumentMoveWebPage;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.AbstractFlowBasicInput;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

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
 * 文書一覧(DocumentSearchList)パネルの文書タブ　スマホ用パネルです。
 */
public final class DocumentSearchListMobileContentPanel
extends AbstractInternalMobileContentPanel<DocumentSearchListInOut>
implements ExtITabSubmitListener {
    private static final long serialVersionUID = 1L;

    /**
     * 文書パネルタブです。
     */
    public static final class Tab extends AbstractDocumentSearchListPanel.AbstractTab {
        private static final long serialVersionUID = 1L;

        /**
         * タブのインスタンスを構築します。
         *
         * @param argTitle    タブのタイトル
         * @param argModel    モデル
         */
        public Tab(IModel<String> argTitle, IModel<DocumentSearchListInOut> argModel) {
            // Only passes the title and model to the base tab; panel creation is left to
            // createPanel below.
            super(argTitle, argModel);
        }

        /**
         * 文書パネルを取得します。
         *
         * @param argPanelId パネルID
         * @param argModel モデル
         * @return 文書パネル
         */
        @Override
        protected DocumentSearchListDocumentPanel createPanel(String argPanelId, IModel<DocumentSearchListInOut> argModel) {
            // The tab builds a DocumentSearchListDocumentPanel for the given id and model; this
            // mobile panel class is not what the tab returns.
            return new DocumentSearchListDocumentPanel(argPanelId, argModel);
        }
    }

    /**
     * Shared static logger; the trace and debug calls below are guarded so their messages are only
     * built when that level is enabled, and resetListTitles logs controller errors through it.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSearchListDocumentPanel.class);

    /**
     * Set by initPanel and null until then, so getTabSubmitForm returns null if it is asked before
     * the panel is initialised.
     */
    private DocumentSearchListMobileForm form = null;

    /**
     * インスタンスを構築します。
     *
     * @param argId コンポーネントのID
     */
    public DocumentSearchListMobileContentPanel(final String argId) {
        super(argId);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * インスタンスを構築します。
     *
     * @param argId    コンポーネントのID
     * @param argModel モデル
     */
    public DocumentSearchListMobileContentPanel(final String argId, final IModel<DocumentSearchListInOut> argModel) {
        super(argId, argModel);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Filled by the document link columns when a document link is clicked, with the form's current
     * full-text search words; it stays null until then, and also when the filter has no words.
     */
    private List<String> searchWordsList = null;

    public List<String> getSearchWordsList() {
        return this.searchWordsList;
    }

    /**
     * 検索ワードのリストを設定します。
     */
    public void setSearchWordsList(List<String> argList) {
        searchWordsList = argList;
    }

    /**
     * パネルの機能を表すコードを取得します。
     * このコードは画面の機能コントロールで利用されます。
     *
     * @return 機能コード
     */
    @Override
    public String getFunctionCode() {
        // Fixed code returned for every instance, whatever the panel's state or model.
        return "RMOBF020";
    }

    /**
     * タブ内部に、レイアウトに必要なフレームをこの下にセットしてください。
     */
    @Override
    public void initPanel() {
        // Reads the model object at call time, so the model must already be set and its input must
        // be non-null, because the form constructor dereferences getInput() straight away.
        form = new DocumentSearchListMobileForm("documentSearchListMobileForm", getModelObject());
        add(new Component[] { form });
    }

    /**
     * タブ用フォーム。
     */
    static class DocumentSearchListMobileForm extends CmpForm<Void> {
        private static final long serialVersionUID = 1L;

        /**
         * The same in/out object passed in from the panel's model; loadSearchArgs and
         * onCategoryNodeClicked write into it, so those changes are visible through the panel
         * model too.
         */
        DocumentSearchListInOut inOut = null;

        /**
         * Rebuilt on every initForm call from the search arguments loaded at that moment.
         */
        private DocumentSearchDocumentListDataProvider listDataProvider = null;

        /**
         * Its selected rows are the only input of the copy, move, delete and my-list buttons; the
         * column is placed in the table only in EDIT mode.
         */
        CmpCheckBoxColumn<DocumentSearchDocumentListBean> selectableCheckColumn = null;

        private CmpAbstractDataTable<DocumentSearchDocumentListBean> dataTable = null;

        private CmpNewDocLinkButton newButton = null;

        private CmpAjaxCopySubmitButton copyButton = null;

        private CmpAjaxMoveSubmitButton moveButton = null;

        private CmpAjaxConfirmDeleteSubmitButton deleteButton = null;

        /**
         * True when the input already carried search arguments at construction, which makes
         * loadSearchArgs keep them; onCategoryNodeClicked clears it so defaults are loaded for the
         * newly chosen category.
         */
        private boolean searchArgsReceived = false;

        public DocumentSearchListMobileForm(String id, DocumentSearchListInOut argInOut) {
            super(id);
            inOut = argInOut;
            // Column titles are refreshed before initForm runs, so the table built there reads the
            // updated display names.
            if(inOut.getInput().getSearchArgs() != null) {
                resetListTitles(inOut.getInput().getSearchArgs());
                searchArgsReceived = true;
            }

            initForm();
        }

        private void initForm() {
            // Needed so onCategoryNodeClicked can add this form to the Ajax target and have it
            // re-rendered.
            setOutputMarkupId(true);

            // loadSearchArgs also stores the defaults in the input, so the searcher built below,
            // which reads getInput().getSearchArgs(), works on the same object as the data
            // provider.
            SearchArgs searchArgs = loadSearchArgs();

            listDataProvider = new DocumentSearchDocumentListDataProvider(searchArgs);
            selectableCheckColumn = new CmpCheckBoxColumn<DocumentSearchDocumentListBean>();
            dataTable = new CmpAbstractDataTable<DocumentSearchDocumentListBean>("dataTable", listDataProvider) {
                private static final long serialVersionUID = 1L;

                @Override
                protected List<IColumn<DocumentSearchDocumentListBean>> createTopFixedColumns() {
                    ArrayList<IColumn <DocumentSearchDocumentListBean>> columns = new ArrayList<IColumn <DocumentSearchDocumentListBean>>();
                    // Outside EDIT mode the checkbox column still exists but is not shown, so no
                    // rows can be selected.
                    if (EnumDocumalProcessingMode.EDIT.equals(inOut.getProcessingMode())) {
                        columns.add(selectableCheckColumn);
                    }
                    return columns;
                }

                @Override
                protected IColumn<DocumentSearchDocumentListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {
                    IColumn<DocumentSearchDocumentListBean> column = null;
                    String id = itemInfo.getItem().getId();
                    String name = valueType.getName();

                    // True when the item has no display name for the locale's display language;
                    // the link column then uses its fallback naming.
                    boolean useFirstRowItemName = itemInfo.getItemDisp(getLocale().getDisplayLanguage()) == null;

                    // 文書名(タイトル)
                    if ("COM_NAMM".equals(id)) {
                        column = createParDocumentLinkColumn(name, id, useFirstRowItemName, itemInfo.isSorting());
                    }

                    // 添付ファイル名
                    if ("VI_ATTACH_FILES".equals(id)) {
                        column = new ParDocumentAttachFileDownloadLinkViewColumn<DocumentSearchDocumentListBean>(new Model(name), true);
                    }

                    return column;
                }

                @Override
                protected List<IColumn<DocumentSearchDocumentListBean>> createEndFixedColumns() {
                    // No trailing fixed columns; this returns null rather than an empty list.
                    return null;
                }
            };

            // Operation buttons are added before the searcher, and each of them takes an id from
            // the table's function id sequence.
            if (EnumDocumalProcessingMode.EDIT.equals(inOut.getProcessingMode())) {
                initDocumentOperationButton();
                initAddMyListButton();
            }

            // The searcher is tied to the table and to a model wrapping the current search
            // arguments, so the filters it edits are the ones the data provider uses.
            final ParFilterMobilePanelSearcher searcher = new ParFilterMobilePanelSearcher(dataTable.newLeftFunctionId(), new Model(inOut.getInput().getSearchArgs()), dataTable);
            dataTable.addLeftFunction(searcher);

            // Makes the searcher's target the form's default button, so a plain form submit runs
            // the search.
            setDefaultButton(searcher.getFunctionTarget());
            // addOrReplace is used because initForm runs again after a category click, and the new
            // table then replaces the old one under the same "dataTable" id.
            addOrReplace(new Component[] { dataTable });
        }

        private void initDocumentOperationButton() {

            CategoryInformation catInfo = CategoryInformation.getInstance();
            CategoryTreeMap treeMap = CategoryTreeMap.getInstance();
            // The current category comes from shared singletons; if no node is found for the code,
            // no operation buttons are added.
            ICategoryNodeBean catNode = treeMap.getCategoryNode(catInfo.getCurrentCatCode());

            if (catNode == null) {
                return;
            }

            boolean newButtonEnabled = false;
            boolean copyButtonEnabled = false;
            boolean moveButtonEnabled = false;
            boolean deleteButtonEnabled = false;

            // Falls back to "20" when the property is missing; with that default an editing node
            // gets no copy button and a reference node gets none either.
            String refnocopyflg = DocumalProperties.getInstance().getString("/common/refauth/refnocopyflg", "20");

            // Top, abolition top, recycle bin top and abolition recycle bin top nodes get no
            // buttons at all. Delete authority is checked first, so it wins over editing. For
            // example, a normal node with editing authority and the flag at "30" gets new and
            // copy, and with the flag at "40" a reference-only node gets copy alone.
            if (!catNode.isTopCategoryNode() && !catNode.isAbolitionTopCategoryNode() && !catNode.isRecyclebinTopCategoryNode() && !catNode.isAbolitionRecyclebinTopCategoryNode()) {
                if (catNode.isNormalCategoryNode()) {
                    if (catNode.isCatAcauDelete()) {
                        newButtonEnabled = true;
                        moveButtonEnabled = true;
                        deleteButtonEnabled = true;
                        copyButtonEnabled = true;
                    } else if (catNode.isCatAcauEditing()) {
                        newButtonEnabled = true;
                        if (refnocopyflg.equals("30") || refnocopyflg.equals("40")) {
                            copyButtonEnabled = true;
                        }
                    } else if (catNode.isCatAcauReference()) {
                        if (refnocopyflg.equals("40")) {
                            copyButtonEnabled = true;
                        }
                    }
                } else {
                    // A non-normal, non-top node can only get the delete button, and only with
                    // delete authority.
                    if (catNode.isCatAcauDelete()) {
                        deleteButtonEnabled = true;
                    }
                }
            }

            if (newButtonEnabled) {
                // Opens the flow selection list page, passing the button itself to the page's
                // constructor.
                newButton = new CmpNewDocLinkButton(dataTable.newLeftFunctionId()) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void onClick() {
                        DocumentSelectFlowListWebPage page = new DocumentSelectFlowListWebPage(this);
                        setResponsePage(page);
                    }
                };
                dataTable.addBottomFunction(newButton);
            }
            if (copyButtonEnabled) {
                // The selected rows are copied into a fresh operation in/out object, which is
                // wrapped in a model and handed to the copy page; with nothing selected, the error
                // message is shown and the page stays.
                copyButton = new CmpAjaxCopySubmitButton(dataTable.newLeftFunctionId(), this) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                        if (selectableCheckColumn.getSelectedRows().size() > 0) {
                            OperationDocumentInOut inOutMove = new OperationDocumentInOut();
                            setSelectedToInput(inOutMove, selectableCheckColumn.getSelectedRows());
                            OpeDocumentCopyWebPage page = new OpeDocumentCopyWebPage(new Model(inOutMove), this);
                            page.saveFeedbackMessages();
                            setResponsePage(page);
                        } else {
                            // 対象文書が未選択
                            Message message = new Message("VAL661-E");
                            error(message.toString());
                        }
                    }
                };
                dataTable.addBottomFunction(copyButton);
            }
            if (moveButtonEnabled) {
                // Same flow as copy, but it opens the move page with the selected rows.
                moveButton = new CmpAjaxMoveSubmitButton(dataTable.newLeftFunctionId(), this) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                        if (selectableCheckColumn.getSelectedRows().size() > 0) {
                            OperationDocumentInOut inOutMove = new OperationDocumentInOut();
                            setSelectedToInput(inOutMove, selectableCheckColumn.getSelectedRows());
                            OpeDocumentMoveWebPage page = new OpeDocumentMoveWebPage(new Model(inOutMove), this);
                            page.saveFeedbackMessages();
                            setResponsePage(page);
                        } else {
                            // 対象文書が未選択
                            Message message = new Message("VAL661-E");
                            error(message.toString());
                        }
                    }
                };
                dataTable.addBottomFunction(moveButton);
            }
            if (deleteButtonEnabled) {
                deleteButton = new CmpAjaxConfirmDeleteSubmitButton(dataTable.newLeftFunctionId(), this) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void onBeforeSubmit(AjaxRequestTarget target, Form<?> form) {
                        if (selectableCheckColumn.getSelectedRows().size() == 0) {
                            setConfirmEnabled(false);
                        } else {
                            setConfirmEnabled(true);
                        }
                    };

                    @Override
                    protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                        try {
                            if (selectableCheckColumn.getSelectedRows().size() > 0) {
                                List<DocumentSearchDocumentListBean> ss = selectableCheckColumn.getSelectedRows();
                                OperationDocumentControllerHelper ope = new OperationDocumentControllerHelper();
                                // One OperationDocumentBean per selected row, carrying its doc
                                // code, name, class and category as the source category. For
                                // example, three checked rows give three beans and a single delete
                                // call.
                                final ArrayList<OperationDocumentBean> ds = new ArrayList<OperationDocumentBean>(ss.size());
                                for (int i = 0; i < ss.size(); i++) {
                                    final DocumentSearchDocumentListBean s = ss.get(i);
                                    final OperationDocumentBean d = new OperationDocumentBean();
                                    d.setDocCode(s.getDocCode().getString());
                                    d.setComNamm(s.getComNamm().getString());
                                    d.setLinClas(s.getLinClas().getString());
                                    d.setFromCatCode(s.getCatCode().getString());
                                    ds.add(d);
                                }
                                ope.delete(ds);

                                // After the delete the current category is looked up again; if its
                                // node no longer exists, the current node is cleared and the list
                                // page class is opened, and otherwise the response is left as it
                                // is.
                                String catCode = CategoryInformation.getInstance().getCurrentCatCode();
                                CategoryTreeMap treeMap = CategoryTreeMap.getInstance();
                                ICategoryNodeBean currentCatNode = treeMap.getCategoryNode(catCode);
                                if (currentCatNode == null) {
                                    CategoryInformation.getInstance().setCurrentCatNode(null);
                                    setResponsePage(DocumentSearchListWebPage.class);
                                }

                            } else {
                                // 対象文書が未選択
                                Message message = new Message("VAL661-E");
                                error(message.toString());
                            }

                        } catch (DocumalException e) {
                            DocumalErrorHandler.error(e, this);
                        }
                    }
                };
                // Normal categories show delete with the other bottom buttons, while other node
                // types place it in the left function area.
                if (catNode.isNormalCategoryNode()) {
                    dataTable.addBottomFunction(deleteButton);
                } else {
                    dataTable.addLeftFunction(deleteButton);
                }
            }
        }

        private void initAddMyListButton() {

            CategoryInformation catInfo = CategoryInformation.getInstance();
            CategoryTreeMap treeMap = CategoryTreeMap.getInstance();
            ICategoryNodeBean catNode = treeMap.getCategoryNode(catInfo.getCurrentCatCode());

            if (catNode == null) {
                return;
            }

            final Account account = DocumalWebSession.getInstance().getAccount();
            // Accounts with menu type "2" get no my-list button unless they are an administrator
            // or a system administrator.
            if (account.getMenuType().equals("2") && (!account.isAdm()) && (!account.isSysAdm())) {
                return;
            }

            boolean addButtonEnabled = false;

            // The button is offered only on normal, non-top nodes that have reference authority;
            // every other case leaves it out.
            if (!catNode.isTopCategoryNode() && !catNode.isAbolitionTopCategoryNode() && !catNode.isRecyclebinTopCategoryNode() && !catNode.isAbolitionRecyclebinTopCategoryNode()) {
                if (catNode.isNormalCategoryNode()) {
                    if (catNode.isCatAcauReference()) {
                        addButtonEnabled = true;
                    }
                }
            }

            if (addButtonEnabled) {
                final CmpAjaxAddMyListSubmitButton myListButton = new CmpAjaxAddMyListSubmitButton(dataTable.newLeftFunctionId(), this) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                        try {
                            if (selectableCheckColumn.getSelectedRows().size() > 0) {
                                List<DocumentSearchDocumentListBean> ss = selectableCheckColumn.getSelectedRows();
                                OperationDocumentControllerHelper ope = new OperationDocumentControllerHelper();
                                // Only the document codes are collected, in selection order, for a
                                // single addDocumentMyList call.
                                final ArrayList<String> ds = new ArrayList<String>(ss.size());
                                for (int i = 0; i < ss.size(); i++) {
                                    final DocumentSearchDocumentListBean s = ss.get(i);
                                    ds.add(s.getDocCode().getString());
                                }
                                ope.addDocumentMyList(ds);

                                // MyList追加完了
                                final Message message = new Message("MYL010-I");
                                // Success is reported as an info message on the button, and the
                                // list stays on screen.
                                info(message.toString());

                            } else {
                                // 対象文書が未選択
                                final Message message = new Message("VAL661-E");
                                error(message.toString());
                            }

                        } catch (DocumalException e) {
                            DocumalErrorHandler.error(e, this);
                        }
                    }
                };
                dataTable.addBottomFunction(myListButton);
            }
        }

        private SearchArgs loadSearchArgs() {
            // Defaults are loaded only when nothing was received. Either way the method returns
            // whatever the input now holds, so every later reader shares that same object.
            if (!searchArgsReceived) {
                inOut.getInput().setSearchArgs(loadDefaultSearchArgs(this));
            }
            return inOut.getInput().getSearchArgs();
        }

        void onCategoryNodeClicked(final ICategoryNodeBean nodeBean, final AjaxRequestTarget target) {
            // A category click always switches to EDIT mode, so the rebuilt table gets the
            // checkbox column and any buttons the new category allows.
            inOut.setProcessingMode(EnumDocumalProcessingMode.EDIT);
            searchArgsReceived = false;
            // Rebuilds the data provider, table and buttons for the newly current category; the
            // form itself stays, which is why it keeps its markup id for the Ajax update.
            initForm();
            target.addComponent(this);
        }

        final void setSelectedToInput(OperationDocumentInOut inOutOpe, List<DocumentSearchDocumentListBean> list) {
            // Adds one input per row, in list order; the edition is passed as a string, while the
            // other fields are passed as values.
            for (int i = 0; i < list.size(); i++) {
                final DocumentSearchDocumentListBean bean = list.get(i);
                inOutOpe.addInput(bean.getCatCode().getValue(),  // 文書が属するカテゴリコード
                                  bean.getDocCode().getValue(),  // 文書コード
                                  bean.getComEdin().getString(),  // 版
                                  bean.getComNamm().getValue(),  // 文書(カテゴリ)名称
                                  bean.getLinClas().getValue());  // 文書(カテゴリ)区分
            }
        }

        final IColumn<DocumentSearchDocumentListBean> createParDocumentLinkColumn(String name, String id, boolean useFirstRowItemName, boolean isSorting) {

            IColumn<DocumentSearchDocumentListBean> column = null;
            // The sortable variant also passes the item id as its sort property; both variants
            // share the same link-click hook.
            if (isSorting) {
                column = new ParDocumentMobileLinkColumnSimple<DocumentSearchDocumentListBean>(new Model(name), id, id, useFirstRowItemName) {
                    private static final long serialVersionUID = 1L;

                    // Expects the page to hold a child "contentPanel" of this panel class, and the
                    // cast fails otherwise; the form's current search words are copied there
                    // before the document link is followed.
                    @Override
                    protected void onDocumentLinkClickedAddProc(AjaxRequestTarget target) {
                        ((DocumentSearchListMobileContentPanel) DocumentSearchListMobileForm.this.getPage().get("contentPanel")).setSearchWordsList(DocumentSearchListMobileForm.this.getSearchWordsList());
                    }
                };
            } else {
                column = new ParDocumentMobileLinkColumnSimple<DocumentSearchDocumentListBean>(new Model(name), id, useFirstRowItemName) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void onDocumentLinkClickedAddProc(AjaxRequestTarget target) {
                        ((DocumentSearchListMobileContentPanel) DocumentSearchListMobileForm.this.getPage().get("contentPanel")).setSearchWordsList(DocumentSearchListMobileForm.this.getSearchWordsList());
                    }
                };
            }
            return column;
        }

        /**
         * 全文検索条件から検索ワードのリストを取得します。
         * 検索ワードがなければ、nullが返ります。
         */
        public List<String> getSearchWordsList() {
            final List<String> list = new ArrayList<String>();

            final SearchArgs args = inOut.getInput().getSearchArgs();
            // Assumes the search arguments and their full-text filter are present, because both
            // are dereferenced without a check.
            for (final String s: args.getFullTextFilter().getValue().getSplitValue()) {
                list.add(s);
            }

            // Returns null instead of an empty list; for example, a filter split into two words
            // gives a list of two, and one split into no words gives null.
            if (list.size() > 0) {
                return list;
            } else {
                return null;
            }
        }

        /**
         * Builds a link column that opens the document detail page with the comment tab selected,
         * in a sortable or a plain form.
         */
        private IColumn<DocumentSearchDocumentListBean> createParDocumentCommentLinkColumn(String name, String id, boolean isSorting) {
            IColumn<DocumentSearchDocumentListBean> column = null;
            if (isSorting) {
                column = new CmpPropertyLinkColumn<DocumentSearchDocumentListBean>(new Model(name), id, id) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void onClick(DocumentSearchDocumentListBean row) {
                        String docCode = row.getDocCode().getString();
                        // The edition is read as an int here, while setSelectedToInput passes it
                        // as a string.
                        int comEdin = row.getComEdin().getValue();

                        DocumentDetailInOut docInOut = DocumentDetailInOut.create(docCode, comEdin);
                        docInOut.getInput().setSelectTab(AbstractFlowBasicInput.TabID.DOCUMENT_COMMENT);
                        // The current page is handed to the detail page along with the in/out
                        // built from the row's code and edition.
                        DocumentDetailWebPage webPage = new DocumentDetailWebPage((IModel)new Model(docInOut), (Component)DocumentSearchListMobileForm.this.getPage());
                        DocumentSearchListMobileForm.this.setResponsePage(webPage);
                    }
                };
            } else {
                column = new CmpPropertyLinkColumn<DocumentSearchDocumentListBean>(new Model(name), id) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void onClick(DocumentSearchDocumentListBean row) {
                        String docCode = row.getDocCode().getString();
                        int comEdin = row.getComEdin().getValue();

                        DocumentDetailInOut docInOut = DocumentDetailInOut.create(docCode, comEdin);
                        docInOut.getInput().setSelectTab(AbstractFlowBasicInput.TabID.DOCUMENT_COMMENT);

                        DocumentDetailWebPage webPage = new DocumentDetailWebPage((IModel)new Model(docInOut), (Component)DocumentSearchListMobileForm.this.getPage());
                        DocumentSearchListMobileForm.this.setResponsePage(webPage);
                    }
                };
            }
            return column;
        }
    }

    public Form<?> getTabSubmitForm() {
        // Returns the form created in initPanel, which is null before that call.
        return form;
    }

    public boolean onTabSubmit(final AjaxRequestTarget target, final Form<?> argForm) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Tab clicked.");
        }
        // Always returns true after the optional debug log; nothing here depends on the target or
        // the form.
        return true;
    }

    //* utility ---------------------------------------------------------------

    static SearchArgs loadDefaultSearchArgs(Component c) {
        String catCode = CategoryInformation.getInstance().getCurrentCatCode();
        // When no current category is set, the base category code is used instead.
        if (catCode == null) {
            catCode = CategoryInformation.getInstance().getBaseCatCode();
        }

        SearchArgs searchArgs = getDefaultSearchArgs(catCode, c);
        // No node or no filter arguments for the category gives the mobile defaults, which skip
        // the title reset; category-derived arguments do get their column titles refreshed.
        if (searchArgs==null) {
            searchArgs = new DocumentSearchListMobileSearchArgs().loadDefault();
        } else {
            resetListTitles(searchArgs);
        }

        return searchArgs;
    }

    public static SearchArgs getDefaultSearchArgs(String catCode, Component c) {
        final ICategoryNodeBean nodeBean = CategoryTreeMap.getInstance().getCategoryNode(catCode);
        SearchArgs searchArgs = null;
        // An unknown category code gives null, so the caller falls back to the mobile defaults.
        if (nodeBean != null) {

            CategoryFacilityController categoryFacilityController = null;
            String catFilt = null;

            try {
                categoryFacilityController = new CategoryFacilityController();
                // If getCatFilt fails, the error is reported on the given component and catFilt
                // stays null, yet it is still passed to getCatFiltSearchArgs below.
                catFilt = categoryFacilityController.getCatFilt(catCode);
            } catch (DocumalException e) {
                DocumalErrorHandler.error(e, c);
            } finally {
                // The controller is destroyed in finally, so it is released whether or not the
                // lookup failed.
                if (categoryFacilityController != null) {
                    categoryFacilityController.destroy();
                }
            }

            searchArgs = nodeBean.getCatFiltSearchArgs(catFilt);
        }

        return searchArgs;
    }

    /**
     * 文書一覧のカラムリストを取得します。
     */
    private static void resetListTitles(SearchArgs searchArgs) {
        // Display strings are cleared first. If filling names from the document master then fails,
        // the error is only logged and the arguments are left with cleared titles.
        searchArgs.clearDisplayString();

        SortFilterDisplayDocumentFacilityControllerHelper helper = new SortFilterDisplayDocumentFacilityControllerHelper();
        try {
            helper.setColumnNameByDocumentMaster(searchArgs);
        } catch (DocumalException de) {
            LOGGER.error(de.getMessage());
        }
    }

    /**
     * 文書パネルタブを生成します。
     *
     * @param argTitle タブのタイトル
     * @param argModel モデル
     * @return 文書パネルタブ
     */
    public static DocumentSearchListDocumentPanel.Tab createTab(String argTitle, IModel<DocumentSearchListInOut> argModel) {
        // Wraps the plain title string in a Model; the tab returned is
        // DocumentSearchListDocumentPanel's nested Tab, not the Tab declared in this class.
        return new DocumentSearchListDocumentPanel.Tab(new Model(argTitle), argModel);
    }
}
