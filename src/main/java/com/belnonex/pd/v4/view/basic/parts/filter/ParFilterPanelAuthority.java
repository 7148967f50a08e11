/*
 * Edits the category view-authority special filter of a SearchArgs through a radio choice.
 * createLocalModel copies the filter's value into a local string model. convertValueImpl writes
 * the chosen string back as a new ArgValue, binding the filter to this panel's item id if it has
 * none. Both steps go through getSpFilter, which returns the first authority filter already in the
 * model or creates and registers an empty one.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSpFilterAuthority;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * カテゴリに対する閲覧権限
 * <br>
 */
public class ParFilterPanelAuthority extends ParAbstractFilterPanelRadioChoice {

  /** SERIAL VERSION UID. */
  private static final long serialVersionUID = 1L;

  /**
   * 簡易検索で使用する、カテゴリに対する閲覧権限フィルタ画面を生成します.
   * 
   * @param id ID
   * @param model モデル
   */
  public ParFilterPanelAuthority(String id, IModel<SearchArgs> model) {
    super(id, model);
  }

  /**
   * 汎用利用の、カテゴリに対する閲覧権限フィルタ画面を生成します.
   * 
   * @param id ID
   * @param model モデル
   * @param argItemId アイテムID
   */
  public ParFilterPanelAuthority(String id, IModel<SearchArgs> model, String argItemId) {
    super(id, model, argItemId);
  }

  /** ローカルバリュ作成. */
  @Override
  protected final void createLocalModel() {

    // Only the text form of the filter value is kept locally, and the radio choice edits this
    // string.
    IModel<IValue> localModel = new Model(ValLocalValueCreator.createValueString("LOCAL_FILTER_AUTHORITY_STRING"));

    ArgSpFilterAuthority f = getSpFilter();

    localModel.getObject().setString(f.getValue().toString());

    setLocalModel(localModel);
  }

  /** {@inheritDoc} */
  @Override
  protected final void convertValueImpl() {

    String value = this.getLocalModel().getObject().getString();

    ArgSpFilterAuthority f = getSpFilter();

    // A filter placed by the calling view may lack an item, so it is bound to this panel's item id
    // before its value is set.
    if (f.getItem() == null || f.getItem().getId() == null) {
      f.setItem(new ArgItem(this.getItemId()));
    }

    f.setValue(new ArgValue(value));
  }

  /**
   * 引数を取得します.<br>
   * 特殊フィルタの変更があった場合の更新対象を利用クラス側で指定してください.
   * 
   * @return 特殊フィルタ引数
   */
  @Override
  protected final ArgSpFilterAuthority getSpFilter() {

    //汎用利用の場合は、ビュー利用クラスで特殊フィルタを設定させる
    if (getModelObject().isSpecialFilterEnabled()) {
      // Only the first ArgSpFilterAuthority in the list is used; any later one is left untouched.
      for (IArgFilter f : getModelObject().getSpecialFilters()) {
        if (f instanceof ArgSpFilterAuthority) {
          return (ArgSpFilterAuthority) f;
        }
      }
    }

    ArgSpFilterAuthority f = null;
    // When no filter matches, a new AND-joined filter with an empty value is added to the model,
    // so later calls find and reuse it while special filters are enabled.
    f = new ArgSpFilterAuthority(EnumArgJoin.AND, new ArgItem(this.getItemId()),
        new ArgValue());
    getModelObject().addSpecialFilter(f);

    return f;
  }

}
