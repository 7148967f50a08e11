/*
 * Carries one user's settings. Most values live in the database row and are read by column name,
 * while the new password is kept in a plain field beside the row. UserSettingController builds
 * this bean from the service's user data. Going back, it passes both the row and that password to
 * the service bean. Equality rests on the user code only.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * ユーザー設定で使用するBeanクラスです。
 */
public class UserSettingBean extends AbstractReasonBean<UserSettingBean> {

    /**
     * シリアルバージョンIDです。
     */
    private static final long serialVersionUID = 1L;

    /**
     * 変更後のパスワードです。
     */
    private String localChangePassWord;

    /**
     * コンストラクタです。
     * @param argDbRowData DBから検索した行データ
     */
    public UserSettingBean(final DocDbRowData argDbRowData) {
        // The password field starts null; only the row is set here.
        super(argDbRowData);
    }

    /**
     * 実際に等価の判定処理を行います。
     * @param bean 比較対象のUserSettingBean
     * @return 等価の場合はtrue、そうでない場合はfalse
     */
    @Override
    protected final boolean equalsImpl(final UserSettingBean bean) {
        // localChangePassWord takes no part in equality, so two beans for the same USR_CODE
        // compare equal whatever passwords they hold.
        return this.getUsrCode().equals(bean.getUsrCode());
    }

    /**
     * ユーザーコードを取得します。
     * @return ユーザーコード
     */
    public final ValueString getUsrCode() {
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
     * 担当部署名称を取得します。
     * @return 担当部署名称
     */
    public final ValueString getBosNamm() {
        return getValueString("BOS_NAMM");
    }

    /**
     * 役職コードを取得します。
     * @return 役職コード
     */
    public final ValueString getAgeCode() {
        return getValueString("AGE_CODE");
    }

    /**
     * 役職名称を取得します。
     * @return 役職名称
     */
    public final ValueString getAgeNamm() {
        return getValueString("AGE_NAMM");
    }

    /**
     * 表示言語を取得します。
     * @return 表示言語
     */
    public final ValueString getUsrLang() {
        return getValueString("USR_LANG");
    }

    /**
     * 表示言語を設定します。
     * @param argUsrLang 表示言語
     */
    public final void setUsrLang(final String argUsrLang) {
        // This is the only row column this class writes; the new language goes into USR_LANG
        // through setValue.
        getValueString("USR_LANG")
                .setValue(argUsrLang);
    }

    /**
     * 変更後のパスワードを取得します。
     * @return localChangePassWord
     */
    public final String getLocalChangePassWord() {
        // May be null when no new password was set; the value is returned as stored.
        return this.localChangePassWord;
    }

    /**
     * 変更後のパスワードを設定します。
     * @param argValue argValue
     */
    public final void setLocalChangePassWord(final String argValue) {
        // Stores the value as given, without checks; it reaches the service through
        // UserSettingController.createSvcBean.
        this.localChangePassWord = argValue;
    }


}
