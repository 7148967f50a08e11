/*
 * Formats dates as text: one helper gives the locale's full date-and-time form, and the other
 * appends the web session's time zone abbreviation to an already formatted string when session and
 * server zones differ. Both are stateless, and the second reads the session only if one exists.
 */
package com.belnonex.pd.v4.utility;

import com.belnonex.pd.v4.DocumalWebSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>
 * 日時のフォーマットに関するユーティリティ<br>
 * </p>
 * 
 */
public final class UtilDateFormat {

	/**
	 * コンストラクタ<br>
	 * 呼ばれることの無いコンストラクタ
	 */
	private UtilDateFormat() {
	}
	
	/**
	 * Locale、DateFormatの種類からフォーマットの取得
	 * 
	 * @param date 日時設定
	 * @param locale Locale
	 * @return フォーマットされた日時の文字列
	 */
	public static String formatFull(Date date, Locale locale) {
        // FULL style for both date and time gives the longest locale-specific form; no zone is set
        // on the format, so the server's default zone applies.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.
            FULL, DateFormat.FULL,locale);
        return dateFormat.format(date);
	}
	
	/**
	 * 日時の文字列に対してユーザーのタイムゾーンの表記を含めた文字列の取得<br>
	 * セッションのタイムゾーンとサーバーのタイムゾーンが同じ場合は、入力値を返却
	 * 
	 * <例>
	 * dateString : 2013/03/14 23:14:14
	 * session    : JST(GMT+9)
	 * →2013/03/14 23:14:14 (JST)
	 * 
	 * @param dateString 日時の文字列
	 * @return java.lang.String タイムゾーンの表記を含めた第一引数に指定した日時
	 */
	public static String getDateStringWithTimeZoneString(String dateString) {
		// Null and empty input are returned unchanged before any session lookup.
		if (dateString == null || dateString.length()==0) return dateString;
		//サーバーのタイムゾーン
		TimeZone defaultTimeZone = TimeZone.getDefault();
				
		//セッションのタイムゾーン
		TimeZone sessionTimeZone = null;
		
		// セッションが取得できる場合にのみ、タイムゾーンの考慮を行う
		if (DocumalWebSession.exists()) {
	
			// セッションのタイムゾーンを取得
			sessionTimeZone = DocumalWebSession.getInstance().getTimeZone();
			
			//セッションのタイムゾーンとサーバーのタイムゾーンが同じ場合はそのまま返却
			if (defaultTimeZone.getRawOffset() == sessionTimeZone.getRawOffset()) return dateString;
			
			//セッションのタイムゾーンをフォーマット
			String timezoneFormat = "z";
			
			// The pattern "z" yields only the zone abbreviation; dateString is never parsed, so
			// the abbreviation is taken for the current instant.
			SimpleDateFormat formatter = new SimpleDateFormat(timezoneFormat);
			formatter.setTimeZone(sessionTimeZone);
			String timezoneString = formatter.format(new Date());
			
			return dateString + " (" + timezoneString + ")";
		} else {
			//セッション情報が取得できない場合はそのまま返却
			return dateString;
		}
	}
}
