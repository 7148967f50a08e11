/*
 * Shows a caption label with an optional set of extra components beside it, both inside one
 * container; callers get child ids from newRightFunctionId and pass components built with them to
 * addRightFunction.
 */
package com.belnonex.pd.v4.view.basic.parts.etc;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.repeater.ExtRepeatingView;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.WebMarkupContainer;

/**
 * 画面パーツとしてのキャプション表示用パネル.
 */
public final class ParCaptionPanel extends ExtPanel<Void> {

  /** シリアルバージョンID. */
  private static final long serialVersionUID = 1L;

  /**
   * 右側に表示する機能用リピーティングビュー.
   * 要素がなければ本コンポーネント自体が不可視になる。
   */
  private ExtRepeatingView rightFunctions =
      new ExtRepeatingView("rightFunctions") {
        /** シリアルバージョンID. */
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isVisible() {
          // Hides only the right-side repeater when it has no children; the caption label stays
          // visible.
          if (this.size() > 0) {
            return true;
          }
          return false;
        }
      };

  /**
   * コンストラクタ.
   * 
   * @param id
   *          DOMのid
   * @param caption
   *          表示するキャプション
   */
  public ParCaptionPanel(String id, String caption) {
    super(id);

    WebMarkupContainer container = new WebMarkupContainer("caption");

    // キャプション
    container.add(new ExtLabel("panelCaption", caption));

    // 右側表示のリピーティングビュー
    container.add(rightFunctions);

    add(container);
  }

  /**
   * 右側に追加するコンポーネント用のリピーティングビューのIDを返す.
   * 
   * @return idを含むチャイルド・ビューのid
   */
  public String newRightFunctionId() {
    // Components added to the repeater must use an id from here, since each child of a repeating
    // view needs a unique id.
    return rightFunctions.newChildId();
  }

  /**
   * 右側に表示する機能を追加する.
   * 
   * @param function
   *          追加する機能
   */
  public void addRightFunction(WebMarkupContainer function) {
    rightFunctions.add(function);
  }

}
