/*
 * Sends the user to the default My Menu entry, or to the My Menu page when there is none or it
 * cannot be opened. forwardDefaultMenu loads the default entry through MyMenuFacilityController,
 * then forwardDefaultMenuImpl picks the destination by the entry's class code: a category search
 * list, a mapped bookmark page, or a saved-search page built by reflection from a class name held
 * in resources. Before the category list and saved-search pages are built, category nodes and
 * search arguments are written into the shared CategoryInformation singleton. Each navigation
 * either sets the response page on the requesting component or, when there is no component, throws
 * RestartResponseException.
 */
package com.belnonex.pd.v4.view.basic;

import com.belnonex.pd.v4.DocumalUrlMapping;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.mymenu.MyMenuBean;
import com.belnonex.pd.v4.controller.mymenu.MyMenuFacilityController;
import com.belnonex.pd.v4.controller.usersearch.UserSearchFacilityControllerHelper;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListDocumentPanel;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListInOut;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuWebPage;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.MissingResourceException;

import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * My Menuのデフォルト画面へ遷移するクラス.<br>
 * 
 */
public class ForwardDefaultMenu {

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(ForwardDefaultMenu.class);


    /**
     * 要求元画面.<br>
     */
    private Component cmp;

    /**
     * コンストラクタ.<br>
     * @param argCmp 要求元画面
     */
    public ForwardDefaultMenu(Component argCmp) {
        // May be null; each navigation step then throws RestartResponseException instead of
        // calling setResponsePage.
        this.cmp = argCmp;
    }

    /**
     * 要求元からの提示画面へ遷移.<br>
     */
    public final void forwardDefaultMenu() {

        // A null bean (no default set) leaves forwardOk false, which sends the user to the My Menu
        // page below.
        MyMenuBean bean = getDefaultMyMenu();
        boolean forwardOk = false;
        if (bean != null) {
            forwardOk = forwardDefaultMenuImpl(bean);
        }

        if (!forwardOk) {

            // デフォルトMy Menu未設定時はMy Menu画面へ遷移
            if (cmp == null) {
                // With no component to call setResponsePage on, Wicket's restart exception aborts
                // the current request and renders MyMenuWebPage instead.
                throw new RestartResponseException(MyMenuWebPage.class);
            }
            cmp.setResponsePage(MyMenuWebPage.class);
        }
    }

    /**
     * 要求元からの提示画面へ遷移.<br>
     * @param bean デフォルトマイメニューBean
     * @return 遷移に成功した場合ture、失敗した場合false
     */
    private boolean forwardDefaultMenuImpl(MyMenuBean bean) {

        // Class code "1" opens the category list, "2" a bookmark and "3" a saved search; any other
        // value returns false, so the caller falls back to My Menu.
        String mymClas = bean.getMymClas().getValue();
        if ("1".equals(mymClas)) {

            // カテゴリ検索結果一覧画面
            String categoryCode = bean.getCatCode().getValue();

            // カテゴリ設定
            setSessionCategory(categoryCode, null);
            // 共通情報更新
            CategoryInformation info = CategoryInformation.getInstance();
            // 検索初期値作成
            SearchArgs searchArgs = DocumentSearchListDocumentPanel.getDefaultSearchArgs(categoryCode, this.cmp);
            // setSessionCategory has set the base category and cleared the current one, and the
            // default search conditions go into CategoryInformation before the list page is built;
            // the page itself gets only an InOut reference model.
            info.setSearchArgs(searchArgs);
            // カテゴリ検索結果一覧画面へデフォルトページ遷移
            DocumentSearchListWebPage page = new DocumentSearchListWebPage(new Model(DocumentSearchListInOut
                .createReference()));
            if (cmp == null) {
                throw new RestartResponseException(page);
            }
            cmp.setResponsePage(page);

        } else if ("2".equals(mymClas)) {

            // ブックマーク
            @SuppressWarnings("unchecked")
            Class<Page> bookmarkClass = DocumalUrlMapping.getMappingClass(bean.getMenRurl().getValue());
            // The stored menu URL is mapped to a page class through DocumalUrlMapping, and Wicket
            // creates that page from the class, so no arguments reach it.
            if (cmp == null) {
                throw new RestartResponseException(bookmarkClass);
            }
            cmp.setResponsePage(bookmarkClass);

        } else if ("3".equals(mymClas)) {

            // 保存検索
            String bookmarkClass = null;

            // 保存検索フィルタを適用する.
            SearchArgs searchArgs = loadSearchArgs(bean.getSerStor().getValue());
            // null means the saved search could not be loaded and the error was already reported;
            // returning false sends the user to My Menu instead.
            if (searchArgs == null) {
                return false;
            }
            // getResourceString adds the "menu." prefix, so a function id "abc" reads the page
            // class name from key menu.func.abc.class; an empty value throws instead of returning
            // null.
            bookmarkClass = getResourceString("func." + searchArgs.getFunctionId() + ".class");

            if (cmp == null) {
                throw new RestartResponseException(getSearchWebPage(bookmarkClass, searchArgs));
            }
            cmp.setResponsePage(getSearchWebPage(bookmarkClass, searchArgs));
        } else {
            return false;
        }

        return true;
    }

