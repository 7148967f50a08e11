/*
 * Builds the read-only my-menu screen. initPanel adds the menu pane, the search, unapproved-info
 * and caption panes, and two links that open the editing pages. It then hides parts of the screen
 * according to the logged-in account's menu type and its admin and system-admin flags. The menu
 * pane can also get a repeating AJAX timer, whose interval comes from an application property.
 * getFunctionCode returns the fixed code for this screen.
 */
package com.belnonex.pd.v4.view.internal.por.menu.mymenu;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.parts.etc.ParCaptionPanel;
import com.belnonex.pd.v4.view.basic.parts.mymenu.ParApprovalInfo;
import com.belnonex.pd.v4.view.basic.parts.mymenu.ParMyMenu;
import com.belnonex.pd.v4.view.basic.parts.mymenu.ParSearch;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.por.menu.mymenuupd.MyMenuAddDelWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.mymenuupd.MyMenuAdminAddDelWebPage;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractLink;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxSelfUpdatingTimerBehavior;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * <strong>マイメニュー（表示）のコンテンツペイン。</strong>
 *
 */
public final class MyMenuContentPanel extends AbstractInternalContentPanel<AbstractDocumalInOut<?, ?>>
{
    /** シリアル番号。 */
    private static final long serialVersionUID = 1L;

    /** マイメニューの検索ペインのID。 */
    private static final String PANEL_ID_MYMENU_SEARCH_PANEL     = "searchPanel";
    /** マイメニューの未承認情報ペインのID。 */
    private static final String PANEL_ID_MYMENU_UNAPPROVED_PANEL = "approvalInfoPanel";
    /** マイメニューのキャプションペインのID。 */
    private static final String PANEL_ID_MYMENU_CAPTION_PANEL    = "mymenuCaptionPanel";

    /** ロガーインスタンス。 */
    private static final Logger LOGGER = LoggerFactory.getLogger(MyMenuContentPanel.class);

    /**
     * コンストラクタ。
     *
     * @param id ID
     */
    public MyMenuContentPanel(String id) {
        super(id);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public void initPanel() {
        // The menu pane is given a model that wraps this content panel itself, not a data object.
        ParMyMenu myMenu = new ParMyMenu("mymenu", new Model<Component>(this));

        // タイムアウトペインのタイムアウトチェック間隔(分)
        // 指定分間隔でAJAXアクセスを送信しSessionの有効期限を延長する処理を実行させる。
        int defaultTimeOutInterval = 10;
        // Reads the interval in minutes from the application property, passing 10 as the default
        // value. With 10, the menu pane sends an AJAX request and re-renders every 10 minutes,
        // which the comment above relies on to extend the session.
        int timeOutCheckInterval =
                SltApplicationManager.getInstance().getSltApplication().getProperty().getInteger("/http/session/timeout/checkinterval", defaultTimeOutInterval);
        // 間隔が正の値であれば、定期更新を追加する。
        if (timeOutCheckInterval > 0) {
            // Zero or a negative value skips this step, so no timer runs on this screen and
            // nothing here keeps the session alive.
            myMenu.add(new AjaxSelfUpdatingTimerBehavior(Duration.minutes(timeOutCheckInterval)));
        }
        add(myMenu);
        add(new ParSearch(PANEL_ID_MYMENU_SEARCH_PANEL));
        ParApprovalInfo parApp = new ParApprovalInfo(PANEL_ID_MYMENU_UNAPPROVED_PANEL);
        add(parApp);
        // The caption text comes from getSimplePanelName of the base class.
        ParCaptionPanel captionPanel = new ParCaptionPanel(PANEL_ID_MYMENU_CAPTION_PANEL, getSimplePanelName());
        add(captionPanel);
        // マイメニュー追加・削除ページへのリンクbutton
        ExtAbstractLink<Void> addDelLink = new ExtAbstractLink<Void>("addDelButton") {
            /** シリアル番号。 */
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                MyMenuAddDelWebPage page = new MyMenuAddDelWebPage();
                // This is a plain, non-AJAX link, so a click answers with the whole add/delete
                // page as a new response.
                setResponsePage(page);
            }
        };
        // Visibility is settled below. A non-admin account with menu type "2" loses this link. The
        // admin link shows only to admins and system admins. The unapproved pane is hidden for
        // non-admins with menu type "1" or "2". For example, an ordinary user with type "1" keeps
        // this link but sees neither the admin link nor the unapproved pane. equals is called on
        // the menu type, so it must not be null.
        add(addDelLink);

        // ログインユーザ情報を取得する。
        Account account = DocumalWebSession.getInstance().getAccount();

        // メニュー種別が編集可で管理者でなければ
        if (account.getMenuType().equals("2") && !account.isAdm() && !account.isSysAdm()) {
            // 非表示
            addDelLink.setVisible(false);
        }
        // マイメニュー編集（管理者）ページへのリンクbutton
        ExtAbstractLink<Void> adminAddDelLink = new ExtAbstractLink<Void>("adminAddDelButton") {
            /** シリアル番号。 */
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                MyMenuAdminAddDelWebPage page = new MyMenuAdminAddDelWebPage();
                // The admin editing page also replaces the whole page; no AJAX target is involved.
                setResponsePage(page);
            }
        };
        add(adminAddDelLink);

        // Hides the caption panel of the base class; the ParCaptionPanel added above is the
        // caption that is shown instead.
        getCaptionPanel().setVisible(false);

        // ログインユーザが管理者・システム管理者以外であれば
        if ((!account.isAdm()) && (!account.isSysAdm())) {
            // マイメニュー編集（管理者）の編集ボタンを非表示
            adminAddDelLink.setVisible(false);
        }

        // メニュー種別が表示専用もしくは編集可
        if (account.getMenuType().equals("1") || account.getMenuType().equals("2")) {
            // 管理者・システム管理者以外であれば
            if (!account.isAdm() && !account.isSysAdm()) {
                // 未承認情報を非表示
                parApp.setVisible(false);
            }
        }
        // お知らせ情報を表示
        Component informationHtml = get("informationHtml");
        // A child with id informationHtml must exist by this point. Wicket's get returns null for
        // an unknown id, and this line would then fail.
        informationHtml.setVisible(true);
    }

    /**
     * The same fixed code is returned on every call, with no dependence on the account.
     */
    @Override
    public String getFunctionCode() {
        // マイメニューの機能コード。
        return "RPORF030";
    }
}
