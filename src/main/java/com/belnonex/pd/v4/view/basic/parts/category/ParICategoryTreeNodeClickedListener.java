package com.belnonex.pd.v4.view.basic.parts.category;

import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;

import org.apache.wicket.IClusterable;
import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * カテゴリーツリーのノードがクリックされた際にイベントを捕捉するインタフェースです。
 */
public interface ParICategoryTreeNodeClickedListener extends IClusterable {

    /**
     * カテゴリーツリーのノードがクリックされたことを通知します。
     * @param nodeBean 該当ノードのノード情報。
     * @param target AjaxRequestTarget。
     */
    void onCategoryTreeNodeClicked(ICategoryNodeBean nodeBean, AjaxRequestTarget target);

}
