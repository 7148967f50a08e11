/*
 * Shows a bare drop-down, with no label, over one local model supplied by the subclass. init is
 * final and runs from the ParAbstractFilterPanel constructor. createLocalModel must call
 * setLocalModel before the drop-down is added, and fields a subclass sets in its constructor are
 * not yet assigned at that point.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.model.args.IArgSpecialFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;

import org.apache.wicket.model.IModel;

/**
 * コンボボックスパネルの抽象クラス。<br>
 * ラベルなし
 * 
 */
abstract public class ParAbstractFilterPanelNoLabelDropDownChoice extends ParAbstractFilterPanelItem {

    /**
     * コンストラクタ。
     * 
     * @param id 必須。ID
     * @param model 必須。モデル
     */
    public ParAbstractFilterPanelNoLabelDropDownChoice(String id, IModel<SearchArgs> model) {
        super(id, model);
    }

    /**
     * コンストラクタ。
     * 
     * @param id ID
     * @param model モデル
     * @param argItemId 項目ID。
     */
    public ParAbstractFilterPanelNoLabelDropDownChoice(String id, IModel<SearchArgs> model, String argItemId) {
        super(id, model, argItemId);
    }

    /**
     * Final, so every subclass keeps the order of creating the model first and then adding the
     * drop-down.
     */
    @Override
    protected final void init() {
        // ローカルモデルを生成する。
        createLocalModel();
        // 検索対象項目択一用プルダウン
        add(new CmpFeedbackDropDownChoice("selectPanel", getLocalModel()));
    }

    /**
     * ローカルモデル(検索対象項目)の生成を行う。
     */
    protected abstract void createLocalModel();

    protected abstract IArgSpecialFilter getSpFilter();
}
