/*
 * Converts storage-flow action boxes and their actions between the service beans of
 * SvcFlowMasterSettingStorageV4 and the detail beans used on the controller side, and builds empty
 * copy and relation detail beans from a fresh V_ACRLIST row. The four create methods form two
 * directions: createDetailActionBoxBean and createDetailActionBean go from service to detail,
 * while createSvcActionBoxBean and createSvcActionBean go back, with the box conversion calling
 * the per-action one for each action. The storage path pattern (StoPthm) is copied by its own
 * setter, because the bean constructors take only row data. The copy and relation methods open the
 * service, build the bean, close the service, and then transfer messages, on failure as well as on
 * success.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.svc.flm.SvcAbstractFlowMasterSettingV4;
import com.belnonex.pd.svc.flm.SvcFlmActBean;
import com.belnonex.pd.svc.flm.SvcFlmStrAct;
import com.belnonex.pd.svc.flm.SvcFlmStrActBean;
import com.belnonex.pd.svc.flm.SvcFlmStrActBox;
import com.belnonex.pd.svc.flm.SvcFlmStrActBoxBean;
import com.belnonex.pd.svc.flm.SvcFlowMasterSettingStorageV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.flow.flow.FlowStorageCopyDetailBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowStorageRelationDetailBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlowMasterSettingStorageController extends AbstractFlowMasterSettingController<SvcFlowMasterSettingStorageV4,
                                                                                             SvcFlmStrActBox, SvcFlmStrAct,
                                                                                             SvcFlmStrActBoxBean, SvcFlmStrActBean,
                                                                                             FlowStorageAcbDetailBean, FlowStorageActDetailBean> {

    /**
     * class serial version uid.
     */
    private static final long    serialVersionUID = 1L;

    /**
     * logger.
     */
    private static final Logger LOGGER           = LoggerFactory.getLogger(AbstractFlowMasterSettingController.class);

    /**
     * constructor.
     */
    public FlowMasterSettingStorageController() {
        super();
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Looks up the service registered under its class name and, on first use, creates one from the
     * document context and registers it, so later calls return the same instance; any failure
     * during creation is rethrown as an unchecked Documal runtime exception.
     */
    @Override
    protected final SvcFlowMasterSettingStorageV4 getSvc() {
        SvcFlowMasterSettingStorageV4 svc = (SvcFlowMasterSettingStorageV4) getSvc(SvcFlowMasterSettingStorageV4.class
                .getName());
        if (svc == null) {
            try {
                svc = new SvcFlowMasterSettingStorageV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return (svc);
    }

    /**
     * Wraps the box row data in a detail bean and builds one detail action per service action, in
     * index order from 0 up to getActionSize minus 1, from its action and property row data; a box
     * with no actions yields an empty list rather than null. Actions are built directly here, not
     * through createDetailActionBean, so their storage path pattern keeps the constructor's empty
     * string.
     */
    @Override
    protected final FlowStorageAcbDetailBean createDetailActionBoxBean(
            final SvcAbstractFlowMasterSettingV4<SvcFlmStrActBox, SvcFlmStrAct,
                                         SvcFlmStrActBoxBean, SvcFlmStrActBean>.ActionBoxBean argSvcBean) {
        SvcFlmStrActBoxBean svcBean = argSvcBean.getSvcFlmActBoxBean();
        FlowStorageAcbDetailBean acbBean = new FlowStorageAcbDetailBean(svcBean.getActionBoxData());
        List<FlowStorageActDetailBean> actList = new ArrayList<FlowStorageActDetailBean>();
        for (int i = 0; i < svcBean.getActionSize(); i++) {
            SvcFlmActBean svcActBean = svcBean.getAction(i);
            actList.add(new FlowStorageActDetailBean(svcActBean.getActionData(), svcActBean.getPrpData()));
        }
        acbBean.setActBeanList(actList);
        return (acbBean);
    }

    /**
     * Puts the detail bean's box row data into a new service box bean and converts each detail
     * action through createSvcActionBean, so the storage path pattern is carried across, then
     * unwraps each result into the Vector the service bean takes.
     */
    @Override
    protected final SvcAbstractFlowMasterSettingV4<SvcFlmStrActBox, SvcFlmStrAct, SvcFlmStrActBoxBean, SvcFlmStrActBean>.ActionBoxBean createSvcActionBoxBean(
            final FlowStorageAcbDetailBean argDtlBean) {
        SvcFlmStrActBoxBean acbBean = new SvcFlmStrActBoxBean(getDocContext(), getRowData(argDtlBean));
        Vector<SvcFlmActBean> actList = new Vector<SvcFlmActBean>();
        for (FlowStorageActDetailBean actBean : argDtlBean.getActBeanList()) {
            SvcAbstractFlowMasterSettingV4<SvcFlmStrActBox, SvcFlmStrAct, SvcFlmStrActBoxBean, SvcFlmStrActBean>.ActionBean action =
                                        createSvcActionBean(actBean);
            actList.add(action.getSvcFlmActBean());
        }
        acbBean.setActions(actList);
        // ActionBoxBean is an inner class of the service, so it is created on the instance that
        // getSvc returns.
        return (getSvc().new ActionBoxBean(acbBean));
    }

    /**
     * Builds the detail action from the service action's action and property row data, then copies
     * the storage path pattern, which the constructor has just reset to an empty string.
     */
    @Override
    protected final FlowStorageActDetailBean createDetailActionBean(
            final SvcAbstractFlowMasterSettingV4<SvcFlmStrActBox, SvcFlmStrAct,
                                         SvcFlmStrActBoxBean, SvcFlmStrActBean>.ActionBean argSvcBean) {
        FlowStorageActDetailBean action =
                                         new FlowStorageActDetailBean(argSvcBean.getSvcFlmActBean()
                                                     .getActionData(), argSvcBean.getSvcFlmActBean().getPrpData());

        action.setStoPthm(argSvcBean.getSvcFlmActBean().getStoPthm());

        return (action);
    }

    /**
     * Builds a service storage action from the detail bean's row data and its property bean's row
     * data, the property bean being passed as an AbstractBean; the storage path pattern is then
     * set on the wrapped service bean.
     */
    @Override
    protected final SvcAbstractFlowMasterSettingV4<SvcFlmStrActBox, SvcFlmStrAct, SvcFlmStrActBoxBean, SvcFlmStrActBean>.ActionBean createSvcActionBean(
            final FlowStorageActDetailBean argDtlBean) {

        SvcAbstractFlowMasterSettingV4<SvcFlmStrActBox, SvcFlmStrAct, SvcFlmStrActBoxBean, SvcFlmStrActBean>.ActionBean action =
                                                getSvc().new ActionBean(new SvcFlmStrActBean(getRowData(argDtlBean),
                                                                            getRowData((AbstractBean) argDtlBean.getPropertyBean())));

        action.getSvcFlmActBean().setStoPthm(argDtlBean.getStoPthm());

        return (action);
    }

    /**
     * コピーBean作成.
     * @return コピーBean
     * @throws DocumalException 例外
     */
    public final FlowStorageCopyDetailBean createCopyBean() throws DocumalException {
        // Messages collected while building the bean are transferred in finally, so the caller
        // receives them whether creation succeeds or throws.
        try {
            return (createCopyBeanImpl());
        } finally {
            transferMessages();
        }
    }

    /**
     * Opens the service, builds the bean on an empty V_ACRLIST row with the link flag set to its
     * default "0", and closes the service in finally. A DocumalException passes through unchanged;
     * any other exception is converted into one.
     */
    private FlowStorageCopyDetailBean createCopyBeanImpl() throws DocumalException {
        openService();
        try {
            FlowStorageCopyDetailBean bean = new FlowStorageCopyDetailBean(getSvc().createEmptyRow("V_ACRLIST"));

            // デフォルト値セット
            bean.getLnkFlag().setString("0");

            return (bean);
        } catch (DocumalException e) {
            throw e;
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            closeService();
        }
    }

    /**
     * リレーションBean作成.
     * @return リレーションBean
     * @throws DocumalException 例外
     */
    public final FlowStorageRelationDetailBean createRelationBean() throws DocumalException {
        try {
            return (createRelationBeanImpl());
        } finally {
            transferMessages();
        }
    }

    /**
     * Same open, close and exception handling as createCopyBeanImpl on the same empty V_ACRLIST
     * row, but no default values are set.
     */
    private FlowStorageRelationDetailBean createRelationBeanImpl() throws DocumalException {
        openService();
        try {
            FlowStorageRelationDetailBean bean = new FlowStorageRelationDetailBean(getSvc().createEmptyRow("V_ACRLIST"));

            return (bean);
        } catch (DocumalException e) {
            throw e;
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            closeService();
        }
    }
}
