/*
 * Builds the user settings screen as a Wicket panel holding one form, where the signed-in user can
 * pick a display language, change their password, edit an email address and two user/group codes,
 * switch a browser file-upload mode, clear selection history and reset the left menu width. When
 * the form is built it loads a UserSettingBean for the session account. Each section binds its
 * fields to that bean's value objects or to local values, so edits collect in the bean until the
 * submit button copies the password and language into it and calls the controller helper's update.
 * Each section sits in a Container whose change and cancel links toggle visibility and repaint
 * that container over Ajax. The finishing actions set a return code on the UserSettingInOut model
 * and pass it to selected: 0 after clearing history, resetting the window, switching the mode or a
 * successful save, and 1 for close.
 */
package com.belnonex.pd.v4.view.internal.oth.usersetting;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalLicenseManager;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.document.DocumentDatUrlCreater;
import com.belnonex.pd.v4.controller.groupuser.GroupUserSelectHistoryController;
import com.belnonex.pd.v4.controller.user.UserSettingBean;
import com.belnonex.pd.v4.controller.user.UserSettingControllerHelper;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.key.KeyUser;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonRegistrationSubmitButton;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackPasswordTextField;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupSingleSelectHiddenField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;
import com.belnonex.pd.v4.view.entrance.log.login.LoginWebPage;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationEditDatPanel.EnumFileUploadMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxSubmitLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.Locale;

import javax.servlet.http.Cookie;

import org.apache.wicket.Component;
import org.apache.wicket.RequestCycle;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.ajax.AjaxEventBehavior;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.IAjaxCallDecorator;
import org.apache.wicket.ajax.calldecorator.CancelEventIfNoAjaxDecorator;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.protocol.http.ClientProperties;
import org.apache.wicket.protocol.http.WebRequest;
import org.apache.wicket.protocol.http.WebResponse;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザー設定画面
 * 
 */
public final class UserSettingContentPanel extends AbstractInternalSelectableContentPanel<UserSettingInOut> {

	/** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(UserSettingContentPanel.class);

    /** フォームID */
    private static final String FORM_ID = "userSettingForm";
    /** パスワード変更パネルID */
    private static final String PANEL_ID_CHANGE_PASSWORD = "changePassWordPanel";
    /** メール・所属・承認後設定パネルID */
    private static final String PANEL_ID_CHANGE_MAIL_BOS_AGE = "changeMailBosAgePanel";
    /** ロケールコンテナID */
    private static final String CONTAINER_ID_LOCALE = "localeContainer";
    /** パスワードコンテナID */
    private static final String CONTAINER_ID_PASSWORD = "passWordContainer";
    /** メール・所属・承認後設定コンテナID*/
    private static final String CONTAINER_ID_MAIL_BOS_AGESETTING = "mailBosAgeSettingContainer";
    /** ボタン送信ID */
    private static final String ID_BUTTON_SUBMIT = "submitButton";
    /** ファイルアップロードモードコンテナID*/
    private static final String CONTAINER_ID_FILEUPLOADEMODESTR ="fileUploadModeContainer";

    /** ユーザー設定Bean */
    private UserSettingBean bean;

	/** ファイルアップロードモード **/
	private EnumFileUploadMode fileUploadMode =  null;

    /** コントローラヘルパー */
    private final UserSettingControllerHelper controllerHelper = new UserSettingControllerHelper();

    /** パスワード暗号化の有無 */
    private final boolean isEncryptedPassword = DocumalProperties.getInstance().getBoolean("/security/encryptedpassword", false);

