/*
 * Gives typed read access to the distribution action's property row, looked up by column name.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

public class FlowDistributeActPropertyBean extends AbstractFlowActPropertyBean {
	
	private static final long serialVersionUID = 1L;
	
	FlowDistributeActPropertyBean(SvcFloActBean argActBean, DocDbRowData argDbRowData) {
		super(argActBean, argDbRowData);
	}
	
	/**
	 * @return 配布利用区分
	 */
	public final ValueString getDisClas() {
		return (getValueString("DIS_CLAS"));
	}
	
	/**
	 * @return 宛先コード
	 */
	public final ValueString getComUcd(int index) {
		// The column name is built by appending the index, so index 1 reads COM_UCD1; no range
		// check is done here.
		return (getValueString("COM_UCD" + index));
	}
	
	/**
	 * @return 宛先名称
	 */
	public final ValueString getComUmm(int index) {
		return (getValueString("COM_UMM" + index));
	}
}
