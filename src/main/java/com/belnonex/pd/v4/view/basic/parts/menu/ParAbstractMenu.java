/*
 * Base for side menus built from the user's "my menu" entries. getMyMenuList fetches the entries,
 * createMenuItem turns each one into a serializable MenuItem according to its class code, and the
 * createMenuLink* methods build a link for each kind. There are four kinds: a blank spacer, a
 * category that opens the document search list page, a page reached through URL mapping, and a
 * saved search that is rebuilt and opened on click. Category and search links create their pages
 * only when clicked, inside IPageLink.getPage. Before returning the page they write the base and
 * current category into the shared CategoryInformation. Each controller and helper is created for
 * one call.
 */
package com.belnonex.pd.v4.view.basic.parts.menu;

import com.belnonex.pd.v4.DocumalUrlMapping;
import com.belnonex.pd.v4.access.AccessManager;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.mymenu.MyMenuBean;
import com.belnonex.pd.v4.controller.mymenu.MyMenuFacilityController;
import com.belnonex.pd.v4.controller.usersearch.UserSearchFacilityControllerHelper;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.entrance.log.login.LoginWebPage;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListDocumentPanel;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListInOut;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListWebPage;
import com.belnonex.pd.v4.view.markup.html.link.ExtBookmarkablePageLink;
import com.belnonex.pd.v4.view.markup.html.link.ExtPageLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import org.apache.wicket.Component;
import org.apache.wicket.IClusterable;
import org.apache.wicket.Page;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.markup.html.link.IPageLink;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サイドメニュー
 */
