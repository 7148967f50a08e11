package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.markup.html.search.ExtISearchable;

import org.apache.wicket.model.IModel;

/**
 * ドキュメント検索フィルタ.<br>
 * <br>
 * 起票フロー設定を追加しているクラスです.
 */
public class ParFilterPanelDocumentSearcherAddComponent extends ParFilterPanelDocumentSearcher {

  /** SERIAL VERSION UID. */
  private static final long serialVersionUID = 1L;

  /**
   * ドキュメント検索フィルタパネルを表示します.<br>
   * @param id ID
   * @param model モデル
   */
  public ParFilterPanelDocumentSearcherAddComponent(String id, IModel<SearchArgs> model) {
    super(id, model);
  }

  /**
   * ドキュメント検索フィルタパネルを表示します.<br>
   * @param id ID
   * @param model モデル
   * @param argSearchable 検索REST
   */
  public ParFilterPanelDocumentSearcherAddComponent(String id, IModel<SearchArgs> model, ExtISearchable argSearchable) {
    super(id, model, argSearchable);
  }

  /**
   * ドキュメント検索フィルタパネルを表示します.<br>
   * @param id ID
   * @param model モデル
   * @param argSearchable 検索REST
   * @param argItemId アイテムID
   */
  public ParFilterPanelDocumentSearcherAddComponent(String id, IModel<SearchArgs> model, ExtISearchable argSearchable, String argItemId) {
    super(id, model, argSearchable, argItemId);
  }

  /** {@inheritDoc} */
  @Override
  public final void addComponent(){
    // This runs from the parent's init, so the model is already set. Every function ID except the
    // one that shows the all-category option gets the dropdown built with the extra false
    // argument.
    if(!this.getModelObject().getFunctionId().equals("RDOCF020")){
    this.add(new ParFilterPanelRunningFlowDropDownChoice("runningFlowSearch" , getModel(), false));
    }else{
      this.add(new ParFilterPanelRunningFlowDropDownChoice("runningFlowSearch" , getModel()));
    }
  }
}
