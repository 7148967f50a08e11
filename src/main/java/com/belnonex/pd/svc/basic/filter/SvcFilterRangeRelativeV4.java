/*
 * Builds a between condition that runs from a past point up to now for a date or date-time item,
 * with the span chosen by the filter's relative value. The key is the item id unless params
 * supplies one. Two values are created from the context for that key and both are set to the
 * current moment; for date-time items this passes through UtilDate's boundary and time-zone
 * conversions. A Calendar is then moved back by the span and written into the low value only.
 * Items of any other value type raise an exception.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereBetween;
import com.belnonex.pd.doc.DocWhereInterface;
import com.belnonex.pd.v4.model.args.ArgSFilterRangeRelative;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilDate;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * 指定した日付の前日・前週・前月・前年 から現在までの日時検索の場合のフィルタ
 *
 */
public class SvcFilterRangeRelativeV4 implements SvcIFilterV4 {
	
	/** 時間計算の定数 1週間 */
	private static final int ONE_WEEK = -1;
	/** 時間計算の定数 1ヶ月 */
	private static final int ONE_MONTH = -1;
	/** 時間計算の定数 3ヶ月 */
	private static final int THREE_MONTH = -3;
	/** 時間計算の定数 6ヶ月 */
	private static final int SIX_MONTH = -6;
	/** 時間計算の定数 1年 */
	private static final int ONE_YEAR = -1;
	
	@Override
	public final void addConditions(final DocWhere where, final IArgFilter argFilter, 
			final String[] params, final HashMap<String, List<IArgFilter>> argRelateFilters, 
			final String tableOrViewName, final SearchArgs sArgs,
			final DocContext context) throws Exception {
		
		if (!(argFilter instanceof ArgSFilterRangeRelative)) {
			throw new RuntimeException("argFilter is not ArgSFilterRangeRelative. argFilter = " + 
					(argFilter.getClass()).getName());
		}
		ArgSFilterRangeRelative filter = (ArgSFilterRangeRelative)argFilter;
		
		// A missing relative value is rejected up front, because switching on a null enum below
		// would otherwise throw a NullPointerException.
		if (filter.getRelativeValue() == null) {
			throw new RuntimeException("relative condition is null");
		}
		
		String key = filter.getItem().getId();
		// A first parameter overrides the item id, so the caller can point the range at a
		// different column.
		if (params != null && params.length > 0) {
			key = params[0];
		}
		
		// 範囲作成
		DocValueInterface lv = context.createValue(key);
		// Two separate values are needed because only the low one is moved back later, while the
		// high one stays at the current moment.
		DocValueInterface hv = context.createValue(key);
		
		// 現在日時を取得
		Calendar c = Calendar.getInstance();
		if (lv instanceof DocValueDate) {
			((DocValueDate)lv).setValue(new Date());
			((DocValueDate)hv).setValue(new Date());
			// The calendar starts from the low value just set, so the shift is measured from that
			// stored instant.
			c.setTime(((DocValueDate)lv).getValue());
		} else if (lv instanceof DocValueDateTime) {
			((DocValueDateTime)lv).setValue(UtilDate.getTimeZoneDiffCalendarDate(UtilDate.getBoundaryDateTime(true, 
					UtilDate.getTimeZoneDiffCalendarDate(new Date(), false)), true));
			((DocValueDateTime)hv).setValue(UtilDate.getTimeZoneDiffCalendarDate(UtilDate.getBoundaryDateTime(false, 
					UtilDate.getTimeZoneDiffCalendarDate(new Date(), false)), true));
			// For date-time items the calendar starts from the converted low boundary, so the
			// shift keeps whatever adjustment UtilDate applied to it.
			c.setTime(((DocValueDateTime)lv).getValue());
		} else {
			throw new RuntimeException("Not a date type key " + key);
		}
		
		// 計算で進める期間を計算
		switch(filter.getRelativeValue()) {
		// The constants are negative, so Calendar.add moves back in time; for example, a THREE_M
		// filter applied on 15 June sets the low bound to 15 March.
		case ONE_W:
			c.add(GregorianCalendar.WEEK_OF_YEAR, ONE_WEEK);
			break;
		case ONE_M:
			c.add(GregorianCalendar.MONTH, ONE_MONTH);
			break;
		case THREE_M:
			c.add(GregorianCalendar.MONTH, THREE_MONTH);
			break;
		case SIX_M:
			c.add(GregorianCalendar.MONTH, SIX_MONTH);
			break;
		case ONE_Y:
			c.add(GregorianCalendar.YEAR, ONE_YEAR);
			break;
		// Any other relative value leaves the calendar unchanged, so the low bound keeps its
		// starting value.
		default: break;		
		}
		
		if (lv instanceof DocValueDate) {
			((DocValueDate)lv).setValue(c.getTime());
		} else if (lv instanceof DocValueDateTime) {
			((DocValueDateTime)lv).setValue(c.getTime());
		}
				
		DocWhereInterface w = new DocWhereBetween(context, lv, hv);
		
		if (w != null) {
			// Any join other than AND is applied with OR.
			if (filter.getJoin().equals(EnumArgJoin.AND)) {
				where.and(w);
			} else {
				where.or(w);
			}
		}
		
	}

}
