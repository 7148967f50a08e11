/*
 * Wraps one service action, SvcFloActBean, as a view bean. The constructor gives the action's row
 * data to AbstractBean, and the column getters read that data by name, while selection and status
 * go to the service action itself. A subclass supplies the property bean of type T through
 * setPropertyBean, and it is handed out as is. Equality compares the wrapped service actions, and
 * copyToImpl clones the service action into the copy before the subclass hook runs.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloDisActBean;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewActBean;

/**
 * アクションBeanの抽象クラス<br>
 *
 * @param <T> アクションプロパティBeanクラス
 *
 */
public abstract class AbstractFlowActBean<T extends AbstractFlowActPropertyBean> extends AbstractBean<AbstractFlowActBean<?>>
        implements IFlowViewActBean {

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
     * アクションプロパティBean
     */
    private T propertyBean = null;

    /**
     * コンストラクタ<br>
     * アクションBeanを構築する。<br>
     *
     * @param argActBean アクションDBBean
     */
    AbstractFlowActBean(SvcFloActBean argActBean) {
        // getActData is called on argActBean at once, so it must not be null; the property bean is
        // not set here and stays null until a subclass calls setPropertyBean.
        super(argActBean.getActData());

        // アクションBean設定
        this.actBean = argActBean;
    }

    /**
     * アクションを比較する。<br>
     * アクションBeanが等しいか判定し、結果を返す。<br>
     *
     * @param bean アクション
     * @return 判定結果 （true：等しい false：等しくない）
     */
    @Override
    protected final boolean equalsImpl(AbstractFlowActBean<?> bean) {
        // Two wrappers are equal when their service actions are equal; the property bean and row
        // data play no part.
        return this.actBean.equals(bean.actBean);
    }

    /**
     * プロパティBeanを設定する。<br>
     *
     * @param argPropertyBean プロパティBean
     */
    protected final void setPropertyBean(T argPropertyBean) {
        this.propertyBean = argPropertyBean;
    }

    /**
     * プロパティBeanを返す。<br>
     *
     * @return プロパティBean
     */
    @Override
    public final T getPropertyBean() {
        // The return type narrows the interface's IFlowViewActPropertyBean to T; the same instance
        // is returned each time, or null if it was never set.
        return this.propertyBean;
    }

    /**
     * アクション選択状態を取得する<br>
     *
     * @return アクション選択状態 （true：選択される false：選択されない）
     */
    @Override
    public final boolean isSelect() {
        // Selection is stored on the service action, so every wrapper built around that same
        // service instance sees a change made through any of them.
        return this.actBean.isSelect();
    }

    /**
     * アクション選択状態を設定する<br>
     *
     * @param argSelect アクション選択状態（true：選択される false：選択されない）
     */
    @Override
    public final void setSelect(boolean argSelect) {
        this.actBean.setSelect(argSelect);
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * サービス別アクションBeanを複製してコピー先に設定する。<br>
     */
    @Override
    protected final void copyToImpl(AbstractBean<?> bean) {
        // bean must be an AbstractFlowActBean; propertyBean is not copied here, so only
        // copyToActImpl can carry it over.
        AbstractFlowActBean<?> copyBean = (AbstractFlowActBean<?>) bean;

        // The clone is cast to SvcFloDisActBean, so copying works only when the service action's
        // clone has that type; otherwise a ClassCastException is thrown.
        copyBean.setSvcBean((SvcFloDisActBean) this.actBean.clone());
        copyToActImpl(copyBean);
    }

    /**
     * 派生クラスの個別処理実装
     *
     * @param copyBean コピー先
     */
    protected void copyToActImpl(AbstractFlowActBean<?> copyBean) {

    }

    /**
     * 対応サービス別,アクションBeanを設定する。<br>
     *
     * @param argSvcBean サービス別,アクションBean
     */
    private void setSvcBean(SvcFloDisActBean argSvcBean) {
        // Private and called only from copyToImpl, on the copy, to install the cloned service
        // action.
        this.actBean = argSvcBean;
    }

    /**
     * フローコード項目の値を取得する。
     *
     * @return フローコード
     */
    public final ValueString getFlwCode() {
        return getValueString("FLW_CODE");
    }

    /**
     * 業務箱番号項目の値を取得する。
     *
     * @return 業務箱番号
     */
    @Override
    public final ValueInteger getAcbNumb() {
        // ACB_NUMB is read as an integer here, while AbstractFlowActPropertyBean reads the same
        // key as a string from its own row.
        return this.getValueInteger("ACB_NUMB");
    }

    /**
     * アクション番号項目の値を取得する。
     *
     * @return アクション番号
     */
    @Override
    public final ValueInteger getActNumb() {
        // ACT_NUMB is read as an integer from the row data given at construction, while the box
        // bean's getActBeanByNum looks actions up by number in the service box instead.
        return this.getValueInteger("ACT_NUMB");
    }

    /**
     * 実行可否項目の値を取得する。
     *
     * @return 実行可否
     */
    @Override
    public final ValueString getActRflg() {
        return getValueString("ACT_RFLG");
    }

    /**
     * 期限日項目の値を取得する。
     *
     * @return 期限日
     */
    @Override
    public final ValueInteger getActLday() {
        return getValueInteger("ACT_LDAY");
    }

    /**
     * アクション前回実行日時項目の値を取得する。
     *
     * @return アクション前回実行日時
     */
    @Override
    public final ValueDateTime getActRymd() {
        return getValueDateTime("ACT_RYMD");
    }

    /**
     * アクション実行時間項目の値を取得する。
     *
     * @return アクション実行時間
     */
    @Override
    public final ValueDateTime getActPymd() {
        return getValueDateTime("ACT_PYMD");
    }

    /**
     * アクション実行時ユーザコード項目の値を取得する。
     *
     * @return アクション実行時ユーザコード
     */
    @Override
    public final ValueString getActPucd() {
        return getValueString("ACT_PUCD");
    }

    /**
     * アクション実行時ユーザ名項目の値を取得する。
     *
     * @return アクション実行時ユーザ名
     */
    @Override
    public final ValueString getActPunm() {
        return getValueString("ACT_PUNM");
    }

    /**
     * アクション実行時所属名項目の値を取得する。
     *
     * @return アクション実行時所属名
     */
    @Override
    public final ValueString getActConm() {
        return getValueString("ACT_CONM");
    }

    /**
     * アクション実行時課名項目の値を取得する。
     *
     * @return アクション実行時課名
     */
    @Override
    public final ValueString getActSenm() {
        return getValueString("ACT_SENM");
    }

    /**
     * アクション実行時係名項目の値を取得する。
     *
     * @return アクション実行時係名
     */
    @Override
    public final ValueString getActOrnm() {
        return getValueString("ACT_ORNM");
    }

    /**
     * アクションメモ項目の値を取得する。
     *
     * @return アクションメモ
     */
    @Override
    public final ValueString getActMemm() {
        return getValueString("ACT_MEMM");
    }

    /**
     * アクション状態区分項目の値を取得する。
     *
     * @return アクション状態区分
     */
    @Override
    public final ValueString getStaClas() {
        return getValueString("STA_CLAS");
    }

    /**
     * アクション(前のアクションの処理をユーザが見るために必要)項目の値を取得する。
     *
     * @return アクション(前のアクションの処理をユーザが見るために必要)
     */
    @Override
    public final ValueString getPrxFlag() {
        return getValueString("PRX_FLAG");
    }

    /**
     * 最終アクションフラグ項目の値を取得する。
     *
     * @return 最終アクションフラグ
     */
    @Override
    public final ValueString getFinFlag() {
        return getValueString("FIN_FLAG");
    }

    /**
     * 廃棄業務フラグ項目の値を取得する。
     *
     * @return 廃棄業務フラグ
     */
    @Override
    public final ValueString getAbbFlag() {
        return getValueString("ABB_FLAG");
    }

    /**
     * 実行期限項目の値を取得する。
     *
     * @return 実行期限
     */
    @Override
    public final ValueInteger getActRday() {
        return getValueInteger("ACT_RDAY");
    }

    /**
     * 予定実行日項目の値を取得する。
     *
     * @return 予定実行日
     */
    @Override
    public final ValueDate getActRdate() {
        return getValueDate("ACT_RDATE");
    }

    /**
     * アクション実行完了後を取得する。
     *
     * @return アクション実行完了後指定
     */
    @Override
    public final ValueString getActAcfg() {
        return getValueString("ACT_ACFG");
    }

    /**
     * アクションの実行閲覧権限を取得する。
     *
     * @return アクションの実行閲覧権限
     */
    @Override
    public final ValueString getActApcl() {
    	return getValueString("ACT_APCL");
    }

    /**
     * ユーザのメールアドレス項目の値を取得する。<br>
     *
     * @return ユーザのメールアドレス
     */
    public final ValueString getUsrMail() {
        // USR_MAIL is not part of IFlowViewActBean, so it can be reached only through the concrete
        // bean type.
        return this.getValueString("USR_MAIL");
    }

    /**
     * アクションBeanを取得する<br>
     *
     * @return アクションBean
     */
    public final SvcFloActBean getSvcActBean() {
        // Returns the wrapped instance itself, so changes made on it affect this wrapper's
        // selection and status.
        return actBean;
    }

    /**
     * DBアクションBeanのステータスを取得する<br>
     *
     * @return アクションBeanのステータス
     */
    public final int getStatus() {
        // Status comes from the service action rather than from a row data field such as STA_CLAS.
        return this.actBean.getStatus();
    }
}
