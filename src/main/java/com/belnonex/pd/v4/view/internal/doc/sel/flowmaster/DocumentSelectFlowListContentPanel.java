/*
 * Builds the panel where a user picks a flow master while registering a document in a category.
 * initPanel takes the category code from the model, or from the current category when there is no
 * model. If the flow limit check or the category edit-right check fails, it asks to return to the
 * previous page. It then counts the flow masters in the category and, depending on a property,
 * that count and the revision/abolition flags, may skip the list and restart the response on the
 * flow approval page. Otherwise it adds a form with a filterable table, in which the company-name
 * column links to that same page through getFlowApprovalResponsePage.
 */
package com.belnonex.pd.v4.view.internal.doc.sel.flowmaster;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.document.DocumentSelectFlowListBean;
import com.belnonex.pd.v4.controller.document.DocumentSelectFlowListDataProvider;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowFacilityController;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgSpFilterDocumentSelectFlow;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnLinkButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpPropertyLinkColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalDocumentRegistWebPage;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalInOut;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import java.util.Iterator;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書登録画面でフローマスタ選択するためのコンテントページクラス。<br>
 *
 */
public class DocumentSelectFlowListContentPanel
extends AbstractInternalContentPanel<DocumentSelectFlowListInOut> {

    /** シリアルバージョンUID serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSelectFlowListContentPanel.class);

    /** フォームID */
    private static final String FORM_ID = "docSelFlowListForm";

    /**
     * コンストラクタ。
     * @param id    pageContainerのコンポーネントID
     */
    public DocumentSelectFlowListContentPanel(String id) {
        super(id);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ。
     * @param id    pageContainerのコンポーネントID
     * @param argInOut    入出力値Bean
     */
    public DocumentSelectFlowListContentPanel(String id, IModel<DocumentSelectFlowListInOut> argInOut) {
        super(id, argInOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void initPanel() {
        // カテゴリコード取得
        String catCode = "";
        // Without a model the category is the current one from CategoryInformation, and with a
        // model it is the one stored in the input bean.
        if(getModelObject() == null) {
            catCode = CategoryInformation.getInstance().getCurrentCatCode();
        }else {
            catCode = getModelObject().getInput().getCatCode();
        }

        // Besides the flow limit check, checkBeforeInitPanel also queues message SYS510-E when the
        // user has no edit right on the category.
        if(!checkBeforeInitPanel(catCode)) {
            // チェックNGの場合は前画面に戻る。
            this.returnPrevPage();
        }

        // 検索条件取得
        SearchArgs searchArgs = loadSearchArgs(catCode);
        // This provider is used only to count the rows and read the first one. The form builds its
        // own provider later, and in revision or abolition mode that one also carries the DOC_MCOD
        // filter.
        DocumentSelectFlowListDataProvider listDataProvider = new DocumentSelectFlowListDataProvider(searchArgs);
        int cnt = listDataProvider.size();

        // 初期確定状態確認
        boolean isRevisionFlag = false;
        boolean isAbolitionFlag = false;

        // モデルから各リビジョン/廃止確認フラグを取得
        if(getModelObject() != null) {
            isRevisionFlag = getModelObject().getInput().isRevisionFlag();
            isAbolitionFlag = getModelObject().getInput().isAbolitionFlag();
        }

        // フローマスタ自動作成有無(true or false)
        boolean flowAutoCreateFlag = DocumalProperties.getInstance().getBoolean("common/autocreate", false);
        // 廃止/リビジョン切り分け
        if(flowAutoCreateFlag && !(isAbolitionFlag || isRevisionFlag) && cnt == 1) {

            try {
                // DataProviderから先頭のフローコード取得
                Iterator<DocumentSelectFlowListBean> it = listDataProvider.iterator(0, 1);
                String flmCode = it.next().getFlwCode().getValue();
                // フローマスタ詳細画面に遷移
                FlowApprovalDocumentRegistWebPage page = getFlowApprovalResponsePage(flmCode, catCode, getModel());
                page.saveFeedbackMessages();
                // RestartResponseException aborts the rest of initPanel and makes Wicket render
                // the target page instead. It is not a DocumalException, so the catch below lets
                // it pass, while the finally block still detaches the provider.
                throw new RestartResponseException(page);

            } catch (DocumalException e) {
                // If building the target page fails, the error is reported on this panel and
                // initialisation falls through to the normal list.
                DocumalErrorHandler.error(e, this);

            } finally {
                listDataProvider.detach();
            }
        }else if(cnt == 0 && !(isRevisionFlag || isAbolitionFlag)) {
            try {
                 // デフォルトマスタ存在チェック
                boolean isMaster = listDataProvider.isExistsDefaultMaster();
                if (isMaster) {
                    // フローマスタ詳細画面に遷移
                    FlowApprovalDocumentRegistWebPage page = getFlowApprovalResponsePage("FM000000000000", catCode, getModel());
                    page.saveFeedbackMessages();
                    throw new RestartResponseException(page);
                }

            } catch (DocumalException e) {
                DocumalErrorHandler.error(e, this);

            } finally {
                listDataProvider.detach();
            }
        }

        // フォーム追加
        CmpForm<?> form = new DocSelFlowListForm(FORM_ID, getModel(),catCode);
        add(form);

        // 戻るボタン追加
        add(new CmpAjaxReturnLinkButton("returnButton") {

            /** シリアルバージョンUID serialVersionUID */
            private static final long serialVersionUID = 1L;

            @Override
            protected void onClick(AjaxRequestTarget target) {
                returnPrevPage();
            }
        });
    }

    /**
     * フローマスタ選択画面表示前の初期化処理、チェック等。<br>
     * @param catCode    カテゴリコード
     * @return チェックOKの場合true
     */
    private boolean checkBeforeInitPanel(String catCode) {
        // フローアクセス可能チェック
        FlowFacilityController flowController = new FlowFacilityController();
        // Any exception from chkCatLimit, not only DocumalException, counts as a failed check, and
        // destroy runs in every case.
        try {
            flowController.chkCatLimit(catCode);
        } catch(Exception e) {
            return false;
        } finally {
            flowController.destroy();
        }

        // カテゴリアクセス権チェック
        boolean authFlag = checkCategoryAuth(catCode);
        // Missing edit right: the error is queued on this panel before false is returned, so the
        // previous page can show it.
        if(!authFlag) {
            error(new Message("SYS510-E"));
            return false;
        }
        return true;

    }

    /**
     * 共通の検索条件を読込。
     * @param catCode    カテゴリコード
     * @return SearchArgs
     */
    private SearchArgs loadSearchArgs(String catCode) {
        // Starts from the default conditions and adds CAT_CODE = catCode with AND. Because of
        // this, the count in initPanel and the form's table both cover only this category.
        SearchArgs searchArgs = new DocumentSelectFlowListSearchArgs().loadDefault();

        ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("CAT_CODE"),
                EnumArgCond.EQ, new ArgValue(catCode), EnumArgMultiJoin.AND);

        searchArgs.addStandardFilter(filter);

        return searchArgs;
    }

    /** {@inheritDoc} */
    @Override
    public final String getFunctionCode() {
        return "RDOCF315";
    }

    /**
     * カテゴリに対して編集権を持つか。
     * @param catCode    カテゴリコード
     * @return カテゴリに対して編集権を持つか。　true:編集権を持つ、false:編集権を持たない
     */
    protected final boolean checkCategoryAuth(String catCode) {
        // カテゴリ情報取得
        ICategoryNodeBean catNode = CategoryTreeMap.getInstance().getCategoryNode(catCode);
        // A category code with no node in the tree map is treated as having no edit right.
        if (catNode != null) {
            return catNode.isCatAcauEditing();
        }
        return false;

    }

    /**
     * フローマスタ詳細画面（承認設定）へ遷移するためのページクラス生成
     *
     * @param flwCode    フローコード
     * @param catCode    カテゴリコード
     * @param argInOut    遷移先へ受け渡すDocSelFlowListInOut
     * @return FlowApprovalResponsePage
     * @throws DocumalException
     */
    final FlowApprovalDocumentRegistWebPage getFlowApprovalResponsePage(String flwCode,
            String catCode, IModel<DocumentSelectFlowListInOut> argInOut)
                    throws DocumalException {
        // 戻り値
        FlowApprovalDocumentRegistWebPage page = null;

        // Model
        FlowApprovalInOut inOut = null;

        // No model: the chosen master opens as it is, and the new page's back target is the
        // previous page of this selection page. getWebPage() is cast, so this panel must sit on a
        // DocumentSelectFlowListWebPage.
        if (argInOut == null) {

            // 入出力値が無い場合
            inOut = FlowApprovalInOut.create(flwCode, catCode);

            page = new FlowApprovalDocumentRegistWebPage(new Model<>(inOut),
                    ((DocumentSelectFlowListWebPage) getWebPage()).getPrevPage());

        } else {

            // 選択したカテゴリコード
            String argCatCode = argInOut.getObject().getInput().getCatCode();
            // 親フローコード取得
            String frmFlwCode = argInOut.getObject().getInput().getFrmFlwCode();
            // "ファイルコピーする"チェックフラグ
            boolean isCopyDat = argInOut.getObject().getInput().isFileCopyFlag();
            // "関連文書を同時に作成する(未確定文書)"チェックフラグ
            boolean isCreDre = argInOut.getObject().getInput().isRelationFlag();
            // 改訂を行うフラグ
            boolean isRevision = argInOut.getObject().getInput().isRevisionFlag();
            // 廃止を行うフラグ
            boolean isAbolition = argInOut.getObject().getInput().isAbolitionFlag();

            FlowDetailControllerHelper flowControllerHelper = new FlowDetailControllerHelper();

            FlowFacilityController flowController = null;
            try {
                FlowBean newFlowBean = null;
                // Revision is checked before abolition, so when both flags are true the revision
                // path runs. A null result from either helper call becomes a DocumalException for
                // the caller.
                if(isRevision) {
                    // 改訂－親フローのコピー
                    newFlowBean = flowControllerHelper.revisionFlow(argCatCode, frmFlwCode, flwCode);
                    if (newFlowBean == null) {
                        throw new DocumalException();
                    }
                } else if (isAbolition) {
                    // 廃止－親フローのコピー
                    newFlowBean = flowControllerHelper.abolitionFlow(argCatCode, frmFlwCode, flwCode);
                    if (newFlowBean == null) {
                        throw new DocumalException();
                    }
                }else {

                     // 他文書からのコピー
                    flowController = new FlowFacilityController();
                    newFlowBean = flowController.createOtherReferenceFlow(argCatCode, frmFlwCode, flwCode, isCopyDat, isCreDre);
                }

                // The approval page works on the code of the newly created flow, not on the
                // flwCode that was selected.
                inOut = FlowApprovalInOut.create(newFlowBean.getFlwCode().getValue(), 1, 1);

                // Get Instance
                DocumentSelectFlowListWebPage thisPage = (DocumentSelectFlowListWebPage) getWebPage();
                ExtAbstractWebPage<?> prevPage = thisPage.getPrevPage();
                // The back link skips this selection page. It points to the page before the
                // previous one when that page is enabled; otherwise the new page is built without
                // a previous page.
                if(prevPage.isPrevPageEnabled()) {
                    page = new FlowApprovalDocumentRegistWebPage(new Model<>(inOut), prevPage.getPrevPage());

                }else {
                    // 前画面の前画面が無効な場合
                    page = new FlowApprovalDocumentRegistWebPage(new Model<>(inOut));
                }
            } finally {
                // The controller is destroyed even when flow creation throws, and this is skipped
                // on the revision and abolition paths, which never create one.
                if (flowController != null) {
                    flowController.destroy();
                }
            }
        }

        // Each branch either assigns page or throws, so a normal return never yields null.
        return page;
    }

    /**
     * 文書登録画面でフローマスタ選択のフォーム。<br>
     *
     */
    class DocSelFlowListForm extends CmpForm<DocumentSelectFlowListInOut> {

        /** シリアルバージョンUID serialVersionUID */
        private static final long serialVersionUID = 1L;

        /**
         * Stored so that init(), which runs from the constructor, can load the category filter.
         */
        private String catCode = null;

        /**
         * コンストラクタ。
         *
         * @param id    コンポーネントID
         * @param argInOut    文書選択画面入出力ModelBean
         * @param argCatCode  カテゴリコード
         */
        public DocSelFlowListForm(String id, IModel<DocumentSelectFlowListInOut> argInOut, String argCatCode) {
            super(id, argInOut);
            this.catCode = argCatCode;
            // init() must come after the catCode assignment above, because loadSearchArgs reads
            // that field.
            init();
        }

        /**
         * パネルの初期化処理。
         */
        private void init() {
            // 検索条件読込
            SearchArgs searchArgs = loadSearchArgs(catCode);
            // In revision or abolition mode the table's row set can therefore differ from the
            // count taken in initPanel.
            addFilterDocumentSelectFlow(searchArgs);
            // 文書リストパネル追加
            DocumentSelectFlowListDataProvider listDataProvider = new DocumentSelectFlowListDataProvider(searchArgs);
            CmpAbstractDataTable<DocumentSelectFlowListBean> dataTable =
                    new CmpAbstractDataTable<DocumentSelectFlowListBean>("dataTable", listDataProvider) {

                        /** シリアルバージョンUID serialVersionUID */
                        private static final long serialVersionUID = 1L;

                        @Override
                        protected List<IColumn<DocumentSelectFlowListBean>> createTopFixedColumns() {
                            return null;
                        }

                        @Override
                        @SuppressWarnings("unchecked")
                        protected IColumn<DocumentSelectFlowListBean> createColumn(final ArgItemInfo itemInfo, IValueType valueType) {
                            // 初期化
                            IColumn<DocumentSelectFlowListBean> column = null;

                            // 検索項目IDの取得
                            String id = itemInfo.getItem().getId();
                            // 検索項目の論理名を取得≒オブジェクト名称
                            String name = valueType.getName();

                            // 会社名のみアンカー付与
                            if("COM_NAMM".equals(id)) {
                                column = new CmpPropertyLinkColumn<DocumentSelectFlowListBean>(new Model<>(name), id, id) {

                                    /** シリアルバージョンUID serialVersionUID */
                                    private static final long serialVersionUID = 1L;

                                    @Override
                                    protected void onClick(DocumentSelectFlowListBean row) {
                                        // The row's own category code is passed, but when the
                                        // panel has a model, getFlowApprovalResponsePage reads the
                                        // category from the model input instead.
                                        try {
                                            String flmCode = row.getFlwCode().getValue();
                                            String flmCatCode = row.getCatCode().getValue();
                                            setResponsePage(getFlowApprovalResponsePage(flmCode, flmCatCode,
                                                    DocumentSelectFlowListContentPanel.this.getModel()));
                                        } catch (DocumalException e) {
                                            // Errors are reported on the outer panel, not on the
                                            // form.
                                            DocumalErrorHandler.error(e,DocumentSelectFlowListContentPanel.this);
                                        }
                                    }
                                };
                            }

                            return column;
                        }

                        @Override
                        protected List<IColumn<DocumentSelectFlowListBean>> createEndFixedColumns() {
                            return null;
                        }
                    };

            // 検索パネル追加
            ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(), new Model<>(searchArgs), dataTable);
            dataTable.addCenterFunction(searcher);
            // Pressing Enter in the form triggers the searcher's button, because it is set as the
            // form's default button.
            this.setDefaultButton(searcher.getFunctionTarget());

            add(dataTable);
        }

        /**
         * 改訂・廃止フラグ判定時に絞り込み条件を新たに追加する
         *
         * @param searchArgs
         */
        private void addFilterDocumentSelectFlow(SearchArgs searchArgs) {

            // Without a model no filter is added. With revision or abolition, the starting
            // document's DOC_MCOD is added as a special filter rather than a standard one.
            if(getModelObject() != null) {
                // 改訂または廃止フラグがTRUEの場合改正・廃止の起点文書マスタIDを検索条件に追加する
                if(getModelObject().getInput().isAbolitionFlag() ||getModelObject().getInput().isRevisionFlag()) {
                    String docMcod = getModelObject().getInput().getDocMcod();
                    ArgSpFilterDocumentSelectFlow docMcodFilter = new ArgSpFilterDocumentSelectFlow(EnumArgJoin.AND,
                            new ArgItem("DOC_MCOD"), new ArgValue(docMcod));

                    searchArgs.addSpecialFilter(docMcodFilter);
                }
            }

        }

    }


}
