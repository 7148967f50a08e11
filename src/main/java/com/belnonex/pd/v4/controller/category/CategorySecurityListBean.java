/*
 * Row bean for the category security list, whose getters and setters each read or write one named
 * column of the row data given to the constructor as a ValueString. Two beans are equal when both
 * the category code and the business group code match, and the group name and access value are not
 * compared.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * カテゴリーセキュリティー一覧画面の一覧表データ。
 */
public class CategorySecurityListBean extends AbstractReasonBean<CategorySecurityListBean> {
    // クラス変数 --------------------------------
    private static final long serialVersionUID = 1L;
    
    /**
     * コンストラクタ。
     * 
     * @param argDbRowData 業務グループ情報行オブジェクト。
     */
    public CategorySecurityListBean(DocDbRowData argDbRowData) {
        super(argDbRowData);
    }
    
    
    @Override
    protected final boolean equalsImpl(CategorySecurityListBean bean) {
        // For example, two rows with CAT_CODE A and COM_UGCD G1 are equal even if their COM_UGNM
        // differs, but A with G2 is not equal to them. ValueString.equals decides how null or
        // empty values compare.
        if (getCatCode().equals(bean.getCatCode()) && getComUgcd().equals(bean.getComUgcd())) {
            return true;
        }
        return false;
    }
    
    /**
     * カテゴリーコード。
     * 
     * @return カテゴリーコード。
     */
    public final ValueString getCatCode() {
        // Column names in the getters must match those in the setters, or a getter would read a
        // different column from the one its setter writes.
        return getValueString("CAT_CODE");
    }
    
    /**
     * 業務グループコード。
     * 
     * @return 業務グループコード。
     */
    public final ValueString getComUgcd() {
        return getValueString("COM_UGCD");
    }
    
    /**
     * 業務グループ名称。
     * 
     * @return 業務グループ名称。
     */
    public final ValueString getComUgnm() {
        return getValueString("COM_UGNM");
    }
    
    /**
     * カテゴリーアクセス。
     * 
     * @return カテゴリーアクセス。
     */
    public final ValueString getCatAcau() {
        return getValueString("CAT_ACAU");
    }
    
    /**
     * カテゴリーコード。
     * 
     * @param catCode カテゴリーコード。
     */
    public final void setCatCode(String catCode) {
        getValueString("CAT_CODE").setString(catCode);
    }
    
    /**
     * 業務グループコード。
     * 
     * @param comUgcd 業務グループコード。
     */
    public final void setComUgcd(String comUgcd) {
        getValueString("COM_UGCD").setString(comUgcd);
    }
    
    /**
     * 業務グループ名称。
     * 
     * @param comUgnm 業務グループ名称。
     */
    public final void setComUgnm(String comUgnm) {
        getValueString("COM_UGNM").setString(comUgnm);
    }
    
    /**
     * カテゴリーアクセス。
     * 
     * @param catAcau カテゴリーアクセス。
     */
    public final void setCatAcau(String catAcau) {
        getValueString("CAT_ACAU").setString(catAcau);
    }
    
}
