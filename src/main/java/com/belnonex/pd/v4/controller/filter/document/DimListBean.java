/*
 * Holds the document master list of DomValue and the dimension beans built for them, and keeps the
 * two in step when a document master is dropped. Lookups by DIMDBIT scan the bean list; removal by
 * document master code edits the DOM list and every bean's row.
 */
package com.belnonex.pd.v4.controller.filter.document;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * DMDIM用のリストbean
 *
 */
public class DimListBean implements IClusterable
{
    private static final long serialVersionUID = 1L;

    private List<DomValue> domList = new ArrayList<DomValue>();
    private List<DimBean> dimBeanList = new ArrayList<DimBean>();
    /**
     * DOMリストへの追加
     * @param domValue
     */
    public final void addDomList(DomValue domValue)
    {
        domList.add(domValue);
    }
    /**
     * DOMリストの取得
     * @return ArrayList
     */
    public final List<DomValue> getDomList()
    {
        // Returns the live list, so edits by the caller change this bean.
        return domList;
    }
    /**
     * DIMビーンリストへの追加
     * @param rowData
     */
    public final void addDimBean(DimBean rowData)
    {
        dimBeanList.add(rowData);
    }
    /**
     * 指定したDIMDBITのDIMビーンの取得
     * @param dimDbit
     * @return DimBean
     */
    public final DimBean getDimBean(final String dimDbit)
    {
        // Linear scan returning the first bean whose DIMDBIT matches, or null when none does.
        for(DimBean bean : dimBeanList)
        {
            if(bean.getDimDbit().equals(dimDbit))
            {
                return bean;
            }
        }
        return null;
    }
    /**
     * DIMビーンリストの取得
     * @return ArrayList
     */
    public final List<DimBean> getDimBeanList()
    {
        return dimBeanList;
    }

    /**
     * 指定した文書マスタコードのディメンジョン情報削除
     * @param docMcod
     */
    public final void remove(final String docMcod)
    {
        //DOMリストからの削除
        removeDomList(docMcod);

        //ディメンジョン情報からの削除
        removeDimBeanList(docMcod);

    }

    /**
     * DOMリストの削除
     * @param docMcod
     */
    private void removeDomList(final String docMcod)
    {
        // Index loop that steps back after each removal so the element shifted into slot i is
        // checked too; with codes A, B, B, removing B deletes both, where a plain i++ would skip
        // the second.
        for(int i = 0; i < domList.size(); i++)
        {
            DomValue domValue = domList.get(i);
            if(domValue.getDocMcod().equals(docMcod))
            {
                domList.remove(i);
                i--;
            }
        }
    }
    /**
     * DIMビーンリストの削除
     * @param docMcod
     */
    private void removeDimBeanList(final String docMcod)
    {
        // The beans themselves stay in the list; only the given code's DimValue is taken out of
        // each row.
        for(DimBean bean : dimBeanList)
        {
            bean.getRowData().remove(docMcod);
        }
    }
}
