/*
 * Wraps one DocDbRowData row and exposes a fixed set of its columns as typed values through
 * AbstractBean's getValueX helpers, which convert the stored value and cast it to the requested
 * type. Each getter reads the row again on every call, and every getter returns null when the bean
 * was built without row data. Two beans count as equal when their MYM_NUMB values are equal.
 */
package com.belnonex.pd.v4.controller.approvalwaitdocumentlist;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * 決済待ち文書一覧 Bean クラス
 */
public class ApprovalWaitDocumentListBean extends AbstractBean<ApprovalWaitDocumentListBean> {
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     *
     * @param argDbRowData DB行データ
     */
    public ApprovalWaitDocumentListBean(DocDbRowData argDbRowData) {
        // The row is kept by reference, so later changes to it show through every getter.
        super(argDbRowData);
    }

    /*
     * (非 Javadoc)
     * @see
     * com.belnonex.pd.v4.controller.basic.AbstractBean#equalsImpl(com.belnonex
     * .pd.v4.controller.basic.AbstractBean)
     */
    @Override
    protected final boolean equalsImpl(ApprovalWaitDocumentListBean bean) {
        // Only MYM_NUMB is compared. A NullPointerException follows when this bean has no row
        // data, because getMymNumb then returns null.
        return getMymNumb().equals(bean.getMymNumb());
    }

    /**
     * 文書番号
     *
     * @return 文書番号
     */
    public final ValueInteger getMymNumb() {
        // The cast inside getValueInteger throws ClassCastException when the converted value for
        // this column is not a ValueInteger. The same holds for each getter and its own type.
        return getValueInteger("MYM_NUMB");
    }

    /**
     * 回覧件名
     * @return 回覧件名
     */
    public final ValueString getRrfSubm() {
        return getValueString("RRF_SUBM");
    }

    /**
     * 要求者
     * @return 要求者
     */
    public final ValueString getRrfStam() {
        return getValueString("RRF_STAM");
    }

    /**
     * 実行ユーザ名
     * @return 実行ユーザ名
     */
    public final ValueString getRrfRunm() {
        return getValueString("RRF_RUNM");
    }

    /**
     * 登録日時
     * @return 登録日時
     */
    public final ValueDateTime getRrfRymd() {
        return getValueDateTime("RRF_RYMD");
    }

    /**
     * フローコード
     * @return フローコード
     */
    public final ValueString getFlwCode() {
        return getValueString("FLW_CODE");
    }

    /**
     * フロー番号
     * @return フロー番号
     */
    public final ValueInteger getAcbNumb() {
        return getValueInteger("ACB_NUMB");
    }

    /**
     * アクション番号
     * @return アクション番号
     */
    public final ValueInteger getActNumb() {
        return getValueInteger("ACT_NUMB");
    }

    /**
     * 要求種別
     * @return アクション要求種別
     */
    public final ValueString getReqClas() {
        return getValueString("REQ_CLAS");
    }

}
