/*
 * Wraps one DocDbRowData row of the common-information tables and exposes each column as a
 * DocValueInterface looked up by column name, together with string codes for the classification
 * and flag columns. The getters keep no copies of their own: each call asks the wrapped row
 * through getDocValue, so the bean always reflects the row's current contents. SvcComInfo builds
 * beans from selected rows, sets user and date columns through these getters, and passes
 * getComInfo to insert and update. clone copies the bean and also clones the row, so the copy does
 * not share the row reference with the original.
 */
package com.belnonex.pd.svc.cominfo;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueInterface;

import java.io.Serializable;

// 共通情報編集の為のBean
//
// 本Beanは共通情報テーブル全カラムを管理するBeanです。
// 各サービスBeanの共通項目に相当するフィールドは当Beanを参照することで
// 取得することが可能です。

public class SvcComInfoBean  implements Serializable, Cloneable, DocConsts {

    /** 共通分類区分：カテゴリ **/
    @Deprecated
    public final static String COM_CLAS_CAT = "CF";
    /** 共通分類区分：文書 **/
    @Deprecated
    public final static String COM_CLAS_DOC = "DF";
    /** 共通分類区分：ワークフロー **/
    @Deprecated
    public final static String COM_CLAS_FLW = "FF";

    /** 共通分類区分：文書モデル **/
    @Deprecated
    public final static String COM_CLAS_DOM = "DM";
    /** 共通分類区分：ワークフローモデル **/
    @Deprecated
    public final static String COM_CLAS_FLM = "FM";

    /** 完了案件フラグクリア  **/
    @Deprecated
    public final static String NEW_FLAG_OFF = "0";
    /** 完了案件フラグセット **/
    public final static String NEW_FLAG_ON  = "1";

    /** 編集フラグクリア  **/
    @Deprecated
    public final static String EDT_FLAG_OFF = "0";
    /** 編集フラグセット **/
    @Deprecated
    public final static String EDT_FLAG_ON  = "1";

    /** 表示フラグクリア  **/
    @Deprecated
    public final static String DSP_FLAG_OFF = "0";
    /** 表示フラグセット **/
    @Deprecated
    public final static String DSP_FLAG_ON  = "1";

    /** 関係フラグクリア  **/
    @Deprecated
    public final static String REL_FLAG_OFF = "0";
    /** 関係フラグセット **/
    @Deprecated
    public final static String REL_FLAG_ON  = "1";

    /** 削除フラグクリア **/
    @Deprecated
    public final static String DEL_FLAG_OFF  = "0";
    /** 削除フラグセット **/
    @Deprecated
    public final static String DEL_FLAG_ON   = "1";

    /** 打切フラグ：未実行 **/
    public final static String ABO_FLAG_NONE   = "0";
    /** 打切フラグ：途中打切 **/
    @Deprecated
    public final static String ABO_FLAG_UNDER  = "1";
    /** 打切フラグ：完了打切 **/
    @Deprecated
    public final static String ABO_FLAG_FINISH = "2";

    // 共通情報レコード
    private DocDbRowData comInfo = null;

    // コンストラクタ
    public SvcComInfoBean(DocDbRowData param) {
        // The row is stored as given, not copied; a null row is accepted here, but then every
        // getter and setComInfoItem throws NullPointerException, which the stamping methods in
        // SvcComInfo swallow.
        comInfo = param;
    }

    // 共通情報を取得します。
    /** @deprecated */
    @Deprecated
    public DocDbRowData getComInfo() { return  comInfo; }

    // 共通情報レコードに項目を設定します。
    /** @deprecated */
    @Deprecated
    public void setComInfoItem(DocValueInterface param) {
        // No column name is passed, so the value object must carry its own column for setDocValue
        // to place it in the row.
        comInfo.setDocValue(param);
    }

