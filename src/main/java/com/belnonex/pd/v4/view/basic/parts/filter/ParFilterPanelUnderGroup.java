/*
 * A check-box filter panel that mirrors the ON/OFF state of the under-group special filter in the
 * search arguments. createLocalModel copies that filter's check value into a local string model.
 * convertValueImpl parses the edited string back into EnumArgCheckBox and stores it on the filter.
 * Both go through getSpFilter, which returns the first matching special filter or creates and
 * registers an AND-joined OFF one, so the filter exists in the search arguments once either call
 * has run.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgSpFilterUnderGroup;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 下位のグループを含めるのパーツです。
 * <br/><br/>
 */
public class ParFilterPanelUnderGroup extends ParAbstractFilterPanelCheckBox {

 // ------------------------------------------------------------
 // フィールド定数
 // ------------------------------------------------------------
    private static final long serialVersionUID = 1L;

 // ------------------------------------------------------------
 // 生成
 // ------------------------------------------------------------
    /**
     * このクラスのインスタンスを構築します。
     * @param id ID
     * @param model SearchArgs のモデル。
     */
    public ParFilterPanelUnderGroup(String id, IModel<SearchArgs> model) {
        super(id, model);
    }
    
 // ------------------------------------------------------------
 // メソッド
 // ------------------------------------------------------------
    @Override
    protected final void createLocalModel() {

        // ローカルモデルを生成します。
        IModel<IValue> localModel = new Model(
            ValLocalValueCreator.createValueString(
                "LOCAL_FILTER_UNDERGROUP_STRING"
            )
        );
                
        // フィルタがあるか。
        ArgSpFilterUnderGroup f = getSpFilter();
        
        // 値を設定する
        localModel.getObject().setString(f.getCheck().toString());
        
        // The model is registered only after it holds the filter's current state, so the check box
        // opens showing the stored value.
        setLocalModel(localModel);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void convertValueImpl() {

        // 入力値を取得します。
        String value = getLocalModel().getObject().getString();
        
        // フィルタがあるか。
        ArgSpFilterUnderGroup f = getSpFilter();
        
        // The parsed value replaces the previous check state in place, on the filter object held
        // by the search arguments.
        f.setCheck(EnumArgCheckBox.parse(value));
    }
    
    /**
     * ArgSpFilterUnderGroupを取得します。
     * @return ArgSpFilterUnderGroup ArgSpFilterUnderGroup
     */
    @Override
    protected final ArgSpFilterUnderGroup getSpFilter() {

        // フィルタがあるか。
        if(getModelObject().isSpecialFilterEnabled()) {
            // Only the first ArgSpFilterUnderGroup found is used; any later ones are ignored.
            for(IArgFilter f: getModelObject().getSpecialFilters()) {
                if(f instanceof ArgSpFilterUnderGroup) {
                    // 特殊フィルタインターフェース
                    // 特殊フィルタの場合は、取得します。
                    return (ArgSpFilterUnderGroup) f;
                }
            }
        }
        // ない場合は生成します。
        ArgSpFilterUnderGroup f = new ArgSpFilterUnderGroup(EnumArgJoin.AND, EnumArgCheckBox.OFF);
        // Because the new filter is registered here, building the panel alone adds an OFF
        // under-group filter when none existed.
        getModelObject().addSpecialFilter(f);
        return f;
    }
}
