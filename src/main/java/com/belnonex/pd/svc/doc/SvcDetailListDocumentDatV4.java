/*
 * Reads and writes a document's attachment records in the DAT, DAB, PAC, HAC and DBR tables, and
 * removes the PDB, DTB and HTB rows tied to an attachment. Reads go through createMulti, which
 * queries DAT or ODAT, merges columns from DAB, PAC and HAC by attachment key, and groups the rows
 * under a document-edition-language key. revision, abolition and createReference copy one
 * edition's rows to a new edition or a new document. Uploads run in two phases:
 * uploadForTemporaryDir flags changed Beans and records the temporary folder, then
 * registUploadFiles inserts, updates or deletes each flagged Bean and removes that folder.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocFile;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.slt.SltFileExpOption;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailListV4;
import com.belnonex.pd.svc.basic.SvcFileUploadV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.svc.convert.SvcConvertPdfV4;
import com.belnonex.pd.svc.log.SvcUserAccessLogWriterV4;
import com.belnonex.pd.utl.UtlCipher;
import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.DocumalLicenseManager;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.utility.UtilMeasure;
import com.belnonex.pd.v4.utility.UtilString;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書詳細ファイルリストオブジェクトです。<br>
 * 画面で編集した内容をDATに反映します。また、付帯ファイルの削除時に関連するデータを
 * 削除します(DAT,DAB,PDB,DTB,PAC,HTB,HAC,DBR)。
 */
public class SvcDetailListDocumentDatV4 extends SvcAbstractDetailListV4<SvcDetailListDocumentDatV4.Bean, KeyDocument> {

    /**
     * 文書詳細ファイルのデータを取得する種類
     */
    public enum SelectData {

        /**
         * 新しいデータを取得する
         */
        NEW,

        /**
         * 旧データを取得する
         */
        OLD,

        /**
         * ALLでデータを取得する
         */
        ALL
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(SvcDetailListDocumentDatV4.class);

    /**
     * Bytes per megabyte (1,048,576), the divisor in getFileSizeMega; because it is binary, a
     * 1,000,000-byte file is shown as 0.95, not 1.00.
     */
    private static final double SIZE_MEGA_BYTE = 1024.0 * 1024.0; // 1M BYTE


    /**
     * Chooses between the old tables (ODAT/ODAB) and the current ones (DAT/DAB) when
     * createImpl(key) loads rows; it is false by default, so setOldDocument must be called before
     * loading for the old tables to be read.
     */
    private boolean isOldDocument = false;


    /**
     * コンストラクタです。
     *
     * @param argContext DocContext
     * @throws Exception 失敗時スロー
     */
    public SvcDetailListDocumentDatV4(DocContext argContext) throws Exception {
        // All state comes from the context held by the superclass; the isOldDocument flag starts
        // false.
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }


    /**
     * This authority hook and the other check hooks overridden below have empty bodies, so this
     * class adds no checks of its own at these points.
     */
    @Override
    protected final void checkAuthorityForCreate() throws Exception {
        // なにもしない
    }

    @Override
    protected final Bean createImpl() throws Exception {

        // The empty row has every column of the V_DATDABHACPAC view, so a new attachment Bean can
        // take DAT values together with the PAC_STAT, HAC_STAT and FIL_HASH columns that the
        // upload code sets.
        DocDbRowData newDatRowData = createEmptyRow("V_DATDABHACPAC");

        return new Bean(newDatRowData);
    }

    @Override
    protected final void checkAuthorityForPreCreate(KeyDocument key) throws Exception {
        // なにもしない
    }

    @Override
    protected final List<Bean> createImpl(KeyDocument key) throws Exception {

        // The single key is wrapped in a list so that the same multi-key query in createMulti can
        // be reused.
        List<KeyDocument> keys = new ArrayList<>(1);
        keys.add(key);

        Map<String, List<Bean>> datMap = null;
        // OLD reads ODAT/ODAB and NEW reads DAT/DAB; ALL is not used on this path.
        if (isOldDocument) {
            datMap = createMulti(keys, SelectData.OLD);
        } else {
            datMap = createMulti(keys, SelectData.NEW);
        }

        // The lookup key is built like the one in createMulti: DOC_CODE, COM_EDIN and COM_LANG
        // joined by hyphens, with the language fixed to "00" because createMulti only selects that
        // language. For example, document "A1" edition 3 gives "A1-3-00". A list is found only
        // when the column's string form of COM_EDIN matches the int's decimal text.
        List<Bean> datList = datMap.get(key.getDocCode() + "-" + key.getComEdin() + "-" + "00");

        // Callers get an empty list instead of null when the document has no attachment rows.
        if (datList == null) {
            datList = new ArrayList<>(0);
        }

        return datList;
    }

    @Override
    protected final void checkAuthorityForPstCreate(List<Bean> beanList) throws Exception {
        // なにもしない
    }

    /**
     * すべての詳細ファイルを取得します。
     *
     * @param keys Key List
     * @param selectData 詳細ファイルの取得種別
     *
     * @return キー毎の文書の詳細ファイル情報
     *
     * @throws Exception 失敗時スロー
     */
    final Map<String, List<Bean>> createMulti(List<KeyDocument> keys,
            SelectData selectData) throws Exception {

        HashMap<String, List<Bean>> map = new HashMap<>();

        // When there are no keys, no query is issued and an empty map is returned.
        if (keys.isEmpty()) {
            return map;
        }

        // oldTable is filled only for SelectData.ALL; in the other cases only table is used.
        DocDbTable table = new DocDbTable(getDocContext(), "V_DATDABHACPAC");
        DocDbTable oldTable = new DocDbTable(getDocContext(), "V_DATDABHACPAC");

        // The combined condition has the form (DOC_CODE=? AND COM_EDIN=? AND COM_LANG='00') OR
        // ..., with one AND group for each key, so a single query covers all the requested
        // documents.
        DocWhere where = new DocWhere(context);

        for (int i = 0; i < keys.size(); i++) {
            DocWhere docWhere = new DocWhere(context);

            DocValueInterface docCode = context.createValue("DOC_CODE");
            docCode.setString(keys.get(i).getDocCode());
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docCode));

