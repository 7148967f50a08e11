package com.belnonex.pd.v4.view.markup.html.pages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.feedback.FeedbackMessage;
import org.apache.wicket.feedback.FeedbackMessages;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.model.IModel;

/**
 * ページの基底クラス.<br>
 * Base of every page: typed model access, the page to return to, and feedback messages carried
 * over from the request that opened or returned to this page.
 *
 * @param <T> モデルの型
 */
public abstract class ExtAbstractWebPage<T> extends WebPage {

    /** 直列化対応クラスで利用. */
    private static final long serialVersionUID = 1L;

    /** 戻り先のページ（無い場合はnull）. */
    private ExtAbstractWebPage<?> prevPage = null;

    /** このページで表示するために保存したメッセージ. */
    private final List<SavedMessage> savedMessages = new ArrayList<SavedMessage>();

    /** ページキー（表示している対象を示す文字列、無い場合はnull）. */
    private String pageKey = null;

    /**
     * コンストラクタ（モデル、戻り先なし）.
     */
    public ExtAbstractWebPage() {
        super();
    }

    /**
     * コンストラクタ（戻り先あり）.
     *
     * @param argPrevPage 戻り先のページ
     */
    public ExtAbstractWebPage(final ExtAbstractWebPage<?> argPrevPage) {
        super();
        this.prevPage = argPrevPage;
    }

    /**
     * コンストラクタ（呼び出し元コンポーネントのページを戻り先とする）.
     *
     * @param component 呼び出し元コンポーネント
     */
    public ExtAbstractWebPage(final Component component) {
        super();
        this.prevPage = pageOf(component);
    }

    /**
     * コンストラクタ（モデルあり）.
     *
     * @param model モデル
     */
    public ExtAbstractWebPage(final IModel<T> model) {
        super(model);
    }

    /**
     * コンストラクタ（モデル、戻り先あり）.
     *
     * @param model モデル
     * @param argPrevPage 戻り先のページ
     */
    public ExtAbstractWebPage(final IModel<T> model, final ExtAbstractWebPage<?> argPrevPage) {
        super(model);
        this.prevPage = argPrevPage;
    }

    /**
     * コンストラクタ（モデルあり、呼び出し元コンポーネントのページを戻り先とする）.
     *
     * @param model モデル
     * @param component 呼び出し元コンポーネント
     */
    public ExtAbstractWebPage(final IModel<T> model, final Component component) {
        super(model);
        this.prevPage = pageOf(component);
    }

    /**
     * The page that holds the component, when it is one of these pages.
     *
     * @param component コンポーネント
     * @return ページ（無い場合はnull）
     */
    private static ExtAbstractWebPage<?> pageOf(final Component component) {
        if (component == null) {
            return null;
        }
        Page page = (component instanceof Page) ? (Page) component : component.findParent(Page.class);
        if (page instanceof ExtAbstractWebPage<?>) {
            return (ExtAbstractWebPage<?>) page;
        }
        return null;
    }

    /**
     * モデルを取得する.
     *
     * @return モデル
     */
    @SuppressWarnings("unchecked")
    public final IModel<T> getModel() {
        return (IModel<T>) getDefaultModel();
    }

    /**
     * モデルを設定する.
     *
     * @param model モデル
     */
    public final void setModel(final IModel<T> model) {
        setDefaultModel(model);
    }

    /**
     * モデルオブジェクトを取得する.
     *
     * @return モデルオブジェクト
     */
    @SuppressWarnings("unchecked")
    public final T getModelObject() {
        return (T) getDefaultModelObject();
    }

    /**
     * ページキーを設定する.
     *
     * @param argPageKey ページキー
     */
    protected final void setPageKey(final String argPageKey) {
        this.pageKey = argPageKey;
    }

    /**
     * 戻り先のページを取得する.
     *
     * @return 戻り先のページ（無い場合はnull）
     */
    public ExtAbstractWebPage<?> getPrevPage() {
        return this.prevPage;
    }

    /**
     * 戻り先をたどって指定クラスのページを取得する.
     *
     * @param pageClass 探すページのクラス
     * @param includeThis このページ自身も対象とする場合はtrue
     * @return 見つかったページ（無い場合はnull）
     */
    public final ExtAbstractWebPage<?> getPrevPage(final Class<?> pageClass, final boolean includeThis) {
        // A page may be reached again further down the chain; each page is looked at once.
        Map<ExtAbstractWebPage<?>, Boolean> visited = new IdentityHashMap<ExtAbstractWebPage<?>, Boolean>();
        ExtAbstractWebPage<?> page = includeThis ? this : getPrevPage();
        while (page != null && visited.put(page, Boolean.TRUE) == null) {
            if (pageClass.isInstance(page)) {
                return page;
            }
            page = page.getPrevPage();
        }
        return null;
    }