    /**
     * My Menuのデフォルト値を取得する.<br>
     * @return My Menuのデフォルト値。若しくはデフォルト値未設定、未設定無しの項目がない場合はnull
     */
    private MyMenuBean getDefaultMyMenu() {
        // Declared outside try so finally can release it; it stays null only if the constructor
        // throws.
        MyMenuFacilityController controller = null;

        try {
            // マイメニューFCコントローラオブジェクトの作成
            controller = new MyMenuFacilityController();

            // デフォルトMy Menuを取得する
            return controller.getDefaultMyMenu();

        } finally {
            // 処理終了
            if (controller != null) {
                // Runs whether getDefaultMyMenu returns normally or throws.
                controller.destroy();
            }
        }
    }

    /**
     * Sessionのカテゴリ設定.<br>
     * 
     * @param baseCatCode ベースカテゴリ コード
     * @param currentCatCode 現在カテゴリ コード
     */
    private void setSessionCategory(String baseCatCode, String currentCatCode) {

        // カテゴリツリー情報
        CategoryTreeMap map = CategoryTreeMap.getInstance();

        // カテゴリ情報を設定する
        CategoryInformation info = CategoryInformation.getInstance();
        // A null code clears the stored node instead of keeping one from an earlier screen; the
        // base and current categories are handled the same way.
        if (baseCatCode != null) {
            ICategoryNodeBean node = map.getCategoryNode(baseCatCode);
            info.setBaseCatNode(node);
        } else {
            info.setBaseCatNode(null);
        }
        if (currentCatCode != null) {
            ICategoryNodeBean node = map.getCategoryNode(currentCatCode);
            info.setCurrentCatNode(node);
        } else {
            info.setCurrentCatNode(null);
        }
    }

    /**
     * 指定キーのリソース値を取得する。.<br>
     * 
     * @param key キー
     * @return 取得した文字列。既にnullでない値を設定している前提
     */
    private String getResourceString(String key) {
        // The full key is "menu." plus the argument; a missing key surfaces as
        // MissingResourceException, which is logged and rethrown unchanged.
        try {
            // リソースから取り出し
            String str = UtilStringResource.createString("menu." + key, this.cmp).getString();

            // 取り出した値が空の場合nullに変換する
            str = UtilString.s2n(str);

            // リソースから取り出した値をnullにすることはできない
            if (str == null) {
                // An empty value counts as a configuration error, so a normal return never hands
                // back null or an empty string.
                throw new DocumalRuntimeException("menu." + key + "に値が設定されていません。");
            }

            return str;

        } catch (MissingResourceException e) {
            // ここで起きる例外はシステムエラー(G)
            LOGGER.error(e.getMessage(), e);
            throw e;
        }
    }

