package com.belnonex.pd.v4.view.basic.parts.category;

import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;

import org.apache.wicket.IClusterable;
import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * カテゴリの選択を行った際のイベントを捕捉するインタフェースです。
 */
public interface ParICategorySelectedListener extends IClusterable {

    /**
     * カテゴリの選択を行ったことを通知します。
     * @param nodeBean ノード情報。
     * @param target AjaxRequestTarget。
     */
    void onCategorySelected(ICategoryNodeBean nodeBean, AjaxRequestTarget target);

}
