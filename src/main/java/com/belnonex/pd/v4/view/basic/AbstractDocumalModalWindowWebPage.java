/*
 * Base for a page shown inside an AbstractDocumalModalWindow. It is a regular
 * AbstractDocumalWebPage that also keeps the window it sits in, set by either constructor, so
 * content code can close that window from an Ajax request.
 */
package com.belnonex.pd.v4.view.basic;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 本プロジェクト標準のモーダルウィンドウのコンテンツ用WebPageの基底.
 * 
 * @param <T> 入出力用DTO型
 * @see AbstractDocumalModalWindow
 */
public abstract class AbstractDocumalModalWindowWebPage<T extends AbstractDocumalInOut<?, ?>> extends
    AbstractDocumalWebPage<T> {

  /** ロガー. */
  private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDocumalModalWindowWebPage.class);

  /**
   * Set once at construction; closeModalWindow relies on it being non-null.
   */
  private AbstractDocumalModalWindow<T> modalWindow;

  /**
   * コンストラクタ.
   * @param argModalWindow モーダルウィンドウ
   */
  public AbstractDocumalModalWindowWebPage(AbstractDocumalModalWindow<T> argModalWindow) {
    super();
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
    this.modalWindow = argModalWindow;
  }

  /**
   * コンストラクタ.
   * @param argModalWindow モーダルウィンドウ
   * @param model モデル
   */
  public AbstractDocumalModalWindowWebPage(AbstractDocumalModalWindow<T> argModalWindow, IModel<T> model) {
    super(model);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
    this.modalWindow = argModalWindow;
  }

  /**
   * このWebPageを設置するモーダルウィンドウのインスタンスを返します.
   * @return このWebPageを設置するモーダルウィンドウのインスタンス
   */
  public final AbstractDocumalModalWindow<T> getModalWindow() {
    return this.modalWindow;
  }

  /**
   * このWebPageを設置するモーダルウィンドウを閉じます.
   * @param target ajaxリクエスト
   */
  public final void closeModalWindow(AjaxRequestTarget target) {
    // Delegates to the window, so the window's closed callback runs, which clears its reference to
    // this page.
    this.getModalWindow().closeModalWindow(target);
  }

}
