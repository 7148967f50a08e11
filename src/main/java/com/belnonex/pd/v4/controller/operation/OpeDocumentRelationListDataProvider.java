/*
 * Supplies document relation list data by creating an OpeDocumentRelationListController over the
 * search arguments the provider was built with, and the rest of its behaviour is inherited from
 * AbstractListDataProvider.
 */
package com.belnonex.pd.v4.controller.operation;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.controller.document.DocumentDreDetailListBean;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * 文書関連リストのデータプロバイダクラス
 * 
 */
public class OpeDocumentRelationListDataProvider
    extends
    AbstractListDataProvider<DocumentDreDetailListBean, Void, OpeDocumentRelationListController> {

  /*--------------------------------------------------------------------------------------------
                                          CONSTANTS
  --------------------------------------------------------------------------------------------*/
  /** Serial Version UID */
  private static final long serialVersionUID = 1L;

  /*--------------------------------------------------------------------------------------------
                                        INSTANCE MEMBERS
  --------------------------------------------------------------------------------------------*/
  /**
   * コンストラクタ
   * 
   * @param argSearchArgs 検索情報
   */
  public OpeDocumentRelationListDataProvider(SearchArgs argSearchArgs) {
    // The search arguments are stored by the base class and read back later through getSearchArgs.
    super(argSearchArgs);
  }

  /*--------------------------------------------------------------------------------------------
                                        PROTECTED METHOD
  --------------------------------------------------------------------------------------------*/
  /**
   * {@inheritDoc}
   */
  @Override
  protected final OpeDocumentRelationListController createListController() {
    // A new controller is built on each call from whatever getSearchArgs returns at that moment.
    return new OpeDocumentRelationListController(getSearchArgs());
  }

}
