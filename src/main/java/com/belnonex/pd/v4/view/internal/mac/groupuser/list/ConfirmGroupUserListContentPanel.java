/*
 * Builds the body of the confirm-group-user list screen: a form holding a data table of
 * ConfirmGroupUserListBean rows supplied by ConfirmGroupUserListDataProvider. initPanel creates
 * the form from the panel's in/out. The form takes its search conditions from the in/out input, or
 * from defaults when there are none, and then initForm builds the provider, the columns and the
 * function buttons around those conditions. When the filter dialog closes with OK, the form swaps
 * in the new conditions, reruns initForm and repaints itself over Ajax. The user-name column shows
 * each name either as plain text or in a form decided by the viewer's role and the row, and a
 * click opens the user detail page in edit mode, returning to this panel.
 */
package com.belnonex.pd.v4.view.internal.mac.groupuser.list;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.masterconfirm.ConfirmGroupUserListBean;
import com.belnonex.pd.v4.controller.masterconfirm.ConfirmGroupUserListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractPropertyLinkColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelUnderGroup;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.mas.user.detail.UserDetailInOut;
import com.belnonex.pd.v4.view.internal.mas.user.detail.UserDetailWebPage;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.markup.html.download.ExtDataDownloader;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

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
 * 【コンテント】幹事ユーザー確認一覧のWicketContentPanelです.
 * <ul>
 * <li>{@link com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel}</li>
 * </ul>
 *
 */
public final class ConfirmGroupUserListContentPanel extends AbstractInternalContentPanel<ConfirmGroupUserListInOut> {

    /**
     * HACK SerialVersionUID定義項目.<br>.
     */
    private static final long serialVersionUID = 1L;

