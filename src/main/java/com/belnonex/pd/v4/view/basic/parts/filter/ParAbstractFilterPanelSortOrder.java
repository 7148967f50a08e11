/*
 * Base for a sort row that holds an item selector model, an ascending/descending selector model
 * and a 1-based position into the SearchArgs sort orders. Constructors store the index, and the
 * optional object, before calling init, which hands off to initImpl so the subclass can build its
 * models and components. getSortOrder reads the order at that position and removeSortOrder blanks
 * it, both only while sort orders are enabled. convertValueImpl writes the choices back when the
 * form converts.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgSortOrder;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.markup.html.form.ExtFormComponentPanel;

import org.apache.wicket.model.IModel;

/**
 * フィルター：ソートのコンボボックスに付随するテキストボックスのパネル。<br>
 * 
 */
abstract public class ParAbstractFilterPanelSortOrder extends ExtFormComponentPanel<SearchArgs> {
    /** 項目セレクター */
    private IModel<IValue> itemModel;

    /** 昇順降順セレクター */
    private IModel<IValue> orderModel;

    /** 検索実行時オブジェクト用インデックス */
    private int sortIndex;

    /** 以前のソートオーダー */
    private ArgSortOrder oldSortOrder;

    /** オブジェクト */
    private Object obj;

    /**
     * コンストラクタ。
     * 
     * @param id 必須。ID
     * @param model 必須。モデル
     * @param argSortIndex ソートインデックス
     */
    public ParAbstractFilterPanelSortOrder(String id, IModel<SearchArgs> model, int argSortIndex) {
        super(id, model);
        this.sortIndex = argSortIndex;
        init();
    }

    /**
     * Same as the three-argument constructor but sets obj first, so initImpl can read it through
     * getObj. With the other constructor, obj is null.
     */
    public ParAbstractFilterPanelSortOrder(String id, IModel<SearchArgs> model, int argSortIndex, Object o) {
        super(id, model);
        this.sortIndex = argSortIndex;
        this.obj = o;
        init();
    }

    /**
     * 初期化。
     */
    public final void init() {
        // 具象クラスの初期化を行う。
        initImpl();
    }

    /**
     * 具象化されたクラスの初期化。
     * 
     */
    abstract protected void initImpl();

    protected final void setItemModel(IModel<IValue> model) {
        this.itemModel = model;
    }

    protected final IModel<IValue> getItemModel() {
        return this.itemModel;
    }

    protected final void setOrderModel(IModel<IValue> model) {
        this.orderModel = model;
    }

    protected final IModel<IValue> getOrderModel() {
        return this.orderModel;
    }

    protected final void setSortIndex(int argSortIndex) {
        this.sortIndex = argSortIndex;
    }

    protected final int getSortIndex() {
        return this.sortIndex;
    }

    protected final void setOldSortOrder(ArgSortOrder argOldSortOrder) {
        this.oldSortOrder = argOldSortOrder;
    }

    protected final ArgSortOrder getOldSortOrder() {
        return this.oldSortOrder;
    }

    protected final Object getObj() {
        return this.obj;
    }

    protected final void setObj(Object o) {
        this.obj = o;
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

    /**
     * ソートオーダーを取得する
     * 
     * @return ArgSortOrder ソートオーダー
     */
    protected final ArgSortOrder getSortOrder() {
        // sortIndex counts from 1. With three sort orders, index 3 returns get(2) and index 4
        // returns null. Null is also returned while sorting is disabled.
        ArgSortOrder order = null;
        if (this.getModelObject().isSortOrderEnabled()) {
            if (this.getModelObject().getSortOrders().size() >= this.getSortIndex()) {
                order = this.getModelObject().getSortOrders().get(this.getSortIndex() - 1);
            }
        }
        return order;
    }

    /**
     * ソートオーダーを削除する
     */
    protected final void removeSortOrder() {
        // Sets the slot to null instead of removing it, so later positions keep their indices.
        // Nothing happens unless an old sort order was recorded and the position lies inside the
        // list.
        if (this.getModelObject().isSortOrderEnabled()) {
            if (getOldSortOrder() != null && this.getSortIndex() <= this.getModelObject().getSortOrders().size()) {
                this.getModelObject().getSortOrders().set(this.getSortIndex() - 1, null);
            }
        }
    }
}
