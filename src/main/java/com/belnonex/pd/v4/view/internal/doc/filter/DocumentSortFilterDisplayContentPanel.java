/*
 * Supplies the document-specific part of the sort, filter and display dialog. initPanelExt
 * rebuilds a DimListBean from the DOC_MCOD filters in the SearchArgs progress-detail holder, and
 * getDimListBean hands that bean to the child panels. initFormExt adds a DocumentItemPanel, and
 * the three factory methods create display, filter and sort panels, each given this object as its
 * listener. When a child calls onDimChange, the whole form is reinitialised and re-rendered
 * through Ajax. onReadExt rebuilds the bean from the current model.
 */
package com.belnonex.pd.v4.view.internal.doc.filter;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.filter.document.DimListBean;
import com.belnonex.pd.v4.controller.filter.document.SortFilterDisplayDocumentFacilityControllerHelper;
import com.belnonex.pd.v4.model.args.ArgFilterHolderDocumentMaster;
import com.belnonex.pd.v4.model.args.ArgFilterHolderProgressDetail;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.internal.ser.AbstractSortFilterDisplayContentPanel;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;

/**
 * 文書一覧検索条件の並べ替え／フィルタ／列設定 内容パネルです。
 */
public class DocumentSortFilterDisplayContentPanel extends AbstractSortFilterDisplayContentPanel
implements IDocumentSortFilterDisplayPanelListener {

  private static final long serialVersionUID = 1L;

  /**
   * 文書一覧検索条件の項目パネルID
   */
  protected static final String PANEL_ID_DOCUMENT_ITEM_PANEL = "docItemPanel";

  /**
   * 個別のリストビーン(検索条件の書庫マスタのリスト)
   */
  private DimListBean listBean;

  /**
   * コンストラクタ
   * 
   * @param wicketId Wicket ID
   * @param model SortFilterDisplayInOutのモデル
   * @param argSelectedListener 親パネルに対するSelectListener
   */
  public DocumentSortFilterDisplayContentPanel(String wicketId,
      IModel<SortFilterDisplayInOut> model,
      IInternalSelectedListener<SortFilterDisplayInOut> argSelectedListener) {
    super(wicketId, model, argSelectedListener);
  }

  /**
   * 個別パネルイニシャライザー
   */
  @Override
  protected final void initPanelExt() {

    // SearchArgsの書庫マスタ条件から個別のリストビーンを作成する
    SortFilterDisplayDocumentFacilityControllerHelper helper = new SortFilterDisplayDocumentFacilityControllerHelper();

    // On DocumalException an error is recorded and listBean keeps its previous value, which is
    // null if no bean was ever built.
    try {

      // 進捗詳細条件の設定
      ArgFilterHolderProgressDetail holder = null;

      // 進捗詳細条件が有効
      if (getLocalModel().getObject().isProgressDetailHolderEnabled()) {

        // Only an enabled holder is read. Otherwise the bean starts out empty.
        holder = getLocalModel().getObject().getProgressDetailHolder();


        // 書庫マスタ条件情報の取得
        ArgFilterHolderDocumentMaster docHolder = (ArgFilterHolderDocumentMaster) holder
            .getDocumentMasterFilter();

        // 書庫マスタのmcodリストの作成
        List<String> docMcods = new ArrayList<String>();

        // 書庫マスタのフィルタが有効の場合、リストを作成
        if (docHolder.isFiltersEnabled()) {

          // Only ArgSFilter entries are read. Their values are the master codes written by
          // DocumentItemPanel.setSearchArgsDocumentMaster.
          for (IArgFilter f : docHolder.getFilters()) {

            if (f instanceof ArgSFilter) {

              docMcods.add(((ArgSFilter) f).getValue().getValue());

            }

          }

        }

        // The helper builds the bean from the collected codes. The list is empty when the holder's
        // filters are disabled.
        listBean = helper.getDocumentMasters(docMcods);

      } else {

        // 空のビーン
        listBean = new DimListBean();

      }

    } catch (DocumalException de) {
      this.error(de.getMessage());
    }

  }

  /**
   * 個別フォーム初期化
   * 
   * @param form フォーム
   * @param model SearchArgsのモデル
   */
  @Override
  protected final void initFormExt(Form<?> form, IModel<SearchArgs> model) {

    // 個別項目パネル
    DocumentItemPanel documentItemPanel = new DocumentItemPanel(
        PANEL_ID_DOCUMENT_ITEM_PANEL, model, this);

    // addOrReplace lets the form be initialised again without a duplicate-id failure.
    form.addOrReplace(documentItemPanel);

  }

  /**
   * 表示設定パネル作成。
   * 
   * @param id パネルID
   * @param model SearchArgsのモデル
   * @return 表示設定パネル
   */
  @Override
  protected final DocumentDisplaySettingPanel newDisplaySettingPanel(
      String id, IModel<SearchArgs> model) {
    return new DocumentDisplaySettingPanel(id, model, this);
  }

  /**
   * フィルタ設定パネルを作成。
   * 
   * @param id パネルID
   * @param model SearchArgsのモデル
   * @return フィルタ設定パネル
   */
  @Override
  protected final DocumentFilterSettingPanel newFilterSettingPanel(
      String id, IModel<SearchArgs> model) {
    return new DocumentFilterSettingPanel(id, model, this);
  }

  /**
   * 並べ替え設定パネルを作成。
   * 
   * @param id パネルID
   * @param model SearchArgsのモデル
   * @return 並べ替え設定パネル
   */
  @Override
  protected final DocumentSortOrderPanel newSortOrderPanel(String id,
      IModel<SearchArgs> model) {

    return new DocumentSortOrderPanel(id, model, this);

  }

  /**
   * 個別の読み込み。
   */
  @Override
  protected final void onReadExt() {

    // Replaces listBean with a new bean built from the current model.
    initPanelExt();

  }

  /**
   * 個別オブジェクトビーンを取得
   * 
   * @return 個別オブジェクトビーン
   */
  @Override
  public final DimListBean getDimListBean() {
    // Returns the same instance every time, so the child panels read and change one shared bean.
    return this.listBean;
  }

  /**
   * 書庫マスタパネルの変更イベント時処理
   * 
   * @param target Ajaxレスポンス
   * @param form フォーム
   */
  @SuppressWarnings("rawtypes")
  @Override
  public final void onDimChange(AjaxRequestTarget target, Form<?> form) {

    // The cast requires getForm to return a SortFilterDisplayForm. The form parameter is not used.
    SortFilterDisplayForm sortFilterDisplayForm =
        (SortFilterDisplayForm) this.getForm();

    // Rebuilding the form lets every child panel pick up the changed bean and SearchArgs.
    sortFilterDisplayForm.initForm();

    // Adding the form to the Ajax target re-renders it in the response.
    target.addComponent(sortFilterDisplayForm);
  }

  /**
   * 機能コードを取得する
   *
   * @return 機能コード
   */
  @Override
  public final String getFunctionCode() {
    // The function code is a fixed value for this dialog.
    return "RDOCF050";
  }

}
