package com.belnonex.pd.v4.controller.flow.basic;

import com.belnonex.pd.v4.controller.basic.value.ValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

import org.apache.wicket.IClusterable;

/**
 * アクション Beanインターフェース<br>
 *
 */
public interface IFlowViewActBean extends IClusterable {

    /**
     * アクションに関する選択状態を返す<br>
     *
     * @return 選択状態 (true : 選択状態 false : 選択されていない状態)
     */
    public abstract boolean isSelect();

    /**
     * アクションに関する選択状態を変更<br>
     *
     * @param select 変更後の状態 (true : 選択状態 false : 選択されていない状態)
     */
    public abstract void setSelect(boolean select);

    /**
     * アクションプロパティBeanを返す。<br>
     *
     * @return アクションプロパティBeanインターフェース
     */
    public abstract IFlowViewActPropertyBean getPropertyBean();

    /**
     * 業務箱番号項目の値を取得する。
     * @return 業務箱番号
     */
    public abstract ValueInteger getAcbNumb();

    /**
     * アクション番号項目の値を取得する。
     *
     * @return アクション番号
     */
    public abstract ValueInteger getActNumb();

    /**
     * 実行可否項目の値を取得する。
     * @return 実行可否
     */
    public abstract ValueString getActRflg();

    /**
     * 期限日項目の値を取得する。
     * @return 期限日
     */
    public abstract ValueInteger getActLday();

    /**
     * アクション前回実行日時項目の値を取得する。
     * @return アクション前回実行日時
     */
    public abstract ValueDateTime getActRymd();

    /**
     * アクション実行時間項目の値を取得する。
     * @return アクション実行時間
     */
    public abstract ValueDateTime getActPymd();

    /**
     * アクション実行時ユーザコード項目の値を取得する。
     * @return アクション実行時ユーザコード
     */
    public abstract ValueString getActPucd();

    /**
     * アクション実行時ユーザ名項目の値を取得する。
     * @return アクション実行時ユーザ名
     */
    public abstract ValueString getActPunm();

    /**
     * アクション実行時所属名項目の値を取得する。
     * @return アクション実行時所属名
     */
    public abstract ValueString getActConm();

    /**
     * アクション実行時課名項目の値を取得する。
     * @return アクション実行時課名
     */
    public abstract ValueString getActSenm();

    /**
     * アクション実行時係名項目の値を取得する。
     * @return アクション実行時係名
     */
    public abstract ValueString getActOrnm();

    /**
     * アクションメモ項目の値を取得する。
     * @return アクションメモ
     */
    public abstract ValueString getActMemm();

    /**
     * アクション状態区分項目の値を取得する。
     * @return アクション状態区分
     */
    public abstract ValueString getStaClas();

    /**
     * アクション(前のアクションの処理をユーザが見るために必要)項目の値を取得する。
     * @return アクション(前のアクションの処理をユーザが見るために必要)
     */
    public abstract ValueString getPrxFlag();

    /**
     * 最終アクションフラグ項目の値を取得する。
     * @return 最終アクションフラグ
     */
    public abstract ValueString getFinFlag();

    /**
     * 廃棄業務フラグ項目の値を取得する。
     * @return 廃棄業務フラグ
     */
    public abstract ValueString getAbbFlag();

    /**
     * 実行期限項目の値を取得する。
     * @return 実行期限
     */
    public abstract ValueInteger getActRday();

    /**
     * 予定実行日項目の値を取得する。
     * @return 予定実行日
     */
    public abstract ValueDate getActRdate();

    /**
     * アクション実行完了後を取得する。
     * @return アクション実行完了後指定
     */
    public abstract ValueString getActAcfg();

    /**
     * アクションの実行閲覧権限を取得する。
     * @return アクションの実行閲覧権限
     */
    public abstract ValueString getActApcl();
}
