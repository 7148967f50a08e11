/*
 * Base for pages reached through plain requests rather than interactive screens: it reads the page
 * names from string resources, converts lifecycle errors into a restart response and ends the
 * session once a page has been rendered. getDefaultRestartResponseException lets a subclass throw
 * its own RestartResponseException from a hook and otherwise falls back to the home page.
 * onAfterRender logs the user out, clears the page map and invalidates the session.
 */
package com.belnonex.pd.v4.view.entrance.rest;

import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.AbstractDocumalWebPage;

import org.apache.wicket.RestartResponseException;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <h1>REST用画面の抽象クラス。
 * <p>
 * REST用の画面クラスは、共通的な振る舞い・プロパティを持つ。
 * 描画後はログアウトし、セッションを破棄する。
 * </p>
 */
public abstract class AbstractRestWebPage<T extends AbstractDocumalInOut<?, ?>> extends AbstractDocumalWebPage<T> {

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractRestWebPage.class);


    /**
     * コンストラクタ。<br>
     */
    public AbstractRestWebPage() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ。<br>
     *
     * @param model Wicketのモデル
     */
    public AbstractRestWebPage(final IModel<T> model) {
        super(model);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc} 画面ライフサイクルにて例外が発生した場合、getDefaultRestartResponseExceptionImplをコールして画面の例外ハンドリングを行う。
     *
     * @return 例外ハンドリング時のresponse
     */
    @Override
    protected final RestartResponseException getDefaultRestartResponseException() {
        // The hook's RestartResponseException is returned rather than rethrown so the caller
        // decides when to throw it; other runtime exceptions from the hook propagate out of this
        // method.
        try {
            // 画面の例外ハンドリング処理を実行し、例外が発生した場合はその例外を返す
            getDefaultRestartResponseExceptionImpl();
        } catch (final RestartResponseException e) {
            return e;
        }
        // 例外が発生しなかった場合はホームページへ遷移する
        return new RestartResponseException(DocumalApplication.getInstance().getHomePage());
    }

    /**
     * 画面の例外ハンドリング処理。<br>
     * 画面の例外ハンドリング処理をする場合実装する。<br>
     */
    protected void getDefaultRestartResponseExceptionImpl() {
    }

    @Override
    public final String getFunctionCategoryName() {
        // Each name comes from a fixed resource key looked up with this page as context; the three
        // getters are final, so subclasses can change the names only through resources.
        return UtilStringResource.createString("function.categoryname", this).getString();
    }

    @Override
    public final String getFullPageName() {
        return UtilStringResource.createString("full.pagename", this).getString();
    }

    @Override
    public final String getSimplePageName() {
        return UtilStringResource.createString("simple.pagename", this).getString();
    }

    @Override
    protected final void onAfterRender() {
         // The base after-render work runs first, while the session still exists; only after that
         // is the user logged out, the page map cleared and the session invalidated.
         super.onAfterRender();
         DocumalWebSession session = DocumalWebSession.getInstance();
         session.logoutAndClearPageMap();
         session.invalidate();
    }

}
