package com.belnonex.pd.v4.view.internal.wor.flow.basic;

import com.belnonex.pd.v4.controller.flow.flow.FlowCreateActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;

import org.apache.wicket.IClusterable;
import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * 経路の一覧/詳細で使用する共通処理のInterface.<br>
 *
 */
public interface IFlowBasicPanelListener extends IClusterable {

    /**
     * バインド文書表示時に実行するメソッドです.<br>
     *
     * @param argDocCode 画面遷移するバインド文書の帳票コード
     * @param argComEdin 画面遷移するバインド文書の版情報
     * @param argTarget Ajaxリクエストターゲット
     */
    void onSelectedBindDocument(final String argDocCode, final int argComEdin,
            final AjaxRequestTarget argTarget);

    /**
     * その他の帳票を選択された場合に実行されるメソッドです.<br>
     *
     * @param argDocCode 選択された帳票の帳票コード
     * @param argComEdin 選択された帳票の版情報
     * @param argTarget Ajaxリクエストターゲット
     */
    void onSelectedOtherDocument(final String argDocCode, final int argComEdin,
            final AjaxRequestTarget argTarget);

    /**
     * その他の経路を選択された場合に実行されるメソッドです.<br>
     *
     * @param argFlwCode 選択された経路の案件コード
     * @param argAcbNumb 選択された経路の経路番号
     * @param argTarget Ajaxリクエストターゲット
     */
    void onSelectedOtherFlow(final String argFlwCode, final int argAcbNumb,
            final AjaxRequestTarget argTarget);

    /**
     * データ（帳票データを含む）が新規作成された場合に実行するメソッドです.<br>
     *
     * @param argFlowCreateActBean アクション制御で使用するデータ
     * @param argTarget Ajaxリクエストターゲット
     */
    void onCreateDocument(final FlowCreateActBean argFlowCreateActBean,
            final AjaxRequestTarget argTarget);

    /**
     * ステータスが更新された場合に実行するメソッドです.<br>
     *
     * @param argTarget Ajaxリクエストターゲット
     * @param argBack   戻るボタン状態
     */
    void onStatusChanged(final AjaxRequestTarget argTarget,
            final boolean argBack);

    /**
     * 登録処理でエラーが発生した場合に実行するメソッドです.<br>
     *
     * @param argTarget Ajaxリクエストターゲット
     */
    void onRegistError(final AjaxRequestTarget argTarget);

    /**
     * 経路詳細へ遷移する直前に実行するメソッドです.<br>
     * 権限を再設定してください<br>
     *
     * @param argAuthority 経路権限情報
     * @param argTarget Ajaxリクエストターゲット
     * @return 権限情報
     */
    FlowSecurityController.FlowAuthority onLoadAuthority(FlowSecurityController.FlowAuthority argAuthority,
            final AjaxRequestTarget argTarget);

    /**
     * 何も処理しない IFlowBasicPanelListener の実装クラスです.<br>
     *
     */
    class EmptyListener implements IFlowBasicPanelListener {

        /**
         * Every callback in this class is a no-op, so it can be passed wherever a listener is
         * required but the caller wants no notifications. All methods are final, so a subclass
         * cannot override just one callback; to react to a single event, implement the interface
         * directly.
         */
        private static final long serialVersionUID = 1L;

        /* (非 Javadoc)
         * @see com.belnonex.pd.v4.view.internal.wor.flow.basic.IFlowBasicPanelListener#onSelectedBindDocument(java.lang.String, int, org.apache.wicket.ajax.AjaxRequestTarget)
         */
        @Override
        public final void onSelectedBindDocument(final String argDocCode, final int argComEdin,
                final AjaxRequestTarget argTarget) {
            //何もしない
        }

        /* (非 Javadoc)
         * @see com.belnonex.pd.v4.view.internal.wor.flow.basic.IFlowBasicPanelListener#onSelectedOtherDocument(java.lang.String, int, org.apache.wicket.ajax.AjaxRequestTarget)
         */
        @Override
        public final void onSelectedOtherDocument(final String argDocCode, final int argComEdin,
                final AjaxRequestTarget argTarget) {
            //何もしない
        }

        /* (非 Javadoc)
         * @see com.belnonex.pd.v4.view.internal.wor.flow.basic.IFlowBasicPanelListener#onSelectedOtherFlow(java.lang.String, int, org.apache.wicket.ajax.AjaxRequestTarget)
         */
        @Override
        public final void onSelectedOtherFlow(final String argFlwCode, final int argAcbNumb,
                final AjaxRequestTarget argTarget) {
            //何もしない
        }

        /* (非 Javadoc)
         * @see com.belnonex.pd.v4.view.internal.wor.flow.basic.IFlowBasicPanelListener#onCreateDocument(com.belnonex.pd.v4.controller.flow.flow.FlowCreateActBean, org.apache.wicket.ajax.AjaxRequestTarget)
         */
        @Override
        public final void onCreateDocument(final FlowCreateActBean argFlowCreateActBean,
                final AjaxRequestTarget argTarget) {
            //何もしない
        }

        /* (非 Javadoc)
         * @see com.belnonex.pd.v4.view.internal.wor.flow.basic.IFlowBasicPanelListener#onStatusChanged(org.apache.wicket.ajax.AjaxRequestTarget, boolean)
         */
        @Override
        public final void onStatusChanged(final AjaxRequestTarget argTarget,
                final boolean argBack) {
            //何もしない
        }

        /* (非 Javadoc)
         * @see com.belnonex.pd.v4.view.internal.wor.flow.basic.IFlowBasicPanelListener#onRegistError(org.apache.wicket.ajax.AjaxRequestTarget)
         */
        @Override
        public final void onRegistError(final AjaxRequestTarget argTarget) {
            //何もしない
        }

        /* (非 Javadoc)
         * @see com.belnonex.pd.v4.view.internal.wor.flow.basic.IFlowBasicPanelListener#onLoadAuthority(com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController.FlowAuthority, org.apache.wicket.ajax.AjaxRequestTarget)
         */
        @Override
        public final FlowSecurityController.FlowAuthority onLoadAuthority(
                final FlowSecurityController.FlowAuthority argAuthority,
                final AjaxRequestTarget argTarget) {
            // The authority passed in is returned as is, including null, so the caller keeps the
            // authority it already had and nothing is reset.
            return argAuthority;
        }
    }
}
