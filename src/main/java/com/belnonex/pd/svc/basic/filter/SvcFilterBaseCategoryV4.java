/*
 * Adds to a WHERE clause the condition that limits rows to the base category taken from the
 * context's category information. The base category code is resolved to a node in the context's
 * category tree. Four special top nodes each become a correlated exists subquery on T_CAT filtered
 * by ABO_CODE and DEL_FLAG. Any other node is expanded into a set holding its own code and every
 * descendant category code. That set is matched by an OR of equality comparisons or, when it holds
 * more than ten codes on Oracle or SQL Server, by loading it into a temporary table and joining to
 * it. The instance addConditions ignores its filter arguments and runs the same static path.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4;
import com.belnonex.pd.doc.DocCategoryInformationV4;
import com.belnonex.pd.doc.DocCategoryTreeMapV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeCategoryV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.svc.category.SvcCategoryTreeMapV4;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 基準カテゴリ を WHERE句 に追加する
 */
public class SvcFilterBaseCategoryV4 implements SvcIFilterV4 {
    
    /** カテゴリリストをワークテーブルで使用するかの判断しきい値(件数) */
    private static final int USE_TEMP_TABLE_SIZE = 10;
    
    /**
     * 基準カテゴリ の条件を WHERE句 に追加する
     * @param where 追加先
     * @param tableOrViewName 対象VIEW, TABLE
     * @param context 文脈情報
     * @throws Exception 例外
     */
    public static final void addConditions(DocWhere where,
                                           String tableOrViewName,
                                           DocContext context)
    throws Exception {
    
        // 基準カテゴリ
        DocCategoryInformationV4 catInfo = DocCategoryInformationV4.getInstance(context);
        // The tree map and the category information are both obtained for the same context, so the
        // base category code is looked up in that context's tree.
        DocCategoryTreeMapV4 treeMap = DocCategoryTreeMapV4.getInstance(context);
        String baseCatCode = catInfo.getBaseCatCode();
        DocCategoryTreeNodeCategoryV4 baseCatNode = treeMap.getCategoryNodeByCatCode(baseCatCode);
        // When the base code has no node in the tree, no condition at all is added, so the query
        // is not narrowed by base category.
        if (baseCatNode != null) {
            addBaseCategoryConditions(where, baseCatNode, context, tableOrViewName);
        }
    }

