/*
 * Builds the site map screen as a form with two list views, one for the default menu and one for
 * the admin menu. Each lists submenus whose items are page links with an add-to-My-Menu button.
 * Menu structure comes from resource strings under the leftmenu prefix; each link class is loaded
 * by name, mapped to a path and checked for access, and submenus with no allowed link are dropped.
 * Each render first reloads the user's My Menu URLs, which link panels use to disable buttons for
 * paths already registered. The admin flag, read once at construction, only selects which My Menu
 * set is read and written.
 */
package com.belnonex.pd.v4.view.internal.oth.sitemap;

import com.belnonex.pd.v4.DocumalUrlMapping;
import com.belnonex.pd.v4.access.AccessManager;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.controller.mymenu.MyMenuFacilityController;
import com.belnonex.pd.v4.controller.mymenu.SiteMapBean;
import com.belnonex.pd.v4.controller.mymenu.SiteMapControllerHelper;
import com.belnonex.pd.v4.controller.mymenu.SiteMapMenuBean;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnLinkButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxSubmitLink;
import com.belnonex.pd.v4.view.markup.html.link.ExtBookmarkablePageLink;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;
import com.belnonex.pd.v4.view.markup.html.list.ExtOddEvenListItem;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.List;
import java.util.MissingResourceException;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Page;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JPDC サイトマップのコンテンツパネルクラス.<br>
 *
 * サイトマップ機能のコンテンツを作成する。<br>
 * 表示するメニューデータはプロパティファイルから読み込む固定的なデータとする。<br>
 * また画面操作後、直前まで表示していたページにリターンする。<br>
 *
 */