    /**
     * コンストラクタ
     * @param id ID
     * @param model モデル
     * @param selectedListener selectedリスナ
     */
    public UserSettingContentPanel(final String id, final IModel<UserSettingInOut> model, final IInternalSelectedListener<UserSettingInOut> selectedListener) {
        super(id, model, selectedListener);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * ページパーツの初期化を行う.
     */
    @Override
    public void initPanel() {
        // ユーザー設定フォーム追加
        add(new UserSettingForm(FORM_ID, getModel()));
    }

    /** {@inheritDoc} */
    @Override
    public String getFunctionCode() {
        // Fixed function code for this screen, returned to the base panel through the
        // getFunctionCode override.
        return "ROTHF010";
    }

    /** ユーザー設定フォーム */
    private final class UserSettingForm extends CmpReasonForm<UserSettingInOut> {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        /** 言語値 */
        @SuppressWarnings("unused")
        private ValLocalValueString languageValue;
        /** 行インデックス */
        @SuppressWarnings("unused")
        private int rowIndex = 1;
        /** 承認後所属コード */
        @SuppressWarnings("unused")
        private String bosCode;
        /** 承認後所属名 */
        @SuppressWarnings("unused")
        private String bosNamm;
        /** 承認後所属コード */
        @SuppressWarnings("unused")
        private String ageCode;
        /** 承認後所属名*/
        @SuppressWarnings("unused")
        private String argNamm;

        /**
         * コンストラクタ
         * @param id ID
         * @param argInout IN/OUTデータモデル
         */
        public UserSettingForm(final String id, final IModel<UserSettingInOut> argInout) {
            super(id, argInout);

            // The form's sections are built in the constructor, so the bean must be loaded here
            // before any container that reads it is created.
            init();
        }

        /**
         * 初期化
         */
        private void init() {
            // The model object is captured here and shared by every anonymous link below. If bean
            // creation throws, the error is reported on this panel, the feedback is saved onto a
            // fresh login page and a RestartResponseException redirects there, so none of the
            // containers are built.
            UserSettingInOut inOut = getModelObject();

            // アカウント
            Account account = DocumalWebSession.getInstance().getAccount();

            // ユーザー設定Bean
            try {
                // ユーザー設定Bean生成
                bean = controllerHelper.create(new KeyUser(account.getUserCode()));
            } catch (DocumalException e) {
                // エラーハンドラーでエラー処理
                DocumalErrorHandler.error(e, UserSettingContentPanel.this);

                // ログイン画面
                LoginWebPage loginPage = new LoginWebPage();
                // フィードバックをリダイレクト先に保存する
                loginPage.saveFeedbackMessages();
                // ログイン画面にリダイレクト
                throw new RestartResponseException(loginPage);
            }

            // ロケールコンテナ
            add(createLocaleContainer());

            // パスワードコンテナ
            add(createPassWordContainer());

            // メール・所属・承認後設定コンテナ
            add(createMailBosAgeSettingContainer());

            // ファイルアップロードモードコンテナ
            add(createFileUploadModeStrContainer());

            // 選択履歴初期化リンク
            ExtAbstractAjaxLink<Void> deletSelectHistoryBtn = new ExtAbstractAjaxLink<Void>("deletSelectHistoryButton") {
                /** serialVersionUID */
                private static final long serialVersionUID = 1L;

                /** {@inheritDoc} */
                @Override
                public void onClick(final AjaxRequestTarget target) {
                    // Deletes the user/group selection history through a new controller. The
                    // return code is set and selected is called only if the delete does not throw;
                    // a failure just reports the error and leaves the screen open.
                    try {
                        GroupUserSelectHistoryController c = new GroupUserSelectHistoryController();
                        c.allDelet();
                        // リターンコード設定
                        inOut.setReturnCode(0);
                        // selected処理
                        selected(inOut, target);
                    } catch (DocumalException e) {
                        // エラーハンドラー
                        DocumalErrorHandler.error(e, UserSettingContentPanel.this);
                    }
                }
            };
            // The markup id is written out so this link can be found and refreshed by Ajax.
            add(deletSelectHistoryBtn.setOutputMarkupId(true));

            // ウィンドウサイズ初期化リンク
            ExtAbstractAjaxLink<Void> initSizeBtn = new ExtAbstractAjaxLink<Void>("initWindowSizeButton") {
                /** serialVersionUID */
                private static final long serialVersionUID = 1L;

                /** {@inheritDoc} */
                @Override
                public void onClick(final AjaxRequestTarget target) {
                    // リターンコード設定
                    inOut.setReturnCode(0);
                    // selected処理
                    selected(inOut, target);
                }
            };
            //メニューサイズの初期化
            initSizeBtn.add(new InitializeWindowSizeLinkBehavior(initSizeBtn, "onclick"));
            // The link carries its own onClick plus the behavior added above on the onclick event;
            // that behavior builds the callback script that also saves the menu width cookie.
            add(initSizeBtn.setOutputMarkupId(true));

            // ログメモ設定
            setLogMemo(bean.getLogMemo());
            // 送信ボタン
            CmpAjaxConfirmReasonRegistrationSubmitButton submit = new CmpAjaxConfirmReasonRegistrationSubmitButton(ID_BUTTON_SUBMIT, this) {

               /** serialVersionUID */
               private static final long serialVersionUID = 1L;

               /** {@inheritDoc} */
               @Override
               protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                   // Runs in a fixed order: the password check, then copying the password and
                   // language into the bean, then the update, then the cookie script and the
                   // return code. A DocumalException at any step skips the remaining steps and
                   // only reports the error.
                   try {
                       // 変更パスワードを取得
                       ChangePassWordPanel changePassWordPanel = getChangePassWordPanel();
                       // パスワードを変更する場合
                       if (changePassWordPanel.isVisible()) {
                           // 変更パスワード取得
                           String changePass = UtilString.n2s(changePassWordPanel.changePassValue.getValue());
                           // 確認パスワード取得
                           String confirmPass = UtilString.n2s(changePassWordPanel.confirmPassValue.getValue());
                           // パスワード同一チェック
                           if (!changePass.equals(confirmPass)) {
                               // The change and confirm fields must match exactly. On a mismatch
                               // this exception lands in the catch below, so the bean's password
                               // and change flag are never set and no update happens.
                               throw new DocumalException(new Message("VAL700-E"));
                           }

                           // パスワードの大小文字区別を無視する場合
                           if (DocumalProperties.getInstance().getBoolean("/common/login/upper")) {
                               // 大文字に変換
                               changePass = changePass.toUpperCase();
                           }

                           // パスワード
                           bean.getUsrPass().setValue(changePass);
                           // パスワード変更フラグ
                           bean.setLocalChangePassWord(EnumArgCheckBox.ON.toString());
                       } else {
                           // パスワード変更フラグ
                           bean.setLocalChangePassWord(EnumArgCheckBox.OFF.toString());
                       }

                       // 多言語ライセンスの場合のみ
                       if (DocumalLicenseManager.getInstance().isBilingual()) {
                           // 言語設定
                           bean.setUsrLang(languageValue.getValue());
                           // 言語設定をセッションに保存
                           DocumalWebSession.getInstance().setLocale(new Locale(languageValue.getValue()));
                       }

                       // ユーザー情報更新
                       controllerHelper.update(bean);
                       // クッキー保存
                       target.appendJavascript("saveColorCookie()");

                       // リターンコード設定
                       inOut.setReturnCode(0);
                       // selected
                       selected(inOut, target);
                   } catch (DocumalException e) {
                       // エラーハンドラーでエラー処理
                       DocumalErrorHandler.error(e, UserSettingContentPanel.this);
                   }
               }

               /** {@inheritDoc} */
               @Override
               protected boolean accentEnabled() {
                   return false;
               }
            };
            // The submit button is bound to this form, so its onSubmit sees the values that were
            // entered in every visible section.
            add(submit);

            // クローズボタン
            add(new ExtAbstractAjaxLink<Void>("closeButton") {

                /** serialVersionUID */
                private static final long serialVersionUID = 1L;

                /** {@inheritDoc} */
                @Override
                public void onClick(final AjaxRequestTarget target) {
                    // リターンコード設定
                    inOut.setReturnCode(1);
                    // selected
                    selected(inOut, target);
                }
            });
        }

		/**
		 * ファイルアップロードモードを設定するコンテナを生成する
		 * @return ファイルアップロードモードコンテナ
		 */
		private Container createFileUploadModeStrContainer() {
			// Stays null when there is no FEO licence. The container is hidden in that case, so
			// the null label is never shown.
			String selectedFileUploadMode = null;

			//FEOライセンスの有無
	        boolean isFEO = DocumalLicenseManager.getInstance().isFEO();
			//ファイルアップロードモードコンテナ
	        Container fileUploadModeStrContainer = new Container(CONTAINER_ID_FILEUPLOADEMODESTR);
	        // The container shows only with an FEO licence and, per the check below, only in
	        // Internet Explorer. For example, an FEO licence with a non-IE browser still ends up
	        // hidden.
	        fileUploadModeStrContainer.setVisible(isFEO);
			//ブラウザの取得
			ClientProperties properties = ((WebClientInfo) getRequestCycle().getClientInfo()).getProperties();
	        //ファイルアップロードモード設定はInternet Explorer以外の場合は表示しない
	        if(!properties.isBrowserInternetExplorer()) {
				// Overrides the licence-based visibility for any non-IE client, whatever the
				// licence says.
				fileUploadModeStrContainer.setVisible(false);
			}
	        //デフォルトはファイル参照モード
			fileUploadMode = EnumFileUploadMode.FILEREF;
	        // The cookie is read only under an FEO licence; otherwise fileUploadMode keeps the
	        // FILEREF default set just above.
	        if(isFEO) {
	        	//Cookieからファイル一括とファイル参照モードを取得
	        	getCookieFileUploadMode();
	        	// The label names the mode the button would switch to. With FILEREF stored it
	        	// shows the feop text, with FEOP it shows the fileref text, and any other value
	        	// falls back to the fileref text.
	        	switch (fileUploadMode) {
				case FILEREF:
					selectedFileUploadMode = UtilStringResource.createString("fileUploadMode.feop", UserSettingContentPanel.this).getString();
					break;
				case FEOP:
					selectedFileUploadMode = UtilStringResource.createString("fileUploadMode.fileref", UserSettingContentPanel.this).getString();
					break;
				default:
					selectedFileUploadMode = UtilStringResource.createString("fileUploadMode.fileref", UserSettingContentPanel.this).getString();
					break;
	        	}
	        }
	        //ラベル
			ExtLabel label = new ExtLabel("fileUploadModeLabel", selectedFileUploadMode);
	        fileUploadModeStrContainer.add(label);
	        //ファイルアップロードモード変更ボタン
	        fileUploadModeStrContainer.add(new ExtAbstractAjaxSubmitLink("FileUploadModeStrButton",this) {
	        	/** serialVersionUID */
				private static final long serialVersionUID = 1L;

				/** {@inheritDoc} */
				@Override
				public void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
				    // ユーザー設定INOUT
					UserSettingInOut inOut = UserSettingForm.this.getModelObject();

					//ファイル一括とファイル参照モードを切り替え
					switch (fileUploadMode) {
					// Only the cookie is written. The fileUploadMode field keeps its old value, so
					// the new mode is seen the next time getCookieFileUploadMode reads the request
					// cookies.
					case FILEREF:
						setCookieFileUploadMode(EnumFileUploadMode.FEOP);
						break;
					case FEOP:
						setCookieFileUploadMode(EnumFileUploadMode.FILEREF);
						break;
					default:
						break;
					}

					// リターンコード設定
	                inOut.setReturnCode(0);
	                // selected処理
	                selected(inOut, target);
				}

				// Form validation errors still toggle the mode exactly as onSubmit does, so
				// switching does not depend on the other fields being valid.
				@Override
				public void onError(final AjaxRequestTarget target, final Form<?> form) {
				    // ユーザー設定INOUT
					UserSettingInOut inOut = UserSettingForm.this.getModelObject();

					//ファイル一括とファイル参照モードを切り替え
					switch (fileUploadMode) {
					case FILEREF:
						setCookieFileUploadMode(EnumFileUploadMode.FEOP);
						break;
					case FEOP:
						setCookieFileUploadMode(EnumFileUploadMode.FILEREF);
						break;
					default:
						break;
					}

					// リターンコード設定
	                inOut.setReturnCode(0);
	                // selected処理
	                selected(inOut, target);
				}

	        });
			// ファイルアップロードモード文字列コンテナを返す
			return fileUploadModeStrContainer;
		}

