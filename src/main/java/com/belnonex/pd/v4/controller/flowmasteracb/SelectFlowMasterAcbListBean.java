/*
 * Read-only row view over one search-result record: each getter returns the typed value stored
 * under a fixed column key in the DocDbRowData handed to the constructor, and equality is decided
 * by the FLW_CODE value alone.
 */
package com.belnonex.pd.v4.controller.flowmasteracb;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueMultiLangString;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * Flowisu審査システム用組織マスタBのView用Beanクラス
 */
public class SelectFlowMasterAcbListBean extends AbstractReasonBean<SelectFlowMasterAcbListBean>
{
    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * Beanクラス用のコンストラクタ
     * @param argDbRowData データ検索結果1レコード
     */
    public SelectFlowMasterAcbListBean(DocDbRowData argDbRowData)
    {
        // The base bean holds this row and every getter below reads from it by column key, so
        // those keys must match the columns the search returns.
        super(argDbRowData);
    }

    /**
     * 等価チェック
     * @param bean 対象の<code>Bean</code>
     * @return 自身の<code>flwCode</code>と引数の<code>flwCode</code>が等しいかどうか
     */
    @Override
    protected final boolean equalsImpl(SelectFlowMasterAcbListBean bean)
    {
        // Only FLW_CODE is compared, so beans with the same organization code are equal even when
        // their names, order or other columns differ.
        return (this.getFlwCode().equals(bean.getFlwCode()));
    }

    /**
     * 組織コード
     * @return 組織コード
     */
    public final ValueString getFlwCode()
    {
        return getValueString("FLW_CODE");
    }

    /**
     * 組織和名
     * @return 組織和名
     */
    public final ValueString getFlwKinm()
    {
        return getValueString("FLW_KINM");
    }

    /**
     * 企業和名略称
     * @return 企業和名略称
     */
    public final ValueString getComNamm()
    {
        return getValueString("COM_NAMM");
    }

    /**
     * メンバー組織コード
     * @return メンバー組織コード
     */
    public final ValueString getComMemm()
    {
        return getValueString("COM_MEMM");
    }

    /**
     * grp_cgcd
     * @return grp_cgcd
     */
    public final ValueString getGrpCgcd()
    {
        return getValueString("GRP_CGCD");
    }

    /**
     * 組織出力
     * @return 組織出力
     */
    public final ValueString getFlwOutm()
    {
        return getValueString("FLW_OUTM");
    }

    /**
     * 表示順序
     * @return 表示順序
     */
    public final ValueLong getDspOrdr()
    {
        // DSP_ORDR is the only column here read through the numeric ValueLong wrapper.
        return getValueLong("DSP_ORDR");
    }

    /**
     * 事業部名称
     * @return 事業部名称
     */
    public final ValueMultiLangString getAcbNamm()
    {
        // ACB_NAMM is the only column here read as a multi-language value.
        return getValueMultiLangString("ACB_NAMM");
    }

    /**
     * 企業和名
     * @return 企業和名
     */
    public final ValueString getCmpNamm()
    {
        return getValueString("CMP_NAMM");
    }
}
