/*
 * Holds one row of the workflow selection list for document registration. It exposes category,
 * workflow code and names, classification names, group category code, display order and exit
 * judgment flag, all read from the base class row.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * 文書の登録情報を保持するクラス。
 */
public class DocumentSelectFlowListBean
    extends AbstractReasonBean<DocumentSelectFlowListBean> {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
     * このクラスのインスタンスを初期化します。
	 * @param argDbRowData 検索処理で取得したデータ
	 */
	public DocumentSelectFlowListBean(DocDbRowData argDbRowData) {
		super(argDbRowData);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    protected final boolean equalsImpl(DocumentSelectFlowListBean bean) {
	    // Two beans are equal when category code and workflow code match. Names, order and flags
	    // are not compared, so the same workflow under another category counts as a different
	    // entry.
	    if (this.getCatCode().equals(bean.getCatCode())	&&
			this.getFlwCode().equals(bean.getFlwCode())) {
		    return true;
	    } else {
	        return false;
	    }
	}

    /**
     * 文書カテゴリーコードを取得します。
     * @return 文書カテゴリーコード
     */
    public final ValueString getCatCode() {
        return this.getValueString("CAT_CODE");
    }

    /**
     * 関連ワークフローコードを取得します。
     * @return 関連ワークフローコード
     */
    public final ValueString getFlwCode() {
        return this.getValueString("FLW_CODE");
    }

    /**
     * ワークフロー名称を取得します。
     * @return ワークフロー名称
     */
    public final ValueString getFlwKinm() {
        return this.getValueString("FLW_KINM");
    }

    /**
     * 標準小分類名を取得します。
     * @return 標準小分類名
     */
    public final ValueString getComNamm() {
        return this.getValueString("COM_NAMM");
    }

    /**
     * 標準中分類名を取得します。
     * @return 標準中分類名
     */
    public final ValueString getComMemm() {
        return this.getValueString("COM_MEMM");
    }

    /**
     * ワークフローのグループカテゴリコードを取得します。
     * @return ワークフローのグループカテゴリコード
     */
    public final ValueString getGrpCgcd() {
        return this.getValueString("GRP_CGCD");
    }

    /**
     * 文書カテゴリマップを表示する順序を取得します。
     * @return 文書カテゴリマップを表示する順序
     */
    public final ValueLong getDspOrdr() {
        // Read as a long value, unlike the other columns, which are read as strings.
        return this.getValueLong("DSP_ORDR");
    }

    /**
     * ワークフロー出口判定フラグを取得します。
     * @return 出口判定フラグ
     */
    public final ValueString getFlwOutm() {
        // Returned as the raw string; this class does not interpret its values.
        return this.getValueString("FLW_OUTM");
    }
}