		/**
		 * クッキーからファイルアップロードモードを取得
		 */
		private void getCookieFileUploadMode() {
			// クッキーの取得
	        Cookie[] cookies = ((WebRequest) RequestCycle.get().getRequest()).getCookies();
	        // クッキーがない場合、標準モードになる
	        if (cookies == null || cookies.length <= 0) {
				// With no cookies at all, fileUploadMode keeps whatever the caller set before,
				// which is FILEREF in createFileUploadModeStrContainer.
				return;
			}
	        // リクエストにファイルアップロードモードがある場合取得
	        for (Cookie c : cookies) {
	        	// If several cookies share this name, the last one in the array wins. Enum.valueOf
	        	// throws IllegalArgumentException for any value that is not an exact,
	        	// case-sensitive constant name.
	        	if ("fileUploadMode".equals(c.getName())) {
	        		// ファイルアップロードモード
	        		fileUploadMode = EnumFileUploadMode.valueOf(c.getValue());
				}
	        }
		}

		/**
		 * ファイルアップロードモードCookieに設定する
		 * @param fileUploadModel ファイルアップロードモード
		 */
		private void setCookieFileUploadMode(final EnumFileUploadMode fileUploadModel) {
			// Cookieに追加
			Cookie c = new Cookie("fileUploadMode", fileUploadModel.toString());
			// The cookie path is the server URL returned by getServerUrl(false), so the browser
			// sends it back only for requests under that path.
			c.setPath(DocumentDatUrlCreater.getServerUrl(false));
			// 60 * 60 * 24 * 365 = 31,536,000 seconds, so the stored mode survives browser
			// restarts for a year.
			c.setMaxAge(60 * 60 * 24 * 365); // 1年間
			// The Secure flag follows the current request, so a cookie set over HTTPS is only sent
			// back over HTTPS.
			c.setSecure(((WebRequest) RequestCycle.get().getRequest()).getHttpServletRequest().isSecure());
			((WebResponse) RequestCycle.get().getResponse()).addCookie(c);

		}

