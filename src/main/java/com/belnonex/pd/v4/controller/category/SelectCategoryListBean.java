/*
 * Wraps one database row as a category-list selection entry, reading and writing its CAT_CODE and
 * COM_NAMM columns as string values through the base bean. Two beans are equal when their CAT_CODE
 * values are equal.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * カテゴリーリスト分類選択Bean
 */
public class SelectCategoryListBean extends AbstractReasonBean<SelectCategoryListBean> {

    private static final long serialVersionUID = 1L;

    public SelectCategoryListBean(DocDbRowData argDbRowData) {
        super(argDbRowData);
    }

    @Override
    protected final boolean equalsImpl(SelectCategoryListBean bean) {
        // Equality ignores COM_NAMM, so two rows with the same code but different names compare
        // equal.
        return getCatCode().equals(bean.getCatCode());
    }

    public final ValueString getCatCode() {
        return getValueString("CAT_CODE");
    }

    public final ValueString getComNamm() {
        return getValueString("COM_NAMM");
    }

    public final void setCatCode(String catCode) {
        getValueString("CAT_CODE").setString(catCode);
    }

    public final void setComNamm(String comNamm) {
        getValueString("COM_NAMM").setString(comNamm);
    }

}
