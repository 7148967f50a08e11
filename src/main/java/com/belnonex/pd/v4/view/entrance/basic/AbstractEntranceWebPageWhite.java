/*
 * Base class for stateless entrance pages outside a transaction that add only a title label, built
 * from the page's full-name resource and the session's system name. Unlike
 * AbstractEntranceWebPage, it adds no indicator, version, links or stylesheets. The restart target
 * comes from the getDefaultRestartResponseExceptionImpl hook, which signals by throwing, with the
 * home page as the fallback.
 */
package com.belnonex.pd.v4.view.entrance.basic;

import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.AbstractDocumalWebPage;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.RestartResponseException;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * (トランザクション外の)Entrance画面の抽象クラス
 *
 * @param <T>
 *          InOutタイプ
 */
public abstract class AbstractEntranceWebPageWhite<T extends AbstractDocumalInOut<?, ?>>
    extends AbstractDocumalWebPage<T> {

  /** SLFJ4ログ */
  private static final Logger LOGGER =
      LoggerFactory.getLogger(AbstractEntranceWebPageWhite.class);

//------------------------------
// コンストラクタ
//------------------------------

  /**
   * コンストラクタ
   */
  public AbstractEntranceWebPageWhite() {
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
    // Both constructors end in init, so a subclass gets the title label whichever constructor it
    // calls.
    init();
  }

  /**
   * コンストラクタ
   *
   * @param argInOutModel
   *          入出力データ
   */
  public AbstractEntranceWebPageWhite(final IModel<T> argInOutModel) {
    super(argInOutModel);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
    // init runs after the super constructor has set the InOut model, and it builds the title
    // through getFullPageName.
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
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final RestartResponseException getDefaultRestartResponseException() {

    // A RestartResponseException thrown by the hook becomes the result, and the home page is used
    // only when the hook returns normally. Other exceptions propagate.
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
    // The resource key is resolved relative to this page, so each concrete page can supply its own
    // category name.
    return UtilStringResource.createString("function.categoryname",
        this).getString();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final String getFullPageName() {
    // init calls this while the page is still being constructed, to build the title label.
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

}
