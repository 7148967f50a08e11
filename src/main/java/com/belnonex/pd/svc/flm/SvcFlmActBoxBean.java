/*
 * Holds one action box in memory as a T_ACB row plus an ordered list of action beans. The column
 * getters return the row's value objects by column name, and the string constants are the codes
 * stored in the class and flag columns. Saving, deleting and creating actions all go through the
 * class service from the subclass's getService, which is obtained for each call and destroyed
 * afterwards. List order matters, because saving renumbers actions by their position.
 */
package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.utl.UtlCsvLine;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.utility.UtilMultiLang;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 *
 *  アクションボックスの基底クラスです。<br>
 *  開発者は、アクションボックスクラス（アクションクラス）毎にこのクラスを拡張しなければなりません。<br>
 *  このクラスを拡張する際に、次のメソッドを作成してください。<br>
 *  <li> 抽象メソッドgetService()の実装を行います。<br>
 *
 *  アクションボックスを保存するには、アクションボックスのupdateメソッドを実行してください。<br>
 */
public abstract class SvcFlmActBoxBean implements Cloneable, Serializable, DocConsts {

    /**
     * UI用のアクションボックスバインドパラメータです。<br>
     */
    @Deprecated
    public static final String ACTBOX_EDIT_BEAN = "SvcFlmActBoxBean";

    /**
     * These are the class codes kept in ACB_CLAS. SvcFlmActBox.resetActBox tests the literal "10",
     * which equals ACB_CLAS_CRE.
     */
    public static final String ACB_CLAS_CRE = "10";
    public static final String ACB_CLAS_APP = "20";
    public static final String ACB_CLAS_DIS = "30";
    public static final String ACB_CLAS_STR = "90";

    @Deprecated
    public static final String ACB_TFLG_OFF = "0";
    @Deprecated
    public static final String ACB_TFLG_ON = "1";

    /**
     * Values for ACB_SFLG; createActBoxData writes ACB_SFLG_OFF for each new box.
     */
    public static final String ACB_SFLG_OFF = "0";
    @Deprecated
    public static final String ACB_SFLG_ON = "1";

    /**
     * Values for ACB_OFLG. In SvcFlmActBox.selectConActBoxs, a box marked ON chains to the
     * following boxes up to the next box marked OFF.
     */
    public static final String ACB_OFLG_OFF = "0";
    public static final String ACB_OFLG_ON = "1";

    public static final String ACB_RFLG_OFF = "0";
    @Deprecated
    public static final String ACB_RFLG_ON = "1";

    /**
     * Values for ACB_CFLG. Unlike most flags here, a new box starts at ON.
     */
    public static final String ACB_CFLG_OFF = "0";
    public static final String ACB_CFLG_ON = "1";

    public static final String PRA_CLAS_OFF = "0";
    @Deprecated
    public static final String PRA_CLAS_AND = "1";
    @Deprecated
    public static final String PRA_CLAS_OR = "2";
    @Deprecated
    public static final String PRA_CLAS_SUF_AND = "3"; // 下位フロー含まず and

    public static final String ACB_PFLG_OFF = "0";
    @Deprecated
    public static final String ACB_PFLG_ON = "1";
    @Deprecated
    public static final String ACB_PFLG_NOWAIT = "2";

    /**
     * FIN_FLAG_OFF is written for new boxes and again by SvcFlmActBox.resetActBox when it resets a
     * flow.
     */
    public static final String FIN_FLAG_OFF = "0";
    @Deprecated
    public static final String FIN_FLAG_ON = "1";

    public static final String ABB_FLAG_OFF = "0";
    @Deprecated
    public static final String ABB_FLAG_ON = "1";
    
    /**
     * アクションボックスを参照状態にします。<br>
     */
    @Deprecated
    public static final String ACB_DISP_REF = "ref";

    /**
     * アクションボックスにフロー等をリンクします。<br>
     */
    @Deprecated
    public static final String ACB_DISP_LINK = "link";
    
    /**
     * アクションボックスにフロー等をアンリンクします。<br>
     */
    @Deprecated
    public static final String ACB_DISP_DEL = "del";

    @Deprecated
    public static final String ACB_HFLG_HIDDEN = "0";
    @Deprecated
    public static final String ACB_HFLG_OPEN = "1";

    /**
     * New boxes use MAI_CLAS_NORMAL.
     */
    public static final String MAI_CLAS_NORMAL = "0"; // 自動メール
    @Deprecated
    public static final String MAI_CLAS_NO = "1"; // メール無し
    @Deprecated
    public static final String MAI_CLAS_ATTACH = "2"; // 自由記述

