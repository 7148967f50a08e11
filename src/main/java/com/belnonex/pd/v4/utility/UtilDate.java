package com.belnonex.pd.v4.utility;

import com.belnonex.pd.v4.DocumalWebSession;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * <p>
 * 日時に関するユーティリティ<br>
 * </p>
 * 
 */
public final class UtilDate {
	/**
	 * コンストラクタ<br>
	 * 呼ばれることの無いコンストラクタ
	 */
	private UtilDate() {
	}
	
	/**
	 * 1時間の分数
	 */
	public static final int MINUTE_OF_HOURS = 60;
	
	/**
	 * 1分の秒数
	 */
	public static final int SECOND_OF_MINUTES = 60;
	
	/**
	 * 1秒のミリ秒数
	 */
	public static final int MILLSEC_OF_SECONDS = 1000;

	/**
	 * 指定した日付に対する当日の最小（00:00:00）もしくは最大（23:59:59）の日時を取得
	 * 
	 * @param minFlag 最小・最大
	 * 				true（0:0:0.0）、false（23:59:59.999）
	 * @param date 対象の日付
	 * @return Date 指定した日付での当日の最小（00:00:00）もしくは最大（23:59:59）の日時
	 */
	public static Date getBoundaryDateTime(boolean minFlag, Date date) {
		// The bounds are read from a fresh default-zone Calendar before the target date is set,
		// giving 0 and 23, 0 and 59, 0 and 59, 0 and 999.
		Calendar c = Calendar.getInstance();
		//Calendarのメンバから設定される最小・最大値を取得
		int minH = c.getActualMinimum(Calendar.HOUR_OF_DAY);
		int maxH = c.getActualMaximum(Calendar.HOUR_OF_DAY);
		int minM = c.getActualMinimum(Calendar.MINUTE);
		int maxM = c.getActualMaximum(Calendar.MINUTE);
		int minS = c.getActualMinimum(Calendar.SECOND);
		int maxS = c.getActualMaximum(Calendar.SECOND);
		int minMS = c.getActualMinimum(Calendar.MILLISECOND);
		int maxMS = c.getActualMaximum(Calendar.MILLISECOND);

		//対象の日時を設定
		if (date != null) c.setTime(date);

		//対象の日時の当日の最小、最大を設定
		if (minFlag) {
			// With a null date the calendar still holds the current time, so the result is today's
			// start or end in the server's zone.
			c.set(Calendar.HOUR_OF_DAY, minH);
			c.set(Calendar.MINUTE, minM);
			c.set(Calendar.SECOND, minS);
			c.set(Calendar.MILLISECOND, minMS);
		} else {
			c.set(Calendar.HOUR_OF_DAY, maxH);
			c.set(Calendar.MINUTE, maxM);
			c.set(Calendar.SECOND, maxS);
			c.set(Calendar.MILLISECOND, maxMS);
		}
		// Example: 2012-07-30 15:20 with minFlag false gives 2012-07-30 23:59:59.999; with true it
		// gives 2012-07-30 00:00:00.000.
		return c.getTime();
	}
	
	/**
	 * 指定した日付に対してのセッションのタイムゾーンと実行サーバーのタイムゾーンが
	 * 異なる場合、タイムゾーンの差分を加算又は、減算を行い返却
	 * 
	 * @param date 対象の日時
	 * @param inFlg 指定したユーザーのタイムゾーンからサーバーのタイムゾーンへの変換
	 * 			true：セッションのタイムゾーンから実行サーバーのタイムゾーンへ変換する場合
	 * 			false：実行サーバーのタイムゾーンからセッションのタイムゾーンへ変換する場合
	 * @return Date 指定したユーザーのタイムゾーンの時刻をサーバーのタイムゾーンに
	 * 				例） 日本時間（+9） 2012/07/30 12:00
	 * 				    ↓ inFlg = true
	 * 					2012/07/30 03:00（=GMT+0）
	 * 					↓ inFlg = false
	 * 					2012/07/30 12:00（=GMT+9）
	 */
	public static Date getTimeZoneDiffCalendarDate(Date date, boolean inFlg) {
		int diffHours = 0;
		// 3,600,000 ms per hour. Offset differences are applied in milliseconds, so sub-hour
		// parts are kept: a +5:30 session against a GMT+0 server shifts by 5 hours 30 minutes.
		int millSecOfHours = SECOND_OF_MINUTES * MINUTE_OF_HOURS * MILLSEC_OF_SECONDS;
		
		//変換対象の日時をCalendarで設定
		Calendar diffCal = Calendar.getInstance();
		// The date must not be null; setTime dereferences it.
		diffCal.setTime(date);
		
		//サーバーのタイムゾーン
		TimeZone defaultTimeZone = TimeZone.getDefault();
		
		//セッションのタイムゾーン
		TimeZone sessionTimeZone = null;
		
		// セッションが取得できる場合にのみ、タイムゾーンの考慮を行う
		if (DocumalWebSession.exists()) {

			// セッションのタイムゾーンを取得
			sessionTimeZone = DocumalWebSession.getInstance().getTimeZone();

			// タイムゾーンのオブジェクトにセッションのタイムゾーンを設定
			diffCal.setTimeZone(DocumalWebSession.getInstance().getTimeZone());
			
			//セッションのタイムゾーンとサーバーのタイムゾーンが同じ場合はそのまま返却
			if (defaultTimeZone.getOffset(date.getTime()) == sessionTimeZone.getOffset(date.getTime())) return diffCal.getTime();
			
			//セッションのサマータイム（夏時間）設定
			int summerTimeOffset =0;
			// The DST saving is added only when the given date falls inside the session zone's
			// daylight period. The equal-offset check above compares the offsets at the given date.
			if (sessionTimeZone.inDaylightTime(date)) summerTimeOffset = sessionTimeZone.getDSTSavings();
			//セッションのタイムゾーンから実行サーバーのタイムゾーンへの変換
			if (inFlg) {
				// Example: server GMT+0 and session GMT+9 without DST give 0 - 32,400,000 ms
				// = -9 hours here. The other direction gives +9.
				diffHours = (defaultTimeZone.getRawOffset() - (sessionTimeZone.getRawOffset() + summerTimeOffset));
			} else {
			//実行サーバーのタイムゾーンからセッションのタイムゾーンへの変換
				diffHours = ((sessionTimeZone.getRawOffset() + summerTimeOffset) - defaultTimeZone.getRawOffset());
			}
			
			//差分を加算
			diffCal.add(Calendar.MILLISECOND,diffHours);
			
			// Setting the calendar's zone does not move the instant; only the added hours change
			// the returned Date.
			return diffCal.getTime();
		} else {
			//セッション情報が取得できない場合はそのまま返却
			return diffCal.getTime();
		}
	}
	
	/**
	 * 指定した日付に対するミリ秒の切り捨て日時（または日付）を取得
	 * @param date　対象日時
	 * @return 指定した対象日時の秒以下を切り捨てた時間
	 */
	public static Date getRoundDownMillsecondDate(Date date) {
		Calendar c = Calendar.getInstance();
		//Calendarのメンバから設定される最小を取得
		int minMS = c.getActualMinimum(Calendar.MILLISECOND);
		// Null is passed straight through.
		if (date == null) return date;
		
		//対象の日時を設定
		c.setTime(date);
		
		//対象の日時のミリ秒以下の切り捨て（0に変更）
		c.set(Calendar.MILLISECOND,minMS);
			
		// Example: 10:15:30.789 becomes 10:15:30.000, with seconds kept.
		return c.getTime();
	}
}