    /**
     * <span style="color:red;">メニューnoの値を元に保存検索を呼び出して条件を事前設定.</span><br>
     * @param value メニューno
     * @return SearchArgs
     */
    private SearchArgs loadSearchArgs(String value) {

        UserSearchFacilityControllerHelper helper = null;

        SearchArgs sa = null;
        // A DocumalException is shown as feedback on the component and turned into a null result
        // instead of propagating.
        try {
            helper = new UserSearchFacilityControllerHelper();
            sa = helper.loadSearchArgs(value);
        } catch (DocumalException e) {
            DocumalErrorHandler.error(e, this.cmp);
        }

        return sa;
    }

    /**
     * 検索画面のWebPageを取得する.<br>
     * 
     * @param className Webページクラス名
     * @param args 保存検索結果画面の検索条件
     * @return WebPage
     */
    private AbstractInternalWebPage<?> getSearchWebPage(String className, SearchArgs args) {

        AbstractInternalWebPage<?> page = null;

        try {
            // リクエストの基となる検索条件に設定されているカテゴリ設定
            String baseCatCode = null;
            String currentCatCode = null;
            // Each category code is used only when its filter is enabled; a disabled filter passes
            // null and so clears that category in the session.
            if (args.isBaseCategoryFilterEnabled()) {
                baseCatCode = args.getBaseCategoryFilter().getValue().getValue();
            }
            if (args.isCurrentCategoryFilterEnabled()) {
                currentCatCode = args.getCurrentCategoryFilter().getValue().getValue();
            }

            // カテゴリ設定
            setSessionCategory(baseCatCode, currentCatCode);

            // Session categories are already updated at this point, so a failure below leaves them
            // changed; className comes from the menu.func.<id>.class resource.
            Class<Page> claz = (Class<Page>) Class.forName(className);
            // getConstructor finds only a public constructor with exactly one SearchArgs
            // parameter; a page without one ends in NoSuchMethodException below.
            Constructor<?> cunstructor = claz.getConstructor(new Class[] { SearchArgs.class });

            // 引数に、検索結果リストからリクエストされた検索条件を設定する。
            page = (AbstractInternalWebPage<?>) cunstructor.newInstance(new Object[] { args });

            return page;

        } catch (ClassNotFoundException e) {
            // リソースからクラス名を取り出した後にクラス名の変換に失敗した場合にはシステムエラー(E)
            LOGGER.error(e.getMessage(), e);
            // Each reflection failure is logged and rethrown as the unchecked
            // DocumalRuntimeException with the original as cause, so callers need no checked
            // handling.
            throw new DocumalRuntimeException(e.getMessage(), e);

        } catch (NoSuchMethodException e) {
            // クラスのインスタンス化時に失敗した場合はシステムエラー(F)
            LOGGER.error(e.getMessage(), e);
            throw new DocumalRuntimeException(e.getMessage(), e);

        } catch (InstantiationException e) {
            // クラスのインスタンス化時に失敗した場合はシステムエラー(F)
            LOGGER.error(e.getMessage(), e);
            throw new DocumalRuntimeException(e.getMessage(), e);

        } catch (IllegalAccessException e) {
            // クラスのインスタンス化時に失敗した場合はシステムエラー(F)
            LOGGER.error(e.getMessage(), e);
            throw new DocumalRuntimeException(e.getMessage(), e);

        } catch (InvocationTargetException e) {
            // クラスのインスタンス化時に失敗した場合はシステムエラー(F)
            LOGGER.error(e.getMessage(), e);
            throw new DocumalRuntimeException(e.getMessage(), e);

        } catch (ClassCastException e) {
            // マッピングしたクラスがAbstractInternalWebPageの派生クラスでない場合は設定エラー
            LOGGER.error(e.getMessage(), e);
            // A class that was built but is not an AbstractInternalWebPage is logged and rethrown
            // unchanged rather than wrapped.
            throw e;
        }
    }
}
