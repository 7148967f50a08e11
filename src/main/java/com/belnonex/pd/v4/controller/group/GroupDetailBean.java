package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * グループの業務で扱うデータ保持に特化した、詳細画面用Beanクラス
 */
public class GroupDetailBean extends AbstractReasonBean<GroupDetailBean>
{
    /** シリアルバージョンUID */
    private static final long      serialVersionUID = 1L;


    /**
     * コンストラクタ.
     * Beanクラス用のコンストラクタ
     * @param argDbRowData データ検索結果1レコード
     */
    public GroupDetailBean(DocDbRowData argDbRowData)
    {
        // All getters and setters below address columns of this row by name, so the row must carry
        // GRP_CODE and the other column names used.
        super(argDbRowData);
    }

    /**
     * 等価チェック
     * @param bean 対象の<code>Bean</code>
     * @return 自身の<code>grpCode</code>と引数の<code>grpCode</code>が等しいかどうか
     */
    @Override
    protected final boolean equalsImpl(GroupDetailBean bean)
    {
        // Identity is GRP_CODE only. compare checks several more columns.
        return this.getGrpCode().equals(bean.getGrpCode());
    }

    /**
     * グループマスタ取得 グループコード
     * @return グループコード
     */
    public final ValueString getGrpCode()
    {
        return getValueString("GRP_CODE");
    }

    /**
     * グループマスタ取得 グループ種別.<br/>
     * @return グループ種別
     */
    public final ValueString getGrpClas()
    {
        return getValueString("GRP_CLAS");
    }

    /**
     * グループマスタ取得 グループ種別コード
     * @return グループ種別コード
     */
    public final ValueString getGrpKecd()
    {
        return getValueString("GRP_KECD");
    }

    /**
     * グループマスタ グループ和名
     * @return グループ和名
     */
    public final ValueString getGrpNamm()
    {
        return getValueString("GRP_NAMM");
    }

    /**
     * グループマスタ グループ略称
     * @return グループ略称
     */
    public final ValueString getGrpNams()
    {
        return getValueString("GRP_NAMS");
    }

    /**
     * グループマスタ取得 メンバーグループ
     * @return メンバーグループ
     */
    public final ValueString getGrpMemm()
    {
        return getValueString("GRP_MEMM");
    }

    /**
     * グループマスタ取得 所属可否フラグ
     * @return 所属可否フラグ
     */
    public final ValueString getGrpCgcd()
    {
        // Held as a string. Only DSP_ORDR is read as a long in this bean.
        return getValueString("GRP_CGCD");
    }

    /**
     * グループマスタ取得 企業和名略称
     * @return 企業和名略称
     */
    public final ValueString getCmpNamm()
    {
        return getValueString("CMP_NAMM");
    }

    /**
     * グループマスタ取得 企業略称
     * @return 企業略称
     */
    public final ValueString getCmpNams()
    {
        return getValueString("CMP_NAMS");
    }

    /**
     * グループマスタ取得 表示順序
     * @return 表示順序
     */
    public final ValueLong getDspOrdr()
    {
        // Display order is read as a long. setDspOrdr takes a primitive long, so it cannot set the
        // column to null.
        return getValueLong("DSP_ORDR");
    }

    /**
     * グループマスタ取得 上位グループコード
     * @return 上位グループコード
     */
    public final ValueString getParGrcd()
    {
        return getValueString("PAR_GRCD");
    }

    /**
     * グループマスタ取得 上位グループ略称
     * @return 上位グループ略称
     */
    public final ValueString getParNamm()
    {
        return getValueString("PAR_NAMM");
    }

    /**
     * グループマスタ取得 上位グループ和名
     * @return 上位グループ和名
     */
    public final ValueString getParNams()
    {
        return getValueString("PAR_NAMS");
    }

    /**
     * グループマスタ取得 グループユーザコード
     * @return グループユーザコード
     */
    public final ValueString getGrpUgcd()
    {
        return getValueString("GRP_UGCD");
    }

    /**
     * グループマスタ取得 グループユーザ和名
     * @return グループユーザ和名
     */
    public final ValueString getUgrNamm()
    {
        return getValueString("UGR_NAMM");
    }

    /**
     * グループマスタ取得 グループユーザ略称
     * @return グループユーザ略称
     */
    public final ValueString getUgrNams()
    {
        return getValueString("UGR_NAMS");
    }

    /**
     * グループマスタ設定 グループコード
     * @param grpCode グループコード
     */
    public final void setGrpCode(String grpCode)
    {
        // Setters write through the column's value object, not through a field of this class.
        this.getValueString("GRP_CODE").setString(grpCode);
    }

    /**
     * グループマスタ設定 グループ種別
     * @param grpClas グループ種別
     */
    public final void setGrpClas(String grpClas)
    {
        this.getValueString("GRP_CLAS").setString(grpClas);
    }

