/*
 * Wraps a service action box, SvcFloActBoxBean, as a view bean. Column getters read named fields
 * from the box row data given to AbstractBean in the constructor. Selection, edit status, status,
 * connection checks and the action list are handed to the wrapped service bean. On every request
 * the subclass's createActBean wraps the service actions, so each list holds new wrappers while
 * the state stays in the service objects. Group status and the bulk selection flag live only in
 * this bean, and copyToImpl carries them along with a clone of the service box.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueMultiLangString;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewActBean;
import com.belnonex.pd.v4.utility.UtilString;

import java.util.ArrayList;
import java.util.List;

/**
 * 業務箱Beanの抽象クラス<br>
 *
 * @param <T> アクションBeanクラス
 */
public abstract class AbstractFlowAcbBean<T extends AbstractFlowActBean<?>> extends AbstractBean<AbstractFlowAcbBean<T>>
        implements IFlowViewAcbBean {

    /**
     * <table>
     *     <caption>メンバ変数</caption>
     *     <tr><td>名称</td><td>役割</td></tr>
     *     <tr><td>serialVersionUID</td><td>シリアルバージョンUID</td></tr>
     * </table>
     */
    private static final long serialVersionUID = 1L;

    /**
     * 対応するロジック業務箱Bean
     */
    private SvcFloActBoxBean acbBean = null;

    /**
     * 現在のグループステータス
     */
    private int groupStatus = -1;

    /**
     * 一括選択状態
     */
    private boolean isAllSel = false;

    /**
     * コンストラクタ<br>
     * 業務箱Beanを構築する<br>
     *
     * @param argAcbBean ロジック業務箱Bean
     */
    AbstractFlowAcbBean(SvcFloActBoxBean argAcbBean) {
        // getActBoxData is called before anything is stored, so argAcbBean must not be null; every
        // column getter below reads this row data rather than the service bean.
        super(argAcbBean.getActBoxData());

        // Each new bean starts with groupStatus -1 and isAllSel false; they change only through
        // setGroupStatus and setFlowAllSel or through copying.
        this.acbBean = argAcbBean;
        this.groupStatus = -1;
        this.isAllSel = false;
    }

    @Override
    protected final boolean equalsImpl(AbstractFlowAcbBean<T> bean) {
        // Equality rests only on the wrapped service boxes, so two view beans over equal boxes
        // compare equal even when their group status or bulk selection flags differ.
        return this.acbBean.equals(bean.acbBean);
    }

    /**
     * 指定したアクション番号を持つアクションを取得する<br>
     * 但し、このインターフェースを取得した場合、取得可能なのは ACT_NUMB が設定されているもののみになります。<BR>
     * AbstractFlowActBeanを参照してください。<BR>
     *
     * @param actNumb 取得するアクション番号
     * @return アクションBean
     */
    @Override
    public final T getActBeanByNum(int actNumb) {
        // The action is looked up by number in the service box; with no match the result is null,
        // otherwise createActBean wraps the found service action anew on each call.
        SvcFloActBean actBean = this.acbBean.getActionByKey(actNumb);
        if (actBean == null) {
            return null;
        }
        return this.createActBean(actBean);
    }

    /**
     * アクションBeanインターフェースのリストを取得する<br>
     *
     * @return アクションBeanインターフェースリスト
     */
    @Override
    public final List<IFlowViewActBean> getViewActList() {
        // The actions are copied into a new list because a List of T cannot be returned as a List
        // of IFlowViewActBean; adding to or removing from the result leaves the box unchanged.
        List<IFlowViewActBean> viewList = new ArrayList<>();
        for (IFlowViewActBean bean : this.getActBeanList()) {
            viewList.add(bean);
        }
        return viewList;
    }

    /**
     * 編集状態を取得する<br>
     *
     * @return 編集状態 (true : 編集する false : 編集しない)
     */
    @Override
    public final boolean isEditStatus() {
        return this.acbBean.isEditStatus();
    }

    /**
     * 編集状態を設定<br>
     * 引数の値は使用せず、ロジック業務箱Beanの編集状態設定を呼び出す。
     *
     * @param argEditStatus 変更後の状態
     */
    @Override
    public final void setEditStatus(boolean argEditStatus) {
        this.acbBean.setEditStatus();
    }

    /**
     * 選択状態を取得する<br>
     *
     * @return 現在の状態 (true : 選択状態 false : 選択されない状態)
     */
    @Override
    public final boolean isSelect() {
        return this.acbBean.isSelect();
    }

    /**
     * 選択状態を設定<br>
     *
     * @param argSelect 変更後の状態 (true : 選択状態 false : 選択されない状態)
     */
    @Override
    public final void setSelect(boolean argSelect) {
        this.acbBean.setSelect(argSelect);
    }

    /**
     * アクションBeanリストを取得する<br>
     *
     * @return アクションBeanリスト
     */
    public final List<T> getActBeanList() {
        List<T> actBeans = new ArrayList<>();
        // Each element of getActList is cast to SvcFloActBean, so any other element type ends in a
        // ClassCastException; the result keeps the order of getActList and is empty for a box
        // without actions.
        for (Object obj : this.acbBean.getActList()) {
            actBeans.add(this.createActBean((SvcFloActBean) obj));
        }

        return actBeans;
    }

    /**
     * ステータスを取得する<br>
     *
     * @return ステータス
     */
    @Override
    public final int getStatus() {
        return this.acbBean.getStatus();
    }

    /**
     * アクションを追加する<br>
     *
     * @param actionBean アクション
     */
    public final void addActBean(SvcFloActBean actionBean) {
        // The action goes into the service box, not into a held list, so it shows up in the next
        // getActBeanList or getViewActList call.
        this.acbBean.addAction(actionBean);
    }

    /**
     * サービス別、業務箱Beanを取得する<br>
     *
     * @return サービス別、業務箱Bean
     */
    public final SvcFloActBoxBean getSvcAcbBean() {
        return this.acbBean;
    }

    /**
     * フローコード項目の値を取得する。
     * @return フローコード
     */
    @Override
    public final ValueString getFlwCode() {
        return getValueString("FLW_CODE");
    }

    /**
     * アクションBeanを生成する<br>
     *
     * @param actBean アクションBean
     * @return アクションBean
     */
    protected abstract T createActBean(SvcFloActBean actBean);

    /**
     * 業務種別項目の値を取得する。
     * @return 業務種別
     */
    public final ValueString getAcbClas() {
        return getValueString("ACB_CLAS");
    }

    /**
     * メール送信種別項目の値を取得する。
     * @return メール送信種別
     */
    public final ValueString getMaiClas() {
        return getValueString("MAI_CLAS");
    }

    /**
     * 業務箱番号項目の値を取得する。
     * @return 業務箱番号
     */
    @Override
    public final ValueInteger getAcbNumb() {
        return getValueInteger("ACB_NUMB");
    }

    /**
     * 業務包表示名本文項目の値を取得する。
     * @return 業務包表示名本文
     */
    @Override
    public final ValueMultiLangString getAcbNamm() {
        return getValueMultiLangString("ACB_NAMM");
    }

    /**
     * 業務箱表示名ID項目の値を取得する。
     * @return 業務箱表示名ID
     */
    public final ValueString getAcbDism() {
        return getValueString("ACB_DISM");
    }

    /**
     * 業務箱メモ項目の値を取得する。
     * @return 業務箱メモ
     */
    public final ValueString getAcbMemm() {
        return getValueString("ACB_MEMM");
    }

    /**
     * 同時処理フラグ項目の値を取得する。
     * @return 同時処理フラグ
     */
    public final ValueString getAcbSflg() {
        return getValueString("ACB_SFLG");
    }

    /**
     * 開始アクションフラグ項目の値を取得する。
     * @return 開始アクションフラグ
     */
    public final ValueString getAcbOflg() {
        return getValueString("ACB_OFLG");
    }

    /**
     * 起票アクション指定フラグ項目の値を取得する。
     * @return 起票アクション指定フラグ
     */
    public final ValueString getAcbRflg() {
        return getValueString("ACB_RFLG");
    }

    /**
     * 接続アクション指定フラグ項目の値を取得する。
     * @return 接続アクション指定フラグ
     */
    public final ValueString getAcbCflg() {
        return getValueString("ACB_CFLG");
    }

    /**
     * 前提処理無視項目の値を取得する。
     * @return 前提処理無視
     */
    public final ValueString getPraClas() {
        return getValueString("PRA_CLAS");
    }

    /**
     * 自動スキップ項目の値を取得する。
     * @return 自動スキップ
     */
    public final ValueString getAcbPflg() {
        return getValueString("ACB_PFLG");
    }

    /**
     * 最終アクションフラグ項目の値を取得する。
     * @return 最終アクションフラグ
     */
    public final ValueString getFinFlag() {
        return getValueString("FIN_FLAG");
    }

    /**
     * 業務箱順序項目の値を取得する。
     * @return 業務箱順序
     */
    public final ValueLong getAcbOrdr() {
        return getValueLong("ACB_ORDR");
    }

    /**
     * 廃棄業務フラグ項目の値を取得する。
     * @return 廃棄業務フラグ
     */
    public final ValueString getAbbFlag() {
        return getValueString("ABB_FLAG");
    }

    /**
     * メール通知フラグ項目の値を取得する。
     * @return メール通知フラグ
     */
    public final ValueString getMaiNflg() {
        return getValueString("MAI_NFLG");
    }

    /**
     * アクション同時実行時業務完了指定項目の値を取得する。
     * @return アクション同時実行時業務完了指定
     */
    public final ValueString getEndExec() {
        return getValueString("END_EXEC");
    }

    /**
     * 回付不可項目の値を取得する。
     * @return 回付不可
     */
    public final ValueString getAcbRjfg() {
        return getValueString("ACB_RJFG");
    }

    /**
     * アクション実行時パスワード入力項目の値を取得する。
     * @return アクション実行時パスワード入力
     */
    public final ValueString getAcbPwfg() {
        return getValueString("ACB_PWFG");
    }

    /**
     * ｱｸｼｮﾝ@実行時連携項目の値を取得する。
     * @return ｱｸｼｮﾝ@実行時連携
     */
    public final ValueString getAcbSafg() {
        return getValueString("ACB_SAFG");
    }

    /**
     * 廃棄されていない実行済みのアクションが含まれるか否かを判定する。
     *
     * @return true：含まれる false：含まれない
     */
    @Override
    public final boolean isEnabledRejectActions() {

        // Stops at the first action that isPerformed reports and whose ABB_FLAG string is exactly
        // "0". A box with no actions, or one whose performed actions all carry another flag or
        // null, yields false. Writing "0".equals keeps a null flag string from throwing.
        boolean isEnabledRejectActions = false;

        for (int i = 0; i < this.acbBean.getActionSize(); i++) {
            SvcFloActBean actBean = this.acbBean.getAction(i);
            if (actBean.isPerformed()
                    && "0".equals(actBean.getAbbFlag().getString())) {
                isEnabledRejectActions = true;
                break;
            }
        }

        return isEnabledRejectActions;
    }

    /**
     * 業務連携か否かを判定する。
     *
     * @return true : 業務が連携している場合 <br>
     *
     *         false : 業務が連携していない場合
     */
    public final boolean isConnected() {
        return this.acbBean.isConnected();
    }

    /**
     * 業務削除設定か否かを判定する。
     *
     * @return true : 業務が削除設定 <br>
     *
     *         false : 業務が維持設定
     */
    public final boolean isDelete() {
        return this.acbBean.isDelete();
    }

    /**
     * 業務箱が有効か否かを判定する。
     *
     * @return 有効状態
     */
    public final boolean isEnabled() {
        return this.acbBean.isEnabled();
    }

    /**
     * グループステータスを設定する。
     *
     * @param value グループステータス
     */
    public final void setGroupStatus(int value) {
        // Group status and the bulk flag below are kept only in this view bean and never reach the
        // service box, so a bean newly built over the same box starts again at -1 and false.
        this.groupStatus = value;
    }

    /**
     * グループ先頭ステータスを取得する。
     *
     * @return グループステータス
     */
    public final int getGroupStatus() {
        return this.groupStatus;
    }

    /**
     * 一括選択状態を設定する。
     *
     * @param value 一括選択状態
     */
    public final void setFlowAllSel(boolean value) {
        this.isAllSel = value;
    }

    /**
     * 一括選択状態を取得する。
     *
     * @return 一括選択状態 true : 一括選択設定<br>
     *         false: 一括選択未設定
     */
    public final boolean isFlowAllSel() {
        return this.isAllSel;
    }

    /**
     * 進度巻戻し実行未対応状態か否かを取得する。
     *
     * @return true : 進度巻戻し実行未対応<br>
     *         false: 進度巻戻し実行対応
     */
    public final boolean isRejection() {
        boolean isRejection = false;
        // Because of short-circuit evaluation, the loop in isEnabledRejectActions runs only when
        // the status equals ACB_STA_FIN and the box ABB_FLAG is "0". ACB_RJFG "1" then gives true,
        // but a connected box with ACB_SFLG "0" forces false, since that check comes second.
        // Example: a finished box with ABB_FLAG "0", one performed action with ABB_FLAG "0",
        // ACB_RJFG "1", connected and ACB_SFLG "1" gives true; the same with ACB_SFLG "0" gives
        // false; any other status gives false.
        if (DocConsts.ACB_STA_FIN == this.getStatus()
                && "0".equals(this.getAbbFlag().getString())
                && this.isEnabledRejectActions()) {
            if ("1".equals(this.getAcbRjfg().getString())) {
                isRejection = true;
            }
            if (this.isConnected() && "0".equals(this.getAcbSflg().getString())) {
                isRejection = false;
            }
        }
        return isRejection;
    }

    /**
     * 指定したアクションが進度巻戻し実行未対応状態か否かを取得する。
     *
     * @param abstractFlowActBean アクションBean
     * @return true : 進度巻戻し実行未対応<br>
     *         false: 進度巻戻し実行対応
     */
    public abstract boolean isActRejection(AbstractFlowActBean<?> abstractFlowActBean);

    /**
     * 他フローから連携しているか否かを判定する。
     *
     * @return 連携状態
     */
    public final boolean isConnectedAcbRflgOn() {
        return this.acbBean.isConnectedAcbRflgOn();
    }

    /**
     * 他フローから開始アクションに連携しているか否かを判定する。
     *
     * @return 連携状態
     */
    public final boolean isConnectedAcbAcflgOn() {
        return this.acbBean.isConnectedAcbAcflgOn();
    }

    /**
     * アクション追加可能か否かを判定する
     *
     * @return 追加設定<br>
     *         true : アクション追加可能<br>
     *         false : アクション追加不可
     */
    public final boolean isAddedDistribute() {
        // Only parent STA_CLAS "90" together with box ACB_CLAS "30" can yield true, and both are
        // read from the service beans rather than this bean's row data. When n2s of the flow code
        // is non-empty or the box already has actions, true also needs status ACB_STA_NONE.
        // Example: an empty flow code and no actions give true whatever the status; a set flow
        // code with a status other than ACB_STA_NONE gives false.
        if ("90".equals(this.getSvcAcbBean().getParent().getStaClas().getString())
                && "30".equals(this.getSvcAcbBean().getAcbClas().getString())) {
            // 起票前以降で配布設定の場合
            if (UtilString.n2s(this.getFlwCode().getString()).length() > 0
                    || 0 < this.getViewActList().size()) {
                // 既に登録済みの場合
                if (this.getStatus() != DocConsts.ACB_STA_NONE) {
                    // 追加対象でない場合には追加を許可しない
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    protected final void copyToImpl(AbstractBean<?> bean) {
        // bean must be an AbstractFlowAcbBean, otherwise the cast throws ClassCastException.
        AbstractFlowAcbBean<?> copyBean = (AbstractFlowAcbBean<?>) bean;

        // The copy receives a clone of the service box rather than this instance, so selection or
        // edit changes made through the copy go to a different service object; how far the clone
        // separates nested state depends on SvcFloActBoxBean.
        copyBean.setSvcBean((SvcFloActBoxBean) this.acbBean.clone());
        copyBean.setGroupStatus(this.getGroupStatus());
        copyBean.setFlowAllSel(this.isFlowAllSel());

        // The subclass hook runs last, after the service box, group status and bulk flag are
        // already on the copy.
        copyToAcbImpl(copyBean);
    }

    /**
     * 派生クラスの個別処理実装
     *
     * @param copyBean コピー先
     */
    protected void copyToAcbImpl(AbstractFlowAcbBean<?> copyBean) {
        //nop
    }

    private void setSvcBean(SvcFloActBoxBean argSvcBean) {
        // Private and used only by copyToImpl, which calls it on another instance of this class to
        // replace that copy's service box.
        this.acbBean = argSvcBean;
    }
}
