/*
 * Describes one master table's logged column layout and turns a log row's MLM_FLD1 to MLM_FLDn
 * values into display strings. The constructor marks each column position as string, numeric or
 * date. getColData reads MLM_FLD plus the 1-based position and reformats date columns.
 * getLogDataFields and toMasterDataString apply getColData to every position in order, returning a
 * list or a comma-joined string.
 */
package com.belnonex.pd.svc.log;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.utl.UtlString;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * マスタ履歴のデータ情報
 *
 */
@Deprecated
class SvcMasterLogDataInfo {

	/**
	 * 文字列
	 */
	@Deprecated
	private static final int COL_TYPE_STR = 0;

	/**
	 * 数値
	 */
	@Deprecated
	private static final int COL_TYPE_NUM = 1;

	/**
	 * 日付
	 */
	@Deprecated
	private static final int COL_TYPE_DATE = 2;

	/**
	 * カラムリスト
	 */
	@Deprecated
	private int[] colList;

	/**
	 * コンストラクタ
	 * @param colSize カラム数
	 * @param numColList 数値カラムリスト
	 * @param dateColList 日付カラムリスト
	 */
	@Deprecated
	public SvcMasterLogDataInfo(int colSize, int[] numColList, int[] dateColList) {
		// Every position starts as string; the numeric list is applied next and the date list
		// last, so a position in both lists ends up as date. Positions are 1-based and must lie
		// within colSize. For example, colSize 5 with dates {3, 4} gives string, string, date,
		// date, string.
		colList = new int[colSize];

		for (int i = 0; i < colSize; i++) {
			colList[i] = COL_TYPE_STR;
		}

		for (int i = 0; i < numColList.length; i++) {
			colList[numColList[i] - 1] = COL_TYPE_NUM;
		}
		for (int i = 0; i < dateColList.length; i++) {
			colList[dateColList[i] - 1] = COL_TYPE_DATE;
		}
	}

	/**
	 * マスタ履歴データ値を取得
	 * @param context 起動コンテキスト
	 * @param logData マスタ履歴データ
	 * @param colNo カラムNo
	 * @return マスタ履歴データ値
	 * @throws Exception なんらかの例外
	 */
	@Deprecated
	private String getColData(final DocContext context, DocDbRowData logData, int colNo) throws Exception {
		String value = UtlString.n2s(logData.getString("MLM_FLD" + colNo));

		// Only date columns are reformatted; numeric columns are returned as read, the same as
		// strings.
		int colType = colList[colNo - 1];
		if (colType == COL_TYPE_DATE) {
			try {
				// The stored text is parsed as yyyy-MM-dd HH:mm:ss and rendered again through a
				// REC_UYMD date-time value, so the output takes that value's string form. Text
				// that fails to parse is returned unchanged.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = df.parse(value);
				DocValueDateTime docValue =
				    (DocValueDateTime)context.createValue("REC_UYMD");
				docValue.setValue(date);
				value = docValue.getString();
			} catch (ParseException ex) {
				//日付以外のデータの場合は元の値のまま
			}
		}
		return value;
	}

	@Deprecated
	public List getLogDataFields(final DocContext context, DocDbRowData logData) throws Exception {
		List fields = new Vector();
		for (int i = 0; i < colList.length; i++) {
			String value = getColData(context, logData, i + 1);
			fields.add(value);
		}
		return fields;
	}

	/**
	 * マスタ履歴データの値を格納したCSV文字列を生成
	 * @param context 起動コンテキスト
	 * @param logData マスタ履歴データ
	 * @return マスタ履歴データの値を格納したCSV文字列
	 * @throws Exception なんらかの例外
	 */
	@Deprecated
	public String toMasterDataString(final DocContext context, DocDbRowData logData) throws Exception {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < colList.length; i++) {
			String value = getColData(context, logData, i + 1);
			// A comma goes before every value but the first; for example, three columns give
			// v1,v2,v3.
			if (i > 0) {
				buf.append(",");
			}
			buf.append(value);
		}
		return buf.toString();
	}
}
