/*
 * Validator for long fields that accepts a Long or a numeric String. check parses strings through
 * stringToLong, then applies the required, length and range rules in that order, throwing
 * DocFormInfoException with VAL030-E, VAL010-E, VAL020-E or VAL070-E. The range covers the whole
 * long range until setMinValue and setMaxValue narrow it.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlString;

// =====================================================================================================
/**
 * 整数型文字列フォームの情報を格納するクラス
 */
public class DocFormInfoLong extends DocFormInfo
{
	private long minValue = Long.MIN_VALUE;

	private long maxValue = Long.MAX_VALUE;


	// =============================================================================================
	//  公開コンストラクタ・主処理メソッド
	// =============================================================================================
	/**
	 * コンストラクタ
	 *
	 * @param src データソース
	 */
	public DocFormInfoLong(DocDataSource src)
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

		// Objects other than Long or String leave value null, so they are only checked as empty.
		if (obj instanceof Long) {
			value = ((Long)obj).toString();
		} else if (obj instanceof String) {
			value = (String)obj;
			// Any failure in stringToLong, including its own VAL040-E for non-narrow text, is
			// reported here as VAL030-E.
			try {
				if (value.length() > 0)
					this.stringToLong(value);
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
		// Empty or all-blank text is not range-checked; with min 0, "-5" fails and the parameters
		// are name, "0", name and the maximum.
		if ( value != null &&  value.trim().length() > 0 &&  !isRangeCheck(this.stringToLong(value) ) ) {
			Object[] valParams = {
					getName(),
					this.longToString(minValue),
					getName(),
					this.longToString(maxValue)
			};
			throw new DocFormInfoException("VAL070-E",valParams);

		}
		// The input object is returned unchanged.
		return obj;
	}

	@Override
	public Object clone() {
		return super.clone();
	}

	public void setMinValue(long minValue) {
		this.minValue = minValue;
	}

	public long getMinValue() {
		return minValue;
	}

	public void setMaxValue(long maxValue) {
		this.maxValue = maxValue;
	}

	public long getMaxValue() {
		return maxValue;
	}

	public long stringToLong(String str) throws DocFormInfoException {
		Object[] params = {getName()};
		if (str == null) {
			// null parses to 0 instead of failing.
			return 0L;
		} else {
			try {
				if(!UtlString.isNarrowChar(str))
					throw new DocFormInfoException("VAL040-E", params);
			} catch (IllegalArgumentException ie) {
				throw new DocFormInfoException("VAL040-E", params);
			}
			try {
				return Long.parseLong(str);
			} catch (Exception e) {
				throw new DocFormInfoException("VAL030-E",params);
			}
		}
	}

	public String longToString(long longValue) {
		return String.valueOf(longValue);
	}

	/**
	 * DBに設定する文字列を取得する
	 *
	 * @return DBに設定する文字列
	 */
	public String getDbString(long longValue) {
		return String.valueOf(longValue);
	}


	private boolean isRangeCheck(long value) {
		if (value < minValue || value > maxValue ) {
			return false;
		}
		return true;
	}

}	// end of class