    /**
     * 基準カテゴリ の条件を WHERE 句に追加する
     * @param where 追加先
     * @param baseCatNode 基準カテゴリ
     * @param context 文脈情報
     * @param tableOrViewName 対象VIEW、あるいはTABLE
     * @throws Exception 例外
     */
    public static final void addBaseCategoryConditions(DocWhere where,
                                                       DocCategoryTreeNodeCategoryV4 baseCatNode,
                                                       DocContext context,
                                                       String tableOrViewName)
    throws Exception {
        
        // Every branch writes into this separate DocWhere, which is ANDed into the caller's clause
        // only at the end, so the base category condition is attached as one unit.
        DocWhere baseCategoryWhere = new DocWhere(context);
        ArrayList<DocValueInterface> sqlParams = new ArrayList<DocValueInterface>();
        StringBuffer sb = new StringBuffer();
        // The four special top nodes are tested in this order and the first true one wins. Each
        // maps to an ABO_CODE comparison and a DEL_FLAG value: top is = and "0", abolition top is
        // <> and "0", recycle bin top is = and "1", abolition recycle bin top is <> and "1".
        if ( baseCatNode.isTopCategoryNode() == true ) { // 全ラック対象
            sb.append(" exists");
            
            sb.append(" ( select 'x' from T_CAT");
            
            // tableOrViewName is concatenated into the SQL text to correlate the subquery with the
            // outer row's CAT_CODE, so it must be the name or alias used in the outer query.
            sb.append(" where T_CAT.CAT_CODE = " + tableOrViewName + ".CAT_CODE");
            sb.append(" and T_CAT.ABO_CODE = ?");
            
            sb.append(" and T_CAT.DEL_FLAG = ?");
            
            sb.append(" )");
            
            // Values are bound by position, so they are added in the same order as the
            // placeholders: ABO_CODE first, then DEL_FLAG.
            sqlParams.add(context.createValue("ABO_CODE", "XXXXXXXXXXXXXX"));
            sqlParams.add(context.createValue("DEL_FLAG",          "0"));
            
            baseCategoryWhere.and(new DocWhereText(context, sb.toString(), sqlParams));
            
        } else if ( baseCatNode.isAbolitionTopCategoryNode() == true ) { // 全廃止対象
            sb.append(" exists");
            
            sb.append(" ( select 'x' from T_CAT");
            
            sb.append(" where T_CAT.CAT_CODE = " + tableOrViewName + ".CAT_CODE");
            
            // Same subquery as the top branch except that ABO_CODE must differ from the fixed
            // value, while DEL_FLAG must still be "0".
            sb.append(" and T_CAT.ABO_CODE <> ?");
            
            sb.append(" and T_CAT.DEL_FLAG = ?");
            
            sb.append(" )");
            
            sqlParams.add(context.createValue("ABO_CODE", "XXXXXXXXXXXXXX"));
            sqlParams.add(context.createValue("DEL_FLAG",          "0"));
            
            baseCategoryWhere.and(new DocWhereText(context, sb.toString(), sqlParams));
            
        } else if ( baseCatNode.isRecyclebinTopCategoryNode() == true ) { // ごみ箱（ラック）対象
            sb.append(" exists");
            
            sb.append(" ( select 'x' from T_CAT");
            
            sb.append(" where T_CAT.CAT_CODE = " + tableOrViewName + ".CAT_CODE");
            
            sb.append(" and T_CAT.ABO_CODE = ?");
            
            sb.append(" and T_CAT.DEL_FLAG = ?");
            
            sb.append(" )");
            
            sqlParams.add(context.createValue("ABO_CODE", "XXXXXXXXXXXXXX"));
            // DEL_FLAG "1" here, unlike "0" in the first two branches, selects flagged categories
            // whose ABO_CODE equals the fixed value.
            sqlParams.add(context.createValue("DEL_FLAG",          "1"));
            
            baseCategoryWhere.and(new DocWhereText(context, sb.toString(), sqlParams));
            
        } else if ( baseCatNode.isAbolitionRecyclebinTopCategoryNode() == true ) { // ごみ箱（廃止）対象
            sb.append(" exists");
            
            sb.append(" ( select 'x' from T_CAT");
            
            sb.append(" where T_CAT.CAT_CODE = " + tableOrViewName + ".CAT_CODE");
            
            sb.append(" and T_CAT.ABO_CODE <> ?");
            
            sb.append(" and T_CAT.DEL_FLAG = ?");
            
            sb.append(" )");
            
            sqlParams.add(context.createValue("ABO_CODE", "XXXXXXXXXXXXXX"));
            // Combines the <> ABO_CODE test with DEL_FLAG "1", the last of the four special cases.
            sqlParams.add(context.createValue("DEL_FLAG",          "1"));
            
            baseCategoryWhere.and(new DocWhereText(context, sb.toString(), sqlParams));
            
        } else { // カテゴリとその下のカテゴリ
            // Any ordinary category node falls through to here and is matched by its whole subtree
            // of codes rather than by a T_CAT flag test.
            addUnderBaseCategoryConditions(baseCategoryWhere, baseCatNode, context, tableOrViewName);
        }
        where.and(baseCategoryWhere);
    }
    /**
     * 現在のカテゴリの下位に属するカテゴリを含む条件 を基準カテゴリの WHERE 句に追加する
     * 
     * @param baseCategoryWhere 追加先(基準カテゴリ)
     * @param catNode 現在のカテゴリ
     * @param context 文脈情報
     * @param tableOrViewName 取得対象のＶＩＥＷ、あるいはＴＡＢＬＥ
     * @throws Exception 例外
     */
    private static void addUnderBaseCategoryConditions(DocWhere baseCategoryWhere,
                                                       DocCategoryTreeNodeCategoryV4 catNode,
                                                       DocContext context,
                                                       String tableOrViewName)
    throws Exception {
        
        // カテゴリコード の一覧を作成
        Set<String> catList = new HashSet<String>();
        
        // 再帰的にすべてデータを収集
        addUnderCategoryList(catList, catNode);
        
        // カテゴリ一覧の条件 を WHERE 句に追加
        addTempCatListWhere(baseCategoryWhere, context, tableOrViewName, catList);
    }
    /**
     * カテゴリ一覧の条件 を WHERE 句に追加
     *
     * @param where 追加先
     * @param context 文脈情報
     * @param tableOrViewName 対象VIEW、あるいはTABLE
     * @param catList カテゴリ一覧
     * @throws Exception 例外
     */
    public static void addTempCatListWhere(DocWhere where, 
                                           DocContext context, 
                                           String tableOrViewName, 
                                           Set<String> catList)
    throws Exception {
        
        // V_PRGLST is replaced by T_CAR only for the correlated join in the temporary table
        // branch; the OR branch below compares the CAT_CODE value directly and does not use
        // targetName.
        String targetName = tableOrViewName;
        if ( tableOrViewName.equals("V_PRGLST") == true ) {
            targetName = "T_CAR";
        }
        
        // 大量データの場合はＤＢのワークテーブルを使って絞り込む
        if ( (catList.size() > USE_TEMP_TABLE_SIZE) && 
             (context.getDbType().equals("ORACLE") == true || 
              context.getDbType().equals("SQLSERVER") == true ) ) {
            
            // Only reached when the set exceeds USE_TEMP_TABLE_SIZE and the database type is
            // ORACLE or SQLSERVER. For example, 11 codes on ORACLE take this path, while 11 codes
            // on any other database type, or 10 codes on ORACLE, take the OR branch.
            SvcCategoryTreeMapV4 svc = new SvcCategoryTreeMapV4(context);
            String gttCat = "GTT_CAT";
            // On SQL Server the name gets a leading # so it refers to a temporary table; Oracle
            // uses GTT_CAT as written. The codes are inserted here, before the query holding this
            // exists clause runs, because the clause only joins to whatever rows the table holds.
            if ( context.getDbType().equals("SQLSERVER") == true ) {
                // SQL Server use temp table
                gttCat = "#" + gttCat;
            }
            // 一時テーブルに挿入
            svc.insertBatchTempCat(gttCat, catList);
            
            // where 句にはＪＯＩＮ条件を追加する
            StringBuffer sb = new StringBuffer();
            sb.append(" exists");
            // The exists text has no placeholders, so DocWhereText is built without a parameter
            // list; the codes reach the database only through the inserted rows.
            sb.append(" ( select 'x' from " + gttCat);
            sb.append(" where " + gttCat + ".CAT_CODE = " + targetName + ".CAT_CODE");
            sb.append(" )");
            where.and(new DocWhereText(context, sb.toString()));
            
        } else { // カテゴリコードの一覧をOR条件で追加する
            
            // 大量データではない場合
            DocWhere categoryWhere = new DocWhere(context);
            // Each code becomes one CAT_CODE comparison ORed into categoryWhere, so ten codes give
            // ten ORed terms. HashSet iteration order is unspecified, so the order of the terms
            // may vary. When called for the base category the set always holds at least the base
            // node's own code.
            Iterator<String> iterator = catList.iterator();
            while ( iterator.hasNext() == true ) {
                String catCode = iterator.next();
                DocValueInterface docValue = context.createValue("CAT_CODE", catCode);
                categoryWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
            }
            // 基準カテゴリ WHERE に追加
            where.and(categoryWhere);
        }
    }
    
