/*
 * Provides the drop-down that chooses how filter blocks are joined, built on ExtFormComponentPanel
 * rather than ParAbstractFilterPanel. The constructor calls init first, which must store a model
 * through setLocalModel, and only then adds the drop-down bound to it. On form conversion,
 * convertValueImpl writes the choice back and the panel returns its SearchArgs model object.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.markup.html.form.ExtFormComponentPanel;

import org.apache.wicket.model.IModel;

/**
 * フィルター：結合ブロックのプルダウン
 * 
 */
abstract public class ParAbstractFilterPanelJoin extends ExtFormComponentPanel<SearchArgs> {

    /** ローカルモデル。 */
    private IModel<IValue> localModel;

    /**
     * コンストラクタ。
     * 
     * @param id
     *            必須。ID
     * @param model
     *            必須。モデル
     */
    public ParAbstractFilterPanelJoin(String id, IModel<SearchArgs> model) {
        super(id, model);
        // Runs before any subclass constructor body, so init cannot use fields a subclass assigns
        // there.
        init();
        add(new CmpFeedbackDropDownChoice("selectPanel", getLocalModel()));
    }

    /**
     * 初期化。
     * 
     */
    protected abstract void init();

    /**
     * ローカルモデルの設定(検索対象項目)。
     * 
     * @param model
     *            ローカルモデル
     */
    protected final void setLocalModel(IModel<IValue> model) {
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

    @SuppressWarnings("unchecked")
    @Override
    protected final SearchArgs convertValue(String[] values) {
        convertValueImpl();
        return getModelObject();
    }

    /**
     * モデルの値を再設定します。 convertValue(String[] values)で使用。
     */
    protected abstract void convertValueImpl();

}
