/*
 * Controller for the approval step (051) of a flow detail screen. It converts in both directions
 * between the controller-side approval beans and the service-side beans, which are wrapped in the
 * service's inner ActionBoxBean and ActionBean classes. It creates the approval service object
 * lazily and registers it with the controller. Its two public operations open a service, delegate
 * to that service object, convert any exception to a DocumalException, and close the service in a
 * finally block.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.svc.flow.SvcAbstractDetailFlowV4;
import com.belnonex.pd.svc.flow.SvcFloAppAct;
import com.belnonex.pd.svc.flow.SvcFloAppActBean;
import com.belnonex.pd.svc.flow.SvcFloAppActBox;
import com.belnonex.pd.svc.flow.SvcFloAppActBoxBean;
import com.belnonex.pd.svc.flow.SvcFlowDetailApprovalV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 051（承認）詳細コントローラ。
 *
 */
public class FlowDetailApprovalController
        extends
        AbstractFlowDetailController<SvcFlowDetailApprovalV4, SvcFloAppActBox, SvcFloAppAct, SvcFloAppActBoxBean, SvcFloAppActBean, FlowApprovalAcbBean, FlowApprovalActBean> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** ロガー。 */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractFlowDetailController.class);

    /**
     * コンストラクタ。
     */
    public FlowDetailApprovalController() {
        // 親クラスのコンストラクタは自動的に呼び出される。

        if (LOGGER.isTraceEnabled()) {
            // The guard skips building the log call when trace logging is off.
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Looks up an already registered service object by its class name. Only when none is found
     * does it create one bound to the document context and register it, so later calls in this
     * controller can reuse it.
     */
    @Override
    protected final SvcFlowDetailApprovalV4 getSvc() {

        // 詳細ロジック(SVC)を取得
        SvcFlowDetailApprovalV4 svc = (SvcFlowDetailApprovalV4) getSvc(SvcFlowDetailApprovalV4.class.getName());

        // 詳細ロジック(SVC)が未生成の場合
        if (svc == null) {
            // This method declares no checked exceptions, so any failure while constructing or
            // registering the service is rethrown as an unchecked Documal exception.
            try {
                // 詳細ロジック(SVC)を生成し、登録
                svc = new SvcFlowDetailApprovalV4(getDocContext());
                // Registration happens only after construction succeeds, so a failed construction
                // leaves nothing registered.
                registSvc(svc);
            } catch (Exception e) {
                // 発生したExceptionをDocumalRuntimeExceptionに変換して再送
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }

        // 詳細ロジック(SVC)を返却
        return svc;
    }

    /**
     * Direction service to controller: takes the approval box bean out of the inner wrapper and
     * gives it to a new controller bean.
     */
    @Override
    protected final FlowApprovalAcbBean createDetailActionBoxBean(
            final SvcAbstractDetailFlowV4<SvcFloAppActBox, SvcFloAppAct, SvcFloAppActBoxBean, SvcFloAppActBean>.ActionBoxBean argSvcBean) {

        // 承認アクションボックスBean(SVC)を取得
        SvcFloAppActBoxBean svcBean = argSvcBean.getSvcFloActBoxBean();

        // 承認アクションボックスBean(CTL)を生成して返却
        return new FlowApprovalAcbBean(svcBean);
    }

    /**
     * Direction controller to service: ActionBoxBean is an inner class of the service, so it needs
     * a service instance, which getSvc supplies and creates if it is still missing. The cast
     * narrows the box bean that the controller bean holds.
     */
    @Override
    protected final SvcAbstractDetailFlowV4<SvcFloAppActBox, SvcFloAppAct, SvcFloAppActBoxBean, SvcFloAppActBean>.ActionBoxBean createSvcActionBoxBean(
            final FlowApprovalAcbBean argDtlBean) {

        // アクションボックスBean(SVC)を生成して返却
        return getSvc().new ActionBoxBean((SvcFloAppActBoxBean) argDtlBean.getSvcAcbBean());
    }

    /**
     * Same service-to-controller mapping as the box bean method above, but for a single action.
     */
    @Override
    protected final FlowApprovalActBean createDetailActionBean(
            final SvcAbstractDetailFlowV4<SvcFloAppActBox, SvcFloAppAct, SvcFloAppActBoxBean, SvcFloAppActBean>.ActionBean argSvcBean) {

        // アクションBean(SVC)を取得
        SvcFloAppActBean svcBean = argSvcBean.getSvcFloActBean();

        // アクションBean(CTL)を生成して返却
        return new FlowApprovalActBean(svcBean);
    }

    /**
     * Reverse mapping for a single action. It also goes through getSvc, so it can trigger lazy
     * creation of the service.
     */
    @Override
    protected final SvcAbstractDetailFlowV4<SvcFloAppActBox, SvcFloAppAct, SvcFloAppActBoxBean, SvcFloAppActBean>.ActionBean createSvcActionBean(
            final FlowApprovalActBean argDtlBean) {

        // アクションBean(SVC)を生成して返却
        return getSvc().new ActionBean((SvcFloAppActBean) argDtlBean.getSvcActBean());
    }

    /**
     * ユーザ・グループ情報選択後処理
     *
     * 画面で選択したユーザ・グループの情報を設定する。
     *
     * @param argAcbBean
     *            アクションボックスBean(CTL)
     * @param argActBean
     *            アクションBean(CTL)
     * @param argActIndex
     *            アクション（実行）のインデックス。
     * @param codeList
     *            選択したユーザ・グループのコードリスト
     * @param nameList
     *            選択したユーザ・グループのネームリスト
     * @throws DocumalException
     *             Documal固有例外
     */
    public final void doSelectedUserGroup(final FlowApprovalAcbBean argAcbBean,
            final FlowApprovalActBean argActBean, final int argActIndex, final List<String> codeList,
            final List<String> nameList) throws DocumalException {
        // The service is opened before the try block, so if opening fails, closeService is not
        // called.
        openService();
        try {
            // A null controller action bean is allowed here and is passed on to the service as
            // null.
            SvcFloAppActBean svcActBean = null;
            if (argActBean != null) {
                svcActBean = (SvcFloAppActBean) argActBean.getSvcActBean();
            }
            // argAcbBean is not checked for null. A null would throw inside the try block and
            // reach the caller as a converted DocumalException.
            getSvc().doSelectedUserGroup((SvcFloAppActBoxBean) argAcbBean.getSvcAcbBean(), svcActBean, argActIndex,
                    codeList, nameList);
        } catch (Exception e) {
            // Every exception, including one thrown by lazy service creation, reaches the caller
            // as a DocumalException.
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            // Runs on success and on failure, after the converted exception has been created.
            closeService();
        }
    }

    /**
     * 選択ユーザサービス退避
     *
     * アクションに紐付く選択ユーザサービスをアクションBoxBeanに退避する。
     *
     * @param argAcbBean
     *            アクションボックスBean(CTL)
     * @param argActBean
     *            アクションBean(CTL)
     * @param argActIndex
     *            アクション（実行）選択ユーザサービスに紐づくアクションインデックス
     * @throws DocumalException
     *             Documal固有例外
     */
    public final void deleteSelectUserAction(final FlowApprovalAcbBean argAcbBean,
            final FlowApprovalActBean argActBean, final int argActIndex) throws DocumalException {
        // Same open, delegate, convert and close sequence as doSelectedUserGroup, but without the
        // selection lists.
        openService();
        try {
            // The action bean may again be null. Only the box bean is dereferenced
            // unconditionally.
            SvcFloAppActBean svcActBean = null;
            if (argActBean != null) {
                svcActBean = (SvcFloAppActBean) argActBean.getSvcActBean();
            }
            // The action index is passed through as given, with no range check in this class.
            getSvc().deleteSelectUserAction((SvcFloAppActBoxBean) argAcbBean.getSvcAcbBean(), svcActBean, argActIndex);
        } catch (Exception e) {
            // Converts any failure to a DocumalException.
            throw ExceptionConverter.toDocumalException(e);
        } finally {
            // Closes the service even when the delegate call throws.
            closeService();
        }

    }



}
