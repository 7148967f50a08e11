/*
 * Edits the boss-selection special filter of a SearchArgs through a checkbox, and offers static
 * helpers to set or read that filter without a panel. The instance path copies the filter's check
 * state into a local string in createLocalModel and parses it back in convertValueImpl.
 * getSpFilter finds the first ArgSpFilterBossSelect in the model or registers a new OFF one. The
 * static setCheckBox variants either overwrite an existing filter or only create one when it is
 * absent, and getCheckBox reports ON as true.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgSpFilterBossSelect;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 大審議関係書類にチェックを行います.
 * <br>
 */
public class ParFilterPanelBossSelect extends ParAbstractFilterPanelCheckBox {

  /** SERIAL VERSION UID. */
  private static final long serialVersionUID = 1L;

  /**
   * 大審議書類にチェックを行います.
   * 
   * @param id ID
   * @param model モデル
   */
  public ParFilterPanelBossSelect(String id, IModel<SearchArgs> model) {
    // The checkbox under checkBoxPanel is enabled only when the model allows this filter, so when
    // disabled it is still shown but cannot be changed.
    super(id, model);

    get("checkBoxPanel:checkBox").setEnabled(this.getModelObject().isSpFilterBossSelectEnabled());
  }

  /** ローカルバリュ作成. */
  @Override
  protected final void createLocalModel() {

    IModel<IValue> localModel = new Model(ValLocalValueCreator.createValueString("LOCAL_FILTER_BOSSSELECTION_STRING"));

    ArgSpFilterBossSelect f = getSpFilter();

    localModel.getObject().setString(f.getCheck().toString());

    setLocalModel(localModel);
  }

  /** {@inheritDoc} */
  @Override
  protected final void convertValueImpl() {

    String value = this.getLocalModel().getObject().getString();

    ArgSpFilterBossSelect f = getSpFilter();

    // The checkbox text is parsed back to an EnumArgCheckBox and stored on the shared filter
    // object.
    f.setCheck(EnumArgCheckBox.parse(value));
  }

  /** {@inheritDoc} */
  @Override
  protected final ArgSpFilterBossSelect getSpFilter() {

    if (getModelObject().isSpecialFilterEnabled()) {
      for (IArgFilter f : getModelObject().getSpecialFilters()) {
        if (f instanceof ArgSpFilterBossSelect) {
          return (ArgSpFilterBossSelect) f;
        }
      }
    }

    ArgSpFilterBossSelect f = null;
    // When there is no filter, an AND-joined one starting OFF is registered, so the checkbox first
    // shows unchecked.
    f = new ArgSpFilterBossSelect(EnumArgJoin.AND, EnumArgCheckBox.OFF);
    getModelObject().addSpecialFilter(f);

    return f;
  }

  /**
   * チェック状態を設定します.
   * 
   * @param searchArgs
   * @param isCheckOn
   */
  public static final void setCheckBox(SearchArgs searchArgs, boolean isCheckOn) {

    // Overwrites the state of an existing filter with isCheckOn.
    setCheckBox(searchArgs, isCheckOn, false);
  }

  /**
   * フィルタが無い場合のみ初期状態を設定します.
   * 
   * @param searchArgs
   * @param isCheckOn
   */
  public static final void setCheckBoxDefault(SearchArgs searchArgs, boolean isCheckOn) {

    // Leaves an existing filter as it is and only adds a filter when none exists.
    setCheckBox(searchArgs, isCheckOn, true);
  }

  /**
   * チェック状態を設定します.
   * 
   * @param searchArgs
   * @param isCheckOn
   * @param isOnlyDefault
   */
  private static void setCheckBox(SearchArgs searchArgs, boolean isCheckOn, boolean isOnlyDefault) {

    // 特殊フィルタを取得
    if (searchArgs.isSpecialFilterEnabled()) {
      for (IArgFilter f : searchArgs.getSpecialFilters()) {
        // フィルタが登録されている場合のみ
        if (f instanceof ArgSpFilterBossSelect) {

          // Example: with an OFF filter present, setCheckBoxDefault(args, true) keeps it OFF,
          // while setCheckBox(args, true) turns it ON.
          if (!isOnlyDefault) {
            // 登録済みの場合は引数の値で上書きする
            if (isCheckOn) {
              ((ArgSpFilterBossSelect) f).setCheck(EnumArgCheckBox.ON);
            }
            else {
              ((ArgSpFilterBossSelect) f).setCheck(EnumArgCheckBox.OFF);
            }
          }
          // Returning after the first match keeps the code below from adding a second filter.
          return;
        }
      }
    }

    // 未登録の場合
    ArgSpFilterBossSelect f = null;

    // チェックをONにする時
    if (isCheckOn) {
      // Reached when special filters are disabled or none of them is a boss-selection filter.
      f = new ArgSpFilterBossSelect(EnumArgJoin.AND, EnumArgCheckBox.ON);
    }
    else {
      f = new ArgSpFilterBossSelect(EnumArgJoin.AND, EnumArgCheckBox.OFF);
    }
    searchArgs.addSpecialFilter(f);
  }

  /**
   * チェック状態を取得
   * 
   * @param searchArgs
   * @return チェックがONの場合はtrue
   */
  public static final boolean getCheckBox(SearchArgs searchArgs) {

    // 特殊フィルタを取得
    if (searchArgs.isSpecialFilterEnabled()) {
      for (IArgFilter f : searchArgs.getSpecialFilters()) {
        // フィルタが登録されている場合のみ
        if (f instanceof ArgSpFilterBossSelect) {
          // Only the first matching filter decides the result.
          return ((ArgSpFilterBossSelect) f).getCheck().equals(EnumArgCheckBox.ON);
        }
      }
    }

    // Having no filter at all reads as unchecked.
    return false;
  }

}
