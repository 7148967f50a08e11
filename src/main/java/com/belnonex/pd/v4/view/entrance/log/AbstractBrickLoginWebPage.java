/*
 * Base class for sign-in pages of portal parts, built on the white entrance page. It adds trace
 * logging on construction and a concurrent-session check for subclasses to call.
 */
package com.belnonex.pd.v4.view.entrance.log;

import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.entrance.basic.AbstractEntranceWebPageWhite;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ポータル部品（ブリック）用サインイン画面の抽象クラス.
 *
 * @param <T> InOutタイプ
 */
public abstract class AbstractBrickLoginWebPage<T extends AbstractDocumalInOut<?, ?>>
    extends AbstractEntranceWebPageWhite<T> {

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractBrickLoginWebPage.class);

    /**
     * コンストラクタ.
     */
    public AbstractBrickLoginWebPage() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 同時アクセス数の上限を超えていないかチェックします.<br>
     * 超えている場合はブリック用の上限エラー画面へ遷移します。
     */
    protected final void checkLimitSession() {
        // Hands this page to the application, which decides what happens when the limit is
        // exceeded.
        DocumalApplication.checkLimitSession(this);
    }
}
