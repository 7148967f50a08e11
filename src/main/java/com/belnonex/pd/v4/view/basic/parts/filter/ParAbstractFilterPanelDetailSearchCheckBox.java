/*
 * Shows one check box whose model the subclass supplies through createLocalModel and
 * setLocalModel. init runs from the ParAbstractFilterPanel constructor, so the model is made and
 * the box added before any subclass constructor body runs. Item ID and value stay null, since only
 * the two-argument constructor exists.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;

import org.apache.wicket.model.IModel;

/**
 * フィルター：詳細検索のチェックボックス。
 * 
 */
abstract public class ParAbstractFilterPanelDetailSearchCheckBox extends ParAbstractFilterPanel {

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
    public ParAbstractFilterPanelDetailSearchCheckBox(String id, IModel<SearchArgs> model) {
        super(id, model);
    }

    @Override
    protected final void init() {
        // ローカルモデルを生成する。
        createLocalModel();
        // 検索対象項目用チェックボックス
        add(new CmpFeedbackCheckBox("checkBox", getLocalModel()));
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
        // localModel has no field initializer, so the value set here during the superclass
        // constructor is not reset once this class's own initialization runs.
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
