/*
 * Pairs a document master code with a name; equality and hash depend on the code alone, so two
 * DomValue objects with the same code and different names are equal.
 */
package com.belnonex.pd.v4.controller.filter.document;

import org.apache.wicket.IClusterable;

/**
 * DOM値
 *
 */
public class DomValue implements IClusterable
{
    private static final long serialVersionUID = 1L;

    private String docMcod = null;
    private String comNamm = null;

    /**
     * コンストラクタ
     * @param argDocMcod
     * @param argComNamm
     */
    public DomValue(final String argDocMcod, final String argComNamm)
    {
        this.docMcod = argDocMcod;
        this.comNamm = argComNamm;
    }

    /**
     * @return docMcod
     */
    public final String getDocMcod()
    {
        return docMcod;
    }

    /**
     * @param docMcod セットする docMcod
     */
    public final void setDocMcod(String docMcod)
    {
        this.docMcod = docMcod;
    }

    /**
     * @return comNamm
     */
    public final String getComNamm()
    {
        return comNamm;
    }

    /**
     * @param comNamm セットする comNamm
     */
    public final void setComNamm(String comNamm)
    {
        this.comNamm = comNamm;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof DomValue) {
            DomValue compare = (DomValue)obj;
            // Compares codes only and ignores comNamm; the call is made on this object's code, so
            // that code must be non-null here.
            if(getDocMcod().equals(compare.getDocMcod())){
                result = true;
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Hashes the same field that equals compares, keeping the hashes of equal objects equal; a
        // null code hashes to 0.
        return docMcod == null ? 0 : docMcod.hashCode();
    }
}
