/*
 * Wraps one database row of master maintenance log list results and exposes each column as a
 * ValueString getter named after its column. For list handling, equality compares only the log
 * code column. The user, login, action name, IP address and memo columns are read-only views and
 * play no part in comparison.
 */
package com.belnonex.pd.v4.controller.log.master;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * マスター保守ログ一覧用Bean
 */

public class MasterMaintenanceLogListBean extends AbstractBean<MasterMaintenanceLogListBean> {

    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     * @param argDbRowData DbRowData
     */
    public MasterMaintenanceLogListBean(final DocDbRowData argDbRowData) {
        super(argDbRowData);
    }

    /** 比較処理実装 */
    @Override
    protected final boolean equalsImpl(final MasterMaintenanceLogListBean bean) {
        // Rows count as equal when their LOG_CODE values are equal. For example, two rows with one
        // log code but different user codes or IP addresses still match.
        return (this.getLogCode().equals(bean.getLogCode()));
    }

    /** 発生年月 */
    public final ValueString getLogPymd() {
        return getValueString("LOG_PYMD");
    }

    /** ログコード */
    public final ValueString getLogCode() {
        // This column is the one equalsImpl compares.
        return getValueString("LOG_CODE");
    }

    /** ログ区分 */
    public final ValueString getLogClas() {
        return getValueString("LOG_CLAS");
    }

    /** ユーザコード */
    public final ValueString getUsrCode() {
        // USR_CODE and LOG_LGCD are distinct columns; this getter returns the user code, and
        // getLogLgcd returns the login code.
        return getValueString("USR_CODE");
    }

    /** ログインコード */
    public final ValueString getLogLgcd() {
        return getValueString("LOG_LGCD");
    }

    /** LOG_PMGR */
    public final ValueString getLogPmgr() {
        // Returns the LOG_PMGR column unchanged, under its column name.
        return getValueString("LOG_PMGR");
    }

    /** 動作名 */
    public final ValueString getLogNamm() {
        return getValueString("LOG_NAMM");
    }

    /** アクセス元IPアドレス */
    public final ValueString getLogIpad() {
        // The access source IP address comes back as text from LOG_IPAD; this getter does no
        // parsing or validation.
        return getValueString("LOG_IPAD");
    }

    /** 備考 */
    public final ValueString getLogMemo() {
        return getValueString("LOG_MEMO");
    }

    /** 全体検索ワード */
    public final ValueString getSerWord() {
        // SER_WORD holds the full-text search word column and is not used when comparing beans.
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
        // The version number is returned as a ValueString, not a numeric type.
        return getValueString("REC_VERS");
    }
}
