/*
 * Lets callers use a flow-detail controller one call at a time. Each public operation gets a new
 * controller from the subclass hook createFlowDetailController and delegates the single call to
 * it. It then destroys that controller in a finally block, so the controller is gone before the
 * method returns or throws. The class keeps no fields, so nothing is carried between calls.
 * Exceptions from the controller pass through unchanged once destroy has run.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.v4.basic.DocumalException;

import org.apache.wicket.IClusterable;

/**
 * AbstractFlowDetailControllerに対するヘルパークラス
 *
 */
public abstract class AbstractFlowDetailControllerHelper<B extends AbstractFlowAcbBean<?>, T extends AbstractFlowActBean<?>, C extends AbstractFlowDetailController<?, ?, ?, ?, ?, B, T>>
                          implements IClusterable {

    /**
     * AbstractFlowDetailControllerの生成
     * @return AbstractFlowDetailController
     */
    protected abstract C createFlowDetailController();

    /**
     * フロー詳細用アクションBoxBeanの新規作成を行う
     * @return 新規作成したフロー詳細用アクションBoxBean
     * @throws DocumalException 業務ロジック実行時に発生したエラーを
     * コントローラに引き渡す場合に利用する例外、エラーメッセージマップが引き渡される
     */
    public final B createActionBox() throws DocumalException {

        // The controller is created outside the try, so if creation throws there is nothing to
        // destroy. After creation, every path runs destroy.
        C controller = createFlowDetailController();
        try {

            return controller.createActionBox();

        } finally {
            // destroy runs after the controller's own finally blocks (closeService, then
            // transferMessages) have finished, whether the call returned or threw.
            controller.destroy();
        }

    }

    /**
     * フロー詳細用アクションBeanの新規作成を行う
     * @return 新規作成したフロー詳細用アクションBean
     * @throws DocumalException 業務ロジック実行時に発生したエラーを
     * コントローラに引き渡す場合に利用する例外、エラーメッセージマップが引き渡される
     */
    public final T createAction() throws DocumalException {
        C controller = createFlowDetailController();

        try {

            return controller.createAction();

        } finally {
            controller.destroy();
        }

    }

    /**
     * フロー詳細用アクションBoxBeanのバリデーションチェックを行う
     * @param bean フロー詳細用アクションBoxBean
     * @throws DocumalException 業務ロジック実行時に発生したエラーを
     * コントローラに引き渡す場合に利用する例外、エラーメッセージマップが引き渡される
     */
    public final void validateActionBoxBean(final B bean) throws DocumalException {
        C controller = createFlowDetailController();

        try {

            controller.validateActionBoxBean(bean);

        } finally {
            controller.destroy();
        }
    }

    /**
     * フロー詳細用アクションBeanのバリデーションチェックを行う
     * @param bean フロー詳細用アクションBean
     * @throws DocumalException 業務ロジック実行時に発生したエラーを
     * コントローラに引き渡す場合に利用する例外、エラーメッセージマップが引き渡される
     */
    public final void validateActionBean(final T bean) throws DocumalException {

        C controller = createFlowDetailController();

        try {

            controller.validateActionBean(bean);

        } finally {
            controller.destroy();
        }

    }

    /**
     * フローの表示状況などのステータス情報の取得
     * @param argAcbBean フロー詳細用アクションボックスBean
     * @return 表示情報
     * @throws DocumalException 業務ロジック実行時に発生したエラーを
     * コントローラに引き渡す場合に利用する例外、エラーメッセージマップが引き渡される
     */
    public final String getDisplayContents(final B argAcbBean)
                                                                   throws DocumalException {

        C controller = createFlowDetailController();

        try {

            // The returned string is evaluated before the finally runs, so destroying the
            // controller does not change the value handed back.
            return controller.getDisplayContents(argAcbBean);

        } finally {
            controller.destroy();
        }

    }

    /**
     * 処理ユーザ情報の初期化を行う
     * @param argActBean フローアクションBean
     * @throws DocumalException 業務ロジック実行時に発生したエラーを
     * コントローラに引き渡す場合に利用する例外、エラーメッセージマップが引き渡される
     */
    public final void resetProcUserInfo(final T argActBean)
                                                                   throws DocumalException {

        C controller = createFlowDetailController();

        try {

            controller.resetProcUserInfo(argActBean);

        } finally {
            controller.destroy();
        }
    }
}
