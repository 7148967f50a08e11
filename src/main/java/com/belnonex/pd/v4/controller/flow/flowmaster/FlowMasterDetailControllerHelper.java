/*
 * Plugs the flow master detail controller into the shared detail helper base, fixing its types to
 * the flow detail bean, Void and KeyFlowMaster.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper;
import com.belnonex.pd.v4.model.key.KeyFlowMaster;

/**
 * {@link AbstractDetailControllerHelper}の実装クラス
 *
 */
public class FlowMasterDetailControllerHelper
extends AbstractDetailControllerHelper<
    AbstractBaseFlowDetailBean, Void, KeyFlowMaster, FlowMasterDetailController>{


    private static final long serialVersionUID = 1L;

    /**
     * {@inheritDoc}
     */
    @Override
    protected final FlowMasterDetailController createDetailController(){
        // Each call builds a fresh controller.
        return new FlowMasterDetailController();
    }
}
