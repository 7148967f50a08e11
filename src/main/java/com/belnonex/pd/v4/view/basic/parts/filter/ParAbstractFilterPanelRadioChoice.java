/*
 * Offers a labelled radio-button choice over one local model supplied by the subclass. init is
 * final and runs from the ParAbstractFilterPanel constructor, so createLocalModel runs before any
 * subclass constructor body. It must set the model through setLocalModel before the label and
 * radio group read it.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.model.args.IArgSpecialFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.model.IModel;

/**
 * フィルター：項目をラジオボタンで選択するアイテム。
 * 
 */
abstract public class ParAbstractFilterPanelRadioChoice extends ParAbstractFilterPanelItem {
    /**
     * コンストラクタ。
     * 
     * @param id 必須。ID
     * @param model 必須。モデル
     */
    public ParAbstractFilterPanelRadioChoice(String id, IModel<SearchArgs> model) {
        super(id, model);
    }

    /**
     * コンストラクタ。
     * 
     * @param id ID
     * @param model モデル
     * @param argItemId 項目ID
     */
    public ParAbstractFilterPanelRadioChoice(String id, IModel<SearchArgs> model, String argItemId) {
        super(id, model, argItemId);
    }

    /**
     * The label text is read once here from the model object's type name. That object and its type
     * must be non-null when createLocalModel returns.
     */
    @Override
    protected final void init() {
        // ローカルモデルを生成する。
        createLocalModel();
        // 検索対象項目択一用ラベル
        add(new ExtLabel("labelPanel", getLocalModel().getObject().getType().getName()));
        // 検索対象項目択一用ラジオボタン
        add(new CmpFeedbackRadioChoice("radioPanel", getLocalModel()));
    }

    /**
     * ローカルモデル(検索対象項目)の生成を行う。
     */
    protected abstract void createLocalModel();

    protected abstract IArgSpecialFilter getSpFilter();

}
