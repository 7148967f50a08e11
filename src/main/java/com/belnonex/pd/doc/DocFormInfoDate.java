package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlString;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

// =====================================================================================================
/**
 * 日付型フォームの情報を格納するクラス
 * <p>
 * 表示・入力の書式（/value/項目@format、既定 yyyy/MM/dd）で文字列と日付を変換し、
 * SQL リテラルはデータベース書式（/database/format/DB種別/FMT010 の fmtattr2 の Java 書式で
 * 日付を文字列にし、fmtattr1 の {0} に埋め込む）で作る。
 */
public class DocFormInfoDate extends DocFormInfo
{
	private static final long serialVersionUID = 1L;

	private String dateFormat = null;
	private String dbFormat = null;
	private String dbLiteral = null;

	/**
	 * コンストラクタ
	 *
	 * @param src データソース
	 * @param format 表示・入力の書式（null は yyyy/MM/dd）
	 * @param dbFormat データベース用の日付書式（Java の書式）
	 * @param dbLiteral SQL リテラルの書式（{0} に日付文字列）
	 * @param dbType DB種別
	 */
	public DocFormInfoDate(DocDataSource src, String format, String dbFormat, String dbLiteral, String dbType)
	{
		super(src);
		this.dateFormat = (format == null) ? "yyyy/MM/dd" : format;
		this.dbFormat = dbFormat;
		this.dbLiteral = dbLiteral;
	}

	/**
	 * 表示・入力の書式を取得する
	 *
	 * @return 書式（SimpleDateFormat のパターン）
	 */
	public String getDateFormat()
	{
		return this.dateFormat;
	}

	/**
	 * 入力チェックを行う（必須チェック）
	 *
	 * @throws DocFormInfoException 入力チェック違反
	 */
	@Override
	public Object check(Object obj) throws DocFormInfoException
	{
		if (isTypeNotNull() && obj == null) {
			Object[] params = {getName()};
			throw new DocFormInfoException("VAL010-E", params);
		}
		return obj;
	}

	/**
	 * 書式に従って文字列を日付に変換する。null と空文字は null。
	 *
	 * @param str 文字列
	 * @return 日付
	 * @throws DocFormInfoException 書式に合わない場合（VAL030-E）
	 */
	public Date stringToDate(String str) throws DocFormInfoException
	{
		if (str == null || str.length() == 0) return null;
		SimpleDateFormat sdf = new SimpleDateFormat(this.dateFormat);
		sdf.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date date = sdf.parse(str, pos);
		// As DateFormat.parse(String) does, text after the date (e.g. a time of day the caller
		// appends) is ignored.
		if (date == null) {
			Object[] params = {getName()};
			throw new DocFormInfoException("VAL030-E", params);
		}
		return date;
	}

	/**
	 * 書式に従って日付を文字列に変換する。null は null。
	 *
	 * @param date 日付
	 * @return 文字列
	 */
	public String dateToString(Date date)
	{
		return (date == null) ? null : new SimpleDateFormat(this.dateFormat).format(date);
	}

	/**
	 * DBに設定する文字列（SQL リテラル）を取得する
	 *
	 * @param date 日付
	 * @return SQL リテラル
	 */
	public String getDbString(Date date)
	{
		try {
			Object[] params = {new SimpleDateFormat(this.dbFormat).format(date)};
			return UtlString.format(this.dbLiteral, params);
		} catch (Exception e) {
			throw new IllegalStateException("date format " + this.dbLiteral, e);
		}
	}
}