public final class SiteMapContentPanel extends
    AbstractInternalContentPanel<SiteMapInOut> {
    /**
     * シリアルバージョン.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー.
     */
    private static final Logger LOGGER = LoggerFactory
        .getLogger(SiteMapContentPanel.class);

    /**
     * フォームコンポーネントのID.
     */
    private static final String FORM_ID = "siteMapForm";

    /**
     * サイトマップ機能のプロパティキーの接頭辞.
     */
    private static final String RESOURCE_KEY_LEFTMENU = "leftmenu";

    /**
     * サイトマップフォーム.
     */
    private SiteMapForm siteMapForm;

    /**
     * 利用者のMyPageリスト
     */
    private List<SiteMapBean> userMyMenuUrlList;

    /**
     * 管理モード 真偽
     */
    private boolean adminProcessingMode;

    /**
     * 構築.
     *
     * @param id
     *            コンテナの Wicket Component ID.
     * @param inOut
     *            モデル.
     */
    public SiteMapContentPanel(final String id,
        final IModel<SiteMapInOut> inOut) {
        // The admin flag is copied from the model's input once, after super returns. The model
        // must already hold an input with a non-null mode, and later mode changes are not seen by
        // this panel.
        super(id, inOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        // 管理系 区分
        this.adminProcessingMode = inOut.getObject().getInput()
            .getProcessingMode().isAdminProcessingMode();
    }

    /**
     * 別途定義しない限り、この画面の機能コード.
     */
    @Override
    public String getFunctionCode() {
        // The same fixed code is returned in both admin and default mode.
        return "ROTHF020";
    }

    /**
     * コンテンツに配置するコンポーネント等の初期化処理を実施します.
     */
    @Override
    public void initPanel() {
        // フォーム 生成
        this.siteMapForm = new SiteMapForm(FORM_ID);
        // Only the form and the return button are built here. The menu list views are added later,
        // in the form's onBeforeRender, once the My Menu URL list is loaded.
        this.add(this.siteMapForm);

        // リターンボタン
        this.siteMapForm.add(new CmpAjaxReturnLinkButton("returnButton") {
            /**
             * シリアルバージョン.
             */
            private static final long serialVersionUID = 1L;

            /**
             * 押下処理.
             *
             * @param target
             *            ajaxリクエストターゲット
             */
            @Override
            protected void onClick(final AjaxRequestTarget target) {
                // Goes back to the page shown before the site map, using the return handling
                // inherited from the base panel.
                SiteMapContentPanel.this.returnPrevPage();
            }
        });
    }

    /**
     * サイトマップフォームの取得.
     *
     * @return サイトマップフォーム
     */
    private SiteMapForm getSiteMapForm() {
        return this.siteMapForm;
    }

    /**
     * 利用者のMyMenu URLリストを取得.
     *
     * @return 利用者のMyMenu URLリスト
     */
    private List<SiteMapBean> getUserMyMenuUrlList() {
        // Null until SiteMapForm.onBeforeRender first assigns it. MenuLinkPanel reads it while
        // building, so link panels must not be created before that assignment.
        return this.userMyMenuUrlList;
    }

    /**
     * 管理モードフラグを取得
     *
     * @return 管理モードフラグ true：管理モード 、false：通常モード
     */
    private boolean getAdminProcessingMode() {
        return adminProcessingMode;
    }

    /**
     * {@link SiteMapMenuBean}生成処理.
     *
     * @param keyName
     *            キー名
     * @return {@link SiteMapMenuBean}
     */
    private SiteMapMenuBean createSiteMapBean(final String keyName) {
        SiteMapMenuBean siteMapMenuBean = new SiteMapMenuBean();
        // Reads leftmenu.<keyName>, a comma-separated list of menu keys; for example, a value of
        // a,b yields two submenus built from keys a and b, in that order. Split does not trim, so
        // a space after a comma becomes part of the next key and that key's lookups fail.
        String siteMapKeys = this.getResourceString(keyName);
        String[] keys = siteMapKeys.split(",");
        for (String key : keys) {
            siteMapMenuBean.add(this.createSubMenuBean(key));
        }

        // 個別メニューの権限チェックをする。
        this.setVisible(siteMapMenuBean);

        return siteMapMenuBean;
    }

    /**
     * {@link SiteMapMenuBean.SubMenuBean}生成処理.
     *
     * @param menuKey
     *            メニューKey
     * @return {@link SiteMapMenuBean.SubMenuBean}
     */
    private SiteMapMenuBean.SubMenuBean createSubMenuBean(
        final String menuKey) {
        // プロパティの存在判定は、存在しないキーへのアクセス時に発生する例外を利用する
        String menuPropKey = menuKey + ".";
        // For menu key m, the lookups are leftmenu.m.name and leftmenu.m.subkeys, then
        // leftmenu.m.s.class and leftmenu.m.s.name for each subkey s. Any missing or blank value
        // aborts the whole build with an exception.
        SiteMapMenuBean.SubMenuBean subMenuBean =
            new SiteMapMenuBean.SubMenuBean();

        // メニュー名を取得
        String menuName =
            this.getResourceString(menuPropKey + "name");
        subMenuBean.setMenuName(menuName);

        String propSubKeys =
            this.getResourceString(menuPropKey
                + "subkeys");
        // Each subkey produces exactly one item, kept in subkeys order, even when the user lacks
        // access; access only sets the item's visible flag.
        String[] subKeys = propSubKeys.split(",");
        for (String subKey : subKeys) {
            String subMenuPropKey = menuPropKey + subKey + ".";
            // リンク先クラスを取得
            String linkClassName =
                this.getResourceString(subMenuPropKey
                    + "class");
            // リンク名を取得
            String linkLabel =
                this.getResourceString(subMenuPropKey
                    + "name");
            // リンク先クラスをロードし、マッピングパスを取得
            Class<Page> linkClass = getClassForName(linkClassName);
            // The class must be loadable. Its mapping path is what My Menu stores and what the add
            // button compares against the registered URLs.
            String urlPass = DocumalUrlMapping.getMappingPath(linkClass);

            SiteMapMenuBean.MenuItemBean item =
                new SiteMapMenuBean.MenuItemBean();
            item.setLinkClass(linkClass);
            item.setLinkName(linkLabel);
            item.setMappingPath(UtilString.n2s(urlPass));
            // This flag drives both the link panel's visibility and the later pruning of submenus
            // that have no visible item.
            item.setVisible(this.checkAuthority(linkClass));

            // メニューアイテム追加
            subMenuBean.add(item);
        }
        return subMenuBean;
    }

    /**
     * プロパティよりキーに対応した文字列を取得する.
     * <ul>
     * <li>プロパティが存在しない場合はMissingResourceExceptionをスローする.</li>
     * <li>値が設定されていない場合はDocumalRuntimeExceptionをスローする.</li>
     * </ul>
     *
     * @param key
     *            プロパティキー名
     * @return String 取得した文字列
     */
    private String getResourceString(final String key) {
        try {
            // The full key is the leftmenu prefix plus the given key, resolved against this
            // component's resources.
            String retString = UtilStringResource.createString(RESOURCE_KEY_LEFTMENU
                + "." + key, this).getString();
            retString = UtilString.s2n(retString);
            // A null result from s2n counts as not set, so a defined but valueless key raises
            // DocumalRuntimeException rather than producing an empty menu.
            if (retString == null) {
                throw new DocumalRuntimeException(RESOURCE_KEY_LEFTMENU + "."
                    + key + "に値が設定されていません。");
            }
            return retString;
        } catch (MissingResourceException e) {
            // Missing keys are logged and rethrown unchanged, so callers see
            // MissingResourceException and no fallback menu is built.
            LOGGER.error(e.getMessage(), e);
            throw e;
        }
    }

    /**
     * 完全修飾クラス名文字列からClass型を取得する.
     *
     * <ul>
     * <li>クラスのロードが失敗した場合はDocumalRuntimeExceptionをスローする</li>
     * </ul>
     *
     * @param className
     *            完全修飾クラス名文字列
     * @return クラス型
     */
    @SuppressWarnings("unchecked")
    private static Class<Page> getClassForName(final String className) {
        try {
            // ClassNotFoundException is logged and wrapped in DocumalRuntimeException.
            return (Class<org.apache.wicket.Page>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            LOGGER.error(e.getMessage(), e);
            throw new DocumalRuntimeException(e.getMessage(), e);
        } catch (ClassCastException e) {
            LOGGER.error(e.getMessage(), e);
            throw e;
        }
    }

    /**
     * 権限チェック.
     *
     * @param linkClass
     *            リンクするクラス
     * @return 権限がある場合：true 権限がない場合：false.
     */
    private boolean checkAuthority(final Class<Page> linkClass) {
        // Delegates to the AccessManager singleton with the target page class; true means the
        // current user may open that page.
        return AccessManager.getInstance().check(linkClass);
    }

    /**
     * サイトマップボックスの可視制御を行う。<br>
     * 1つもメニューが操作できないサブメニューは削除する。
     *
     * @param siteMapMenuBean
     *            サイトマップボックス情報
     */
    private void setVisible(final SiteMapMenuBean siteMapMenuBean) {
        // サブメニューループ
        List<SiteMapMenuBean.SubMenuBean> list = siteMapMenuBean.getSubMenuList();
        // 削除でインデックスがずれないよう後ろから走査する。
        for (int i = list.size() - 1; i >= 0; i--) {
            // Example: three submenus whose items have visibility [false,false], [true] and no
            // items at all. The first and third are removed, because a submenu with an empty item
            // list also leaves isVisible false.
            SiteMapMenuBean.SubMenuBean subMenuBean = list.get(i);
            boolean isVisible = false;
            // メニューループ
            for (SiteMapMenuBean.MenuItemBean menuItem : subMenuBean.getMenuItemList()) {
                if (menuItem.isVisible()) {
                    isVisible = true;
                    break;
                }
            }
            // ループが途中で抜けた場合は、操作権限ありと判断し可視制御ロジックを実行しない。
            // 操作できるメニューが1つもない場合、サブメニューを削除する。
            if (!isVisible) {
                list.remove(i);
            }
        }
    }

    // *************************************************************************
    //
    // ★★★★★★★★★★★★★ メニュー用 パネル群 ★★★★★★★★★★★★★★★★★
    //
    // *************************************************************************
    /**
     * メニューリンクの生成を行うパネル.
     *
     */
    private class MenuLinkPanel extends ExtPanel<SiteMapMenuBean.MenuItemBean> {
        /**
         * シリアルバージョン.
         */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ.
         *
         * @param id
         *            パネルにつけるコンポーネントID
         * @param menuItemModel
         *            メニュー情報
         */
        public MenuLinkPanel(
            final String id,
            final IModel<SiteMapMenuBean.MenuItemBean> menuItemModel) {
            super(id, menuItemModel);
            // Builds its children immediately from the model object, so the item and the outer My
            // Menu URL list must be ready when this panel is constructed.
            this.init();
        }

        /**
         * 初期化処理.
         */
        private void init() {
            SiteMapMenuBean.MenuItemBean menuItem = this.getModelObject();

            // リンクラベル生成
            ExtLabel menuLinkLabel =
                new ExtLabel("menuLinkLabel", menuItem.getLinkName());

            // 遷移ページ・ボタン生成
            ExtBookmarkablePageLink menuLink =
                new ExtBookmarkablePageLink("mylink", menuItem.getLinkClass());
            // The label sits inside the bookmarkable link to the item's page class, so the link
            // text is the item's name.
            menuLink.add(menuLinkLabel);
            add(menuLink);

            // マイメニュー追加ボタン
            ExtAbstractAjaxSubmitLink myMenuAddBtn =
                new ExtAbstractAjaxSubmitLink("myMenuAddBtn",
                    SiteMapContentPanel.this.getSiteMapForm()) {
                    /**
                     * シリアルバージョン.
                     */
                    private static final long serialVersionUID = 1L;

                    /**
                     * サブミット処理.
                     * <ul>
                     * <li>マイメニュー追加ボタンを押下した際のイベント。</li>
                     * <li>選択されたメニューをマイメニューに登録する。</li>
                     * </ul>
                     *
                     * @param argTarget
                     *            非同期リクエスト
                     * @param argForm
                     *            フォーム
                     */
                    @Override
                    protected void onSubmit(final AjaxRequestTarget argTarget,
                        final Form<?> argForm) {

                        // Registers the clicked item. A fresh bean from the helper gets the item's
                        // mapping path as URL and its link name as name, is tagged with the
                        // panel's admin flag, and is inserted. The form is re-rendered on success
                        // or failure, which reruns onBeforeRender and reloads the registered URL
                        // list. The page's menu components are refreshed in every case.
                        SiteMapMenuBean.MenuItemBean item =
                            MenuLinkPanel.this.getModelObject();

                        // マイメニュー追加処理
                        try {
                            SiteMapControllerHelper helper =
                                new SiteMapControllerHelper();
                            SiteMapBean bean = helper.create((Void) null);

                            // 取得した情報でBeanを設定
                            bean.getMenRurl().setValue(item.getMappingPath());
                            bean.getMymNamm().setValue(item.getLinkName());
                            bean.setAdminProcessingMode(SiteMapContentPanel.this
                                .getAdminProcessingMode());

                            // 追加実行
                            helper.insert(bean);

                            // 更新後フォームのコンポーネントを再描画
                            argTarget.addComponent(this.getForm());
                        } catch (DocumalException e) {
                            // On a DocumalException, the error goes to this panel through the
                            // error handler. Every component of the page is then added to the Ajax
                            // target so that the message area updates as well.
                            DocumalErrorHandler.error(e, SiteMapContentPanel.this);

                            // 更新後フォームのコンポーネントを再描画
                            argTarget.addComponent(this.getForm());

                            // メッセージコンポーネントも更新する。(updateMessage)
                            ExtAjaxRequestTargetUtility
                                .addAllComponentToAjaxRequestTarget(this.getPage(), argTarget);
                        }

                        // メニュータイトル・プルダウンメニュー更新
                        ExtAjaxRequestTargetUtility
                            .addAllMenuComponentToAjaxRequestTarget(this.getPage(), argTarget);
                    }
                };

            // MyMenuにすでに登録されているURLか判定
            // URLリスト取得
            List<SiteMapBean> list =
                SiteMapContentPanel.this.getUserMyMenuUrlList();

            // Compares the item's mapping path with each registered URL. The first exact match
            // disables the add button through a disabled attribute and stops the scan; with no
            // match, the button stays enabled.
            for (int i = 0; i < list.size(); i++) {
                SiteMapBean row = list.get(i);

                // 既に登録されているMyMenuと一致する場合
                if (menuItem.getMappingPath().equals(
                    row.getMenRurl().getString())) {
                    // ボタン非活性化
                    myMenuAddBtn.add(new AttributeModifier(
                            "disabled", true,
                            new Model<String>("disabled")));
                    break;
                }
            }

            // The markup id is output so Ajax responses can address the button.
            add(myMenuAddBtn.setOutputMarkupId(true));
        }
    }

    /**
     * １リスト分の項目情報のパネル.
     * <ul>
     * <li>リスト及び配下リストの識別子がかぶらない様注意すること。ajaxの共通処理で使用するため.</li>
     * </ul>
     */
    private class MenuPanel extends ExtPanel<SiteMapMenuBean.SubMenuBean> {
        /**
         * シリアルバージョン.
         */
        private static final long serialVersionUID = 1L;

        /**
         * リンク情報のパネルID.
         */
        private static final String PANEL_ID_LINK_PANEL = "linkPanel";

        /**
         * メニュー作成パネルコンストラクタ.
         *
         * @param id
         *            コンポーネントID
         * @param subMenuBeanModel
         *            サブメニュー情報
         */
        public MenuPanel(
            final String id,
            final IModel<SiteMapMenuBean.SubMenuBean> subMenuBeanModel) {
            super(id, subMenuBeanModel);
            this.init();
        }

        /**
         * 初期化処理.
         */
        private void init() {
            // Shows the submenu name as a title, then one list row per menu item, including hidden
            // items, whose link panels are made invisible.
            SiteMapMenuBean.SubMenuBean subMenuBean = this.getModelObject();

            // メニュータイトルコンポーネント
            ExtLabel menuTitleLabel =
                new ExtLabel("menuTitle", subMenuBean.getMenuName());
            add(menuTitleLabel);

            // 項目リストビュー
            ExtAbstractListView<SiteMapMenuBean.MenuItemBean> listView =
                new ExtAbstractListView<SiteMapMenuBean.MenuItemBean>("listView",
                    subMenuBean.getMenuItemList()) {
                    /**
                     * シリアルバージョン.
                     */
                    private static final long serialVersionUID = 1L;

                    /**
                     * リストアイテム生成処理.
                     *
                     * @param index
                     *            テーブルインデックス
                     * @return 生成されたリストアイテム
                     */
                    @Override
                    protected ListItem<SiteMapMenuBean.MenuItemBean> newItem(
                        final int index) {
                        // Rows are created as ExtOddEvenListItem over the element model at this
                        // index, rather than as plain list items.
                        return new ExtOddEvenListItem<SiteMapMenuBean.MenuItemBean>(
                            index, this.getListItemModel(this.getModel(), index));
                    }

                    /**
                     * リストアイテム生成処理.
                     *
                     * @param item
                     *            リストアイテム
                     */
                    @Override
                    protected void populateItem(
                        final ListItem<SiteMapMenuBean.MenuItemBean> item) {

                        // Each row wraps its item object in a new Model. Every row reuses the same
                        // child id, which works because each sits in its own list item.
                        MenuLinkPanel menuLinkPanel =
                            new MenuLinkPanel(PANEL_ID_LINK_PANEL, new Model<SiteMapMenuBean.MenuItemBean>(
                                item.getModelObject()));
                        // An item without access still gets a row and a link panel, but the panel
                        // is hidden.
                        menuLinkPanel
                            .setVisible(item.getModelObject().isVisible());

                        item.add(menuLinkPanel.setOutputMarkupId(true));
                    }
                };

            add(listView.setOutputMarkupId(true));
        }
    }

    // *************************************************************************
    //
    // ★★★★★★★★★★★★★ サイトマップ フォーム ★★★★★★★★★★★★★★★★★
    //
    // *************************************************************************
    /**
     * サイトマップフォーム.
     */
    private final class SiteMapForm extends CmpForm<Void> {
        /**
         * シリアルバージョン.
         */
        private static final long serialVersionUID = 1L;

        /**
         * キー名.
         */
        private static final String DEF_KEY_NAME = "def.keys";


        /**
         * 管理者向け キー名.
         */
        private static final String ADMIN_KEY_NAME = "admin.keys";

        /**
         * パネルID.
         */
        private static final String PANEL_ID_DEFAULT_MENU_PANEL =
            "defaultMenuPanel";

        /**
         * 管理者向け パネルID.
         */
        private static final String PANEL_ID_ADMIN_MENU_PANEL =
            "admiMenuPanel";

        /**
         * フォームコンストラクタ.
         *
         * @param id
         *            フォームのwicketコンポーネントID
         */
        public SiteMapForm(final String id) {
            super(id);
        }

        /**
         * レンダリング前処理.
         */
        @Override
        protected void onBeforeRender() {
            // A new controller is created on each render and used only to fetch the URL list.
            MyMenuFacilityController controller =
                new MyMenuFacilityController();
            try {
                // Reloads the My Menu URLs on every render, in admin or default mode, so link
                // panels built during this render see the current registrations.
                SiteMapContentPanel.this.userMyMenuUrlList =
                    controller.getMyMenuUrlList(SiteMapContentPanel.this.getAdminProcessingMode());

            } catch (DocumalRuntimeException e) {
                // Runtime failures propagate unchanged, and the finally block destroys the
                // controller in every case.
                throw e;
            } finally {
                if (controller != null) {
                    controller.destroy();
                }
            }

            // いずれもリロード時は再生成しない
            if (this.get("defaultMenuListView") == null) {
                // Each list view is created only on the first render. Later renders keep the
                // existing view and its menu data, which is built from resources once.
                this.add(this.createMenuListView(DEF_KEY_NAME,
                    "defaultMenuListView", PANEL_ID_DEFAULT_MENU_PANEL));
            }

            if (this.get("adminMenuListView") == null) {
                this.add(this.createMenuListView(ADMIN_KEY_NAME,
                    "adminMenuListView", PANEL_ID_ADMIN_MENU_PANEL));
            }

            // Called last so that the list views added above take part in this render.
            super.onBeforeRender();
        }

        /**
         * メニューリストビューを生成する
         *
         * @param menuKey
         *            メニューKey
         * @param viewId
         *            コンポーネントID
         * @param panelId
         *            パネルID
         * @return ListView メニューリストビュー
         */
        private ExtAbstractListView<SiteMapMenuBean.SubMenuBean> createMenuListView(
            final String menuKey, final String viewId, final String panelId) {
            // Builds the menu bean for menuKey (def.keys or admin.keys). Resource or class errors
            // raised here propagate out of onBeforeRender.
            SiteMapMenuBean menuBean =
                SiteMapContentPanel.this.createSiteMapBean(menuKey);

            ExtAbstractListView<SiteMapMenuBean.SubMenuBean> listView =
                new ExtAbstractListView<SiteMapMenuBean.SubMenuBean>(viewId,
                    menuBean.getSubMenuList()) {
                    /**
                     * シリアルバージョン.
                     */
                    private static final long serialVersionUID = 1L;

                    /**
                     * リストアイテム生成処理.
                     *
                     * @param item
                     *            リストアイテム
                     */
                    @Override
                    protected void populateItem(final ListItem<SiteMapMenuBean.SubMenuBean> item) {
                        // Adds one MenuPanel per submenu, each with its own Model around the
                        // submenu object.
                        item.add(new MenuPanel(panelId,
                            new Model<SiteMapMenuBean.SubMenuBean>(item.getModelObject()))
                            .setOutputMarkupId(true));
                    }
                };
            // コンポーネント同一性判定のため、必ず設定.
            listView.setOutputMarkupId(true);
            // The returned view is added under viewId, and each row's MenuPanel uses panelId, so
            // the markup must provide both ids.
            return listView;
        }
    }

}
