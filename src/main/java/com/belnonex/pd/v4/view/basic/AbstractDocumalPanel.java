package com.belnonex.pd.v4.view.basic;

import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.model.IModel;

/**
 * 本プロジェクト標準のパネルの基底.
 * 
 * @param <T> 入出力型
 */
public abstract class AbstractDocumalPanel<T> extends ExtPanel<T> {

  /**
   * コンストラクタ.
   * @param id id
   */
  public AbstractDocumalPanel(String id) {
    // Used for panels without their own model.
    super(id);
  }

  /**
   * コンストラクタ.
   * @param id id
   * @param model モデル
   */
  public AbstractDocumalPanel(String id, IModel<T> model) {
    super(id, model);
  }

}
