/*
 * Lists flow master categories awaiting approval or rejection and lets the user open a flow master
 * for editing. initPanel adds one form, which takes its search arguments from the in-out input, or
 * loads defaults when there are none, and builds a data provider and a data table from them. The
 * table turns the FLM_NAMM item into a link column and VI_CATPASS into a category path column. It
 * also hosts a search bar, a company filter for system administrators, a file downloader and a
 * sort filter button. Confirming the sort filter swaps in new search arguments, rebuilds the table
 * through the same initForm and repaints the form by AJAX.
 */
package com.belnonex.pd.v4.view.internal.mac.flowmastercategory.list;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.masterconfirm.ConfirmCategorySecurityListBean;
import com.belnonex.pd.v4.controller.masterconfirm.ConfirmFlowMasterCategoryListBean;
import com.belnonex.pd.v4.controller.masterconfirm.ConfirmFlowMasterCategoryListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractFlowLinkColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelCompany;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.flowmastercategorylist.ParFlowMasterCategoryCatPassColumn;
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
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フローマスタカテゴリ承認／却下画面(list)。<br>
 *
 * <p>
 * カテゴリ一覧に対する操作を行います。<br>
 * <br>
 * </p>
 */
public final class ConfirmFlowMasterCategoryListContentPanel
    extends AbstractInternalContentPanel<ConfirmFlowMasterCategoryListInOut> {
        private static final long serialVersionUID = 1L;

        /**
         * カテゴリ管理一覧のフォーム.<br>
         */
        private final class ConfirmFlowMasterCategoryListForm extends CmpReasonForm<Void> {

            /** デフォルトシリアルバージョンID. */
            private static final long serialVersionUID = 1L;

            /**
             * フローマスタカテゴリの一覧画面から詳細画面に遷移するリンク.<br>
             *
             */
            private class FlowLinkColumn extends CmpAbstractFlowLinkColumn<ConfirmFlowMasterCategoryListBean> {

                /**
                 * シリアルバージョンID.
                 */
                private static final long serialVersionUID = 1L;

                /**
                 * コンストラクタ.
                 *
                 * @param displayModel 表示用モデル
                 * @param sortProperty ソートプロパティ名
                 * @param argPropertyExpressionComNamm 所属会社名用 プロパティ名
                 * @param argPropertyExpressionSufFlag SUFFIXか否かを判定するためのフラグ用 プロパティ名
                 */
                public FlowLinkColumn(IModel<String> displayModel, String sortProperty,
                    String argPropertyExpressionComNamm, String argPropertyExpressionSufFlag) {
                    // The two property expressions name the bean properties used for the company
                    // name and the suffix flag; the rest of the link handling is left to
                    // CmpAbstractFlowLinkColumn.
                    super(displayModel, sortProperty, argPropertyExpressionComNamm, argPropertyExpressionSufFlag);
                }

                /**
                 * リンク可能か否か.
                 *
                 * @param rowModel 行モデル
                 * @return true:リンク可能
                 */
                @Override
                protected boolean isLink(IModel<ConfirmFlowMasterCategoryListBean> rowModel) {

                    // The maintenance flag only matters for the same-company master manager rule
                    // below; when the property is absent it counts as not editable.
                    boolean isEditable = DocumalProperties
                        .getInstance()
                        .getBoolean("common/mastermanager/editable", false);

                    // Creator and updater user codes are compared with the account's user code in
                    // the last rule.
                    String creUser = rowModel
                        .getObject()
                        .getFlmCucd()
                        .getString();

                    String updUser = rowModel
                        .getObject()
                        .getFlmUucd()
                        .getString();

                    // flmCgcd holds the master's company code, which the administrator and master
                    // manager rules compare with the account's company code.
                    String flmCgcd = rowModel
                        .getObject()
                        .getFlmCgcd()
                        .getString();

                    // アカウント情報取得
                    Account account = DocumalWebSession.getInstance().getAccount();

                    // システム権限のユーザアカウントは真となる
                    if (account.isSysAdm()) {
                        // System administrators can open every row, whatever the company or the
                        // editable setting.
                        return true;
                    }

                    // アカウントの管理権を保持するユーザの会社コードがマスタの所属会社コードと一致する場合真となる
                    if (account.isAdm() && account.getCompanyCode().equals(flmCgcd)) {
                        // Administrators get the link only for masters of their own company.
                        return true;
                    }

                    // 管理権を保持する一般ユーザがアカウントの場合、且つ所属会社コードがマスタの所属会社コードと一致する場合、
                    // メンテナンス可能な環境ならば真となる
                    if (account.isMasterManager() && account.getCompanyCode().equals(flmCgcd)) {
                        // Same-company master managers pass here only when the editable property
                        // is true; otherwise they fall through to the creator/updater check.
                        if (isEditable) {
                            return true;
                        }
                    }

                    // マスタメンテナーがアカウントである場合、且つユーザコードがマスタの入力者、又は登録者のユーザコードと一致する場合真となる
                    if (account.isMasterManager()) {
                        // A master manager whose user code matches the row's creator or updater
                        // gets the link even for another company or with editing off; for example,
                        // user U01 of company B, on a row of company A updated by U01, gets true
                        // here.
                        if (account.getUserCode().equals(creUser) || account.getUserCode().equals(updUser)) {
                            return true;
                        }
                    }

                    // No rule matched, so the row is not linkable.
                    return false;
                }

                /**
                 * @param row 押下した行のデータ
                 */
                @Override
                protected void onClick(ConfirmFlowMasterCategoryListBean row) {

                    /* 入出力データを作成して編集モードで画面遷移 */
                    FlowMasterDetailInOut inout = FlowMasterDetailInOut.create(
                        EnumDocumalProcessingMode.EDIT,
                        FlowMasterDetailInOut.TAB_INDEX_RFLMF020_OVERVIEW,
                        row.getFlwCode().getString(),
                        row.getFlmNamm().getString());

                    /* フローマスタ詳細画面(編集モード)に画面遷移 */
                    FlowMasterDetailWebPage page =
                        new FlowMasterDetailWebPage(new Model<FlowMasterDetailInOut>(inout),
                            ConfirmFlowMasterCategoryListContentPanel.this);
                    // The detail page opens in edit mode on its overview tab for the row's flow
                    // code and name, with this panel given as its second constructor argument.
                    setResponsePage(page);
                }
            }

            /** カテゴリ管理一覧IN OUTデータ. */
            private ConfirmFlowMasterCategoryListInOut inOut = null;

            /** 検索条件. */
            private SearchArgs searchArgs = null;

            /** データプロバイダ. */
            private ConfirmFlowMasterCategoryListDataProvider listDataProvider = null;

            /**
             * コンストラクタ.<br>
             *
             * @param id コンポーネントID
             * @param argInOut カテゴリ管理一覧IN OUTデータ
             */
            public ConfirmFlowMasterCategoryListForm(String id, ConfirmFlowMasterCategoryListInOut argInOut) {
                super(id);

                // inOut must be set before initSearchArgs, which reads its input.
                inOut = argInOut;

                /* 検索条件の初期化 */
                this.initSearchArgs();

                /* フォームの初期化 */
                this.initForm();
            }

            /**
             * 検索条件の初期化.<br>
             */
            private void initSearchArgs() {

                // Search arguments handed in through the in-out are used first; an in-out built
                // without them leaves this null.
                searchArgs = inOut
                    .getInput()
                    .getSearchArgs();

                if (searchArgs == null) {
                    // A null input, such as one from ConfirmFlowMasterCategoryListInOut.create(),
                    // falls back to the defaults of this screen's search args class.
                    searchArgs = new ConfirmFlowMasterCategoryListSearchArgs().loadDefault();
                }
            }

            /**
             * フォームの初期化.<br>
             */
            private void initForm() {

                // initForm runs again after each sort filter OK, so the provider, and everything
                // built on it below, is recreated from the current searchArgs each time.
                listDataProvider = new ConfirmFlowMasterCategoryListDataProvider(searchArgs);

                /* アカウント情報取得 */
                Account account = DocumalWebSession
                    .getInstance()
                    .getAccount();

                // This checkbox column is typed for category security beans and is handed to the
                // form as its reason holder.
                CmpCheckBoxColumn<ConfirmCategorySecurityListBean> selectableCheckColumn =
                    new CmpCheckBoxColumn<ConfirmCategorySecurityListBean>();

                /* 選択チェックボックス列を理由の保持先に設定 */
                this.setReasonHolder(selectableCheckColumn);

                /* フローマスタカテゴリ一覧テーブル */
                CmpAbstractDataTable<ConfirmFlowMasterCategoryListBean> dataTable = new CmpAbstractDataTable<ConfirmFlowMasterCategoryListBean>(
                    "dataTable",
                    listDataProvider) {

                    /** デフォルトシリアルバージョンID. */
                    private static final long serialVersionUID = 1L;

                    /**
                     * 先頭に追加する固定列の作成.<br>
                     *
                     * @return IColumnリスト
                     */
                    @Override
                    protected List<IColumn<ConfirmFlowMasterCategoryListBean>> createTopFixedColumns() {

                        // An empty list means there are no fixed columns before the item columns.
                        ArrayList<IColumn<ConfirmFlowMasterCategoryListBean>> columns =
                            new ArrayList<IColumn<ConfirmFlowMasterCategoryListBean>>();
                        return columns;
                    }

                    /**
                     * コラムの作成.<br>
                     *
                     * @param itemInfo 引数アイテム情報
                     * @param valueType 値タイプ
                     * @return コラム
                     */
                    @Override
                    protected IColumn<ConfirmFlowMasterCategoryListBean> createColumn(ArgItemInfo itemInfo,
                        IValueType valueType) {

                        // Stays null for any item id other than the two handled below.
                        IColumn<ConfirmFlowMasterCategoryListBean> column = null;

                        String id = itemInfo
                            .getItem()
                            .getId();
                        // The value type's name becomes the header of the flow link column.
                        String name = valueType.getName();

                        /* フローマスタ名の場合 */
                        if ("FLM_NAMM".equals(id)) {
                            // FLM_NAMM serves as both the sort property and the company name
                            // property expression, and SUF_FLAG as the suffix flag property.
                            column =
                                new FlowLinkColumn(new Model<String>(name), id, id, "SUF_FLAG");
                        }
                        else
                            /* カテゴリ承認／却下一覧のカテゴリパスの場合 */
                            if ("VI_CATPASS".equals(id)) {
                                // The category path header comes from the resource key
                                // column.catpath, looked up relative to the outer panel rather
                                // than this table.
                                String itemLabel =
                                    UtilStringResource
                                        .createString("column.catpath",
                                            ConfirmFlowMasterCategoryListContentPanel.this)
                                        .getString();
                                column =
                                    new ParFlowMasterCategoryCatPassColumn(new Model<String>(itemLabel));
                            }

                        return column;
                    }

                    /**
                     * 最後尾に追加する固定列の作成.<br>
                     *
                     * @return IColumnリスト
                     */
                    @Override
                    protected List<IColumn<ConfirmFlowMasterCategoryListBean>> createEndFixedColumns() {

                        // No trailing fixed columns are supplied.
                        return null;
                    }
                };

                /* センター検索バー */
                ParFilterPanelSearcher searcher =
                    new ParFilterPanelSearcher(dataTable.newCenterFunctionId(), new Model<SearchArgs>(searchArgs),
                        dataTable);

                dataTable.addCenterFunction(searcher);
                // Pressing Enter in the form triggers the searcher's target.
                setDefaultButton(searcher.getFunctionTarget());

                // Only system administrators get the company pulldown, which filters on FLM_CGCD.
                if (account.isSysAdm()) {
                    /* 会社プルダウン */
                    dataTable.addBottomFunction(new ParFilterPanelCompany(
                        dataTable.newBottomFunctionId(), new Model<SearchArgs>(searchArgs), "FLM_CGCD"));
                }

                /* ファイルダウンロード */
                dataTable.addNaviRightFunction(new ExtDataDownloader<ConfirmFlowMasterCategoryListBean>(
                    dataTable.newNaviRightFunctionId(), listDataProvider));

                /* ソートフィルタ */
                dataTable.addRightFunction(new CmpAjaxFilterSubmitButton(dataTable.newRightFunctionId(),
                    new Model<SearchArgs>(searchArgs)) {

                    /** デフォルトシリアルバージョンID. */
                    private static final long serialVersionUID = 1L;

                    /**
                     * ソートフィルタを閉じるOKが押された時の実行処理.<br>
                     *
                     * @param target AJAXリクエストターゲット
                     * @param argInOut 子ウィンドウ(SortFilterDisplay)のIN-OUT
                     */
                    @Override
                    protected void closedModalWindowOk(AjaxRequestTarget target, SortFilterDisplayInOut argInOut) {

                        // The sort filter dialog's output replaces the form's search arguments
                        // before the rebuild reads them.
                        ConfirmFlowMasterCategoryListForm.this.searchArgs = argInOut
                            .getOutput()
                            .getSearchArgs();
                        // Rebuilding creates a new provider and table under the same id
                        // "dataTable", which addOrReplace puts in place of the old one; the
                        // searcher, filters and downloader are rebuilt with it.
                        ConfirmFlowMasterCategoryListForm.this.initForm();
                        // The whole form is repainted by AJAX so the rebuilt table replaces the
                        // old markup.
                        target.addComponent(ConfirmFlowMasterCategoryListForm.this);
                    }

                    /**
                     * ソートフィルタを閉じるCancelが押された時の実行処理.<br>
                     *
                     * @param target AJAXリクエストターゲット
                     * @param argInOut 子ウィンドウ(SortFilterDisplay)のIN-OUT
                     */
                    @Override
                    protected void closedModalWindowCancel(AjaxRequestTarget target, SortFilterDisplayInOut argInOut) {
                        /* キャンセル */
                    }
                });

                /* テーブルを追加 */
                this.addOrReplace(dataTable);
            }
        }

        /**
         * ロガー
         */
        private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmFlowMasterCategoryListContentPanel.class);

        /**
         * フォームのコンポーネントID
         */
        private static final String FORM_ID = "ConfirmFlowMasterCategoryListForm";

        /**
         * コンストラクタ
         * @param id                コンポーネントID
         * @param model             モデル（in/out情報）
         */
    public ConfirmFlowMasterCategoryListContentPanel(String id, IModel<ConfirmFlowMasterCategoryListInOut> model) {

        // Only the model is set here; the form is added in initPanel.
        super(id, model);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 子コンポーネントを初期化します。
     */
    @Override
    public void initPanel() {

        // The form reads the in-out's input in its own constructor, so the model object must
        // already be set.
        add(new ConfirmFlowMasterCategoryListForm(FORM_ID, this.getModelObject()));

    }

    /**
     * メンテナンスモード判定用の識別コードを取得
     * @return 機能コード
     */
    @Override
    public String getFunctionCode() {

        // Fixed code identifying this screen for the maintenance mode check.
        return "RMACF040";
    }

}
