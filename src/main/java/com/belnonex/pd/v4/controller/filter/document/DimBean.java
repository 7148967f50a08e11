/*
 * Wraps one DimRowData as a read-only map from document master code to dimension name, so a row
 * can be looked up by key and sorted by its DIMDBIT. Only get and the explicit getters work; every
 * other Map method throws UnsupportedOperationException. Sorting groups DIMDBIT values by the
 * TEXT, DATE and MEMO prefixes and orders each group by the number after the prefix.
 */
package com.belnonex.pd.v4.controller.filter.document;

import com.belnonex.pd.v4.controller.basic.IBean;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * ディメンジョンBean
 *
 */
public class DimBean implements IBean, Map<String, String>, Comparable<DimBean>
{
    private static final long serialVersionUID = 1L;

    /**
     * Prefixes of DIMDBIT that compareTo treats as groups with a numeric suffix; any other value
     * counts as unprefixed.
     */
    private static final String PREFIX_TEXT = "TEXT";
    private static final String PREFIX_MEMO = "MEMO";
    private static final String PREFIX_DATE = "DATE";

    /**
     * Every lookup reads through this row reference, so changes made to the row elsewhere, such as
     * by DimListBean.remove, show up through this bean.
     */
    private DimRowData rowData;
    /**
     * コンストラクタ
     * @param argRowData
     */
    public DimBean(final DimRowData argRowData)
    {
        this.rowData = argRowData;
    }

   /**
    * Mutating, size and view methods of Map all throw, so the bean can be read only through get
    * and the getters.
    */
   @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public final boolean containsKey(final Object key) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public final boolean containsValue(final Object value) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public final Set<Entry<String, String>> entrySet() {
    throw new UnsupportedOperationException();
}

    public final String getDimDbit() {
        return rowData.getDimDbit();
    }

    /**
     * @return rowData
     */
    public final DimRowData getRowData() {
        return rowData;
    }

    public final DimValue getDimValue(final String docMcod)
    {
        return rowData.getDimValue(docMcod);
    }

    /**
     * The key must be a document master code held by the row: the result is getDimNamm of the
     * DimValue found for key.toString().
     */
    public final String get(final Object key)
    {
        return rowData.getDimValue(key.toString()).getDimNamm();
    }

    @Deprecated
    public final boolean isEmpty() {
    throw new UnsupportedOperationException();
}

    @Deprecated
    public final Set<String> keySet() {
    throw new UnsupportedOperationException();
}

    @Deprecated
    public final String put(String key, String value) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public final void putAll(Map<? extends String, ? extends String> map) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public final String remove(final Object key) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public final Collection<String> values() {
    throw new UnsupportedOperationException();
}

    /**
     * Orders beans by DIMDBIT: unprefixed values first in plain string order, then the TEXT, DATE
     * and MEMO groups, each sorted by the integer after its prefix. For example TEXT2 sorts before
     * TEXT10 because 2 < 10, though as strings TEXT10 would come first, and any TEXT value sorts
     * before DATE1.
     */
    public final int compareTo(DimBean o)
    {
        String thisValue = getDimDbit();
        String compareValue = o.getDimDbit();

        int thisIndex = 0;
        int compareIndex = 0;

        if(thisValue.startsWith(PREFIX_TEXT))
        {
            if(!compareValue.startsWith(PREFIX_TEXT))
            {
                if(compareValue.startsWith(PREFIX_DATE) || compareValue.startsWith(PREFIX_MEMO))
                {
                    return -1;
                }
                return 1;
            }
            // Both values share the prefix here, so the rest of each must parse as an int;
            // otherwise Integer.parseInt throws NumberFormatException.
            thisIndex = Integer.parseInt(thisValue.substring(PREFIX_TEXT.length()));
            compareIndex = Integer.parseInt(compareValue.substring(PREFIX_TEXT.length()));
        }
        else if(thisValue.startsWith(PREFIX_DATE))
        {
            // DATE sits between TEXT and MEMO: before MEMO, after TEXT and unprefixed values.
            if(compareValue.startsWith(PREFIX_MEMO))
            {
                return -1;
            }
            if(!compareValue.startsWith(PREFIX_DATE))
            {
                return 1;
            }
            thisIndex = Integer.parseInt(thisValue.substring(PREFIX_DATE.length()));
            compareIndex = Integer.parseInt(compareValue.substring(PREFIX_DATE.length()));
        }
        else if(thisValue.startsWith(PREFIX_MEMO))
        {
            // MEMO is the last group, so any non-MEMO value sorts before it.
            if(!compareValue.startsWith(PREFIX_MEMO))
            {
                return 1;
            }
            thisIndex = Integer.parseInt(thisValue.substring(PREFIX_MEMO.length()));
            compareIndex = Integer.parseInt(compareValue.substring(PREFIX_MEMO.length()));
        }
        else
        {
            // Unprefixed values come before all three prefixed groups.
            if(compareValue.startsWith(PREFIX_TEXT) || compareValue.startsWith(PREFIX_DATE) || compareValue.startsWith(PREFIX_MEMO))
            {
                return -1;
            }
            else
            {
                return thisValue.compareTo(compareValue);
            }
        }
        // Suffixes are compared as numbers within one group, so TEXT3 and TEXT03 both parse to 3
        // and compare as 0.
        if(thisIndex < compareIndex)
            return -1;
        else if(thisIndex == compareIndex)
            return 0;
        else
            return 1;
    }

    /**
     * Equality stays object identity from Object, so two beans wrapping the same row data are
     * equal only if they are the same object.
     */
    @Override
    public final boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }
}
