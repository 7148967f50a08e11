/*
 * Presents the detail of one document to the view. Single fields are fetched through inherited
 * typed lookups by column key. Related data is held alongside: the attachment detail list, a
 * service bean, the domain master bean and a map of document values keyed by ID. The category,
 * flow and checkout-comment accessors pass straight through to the service bean. replaceData swaps
 * all the related data together and takes the PDF display choice from the new service bean. Upload
 * mode, the temporary directory path and the two replace flags are changed only by their own
 * setters.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueDocumentV4;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.controller.basic.value.ValueClob;
import com.belnonex.pd.v4.controller.basic.value.ValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailBean;

import java.util.HashMap;
import java.util.List;

public class DocumentDocDetailBean extends AbstractReasonBean<DocumentDocDetailBean> {

    private static final long serialVersionUID = 1L;

    // ファイルのアップロード（追加・置換）をサポート
    /** ControllerからViewに対して、ファイルアップロードの状態を伝えるための項目  */
    private String fileUploadModeStr = "init" ;

    /** 文書のサブデータ。 */
    private List<DocumentDatDetailBean> datList;

    /**
     * Starts as null. Neither the constructor nor replaceData sets it, only its setter.
     */
    private String attachFileTemporaryDirAbsolutePath = null;

    /** 交換用に使う文書データ。 */
    private SvcDetailDocumentDocV4.Bean svcDocBean;

    /** 文書の分野のデータ。 */
    private DocumentMasterDomDetailBean domBean;

    //  文書値マップ。
    private HashMap<String, DocValueDocumentV4> docValueMap;

    //  PDFの読み込み時の選択を「原本」にするか否かの指定。
    private boolean isPdfDispOriginal = true;

    //  ファイル置換をするか否かの状態を示す。
    private boolean isReplaceMode = false;

    //  文書更新でファイル置換をするか否かの指定。
    private boolean isReplaceEdit = false;

    /**
     * The row goes to the base constructor. The list, beans and map are stored as references, not
     * copies. The upload mode stays "init" and both replace flags stay false until their setters
     * are called.
     */
    public DocumentDocDetailBean(DocDbRowData argDbRowData,
            List<DocumentDatDetailBean> argDatList,
            SvcDetailDocumentDocV4.Bean argSvcDocBean,
            DocumentMasterDomDetailBean argDomBean,
            HashMap<String, DocValueDocumentV4> argDocValueMap,
            boolean argIsPdfDispOriginal) {
        super(argDbRowData);
        this.datList = argDatList;
        this.svcDocBean = argSvcDocBean;
        this.domBean = argDomBean;
        this.docValueMap = argDocValueMap;
        this.isPdfDispOriginal = argIsPdfDispOriginal;
    }

    @Override
    protected final boolean equalsImpl(DocumentDocDetailBean bean) {

        // All three of document code, edition and language must match, so a bean with the same
        // code and edition but a different language is not equal.
        if (this.getDocCode().equals(bean.getDocCode()) &&
            this.getComEdin().equals(bean.getComEdin()) &&
            this.getComLang().equals(bean.getComLang())) {
            return true;
        }
        return false;
    }

    /**
     * Each getter from here down fetches one value by its string key through an inherited lookup
     * and wraps it in the matching value type, for example DSP_ORDR as a ValueLong and REL_SYMD as
     * a ValueDate.
     */
    public final ValueString getDocCode() {
        return this.getValueString("DOC_CODE");
    }

    public final ValueInteger getComEdin() {
        return this.getValueInteger("COM_EDIN");
    }

    public final ValueString getComLang() {
        return this.getValueString("COM_LANG");
    }

    public final ValueString getDocMcod() {
        return this.getValueString("DOC_MCOD");
    }

    public final ValueString getComNamm() {
        return this.getValueString("COM_NAMM");
    }

    public final ValueString getComEdim() {
        return this.getValueString("COM_EDIM");
    }

    public final ValueDateTime getComCumd() {
        return this.getValueDateTime("COM_CYMD");
    }

    public final ValueDateTime getComUymd() {
        return this.getValueDateTime("COM_UYMD");
    }

    public final ValueDateTime getComEymd() {
        return this.getValueDateTime("COM_EYMD");
    }

    public final ValueString getComCucd() {
        return this.getValueString("COM_CUCD");
    }

    public final ValueString getComCumm() {
        return this.getValueString("COM_CUMM");
    }

    public final ValueString getComUucd() {
        return this.getValueString("COM_UUCD");
    }

    public final ValueString getComUumm() {
        return this.getValueString("COM_UUMM");
    }

    public final ValueString getComEucd() {
        return this.getValueString("COM_EUCD");
    }

    public final ValueString getComEumm() {
        return this.getValueString("COM_EUMM");
    }

    public final ValueString getComMemm() {
        return this.getValueString("COM_MEMM");
    }

    public final ValueString getGrpCgcd() {
        return this.getValueString("GRP_CGCD");
    }

    public final ValueLong getDspOrdr() {
        return this.getValueLong("DSP_ORDR");
    }

    public final ValueString getStaClas() {
        return this.getValueString("STA_CLAS");
    }

    public final ValueString getNewFlag() {
        return this.getValueString("NEW_FLAG");
    }

    public final ValueString getAboFlag() {
        return this.getValueString("ABO_FLAG");
    }

    public final ValueString getSufFlag() {
        return this.getValueString("SUF_FLAG");
    }

    public final ValueString getDseFlag() {
        return this.getValueString("DSE_FLAG");
    }

    public final ValueDate getRelSymd() {
        return this.getValueDate("REL_SYMD");
    }

    public final ValueDate getAlmSymd() {
        return this.getValueDate("ALM_SYMD");
    }

    public final ValueDate getAboSymd() {
        return this.getValueDate("ABO_SYMD");
    }

    public final ValueDate getAboEymd() {
        return this.getValueDate("ABO_EYMD");
    }

    public final ValueDate getDelSymd() {
        return this.getValueDate("DEL_SYMD");
    }

    public final ValueDate getDelEymd() {
        return this.getValueDate("DEL_EYMD");
    }

    public final ValueString getDelFlag() {
        return this.getValueString("DEL_FLAG");
    }

    /**
     * The key is built by appending the number to TEXT, so argNo 3 reads TEXT3. No range check is
     * made on argNo here.
     */
    public final ValueString getText(int argNo) {
        return this.getValueString("TEXT" + argNo);
    }

    /**
     * Uses the same numbering as getText, so argNo 2 reads MEMO2 as a CLOB value.
     */
    public final ValueClob getMemo(int argNo) {
        return this.getValueClob("MEMO" + argNo);
    }

    /**
     * Uses the same numbering, so argNo 1 reads DATE1 as a date value.
     */
    public final ValueDate getDate(int argNo) {
        return this.getValueDate("DATE" + argNo);
    }

    public final ValueString getOldTbl() {
        return this.getValueString("OLD_TBL");
    }

    public final ValueClob getSspSeti() {
        return this.getValueClob("SSP_SETI");
    }

    public final ValueLong getRecVers() {
        return this.getValueLong("REC_VERS");
    }

    public final List<DocumentDatDetailBean> getDatList() {
        return this.datList;
    }

    /**
     * Reads from whichever service bean was set last, either by the constructor or by replaceData.
     */
    public final String getCatCode() {
        return this.svcDocBean.getCatCode();
    }

    public final String getFlwCode() {
        return this.svcDocBean.getFlwCode();
    }

    public final int getAcbIdx() {
        return this.svcDocBean.getAcbIdx();
    }


    /**
     * チェックアウトコメントIndex設定
     * @param argAcbIdx チェックアウトコメントIndex
     */
    public final void setAcbIdx(int argAcbIdx) {
        // Writes into the service bean rather than into a field of this object, so anything else
        // holding that bean sees the change.
        this.svcDocBean.setAcbIdx(argAcbIdx);
    }


    public final String getAcbNamm() {
        return this.svcDocBean.getAcbNamm();
    }

    /**
     * チェックアウトコメント名称設定
     * @param argAcbNamm チェックアウトコメント名称
     */
    public final void setAcbNamm(String argAcbNamm) {
        this.svcDocBean.setAcbNamm(argAcbNamm);
    }

    /**
     * 文書の分野に関するデータを取得します。
     * @return 文書の分野に関するデータ
     */
    public final DocumentMasterDomDetailBean getDomBean() {
        return this.domBean;
    }

    /**
     * 文書値マップを取得します。
     * @return 文書値マップ
     */
    final HashMap<String, DocValueDocumentV4> getDocValueDocumentMap() {
        // Package-private, so only this package sees it. It returns the stored map itself, so
        // changes made through it affect later getValueDocument lookups.
        return this.docValueMap;
    }

    /**
     * 文書値を取得します。
     * @param id 値ID
     * @return 文書の各値。
     */
    public final ValueDocument getValueDocument(String id) {
        // An unknown ID gives null rather than an empty value. A found entry is wrapped in a new
        // ValueDocument on every call, so two calls return different wrapper objects.
        DocValueDocumentV4 docValue = this.docValueMap.get(id);
        if (docValue == null) {
            return null;
        }
        return new ValueDocument(docValue);
    }

    /**
     * ファイルアップロード状態を取得する
     * @return ファイルアップロード状態
     */
    public final String getfileUploadModeStr() {
        return fileUploadModeStr;
    }

    /**
     * ファイルアップロード状態を設定する
     * @param argfileUploadModeStr ファイルアップロード状態
     */
    public final void setfileUploadModeStr(String argfileUploadModeStr) {
        // The value is stored as passed, with no check. The field keeps "init" until this setter
        // is called.
        this.fileUploadModeStr = argfileUploadModeStr;
    }

    /**
     * 添付ファイル一時保存先ベースフォルダ パス取得
     *
     * @return　 添付ファイル一時保存先ベースフォルダ パス
     */
    public final String getAttachFileTemporaryDirAbsolutePath() {
        return attachFileTemporaryDirAbsolutePath;
    }

    /**
     * 添付ファイル一時保存先ベースフォルダ パス設定
     *
     * @param argAttachFileTemporaryDirAbsolutePath 添付ファイル一時保存先ベースフォルダ パス
     */
    public final void setAttachFileTemporaryDirAbsolutePath(String argAttachFileTemporaryDirAbsolutePath) {
        this.attachFileTemporaryDirAbsolutePath = argAttachFileTemporaryDirAbsolutePath;
    }

    /**
     * Package-private. It replaces all four related references together, then resets the PDF
     * display choice from the new service bean, overriding the constructor's value. argSvcDocBean
     * must not be null, because isPdfDispOriginal is called on it. The row data, upload mode,
     * temporary path and replace flags stay as they were.
     */
    final void replaceData(List<DocumentDatDetailBean> argDatList,
            SvcDetailDocumentDocV4.Bean argSvcDocBean,
            DocumentMasterDomDetailBean argDomBean,
            HashMap<String, DocValueDocumentV4> argDocValueMap) {

        this.datList = argDatList;            // 文書添付リスト
        this.svcDocBean = argSvcDocBean;      // 文書基本データ
        this.domBean = argDomBean;            // 文書マスタ分野データ
        this.docValueMap = argDocValueMap;    // 文書データ分野データ

        //PDFの表示 を 原本設定 する。
        this.isPdfDispOriginal = argSvcDocBean.isPdfDispOriginal();
    }

    /**
     * PDFの読み込み時の選択指定を取得する。
     * @return true：原本, false：出力
     */
    public final boolean isPdfDispOriginal() {
        // Holds the constructor argument until replaceData is called, and after that the value
        // read from the newest service bean.
        return this.isPdfDispOriginal;
    }

    /**
     * ファイル置換を行う編集モードか否かを取得します。
     * @return ファイル置換を行う編集モードの場合はtrue
     */
    public final boolean isReplaceMode() {
        return this.isReplaceMode;
    }

    /**
     * ファイル置換を行う編集モードか否かの状態を設定します。
     * @param argisReplaceMode ファイル置換を行う場合はtrue
     */
    public final void setReplaceMode(boolean argisReplaceMode) {
        // Sets only this flag. isReplaceEdit is kept separately and is not changed here.
        this.isReplaceMode = argisReplaceMode;
    }

    /**
     * ファイル置換をするか否かの状態を示す指定を取得する。
     * @return true：置換, false：未置換
     */
    public final boolean isReplaceEdit() {
        return this.isReplaceEdit;
    }

    /**
     * ファイル置換をするか否かの状態を設定します。
     * @param argisReplaceEdit ファイル置換をする場合はtrue
     */
    public final void setReplaceEdit(boolean argisReplaceEdit) {
        // Independent of isReplaceMode, so either flag can be true while the other is false.
        this.isReplaceEdit = argisReplaceEdit;
    }

    /**
     * 変更回数を取得する
     * @return 変更回数
     */
    public final ValueInteger getCmmCont() {
        // Wrapped as a ValueInteger, while the REC_VERS count is wrapped as a ValueLong.
        return this.getValueInteger("CMM_CONT");
    }

}
