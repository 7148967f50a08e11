/*
 * Builds a Wicket panel that lists matters in a data table driven by one shared SearchArgs object,
 * with optional checkbox and cancel columns, search and filter panels, a download link and a
 * footer link that switches list mode. initPanel first resolves searchArgs, either from the model
 * input or from the subclass default, and only then creates the form, whose init builds the data
 * provider and table around that object. Submitting the filter dialog replaces searchArgs and
 * reruns init, so the table is rebuilt from scratch. Subclass hooks decide which columns and
 * functions appear, which detail page opens on a subject click and which action a row may cancel.
 */
package com.belnonex.pd.v4.view.internal.wor.matter.list;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailControllerHelper;
import com.belnonex.pd.v4.controller.matter.MatterListBean;
import com.belnonex.pd.v4.controller.matter.MatterListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowBatchApprovalButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowCancelButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpChangeApprovalLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpChangeApprovedLinkButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelApproved;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelDocumentSearcher;
import com.belnonex.pd.v4.view.basic.parts.progress.ParProgressFlowPanel;
import com.belnonex.pd.v4.view.basic.parts.progress.ParProgressSubjectPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.batchapproval.FlowBatchApprovalInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.batchapproval.FlowBatchApprovalModalWindow;
import com.belnonex.pd.v4.view.internal.wor.flow.cancel.FlowCancelInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.cancel.FlowCancelWebPage;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.download.ExtDataDownloader;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import java.util.ArrayList;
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
 * 案件一覧パネル基底クラス
 */