    /**
     * カテゴリとその下のカテゴリをSetに登録する<br>
     * 再帰的に呼び出され、すべての子カテゴリを収集する
     *
     * @param catList カテゴリリスト
     * @param catNode カテゴリノード
     * @throws Exception 例外
     */
    private static void addUnderCategoryList(Set<String> catList, DocCategoryTreeNodeCategoryV4 catNode)
    throws Exception {
        
        // 子カテゴリ分データ取得
        List<DocAbstractCategoryTreeNodeV4> childs = catNode.getChilds();
        // Children are visited depth first before the node's own code is added, so the recursion
        // goes as deep as the subtree. The Set drops any code that is seen twice.
        for ( int i=0; i<childs.size(); i++ ) {
            DocAbstractCategoryTreeNodeV4 node = childs.get(i);
            // Children of any other node type are skipped, together with everything below them.
            if ( node instanceof DocCategoryTreeNodeCategoryV4 ) {
                DocCategoryTreeNodeCategoryV4 child = (DocCategoryTreeNodeCategoryV4)node;
                
                // 再帰的に処理を実行
                addUnderCategoryList(catList, child);
            }
        }
        // カテゴリコードを登録
        catList.add(catNode.getCatCode());
    }
    
    /**
     * 基準カテゴリ の条件を WHERE句 に追加する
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
        
        // The filter argument, params, related filters and search args are all ignored; only the
        // table or view name and the context are used.
        addConditions(where, tableOrViewName, context);
    }
    
}