		/**
		 * ロケール設定用のコンテナを生成する
		 * @return ロケールコンテナ
		 */
		private Container createLocaleContainer() {
            // 多言語ライセンス
            boolean isBilingual = DocumalLicenseManager.getInstance().isBilingual();
            // ロケールコンテナ
            Container localeContainer = new Container(CONTAINER_ID_LOCALE);
            // ロケールコンテナの表示、非表示
            localeContainer.setVisible(isBilingual);

            // 言語値を生成
            languageValue = ValLocalValueCreator.createValueString("LOCAL_LANGUAGE_STRING");
            // 現在のロケールをセット
            languageValue.setValue(DocumalWebSession.getInstance().getLocale().toString());

            // ロケール表示コンポーネント
            Component cmp = new CmpFeedbackDropDownChoice("selectLang", new Model(languageValue));
            // ロケールコンテナにロケール表示コンポーネントを追加
            localeContainer.add(cmp);

            // ロケールコンテナを返す
            return localeContainer;
        }

		/**
		 * パスワード設定用のコンテナを生成する
		 * @return パスワードコンテナ
		 */
		private Container createPassWordContainer() {
            // アカウント
            Account account = DocumalWebSession.getInstance().getAccount();
            // パスワードコンテナ
            Container passWordContainer = new Container(CONTAINER_ID_PASSWORD);
            // The password links repaint this container through target.addComponent, which needs
            // its markup id in the page.
            passWordContainer.setOutputMarkupId(true);
            // LDAP・TAM・SAML認証の場合はボタンを表示しない
            if (account.isLdapAuth()) {
                // The whole password section is hidden for LDAP accounts, when the /common/tam
                // property is true, or under SAML single sign-on; checking one case is enough to
                // hide it.
                passWordContainer.setVisible(false);
            } else if (DocumalProperties.getInstance().getBoolean("/common/tam", false)) {
                passWordContainer.setVisible(false);
            } else if (DocumalWebSession.getInstance().isSamlSso()) {
                passWordContainer.setVisible(false);
            }
            // パスワード変更可能な場合は行インデックスを加算
            if (!account.isLdapAuth() && !DocumalProperties.getInstance().getBoolean("/common/tam", false) && !DocumalWebSession.getInstance().isSamlSso()) {
                // Same three conditions as above, negated: rowIndex grows only when the password
                // section is actually visible.
                rowIndex++;
            }
            // The panel id must stay PANEL_ID_CHANGE_PASSWORD, because getChangePassWordPanel
            // finds the panel again by that id on submit.
            final ChangePassWordPanel chengePassWordPanel = new ChangePassWordPanel(PANEL_ID_CHANGE_PASSWORD, getModel());
            chengePassWordPanel.setVisible(!isEncryptedPassword); // 暗号化の場合は非表示
            passWordContainer.add(chengePassWordPanel.setOutputMarkupId(true)); // 置き換え対象なのでsetOutputMarkupId
            // The panel always starts hidden whatever was set on it above. It opens only through
            // changePassButton, and submit treats a visible panel as a request to change the
            // password.
            chengePassWordPanel.setVisible(false); // デフォルト非表示

            // パスワード取り消しボタン
            ExtAbstractAjaxLink<Void> cancellPassButton = new ExtAbstractAjaxLink<Void>("cancellPassButton") {

                /** serialVersionUID */
                private static final long serialVersionUID = 1L;

                /** {@inheritDoc} */
                @Override
                public void onClick(final AjaxRequestTarget target) {
                    // パスワード変更パネルを閉じ、変更ボタンを表示する
                    chengePassWordPanel.setVisible(false);
                    // Finds the sibling link by its string id, which must match the id given to
                    // the change button below.
                    getParent().get("changePassButton").setVisible(true);
                    this.setVisible(false);
                    // Repainting the container refreshes the panel and both buttons together, so
                    // their visibility changes show up in one response.
                    target.addComponent(passWordContainer);
                }
            };
            // The cancel link starts hidden, so at first only the change button is visible; the
            // two links then swap with each click.
            passWordContainer.add(cancellPassButton);
            cancellPassButton.setVisible(false); // テフォルト非表示

            // パスワード変更ボタン
            passWordContainer.add(new ExtAbstractAjaxLink<Void>("changePassButton") {

                /** serialVersionUID */
                private static final long serialVersionUID = 1L;

                /** {@inheritDoc} */
                @Override
                public void onClick(final AjaxRequestTarget target) {
                    // パスワード変更パネルを開き、取り消しボタンを表示する
                    chengePassWordPanel.setVisible(true);
                    // Shows the cancel link, found by its string id, which must match the id it
                    // was created with above.
                    getParent().get("cancellPassButton").setVisible(true);
                    this.setVisible(false);
                    // Repaints the whole container so the opened panel and the swapped buttons
                    // appear in one Ajax update.
                    target.addComponent(passWordContainer);
                }
            });

            // パスワードコンテナを返す
            return passWordContainer;
        }