public abstract class AbstractMatterListPanel extends AbstractInternalContentPanel<MatterListInOut> {

    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractMatterListPanel.class);

    /** 検索引数 */
    private SearchArgs searchArgs = null;

    /** データテーブル */
    private CmpAbstractDataTable<MatterListBean> dataTable = null;

    /**
     * フローコントローラーヘルパー
     */
    private final FlowDetailControllerHelper flowControllerHelper = new FlowDetailControllerHelper();

    /**
     * コンストラクタ
     * 
     * @param id コンポーネントID
     * @param inOut モデルオブジェクト
     */
    public AbstractMatterListPanel(String id, IModel<MatterListInOut> inOut) {
        // The trace call is guarded so that nothing is logged when trace is off; no components are
        // built here, since initPanel does that.
        super(id, inOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * この画面の機能コードを返す
     * 
     * @return 機能コード
     */
    @Override
    public final String getFunctionCode() {
        // Final, so every subclass reports this same function code.
        return "RWORF020";
    }

    /**
     * パネルを初期化する
     */
    @Override
    public final void initPanel() {

        // This has to run before the form is created, because the form's constructor immediately
        // builds the data provider and filter models from the searchArgs field.
        loadSearchArgs();

        ExtLabel approvalStatus = new ExtLabel("approvalStatus");
        // Added hidden, and nothing in this class makes it visible again.
        approvalStatus.setVisible(false);
        add(approvalStatus);

        // Constructing the form runs its init at once, so the whole table, its columns and its
        // functions exist after this line.
        add(new MatterListForm("matterListForm"));

        // パネルの初期化
        initPanelImpl();
    }

    /**
     * 絞り込み引数を取得
     */
    protected final SearchArgs getSearchArgs() {
        // Holds the restored or default arguments once initPanel has run, is null before that, and
        // is replaced whenever the filter dialog is confirmed.
        return searchArgs;
    }

    /**
     * パネルの初期化
     */
    protected abstract void initPanelImpl();

    /**
     * 検索引数を取得
     * 
     * @return 検索引数
     */
    protected abstract SearchArgs loadDefaultSearchArgs();

    /**
     * 処理状態の文字列を取得
     */
    protected abstract String getProcessStatusString();

    /**
     * 詳細画面ページを取得
     */
    protected abstract AbstractInternalWebPage<?> getDetailPage(final MatterListBean listBean);

    /**
     * 一括承認が可能かチェック
     * 
     * @return true:可能
     */
    protected abstract boolean isBatchApprovalEnable();

    /**
     * 取下げが可能かチェック
     * 
     * @return true:可能
     */
    protected abstract boolean isCancelEnable();

    /**
     * 取下げ対象のアクションを取得
     */
    protected abstract AbstractFlowActBean<?> getCancelAction(final MatterListBean listBean);

    /**
     * 承認済み絞込パネルを表示するか否か
     * 
     * @return true:表示する
     */
    protected abstract boolean isApproved();

    /**
     * 絶対検索条件を追加
     */
    protected abstract void addAbsoluteFilter();

    /**
     * 引数を復元
     */
    private void loadSearchArgs() {
        // addAbsoluteFilter takes no argument, so it must work on the searchArgs field; that is
        // why the field is assigned before the call.
        final MatterListInOut.Input input = getModelObject().getInput();
        searchArgs = input.getSearchArgs();
        // Only arguments carried in by the input get the absolute filter here; the default branch
        // below returns the subclass result without calling addAbsoluteFilter.
        if (searchArgs != null) {
            // 絶対検索引数をここで追加
            addAbsoluteFilter();
            return;
        }

        searchArgs = loadDefaultSearchArgs();
    }

    /**
     * 検索フォーム
     */
    private class MatterListForm extends CmpForm<Void> {
        /** シリアルバージョンUID */
        private static final long serialVersionUID = 1L;

        /** 一括承認ダイアログ */
        private BatchApprovalWindow batchApprovalWindow = null;

        /**
         * 一括承認対象の選択列
         */
        private BatchApprovalColumn selectableCheckColumn = null;

        /**
         * 取消ボタン
         */
        private CancelButtonColumn cancelButtonColumn = null;

        /**
         * コンストラクタ
         * 
         * @param id コンポーネントID
         */
        public MatterListForm(final String id) {
            super(id);
            // init is not limited to construction: the filter dialog's OK handler calls it again
            // to rebuild the form's contents.
            init();
        }

        /**
         * フォームの初期化
         */
        private void init() {

            // Every child is attached with addOrReplace, because Wicket rejects a second child
            // with the same id; this lets init run repeatedly on the same form.
            addOrReplace(new ExtLabel("processStatus", getProcessStatusString()));

            // A fresh provider is built from the current searchArgs on each init, so a rebuilt
            // table queries with the newly chosen arguments.
            final MatterListDataProvider listDataProvider = new MatterListDataProvider(searchArgs);

            // The dialog is recreated on every init, and the batch-approval button and its close
            // handler use whichever instance is current.
            batchApprovalWindow = new BatchApprovalWindow("batchApprovalWindow");
            addOrReplace(batchApprovalWindow);

            // The column field stays null when batch approval is disabled; createTopFixedColumns
            // skips null columns, and the approval button below is only added under this same
            // condition.
            if (isBatchApprovalEnable()) {
                selectableCheckColumn = new BatchApprovalColumn();
            }
            if (isCancelEnable()) {
                cancelButtonColumn = new CancelButtonColumn();
            }

            dataTable = new CmpAbstractDataTable<MatterListBean>("dataTable", listDataProvider) {
                /** シリアルバージョンUID */
                private static final long serialVersionUID = 1L;

                /**
                 * 左止め列を生成
                 */
                @Override
                protected List<IColumn<MatterListBean>> createTopFixedColumns() {
                    // Fixed left columns are ordered checkbox first, then cancel button; when both
                    // features are disabled the list is empty.
                    final List<IColumn<MatterListBean>> columns = new ArrayList<IColumn<MatterListBean>>();
                    if (selectableCheckColumn != null) {
                        columns.add(selectableCheckColumn);
                    }
                    if (cancelButtonColumn != null) {
                        columns.add(cancelButtonColumn);
                    }
                    return columns;
                }

                /**
                 * カラムを生成
                 */
                @Override
                protected IColumn<MatterListBean> createColumn(final ArgItemInfo itemInfo, final IValueType valueType) {
                    // Only the subject and progress item ids get custom columns here; every other
                    // id returns null.
                    IColumn<MatterListBean> column = null;
                    final String id = itemInfo.getItem().getId();
                    final String name = valueType.getName();

                    // The subject column uses the item id as its sort property, while the progress
                    // column is built without one.
                    if ("RRF_SUBM".equals(id)) {
                        // 件名
                        column = new SubjectColumn(name, id);
                    } else if ("VI_PROGRESS".equals(id)) {
                        // 進捗
                        column = new ProgressColumn(name);
                    }

                    return column;
                }

                /**
                 * 右止め列を生成
                 */
                @Override
                protected List<IColumn<MatterListBean>> createEndFixedColumns() {
                    return null;
                }
            };
            // An output markup id is needed for Ajax requests to re-render the table.
            dataTable.setOutputMarkupId(true);

            // 検索・絞込条件パネル
            ParFilterPanelDocumentSearcher searcher =
                    new ParFilterPanelDocumentSearcher(dataTable.newCenterFunctionId(), new Model<SearchArgs>(searchArgs),
                            dataTable);
            // The searcher gets its own Model around the same searchArgs object, so its changes
            // affect the arguments the provider was built with.
            dataTable.addCenterFunction(searcher);
            // Making the searcher's target the default button means pressing Enter in the form
            // triggers it, not another button.
            setDefaultButton(searcher.getFunctionTarget());

            // The approved-state filter panel is added only when the subclass asks for it.
            if (isApproved()) {
                dataTable.addBottomFunction(new ParFilterPanelApproved(dataTable.newBottomFunctionId(),
                        new Model<SearchArgs>(searchArgs)));
            }

            // The downloader shares the table's provider, so downloaded rows follow the same
            // search arguments as the displayed ones.
            dataTable.addNaviRightFunction(new ExtDataDownloader<>(dataTable.newNaviRightFunctionId(),
                    listDataProvider));

            // Confirming this button's dialog installs the dialog's output as the new searchArgs
            // and rebuilds the form; cancelling changes nothing.
            dataTable.addRightFunction(new CmpAjaxFilterSubmitButton(dataTable.newRightFunctionId(),
                    new Model<SearchArgs>(searchArgs)) {
                /** シリアルバージョンUID */
                private static final long serialVersionUID = 1L;

                /**
                 * 初期化
                 */
                @Override
                protected final void initImpl() {
                    // Turns on the attachment-file check in the dialog's display settings every
                    // time the button initialises.
                    getSortFilterDisplayInOut().setAttachFileCheck(true);
                }

                /**
                 * モーダルウィンドウでOKが押された
                 */
                @Override
                protected final void closedModalWindowOk(final AjaxRequestTarget target,
                    final SortFilterDisplayInOut inOut) {
                    // 引数を設定
                    AbstractMatterListPanel.this.searchArgs = inOut.getOutput().getSearchArgs();

                    // テーブル再構築
                    MatterListForm.this.init();
                    // The whole form is sent back, not only the table, because init has replaced
                    // the label, the dialog and the table.
                    target.addComponent(MatterListForm.this);
                }

                /**
                 * モーダルウィンドウでキャンセルが押された
                 */
                @Override
                protected final void closedModalWindowCancel(final AjaxRequestTarget target,
                    final SortFilterDisplayInOut inOut) {
                }

            });
            // Footer check info and the approval button appear only alongside the checkbox column,
            // so selectableCheckColumn is non-null whenever this button can be clicked.
            if (isBatchApprovalEnable()) {
                dataTable.enableFooterCheckInfo();
                dataTable.addFooterLeftFunction(new CmpAjaxFlowBatchApprovalButton(dataTable.newFooterLeftFunctionId(),
                        this) {
                    /** シリアルバージョンUID */
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void onSubmit(AjaxRequestTarget target, Form<?> form) {

                        // チェックされた項目を対象とする
                        final List<MatterListBean> matters = selectableCheckColumn.getSelectedRows();
                        // With no rows checked, an error message is queued and every page
                        // component is added to the response so the message shows; the dialog is
                        // not opened.
                        if (matters.size() == 0) {
                            error(new Message("VAL661-E"));
                            ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
                            return;
                        }
                        final List<FlowBatchApprovalInOut.ApprovalInfo> infos =
                                new ArrayList<FlowBatchApprovalInOut.ApprovalInfo>();
                        // Each checked row becomes one ApprovalInfo built from its subject, flow
                        // code, ACB number and action number, in checked-row order.
                        for (MatterListBean matter : matters) {
                            final FlowBatchApprovalInOut.ApprovalInfo approvalInfo =
                                    new FlowBatchApprovalInOut.ApprovalInfo(matter.getRrfSubm().getValue(),
                                            matter.getFlwCode().getValue(), matter.getAcbNumb().getValue(),
                                            matter.getActNumb().getValue());
                            infos.add(approvalInfo);
                        }
                        // A new model replaces the dialog's previous one on each click, so only
                        // the current selection is submitted.
                        batchApprovalWindow.setModel(new Model<FlowBatchApprovalInOut>(FlowBatchApprovalInOut.create(
                                infos, this)));

                        // ダイアログ表示
                        batchApprovalWindow.show(target);
                    }
                });
            }
            // 切り替えボタン
            final Account account = DocumalWebSession.getInstance().getAccount();
            // The account is read while init runs and captured by the link handlers. APPROVAL mode
            // shows a link to the approved list, APPROVED mode a link back, and any other mode
            // gets no switch link.
            final MatterListInOut.Input input = AbstractMatterListPanel.this.getModelObject().getInput();
            switch (input.getMode()) {
            case APPROVAL:
                dataTable.addFooterRightFunction(new CmpChangeApprovedLinkButton(dataTable.newFooterRightFunctionId()) {
                    /** シリアルバージョンUID */
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                        // The new page starts from a fresh input holding only the mode and the
                        // account's user code and name; the current searchArgs object is not
                        // passed to it.
                        MatterListInOut matterInOut =
                                MatterListInOut.create(MatterListInOut.Input.EnumMode.APPROVED, account.getUserCode(),
                                        account.getUserName());
                        setResponsePage(new MatterListWebPage(new Model<MatterListInOut>(matterInOut)));
                    }
                });
                break;
            case APPROVED:
                dataTable.addFooterRightFunction(new CmpChangeApprovalLinkButton(dataTable.newFooterRightFunctionId()) {
                    /** シリアルバージョンUID */
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                        MatterListInOut matterInOut =
                                MatterListInOut.create(MatterListInOut.Input.EnumMode.APPROVAL, account.getUserCode(),
                                        account.getUserName());
                        setResponsePage(new MatterListWebPage(new Model<MatterListInOut>(matterInOut)));
                    }
                });
                break;

            default:
                break;
            }

            // The table is attached only after all its columns and functions are set up.
            addOrReplace(dataTable);

        }

        /**
         * 一括承認ダイアログ
         */
        private class BatchApprovalWindow extends FlowBatchApprovalModalWindow {
            /** シリアルバージョンUID */
            private static final long serialVersionUID = 1L;

            /**
             * コンストラクタ
             * 
             * @param id コンポーネントID
             */
            public BatchApprovalWindow(String id) {
                super(id);
            }

            @Override
            protected void closedModalWindow(final AjaxRequestTarget target) {

                // フィードバックメッセージを読み込む
                ((ExtAbstractWebPage) getWebPage()).loadFeedbackMessages();
                // フィードバック
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getWebPage(), target);

                // 成功した場合はテーブルを再描画
                final FlowBatchApprovalInOut inOut = getModelObject();
                // Only return code zero refreshes the table's searched area; any other result
                // refreshes just the page components and feedback already added above.
                if (inOut.isReturnCode(0)) {
                    target.addComponent(dataTable.getSearchedAjaxTargetComponent());
                }
            }
        }

        /**
         * 取消ボタン
         */
        private class CancelButtonColumn extends AbstractColumn<MatterListBean> {
            /** シリアルバージョンUID */
            private static final long serialVersionUID = 1L;

            public CancelButtonColumn() {
                // The header model is empty and no sort property is given, so this column has no
                // title and cannot be sorted.
                super(new Model<String>());
            }

            @Override
            public void populateItem(Item<ICellPopulator<MatterListBean>> cellItem, String componentId,
                    final IModel<MatterListBean> rowModel) {
                // A row gets a cancel button only when the subclass returns an action for it and
                // the helper's checkCancel accepts that action; every other case ends with an
                // empty label.
                try {
                    // 取消可能かチェック
                    final MatterListBean listBean = rowModel.getObject();
                    final AbstractFlowActBean<?> actBean = getCancelAction(listBean);
                    if (actBean != null) {
                        if (flowControllerHelper.checkCancel(actBean)) {
                            final CmpAjaxFlowCancelButton button =
                                    new CmpAjaxFlowCancelButton(componentId, MatterListForm.this) {
                                        /** シリアルバージョンUID */
                                        private static final long serialVersionUID = 1L;

                                        @Override
                                        protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                                            final FlowCancelInOut cancelInOut =
                                                    FlowCancelInOut.create(actBean.getFlwCode().getValue(), actBean
                                                            .getAcbNumb().getValue(), actBean.getActNumb().getValue());
                                            // The cancel page receives the flow code, ACB number
                                            // and action number of the captured action, along with
                                            // this panel itself.
                                            setResponsePage(new FlowCancelWebPage(new Model<FlowCancelInOut>(
                                                    cancelInOut), AbstractMatterListPanel.this));
                                        }
                                    };
                            cellItem.add(button);
                            return;
                        }
                    }
                } catch (DocumalException e) {
                    // A DocumalException is reported against the form and does not stop rendering;
                    // the cell then falls through to the empty label like any non-cancellable row.
                    DocumalErrorHandler.error(e, MatterListForm.this);
                }
                // Every cell must contain a component with the given id, so rows without a button
                // still get an empty label.
                cellItem.add(new ExtLabel(componentId));
            }

        }

        /**
         * 件名
         */
        private class SubjectColumn extends AbstractColumn<MatterListBean> {
            /** シリアルバージョンUID */
            private static final long serialVersionUID = 1L;

            /**
             * コンストラクタ
             * 
             * @param name 表示ネーム
             * @param sortProperty ソート用フィールド
             */
            public SubjectColumn(String name, String sortProperty) {
                // The display name becomes the header, and the sort property is the item id passed
                // in from createColumn.
                super(new Model<String>(name), sortProperty);
            }

            @Override
            public void populateItem(Item<ICellPopulator<MatterListBean>> cellItem, String componentId,
                    final IModel<MatterListBean> rowModel) {
                // The panel is given the row's subject text and its flow bean.
                final ParProgressSubjectPanel.Subject subject =
                        new ParProgressSubjectPanel.Subject(rowModel.getObject().getRrfSubm().getString(), rowModel
                                .getObject().getFlowBean());
                cellItem.add(new ParProgressSubjectPanel(componentId, new Model<ParProgressSubjectPanel.Subject>(
                        subject)) {
                    /** シリアルバージョンUID */
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void onClick() {
                        // The detail page is requested from the subclass at click time, using the
                        // row's current model object.
                        setResponsePage(getDetailPage(rowModel.getObject()));
                    }
                });
            }
        }
    }

    /**
     * 進捗列
     */
    private static class ProgressColumn extends AbstractColumn<MatterListBean> {
        /** シリアルバージョンUID */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ
         * 
         * @param name 表示ネーム
         */
        public ProgressColumn(String name) {
            // Built without a sort property, so this column cannot be sorted.
            super(new Model<String>(name));
        }

        @Override
        public void populateItem(Item<ICellPopulator<MatterListBean>> cellItem, String componentId,
                final IModel<MatterListBean> rowModel) {
            // Each cell shows a progress panel for the row's flow bean.
            cellItem.add(new ParProgressFlowPanel(componentId, new Model(rowModel.getObject().getFlowBean())));
        }
    }

    /**
     * チェック列
     */
    private static class BatchApprovalColumn extends CmpAbstractCheckBoxColumn<MatterListBean> {

        /** シリアルバージョンUID */
        private static final long serialVersionUID = 1L;

        /**
         * チェックボックスコンポーネントを生成
         * 
         * @param componentId コンポーネントID
         * @param rowModel モデル
         * @return コンポーネント
         */
        @Override
        protected final Component createItemComponent(final String componentId,
                IModel<CmpAbstractCheckBoxColumn<MatterListBean>.CheckPanelModelObject> rowModel) {
            return null;
        }

        /**
         * 選択不可に出来るか
         * 
         * @param rowModel モデル
         * @return 選択不可にすべき (true:選択不可)
         */
        @Override
        protected final boolean isHide(
                final IModel<CmpAbstractCheckBoxColumn<MatterListBean>.CheckPanelModelObject> rowModel) {
            final MatterListBean listBean = rowModel.getObject().getBean();

            // REQCLAS が対象外の文書は選択不可
            String reqClas = listBean.getReqClas().getValue();
            // Only the five listed request classes can be selected; any other value, including
            // null, hides the checkbox before the flow is examined. For example, a row whose class
            // is not in the list is hidden without reading its flow bean.
            if (!"20".equals(reqClas) && !"21".equals(reqClas) && !"22".equals(reqClas) && !"30".equals(reqClas)
                    && !"31".equals(reqClas)) {
                return true;
            }

            // ACBNUMB が指定する工程の ACB_PWFG が1の文書は選択不可
            int acbNumb = listBean.getAcbNumb().getValue();
            FlowBean flowBean = listBean.getFlowBean();
            // The flag is read from the step whose number matches the row's ACB number in its flow
            // bean.
            String acbPwflg = flowBean.getAcbBeanByNum(acbNumb).getAcbPwfg().getValue();
            if (acbPwflg.equals("1")) {
                return true;
            }

            // Selectable means the class is one of the listed five and that step's flag is not
            // "1"; for example, class "21" with flag "0" reaches this line and shows a checkbox.
            return false;
        }
    }
}
