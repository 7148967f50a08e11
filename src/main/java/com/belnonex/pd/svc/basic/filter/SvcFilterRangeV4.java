/*
 * Converts an ArgSFilterRange into a between, greater-or-equal or less-or-equal condition,
 * depending on which of its two bounds are present, and joins it to the caller's where clause. A
 * bound counts as present when its value, with null turned to a string by UtlString.n2s and then
 * trimmed, is non-empty. Date and date-time items take the bound's getDateValue after UtilDate's
 * time-zone conversion, not the trimmed text. Other items take the trimmed string. When neither
 * bound is given, nothing is added.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereBetween;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.model.args.ArgSFilterRange;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilDate;

import java.util.HashMap;
import java.util.List;

/**
 * 範囲検索 フィルタ
 *
 */
public class SvcFilterRangeV4 implements SvcIFilterV4 {
	
	@Override
	public final void addConditions(final DocWhere where, final IArgFilter argFilter, 
			final String[] params, final HashMap<String, List<IArgFilter>> argRelateFilters, 
			final String tableOrViewName, final SearchArgs sArgs,
			final DocContext context) throws Exception {
		
		if (!(argFilter instanceof ArgSFilterRange)) {
			throw new RuntimeException("argFilter is not ArgSFilterRange. argFilter = " + 
					(argFilter.getClass()).getName());
		}
		ArgSFilterRange filter = (ArgSFilterRange)argFilter;
        
		// An empty string marks a missing bound; a bound made only of spaces trims to empty and is
		// treated as missing too.
		String ls = "";
		String hs = "";
		if (filter.getGeValue() != null) {
			ls = UtlString.n2s(filter.getGeValue().getValue()).trim();
		}
		if (filter.getLeValue() != null) {
			hs = UtlString.n2s(filter.getLeValue().getValue()).trim();
		}
        
        DocWhereInterface w = null;
        
        // With both bounds present the result is a between; for example, ge "10" and le "20" on a
        // string item gives a between with low "10" and high "20".
        if (ls.length() > 0) {
            if (hs.length() > 0) {
                // Both values are created from the same item, so each bound carries that item's
                // value type.
                DocValueInterface lv = context.createValue(filter.getItem().getId());
                DocValueInterface hv = context.createValue(filter.getItem().getId());
                
                // 日付型・日時型は日付値で、それ以外は文字列で設定
                if(lv instanceof DocValueDate){
                	((DocValueDate)lv).setValue(UtilDate.getTimeZoneDiffCalendarDate(filter.getGeValue().getDateValue(), true));
                    ((DocValueDate)hv).setValue(UtilDate.getTimeZoneDiffCalendarDate(filter.getLeValue().getDateValue(), true));
                }else if(lv instanceof DocValueDateTime){
                	((DocValueDateTime)lv).setValue(UtilDate.getTimeZoneDiffCalendarDate(filter.getGeValue().getDateValue(), true));
                    ((DocValueDateTime)hv).setValue(UtilDate.getTimeZoneDiffCalendarDate(filter.getLeValue().getDateValue(), true));
                }else{
                	// Items that are neither date nor date-time receive the trimmed text rather
                	// than a date value.
                	lv.setString(ls);
                    hv.setString(hs);
                }
                w = new DocWhereBetween(context, lv, hv);
            } else {
                // Only the lower bound is present, so the item must be greater than or equal to
                // it.
                DocValueInterface lv = context.createValue(filter.getItem().getId());
                
                if(lv instanceof DocValueDate){
                	((DocValueDate)lv).setValue(UtilDate.getTimeZoneDiffCalendarDate(filter.getGeValue().getDateValue(), true));
                }else if(lv instanceof DocValueDateTime){
                	((DocValueDateTime)lv).setValue(UtilDate.getTimeZoneDiffCalendarDate(filter.getGeValue().getDateValue(), true));
                }else{
                	lv.setString(ls);
                }
                
                w = new DocWhereCompare(context, DocWhereCompare.GE, lv);
            }
        } else {
            // Only the upper bound is present, so the item must be less than or equal to it; if
            // this bound is also empty, w stays null.
            if (hs.length() > 0) {
                DocValueInterface hv = context.createValue(filter.getItem().getId());
                
                if(hv instanceof DocValueDate){
                	((DocValueDate)hv).setValue(UtilDate.getTimeZoneDiffCalendarDate(filter.getLeValue().getDateValue(), true));
                }else if(hv instanceof DocValueDateTime){
                	((DocValueDateTime)hv).setValue(UtilDate.getTimeZoneDiffCalendarDate(filter.getLeValue().getDateValue(), true));
                }else{
                	hv.setString(hs);
                }
                
                w = new DocWhereCompare(context, DocWhereCompare.LE, hv);
            }
        }
        
        // A null w means neither bound was set, and the where clause is left as it was; otherwise
        // any join other than AND is applied with OR.
        if (w != null) {
        	if (filter.getJoin().equals(EnumArgJoin.AND)) {
        		where.and(w);
        	} else {
        		where.or(w);
        	}
        }
	}

}
