/*
 * Builds the user list screen: a form that holds a data table of users, fed by a data provider
 * built from the current search conditions. The table has checkbox selection, copy, delete,
 * search, filtering and data download, plus a force delete button and a directory refresh button
 * that are added only under some conditions. initPanel adds one UserListForm. That form's
 * constructor takes the search conditions from the InOut input, or defaults, and then calls
 * initForm to build the provider, the checkbox column and the table with all its function buttons.
 * The button handlers share the checkbox column, the provider, the table and the force delete
 * window. The filter dialog's OK handler replaces the search conditions and runs initForm again,
 * which swaps the form's components by id. Name links and the group link open the user detail page
 * through setForwords.
 */
package com.belnonex.pd.v4.view.internal.mas.user.list;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalLicenseManager;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.user.UserLDAPControllerHelper;
import com.belnonex.pd.v4.controller.user.UserListBean;
import com.belnonex.pd.v4.controller.user.UserListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmLdapAdRefButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonCopySubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonDeleteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxForceDeleteButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpNewLinkButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractLinkColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractPropertyLinkColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpCheckBoxColumn;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelUserAuthority;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.mas.forcedelete.ForceDeleteInOut;
import com.belnonex.pd.v4.view.internal.mas.forcedelete.ForceDeleteModalWindow;
import com.belnonex.pd.v4.view.internal.mas.user.detail.UserDetailInOut;
import com.belnonex.pd.v4.view.internal.mas.user.detail.UserDetailWebPage;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.download.ExtDataDownloader;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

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
 * ユーザリスト画面用のコンテントパネルです。
 */
public final class UserListContentPanel extends AbstractInternalContentPanel<UserListInOut> {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(UserListContentPanel.class);

    /**
     * フォームのコンポーネントID。
     */
    private static final String FORM_ID = "userListForm";

    /**
     * LDAP/ADボタンID
     */
    private static final String COMPONENT_ID_LDAPADBUTTON = "ldapButton";

    // LDAP/AD更新用のコントローラ送信
    private UserLDAPControllerHelper controllerHelper = new UserLDAPControllerHelper();