		/**
		 * メール・所属・受領者設定用のコンテナを生成する
		 * @return メール・所属・受領者設定用のコンテナ
		 */
		private Container createMailBosAgeSettingContainer() {
		    // 保留時に選択されていた所属・承認後のデータを保持しておく
		    bosCode = bean.getBosCode().getValue();
		    // The four values are captured once, when the form is built, so cancel always restores
		    // the bean to the values loaded at that point, not to the values from the last time
		    // the panel was opened.
		    bosNamm = bean.getBosNamm().getValue();
		    ageCode = bean.getAgeCode().getValue();
            argNamm = bean.getAgeNamm().getValue();

		    // メール・所属・承認後値設定
            Container mailBosAgeSettingContainer = new Container(CONTAINER_ID_MAIL_BOS_AGESETTING);
            // Needed because the change and cancel links repaint this container through
            // target.addComponent.
            mailBosAgeSettingContainer.setOutputMarkupId(true);
            // rowIndexを加算
            rowIndex++;

            // メール・所属・受領者変更パネル
            final ChangeMailBosAgeSettingPanel changeMailBosAgePanel = new ChangeMailBosAgeSettingPanel(PANEL_ID_CHANGE_MAIL_BOS_AGE, getModel());
            // The edit panel starts hidden, but its fields are bound to the bean from the start.
            changeMailBosAgePanel.setVisible(false);
            mailBosAgeSettingContainer.add(changeMailBosAgePanel.setOutputMarkupId(true));

            // メール・所属・受領者設定機能
            mailBosAgeSettingContainer.add(new ExtAbstractAjaxLink<Void>("changeMailBosAgeButton") {
                /** serialVersionUID */
                private static final long serialVersionUID = 1L;

                /** {@inheritDoc} */
                @Override
                public void onClick(final AjaxRequestTarget target) {
                    // 表示コンポーネントの制御
                    changeMailBosAgePanel.setVisible(true);                             // パネルの表示
                    // The cancel link is looked up by its string id inside the same container.
                    getParent().get("cancellMailBosAgeButton").setVisible(true);    // キャンセルボタンの表示
                    this.setVisible(false);                                         // 変更ボタンの非表示
                    // One repaint of the container updates the panel and both links together.
                    target.addComponent(mailBosAgeSettingContainer);                // コンテナの更新
                }
            });

            // メール・所属・受領者変更キャンセルボタン
            ExtAbstractAjaxLink<Void> cancellMailBosAgeButton = new ExtAbstractAjaxLink<Void>("cancellMailBosAgeButton") {
                /** serialVersionUID */
                private static final long serialVersionUID = 1L;

                /** {@inheritDoc} */
                @Override
                public void onClick(final AjaxRequestTarget target) {
                    // 表示コンポーネントの制御
                    changeMailBosAgePanel.setVisible(false);                            // パネルの非表示
                    // Reverses the change click: the panel is hidden and the change link is shown
                    // again.
                    getParent().get("changeMailBosAgeButton").setVisible(true);     // 変更ボタンの表示
                    this.setVisible(false);                                         // キャンセルボタンの非表示
                    // Restoring the bean values after queuing the repaint still works, because the
                    // repaint is rendered after onClick returns.
                    target.addComponent(mailBosAgeSettingContainer);                // コンテナの更新

                    // 保留時に選択されていたデータに戻す
                    bean.getBosCode().setValue(bosCode);
                    bean.getBosNamm().setValue(bosNamm);
                    bean.getAgeCode().setValue(ageCode);
                    bean.getAgeNamm().setValue(argNamm);
                }
            };
            // メール・所属・承認後設定コンテナにキャンセルボタンを追加
            mailBosAgeSettingContainer.add(cancellMailBosAgeButton);
            // テフォルト非表示
            cancellMailBosAgeButton.setVisible(false);

            // The edit panel, the change link and the cancel link are now all in the container, in
            // their starting visibility.
            return mailBosAgeSettingContainer;
        }