    /** 共通ＩＤを取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComCode() {
        // Each getter looks up its column by name at call time, so it reflects any earlier
        // setComInfoItem call on the same column.
        return comInfo.getDocValue("COM_CODE");
    } // End of getComCode()

    /** 共通枝番を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComEdin() {
        return comInfo.getDocValue("COM_EDIN");
    }

    /** 共通分類区分を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComClas() {
        return comInfo.getDocValue("COM_CLAS");
    }

    /** 共通名（メイン）を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComNamm() {
        return comInfo.getDocValue("COM_NAMM");
    }

    /** 共通名（サブ）を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComNams() {
        return comInfo.getDocValue("COM_NAMS");
    }

    /** 共通枝番メイン名を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComEdim() {
        return comInfo.getDocValue("COM_EDIM");
    }

    /** 共通枝番サブ名を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComEdis() {
        return comInfo.getDocValue("COM_EDIS");
    }

    /** 作成年月日を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComCymd() {
        // SvcComInfo.setCreateUserInfo casts this value to DocValueDateTime, so the row must
        // supply a date-time value for COM_CYMD or that cast throws ClassCastException.
        return comInfo.getDocValue("COM_CYMD");
    }

    /** 最終更新年月日を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComUymd() {
        // setUpdateUserInfo also casts this value to DocValueDateTime before setting the current
        // time.
        return comInfo.getDocValue("COM_UYMD");
    }

    /** COM_EYMD の値を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComEymd() {
        return comInfo.getDocValue("COM_EYMD");
    }

    /** 作成ユーザＩＤを取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComCucd() {
        // setCreateUserInfo writes the account's user code through this value; if the row lacks
        // the column, the resulting NullPointerException is swallowed there.
        return comInfo.getDocValue("COM_CUCD");
    }

    /** 作成ユーザ名（メイン）を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComCumm() {
        return comInfo.getDocValue("COM_CUMM");
    }

    /** 作成ユーザ名（サブ）を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComCums() {
        return comInfo.getDocValue("COM_CUMS");
    }

    /** 更新ユーザＩＤを取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComUucd() {
        // Written by setUpdateUserInfo with the account's user code on insert and on the
        // two-argument update.
        return comInfo.getDocValue("COM_UUCD");
    }

    /** 更新ユーザ名（メイン）を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComUumm() {
        return comInfo.getDocValue("COM_UUMM");
    }

    /** 更新ユーザ名（サブ）を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComUums() {
        return comInfo.getDocValue("COM_UUMS");
    }

    /** 編集ユーザＩＤを取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComEucd() {
        // Written only by setEditUserInfo and reset to null by clearEditUserInfo, which works on
        // the row directly.
        return comInfo.getDocValue("COM_EUCD");
    }

    /** 編集ユーザ名（メイン）を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComEumm() {
        return comInfo.getDocValue("COM_EUMM");
    }

    /** 編集ユーザ名（サブ）を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComEums() {
        return comInfo.getDocValue("COM_EUMS");
    }

    /** メモ・備考メインを取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComMemm() {
        return comInfo.getDocValue("COM_MEMM");
    }

    /** メモ・備考サブを取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComMems() {
        return comInfo.getDocValue("COM_MEMS");
    }

    /** GRP_CGCD の値を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getGrpCgcd() {
        return comInfo.getDocValue("GRP_CGCD");
    }

    /** COM_TYMD の値を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getComTymd() {
        return comInfo.getDocValue("COM_TYMD");
    }

    /** 表示順を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getDspOrdr() {
        return comInfo.getDocValue("DSP_ORDR");
    }

    /** ステータス状態を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getStaClas() {
        return comInfo.getDocValue("STA_CLAS");
    }

    /** ステータス表示名を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getStaDism() {
        return comInfo.getDocValue("STA_DISM");
    }

    /** ステータス概要情報を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getStaDiss() {
        return comInfo.getDocValue("STA_DISS");
    }

    /** 完了案件フラグを取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getNewFlag() {
        return comInfo.getDocValue("NEW_FLAG");
    }

    /** 編集フラグを取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getEdtFlag() {
        return comInfo.getDocValue("EDT_FLAG");
    }

    /** 表示フラグを取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getDspFlag() {
        return comInfo.getDocValue("DSP_FLAG");
    }

    /** 関連フラグを取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getRelFlag() {
        return comInfo.getDocValue("REL_FLAG");
    }

    /** 削除フラグを取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getDelFlag() {
        return comInfo.getDocValue("DEL_FLAG");
    }

    /** 打ち切りフラグを取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getAboFlag() {
        return comInfo.getDocValue("ABO_FLAG");
    }

    /** SUF_FLAG の値を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getSufFlag() {
        return comInfo.getDocValue("SUF_FLAG");
    }

    /** UCC_FLAG の値を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getUccFlag() {
        return comInfo.getDocValue("UCC_FLAG");
    }

    /** レコード作成年月日を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getRecCymd() {
        return comInfo.getDocValue("REC_CYMD");
    }

    /** レコード最終更新年月日を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getRecUymd() {
        return comInfo.getDocValue("REC_UYMD");
    }

    /** REC_USNM の値を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getRecUsnm() {
        return comInfo.getDocValue("REC_USNM");
    }

    /** サーバコードを取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getSvrCode() {
        return comInfo.getDocValue("SVR_CODE");
    }

    /** 外部共通ＩＤ（他サーバ）のサービス区分を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getOtrSvcd() {
        // Together with OTR_CMCD and optionally OTR_EDIN, this column is what the OtherServer
        // lookups in SvcComInfo filter on.
        return comInfo.getDocValue("OTR_SVCD");
    }

    /** 外部共通ＩＤ（他サーバ）のＩＤを取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getOtrCmcd() {
        return comInfo.getDocValue("OTR_CMCD");
    }

    /** 外部共通ＩＤ（他サーバ）の枝番を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getOtrEdin() {
        return comInfo.getDocValue("OTR_EDIN");
    }

    /** 外部共通ＩＤ（他サーバ）の交換年月日を取得します。
     * @deprecated */
    @Deprecated
    public DocValueInterface getOtrUymd() {
        return comInfo.getDocValue("OTR_UYMD");
    }

    // クローン
    @Override
    public Object clone() {
        // The class implements Cloneable, so super.clone cannot throw CloneNotSupportedException
        // here.
        try {
            // Object.clone copies only the field reference, so without the next step both beans
            // would point at the same row.
            SvcComInfoBean cloneBean = (SvcComInfoBean) super.clone();

            // A null comInfo makes this line throw NullPointerException, which the catch below
            // does not handle.
            cloneBean.comInfo
                    = (DocDbRowData)this.comInfo.clone();

            // The returned bean holds its own cloned row, so setting values on it does not change
            // this bean's row reference.
            return cloneBean;
        }
        catch (CloneNotSupportedException e) {
          // ここには来ない
          throw new InternalError(e.getMessage());
        }
    } // End of clone()
} // End class SvcComInfoBean