    /**
     * グループマスタ設定 グループ種別コード
     * @param grpKecd グループ種別コード
     */
    public final void setGrpKecd(String grpKecd)
    {
        this.getValueString("GRP_KECD").setString(grpKecd);
    }

    /**
     * グループマスタ設定 グループ和名
     * @param grpNamm グループ和名
     */
    public final void setGrpNamm(String grpNamm)
    {
        this.getValueString("GRP_NAMM").setString(grpNamm);
    }

    /**
     * グループマスタ設定 グループ略称
     * @param grpNams グループ略称
     */
    public final void setGrpNams(String grpNams)
    {
        this.getValueString("GRP_NAMS").setString(grpNams);
    }

    /**
     * グループマスタ設定 メンバーグループ
     * @param grpMemm メンバーグループ
     */
    public final void setGrpMemm(String grpMemm)
    {
        this.getValueString("GRP_MEMM").setString(grpMemm);
    }

    /**
     * グループマスタ設定 所属可否フラグ
     * @param grpCgcd 所属可否フラグ
     */
    public final void setGrpCgcd(String grpCgcd)
    {
        this.getValueString("GRP_CGCD").setString(grpCgcd);
    }

    /**
     * グループマスタ設定 企業和名略称
     * @param cmpNamm 企業和名略称
     */
    public final void setCmpNamm(String cmpNamm)
    {
        this.getValueString("CMP_NAMM").setString(cmpNamm);
    }

    /**
     * グループマスタ設定 企業略称
     * @param cmpNams 企業略称
     */
    public final void setCmpNams(String cmpNams)
    {
        this.getValueString("CMP_NAMS").setString(cmpNams);
    }

    /**
     * グループマスタ設定 表示順序
     * @param dspOrdr 表示順序
     */
    public final void setDspOrdr(long dspOrdr)
    {
        this.getValueLong("DSP_ORDR").setValue(dspOrdr);
    }

    /**
     * グループマスタ設定 上位グループコード
     * @param parGrcd 上位グループコード
     */
    public final void setParGrcd(String parGrcd)
    {
        this.getValueString("PAR_GRCD").setString(parGrcd);
    }

    /**
     * グループマスタ設定 上位グループ略称
     * @param parNamm 上位グループ略称
     */
    public final void setParNamm(String parNamm)
    {
        this.getValueString("PAR_NAMM").setString(parNamm);
    }

    /**
     * グループマスタ設定 上位グループ和名
     * @param parNams 上位グループ和名
     */
    public final void setParNams(String parNams)
    {
        this.getValueString("PAR_NAMS").setString(parNams);
    }

    /**
     * グループマスタ設定 グループユーザコード
     * @param grpUgcd グループユーザコード
     */
    public final void setGrpUgcd(String grpUgcd)
    {
        this.getValueString("GRP_UGCD").setString(grpUgcd);
    }

    /**
     * グループマスタ設定 グループユーザ和名
     * @param ugrNamm グループユーザ和名
     */
    public final void setUgrNamm(String ugrNamm)
    {
        this.getValueString("UGR_NAMM").setString(ugrNamm);
    }

    /**
     * グループマスタ設定 グループユーザ略称
     * @param ugrNams グループユーザ略称
     */
    public final void setUgrNams(String ugrNams)
    {
        this.getValueString("UGR_NAMS").setString(ugrNams);
    }

    /**
     * グループマスタの値を比較します.<br/>
     * 同じインスタンスやnull値の場合ではなく、属性値の比較で行います。
     * @param bean 対象の<code>GroupDetailBean</code>
     * @return 属性値が完全一致した場合<code>true</code>、それ以外の場合<code>false</code>
     */
    public final boolean compare(GroupDetailBean bean)
    {
        // Starts false and becomes true only when every checked column matches.
        boolean result = false;
        // Only GRP_CODE, GRP_KECD, GRP_NAMM, DSP_ORDR, PAR_GRCD, GRP_UGCD and GRP_MEMM are
        // compared. Class, short name, membership flag, company columns, parent names and user
        // group names may differ while this still returns true. The argument must not be null,
        // since its getters are called directly.
        if (this.getGrpCode().equals(bean.getGrpCode())
                && this.getGrpKecd().equals(bean.getGrpKecd())
                && this.getGrpNamm().equals(bean.getGrpNamm())
                && this.getDspOrdr().equals(bean.getDspOrdr())
                && this.getParGrcd().equals(bean.getParGrcd())
                && this.getGrpUgcd().equals(bean.getGrpUgcd())
                && this.getGrpMemm().equals(bean.getGrpMemm()))
        {
            result = true;
        }
        return result;
    }
}
