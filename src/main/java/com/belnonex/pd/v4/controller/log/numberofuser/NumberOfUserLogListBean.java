/*
 * Wraps one database row of the user-count log list and exposes its GRP_CODE, GRP_NAMM, LOG_RYMD
 * and LOG_USRV columns as ValueString objects, each read by column name through the base class.
 * The controller in this package builds these beans from service beans and turns them back.
 * Equality between beans rests on the group code alone.
 */
package com.belnonex.pd.v4.controller.log.numberofuser;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * 利用者数ログ一覧Bean
 */
public class NumberOfUserLogListBean extends AbstractBean<NumberOfUserLogListBean> {

    /**
     * シリアルVersion UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     *
     * @param argDbRowData DocRowDataオブジェクト
     */
    public NumberOfUserLogListBean(DocDbRowData argDbRowData) {
        // The row is handed unchanged to the base class, which the getters below read by column
        // name.
        super(argDbRowData);
    }


    /**
     * 同一性のを確認する.
     *
     * @param bean ListBean
     * @return true:同一 false:異なる
     */
    @Override
    protected final boolean equalsImpl(NumberOfUserLogListBean bean) {

        // Only GRP_CODE is compared, so two rows for the same group count as equal even when their
        // LOG_RYMD or LOG_USRV differ.
        return getGrpCode().equals(bean.getGrpCode());
    }

    /**
     * グループコード(GRP_CODE)の取得<br>
     *
     * @return Bean.User.MemberBean.グループコード(GRP_CODE)
     */
    public final ValueString getGrpCode() {
        return getValueString("GRP_CODE");
    }

    /** グループ名<br>
     *
     * @return Bean.User.MemberBean.グループ名
     */
    public final ValueString getGrpNamm() {
        return getValueString("GRP_NAMM");
    }

    /** ログ記録年月日<br>
     *
     * @return Bean.User.MemberBean.ログ記録年月日
     */
    public final ValueString getLogRymd() {
        return getValueString("LOG_RYMD");
    }

    /** LOG_USRVの取得<br>
     *
     * @return Bean.User.MemberBean.LOG_USRV
     */
    public final ValueString getLogUsrv() {
        return getValueString("LOG_USRV");
    }
}
