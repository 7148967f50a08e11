package com.belnonex.pd.v4.controller.filter.utility;

/**
 * フィルタ種別
 */
public enum EnumFilterType {
    /**
     * NORMAL フィルタ
     */
    NORMAL,
    /**
     * RANGE_S フィルタ(文字列)
     */
    RANGE_S,
    /**
     * RANGE_I フィルタ(整数)
     */
    RANGE_I,
    /**
     * RANGE_D フィルタ(日付)
     */
    RANGE_D,
    /**
     * NULL ックフィルタ
     */
    ISNULL,
    /**
     * NOTNULL ックフィルタ
     */
    ISNOTNULL;
}
