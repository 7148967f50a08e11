package com.belnonex.pd.v4.controller.flow.basic;

import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * フローBeanインタフェース<br>
 *
 */
public interface IFlowViewBean extends IClusterable {

    /**
     * 業務箱Beanインターフェースのリストを取得する<br>
     *
     * @return 業務箱Beanインターフェースリスト
     */
    public abstract List<IFlowViewAcbBean> getViewAcbList();

    /**
     * 業務箱番号に対応する業務箱インターフェースを取得<br>
     *
     * @param acbNumb 業務箱番号
     * @return 対応する業務箱インターフェース
     */
    public abstract IFlowViewAcbBean getAcbBeanByNum(int acbNumb);

    /**
     * フロー中に、フロー実行箱が存在するか否かを取得<br>
     *
     * @return 判定結果
     *         <table cellborder="1">
     *             <tr>
     *                 <td>true</td>
     *                 <td>フロー実行箱が存在する</td>
     *             </tr>
     *             <tr>
     *                 <td>false</td>
     *                 <td>フロー実行箱が存在しない</td>
     *             </tr>
     *         </table>
     */
    public abstract boolean isExecuteActBoxIsDist();

    /**
     * フローコードを取得する。
     * @return フローコード
     */
    public abstract ValueString getFlwCode();

    /**
     * フロー管理名項目の値を取得する。
     * @return フロー管理名
     */
    public abstract ValueString getFlwKinm();

    /**
     * 文書名項目の値を取得する。
     * @return 文書名
     */
    public abstract ValueString getComNamm();

    /**
     * 作成日時項目の値を取得する。
     * @return 作成日時
     */
    public abstract ValueDateTime getComCymd();

    /**
     * 更新日時項目の値を取得する。
     * @return 更新日時
     */
    public abstract ValueDateTime getComUymd();

    /**
     * 作成者コード項目の値を取得する。
     * @return 作成者コード
     */
    public abstract ValueString getComCucd();

    /**
     * 作成者名項目の値を取得する。
     * @return 作成者名
     */
    public abstract ValueString getComCumm();

    /**
     * 更新者コード項目の値を取得する。
     * @return 更新者コード
     */
    public abstract ValueString getComUucd();

    /**
     * 更新者名項目の値を取得する。
     * @return 更新者名
     */
    public abstract ValueString getComUumm();

    /**
     * コメント項目の値を取得する。
     * @return コメント
     */
    public abstract ValueString getComMemm();

    /**
     * グループ項目の値を取得する。
     * @return グループ
     */
    public abstract ValueString getGrpCgcd();

    /**
     * 表示順項目の値を取得する。
     * @return 表示順
     */
    public abstract ValueLong getDspOrdr();

    /**
     * フロー状態番号項目の値を取得する。
     * @return フロー状態番号
     */
    public abstract ValueString getStaClas();

    /**
     * 新規デフォルトセットフラグ項目の値を取得する。
     * @return 新規デフォルトセットフラグ
     */
    public abstract ValueString getNewFlag();

    /**
     * 廃棄可能フラグ項目の値を取得する。
     * @return 廃棄可能フラグ
     */
    public abstract ValueString getAboFlag();

    /**
     * 頒布有効フラグ項目の値を取得する。
     * @return 頒布有効フラグ
     */
    public abstract ValueString getSufFlag();

    /**
     * 移動可能フラグ項目の値を取得する。
     * @return 移動可能フラグ
     */
    public abstract ValueString getUccFlag();

    /**
     * フロー起動メッセージ項目の値を取得する。
     * @return フロー起動メッセージ
     */
    public abstract ValueString getFlwOutm();

    /**
     * フロー最終アクションセキュリティ項目の値を取得する。
     * @return フロー最終アクションセキュリティ
     */
    public abstract ValueString getFlwCflg();

    /**
     * フロー実行時担当セキュリティ項目の値を取得する。
     * @return フロー実行時担当セキュリティ
     */
    public abstract ValueString getFlwMcod();

    /**
     * 自動文書登録用マクロ項目の値を取得する。
     * @return 自動文書登録用マクロ
     */
    public abstract ValueString getMafCode();

    /**
     * フロー起動後の画面遷移先名称項目の値を取得する。
     * @return フロー起動後の画面遷移先名称
     */
    public abstract ValueString getScrFnam();
}
