/*
 * Wraps one user row from the database and exposes its columns as typed values by column name.
 * Text columns come back as ValueString, DSP_ORDR as ValueLong, and REC_CYMD and REC_UYMD as
 * ValueDateTime. Identity is the user code alone. The class defines getters only, and
 * UserListController builds it from a service row.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * ユーザー一覧明細のＢｅａｎクラスです。
 */
public class UserListBean extends AbstractReasonBean<UserListBean> {

    /**
     * シリアルバージョンIDです。
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタです。
     * @param argDbRowData DBから検索した行データ
     */
    public UserListBean(final DocDbRowData argDbRowData) {
        // The row is handed to the base bean, and the getters below call its getValueString,
        // getValueLong and getValueDateTime by column name.
        super(argDbRowData);
    }

    /**
     * 実際に等価の判定処理を行います。
     * @param bean 比較対象のUserListBean
     * @return 等価の場合はtrue、そうでない場合はfalse
     */
    @Override
    protected final boolean equalsImpl(final UserListBean bean) {
        // Equality looks only at USR_CODE: two beans with the same code but, say, different names
        // or mail addresses compare equal.
        return this.getUsrCode().equals(bean.getUsrCode());
    }

    /**
     * ユーザーコードを取得します。
     * @return ユーザーコード
     */
    public final ValueString getUsrCode() {
        // USR_CODE is the key column used by equalsImpl, separate from the log-on code in
        // USR_LGCD.
        return getValueString("USR_CODE");
    }

    /**
     * ユーザーログオンコードを取得します。
     * @return ユーザーログオンコード
     */
    public final ValueString getUsrLgcd() {
        return getValueString("USR_LGCD");
    }

    /**
     * ユーザー初期パスワードを取得します。
     * @return ユーザー初期パスワード
     */
    public final ValueString getUsrPass() {
        return getValueString("USR_PASS");
    }

    /**
     * ユーザー名称を取得します。
     * @return ユーザー名称
     */
    public final ValueString getUsrNamm() {
        return getValueString("USR_NAMM");
    }

    /**
     * ユーザー略称を取得します。
     * @return ユーザー略称
     */
    public final ValueString getUsrNams() {
        return getValueString("USR_NAMS");
    }

    /**
     * ユーザーメールアドレスを取得します。
     * @return ユーザーメールアドレス
     */
    public final ValueString getUsrMail() {
        return getValueString("USR_MAIL");
    }

    /**
     * 担当部署コードを取得します。
     * @return 担当部署コード
     */
    public final ValueString getBosCode() {
        return getValueString("BOS_CODE");
    }

    /**
     * 役職コードを取得します。
     * @return 役職コード
     */
    public final ValueString getAgeCode() {
        return getValueString("AGE_CODE");
    }

    /**
     * 表示言語を取得します。
     * @return 表示言語
     */
    public final ValueString getUsrLang() {
        return getValueString("USR_LANG");
    }

    /**
     * 操作制限フラグを取得します。
     * @return 操作制限フラグ
     */
    public final ValueString getUsrBflg() {
        return getValueString("USR_BFLG");
    }

    /**
     * ユーザー覚書を取得します。
     * @return ユーザー覚書
     */
    public final ValueString getUsrMemm() {
        return getValueString("USR_MEMM");
    }

    /**
     * 認証方式を取得します。
     * @return 認証方式
     */
    public final ValueString getUsrAuth() {
        return getValueString("USR_AUTH");
    }

    /**
     * 表示順を取得します。
     * @return 表示順
     */
    public final ValueLong getDspOrdr() {
        // DSP_ORDR is read as a long value, unlike the text columns around it.
        return getValueLong("DSP_ORDR");
    }

    /**
     * 登録年月日を取得します。
     * @return 登録年月日
     */
    public final ValueDateTime getRecCymd() {
        // Both record dates come back as date-time values: REC_CYMD here, and REC_UYMD below.
        return getValueDateTime("REC_CYMD");
    }

    /**
     * 更新年月日を取得します。
     * @return 更新年月日
     */
    public final ValueDateTime getRecUymd() {
        return getValueDateTime("REC_UYMD");
    }

    /**
     * 更新ユーザー名を取得します。
     * @return 更新ユーザー名
     */
    public final ValueString getRecUsnm() {
        return getValueString("REC_USNM");
    }

    /**
     * ユーザー有効Ｆｌｇを取得します。
     * @return ユーザー有効Ｆｌｇ
     */
    public final ValueString getUsrEflg() {
        return getValueString("USR_EFLG");
    }

    /**
     * ユーザー文書内メモ設定値を取得します。
     * @return ユーザー文書内メモ設定値
     */
    public final ValueString getUsrMtmg() {
        return getValueString("USR_MTMG");
    }

    /**
     * 認証方式を取得します。
     * @return 認証方式
     */
    public final ValueString getMstAuth() {
        // Reads MST_AUTH, a different column from USR_AUTH, though both getters carry the same
        // description.
        return getValueString("MST_AUTH");
    }

    /**
     * ＬＤＡＰユーザを取得します。
     * @return ＬＤＡＰユーザ
     */
    public final ValueString getUsrUflg() {
        return getValueString("USR_UFLG");
    }

    /**
     * ユーザーメインタイプを取得します。
     * @return ユーザーメインタイプ
     */
    public final ValueString getUsrType() {
        // The column read is USR_MTYP, not a column named after the getter.
        return getValueString("USR_MTYP");
    }
}
