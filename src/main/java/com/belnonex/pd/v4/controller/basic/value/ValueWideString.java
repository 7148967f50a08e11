package com.belnonex.pd.v4.controller.basic.value;

import com.belnonex.pd.doc.DocValueWideString;

/**
 *	ワイド文字列項目値。
 *
 */
public class ValueWideString extends AbstractValue {

	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/** 文字列項目値 */
	private DocValueWideString docValueWideString;

	/**
	 *	コンストラクタ。
	 *
	 * 	@param argDocValueWideString DocValueWideString
	 */
	public ValueWideString(DocValueWideString argDocValueWideString) {
		// The base class keeps the same DocValueWideString, and this typed reference lets setValue
		// write straight through to it.
		super(argDocValueWideString);
		docValueWideString = argDocValueWideString;
	}

	/**
	 *	設定。
	 *
	 *	@param value 設定する値
	 */
	public final void setValue(String value) {
		docValueWideString.setValue(value);
	}

	/**
	 *	取得。
	 *
	 *	@return 値
	 */
	public final String getValue() {
		return docValueWideString.getValue();
	}

	/**
	 *	同値比較.
	 *
	 * 	@param o ValueWideString型へキャストできるオブジェクト
	 * 	@return その結果，o == this なら 0，このオブジェクトがoより小さければ負の整数，このオブジェクトがoより大きければ正の整数
	 */
	public final int compareTo(IValue o) {

		// 型チェック.
		if (!(o instanceof ValueWideString)) {
			// Only another ValueWideString can be ordered against this one; any other type is
			// rejected instead of ranked.
			throw new IllegalArgumentException
					("parameter o is not ValueWideString type. type = " + o.getClass().getName());
		}

		// 比較.
		String tv = getValue();
		String ov = null;

		if (o != null) {
			ov = ((ValueWideString) o).getValue();
		}

		// A null value sorts before any non-null value, and two nulls compare as 0.
		if (tv == null) {
			if (ov == null) return 0;
			return -1;
		}

		if (ov == null) return 1;

		// This is text ordering by String.compareTo, so "B" sorts before "a".
		return tv.compareTo(ov);
	}

	/**
	 *	equals処理。
	 *
	 *  @param obj 比較対象
	 *  @return 等しければtrue
	 */
	@Override
	public final boolean equals(Object obj) {

		// 型チェック.
		if (!(obj instanceof ValueWideString)) {
			return false;
		}

		// 比較.
		String tv = getValue();
		String ov = null;

		if (obj != null) {
			ov = ((ValueWideString) obj).getValue();
		}

		if (tv == null) {
			if (ov == null) return true;
			return false;
		}

		if (ov == null) return false;

		return tv.equals(ov);
	}

	/**
	 *	ハッシュコード生成。
	 *
	 *  @return ハッシュコード
	 */
	@Override
	public final int hashCode() {
		// equals looks only at the text, while the hash comes from AbstractValue.
		return super.hashCode();
	}

}
