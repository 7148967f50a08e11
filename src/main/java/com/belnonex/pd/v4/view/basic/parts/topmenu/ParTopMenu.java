/*
 * Builds the top navigation list again on every render. First come two entries defined in
 * resources, a menu entry and an admin entry. The user's own menu items follow, as returned by
 * getMyMenuList. An entry is marked selected when the page history of the model's page contains
 * its class. The list view is then created on the first render, or given the new list on later
 * renders. Each row picks its link type from the entry's mymClas code. A selected, visible row
 * shows a plain emphasized label in place of its link.
 */
package com.belnonex.pd.v4.view.basic.parts.topmenu;

import com.belnonex.pd.v4.controller.mymenu.MyMenuBean;
import com.belnonex.pd.v4.view.basic.parts.menu.ParAbstractMenu;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtIAjaxRequestTargetMenuComponent;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import java.util.List;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

public class ParTopMenu extends ParAbstractMenu implements ExtIAjaxRequestTargetMenuComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Replaced with a new bean on every render by createTopMenuBean; stays null until the first
     * onBeforeRender, so getTopMenuBean returns null before that.
     */
    private ParAbstractMenu.MenuBean topMenuBean = null;

    /**
     * @param id
     * @param cmp
     */
    public ParTopMenu(String id, IModel<Component> cmp) {

        super(id, cmp);
        // Lets Wicket write the id attribute, which an ajax request needs in order to repaint this
        // component.
        setOutputMarkupId(true);

    }

    /**
     * @return the topMenuBean
     */
    public final ParAbstractMenu.MenuBean getTopMenuBean() {
        return topMenuBean;
    }

    /**
     * 既定メニューとマイメニューからトップメニューを組み立てる<br/>
     */
    private void createTopMenuBean() {

        topMenuBean = new ParAbstractMenu.MenuBean();
        // The resulting order is fixed: the two default entries first, then the user's items in
        // the order this list returns them.
        List<MyMenuBean> myMenuList = getMyMenuList();

        // Must run before the loop so the default entries come ahead of the user's items.
        setupDefaultMenu();
        for (MyMenuBean myMenuBean : myMenuList) {
            topMenuBean.add(createMenuItem(myMenuBean));
        }
    }

    /**
     * リソースに定義されたメニューと管理メニューを追加する<br/>
     */
    private void setupDefaultMenu() {

        // Both default entries get code "2", so populateItem builds their links with
        // createMenuLinkMenuURL; each is visible only when checkAuthority allows its resolved page
        // class.
        String bookmarkClassName = getResourceString("menu.class");
        String bookmarkLabel = getResourceString("menu.name");
        Class<Page> bookmarkClass = getClassForName(bookmarkClassName);

        ParAbstractMenu.MenuItem item = new ParAbstractMenu.MenuItem();
        item.setBookmarkClass(bookmarkClass);
        item.setBookmarkLabel(bookmarkLabel);
        item.setMymClas("2");
        item.setVisible(checkAuthority(bookmarkClass));

        topMenuBean.add(item);

        bookmarkClassName = getResourceString("admin.class");
        bookmarkLabel = getResourceString("admin.name");
        bookmarkClass = getClassForName(bookmarkClassName);

        item = new ParAbstractMenu.MenuItem();
        item.setBookmarkClass(bookmarkClass);
        item.setBookmarkLabel(bookmarkLabel);
        item.setMymClas("2");
        item.setVisible(checkAuthority(bookmarkClass));

        topMenuBean.add(item);

    }

    @Override
    protected final void onBeforeRender() {
        // The bean is rebuilt on each render, so visibility and selection always match the current
        // authority and page history.
        createTopMenuBean();
        setSelected();
        // Adding a second child with the same id would make Wicket throw, so later renders keep
        // the existing list view and only swap in the fresh item list.
        if (get("topMenuListView") == null) {
            add(createTopMenuListView("topMenuListView", "linkBookmark", "lblBookmark", topMenuBean
                    .getMenuItemList()));
        } else {
            setMenuItemList(topMenuBean.getMenuItemList());
        }

        // Called last, so the children added or updated above take part in this render.
        super.onBeforeRender();
    }

    /**
     * @param argMenuItemList
     */
    private void setMenuItemList(List<MenuItem> argMenuItemList) {
        ((ExtAbstractListView<ParAbstractMenu.MenuItem>) get("topMenuListView"))
                .setList(argMenuItemList);
    }

    /**
     * カレントの履歴と同一なMENUITEMは選択状態とする <br/>
     */
    private void setSelected() {

        // The model holds a Component, and the page that component belongs to supplies the history
        // that is checked.
        Page page = getModelObject().getPage();
        if (page instanceof ExtAbstractWebPage<?>) {
            ExtAbstractWebPage<?> webPage = (ExtAbstractWebPage<?>) page;

            for (ParAbstractMenu.MenuItem menuItem : topMenuBean.getMenuItemList()) {
                // Entries with code "1" or "3", or with no bookmark class, are left untouched; all
                // others are selected exactly when their class name is found in the previous page
                // history.
                if (!menuItem.getMymClas().equals("3") && !menuItem.getMymClas().equals("1")
                        && menuItem.getBookmarkClass() != null) {
                    menuItem.setSelected(webPage.exsistPrevPageHistory(menuItem
                            .getBookmarkClass().getName()));
                }
            }
            // Pages that are not ExtAbstractWebPage get no selection update at all.
            return;

        }

    }

    /**
     * トップメニューのリストビュー<br/>
     * 
     * @param listId　リストのID
     * @param linkId リンクのID
     * @param labelId ラベルのID
     * @param menuItemList メニュー項目のリスト
     * @return トップメニューのリストビュー
     */
    private ExtAbstractListView<ParAbstractMenu.MenuItem> createTopMenuListView(String listId,
            final String linkId, final String labelId, List<ParAbstractMenu.MenuItem> menuItemList) {

        ExtAbstractListView<ParAbstractMenu.MenuItem> listView = new ExtAbstractListView<ParAbstractMenu.MenuItem>(
                listId, menuItemList) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(ListItem<ParAbstractMenu.MenuItem> item) {
                ParAbstractMenu.MenuItem menuItem = item
                        .getModelObject();

                Link<Component> link = null;

                String title = null;

                // A null or unknown code, such as "0", matches none of these equals checks and
                // falls through to createMenuLinkBlank.
                if ("1".equals(menuItem.getMymClas())) {
                    link = createMenuLinkCategory(linkId, menuItem);
                } else if ("2".equals(menuItem.getMymClas())) {
                    link = createMenuLinkMenuURL(linkId, menuItem);
                } else if ("3".equals(menuItem.getMymClas())) {
                    link = createMenuLinkSearch(linkId, menuItem);
                } else {
                    link = createMenuLinkBlank(linkId, menuItem);
                }

                title = menuItem.getBookmarkLabel();
                ExtLabel bookMarkLabel = new ExtLabel(labelId, title);

                // Holds the same label as plain text and is shown in place of the link when the
                // row is selected.
                ExtLabel emSelected = new ExtLabel("emSelected", menuItem.getBookmarkLabel());

                item.add(link);
                // Only labels with code "0" skip escaping, so those labels are inserted as raw
                // markup.
                if ("0".equals(menuItem.getMymClas())) {
                    link.add(bookMarkLabel.setEscapeModelStrings(false));
                } else {
                    link.add(bookMarkLabel);
                }
                item.add(emSelected);

                link.add(new AttributeModifier("title", true, new Model(menuItem.getBookmarkLabel())));
                emSelected.add(new AttributeModifier("title", true, new Model(menuItem.getBookmarkLabel())));
                // A visible, selected row gets class item_selected and shows emSelected; a
                // visible, unselected row gets class item and shows the link; an invisible entry
                // hides the whole row.
                if (menuItem.isVisible()) {
                    if (menuItem.isSelected()) {
                        item.add(new AttributeModifier("class", true, new Model("item_selected")));

                        link.setVisible(false);
                        emSelected.setVisible(true);

                    } else {
                        item.add(new AttributeModifier("class", true, new Model("item")));

                        link.setVisible(true);
                        emSelected.setVisible(false);
                    }
                    item.setVisible(true);
                } else {
                    link.setVisible(false);
                    emSelected.setVisible(false);
                    item.setVisible(false);
                }

            }

        };

        return listView;

    }

}
