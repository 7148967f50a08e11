/*
 * Supplies selectable document-category list data, building a SelectDocumentMasterListController
 * from the provider's search arguments.
 */
package com.belnonex.pd.v4.controller.documentmaster;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

public class SelectDocumentMasterListDataProvider
      extends AbstractListDataProvider<DocumentMasterListBean, Void, SelectDocumentMasterListController> {

   private static final long serialVersionUID = 1L;

   /**
    * コンストラクタ.
    *
    * @param argSearchArgs {@link SearchArgs}
    */
   public SelectDocumentMasterListDataProvider(SearchArgs argSearchArgs) {
      super(argSearchArgs);
   }

   @Override
   protected final SelectDocumentMasterListController createListController() {

      // Each call builds a new controller from the current search arguments.
      return new SelectDocumentMasterListController(getSearchArgs());
   }

}
