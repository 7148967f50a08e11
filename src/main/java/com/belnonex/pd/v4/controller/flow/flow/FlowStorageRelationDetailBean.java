/*
 * Holds one relation row from a storage action and reads it by column name. It keeps the row it
 * wraps so FlowStorageAcbBean can add that same row to the parent's list.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewStorageRelationDetailBean;

public class FlowStorageRelationDetailBean extends AbstractBean<FlowStorageRelationDetailBean> implements IFlowViewStorageRelationDetailBean {
	
	private static final long serialVersionUID = 1L;
	
	private DocDbRowData docDbRowData;
	
	public FlowStorageRelationDetailBean(DocDbRowData argDbRowData) {
		super(argDbRowData);
		this.docDbRowData = argDbRowData;
	}
	
	final DocDbRowData getDocDbRowData() {
		return (docDbRowData);
	}
	
	/**
	 * Equality rests on COM_CODE alone, so two relation rows with the same code but different flow
	 * codes count as equal.
	 */
	@Override
	protected final boolean equalsImpl(FlowStorageRelationDetailBean bean) {
		if (this.getComCode().equals(bean.getComCode())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @return コード
	 */
	public final ValueString getComCode() {
		return (getValueString("COM_CODE"));
	}
	
	/**
	 * @return 名称
	 */
	public final ValueString getComNamm() {
		return (getValueString("COM_NAMM"));
	}
	
	/**
	 * @return リンクフラグ
	 */
	public final ValueString getLnkFlag() {
		return (getValueString("LNK_FLAG"));
	}
	
	/**
	 * @return コピー・関連区分
	 */
	public final ValueString getAcrCrfl() {
		return (getValueString("ACR_CRFL"));
	}
	
	/**
	 * @return フローコード
	 */
	public final ValueString getFlwCode() {
		return (getValueString("FLW_CODE"));
	}
	
}
