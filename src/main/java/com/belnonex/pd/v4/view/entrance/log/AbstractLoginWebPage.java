/*
 * Base class for PC sign-in pages. It adds a concurrent-session check that delegates to
 * DocumalApplication, and a static reader that returns the URL requested before sign-in from a
 * cookie. The reader works from the current RequestCycle, and the mobile base class reuses it.
 */
package com.belnonex.pd.v4.view.entrance.log;

import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.entrance.basic.AbstractEntranceWebPage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.http.Cookie;

import org.apache.wicket.RequestCycle;
import org.apache.wicket.protocol.http.WebRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PC用サインイン画面の抽象クラス.
 *
 * @param <T> InOutタイプ
 */
public abstract class AbstractLoginWebPage<T extends AbstractDocumalInOut<?, ?>> extends AbstractEntranceWebPage<T> {

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractLoginWebPage.class);

    /** リダイレクト先URLのCookie名（DocumalApplicationが保存する）. */
    private static final String COOKIE_REDIRECT_URL = "V4INFO.RU";

    /**
     * コンストラクタ.
     */
    public AbstractLoginWebPage() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 同時アクセス数の上限を超えていないかチェックします.<br>
     * 超えている場合は上限エラー画面へ遷移します。
     */
    protected final void checkLimitSession() {
        DocumalApplication.checkLimitSession(this);
    }

    /**
     * サインイン前に要求されたURLをCookieから取得します.
     *
     * @return リダイレクト先URL（コンテキストパスからの絶対パス）、ない場合はnull
     */
    public static String getCookieForRedirectUrl() {
        // This needs an active request cycle whose request is a WebRequest, because the cookie is
        // read from that request.
        final Cookie cookie = ((WebRequest) RequestCycle.get().getRequest()).getCookie(COOKIE_REDIRECT_URL);
        // A missing cookie, a null value and an empty value all give null, meaning there is no
        // redirect.
        if (cookie == null || cookie.getValue() == null || cookie.getValue().length() == 0) {
            return null;
        }
        try {
            // The stored value is percent-decoded as UTF-8. For example, %2Fdoc%2Flist becomes
            // /doc/list.
            return URLDecoder.decode(cookie.getValue(), "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            LOGGER.warn(e.getMessage());
            return null;
        }
    }
}
