/*
 * Approval-flow action box that binds its action type to FlowApprovalActDetailBean and adds a
 * display-only type string held in memory.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewApprovalAcbBean;

/**
 * フローアクションボックス情報詳細Beanクラス.
 */
public class FlowApprovalAcbDetailBean extends
		AbstractBaseFlowAcbDetailBean<FlowApprovalActDetailBean> implements
		IFlowViewApprovalAcbBean {

	/**
	 * コンストラクタ.
	 */
	public FlowApprovalAcbDetailBean(DocDbRowData argDbRowData) {
		super(argDbRowData);
	}

	public final String getViewPraClasSuf() {
		// Returns null until setViewPraClasSuf is called; this value is kept apart from the
		// PRA_CLAS column.
		return this.viewPraClas;
	}

	/**
	 * フロー承認の画面表示用の種別を設定する。
	 * @param argPraClas	アクションボックス種別
	 */
	public final void setViewPraClasSuf(String argPraClas) {
		this.viewPraClas = argPraClas;
	}

	/**
	 * フロー承認の画面表示用の種別
	 */
	private String viewPraClas = null;

	/** シリアルバージョンUID. */
	private static final long serialVersionUID = 1L;
}
