/*
 * Builds three sort-key panels for the document dialog. createOrderPanel takes the shared
 * DimListBean from the parent listener and merges it into the SearchArgs sort settings through the
 * helper. It then adds or replaces the panels for sort positions 1 to 3.
 */
package com.belnonex.pd.v4.view.internal.doc.filter;

import com.belnonex.pd.v4.controller.filter.document.DimListBean;
import com.belnonex.pd.v4.controller.filter.document.SortFilterDisplayDocumentFacilityControllerHelper;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSortOrderDocument;
import com.belnonex.pd.v4.view.internal.ser.AbstractSortOrderPanel;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 並び順を指定するパネルです。
 */
public class DocumentSortOrderPanel extends AbstractSortOrderPanel {

  private static final long serialVersionUID = 1L;

  /**
   * 個別のオブジェクトビーン
   */
  private DimListBean listBean;

  /**
   * コンストラクタ
   * 
   * @param id Wicket ID
   * @param model SearchArgsのモデル
   * @param argParent 個別の親パネル
   */
  public DocumentSortOrderPanel(String id, IModel<SearchArgs> model,
      IDocumentSortFilterDisplayPanelListener argParent) {

    // The constructor only accepts the document listener type, which the cast in createOrderPanel
    // relies on.
    super(id, model, argParent);

  }

  /**
   * 並び順を設定するパネルを作成します。
   */
  @Override
  protected final void createOrderPanel() {

    // All three sort panels share this one SearchArgs object.
    SearchArgs searchArgs = getModelObject();

    // 個別のオブジェクトビーンを取得
    this.listBean = ((IDocumentSortFilterDisplayPanelListener) getParentListener())
        .getDimListBean();

    // 並び替えの設定内容
    SortFilterDisplayDocumentFacilityControllerHelper helper = new SortFilterDisplayDocumentFacilityControllerHelper();

    // The merge runs before the panels are created, so each panel starts from the merged settings.
    helper.mergeSortOrderSetting(this.listBean, searchArgs);

    // 個別ソート設定パネル
    int sortIndex = 0;

    // The pre-increment gives positions 1, 2 and 3, matching sortNo1 to sortNo3. Each new Model
    // wraps the same SearchArgs instance.
    addOrReplace(new ParFilterPanelSortOrderDocument("sortNo1", new Model<SearchArgs>(
        searchArgs), ++sortIndex, this.listBean));
    addOrReplace(new ParFilterPanelSortOrderDocument("sortNo2", new Model<SearchArgs>(
        searchArgs), ++sortIndex, this.listBean));
    addOrReplace(new ParFilterPanelSortOrderDocument("sortNo3", new Model<SearchArgs>(
        searchArgs), ++sortIndex, this.listBean));

  }

}
