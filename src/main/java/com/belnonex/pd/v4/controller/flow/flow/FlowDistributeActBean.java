/*
 * Distribution action bean. It narrows the service action to its distribution type and wraps that
 * action's property row, and it holds three view-side values (registered group count, maximum
 * count, display flag) that copyToActImpl carries over to a copy.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloDisActBean;

public class FlowDistributeActBean extends AbstractFlowActBean<FlowDistributeActPropertyBean> {

	private static final long serialVersionUID = 1L;
	
	private SvcFloDisActBean actBean = null;
	
	private int disGroupCnt = 0;
	private int disGroupMax = 0;
	
	private boolean disDispFlag = true; // 配布カテゴリ表示/非表示フラグ
	
	FlowDistributeActBean(SvcFloActBean argActBean) {
		super(argActBean);
		
		// The cast throws ClassCastException unless the action passed in is a SvcFloDisActBean;
		// the narrowed reference supplies the property row used on the next line.
		actBean = (SvcFloDisActBean) argActBean;
		this.setPropertyBean(new FlowDistributeActPropertyBean(argActBean, actBean.getProperty()));
	}
	
	/**
	 * Copies only the three local fields; the target must be a FlowDistributeActBean or the cast
	 * fails.
	 */
	@Override
	protected final void copyToActImpl(AbstractFlowActBean<?> copyBean) {
		// 配布情報をコピー
		((FlowDistributeActBean)copyBean).setDisGroupCnt(this.getDisGroupCnt());
		((FlowDistributeActBean)copyBean).setDisGroupMax(this.getDisGroupMax());
		((FlowDistributeActBean)copyBean).setDispFlag(this.getDispFlag());
	}
	
	/**
	 * 配布情報：登録済み件数(通知先)
	 *
	 * @return グループ登録数
	 */
	public final int getDisGroupCnt() {
		return (disGroupCnt);
	}
	public final void setDisGroupCnt(int argCnt) {
		disGroupCnt = argCnt;
	}
	/**
	 * 配布情報：登録可能最大件数(通知先)
	 *
	 * @return グループ登録数
	 */
	public final int getDisGroupMax() {
		return (disGroupMax);
	}
	public final void setDisGroupMax(int argMax) {
		disGroupMax = argMax;
	}
	public final boolean getDispFlag() {
		return (disDispFlag);
	}
	public final void setDispFlag(boolean argFlag) {
		disDispFlag = argFlag;
	}
	
}
