package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * ユーザーグループ一覧明細のＢｅａｎクラスです。
 */
public class UserGroupListBean extends AbstractReasonBean<UserGroupListBean> {

    /**
     * シリアルバージョンIDです。
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタです。
     * @param argDbRowData DBから検索した行データ
     */
    public UserGroupListBean(final DocDbRowData argDbRowData) {
        // All column values live in the row data handed to the base class; the accessors below
        // reach them by column name.
        super(argDbRowData);
    }

    /**
     * 実際に等価の判定処理を行います。
     * @param bean 比較対象のUserGroupListBean
     * @return 等価の場合はtrue、そうでない場合はfalse
     */
    @Override
    protected final boolean equalsImpl(final UserGroupListBean bean) {
        // Equality uses USR_CODE and GRP_CODE, so two rows for the same user in different groups
        // compare unequal.
        return this.getUsrCode().equals(bean.getUsrCode())
                && this.getGrpCode().equals(bean.getGrpCode());
    }

    /**
     * ユーザーコードを取得します。
     * @return ユーザーコード
     */
    public final ValueString getUsrCode() {
        return getValueString("USR_CODE");
    }

    /**
     * グループコードを取得します。
     * @return グループコード
     */
    public final ValueString getGrpCode() {
        return getValueString("GRP_CODE");
    }

    /**
     * グループ記号を取得します。
     * @return グループ記号
     */
    public final ValueString getGrpKecd() {
        return getValueString("GRP_KECD");
    }

    /**
     * グループ名称を取得します。
     * @return グループ名称
     */
    public final ValueString getGrpNamm() {
        return getValueString("GRP_NAMM");
    }

    /**
     * グループクラスを取得します。
     * @return グループクラス
     */
    public final ValueString getGrpClas() {
        return getValueString("GRP_CLAS");
    }

    /**
     * ユーザコードを編集します。
     * @param usrCode ユーザコード
     */
    public final void setUsrCode(final String usrCode) {
        // Each setter must use the same column name as its getter, or the value written would not
        // be the one read back.
        getValueString("USR_CODE")
                .setString(usrCode);
    }

    /**
     * グループコードを編集します。
     * @param grpCode グループコード
     */
    public final void setGrpCode(final String grpCode) {
        getValueString("GRP_CODE")
                .setString(grpCode);
    }

    /**
     * グループ記号を編集します。
     * @param grpKecd グループ記号
     */
    public final void setGrpKecd(final String grpKecd) {
        getValueString("GRP_KECD")
                .setString(grpKecd);
    }

    /**
     * グループ名称を編集します。
     * @param grpNamm グループ名称
     */
    public final void setGrpNamm(final String grpNamm) {
        getValueString("GRP_NAMM")
                .setString(grpNamm);
    }

    /**
     * グループクラスを編集します。
     * @param grpClas グループクラス
     */
    public final void setGrpClas(final String grpClas) {
        getValueString("GRP_CLAS")
                .setString(grpClas);
    }
}
