/*
 * Adapts the create-stage document-transfer master settings between the service layer and the
 * screen's detail beans. getSvc supplies the create service, building it once when none is
 * registered. Four hooks convert an action box and its actions in both directions, keeping the
 * action order. Service-side ActionBean and ActionBoxBean are inner classes of that service, and
 * detail beans give up their row data through getRowData when sent back.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.svc.flm.SvcAbstractFlowMasterSettingV4;
import com.belnonex.pd.svc.flm.SvcFlmActBean;
import com.belnonex.pd.svc.flm.SvcFlmCreAct;
import com.belnonex.pd.svc.flm.SvcFlmCreActBean;
import com.belnonex.pd.svc.flm.SvcFlmCreActBox;
import com.belnonex.pd.svc.flm.SvcFlmCreActBoxBean;
import com.belnonex.pd.svc.flm.SvcFlowMasterSettingCreateV4;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書転送マスタ 設定(作成) コントローラ
 */
public class FlowMasterSettingCreateController extends
    AbstractFlowMasterSettingController<SvcFlowMasterSettingCreateV4, SvcFlmCreActBox, SvcFlmCreAct, SvcFlmCreActBoxBean, SvcFlmCreActBean, FlowCreateAcbDetailBean, FlowCreateActDetailBean> {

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
    public FlowMasterSettingCreateController() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * The lookup uses SvcFlowMasterSettingCreateV4's class name. Only a null result leads to
     * constructing a service on the document context and registering it. Any exception from those
     * two steps is rethrown via ExceptionConverter as a runtime exception.
     */
    @Override
    protected final SvcFlowMasterSettingCreateV4 getSvc() {
        // サービスを取得する
        SvcFlowMasterSettingCreateV4 svc = (SvcFlowMasterSettingCreateV4)
           getSvc(SvcFlowMasterSettingCreateV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcFlowMasterSettingCreateV4(this.getDocContext());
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
    protected final FlowCreateAcbDetailBean createDetailActionBoxBean(SvcAbstractFlowMasterSettingV4<SvcFlmCreActBox, SvcFlmCreAct, SvcFlmCreActBoxBean, SvcFlmCreActBean>.ActionBoxBean argSvcBean) {
        SvcFlmCreActBoxBean svcBean = argSvcBean.getSvcFlmActBoxBean();
        FlowCreateAcbDetailBean acbBean = new FlowCreateAcbDetailBean(svcBean.getActionBoxData());
        List<FlowCreateActDetailBean> actList = new ArrayList<>();
        // Actions are visited by index up to getActionSize(), so the detail list matches the
        // service order; an action count of 0 yields an empty list.
        for (int i = 0; i < svcBean.getActionSize(); i++) {
            SvcFlmActBean svcActBean = svcBean.getAction(i);
            actList.add(new FlowCreateActDetailBean(svcActBean.getActionData(), svcActBean.getPrpData()));
        }
        // The action list is set on the box only after every action has been converted.
        acbBean.setActBeanList(actList);
        return acbBean;
    }

    /**
     * アクション設定ボックス詳細のCL情報からSVB情報生成
     */
    @Override
    protected final SvcAbstractFlowMasterSettingV4<SvcFlmCreActBox, SvcFlmCreAct, SvcFlmCreActBoxBean, SvcFlmCreActBean>.ActionBoxBean createSvcActionBoxBean(FlowCreateAcbDetailBean argDtlBean) {
        SvcFlmCreActBoxBean acbBean = new SvcFlmCreActBoxBean(getDocContext(), getRowData(argDtlBean));
        // setActions takes a Vector of SvcFlmActBean, so each action made by createSvcActionBean
        // is unwrapped with getSvcFlmActBean.
        Vector<SvcFlmActBean> actList = new Vector<>();
        for (FlowCreateActDetailBean actBean: argDtlBean.getActBeanList()) {
            SvcAbstractFlowMasterSettingV4<SvcFlmCreActBox, SvcFlmCreAct, SvcFlmCreActBoxBean, SvcFlmCreActBean>.ActionBean action = createSvcActionBean(actBean);
            actList.add(action.getSvcFlmActBean());
        }
        acbBean.setActions(actList);
        // Because ActionBoxBean is an inner class of the service, it is created on the instance
        // returned by getSvc.
        return getSvc().new ActionBoxBean(acbBean);
    }

    /**
     * アクション設定詳細のSVB情報からCL情報生成
     */
    @Override
    protected final FlowCreateActDetailBean createDetailActionBean(SvcAbstractFlowMasterSettingV4<SvcFlmCreActBox, SvcFlmCreAct, SvcFlmCreActBoxBean, SvcFlmCreActBean>.ActionBean argSvcBean) {
        return new FlowCreateActDetailBean(argSvcBean.getSvcFlmActBean().getActionData(), argSvcBean.getSvcFlmActBean().getPrpData());
    }

    /**
     * アクション設定詳細のCL情報からSVB情報を生成
     */
    @Override
    protected final SvcAbstractFlowMasterSettingV4<SvcFlmCreActBox, SvcFlmCreAct, SvcFlmCreActBoxBean, SvcFlmCreActBean>.ActionBean createSvcActionBean(FlowCreateActDetailBean argDtlBean) {
        // Both the action's own row and its property bean's row go into the new SvcFlmCreActBean;
        // the cast to AbstractBean lets getRowData accept the property bean.
        return getSvc().new ActionBean(new SvcFlmCreActBean(getRowData(argDtlBean), getRowData((AbstractBean) argDtlBean.getPropertyBean())));
    }

}
