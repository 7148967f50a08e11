/*
 * Binds the generic flow-detail controller to the storage-flow service, supplying that service on
 * demand and converting action box and action beans between the detail layer and the service's
 * inner bean types. Its two extra operations build category-selection beans, one for copying and
 * one for relation settings, each from an empty row the service creates under one shared name.
 * Each public method delegates to a private implementation that opens the service, builds and
 * flags the bean, and closes the service. The public method then transfers messages in its own
 * finally block, so messages move after the service is closed, on success and on failure.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.svc.flow.SvcAbstractDetailFlowV4;
import com.belnonex.pd.svc.flow.SvcFloStrAct;
import com.belnonex.pd.svc.flow.SvcFloStrActBean;
import com.belnonex.pd.svc.flow.SvcFloStrActBox;
import com.belnonex.pd.svc.flow.SvcFloStrActBoxBean;
import com.belnonex.pd.svc.flow.SvcFlowDetailStorageV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 申請詳細(書庫)コントローラ。
 */
public class FlowDetailStorageController extends AbstractFlowDetailController<
    SvcFlowDetailStorageV4,
    SvcFloStrActBox,
    SvcFloStrAct,
    SvcFloStrActBoxBean,
    SvcFloStrActBean,
    FlowStorageAcbBean,
    FlowStorageActBean> {

    //*********************************************************************************//
    //フィールド
    //*********************************************************************************//
    /** SerialID. */
    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER =
        LoggerFactory.getLogger(FlowDetailStorageController.class);

    //*********************************************************************************//
    //コンストラクタ
    //*********************************************************************************//
    /**
     * デフォルトコンストラクタ。
     */
    public FlowDetailStorageController() {

        // The level check skips the trace call when trace logging is off.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    //*********************************************************************************//
    //override
    //*********************************************************************************//
    @Override
    protected final SvcFlowDetailStorageV4 getSvc() {

        // The lookup is keyed by the class name; on a miss, a service is built from the document
        // context and registered so later lookups under that name can find it.
        SvcFlowDetailStorageV4 svc = (SvcFlowDetailStorageV4) getSvc(SvcFlowDetailStorageV4.class.getName());
        if (svc == null) {
            try {
                svc = new SvcFlowDetailStorageV4(getDocContext());
                registSvc(svc);
            } catch (Exception e) {
                // Converted to the runtime variant because getSvc declares no checked exception.
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }

    @Override
    protected final FlowStorageAcbBean createDetailActionBoxBean(
        SvcAbstractDetailFlowV4<SvcFloStrActBox, SvcFloStrAct, SvcFloStrActBoxBean, SvcFloStrActBean>.ActionBoxBean argSvcBean) {

        SvcFloStrActBoxBean svcBean = argSvcBean.getSvcFloActBoxBean();
        return new FlowStorageAcbBean(svcBean);
    }

    @Override
    protected final SvcAbstractDetailFlowV4<SvcFloStrActBox, SvcFloStrAct, SvcFloStrActBoxBean, SvcFloStrActBean>.ActionBoxBean
            createSvcActionBoxBean(FlowStorageAcbBean argDtlBean) {

        // The enclosing service instance is required to create the inner bean; the cast expects
        // the detail bean to hold a storage action box bean.
        return getSvc().new ActionBoxBean((SvcFloStrActBoxBean) argDtlBean.getSvcAcbBean());
    }

    @Override
    protected final FlowStorageActBean createDetailActionBean(
        SvcAbstractDetailFlowV4<SvcFloStrActBox, SvcFloStrAct, SvcFloStrActBoxBean, SvcFloStrActBean>.ActionBean argSvcBean) {

        return new FlowStorageActBean(argSvcBean.getSvcFloActBean());
    }

    @Override
    protected final SvcAbstractDetailFlowV4<SvcFloStrActBox, SvcFloStrAct, SvcFloStrActBoxBean, SvcFloStrActBean>.ActionBean
            createSvcActionBean(FlowStorageActBean argDtlBean) {

        return getSvc().new ActionBean((SvcFloStrActBean) argDtlBean.getSvcActBean());
    }

    //*********************************************************************************//
    //アクション実装
    //*********************************************************************************//
    /**
     * 複写用カテゴリ選択明細生成処理。
     * @return 明細
     * @throws DocumalException 業務例外
     */
    public final FlowStorageCopyDetailBean createCopyBean() throws DocumalException {

        try {
            return createCopyBeanImpl();

        } finally {

            // Runs after createCopyBeanImpl has returned or thrown, and so also after its
            // closeService.
            transferMessages();
        }
    }

    private FlowStorageCopyDetailBean createCopyBeanImpl() throws DocumalException {

        openService();
        try {
            FlowStorageCopyDetailBean bean = new FlowStorageCopyDetailBean(getSvc()
                    .createEmptyRow("V_ACRLIST"));

            // Both flags are set as strings; this bean sets AcrCrfl to "0", whereas
            // createRelationBeanImpl sets it to "1", and that is the only difference between the
            // two beans.
            bean.getLnkFlag().setString("0");
            bean.getAcrCrfl().setString("0");
            return bean;

        } catch (DocumalException e) {
            // A business exception passes through unchanged so it is not wrapped again; every
            // other exception is converted.
            throw e;
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);

        } finally {

            closeService();
        }
    }

    /**
     * 関連文書設定用カテゴリ選択明細生成処理。
     * @return 明細
     * @throws DocumalException 業務例外
     */
    public final FlowStorageRelationDetailBean createRelationBean()
            throws DocumalException {

        try {
            return createRelationBeanImpl();

        } finally {

            transferMessages();
        }
    }

    private FlowStorageRelationDetailBean createRelationBeanImpl()
        throws DocumalException {

        openService();
        try {
            FlowStorageRelationDetailBean bean = new FlowStorageRelationDetailBean(getSvc()
                    .createEmptyRow("V_ACRLIST"));

            bean.getLnkFlag().setString("0");
            bean.getAcrCrfl().setString("1");
            return bean;

        } catch (DocumalException e) {
            throw e;
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);

        } finally {

            closeService();
        }
    }
}
