/*
 * Adds keyword conditions for an ArgSFilterSelectDataUser, choosing between a search-word column
 * and like matching on each item. The filter's split keywords are read first, and an empty keyword
 * list adds nothing. The table resource for the filter's table id is looked up through the
 * context's resource factory. If that resource has a SER_WORD element, the work is handed to
 * SvcFilterSerWordV4 with a full-text argument built from the same value; otherwise each item is
 * matched against every keyword. Either way, the result is ANDed into the caller's where clause.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.utl.UtlVectorHash;
import com.belnonex.pd.v4.model.args.ArgSFilterFullText;
import com.belnonex.pd.v4.model.args.ArgSFilterSelectDataUser;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

/**
 * 全文検索でヒットしたデータ 検索フィルタ
 *
 */
public class SvcFilterSelectDataUserV4 implements SvcIFilterV4 {
	
	/**
	 * Name of the search-word column; it is looked up in the table resource and qualified with the
	 * table name when delegating.
	 */
	private static final String SEARCH_WORD_ID = "SER_WORD";
	
	@Override
	public final void addConditions(final DocWhere where, final IArgFilter argFilter, 
			final String[] params, final HashMap<String, List<IArgFilter>> argRelateFilters, 
			final String tableOrViewName, final SearchArgs sArgs,
			final DocContext context) throws Exception {
		
		if (!(argFilter instanceof ArgSFilterSelectDataUser)) {
			throw new RuntimeException("argFilter is not ArgSFilterSelectDataUser. argFilter = " + 
					(argFilter.getClass()).getName());
		}
		ArgSFilterSelectDataUser filter = (ArgSFilterSelectDataUser)argFilter;
		
        String[] keyWords = filter.getValue().getSplitValue();
        if (keyWords.length == 0) {
            return;
        }

        String tableName = filter.getTableId();
        
        // テーブルIDに対応したテーブルリソースを取得
        UtlVectorHash tb = context.getDbResourceFactory().getDbTableResource(tableName);
        // In the fallback, an item matches when it contains all keywords, and a row matches when
        // any item does; for example, keywords "a" and "b" over items X and Y give (X like a AND X
        // like b) OR (Y like a AND Y like b).
        if (tb.elementAt(SEARCH_WORD_ID) == null) {
            // 検索キーワード項目がない場合は各項目のlike検索で代用
            DocWhere simpleWhere = new DocWhere(context);
            for (int i = 0; i < filter.getItemCount(); i++) {
                DocWhere keyWordsWhere = new DocWhere(context);
                for (int j = 0; j < keyWords.length; j++) {
                    DocValueInterface val = context.createValue(filter.getItem(i).getId(), keyWords[j]);
                    keyWordsWhere.and(new DocWhereLike(context, val, DocWhereLike.LikeType.LIKEC));
                }
                simpleWhere.or(keyWordsWhere);
            }
            where.and(simpleWhere);
		} else {
			ArgSFilterFullText argSFullTextFilter = new ArgSFilterFullText(filter.getValue());
			DocWhere serWordWhere = new DocWhere(context);
			// The column is passed as table-dot-column; for example, for table T the parameter is
			// "T.SER_WORD".
			String[] serWordParams = {tableName + "." + SEARCH_WORD_ID};
			
			SvcFilterSerWordV4 serWordFilter = new SvcFilterSerWordV4();
			// The delegated conditions go into a fresh DocWhere, so they stay grouped before being
			// ANDed to the caller's clause.
			serWordFilter.addConditions(serWordWhere, argSFullTextFilter, serWordParams, 
					argRelateFilters, tableOrViewName, sArgs, context);
			
			// AND連結する
	        where.and(serWordWhere);
		}
        
	}
}
