/*
 * Wraps one row of a group list result and exposes its columns as typed value objects, read by
 * column name through the base bean.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * Class Name: グループ一覧用のリストクラスです。（コントローラ）
 *
 */
public class GroupListBean extends AbstractReasonBean<GroupListBean> {

	private static final long serialVersionUID = 1L;

	// コンストラクタ
	public GroupListBean(DocDbRowData argDbRowData) {
		// The row is handed to the base bean, which every getter below reads from.
		super(argDbRowData);
	}

	// 抽象メソッド実装
	@Override
	protected final boolean equalsImpl(GroupListBean bean) {
		// Two beans are equal when their GRP_CODE values are equal, whatever the other columns
		// hold.
		return (getGrpCode().equals(bean.getGrpCode())) ? true : false;
	}

	// getアクセサ
	public final ValueString getGrpCode() {			// グループCD
		// Each getter fetches its column by name on every call; the name must match a column of
		// the row passed to the constructor.
		return getValueString("GRP_CODE");
	}
	public final ValueString getGrpClas() {			// グループクラス
		return getValueString("GRP_CLAS");
	}
	public final ValueString getGrpKecd() {			// グループ種別
		return getValueString("GRP_KECD");
	}
	public final ValueString getGrpNamm() {			// グループ名
		return getValueString("GRP_NAMM");
	}
	public final ValueString getGrpNams() {			// グループ短縮名
		return getValueString("GRP_NAMS");
	}

	public final ValueString getGrpMemm() {			// グループメモ
		return getValueString("GRP_MEMM");
	}
	public final ValueString getGrpCgcd() {			// セクショングループCD
		return getValueString("GRP_CGCD");
	}

	/**
	 * DSP_ORDR is read as a long and GRF_CONT, further down, as an integer; every other column
	 * here is read as a string.
	 */
	public final ValueLong getDspOrdr() {			// 表示順序
		return getValueLong("DSP_ORDR");
	}
	public final ValueString getSerWord() {			// SER_WORD
		return getValueString("SER_WORD");
	}

	public final ValueString getCmpNamm() {			// CMP_NAMM
		return getValueString("CMP_NAMM");
	}
	public final ValueString getCmpNams() {			// CMP_NAMS
		return getValueString("CMP_NAMS");
	}
	public final ValueInteger getGrfCont() {			// GRF_CONT
		return getValueInteger("GRF_CONT");
	}

}
