/*
 * Base class for mobile sign-in pages, built on the mobile entrance page. It logs at trace level
 * on construction and has the same concurrent-session check through DocumalApplication. It reads
 * the redirect URL with the PC login page's cookie reader.
 */
package com.belnonex.pd.v4.view.entrance.log;

import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.entrance.basic.AbstractMobileEntranceWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * モバイル用サインイン画面の抽象クラス.
 *
 * @param <T> InOutタイプ
 */
public abstract class AbstractMobileLoginWebPage<T extends AbstractDocumalInOut<?, ?>>
    extends AbstractMobileEntranceWebPage<T> {

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractMobileLoginWebPage.class);

    /**
     * コンストラクタ.
     */
    public AbstractMobileLoginWebPage() {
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
        // Delegating here means the same cookie is read, with the same decoding and the same null
        // cases as the PC sign-in page.
        return AbstractLoginWebPage.getCookieForRedirectUrl();
    }
}
