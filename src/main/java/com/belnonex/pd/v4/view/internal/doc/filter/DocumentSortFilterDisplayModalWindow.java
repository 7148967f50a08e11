/*
 * Provides the modal window for the document sort, filter and display dialog. newContentPage
 * creates an inner page that shares the window's SortFilterDisplayInOut model and fills itself
 * with a DocumentSortFilterDisplayContentPanel. The page's selected callback closes the window.
 */
package com.belnonex.pd.v4.view.internal.doc.filter;

import com.belnonex.pd.v4.view.internal.ser.AbstractSortFilterDisplayModalWindow;
import com.belnonex.pd.v4.view.internal.ser.AbstractSortFilterDisplayModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * 文書一覧検索条件の並べ替え／フィルタ／列設定 モーダルウィンドウです。
 */
public class DocumentSortFilterDisplayModalWindow extends
    AbstractSortFilterDisplayModalWindow {

  private static final long serialVersionUID = 1L;

  /**
   * 文書一覧検索条件の並べ替え／フィルタ／列設定 モーダルウィンドウのWebPageです。
   */
  private static final class WebPage extends
  AbstractSortFilterDisplayModalWindowWebPage {

    private static final long serialVersionUID = 1L;

    /**
     * @param argModalWindow 個別のモーダルウィンドウを認識させる
     * @param model SortFilterDisplayInOutのモデル
     */
    public WebPage(DocumentSortFilterDisplayModalWindow argModalWindow,
        IModel<SortFilterDisplayInOut> model) {
      // The window is passed to the base page so that getModalWindow can close it later.
      super(argModalWindow, model);

    }

    /**
     * 個別の文書一覧検索条件のコンテントパネルを作成
     * 
     * @param wicketId wicket ID
     * @return 個別の文書一覧検索条件のコンテントパネル
     */
    @Override
    protected DocumentSortFilterDisplayContentPanel newContentPanel(
        String wicketId) {
      // SortFilterDisplayInOutを渡す
      return new DocumentSortFilterDisplayContentPanel(wicketId, this.getModel(), this);
    }

    /**
     * 選択時の処理(モーダルウィンドウを閉じる)
     */
    @Override
    public void selected(SortFilterDisplayInOut inOut, AjaxRequestTarget target) {

      // The inOut argument is not read here. The page only closes the window for this Ajax
      // request.
      getModalWindow().closeModalWindow(target);

    }

  }

  /**
   * コンストラクタ
   * 
   * @param id ID
   * @param model SortFilterDisplayInOutのモデル
   */
  public DocumentSortFilterDisplayModalWindow(String id,
      IModel<SortFilterDisplayInOut> model) {
    super(id, model);
  }

  /**
   * 個別のWebPage作成
   * 
   * @return 個別のWebPage
   */
  @Override
  protected final AbstractSortFilterDisplayModalWindowWebPage newContentPage() {
    // Each call creates a new page over the window's model.
    return new WebPage(this, this.getModel());
  }

}
