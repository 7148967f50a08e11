/*
 * View-side wrapper for an approval action box. It wraps a service box bean and turns its service
 * action beans into FlowApprovalActBean through createActBean. It also holds a caller-set override
 * property pattern and answers permission and rejection checks from the service bean.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewApprovalAcbBean;

/**
 * 承認アクションボックスデータ（本体）
 *
 */
public class FlowApprovalAcbBean extends AbstractFlowAcbBean<FlowApprovalActBean>
                           implements IFlowViewApprovalAcbBean {

    private static final long serialVersionUID = 1L;

    /**
     * 業務オーバライドプロパティパターン
     */
    private String viewPraClas = null;

    /**
     * コンストラクタ
     * @param argAcbBean フローアクションボックスビーン
     */
    FlowApprovalAcbBean(final SvcFloActBoxBean argAcbBean) {
        // The constructor is package-private. FlowBean creates this type when a service box is an
        // SvcFloAppActBoxBean.
        super(argAcbBean);
    }

    /**
     * フローアクションビーンから承認アクションデータを生成する。
     * @param argActBean フローアクションビーン
     * @return 承認アクションデータ
     */
    @Override
    protected final FlowApprovalActBean createActBean(
                             final SvcFloActBean argActBean) {
        // argActBean must be an approval action, because the FlowApprovalActBean constructor casts
        // it to SvcFloAppActBean.
        return new FlowApprovalActBean(argActBean);
    }


    /**
     * 取得処理(業務共通) 業務オーバライドプロパティパターンの取得。
     * @return 業務オーバライドプロパティパターン
     */
    public final String getViewPraClasSuf() {
        // Returns null until setViewPraClasSuf has been called.
        return viewPraClas;
    }

    /**
     * 設定処理(業務共通) 業務オーバライドプロパティパターンの設定。
     * @param argPraClas 業務オーバライドプロパティパターン
     */
    public final void setViewPraClasSuf(final String argPraClas) {
        viewPraClas = argPraClas;
    }

    /**
     * 個別許可フラグを取得する
     * @return 個別許可フラグがオンの場合true、オフの場合 false
     */
    public final boolean isActAcFlgOn() {

        // The flag is read live from the wrapped service box bean each time, not cached here.
        return this.getSvcAcbBean().isActAcFlgOn();

    }

    /**
     * アクションが否認か判定
     * @param actBean フローアクションBean
     * @return true = 否認 / false = 否認でない
     */
    @Override
    public final boolean isActRejection(final AbstractFlowActBean<?> actBean) {

        // All four conditions must hold. Comparing with "0".equals means a null flag string counts
        // as not rejected instead of throwing.
        boolean isRejection = false;

        //グループ状態・承認種別・アクションのステータス・フラグがすべて否認の条件に合致すること
        if ((this.getGroupStatus() == DocConsts.ACB_STA_RUN)
            && (this.getSvcAcbBean().getApproveType() == DocConsts.APP_NONE)
            && (actBean.getStatus() == DocConsts.ACT_STA_FIN)
            && ("0".equals(actBean.getAbbFlag().getString()))) {

            isRejection = true;

        }

        return isRejection;

    }

}
