/*
 * Abstract base for mobile-device pages whose model is an in/out DTO. It adds no state of its own:
 * each of its six constructors forwards the previous page, parent component and/or model to
 * ExtAbstractWebPage and then writes a trace entry. Subclasses must supply the function category
 * name and function code.
 */
package com.belnonex.pd.v4.view.basic;

import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 本プロジェクトにおける携帯端末向けページの基底クラス.
 * 
 * @param <T> このページに対する入出力DTO型
 */
public abstract class AbstractDocumalMobileWebPage<T extends AbstractDocumalInOut<?, ?>> extends ExtAbstractWebPage<T> {

  /** ロガー. */
  private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDocumalWebPage.class);

  /**
   * コンストラクタ.
   */
  public AbstractDocumalMobileWebPage() {
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * コンストラクタ.
   * @param argPrevPage 遷移元ページ
   */
  public AbstractDocumalMobileWebPage(ExtAbstractWebPage<?> argPrevPage) {
    // The previous page, parent component or model is passed on unchanged, and ExtAbstractWebPage
    // decides how it is used.
    super(argPrevPage);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * コンストラクタ.
   * @param component 処理フロー関係を共有する親コンポーネント
   */
  public AbstractDocumalMobileWebPage(Component component) {
    super(component);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * コンストラクタ.
   * @param model 関連付けるデータ構造
   */
  public AbstractDocumalMobileWebPage(IModel<T> model) {
    super(model);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * コンストラクタ.
   * @param model 関連付けるデータ構造
   * @param argPrevPage 遷移元ページ
   */
  public AbstractDocumalMobileWebPage(IModel<T> model, ExtAbstractWebPage<?> argPrevPage) {
    super(model, argPrevPage);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * コンストラクタ.
   * @param model 関連付けるデータ構造
   * @param component 処理フロー関係を共有する親コンポーネント
   */
  public AbstractDocumalMobileWebPage(IModel<T> model, Component component) {
    super(model, component);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public abstract String getFunctionCategoryName();

  /**
   * {@inheritDoc}
   */
  @Override
  public abstract String getFunctionCode();

}
