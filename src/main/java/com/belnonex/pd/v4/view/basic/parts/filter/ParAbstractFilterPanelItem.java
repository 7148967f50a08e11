package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.apache.wicket.model.IModel;

/**
 * フィルター：項目をコンボボックスで選択するアイテム。<br>
 * 
 */
abstract public class ParAbstractFilterPanelItem extends ParAbstractFilterPanel {

    /** ローカルモデル。 */
    private IModel<IValue> localModel;

    /**
     * コンストラクタ。
     * 
     * @param id 必須。ID
     * @param model 必須。モデル
     */
    public ParAbstractFilterPanelItem(String id, IModel<SearchArgs> model) {
        super(id, model);
    }

    /**
     * コンストラクタ。
     * 
     * @param id ID
     * @param model モデル
     * @param argItemId 項目ID。
     */
    public ParAbstractFilterPanelItem(String id, IModel<SearchArgs> model, String argItemId) {
        super(id, model, argItemId);
    }

    /**
     * ローカルモデルの設定(検索対象項目)。
     * 
     * @param model
     *            ローカルモデル
     */
    protected final void setLocalModel(IModel<IValue> model) {
        // This is called from init during the superclass constructor; localModel must keep having
        // no initializer, or the value set here would be reset afterwards.
        localModel = model;
    }

    /**
     * ローカルモデルの取得。
     * 
     * @return ローカルモデルの内容
     */
    protected final IModel<IValue> getLocalModel() {
        return localModel;
    }
}
