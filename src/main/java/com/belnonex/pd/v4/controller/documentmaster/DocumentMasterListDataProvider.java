/*
 * Supplies document-category list data by creating a DocumentMasterListController from its search
 * arguments, and forwards row validation to that controller.
 */
package com.belnonex.pd.v4.controller.documentmaster;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.List;

/**
 * [書類区分一覧データプロバイダークラス] .
 */
public class DocumentMasterListDataProvider
      extends AbstractListDataProvider<DocumentMasterListBean, Void, DocumentMasterListController> {
   private static final long serialVersionUID = 1L;

   /**
    * コンストラクタ.
    *
    * @param argSearchArgs SearchArgs
    */
   public DocumentMasterListDataProvider(SearchArgs argSearchArgs) {
      super(argSearchArgs);
   }

   /** {@inheritDoc} */
   @Override
   protected final DocumentMasterListController createListController() {
      // Each call builds a new controller from the provider's current search arguments.
      return new DocumentMasterListController(getSearchArgs());
   }

   /**
    * 入力チェック.
    *
    * @param list チェック対象
    * @return true: 正常
    * @throws DocumalException 異常
    */
   public final boolean check(List<DocumentMasterListBean> list)
      throws DocumalException {
      // The result is whatever the controller returns, which is true whenever it returns normally.
      // detach runs only after a normal return, not when check throws.
      boolean ret = getListController().check(list);
      detach();
      return ret;
   }
}
