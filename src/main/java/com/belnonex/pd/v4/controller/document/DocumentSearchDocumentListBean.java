/*
 * Holds one document row of a document search result, together with the document detail bean and
 * the revision row passed in. Its getters read columns by name from the main row. The file details
 * come from the detail bean, and the revision getters use the separate revision row, which may be
 * null. The PDF display flag is copied from the detail bean once, at construction.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.v4.controller.basic.value.ValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

import java.util.ArrayList;
import java.util.List;

public class DocumentSearchDocumentListBean extends
         AbstractDocumentListBean<DocumentSearchDocumentListBean> implements
         IDocumentDocSummaryAndDatDetailListHolder, IDocumentDocSummary2AndDatDetailListHolder, IDocumentDocStatus {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;
    /** 改訂情報 */
    private DocDbRowData revRowData;

    /** PDF表示時（原本） */
    private boolean isPdfDispOriginal = true;

    /**
     * constructor.
     * 
     * @param argDocRowData
     * @param argDocBean
     * @param argRevRowData
     */
    public DocumentSearchDocumentListBean(final DocDbRowData argDocRowData, final DocumentDocDetailBean argDocBean,
            final DocDbRowData argRevRowData) {
        // The main row and the detail bean go to the base class, which the getters and
        // getDocDetailBean read from.
        super(argDocRowData, argDocBean);

        // A null revision row means the document is not under revision, as isUnderRevision and
        // getRevComCumm show.
        this.revRowData = argRevRowData;
        
        // Copied once here, so later changes to the detail bean's flag are not seen. A null detail
        // bean makes this line throw NullPointerException.
        isPdfDispOriginal = argDocBean.isPdfDispOriginal();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean equalsImpl(final DocumentSearchDocumentListBean argObj) {
        // プライマリーキーの比較
        if (this.getDocCode().equals(argObj.getDocCode()) && this.getComEdin().equals(argObj.getComEdin())
                && this.getComLang().equals(argObj.getComLang())) {
            // Equality uses only three key columns: document code, edit number and language.
            // Attachment number is not part of it.
            return true;
        }

        return false;
    }

    public final ValueString getCatCode() {
        return this.getValueString("CAT_CODE");
    }

    public final ValueString getLinClas() {
        return this.getValueString("LIN_CLAS");
    }

    /**
     * @return 資料コードを返します。
     */
    public final ValueString getDocCode() {
        return this.getValueString("DOC_CODE");
    }

    /**
     * @return 編集番号を返します。
     */
    public final ValueInteger getComEdin() {
        return this.getValueInteger("COM_EDIN");
    }

    /**
     * @return 言語コードを返します。
     */
    public final ValueString getComLang() {
        return this.getValueString("COM_LANG");
    }

    /**
     * @return 資料名を返します。
     */
    public final ValueString getComNamm() {

        return this.getValueString("COM_NAMM");
    }

    /**
     * @return 資料識別コードを返します。
     */
    public final ValueString getComEdim() {

        return this.getValueString("COM_EDIM");
    }

    /**
     * @return 登録日を返します。
     */
    public final ValueDateTime getComCumd() {

        // Reads column COM_CYMD.
        return this.getValueDateTime("COM_CYMD");
    }

    /**
     * @return 更新日を返します。
     */
    public final ValueDateTime getComUymd() {
        return this.getValueDateTime("COM_UYMD");
    }

    /**
     * @return 有効期限を返します。
     */
    public final ValueDateTime getComEymd() {
        return this.getValueDateTime("COM_EYMD");
    }

    /**
     * @return 登録ユーザコードを返します。
     */
    public final ValueString getComCumm() {
        return this.getValueString("COM_CUMM");
    }

    /**
     * @return 更新ユーザコードを返します。
     */
    public final ValueString getComUumm() {
        return this.getValueString("COM_UUMM");
    }

    /**
     * @return 有効ユーザコードを返します。
     */
    public final ValueString getComEumm() {
        return this.getValueString("COM_EUMM");
    }

    /**
     * @return メンテナンスユーザコードを返します。
     */
    public final ValueString getComMemm() {
        return this.getValueString("COM_MEMM");
    }

    /**
     * @return 状態区分を返します。
     */
    public final ValueString getStaClas() {
        return this.getValueString("STA_CLAS");
    }

    /**
     * @return 新着フラグを返します。
     */
    public final ValueString getNewFlag() {
        return this.getValueString("NEW_FLAG");
    }

    /**
     * @return アラームフラグを返します。
     */
    public final ValueString getAboFlag() {
        return this.getValueString("ABO_FLAG");
    }

    /**
     * @return 制限フラグを返します。
     */
    public final ValueString getSufFlag() {
        return this.getValueString("SUF_FLAG");
    }

    /**
     * @return 掲載開始日を返します。
     */
    public final ValueDate getRelSymd() {
        return this.getValueDate("REL_SYMD");
    }

    /**
     * @return アラーム期限初期値を返します。
     */
    public final ValueDate getAlmSymd() {
        return this.getValueDate("ALM_SYMD");
    }

    /**
     * @return アラーム開始日を返します。
     */
    public final ValueDate getAboSymd() {
        return this.getValueDate("ABO_SYMD");
    }

    /**
     * @return アラーム終了日を返します。
     */
    public final ValueDate getAboEymd() {
        return this.getValueDate("ABO_EYMD");
    }

    /**
     * @return ツリー削除日を返します。
     */
    public final ValueDate getDelSymd() {
        return this.getValueDate("DEL_SYMD");
    }

    /**
     * @return ツリー削除有効期限を返します。
     */
    public final ValueDate getDelEymd() {
        return this.getValueDate("DEL_EYMD");
    }

    /**
     * @return ツリー削除フラグを返します。
     */
    public final ValueString getDelFlag() {
        return this.getValueString("DEL_FLAG");
    }

    /**
     * ファイル情報リストを返します。
     * 
     * @return ファイル情報リスト
     */
    public final List<DocumentDatDetailBean> getDatList() {
        // Returns the detail bean's list directly, not a copy.
        return this.getDocDetailBean().getDatList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final List<IDocumentDatDetail> getDatDetailList() {
        // A new list on each call, typed for the detail-list interface, so callers can change it
        // without touching the detail bean.
        return new ArrayList<IDocumentDatDetail>(this.getDocDetailBean().getDatList());
    }

    /**
     * @return 改訂情報を返します。
     */
    public final DocDbRowData getRevRowData() {
        return this.revRowData;
    }

    /**
     * 本資料が改訂中か判定します。
     * 
     * @return 判定結果
     */
    public final boolean isUnderRevision() {
        // The only test is whether a revision row was supplied at construction.
        if (this.revRowData != null) {
            return true;
        }
        return false;
    }

    /**
     * @return 履歴情報登録ユーザコード
     */
    public final ValueString getRevComCumm() {
        if (this.revRowData == null) {
            // Without a revision row, this returns null rather than an empty value, so callers
            // must check for null.
            return null;
        }
        // Reads COM_CUMM from the revision row, not the main row, and casts it to DocValueString.
        // Any other value type throws ClassCastException.
        return new ValueString((DocValueString) this.revRowData.getDocValue("COM_CUMM"));
    }

    /**
     * PDF表示時（原本）のフラグを返します。
     * @return 
     */
    public final boolean isPdfDispOriginal() {
        // The value copied from the detail bean at construction.
        return isPdfDispOriginal;
    }
    
    /**
     * 制限開始日を取得します。
     * @return 制限開始日
     */
    public final ValueDate getCmmCont() {
        // Reads column CMM_CONT as a date value.
        return this.getValueDate("CMM_CONT");
    }    
}
