/*
 * Connects the view-side flow-detail beans to the service layer. Each public operation opens the
 * service, calls it, and closes it in a finally block. On the way, abstract hooks that subclasses
 * implement convert beans between the view types B and T and the service's inner ActionBoxBean and
 * ActionBean types. The create and validate operations also call transferMessages after their
 * private Impl method, whether it returned or threw. Exceptions raised inside the try blocks reach
 * the caller as DocumalException, because ExceptionConverter wraps anything else. The type
 * parameters tie the service type S to its box, action and bean types.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.svc.flow.SvcAbstractDetailFlowV4;
import com.belnonex.pd.svc.flow.SvcFloAct;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloActBox;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractBeanController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フロー詳細コントローラ
 *
 */
public abstract class AbstractFlowDetailController<S extends SvcAbstractDetailFlowV4<SB, ST, BB, BT>, SB extends SvcFloActBox, ST extends SvcFloAct, BB extends SvcFloActBoxBean, BT extends SvcFloActBean, B extends AbstractFlowAcbBean<?>, T extends AbstractFlowActBean<?>>
                               extends AbstractBeanController<S> {

    private static final long serialVersionUID = 1L;
    /**
     * ロガーの取得
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractFlowDetailController.class);

    /**
     *  コンストラクタ
     *
     */
    public AbstractFlowDetailController() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * フロー詳細用アクションBoxBeanの新規作成
     * @return 新規作成したフロー詳細用アクションBoxBean
     * @throws DocumalException 業務ロジック実行時に発生したエラーを
     * コントローラに引き渡す場合に利用する例外、エラーメッセージマップが引き渡される
     */
    public final B createActionBox() throws DocumalException {
        // transferMessages sits in finally, so messages gathered during the call are handed on
        // even when createActionBoxImpl throws.
        try {
            return createActionBoxImpl();

        } finally {
            transferMessages();
        }

    }

    /**
     * フロー詳細用アクションBoxBeanの新規作成
     * @return 新規作成したフロー詳細用アクションBoxBean
     * @throws DocumalException 業務ロジック実行時に発生したエラーを
     * コントローラに引き渡す場合に利用する例外、エラーメッセージマップが引き渡される
     */
    private B createActionBoxImpl() throws DocumalException {
        // openService runs before the try, so a failure there never reaches closeService. Once the
        // service is open, the finally closes it on every path.
        this.openService();
        try {
            // The service builds a service-side box bean, and the subclass hook
            // createDetailActionBoxBean converts it into the view type B.
            return createDetailActionBoxBean(this.getSvc().createActionBox());

            //documal独自の例外の場合は、そのまま外側へ返す
        } catch (DocumalException e) {
            // Rethrowing here keeps an existing DocumalException from being wrapped a second time
            // by the general catch below.
            throw e;
            //上記以外の例外の場合は、DocumalExceptionにラップして返す。
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);

        } finally {
            this.closeService();
        }

    }

    /**
     * フロー詳細用アクションBeanの新規作成
     * @return 新規作成したフロー詳細用アクションBean
     * @throws DocumalException 業務ロジック実行時に発生したエラーを
     * コントローラに引き渡す場合に利用する例外、エラーメッセージマップが引き渡される
     */
    public final T createAction() throws DocumalException {
        try {
            // Uses the same message hand-off as createActionBox, here for a single action bean
            // instead of a box.
            return createActionImpl();

        } finally {
            transferMessages();
        }

    }

    /**
     * フロー詳細用アクションBeanの新規作成
     * @return 新規作成したフロー詳細用アクションBean
     * @throws DocumalException 業務ロジック実行時に発生したエラーを
     * コントローラに引き渡す場合に利用する例外、エラーメッセージマップが引き渡される
     */
    private T createActionImpl() throws DocumalException {
        this.openService();
        try {
            // Mirrors the box path: the service creates an action bean, and createDetailActionBean
            // converts it to T.
            return createDetailActionBean(this.getSvc().createAction());

            //documal独自の例外の場合は、そのまま外側へ返す
        } catch (DocumalException e) {
            throw e;
            //上記以外の例外の場合は、DocumalExceptionにラップして返す。
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);

        } finally {
            this.closeService();
        }

    }

    /**
     * フロー詳細用アクションBoxBeanのバリデーションチェックを行う
     * @param bean フロー詳細用アクションBoxBean
     * @throws DocumalException 業務ロジック実行時に発生したエラーを
     * コントローラに引き渡す場合に利用する例外、エラーメッセージマップが引き渡される
     */
    public final void validateActionBoxBean(final B bean)
                                                                                                throws DocumalException {
        try {
            validateActionBoxBeanImpl(bean);

        } finally {
            transferMessages();
        }
    }

    /**
     * フロー詳細用アクションBoxBeanのバリデーションチェックを行う
     * @param bean フロー詳細用アクションBoxBean
     * @throws DocumalException 業務ロジック実行時に発生したエラーを
     * コントローラに引き渡す場合に利用する例外、エラーメッセージマップが引き渡される
     */
    private void validateActionBoxBeanImpl(final B bean)
                                                                                                throws DocumalException {
        //サービスのオープン
        this.openService();
        try {
            // The view bean is converted by createSvcActionBoxBean inside the try, so a failure in
            // that hook is converted just like a service failure.
            this.getSvc().validateActionBoxBean(createSvcActionBoxBean(bean));

        } catch (DocValidateExceptionV4 e) {
            // A DocValidateExceptionV4 from the service becomes a DocumalException, so callers
            // receive validation errors through the same exception type as other failures.
            throw ExceptionConverter.toDocumalException(e);

            //上記以外の例外の場合は、DocumalExceptionにラップして返す。
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);

        } finally {
            this.closeService();
        }

    }

    /**
     * フロー詳細用アクションBeanのバリデーションチェックを行う
     * @param bean フロー詳細用アクションBean
     * @throws DocumalException 業務ロジック実行時に発生したエラーを
     * コントローラに引き渡す場合に利用する例外、エラーメッセージマップが引き渡される
     */
    public final void validateActionBean(final T bean)
                                                                                                throws DocumalException {
        try {
            validateActionBeanImpl(bean);

        } finally {
            transferMessages();
        }

    }

    /**
     * フロー詳細用アクションBeanのバリデーションチェックを行う
     * @param bean フロー詳細用アクションBean
     * @throws DocumalException 業務ロジック実行時に発生したエラーを
     * コントローラに引き渡す場合に利用する例外、エラーメッセージマップが引き渡される
     */
    private void validateActionBeanImpl(final T bean)
                                                                                                throws DocumalException {
        //サービスのオープン
        this.openService();
        try {
            // Works like the box validation: createSvcActionBean converts T to the service form,
            // and its failures are also converted below.
            this.getSvc().validateActionBean(createSvcActionBean(bean));
        } catch (DocValidateExceptionV4 e) {
            throw ExceptionConverter.toDocumalException(e);

            //上記以外の例外の場合は、DocumalExceptionにラップして返す。
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);

        } finally {
            this.closeService();
        }

    }

    /**
     * フロー詳細用アクションBoxBeanの新規作成
     * フロー詳細用アプリケーションに依存する処理を実装する
     * @param argBean Service層のフロー詳細用アクションBoxBean
     * @return 新規作成したフロー詳細用アクションBoxBean
     */
    protected abstract B createDetailActionBoxBean(SvcAbstractDetailFlowV4<SB, ST, BB, BT>.ActionBoxBean argBean);

    /**
     * フロー詳細用アクションBoxBeanの新規作成
     * フロー詳細用アプリケーションに依存する処理を実装する
     * @param argBean フロー詳細用アクションBoxBean
     * @return 新規作成したService層のフロー詳細用アクションBoxBean
     */
    protected abstract SvcAbstractDetailFlowV4<SB, ST, BB, BT>.ActionBoxBean createSvcActionBoxBean(B argBean);

    /**
     * フロー詳細用アクションBeanの新規作成
     * フロー詳細用アプリケーションに依存する処理を実装する
     * @param argBean Service層のフロー詳細用アクションBean
     * @return 新規作成したフロー詳細用アクションBean
     */
    protected abstract T createDetailActionBean(SvcAbstractDetailFlowV4<SB, ST, BB, BT>.ActionBean argBean);

    /**
     * フロー詳細用アクションBeanの新規作成
     * フロー詳細用アプリケーションに依存する処理を実装する
     * @param argBean フロー詳細用アクションBean
     * @return 新規作成したService層のフロー詳細用アクションBean
     */
    protected abstract SvcAbstractDetailFlowV4<SB, ST, BB, BT>.ActionBean createSvcActionBean(T argBean);

    /**
     * フローの表示状況などのステータス情報の取得
     * @param argAcbBean フロー詳細用アクションボックスBean
     * @return 表示情報
     * @throws DocumalException 業務ロジック実行時に発生したエラーを
     * コントローラに引き渡す場合に利用する例外、エラーメッセージマップが引き渡される
     */
    public final String getDisplayContents(final B argAcbBean)
                                                                   throws DocumalException {
        // Unlike the create and validate operations, this method does not call transferMessages.
        // The service is still opened before the try and closed in finally.
        this.openService();

        //返却用の文字列
        String dispContents = "";
        try {
            // Takes the service box bean straight from argAcbBean instead of going through
            // createSvcActionBoxBean. A null argAcbBean raises NullPointerException here, which
            // the catch converts.
            dispContents = this.getSvc().getDisplayContents(argAcbBean.getSvcAcbBean());

        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);

        } finally {
            this.closeService();
        }

        // Only reached when the service call returned, so the empty initial value has already been
        // replaced by the service result.
        return dispContents;
    }

    /**
     * 処理ユーザ情報の初期化を行う
     * @param argActBean フローアクションBean
     * @throws DocumalException 業務ロジック実行時に発生したエラーを
     * コントローラに引き渡す場合に利用する例外、エラーメッセージマップが引き渡される
     */
    public final void resetProcUserInfo(final T argActBean)
                                                                   throws DocumalException {
        try {
            // Works on the service action bean inside argActBean with the current document
            // context. It does not open or close the service and does not transfer messages. Any
            // exception, including one from a null argument, becomes a DocumalException.
            argActBean.getSvcActBean().resetProcUserInfo(getDocContext());

        } catch (Exception e) {
            throw ExceptionConverter.toDocumalException(e);
        }

    }
}
