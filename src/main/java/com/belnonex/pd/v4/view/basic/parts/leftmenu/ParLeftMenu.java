/*
 * A left-side menu panel whose structure comes from string resources under the "leftmenu" prefix.
 * At construction it reads the comma-separated menu keys named by keyName, and for each key a
 * title and comma-separated subkeys, each subkey giving a page class name and a link label; each
 * item's visibility comes from AccessManager for its page class. On its first onBeforeRender it
 * drops submenus with no visible item, marks items whose page is in the page's navigation history,
 * and adds a LeftMenuPanel, which lists SubMenuPanels, which in turn list bookmark links. All
 * three levels render the same LeftMenuBean lists, so the bean's state at the first render is what
 * gets shown.
 */
package com.belnonex.pd.v4.view.basic.parts.leftmenu;

import com.belnonex.pd.v4.access.AccessManager;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtBookmarkablePageLink;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.IClusterable;
import org.apache.wicket.Page;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 画面横断決め打ち情報を表示する左メニュー<br>
 * <br>
 */
public class ParLeftMenu extends ExtPanel<Component> {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerFactory.getLogger(ParLeftMenu.class);

    /**
     * Prefix of every resource key read here; the full key is "leftmenu." followed by the relative
     * key.
     */
    private static final String RESOURCE_KEY_LEFTMENU = "leftmenu";

    private static final String COMPONENT_ID_LEFTMENU_PANEL = "leftMenuPanel";

    private static final String COMPONENT_ID_SUBMENU_PANEL = "subMenuPanel";

    private LeftMenuBean leftMenuBean = null;

    /**
     * Relative resource key holding the comma-separated top-level menu keys; the constructor
     * replaces this default.
     */
    private String keyName = "keys";

    /**
     * @param id {@inheritDoc}
     */
    public ParLeftMenu(final String id, final IModel<Component> cmp, final String argKeyName) {
        super(id, cmp);

        // Must be set before init, because building the bean reads the top-level key list through
        // keyName.
        this.keyName = argKeyName;

        // The whole bean is built here, so a missing resource or an unknown class name makes the
        // constructor throw.
        this.init();
    }

    /**
     * 初期化処理
     */
    private void init() {

        this.createLeftMenuBean();
    }

    public final LeftMenuBean getLeftMenuBean() {

        return this.leftMenuBean;

    }

    /**
     * リソースファイルからDTOを生成する
     */
    private void createLeftMenuBean() {

        this.leftMenuBean = new LeftMenuBean();

        // "leftmenu.<keyName>"リソースキー
        String leftMenuKeys = this.getResourceString(this.keyName);

        // split does not trim, so spaces around commas become part of the key names; "doc,admin"
        // builds submenus for "doc" then "admin", in that order.
        String[] keys = leftMenuKeys.split(",");

        for (String key : keys) {

            this.leftMenuBean.add(this.createSubMenuBean(key));

        }

    }

    private SubMenuBean createSubMenuBean(String menuKey) {

        // For menu key "doc" and subkey "list", the keys read are leftmenu.doc.name,
        // leftmenu.doc.subkeys, leftmenu.doc.list.class and leftmenu.doc.list.name.
        String menuPropKey = menuKey + ".";

        SubMenuBean subMenuBean = new SubMenuBean();
        // "leftmenu.key(,key,,,).name"リソースキー
        String menuName = this.getResourceString(menuPropKey + "name");

        subMenuBean.setMenuName(menuName);

        String propSubKeys = this.getResourceString(menuPropKey + "subkeys");

        String[] subKeys = propSubKeys.split(",");

        for (String subKey : subKeys) {
            String subMenuPropKey = menuPropKey + subKey + ".";
            String bookmarkClassName = this.getResourceString(subMenuPropKey + "class");
            String bookmarkLabel = this.getResourceString(subMenuPropKey + "name");

            // The class name must be fully qualified for Class.forName; the name of the loaded
            // class is also what setSelected and setVisibleSubMenu match against.
            Class<Page> bookmarkClass = getClassForName(bookmarkClassName);

            MenuItem item = new MenuItem();

            item.setBookmarkClass(bookmarkClass);
            item.setBookmarkLabel(bookmarkLabel);
            // Visibility is set once here from AccessManager; setVisibleSubMenu can override it
            // afterwards.
            item.setVisible(checkAuthority(bookmarkClass));

            subMenuBean.add(item);

        }

        return subMenuBean;
    }

