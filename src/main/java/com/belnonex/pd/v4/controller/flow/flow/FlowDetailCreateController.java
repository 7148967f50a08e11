/*
 * Binds the generic flow-detail controller to the create-flow service. It supplies that service on
 * demand and converts action box and action beans between the detail layer and the service's inner
 * bean types, in both directions. Its one extra operation sets the user groups chosen for an
 * action: it opens the service, unwraps the detail beans to their service beans, forwards the call
 * and closes the service again.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.svc.flow.SvcAbstractDetailFlowV4;
import com.belnonex.pd.svc.flow.SvcFloCreAct;
import com.belnonex.pd.svc.flow.SvcFloCreActBean;
import com.belnonex.pd.svc.flow.SvcFloCreActBox;
import com.belnonex.pd.svc.flow.SvcFloCreActBoxBean;
import com.belnonex.pd.svc.flow.SvcFlowDetailCreateV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 申請詳細(新規)コントローラ。
 */
public class FlowDetailCreateController extends AbstractFlowDetailController<
    SvcFlowDetailCreateV4,
    SvcFloCreActBox,
    SvcFloCreAct,
    SvcFloCreActBoxBean,
    SvcFloCreActBean,
    FlowCreateAcbBean,
    FlowCreateActBean> {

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
    public FlowDetailCreateController() {

        // The level check skips the trace call entirely when trace logging is off.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    //*********************************************************************************//
    //override
    //*********************************************************************************//
    @Override
    protected final SvcFlowDetailCreateV4 getSvc() {

        // Looks the service up under its class name; on a miss, a new service is built from the
        // document context and registered, so a later lookup under the same name can find it.
        SvcFlowDetailCreateV4 svc = (SvcFlowDetailCreateV4) getSvc(SvcFlowDetailCreateV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcFlowDetailCreateV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                // getSvc declares no checked exception, so any failure while building or
                // registering the service is rethrown as the runtime variant of the business
                // exception.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    @Override
    protected final FlowCreateAcbBean createDetailActionBoxBean(
        SvcAbstractDetailFlowV4<SvcFloCreActBox, SvcFloCreAct, SvcFloCreActBoxBean, SvcFloCreActBean>.ActionBoxBean argSvcBean) {

        // Unwraps the service-level action box bean and wraps it in the detail bean, the reverse
        // of createSvcActionBoxBean.
        return new FlowCreateAcbBean(argSvcBean.getSvcFloActBoxBean());
    }

    @Override
    protected final SvcAbstractDetailFlowV4<SvcFloCreActBox, SvcFloCreAct, SvcFloCreActBoxBean, SvcFloCreActBean>.ActionBoxBean
        createSvcActionBoxBean(FlowCreateAcbBean argDtlBean) {

        // Creating the inner bean needs a service instance as its enclosing object, which is why
        // getSvc is called here; the cast expects the detail bean to wrap a create-flow action box
        // bean and fails with ClassCastException otherwise.
        return getSvc().new ActionBoxBean((SvcFloCreActBoxBean) argDtlBean.getSvcAcbBean());
    }

    @Override
    protected final FlowCreateActBean createDetailActionBean(
        SvcAbstractDetailFlowV4<SvcFloCreActBox, SvcFloCreAct, SvcFloCreActBoxBean, SvcFloCreActBean>.ActionBean argSvcBean) {

        return new FlowCreateActBean(argSvcBean.getSvcFloActBean());
    }

    @Override
    protected final SvcAbstractDetailFlowV4<SvcFloCreActBox, SvcFloCreAct, SvcFloCreActBoxBean, SvcFloCreActBean>.ActionBean
        createSvcActionBean(FlowCreateActBean argDtlBean) {

        return getSvc().new ActionBean((SvcFloCreActBean) argDtlBean.getSvcActBean());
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
    public final void doSelectedUserGroup(FlowCreateAcbBean argAcbBean,
                                          FlowCreateActBean argActBean, int argActIndex,
                                          List<String> argFlmUnitIdList,
                                          List<String> argFlmUnitNameList) throws DocumalException {

        // Opened before the try, so the finally closes only a service this call opened; the close
        // runs whether the forward succeeds or throws.
        openService();
        try {
            SvcFloCreActBean svcActBean = null;
            // A null action is allowed and forwarded as null, but the action box is cast without a
            // check, so a null box fails inside the try and reaches the caller as a converted
            // business exception.
            if (argActBean != null) {
                svcActBean = (SvcFloCreActBean) argActBean.getSvcActBean();
            }
            getSvc().doSelectedUserGroup((SvcFloCreActBoxBean) argAcbBean.getSvcAcbBean(),
                                         svcActBean, argActIndex, argFlmUnitIdList, argFlmUnitNameList);

        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);

        } finally {

            closeService();
        }
    }
}