		/**
		 * パスワード変更用のパネルを取得する
		 * @return パスワード変更用のパネル
		 */
		private ChangePassWordPanel getChangePassWordPanel() {
            // Relies on the ids used in createPassWordContainer. A changed id makes get return
            // null, and submit then fails on the isVisible call.
            Container passWordContainer = (Container) get(CONTAINER_ID_PASSWORD);
            return (ChangePassWordPanel) passWordContainer.get(PANEL_ID_CHANGE_PASSWORD);
        }
    } // UserSettingForm

    /** パスワードパネル */
    private final class ChangePassWordPanel extends ExtPanel<UserSettingInOut> {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        /** 変更パスワード値 */
        private ValLocalValueString changePassValue;
        /** 確認パスワード値 */
        private ValLocalValueString confirmPassValue;
        /** 変更パスワードチェック値 */
        @SuppressWarnings("unused")
        private ValLocalValueString changePassCheckBox;

        /**
         * コンストラクタ
         * @param id ID
         * @param model IN/OUTデータモデル
         */
        public ChangePassWordPanel(final String id, final IModel<UserSettingInOut> model) {
            // The panel's password fields are created in init as soon as the panel is constructed.
            super(id, model);
            init();
        }

        /** 初期化 */
        private void init() {
            // アカウント
            Account account = DocumalWebSession.getInstance().getAccount();

            // 値の生成
            changePassValue = ValLocalValueCreator.createValueString("LOCAL_CHANGE_USR_PASS_STRING");
            // The confirm value is kept apart from the change value so submit can compare the two
            // entries.
            confirmPassValue = ValLocalValueCreator.createValueString("LOCAL_CONFIRM_USR_PASS_STRING");
            changePassCheckBox = ValLocalValueCreator.createValueString("LOCAL_CHANGE_PASS_WORD_STRING");
            // Both password values start as empty strings, so the fields render blank and never
            // show a stored password.
            changePassValue.setValue("");
            confirmPassValue.setValue("");
            // Each password field writes into its value object, and submit reads these values
            // through the fields of this panel.
            add(new CmpFeedbackPasswordTextField("changePassword", new Model(changePassValue)));
            add(new CmpFeedbackPasswordTextField("confirmPassword", new Model(confirmPassValue)));

            // LDAP認証せず、パスワード暗号化もしない場合
            if (!account.isLdapAuth() && !isEncryptedPassword) {
                // The flag is ON only for a non-LDAP account while password encryption is off; any
                // other mix sets it to OFF.
                changePassCheckBox.setValue(EnumArgCheckBox.ON.toString());
            } else {
                changePassCheckBox.setValue(EnumArgCheckBox.OFF.toString());
            }
        }
    }

    /**
     * Holds the email field and the two user/group pickers. Their Models wrap the bean's own value
     * objects, so typing or picking changes the bean directly, and the cancel link in the form
     * rolls back the two code/name pairs.
     */
    private final class ChangeMailBosAgeSettingPanel extends ExtPanel<UserSettingInOut> {
        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ
         * @param id ID
         * @param model IN/OUTデータモデル
         */
        public ChangeMailBosAgeSettingPanel(final String id, final IModel<UserSettingInOut> model) {
            super(id, model);
            init();
        }

        /** 初期化 */
        private void init() {
            Component cmp = null;

            // メールアドレス
            cmp = new CmpFeedbackTextField("usrMail", new Model(bean.getUsrMail()));
            // The email field is bound to the bean's email value object, so a saved edit reaches
            // controllerHelper.update through the bean.
            add(cmp);
            // 所属
            cmp = new ParAbstractUserGroupSingleSelectHiddenField("bosCode", new Model(bean.getBosNamm()), new Model(bean.getBosCode())) {
               /** serialVersionUID */
                    private static final long serialVersionUID = 1L;

               /** {@inheritDoc} */
               @Override
               protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode() {
                  return null;
               }
               /** {@inheritDoc} */
               @Override
               protected boolean checkSelectOutput(AjaxRequestTarget target, SelectUserGroupInOut.Output out) {
                  // The current account is read when the check runs, not when the picker was
                  // built.
                  Account account = DocumalWebSession.getInstance().getAccount();

                  // 現在のユーザーコードと一致しており、変更しようとした場合はエラーを表示する
                  String usrCode = account.getUserCode();
                  // Picking the signed-in user's own code is refused: the VAL670-E message is
                  // added as an error and false is returned. If the session has no user code, any
                  // pick is accepted.
                  if (usrCode != null && usrCode.equals(out.getCode())) {
                     error(new Message("VAL670-E").getMessage());
                     return false;
                  }

                  return true;
               }
            };
            // The picker's display model wraps bean.getBosNamm and its hidden value model wraps
            // bean.getBosCode, so a pick that passes the check fills both.
            add(cmp);
            // 承認後
            cmp = new ParAbstractUserGroupSingleSelectHiddenField("ageCode", new Model(bean.getAgeNamm()), new Model(bean.getAgeCode())) {
                  /** serialVersionUID */
                  private static final long serialVersionUID = 1L;
                  /** {@inheritDoc} */
                  @Override
                  protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode() {
                     return null;
                  }
                  /** {@inheritDoc} */
                  @Override
                  protected boolean checkSelectOutput(AjaxRequestTarget target, SelectUserGroupInOut.Output out) {
                     // Same rule as the picker above, applied to the second code and name pair.
                     Account account = DocumalWebSession.getInstance().getAccount();

                     // 現在のユーザーコードと一致しており、変更しようとした場合はエラーを表示する
                     String usrCode = account.getUserCode();
                     // A match with the user's own code shows VAL670-E and rejects the pick; a
                     // null user code never matches.
                     if (usrCode != null && usrCode.equals(out.getCode())) {
                        error(new Message("VAL670-E").getMessage());
                        return false;
                     }

                     return true;
                  }
               };
               // The second picker is bound to the bean's age code and name, the same pair the
               // cancel link restores.
               add(cmp);
        }
    }

    /** コンテナクラス */
    private static class Container extends WebMarkupContainer {
        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ
         * @param id ID
         */
        public Container(final String id) {
            // A plain markup container, used so getChangePassWordPanel can cast the looked-up
            // child back to this type.
            super(id);
        }
    }

    /** ウィンドウ幅初期化クラス */
    private static class InitializeWindowSizeLinkBehavior extends AjaxEventBehavior {

		/** serialVersionUID */
    	private static final long serialVersionUID = 1L;

		/** オーナー */
    	private final ExtAbstractAjaxLink<Void> owner;

		/** サイズ */
		private static final int LEFT_MENUWINDOW_SIZE = 290;

		/**
         * コンストラクタ
         * @param argOwner オーナー
         * @param event 動作イベント
         */
        public InitializeWindowSizeLinkBehavior(final ExtAbstractAjaxLink<Void> argOwner, final String event) {
        	// The event name is passed to AjaxEventBehavior, which attaches the Ajax call to that
        	// DOM event on the owner link.
        	super(event);
        	// The owner is kept so that onEvent and the callback script can use its onClick and
        	// markup id.
        	this.owner = argOwner;
		}

        /** {@inheritDoc} */
		protected final void onEvent(final AjaxRequestTarget target) {
			// When the Ajax event arrives, control goes to the owner link's onClick, which sets
			// return code 0 and calls selected.
			this.owner.onClick(target);
		}
		/** {@inheritDoc} */
		protected final IAjaxCallDecorator getAjaxCallDecorator() {
			// The decorator cancels the link's normal browser action once the Ajax call has been
			// made.
			return new CancelEventIfNoAjaxDecorator();
		}
		/** {@inheritDoc} */
		@Override
		protected final void onComponentTag(final ComponentTag tag) {
			// The event attribute is added only while the component is enabled and allowed to be
			// enabled, so a disabled link renders with no Ajax handler.
			if (getComponent().isEnabled() && getComponent().isEnableAllowed()) {
				super.onComponentTag(tag);
			}
		}
		/** {@inheritDoc} */
		protected final CharSequence getCallbackScript(final boolean onlyTargetActivePage) {
			// The width comes from the leftframe/size property and falls back to 290 when the
			// property is not set.
			int size = DocumalProperties.getInstance().getInteger("leftframe/size", LEFT_MENUWINDOW_SIZE);
			// The request URL gets one extra parameter named after the owner's markup id. Its
			// value is whatever the page's saveMenuWidthCookie function returns when called with
			// the width, so the cookie is written in the browser before the callback is sent.
			return generateCallbackScript(new StringBuilder("wicketAjaxGet('")
				.append(getCallbackUrl(onlyTargetActivePage))
				.append("'")
				.append(" + '&'")
				.append(" + Wicket.Form.encode('").append(owner.getMarkupId()).append("')")
				.append(" + '='")
				.append(" + Wicket.Form.encode(saveMenuWidthCookie('").append(size).append("')) ")
				.toString());
		}
	}
}
