/*
 * Serves attachment rows for listing and, on update, rewrites the PDF or HTML conversion status of
 * one attachment. Reads select from the view V_DATPACHAC, but the record count comes from T_DAT or
 * T_ODAT according to the history flag, and row loading is handed to
 * SvcDetailListDocumentDatV4.setHacPacData. An update first checks edit permission. It then checks
 * whether the file can be converted, forcing status "03" when it cannot, and deletes the converted
 * body when the status is "03". Finally it writes the status with the row's version and expects
 * exactly one updated record. Helper services are looked up in the shared service registry and
 * created only on first use.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.convert.SvcConvertHtmlV4;
import com.belnonex.pd.svc.convert.SvcConvertPdfV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsDocumentDatAttachStatus;

/**
 *
 * 文書 添付ファイルステータス 複数件処理サービスクラス
 */
public class SvcListDocumentDatAttachStatusV4
        extends SvcAbstractListV4<SvcAbstractListV4.Bean, ParamsDocumentDatAttachStatus> {

    /** 選択テーブル名 */
    private static final String SELECT_TABLE_NAME = "V_DATPACHAC";

    /** 履歴データフラグ */
    private boolean isOld = false;

    /**
     * コンストラクタ。
     * @param argContext コンテキスト
     * @param argIsOld 履歴データフラグ
     * @throws Exception
     */
    public SvcListDocumentDatAttachStatusV4(
        DocContext argContext, boolean argIsOld) throws Exception {
        super(argContext);
        // Assigned after super(argContext) returns, so it is not yet set while the base
        // constructor runs; it later chooses T_ODAT over T_DAT for the count and is passed negated
        // to setHacPacData.
        isOld = argIsOld;
    }

    // **********************************************
    // * サービス関連
    // **********************************************

    /**
     * PDF変換サービス取得処理
     * @return PDF変換サービス
     * @throws Exception 例外発生
     */
    private SvcConvertPdfV4 getSvcConvertPdfV4() throws Exception {
        // getSvc looks the service up by class name; on a miss a new instance is built on the same
        // context and registered, so later calls in this service reuse that one instance.
        SvcConvertPdfV4 svc = 
                (SvcConvertPdfV4)getSvc(SvcConvertPdfV4.class.getName());
        if (svc == null) {
            svc = new SvcConvertPdfV4(context);
            registSvc(SvcConvertPdfV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * HTML変換サービス取得処理
     * @return HTML変換サービス
     * @throws Exception 例外発生
     */
    private SvcConvertHtmlV4 getSvcConvertHtmlV4() throws Exception {
        SvcConvertHtmlV4 svc = 
                (SvcConvertHtmlV4)getSvc(SvcConvertHtmlV4.class.getName());
        if (svc == null) {
            svc = new SvcConvertHtmlV4(context);
            registSvc(SvcConvertHtmlV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * サービス - 文書添付ファイル
     * @return 文書添付ファイル取得サービス
     * @throws Exception 例外発生
     */
    private SvcFacilityDocumentDatV4 getSvcFacilityDocumentDatV4() throws Exception {
        // Same lookup-or-register pattern as the converter getters, so the delete and update calls
        // in updateImpl share one SvcFacilityDocumentDatV4.
        SvcFacilityDocumentDatV4 svc = (SvcFacilityDocumentDatV4)getSvc(SvcFacilityDocumentDatV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityDocumentDatV4(context);
            registSvc(SvcFacilityDocumentDatV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * サービス - 文書 詳細(添付ファイル)一覧
     * @return 詳細(添付ファイル)一覧取得サービス
     * @throws Exception 例外発生
     */
    protected final SvcDetailListDocumentDatV4 getSvcDetailListDocumentDatV4() throws Exception {
        // Used by setSelectDataForOverride; it is registered under its class name like the other
        // helpers, so repeated gets reuse it.
        SvcDetailListDocumentDatV4 svc = (SvcDetailListDocumentDatV4)getSvc(SvcDetailListDocumentDatV4.class.getName());
        if (svc == null) {
            svc = new SvcDetailListDocumentDatV4(context);
            registSvc(SvcDetailListDocumentDatV4.class.getName(), svc);
        }
        return svc;
    }

    // **********************************************
    // * 機能
    // **********************************************
    /**
     * 「get」選択処理 - テーブル名
     */
    @Override
    protected final String getSearchTableName(SearchArgs sArgs) {
        // The view name is returned whatever sArgs holds; record counting uses a different table,
        // chosen in getSelectCountForOverride.
        return SELECT_TABLE_NAME;
    }

    /**
     * 「get」選択処理 - Bean生成
     */
    @Override
    protected final SvcAbstractListV4.Bean createBean(
        DocDbRowData dbRowData) {
        return new SvcAbstractListV4.Bean(dbRowData);
    }

    /**
     * 「copy」 - 権限チェック
     * 
     */
    @Override
    protected final void checkAuthorityForCopy(SvcAbstractListV4.Bean
            rowBean) throws Exception {
        // Copying and per-row deletion are not offered here; each such hook throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    /**
     * 「copy」 - コピー
     * 
     */
    @Override
    protected final boolean copyImpl(SvcAbstractListV4.Bean rowBean,
            DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 「delete」 - 権限チェック
     * 
     */
    @Override
    protected final void checkAuthorityForDelete(SvcAbstractListV4.Bean
            rowBean) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 「delete」 - 削除
     * 
     */
    @Override
    protected final boolean deleteImpl(SvcAbstractListV4.Bean rowBean,
            DocValueString logMemo) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 「delete」 - 条件 - 権限チェック
     */
    @Override
    protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {
    }

    /**
     * 「delete」 - 条件 - 削除
     */
    @Override
    protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 「update」- 権限チェック処理
     * @param bean
     * @param params
     */
    @Override
    protected final void checkAuthorityForUpdate(SvcAbstractListV4.Bean bean, ParamsDocumentDatAttachStatus params) throws Exception {
        // 編集可能でなければエラー
        if (!params.getDocAuth().isEditEnable()) {
            // Rejects the whole update with message VAL940-E before updateImpl runs when the
            // caller's document authority lacks edit rights.
            throw new DocumalException(
                new Message("VAL940-E"));
        }
    }

    /**
     * 「update」
     */
    @Override
    protected final boolean updateImpl(SvcAbstractListV4.Bean inBean, ParamsDocumentDatAttachStatus params, DocValueString logMemo) throws Exception
    {
        
        DocDbRowData row = inBean.getDbRowData();

        // The key values are read as strings; COM_EDIN and ATT_NUMB are parsed with
        // Integer.valueOf, which throws NumberFormatException on a null or non-numeric value.
        String sDocCode = row.getString("DOC_CODE");
        int comEdin = Integer.valueOf(row.getString("COM_EDIN"));
        String comLang = row.getString("COM_LANG");
        int attNumb = Integer.valueOf(row.getString("ATT_NUMB"));
        String filExtn = row.getString("FIL_EXTN");
        // The PDF branch wins when both flags are set; with neither flag nothing is written and
        // the result reflects only the context's error messages.
        if (params.isPdfConvert()) {

            String pacStat = row.getString("PAC_STAT");
            String pdfMsg  = row.getString("PAC_MSG1");
            // The version is parsed as an int and then widened to long, so a PAC_VERS value
            // outside the int range throws instead of being accepted.
            long recVers  = Integer.valueOf(row.getString("PAC_VERS"));

            // 変換可否
            if (!getSvcConvertPdfV4().isCanConvertPdf(filExtn , params.getSspSeti(), sDocCode,params.getDocMcod(), params.getCatCode())) {
                // Overrides whatever status the row carried, so a non-convertible file always
                // reaches the body deletion below and is stored as "03".
                pacStat = "03";
            }

            // ステータスが失敗の場合のみPDFボディを削除する。
            if ("03".equals(pacStat)) {
                // The body is deleted before the status update, so a failing status write still
                // leaves the PDF body removed.
                getSvcFacilityDocumentDatV4().deletePDB( sDocCode, comEdin, comLang, attNumb);
            }

            // PDF変換ステータスを更新してもらう。

            int updateCount = getSvcFacilityDocumentDatV4().updatePAC(
                sDocCode, comEdin, comLang, attNumb,
                pacStat, pdfMsg, recVers
            );

            // Compares updatePAC's count with the expected 1 and names T_PAC for any mismatch
            // report.
            checkUpdateCount(1, updateCount, "T_PAC");
        }
        else if (params.isHtmlConvert()) {

            String hacStat = row.getString("HAC_STAT");
            String htmlMsg  = row.getString("HAC_MSG1");
            long recVers  = Integer.valueOf(row.getString("HAC_VERS"));

            // 変換可否
            if (!getSvcConvertHtmlV4().isCanConvertHtmlByFileExt(filExtn)) {
                hacStat = "03";
            }

            // ステータスが失敗の場合のみHTMLボディを削除する。
            if ("03".equals(hacStat)) {
                getSvcFacilityDocumentDatV4().deleteHTB( sDocCode, comEdin, comLang, attNumb);
            }

            // HTML変換ステータスを更新してもらう。
            int updateCount = getSvcFacilityDocumentDatV4().updateHAC(
                sDocCode, comEdin, comLang, attNumb,
                hacStat, htmlMsg, recVers
            );

            // Same single-record check as the PDF branch, labelled with T_HAC.
            checkUpdateCount(1, updateCount, "T_HAC");
        }

        // Returns true only if the context holds no error messages, including any recorded before
        // this call.
        return context.isEmptyErrorMessage();
    }

    // **********************************************
    // * メイン機能
    // **********************************************
    /**
     * 「get」 - 検索条件作成
     */
    @Override
    protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {return null;}//全データ取得

    /**
     * 「get」 - 全件取得設定 レコード数取得
     */
    @Override
    protected final int getSelectCountForOverride(SearchArgs args, DocWhere docWhere)
            throws Exception {
        // 履歴データでない場合
        if (!isOld) {
            // Counts from the base table rather than the view the rows are read from; docWhere is
            // passed through unchanged.
            return getRecCount("T_DAT", docWhere, null);
        }
        else {
            return getRecCount("T_ODAT", docWhere, null);
        }
    }

    /**
     * 「get」 全件取得設定
     */
    @Override
    protected final void setSelectDataForOverride(
        SearchArgs args , int f, int c, DocDbTable table, DocWhere docWhere, DocOrder docOrder)
                throws Exception {
        // The range arguments f and c and the order are forwarded as is; !isOld tells the helper
        // whether current or history data is wanted.
        SvcDetailListDocumentDatV4 odatSvc
                = getSvcDetailListDocumentDatV4();
        // HAC/PAC取得処理
        odatSvc.setHacPacData(table,docWhere,docOrder,f,c, !isOld);
    }
}