    private String getResourceString(String key) {

        try {

            // Resources are resolved against the component held in this panel's model, not against
            // the panel itself.
            String str = UtilStringResource.createString(RESOURCE_KEY_LEFTMENU + "." + key, this.getModelObject())
                .getString();
            str = UtilString.s2n(str);
            // A value for which UtilString.s2n returns null counts as unset and raises
            // DocumalRuntimeException naming the full key.
            if (str == null) {
                throw new DocumalRuntimeException(RESOURCE_KEY_LEFTMENU + "." + key + "に値が設定されていません。");
            }
            return str;

        } catch (MissingResourceException e) {
            // getString()でエラーが発生した場合、error logに出力して再throwする
            LOGGER.error(e.getMessage(), e);
            throw e;

        }
    }

    /** クラス名からPageクラスを取得する */
    @SuppressWarnings("unchecked")
    private static Class<Page> getClassForName(String className) {

        try {

            return (Class<Page>)Class.forName(className);

        } catch (ClassNotFoundException e) {

            LOGGER.error(e.getMessage(), e);

            // An unknown class name is logged and wrapped in DocumalRuntimeException, so callers
            // see a runtime exception.
            throw new DocumalRuntimeException(e.getMessage(), e);

        } catch (ClassCastException e) {
            // Page に cast できない場合に error log を出力して再 throw する
            LOGGER.error(e.getMessage(), e);
            throw e;

        }

    }

    /** @see AccessManager#check(Class) */
    private boolean checkAuthority(Class<Page> bookmarkClass) {

        return AccessManager.getInstance().check(bookmarkClass);
    }

    /**
     * @see org.apache.wicket.Component#onBeforeRender()
     */
    @Override
    protected final void onBeforeRender() {

        // The menu panel is built only on the first render; later renders skip pruning, selection
        // marking and rebuilding, so history or visibility changes after that point neither remove
        // submenus nor move the selection.
        if (get(COMPONENT_ID_LEFTMENU_PANEL) == null) {

            // Pruning runs first, so setSelected walks only the submenus that remain.
            this.setVisible();

            this.setSelected();

            // The panel's model holds this same bean, so the pruned lists are the ones rendered.
            this.add(new LeftMenuPanel(COMPONENT_ID_LEFTMENU_PANEL, new Model<LeftMenuBean>(this.leftMenuBean)).setOutputMarkupId(true));

        }

        // Calling super after adding the panel lets the new child take part in this render pass,
        // where it builds its own list.
        super.onBeforeRender();
    }

    /**
     * 表示可能な項目を持たないサブメニューを除去する
     */
    private void setVisible() {

        List<SubMenuBean> list = this.leftMenuBean.getSubMenuList();

        // Walks backwards so that removing index i does not shift entries still to be visited; for
        // [A,B,C] with only B empty, C is kept, B is removed, then A is checked at index 0.
        for (int i = list.size() - 1; i >= 0; i--) {
            SubMenuBean subMenuBean = list.get(i);
            
            boolean isVisible = false;
            for (MenuItem menuItem : subMenuBean.getMenuItemList()) {

                // One visible item is enough to keep the submenu.
                if (menuItem.isVisible()) {
                    isVisible = true;
                    break;
                }

            }

            if (!isVisible) {
                list.remove(i);
            }
        }
    }

    /**
     * 遷移履歴にあるページの項目を選択状態にする
     */
    private void setSelected() {
        // ExtAbstractWebPageの場合
        Page page = this.getModelObject().getPage();
        // Only an ExtAbstractWebPage supplies the history checked here; on any other page every
        // item keeps its default unselected state.
        if (page instanceof ExtAbstractWebPage<?>) {
            ExtAbstractWebPage<?> webPage = (ExtAbstractWebPage<?>) page;

            for (SubMenuBean subMenuBean : this.leftMenuBean.getSubMenuList()) {

                for (MenuItem menuItem : subMenuBean.getMenuItemList()) {
                    // Compared by fully qualified class name; several items can be selected at
                    // once when several of their pages are in the history.
                    menuItem.setSelected(webPage.exsistPrevPageHistory(menuItem.getBookmarkClass().getName()));
                }

            }

        }
    }

