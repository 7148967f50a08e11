/*
 * Wraps a service action bean for the creation step and attaches a property bean built from that
 * action's property row.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloCreActBean;

/**
 * 1A0（申請書作成）アクションBean(FLOW)。
 *
 */
public class FlowCreateActBean extends AbstractFlowActBean<FlowCreateActPropertyBean> {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** アクションBean(SVC) */
    private SvcFloCreActBean actBean = null;

    /**
     * コンストラクタ。
     *
     * @param argActBean
     *            アクションBean(SVC)
     */
    FlowCreateActBean(final SvcFloActBean argActBean) {
        super(argActBean);

        // Narrowing cast: any argument that is not a SvcFloCreActBean fails here with a
        // ClassCastException.
        this.actBean = (SvcFloCreActBean) argActBean;
        // This must come after the cast because the property row is read from the narrowed field.
        setPropertyBean(new FlowCreateActPropertyBean(argActBean, this.actBean.getProperty()));
    }
}
