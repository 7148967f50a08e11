/*
 * Base class for stateless entrance pages outside a transaction. Each constructor adds the shared
 * page parts: the title, the busy indicator, the version, server info, and two banner links that
 * are shown only when a boolean property is set. renderHead picks stylesheets from the browser
 * type and the V4INFO.COLOR cookie, then calls the addrenderHead hook. Page names come from string
 * resources looked up against the page itself. The restart target comes from a hook that signals
 * by throwing, and falls back to the home page.
 */
package com.belnonex.pd.v4.view.entrance.basic;

import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.DocumalServerInformation;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.AbstractDocumalWebPage;
import com.belnonex.pd.v4.view.markup.html.indicator.ExtIndicator;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import javax.servlet.http.Cookie;

import org.apache.wicket.RequestCycle;
import org.apache.wicket.ResourceReference;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.behavior.SimpleAttributeModifier;
import org.apache.wicket.markup.html.IHeaderContributor;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.markup.html.image.Image;
import org.apache.wicket.markup.html.link.ExternalLink;
import org.apache.wicket.model.IModel;
import org.apache.wicket.protocol.http.ClientProperties;
import org.apache.wicket.protocol.http.WebRequest;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * (トランザクション外の)Entrance画面の抽象クラス
 *
 * @param <T>
 *          InOutタイプ
 */
