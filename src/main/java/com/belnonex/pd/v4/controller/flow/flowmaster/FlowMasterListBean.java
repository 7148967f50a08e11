/*
 * Wraps one row of the document-transfer master list and exposes its columns as typed values. The
 * row data goes to the AbstractReasonBean constructor, and each getter fetches one column by a
 * fixed key, as a ValueString except DSP_ORDR, which is a ValueLong. Equality between beans rests
 * on the transfer code alone, so two rows with the same FLW_CODE compare equal even when every
 * other column differs.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * 文書管理システム 文書転送マスタ一覧 明細Bean
 */
public class FlowMasterListBean extends AbstractReasonBean<FlowMasterListBean> {

    /**
     * 直列化ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     * @param argDbRowData 行データ
     */
    public FlowMasterListBean(DocDbRowData argDbRowData) {
        // The row is handed straight to the base class; this constructor reads and checks no
        // column itself.
        super(argDbRowData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean equalsImpl(FlowMasterListBean bean) {
        // Only FLW_CODE is compared; name, suffix, grouping and display order play no part, so a
        // row whose other columns were edited still equals a bean holding the same code.
        return this.getFlwCode().equals(bean.getFlwCode());
    }


    /**
     * 文書転送コードを取得する
     * @return 文書転送コード
     */
    public final ValueString getFlwCode() {
        return this.getValueString("FLW_CODE");
    }

    /**
     * 文書転送コード名を取得する
     * @return 文書転送コード名
     */
    public final ValueString getFlwKinm() {
        return this.getValueString("FLW_KINM");
    }

    /**
     * 文書転送コード登録名を取得する
     * @return 文書転送コード登録名
     */
    public final ValueString getComNamm() {
        return this.getValueString("COM_NAMM");
    }

    /**
     * 文書転送コード用途ユーザ変更年月日を取得する
     * @return 文書転送コード用途ユーザ変更年月日
     */
    public final ValueString getComUymd() {
        return this.getValueString("COM_UYMD");
    }

    /**
     * 文書転送用途ユーザ所属コードを取得する
     * @return 文書転送用途ユーザ所属コード
     */
    public final ValueString getComCucd() {
        return this.getValueString("COM_CUCD");
    }

    /**
     * 文書転送用途ユーザコードを取得する
     * @return 文書転送用途ユーザコード
     */
    public final ValueString getComUucd() {
        return this.getValueString("COM_UUCD");
    }

    /**
     * 文書転送コード用途コードを取得する
     * @return 文書転送コード用途コード
     */
    public final ValueString getComUumm() {
        return this.getValueString("COM_UUMM");
    }

    /**
     * 文書転送コード用途メモを取得する
     * @return 文書転送コード用途メモ
     */
    public final ValueString getComMemm() {
        return this.getValueString("COM_MEMM");
    }

    /**
     * グループ表示コードを取得する
     * @return グループ表示コード
     */
    public final ValueString getGrpCgcd() {
        return this.getValueString("GRP_CGCD");
    }

    /**
     * グループ内表示順を取得する
     * @return グループ内表示順
     */
    public final ValueLong getDspOrdr() {
        // Display order is the one column read as a long rather than a string, through
        // getValueLong.
        return this.getValueLong("DSP_ORDR");
    }

    /**
     * 接尾辞をつけるか判定フラグを取得する
     * @return 接尾辞をつけるか判定フラグ
     */
    public final ValueString getSufFlag() {
        // The flag under SUF_FLAG and the suffix under FLW_OUTM are read by separate getters; this
        // bean does not combine them.
        return this.getValueString("SUF_FLAG");
    }

    /**
     * 接尾辞を取得する
     * @return 接尾辞
     */
    public final ValueString getFlwOutm() {
        return this.getValueString("FLW_OUTM");
    }

}
