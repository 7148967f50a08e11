package com.belnonex.pd.v4.view.internal.doc.filter;

import com.belnonex.pd.v4.controller.filter.document.DimListBean;
import com.belnonex.pd.v4.view.internal.ser.ISortFilterDisplayPanelListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;

/**
 * 文書カタログ項目パネルに対するインターフェイスです。
 */
public interface IDocumentSortFilterDisplayPanelListener extends
    ISortFilterDisplayPanelListener {

  /**
   * 書庫マスタ項目リストBeanを取得します。
   * 
   * @return 書庫マスタ項目リストBean
   */
  DimListBean getDimListBean();

  /**
   * 文書カタログ項目の変更イベント時処理
   * 
   * @param target Ajaxレスポンス
   * @param form フォーム
   */
  void onDimChange(AjaxRequestTarget target, Form<?> form);

}