    @Deprecated
    public static final String MAI_NFLG_OFF = "0";
    /**
     * MAI_NFLG_ON is the default for a new box.
     */
    public static final String MAI_NFLG_ON = "1";

    @Deprecated
    public static final String ACB_RJFG_NO = "0"; // 差戻不可
    /**
     * ACB_RJFG_OK is the default for a new box.
     */
    public static final String ACB_RJFG_OK = "1"; // 差戻可

    /**
     * This pair is used for ACB_PWFG, and a configuration property chooses between them when a box
     * is created.
     */
    public static final String ACB_PWFG_NO = "0"; // 入力表示なし
    public static final String ACB_PWFG_OK = "1"; // 入力表示あり

    @Deprecated
    public static final String ACB_TSFG_NOSET = "0"; // 開始期限なし
    @Deprecated
    public static final String ACB_TSFG_SET = "1"; // 開始期限あり

    @Deprecated
    public static final String ACB_SGFG_NOSET = "0"; // 終了期限なし
    @Deprecated
    public static final String ACB_SGFG_SET = "1"; // 終了期限あり

    /** 編集状態 */
    private boolean editStatus = false;
    /** アクションボックス表示状態 */
    @Deprecated
    private String dispFlag = ACB_DISP_REF;
    /** アクションボックス（クラス別）イメージURL */
    @Deprecated
    protected String acbImageUrl = null;
    /** アクションボックスおおもとURL */
    protected String acbClasUrl = null;
    /** アクションボックスクラス毎function（クラス別）のURL */
    @Deprecated
    protected String acbFuncUrl = null;

    /** アクションボックスデータ */
    protected DocDbRowData actionBoxData = null;
    /** アクションリスト */
    protected Vector actions = null;

    /**
     * アクションボックスサービスを取得します。<br>
     *
     * @return アクションボックスサービス
     */
    protected abstract SvcFlmActBoxBase getService(DocContext context) throws Exception;

    /** コンストラクタ */
    protected SvcFlmActBoxBean(DocDbRowData actionBoxData) {
        // The given row is kept by reference and the action list starts empty; selectActBox fills
        // the list afterwards.
        this.actionBoxData = actionBoxData;
        actions = new Vector();
    }

    /**
     * このアクションボックスを複製します。
     * アクション（のデータ）も複製されます。
     * 
     * @return 複製されたアクションボックス
     * @deprecated 
     */
    public Object clone() {
        try {
            SvcFlmActBoxBean copy = (SvcFlmActBoxBean) super.clone();
            // super.clone copies field references, so the row and the action list are replaced
            // here with clones.
            copy.actionBoxData = (DocDbRowData) actionBoxData.clone();

            // A new Vector is filled with a clone of each action in order, so adding or removing
            // actions on the copy leaves the original list untouched.
            Vector vec = new Vector();
            Enumeration enume = getActions();
            while (enume.hasMoreElements()) {
                SvcFlmActBean action = (SvcFlmActBean) enume.nextElement();
                vec.add(action.clone());
            }
            copy.setActions(vec);
            return copy;
        } catch (CloneNotSupportedException e) {
            // A cloning failure is turned into an unchecked InternalError that carries its
            // message.
            throw new InternalError(e.getMessage());
        }
    }

    /**
     * 自分自身をリセットする。<br>
     * DBタイムスタンプはクリアされる。
     */
    void clear() throws Exception {
        // Blanks the REC_CYMD, REC_UYMD and REC_USNM stamp columns on the box row, then calls
        // clear on each action.
        actionBoxData.setString("REC_CYMD", null);
        actionBoxData.setString("REC_UYMD", null);
        actionBoxData.setString("REC_USNM", null);
        Enumeration e = getActions();
        while (e.hasMoreElements()) {
            SvcFlmActBean action = (SvcFlmActBean) e.nextElement();
            action.clear();
        }
    }

    /**
     * アクションボックス情報をＤＢに登録する。<br>
     * @param context コンテキスト
     */
    public void update(DocContext context) throws Exception {
        // A new class service comes from the subclass and is destroyed even on failure. It
        // receives the row and the live action list, and its updateActBox overwrites each action's
        // flow code, box number and action number.
        SvcFlmActBoxBase svc = getService(context);
        try {
            svc.updateActBox(actionBoxData, actions);
        } finally {
            svc.destroy();
        }
    }

