/*
 * Stores the dimension values of one DIMDBIT row both in a map keyed by document master code, for
 * lookup, and in a list in insertion order, for scans. setDimValue and remove update the two
 * together; checkAllDisable and firstEnableValue read only the list.
 */
package com.belnonex.pd.v4.controller.filter.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.wicket.IClusterable;

/**
 * DIMDATA保持クラス
 *
 */
public class DimRowData implements IClusterable
{
    private static final long serialVersionUID = 1L;

    private String dimDbit = null;
    /**
     * Lookup by document master code, filled alongside dimList.
     */
    private Map<String, DimValue> dimData = new HashMap<String, DimValue>();
    /**
     * Values in insertion order; drives the scans below.
     */
    private List<DimValue> dimList = new ArrayList<DimValue>();

    /**
     * コンストラクタ
     * @param argDimDbit
     */
    public DimRowData(final String argDimDbit)
    {
        this.dimDbit = argDimDbit;
    }

    /**
     * DIMVALUEの設定
     * @param dimvalue
     */
    public final void setDimValue(final DimValue dimvalue)
    {
        // A second value with the same code replaces the map entry, while the list keeps both.
        dimData.put(dimvalue.getDocMcod(), dimvalue);
        dimList.add(dimvalue);
    }

    /**
     * DIMVALUEの取得
     * @param docMcod
     * @return DIMVALUE
     */
    public final DimValue getDimValue(final String docMcod)
    {
        return dimData.get(docMcod);
    }

    /**
     * DIMDBITの取得
     * @return dimDbit
     */
    public final String getDimDbit()
    {
        return dimDbit;
    }

    /**
     * DIMDBITの設定
     * @param argDimDbit
     */
    public final void setDimDbit(final String argDimDbit)
    {
        dimDbit = argDimDbit;
    }

    /**
     * 指定した文書マスタコードの項目削除
     * @param docMcod
     */
    public final void remove(final String docMcod)
    {
        // The map hands back the removed value, which is then removed from the list; DimValue does
        // not override equals, so this matches that same instance.
        DimValue value = dimData.remove(docMcod);
        dimList.remove(value);
    }

    /**
     * 全項目が使用不可かどうか
     * @return boolean
     */
    public final boolean checkAllDisable()
    {
        // Returns true for an empty row as well, since no value is enabled.
        for(DimValue value : dimList)
        {
            if(value.enabled())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 最初の有効項目の取得
     * @return DIMVALUE
     */
    public final DimValue firstEnableValue()
    {
        // Scans in insertion order; null when the row is empty or every value is disabled.
        for(DimValue value : dimList)
        {
            if(value.enabled())
            {
                return value;
            }
        }
        return null;

    }
}
