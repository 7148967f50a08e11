/*
 * Adapts a service-layer action box for the distribution step. Each service action becomes a
 * FlowDistributeActBean, rejection is refused for every action, and isActAcFlgOn forwards to the
 * wrapped service bean.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewDistributeAcbBean;

public class FlowDistributeAcbBean extends AbstractFlowAcbBean<FlowDistributeActBean> implements IFlowViewDistributeAcbBean {

	private static final long serialVersionUID = 1L;

	FlowDistributeAcbBean(SvcFloActBoxBean argAcbBean) {
		super(argAcbBean);
	}
	
	@Override
	protected final FlowDistributeActBean createActBean(SvcFloActBean argActBean) {
		return new FlowDistributeActBean(argActBean);
	}
	
	@Override
	public final boolean isActRejection(AbstractFlowActBean<?> actBean) {
		// Returns false whatever action is passed, so no action in this box can be sent back.
		return (false); // 差し戻し不可
	}
	
	public final boolean isActAcFlgOn() {
		return (getSvcAcbBean().isActAcFlgOn());
	}
	
}
