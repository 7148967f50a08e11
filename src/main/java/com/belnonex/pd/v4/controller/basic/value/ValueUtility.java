package com.belnonex.pd.v4.controller.basic.value;

import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;

/**
 *	値ユーティリティ
 */
public final class ValueUtility {

	/**
	 *	コンストラクタ
	 */
    private ValueUtility() {
    }

    /**
     * ドキュメント項目値を取得します.
     *
     * @param value 値
     * @return ドキュメント項目値
     */
    public static DocValueInterface getDocValue(AbstractValue value) {
    	// This overload is chosen whenever the static type is AbstractValue, even if the object is
    	// a ValueString.
    	return value.getDocValue();
    }

    /**
     * ドキュメント項目値を取得します.
     *
     * @param value 値
     * @return ドキュメント項目値
     */
    public static DocValueString getDocValue(ValueString value) {
    	// The cast holds because a ValueString is always built from a DocValueString.
    	return (DocValueString) value.getDocValue();
    }

}
