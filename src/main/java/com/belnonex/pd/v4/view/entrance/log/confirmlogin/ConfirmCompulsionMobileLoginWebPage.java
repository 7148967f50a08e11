/*
 * Mobile version of the forced-login confirmation page. Submit runs the controller's
 * compulsionLogin, then continues to the original destination, to a cookie-stored URL, or else to
 * the mobile document search list. Cancel logs out, clears the page map and invalidates the
 * session. It then either closes the window for SAML sessions or shows MobileLoginWebPage. Unlike
 * the desktop page, a DocumalException here becomes an error message on the form. The forced-login
 * button is the form's default button and gets initial focus.
 */
package com.belnonex.pd.v4.view.entrance.log.confirmlogin;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.IAuthenticatedClass;
import com.belnonex.pd.v4.controller.confirmlogin.ConfirmCompulsionLoginFacilityController;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCompulsionLoginSubmitButton;
import com.belnonex.pd.v4.view.basic.component.panel.CmpFeedbackPanel;
import com.belnonex.pd.v4.view.entrance.log.AbstractMobileLoginWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.MobileLoginWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListMobileWebPage;
import com.belnonex.pd.v4.view.markup.html.behavior.ExtFocusOnLoadBehavior;
import com.belnonex.pd.v4.view.markup.html.form.ExtStatelessForm;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.IFormSubmittingComponent;
import org.apache.wicket.request.target.basic.RedirectRequestTarget;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Marked with IAuthenticatedClass; all components are built in the no-argument constructor.
 */
public class ConfirmCompulsionMobileLoginWebPage extends AbstractMobileLoginWebPage<AbstractDocumalInOut<?, ?>>
        implements IAuthenticatedClass {

    /** フォームのコンポーネントID . */
    private static final String FORM_ID = "confirmForm";

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmCompulsionLoginWebPage.class);

    /**
     * コンストラクタ.
     */
    public ConfirmCompulsionMobileLoginWebPage() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        // Builds the feedback panel and form during construction, before the first render.
        init();
    }

    /**
     * 初期化.
     */
    private void init() {
        /*
         * フィードバックパネルの設定
         */
        CmpFeedbackPanel feedback = new CmpFeedbackPanel("feedback");
        this.add(feedback);

        // フォーム設定
        this.add(new MobileConfirmForm(FORM_ID));
    }

    /**
     * 機能コード取得.
     * @return 機能コード
     */
    @Override
    public final String getFunctionCode() {
        // Fixed code for this mobile screen; final, so subclasses keep it.
        return "RMOBF011";
    }

    /**
     * フォーム.
     */
    private final class MobileConfirmForm extends ExtStatelessForm<Void> {

        /** シリアルバージョンUID . */
        private static final long serialVersionUID = 1L;

        /** コンポーネントIDキャンセルボタン . */
        private static final String PANEL_ID_BUTTON_CANCEL = "cancelButton";

        /** コンポーネントID強制ログインボタン . */
        private static final String PANEL_ID_BUTTON_COMPLUSION_LOGIN = "complusionLoginButton";

        /**
         * コンストラクタ.
         * @param id フォームのコンポーネントID
         */
        public MobileConfirmForm(final String id) {
            super(id);
            // Adds the children only after super(id) has set up the form.
            init();
        }

        /**
         * ページの作成.
         */
        private void init() {
            // 強制ログインボタン
            CmpAjaxCompulsionLoginSubmitButton complusionLoginButton = new CmpAjaxCompulsionLoginSubmitButton(PANEL_ID_BUTTON_COMPLUSION_LOGIN, this) {
                /**　シリアルバージョンUID . */
                private static final long serialVersionUID = 1L;


            };
            // The anonymous button subclass overrides nothing; it is given this form as its second
            // argument.
            this.add(complusionLoginButton);

            // キャンセルボタン
            this.add(new CmpAjaxCancelLinkButton(PANEL_ID_BUTTON_CANCEL) {

                /**　シリアルバージョンUID . */
                private static final long serialVersionUID = 1L;

                /**
                 * ボタンクリック時の処理.
                 * @param target AJAXリクエストターゲット
                 */
                @Override
                public void onClick(final AjaxRequestTarget target) {

                    // SAML認証か判断 (ログアウト前に取得しておく必要あり)
                    boolean isSamlSso = DocumalWebSession.getInstance().isSamlSso();
                    // The SAML flag was read just above, because logout and invalidation discard
                    // the session state it comes from.
                    DocumalWebSession.getInstance().logoutAndClearPageMap();
                    DocumalWebSession.getInstance().invalidate();
                    // The SAML path writes JavaScript into the AJAX response; the other path sets
                    // a full response page instead.
                    if (isSamlSso) {
                        // SAML認証の場合、ブラウザを閉じる
                        target.appendJavascript("window.opener=true");
                        // With the opener assignment above, lets the top window close itself from
                        // script.
                        target.appendJavascript("window.open('','_top').close()");
                    } else {
                        // ログイン画面表示
                        setResponsePage(MobileLoginWebPage.class);
                    }

                }
            });

            // 既定のボタンを設定
            this.setDefaultButton((IFormSubmittingComponent) complusionLoginButton.getFunctionTarget());

            // 強制ログインボタンに初期フォーカスを設定
            complusionLoginButton.getFunctionTarget().add(new ExtFocusOnLoadBehavior());
        }

        /**
         * ログイン処理。
         */
        @Override
        public void onSubmit() {
            // One controller per submit, always destroyed in finally.
            ConfirmCompulsionLoginFacilityController controller = new ConfirmCompulsionLoginFacilityController();
            try {
                controller.compulsionLogin();

                // True means Wicket is already redirecting to a stored intercepted URL, so no
                // other target is chosen.
                if (!continueToOriginalDestination()) {
                    String redirectUrl = getCookieForRedirectUrl();
                    // Null means no cookie URL was stored, so the mobile document list is the
                    // fallback.
                    if (redirectUrl != null) {

                        // 指定されたURLへリダイレクトします。
                        final RedirectRequestTarget target =
                                new RedirectRequestTarget(redirectUrl);
                        // Setting a redirect target replaces normal page rendering for this
                        // request.
                        getRequestCycle().setRequestTarget(target);

                    } else {
                        // Default landing page after a successful forced login on mobile.
                        setResponsePage(DocumentSearchListMobileWebPage.class);
                    }
                } else {
                    // The restart-response flag is cleared only on the original-destination path.
                    DocumalWebSession.getInstance().setRestartResponse(false);
                }
            } catch (DocumalException e) {
                if (LOGGER.isTraceEnabled()) {
                    LOGGER.trace("強制ログイン確認エラー.");
                }
                // Falls back to toString when the exception has no message, so some text is always
                // shown. For example, an exception with a null message shows its class name
                // instead.
                error(e.getMessage() != null ? e.getMessage() : e.toString());
            } finally {
                // Runs whether compulsionLogin succeeded or threw.
                controller.destroy();
            }
        }
    }
}