public abstract class AbstractEntranceWebPage<T extends AbstractDocumalInOut<?, ?>>
    extends AbstractDocumalWebPage<T> implements IHeaderContributor {

  /** SLFJ4ログ */
  private static final Logger LOGGER =
      LoggerFactory.getLogger(AbstractEntranceWebPage.class);

//------------------------------
// コンストラクタ
//------------------------------

  /**
   * コンストラクタ
   */
  public AbstractEntranceWebPage() {
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
    // Both constructors end in init, so every entrance page gets the same components whichever
    // constructor a subclass calls. init calls getFullPageName while the page is still being
    // constructed.
    init();
  }

  /**
   * コンストラクタ
   *
   * @param argInOutModel
   *          入出力データ
   */
  public AbstractEntranceWebPage(final IModel<T> argInOutModel) {
    super(argInOutModel);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
    init();
  }

  /**
   * 画面共通部品の初期化
   */
  private void init() {
    // ページはステートレス
    setStatelessHint(true);

    //タイトル
    add(new ExtLabel("headTitle", this.getFullPageName()
    		+ " - " + DocumalWebSession.getInstance().getSystemName()));

    //「動作中です」
    add(new ExtIndicator("indicator"));

    //バージョン
    String version = SltApplicationManager.getInstance().getSltApplication().getResource().
                       getValue("/version/ver");
    // The version text is read from the application resource at path /version/ver each time a page
    // is constructed.
    add(new ExtLabel("version", version));

    // サーバ情報
    ExtLabel serverInfo = new ExtLabel("serverInfo",
      DocumalServerInformation.getInstance().getServerInfo());
    // The title attribute gives the server-info label a tooltip that is separate from its visible
    // text.
    serverInfo.add(new SimpleAttributeModifier("title",
      DocumalServerInformation.getInstance().getServerInfoTitle()));
    add(serverInfo);

    // SSO連携設定やPKIへのリンク
    boolean auth = DocumalProperties.getInstance().getBoolean("/common/fjsso/auth", false);

    // The PKI and SSO links are always added, so their markup ids have components. They are
    // visible only when the auth property is true, and it defaults to false when unset.
    ExternalLink pkilink = new ExternalLink("pkilink", "http://pki.example/pki");
    pkilink.add(new Image("pkiimage", new ResourceReference(
      AbstractEntranceWebPage.class, "res/fujitsu_pki_banner.gif")));
    add(pkilink.setVisible(auth));

    ExternalLink ssolink = new ExternalLink("ssolink", "http://sso.example/");
    ssolink.add(new Image("ssoimage", new ResourceReference(
      AbstractEntranceWebPage.class, "res/fujitsu-sso.png")));
    add(ssolink.setVisible(auth));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final RestartResponseException getDefaultRestartResponseException() {

    // A subclass chooses the restart target by throwing a RestartResponseException from the hook.
    // It is caught and returned rather than propagated. If the hook returns normally, the home
    // page is used. Other exceptions propagate.
    try {
      this.getDefaultRestartResponseExceptionImpl();
    } catch (RestartResponseException e) {
      return e;
    }

    // デフォルトはホームページへ
    return new RestartResponseException(
        DocumalApplication.getInstance().getHomePage());
  }

//------------------------------
// 不変メソッド
//------------------------------

  /**
   * デフォルトの RestartResponseException を設定するロジックを記述
   *
   */
  protected void getDefaultRestartResponseExceptionImpl() {
    // オーバーライドする場合に実装
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final String getFunctionCategoryName() {
    // The keys function.categoryname, full.pagename and simple.pagename are resolved relative to
    // this page, so each concrete page can supply its own text.
    return UtilStringResource.createString("function.categoryname",
        this).getString();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final String getFullPageName() {
    return UtilStringResource.createString("full.pagename",
        this).getString();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final String getSimplePageName() {
    return UtilStringResource.createString("simple.pagename",
        this).getString();
  }

//------------------------------
// 可変メソッド
//------------------------------

  /**
   * {@inheritDoc}
   * @see org.apache.wicket.markup.html.IHeaderContributor#renderHead(
   *         org.apache.wicket.markup.html.IHeaderResponse)
   */
  public final void renderHead(IHeaderResponse response) {

    //　スマートフォンの場合、htmlのheadタグにCSSの参照を追加しない。
    if (DocumalWebSession.getInstance().isDisplayMobile()) {
      // On mobile display the method returns before any CSS is added and before addrenderHead
      // runs, so the subclass hook is skipped as well.
      return;
    }

    // IE8か否かを判断
    // （Major-Versionで判断）
    boolean isIE8 = false;
    boolean isIE = false;

    // The client info is cast to WebClientInfo, so any other ClientInfo type would throw
    // ClassCastException here.
    ClientProperties c = ((WebClientInfo) RequestCycle.get().getClientInfo())
                                                      .getProperties();
    isIE = c.isBrowserInternetExplorer();
    if (isIE) {
      // Three cases for the major version and user agent: major 8 sets isIE8 true; major 7 without
      // "Trident" also sets it true; major 7 with "Trident" leaves it false. String.valueOf turns
      // a null user agent into "null", which has no "Trident".
      if (c.getBrowserVersionMajor() == 8
          || (!String.valueOf(((WebClientInfo) RequestCycle.get().getClientInfo()).getUserAgent()).contains("Trident") && c.getBrowserVersionMajor() == 7)) {
        // Tridentでない「IE7」もIE8として扱う
        isIE8 = true;
      }
    }

    // This is null when the request has no V4INFO.COLOR cookie, and that leads to the default
    // style branch below.
    Cookie cookies = ((WebRequest) (RequestCycle.get().getRequest()))
                           .getCookie("V4INFO.COLOR");
    if (cookies != null) {
      try {
        String color = cookies.getValue();
        if (color != null) {
          // Upper-casing makes the match case-insensitive, so "green" selects the green theme. A
          // null value skips the upper-casing and matches no theme, since equals(null) is false,
          // so it falls to the default style.
          color = color.toUpperCase();
        }
        // Each theme adds its base stylesheet first and its IE8 sheet after it, so where selectors
        // tie the later IE8 rules take precedence.
        if ("GREEN".equals(color)) {
            // 緑系統スタイル
            response.renderCSSReference(new ResourceReference(
              AbstractEntranceWebPage.class, "res/entrance_green.css"));
            if (isIE8) {
              response.renderCSSReference(new ResourceReference(
                AbstractEntranceWebPage.class, "res/entrance_green_ie8.css"));
            }
        } else if ("ORANGE".equals(color)) {
            // オレンジ系統スタイル
            response.renderCSSReference(new ResourceReference(
              AbstractEntranceWebPage.class, "res/entrance_orange.css"));
            if (isIE8) {
              response.renderCSSReference(new ResourceReference(
                AbstractEntranceWebPage.class, "res/entrance_orange_ie8.css"));
            }
        } else if ("PINK".equals(color)) {
            // ピンク系統スタイル
            response.renderCSSReference(new ResourceReference(
              AbstractEntranceWebPage.class, "res/entrance_pink.css"));
            if (isIE8) {
              response.renderCSSReference(new ResourceReference(
                AbstractEntranceWebPage.class, "res/entrance_pink_ie8.css"));
            }
        } else if ("PURPLE".equals(color)) {
            // 紫系統スタイル
            response.renderCSSReference(new ResourceReference(
              AbstractEntranceWebPage.class, "res/entrance_purple.css"));
            if (isIE8) {
              response.renderCSSReference(new ResourceReference(
                AbstractEntranceWebPage.class, "res/entrance_purple_ie8.css"));
            }
        } else {
            // 初期スタイル
            if (isIE8) {
              // The default style adds no base stylesheet of its own, only the IE8 sheet for
              // browsers treated as IE8.
              response.renderCSSReference(new ResourceReference(
                AbstractEntranceWebPage.class, "res/entrance_ie8.css"));
            }
        }
      } catch (Exception e) {
        // Any exception while reading the cookie or adding sheets is logged and swallowed. Sheets
        // already added stay, and the generic IE sheet below is still applied.
        LOGGER.error("Can not get cookies. (V4INFO.COLOR)");
      }
    } else {
        // 初期スタイル
        if (isIE8) {
          response.renderCSSReference(new ResourceReference(
            AbstractEntranceWebPage.class, "res/entrance_ie8.css"));
        }
    }
    // This sheet is added for every IE version, including IE8, and comes after any theme sheets,
    // so its rules come last.
    if (isIE) {
      response.renderCSSReference(new ResourceReference(
        AbstractEntranceWebPage.class, "res/entrance_ie.css"));
    }

    // Subclasses add their own header items here instead of overriding renderHead, which is final.
    addrenderHead(response);
  }

  /**
   * renderHeadの追加処理です。<br><br>
   * <注意：><br>
   * 本メソッドはrenderHeadではなくoverrideして利用です。<br>
   * override時に親renderHeadを呼ぶ必要はありません。<br>
   * @param response ヘッダのレスポンス
   */
  public void addrenderHead(IHeaderResponse response) {

    // addrenderHead用のメソッドです。
  }
}
