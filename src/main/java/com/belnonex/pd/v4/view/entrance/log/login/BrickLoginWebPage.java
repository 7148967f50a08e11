/*
 * Brick login page. Construction logs out, runs the inherited checkLimitSession and adds a login
 * form bound to a ValueMap. Submit replaces the session, sets its locale and authenticates the
 * login ID and password. A disabled account or a failure sends the user to BrickLoginErrorWebPage
 * with a message stored in the session. On success, the user goes to the original destination or
 * to a page chosen by this object's runtime subclass. After each render the session is invalidated
 * unless a restart response is pending or feedback messages remain.
 */
package com.belnonex.pd.v4.view.entrance.log.login;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.entrance.log.AbstractBrickLoginWebPage;
import com.belnonex.pd.v4.view.internal.tor.approval_wait.list.ApprovalWaitWebPage;
import com.belnonex.pd.v4.view.internal.tor.approvalwaitdocumentlist.list.ApprovalWaitDocumentListWebPage;
import com.belnonex.pd.v4.view.internal.tor.newlyarriveddocumentcount.list.NewlyArrivedDocumentCountWebPage;
import com.belnonex.pd.v4.view.internal.tor.registereddocumentsearch.list.RegisteredDocumentSearchWebPage;
import com.belnonex.pd.v4.view.markup.html.behavior.ExtFocusOnLoadBehavior;
import com.belnonex.pd.v4.view.markup.html.form.ExtPasswordTextField;
import com.belnonex.pd.v4.view.markup.html.form.ExtStatelessForm;
import com.belnonex.pd.v4.view.markup.html.form.ExtTextField;

import java.util.Locale;

import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.util.value.ValueMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrickLoginWebPage extends AbstractBrickLoginWebPage<AbstractDocumalInOut<?, ?>> {
    private static final Logger LOGGER = LoggerFactory.getLogger(BrickLoginWebPage.class);

    /**
     * コンストラクタ.
     */
    public BrickLoginWebPage() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        init();
    }

    /**
     * ページの作成.
     */
    private void init() {
        // Any existing login is cleared before the limit check and before the form is built.
        DocumalWebSession.getInstance().logout();
        checkLimitSession();
        add(new LoginForm("loginForm"));
    }

    /**
     * 機能コードを取得します.
     * @return 機能コード
     */
    @Override
    public final String getFunctionCode() {
        return "RTORF010";
    }

    /**
     * ログインパネル.
     */
    private final class LoginForm extends ExtStatelessForm<Void> {
        /**　シリアルバージョンUID . */
        private static final long serialVersionUID = 1L;

        /** プロパティmodel. */
        private final ValueMap properties = new ValueMap();

        /**
         * コンストラクタ.
         * @param id フォームのコンポーネントID
         */
        public LoginForm(String id) {
            super(id);
            init();
        }

        /**
         * ページの作成.
         */
        private void init() {
            ExtTextField<String> loginId = new ExtTextField<String>("loginId",
                    new PropertyModel<String>(properties, "loginId"));

            // Puts focus on the login ID field when the page loads.
            loginId.add(new ExtFocusOnLoadBehavior());
            add(loginId);
            add(new ExtPasswordTextField("password", new PropertyModel<String>(properties,
                    "password")));
        }

        /**
         * Runs with the field values already copied into properties by the property models.
         */
        @Override
        public void onSubmit() {
            DocumalWebSession session = (DocumalWebSession) getSession();

            // The session is replaced before the locale is set and authentication runs, so both
            // apply to the replacement.
            session.replaceSession();
            Locale locale = getLocale();
            // Falls back to Japanese when the component has no locale.
            if (locale == null) {
                locale = Locale.JAPANESE;
            }
            session.setLocale(locale);

            try {
                // The first argument is passed as null; failure surfaces as DocumalException and
                // goes to the catch block.
                session.authenticate(null, properties.getString("loginId"),
                        properties.getString("password"));

                // Authentication succeeded but the account is disabled. The message for key
                // TOR002-E is put on the session so the error page can show it.
                if (!session.getAccount().getEnabled()) {
                    String errorMsg =
                            new Message("TOR002-E").toString();
                    session.error(errorMsg);
                    setResponsePage(BrickLoginErrorWebPage.class);
                } else {
                    if (!continueToOriginalDestination()) {
                        // Chooses the landing page from the runtime subclass. A plain
                        // BrickLoginWebPage, or any other subclass, matches none of these
                        // branches, so no response page is set.
                        if (BrickLoginWebPage.this instanceof LoginApprovalWaitWebPage) {
                            setResponsePage(ApprovalWaitWebPage.class);
                        } else if (BrickLoginWebPage.this instanceof LoginRegisteredDocumentSearchWebPage) {
                            setResponsePage(RegisteredDocumentSearchWebPage.class);
                        } else if (BrickLoginWebPage.this instanceof LoginApprovalWaitDocumentListWebPage) {
                            setResponsePage(ApprovalWaitDocumentListWebPage.class);
                        } else if (BrickLoginWebPage.this instanceof LoginNewlyArrivedDocumentCountWebPage) {
                            setResponsePage(NewlyArrivedDocumentCountWebPage.class);
                        }
                    } else {
                        // On the original-destination path the restart-response flag is cleared in
                        // the session.
                        session.setRestartResponse(false);
                    }
                }
            } catch (DocumalException e) {
                // May add feedback messages to the session; the branches below rely on that.
                DocumalErrorHandler.error(e, this);
                String msg =
                        UtilString.s2n(e.getMessage());
                String errorMsg = null;
                // If the handler left messages, they are replaced by one generic error.label text.
                // For example, two pending messages become a single one.
                if (!session.getFeedbackMessages().isEmpty()) {
                    errorMsg = UtilStringResource.createString("error.label", this).getObject();
                    session.getFeedbackMessages().clear();
                    session.error(errorMsg);
                } else if (msg != null) {
                    errorMsg = UtilStringResource.createString("error.label", this).getObject();
                    session.error(errorMsg);
                }
                // Every DocumalException ends on the error page, whichever branch above ran.
                setResponsePage(BrickLoginErrorWebPage.class);
            }
        }
    }

    /**
     * 画面描画後の処理
     */
    @Override
    protected final void onAfterRender() {
        super.onAfterRender();

        // セッション無効化
        DocumalWebSession session = DocumalWebSession.getInstance();
        // Only a render with no restart response pending and no session feedback messages ends by
        // logging out and invalidating. Messages set for the error page keep the session alive
        // until they are shown.
        if (!session.isRestartResponse() && session.getFeedbackMessages().isEmpty()) {
            DocumalWebSession.getInstance().logoutAndClearPageMap();
            DocumalWebSession.getInstance().invalidate();
        }
    }

}
