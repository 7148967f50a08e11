/*
 * Adds a category filter built from an ArgSFilterCategoryList argument. The requested category
 * code and the codes of its direct child categories are ORed as equality tests on the filter
 * item's column. That result is ANDed with the category security condition for the target table or
 * view. Only one level of children is added, not the whole subtree.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4;
import com.belnonex.pd.doc.DocCategoryInformationV4;
import com.belnonex.pd.doc.DocCategoryTreeMapV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeCategoryV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.v4.model.args.ArgSFilterCategoryList;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * カテゴリ を WHERE条件に追加する
 */
public class SvcFilterCategoryListV4 implements SvcIFilterV4 {
    
    /**
     * カテゴリ を WHERE条件に追加する
     *
     * @param where 追加先
     * @param argFilter アーギュメント・フィルター
     * @param params パラメータ
     * @param argRelateFilters 検索引数の関連フィルター群
     * @param tableOrViewName 対象VIEW, TABLE
     * @param sArgs 検索引数
     * @param context 文脈情報
     * @throws Exception 例外
     */
    public final void addConditions(DocWhere where,
                                    IArgFilter argFilter,
                                    String[] params,
                                    HashMap<String,List<IArgFilter>> argRelateFilters,
                                    String tableOrViewName,
                                    SearchArgs sArgs,
                                    DocContext context)
    throws Exception {
        
        // Any other filter type is rejected with a RuntimeException naming its class.
        if( (argFilter instanceof ArgSFilterCategoryList) == false ){
            throw new RuntimeException("argFilter is not ArgSFilterCategoryList. argFilter = "+ argFilter.getClass().getName());
        }
        
        ArgSFilterCategoryList filter = (ArgSFilterCategoryList) argFilter;
        String catCode = filter.getValue().getValue();
        List<String> catCodeList = new ArrayList<String>();
        // The requested code is always the first entry, even when it is null or empty; in that
        // case the tree is not consulted and only this one comparison is built.
        catCodeList.add(catCode);

        if(catCode != null && catCode.length() > 0){
            DocCategoryTreeMapV4 categoryTreeMap = DocCategoryTreeMapV4.getInstance(context);
            DocCategoryTreeNodeCategoryV4 node = categoryTreeMap.getCategoryNode(catCode);
            // If the code has no node in the tree, the children of the top category are used
            // instead.
            if( node == null){ node = categoryTreeMap.getCategoryNode(DocCategoryInformationV4.getInstance(context).getTopCatCode());}
            Vector<DocAbstractCategoryTreeNodeV4> childs = node.getChilds();
            for (int i = 0; i < childs.size(); i++){
                DocAbstractCategoryTreeNodeV4 child = childs.get(i);
                if (child instanceof DocCategoryTreeNodeCategoryV4){
                    // The contains check keeps the list free of duplicates, so no comparison is
                    // repeated; for a code with three category children the list holds four codes.
                    if( !catCodeList.contains(((DocCategoryTreeNodeCategoryV4)child).getCatCodp()) ){
                        catCodeList.add( ((DocCategoryTreeNodeCategoryV4)child).getCatCodp() );
                    }
                }
            }
        }
        
        DocWhere catWhere = new DocWhere(context);
        for (int i = 0; i < catCodeList.size(); i++){
            // The column compared is the filter item's id, not a fixed CAT_CODE column.
            catWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue(filter.getItem().getId(), catCodeList.get(i))));
        }
        where.and(catWhere);
        
        // カテゴリセキュリティ を WHERE句 に追加する
        DocWhere casWhere = new DocWhere(context);
        // Security is built in its own DocWhere and ANDed separately, so it applies whichever code
        // in the list matches.
        SvcFilterCategorySecurityV4.addConditions(casWhere, tableOrViewName, context);
        where.and(casWhere);
    }
}
