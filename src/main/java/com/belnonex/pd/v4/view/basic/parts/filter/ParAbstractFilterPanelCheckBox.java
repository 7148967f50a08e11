package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.IArgSpecialFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;

import org.apache.wicket.model.IModel;

/**
 * フィルター：チェックボックスパネル。
 * 
 */
abstract public class ParAbstractFilterPanelCheckBox extends ParAbstractFilterPanel {
    /** シリアルバージョン */
    private static final long serialVersionUID = 1L;

    /** ローカルモデル。 */
    private IModel<IValue> localModel;

    /**
     * コンストラクタ。
     * 
     * @param id 必須。ID
     * @param model 必須。モデル
     */
    public ParAbstractFilterPanelCheckBox(String id, IModel<SearchArgs> model) {
        super(id, model);
    }

    /**
     * コンストラクタ。
     * 
     * @param id ID
     * @param model モデル
     * @param argItemId 項目ID
     * @param argItemValue 項目の値
     */
    public ParAbstractFilterPanelCheckBox(String id, IModel<SearchArgs> model, String argItemId, String argItemValue) {
        super(id, model, argItemId,argItemValue);
    }

    /**
     * This runs from the superclass constructor. createLocalModel must call setLocalModel before
     * the checkbox is built, or the checkbox is bound to a null model.
     */
    @Override
    protected final void init() {
        // ローカルモデルを生成する。
        createLocalModel();
        // 検索対象項目用チェックボックス
        add(new CmpFeedbackCheckBox("checkBoxPanel", getLocalModel()));
    }

    /**
     * ローカルモデル(検索対象項目)の生成を行う。
     */
    protected abstract void createLocalModel();

    /**
     * ローカルモデルの設定(検索対象項目)。
     * 
     * @param model
     *            ローカルモデル
     */
    protected final void setLocalModel(IModel<IValue> model) {
        // This is called while the superclass constructor is still running. Because localModel has
        // no initializer, the value survives; giving the field an initializer would reset it once
        // that constructor returns.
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

    protected abstract IArgSpecialFilter getSpFilter();
}
