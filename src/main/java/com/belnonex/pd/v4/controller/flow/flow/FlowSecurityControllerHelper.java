/*
 * Creates a fresh FlowSecurityController for each authority query and destroys it in finally,
 * whether the query returns or throws, so no controller outlives a single call.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractControllerHelper;

public class FlowSecurityControllerHelper extends AbstractControllerHelper<FlowSecurityController> {

	private static final long serialVersionUID = 1L;
	
	@Override
	protected final FlowSecurityController createController() {
		return (new FlowSecurityController());
	}
	
	public final FlowSecurityController.FlowAuthority getFlowAuthority(FlowBean flowBean) throws DocumalException {
		FlowSecurityController controller = createController();
		try {
			return (controller.getFlowAuthority(flowBean));
		} finally {
			controller.destroy();
		}
	}
	
	/**
	 * Same as the FlowBean overload but resolves authority from a single action bean.
	 */
	public final FlowSecurityController.FlowAuthority getFlowAuthority(AbstractFlowActBean<?> actBean)
			throws DocumalException {
		FlowSecurityController controller = createController();
		try {
			return (controller.getFlowAuthority(actBean));
		} finally {
			controller.destroy();
		}
	}
	
}
