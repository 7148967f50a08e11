/*
 * Edits one sort key of the shared SearchArgs through a drop-down of items and an
 * ascending/descending radio group. initImpl fills local item and order values from the sort order
 * at this panel's index, or leaves the item blank with ASC, and records the previous order.
 * convertValueImpl updates or adds that sort order when an item is chosen, and removes it when the
 * item is blank.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSortOrder;
import com.belnonex.pd.v4.model.args.EnumArgOrder;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpSortOrderRadioGroup;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * ソート順パネルクラス。 <br>
 * 共通用ソート順コンポーネントクラス。 <br>
 *
 */
public class ParFilterPanelSortOrderCommon
extends ParAbstractFilterPanelSortOrder
{
    /** クラスID */
    private static final long serialVersionUID = 1L;

    /**
     * 新規インスタンスを生成する。
     *
     * @param id 識別子
     * @param model 検索引数モデル
     * @param argSortIndex ソート順
     */
    public ParFilterPanelSortOrderCommon(String id, IModel<SearchArgs> model, int argSortIndex)
    {
        super(id, model, argSortIndex);
    }

    /**
     * 画面からデータを集める。
     */
    @Override
    protected final void convertValueImpl()
    {
        String itemValue = getItemModel().getObject().getString();
        String orderValue = getOrderModel().getObject().getString();

        // A null or empty item means no sort key is chosen, which sends control to the removal
        // branch.
        if (itemValue != null && itemValue.length() > 0)
        {
            ArgSortOrder order = getSortOrder();
            if (order != null)
            {
                // すでに存在していた場合はアイテムと順番を変更する
                order.getItem().setId(itemValue);
                // Enum.valueOf needs an exact constant name. For example, "DESC" sets descending
                // order, while a string that matches no constant throws IllegalArgumentException.
                order.setOrder(EnumArgOrder.valueOf(orderValue));
            }
            else
            {
                // 以前に選択されていない場合は新規に選択する
                order = new ArgSortOrder();
                order.setItem(new ArgItem(itemValue));
                order.setOrder(EnumArgOrder.valueOf(orderValue));
                // A new order is appended to SearchArgs.
                getModelObject().addSortOrder(order);
            }
        }
        else
        {
            // もし何もアイテムが選択されていない状態なら、もし存在すれば削除する
            removeSortOrder();
        }
    }

    /**
     * 最初の初期化処理をする。
     *
     */
    @Override
    protected final void initImpl()
    {
        IValue itemValue = ValLocalValueCreator.createValueString("LOCAL_FILTER_SORTITEM_STRING");
        IValue orderValue = ValLocalValueCreator.createValueString("LOCAL_FILTER_SORTORDER_STRING");

        // The old order is recorded so the superclass keeps what was shown at initialisation, or
        // null when nothing was set.
        ArgSortOrder order = getSortOrder();
         if (order != null)
        {
            // 設定されたものを表示する
            itemValue.setString(order.getItem().getId());
            orderValue.setString(order.getOrder().toString());

            setOldSortOrder(order);
        }
        else
        {
            // 空白欄は昇順とする
            orderValue.setString(EnumArgOrder.ASC.toString());

            // 未選択なので該当なし
            setOldSortOrder(null);
        }

        // モデルの構築
        setItemModel(new Model<IValue>(itemValue));
        // The local models are separate from SearchArgs, so changes reach it only when
        // convertValueImpl runs.
        setOrderModel(new Model<IValue>(orderValue));

        // コピーしたモデルに結びつける
        addOrReplace(new CmpFeedbackDropDownChoice("selectPanel", getItemModel(), false, getModelObject()));
        // addOrReplace lets initImpl run again, replacing the two child components instead of
        // failing on duplicate ids.
        addOrReplace(new CmpSortOrderRadioGroup("orderPanel", getOrderModel()));
    }
}