    /**
     *  アクションボックス情報をＤＢから削除する。
     * 
     * @param context コンテキスト
     */
    public int delete(DocContext context) throws Exception {
        SvcFlmActBoxBase svc = getService(context);
        try {
            // Returns the count of deleted T_ACB rows. The box's actions are removed by flow code
            // and number, not by walking this list.
            return svc.deleteActBox(actionBoxData, actions);
        } finally {
            svc.destroy();
        }
    }

    /**
     *  アクションボックスからアクションを新規作成します。
     * 
     * @param context コンテキスト
     */
    public SvcFlmActBean createAction(DocContext context) throws Exception {
        SvcFlmActBoxBase svc = getService(context);
        SvcFlmActBean bean;
        try {
            // Two services are nested here: the class service supplies the action service, and
            // both are destroyed in reverse order even when creation throws.
            SvcFlmAct actSvc = svc.getActService();
            try {
                bean = actSvc.createAction();
            } finally {
                actSvc.destroy();
            }
        } finally {
            svc.destroy();
        }
        // The new action is not added to this box's list. The caller has to add it before update,
        // or it will not be saved.
        return bean;
    }

    /**
     * 編集状態を設定します。<br>
     */
    public void setEditStatus(boolean editStatus) {
        // selectActBox clears this flag after it loads a box.
        this.editStatus = editStatus;
    }

    /**
     *  編集状態か判定します。
     */
    public boolean isEditStatus() {
        return editStatus;
    }

    /**
     * アクションボックス表示状態を設定します。<br>
     * 標準では、 <code>ACB_DISP_REF</code> 、 <code>ACB_DISP_LINK</code> 、 
     *           <code>ACB_DISP_DEL</code> です。
     * 
     * @param dispFlag アクションボックス表示状態
     * @deprecated 
     */
    public void setDispFlag(String dispFlag) {
        this.dispFlag = dispFlag;
    }

    /**
     * アクションボックス表示状態を取得します。<br>
     * 標準では、 <code>ACB_DISP_REF</code> 、 <code>ACB_DISP_LINK</code> 、 
     *           <code>ACB_DISP_DEL</code> です。
     * 
     * @return アクションボックス表示状態
     * @deprecated 
     */
    public String getDispFlag() {
        return dispFlag;
    }

    /**
     * アクションボックスのイメージURLを取得します。
     * 
     * @return アクションボックスのイメージURL
     * @deprecated 
     */
    public String getAcbImageUrl() {
        return acbImageUrl;
    }

    /**
     * アクションボックスのクラスURLを取得します。
     * 
     * @return アクションボックスのクラスURL
     */
    public String getAcbClasUrl() {
        return acbClasUrl;
    }

    /**
     * アクションボックスクラス毎function（クラス別）のURLを取得します。<br>
     * 
     * @return アクションボックスクラス毎function（クラス別）のURL
     * @deprecated 
     */
    public String getAcbFuncUrl() {
        return acbFuncUrl;
    }

    /**
     * アクションリストの末尾に、アクションを追加します。
     * 
     * @param action 追加するアクション
     * @deprecated 
     */
    public void addAction(SvcFlmActBean action) {
        // An action's position in the list decides the ACT_NUMB it gets at the next update.
        actions.add(action);
    }

    /**
     * アクションリストの位置 index に、アクションを追加します。
     * 
     * @param index 追加する位置
     * @param action 追加するアクション
     * @deprecated 
     */
    public void insertAction(int index, SvcFlmActBean action) {
        // Follows Vector.add(int, Object): index must be from 0 to the current size, and later
        // actions shift up by one.
        actions.add(index, action);
    }

    /**
     * アクションリストからすべてのアクションを削除します。
     * @deprecated 
     */
    public void removeAllAction() {
        actions.clear();
    }

    /**
     * アクションリストから位置index のアクションを削除します。
     * 
     * @param index 削除する位置
     * @deprecated 
     */
    public void removeAction(int index) {
        // Later actions shift down by one, so their numbers change at the next update.
        actions.remove(index);
    }

    /**
     * アクションリストのサイズを取得します。
     * 
     * @return アクションリストのサイズ
     */
    public int getActionSize() {
        return actions.size();
    }

    /**
     * アクションリストを設定します。
     * 
     * @param actions アクションリスト
     */
    public void setActions(Vector actions) {
        // The given Vector is stored as is, so later changes made through either reference are
        // shared. clone and selectActBox install their lists this way.
        this.actions = actions;
    }

    /**
     * アクションリストを取得します。
     * 
     * @return アクションリスト
     */
    public Enumeration<SvcFlmActBean> getActions() {
        // The enumeration walks the current list in order.
        return actions.elements();
    }

