package com.belnonex.pd.v4.controller.flow.basic;

import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueMultiLangString;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * 業務のインタフェースクラス<br>
 *
 */
public interface IFlowViewAcbBean extends IClusterable {

    /**
     * アクションを取得する　<BR>
     * 但し、このインターフェースを取得した場合、取得可能なのは ACT_NUMB が設定されているもののみになります。<BR>
     * AbstractFlowActBeanを参照してください。<BR>
     *
     * @param actNumb 取得するアクション番号
     * @return アクション
     */
    public abstract IFlowViewActBean getActBeanByNum(int actNumb);

    /**
     * アクション Beanインターフェースのリストを取得する<BR>
     *
     * @return アクション Beanインターフェースリスト
     */
    public abstract List<IFlowViewActBean> getViewActList();

    /**
     * 業務箱の現在の選択状態<br>
     *
     * @return 現在の状態 (true : 選択状態 false : 選択されていない状態)
     */
    public abstract boolean isSelect();

    /**
     * 業務箱の選択状態<br>
     *
     * @param select 変更後の状態 (true : 選択状態 false : 選択されていない状態)
     */
    public abstract void setSelect(boolean select);

    /**
     * 自身に対してDBの編集を行う処理を行うか否か<br>
     *
     * @return true : 編集を行う false : 編集を行わない
     */
    public abstract boolean isEditStatus();

    /**
     * 自身に対してDBの編集を行う処理を行うか否か<br>
     *
     * @param editStatus 変更後の状態 (true : 編集を行う false : 編集を行わない)
     */
    public abstract void setEditStatus(boolean editStatus);

    /**
     * 業務箱の状態を取得<br>
     *
     * @return ステータス
     */
    public int getStatus();

    /**
     * 現在のグループステータスを設定する
     *
     * @param groupStatus グループステータス
     */
    public abstract void setGroupStatus(int groupStatus);

    /**
     * 現在のグループステータスを取得する
     *
     * @return グループステータス
     */
    public abstract int getGroupStatus();

    /**
     * フロー番号項目の値を取得する。
     * @return フローコード
     */
    public abstract ValueString getFlwCode();

    /**
     * 業務種別項目の値を取得する。
     * @return 業務種別
     */
    public abstract ValueString getAcbClas();

    /**
     * 業務箱番号項目の値を取得する。
     * @return 業務箱番号
     */
    public abstract ValueInteger getAcbNumb();

    /**
     * 業務名項目の値を取得する。
     * @return 業務名(多言語)
     */
    public abstract ValueMultiLangString getAcbNamm();

    /**
     * 処理区分項目の値を取得する。
     * @return 処理区分
     */
    public abstract ValueString getAcbDism();

    /**
     * 業務メモ項目の値を取得する。
     * @return 業務メモ
     */
    public abstract ValueString getAcbMemm();

    /**
     * 同時処理フラグ項目の値を取得する。
     * @return 同時処理フラグ
     */
    public abstract ValueString getAcbSflg();

    /**
     * 開始アクションフラグ項目の値を取得する。
     * @return 開始アクションフラグ
     */
    public abstract ValueString getAcbOflg();

    /**
     * 起票アクション指定フラグ項目の値を取得する。
     * @return 起票アクション指定フラグ
     */
    public abstract ValueString getAcbRflg();

    /**
     * 接続アクション指定フラグ項目の値を取得する。
     * @return 接続アクション指定フラグ
     */
    public abstract ValueString getAcbCflg();

    /**
     * 前提処理無視項目の値を取得する。
     * @return 前提処理無視
     */
    public abstract ValueString getPraClas();

    /**
     * 自動スキップ項目の値を取得する。
     * @return 自動スキップ
     */
    public abstract ValueString getAcbPflg();

    /**
     * 最終アクションフラグ項目の値を取得する。
     * @return 最終アクションフラグ
     */
    public abstract ValueString getFinFlag();

    /**
     * 業務順序項目の値を取得する。
     * @return 業務順序
     */
    public abstract ValueLong getAcbOrdr();

    /**
     * 廃棄業務フラグ項目の値を取得する。
     * @return 廃棄業務フラグ
     */
    public abstract ValueString getAbbFlag();

    /**
     * メール通知フラグ項目の値を取得する。
     * @return メール通知フラグ
     */
    public abstract ValueString getMaiNflg();

    /**
     * アクション同時実行時業務完了指定項目の値を取得する。
     * @return アクション同時実行時業務完了指定
     */
    public abstract ValueString getEndExec();

    /**
     * 回付不可項目の値を取得する。
     * @return 回付不可
     */
    public abstract ValueString getAcbRjfg();

    /**
     * アクション実行時パスワード入力項目の値を取得する。
     * @return アクション実行時パスワード入力
     */
    public abstract ValueString getAcbPwfg();

    /**
     * ｱｸｼｮﾝ@実行時連携項目の値を取得する。
     * @return ｱｸｼｮﾝ@実行時連携
     */
    public abstract ValueString getAcbSafg();

    /**
     * 廃棄されていない実行済みのアクションが含まれるか否か<br>
     * @return true：含まれる false：含まれない
     */
    public abstract boolean isEnabledRejectActions();

    /**
     * 業務箱の連携状態<br>
     *
     * @return 連携状態
     */
    public abstract boolean isConnected();

    /**
     * この業務箱を 削除 するか否か<br>
     *
     * @return true : 業務箱削除 false : 業務箱維持
     */
    public abstract boolean isDelete();
}
