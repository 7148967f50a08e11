/*
 * Edits the ArgSpFilterChangeSettings special filter of a SearchArgs through a radio choice,
 * following the same cycle as the other special-filter panels. createLocalModel fetches the
 * filter, passes it to setFunctionsEnabled, and then copies its value into a local string model.
 * convertValueImpl writes the chosen string back as a new ArgValue. Unlike its sibling panels, a
 * filter created here starts with DEF_VALUE instead of an empty value.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSpFilterChangeSettings;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 取消.<br>
 * <br>
 */
public class ParFilterPanelChangeSettings extends ParAbstractFilterPanelRadioChoice {

  /** SERIAL VERSION UID. */
  private static final long serialVersionUID = 1L;

  /** デフォルトの値. */
  private static final String DEF_VALUE = "X";

  /**
   * 取消パネル.
   * 
   * @param id ID
   * @param model モデル
   */
  public ParFilterPanelChangeSettings(String id, IModel<SearchArgs> model) {
    super(id, model);
  }

  /**
   * 取消パネル.
   * 
   * @param id ID
   * @param model モデル
   * @param argItemId アイテムID
   */
  public ParFilterPanelChangeSettings(String id, IModel<SearchArgs> model, String argItemId) {
    super(id, model, argItemId);
  }

  /** ローカルバリュ作成. */
  @Override
  protected final void createLocalModel() {

    IModel<IValue> localModel = new Model(ValLocalValueCreator.createValueString("LOCAL_FILTER_CHANGE_SETTING_STRING"));

    ArgSpFilterChangeSettings f = getSpFilter();

    // 機能に応じて動作を決定する
    setFunctionsEnabled(f);

    // Runs after setFunctionsEnabled, so any change made to the filter there is reflected in the
    // displayed value.
    localModel.getObject().setString(f.getValue().toString());

    setLocalModel(localModel);
  }

  /** {@inheritDoc} */
  @Override
  protected final void convertValueImpl() {

    String value = this.getLocalModel().getObject().getString();

    ArgSpFilterChangeSettings f = getSpFilter();

    // A caller-supplied filter without an item id gets this panel's item id before the value is
    // written.
    if (f.getItem() == null || f.getItem().getId() == null) {
      f.setItem(new ArgItem(this.getItemId()));
    }

    // The selected radio string replaces the filter's value object as a whole.
    f.setValue(new ArgValue(value));
  }

  /**
   * 引数を取得します.<br>
   * 特殊フィルタの変更があった場合の更新対象を利用クラス側で指定してください.
   * 
   * @return 特殊フィルタ引数
   */
  @Override
  protected final ArgSpFilterChangeSettings getSpFilter() {

    // 汎用利用の場合は、ビュー利用クラスで特殊フィルタを設定させる
    if (getModelObject().isSpecialFilterEnabled()) {
      // Returns the first ArgSpFilterChangeSettings found, so a filter prepared by the calling
      // view takes precedence over creating a new one.
      for (IArgFilter f : getModelObject().getSpecialFilters()) {
        if (f instanceof ArgSpFilterChangeSettings) {
          return (ArgSpFilterChangeSettings) f;
        }
      }
    }

    ArgSpFilterChangeSettings f = null;
    // A new filter starts at DEF_VALUE, so the local value is seeded from DEF_VALUE rather than
    // empty, and the filter is registered in the model for later lookups.
    f = new ArgSpFilterChangeSettings(EnumArgJoin.AND,
        new ArgItem(this.getItemId()), new ArgValue(DEF_VALUE));
    getModelObject().addSpecialFilter(f);

    return f;
  }

  /**
   * 機能に応じてバリュの設定を変えます.
   * 
   * @param f フィルタ
   */
  protected final void setFunctionsEnabled(ArgSpFilterChangeSettings f) {
  }

}