public abstract class ParAbstractMenu extends ExtPanel<Component> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ParAbstractMenu.class);
    
    /**
     * コンストラクタ
     * @param id Wicket id
     * @param cmp parent model component
     */
    public ParAbstractMenu(String id, IModel<Component> cmp) {
        super(id, cmp);        
    }

    /**
     * マイメニューリストを取得します。
     * @return マイメニューリスト
     */
    public final List<MyMenuBean> getMyMenuList() {

        // Starts as null so that finally calls destroy only if the constructor succeeded.
        MyMenuFacilityController controller = null;

        try {

            controller = new MyMenuFacilityController();

            // The finally block still runs after this return, so the controller is destroyed once
            // the list has been fetched or the fetch has thrown.
            return controller.getMyMenuList();

        } finally {

            if (controller != null) {

                controller.destroy();
            }
        }
    }

    /**
     * メニューアイテムを作成します。
     * @param myMenuBean マイメニュー
     * @return メニューアイテム
     */
    protected final MenuItem createMenuItem(MyMenuBean myMenuBean) {

        MenuItem menuItem = null;

        // The class code chooses the builder. Example: "2" leads to createMenuItemMenuURL. Any
        // other value, including null, falls through to IllegalArgumentException.
        String mymClas = myMenuBean.getMymClas().getValue();

        if ("0".equals(mymClas)) {

            menuItem = this.createMenuItemBlank(myMenuBean);

        } else if ("1".equals(mymClas)) {

            menuItem = this.createMenuItemCategory(myMenuBean);

        } else if ("2".equals(mymClas)) {// NOPMD easy to read.

            menuItem = this.createMenuItemMenuURL(myMenuBean);

        } else if ("3".equals(mymClas)) {// NOPMD easy to read.

            menuItem = this.createMenuItemSearch(myMenuBean);

        } else {

            throw new IllegalArgumentException("MYM_CLAS : " + mymClas);
        }

        if (menuItem != null) {

            // The class code is copied onto the item, so later code can tell the four kinds apart.
            menuItem.setMymClas(mymClas);
        }

        return menuItem;
    }

    /**
     * Blankの場合は表示のみ
     * @param myMenuBean マイメニュー
     * @return メニュー
     */
    private MenuItem createMenuItemBlank(MyMenuBean myMenuBean) {

        MenuItem item = new MenuItem();
        // A blank entry has only a placeholder label, no target and no authority check, and it is
        // always visible.
        item.setBookmarkLabel("&nbsp;");
        item.setVisible(true);

        return item;
    }

    /**
     * カテゴリ起動の場合は、カテゴリコードからDSL画面
     * @param myMenuBean マイメニュー
     * @return メニュー
     */
    private MenuItem createMenuItemCategory(MyMenuBean myMenuBean) {

        String categoryCode = myMenuBean.getCatCode().getValue();

        String bookmarkLabel = myMenuBean.getMymNamm().getValue();

        MenuItem item = new MenuItem();
        item.setCatCode(categoryCode);
        // Category items have no page class, so the page identity of their link is null.
        item.setBookmarkClass(null);
        item.setBookmarkLabel(bookmarkLabel);
        item.setVisible(true);

        return item;
    }

    /**
     * PG起動の場合は、PGのクラスからWeb画面起動
     * @param myMenuBean マイメニュー
     * @return メニュー
     */
    @SuppressWarnings("unchecked")
    private MenuItem createMenuItemMenuURL(MyMenuBean myMenuBean) {

        String bookmarkLabel = myMenuBean.getMymNamm().getValue();

        // The stored URL is mapped to a page class. Visibility then depends on AccessManager
        // accepting that class, so entries the user may not open are still created but marked
        // invisible.
        Class < Page > bookmarkClass = DocumalUrlMapping.getMappingClass(
                myMenuBean.getMenRurl().getValue());

        MenuItem item = new MenuItem();
        item.setBookmarkClass(bookmarkClass);
        item.setBookmarkLabel(bookmarkLabel);
        item.setVisible(checkAuthority(bookmarkClass));

        return item;
    }

    /**
     * 検索条件起動の場合は検索処理実行
     * @param myMenuBean マイメニュー
     * @return メニュー
     */
    private MenuItem createMenuItemSearch(MyMenuBean myMenuBean) {

        String bookmarkLabel = myMenuBean.getMymNamm().getValue();

        // Search items leave visibility at its default of true and get their page class only when
        // the link is clicked.
        MenuItem item = new MenuItem();
        item.setBookmarkLabel(bookmarkLabel);
        item.setAdmin(myMenuBean.isAdmin());
        
        // The group code is copied only when the bean has one; MenuItem.getGrpCode still returns
        // null for non-admin items.
        if (myMenuBean.getGrpCode() != null) {
            item.setGrpCode(myMenuBean.getGrpCode().getValue());
        }
        
        item.setMymNumb(myMenuBean.getMymNumb().getString());

        return item;
    }

    /**
     * String文字からClassを取得する。
     * @param className クラス名
     * @return クラス
     */
    @SuppressWarnings("unchecked")
    protected static final Class <Page> getClassForName(String className) {
        try {
            // A class that cannot be found is logged and rethrown as a DocumalRuntimeException.
            return (Class<Page>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            LOGGER.error(e.getMessage(), e);
            throw new DocumalRuntimeException(e.getMessage(), e);
        } catch (ClassCastException e) {
            LOGGER.error(e.getMessage(), e);
            throw e;
        }
    }

    /**
     * resource文字列取得
     * @param key キー文字列
     * @return 値文字列
     */
    protected final String getResourceString(String key) {

        String str = null;
        try {
            // Every key is prefixed with "menu.", for example "func.X.class" is looked up as
            // "menu.func.X.class". If the value is null after UtilString.s2n, the missing setting
            // is reported as a DocumalRuntimeException.
            str = UtilStringResource.createString("menu." + key, getModelObject()).getString();
            str = UtilString.s2n(str);
            if (str == null) {
                throw new DocumalRuntimeException("menu." + key + "に値が設定されていません。");
            }
        } catch (MissingResourceException e) {
            // A missing resource is logged and rethrown unchanged.
            LOGGER.error(e.getMessage(), e);
            throw e;
        }

        return str;
    }

    /**
     * 権限チェックを行う.
     * @param bookmarkClass 画面クラス
     * @return 権限の有無
     */
    protected final boolean checkAuthority(Class <Page> bookmarkClass) {
        // Delegates to the AccessManager singleton and its check for the page class.
        return AccessManager.getInstance().check(bookmarkClass);
    }

    /**
     * Blankの場合は表示のみ
     * @param linkId リンクID
     * @param item メニューアイテム
     * @return リンク
     */
    protected final Link<Component> createMenuLinkBlank(String linkId, MenuItem item) {
        // Click does nothing; a blank entry only re-renders the current page.
        Link<Component> link = new Link<Component>(linkId) {

            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
            }
        };
        return link;
    }

    /**
     * カテゴリ起動の場合は、カテゴリコードからDSL画面
     * @param linkId リンクID
     * @param item メニューアイテム
     * @return リンク
     */
    protected final Link<Component> createMenuLinkCategory(String linkId, final MenuItem item) {
        // The page is built only on click. The base category is set to the item's code and the
        // current category is cleared, and then the default search arguments are stored before the
        // search list page is created.
        return new ExtPageLink(linkId, new IPageLink() {
            private static final long serialVersionUID = 1L;

            public Page getPage() {

                // カテゴリ情報の設定
                setSessionCategory(item.getCatCode(), null);

                // DSL画面のargの取得
                CategoryInformation info = CategoryInformation.getInstance();
                // The default search arguments for the item's category are stored in the shared
                // CategoryInformation, and the page is then built from a fresh reference InOut.
                SearchArgs searchArgs = DocumentSearchListDocumentPanel.getDefaultSearchArgs(item.getCatCode(), ParAbstractMenu.this);
                info.setSearchArgs(searchArgs);

                // DSL画面
                return new DocumentSearchListWebPage(new Model<DocumentSearchListInOut>(
                        DocumentSearchListInOut.createReference()));
            }

            // Category items have no bookmark class, so this returns null.
            public Class <? extends Page> getPageIdentity() {
                return item.getBookmarkClass();
            }
        });
    }

    /**
     * PG起動の場合は、PGのクラスからWeb画面起動
     * @param linkId リンクID
     * @param item メニューアイテム
     * @return リンク
     */
    protected final Link<Component> createMenuLinkMenuURL(String linkId, final MenuItem item) {
        return new ExtBookmarkablePageLink(linkId, item.getBookmarkClass());
    }

    /**
     * 検索条件起動の場合は検索処理実行
     * @param linkId リンクID
     * @param item メニューアイテム
     * @return リンク
     */
    protected final Link<Component> createMenuLinkSearch(String linkId, final MenuItem item) {
        return new ExtPageLink(linkId, new IPageLink() {
            private static final long serialVersionUID = 1L;

            public Page getPage() {
                AbstractInternalWebPage < ? > page = null;
                try {
                    String baseCatCode = null;
                    String currentCatCode = null;

                    // Non-admin items pass a null group code, because MenuItem.getGrpCode returns
                    // null for them.
                    String serStor = getSerStor(item.isAdmin(), item.getGrpCode(), item.getMymNumb());

                    // When no saved search exists, error SYS550-E is recorded and the login page
                    // keeps the feedback messages. RestartResponseException then stops this
                    // request and answers with the login page.
                    if (serStor == null) {
                        error(new Message("SYS550-E"));
                        LoginWebPage p = new LoginWebPage();
                        p.saveFeedbackMessages();
                        throw new RestartResponseException(p);
                    }

                    // 検索の実行
                    SearchArgs args = loadSearchArgs(serStor);
                    
                    // The target page class is resolved at click time from the resource
                    // "menu.func.<functionId>.class" and stored on the item. Example: function id
                    // "F1" reads "menu.func.F1.class". Until the first click, getPageIdentity
                    // returns null.
                    item.setBookmarkClass(getClassForName(getResourceString("func." + args.getFunctionId() + ".class")));

                    // カテゴリの保持
                    if (args.isBaseCategoryFilterEnabled()) {
                        // The filter value is unwrapped twice to reach the code. A filter that is
                        // not enabled leaves its code null, which clears that category in the
                        // session.
                        baseCatCode = args.getBaseCategoryFilter().getValue().getValue();
                    }
                    if (args.isCurrentCategoryFilterEnabled()) {
                        currentCatCode = args.getCurrentCategoryFilter().getValue().getValue();
                    }

                    setSessionCategory(baseCatCode, currentCatCode);

                    // 画面表示
                    Constructor < ? > cunstructor = item.getBookmarkClass().getConstructor(SearchArgs.class);
                    page = (AbstractInternalWebPage < ? >) cunstructor.newInstance(args);

                } catch (NoSuchMethodException e) {
                    // Each reflection failure is logged and wrapped in a DocumalRuntimeException
                    // carrying the same message.
                    LOGGER.error(e.getMessage(), e);
                    throw new DocumalRuntimeException(e.getMessage(), e);
                } catch (InstantiationException e) {
                    LOGGER.error(e.getMessage(), e);
                    throw new DocumalRuntimeException(e.getMessage(), e);
                } catch (IllegalAccessException e) {
                    LOGGER.error(e.getMessage(), e);
                    throw new DocumalRuntimeException(e.getMessage(), e);
                } catch (InvocationTargetException e) {
                    LOGGER.error(e.getMessage(), e);
                    throw new DocumalRuntimeException(e.getMessage(), e);
                }

                return page;
            }

            public Class <? extends Page> getPageIdentity() {
                return item.getBookmarkClass();
            }
        });
    }

    /**
     * シリアライズ済の検索条件を読み込みます。
     * @param value 検索引数（シリアライズ済）
     * @return 検索条件引数
     */
    protected final SearchArgs loadSearchArgs(String value) {

        // The helper is created for this one call; a DocumalException is passed to
        // DocumalErrorHandler with this panel.
        UserSearchFacilityControllerHelper helper = null;
        SearchArgs sa = null;
        try {
            helper = new UserSearchFacilityControllerHelper();
            sa = helper.loadSearchArgs(value);
        } catch (DocumalException e) {
            // sa stays null here, so the method returns null unless the handler throws.
            DocumalErrorHandler.error(e, this);
        }

        return sa;
    }

    /**
     * カテゴリ情報の設定.
     * @param baseCatCode ベースカテゴリ
     * @param currentCatCode カレントカテゴリ
     */
    protected final void setSessionCategory(String baseCatCode, String currentCatCode) {

        // Both nodes are overwritten on every call, and a null code clears its node. Example:
        // setSessionCategory("A", null) sets the base node to A's node and clears the current
        // node.
        CategoryTreeMap map = CategoryTreeMap.getInstance();
        CategoryInformation info = CategoryInformation.getInstance();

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
     * 組織IDと設定IDから検索引数（シリアライズ済）を取得します。
     * @param isAdmin 管理者フラグ
     * @param grpCode 組織コード
     * @param mymNumb マイメニュー番号
     * @return 検索引数（シリアライズ済）
     */
    public final String getSerStor(boolean isAdmin, String grpCode, String mymNumb) {

        // Same pattern as getMyMenuList: one controller per call, destroyed in finally even when
        // getSerStor throws.
        MyMenuFacilityController controller = null;

        try {

            controller = new MyMenuFacilityController();

            return controller.getSerStor(isAdmin, grpCode, mymNumb);

        } finally {

            if (controller != null) {

                controller.destroy();
            }
        }
    }

    /**
     * メニューItemの集合.
     */
    public static final class MenuBean implements IClusterable {

        private static final long serialVersionUID = 1L;
        /**
         * Starts empty and is never replaced; getMenuItemList returns this list itself.
         */
        private List < MenuItem > menuItemList = new ArrayList < MenuItem >();

        /**
         * メニューItemListを所得します
         * @return List（メニューItem）
         */
        public List < MenuItem > getMenuItemList() {
            return this.menuItemList;
        }

        /**
         * メニューItem追加します
         * @param menuItem メニューItem
         */
        public void add(MenuItem menuItem) {
            this.menuItemList.add(menuItem);
        }
    }

    /**
     * メニューItem.
     */
    public static final class MenuItem implements IClusterable {

        private static final long serialVersionUID = 1L;
        /**
         * Set when the item is built for URL items, left null for category items, and filled on
         * click for search items.
         */
        private Class<Page> bookmarkClass;
        private String bookmarkLabel;
        private String mymClas;
        private String catCode;
        private SearchArgs searchArgs;
        private boolean isSelected = false;
        private boolean isVisible = true;
        
        /**
         * myaFlag holds the admin flag that isAdmin and setAdmin read and write.
         */
        private boolean myaFlag = false;
        private String grpCode;
        private String mymNumb;

        public Class<Page> getBookmarkClass() {
            return bookmarkClass;
        }

        public void setBookmarkClass(Class<Page> clazz) {
            this.bookmarkClass = clazz;
        }

        public String getBookmarkLabel() {
            return bookmarkLabel;
        }

        public void setBookmarkLabel(String value) {
            this.bookmarkLabel = value;
        }

        public String getMymClas() {
            return mymClas;
        }

        public void setMymClas(String value) {
            this.mymClas = value;
        }

        public String getCatCode() {
            return catCode;
        }

        public void setCatCode(String value) {
            this.catCode = value;
        }

        public SearchArgs getSearchArgs() {
            return searchArgs;
        }

        public void setSearchArgs(SearchArgs value) {
            this.searchArgs = value;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            this.isSelected = selected;
        }

        public boolean isVisible() {
            return isVisible;
        }

        public void setVisible(boolean visible) {
            this.isVisible = visible;
        }
        
        /**
         * 管理者フラグを所得します
         * @return 管理者フラグ
         */
        public boolean isAdmin() {
            return myaFlag;
        }

        /**
         * 管理者フラグを設定します
         * @param argIsAdmin 管理者フラグ
         */
        public void setAdmin(boolean argIsAdmin) {
            this.myaFlag = argIsAdmin;
        }
        
        /**
         * 組織コードを所得します（管理者以外はnull）
         * @return 組織コード
         */
        public String getGrpCode() {
            // The group code is hidden from non-admin items even when one was set. Example:
            // setGrpCode("G1") with the admin flag false still returns null here.
            if (!this.isAdmin()) {
                return null;
            }
            return grpCode;
        }

        /**
         * 組織コードを設定します
         * @param argGrpCode 組織コード
         */
        public void setGrpCode(String argGrpCode) {
            this.grpCode = argGrpCode;
        }

        /**
         * マイメニュー番号を所得します
         * @return マイメニュー番号
         */
        public String getMymNumb() {
            return mymNumb;
        }

        /**
         * マイメニュー番号を設定します
         * @param argMymNumb マイメニュー番号
         */
        public void setMymNumb(String argMymNumb) {
            this.mymNumb = argMymNumb;
        }

    }
}
