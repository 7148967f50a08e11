/*
 * Builds a label plus a drop-down over one local model that the subclass creates. init runs from
 * the ParAbstractFilterPanel constructor and reads the label text once, from the model object's
 * type name. createLocalModel must therefore set a model whose object and type are non-null, and
 * the label does not follow later changes to the model.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.model.args.IArgSpecialFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.model.IModel;

/**
 * フィルター：プルダウンパネル。<br>
 * ラベル付き
 * 
 */
abstract public class ParAbstractFilterPanelDropDownChoice extends ParAbstractFilterPanelItem {

    /**
     * コンストラクタ。
     * 
     * @param id
     *            必須。ID
     * @param model
     *            必須。モデル
     */
    public ParAbstractFilterPanelDropDownChoice(String id, IModel<SearchArgs> model) {
        super(id, model);
    }

    /**
     * コンストラクタ。
     * 
     * @param id
     *            ID
     * @param model
     *            モデル
     * @param argItemId
     *            項目ID
     */
    public ParAbstractFilterPanelDropDownChoice(String id, IModel<SearchArgs> model, String argItemId) {
        super(id, model, argItemId);
    }

    /**
     * Not final, unlike the sibling panels, so a subclass may replace this layout as long as it
     * still creates the local model first.
     */
    @Override
    protected void init() {
        // ローカルモデルを生成する。
        createLocalModel();
        // 検索対象項目択一用ラベル
        add(new ExtLabel("labelPanel", getLocalModel().getObject().getType().getName()));
        // 検索対象項目択一用プルダウン
        add(new CmpFeedbackDropDownChoice("selectPanel", getLocalModel()));
    }

    /**
     * ローカルモデル(検索対象項目)の生成を行う。
     */
    protected abstract void createLocalModel();

    protected abstract IArgSpecialFilter getSpFilter();
}
