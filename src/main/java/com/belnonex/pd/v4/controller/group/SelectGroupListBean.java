package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * グループ選択一覧の行Bean
 *
 */
public class SelectGroupListBean extends AbstractReasonBean<SelectGroupListBean> {
	//--------------------------------------
	// フィールド
	//--------------------------------------
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	
	//--------------------------------------
	// メソッド
	//--------------------------------------
	/**
	 * コンストラクタ
	 *
	 * @param argDbRowData Documal4データ行データ
	 */
	public SelectGroupListBean(DocDbRowData argDbRowData) {
		// All column getters below read from this row data by column name.
		super(argDbRowData);
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractReasonBean#equalsImpl
	 */
	@Override
	protected final boolean equalsImpl(SelectGroupListBean bean) {
		// Two rows count as equal when their GRP_CODE values match; every other column is ignored.
		return (this.getGrpCode().equals(bean.getGrpCode())); // コードで比較
	}

    /**
     * コード
     *
     * @return GRP_CODE
     */
    public final ValueString getGrpCode() {
        // GRP_CODE is the key used by equalsImpl and is the value recorded in the selection
        // history.
        return getValueString("GRP_CODE");
    }

    /**
     * タイプ
     * 
     * @return GRP_CLAS
     */
    public final ValueString getGrpClas() {
    	return getValueString("GRP_CLAS");
    }
    
	/**
	 * 部署区分
	 * 
	 * @return GRP_KECD
	 */
	public final ValueString getGrpKecd() {
		return getValueString("GRP_KECD");
	}
	
	/**
	 * 略称
	 * 
	 * @return GRP_NAMM
	 */
	public final ValueString getGrpNamm() {
		return getValueString("GRP_NAMM");
	}
	
	/**
	 * 部署名
	 *
	 * @return GRP_NAMS
	 */
	public final ValueString getGrpNams() {
		return getValueString("GRP_NAMS");
	}
	
	/**
	 * メール配信用部署
	 * 
	 * @return GRP_MEMM
	 */
	public final ValueString getGrpMemm() {
		return getValueString("GRP_MEMM");
	}
	
	/**
	 * グループコード
	 * 
	 * @return GRP_CGCD
	 */
	public final ValueString getGrpCgcd() {
		return getValueString("GRP_CGCD");
	}
	
	/**
	 * 表示順
	 * 
	 * @return DSP_ORDR
	 */
	public final ValueLong getDspOrdr() {
		// DSP_ORDR is read as a long and GRF_CONT as an integer; every other column here is read
		// as a string.
		return getValueLong("DSP_ORDR");
	}
	
	/**
	 * 検索ＷＯＲＤ
	 * 
	 * @return SER_WORD
	 */
	public final ValueString getSerWord() {
		return getValueString("SER_WORD");
	}
	
	/**
	 * 会社名
	 * 
	 * @return CMP_NAMM
	 */
	public final ValueString getCmpNamm() {
		return getValueString("CMP_NAMM");
	}
	
	/**
	 * 会社名ＳＨＯＲＴ
	 * 
	 * @return CMP_NAMS
	 */
	public final ValueString getCmpNams() {
		return getValueString("CMP_NAMS");
	}
	
	/**
	 * 画像ＣＯＮＴＥＮＴ区分
	 * 
	 * @return GRF_CONT
	 */
	public final ValueInteger getGrfCont() {
		return getValueInteger("GRF_CONT");
	}
	
}