    /**
     * アクションリストの位置 index にあるアクションを取得します。
     * 
     * @param index 取得する位置
     * @return アクション
     */
    public SvcFlmActBean getAction(int index) {
        // Throws ArrayIndexOutOfBoundsException outside 0 to size minus one, and the cast assumes
        // the list holds only action beans.
        return (SvcFlmActBean) actions.get(index);
    }

    /**
     * フローコードを取得します。
     * 
     * @return フローコード
     */
    public DocValueInterface getFlwCode() {
        // Like every column getter below, this returns the value object looked up by column name
        // in the row, not a string.
        return actionBoxData.getDocValue("FLW_CODE");
    }

    /**
     * アクションボックスの番号を取得します。
     * 
     * @return アクションボックスの番号
     */
    public DocValueInterface getAcbNumb() {
        // SvcFlmActBox.selectConActBoxs casts this value to DocValueInteger, while
        // SvcFlmActBoxBase parses its string form with Integer.parseInt.
        return actionBoxData.getDocValue("ACB_NUMB");
    }

    /**
     * アクションボックスのクラスを取得します。<br>
     * 
     * @return アクションボックスのクラス
     */
    public DocValueInterface getAcbClas() {
        // SvcFlmActBox chooses the class service by this value, which is compared with the
        // factories' class codes.
        return actionBoxData.getDocValue("ACB_CLAS");
    }

    /**
     * アクションボックスの名称（和）を取得します。<br>
     * 
     * @return アクションボックスの名称（和）
     */
    public DocValueInterface getAcbNamm() {
        return actionBoxData.getDocValue("ACB_NAMM");
    }

    /**
     * アクションボックスの名称（欧文）を取得します。<br>
     * 
     * @return アクションボックスの名称（欧文）
     * @deprecated 
     */
    public DocValueInterface getAcbNams() {
        return actionBoxData.getDocValue("ACB_NAMS");
    }

    /**
     * アクションボックスの説明（和）を取得します。<br>
     * 
     * @return アクションボックスの説明（和）
     */
    public DocValueInterface getAcbDism() {
        return actionBoxData.getDocValue("ACB_DISM");
    }

    /**
     * アクションボックスの説明（欧文）を取得します。<br>
     * 
     * @return アクションボックスの説明（欧文）
     * @deprecated 
     */
    public DocValueInterface getAcbDiss() {
        return actionBoxData.getDocValue("ACB_DISS");
    }

    /**
     * 受信フラグを表します。<br>
     * 
     * @return 受信フラグ
     * @deprecated 
     */
    public DocValueInterface getAcbTflg() {
        return actionBoxData.getDocValue("ACB_TFLG");
    }

    /**
     * 送信フラグを表します。<br>
     * 
     * @return 送信フラグ
     */
    public DocValueInterface getAcbOflg() {
        // Compared with ACB_OFLG_ON and ACB_OFLG_OFF when connected boxes are collected.
        return actionBoxData.getDocValue("ACB_OFLG");
    }

    /**
     * アクションボックス差戻フラグを表します。<br>
     * 
     * @return アクションボックス差戻フラグ
     * @deprecated 
     */
    public DocValueInterface getAcbRflg() {
        return actionBoxData.getDocValue("ACB_RFLG");
    }

    /**
     * finフラグを表します。<br>
     * 
     * @return finフラグ
     * @deprecated 
     */
    public DocValueInterface getAcbCflg() {
        return actionBoxData.getDocValue("ACB_CFLG");
    }

    /**
     * 開始条件クラスを表します。<br>
     * 
     * @return 開始条件クラス
     */
    public DocValueInterface getPraClas() {
        return actionBoxData.getDocValue("PRA_CLAS");
    }

    /**
     * 受信待ちフラグを表します。<br>
     * 
     * @return 受信待ちフラグ
     * @deprecated 
     */
    public DocValueInterface getAcbPflg() {
        return actionBoxData.getDocValue("ACB_PFLG");
    }

    /**
     * 終了待ちフラグを表します。<br>
     * 
     * @return 終了待ちフラグ
     * @deprecated 
     */
    public DocValueInterface getFinFlag() {
        return actionBoxData.getDocValue("FIN_FLAG");
    }

    /**
     * アクションボックスの接続順（どのアクションボックスのあとに実行されるか）を表します。<br>
     * 
     * @return アクションボックスの接続順
     */
    public DocValueInterface getAcbOrdr() {
        // The boxes of a flow are listed sorted by this column.
        return actionBoxData.getDocValue("ACB_ORDR");
    }

