/*
 * Abstract base for popup-window pages that only adds trace logging to two AbstractDocumalWebPage
 * constructors. Popups therefore take either no model or a given model, never a previous page or a
 * component.
 */
package com.belnonex.pd.v4.view.basic;

import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 本プロジェクトにおけるポップアップウィンドウ用ページの基底クラス.
 * 
 * @param <T> このページに対する入出力DTO型
 */
public abstract class AbstractDocumalPopupWebPage<T extends AbstractDocumalInOut<?, ?>> extends AbstractDocumalWebPage<T> {

  /** ロガー. */
  private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDocumalPopupWebPage.class);

  /**
   * コンストラクタ.
   */
  public AbstractDocumalPopupWebPage() {
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * コンストラクタ.
   * @param model 関連付けるデータ構造
   */
  public AbstractDocumalPopupWebPage(IModel<T> model) {
    super(model);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

}