    /**
     * コンストラクター
     * 
     * @param id
     *            コンポーネントID
     * @param model
     *            ユーグリストの情報
     */
    public UserListContentPanel(String id, IModel<UserListInOut> model) {
        // Only the superclass setup runs here; the form is created in initPanel, not in the
        // constructor.
        super(id, model);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public void initPanel() {

        // The form receives the model object, not the model, so it keeps a direct reference to
        // this InOut and reads its input only once.
        UserListForm form = new UserListForm(FORM_ID, getModelObject());
        add(form);
    }

    /**
     * ユーザリスト画面のフォーム。
     * 
     * 
     */
    private final class UserListForm extends CmpReasonForm<Void> {
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;

        /**
         * ユーザリストIn/Out。
         */
        private UserListInOut inOut = null;

        /**
         * 検索条件。
         */
        private SearchArgs searchArgs = null;

        /**
         * データプロバイダ。
         */
        private UserListDataProvider listDataProvider = null;

        /**
         * データテーブル。
         */
        private CmpAbstractDataTable<UserListBean> dataTable = null;

        /**
         * ForceDeleteWindow
         */
        private ForceDeleteWindow forceDeleteWindow = null;

        /**
         * Constructor.
         * 
         * @param id
         *            コンポーネントID。
         * @param argInOut
         *            In/Out情報。
         */
        public UserListForm(String id, UserListInOut argInOut) {
            super(id);

            this.inOut = argInOut;
            // The search conditions must be settled before initForm, because the data provider and
            // every filter model are built from searchArgs.
            initSearchArgs();
            initForm();
        }

        /**
         * 検索条件の初期化。
         */
        private void initSearchArgs() {
            // Takes the conditions carried in from the page. UserListInOut.create() leaves them
            // null, and in that case the next step substitutes a UserListSearchArgs with its
            // defaults loaded.
            searchArgs = inOut.getInput().getSearchArgs();

            if (searchArgs == null) {
                searchArgs = new UserListSearchArgs().loadDefault();
            }
        }

        /**
         * フォームを初期化。
         */
        private void initForm() {

            // 検索条件からデータプロバイダを生成。
            listDataProvider = new UserListDataProvider(searchArgs);

            // データテーブルのヘッダのカラムを設定。
            CmpCheckBoxColumn<UserListBean> selectableCheckColumn =
                    new CmpCheckBoxColumn<UserListBean>();
            // Registers the checkbox column with the form as its reason holder. Because initForm
            // can run again after filtering, each run registers the new column, and that is the
            // one its buttons read selections from.
            setReasonHolder(selectableCheckColumn);

            // ForceDelWindow
            forceDeleteWindow = new ForceDeleteWindow("forceDeleteWindow");
            // addOrReplace is used instead of add because, when initForm runs again, a component
            // with this id already exists, and Wicket's add would reject the duplicate id.
            addOrReplace(forceDeleteWindow);

            // Ajaxデータテーブル
            dataTable = new CmpAbstractDataTable<UserListBean>("dataTable", listDataProvider) {
                /**
                 * serialVersionUID
                 */
                private static final long serialVersionUID = 1L;

                // The checkbox column is always placed first, ahead of every configured column.
                @Override
                protected List<IColumn<UserListBean>> createTopFixedColumns() {
                    ArrayList<IColumn<UserListBean>> columns =
                            new ArrayList<IColumn<UserListBean>>();

                    // チェックボックス。
                    columns.add(selectableCheckColumn);
                    return columns;
                }

                // Maps each configured item id to a column: USR_NAMM becomes a name link column,
                // USR_AUTH a label choice column, and VI_MAS_CODE the master code column. Any
                // other id returns null. The header text always comes from the value type name.
                @Override
                protected IColumn<UserListBean> createColumn(ArgItemInfo itemInfo,
                        IValueType valueType) {

                    IColumn<UserListBean> column = null;

                    // The same id serves as both the sort property and the property expression for
                    // the name and authority columns.
                    String id = itemInfo.getItem().getId();
                    String name = valueType.getName();

                    if ("USR_NAMM".equals(id)) {
                        // ユーザ名リンクカラム。
                        column = new UsrNammPropertyLinkColumn(new Model<String>(name), id, id);

                    }

                    if ("USR_AUTH".equals(id)) {
                        // 権限カラム。
                        column = new CmpLabelChoiceColumn<UserListBean>(new Model<String>(name), id,
                                id);
                    }

                    // The item id here is VI_MAS_CODE, but sorting uses the USR_CODE property, so
                    // this column sorts by user code.
                    if ("VI_MAS_CODE".equals(id)) {
                        // マスターコード
                        column = new ParUserMasterListColumn(new Model<String>(name), "USR_CODE");
                    }

                    return column;
                }

                @Override
                protected List<IColumn<UserListBean>> createEndFixedColumns() {
                    ArrayList<IColumn<UserListBean>> columns =
                            new ArrayList<IColumn<UserListBean>>();

                    // The header text comes from the resource key column.groupconfirm, looked up
                    // against the outer panel. The same text is then passed as the column's
                    // property expression.
                    String groupConfirm =
                            UtilStringResource.createString("column.groupconfirm",
                                    UserListContentPanel.this).getString();
                    columns.add(new GroupConfirmPropertyLinkColumn(new Model<String>(groupConfirm),
                            groupConfirm));

                    return columns;
                }
            };

            dataTable.enableFooterCheckInfo();

            // ボトムの機能ボタン。
            // 新規のボタンを表示。
            dataTable.addBottomFunction(new CmpNewLinkButton(dataTable.newBottomFunctionId()) {
                /**
                 * serialVersionUID
                 */
                private static final long serialVersionUID = 1L;

                // Starts a new-user transition: NEW mode, the RMASF020 tab index, and no user
                // code.
                @Override
                protected void onClick() {
                    // 遷移先に新規のIn/OUtを設定する。
                    setForwords(true, UserDetailInOut.TAB_INDEX_RMASF020, null);
                }
            });

            // Footerフッターの左機能ボタン
            // 複写ボタンを表示。
            dataTable.addFooterLeftFunction(new CmpAjaxConfirmReasonCopySubmitButton(
                    dataTable.newFooterLeftFunctionId(), this) {
                /**
                 * serialVersionUID
                 */
                private static final long serialVersionUID = 1L;

                // Copies every checked row through the provider. If nothing is checked, it posts
                // message VAL661-E instead. A DocumalException from the copy is handed to
                // DocumalErrorHandler with this button as the component.
                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    try {
                        if (selectableCheckColumn.getSelectedRows().size() > 0) {

                            listDataProvider.copy(selectableCheckColumn.getSelectedRows());

                        } else {
                            Message message = new Message("VAL661-E");
                            error(message.toString());
                        }

                    } catch (DocumalException e) {
                        DocumalErrorHandler.error(e, this);
                    }
                }
            });

            // Footerフッターの左機能ボタン
            // 削除ボタンを表示。
            dataTable.addFooterLeftFunction(new CmpAjaxConfirmReasonDeleteSubmitButton(
                    dataTable.newFooterLeftFunctionId(), this) {
                /**
                 * serialVersionUID
                 */
                private static final long serialVersionUID = 1L;

                // Deletes every checked row through the provider, following the same rules as
                // copy: VAL661-E when nothing is selected, and DocumalErrorHandler for a
                // DocumalException.
                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    try {
                        if (selectableCheckColumn.getSelectedRows().size() > 0) {

                            listDataProvider.delete(selectableCheckColumn.getSelectedRows());

                        } else {
                            Message message = new Message("VAL661-E");
                            error(message.toString());
                        }

                    } catch (DocumalException e) {
                        DocumalErrorHandler.error(e, this);
                    }

                }
            });

            // Footerフッターのセンター検索機能。
            ParFilterPanelSearcher searcher =
                    new ParFilterPanelSearcher(dataTable.newCenterFunctionId(), new Model(
                            searchArgs), dataTable);
            dataTable.addCenterFunction(searcher);
            // Makes the searcher's target the form's default button, so pressing Enter in the form
            // triggers the search rather than copy or delete.
            setDefaultButton(searcher.getFunctionTarget());

            /*----- filterpanel -----*/

            // 権限フィルター
            ParFilterPanelUserAuthority userAuth =
                    new ParFilterPanelUserAuthority(dataTable.newMiddleFunctionId(),
                            new Model(searchArgs));
            // The search panel, this authority filter and the filter button each wrap the same
            // searchArgs object that the data provider was created from.
            dataTable.addMiddleFunction(userAuth);

            // データ出力ボタン
            dataTable.addNaviRightFunction(new ExtDataDownloader<UserListBean>(dataTable
                    .newNaviRightFunctionId(), listDataProvider));

            // Footerフッターの右機能の絞り込みボタン。
            dataTable.addRightFunction(new CmpAjaxFilterSubmitButton(dataTable.newRightFunctionId(), new Model(
                    searchArgs)) {
                /**
                 * serialVersionUID
                 */
                private static final long serialVersionUID = 1L;

                // Cancelling the filter dialog leaves the current conditions and the table as they
                // are.
                @Override
                protected void closedModalWindowCancel(AjaxRequestTarget target,
                        SortFilterDisplayInOut argInOut) {
                    // 処理なし
                }

                // On OK, the returned conditions replace searchArgs, and initForm rebuilds the
                // provider, the checkbox column, the force delete window, the table and its
                // buttons from them. The whole form is then added to the Ajax target so the
                // rebuilt table is re-rendered.
                @Override
                protected void closedModalWindowOk(AjaxRequestTarget target,
                        SortFilterDisplayInOut argInOut) {

                    // 絞り込み確定の場合、戻り値を取得。
                    UserListForm.this.searchArgs = argInOut.getOutput().getSearchArgs();

                    // 絞り込み条件でフォームを再度表示。
                    initForm();

                    target.addComponent(UserListForm.this);
                }
            });

            // 強制削除ボタン。
            if (!DocumalWebSession.getInstance().getAccount().isSysAdm()
                    && !DocumalWebSession.getInstance().getAccount().isAdm()) {
                // シスアド、管理者の両方が存在しない時に無効化なので何もしない
            } else {
                // Reached when the account is a system administrator, an administrator, or both.
                // For any other account, the force delete button is never added.
                dataTable.addFooterLeftFunction(new CmpAjaxForceDeleteButton(dataTable
                        .newFooterLeftFunctionId(), this) {
                    /**
                     * serialVersionUID
                     */
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                        List<UserListBean> users = selectableCheckColumn.getSelectedRows();
                        // With no rows selected, this posts VAL661-E, adds every component of the
                        // page to the Ajax target so the message is shown, and returns without
                        // opening the window.
                        if (users.size() == 0) {
                            // 選択無しの場合はアラートを表示
                            error(new Message("VAL661-E").toString());
                            ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(
                                    getPage(), target);
                            return;
                        }

                        List<ForceDeleteInOut.DeleteInfo> infos =
                                new ArrayList<ForceDeleteInOut.DeleteInfo>();
                        // Builds one DeleteInfo per selected row from the row's user code value
                        // and user name value. For example, three checked rows give three entries.
                        for (UserListBean user : users) {
                            ForceDeleteInOut.DeleteInfo deleteInfo =
                                    new ForceDeleteInOut.DeleteInfo(user.getUsrCode().getValue(),
                                            user.getUsrNamm().getValue());
                            infos.add(deleteInfo);
                        }
                        // The window's model is replaced on each click, so the dialog always
                        // reflects the selection at the moment of the click.
                        forceDeleteWindow.setModel(new Model(ForceDeleteInOut.create(
                                infos, this, true)));
                        forceDeleteWindow.show(target);
                    }
                });
            }