    /** HACK ロガー定義項目.<br> */
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmGroupUserListContentPanel.class);

    /** HACK フォームID.<br> */
    private static final String FORM_ID = "ConfirmGroupUserListForm";

    /**
     * インナークラス：確認検索結果のForm.
     */
    private final class ConfirmGroupUserListForm extends CmpReasonForm<Void> {

        /**
         * HACK SerialVersionUID定義項目.<br>.
         */
        private static final long serialVersionUID = 1L;

        /** IN/OUTクラス. */
        private ConfirmGroupUserListInOut inOut = null;

        /** 検索条件クラス. */
        private SearchArgs searchArgs = null;

        /** データプロバイダクラス. */
        private ConfirmGroupUserListDataProvider listDataProvider = null;

        /**
         * コンストラクタ<br>
         *
         * @param id
         * @param argInOut
         */
        public ConfirmGroupUserListForm(final String id, final ConfirmGroupUserListInOut argInOut) {

            super(id);
            // inOut must be set before initSearchArgs, which reads it, and initSearchArgs must run
            // before initForm, which builds the provider from searchArgs.
            inOut = argInOut;
            // フィルターの初期化
            initSearchArgs();

            // Formの初期化
            initForm();

        }

        /**
         * フィルターの初期化.<br>
         */
        private void initSearchArgs() {

            // フィルターはIN/OUTから引き継ぎ、なければデフォルト値
            searchArgs = inOut.getInput().getSearchArgs();
            // This is null when the in/out came from ConfirmGroupUserListInOut.create() with no
            // arguments, for example when the list page has no model, so the defaults are loaded
            // then.
            if (searchArgs == null) {
                searchArgs = new ConfirmGroupUserListSearchArgs().loadDefault();
            }
        }

        /**
         * フォームの初期化.<br>
         */
        private void initForm() {

            // A new provider is built on every call, so when initForm reruns after the filter
            // dialog, the table reads the replaced searchArgs and not the old ones.
            listDataProvider = new ConfirmGroupUserListDataProvider(searchArgs);
            // 管理者権限の判定
            final Account account = DocumalWebSession.getInstance().getAccount();

            // 選択用カラム
            CmpCheckBoxColumn<ConfirmGroupUserListBean> selectableCheckColumn = new CmpCheckBoxColumn<ConfirmGroupUserListBean>();

            // The checkbox column is handed to the form as its reason holder; it is not among the
            // fixed columns returned below.
            setReasonHolder(selectableCheckColumn);

            // データテーブルコンポーネント
            CmpAbstractDataTable<ConfirmGroupUserListBean> dataTable = new CmpAbstractDataTable<ConfirmGroupUserListBean>("dataTable", listDataProvider) {

                /**
                 * HACK SerialVersionUID定義項目.<br>.
                 */
                private static final long serialVersionUID = 1L;

                @Override
                protected List<IColumn<ConfirmGroupUserListBean>> createTopFixedColumns() {

                    // The list is empty, so the table has no leading fixed columns.
                    List<IColumn<ConfirmGroupUserListBean>> columns = new ArrayList<IColumn<ConfirmGroupUserListBean>>();
                    // 固定列の追加はない
                    return columns;
                }

                // Builds one column for an item; GRP_CLAS and USR_AUTH get a label choice column,
                // and USR_NAMM gets the link column only for some viewers. It returns null for any
                // other item id, and for USR_NAMM when the role check fails.
                @Override
                protected IColumn<ConfirmGroupUserListBean> createColumn(final ArgItemInfo itemInfo, final IValueType valueType) {

                    IColumn<ConfirmGroupUserListBean> column = null;

                    // 項目ID
                    String id = itemInfo.getItem().getId();
                    // 項目名
                    String name = valueType.getName();
                    if ("GRP_CLAS".equals(id)) {

                        // The item id serves as both the sort property and the property
                        // expression; USR_AUTH below is built the same way.
                        column = new CmpLabelChoiceColumn<ConfirmGroupUserListBean>(new Model<String>(name), id, id);

                    } else if ("USR_NAMM".equals(id)) {
                        // The setting is read each time the column is built, so a change to it
                        // shows up the next time initForm runs.
                        final boolean isAddDelUser = DocumalProperties.getInstance().getBoolean("common/groupmanage/adddeluser");
                        // 権限別
                        if (account.isSysAdm() || account.isAdm() || (isAddDelUser && account.isSectionManager())) {
                            // Example: a system admin or an admin always gets this column, while a
                            // section manager gets it only if the adddeluser setting is true; a
                            // section manager with the setting false gets null and no name column.
                            column = new UsrNammPropertyLinkColumn(new Model<String>(name), id, id);
                        }

                    } else if ("USR_AUTH".equals(id)) {

                        column = new CmpLabelChoiceColumn<ConfirmGroupUserListBean>(new Model<String>(name), id, id);

                    }

                    return column;
                }

                @Override
                protected List<IColumn<ConfirmGroupUserListBean>> createEndFixedColumns() {

                    // Empty as well, so no trailing fixed columns are added.
                    List<IColumn<ConfirmGroupUserListBean>> columns = new ArrayList<IColumn<ConfirmGroupUserListBean>>();
                    // 固定列の追加はない
                    return columns;
                }

            };

            //--- ファンクション追加 start

            // 上段、中央（"再読込み"ボタン）
            ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(), new Model<SearchArgs>(searchArgs), dataTable);
            // The search conditions are wrapped in a new Model here and for each button below, but
            // every one of them wraps the same searchArgs object.
            dataTable.addCenterFunction(searcher);
            // Making the reload target the default button means pressing Enter in the form
            // triggers it.
            setDefaultButton(searcher.getFunctionTarget());

            // 下段、右端（"X並替"ボタン）
            dataTable.addBottomFunction(new ParFilterPanelUnderGroup(dataTable.newBottomFunctionId(), new Model<SearchArgs>(searchArgs)));

            // 上段、右端（"ダウンロード"ボタン）
            dataTable.addNaviRightFunction(new ExtDataDownloader<ConfirmGroupUserListBean>(dataTable.newNaviRightFunctionId(), listDataProvider));

            // 上段、右端（"表示条件"ボタン）
            dataTable.addRightFunction(new CmpAjaxFilterSubmitButton(dataTable.newRightFunctionId(), new Model<SearchArgs>(searchArgs)) {

                /**
                 * HACK SerialVersionUID定義項目.<br>.
                 */
                private static final long serialVersionUID = 1L;

                @Override
                protected void closedModalWindowOk(final AjaxRequestTarget target, final SortFilterDisplayInOut argInOut) {

                    // Takes the conditions chosen in the dialog; initForm then builds a new
                    // provider and a table with the same "dataTable" id, which addOrReplace puts
                    // in place of the old one.
                    ConfirmGroupUserListForm.this.searchArgs = argInOut.getOutput().getSearchArgs();
                    ConfirmGroupUserListForm.this.initForm();
                    // The whole form is added to the Ajax target so the rebuilt table and buttons
                    // are repainted together.
                    target.addComponent(ConfirmGroupUserListForm.this);
                }

                // On cancel the current conditions and table stay as they are.
                @Override
                protected void closedModalWindowCancel(final AjaxRequestTarget target, final SortFilterDisplayInOut argInOut) {

                    // Nothing.
                }

            });

            //--- ファンクション追加 end
            addOrReplace(dataTable);
        }

        /**
         * 幹事ユーザー確認一覧からユーザー詳細の画面遷移.<br>
         *
         * @param isNewFuncMode 新規登録モード判定
         */
        private void setForwords(final boolean isNewFuncMode, final int tabIndex, final String rowUserCode) {
            // isNewFuncMode true gives NEW and false gives EDIT; the only caller here, the name
            // link, passes false.
            EnumDocumalProcessingMode funcModel;
            if (isNewFuncMode) {
                // モードは「新規登録」
                funcModel = EnumDocumalProcessingMode.NEW;
            } else {
                // モードは「更新」
                funcModel = EnumDocumalProcessingMode.EDIT;
            }
            // IN/OUTの生成
            UserDetailInOut detailInOut = UserDetailInOut.create(funcModel, tabIndex, rowUserCode);
            // ユーザー詳細画面への遷移
            UserDetailWebPage page = new UserDetailWebPage(new Model<UserDetailInOut>(detailInOut), ConfirmGroupUserListContentPanel.this);
            // The content panel is passed as the place to return to from the detail page.
            setResponsePage(page);
        }

        /**
         * Name column whose cells, as chosen per row in createItemComponent, show either a plain
         * label or null, with onClick opening that row's user.
         */
        private class UsrNammPropertyLinkColumn extends CmpAbstractPropertyLinkColumn<ConfirmGroupUserListBean> {

            /**
             * HACK SerialVersionUID定義項目.<br>.
             */
            private static final long serialVersionUID = 1L;

            public UsrNammPropertyLinkColumn(final IModel<String> displayModel, final String sortProperty, final String argPropertyExpression) {
                super(displayModel, sortProperty, argPropertyExpression);
            }

            @Override
            protected Component createItemComponent(final String componentId, final IModel<ConfirmGroupUserListBean> rowModel, final String getPropertyExpression) {
                // The row's user code, group class and authority strings are read for every cell
                // and compared with the logged-in account below.
                String usrCode = rowModel.getObject().getUsrCode().getString();
                final Account account = DocumalWebSession.getInstance().getAccount();
                String grpClas = rowModel.getObject().getGrpClas().getString();
                String usrAuth = rowModel.getObject().getUsrAuth().getString();
                // The viewer's own row always falls through to a plain label, whatever their role.
                if (!account.getUserCode().equals(usrCode)) {
                    // For another user's row, a system admin gets null before the authority check.
                    if (account.isSysAdm()) {
                            return null;
                    }
                    else if (usrAuth.equals("0")) {
                        // A row with authority "0" gets a plain label for any viewer who is not a
                        // system admin, even an admin, because this test comes before the admin
                        // test.
                        return new ExtLabel(componentId, rowModel.getObject().getUsrNamm().getString());
                    } else if (("20".equals(grpClas) && account.isSectionManager()) ||(account.isAdm())) {
                        // Example: an admin viewing a row with authority "1" gets null, and so
                        // does a section manager on a row with group class "20"; a section manager
                        // on a row with group class "10" and authority "1" falls through to the
                        // label.
                        return null;
                    }
                }
                return new ExtLabel(componentId, rowModel.getObject().getUsrNamm().getString());
            }

            @Override
            protected void onClick(final ConfirmGroupUserListBean row) {
                // Opens the detail page on the TAB_INDEX_RMASF020 tab in edit mode for the clicked
                // row's user code.
                setForwords(false, UserDetailInOut.TAB_INDEX_RMASF020, row.getUsrCode().getString());
            }


        }
    }

    /**
     * コンストラクター.<br>
     *
     * @param id ID
     * @param model モデル
     */
    public ConfirmGroupUserListContentPanel(final String id, final IModel<ConfirmGroupUserListInOut> model) {

        super(id, model);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /* (非 Javadoc)
     * @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel#initPanel()
     */
    @Override
    public void initPanel() {

        // The form reads the panel's model object at once, so that model must hold an in/out whose
        // input is not null.
        ConfirmGroupUserListForm form = new ConfirmGroupUserListForm(FORM_ID, getModelObject());
        add(form);

    }

    @Override
    public String getFunctionCode() {
        return "RMACF010";
    }

}
