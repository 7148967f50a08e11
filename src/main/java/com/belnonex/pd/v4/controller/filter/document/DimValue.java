/*
 * Holds one dimension value: the document master code it belongs to, its DIMDBIT, name and type,
 * and an enabled flag. Every field can be changed through a setter; getDispName builds a label
 * from name and DIMDBIT.
 */
package com.belnonex.pd.v4.controller.filter.document;

import org.apache.wicket.IClusterable;

/**
 * DIMVALUE
 *
 */
public class DimValue implements IClusterable
{
    private static final long serialVersionUID = 1L;

    /**
     * DimRowData uses this code as the map key when the value is stored.
     */
    private String docMcod = null;
    private String dimDbit = null;
    private String dimNamm = null;
    private String dimType = null;
    /**
     * New values start enabled; DimRowData.checkAllDisable and firstEnableValue read this flag.
     */
    private boolean enable = true;

    /**
     * コンストラクタ
     * @param argDocMcod
     * @param argDimDbit
     * @param argDimNamm
     * @param argDimType
    */
    public DimValue(final String argDocMcod, final String argDimDbit, final String argDimNamm, final String argDimType)
    {
        this.docMcod = argDocMcod;
        this.dimDbit = argDimDbit;
        this.dimNamm = argDimNamm;
        this.dimType = argDimType;
    }

    /**
     * @return docMcod
     */
    public final String getDocMcod()
    {
        return docMcod;
    }

    /**
     * @param argDocMcod 設定する docMcod
     */
    public final void setDocMcod(final String argDocMcod)
    {
        // Changing the code after the value is stored in a DimRowData does not move its map entry,
        // which stays under the old code.
        this.docMcod = argDocMcod;
    }

    /**
     * @return dimDbit
     */
    public final String getDimDbit()
    {
        return dimDbit;
    }

    /**
     * @param argDimDbit 設定する dimDbit
     */
    public final void setDimDbit(final String argDimDbit)
    {
        this.dimDbit = argDimDbit;
    }

    /**
     * @return dimNamm
     */
    public final String getDimNamm()
    {
        return dimNamm;
    }

    /**
     * @param argDimNamm 設定する dimNamm
     */
    public final void setDimNamm(final String argDimNamm)
    {
        this.dimNamm = argDimNamm;
    }

    /**
     * @return dimType
     */
    public final String getDimType()
    {
        return dimType;
    }

    /**
     * @param argDimType 設定する dimType
     */
    public final void setDimType(final String argDimType)
    {
        this.dimType = argDimType;
    }

    /**
     * 表示名の取得
     * @return displayName
     */
    public final String getDispName(){
        // Builds the name followed by DIMDBIT in parentheses, e.g. name Price and DIMDBIT TEXT3
        // give Price(TEXT3); a null field is appended as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append(getDimNamm()).append("(").append(getDimDbit()).append(")");
        return sb.toString();
    }

    /**
     * 有効項目かどうか
     * @return boolean
     */
    public final boolean enabled(){
        return enable;
    }

    /**
     * 有効項目かどうかのセッター
     * @param argEnable
     */
    public final void setEnabled(final boolean argEnable)
    {
        this.enable = argEnable;
    }

}
