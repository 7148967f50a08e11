/*
 * Static helpers shared by the document detail services. Two adjust the half-width kana permission
 * of string columns around a SELECT. Two pairs convert numeric strings between a fixed-width,
 * zero-padded text form and a trimmed form. The value-based variants leave a null value and a null
 * or empty string untouched; otherwise they write the converted string back into the same value.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocFormInfoInterface;
import com.belnonex.pd.doc.DocFormInfoString;
import com.belnonex.pd.doc.DocValueDocumentV4;
import com.belnonex.pd.doc.DocValueInterface;

/**
 *　SvcDetailDocumentDocV4の下位クラス間で共通に利用できる
 *　ユーティリティ
 */
public final class SvcDetailDocumentDocUtilityV4 {

	private SvcDetailDocumentDocUtilityV4() {
	}
	/**
	 * SELECT前に半角カナ設定を行う
	 * @param argDocTable
	 */
	public static void settingHalfKanaSettingBeforeSelect(DocDbTable argDocTable) {
		// テーブルに存在するカラムで半角カナが許容される文字を設定
		String[] columns = argDocTable.getColumns();
		// Permission is granted on every string-typed column of the table before selecting;
		// settingHalfKanaSettingAfterSelect narrows it again column by column.
		for(int i=0; i<columns.length; i++) {
			DocFormInfoInterface icoFormInfo = argDocTable.getColumnInfo(columns[i]);
			if(icoFormInfo!=null && icoFormInfo instanceof DocFormInfoString) {
				 ((DocFormInfoString)icoFormInfo).setHalfKanaPerm(true);
			}
		}
	}
	/**
	 * SELECT後に半角カナ設定を行う
	 * @param argDocBean
	 */
	/* package */ static void settingHalfKanaSettingAfterSelect(SvcDetailDocumentDocV4.Bean argDocBean) {
		DocDbRowData docRowData = argDocBean.getDocRowData();
		// 定義で半角カナが許容されないカラムを設定しなおす
		String[] columns = docRowData.getColumns();
		for(int i=0; i<columns.length; i++) {
			DocValueInterface icoValue = docRowData.getDocValue(columns[i]);
			// 値フォーマットがdocstring
            DocFormInfoInterface icofremInfo = icoValue.getTypeInfo();
			if (icofremInfo instanceof DocFormInfoString) {

				// 定義情報のフォーマットがdocstring
				DocValueDocumentV4 icoValueDoc = argDocBean.getDocValueDocument(columns[i]);
				// Only columns whose document definition disallows half-width kana are narrowed.
				// The value's string is assigned back to itself so it passes through setString
				// again under the stricter setting.
				if (icoValueDoc!=null && !icoValueDoc.getTypeInfo().isEnableHalfKana()) {
					// 半角カナ不許可で設定しなおす
					((DocFormInfoString)icofremInfo).setHalfKanaPerm(false);
					String strValue = icoValue.getString();
					icoValue.setString(strValue);
				}
			}
		}
	}
	/**
	 * 数値文字列の整数部の前を文字0で埋め、
	 * 小数点以下を20桁まで0で詰める
	 */
	static void fillZero(DocValueInterface argValue) {
		if(argValue == null) {
			// NULLの場合変換しない
			return;
		}
		String str = argValue.getString();
		if(str == null || str.length()==0) {
			// NULL、長さ0の場合変換しない
			return;
		}else {
			// 整数部と小数部を0で詰める
			String strBuff = fillZero(str, argValue.getTypeInfo().getLength());
			argValue.setString(strBuff);
		}
	}
	/**
	 * 数値文字列の整数部の前を文字0で埋める。ゼロが詰められるのは79-整数部長の桁数分（小数点より前、符号を含む）。
	 * 小数点以下は小数点以下を20桁に調整。
	 */
	public static String fillZero(String str, int argLength) {
		// argLength only sizes the buffer's starting capacity; the output width comes from the
		// DocConsts lengths.
		StringBuffer strBuff = new StringBuffer(argLength);
		// A minus sign anywhere marks the number as negative, and the first character of the
		// integer part is then dropped as the sign.
		boolean minus = (str.indexOf("-") >= 0 ) ? true : false;
		String strLeftNum = "";
		String strRightNum= "";
		// 仮数部をいったん取り出す
		int i = str.indexOf(String.valueOf("."));
		if (i >= 0) {
			strLeftNum = str.substring(0, i);
			strRightNum = str.substring(i+1, str.length());
		}else {
			strLeftNum = str;
		}
		// 符号を先頭に付け、整数部から取り除く
		if (minus) {
			strBuff.append("-");
			strLeftNum = strLeftNum.substring(1, strLeftNum.length());
		}
		// 整数部分のバッファ部分を「0」で埋める
		while(strBuff.length() < DocConsts.DOC_TEXT_NUMBER_INT_LENGTH-strLeftNum.length()) {
			strBuff.append("0");
		}

		// 整数部分を格納
		strBuff.append(strLeftNum);
		// 小数点を付加
		strBuff.append(String.valueOf("."));
		// 小数点以下を格納
		strBuff.append(strRightNum);
		// 小数点以下部分のバッファ部分を「0」で埋める
		for (i=0; i<DocConsts.DOC_TEXT_NUMBER_DECIMAL_LENGTH-strRightNum.length(); i++) {
			strBuff.append("0");
		}
		return strBuff.toString();
	}
	/**
	 * 数値文字列から先頭と末尾のゼロを取り除く
	 */
	/* package */ static void supplessZero(DocValueInterface argValue) {
		if(argValue == null) {
			// NULLの場合変換しない
			return;
		}
		String str = argValue.getString();
		if(str == null || str.length()==0) {
			// NULL、長さ0の場合変換しない
			return;
		}else {
			String newStr = supplessZero(str);
			argValue.setString(newStr);
		}
	}
	public static String supplessZero(String str) {
		// 先頭と末尾の文字０を取り除く
		boolean minus = (str.indexOf("-") >= 0 ) ? true : false;
		int i=0;
		if (minus) {
			i++;
		}
		for(; i<str.length(); i++) {
			if(str.charAt(i)!='0') {
				break;
			}
		}
		int j = str.length()-1;
		// Trailing zeros are stripped only when the string has a decimal point, so 1200 stays 1200
		// while 0.50 becomes 0.5.
		for(; j>=0 && str.indexOf(".")>=0; j--) {
			if(str.charAt(j)!='0') {
				break;
			}
		}
		String newStr;
		// All-zero input collapses to 0 and loses its sign. For -0.0, i stops at the point at
		// index 2 and j walks back to the same point, so the result is 0, not -0.
		if(j<i || (j==i && str.charAt(j)=='.')) {
			newStr = "0";
		}else {
			newStr = str.substring(i, j+1);
			// 先頭が小数点のばあい
			if(newStr.startsWith(".")) {
				newStr = "0"+newStr;
			}
			// 末尾が小数点のばあい
			if(newStr.endsWith(".")) {
				newStr = newStr.substring(0,newStr.length()-1);
			}
			// マイナス値のばあい
			if (minus) {
				newStr = "-" + newStr;
			}
		}
		return newStr;
	}

}
