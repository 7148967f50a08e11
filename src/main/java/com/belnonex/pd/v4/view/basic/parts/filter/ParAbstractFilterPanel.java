package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.markup.html.form.ExtFormComponentPanel;

import org.apache.wicket.model.IModel;

/**
 * 検索パーツのコンテナの抽象クラス。
 * 
 */
public abstract class ParAbstractFilterPanel extends ExtFormComponentPanel<SearchArgs> {

    /** 項目ID */
    private String itemId;

    /** 項目の値 */
    private String itemValue;

    /** 
     * コンストラクタ。
     * 
     * @param id 必須。ID
     * @param model 必須。モデル
     */
    public ParAbstractFilterPanel(String id, IModel<SearchArgs> model) {
        this(id, model, null);
    }

    /**
     * コンストラクタ。
     * 
     * @param id 必須。ID
     * @param model 必須。モデル
     * @param argItemId 項目ID
     */
    public ParAbstractFilterPanel(String id, IModel<SearchArgs> model, String argItemId) {
        this(id, model, argItemId, null);
    }

    /**
     * コンストラクタ。
     * 
     * @param id 必須。ID
     * @param model 必須。モデル
     * @param argItemId 項目ID
     * @param argItemValue 項目の値
     */
    public ParAbstractFilterPanel(String id, IModel<SearchArgs> model, String argItemId, String argItemValue) {
        super(id, model);
        this.itemId = argItemId;
        this.itemValue = argItemValue;
        // init runs last, after itemId and itemValue are stored, so overrides may read them;
        // fields declared in subclasses are not yet assigned at this point.
        init();
    }

    protected final String getItemId() {
        return itemId;
    }

    protected final String getItemValue() {
        return itemValue;
    }

    protected void init() {}

    @SuppressWarnings("unchecked")
    @Override
    protected final SearchArgs convertValue(String[] values) {
        // The submitted strings are ignored. convertValueImpl writes into the model's SearchArgs,
        // and that same object is returned as the converted value.
        convertValueImpl();
        return getModelObject();
    }

    /**
     * モデルの値を再設定します。 convertValue(String[] values)で使用。
     */
    protected abstract void convertValueImpl();

}
