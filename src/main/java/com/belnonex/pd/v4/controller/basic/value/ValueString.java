/*
 * Wraps a document string value so that reads and writes go straight through to that document
 * object, which the constructor both hands to the parent and keeps here. Ordering and equality
 * look only at the held string: a null value sorts before any text and equals only another null.
 * Cloning builds a fresh wrapper around a clone of the document value.
 */
package com.belnonex.pd.v4.controller.basic.value;

import com.belnonex.pd.doc.DocValueString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *	文字列項目値。
 */
public class ValueString extends AbstractValue implements Cloneable {

    /** シリアルバージョンID */
    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(ValueString.class);

    /** 文字列項目値 */
    private DocValueString docValueString;

    /**
     * コンストラクタ.
     *
     * @param argDocValueString DocValueString
     */
    public ValueString(DocValueString argDocValueString) {
        super(argDocValueString);
        // The same object goes to the parent and is kept here as its specific type, so both refer
        // to one value.
        docValueString = argDocValueString;
    }

    /**
     * 設定。
     *
     * @param value 設定する値
     */
    public final void setValue(String value) {
        docValueString.setValue(value);
    }

    /**
     * 取得。
     *
     *@return 値
     */
    public final String getValue() {
        return docValueString.getValue();
    }

    /**
     * 同値比較.
     *
     * @param o ValueString型へキャストできるオブジェクト
     * @return その結果，o == this なら 0,このオブジェクトがoより小さければ負の整数,このオブジェクトがoより大きければ正の整数
     */
    public final int compareTo(IValue o) {

        // 型チェック.
        if (!(o instanceof ValueString)) {
            throw new IllegalArgumentException(
                    "parameter o is not ValueString type. type = " + o.getClass().getName());
        }

        // 比較.
        String tv = getValue();
        String ov = null;

        if (o != null) {
            ov = ((ValueString) o).getValue();
        }

        // Null handling: both null gives 0, a null here gives -1 and a null in the argument gives
        // 1, so empty values sort first; for example null against "a" yields -1.
        if (tv == null) {
            if (ov == null)
                return 0;
            return -1;
        }

        if (ov == null)
            return 1;

        // With both present the result is String.compareTo, which compares UTF-16 code units, so
        // "B" sorts before "a".
        return tv.compareTo(ov);
    }

    /**
     *  equals処理。
     *
     * @param obj 比較対象
     * @return 等しければtrue
     */
    @Override
    public final boolean equals(Object obj) {

        // 型チェック.
        if (!(obj instanceof ValueString)) {
            // Any object that is not a ValueString is unequal, even another value wrapper holding
            // the same text.
            return false;
        }

        // 比較.
        String tv = getValue();
        String ov = null;

        if (obj != null) {
            ov = ((ValueString) obj).getValue();
        }

        // Two null values count as equal; null against text does not.
        if (tv == null) {
            if (ov == null)
                return true;
            return false;
        }

        if (ov == null)
            return false;

        return tv.equals(ov);
    }

    /**
     *  ハッシュコード生成。
     *
     * @return ハッシュコード
     */
    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    /**
     * クローン.
     *
     * @return ValueString
     */
    @Override
    public final ValueString clone() {

        // 親クラス.
        try {
            // The parent's clone result is not used, and a CloneNotSupportedException is only
            // logged; the copy returned is built through the constructor instead.
            super.clone();
        } catch (CloneNotSupportedException e) {
            LOGGER.error(e.getMessage(), e);
        }
        // 当クラス.
        return new ValueString((DocValueString) docValueString.clone());
    }

}
