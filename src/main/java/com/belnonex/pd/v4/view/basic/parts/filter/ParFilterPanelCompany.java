/*
 * Edits the ArgSpFilterCompany special filter of a SearchArgs through a drop-down choice.
 * createLocalModel copies the filter's value into a local string model. convertValueImpl writes
 * the selected string back as a new ArgValue, after making sure the filter carries an item id.
 * Both share getSpFilter, which either returns the first company filter in the model or creates an
 * empty AND-joined one and adds it.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSpFilterCompany;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 社内のみを検索するフィルタ画面です
 * <br>
 */
public class ParFilterPanelCompany extends ParAbstractFilterPanelDropDownChoice {

  /** SERIAL VERSION UID. */
  private static final long serialVersionUID = 1L;

  /**
   * 社内のみを検索するフィルタ画面です
   * @param id ID
   * @param model モデル
   */
  public ParFilterPanelCompany(String id, IModel<SearchArgs> model) {
    super(id, model);
  }

  /**
   * 社内のみを検索するフィルタ画面です
   * @param id ID
   * @param model モデル
   * @param argItemId アイテムID
   */
  public ParFilterPanelCompany(String id, IModel<SearchArgs> model, String argItemId) {
    super(id, model, argItemId);
  }

  /** ローカルバリュ作成. */
  @Override
  protected final void createLocalModel() {

    // Holds the drop-down's selection as text, seeded from the filter's current value.
    IModel<IValue> localModel = new Model(ValLocalValueCreator.createValueString("LOCAL_FILTER_COMPANY_STRING"));

    ArgSpFilterCompany f = getSpFilter();

    localModel.getObject().setString(f.getValue().toString());

    setLocalModel(localModel);
  }

  /** {@inheritDoc} */
  @Override
  protected final void convertValueImpl() {

    String value = this.getLocalModel().getObject().getString();

    ArgSpFilterCompany f = getSpFilter();

    // Filters preset by the calling view may have no item, so they are bound to this panel's item
    // id here.
    if (f.getItem() == null || f.getItem().getId() == null) {
      f.setItem(new ArgItem(this.getItemId()));
    }

    // The drop-down's string replaces the previous value object.
    f.setValue(new ArgValue(value));
  }

  /**
   * 引数を取得します.<br>
   * 特殊フィルタの変更があった場合の更新対象を利用クラス側で指定してください.
   * 
   * @return 特殊フィルタ引数
   */
  @Override
  protected final ArgSpFilterCompany getSpFilter() {

    //汎用利用の場合は、ビュー利用クラスで特殊フィルタを設定させる
    if (getModelObject().isSpecialFilterEnabled()) {
      // The first company filter in the list is the one edited; any duplicates are not touched.
      for (IArgFilter f : getModelObject().getSpecialFilters()) {
        if (f instanceof ArgSpFilterCompany) {
          return (ArgSpFilterCompany) f;
        }
      }
    }

    ArgSpFilterCompany f = null;
    // When none is found, the new filter is stored in the model, so merely reading the filter
    // already adds a company filter to the search arguments.
    f = new ArgSpFilterCompany(EnumArgJoin.AND, new ArgItem(this.getItemId()),
        new ArgValue());
    getModelObject().addSpecialFilter(f);

    return f;
  }

}
