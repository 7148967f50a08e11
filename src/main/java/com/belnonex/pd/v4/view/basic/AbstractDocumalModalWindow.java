/*
 * Base for a modal window that wraps a separate content page. The window creates that page on
 * demand through newContentPage and keeps it while it is open. On close it runs the subclass hook
 * and then drops the page from its page map. Page map and cookie names come from the concrete
 * class, so each subclass gets its own. The content page holds a reference back to the window and
 * closes it through closeModalWindow.
 */
package com.belnonex.pd.v4.view.basic;

import com.belnonex.pd.v4.view.markup.html.modal.ExtAjaxModalWindow;

import org.apache.wicket.Page;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 本プロジェクト標準のモーダルウィンドウの基底. モーダルウィンドウは単体では利用せず、ラッパとして動作させる。
 * 
 * @param <T> 入出力用DTO型
 * @see AbstractDocumalModalWindowWebPage
 */
public abstract class AbstractDocumalModalWindow<T extends AbstractDocumalInOut<?, ?>> extends ExtAjaxModalWindow<T> {

  /** ロガー. */
  private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDocumalModalWindow.class);

  /**
   * Holds the content page from creation until the close callback clears it; null while no page is
   * open.
   */
  private AbstractDocumalModalWindowWebPage<T> webPage;

  /**
   * コンストラクタ.
   * @param id コンポーネントID
   */
  public AbstractDocumalModalWindow(String id) {
    super(id);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
    this.init();
  }

  /**
   * コンストラクタ.
   * @param id コンポーネントID
   * @param model モデル
   */
  public AbstractDocumalModalWindow(String id, IModel<T> model) {
    super(id, model);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
    this.init();
  }

  /**
   * 初期化処理
   */
  private void init() {

    // Naming the page map and cookie after the runtime class keeps separate subclasses from
    // sharing either.
    setPageMapName(getClass().getName());

    setCookieName(getClass().getName());

    setPageCreator(new ModalWindow.PageCreator() {

      /** シリアルID. */
      private static final long serialVersionUID = 1L;

      @Override
      public Page createPage() {
        // Storing the page lets the close callback remove exactly this instance later.
        webPage = newContentPage();
        if (LOGGER.isTraceEnabled()) {
          LOGGER.trace("ModalWindowWebPage create. - " + webPage.getClass().getName());
        }
        return webPage;
      }
    });

    setWindowClosedCallback(new ModalWindow.WindowClosedCallback() {

      /** シリアルID. */
      private static final long serialVersionUID = 1L;

      @Override
      public void onClose(AjaxRequestTarget target) {
        // The subclass hook runs first, while the content page is still in its page map.
        closedModalWindow(target);
        // The null check covers a close that happens with no content page created.
        if (webPage != null) {
          webPage.getPageMap().remove(webPage);
          webPage = null;
        }
      }
    });

  }

  /**
   * このモーダルウィンドウで表示される内容をロードするページを返します. <br/>
   * 本メソッドの戻り値は、必ず{@link AbstractDocumalModalWindowWebPage}を拡張したものを返却するようにして下さい.
   * @return このモーダルウィンドウで表示される内容をロードするページ.
   */
  protected abstract AbstractDocumalModalWindowWebPage<T> newContentPage();

  /**
   * このモーダルウィンドウを閉じます.
   * @param target ajaxリクエスト
   */
  public final void closeModalWindow(AjaxRequestTarget target) {
    close(target);
  }

  /**
   * モーダルウィンドウが閉じられた（{@link #close(AjaxRequestTarget)}）後の処理.<br/>
   * モーダルウィンドウを閉じるタイミングでの処理がある場合、本メソッドをオーバライドして独自処理を定義して下さい.
   * @param target ajaxリクエスト
   * @see #close(AjaxRequestTarget)
   */
  protected void closedModalWindow(AjaxRequestTarget target) {
  }

}