    /**
     * このページ、または戻り先をたどったページに指定クラスのページがあるかを返す.
     *
     * @param pageClassName ページのクラス名（完全修飾名）
     * @return ある場合はtrue
     */
    public final boolean exsistPrevPageHistory(final String pageClassName) {
        Map<ExtAbstractWebPage<?>, Boolean> visited = new IdentityHashMap<ExtAbstractWebPage<?>, Boolean>();
        ExtAbstractWebPage<?> page = this;
        while (page != null && visited.put(page, Boolean.TRUE) == null) {
            if (page.getClass().getName().equals(pageClassName)) {
                return true;
            }
            page = page.getPrevPage();
        }
        return false;
    }

    /**
     * 戻り先のページがあるかを返す.
     *
     * @return 戻れる場合はtrue
     */
    public boolean isPrevPageEnabled() {
        return getPrevPage() != null;
    }

    /**
     * 前の画面に戻る.<br>
     * 現在のメッセージは戻り先で表示される。戻り先が無い場合は既定の画面に移る。
     */
    public final void returnPrevPage() {
        throw newReturnException();
    }

    /**
     * 前の画面へリダイレクトして戻る.
     */
    public final void returnRedirectPrevPage() {
        RestartResponseException e = newReturnException();
        getRequestCycle().setRedirect(true);
        throw e;
    }

    /**
     * Builds the exception that ends this request on the previous page, or on the default page
     * when there is none.
     *
     * @return 例外
     */
    private RestartResponseException newReturnException() {
        ExtAbstractWebPage<?> page = getPrevPage();
        if (page == null) {
            return getDefaultRestartResponseException();
        }
        page.saveFeedbackMessages();
        return new RestartResponseException(page);
    }

    /**
     * 現在のフィードバックメッセージをこのページ用に保存する.<br>
     * 保存したメッセージは次にこのページを表示する時、または{@link #loadFeedbackMessages()}で表示される。
     */
    public final void saveFeedbackMessages() {
        FeedbackMessages messages = getSession().getFeedbackMessages();
        List<FeedbackMessage> pending = new ArrayList<FeedbackMessage>();
        for (FeedbackMessage message : messages) {
            if (!message.isRendered()) {
                pending.add(message);
            }
        }
        for (FeedbackMessage message : pending) {
            this.savedMessages.add(new SavedMessage(message.getMessage(), message.getLevel()));
        }
        // Moved rather than copied, so that no feedback panel shows them twice.
        messages.clear(new org.apache.wicket.feedback.IFeedbackMessageFilter() {
            private static final long serialVersionUID = 1L;

            public boolean accept(final FeedbackMessage message) {
                return pending.contains(message);
            }
        });
    }

    /**
     * 保存したフィードバックメッセージをこのページのメッセージとして登録する.
     */
    public final void loadFeedbackMessages() {
        for (SavedMessage saved : this.savedMessages) {
            getSession().getFeedbackMessages().add(new FeedbackMessage(this, saved.message, saved.level));
        }
        this.savedMessages.clear();
    }

    /**
     * 表示待ちのフィードバックメッセージと、このページ用に保存したメッセージを消す.
     */
    public final void clearFeedbackMessages() {
        getSession().getFeedbackMessages().clear();
        this.savedMessages.clear();
    }

    @Override
    protected void onBeforeRender() {
        loadFeedbackMessages();
        super.onBeforeRender();
    }

    /**
     * 機能カテゴリ名を取得する.<br>
     * このクラスではnull（機能カテゴリに属さない）。
     *
     * @return 機能カテゴリ名
     */
    public String getFunctionCategoryName() {
        return null;
    }

    /**
     * 機能コードを取得する.<br>
     * このクラスではnull（機能コードを持たない）。
     *
     * @return 機能コード
     */
    public String getFunctionCode() {
        return null;
    }

    /**
     * 画面名（完全）を取得する.
     *
     * @return 画面名
     */
    public abstract String getFullPageName();

    /**
     * 画面名（簡略）を取得する.
     *
     * @return 画面名
     */
    public abstract String getSimplePageName();

    /**
     * 戻り先が無い時などに処理をやり直す画面への例外を取得する.
     *
     * @return 例外
     */
    protected abstract RestartResponseException getDefaultRestartResponseException();

    /**
     * 保存したメッセージ.
     */
    private static final class SavedMessage implements Serializable {

        /** 直列化対応クラスで利用. */
        private static final long serialVersionUID = 1L;

        /** メッセージ. */
        private final Serializable message;

        /** レベル. */
        private final int level;

        /**
         * コンストラクタ.
         *
         * @param argMessage メッセージ
         * @param argLevel レベル
         */
        SavedMessage(final Serializable argMessage, final int argLevel) {
            this.message = argMessage;
            this.level = argLevel;
        }
    }
}
