/*
 * Builds the user master detail tab: initPanel loads or creates a UserDetailBean and attaches a
 * password-reset form and the main UserForm, both holding that same bean. UserForm binds every
 * input field to a value taken from the bean, so edits land in the bean that onRegist later
 * inserts or updates through the controller helper. In update mode a second bean copied from the
 * loaded one serves as an unchanged snapshot; the tab hooks onTabSubmit and onBeforeSubmit compare
 * against it and skip registration and the reason memo when nothing differs. Which fields, buttons
 * and the LDAP sync window are shown depends on the session account, DocumalProperties flags and
 * the license.
 */
package com.belnonex.pd.v4.view.internal.mas.user.detail;

import com.belnonex.pd.utl.UtlCipher;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalLicenseManager;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.user.UserDetailBean;
import com.belnonex.pd.v4.controller.user.UserDetailControllerHelper;
import com.belnonex.pd.v4.controller.user.UserLDAPControllerHelper;
import com.belnonex.pd.v4.model.key.KeyUser;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonInitializeSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonRegistrationSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpSynchronizeLdapButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextField;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackPasswordTextField;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupSingleSelectHiddenField;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitBeforeListener;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import java.util.Hashtable;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * [ユーザマスタ設定]画面(RMASF020)のメイン詳細パネルです。
 *
 */