            // The cast requires that the context creates COM_EDIN as a DocValueInteger; if it did
            // not, a ClassCastException would be thrown here.
            DocValueInteger comEdin = (DocValueInteger) context.createValue("COM_EDIN");
            comEdin.setValue(keys.get(i).getComEdin());
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, comEdin));

            DocValueInterface comLang = context.createValue("COM_LANG");
            // The language is fixed to "00" whatever the key holds, so every map key ends in
            // "-00".
            comLang.setString("00");
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, comLang));

            where.or(docWhere);
        }

        // Sorting by DOC_CODE, COM_EDIN and COM_LANG first puts each document's rows next to each
        // other, which the grouping loop below depends on; DSP_ORDR and then ATT_NUMB set the
        // order of the attachments inside each list.
        DocOrder docOrder = new DocOrder(context);
        docOrder.add("DOC_CODE");
        docOrder.add("COM_EDIN");
        docOrder.add("COM_LANG");
        docOrder.add("DSP_ORDR");
        docOrder.add("ATT_NUMB");

        // For ALL, both queries run with the same condition and order, and the old rows (tagged
        // OLD_TBL "1") are appended after all the current rows (tagged "0") without being sorted
        // again.
        if (selectData == SelectData.ALL) {
            setDabHacPacData(table, where, docOrder, true);
            setDabHacPacData(oldTable, where, docOrder, false);

            oldTable.rowFirst();
            while (!oldTable.isEndOfRow()) {
                // addRowData creates an empty row at the end of table, and setRowInfomation then
                // fills it from the old table's current row.
                table.addRowData();
                table.setRowInfomation(oldTable.getRowInfomation());
                oldTable.rowNext();
            }

        } else if (selectData == SelectData.NEW) {
            setDabHacPacData(table, where, docOrder, true);
        } else if (selectData == SelectData.OLD) {
            setDabHacPacData(table, where, docOrder, false);
        }

        // dat dbを文書毎にマップに登録
        String cKeyString = null;
        // datList collects the Beans of the key being read; cKeyString is null until the first row
        // is read.
        ArrayList<Bean> datList = new ArrayList<>();

        // Grouping example: keys A-1-00, A-1-00, B-2-00 in that order give A-1-00 mapped to two
        // Beans and B-2-00 mapped to one.
        table.rowFirst();
        while (!table.isEndOfRow()) {
            DocDbRowData row = table.getRowInfomation();

            // COM_EDIN is read as a string here, so the key text depends on how the column value
            // is formatted.
            String wKeyString = row.getString("DOC_CODE") + "-" + row.getString("COM_EDIN") + "-" + row.getString("COM_LANG");

            // A new key ends the previous group. On the first row the list is empty, so nothing is
            // stored and only the key is set.
            if (!wKeyString.equals(cKeyString)) {

                if (!datList.isEmpty()) {
                    // Listが空でないときはキーと共にマップに登録
                    map.put(cKeyString, datList);
                    // 新規Listインスタンス生成
                    datList = new ArrayList<>();
                }
                // キー更新
                cKeyString = wKeyString;
            }

            // Each Bean wraps the table's row object directly, with its update flag off and no
            // direct-file path.
            datList.add(new Bean(row));

            table.rowNext();
        }

        // The last group is never followed by a key change inside the loop, so it is stored here
        // once the rows run out.
        if (!datList.isEmpty()) {
            map.put(cKeyString, datList);
        }

        return map;
    }

    /**
     * Set dab and hac and pac data.
     *
     * @param table DocDbTable
     * @param where DocWhere
     * @param docOrder DocOrder
     * @param isNew isNew
     * @throws Exception 失敗時スロー
     */
    protected final void setDabHacPacData(
            DocDbTable table,
            DocWhere where,
            DocOrder docOrder,
            boolean isNew) throws Exception {

        // isNew chooses between the current and the old DAT/DAB tables; PAC and HAC are always
        // read from T_PAC and T_HAC, even for old rows.
        String datTableName = "T_DAT";
        String dabTableName = "T_DAB";
        if (!isNew) {
            datTableName = "T_ODAT";
            dabTableName = "T_ODAB";
        }

        // select対象時として扱わないようにする
        table.getColumnInfo().getFormInfo("OLD_TBL").setTypeSelect(false);
        // These columns are excluded from the DAT select and are filled in from DAB, PAC and HAC
        // in the loop below; OLD_TBL is set directly on each row.
        table.getColumnInfo().getFormInfo("FIL_EXTN").setTypeSelect(false);
        table.getColumnInfo().getFormInfo("FIL_HASH").setTypeSelect(false);
        table.getColumnInfo().getFormInfo("FIL_SIZE").setTypeSelect(false);
        table.getColumnInfo().getFormInfo("HAC_STAT").setTypeSelect(false);
        table.getColumnInfo().getFormInfo("PAC_STAT").setTypeSelect(false);

        // This select fills table with the matching DAT or ODAT rows in docOrder order; no third
        // argument is passed.
        select(table, datTableName, where, null, docOrder);

        // Each side table holds only the four key columns and the columns that are copied across,
        // so each per-row lookup compares just those fields.
        DocDbTable dabTable = new DocDbTable(getDocContext(), new String[] { "DOC_CODE", "COM_EDIN", "COM_LANG", "ATT_NUMB", "FIL_EXTN",
            "FIL_HASH", "FIL_SIZE" });
        DocDbTable pacTable = new DocDbTable(getDocContext(), new String[] { "DOC_CODE", "COM_EDIN", "COM_LANG", "ATT_NUMB", "PAC_STAT" });
        DocDbTable hacTable = new DocDbTable(getDocContext(), new String[] { "DOC_CODE", "COM_EDIN", "COM_LANG", "ATT_NUMB", "HAC_STAT" });

        // The same OR condition selects the DAB, PAC and HAC rows for the same documents, with no
        // ordering because setRowData scans each table linearly.
        select(dabTable, dabTableName, where, null, null);
        select(pacTable, "T_PAC", where, null, null);
        select(hacTable, "T_HAC", where, null, null);

        // Every DAT row is matched against each side table by a full scan, so the cost is the
        // number of DAT rows times the number of side-table rows.
        table.rowFirst();
        while (!table.isEndOfRow()) {
            DocDbRowData rowData = table.getRowInfomation();
            // OLD_TBL marks each row's source: "0" for current tables and "1" for old ones.
            if (isNew) {
                rowData.setString("OLD_TBL", "0");
            } else {
                rowData.setString("OLD_TBL", "1");
            }
            // If a side table has no matching row, the listed columns keep the values they already
            // had in the DAT row.
            setRowData(dabTable, rowData, new String[] { "FIL_EXTN", "FIL_HASH", "FIL_SIZE" });
            setRowData(pacTable, rowData, new String[] { "PAC_STAT" });
            setRowData(hacTable, rowData, new String[] { "HAC_STAT" });
            table.rowNext();
        }
    }

    /**
     * Set pac and hac data.
     *
     * @param table DocDbTable
     * @param where DocWhere
     * @param docOrder DocOrder
     * @param f First record No.
     * @param c Fetch Count
     * @param isNew isNew
     * @throws Exception 失敗時スロー
     */
    protected final void setHacPacData(
            DocDbTable table,
            DocWhere where,
            DocOrder docOrder,
            int f,
            int c,
            boolean isNew) throws Exception {

        // Only the DAT table name depends on isNew here; there is no DAB merge in this variant.
        String datTableName = "T_DAT";
        if (!isNew) {
            datTableName = "T_ODAT";
        }

        // select対象時として扱わないようにする
        table.getColumnInfo("FIL_EXTN").setTypeSelect(false);
        // The excluded columns are filled in from T_PAC and T_HAC below instead of being read from
        // the DAT table.
        table.getColumnInfo("PAC_STAT").setTypeSelect(false);
        table.getColumnInfo("PAC_MSG1").setTypeSelect(false);
        table.getColumnInfo("PAC_VERS").setTypeSelect(false);
        table.getColumnInfo("HAC_STAT").setTypeSelect(false);
        table.getColumnInfo("HAC_MSG1").setTypeSelect(false);
        table.getColumnInfo("HAC_VERS").setTypeSelect(false);

        // f and c are passed unchanged to the paged select overload.
        select(table, datTableName, where, null, docOrder, f, c);

        // Both side tables read REC_VERS, and the copy renames it to PAC_VERS or HAC_VERS so the
        // two versions do not overwrite each other in the merged row.
        DocDbTable pacTable = new DocDbTable(getDocContext(), new String[] { "DOC_CODE", "COM_EDIN", "COM_LANG", "ATT_NUMB", "FIL_EXTN",
            "PAC_STAT", "PAC_MSG1", "REC_VERS" });
        DocDbTable hacTable = new DocDbTable(getDocContext(), new String[] { "DOC_CODE", "COM_EDIN", "COM_LANG", "ATT_NUMB", "HAC_STAT",
            "HAC_MSG1", "REC_VERS" });

        select(pacTable, "T_PAC", where, null, null);
        select(hacTable, "T_HAC", where, null, null);

        table.rowFirst();
        while (!table.isEndOfRow()) {
            DocDbRowData rowData = table.getRowInfomation();
            // FIL_EXTN in the merged row is taken from the PAC row, not from DAT.
            setRowData(pacTable, rowData, new String[] { "FIL_EXTN", "PAC_STAT", "PAC_MSG1", "REC_VERS" }, "PAC_VERS");
            setRowData(hacTable, rowData, new String[] { "HAC_STAT", "HAC_MSG1", "REC_VERS" }, "HAC_VERS");
            table.rowNext();
        }
    }

    /**
     * Without a rename column, REC_VERS is copied under its own name when it is listed.
     */
    private void setRowData(DocDbTable table, DocDbRowData rowData, String[] colNames) {
        setRowData(table, rowData, colNames, null);
    }

    /**
     * A row matches on the string values of DOC_CODE, COM_EDIN, COM_LANG and ATT_NUMB together;
     * only the first matching row is used.
     */
    private void setRowData(DocDbTable table, DocDbRowData rowData, String[] colNames, String colNameRecVers) {
        table.rowFirst();
        while (!table.isEndOfRow()) {
            if (table.getString("DOC_CODE").equals(rowData.getString("DOC_CODE"))
                    && table.getString("COM_EDIN").equals(rowData.getString("COM_EDIN"))
                    && table.getString("COM_LANG").equals(rowData.getString("COM_LANG"))
                    && table.getString("ATT_NUMB").equals(rowData.getString("ATT_NUMB"))) {
                // Each listed column is copied from the matched side-table row into the merged
                // row.
                for (String colName : colNames) {
                    // REC_VERS is written to the column named by colNameRecVers when one is given;
                    // all other columns keep their names.
                    if (colName.equals("REC_VERS") && colNameRecVers != null) {
                        rowData.setString(colNameRecVers, table.getString(colName));
                    } else {
                        rowData.setString(colName, table.getString(colName));
                    }
                }
                // Returning here means later duplicates are ignored; when nothing matches, rowData
                // is left unchanged.
                return;
            }
            table.rowNext();
        }
    }


    @Override
    protected final void checkAuthorityForInsert(List<Bean> beanList) throws Exception {
        // なにもしない
    }

    @Override
    protected final void checkRelatedForInsert(List<Bean> beanList) throws Exception {
        // なにもしない
    }

    /**
     * Nothing is written to the database here; the result only shows whether the context has
     * collected any messages.
     */
    @Override
    protected final boolean insertImpl(List<Bean> beanList, DocValueString logMemo) throws Exception {
        return getDocContext().isEmptyMessageList();
    }

    /**
     * 文書改訂.
     *
     * @param docRowData 文書データ
     * @param comEdin 旧版
     * @param catCode カタログコード
     * @return true:成功/false:失敗
     * @throws Exception 失敗時スロー
     */
    public final boolean revision(DocDbRowData docRowData, int comEdin, String catCode) throws Exception {

        // COM_EDIN in docRowData is the new edition; comEdin is the edition being copied from.
        // parseInt throws if COM_EDIN is not numeric.
        String docCode = docRowData.getString("DOC_CODE");
        int newComEdin = Integer.parseInt(docRowData.getString("COM_EDIN"));
        String docMcod = docRowData.getString("DOC_MCOD");

        // All of the old edition's DAT, DAB, PAC and HAC rows are loaded before any inserts, so
        // the copies come from a fixed snapshot.
        SvcFacilityDocumentDatV4 svcFacility = getSvcFacilityDocumentDatV4();

        DocDbTable datTable = svcFacility.getDAT(docCode, comEdin);
        DocDbTable dabTable = svcFacility.getDAB(docCode, comEdin);
        DocDbTable pacTable = svcFacility.getPAC(docCode, comEdin);
        DocDbTable hacTable = svcFacility.getHAC(docCode, comEdin);
        DocDbTable dbrTable = null;
        // DBR rows are loaded only when duplicate exclusion is enabled; otherwise dbrTable stays
        // null and is not used.
        if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")) {
            dbrTable = svcFacility.getDBR(docCode, comEdin);
        }

        // Each DAT row produces one new DAT row, at most one DAB copy, and one PAC, HAC and (with
        // the flag on) DBR row, all under the new edition.
        datTable.rowFirst();
        while (!datTable.isEndOfRow()) {
            // The loaded row is changed in place to the new edition before it is inserted, so the
            // same row data serves as the new record.
            datTable.setString("COM_EDIN", String.valueOf(newComEdin));
            insertDat(datTable.getRowInfomation());

            // The DAB cursor is reset for each DAT row because the scan must start from the top
            // again.
            dabTable.rowFirst();
            while (!dabTable.isEndOfRow()) {
                // The DAB row is paired with the DAT row by ATT_NUMB; if none matches, no file row
                // is copied for that attachment.
                if (dabTable.getString("ATT_NUMB").equals(datTable.getString("ATT_NUMB"))) {
                    dabTable.setString("COM_EDIN", String.valueOf(newComEdin));
                    // Passing a null document code makes insertDab find the source by the row's
                    // own DOC_CODE and the old edition, then copy it with the new edition through
                    // selectInsert.
                    insertDab(dabTable.getRowInfomation(), null, comEdin);
                    break;
                }
                dabTable.rowNext();
            }

            // The old PAC table is passed so that a "03" status on the same attachment carries
            // over; any other status is worked out again.
            insertPac(datTable.getRowInfomation(), catCode, docMcod, docCode, docRowData.getString("SSP_SETI"), pacTable);
            insertHac(datTable.getRowInfomation(), catCode, hacTable);
            if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")) {
                insertDbr(datTable.getRowInfomation(), dbrTable);
            }

            datTable.rowNext();
        }

        // Returns false if any step added a message to the context; failed inserts are reported
        // through checkUpdateCount.
        return getDocContext().isEmptyMessageList();
    }

    /**
     * 文書廃止.
     *
     * @param docRowData 文書データ
     * @param comEdin 旧版
     * @param catCode カタログコード
     * @return true:成功/false:失敗
     * @throws Exception 失敗時スロー
     */
    public final boolean abolition(DocDbRowData docRowData, int comEdin, String catCode) throws Exception {

        // Apart from its name, this method runs exactly the same steps as revision, copying
        // edition comEdin's attachment rows to the edition held in docRowData.
        String docCode = docRowData.getString("DOC_CODE");
        int newComEdin = Integer.parseInt(docRowData.getString("COM_EDIN"));
        String docMcod = docRowData.getString("DOC_MCOD");

        SvcFacilityDocumentDatV4 svcFacility = getSvcFacilityDocumentDatV4();

        DocDbTable datTable = svcFacility.getDAT(docCode, comEdin);
        DocDbTable dabTable = svcFacility.getDAB(docCode, comEdin);
        DocDbTable pacTable = svcFacility.getPAC(docCode, comEdin);
        DocDbTable hacTable = svcFacility.getHAC(docCode, comEdin);
        DocDbTable dbrTable = null;
        if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")) {
            dbrTable = svcFacility.getDBR(docCode, comEdin);
        }

        datTable.rowFirst();
        while (!datTable.isEndOfRow()) {
            datTable.setString("COM_EDIN", String.valueOf(newComEdin));
            insertDat(datTable.getRowInfomation());

            dabTable.rowFirst();
            while (!dabTable.isEndOfRow()) {
                if (dabTable.getString("ATT_NUMB").equals(datTable.getString("ATT_NUMB"))) {
                    dabTable.setString("COM_EDIN", String.valueOf(newComEdin));
                    insertDab(dabTable.getRowInfomation(), null, comEdin);
                    break;
                }
                dabTable.rowNext();
            }

            insertPac(datTable.getRowInfomation(), catCode, docMcod, docCode, docRowData.getString("SSP_SETI"), pacTable);
            insertHac(datTable.getRowInfomation(), catCode, hacTable);
            if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")) {
                insertDbr(datTable.getRowInfomation(), dbrTable);
            }

            datTable.rowNext();
        }

        return getDocContext().isEmptyMessageList();
    }

    /**
     * 関連文書作成.
     *
     * @param frmDocRowData 元文書データ
     * @param newDocRowData 新文書データ
     * @param catCode カタログコード
     * @return true:成功/false:失敗
     * @throws Exception 失敗時スロー
     */
    public final boolean createReference(
            DocDbRowData frmDocRowData,
            DocDbRowData newDocRowData,
            String catCode) throws Exception {

        // The source document and edition identify the rows to copy; the new document's code,
        // edition and DOC_MCOD go on the copies.
        String frmDocCode = frmDocRowData.getString("DOC_CODE");
        int frmComEdin = Integer.parseInt(frmDocRowData.getString("COM_EDIN"));

        // parseInt throws on a non-numeric COM_EDIN in either row before anything is written.
        String newDocCode = newDocRowData.getString("DOC_CODE");
        int newComEdin = Integer.parseInt(newDocRowData.getString("COM_EDIN"));
        String newDocMcod = newDocRowData.getString("DOC_MCOD");

        SvcFacilityDocumentDatV4 svcFacility = getSvcFacilityDocumentDatV4();

        // All rows are loaded from the source document's edition, so the new document's
        // attachments keep the source ATT_NUMB values.
        DocDbTable datTable = svcFacility.getDAT(frmDocCode, frmComEdin);
        DocDbTable dabTable = svcFacility.getDAB(frmDocCode, frmComEdin);
        DocDbTable pacTable = svcFacility.getPAC(frmDocCode, frmComEdin);
        DocDbTable hacTable = svcFacility.getHAC(frmDocCode, frmComEdin);
        DocDbTable dbrTable = null;
        if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")) {
            dbrTable = svcFacility.getDBR(frmDocCode, frmComEdin);
        }

        datTable.rowFirst();
        while (!datTable.isEndOfRow()) {
            // Both key columns are rewritten in place, so the inserted DAT row belongs to the new
            // document and edition.
            datTable.setString("DOC_CODE", String.valueOf(newDocCode));
            datTable.setString("COM_EDIN", String.valueOf(newComEdin));
            insertDat(datTable.getRowInfomation());

            dabTable.rowFirst();
            while (!dabTable.isEndOfRow()) {
                // The DAB row is matched on ATT_NUMB, as in revision.
                if (dabTable.getString("ATT_NUMB").equals(datTable.getString("ATT_NUMB"))) {

                    dabTable.setString("DOC_CODE", String.valueOf(newDocCode));
                    dabTable.setString("COM_EDIN", String.valueOf(newComEdin));
                    // Here the source document code is passed, because the DAB row's DOC_CODE has
                    // just been changed to the new one; selectInsert copies the stored file from
                    // the source record with the new keys.
                    insertDab(dabTable.getRowInfomation(), frmDocCode, frmComEdin);
                    break;

                }
                dabTable.rowNext();
            }

            // PDF convertibility is judged with the new document's DOC_MCOD, code and SSP_SETI,
            // not the source's.
            insertPac(datTable.getRowInfomation(), catCode, newDocMcod, newDocCode, newDocRowData.getString("SSP_SETI"), pacTable);
            insertHac(datTable.getRowInfomation(), catCode, hacTable);
            if (DocumalConfig.getInstance().getBoolean("v4.config.duplicate.exclusion.enabled")) {
                insertDbr(datTable.getRowInfomation(), dbrTable);
            }

            datTable.rowNext();
        }

        return getDocContext().isEmptyMessageList();
    }

    /**
     * Insert DAT.
     *
     * @param datData datData
     * @throws Exception 失敗時スロー
     */
    public final void insertDat(
            DocDbRowData datData)
                    throws Exception {

        // The insert must change exactly one row; checkUpdateCount compares the result against
        // that count for T_DAT.
        int updateCount = 0;

        updateCount = insert(datData, "T_DAT");
        checkUpdateCount(1, updateCount, "T_DAT");
    }

    /**
     * Insert DAB.
     *
     * @param dabData dabData
     * @param docCode docCode
     * @param comEdin comEdin
     * @throws Exception 失敗時スロー
     */
    public final void insertDab(
            DocDbRowData dabData,
            String docCode,
            int comEdin)
                    throws Exception {
        // Copies an existing DAB row, including its stored file, rather than reading a file from
        // disk.
        int updateCount = 0;

        // comEdin is the source edition, used only in the condition that finds the row to copy.
        DocValueInterface valOldComEdin = context.createValue("COM_EDIN", comEdin);

        ((DocValueDateTime) dabData.getDocValue("REC_CYMD")).setValue(new Date());
        ((DocValueDateTime) dabData.getDocValue("REC_UYMD")).setValue(new Date());
        // The audit columns are reset on the row, so the copy records the current user, the
        // current time and version 1 instead of the source's values.
        dabData.getDocValue("REC_USNM").setString(account.getUserName());
        dabData.getDocValue("REC_VERS").setString(String.valueOf(1L));

        // The source row is found by DOC_CODE, the old edition, COM_LANG and ATT_NUMB; callers
        // leave COM_LANG and ATT_NUMB unchanged, so they match the source.
        DocWhere where = new DocWhere(context);
        // A null docCode means the document code is not changing (revision), so the row's own
        // DOC_CODE identifies the source.
        if (docCode == null) {
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, dabData.getDocValue("DOC_CODE")));
        } else {
            DocValueInterface valOldDocCode = context.createValue("DOC_CODE", docCode);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valOldDocCode));
        }
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, valOldComEdin));
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, dabData.getDocValue("COM_LANG")));
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, dabData.getDocValue("ATT_NUMB")));

        // selectInsert copies the matching T_DAB row into T_DAB and replaces only the listed
        // columns; DOC_CODE is not in the list because it stays the same.
        if (docCode == null) {
            updateCount = selectInsert("T_DAB", "T_DAB", where,
                dabData.getDocValue("COM_EDIN")
                , dabData.getDocValue("REC_CYMD")
                , dabData.getDocValue("REC_UYMD")
                , dabData.getDocValue("REC_USNM")
                , dabData.getDocValue("REC_VERS"));
        } else {
            // With a different source document, DOC_CODE is replaced too, so the copy is stored
            // under the new document.
            updateCount = selectInsert("T_DAB", "T_DAB", where,
                dabData.getDocValue("DOC_CODE")
                , dabData.getDocValue("COM_EDIN")
                , dabData.getDocValue("REC_CYMD")
                , dabData.getDocValue("REC_UYMD")
                , dabData.getDocValue("REC_USNM")
                , dabData.getDocValue("REC_VERS"));
        }
        // Exactly one DAB row should be copied; with no matching source row the count would be 0.
        checkUpdateCount(1, updateCount, "T_DAB");

    }

    /**
     * Insert PAC.
     *
     * @param datData datData
     * @param catCode catCode
     * @param docMcod docMcod
     * @param docCode docCode
     * @param docSspSeti docSspSeti
     * @param pacTable pacTable
     * @throws Exception 失敗時スロー
     */
    public final void insertPac(
            DocDbRowData datData,
            String catCode,
            String docMcod,
            String docCode,
            String docSspSeti,
            DocDbTable pacTable)
                    throws Exception {

        // The default status is "00"; it becomes "03" only when the old PAC table has that status
        // for the same attachment.
        String pacStat = "00";

        // PDF処理エラーの対象ファイルか否かチェックする
        if (pacTable != null) {
            // A null pacTable skips the search, so the status is worked out again from the file
            // extension.
            pacTable.rowFirst();
            while (!pacTable.isEndOfRow()) {
                // Only a "03" status is carried over; any other stored status is ignored, and the
                // status is decided again in the overload.
                if (pacTable.getString("ATT_NUMB").equals(datData.getString("ATT_NUMB"))
                        && pacTable.getString("PAC_STAT").equals("03")) {
                    pacStat = "03";
                    break;
                }
                pacTable.rowNext();
            }
        }

        insertPac(datData, catCode, docMcod, docCode, docSspSeti, pacStat);
    }

    /**
     * Insert PAC.
     *
     * @param datData datData
     * @param catCode catCode
     * @param docMcod docMcod
     * @param docCode docCode
     * @param docSspSeti docSspSeti
     * @param pacStat pacStat
     * @throws Exception 失敗時スロー
     */
    public final void insertPac(
            DocDbRowData datData,
            String catCode,
            String docMcod,
            String docCode,
            String docSspSeti,
            String pacStat)
                    throws Exception {

        // No PAC row is written unless the application's PDF feature is on; callers still go on to
        // HAC and DBR.
        if (!context.getApplication().isPdf()) {
            return;
        }

        // A new single-row table on T_PAC is built from the DAT row's keys and the current
        // account.
        DocDbTable newPacTable = new DocDbTable(context, "T_PAC");
        newPacTable.addRowData();

        newPacTable.setString("DOC_CODE", datData.getString("DOC_CODE"));
        newPacTable.setString("COM_EDIN", datData.getString("COM_EDIN"));
        newPacTable.setString("COM_LANG", datData.getString("COM_LANG"));
        newPacTable.setString("ATT_NUMB", datData.getString("ATT_NUMB"));
        newPacTable.setString("USR_NAMM", context.getAccount().getUserName());
        newPacTable.setString("USR_MAIL", context.getAccount().getUserMail());
        newPacTable.setString("PAC_MSG1", "");
        // The extension comes from ATT_FNAM, the stored file name, not from the display name.
        newPacTable.setString("FIL_EXTN", getFileNameExt(datData.getString("ATT_FNAM")));

        // PDF処理エラーの対象ファイルか否かチェックする
        if ("03".equals(pacStat)) {
            newPacTable.setString("PAC_STAT", "03");
        } else {

            // PDF変換できるかチェックする
            String newPacStat = "00";

            // For any status other than "03", the PDF service decides from the extension and the
            // document's SSP_SETI, code, DOC_MCOD and catalogue code; a refusal gives "03",
            // otherwise "00".
            SvcConvertPdfV4 svcConvertPdfV4 = getSvcConvertPdfV4();
            if (!svcConvertPdfV4.isCanConvertPdf(getFileNameExt(datData.getString("ATT_FNAM")),
                docSspSeti, docCode, docMcod, catCode)) {
                newPacStat = "03";
            }
            newPacTable.setString("PAC_STAT", newPacStat);
        }

        int updateCount = 0;
        updateCount = insert(newPacTable, "T_PAC");
        checkUpdateCount(1, updateCount, "T_PAC");
    }

    /**
     * Insert HAC.
     *
     * @param datData datData
     * @param catCode catCode
     * @param hacTable hacTable
     * @throws Exception 失敗時スロー
     */
    public final void insertHac(
            DocDbRowData datData,
            String catCode,
            DocDbTable hacTable)
                    throws Exception {

        // The same carry-over as the PAC variant: a "03" on a matching ATT_NUMB in the old HAC
        // rows is kept; anything else leads to a new check.
        String hacStat = "00";

        // HTML処理エラーの対象ファイルか否かチェックする
        if (hacTable != null) {
            hacTable.rowFirst();
            while (!hacTable.isEndOfRow()) {
                if (hacTable.getString("ATT_NUMB").equals(datData.getString("ATT_NUMB"))
                        && hacTable.getString("HAC_STAT").equals("03")) {
                    hacStat = "03";
                    break;
                }
                hacTable.rowNext();
            }
        }

        insertHac(datData, catCode, hacStat);
    }

    /**
     * Insert HAC.
     *
     * @param datData datData
     * @param catCode catCode
     * @param hacStat hacStat
     * @throws Exception 失敗時スロー
     */
    public final void insertHac(
            DocDbRowData datData,
            String catCode,
            String hacStat)
                    throws Exception {

        // No HAC row is written unless the application's manual feature is on.
        if (!context.getApplication().isManual()) {
            return;
        }

        // The facility service supplies the HTML status check and is taken from the context's
        // service registry.
        SvcFacilityDocumentDatV4 svcFacility = getSvcFacilityDocumentDatV4();

        DocDbTable newHacTable = new DocDbTable(context, "T_HAC");
        newHacTable.addRowData();

        newHacTable.setString("DOC_CODE", datData.getString("DOC_CODE"));
        newHacTable.setString("COM_EDIN", datData.getString("COM_EDIN"));
        newHacTable.setString("COM_LANG", datData.getString("COM_LANG"));
        newHacTable.setString("ATT_NUMB", datData.getString("ATT_NUMB"));
        newHacTable.setString("USR_NAMM", context.getAccount().getUserName());
        newHacTable.setString("USR_MAIL", context.getAccount().getUserMail());
        newHacTable.setString("HAC_MSG1", "");

        // HTML処理エラーの対象ファイルか否かチェックする
        if ("03".equals(hacStat)) {
            newHacTable.setString("HAC_STAT", "03");
        } else {

            // For any status other than "03", the status is whatever checkExtHtml returns for the
            // stored file name and catalogue code.
            newHacTable.setString("HAC_STAT", svcFacility.checkExtHtml(datData.getString("ATT_FNAM"), catCode));
        }

        int updateCount = 0;

        updateCount = insert(newHacTable, "T_HAC");

        checkUpdateCount(1, updateCount, "T_HAC");
    }

    /**
     * 添付ファイルアップロード
     *
     * @param uploadFileInfos アップロードファイル情報リスト
     * @param docBean 文書情報
     * @param isDirectFile 直接ファイルの保持フラグ
     * @return アップロード成功時はtrue
     * @throws Exception 失敗時スロー
     */
    final boolean uploadForTemporaryDir(
            List<? extends SvcFileUploadV4.UploadFileInfo> uploadFileInfos,
            SvcDetailDocumentDocV4.Bean docBean,
            boolean isDirectFile)
                    throws Exception {

        // 添付ファイル格納一時フォルダに、アップロードファイルを移動
        String fromDirPath = getSvcFileUploadV4().upload(uploadFileInfos, "", isDirectFile);

        // The temporary folder path is stored on the document Bean so that registUploadFiles can
        // delete it in its finally block; in direct-file mode none is stored and nothing is
        // deleted later.
        if (!isDirectFile) {
            // 登録処理後に削除するため、一時フォルダのパスを保持する
            docBean.setAttachFileTemporaryDirAbsolutePath(fromDirPath);
        }


        // ファイル別の処理
        String uploadFileName = null;

        // The license flags are read once before the loop and decide whether PAC_STAT and HAC_STAT
        // are set on changed Beans.
        boolean isPdf = DocumalLicenseManager.getInstance().isPdf();
        boolean isManual = DocumalLicenseManager.getInstance().isManual();

        // Upload entries are matched to existing attachments by position: entry i goes with the
        // i-th Bean in the document's list, and entries beyond the list's end become new
        // attachments.
        for (int i = 0; i < uploadFileInfos.size(); i++) {
            // A null entry is skipped, so the Bean at that position keeps its current state and
            // flag.
            if (uploadFileInfos.get(i) != null) {

                // アップロードファイルのハッシュ値
                String hash;
                // Temporary uploads are hashed from the temporary folder; direct files are hashed
                // at their absolute path, because a File with a null parent uses the child path
                // alone.
                if (!isDirectFile) {
                    hash = getFileHash(fromDirPath, uploadFileInfos.get(i).getFileName());
                } else {
                    hash = getFileHash(null, uploadFileInfos.get(i).getDirectFileAbsolutePath());
                }

                Bean bean;

                // 既存の付帯ファイルの場合
                if (docBean.getDatList().size() > i) {

                    // For an existing attachment, the new file's hash is checked first and then
                    // its name, and either difference marks the Bean for update.
                    bean = docBean.getDatList().get(i);

                    // ハッシュ値もしくは添付ファイル名(ATT_FNAM)が異なる場合は更新対象とする
                    if (!bean.getDatRowData().getString("FIL_HASH").equals(hash)) {
                        // Debug output shows the stored and new hash values to explain why the
                        // Bean was flagged.
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug(new StringBuilder("database FIL_HASH value ").append(bean.getDatRowData().getString("FIL_HASH")).toString());
                            LOGGER.debug(new StringBuilder("new file FIL_HASH value ").append(hash).toString());
                        }

                        // When the hash and name both match, the flag is left as it was, so a Bean
                        // already flagged before stays flagged.
                        bean.setUpdateFlag(true);
                    } else if (!bean.getDatRowData().getString("ATT_FNAM").equals(uploadFileInfos.get(i).getClientFileName())) {
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug(new StringBuilder("database ATT_FNAM value ").append(bean.getDatRowData().getString("ATT_FNAM")).toString());
                            LOGGER.debug(new StringBuilder("new file ATT_FNAM value ").append(uploadFileInfos.get(i).getClientFileName()).toString());
                        }

                        bean.setUpdateFlag(true);
                    }
                    // 追加された対象付帯ファイル
                } else {

                    //新規付帯ファイルBean
                    bean = createImpl();
                    // New Beans are always flagged; ATT_NUMB is left empty so that
                    // registUploadFiles gives them the next free number.
                    bean.setUpdateFlag(true);

                    // The new attachment takes the document's code, edition and language so that
                    // the later inserts use the same keys as the document.
                    bean.getDatRowData().setString("DOC_CODE", docBean.getDocRowData().getString("DOC_CODE"));
                    bean.getDatRowData().setString("COM_EDIN", docBean.getDocRowData().getString("COM_EDIN"));

                    bean.getDatRowData().setString("COM_LANG", docBean.getDocRowData().getString("COM_LANG"));

                    // New attachments get display order "100".
                    bean.getDatRowData().setString("DSP_ORDR", "100");

                    //　文書の詳細ファイルリストに格納
                    docBean.getDatList().add(bean);

                }

                // 変更フラグが更新が必要の場合、更新
                if (bean.getUpdateFlag()) {

                    // アップロード可能サイズ、ファイル名をチェックし、満たさない場合は例外をスローします。
                    checkUploadLimitSize(uploadFileInfos.get(i));
                    // The size and name checks throw before this Bean's row is changed, but Beans
                    // earlier in the loop have already been changed.
                    checkUploadFileName(uploadFileInfos.get(i));

                    // アップロードファイルデータを基に、Bean上のDATを更新
                    //　ハッシュ値の設定
                    bean.getDatRowData().setString("FIL_HASH", hash);

                    // 添付ファイル名を更新
                    uploadFileName = getSubStringFileName(bean.getDatRowData().getDocValue("ATT_NAMM"), uploadFileInfos.get(i).getClientFileName());
                    // ATT_NAMM holds the client's file name cut to the column length;
                    // registUploadFiles later moves it into ATT_FNAM and stores the name without
                    // its extension in ATT_NAMM.
                    bean.getDatRowData().setString("ATT_NAMM", uploadFileName);

                    // Until registration, ATT_FNAM holds the name of the file in the temporary
                    // folder, which registUploadFiles uses to locate the file.
                    bean.getDatRowData().setString("ATT_FNAM", uploadFileInfos.get(i).getFileName());

                    // The byte count gives both the rounded-down megabyte text in ATT_FSIZ and the
                    // exact size in FIL_BSIZ.
                    long fileSize = uploadFileInfos.get(i).getFileSize();

                    bean.getDatRowData().setString("ATT_FSIZ", getFileSizeMega(fileSize));
                    bean.getDatRowData().setDocValue(context.createValue("FIL_BSIZ", fileSize));
                    // The extension is taken from the client's file name, not from the temporary
                    // file name.
                    String filExtn = getFileNameExt(uploadFileInfos.get(i).getClientFileName());
                    bean.getDatRowData().setString("FIL_EXTN", filExtn);

                    // Storing the direct path makes the insert and update steps read the file from
                    // that path instead of from the temporary folder.
                    if (isDirectFile) {
                        bean.setDirectFileAbsolutePath(uploadFileInfos.get(i).getDirectFileAbsolutePath());
                    }

                    // With the PDF license, an upload marked as not to be converted gets PAC_STAT
                    // "03" and any other gets "00"; without the license PAC_STAT is left
                    // unchanged.
                    if (isPdf) {
                        if (uploadFileInfos.get(i).getNotPdfConvert()) {
                            bean.getDatRowData().setString("PAC_STAT", "03");
                        } else {
                            bean.getDatRowData().setString("PAC_STAT", "00");
                        }
                    }
                    // With the manual license, HAC_STAT is reset to "00" for every changed Bean.
                    if (isManual) {
                        bean.getDatRowData().setString("HAC_STAT", "00");
                    }
                }
            }
        }
        // Failures are reported by exceptions, so a normal return is always true.
        return true;
    }

    private String getSubStringFileName(
            DocValueInterface docValue,
            String fileName) {

        // The name is cut to the declared length of the target column, taken from the value's type
        // info, by a file-name-aware substring.
        return UtlString.getSubStringByFileName(fileName, null, docValue.getTypeInfo().getLength());

    }

    /**
     * ファイルサイズ(M)を取得します。<br/>
     * ※サイズは小数第2位までの値(切り捨て)となります。<br/>
     *
     * @param fileSize サイズ(byte)
     * @return サイズ(M)
     */
    public static final String getFileSizeMega(
            long fileSize) {

        // The byte count is divided as a double and then wrapped in a BigDecimal so that the scale
        // can be set.
        BigDecimal bi = new BigDecimal(Double.valueOf(fileSize) / SIZE_MEGA_BYTE);

        // 小数第3位以下は切り捨て
        double size = bi.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();

        // ROUND_DOWN truncates: 5,000,000 bytes is 4.768 MB and becomes "4.76". Anything below
        // 10,486 bytes, including 0, truncates to 0 and is reported as "0.01".
        if (size == 0) {
            // 0になる場合は最小値を返す
            return "0.01";
        }

        // String.valueOf(double) drops trailing zeros, so exactly 1,048,576 bytes gives "1.0" and
        // 1,572,864 bytes gives "1.5".
        return String.valueOf(size);
    }

    /**
     * 付帯ファイルのハッシュ値(MD5)を取得します。
     *
     * @param temporaryDir アップロードファイル格納場所(tempDir)
     * @param fileName ファイル名
     * @return MD5値
     * @throws Exception 失敗時スロー
     */
    public final String getFileHash(
            String temporaryDir,
            String fileName)
                    throws Exception {

        // A null temporaryDir makes File treat fileName as the whole path, which is how direct
        // files are hashed.
        return UtlCipher.getFileMD5(new File(temporaryDir, fileName));
    }

    /**
     * アップロードされたすべての付帯ファイルを登録します。<br/>
     * 更新フラグが立っている詳細ファイルについて、添付ファイル名が空の場合は削除、
     * 添付番号がある場合は更新、ない場合は新規登録します。<br/>
     * 処理後、一時フォルダを削除します。
     *
     * @param docBean 文書情報
     * @return true:成功
     * @throws Exception 失敗時スロー
     */
    public final boolean registUploadFiles(
            SvcDetailDocumentDocV4.Bean docBean)
                    throws Exception {

        // Any failure in the loop is logged and reported as SVC100-E, and the temporary folder is
        // deleted whether or not the loop succeeds.
        try {
            // 次にアップロードする詳細ファイルNo.を取得します。
            int nextAttNumb = getNextAttNumb(docBean.getDatList());

            for (Bean bean : docBean.getDatList()) {
                // Only Beans flagged by uploadForTemporaryDir, or flagged elsewhere, are written;
                // all others are left untouched.
                if (bean.getUpdateFlag()) {

                    // ATT_NUMB decides between update and insert; ATT_NAMM decides whether the
                    // attachment was cleared on screen.
                    String attNumb = bean.getDatRowData().getString("ATT_NUMB");
                    String attNamm = bean.getDatRowData().getString("ATT_NAMM");

                    // 画面上で削除された場合
                    if (attNamm == null || attNamm.length() == 0) {
                        // An empty display name means the attachment is deleted from the DAT and
                        // DAB tables, plus the licensed PDF and manual tables, and from DBR.
                        deleteUploadFile(docBean, bean);

                    } else {
                        // 一時フォルダ上のファイル名
                        String attFnam = bean.getDatRowData().getString("ATT_FNAM");

                        // 画面上名称を添付ファイル名(ATT_FNAM)に、拡張子を除いた名称を画面上名称(ATT_NAMM)に設定
                        bean.getDatRowData().setString("ATT_FNAM", bean.getDatRowData().getString("ATT_NAMM"));
                        // Example: display name "report.pdf" with temporary name "tmp123" gives
                        // ATT_FNAM "report.pdf" and ATT_NAMM "report"; the temporary name is kept
                        // in attFnam for reading the file.
                        bean.getDatRowData().setString("ATT_NAMM", getFileNameNonExt(attNamm));

                        // An existing number means the attachment is already stored and is updated
                        // in place; its number does not change.
                        if (attNumb != null && attNumb.length() != 0) {
                            updateUploadFile(docBean, bean, attFnam, attNamm);
                        } else {
                            //　insert

                            bean.getDatRowData().setString("ATT_NUMB", String.valueOf(nextAttNumb));
                            // Each insert uses the next free number and then advances it, so with
                            // existing numbers 1, 2 and 5 the new attachments get 6, 7 and so on.
                            insertUploadFile(docBean, bean, attFnam);
                            nextAttNumb++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only the log keeps the original exception; callers see the SVC100-E message code.
            LOGGER.error("registUploadFiles error", e);
            throw new DocSvcException("SVC100-E");
        } finally {
            // 一時フォルダを削除
            deleteTemporaryDir(docBean.getAttachFileTemporaryDirAbsolutePath());
        }

        return true;
    }

    /**
     * ファイルエクスポートの付帯ファイルを登録します。<br/>
     * エクスポートファイルにない詳細ファイルは削除、ハッシュ値が異なるものは更新、
     * 詳細ファイルにないものは新規登録します。<br/>
     * 処理後、詳細ファイルリストを再取得して文書情報にセットします。
     *
     * @param docBean 文書情報
     * @param fileExpOption ファイルエクスポート
     * @return true:成功
     * @throws Exception 失敗時スロー
     */
    public final boolean registUploadFilesFEOP(
            SvcDetailDocumentDocV4.Bean docBean,
            SltFileExpOption fileExpOption)
                    throws Exception {

        // Rows are compared with the exported files by file name: stored rows with no export file
        // are deleted, changed files are updated, and new files are inserted.
        try {
            // 次にアップロードする詳細ファイルNo.を取得します。
            int nextAttNumb = getNextAttNumb(docBean.getDatList());

            // ファイルエクスポートの文書情報
            fileExpOption.docInfo();
            // The document's code and edition select the stored rows for this comparison; the
            // Beans already on the document are used only to compute the next number.
            String docCode = docBean.getDocRowData().getString("DOC_CODE");
            int comEdin = Integer.parseInt(docBean.getDocRowData().getString("COM_EDIN"));

            SvcFacilityDocumentDatV4 svcFacility = getSvcFacilityDocumentDatV4();

            // These rows are read straight from the database, so the comparison uses stored values
            // rather than unsaved edits.
            DocDbTable datTable = svcFacility.getDATDABHACPAC(docCode, comEdin);

            // エクスポートファイルを取得
            Vector<DocFile> docFiles = fileExpOption.getDocFiles();

            // 文書詳細のデータを基にループ
            datTable.rowFirst();
            // First pass: delete every stored attachment whose ATT_FNAM matches no exported file's
            // name.
            while (!datTable.isEndOfRow()) {

                // DATの添付ファイル
                String attFnam = datTable.getString("ATT_FNAM");

                int i;
                // The loop index is declared outside the loop so that it can be checked
                // afterwards; reaching the list size means no name matched.
                for (i = 0; i < docFiles.size(); i++) {
                    DocFile docFile = docFiles.elementAt(i);

                    // 同じファイル名があればbreak
                    if (docFile.getFileName().equals(attFnam)) {
                        break;
                    }
                }

                // エクスポートファイルにない場合は削除扱い
                if (i == docFiles.size()) {
                    // A temporary Bean wraps the stored row so that deleteUploadFile can use its
                    // keys and file name.
                    Bean delBean = new Bean(datTable.getRowInfomation());
                    deleteUploadFile(docBean, delBean);
                }
                datTable.rowNext();
            }

            // ファイルエクスポートの文書内に含まれる添付ファイルをループ
            for (int i = 0; i < docFiles.size(); i++) {
                // Second pass: for each exported file, move the cursor to the stored row with the
                // same name; stopping before the end means a match.
                DocFile docFile = docFiles.elementAt(i);

                datTable.rowFirst();
                while (!datTable.isEndOfRow()) {
                    String attFnam = datTable.getString("ATT_FNAM");
                    // 同じ添付ファイル名の詳細ファイルを探す
                    if (docFile.getFileName().equals(attFnam)) {
                        break;
                    }

                    datTable.rowNext();
                }

                // 同じ添付ファイル名の詳細ファイルがある場合
                if (!datTable.isEndOfRow()) {

                    // 今回、アップロードしたファイルのハッシュ値
                    String fileHash = getFileHash(fileExpOption.getTmppath(), docFile.getFileName());

                    // DATのハッシュ値と異なる場合は更新
                    if (!fileHash.equals(datTable.getString("FIL_HASH"))) {
                        // A match with a different hash updates the stored row in place with the
                        // exported file's name, size, extension and hash; an identical hash leaves
                        // it unchanged.
                        DocDbRowData datRow = datTable.getRowInfomation();

                        datRow.getDocValue("ATT_FNAM").setString(docFile.getFileName());
                        // ATT_FSIZ takes the export's length text as it is, while FIL_BSIZ takes
                        // the numeric size.
                        datRow.getDocValue("ATT_FSIZ").setString(docFile.getFileLength());
                        ((DocValueLong) datRow.getDocValue("FIL_BSIZ")).setValue(docFile.getFileSize());
                        datRow.getDocValue("FIL_EXTN").setString(getFileNameExt(docFile.getFileName()));
                        datRow.getDocValue("FIL_HASH").setString(fileHash);

                        Bean newBean = new Bean(datRow);
                        // The export overload reads the replacement file from the export's
                        // temporary path.
                        updateUploadFile(docBean, newBean, docFile.getFileName(), fileExpOption);
                    }
                } else {
                    // 追加

                    DocDbRowData datRow = new DocDbRowData(getDocContext(), "V_DATDABHACPAC");
                    // The key values are taken from the document row's value objects and placed in
                    // the new row, so the new attachment uses the document's code, edition and
                    // language.
                    DocValueInterface keyValue;
                    keyValue = docBean.getDocRowData().getDocValue("DOC_CODE");
                    datRow.setDocValue(keyValue);

                    keyValue = docBean.getDocRowData().getDocValue("COM_EDIN");
                    datRow.setDocValue(keyValue);

                    keyValue = docBean.getDocRowData().getDocValue("COM_LANG");
                    datRow.setDocValue(keyValue);

                    // Numbers start above the largest existing one and go up after each insert, as
                    // in registUploadFiles.
                    DocValueInterface attNumbValue = context.createValue("ATT_NUMB");
                    attNumbValue.setString(String.valueOf(nextAttNumb));
                    datRow.setDocValue(attNumbValue);

                    DocValueInterface attNammValue = context.createValue("ATT_NAMM");
                    attNammValue.setString(getFileNameNonExt(docFile.getFileName()));
                    datRow.setDocValue(attNammValue);

                    DocValueInterface attFnamValue = context.createValue("ATT_FNAM");
                    attFnamValue.setString(docFile.getFileName());
                    datRow.setDocValue(attFnamValue);

                    DocValueInterface attFsizValue = context.createValue("ATT_FSIZ");
                    attFsizValue.setString(docFile.getFileLength());
                    datRow.setDocValue(attFsizValue);

                    // FIL_BSIZ is created from the numeric file size, while ATT_FSIZ above takes
                    // the length text.
                    datRow.setDocValue(context.createValue("FIL_BSIZ", docFile.getFileSize()));

                    // New attachments from an export get display order "100", the same as uploads
                    // from the screen.
                    DocValueInterface dspOrdrValue = context.createValue("DSP_ORDR");
                    dspOrdrValue.setString("100");
                    datRow.setDocValue(dspOrdrValue);

                    DocValueInterface filExtnValue = context.createValue("FIL_EXTN");
                    filExtnValue.setString(getFileNameExt(docFile.getFileName()));
                    datRow.setDocValue(filExtnValue);

                    DocValueInterface filHashValue = context.createValue("FIL_HASH");
                    filHashValue.setString(getFileHash(fileExpOption.getTmppath(), docFile.getFileName()));
                    datRow.setDocValue(filHashValue);

                    // PAC_STAT and HAC_STAT are not set on this row, so the insert helpers get
                    // whatever the new row holds for them.
                    Bean newBean = new Bean(datRow);
                    insertUploadFile(docBean, newBean, docFile.getFileName(), fileExpOption);
                    nextAttNumb++;

                }
            }

        } catch (Exception e) {
            // Any failure in either pass is logged and reported as SVC100-E; no temporary folder
            // is deleted in this method.
            LOGGER.error("registUploadFilesFEOP error", e);
            throw new DocSvcException("SVC100-E");
        }

        // 詳細ファイルリストを再取得してセットする
        DocValueInteger comEdin = (DocValueInteger) docBean.getDocRowData().getDocValue("COM_EDIN");

        // The key is built from the document row and its ACB index and name so that create reloads
        // the attachment list seen on screen.
        KeyDocument key = new KeyDocument
                (docBean.getDocRowData().getDocValue("DOC_CODE").getString(),
                comEdin.getValue(),
                docBean.getDocRowData().getDocValue("COM_LANG").getString(),
                docBean.getAcbIdx(),
                docBean.getAcbNamm());

        // The document's Bean list is replaced with freshly loaded rows, so old Beans and their
        // update flags are discarded.
        docBean.setDatList(create(key));

        return true;
    }

    /**
     * 一時(作業)フォルダにあるアップロードファイル1つを登録します。<br/>
     * DB登録は、1ファイル登録あたり下記5つからなります。<br/>
     * 原文書DB(DAT)、原文ファイルDB(DAB)、PDFデータDB(PAC)、HTMLデータDB(HAC)、排除DB(DBR)
     *
     * @param docBean 文書情報
     * @param bean Upload file bean
     * @param fileName ファイル名
     * @throws Exception 失敗時スロー
     */
    private void insertUploadFile(SvcDetailDocumentDocV4.Bean docBean, Bean bean, String fileName)
            throws Exception {

        // 原文書DB(DAT)
        // 原文書DBの登録
        insertDat(bean.getDatRowData());

        // 原文ファイルDB(DAB)
        File tempFile = null;

        // The file comes from the temporary folder unless the Bean has a direct path, in which
        // case that file is used.
        if (bean.getDirectFileAbsolutePath() == null) {
            // fileName is the name in the temporary folder, saved before ATT_FNAM was changed to
            // the display name.
            tempFile = new File(docBean.getAttachFileTemporaryDirAbsolutePath(), fileName);
        } else {
            // 直接ファイル
            tempFile = new File(bean.getDirectFileAbsolutePath());
        }
        // 原文ファイルの登録
        insertDab(bean.getDatRowData(), tempFile.getAbsolutePath());

        // PDFデータDB(PAC)
        insertPac(bean.getDatRowData(),
            docBean.getCatCode(),
            docBean.getDocRowData().getString("DOC_MCOD"),
            docBean.getDocRowData().getString("DOC_CODE"),
            docBean.getDocRowData().getString("SSP_SETI"),
            bean.getDatRowData().getString("PAC_STAT"));

        // HTMLデータDB(HAC)
        insertHac(bean.getDatRowData(),
            docBean.getCatCode(),
            bean.getDatRowData().getString("HAC_STAT"));

        // DBR is written only when duplicate exclusion is enabled, using a new row with FIL_DUST
        // "0".
        if (DocumalConfig.getInstance().getBoolean(
                "v4.config.duplicate.exclusion.enabled")) {

            // 排除DB(DBR)
            insertDbr(bean.getDatRowData());

        }

        // 付帯ファイル追加アクセスログ出力
        getSvcUserAccessLogWriterV4().writeAttachAdd(
            docBean.getDocRowData().getString("DOC_CODE"),
            ((DocValueInteger) docBean.getDocRowData().getDocValue("COM_EDIN")).getValue(),
            docBean.getDocRowData().getString("COM_NAMM"),
            ((DocValueInteger) bean.getDatRowData().getDocValue("ATT_NUMB")).getValue(),
            bean.getDatRowData().getString("ATT_FNAM"));
    }

    /**
     * 一時(作業)フォルダにあるアップロードファイル1つを登録します。<br/>
     * DB登録は、1ファイル登録あたり下記5つからなります。<br/>
     * 原文書DB(DAT)、原文ファイルDB(DAB)、PDFデータDB(PAC)、HTMLデータDB(HAC)、排除DB(DBR)
     *
     * @param docBean 文書情報
     * @param bean Upload file bean
     * @param fileName ファイル名
     * @param fileExpOption ファイルエクスポート
     * @throws Exception 失敗時スロー
     */
    private void insertUploadFile(SvcDetailDocumentDocV4.Bean docBean, Bean bean,
            String fileName,
            SltFileExpOption fileExpOption)
                    throws Exception {


        // 原文書DB(DAT)
        // 原文書DBの登録
        insertDat(bean.getDatRowData());

        String tmpPath = null;

        tmpPath = fileExpOption.getTmppath();
        // Exported files are always read from the export's temporary path; there is no direct-file
        // case here.
        File tempFile = new File(tmpPath, fileName);

        // 原文ファイルの登録
        // 原文ファイルDB(DAB)
        insertDab(bean.getDatRowData(), tempFile.getAbsolutePath());

        // PDFデータDB(PAC)
        insertPac(bean.getDatRowData(),
                docBean.getCatCode(),
                docBean.getDocRowData().getString("DOC_MCOD"),
                docBean.getDocRowData().getString("DOC_CODE"),
                docBean.getDocRowData().getString("SSP_SETI"),
                bean.getDatRowData().getString("PAC_STAT"));

        // HTMLデータDB(HAC)
        insertHac(bean.getDatRowData(),
                docBean.getCatCode(),
                bean.getDatRowData().getString("HAC_STAT"));

        // As in the other overload, the DBR row depends on the duplicate-exclusion setting and the
        // access log entry is written after all inserts.
        if (DocumalConfig.getInstance().getBoolean(
                "v4.config.duplicate.exclusion.enabled")) {

            // 排除DB(DBR)
            insertDbr(bean.getDatRowData());

        }

        // 付帯ファイル追加アクセスログ出力
        getSvcUserAccessLogWriterV4().writeAttachAdd(
                docBean.getDocRowData().getString("DOC_CODE"),
                ((DocValueInteger) docBean.getDocRowData().getDocValue("COM_EDIN")).getValue(),
                docBean.getDocRowData().getString("COM_NAMM"),
                ((DocValueInteger) bean.getDatRowData().getDocValue("ATT_NUMB")).getValue(),
                bean.getDatRowData().getString("ATT_FNAM"));
    }

    /**
     * 一時(作業)フォルダにあるアップロードファイルで、文書詳細ファイル(DAT)のレコードが存在する場合、<br/>
     * 該当するレコードを更新する。更新対象のレコードが存在しない場合は、例外をスローする。<br/>
     * DB登録は、1ファイル登録あたり下記5つからなります。<br/>
     * 原文書DB(DAT)、原文ファイルDB(DAB)、PDFデータDB(PAC)、HTMLデータDB(HAC)、排除DB(DBR)
     *
     * @param docBean 文書情報
     * @param bean Upload file bean
     * @param fileName ファイル名
     * @param attNamm 画面上の添付ファイル名
     * @throws Exception 失敗時スロー
     */
    private void updateUploadFile(SvcDetailDocumentDocV4.Bean docBean, Bean bean,
            String fileName,
            String attNamm)
                    throws Exception {

        // These values find the stored DAT, DAB, PAC, HAC and DBR rows by document, edition and
        // attachment number.
        String catCode = docBean.getCatCode();
        String docCode = docBean.getDocRowData().getString("DOC_CODE");
        int comEdin = Integer.parseInt(docBean.getDocRowData().getString("COM_EDIN"));
        // ATT_NUMB must already be set and numeric, because this method only runs for attachments
        // that already have a number.
        int attNumb = Integer.parseInt(bean.getDatRowData().getString("ATT_NUMB"));

        int updateCount = 0;

        DocDbTable datTable = getSvcFacilityDocumentDatV4().getDAT(docCode, comEdin, attNumb);

        // A missing DAT row stops the update with SVC100-E before anything is written.
        if (datTable.getRowCount() > 0) {

            // 原文書DB(DAT)
            datTable.rowFirst();
            DocDbRowData datRowData = datTable.getRowInfomation();
            // Only the name, file name, text size and byte size are copied onto the stored DAT
            // row; its other columns keep their stored values.
            datRowData.setString("ATT_NAMM", bean.getDatRowData().getString("ATT_NAMM"));
            datRowData.setString("ATT_FNAM", bean.getDatRowData().getString("ATT_FNAM"));
            datRowData.setString("ATT_FSIZ", bean.getDatRowData().getString("ATT_FSIZ"));
            datRowData.setDocValue(bean.getDatRowData().getDocValue("FIL_BSIZ"));

            //updateRemoveKey
            updateCount = updateRemoveKey(datRowData, "T_DAT");
            // Exactly one DAT row must change; this is checked before the DAB record is replaced.
            checkUpdateCount(1, updateCount, "T_DAT");

            File tempFile = null;

            // The source file is chosen the same way as for inserts: the temporary folder, or the
            // Bean's direct path.
            if (bean.getDirectFileAbsolutePath() == null) {
                tempFile = new File(docBean.getAttachFileTemporaryDirAbsolutePath(), fileName);
            } else {
                tempFile = new File(bean.getDirectFileAbsolutePath());
            }

            // 原文ファイルDB(DAB)
            DocDbTable dabTable = getSvcFacilityDocumentDatV4().getDAB(docCode, comEdin, attNumb);

            // The DAB record is replaced by deleting it and inserting a new one with the new file,
            // because the stored file is inserted as binary content from a path.
            if (dabTable.getRowCount() > 0) {

                // 原文ファイルDBは選択したレコードを削除して、登録処理を行う。
                dabTable.rowFirst();
                DocWhere docWhere = new DocWhere(context);
                docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, dabTable.getDocValue("DOC_CODE")));
                docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, dabTable.getDocValue("COM_EDIN")));
                docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, dabTable.getDocValue("COM_LANG")));
                docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, dabTable.getDocValue("ATT_NUMB")));

                // The number of rows deleted is not checked; insertDab then reads the file from
                // tempFile's absolute path.
                delete("T_DAB", docWhere);

                // 原文ファイルの登録
                insertDab(bean.getDatRowData(), tempFile.getAbsolutePath());

                // PDFデータDB(PAC)
                // HTMLデータDB(HAC)
                // 排除DB(DBR)
                updateOrInsertPac(docBean, bean, attNamm);
                // PAC is updated with the display name captured before the name swap, so the PDF
                // check uses the name the client uploaded.
                updateOrInsertHac(bean, catCode, docCode, comEdin, attNumb);

                // DBR is deleted and written again only when duplicate exclusion is enabled.
                if (DocumalConfig.getInstance().getBoolean(
                        "v4.config.duplicate.exclusion.enabled")) {
                    updateOrInsertDbr(docBean, bean);
                }

                // 付帯ファイル更新アクセスログ出力
                getSvcUserAccessLogWriterV4().writeAttachUpdate(
                    docBean.getDocRowData().getString("DOC_CODE"),
                    ((DocValueInteger) docBean.getDocRowData().getDocValue("COM_EDIN")).getValue(),
                    docBean.getDocRowData().getString("COM_NAMM"),
                    ((DocValueInteger) bean.getDatRowData().getDocValue("ATT_NUMB")).getValue(),
                    bean.getDatRowData().getString("ATT_FNAM"));
            } else {
                // A DAT row without a DAB row is reported as SVC100-E after the DAT update has
                // already run.
                throw new DocSvcException("SVC100-E");
            }
        } else {
            throw new DocSvcException("SVC100-E");
        }
    }

    /**
     * 一時(作業)フォルダにあるアップロードファイルで、PDFデータDB(PAC)のレコードが存在する場合、<br/>
     * 該当レコードの更新を行い、PDB・DTBのレコードを削除する。更新対象のレコードが存在しない<br/>
     * 場合、1ファイルのレコードを新規登録する。<br/>
     * DB登録は、1ファイル登録あたり下記5つからなります。<br/>
     * 原文書DB(DAT)、原文ファイルDB(DAB)、PDFデータDB(PAC)、HTMLデータDB(HAC)、排除DB(DBR)
     *
     * @param docBean 文書情報
     * @param bean Upload file bean
     * @param attNamm 拡張子判定に使うファイル名
     * @throws Exception 失敗時スロー
     */
    private void updateOrInsertPac(SvcDetailDocumentDocV4.Bean docBean, Bean bean, String attNamm)
            throws Exception {

        String catCode = docBean.getCatCode();
        String docCode = docBean.getDocRowData().getString("DOC_CODE");
        String docMcod = docBean.getDocRowData().getString("DOC_MCOD");
        String docSspSeti = docBean.getDocRowData().getString("SSP_SETI");
        int comEdin = Integer.parseInt(docBean.getDocRowData().getString("COM_EDIN"));
        int attNumb = Integer.parseInt(bean.getDatRowData().getString("ATT_NUMB"));

        // The delete condition uses the Bean's keys and removes the PDB and DTB rows of the
        // attachment whose PAC row is updated.
        DocWhere delWhere = new DocWhere(context);
        delWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, bean.getDatRowData().getDocValue("DOC_CODE")));
        delWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, bean.getDatRowData().getDocValue("COM_EDIN")));
        delWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, bean.getDatRowData().getDocValue("COM_LANG")));
        delWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, bean.getDatRowData().getDocValue("ATT_NUMB")));


        // PDFデータDB(PAC)
        DocDbTable pacTable = getSvcFacilityDocumentDatV4().getPAC(docCode, comEdin, attNumb);

        // Without a stored PAC row, a new one is inserted through insertPac, which also respects
        // the PDF setting.
        if (pacTable != null && pacTable.getRowCount() > 0) {
            // 選択したレコードを更新する

            DocDbRowData pacRowData = pacTable.getRowInfomation();
            // The stored PAC row is reused, with the current account set on it and its message
            // cleared.
            pacRowData.setString("USR_NAMM", context.getAccount().getUserName());
            pacRowData.setString("USR_MAIL", context.getAccount().getUserMail());
            pacRowData.setString("PAC_MSG1", "");
            // The extension is taken from ATT_FNAM, which after the name swap holds the display
            // name.
            pacRowData.setString("FIL_EXTN", getFileNameExt(bean.getDatRowData().getString("ATT_FNAM")));

            // PDF処理エラーファイルか否かチェックする
            if ("03".equals(bean.getDatRowData().getString("PAC_STAT"))) {
                pacRowData.setString("PAC_STAT", "03");
            } else {
                // PDF変換できるかチェックする
                String pacStat = "00";
                SvcConvertPdfV4 svcConvertPdfV4 = getSvcConvertPdfV4();
                // The convertibility check uses the extension of attNamm, which the callers pass
                // as the display name or the exported file name.
                if (!svcConvertPdfV4.isCanConvertPdf(getFileNameExt(attNamm), docSspSeti, docCode, docMcod, catCode)) {
                    pacStat = "03";
                }
                pacRowData.setString("PAC_STAT", pacStat);
            }

            int updateCount = 0;

            //updateRemoveKey
            updateCount = updateRemoveKey(pacRowData, "T_PAC");
            // Exactly one PAC row must be updated; the PDB and DTB deletes that follow may remove
            // any number of rows, and their counts are not checked.
            checkUpdateCount(1, updateCount, "T_PAC");

            // HTML変換PDFデータDB(PDB)
            updateCount = delete("T_PDB", delWhere);

            // 画像ページ管理マスタ(DTB)
            updateCount = delete("T_DTB", delWhere);
        } else {
            // The insert path uses the Bean's PAC_STAT, so a "03" set during upload is kept.
            insertPac(bean.getDatRowData()
                    , docBean.getCatCode(),
                    docBean.getDocRowData().getString("DOC_MCOD"),
                    docBean.getDocRowData().getString("DOC_CODE"),
                    docBean.getDocRowData().getString("SSP_SETI"),
                    bean.getDatRowData().getString("PAC_STAT"));
        }
    }

    /**
     * 一時(作業)フォルダにあるアップロードファイルで、HTMLデータDB(HAC)のレコードが存在する場合、<br/>
     * 該当レコードの更新を行う。更新対象のレコードが存在しない<br/>
     * 場合、1ファイルのレコードを新規登録する。<br/>
     * DB登録は、1ファイル登録あたり下記5つからなります。<br/>
     * 原文書DB(DAT)、原文ファイルDB(DAB)、PDFデータDB(PAC)、HTMLデータDB(HAC)、排除DB(DBR)
     */
    private void updateOrInsertHac(Bean bean, String catCode, String docCode, int comEdin, int attNumb)
            throws Exception {

        DocDbTable hacTable = getSvcFacilityDocumentDatV4().getHAC(docCode, comEdin, attNumb);

        // As for PAC, a stored HAC row is updated in place and a missing one is inserted.
        if (hacTable != null && hacTable.getRowCount() > 0) {
            // 選択したレコードを更新する

            DocDbRowData hacRowData = hacTable.getRowInfomation();
            hacRowData.setString("USR_NAMM", context.getAccount().getUserName());
            hacRowData.setString("USR_MAIL", context.getAccount().getUserMail());
            hacRowData.setString("HAC_MSG1", "");

            // HTML処理エラーの対象ファイルか否かチェックする
            if ("03".equals(bean.getDatRowData().getString("HAC_STAT"))) {
                hacRowData.setString("HAC_STAT", "03");
            } else {

                String hacStat = "00";

                // For any status other than "03", the status is decided again by checkExtHtml from
                // the stored file name and catalogue code.
                hacStat = getSvcFacilityDocumentDatV4().checkExtHtml(bean.getDatRowData().getString("ATT_FNAM"), catCode);
                hacRowData.setString("HAC_STAT", hacStat);
            }

            int updateCount = 0;

            // The HAC row must be updated exactly once; there are no dependent rows to delete.
            updateCount = updateRemoveKey(hacRowData, "T_HAC");

            checkUpdateCount(1, updateCount, "T_HAC");
        } else {
            insertHac(bean.getDatRowData(), catCode, bean.getDatRowData().getString("HAC_STAT"));
        }
    }

    /**
     * 一時(作業)フォルダにあるアップロードファイルで、排除DB(DBR)を登録する。
     * DB登録は、1ファイル登録あたり下記5つからなります。<br/>
     * 原文書DB(DAT)、原文ファイルDB(DAB)、PDFデータDB(PAC)、HTMLデータDB(HAC)、排除DB(DBR)
     * @param datData datData
     * @throws Exception 失敗時スロー
     */
    public final void insertDbr(DocDbRowData datData)
            throws Exception {

        // 排除DB(DBR)
        DocDbTable newDbrTable = new DocDbTable(context, "T_DBR");
        // The new DBR row has only the four keys and FIL_DUST "0"; DOC_DUCD is not set.
        newDbrTable.addRowData();

        newDbrTable.setString("DOC_CODE", datData.getString("DOC_CODE"));
        newDbrTable.setString("COM_EDIN", datData.getString("COM_EDIN"));
        newDbrTable.setString("COM_LANG", datData.getString("COM_LANG"));
        newDbrTable.setString("ATT_NUMB", datData.getString("ATT_NUMB"));
        newDbrTable.setString("FIL_DUST", "0");

        int updateCount = 0;

        updateCount = insert(newDbrTable, "T_DBR");
        checkUpdateCount(1, updateCount, "T_DBR");
    }

    /**
     * 一時(作業)フォルダにあるアップロードファイルで、排除DB(DBR)を登録する。
     * DB登録は、1ファイル登録あたり下記5つからなります。<br/>
     * 原文書DB(DAT)、原文ファイルDB(DAB)、PDFデータDB(PAC)、HTMLデータDB(HAC)、排除DB(DBR)
     * @param datData datData
     * @param dbrTable dbrTable
     * @throws Exception 失敗時スロー
     */
    public final void insertDbr(DocDbRowData datData, DocDbTable dbrTable)
            throws Exception {

        // Without a matching old row, FIL_DUST defaults to "0" and DOC_DUCD to null.
        String filDust = "0";
        String docDucd = null;

        // A null dbrTable skips the search, so the defaults are used.
        if (dbrTable != null) {
            dbrTable.rowFirst();
            while (!dbrTable.isEndOfRow()) {
                // The first old DBR row with the same ATT_NUMB passes its FIL_DUST and DOC_DUCD to
                // the copy.
                if (dbrTable.getString("ATT_NUMB").equals(datData.getString("ATT_NUMB"))) {
                    filDust = dbrTable.getString("FIL_DUST");
                    docDucd = dbrTable.getString("DOC_DUCD");
                    break;
                }
                dbrTable.rowNext();
            }
        }

        // 排除DB(DBR)
        DocDbTable newDbrTable = new DocDbTable(context, "T_DBR");
        newDbrTable.addRowData();

        newDbrTable.setString("DOC_CODE", datData.getString("DOC_CODE"));
        newDbrTable.setString("COM_EDIN", datData.getString("COM_EDIN"));
        newDbrTable.setString("COM_LANG", datData.getString("COM_LANG"));
        newDbrTable.setString("ATT_NUMB", datData.getString("ATT_NUMB"));
        newDbrTable.setString("FIL_DUST", filDust);
        // DOC_DUCD is written even when it is null, which happens when no old row matched.
        newDbrTable.setString("DOC_DUCD", docDucd);

        int updateCount = 0;

        updateCount = insert(newDbrTable, "T_DBR");
        checkUpdateCount(1, updateCount, "T_DBR");
    }

    /**
     * 一時(作業)フォルダにあるアップロードファイルで、排除DB(DBR)が存在する場合、<br/>
     * 該当レコードを削除して再登録する。対象のレコードが存在しない<br/>
     * 場合、1ファイルのレコードを新規登録する。<br/>
     * DB登録は、1ファイル登録あたり下記5つからなります。<br/>
     * 原文書DB(DAT)、原文ファイルDB(DAB)、PDFデータDB(PAC)、HTMLデータDB(HAC)、排除DB(DBR)
     * @param docBean 文書情報
     * @param bean Upload file bean
     * @throws Exception 失敗時スロー
     */
    private void updateOrInsertDbr(SvcDetailDocumentDocV4.Bean docBean, Bean bean)
            throws Exception {

        String docCode = docBean.getDocRowData().getString("DOC_CODE");
        int comEdin = Integer.parseInt(docBean.getDocRowData().getString("COM_EDIN"));
        int attNumb = Integer.parseInt(bean.getDatRowData().getString("ATT_NUMB"));

        // 排除DB(DBR)
        DocDbTable dbrTable = getSvcFacilityDocumentDatV4().getDBR(docCode, comEdin, attNumb);

        // Both branches end with the same insert; the existing row, if any, is deleted first so
        // the key can be used again.
        if (dbrTable != null && dbrTable.getRowCount() > 0) {
            // 選択したレコードを削除して再登録する

            dbrTable.rowFirst();
            DocWhere docWhere = new DocWhere(context);
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, dbrTable.getDocValue("DOC_CODE")));
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, dbrTable.getDocValue("COM_EDIN")));
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, dbrTable.getDocValue("COM_LANG")));
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, dbrTable.getDocValue("ATT_NUMB")));

            delete("T_DBR", docWhere);

            // The new row comes from insertDbr(datData), so any earlier FIL_DUST or DOC_DUCD value
            // is replaced by "0" and an unset DOC_DUCD.
            insertDbr(bean.getDatRowData());
        } else {
            // 該当レコードなし
            insertDbr(bean.getDatRowData());
        }
    }

    /**
     * This overload does the same work as the upload update, except that the new file is read from
     * the export's temporary path and the exported file name is used for the PDF check.
     */
    private void updateUploadFile(SvcDetailDocumentDocV4.Bean docBean,
            Bean bean,
            String fileName,
            SltFileExpOption fileExpOption)
                    throws Exception {

        String catCode = docBean.getCatCode();
        String docCode = docBean.getDocRowData().getString("DOC_CODE");
        int comEdin = Integer.parseInt(docBean.getDocRowData().getString("COM_EDIN"));
        int attNumb = Integer.parseInt(bean.getDatRowData().getString("ATT_NUMB"));

        int updateCount = 0;

        DocDbTable datTable = getSvcFacilityDocumentDatV4().getDAT(docCode, comEdin, attNumb);

        // A missing DAT row is reported as SVC100-E, as in the upload overload.
        if (datTable.getRowCount() > 0) {
            // 原文書DB(DAT)
            DocDbRowData datRowData = datTable.getRowInfomation();
            datRowData.setString("ATT_NAMM", bean.getDatRowData().getString("ATT_NAMM"));
            datRowData.setString("ATT_FNAM", bean.getDatRowData().getString("ATT_FNAM"));
            datRowData.setString("ATT_FSIZ", bean.getDatRowData().getString("ATT_FSIZ"));
            datRowData.setDocValue(bean.getDatRowData().getDocValue("FIL_BSIZ"));

            //updateRemoveKey
            updateCount = updateRemoveKey(datRowData, "T_DAT");
            checkUpdateCount(1, updateCount, "T_DAT");

            // The exported file is read from the export's temporary path under its own name.
            File tempFile = new File(fileExpOption.getTmppath(), fileName);

            // 原文ファイルDB(DAB)
            DocDbTable dabTable = getSvcFacilityDocumentDatV4().getDAB(docCode, comEdin, attNumb);

            if (dabTable.getRowCount() > 0) {

                // 原文ファイルDBは選択したレコードを削除して、登録処理を行う。
                dabTable.rowFirst();
                DocWhere docWhere = new DocWhere(context);
                docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, dabTable.getDocValue("DOC_CODE")));
                docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, dabTable.getDocValue("COM_EDIN")));
                docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, dabTable.getDocValue("COM_LANG")));
                docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, dabTable.getDocValue("ATT_NUMB")));

                // As in the upload update, the DAB record is deleted and inserted again; the PAC
                // check that follows uses the exported file name's extension.
                delete("T_DAB", docWhere);

                // 原文ファイルの登録
                insertDab(bean.getDatRowData(), tempFile.getAbsolutePath());

                // PDFデータDB(PAC)
                // HTMLデータDB(HAC)
                // 排除DB(DBR)
                updateOrInsertPac(docBean, bean, fileName);
                updateOrInsertHac(bean, catCode, docCode, comEdin, attNumb);

                if (DocumalConfig.getInstance().getBoolean(
                        "v4.config.duplicate.exclusion.enabled")) {
                    updateOrInsertDbr(docBean, bean);
                }

                // 付帯ファイル更新アクセスログ出力
                getSvcUserAccessLogWriterV4().writeAttachUpdate(
                        docBean.getDocRowData().getString("DOC_CODE"),
                        ((DocValueInteger) docBean.getDocRowData().getDocValue("COM_EDIN")).getValue(),
                        docBean.getDocRowData().getString("COM_NAMM"),
                        ((DocValueInteger) bean.getDatRowData().getDocValue("ATT_NUMB")).getValue(),
                        bean.getDatRowData().getString("ATT_FNAM"));
            } else {
                throw new DocSvcException("SVC100-E");
            }
        } else {
            throw new DocSvcException("SVC100-E");
        }
    }

    /**
     * Deletes every row of one attachment, identified by the four key values of the Bean's row.
     */
    private void deleteUploadFile(SvcDetailDocumentDocV4.Bean docBean, Bean bean)
            throws Exception {

        DocWhere where = new DocWhere(context);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, bean.getDatRowData().getDocValue("DOC_CODE")));
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, bean.getDatRowData().getDocValue("COM_EDIN")));
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, bean.getDatRowData().getDocValue("COM_LANG")));
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, bean.getDatRowData().getDocValue("ATT_NUMB")));

        // Only the DAT and DAB deletes are checked for a count of one; the other deletes may
        // remove no rows.
        int updateCount = 0;

        // 原文書DB(DAT)
        updateCount = delete("T_DAT", where);
        checkUpdateCount(1, updateCount, "T_DAT");

        // 原文ファイルDB(DAB)
        updateCount = delete("T_DAB", where);
        checkUpdateCount(1, updateCount, "T_DAB");

        // PAC, PDB and DTB rows are deleted only under the PDF license, using the same key
        // condition.
        if (DocumalLicenseManager.getInstance().isPdf()) {

            // PDFデータDB(PAC)
            updateCount = delete("T_PAC", where);

            // HTML変換PDFデータDB(PDB)
            updateCount = delete("T_PDB", where);

            // 画像ページ管理マスタ(DTB)
            updateCount = delete("T_DTB", where);
        }

        // HAC and HTB rows are deleted only under the manual license.
        if (DocumalLicenseManager.getInstance().isManual()) {
            // HTMLデータDB(HAC)
            updateCount = delete("T_HAC", where);

            // マニュアルデータDB(HTB)
            updateCount = delete("T_HTB", where);
        }

        // 排除DB(DBR)
        updateCount = delete("T_DBR", where);
        // レコードがない場合もあるので、削除件数はチェックしない

        // 付帯ファイル削除アクセスログ出力
        getSvcUserAccessLogWriterV4().writeAttachDelete(
            docBean.getDocRowData().getString("DOC_CODE"),
            ((DocValueInteger) docBean.getDocRowData().getDocValue("COM_EDIN")).getValue(),
            docBean.getDocRowData().getString("COM_NAMM"),
            ((DocValueInteger) bean.getDatRowData().getDocValue("ATT_NUMB")).getValue(),
            bean.getDatRowData().getString("ATT_FNAM"));
    }

    /**
     * 原文ファイルを登録します。(ファイルDBに対してInsert文を実行)
     * @param datData Dat data
     *
     * @param filePath file path
     * @throws Exception 失敗時スロー
     */
    public final void insertDab(DocDbRowData datData, String filePath)
            throws Exception {

        // Builds a new DAB row from the DAT row's keys and file details and stores the file found
        // at filePath.
        DocDbTable table = new DocDbTable(context, "T_DAB");
        table.addRowData();

        table.setString("DOC_CODE", datData.getString("DOC_CODE"));
        table.setString("COM_EDIN", datData.getString("COM_EDIN"));
        table.setString("COM_LANG", datData.getString("COM_LANG"));
        table.setString("ATT_NUMB", datData.getString("ATT_NUMB"));
        // FIL_EXTN is taken from ATT_FNAM, and FIL_SIZE from the megabyte text in ATT_FSIZ.
        table.setString("FIL_EXTN", getFileNameExt(datData.getString("ATT_FNAM")));
        table.setString("FIL_HASH", datData.getString("FIL_HASH"));
        table.setString("FIL_SIZE", datData.getString("ATT_FSIZ"));
        File file = new File(filePath);
        // FIL_BSIZ is measured from the file on disk when this runs; File.length() returns 0 for a
        // missing file.
        table.setDocValue(context.createValue("FIL_BSIZ", file.length()));

        //登録
        insertBinary(
            table.getRowInfomation()
            , "FIL_BINN"
            , "T_DAB"
            , filePath);
    }

    /**
     * 次にアップロードする詳細No.を取得します。
     * @param datList dat list
     * @return 次にアップロードをするファイルの添付番号
     */
    private int getNextAttNumb(List<Bean> datList) {

        // Starts at 1, so an empty list gives 1 as the first attachment number.
        int nextAttNumb = 1;
        int attNumb = 0;

        if (datList.size() == 0) {
            return nextAttNumb;
        }

        // The result is one more than the largest ATT_NUMB: numbers 2, 7 and 4 give 8.
        for (Bean b : datList) {

            // A null ATT_NUMB, as on a new Bean, leaves attNumb at the previous value, which
            // cannot raise the result; a non-numeric value makes parseInt throw.
            if (b.getDatRowData().getString("ATT_NUMB") != null) {
                attNumb = Integer.parseInt(b.getDatRowData().getString("ATT_NUMB"));
            }
            if (nextAttNumb <= attNumb) {
                nextAttNumb = attNumb + 1;
            }
        }

        return nextAttNumb;
    }

    /**
     * 一時フォルダを削除します。
     *
     * @param temporaryDirAbsolutePath temporaryDirAbsolutePath
     */
    private void deleteTemporaryDir(String temporaryDirAbsolutePath) {

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(new StringBuilder("temporaryDirAbsolutePath = ").append(temporaryDirAbsolutePath).toString());
        }

        // A null path, as in direct-file uploads or when no upload happened, means there is
        // nothing to delete.
        if (temporaryDirAbsolutePath == null) {
            return;
        }

        File delDir = new File(temporaryDirAbsolutePath);
        if (delDir.exists()) {
            // If deletion fails, no exception is thrown: a DAT020-E message is added to the
            // context and logged, and the caller still returns normally.
            if (!UtlFileV4.deleteDir(temporaryDirAbsolutePath)) {
                DocMessage dm = new DocMessage("DAT020-E");
                getDocContext().addMessage(dm);

                StringBuilder sb = new StringBuilder();
                sb.append(dm.getMessage(getDocContext().getResource().getProperty("/msg")));
                sb.append(" can't delete attach file temporary dir = ");
                sb.append(temporaryDirAbsolutePath);
                LOGGER.error(sb.toString());
            }
        }
    }

    /**
     * ファイル名の拡張子を取得します。<br/>
     * 例 william shakespeare.txt の場合、txtを取得します。
     *
     * @param fileName 取得元のファイル名。
     * @return 拡張子文字列。該当がない場合は、空文字を返します。
     *
     * @throws Exception 失敗時スロー
     */
    public final String getFileNameExt(String fileName)
            throws Exception {

        // Uses the facility service's instance method; the result comes from that service.
        return getSvcFacilityDocumentDatV4().getFileNameExt(fileName);
    }

    /**
     * ファイル名の拡張子を除いた文字列(ファイル名)を取得します。<br/>
     * 例 william shakespeare.xls → william shakespeare を取得します。
     *
     * @param fileName 取得元のファイル名。
     * @return 拡張子を除いたファイル名。
     * @throws Exception 失敗時スロー
     */
    public final String getFileNameNonExt(String fileName)
            throws Exception {

        // Calls the facility class's static method, so no service instance is needed.
        return SvcFacilityDocumentDatV4.getFileNameNonExt(fileName);
    }


    /**
     * Looks up a service under its class name in the registry; on the first call it creates one
     * and registers it, so later calls on the same context get the same instance. The other
     * service getters below follow this pattern.
     */
    private SvcFacilityDocumentDatV4 getSvcFacilityDocumentDatV4() throws Exception {
        SvcFacilityDocumentDatV4 svc = (SvcFacilityDocumentDatV4) getSvc(SvcFacilityDocumentDatV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityDocumentDatV4(context);
            registSvc(SvcFacilityDocumentDatV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * @return SvcConvertPdf
     * @throws Exception 失敗時スロー
     */
    private SvcConvertPdfV4 getSvcConvertPdfV4() throws Exception {
        SvcConvertPdfV4 svc = (SvcConvertPdfV4) getSvc(SvcConvertPdfV4.class.getName());
        if (svc == null) {
            svc = new SvcConvertPdfV4(context);
            registSvc(SvcConvertPdfV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * @return svcFileUpload
     * @throws Exception 失敗時スロー
     */
    protected final SvcFileUploadV4 getSvcFileUploadV4() throws Exception {

        // This getter builds the upload service with getDocContext() instead of the context field;
        // both give the context passed to the constructor.
        SvcFileUploadV4 svc = (SvcFileUploadV4) getSvc(SvcFileUploadV4.class.getName());
        if (svc == null) {
            svc = new SvcFileUploadV4(getDocContext());
            registSvc(SvcFileUploadV4.class.getName(), svc);
        }
        return svc;
    }

    private SvcUserAccessLogWriterV4 getSvcUserAccessLogWriterV4() throws Exception {
        SvcUserAccessLogWriterV4 svc = (SvcUserAccessLogWriterV4) getSvc(SvcUserAccessLogWriterV4.class.getName());
        if (svc == null) {
            svc = new SvcUserAccessLogWriterV4(context);
            registSvc(SvcUserAccessLogWriterV4.class.getName(), svc);
        }

        return svc;
    }


    /**
     * アップロード可能サイズをチェックします。
     *
     * @param info DocFile
     * @throws Exception 条件を満たしていない際スロー
     */
    private void checkUploadLimitSize(SvcFileUploadV4.UploadFileInfo info) throws Exception {
        // The limit comes from the /file/upload/limit property in megabytes and is converted to
        // bytes.
        long limit = UtilMeasure.getMega2Byte(DocumalProperties.getInstance().getInteger("/file/upload/limit"));

        // A limit of 0 or below turns the check off; the comparison is strict, so a file exactly
        // at the limit is accepted.
        if ((0 < limit) && (limit < info.getFileSize())) {
            // The message shows the limit, the client's file name and the file size, with the
            // numbers grouped by getCommaString.
            Object[] param = {UtilString.getCommaString('.', String.valueOf(limit)),
                info.getClientFileName(),
                UtilString.getCommaString('.', String.valueOf(info.getFileSize()))};
            throw new DocValidateExceptionV4("FUP000-E", param);
        }
    }


    /**
     * MYSQL使用時、ファイル名にサロゲートペア・結合文字が含まれていないかチェックします。
     *
     * @param info info
     * @throws Exception 失敗時スロー
     */
    private void checkUploadFileName(SvcFileUploadV4.UploadFileInfo info) throws Exception {

        // Only the MYSQL database type is checked; for other database types any name is accepted.
        if (context.getDbType().equals("MYSQL")) {
            String fileName = info.getClientFileName();

            boolean hasError = false;

            // The offending characters from both checks are collected into one message, so a name
            // with both problems is reported once.
            StringBuffer errStr = new StringBuffer();

            if (UtlString.isSurrogatePair(fileName)) {
                hasError = true;
                errStr.append(UtlString.getSurrogatePair(fileName));
            }

            if (UtlString.isCombiningCharacter(fileName)) {
                hasError = true;
                errStr.append(UtlString.getCombiningCharacter(fileName));
            }

            // The FUP010-E exception stops uploadForTemporaryDir before the current Bean's row is
            // changed.
            if (hasError) {
                throw new DocValidateExceptionV4("FUP010-E", new Object[] { errStr.toString() });
            }
        }

    }




    /**
     * 文書詳細ファイルリストBeanです。<br>
     * 画面の添付ファイルとしてセットされた場合に、更新フラグをONにします。
     */
    public static class Bean implements SvcIBeanV4 {

        private static final long serialVersionUID = 1L;


        /**
         * Set by uploadForTemporaryDir when the file or its name changes, and read by
         * registUploadFiles to choose which Beans to write.
         */
        private boolean updateFlag = false;

        /**
         * The row holds DAT columns together with the merged DAB, PAC and HAC columns of the
         * V_DATDABHACPAC view.
         */
        private DocDbRowData datRowData = null;

        /**
         * When not null, the insert and update steps read the file from this path instead of the
         * document's temporary folder.
         */
        private String directFileAbsolutePath = null;


        /**
         * コンストラクタです。
         */
        public Bean() {
        }

        /**
         * コンストラクタです。
         *
         * @param argDatRowData DatRowData
         */
        public Bean(DocDbRowData argDatRowData) {
            // The row object is stored as given, so later changes through the Bean also change the
            // table row it came from.
            setDatRowData(argDatRowData);
        }


        /**
         * @return datRowData
         */
        public final DocDbRowData getDatRowData() {
            return datRowData;
        }

        /**
         * @param argDatRowData DatRowData
         */
        public final void setDatRowData(DocDbRowData argDatRowData) {
            this.datRowData = argDatRowData;
        }

        /**
         * @return boolean
         */
        public final boolean getUpdateFlag() {
            return updateFlag;
        }

        /**
         * @param argUpdateFlag UpdateFlag
         */
        public final void setUpdateFlag(boolean argUpdateFlag) {
            this.updateFlag = argUpdateFlag;
        }


        /**
         *
         * @param svc svc
         * @throws Exception 失敗時スロー
         */
        public final void validateForInsert(SvcAbstractComV4 svc)
                throws Exception {
            // なにもしない
        }

        /**
         *
         * @param svc svc
         * @throws Exception 失敗時スロー
         */
        public final void validateForUpdate(SvcAbstractComV4 svc)
                throws Exception {
            // なにもしない
        }


        /**
         * @return directFileAbsolutePath
         */
        public final String getDirectFileAbsolutePath() {
            return directFileAbsolutePath;
        }

        /**
         * @param argDirectFileAbsolutePath DirectFileAbsolutePath
         */
        public final void setDirectFileAbsolutePath(String argDirectFileAbsolutePath) {
            this.directFileAbsolutePath = argDirectFileAbsolutePath;
        }


    }


    /**
     * @return isOldDocument
     */
    public final boolean isOldDocument() {
        // Read by createImpl(key) to choose between the old and the current attachment tables.
        return isOldDocument;
    }

    /**
     * @param argIsOldDocument IsOldDocument
     */
    public final void setOldDocument(boolean argIsOldDocument) {
        this.isOldDocument = argIsOldDocument;
    }
}
