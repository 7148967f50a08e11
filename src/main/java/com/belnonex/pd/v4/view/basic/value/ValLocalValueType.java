package com.belnonex.pd.v4.view.basic.value;

import com.belnonex.pd.v4.controller.basic.value.IValueType;

/**
 * ローカル値タイプ.
 *
 */
class ValLocalValueType implements IValueType {

    /** バージョン定数. */
    private static final long serialVersionUID = 1L;

    /** ID. */
    private String id = null;

    /** 項目名. */
    private String name = null;

    /** 最大桁数. */
    private int length = 0;

    /** 必須. */
    private boolean isTypeNotNull = false;

    /**
     * コンストラクタ.
     */
    ValLocalValueType() {
    }

    /*
     * @see com.belnonex.pd.v4.controller.basic.value.IValueType
     * #getId()
     */
    public final String getId() {
        return id;
    }

    /**
     * IDを設定.
     *
     * @param argId ID
     */
    final void setId(final String argId) {
        this.id = argId;
    }

    /*
     * @see com.belnonex.pd.v4.controller.basic.value.IValueType
     * #getName()
     */
    public final String getName() {
        return name;
    }

    /**
     * 値タイプのタイプ名を設定.
     *
     * @param argName 項目名
     */
    final void setName(final String argName) {
        this.name = argName;
    }

    /*
     * @see com.belnonex.pd.v4.controller.basic.value.IValueType
     * #getLength()
     */
    public final int getLength() {
        // 0 means no maximum length; check applies a limit only above 0.
        return length;
    }

    /**
     * 最大桁数を設定.
     *
     * @param argLength 最大桁数
     */
    final void setLength(final int argLength) {
        this.length = argLength;
    }

    /*
     * @see com.belnonex.pd.v4.controller.basic.value.IValueType
     * #isTypeKey()
     */
    public final boolean isTypeKey() {
        // Local values are never key items.
        return false;
    }

    /*
     * @see com.belnonex.pd.v4.controller.basic.value.IValueType
     * #isTypeNotNull()
     */
    public final boolean isTypeNotNull() {
        return isTypeNotNull;
    }

    /**
     * 必須フラグを設定.
     *
     * @param argTypeNotNull 必須フラグ
     */
    public final void setTypeNotNull(final boolean argTypeNotNull) {
        // Unlike the other setters this one is public; ValAbstractLocalValue.setTypeNotNull
        // forwards here, so the required flag can change after creation.
        this.isTypeNotNull = argTypeNotNull;
    }

}