            // dataTableにLDAPボタン設定
            // SystemProperties 下記のユーザ管理外部参照ラベルで使うために、ここで取得
            String ldapLabel;
            // LDAP authentication is checked first, so when both the LDAP and AD properties are
            // true, the LDAP label is used.
            if (DocumalProperties.getInstance().getBoolean("/common/login/ldap/auth")) {
                // LDAPのラベルを設定
                ldapLabel =
                        UtilStringResource.createString("button.ldap.label", UserListContentPanel.this)
                                .getString();
            } else if (DocumalProperties.getInstance().getBoolean("/common/login/ad/auth")) {
                // ADのラベルを設定
                ldapLabel =
                        UtilStringResource.createString("button.ad.label", UserListContentPanel.this)
                                .getString();
            } else {
                // "noref" marks that neither directory authentication is enabled, and the check
                // below relies on it to skip the button.
                ldapLabel = "noref";
            }
            // LDAPライセンスがあり、LDAP/AD認証が有効な場合のみボタンを追加
            if (DocumalLicenseManager.getInstance().isLdap() && !ldapLabel.equals("noref")) {
                // The button is added only when the license allows LDAP and a directory label was
                // chosen. It carries confirmation message LDA010-Q and shows the chosen label.
                CmpAjaxConfirmLdapAdRefButton button =
                        new CmpAjaxConfirmLdapAdRefButton(dataTable.newBottomRightFunctionId(),
                                this, "LDA010-Q", ldapLabel) {

                            /**
                             * serialVersionUID
                             */
                            private static final long serialVersionUID = 1L;

                            @Override
                            protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                                // Any exception from the refresh is logged with message LDA020-E
                                // and shown to the user as an error; it is not rethrown.
                                try {
                                    // LDAP/AD情報最新化コントローラ送信
                                    controllerHelper.ldapRelation();
                                } catch (Exception e) {
                                    String msg = new Message("LDA020-E").getMessage();
                                    LOGGER.error(msg, e);
                                    error(msg);
                                }
                            }
                        };

