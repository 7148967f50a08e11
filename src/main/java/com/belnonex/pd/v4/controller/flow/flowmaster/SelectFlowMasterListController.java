/*
 * List controller for selecting flow masters: it maps each service row to a FlowMasterListBean and
 * back, with SvcListSelectFlowMasterV4 as its service and Void as its second type argument. The
 * search arguments given at construction go straight to the base list controller.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.flm.SvcListSelectFlowMasterV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectFlowMasterListController extends AbstractListController<FlowMasterListBean, Void,
                                                        SvcListSelectFlowMasterV4, SvcAbstractListV4.Bean>
                                                        implements Serializable {

    /**
     * class serial version uid.
     */
    private static final long    serialVersionUID = 1L;
    /**
     * logger.
     */
    private static final Logger LOGGER           = LoggerFactory.getLogger(SelectFlowMasterListController.class);

    public SelectFlowMasterListController(final SearchArgs argSearchArgs) {
        super(argSearchArgs);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Creates the list service from the document context on first use and registers it under its
     * class name, so later calls reuse it; a failure during creation becomes an unchecked Documal
     * runtime exception.
     */
    @Override
    protected final SvcListSelectFlowMasterV4 getSvc() {
        SvcListSelectFlowMasterV4 svc = (SvcListSelectFlowMasterV4) getSvc(SvcListSelectFlowMasterV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcListSelectFlowMasterV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * Each list bean wraps the service bean's row data directly.
     */
    @Override
    protected final FlowMasterListBean createListBeanImpl(final SvcAbstractListV4.Bean svcBean) {
        return new FlowMasterListBean(svcBean.getDbRowData());
    }

    /**
     * Builds a service bean from the list bean's row data, the inverse of createListBeanImpl.
     */
    @Override
    protected final SvcAbstractListV4.Bean createSvcBeanImpl(final FlowMasterListBean bean) {
        return new SvcAbstractListV4.Bean(getRowData(bean));
    }
}
