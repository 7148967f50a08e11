/*
 * Builds the screen where a user replaces the initial password: a feedback panel and a stateless
 * form whose two password fields store their input in a ValueMap. On submit the form passes both
 * values to RegisterPasswordFacilityController, moves to the login page if that call returns
 * normally, and destroys the controller in every case. The cancel link logs the user out, clears
 * the session's page map, invalidates the session and sends the browser to the application's home
 * page.
 */
package com.belnonex.pd.v4.view.entrance.log.registerpassword;

import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.IAuthenticatedClass;
import com.belnonex.pd.v4.controller.registerpassword.RegisterPasswordFacilityController;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxChangePasswordSubmitButton;
import com.belnonex.pd.v4.view.basic.component.panel.CmpFeedbackPanel;
import com.belnonex.pd.v4.view.entrance.log.AbstractLoginWebPage;
import com.belnonex.pd.v4.view.entrance.log.login.LoginWebPage;
import com.belnonex.pd.v4.view.markup.html.form.ExtPasswordTextField;
import com.belnonex.pd.v4.view.markup.html.form.ExtStatelessForm;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.util.value.ValueMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 初期パスワード変更画面
 * <p>
 * パスワード変更を促し、変更後はログイン画面へ遷移する。
 */
public class RegisterPasswordWebPage extends AbstractLoginWebPage<AbstractDocumalInOut<?, ?>> implements IAuthenticatedClass {

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(RegisterPasswordWebPage.class);

    /** ID:changePasswordForm */
    private static final String FORM_ID = "changePasswordForm";

	/**
	 * コンストラクタ
	 */
	public RegisterPasswordWebPage() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        // Builds the components only after the trace line, so the log shows construction before
        // any child component exists.
        init();
	}

    private void init() {
        // The ids "feedback" and FORM_ID must match wicket:id attributes in this page's markup, or
        // Wicket fails to render the page.
        CmpFeedbackPanel feedback = new CmpFeedbackPanel("feedback");
        add(feedback);

        add(new ChangePasswordForm(FORM_ID));
    }

    @Override
    public final String getFunctionCode() {
        // Fixed code that identifies this screen; the method is final, so subclasses cannot give
        // the page another code.
        return "RLOGF020";
    }


    /**
     * 初期パスワード変更フォーム。
     * <p>
     * パスワード変更するためのフォームを作成する。
     */
    static final class ChangePasswordForm extends ExtStatelessForm<Void> {

		private static final long serialVersionUID = 1L;

		/**
		 * 初期パスワード変更時の入力情報
		 */
		private final ValueMap properties = new ValueMap();


        /**
         * Wicket ids of the two buttons; they must match elements nested inside the form's markup.
         */
        private static final String PANEL_ID_BUTTON_CANCEL = "cancelButton";
        private static final String PANEL_ID_BUTTON_CHANGE_PASSWORD = "changePasswordButton";


        /**
         * コンストラクタ。
         * @param id コンポーネントＩＤ
         */
        public ChangePasswordForm(final String id) {
            super(id);
            init();
        }

        /**
         * Each PropertyModel binds a field to the ValueMap key of the same name, so a submitted
         * form leaves the typed text under "newPassword" and "confirmPassword", the keys onSubmit
         * reads back.
         */
        private void init() {
            // 新しいパスワード
            add(new ExtPasswordTextField("newPassword", new PropertyModel<String>(properties, "newPassword")));

            // 確認のためもう一度入力
            add(new ExtPasswordTextField("confirmPassword", new PropertyModel<String>(properties, "confirmPassword")));

            // パスワード変更ボタン
            CmpAjaxChangePasswordSubmitButton changePasswordButton = new CmpAjaxChangePasswordSubmitButton(PANEL_ID_BUTTON_CHANGE_PASSWORD, this) {

                // The anonymous subclass only declares a serial version; the button gets this form
                // as its second argument.
                private static final long serialVersionUID = 1L;


            };
            add(changePasswordButton);

            // キャンセルボタン
            add(new CmpAjaxCancelLinkButton(PANEL_ID_BUTTON_CANCEL) {

                private static final long serialVersionUID = 1L;

                // Logout and page-map clearing run through the session instance before
                // invalidate() ends that session; the target page comes from the application's
                // configured home page.
                @Override
                public void onClick(final AjaxRequestTarget target) {
                    // ログアウトとセッションクリア
                    DocumalWebSession.getInstance().logoutAndClearPageMap();

                    // セッションをクリア
                    DocumalWebSession.getInstance().invalidate();

                    // ホームページに遷移する。
                    setResponsePage(DocumalApplication.getInstance().getHomePage());
                }
            });
        }

        @Override
        public void onSubmit() {

            // A new controller is created for each submit and released in the finally block below.
            RegisterPasswordFacilityController controller = new RegisterPasswordFacilityController();

            try {

                // 初期パスワード変更時の入力情報から、パスワード変更し、ログイン画面に遷移。
                controller.changePassword(
                		properties.getString("newPassword"),
                		properties.getString("confirmPassword"));
                // Reached only when changePassword returns without throwing; passing the class
                // lets Wicket create a fresh login page.
                setResponsePage(LoginWebPage.class);

            } catch (DocumalException e) {
                // A DocumalException sets no response page, so this page is rendered again;
                // exceptions of other types are not caught here and propagate once destroy() has
                // run.
                if (LOGGER.isTraceEnabled()) {
                    LOGGER.trace("パスワード変更エラー.");
                }
            } finally {
                // Runs after success, after a handled DocumalException and when any other
                // exception propagates.
                controller.destroy();
            }
        }

    }


}
