/*
 * Generic base for services that set up flow master actions. A subclass supplies the action box
 * service SB and the action service ST. The create methods call those services and wrap the new
 * beans in the inner holder classes, casting them to the bean types BB and BT. Subclasses also
 * define how each kind of holder is validated.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SvcAbstractFlowMasterSettingV4<SB extends SvcFlmActBoxBase, ST extends SvcFlmAct, BB extends SvcFlmActBoxBean, BT extends SvcFlmActBean>
        extends SvcAbstractComV4 {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(SvcAbstractFlowMasterSettingV4.class);

    /**
     * Holds a single action box bean of type BB; the no-argument constructor leaves it null.
     */
    public class ActionBoxBean {
        
        private static final long serialVersionUID = 1L;
        
        private BB actionBoxBean;
        
        public ActionBoxBean() {
            super();
        }
        
        public ActionBoxBean(BB svcBean) {
            actionBoxBean = svcBean;
        }
        
        public final BB getSvcFlmActBoxBean() {
            return actionBoxBean;
        }
    }

    /**
     * Holds a single action bean of type BT; the no-argument constructor leaves it null.
     */
    public class ActionBean {

        private static final long serialVersionUID = 1L;

        private BT actionBean;

        public ActionBean() {
            super();
        }

        public ActionBean(BT svcBean) {
            actionBean = svcBean;
        }

        public final BT getSvcFlmActBean() {
            return actionBean;
        }
    }

    public SvcAbstractFlowMasterSettingV4(DocContext argContext)
            throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    protected abstract SB getSvcFlmActBox() throws Exception;

    protected abstract ST getSvcFlmAct() throws Exception;

    /**
     * The cast to BB is unchecked, so a subclass must return a box service whose createActBox
     * result really is a BB, or a ClassCastException is thrown later where the BB is used.
     */
    public final ActionBoxBean createActionBox() throws Exception {
        return new ActionBoxBean((BB) getSvcFlmActBox().createActBox());
    }

    public final ActionBean createAction() throws Exception {
        return new ActionBean((BT) getSvcFlmAct().createAction());
    }

    public abstract void validateActionBoxBean(ActionBoxBean b)
            throws Exception;

    public abstract void validateActionBean(ActionBean b) throws Exception;
}