    /**
     *
     * @param className
     * @param isVisible
     */
    public final void setVisibleSubMenu(final String className, final boolean isVisible) {

        // Matches by fully qualified class name, so every item in every submenu that points at
        // that page changes, and an unmatched name changes nothing; a submenu emptied this way is
        // pruned only if this is called before the first render.
        for (SubMenuBean subMenuBean : this.leftMenuBean.getSubMenuList()) {

            for (MenuItem menuItem : subMenuBean.getMenuItemList()) {
                if (className.equals(menuItem.getBookmarkClass().getName())) {
                    menuItem.setVisible(isVisible);
                }
            }
        }
    }

    /**
     * IClusterable makes these beans serializable, so they can be held in component models between
     * requests.
     */
    public static final class LeftMenuBean implements IClusterable {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        /**
         * Returned directly and mutable: setVisible removes entries from this very list, and the
         * list view renders it.
         */
        private List<SubMenuBean> subMenuList = new ArrayList<SubMenuBean>();

        /**
         * @return the subMenuList
         */
        public List<SubMenuBean> getSubMenuList() {
            return this.subMenuList;
        }

        /**
         * @param subMenuBean
         */
        public void add(SubMenuBean subMenuBean) {
            this.subMenuList.add(subMenuBean);
        }
    }

    public static final class SubMenuBean implements IClusterable {
        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        private String menuName = null;

        private List<MenuItem> menuItemList = new ArrayList<MenuItem>();

        /**
         * @return the menuName
         */
        public String getMenuName() {
            return this.menuName;
        }

        /**
         * @param name
         */
        public void setMenuName(String name) {
            this.menuName = name;
        }

        /**
         * @return the menuItemList
         */
        public List<MenuItem> getMenuItemList() {
            return this.menuItemList;
        }

        /**
         * @param menuItem
         */
        public void add(MenuItem menuItem) {
            this.menuItemList.add(menuItem);
        }
    }

    public static final class MenuItem implements IClusterable {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        private Class<Page> bookmarkClass;

        private String bookmarkLabel;

        /**
         * Items start unselected and visible until the history check and the access check set
         * them.
         */
        private boolean isSelected = false;

        private boolean isVisible = true;

        /**
         * @return the bookmarkClass
         */
        public Class<Page> getBookmarkClass() {
            return this.bookmarkClass;
        }

        /**
         * @param clazz
         */
        public void setBookmarkClass(Class<Page> clazz) {
            this.bookmarkClass = clazz;
        }

        /**
         * @return the label
         */
        public String getBookmarkLabel() {
            return this.bookmarkLabel;
        }

        /**
         * @param value
         */
        public void setBookmarkLabel(String value) {
            this.bookmarkLabel = value;
        }

        /**
         * @return the isSelected
         */
        public boolean isSelected() {
            return this.isSelected;
        }

        /**
         * @param selected
         */
        public void setSelected(boolean selected) {
            this.isSelected = selected;
        }

        /**
         * @return the isVisible
         */
        public boolean isVisible() {
            return this.isVisible;
        }

        /**
         * @param b
         */
        public void setVisible(boolean b) {
            this.isVisible = b;
        }
    }

    static final class LeftMenuPanel extends ExtPanel<LeftMenuBean> {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;
        private static final String COMPONENT_ID_LEFTMENU_LIST_VIEW = "leftMenuListView";
        private static final String COMPONENT_ID_MENU_LABEL = "menuLabel";

        /**
         * @param id {@inheritDoc}
         * @param bean
         */
        public LeftMenuPanel(String id, IModel<LeftMenuBean> bean) {

            super(id, bean);

        }

