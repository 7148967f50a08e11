/*
 * Abstract base for the project's pages, typed by an in/out DTO. Its six constructors forward the
 * previous page, parent component and/or model to ExtAbstractWebPage and then log a trace entry.
 * Subclasses must supply the function category name and function code. Popup and modal-content
 * page bases extend it.
 */
package com.belnonex.pd.v4.view.basic;

import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 本プロジェクトにおけるページの基底クラス.<br/>
 * 全画面（マスタメンテナンス／管理Maintenanceを除く）は、本クラスを継承して作成されます.
 * 
 * @param <T> このページに対する入出力DTO型
 */
public abstract class AbstractDocumalWebPage<T extends AbstractDocumalInOut<?, ?>> extends ExtAbstractWebPage<T> {

  /** ロガー. */
  private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDocumalWebPage.class);

  /**
   * コンストラクタ.
   */
  public AbstractDocumalWebPage() {
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * コンストラクタ.
   * @param argPrevPage 遷移元ページ
   */
  public AbstractDocumalWebPage(ExtAbstractWebPage<?> argPrevPage) {
    super(argPrevPage);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * コンストラクタ.
   * @param component 処理フロー関係を共有する親コンポーネント
   */
  public AbstractDocumalWebPage(Component component) {
    super(component);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * コンストラクタ.
   * @param model 関連付けるデータ構造
   */
  public AbstractDocumalWebPage(IModel<T> model) {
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
  public AbstractDocumalWebPage(IModel<T> model, ExtAbstractWebPage<?> argPrevPage) {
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
  public AbstractDocumalWebPage(IModel<T> model, Component component) {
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
