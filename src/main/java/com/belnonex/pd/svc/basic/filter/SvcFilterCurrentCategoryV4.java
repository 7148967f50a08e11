package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocCategoryInformationV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

/**
 * 現在のカテゴリ を WHERE句 に追加する
 */
public class SvcFilterCurrentCategoryV4 implements SvcIFilterV4 {
    
    /**
     * 現在のカテゴリ を WHERE句 に追加する
     * @param where 追加先
     * @param param 現在のカテゴリ と の条件加えるカラム名
     * @param context 文脈情報
     * @throws Exception 例外
     */
    public static final void addConditions(DocWhere where, 
                                           String param, 
                                           DocContext context)
    throws Exception {
        
        // param is the column name; rows must equal the current category code from the category
        // information.
        DocValueInterface docValue = context.createValue(param, DocCategoryInformationV4.getInstance(context).getCurrentCatCode());
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
    }
    
    /**
     * 現在のカテゴリ を WHERE句 に追加する
     * @param where 追加先
     * @param argFilter アーギュメント・フィルター
     * @param params パラメータ<br>
     *               第一要素：条件を加えるカラム名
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
        
        // The column name comes from params[0]; tableOrViewName is not used.
        if ( params == null || params.length == 0 ) {
            throw new RuntimeException("can't found params");
        }
        String key = params[0];
        addConditions(where, key, context);
    }
}
