/*
 * Wraps a service-layer action box bean for the application-creation step (1A0). It overrides the
 * factory hook so that each service action bean becomes a FlowCreateActBean, and it reports that
 * no action in this box is a rejection.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewCreateAcbBean;

/**
 * 1A0（申請書作成）アクションボックスBean(FLOW)。
 *
 */
public class FlowCreateAcbBean extends AbstractFlowAcbBean<FlowCreateActBean> implements
        IFlowViewCreateAcbBean {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ。
     *
     * @param argAcbBean
     *            アクションボックスBean(SVC)
     */
    FlowCreateAcbBean(final SvcFloActBoxBean argAcbBean) {
        // The service box bean is handed unchanged to the parent, which keeps it for later
        // lookups.
        super(argAcbBean);
    }

    @Override
    protected final FlowCreateActBean createActBean(final SvcFloActBean argActBean) {
        // A new wrapper is built on every call, so nothing is cached here.
        return new FlowCreateActBean(argActBean);
    }

    @Override
    public final boolean isActRejection(final AbstractFlowActBean<?> actBean) {
        // Always false, whatever action bean is passed, including null.
        return false;
    }

}
