package com.belnonex.pd.utl;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 経過時間を計測する共通部品。
 */
public class UtlStopWatch
{
	/** 開始時刻を格納する */
	private Date startDate = null;
	/** 途中時刻を格納する */
	private Date lapDate = null;

	/**
	 * コンストラクタで現在の時刻を設定する
	 */
	public UtlStopWatch() {
		startDate = new Date();
	}

	/**
	 * 開始時刻を設定する。
	 */
	public void setStartTime() {
		// The constructor already sets a start, so this is needed only to restart timing.
		startDate = new Date();
	}

	/**
	 * 開始時刻を取得する。
	 * @return Date
	 */
	public Date getStartTime() {
		return startDate;
	}

	/**
	 * 開始時刻を、以下フォーマットの文字列に変換して返す。
	 * "yyyy/MM/dd HH:mm:ss"
	 * @return String
	 */
	public String getStartTimeString() {
		// A new formatter is made on each call and uses the default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return formatter.format(startDate);
	}

	/**
	 * ストップウォッチの開始時刻から数えて
	 * 現在までに経過した時間を取得する
	 * @return long (ミリ秒)
	 */
	public long getLapTime() {
		// Also records lapDate, which getLastLapTime reads. lapDate stays null until this runs.
		lapDate = new Date();
		return lapDate.getTime() - startDate.getTime();
	}

	/**
	 * ストップウォッチの開始時刻から数えて
	 * 現在までに経過した時間を取得する
	 * @return String (秒)
	 */
	public String getLapTimeString() {
		// Converts milliseconds to seconds as a float: 1500 ms gives "1.5".
		float sec = getLapTime() / (float)1000.00;
		return String.valueOf(sec);
	}

	/**
	 * 現在までに最後に計測された、ストップウォッチの開始時刻から数えて経過した時間を取得する
	 * @return long (ミリ秒)
	 */
	public long getLastLapTime() {
		return lapDate.getTime() - startDate.getTime();
	}

	/**
	 * Stringで出力する場合
	 * @return String
	 */
	public String getLastLapTimeString() {
		float sec = getLastLapTime() / (float)1000.00;
		return String.valueOf(sec);

	}
}
