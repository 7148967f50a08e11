/*
 * Renders the login user's registered my-menu entries as a list of links. On every render,
 * onBeforeRender rebuilds a MenuBean from getMyMenuList. It then either adds the list view on the
 * first pass or swaps the new item list into the existing one. Each row's link builder is chosen
 * by the entry's mymClas code, and entries that are not visible hide both the link and the row.
 */
package com.belnonex.pd.v4.view.basic.parts.mymenu;

import com.belnonex.pd.v4.controller.mymenu.MyMenuBean;
import com.belnonex.pd.v4.view.basic.parts.menu.ParAbstractMenu;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;

import java.util.List;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * マイメニュー表示クラス.<br>
 * ログインユーザが登録しているマイメニューをMyメニューバーに表示する<br>
 */
public class ParMyMenu extends ParAbstractMenu {

    private static final long serialVersionUID = 1L;

    /** メニュー情報. */
    private MenuBean menuBean = null;
    /**
     * コンストラクタ.
     * @param id wicketId
     * @param detailPage 親ページ
     */
    public ParMyMenu(String id, IModel<Component> detailPage) {
        super(id, detailPage);
    }

    /**
     * 表示用のメニュー情報(マトリクス)を作成する.
     */
    private void createMenuBean() {
        // A fresh bean is built each time, so entries deleted since the last render do not linger.
        menuBean = new MenuBean();

        List<MyMenuBean> myMenuList = getMyMenuList();

        for (MyMenuBean myMenu : myMenuList) {

            menuBean.add(createMenuItem(myMenu));
        }
    }

    @Override
    protected final void onBeforeRender() {

        createMenuBean(); // メニュー情報を再作成する

        // Lookup by id returns null only before the list view has been added, which means the
        // first render.
        if (get("myMenuListView") == null) {

            // 初回実行時
            add(createMyMenuListView("myMenuListView", "linkBookmark", "lblBookmark", menuBean.getMenuItemList())); // マイメニュー操作(表示)

        } else {

            // 初回以降の実行時
            setMenuItemList(menuBean.getMenuItemList()); // メニュー項目を変更する

        }

        // This must come after the list view is added or its list replaced, because Wicket
        // prepares child components from within this call.
        super.onBeforeRender(); // 親クラスのonBeforeRenderメソッドを呼び出す
    }

    /**
     * メニュー項目を設定する.
     * @param argMenuItemList メニュー項目
     */
    private void setMenuItemList(List<MenuItem> argMenuItemList) {
        // マイメニュー更新
        ExtAbstractListView<MenuItem> listView = (ExtAbstractListView<MenuItem>) get("myMenuListView");
        // The unchecked cast relies on the "myMenuListView" child always being the list view built
        // by createMyMenuListView.
        listView.setList(argMenuItemList);
    }

    /**
     * マイメニュー操作(表示)を作成する.
     * @param listId wicketId
     * @param linkId href
     * @param labelId ブックマークの名前
     * @param menuItemList リソース配列（IDとラベルの組み合わせ配列）
     * @return マイメニュー表示コンポーネント
     */
    private ExtAbstractListView<MenuItem> createMyMenuListView(String listId, final String linkId,
            final String labelId, List<MenuItem> menuItemList) {

        ExtAbstractListView<MenuItem> listView = new ExtAbstractListView<MenuItem>(listId, menuItemList) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(ListItem<MenuItem> item) {
                Link<Component> link = null;
                MenuItem menuItem = item.getModelObject();
                String title = null;
                // Codes "1", "2" and "3" pick the category, menu-URL and search link builders. Any
                // other value, including "0" or null, gets the blank link.
                if ("1".equals(menuItem.getMymClas())) {
                    link = createMenuLinkCategory(linkId, menuItem);
                }else if ("2".equals(menuItem.getMymClas())) {
                    link = createMenuLinkMenuURL(linkId, menuItem);
                }else if ("3".equals(menuItem.getMymClas())) {
                    link = createMenuLinkSearch(linkId,menuItem);
                }else {
                    link = createMenuLinkBlank(linkId,menuItem);
                }
                title = menuItem.getBookmarkLabel();

                ExtLabel bookMarkLabel = new ExtLabel(labelId, title);

                item.add(link);
                // Only code "0" turns off escaping, so its bookmark label is written as raw
                // markup. All other labels are escaped.
                if("0".equals(menuItem.getMymClas())){
                    link.add(bookMarkLabel.setEscapeModelStrings(false));
                }else {
                    link.add(bookMarkLabel);
                }

                // The tooltip repeats the bookmark label. The true flag adds the title attribute
                // even when the markup does not declare one.
                link.add(new AttributeModifier("title", true , new Model<String>(menuItem.getBookmarkLabel())));

                // リンクの表示
                if (menuItem.isVisible()) {
                    link.setVisible(true);
                    item.setVisible(true);
                } else {
                    link.setVisible(false);
                    item.setVisible(false);
                }
            }
        };

        return listView;
    }
}
