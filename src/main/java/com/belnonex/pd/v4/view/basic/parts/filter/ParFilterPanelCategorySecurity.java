/*
 * Edits the category security-code special filter of a SearchArgs through a radio choice.
 * createLocalModel copies the filter's value into a local string model, and convertValueImpl
 * writes the chosen string back as a new ArgValue. getSpFilter serves both steps. It returns the
 * first ArgSpFilterCategorySecurity already held by the model, which lets the calling view supply
 * a preset filter, or adds an empty one bound to this panel's item id.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSpFilterCategorySecurity;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * カテゴリに対するセキュリティコード.
 * <br>
 */
public class ParFilterPanelCategorySecurity extends ParAbstractFilterPanelRadioChoice {

  /** SERIAL VERSION UID. */
  private static final long serialVersionUID = 1L;

  /**
   * カテゴリに対するセキュリティコードフィルタ画面を生成します.<br>
   * 
   * @param id ID
   * @param model モデル
   */
  public ParFilterPanelCategorySecurity(String id, IModel<SearchArgs> model) {
    super(id, model);
  }

  /**
   * カテゴリに対するセキュリティコードフィルタ画面を生成します.
   * 
   * @param id ID
   * @param model モデル
   * @param argItemId アイテムID
   */
  public ParFilterPanelCategorySecurity(String id, IModel<SearchArgs> model, String argItemId) {
    super(id, model, argItemId);
  }

  /** ローカルバリュ作成. */
  @Override
  protected final void createLocalModel() {

    // Conversion reads this model back through getLocalModel, so it must be registered with
    // setLocalModel below.
    IModel<IValue> localModel = new Model(ValLocalValueCreator.createValueString("LOCAL_FILTER_CATEGORYSECURITY_STRING"));

    ArgSpFilterCategorySecurity f = getSpFilter();

    localModel.getObject().setString(f.getValue().toString());

    setLocalModel(localModel);
  }

  /** {@inheritDoc} */
  @Override
  protected final void convertValueImpl() {

    String value = this.getLocalModel().getObject().getString();

    ArgSpFilterCategorySecurity f = getSpFilter();

    // A filter supplied by the caller without an item or item id gets this panel's item id before
    // the value is written.
    if (f.getItem() == null || f.getItem().getId() == null) {
      f.setItem(new ArgItem(this.getItemId()));
    }

    // The old value object is replaced rather than modified.
    f.setValue(new ArgValue(value));
  }

  /**
   * 引数を取得します.<br>
   * 特殊フィルタの変更があった場合の更新対象を利用クラス側で指定してください.
   * 
   * @return 特殊フィルタ引数
   */
  @Override
  protected final ArgSpFilterCategorySecurity getSpFilter() {

    // 汎用利用の場合は、ビュー利用クラスで特殊フィルタを設定させる
    if (getModelObject().isSpecialFilterEnabled()) {
      // Later filters of the same type are ignored.
      for (IArgFilter f : getModelObject().getSpecialFilters()) {
        if (f instanceof ArgSpFilterCategorySecurity) {
          return (ArgSpFilterCategorySecurity) f;
        }
      }
    }

    ArgSpFilterCategorySecurity f = null;
    // New filters start with an empty value and are added to the model, so the next lookup finds
    // them while special filters are enabled.
    f = new ArgSpFilterCategorySecurity(EnumArgJoin.AND,
        new ArgItem(this.getItemId()), new ArgValue());
    getModelObject().addSpecialFilter(f);

    return f;
  }

}
