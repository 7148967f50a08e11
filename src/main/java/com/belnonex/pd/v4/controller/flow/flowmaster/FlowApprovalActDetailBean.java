/*
 * Approval-flow action built from two rows: the action's own row and a property row, which the
 * constructor wraps in a property detail bean so that getPropertyBean returns a bean from
 * construction onward.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocDbRowData;

/**
 * フローアクション情報詳細Beanクラス.
 */
public class FlowApprovalActDetailBean extends
		AbstractBaseFlowActDetailBean<FlowApprovalActPropertyDetailBean> {

	/**
	 * コンストラクタ.
	 */
	public FlowApprovalActDetailBean(DocDbRowData argDbRowData, DocDbRowData argPropertyRowData) {
		super(argDbRowData);

		this.setPropertyBean(new FlowApprovalActPropertyDetailBean(argPropertyRowData));
	}

	/** シリアルバージョンUID. */
	private static final long serialVersionUID = 1L;
}
