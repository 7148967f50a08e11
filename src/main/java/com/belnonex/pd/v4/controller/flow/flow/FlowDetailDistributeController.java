/*
 * Binds the generic flow-detail controller to the distribution-flow service, supplying that
 * service on demand and converting action box and action beans between the detail layer and the
 * service's inner bean types in both directions. It adds two operations on an action's user
 * groups: one sets the groups chosen for an action, and one removes the selected entry at a list
 * index. Both follow the same order: open the service, unwrap the detail beans to their service
 * beans, forward the call, convert any exception to the business exception, and close the service
 * in a finally block.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.svc.flow.SvcAbstractDetailFlowV4;
import com.belnonex.pd.svc.flow.SvcFloDisAct;
import com.belnonex.pd.svc.flow.SvcFloDisActBean;
import com.belnonex.pd.svc.flow.SvcFloDisActBox;
import com.belnonex.pd.svc.flow.SvcFloDisActBoxBean;
import com.belnonex.pd.svc.flow.SvcFlowDetailDistributeV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 申請詳細(配布)コントローラ。
 */
public class FlowDetailDistributeController extends AbstractFlowDetailController<
    SvcFlowDetailDistributeV4,
    SvcFloDisActBox,
    SvcFloDisAct,
    SvcFloDisActBoxBean,
    SvcFloDisActBean,
    FlowDistributeAcbBean,
    FlowDistributeActBean> {

    //*********************************************************************************//
    //フィールド
    //*********************************************************************************//
    /** SerialID. */
    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER =
        LoggerFactory.getLogger(AbstractFlowDetailController.class);

    //*********************************************************************************//
    //コンストラクタ
    //*********************************************************************************//
    /**
     * デフォルトコンストラクタ。
     */
    public FlowDetailDistributeController() {

        // Guarding with the level check skips the trace call entirely when trace logging is off.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    //*********************************************************************************//
    //override
    //*********************************************************************************//
    @Override
    protected final SvcFlowDetailDistributeV4 getSvc() {

        // The service lookup is keyed by the class name; a miss builds a service from the document
        // context and registers it, so the next lookup under that name can return it.
        SvcFlowDetailDistributeV4 svc = (SvcFlowDetailDistributeV4)
                getSvc(SvcFlowDetailDistributeV4.class.getName());

        if (svc == null) {
            try {
                svc = new SvcFlowDetailDistributeV4(getDocContext());
                registSvc(svc);

            } catch (Exception e) {
                // Because getSvc declares no checked exception, construction or registration
                // failures leave as the runtime variant of the business exception.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    @Override
    protected final FlowDistributeAcbBean createDetailActionBoxBean(
        SvcAbstractDetailFlowV4<SvcFloDisActBox, SvcFloDisAct, SvcFloDisActBoxBean, SvcFloDisActBean>.ActionBoxBean argSvcBean) {

        // Unwraps the service's action box bean and hands it to the detail bean;
        // createSvcActionBoxBean performs the reverse step.
        SvcFloDisActBoxBean svcBean = argSvcBean.getSvcFloActBoxBean();
        return new FlowDistributeAcbBean(svcBean);
    }

    @Override
    protected final SvcAbstractDetailFlowV4<SvcFloDisActBox, SvcFloDisAct, SvcFloDisActBoxBean, SvcFloDisActBean>
        .ActionBoxBean createSvcActionBoxBean(FlowDistributeAcbBean argDtlBean) {

        // Creating the inner bean needs a service instance as its enclosing object; the cast
        // expects the detail bean to hold a distribution action box bean.
        return getSvc().new ActionBoxBean((SvcFloDisActBoxBean) argDtlBean.getSvcAcbBean());
    }

    @Override
    protected final FlowDistributeActBean createDetailActionBean(
        SvcAbstractDetailFlowV4<SvcFloDisActBox, SvcFloDisAct, SvcFloDisActBoxBean, SvcFloDisActBean>.ActionBean argSvcBean) {

        return new FlowDistributeActBean(argSvcBean.getSvcFloActBean());
    }

    @Override
    protected final SvcAbstractDetailFlowV4<SvcFloDisActBox, SvcFloDisAct, SvcFloDisActBoxBean, SvcFloDisActBean>
        .ActionBean createSvcActionBean(FlowDistributeActBean argDtlBean) {

        // Same pattern for actions: a detail bean wrapping any other service bean type fails here
        // with ClassCastException.
        return getSvc().new ActionBean((SvcFloDisActBean) argDtlBean.getSvcActBean());
    }

    //*********************************************************************************//
    //アクション実装
    //*********************************************************************************//
    /**
     * アクション選択ユーザグループSETイベント処理。
     * @param argAcbBean アクションボックス
     * @param argActBean アクション
     * @param argActIndex アクションリストINDEX
     * @param argFlmUnitIdList フロー単位ID
     * @param argFlmUnitNameList フロー単位名
     * @throws DocumalException 業務例外
     */
    public final void doSelectedUserGroup(FlowDistributeAcbBean argAcbBean,
                                          FlowDistributeActBean argActBean, int argActIndex,
                                          List<String> argFlmUnitIdList, List<String> argFlmUnitNameList) throws DocumalException {

        openService();
        try {
            SvcFloDisActBean actBean = null;
            // A null action is passed on as null, while the action box is cast without a check, so
            // a null box fails inside the try and surfaces as a converted business exception.
            if (argActBean != null) {
                actBean = (SvcFloDisActBean) argActBean.getSvcActBean();
            }
            getSvc().doSelectedUserGroup((SvcFloDisActBoxBean) argAcbBean.getSvcAcbBean(),
                    actBean, argActIndex, argFlmUnitIdList, argFlmUnitNameList);

        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);

        } finally {

            closeService();
        }
    }

    /**
     * 選択されたユーザグループ削除用イベント処理。
     * @param argAcbBean アクションボックス
     * @param argActBean アクション
     * @param argActIndex アクションリストINDEX
     * @throws DocumalException 業務例外
     */
    public final void deleteSelectUserAction(FlowDistributeAcbBean argAcbBean,
                                             FlowDistributeActBean argActBean, int argActIndex) throws DocumalException {

        // Opened before the try, so the finally only closes a service this call opened; the close
        // runs after a successful delete and after a failed one alike.
        openService();
        try {
            SvcFloDisActBean actBean = null;
            if (argActBean != null) {
                actBean = (SvcFloDisActBean) argActBean.getSvcActBean();
            }
            getSvc().deleteSelectUserAction((SvcFloDisActBoxBean) argAcbBean.getSvcAcbBean(),
                    actBean, argActIndex);

        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);

        } finally {

            closeService();
        }
    }
}
