/*
 * Adapts the distribution-stage document-transfer master settings between the service layer and
 * the screen's detail beans. The distribution service comes from getSvc, which creates and
 * registers it only when a lookup by class name finds none. Four hooks carry an action box and its
 * ordered actions from service beans to FlowDistributeAcbDetailBean and
 * FlowDistributeActDetailBean and back. On the way back, row data is taken from each detail bean
 * with getRowData and wrapped in inner-class beans of the service instance.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.svc.flm.SvcAbstractFlowMasterSettingV4;
import com.belnonex.pd.svc.flm.SvcFlmActBean;
import com.belnonex.pd.svc.flm.SvcFlmDisAct;
import com.belnonex.pd.svc.flm.SvcFlmDisActBean;
import com.belnonex.pd.svc.flm.SvcFlmDisActBox;
import com.belnonex.pd.svc.flm.SvcFlmDisActBoxBean;
import com.belnonex.pd.svc.flm.SvcFlowMasterSettingDistributeV4;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書転送マスタ 設定(配布) コントローラ
 */
public class FlowMasterSettingDistributeController extends
    AbstractFlowMasterSettingController<SvcFlowMasterSettingDistributeV4, SvcFlmDisActBox, SvcFlmDisAct, SvcFlmDisActBoxBean, SvcFlmDisActBean, FlowDistributeAcbDetailBean, FlowDistributeActDetailBean> {

    /**
     * 直列化ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー
     */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(AbstractFlowMasterSettingController.class);

    /**
     * {@inheritDoc}
     */
    public FlowMasterSettingDistributeController() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * The service is looked up under its class name. When the lookup returns null, one is built on
     * the current document context and registered. A failure in either step is turned into a
     * runtime exception by ExceptionConverter.
     */
    @Override
    protected final SvcFlowMasterSettingDistributeV4 getSvc() {
        // サービスを取得する
        SvcFlowMasterSettingDistributeV4 svc = (SvcFlowMasterSettingDistributeV4)
           getSvc(SvcFlowMasterSettingDistributeV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcFlowMasterSettingDistributeV4(this.getDocContext());
                registSvc(svc);
            } catch(Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    /**
     * アクション設定ボックス詳細のSVB情報からCL情報生成
     */
    @Override
    protected final FlowDistributeAcbDetailBean createDetailActionBoxBean(SvcAbstractFlowMasterSettingV4<SvcFlmDisActBox, SvcFlmDisAct, SvcFlmDisActBoxBean, SvcFlmDisActBean>.ActionBoxBean argSvcBean) {
        SvcFlmDisActBoxBean svcBean = argSvcBean.getSvcFlmActBoxBean();
        FlowDistributeAcbDetailBean acbBean = new FlowDistributeAcbDetailBean(svcBean.getActionBoxData());
        List<FlowDistributeActDetailBean> actList = new ArrayList<>();
        // Indexing from 0 to getActionSize() minus one keeps the service's action order; when the
        // count is 0 the box receives an empty list.
        for (int i = 0; i < svcBean.getActionSize(); i++) {
            SvcFlmActBean svcActBean = svcBean.getAction(i);
            actList.add(new FlowDistributeActDetailBean(svcActBean.getActionData(), svcActBean.getPrpData()));
        }
        acbBean.setActBeanList(actList);
        return acbBean;
    }

    /**
     * アクション設定ボックス詳細のCL情報からSVB情報生成
     */
    @Override
    protected final SvcAbstractFlowMasterSettingV4<SvcFlmDisActBox, SvcFlmDisAct, SvcFlmDisActBoxBean, SvcFlmDisActBean>.ActionBoxBean createSvcActionBoxBean(FlowDistributeAcbDetailBean argDtlBean) {
        SvcFlmDisActBoxBean acbBean = new SvcFlmDisActBoxBean(getDocContext(), getRowData(argDtlBean));
        // The service box bean stores actions as a Vector of SvcFlmActBean, so each ActionBean
        // built by createSvcActionBean is unwrapped before being added.
        Vector<SvcFlmActBean> actList = new Vector<>();
        for (FlowDistributeActDetailBean actBean: argDtlBean.getActBeanList()) {
            SvcAbstractFlowMasterSettingV4<SvcFlmDisActBox, SvcFlmDisAct, SvcFlmDisActBoxBean, SvcFlmDisActBean>.ActionBean action = createSvcActionBean(actBean);
            actList.add(action.getSvcFlmActBean());
        }
        acbBean.setActions(actList);
        // ActionBoxBean is an inner class of the service, so getSvc provides the enclosing
        // instance it is created on.
        return getSvc().new ActionBoxBean(acbBean);
    }

    /**
     * アクション設定詳細のSVB情報からCL情報生成
     */
    @Override
    protected final FlowDistributeActDetailBean createDetailActionBean(SvcAbstractFlowMasterSettingV4<SvcFlmDisActBox, SvcFlmDisAct, SvcFlmDisActBoxBean, SvcFlmDisActBean>.ActionBean argSvcBean) {
        return new FlowDistributeActDetailBean(argSvcBean.getSvcFlmActBean().getActionData(), argSvcBean.getSvcFlmActBean().getPrpData());
    }

    /**
     * アクション設定詳細のCL情報からSVB情報を生成
     */
    @Override
    protected final SvcAbstractFlowMasterSettingV4<SvcFlmDisActBox, SvcFlmDisAct, SvcFlmDisActBoxBean, SvcFlmDisActBean>.ActionBean createSvcActionBean(FlowDistributeActDetailBean argDtlBean) {
        // The new SvcFlmDisActBean gets the action's row and its property bean's row; the property
        // bean is cast to AbstractBean so that getRowData can take it.
        return getSvc().new ActionBean(new SvcFlmDisActBean(getRowData(argDtlBean), getRowData((AbstractBean) argDtlBean.getPropertyBean())));
    }

}
