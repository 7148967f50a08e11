/*
 * Storage action bean that narrows the service action to SvcFloStrActBean and wraps its property
 * row in a FlowStorageActPropertyBean; the cast fails for any other action type.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloStrActBean;

public class FlowStorageActBean extends AbstractFlowActBean<FlowStorageActPropertyBean> {

	private static final long serialVersionUID = 1L;
	
	private SvcFloStrActBean actBean = null;
	
	FlowStorageActBean(SvcFloActBean argActBean) {
		super(argActBean);
		
		actBean = (SvcFloStrActBean) argActBean;
		this.setPropertyBean(new FlowStorageActPropertyBean(argActBean, actBean.getProperty()));
	}
	
}
