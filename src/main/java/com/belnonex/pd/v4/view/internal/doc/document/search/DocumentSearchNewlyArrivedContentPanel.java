/*
 * Builds a panel of date shortcut links that each open the document search list filtered on the
 * COM_UYMD column. The ranges are: since the account's last login date, today, yesterday, the last
 * week, the last month and the last three months. initPanel stores the current time in calToday,
 * which getLinkSearchToday and calcDate read, so it must run before any link is built. Each
 * DateSearchLink formats its start date into its label and stores converted from/to bounds when it
 * is built. On click it builds SearchArgs with DEL_FLAG = "0" and the range, then opens
 * DocumentSearchListWebPage with this panel passed along.
 */
package com.belnonex.pd.v4.view.internal.doc.document.search;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgSFilterRange;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilDate;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.component.function.CmpReturnLinkButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListDocumentPanel;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListInOut;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListSearchArgs;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListWebPage;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractLink;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.wicket.Component;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class <code>DocumentSearchNewlyArrivedContentPanel</code> is documal content panel.</br>
 * 最新着データ検索パネルクラス。
 *
 */
public final class DocumentSearchNewlyArrivedContentPanel
		extends AbstractInternalContentPanel<AbstractDocumalInOut<?, ?>> {

	/** コンストラクタIDの宣言. */
	private static final long serialVersionUID = 1L;

	/** ログ出力の為のロガーを取得. */
	private static final Logger LOGGER
			= LoggerFactory.getLogger(DocumentSearchNewlyArrivedContentPanel.class);

	/** [日付] -1(Dec). */
	private static final int VAL_DATE_ADD_YESTERDAY = -1;
	/** [日付] -7(Dec). */
	private static final int VAL_DATE_ADD_ONE_WEEK = -7;
	/** [月] -1(Dec). */
	private static final int VAL_DATE_ADD_ONE_MONTH = -1;
	/** [月] -3(Dec). */
	private static final int VAL_DATE_ADD_THREE_MONTH = -3;

	/** 現在日時(基準). */
	private Calendar calToday = null;


	/**
	 * Constructor.
	 * @param id Cmp ID.
	 */
	public DocumentSearchNewlyArrivedContentPanel(final String id) {
		super(id);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/** {@inheritDoc} */
	@Override
	public String getFunctionCode() {
		return "RDOCF110";
	}

	/** {@inheritDoc} */
	@Override
	public void initPanel() {
		// Two date patterns come from string resources: format_1 is used only for the last-login
		// label, format_2 for the other five labels.
		final String ymdFormat1 = UtilStringResource.createString("disp.format_1", this).getString();
		final String ymdFormat2 = UtilStringResource.createString("disp.format_2", this).getString();
		// Captured once so that every link measures from the same instant instead of each reading
		// the clock separately.
		calToday = Calendar.getInstance();

		add(this.getLinkSearchLastLogin(ymdFormat1));
		add(this.getLinkSearchToday(ymdFormat2));
		add(this.getLinkSearchYesterday(ymdFormat2));
		add(this.getLinkSearchOneWeek(ymdFormat2));
		add(this.getLinkSearchOneMonth(ymdFormat2));
		add(this.getLinkSearchThreeMonth(ymdFormat2));

		add(new CmpReturnLinkButton("returnButton") {

			private static final long serialVersionUID = 1L;

			/**
			 * {@inheritDoc}.
			 */
			@Override
			protected void onClick() {
				returnPrevPage();
			}
		});

	}

	/**
	 * Last Login Date(YYYY-MM-DD).
	 * @param argYmdFormat YYYY-MM-DD
	 * @return Component
	 */
	private final DateSearchLink getLinkSearchLastLogin(final String argYmdFormat) {
		// ログインアカウント.
		final Account account = DocumalWebSession.getInstance().getAccount();
		// The last login date may be null, in which case the link is labelled with "--" and no
		// date filter is applied on click.
		final Date dtLastLogin = account.getLastLoginDate();
		// isLastLogin is true and the end is null, so the start keeps the exact login time (only
		// time-zone converted) and the range is open-ended.
		return new DateSearchLink("linkSearchLastLogin", "searchLastLogin", dtLastLogin, null, argYmdFormat, true);
	}

	/**
	 * 本日（YYYY-MM-DD）.
	 * @param argYmdFormat YYYY-MM-DD
	 * @return Component
	 */
	private final DateSearchLink getLinkSearchToday(final String argYmdFormat) {
		// Both ends use the same instant; DateSearchLink turns them into separate start and end
		// bounds by calling UtilDate.getBoundaryDateTime with true for the start and false for the
		// end.
		final Date dtFromDate = calToday.getTime();
		final Date dtToDate = calToday.getTime();
		return new DateSearchLink("linkSearchToday", "searchToday", dtFromDate, dtToDate, argYmdFormat, false);
	}

	/**
	 * 昨日（YYYY-MM-DD）.
	 * @param argYmdFormat YYYY-MM-DD
	 * @return Component
	 */
	private final DateSearchLink getLinkSearchYesterday(final String argYmdFormat) {
		// calcDate(true, -1) steps back one calendar day across month and year ends, e.g. the
		// first of a month becomes the last day of the month before.
		final Date dtYesterday = this.calcDate(true, VAL_DATE_ADD_YESTERDAY);
		final Date dtFromDate = dtYesterday;
		final Date dtToDate = dtYesterday;
		return new DateSearchLink("linkSearchYesterday", "searchYesterday", dtFromDate, dtToDate, argYmdFormat, false);
	}

	/**
	 * 一週間（YY-MM-DD〜）.
	 * @param argYmdFormat YYYY-MM-DD
	 * @return Component
	 */
	private final DateSearchLink getLinkSearchOneWeek(final String argYmdFormat) {
		// Seven days back with no end date, so the filter has only a lower bound.
		final Date dtOneWeek = this.calcDate(true, VAL_DATE_ADD_ONE_WEEK);
		final Date dtFromDate = dtOneWeek;
		return new DateSearchLink("linkSearchOneWeek", "searchOneWeek", dtFromDate, null, argYmdFormat, false);
	}

	/**
	 * 一ケ月（YY-MM-DD〜）.
	 * @param argYmdFormat YYYY-MM-DD
	 * @return Component
	 */
	private final DateSearchLink getLinkSearchOneMonth(final String argYmdFormat) {
		// Month arithmetic through Calendar.MONTH clamps the day when the target month is shorter,
		// e.g. the 31st moving back into a 30-day month becomes the 30th.
		final Date dtOneMonth = this.calcDate(false, VAL_DATE_ADD_ONE_MONTH);
		final Date dtFromDate = dtOneMonth;
		return new DateSearchLink("linkSearchOneMonth", "searchOneMonth", dtFromDate, null, argYmdFormat, false);
	}

	/**
	 * 三ヶ月（YY-MM-DD〜）.
	 * @param argYmdFormat YYYY-MM-DD
	 * @return Component
	 */
	private final DateSearchLink getLinkSearchThreeMonth(final String argYmdFormat) {
		// Three months back with the same day clamping and no upper bound.
		final Date dtThreeMonth = this.calcDate(false, VAL_DATE_ADD_THREE_MONTH);
		final Date dtFromDate = dtThreeMonth;
		return new DateSearchLink("linkSearchThreeMonth", "searchThreeMonth", dtFromDate, null, argYmdFormat, false);
	}

	/**
	 * Create calc date.
	 * @param calcFlag true:Date false:Month
	 * @param calcVal Calc Value
	 * @return Date
	 */
	private final Date calcDate(final boolean calcFlag, final int calcVal) {
		final Calendar cal = Calendar.getInstance();
		// A fresh Calendar receives a copy of calToday's time, so add below never moves the shared
		// base date used by the other links.
		cal.setTime(calToday.getTime());
		// true adds calcVal days, false adds calcVal months; the callers pass negative values to
		// move backwards.
		if (calcFlag) {
			cal.add(Calendar.DATE, calcVal);
		} else {
			cal.add(Calendar.MONTH, calcVal);
		}
		return cal.getTime();
	}

	/**
	 * サイドメニューリンククラス.
	 *
	 */
	private class DateSearchLink extends ExtAbstractLink<String> {

		/** コンストラクタIDの宣言. */
		private static final long serialVersionUID = 1L;

		/** From Date. */
		private Date fromDate = null;

		/** To Date. */
		private Date toDate = null;

		/** YYYY/MM/DD形式. */
		private final String ymdFormat;

		/**
		 * Constructor.
		 * @param argLinkId Link ID.
		 * @param argLabelId Label ID.
		 * @param argFromDate From Date
		 * @param argToDate To Date
		 * @param argYmdFormat YYYY/MM/DD形式
		 * @param isLastLogin Last login flag
		 */
		public DateSearchLink(final String argLinkId, final String argLabelId,
				final Date argFromDate, final Date argToDate,
				final String argYmdFormat, final boolean isLastLogin) {
			super(argLinkId);
			this.ymdFormat = argYmdFormat;

			String lblName = "--";
			if (argFromDate != null) {
				// The label is formatted in the session's time zone when a session exists;
				// otherwise SimpleDateFormat keeps the JVM default zone.
				final SimpleDateFormat fomat = new SimpleDateFormat(ymdFormat);
				if (DocumalWebSession.exists()) {
					fomat.setTimeZone(DocumalWebSession.getInstance().getTimeZone());
				}
				// The formatted date is passed as the parameter of the resource string
				// "<labelId>.label".
				lblName = UtilStringResource.createString(argLabelId + ".label", this, fomat.format(argFromDate)).getObject();
			} else {
				// Without a start date the same resource string is filled with "--" instead.
				lblName = UtilStringResource.createString(argLabelId + ".label", this, lblName).getObject();
			}
			this.add(new ExtLabel(argLabelId, lblName));

			// The last-login link only converts the time zone, keeping the time of day, and always
			// clears toDate.
			if (isLastLogin) {
				if (argFromDate != null) {
					fromDate = UtilDate.getTimeZoneDiffCalendarDate(argFromDate, false);
				} else {
					fromDate = argFromDate;
				}
				toDate = null;
			} else {
				if (argFromDate != null) {
					// For the day-based links the start is converted and then passed to
					// getBoundaryDateTime(true, ...); the end below uses false.
					fromDate = UtilDate.getBoundaryDateTime(true, UtilDate.getTimeZoneDiffCalendarDate(argFromDate, false));
				} else {
					fromDate = argFromDate;
				}
				if (argToDate != null) {
					toDate = UtilDate.getBoundaryDateTime(false, UtilDate.getTimeZoneDiffCalendarDate(argToDate, false));
				} else {
					toDate = argToDate;
				}
			}
		}

		/**
		 * 検索ボタンクリックイベント.
		 */
		public void onClick() {
			// SearchArgs
			final String baseCatCode = CategoryInformation.getInstance().getBaseCatCode();
			SearchArgs searchArgs = null;
			// Earlier search conditions are reused only when a non-empty base category code exists
			// and getDefaultSearchArgs returns non-null; otherwise fresh defaults are loaded.
			if (baseCatCode != null && baseCatCode.length() > 0) {
				// 前回条件のアーカイブ.
				searchArgs = DocumentSearchListDocumentPanel.getDefaultSearchArgs(baseCatCode, this);
			}
			// 引き継ぎできていない場合のみ新規に条件を生成する.
			if (searchArgs == null) {
				// 引き継ぎ用の条件が取れない場合
				searchArgs = new DocumentSearchListSearchArgs();
				searchArgs.loadDefault();
			}
			// Set Base Category.
			searchArgs.setBaseCategoryFilter(CategoryInformation.getInstance().getBaseCatCode());
			CategoryInformation.getInstance().setCurrentCatNode(null);

			// Filter
			searchArgs.addAbsoluteFilter(this.createArgSFilter("DEL_FLAG", "0"));
			// The range filter is added only if at least one bound is set; a missing bound is
			// still wrapped in ArgValue(null), as with the open-ended links.
			if (fromDate != null || toDate != null) {
				final ArgSFilterRange filter = new ArgSFilterRange(
						EnumArgJoin.AND, new ArgItem("COM_UYMD"), new ArgValue(fromDate), new ArgValue(toDate));
				searchArgs.addAbsoluteFilter(filter);
			}

			// The outer panel is handed to the list page together with the search arguments.
			setResponsePage(new DocumentSearchListWebPage(new Model<DocumentSearchListInOut>(
					DocumentSearchListInOut.createReference(searchArgs))
					, DocumentSearchNewlyArrivedContentPanel.this));
		}

		/**
		 * Create ArgSFilter(equals).
		 * @param argKey Key
		 * @param argVal Value
		 * @return ArgSFilter
		 */
		private final ArgSFilter createArgSFilter(final String argKey, final String argVal) {
			// Builds an AND-joined EQ condition on the given column with a string value; the last
			// constructor argument is left null.
			return new ArgSFilter(
					EnumArgJoin.AND, new ArgItem(argKey), EnumArgCond.EQ, new ArgValue(argVal), null);
		}
	}
}
