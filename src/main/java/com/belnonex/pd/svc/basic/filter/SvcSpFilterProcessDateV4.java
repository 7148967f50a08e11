/*
 * Turns a process-date filter into a range or a one-sided comparison on a date or date-time key,
 * then joins it into the search WHERE clause. The mode from getPd sets the bounds: NOTARGET adds
 * nothing, TARGET uses the user's from and to strings, TODAY uses the current day, and MONTH runs
 * from one month ago to now. The key's value type, as created by context.createValue, chooses the
 * date branch or the date-time branch. Date-time bounds are padded to whole days and passed
 * through the UtilDate helpers. The result is joined with AND or OR according to getJoin.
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
import com.belnonex.pd.v4.model.args.ArgSpFilterProcessDate;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgProcessDate;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilDate;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SvcSpFilterProcessDateV4 implements SvcIFilterV4 {

	/**
	 * These time suffixes are appended to a date-only lower or upper bound, so a date-time
	 * comparison covers the whole first and last day.
	 */
	private static final String DEF_MIN_TIME = " 00:00:00";
	private static final String DEF_MAX_TIME = " 23:59:59";
	/**
	 * A bound shorter than this is treated as date-only and gets a suffix, so a 10-character date
	 * becomes 19 characters with " 00:00:00". A bound of 11 or more characters is used as typed.
	 */
	private static final int DATETIME_MIN_LENGTH = 11;

	public final void addConditions(
			final DocWhere where,
    		final IArgFilter argFilter,
			final String[] params,
			final HashMap<String, List<IArgFilter>> argRelateFilters,
			final String tableOrViewName,
			final SearchArgs sArgs,
    		final DocContext context )
					throws Exception {

		if( argFilter == null || !(argFilter instanceof ArgSpFilterProcessDate)) {
			throw new RuntimeException("can't found filter (ArgSpFilterProcessDate)");
		}
		final ArgSpFilterProcessDate filter = (ArgSpFilterProcessDate)argFilter;

		// NOTARGET returns before the key type is checked, so it never throws for a non-date key.
		if( filter.getPd().equals( EnumArgProcessDate.NOTARGET ) ) {
			return;
		}

		String key = filter.getItem().getId();
		if( params != null && params.length > 0 ) {
			key = params[0];
		}

		// This value is created with no content only to learn the key's type, which the branches
		// below test with instanceof.
		DocValueInterface v = context.createValue(key);
		// w stays null when the mode matches no branch or when TARGET has both bounds blank, and
		// in that case nothing is added.
		DocWhereInterface w = null;
		
		if( v instanceof DocValueDate ) {
			if( filter.getPd().equals( EnumArgProcessDate.TARGET ) ) {
				final String ls = UtlString.n2s(filter.getGeValue().getValue()).trim();
				final String hs = UtlString.n2s(filter.getLeValue().getValue()).trim();

				// The trimmed bounds decide the shape: both set gives BETWEEN, only the lower
				// gives GE, only the upper gives LE, and neither gives no condition.
				if( ls.length() > 0 ) {
					if( hs.length() > 0 ) {
						DocValueInterface lv = context.createValue(key, ls);
						DocValueInterface hv = context.createValue(key, hs);
						w = new DocWhereBetween( context, lv, hv );
					} else {
						DocValueInterface lv = context.createValue(key, ls);
						w = new DocWhereCompare( context, DocWhereCompare.GE, lv );
					}
				} else {
					if( hs.length() > 0 ) {
						DocValueInterface hv = context.createValue(key, hs);
						w = new DocWhereCompare( context, DocWhereCompare.LE, hv );
					}
				}
			}

			if( filter.getPd().equals( EnumArgProcessDate.TODAY ) ) {
				final Calendar c = Calendar.getInstance();
				// Both bounds come from the same Calendar instant, so for a date key the range
				// runs from today to today.
				final DocValueDate lv = (DocValueDate)context.createValue(key, c.getTime());
				final DocValueDate hv = (DocValueDate)context.createValue(key, c.getTime());
				w = new DocWhereBetween( context, lv, hv );
			}

			if( filter.getPd().equals( EnumArgProcessDate.MONTH ) ) {
				final Calendar lvCalendar = Calendar.getInstance();
				// The clone is taken before the month is subtracted, so hvCalendar keeps the
				// current instant as the upper bound and only lvCalendar moves back.
				final Calendar hvCalendar = (Calendar)lvCalendar.clone();
				// Calendar.add clamps the day of month when the earlier month is shorter, so the
				// 31st moves back to the 30th, or to the last day of February.
				lvCalendar.add(Calendar.MONTH, -1);
				final DocValueDate lv = (DocValueDate)context.createValue(key, lvCalendar.getTime());
				final DocValueDate hv = (DocValueDate)context.createValue(key, hvCalendar.getTime());
				w = new DocWhereBetween( context, lv, hv );
			}
		} else
		{
			if( v instanceof DocValueDateTime ) {
				if( filter.getPd().equals( EnumArgProcessDate.TARGET ) ) {
					String ls = UtlString.n2s(filter.getGeValue().getValue()).trim();
					String hs = UtlString.n2s(filter.getLeValue().getValue()).trim();

					// Padding runs before the emptiness tests below, and those tests only check
					// whether a bound was given.
					if( ls.length() > 0 && ls.length() < DATETIME_MIN_LENGTH ) {
						ls = ls.concat(DEF_MIN_TIME);
					}
					if( hs.length() > 0 && hs.length() < DATETIME_MIN_LENGTH ) {
						hs = hs.concat(DEF_MAX_TIME);
					}

					if( ls.length() > 0 ) {
						if( hs.length() > 0 ) {
							final DocValueDateTime lv = (DocValueDateTime)context.createValue(key, ls);
							// Each lower bound goes through getBoundaryDateTime with true and each
							// upper bound with false, then through getTimeZoneDiffCalendarDate
							// with true, and the result replaces the parsed value.
							lv.setValue(UtilDate.getTimeZoneDiffCalendarDate(UtilDate.getBoundaryDateTime(true,  lv.getValue()),true));
							final DocValueDateTime hv = (DocValueDateTime)context.createValue(key, hs);
							hv.setValue(UtilDate.getTimeZoneDiffCalendarDate(UtilDate.getBoundaryDateTime(false, hv.getValue()),true));
							w = new DocWhereBetween( context, lv, hv );
						} else {
							final DocValueDateTime lv = (DocValueDateTime)context.createValue(key, ls);
							lv.setValue(UtilDate.getTimeZoneDiffCalendarDate(UtilDate.getBoundaryDateTime(true,  lv.getValue()),true));
							w = new DocWhereCompare( context, DocWhereCompare.GE, lv );
						}
					} else {
						if( hs.length() > 0 ) {
							final DocValueDateTime hv = (DocValueDateTime)context.createValue(key, hs);
							hv.setValue(UtilDate.getTimeZoneDiffCalendarDate(UtilDate.getBoundaryDateTime(false, hv.getValue()),true));
							w = new DocWhereCompare( context, DocWhereCompare.LE, hv );
						}
					}
				}

				if( filter.getPd().equals( EnumArgProcessDate.TODAY ) ) {
					// These values are created empty and filled with setValue. The current time
					// goes through getTimeZoneDiffCalendarDate with false, then
					// getBoundaryDateTime, then getTimeZoneDiffCalendarDate with true, and MONTH
					// below uses the same order.
					final DocValueDateTime lv = (DocValueDateTime)context.createValue(key);
					final DocValueDateTime hv = (DocValueDateTime)context.createValue(key);
					lv.setValue(UtilDate.getTimeZoneDiffCalendarDate(UtilDate.getBoundaryDateTime(true,  UtilDate.getTimeZoneDiffCalendarDate(new Date(), false)),true));
					hv.setValue(UtilDate.getTimeZoneDiffCalendarDate(UtilDate.getBoundaryDateTime(false, UtilDate.getTimeZoneDiffCalendarDate(new Date(), false)),true));
					w = new DocWhereBetween( context, lv, hv );
				}

				if( filter.getPd().equals( EnumArgProcessDate.MONTH ) ) {
					// This is the same one-month window as in the date branch, but each end is
					// converted the same way as TODAY.
					Calendar lvCalendar = Calendar.getInstance();
					Calendar hvCalendar = (Calendar)lvCalendar.clone();
					lvCalendar.add(Calendar.MONTH, -1);

					final DocValueDateTime lv = (DocValueDateTime)context.createValue(key);
					final DocValueDateTime hv = (DocValueDateTime)context.createValue(key);
					lv.setValue(UtilDate.getTimeZoneDiffCalendarDate(UtilDate.getBoundaryDateTime(true,  UtilDate.getTimeZoneDiffCalendarDate(lvCalendar.getTime(), false)),true));
					hv.setValue(UtilDate.getTimeZoneDiffCalendarDate(UtilDate.getBoundaryDateTime(false, UtilDate.getTimeZoneDiffCalendarDate(hvCalendar.getTime(), false)),true));
					w = new DocWhereBetween( context, lv, hv );
				}
			} else {
				// This is reached for every mode except NOTARGET when the key is neither a date
				// value nor a date-time value.
				throw new RuntimeException( "Not a date type " + "key " + key );
			}
		}

		if( w != null ) {
			// AND adds the condition to the existing ones, and any other join value uses OR.
			if( filter.getJoin().equals( EnumArgJoin.AND ) ) {
				where.and(w);
			} else {
				where.or(w);
			}
		}
	}
}
