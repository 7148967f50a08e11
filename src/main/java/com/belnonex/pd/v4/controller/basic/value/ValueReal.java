package com.belnonex.pd.v4.controller.basic.value;

import java.math.BigDecimal;

import com.belnonex.pd.doc.DocValueReal;

/**
 *	リアル項目値。
 *
 */
public class ValueReal extends AbstractValue {

	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/** リアル項目値 */
	private DocValueReal docValueReal;

	/**
	 *	コンストラクタ。
	 *
	 * 	@param argDocValueReal valueReal
	 */
	public ValueReal(DocValueReal argDocValueReal) {
		// The base class keeps the same DocValueReal, and this typed reference lets setValue write
		// straight through to it.
		super(argDocValueReal);
		docValueReal = argDocValueReal;
	}

	/**
	 *	設定。
	 *
	 *	@param value 設定する値
	 */
	public final void setValue(String value) {
		docValueReal.setValue(value);
	}

	/**
	 *	取得。
	 *
	 *	@return 値
	 */
	public final String getValue() {
		return docValueReal.getValue();
	}

	/**
	 *	同値比較。
	 *
	 * 	@param o ValueReal型へキャストできるオブジェクト
	 * 	@return その結果，o == this なら 0，このオブジェクトがoより小さければ負の整数，このオブジェクトがoより大きければ正の整数
	 */
	public final int compareTo(IValue o) {

		// 型チェック.
		if (!(o instanceof ValueReal)) {
			// Only another ValueReal can be ordered against this one; any other type is rejected
			// instead of ranked.
			throw new IllegalArgumentException
					("parameter o is not ValueReal type. type = " + o.getClass().getName());
		}

		// 比較.
		String tv = getValue();
		String ov = null;

		if (o != null) {
			ov = ((ValueReal) o).getValue();
		}

		// A null value sorts before any non-null value, and two nulls compare as 0, so nulls have
		// a fixed place in a sort.
		if (tv == null) {
			if (ov == null) return 0;
			return -1;
		}

		if (ov == null) return 1;

		// Values are ordered numerically; text that does not parse as a number keeps text ordering.
		try {
			return new BigDecimal(tv.trim()).compareTo(new BigDecimal(ov.trim()));
		} catch (NumberFormatException e) {
			return tv.compareTo(ov);
		}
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
		if (!(obj instanceof ValueReal)) {
			return false;
		}

		// 比較.
		String tv = getValue();
		String ov = null;

		if (obj != null) {
			ov = ((ValueReal) obj).getValue();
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
