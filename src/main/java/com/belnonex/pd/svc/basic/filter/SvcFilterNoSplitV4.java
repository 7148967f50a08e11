/*
 * Turns one ArgSFilterNoSplit argument into a single condition on the caller's DocWhere, using the
 * whole keyword as one value instead of splitting it into words. The value is built through the
 * DocContext for the filter's item. It is then compared for equality when the condition is EQ, or
 * matched with a like condition otherwise. The new condition is joined with AND or OR as the
 * filter specifies.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.v4.model.args.ArgSFilterNoSplit;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

/**
 * 分割なしの文字列検索 フィルタ
 *
 */
public class SvcFilterNoSplitV4 implements SvcIFilterV4 {
	
	@Override
	public final void addConditions(final DocWhere where, final IArgFilter argFilter, 
			final String[] params, final HashMap<String, List<IArgFilter>> argRelateFilters, 
			final String tableOrViewName, final SearchArgs sArgs,
			final DocContext context) throws Exception {
		
		// Any other filter type is rejected with a RuntimeException before the cast, so a wrongly
		// mapped filter fails with its class name in the message.
		if (!(argFilter instanceof ArgSFilterNoSplit)) {
			throw new RuntimeException("argFilter is not ArgSFilterNoSplit. argFilter = " + 
					(argFilter.getClass()).getName());
		}
		ArgSFilterNoSplit filter = (ArgSFilterNoSplit)argFilter;
		
        String keyword = filter.getValue().getValue();
        DocValueInterface val = context.createValue(filter.getItem().getId(), keyword);
        
        if (filter.getCond().equals(EnumArgCond.EQ)) {
        	if (filter.getJoin().equals(EnumArgJoin.AND)) {
        		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, val));
        	} else {
        		where.or(new DocWhereCompare(context, DocWhereCompare.EQ, val));
        	}
        } else {
        	// Every condition except EQ and LIKEC falls through to LIKES, so an unexpected
        	// condition value still yields a like match rather than an error.
        	DocWhereLike.LikeType likeType = DocWhereLike.LikeType.LIKES;
        	if (filter.getCond().equals(EnumArgCond.LIKEC)) {
        		likeType = DocWhereLike.LikeType.LIKEC;
        	}
        	// Any join other than AND is applied with OR.
        	if (filter.getJoin().equals(EnumArgJoin.AND)) {
        		where.and(new DocWhereLike(context, val, likeType));
    		} else {
    			where.or(new DocWhereLike(context, val, likeType));
    		}
        }
	}

}
