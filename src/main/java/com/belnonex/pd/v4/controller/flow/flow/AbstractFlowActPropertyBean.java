/*
 * Holds a separate row of data for one action alongside its service action. The row feeds the
 * column getters through AbstractBean, while the service action serves only for equality. All
 * three getters read their keys as strings.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewActPropertyBean;

/**
 * アクションプロパティBeanの抽象クラス<br>
 * 一つのアクションBeanに対し一つのアクションプロパティBeanとなる関連とする。
 *
 */
public abstract class AbstractFlowActPropertyBean extends AbstractBean<AbstractFlowActPropertyBean>
        implements IFlowViewActPropertyBean {

    /**
     * <table>
     *     <caption>メンバ変数</caption>
     *     <tr><td>名称</td><td>役割</td></tr>
     *     <tr><td>serialVersionUID</td><td>シリアルバージョンUID</td></tr>
     * </table>
     */
    private static final long serialVersionUID = 1L;

    /**
     * アクションBean
     */
    private SvcFloActBean actBean = null;

    /**
     * コンストラクタ<br>
     * アクションプロパティBeanを構築する。<br>
     *
     * @param argActBean アクションBean
     * @param argDbRowData アクションDBBean
     */
    AbstractFlowActPropertyBean(SvcFloActBean argActBean, DocDbRowData argDbRowData) {
        // Columns come from argDbRowData, which is passed separately from argActBean; the service
        // action is not read here.
        super(argDbRowData);

        // アクションBean設定
        this.actBean = argActBean;
    }

    /**
     * アクションを比較する。<br>
     * アクションプロパティBeanが持つアクションBeanが等しいか判定し、結果を返す。<br>
     *
     * @param bean アクションプロパティBean
     * @return 判定結果 （true：等しい false：等しくない）
     */
    @Override
    protected final boolean equalsImpl(AbstractFlowActPropertyBean bean) {
        // Equality ignores the row data, so two property beans over equal service actions are
        // equal even when their rows differ.
        return this.actBean.equals(bean.actBean);
    }

    /**
     *
     * {@inheritDoc}<br>
     */
    @Override
    public final ValueString getFlwCode() {
        return getValueString("FLW_CODE");
    }

    /**
     * 業務箱番号項目の値を取得する。
     *
     * @return 業務箱番号
     */
    @Override
    public final ValueString getAcbNumb() {
        // ACB_NUMB comes back as a ValueString here, unlike the integer getter on
        // AbstractFlowActBean.
        return getValueString("ACB_NUMB");
    }

    /**
     * アクション番号(※RSTMN214)項目の値を取得する。
     *
     * @return アクション番号(※RSTMN214)
     */
    @Override
    public final ValueString getActNumb() {
        return getValueString("ACT_NUMB");
    }
}
