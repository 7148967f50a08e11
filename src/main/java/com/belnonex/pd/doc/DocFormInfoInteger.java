/*
 * Validator for int fields that accepts an Integer or a numeric String. check parses strings
 * through stringToInt, then applies the required, length and range rules in that order, throwing
 * DocFormInfoException with VAL030-E, VAL010-E, VAL020-E or VAL070-E. The range covers the whole
 * int range until setMinValue and setMaxValue narrow it.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlString;

// =====================================================================================================
/**
 * 整数型文字列フォームの情報を格納するクラス
 */
public class DocFormInfoInteger extends DocFormInfo
{
	private int minValue = Integer.MIN_VALUE;

	private int maxValue = Integer.MAX_VALUE;


	// =============================================================================================
	//  公開コンストラクタ・主処理メソッド
	// =============================================================================================
	/**
	 * コンストラクタ
	 *
	 * @param src データソース
	 */
	public DocFormInfoInteger(DocDataSource src)
	{
		super(src);
	}

	/**
	 * 入力チェックを行う
	 *
	 * @throws DocFormInfoException 入力チェック違反
	 */
	@Override
	public Object check(Object obj) throws DocFormInfoException
	{
		String value = null;
		Object[] params = {getName()};

		// Objects other than Integer or String leave value null, so they are only checked as
		// empty.
		if (obj instanceof Integer) {
			value = ((Integer)obj).toString();
		} else if (obj instanceof String) {
			value = (String)obj;
			// Any failure in stringToInt, including its own VAL040-E for non-narrow text, is
			// reported here as VAL030-E; e.g. "12a" gives VAL030-E.
			try {
				if (value.length() > 0) {
					this.stringToInt(value);
				}
			} catch (Exception e) {
				throw new DocFormInfoException("VAL030-E",params);
			}
		}
		//必須項目チェック
		if (isTypeNotNull() && (value == null || value.length() == 0))
		{
			throw new DocFormInfoException("VAL010-E",params);
		}
		if (!strLengthCheck(value))
		{
			throw new DocFormInfoException("VAL020-E",params);
		}
		// A null or empty value is not range-checked.
		if ( value != null && value.length() > 0 && ! isRangeCheck(this.stringToInt(value) ) ) {
			// With min 1 and max 10, "11" fails, and the message parameters are name, "1", name,
			// "10".
			Object[] valParams = {
					getName(),
					this.intToString(minValue),
					getName(),
					this.intToString(maxValue)
			};
			throw new DocFormInfoException("VAL070-E",valParams);

		}
		// The input object is returned unchanged; no converted value is produced.
		return obj;
	}

	@Override
	public Object clone() {
		return super.clone();
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public int stringToInt(String str) throws DocFormInfoException {
		Object[] params = {getName()};
		// null parses to 0 instead of failing.
		if (str == null) {
			return 0;
		} else {
			try {
				if(!UtlString.isNarrowChar(str))
					throw new DocFormInfoException("VAL040-E", params);
			} catch (IllegalArgumentException ie) {
				throw new DocFormInfoException("VAL040-E", params);
			}
			try {
				return Integer.parseInt(str);
			} catch (Exception e) {
				throw new DocFormInfoException("VAL030-E",params);
			}
		}
	}

	public String intToString(int intValue) {
		return String.valueOf(intValue);
	}

	/**
	 * DBに設定する文字列を取得する
	 *
	 * @return DBに設定する文字列
	 */
	public String getDbString(int intValue) {
		return String.valueOf(intValue);
	}


	private boolean isRangeCheck(int value) {
		if (value < minValue || value > maxValue ) {
			return false;
		}
		return true;
	}

}	// end of class
