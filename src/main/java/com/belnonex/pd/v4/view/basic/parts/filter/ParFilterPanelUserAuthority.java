/*
 * A drop-down filter panel for the user-authority special filter. init builds the local model
 * first, because the label text comes from the local value's type name and the drop-down binds to
 * that same model. createLocalModel seeds the model with the filter's current value string.
 * convertValueImpl writes the chosen string back as a new ArgValue and fills in the filter's item
 * from getItemId when it is missing. getSpFilter returns the first ArgSpFilterUserAuthority among
 * the special filters, or creates and registers one with an empty value.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSpFilterUserAuthority;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * ユーザ権限フィルタのパーツです。
 * <br/><br/>
 */
public class ParFilterPanelUserAuthority extends ParAbstractFilterPanelDropDownChoice {
    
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
    public ParFilterPanelUserAuthority(String id, IModel<SearchArgs> model) {
        super(id, model);
    }
    
    /**
     * このクラスのインスタンスを構築します。
     * @param id ID
     * @param model SearchArgs のモデル。
     * @param argItemId アイテムのID
     */
    public ParFilterPanelUserAuthority(String id, IModel<SearchArgs> model, String argItemId) {
        super(id, model, argItemId);
    }

 // ------------------------------------------------------------
 // メソッド
 // ------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void init() {

        // ローカルモデルの生成をします。
        createLocalModel();

        // ユーザ権限フィルタのラベル
        add(new ExtLabel("labelPanel", getLocalModel().getObject().getType().getName()));

        // ユーザ権限フィルタのプルダウン文字列
        add(new CmpFeedbackDropDownChoice("selectPanel", getLocalModel(), true));
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void createLocalModel() {

        // ローカルモデルを生成します。
        IModel<IValue> localModel = new Model(
            ValLocalValueCreator.createValueString(
                "LOCAL_FILTER_USERAUTHORITY_STRING"
            )
        );

        // フィルタがあるか。
        ArgSpFilterUserAuthority f = getSpFilter();
        
        // 値を設定する
        localModel.getObject().setString(f.getValue().toString());
        
        // The model is registered only after it holds the filter's value, so the drop-down opens
        // on the stored choice.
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
        ArgSpFilterUserAuthority f = getSpFilter();
        // A filter found in the search arguments may lack an item or an item id; it is filled in
        // from getItemId before the value is set, and an existing item id is kept.
        if(f.getItem() == null || f.getItem().getId() == null) {
            // アイテムが無い場合、設定します。
            f.setItem(new ArgItem(getItemId()));
        }
        
        // フィルタの文字列を設定します。   
        f.setValue(new ArgValue(value));
    }
    
    /**
     * 指定したSearchArgsからArgSpFilterUserAuthorityを取得します。
     * @return ArgSpFilterUserAuthority ArgSpFilterUserAuthority
     */
    @Override
    protected final ArgSpFilterUserAuthority getSpFilter() {

        // フィルタがあるか。
        if(getModelObject().isSpecialFilterEnabled()) {
            // Only the first ArgSpFilterUserAuthority found is used; any later ones are ignored.
            for(IArgFilter f: getModelObject().getSpecialFilters()) {
                if(f instanceof ArgSpFilterUserAuthority) {
                    // 特殊フィルタインターフェース
                    // 特殊フィルタの場合は、取得します。
                    return (ArgSpFilterUserAuthority) f;
                }
            }
        }
        // ない場合は生成します。
        ArgSpFilterUserAuthority f = new ArgSpFilterUserAuthority(EnumArgJoin.AND, new ArgItem(getItemId()), new ArgValue());
        // Because the new filter is registered here, building the panel alone adds a
        // user-authority filter with an empty value when none existed.
        getModelObject().addSpecialFilter(f);
        return f;
    }
}
