/*
 * Wraps one database row of master maintenance log detail results and exposes each column as a
 * ValueString getter keyed by its column name. For list handling, equality rests only on the log
 * code column, so that column serves as the row's identity. The other getters just expose columns
 * and play no part in comparison.
 */
package com.belnonex.pd.v4.controller.log.master;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * マスター保守ログ明細集計マスター一覧用Bean
 */

public class MasterMaintenanceLogDetailListBean extends AbstractBean<MasterMaintenanceLogDetailListBean> {

    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     * @param argDbRowData DbRowData
     */
    public MasterMaintenanceLogDetailListBean(final DocDbRowData argDbRowData) {
        super(argDbRowData);
    }

    /** 比較処理実装 */
    @Override
    protected final boolean equalsImpl(final MasterMaintenanceLogDetailListBean bean) {
        // Two rows with the same LOG_CODE compare equal even when their dates, table name or log
        // data differ.
        return (this.getLogCode().equals(bean.getLogCode()));
    }

    /** 発生年月 */
    public final ValueString getLogPymd() {
        // The occurrence year and month is held in LOG_PYMD, a column separate from the full
        // occurrence date that getLogCymd reads.
        return getValueString("LOG_PYMD");
    }

    /** ログコード */
    public final ValueString getLogCode() {
        return getValueString("LOG_CODE");
    }

    /** ログ区分 */
    public final ValueString getLogClas() {
        return getValueString("LOG_CLAS");
    }

    /** 発生年月日 */
    public final ValueString getLogCymd() {
        return getValueString("LOG_CYMD");
    }

    /** LOG_TBLN */
    public final ValueString getLogTbln() {
        // Returns the LOG_TBLN column unchanged, under its column name.
        return getValueString("LOG_TBLN");
    }

    /** ログデータ */
    public final ValueString getLogData() {
        // Returns the LOG_DATA column as a ValueString; this getter applies no formatting.
        return getValueString("LOG_DATA");
    }

    /** 全体検索ワード */
    public final ValueString getSerWord() {
        // SER_WORD, the full-text search word column, is exposed like any other column and is not
        // used in equalsImpl.
        return getValueString("SER_WORD");
    }

    /** 登録年月日 */
    public final ValueString getRecCymd() {
        return getValueString("REC_CYMD");
    }

    /** 更新年月日 */
    public final ValueString getRecUymd() {
        return getValueString("REC_UYMD");
    }

    /** 更新ユーザ名 */
    public final ValueString getRecUsnm() {
        return getValueString("REC_USNM");
    }

    /** 版数 */
    public final ValueString getRecVers() {
        // The version column is read as a ValueString, not a number, so a numeric comparison must
        // convert it first.
        return getValueString("REC_VERS");
    }
}