        /**
         * @see org.apache.wicket.Component#onBeforeRender()
         */
        @Override
        protected void onBeforeRender() {

            // Built lazily, once, from the submenu list in the model at the first render.
            if (this.get(COMPONENT_ID_LEFTMENU_LIST_VIEW) == null) {

                this.add(this
                    .createLeftMenuListView(COMPONENT_ID_LEFTMENU_LIST_VIEW, COMPONENT_ID_MENU_LABEL, this.getModelObject().getSubMenuList())
                    .setOutputMarkupId(true));

            }

            super.onBeforeRender();

        }

        /**
         * @param listId
         * @param labelId
         * @param subMenuList
         * @return
         */
        private ExtAbstractListView<SubMenuBean> createLeftMenuListView(final String listId, final String labelId, final List<SubMenuBean> subMenuList) {

            ExtAbstractListView<SubMenuBean> ret = new ExtAbstractListView<SubMenuBean>(listId, subMenuList) {

                /** serialVersionUID */
                private static final long serialVersionUID = 1L;

                @Override
                protected void populateItem(ListItem<SubMenuBean> item) {

                    SubMenuBean subMenuBean = item.getModelObject();

                    // Each row shows the submenu title and nests a SubMenuPanel built on the same
                    // SubMenuBean.
                    item.add(new ExtLabel(labelId, subMenuBean.getMenuName()));

                    item.add(new SubMenuPanel(COMPONENT_ID_SUBMENU_PANEL, new Model<SubMenuBean>(subMenuBean)).setOutputMarkupId(true));

                }
            };

            return ret;

        }
    }

    static final class SubMenuPanel extends ExtPanel<SubMenuBean> {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;
        private static final String COMPONENT_ID_SUBMENU_LIST_VIEW = "subMenuListView";
        private static final String COMPONENT_ID_BOOKMARK_LINK = "linkBookmark";
        private static final String COMPONENT_ID_BOOKMARK_LABEL = "lblBookmark";

        public SubMenuPanel(String id, IModel<SubMenuBean> bean) {

            super(id, bean);

        }

        /**
         * @see org.apache.wicket.Component#onBeforeRender()
         */
        @Override
        protected void onBeforeRender() {

            // Same lazy, one-time build as the outer panel, using this submenu's item list.
            if (this.get(COMPONENT_ID_SUBMENU_LIST_VIEW) == null) {

                this.add(this.createSubMenuListView(COMPONENT_ID_SUBMENU_LIST_VIEW, COMPONENT_ID_BOOKMARK_LINK, COMPONENT_ID_BOOKMARK_LABEL, this
                    .getModelObject().getMenuItemList()));

            }

            super.onBeforeRender();

        }

        /**
         * @param listId
         * @param linkId
         * @param labelId
         * @param menuItemList
         * @return
         */
        private ExtAbstractListView<MenuItem> createSubMenuListView(final String listId, final String linkId, final String labelId,
            final List<MenuItem> menuItemList) {

            ExtAbstractListView<MenuItem> ret = new ExtAbstractListView<MenuItem>(listId, menuItemList) {

                /** serialVersionUID */
                private static final long serialVersionUID = 1L;

                @Override
                protected void populateItem(ListItem<MenuItem> item) {

                    MenuItem menuItem = item.getModelObject();

                    // The link targets the configured page class, and the label is placed inside
                    // the link.
                    ExtBookmarkablePageLink bookmarkLink = new ExtBookmarkablePageLink(linkId, menuItem.getBookmarkClass());

                    ExtLabel bookMarkLabel = new ExtLabel(labelId, menuItem.getBookmarkLabel());

                    item.add(bookmarkLink);

                    bookmarkLink.add(bookMarkLabel);

                    // A visible item sets its row's class attribute to "item_selected" or "item";
                    // passing true to AttributeModifier adds the attribute when the markup lacks
                    // it.
                    if (menuItem.isVisible()) {

                        if (menuItem.isSelected()) {

                            item.add(new AttributeModifier("class", true, new Model<String>("item_selected")));

                        } else {

                            item.add(new AttributeModifier("class", true, new Model<String>("item")));

                        }

                        bookmarkLink.setVisible(true);

                    } else {

                        // Both the link and its row are hidden, so a hidden item leaves no empty
                        // row behind.
                        bookmarkLink.setVisible(false);

                        item.setVisible(false);

                    }

                }
            };

            return ret;
        }
    }

}