    /**
     * ステージ完了フラグを表します。<br>
     * 
     * @return ステージフラグ
     * @deprecated 
     */
    public DocValueInterface getAbbFlag() {
        return actionBoxData.getDocValue("ABB_FLAG");
    }

    /**
     * メール拡張クラスを表します。<br>
     * 0:自動メール、1:メール無し、2:自由記述<br>
     * 
     * @return メール拡張クラス
     * @deprecated 
     */
    public DocValueInterface getMaiClas() {
        return actionBoxData.getDocValue("MAI_CLAS");
    }

    /**
     * アクションボックスが排他制御で占有するキーを取得します。<br>
     * 
     * @return アクションボックスが排他制御で占有するキー
     * @deprecated 
     */
    public DocValueInterface getAcbOscd() {
        return actionBoxData.getDocValue("ACB_OSCD");
    }

    /**
     * アクションボックスの表示形式を取得します。
     * 
     * @return アクションボックスの表示形式
     * @deprecated 
     */
    public DocValueInterface getAcbHflg() {
        return actionBoxData.getDocValue("ACB_HFLG");
    }

    /**
     * メール通知フラグを取得します。<br>
     * 
     * @return メール通知フラグ
     * @deprecated 
     */
    public DocValueInterface getMaiNflg() {
        return actionBoxData.getDocValue("MAI_NFLG");
    }

    /**
     * 差戻しフラグを取得します。<br>
     * 
     * @return 差戻しフラグ
     * @deprecated 
     */
    public DocValueInterface getAcbRjfg() {
        return actionBoxData.getDocValue("ACB_RJFG");
    }

    /**
     * パスワードフラグを取得します。<br>
     * パスワードによる認証機能の利用有無を取得します。
     * 
     * @return パスワードフラグ
     * @deprecated 
     */
    public DocValueInterface getAcbPwfg() {
        // New boxes take OK or NO here from the default password-check configuration property.
        return actionBoxData.getDocValue("ACB_PWFG");
    }

    /**
     * 開始期限設定フラグを取得します。<br>
     * 
     * @return 開始期限設定フラグ
     * @deprecated 
     */
    public DocValueInterface getAcbTsfg() {
        return actionBoxData.getDocValue("ACB_TSFG");
    }

    /**
     * 終了期限設定フラグを取得します。<br>
     * 
     * @return 終了期限設定フラグ
     * @deprecated 
     */
    public DocValueInterface getAcbSgfg() {
        return actionBoxData.getDocValue("ACB_SGFG");
    }
    
    /**
     * アクションボックス前処理固有設定コードを取得します。<br>
     * 
     * @return アクションボックス前処理固有設定コード
     * @deprecated 
     */
    public DocValueInterface getEndExec() {
        return actionBoxData.getDocValue("END_EXEC");
    }
    
    /**
     * アクションボックスのdocDbRowDataを取得します。<br>
     * 
     * @return DocDbRowData
     */
    public final DocDbRowData getActionBoxData() {
        // Returns the same row object that update saves, so changes made through it are persisted
        // by the next update.
        return actionBoxData;
    }

    /**
     * アクションボックスにDocDbRowDataをセットします。<br>
     * 
     * @param argRowData DocDbRowData
     */
    public final void setActionBoxData(DocDbRowData argRowData) {
        // Replaces the row that update and delete use; the action list stays as it was.
        actionBoxData = argRowData;
    }

    /**
     * GUIの初期表示を設定します。
     * 
     * <pre>
     *   デフォルトデータ設定
     *   ・アクションボックス名(ACB_NAMM)
     * </pre>
     * 
     * @return String csv形式のデフォルト値文字列
     */
    public final String getDefaultString(final DocContext context, 
            final String acbResInitName) {
        
        SupportedLocales supportedLocales = SupportedLocales.getInstance();
        // Only locales that UtilMultiLang selects from the global list for the company contribute
        // items.
        SupportedLocales compLocales = UtilMultiLang.getSupportedLocalesByCompany(
                supportedLocales, context);
        UtlCsvLine csvLine = new UtlCsvLine();
        // Adds one item per company locale, in that list's order: the resource value for
        // acbResInitName in that locale's language. Example: two locales give a line with two
        // items, and no locales give a line with none.
        for (int i = 0; i < compLocales.size(); i++) {
            csvLine.addItem(context.getResource(
                    context.getLocale(
                            compLocales.get(i).getLanguage())).getValue(
                                    acbResInitName));
        }
        return csvLine.getLine();
    }
}
