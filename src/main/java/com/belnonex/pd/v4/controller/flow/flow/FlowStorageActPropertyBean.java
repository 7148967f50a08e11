/*
 * Gives typed read access to the storage action's property row by column name: STO_CODE as a
 * string and STO_SYMD as a date.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.v4.controller.basic.value.ValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

public class FlowStorageActPropertyBean extends AbstractFlowActPropertyBean {
	
	private static final long serialVersionUID = 1L;
	
	FlowStorageActPropertyBean(SvcFloActBean argActBean, DocDbRowData argDbRowData) {
		super(argActBean, argDbRowData);
	}
	
	/**
	 * @return キャビネットコード
	 */
	public final ValueString getStoCode() {
		return (getValueString("STO_CODE"));
	}
	
	/**
	 * Read through getValueDate, so the column is exposed as a date value rather than a string.
	 */
	public final ValueDate getStoSymd() {
		return (getValueDate("STO_SYMD"));
	}
	
}