public final class UserDetailDetailPanel extends AbstractInternalPanel<UserDetailInOut> implements
        ExtITabSubmitListener, ExtITabSubmitBeforeListener {

    /** シリアルID */
    private static final long serialVersionUID = 1L;

    /**
     * パネルを所有するタブです。
     */
    public static class Tab extends ExtAbstractTab<UserDetailInOut> {
        /** シリアルID */
        private static final long serialVersionUID = 1L;

        /**
         * インスタンスを生成します。
         * @param title タブタイトル
         * @param argInOut モデルオブジェクト
         */
        public Tab(IModel<String> title, IModel<UserDetailInOut> argInOut) {
            super(title, argInOut);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final UserDetailDetailPanel getPanel(String panelId) {
            // Each call makes a new panel over the tab's own model, so the panel and the tab share
            // one UserDetailInOut.
            return new UserDetailDetailPanel(panelId, getModel());
        }
    }

    /**
     * このクラスのロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(UserDetailDetailPanel.class);

    /**
     * Form ID
     */
    private static final String FORM_ID = "userForm";

    /**
     * Password Form ID
     */
    private static final String PASSWORD_FORM_ID = "PasswordForm";

    /**
     * Controller(ユーザ皿)
     */
    private final UserDetailControllerHelper controllerHelper = new UserDetailControllerHelper();

    /** ldapボタンのコンポーネントID */
    private static final String COMPONENT_ID_LDAPADBUTTON = "ldapButton";

    /**
     * LDAP Controller(ユーザ皿)
     */
    private UserLDAPControllerHelper ldapcontrollerHelper = new UserLDAPControllerHelper();

    /**
     * インスタンスを生成します。
     * @param id パネルID
     * @param argInOut モデルオブジェクト
     */
    public UserDetailDetailPanel(String id, IModel<UserDetailInOut> argInOut) {
        super(id, argInOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * モデルからの入力を受け取って、表示を初期化します。
     */
    @Override
    public void initPanel() {
        try {
            // The processing mode decides everything below: whether a bean is created blank or
            // loaded, and whether a comparison snapshot exists.
            boolean isNew = getModelObject().isNewProcessingMode();

            //入力情報
            UserDetailBean bean = null;
            UserDetailBean beanDef = null;

            //新規登録モードの場合
            if (isNew) {
                // New mode gets a blank bean and no snapshot, so beanDef stays null and later
                // comparisons always fall through to registration.
                bean = this.controllerHelper.create((Void) null);
            } else {
                // Update mode loads the user identified by the model input's usrCode.
                bean = this.controllerHelper
                        .create(new KeyUser(getModelObject().getInput().getUsrCode()));
                //重複チェック用
                beanDef = this.controllerHelper.create((Void) null);
                // Copies the loaded state into a second blank bean; this copy is the unchanged
                // reference that onTabSubmit and onBeforeSubmit compare the edited bean with.
                bean.copyTo(beanDef);
            }

            //パスワード初期化フォーム
            InitPassWordForm initPassWordForm = new InitPassWordForm(PASSWORD_FORM_ID);
            //情報の設定
            initPassWordForm.setUserDetailBean(bean);
            // The password form must be added before UserForm, because UserForm's init looks it up
            // by PASSWORD_FORM_ID to attach the reset button; added later, that lookup would find
            // nothing.
            add(initPassWordForm);

            //フォーム
            UserForm userForm = new UserForm(FORM_ID);
            userForm.setUserDetailBean(bean, beanDef);
            add(userForm);
        } catch (DocumalException e) {
            // On a load or create failure the error is reported and the user is sent back, so
            // neither form is added.
            DocumalErrorHandler.error(e, this);
            returnPrevPage();
        }
    }

    /**
     * タブが所有するフォームを取得します。
     * @return フォーム情報を取得します。
     */
    public Form<?> getTabSubmitForm() {
        // Looks the form up by FORM_ID; if initPanel failed before adding it, Wicket's get yields
        // null here.
        return (Form<?>)get(FORM_ID);
    }

    /**
     * [OK]ボタンのインターフェイスです。
     * @param target Ajaxターゲット
     * @param form フォーム
     * @return true:正常時、false:異常時
     */
    public boolean onTabSubmit(AjaxRequestTarget target, Form<?> form) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Tab clicked.");
        }

        boolean isSuccess = false;
        // Only UserForm is handled; any other form type leaves isSuccess false.
        if (form instanceof UserForm) {
            //割り振りタグの更新 重複チェック
            if (((UserForm)form).defaultBean != null
                    && ((UserForm)form).bean.compare(((UserForm)form).defaultBean)) {
                //重複しているなら何もせずtrue
                isSuccess = true;
            } else {
                // Reached when there is no snapshot (new mode) or the bean differs from it; the
                // result of the insert or update becomes the tab's result.
                isSuccess = ((UserForm)form).onRegist();
            }
        }
        return isSuccess;
    }

    /**
     * 登録更新ボタンのインターフェイスです。
     * @param target Ajaxターゲット
     * @param form フォーム
     */
    public void onBeforeSubmit(AjaxRequestTarget target, Form<?> form) {
        //割り振りタグの更新 重複チェック
        if (form instanceof UserForm) {
            //重複しているならメッセージを出さない
            if (((UserForm)form).defaultBean != null
                    && ((UserForm)form).bean.compare(((UserForm)form).defaultBean)) {
                ((UserForm)form).setLogMemo(null);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFunctionCode() {
        return "RMASF020";
    }

    /**
     * タブを生成します。
     * @param title タブタイトル
     * @param inOut モデルオブジェクト
     * @return タブ
     */
    public static Tab createTab(final String title, final IModel<UserDetailInOut> inOut) {
        // Wraps the plain title string in a static Model for the tab.
        return new Tab(new Model<String>(title), inOut);
    }

    /**
     * パスワード初期化フォーム
     *
     */
    private static class InitPassWordForm extends CmpReasonForm<Void> {

        /**
         * UID
         */
        private static final long serialVersionUID = 1L;

        /** DetailBean */
        private UserDetailBean bean;

        /**
         * コンストラクタ
         *
         * @param id ID
         */
        public InitPassWordForm(String id) {
            super(id);
        }

        /**
         * UserBean設定
         *
         * @param argBean UserDetailBean
         */
        private void setUserDetailBean(UserDetailBean argBean) {
            // Keeps the shared bean and carries its reason memo into this reason form.
            bean = argBean;
            //変更理由設定
            this.setLogMemo(bean.getLogMemo());
        }
    }

    /**
     * パスワード初期化フォームの取得
     *
     * @return InitPassWordForm
     */
    private InitPassWordForm getInitPassWordForm() {
        // Returns null if no child is registered under PASSWORD_FORM_ID yet.
        return (InitPassWordForm)get(PASSWORD_FORM_ID);
    }

    /**
     * フォームです。
     */
    private class UserForm extends CmpReasonForm<Void> {
        /** シリアルID */
        private static final long serialVersionUID = 1L;

        /** パスワード初期化確認メッセージID */
        private static final String MESSAGE_ID_INITIALIZE = "APP130-Q";

        /** DetailBean */
        private UserDetailBean bean;

        /** 新規フラグ */
        private boolean isNew;

        /** 会社表示フラグ */
        private boolean isDspCmp;

        /** 重複チェック用 */
        private UserDetailBean defaultBean = null;

        /**
         * インスタンスを生成します。
         * @param id フォーム ID
         */
        public UserForm(String id) {
            super(id);

            // Read once at construction, so the form keeps the mode it was built with.
            isNew = UserDetailDetailPanel.this.getModelObject().isNewProcessingMode();
            isDspCmp = isNew;
            // システム以外で新規の場合は会社選択を非表示にします。
            // DBには作成ユーザの所属企業コードを使用します。
            if (isNew && !DocumalWebSession.getInstance().getAccount().isSysAdm()) {
                // Only a system admin creating a user sees the company choice; in every other case
                // isDspCmp ends false and the company comes from the creator's account in init.
                isDspCmp = false;
            }
        }

        /**
         * UserDetailBean設定
         *
         * @param argBean UserDetailBean
         * @param argDefBean 重複チェック用
         */
        private void setUserDetailBean(UserDetailBean argBean, UserDetailBean argDefBean) {
            this.bean = argBean;
            // The bean must be set before init, since init reads it for every field model.
            init();

            // The snapshot is kept only in update mode; in new mode defaultBean stays null, which
            // makes onTabSubmit always register.
            if (!isNew) {
                //重複チェック用
                this.defaultBean = argDefBean;
            }
        }

        /**
         * 情報の設定
         */
        private void init() {
            Component cmp = null;

            //更新モードなら、プロパティファイルからログインコードが変更可能かどうかを取得する
            boolean isDispLgcd = isNew; //新規登録時のみ可能
            // New mode always allows editing the login code; update mode follows the
            // "/common/useredit/lgcd" property, defaulting to true when unset.
            if (!isNew) {
                //更新処理の場合は、プロパティファイルの設定に従う。
                isDispLgcd = DocumalProperties.getInstance().getBoolean(
                        "/common/useredit/lgcd", true);
            }

            //ログイン権限情報取得
            Account account = DocumalWebSession.getInstance().getAccount();
            //組織運用＋一般ユーザか？
            boolean isSecDsp = false;
            // The security field is shown only to accounts that are neither system admin nor
            // admin.
            if (!(account.isSysAdm() || account.isAdm())) {
                isSecDsp = true;
            }

            // システム管理者以外なら会社を固定します。
            if (!account.isSysAdm() && isNew) {
                // For a non-system-admin creating a user, the bean's company code is forced to the
                // account's company, matching the hidden company dropdown.
                bean.getCmpCode().setString(account.getCompanyCode());
            }

            //ログインコード
            cmp = (Component) new CmpStandardFeedbackTextField("usrLgcd", new Model(
                    this.bean.getUsrLgcd())).setEditFlag(isDispLgcd);

            // Stores the bean's login-code value in the panel model's input.
            UserDetailDetailPanel.this.getModelObject().getInput().setUsrLgcd(bean.getUsrLgcd());

            // addOrReplace swaps any existing child with the same id instead of throwing, as add
            // would on a duplicate id.
            addOrReplace(cmp);
            addOrReplace(new CmpItemLabel("lbUsrLgcd", new Model(this.bean
                    .getUsrLgcd()), (CmpILabelTarget) cmp));

            //暗号化に応じてパスワード変更フォームを動かす
            //パスワードの暗号化
            boolean isEncryptedPassword = DocumalProperties.getInstance().getBoolean(
                    "/security/encryptedpassword", false);

            //初期化ボタン【初期化】
            CmpAjaxConfirmReasonInitializeSubmitButton initButtouComp = new CmpAjaxConfirmReasonInitializeSubmitButton(
                    "initButton",
                    UserDetailDetailPanel.this.getInitPassWordForm(),
                    MESSAGE_ID_INITIALIZE) {

                /** シリアルID */
                private static final long serialVersionUID = 1L;

                /** フォーム押下時の処理 */
                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    //UserBean
                    //こっちはFormではなくBeanのパスワードを変更する
                    //パスワードは　MD5(ID)の値とする
                    UserForm.this.bean.getUsrPass().setValue(
                            UtlCipher.convertMD5(UserForm.this.bean.getUsrLgcd().getString(), null));
                    // After setting the new password, the usage flag is set to "0" before
                    // registering.
                    UserForm.this.bean.getUsrEflg().setValue("0");
                    // Registers through the same onRegist path as the main submit and leaves the
                    // page only when it succeeds.
                    if (UserForm.this.onRegist()) {
                        //画面を前ページへ
                        UserDetailDetailPanel.this.returnPrevPage();
                    }
                }
            };
            //パスワード
            cmp = new CmpFeedbackPasswordTextField("usrPass", new Model(bean
                    .getUsrPass()));
            //ラベルは生成。
            //新規の場合はパスワード変更フォームを表示
            if (isEncryptedPassword && !isNew) {
                //通常テキストフィールドを非表示
                cmp.setVisible(false);

                // Encrypted passwords in update mode: the text field is hidden, the label has no
                // target field, and the reset button stays visible. For example encrypted=true and
                // isNew=false takes this branch; encrypted=true and isNew=true goes to the else
                // branch.
                addOrReplace(new CmpItemLabel("lbUsrPass", new Model(bean.getUsrPass())));
            } else {
                // Otherwise the password is edited directly, so the reset button is hidden and the
                // label is tied to the field.
                initButtouComp.setVisible(false);
                addOrReplace(new CmpItemLabel("lbUsrPass", new Model(bean.getUsrPass()),
                        (CmpILabelTarget) cmp));
            }
            // The reset button was built against the password form, but is placed in this form's
            // hierarchy.
            addOrReplace(initButtouComp);
            addOrReplace(cmp);

            //ユーザ名
            cmp = new CmpFeedbackTextField("usrNamm", new Model(bean.getUsrNamm()));
            addOrReplace(cmp);
            addOrReplace(new CmpItemLabel("lbUsrNamm", new Model(bean.getUsrNamm()),
                    (CmpILabelTarget) cmp));
            //メールアドレス
            cmp = new CmpFeedbackTextField("usrMail", new Model(bean.getUsrMail()));
            addOrReplace(cmp);
            addOrReplace(new CmpItemLabel("lbUsrMail", new Model(bean.getUsrMail()),
                    (CmpILabelTarget) cmp));

            //使用言語
            addOrReplace(createLocaleContainer("langPanel"));

            //所属組織
            cmp = new ParAbstractUserGroupSingleSelectHiddenField("bosCode", new Model(
                    bean.getBosNamm()), new Model(bean.getBosCode())) {
                /** シリアルID */
                private static final long serialVersionUID = 1L;

                @Override
                protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode() {
                    // The selection mode is not used for this field.
                    return null; // 特に非選択グループ制御は不要なのでnullで良い。
                }

                @Override
                protected boolean checkSelectOutput(AjaxRequestTarget target,
                        SelectUserGroupInOut.Output out) {
                    String usrCode = UserDetailDetailPanel.this.getModelObject().getInput()
                            .getUsrCode();
                    // Rejects a group whose code equals this user's own usrCode: an error message
                    // is posted and false is returned. A null usrCode, as in new mode, accepts any
                    // choice.
                    if (usrCode != null && usrCode.equals(out.getCode())) {
                        //エラーを出す
                        this.error(new Message("VAL670-E").getMessage());
                        return false;
                    }
                    return true;
                }
            };
            addOrReplace(cmp);
            addOrReplace(new CmpItemLabel("lbBosCode", new Model(bean.getBosCode()),
                    (CmpILabelTarget) cmp));

            // Same own-code rejection as bosCode, applied to ageCode.
            cmp = new ParAbstractUserGroupSingleSelectHiddenField("ageCode", new Model(
                    bean.getAgeNamm()), new Model(bean.getAgeCode())) {
                /** シリアルID */
                private static final long serialVersionUID = 1L;

                @Override
                protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode() {
                    return null; // 特に非選択グループ制御は不要なのでnullで良い。
                }

                @Override
                protected boolean checkSelectOutput(AjaxRequestTarget target,
                        SelectUserGroupInOut.Output out) {
                    String usrCode = UserDetailDetailPanel.this.getModelObject().getInput()
                            .getUsrCode();
                    if (usrCode != null && usrCode.equals(out.getCode())) {
                        //エラーを出す
                        this.error(new Message("VAL670-E").getMessage());
                        return false;
                    }
                    return true;
                }
            };
            addOrReplace(cmp);
            addOrReplace(new CmpItemLabel("lbAgeCode", new Model(bean.getAgeCode()),
                    (CmpILabelTarget) cmp));

            //権限グループ(詳細タグ)
            addOrReplace(new UserDetailDetailAuthorityPanel("usrAuth", new Model(bean
                    .getUsrAuth())));

            //マスタ承認権限
            cmp = new CmpFeedbackRadioChoice("mstAuth", new Model(bean.getMstAuth()));
            addOrReplace(cmp);
            addOrReplace(new CmpItemLabel("lbMstAuth", new Model(bean.getMstAuth()),
                    (CmpILabelTarget) cmp));

            //ユーザオプション
            cmp = new CmpFeedbackRadioChoice("usrUflg", new Model(bean.getUsrUflg()));
            addOrReplace(cmp);
            addOrReplace(new CmpItemLabel("lbUsrUflg", new Model(bean.getUsrUflg()),
                    (CmpILabelTarget) cmp));

            //セキュリティ分類
            addOrReplace(new UserDetailDetailSecDropDown("secCode", new Model(bean
                    .getSecCode()), new Model(bean.getSecCode())).setVisible(isSecDsp));

            //表示順
            cmp = new CmpFeedbackTextField("dspOrdr", new Model(bean.getDspOrdr()));
            addOrReplace(cmp);
            addOrReplace(new CmpItemLabel("lbDspOrdr", new Model(bean.getDspOrdr()),
                    (CmpILabelTarget) cmp));

            //会社
            addOrReplace(new UserDetailDetailCmpDropDown("cmpCode", new Model(bean
                    .getCmpCode()), new Model(bean.getCmpCode())).setVisible(isDspCmp));

            //メニュータイプ(詳細タグ)
            cmp = new CmpFeedbackRadioChoice("menuType",
                    new Model(bean.getUsrType()));
            addOrReplace(cmp);
            addOrReplace(new CmpItemLabel("lbMenuType", new Model(bean.getUsrType()),
                    (CmpILabelTarget) cmp));

            //使用許可状態
            cmp = new CmpFeedbackRadioChoice("usrEflg", new Model(bean.getUsrEflg()));
            addOrReplace(cmp);
            addOrReplace(new CmpItemLabel("lbUsrEflg", new Model(bean.getUsrEflg()),
                    (CmpILabelTarget) cmp));

            //ログインIDに対するメモ
            cmp = new CmpFeedbackTextArea("usrMemm", new Model(bean.getUsrMemm()));
            addOrReplace(cmp);
            addOrReplace(new CmpItemLabel("lbUsrMemm", new Model(bean.getUsrMemm()),
                    (CmpILabelTarget) cmp));

            // Copies the bean's reason memo into this reason form after all fields are built.
            this.setLogMemo(bean.getLogMemo());

            //登録更新ボタン
            addOrReplace(new CmpAjaxConfirmReasonRegistrationSubmitButton("submitButton", this) {
                /** シリアルユニークID */
                private static final long serialVersionUID = 1L;

                /**
                 * {@inheritDoc}
                 */
                @Override
                protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                    //登録更新処理
                    if (UserForm.this.onRegist()) {
                        //画面を前ページへ
                        UserDetailDetailPanel.this.returnRedirectPrevPage();
                    }
                }
            });

            //同期フラグによるボタンラベル切替
            String buttonLabel = null;
            //LDAP連携利用
            if (DocumalProperties.getInstance().getBoolean("/common/login/ldap/auth")) {
                // The LDAP property is checked first, so when both LDAP and AD flags are true the
                // LDAP label wins.
                buttonLabel = UtilStringResource.createString("button.ldap.label",
                        UserDetailDetailPanel.this).getString();
            }
            //AD連携利用
            else if (DocumalProperties.getInstance().getBoolean("/common/login/ad/auth")) {
                buttonLabel = UtilStringResource.createString("button.ad.label",
                        UserDetailDetailPanel.this).getString();
            }
            //連携未利用 ボタン無効化
            else {
                //ダミーラベル 2重にボタンラベルを決定しているわけではない
                buttonLabel = "noref";
            }
            // The window gets a new Model over the panel's UserDetailInOut object, so both work on
            // that one object.
            final UserDetailLdapSyncModalWindow ldapSyncModalWindow = new UserDetailLdapSyncModalWindow(
                    "ldapSyncModalWindow", new Model<UserDetailInOut>(
                            UserDetailDetailPanel.this.getModelObject())) {
                /** シリアルユニークID */
                private static final long serialVersionUID = 1L;

                @Override
                public void closedModalWindow(AjaxRequestTarget target) {
                    if (LOGGER.isTraceEnabled()) {
                        LOGGER.trace("Closed.");
                    }

                    // Sync runs only when the window reports return code 0; any other close does
                    // nothing.
                    if (getModelObject().isReturnCode(0)) {
                        if (LOGGER.isTraceEnabled()) {
                            LOGGER.trace("OK.");
                        }

                        try {
                            //更新を1件だけの同期とする
                            Hashtable<String, Object> userInfo = UserDetailDetailPanel.this.ldapcontrollerHelper
                                    .getSynchronizeLdapUser(UserForm.this.bean.getUsrLgcd()
                                            .getString());
                            // Only the name and mail are copied from the looked-up entry, each
                            // passed through UtlString.n2s; a null or empty result leaves the bean
                            // unchanged and shows an info message instead.
                            if (userInfo != null && userInfo.size() > 0) {
                                UserForm.this.bean.getUsrNamm().setString(
                                        UtlString.n2s((String)userInfo.get("USR_NAMM")));
                                UserForm.this.bean.getUsrMail().setString(
                                        UtlString.n2s((String)userInfo.get("USR_MAIL")));
                            } else {
                                String msg = new Message("LDA020-I").getMessage();
                                LOGGER.info(msg);
                                info(msg);
                            }

                            // Re-renders this form and, through the utility, the page's components
                            // so the refreshed values appear.
                            target.addComponent(UserForm.this);
                            ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(
                                    getPage(), target);
                        } catch (Exception e) {
                            // Any exception from the lookup or copy is logged and shown as an
                            // error, and the form is not re-rendered.
                            String msg = new Message("LDA020-E").getMessage();
                            LOGGER.error(msg, e);
                            error(msg);
                        }
                    }
                }
            };
            //ユーザLDAP同期ボタン
            addOrReplace(ldapSyncModalWindow);
            CmpSynchronizeLdapButton button = new CmpSynchronizeLdapButton(COMPONENT_ID_LDAPADBUTTON,
                    buttonLabel) {

                /** シリアルユニークID */
                private static final long serialVersionUID = 1L;

                /**
                 * {@inheritDoc}
                 */
                @Override
                protected void onClick(AjaxRequestTarget target) {
                    //モーダルウィンドウ表示
                    ldapSyncModalWindow.show(target);
                }
            };
            // The button shows only with an LDAP license and a real label; "noref" marks that
            // neither LDAP nor AD login is enabled. Even then, LDAP auth off with
            // "common/login/ad/type" equal to "11" hides it again.
            if (DocumalLicenseManager.getInstance().isLdap() && !buttonLabel.equals("noref")) {
                button.setVisible(true);
                if (!DocumalProperties.getInstance().getBoolean("common/login/ldap/auth", false) // LDAP連携
                        && DocumalProperties.getInstance().getString("common/login/ad/type", "0")
                                .equals("11")) {
                    button.setVisible(false);
                }
            } else {
                //無効なものは反応させない
                button.setVisible(false);
            }

            // Uses add rather than addOrReplace, so init adds this button id once.
            add(button);
        }

        /**
         * 使用言語のコンテナを生成します。
         * @param id ID
         * @return コンテナ
         */
        private Component createLocaleContainer(String id) {
            Component cmp = null;
            final Container userContainer = new Container(id);

            //使用言語
            cmp = new CmpFeedbackDropDownChoice("usrLang", new Model(bean.getUsrLang()));
            userContainer.add(cmp);
            userContainer.add(new CmpItemLabel("lbUsrLang", new Model(bean.getUsrLang()),
                    (CmpILabelTarget) cmp));
            // The language container, with its dropdown and label, is visible only when the
            // license reports bilingual.
            return userContainer.setVisible(DocumalLicenseManager.getInstance().isBilingual());
        }

        /**
         * 登録処理を実行します。
         *
         * @return 登録処理の結果(true:成功、false:失敗)
         */
        public boolean onRegist() {
            boolean isSuccess = false;
            try {
                //大文字対応
                if (DocumalProperties.getInstance().getBoolean(
                        "/common/login/upper")) {
                    //ログインコード
                    if (bean.getUsrLgcd().getString() != null
                            && bean.getUsrLgcd().getString().length() > 0) {
                        // With the upper-case property set, non-empty login code and password are
                        // upper-cased before saving, e.g. "abc" becomes "ABC"; null or empty
                        // values are skipped.
                        bean.getUsrLgcd().setString(bean.getUsrLgcd().getString().toUpperCase());
                    }
                    //パスワード
                    if (bean.getUsrPass().getString() != null
                            && bean.getUsrPass().getString().length() > 0) {
                        bean.getUsrPass().setString(bean.getUsrPass().getString().toUpperCase());
                    }
                }

                //insert or update
                if (isNew) {
                    // The mode fixed at construction picks insert for new users.
                    isSuccess = UserDetailDetailPanel.this.controllerHelper.insert(bean);
                } else {
                    //登録前チェック用(重複チェック)
                    bean.setSamePass(defaultBean);

                    // Before the update, the snapshot is handed to the bean via setSamePass, and
                    // the update result becomes the return value.
                    isSuccess = UserDetailDetailPanel.this.controllerHelper.update(bean);
                }
            } catch (DocumalException e) {
                DocumalErrorHandler.error(e, UserDetailDetailPanel.this);
            }
            // A DocumalException from the upper-casing, insert or update is reported to the panel
            // and leaves the result false.
            return isSuccess;
        }
    }

    /**
     * WebMarkupContainerです。
     */
    private static class Container extends WebMarkupContainer {
        /** シリアルID */
        private static final long serialVersionUID = 1L;

        /**
         * インスタンスを生成します。
         * @param id ID
         */
        public Container(String id) {
            super(id);
        }
    }
}