                dataTable.addBottomRightFunction(button);
            }

            // The table is added last and with addOrReplace, so when initForm runs again the old
            // table is swapped for the new one under the same id.
            addOrReplace(dataTable);

        }

        /**
         * フォーム送信時の画面遷移処理を共通化したメソッド。
         * 
         * @param isNewFuncMode
         *            呼び出し画面の各処理モード
         * @param tabIndex
         *            遷移先画面のタブ位置
         * @param rowUserCode
         *            対象行のユーザコード
         */
        private void setForwords(boolean isNewFuncMode, int tabIndex, String rowUserCode) {
            EnumDocumalProcessingMode funcModel;
            // true selects NEW and false selects EDIT, which covers both editing and viewing.
            // Example: clicking a user's name calls setForwords(false, TAB_INDEX_RMASF020, code),
            // which produces an EDIT InOut opened on that tab for that user.
            if (isNewFuncMode == true) {
                // 新規登録
                funcModel = EnumDocumalProcessingMode.NEW;
            } else {
                // 編集・照会
                funcModel = EnumDocumalProcessingMode.EDIT;
            }
            UserDetailInOut detailInOut = UserDetailInOut.create(funcModel, tabIndex, rowUserCode);
            // The detail page receives this content panel as well as the InOut.
            UserDetailWebPage page =
                    new UserDetailWebPage(new Model(detailInOut),
                            UserListContentPanel.this);
            setResponsePage(page);

        }

        /**
         * リンク処理列クラス。
         */
        private class GroupConfirmPropertyLinkColumn extends CmpAbstractLinkColumn<UserListBean> {

            /**
             * serialVersionUID
             */
            private static final long serialVersionUID = 1L;

            /**
             * Constructor.
             * 
             * @param displayModel
             *            カラムの表示モデル。
             * @param argPropertyExpression
             *            内部的処理での一意識別子。
             */
            public GroupConfirmPropertyLinkColumn(IModel<String> displayModel,
                    String argPropertyExpression) {
                super(displayModel, argPropertyExpression);
            }

            @Override
            protected Component createItemComponent(String componentId,
                    IModel<UserListBean> rowModel, String getPropertyExpression) {
                // Returns null for every row. UsrNammPropertyLinkColumn returns the same value for
                // the rows it leaves to the default display.
                return null;
            }

            @Override
            protected void onClick(UserListBean row) {

                // Opens the selected row's user in EDIT mode on the RMASF030 tab.
                setForwords(false, UserDetailInOut.TAB_INDEX_RMASF030, row.getUsrCode().getString());
            }
        }

        /**
         * リンク処理列クラス。
         */
        private class UsrNammPropertyLinkColumn extends CmpAbstractPropertyLinkColumn<UserListBean> {

            /**
             * serialVersionUID
             */
            private static final long serialVersionUID = 1L;

            /**
             * Constructor.
             * 
             * @param displayModel
             *            カラムの表示モデル。
             * @param sortProperty
             *            ソートの対象となるDataProviderが提供するModelObjectの<br>
             *            プロパティの名前。
             * @param argPropertyExpression
             *            内部的処理での一意識別子。
             */
            public UsrNammPropertyLinkColumn(IModel<String> displayModel, String sortProperty,
                    String argPropertyExpression) {
                super(displayModel, sortProperty, argPropertyExpression);
            }

            // ログイン中ユーザ自身の行はリンクではなくラベルで表示する
            @Override
            protected Component createItemComponent(String componentId,
                    IModel<UserListBean> rowModel, String getPropertyExpression) {

                // Compares the row's user code with the logged-in account's user code. Other
                // users' rows return null. The user's own row gets a plain ExtLabel showing the
                // user name, which has no click handler.
                String usrCode = rowModel.getObject().getUsrCode().getString(); // 一覧上の行のユーザコード取得
                Account account = DocumalWebSession.getInstance().getAccount(); // ログイン中のアカウント取得

                if (!account.getUserCode().equals(usrCode)) { // ログイン中とリストユーザが一致しない際は既定の表示
                    return null;
                }

                return new ExtLabel(componentId, rowModel.getObject().getUsrNamm().getString());

            }

            @Override
            protected void onClick(UserListBean row) {
                // Opens the clicked user in EDIT mode on the RMASF020 tab, the same tab the new
                // button uses.
                setForwords(false, UserDetailInOut.TAB_INDEX_RMASF020, row.getUsrCode().getString());
            }
        }

        /**
         * Window for the force deletion
         */
        private class ForceDeleteWindow extends ForceDeleteModalWindow {
            /**
             * serialVersionUID
             */
            private static final long serialVersionUID = 1L;

            /**
             * Constructor
             * 
             * @param id
             *            String
             */
            public ForceDeleteWindow(String id) {
                super(id);
            }

            /**
             * After the force delete dialog closes, this reloads the page's feedback messages and
             * re-renders every page component, so messages from the deletion are shown.
             */
            @Override
            protected void closedModalWindow(AjaxRequestTarget target) {
                // フィードバックメッセージの表示更新
                ((ExtAbstractWebPage) getWebPage()).loadFeedbackMessages();
                // 全コンポーネントの再描画
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getWebPage(), target);
                ForceDeleteInOut forceDeleteinOut = getModelObject();
                // Only when the InOut reports return code 0 is the table's search result component
                // also added to the target, so it redraws with the data as it is after deletion.
                if (forceDeleteinOut.isReturnCode(0)) {
                    // 処理後のデータで再描画する。
                    target.addComponent(dataTable.getSearchedAjaxTargetComponent());
                }

            }
        }
    }

    @Override
    public String getFunctionCode() {
        return "RMASF010";
    }

}
