/*
 * Imports company master data from CSV files into database tables and then repairs consistency
 * between those tables. importData picks a set of tables from a class string. It confirms each CSV
 * of a multi-table set exists, then calls importDataTable once per table. importDataTable counts
 * the file's lines, opens one transaction and passes each parsed row through a callback to
 * importDataByLine, which inserts or updates the row by key and can write audit-trail rows. The
 * table and record counters are fields that importData resets and onProgressEvent reads. checkData
 * runs a fixed series of SQL checks; unless check-only, each checker deletes, clears, creates or
 * renumbers data in its own transaction.
 */
package com.belnonex.pd.svc.ximport;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocCsvToDbTable;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocSelect;
import com.belnonex.pd.doc.DocSelectCallback;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereIn;
import com.belnonex.pd.svc.audittrail.SvcAuditTrail;
import com.belnonex.pd.svc.audittrail.SvcAuditTrailFactory;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.category.SvcCategoryTreeMapV4;
import com.belnonex.pd.svc.group.SvcGroup;
import com.belnonex.pd.svc.group.SvcGroupFactory;
import com.belnonex.pd.svc.user.SvcDetailUserV4;
import com.belnonex.pd.svc.user.SvcUser;
import com.belnonex.pd.svc.user.SvcUserFactory;
import com.belnonex.pd.utl.UtlCipher;
import com.belnonex.pd.utl.UtlCsvWriter;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

/**
 * 会社規程テーブルのインポートを実施する共通処理です。
 * 
 */
public final class SvcImport extends SvcCom implements DocDbTableConsts {

    /**
     * Platform line separator placed between SQL fragments. SQL reads it as whitespace, so it
     * shapes only how the statement text looks in logs, not what it means.
     */
    private String sep = System.getProperty("line.separator");

    /**
     * コード最大長1
     */
    public static final int CODE_LENGTH1 = 10;

    /**
     * コード最大長2
     */
    public static final int CODE_LENGTH2 = 14;

    /**
     * マスタテーブルと監査証跡テーブルのマッピング。キーがマスタテーブル、値が監査証跡テーブルのデータ項目
     */
    private static Map<String, String> logCodeMaps = new Hashtable<String, String>();
    static {
        // importDataByLine looks up the imported table here to find the column whose value becomes
        // the audit log code. For example, a T_GRF row is logged under its GRP_CODE. T_CAR is put
        // twice; the second put replaces the first with the same CAT_CODE, so the map ends up with
        // one entry for it.
        logCodeMaps.put("T_USR", "USR_CODE");
        logCodeMaps.put("T_GRP", "GRP_CODE");
        logCodeMaps.put("T_GRC", "GRP_CODE");
        logCodeMaps.put("T_GRF", "GRP_CODE");
        logCodeMaps.put("T_CAR", "CAT_CODE");
        logCodeMaps.put("T_COM", "COM_CODE");
        logCodeMaps.put("T_DOM", "DOC_MCOD");
        logCodeMaps.put("T_DIM", "DOC_MCOD");
        logCodeMaps.put("T_DCM", "DOC_MCOD");
        logCodeMaps.put("T_DSR", "DOC_MCOD");
        logCodeMaps.put("T_FLW", "FLW_CODE");
        logCodeMaps.put("T_ACB", "FLW_CODE");
        logCodeMaps.put("T_ACT", "FLW_CODE");
        logCodeMaps.put("T_PCR", "FLW_CODE");
        logCodeMaps.put("T_PAP", "FLW_CODE");
        logCodeMaps.put("T_PDI", "FLW_CODE");
        logCodeMaps.put("T_PST", "FLW_CODE");
        logCodeMaps.put("T_ACR", "FLW_CODE");
        logCodeMaps.put("T_CAT", "CAT_CODE");
        logCodeMaps.put("T_CAR", "CAT_CODE");
        logCodeMaps.put("T_CAS", "CAT_CODE");
        logCodeMaps.put("T_CAF", "CAT_CODE");
    }

    /**
     * 監査証跡。
     */
    private SvcAuditTrail svcAuditTrail = null;

    /**
     * 総テーブル数
     */
    private int totalTableCount = 0;

    /**
     * 現在テーブル数
     */
    private int nowTableCount = 0;

    /**
     * 総レコード数
     */
    private long totalTableRecCount = 0;

    /**
     * 現在レコード数
     */
    private long nowTableRecCount = 0;

    /**
     * Directory that holds the CSV files. importData sets it, and checkCsvFile resolves it against
     * the application path, so it must be set before any file is checked.
     */
    private String inputDir = "";

    /**
     * コンストラクタ
     */
    public SvcImport(DocContext context) throws Exception {
        // The superclass constructor runs first because context and the other inherited members
        // used below come from it.
        super(context);

        // サポートされている最初のロケールを使用
        context.setResLocale(SupportedLocales.getInstance().get(0));
        setAutoUpdField(true);
        // The audit-trail service lives as long as this instance. insertAuditTrail,
        // insertAuditTrailMaster and the IMP247-I branch of checkDataGrc use it, and destroy
        // releases it.
        svcAuditTrail = SvcAuditTrailFactory.create(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroy() throws Exception {
        // The audit service is released before the superclass teardown, mirroring the order in
        // which the constructor set them up.
        svcAuditTrail.destroy();
        super.destroy();
    }

    /**
     * ユーザ、グループからのアップロードする。
     * 
     * @exception Exception例外
     */
    public void importData(String sltClas, String argInputDir, ExtIProgressBarProgressEvnet progressEvent)
        throws Exception {
        // ログ出力(DEBUGレベル)
        context.getSysLog().debugWrite(" importData ");

        // All counters are reset on each call, so one instance can run several imports in a row.
        // totalTableCount starts at 1 for the single-table classes, and the multi-table branches
        // below overwrite it.
        inputDir = argInputDir;
        totalTableCount = 1;
        nowTableCount = 0;
        totalTableRecCount = 0;
        nowTableRecCount = 0;

        // T_USRの取得
        if (sltClas.equals("T_USR")) {
            // Each table is imported from CSV. "USRMAS" is the master name written to the audit
            // master row and "T_MLL" is the audit detail table. A null sltClas fails at the first
            // equals call with a NullPointerException.
            importDataTable("T_USR", true, "USRMAS", "T_MLL", progressEvent);
            // T_GRPの取得
        } else if (sltClas.equals("T_GRP")) {
            importDataTable("T_GRP", true, "GRPMAS", "T_MLL", progressEvent);
            // T_GRCの取得
        } else if (sltClas.equals("T_GRC")) {
            importDataTable("T_GRC", true, "GRPMAS", "T_MLL", progressEvent);
            // T_GRFの取得
        } else if (sltClas.equals("T_GRF")) {
            importDataTable("T_GRF", true, "GRPMAS", "T_MLL", progressEvent);
            // Once the group-user links are loaded, the group service recomputes its derived data
            // with setGrdData. The finally block releases the service even when that step throws.
            SvcGroup sgu = SvcGroupFactory.create(context);
            try {
                sgu.setGrdData();
            } finally {
                sgu.destroy();
            }
            // Only when this configuration flag is true is a usage log written for all users, and
            // that runs in a transaction of its own after the link import has committed.
            if (DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {
                writeAllUsersLog();
            }
        } else if (sltClas.equals("T_FLM")) {
            // The value 8 matches the eight importDataTable calls below, so onProgressEvent can
            // tell when the last table is being read. All eight files are checked first because
            // each table commits separately: if a later file were missing, the earlier tables
            // would already be committed.
            totalTableCount = 8;
            checkCsvFile("T_FLW");
            checkCsvFile("T_ACB");
            checkCsvFile("T_ACT");
            checkCsvFile("T_PCR");
            checkCsvFile("T_PAP");
            checkCsvFile("T_PDI");
            checkCsvFile("T_PST");
            checkCsvFile("T_ACR");
            importDataTable("T_FLW", true, "FLWMAS", "T_MLL", progressEvent);
            importDataTable("T_ACB", true, "FLWMAS", "T_MLL", progressEvent);
            importDataTable("T_ACT", true, "FLWMAS", "T_MLL", progressEvent);
            importDataTable("T_PCR", true, "FLWMAS", "T_MLL", progressEvent);
            importDataTable("T_PAP", true, "FLWMAS", "T_MLL", progressEvent);
            importDataTable("T_PDI", true, "FLWMAS", "T_MLL", progressEvent);
            importDataTable("T_PST", true, "FLWMAS", "T_MLL", progressEvent);
            importDataTable("T_ACR", true, "FLWMAS", "T_MLL", progressEvent);

        } else if (sltClas.equals("T_DOM")) {
            // The count of 3 matches the three document tables imported below. Their files are
            // checked up front for the same reason as the flow tables.
            totalTableCount = 3;
            checkCsvFile("T_DOM");
            checkCsvFile("T_DIM");
            checkCsvFile("T_DCM");
            importDataTable("T_DOM", true, "DOCMAS", "T_MLL", progressEvent);
            importDataTable("T_DIM", true, "DOCMAS", "T_MLL", progressEvent);
            importDataTable("T_DCM", true, "DOCMAS", "T_MLL", progressEvent);
        } else if (sltClas.equals("T_CAT")) {
            // The count of 4 matches the four category tables. All four files are checked before
            // the first one is imported.
            totalTableCount = 4;
            checkCsvFile("T_CAT");
            checkCsvFile("T_CAS");
            checkCsvFile("T_CAF");
            checkCsvFile("T_CAR");
            importDataTable("T_CAT", true, "CATMAS", "T_MLL", progressEvent);
            // T_CAS is logged under the "CATSEC" master name, while the other three category
            // tables use "CATMAS".
            importDataTable("T_CAS", true, "CATSEC", "T_MLL", progressEvent);
            importDataTable("T_CAF", true, "CATMAS", "T_MLL", progressEvent);
            importDataTable("T_CAR", true, "CATMAS", "T_MLL", progressEvent);
            // After all four category tables are loaded, the category tree map is fetched and
            // checked for updates, so it reflects the new data. It is destroyed in finally.
            SvcCategoryTreeMapV4 svcCategoryTreeMapV4 = new SvcCategoryTreeMapV4(context);
            try {
                svcCategoryTreeMapV4.getGlobalCategoryTreeMapAndUpdateCheck();
            } finally {
                svcCategoryTreeMapV4.destroy();
            }
        } else {
            // An unknown class string fails before anything is imported. The counters and inputDir
            // have already been reset by then.
            throw new DocumalException("ng parameter " + sltClas);
        }
    }

    /**
     * CSVファイル又は、一時テーブルからユーザ、グループのデータを取得します。
     * 
     * @param isCsv CSVファイルからの場合trueを設定
     * @exception Exception例外
     */
    protected void importDataTable(String tableName, boolean isCsv, String logPmgr, String logTableName,
        final ExtIProgressBarProgressEvnet progressEvent) throws Exception {
        // ログ出力(DEBUGレベル)
        context.getSysLog().debugWrite(" importDataTable ");
        // The table counter advances before the file is read. An empty table therefore still
        // counts as processed, which keeps the nowTableCount == totalTableCount test in
        // onProgressEvent reachable.
        nowTableCount++;
        try {
            // When this property is true, importDataByLine replaces the password of every T_USR
            // row. It is read once per table rather than once per row.
            final boolean isEncryptedPassword =
                context.getProperty().getBoolean("/security/encryptedpassword", false);
            // 検索結果受け取り用テーブル
            DocDbTable resultTable = new DocDbTable(context, tableName);
            // A value of 0 turns auditing off. importDataByLine gives the values 1, 2 and 3 their
            // meanings for updated rows.
            int updateLog = context.getProperty().getInteger("/common/updatelog", 0);
            // Auditing needs both a non-zero updatelog and a detail table name. Every call from
            // importData passes "T_MLL", so there it depends only on updateLog.
            final boolean isLogOutput = updateLog == 0 || logTableName == null ? false : true;

            // The table's key columns drive the lookup of each CSV row in getKeyWhere, which
            // decides between insert and update.
            String[] keyCols = resultTable.getKeyColumns();
            // With isCsv false, nothing is read or written, and only the closing debug line runs.
            // Every call in importData passes true.
            if (isCsv) {
                // The file is checked again here and resolved to a File. A missing file raises
                // IMP310-E, which the outer catch wraps as RDB000-E.
                final File file = checkCsvFile(tableName);
                // 変換オブジェクト
                DocCsvToDbTable csvToDbTable = new DocCsvToDbTable(context);
                // The CSV character encoding comes from configuration. It must be set before
                // lineCount and convert read the file.
                csvToDbTable.setEncode(context.getProperty().getValue("/file/csv/encode"));
                // 行数取得
                final int recCount = csvToDbTable.lineCount(file.getPath());
                totalTableRecCount += recCount;
                // An event is sent at index 0 before any row is read. When recCount is 0,
                // onProgressEvent reports PROGRESS_MAX minus one.
                onProgressEvent(progressEvent, 0, recCount);
                // An empty file returns without opening a transaction. The table's existing rows
                // are left untouched, because import only inserts or updates.
                if (recCount == 0) {
                    return;
                }
                try {
                    // Each table has one transaction, so all of its rows commit together or none
                    // do. Tables imported earlier in the same class stay committed if a later
                    // table fails.
                    beginTransactionFromV4Controller();
                    // convert parses the file into rows of resultTable's layout and calls the
                    // callback once per row. Returning true from the callback lets the conversion
                    // continue to the next row.
                    csvToDbTable.convert(file.getPath(), resultTable, //
                        new DocSelectCallback() {// CSVコールバック
                            public boolean onSelectData(int index, DocDbRowData dbRowData, Object hint) throws Exception {
                                // This counter runs across every table of the current import.
                                // onProgressEvent uses it only for the closing summary message.
                                nowTableRecCount++;
                                importDataByLine(progressEvent, tableName, isCsv, index, recCount, dbRowData, keyCols,
                                    isEncryptedPassword, updateLog, isLogOutput, logPmgr, logTableName);
                                return true;
                            }
                        });
                    // After the user rows are loaded, the user license check runs inside the same
                    // transaction. If it throws, the rollback below discards the whole user
                    // import.
                    if (tableName.equals("T_USR")) {
                        SvcDetailUserV4 svcUser = null;
                        try {
                            svcUser = new SvcDetailUserV4(context);
                            svcUser.checkLicenseUser();
                        } finally {
                            // The most recent entry is popped from the context message list before
                            // the user service is destroyed, whether or not the check threw.
                            context.getMessageList().pop();
                            svcUser.destroy();
                        }
                    }
                    // The commit covers every row of this table, plus the license check when the
                    // table is T_USR.
                    commitTransactionFromV4Controller();
                } catch (Exception e) {
                    // The rollback runs before rethrowing, so a failure on any row leaves this
                    // table as it was before the call.
                    rollbackTransactionFromV4Controller();
                    throw e;
                }
            }
            // ログ出力(DEBUGレベル)
            context.getSysLog().debugWrite(tableName + " インポート済み");
        } catch (Exception e) {
            // Every failure, including a missing file or a rolled-back row, becomes one RDB000-E
            // exception that names the table.
            throw createException("import " + tableName + " information failed.", "RDB000-E", e);
        }
    }

    /**
     * CSVファイルの存在を確認する。
     */
    private File checkCsvFile(String tableName) throws DocSvcException {
        // The file name is the table name plus the CSV extension. For example, T_FLW is looked for
        // as T_FLW with that extension under inputDir.
        String fileName = tableName + UtlCsvWriter.CSV_EXT;
        File file = new File(inputDir, fileName);
        // The relative path is made absolute through the application, so inputDir is read relative
        // to the application's base rather than the process working directory.
        file = new File(context.getApplication().getAbsolutePath(file.getPath()));
        // When the file is missing, a message is added to the context for display as well as
        // thrown. Callers see the message even after the exception is wrapped.
        if (!file.exists()) {
            Object[] param = { tableName };
            context.addMessage(new DocMessage("IMP310-E", param));
            throw new DocSvcException("IMP310-E", param);

        }
        return file;
    }

    /**
     * 1行分のデータを登録または更新します。
     * 
     * @param isCsv CSVファイルからの場合trueを設定
     * @exception Exception例外
     */
    private void importDataByLine(ExtIProgressBarProgressEvnet progressEvent, String tableName, boolean isCsv,
        int recIndex, int recCount, DocDbRowData dbRowData, String[] keyCols, boolean isEncryptedPassword,
        int updateLog, boolean isLogOutput, String logPmgr, String logTableName) throws Exception {
        // 更新条件
        DocWhere where;
        // 更新前のデータ
        DocDbTable befData = null;
        // 新規か更新か
        boolean isNew = false;
        where = getKeyWhere(dbRowData, keyCols);
        // The table is queried with the row's key. Any match makes this an update, and the matched
        // row is kept as the before image for the audit trail.
        befData = new DocDbTable(context, tableName);
        select(befData, tableName, where, null, null);
        isNew = befData.getRowCount() > 0 ? false : true;
        // For users, the CSV password is ignored. USR_PASS is set to the MD5 conversion of the
        // login code USR_LGCD, and USR_EFLG is set to "0".
        if (tableName.equals("T_USR") && isEncryptedPassword) {
            dbRowData.setString("USR_PASS",
                UtlCipher.convertMD5(dbRowData.getString("USR_LGCD"), null));
            dbRowData.setString("USR_EFLG", "0");
        }
        // Only new group-user links take this path. An existing link is just updated and never
        // triggers the cleanup below.
        if (tableName.equals("T_GRF")) {
            // 新規作成時
            if (isNew) {
                // グループに設定しているユーザを削除
                SvcGroup svcGroup = new SvcGroup(context);
                try {
                String[] cols =
                    new String[] {
                        "GRP_CODE", "GRP_CLAS" };
                // This reads only GRP_CODE and GRP_CLAS of the group that the new link points to.
                DocDbTable groupTable = new DocDbTable(context, "T_GRP", cols, false);
                svcGroup.getGroupInfoByGroupCode(groupTable, dbRowData.getString("GRP_CODE"));
                if (groupTable.getRowCount() > 0) {
                    // If the group is not found, no links are deleted and the new link is still
                    // inserted; checkData later reports it as IMP260-I.
                    String grpClas = groupTable.getString("GRP_CLAS");
                    // グループ区分が10、20、30の場合
                    if (grpClas.equals("10")
                        || grpClas.equals("20")
                        || grpClas.equals("30")) {
                        DocWhere docGrfWhere = new DocWhere(context);
                        // The delete condition starts with the row's USR_CODE, so only links of
                        // the user being imported can be removed.
                        docGrfWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, dbRowData
                            .getDocValue("USR_CODE")));
                        DocWhere docGrpWhere = new DocWhere(context);
                        docGrpWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, groupTable
                            .getDocValue("GRP_CLAS")));
                        // The subquery lists every group code whose GRP_CLAS equals the class of
                        // the group being linked. DocWhereIn then limits the delete to links into
                        // groups of that class.
                        DocSelect docSelect = new DocSelect(context, new DocDbTable(context, new String[] { "GRP_CODE" }), "T_GRP", docGrpWhere);
                        docGrfWhere.and(new DocWhereIn(context, "GRP_CODE", docSelect));
                        // This delete runs inside the table's import transaction, so it rolls back
                        // together with the insert if any later row fails.
                        delete("T_GRF", docGrfWhere);
                    }
                }
                } finally {
                    svcGroup.destroy();
                }
            }
        }
        // New rows are inserted as read from the CSV. Existing rows are updated by key instead.
        if (isNew) {
            insert(dbRowData, tableName);
        } else {
            // The stored REC_VERS is copied into the CSV row so that the update matches the
            // current version. The CSV's own value is discarded. checkUpdateCount then checks how
            // many rows the update touched.
            dbRowData.setString("REC_VERS", befData.getString("REC_VERS"));
            checkUpdateCount(updateRemoveKey(dbRowData, tableName), tableName);
        }
        // Audit rows are written in the same transaction as the data change, so a rollback removes
        // them too.
        if (isLogOutput) {
            // The log code is taken from the column mapped to this table, for example USR_CODE for
            // T_USR or FLW_CODE for any of the flow tables.
            String logColumn = logCodeMaps.get(tableName);
            String logCode = dbRowData.getString(logColumn);
            // For updates, updateLog 1 writes the before image (UPB), 2 writes the after image
            // (UPA) and 3 writes both. Any other non-zero value writes no detail row for an update
            // but still writes the master row below.
            if (!isNew) {
                // updateLog = 1: 更新前のログのみ出力する
                // updateLog = 3: 更新前後のログどちらも出力する
                if (updateLog == 1 || updateLog == 3) {
                    insertAuditTrail(befData.getRowInfomation(), logTableName, logCode, "UPB", tableName);
                }

                // updateLog = 2: 更新後のログのみ出力する
                // updateLog = 3: 更新前後のログどちらも出力する
                if (updateLog == 2 || updateLog == 3) {
                    insertAuditTrail(dbRowData, logTableName, logCode, "UPA", tableName);
                }
            } else {
                // 新規の場合、常に登録後のログを出力する
                insertAuditTrail(dbRowData, logTableName, logCode, "INS", tableName);
            }

            // Each audited row also gets one master summary row in T_MLM, marked INS or UPD, under
            // the master name passed in, such as FLWMAS.
            String hisInfoType = isNew ? "INS" : "UPD";
            insertAuditTrailMaster(logCode, hisInfoType, logPmgr);
        }
        // Progress is reported after the row is stored, with the converter's row index against
        // this table's line count.
        onProgressEvent(progressEvent, recIndex, recCount);
    }

    /**
     * ユーザ、グループひも付け整合性、コード連番をチェックします。
     * 
     * @param isCheckOnly チェックのみ行う場合true
     * @exception Exception例外
     */
    public void checkData(boolean isCheckOnly) throws Exception {
        // 接続DBを取得
        String dbType = context.getDbType();
        // グループが重複しているユーザ
        String selectSql = "";
        // This finds users linked to more than one group of class 10. checkDataUsr reports them as
        // IMP210-I and, unless check-only, deletes those users.
        selectSql =
            "select T_USR.USR_CODE "
                + sep
                + "  from T_USR, "
                + sep
                + "       T_GRF, "
                + sep
                + "       T_GRP "
                + sep
                + " where T_USR.USR_CODE = T_GRF.USR_CODE "
                + sep
                + "   and T_GRP.GRP_CODE = T_GRF.GRP_CODE "
                + sep
                + "   and T_GRP.GRP_CLAS = '10' "
                + sep
                + " group by T_USR.USR_CODE "
                + sep
                + "having count(*) > 1 ";
        checkDataUsr(isCheckOnly, selectSql, "IMP210-I");
        // 「1ユーザに対して権限認証者が複数設定されている」を確認
        // グループが重複しているユーザ
        selectSql =
            "select T_USR.USR_CODE "
                + sep
                + "  from T_USR, "
                + sep
                + "       T_GRF, "
                + sep
                + "       T_GRP "
                + sep
                + " where T_USR.USR_CODE = T_GRF.USR_CODE "
                + sep
                + "   and T_GRP.GRP_CODE = T_GRF.GRP_CODE "
                + sep
                + "   and T_GRP.GRP_CLAS = '20' "
                + sep
                + " group by T_USR.USR_CODE "
                + sep
                + "having count(*) > 1 ";
        // The same query for class 20 reports duplicates as IMP220-I, and those users are deleted
        // too unless check-only.
        checkDataUsr(isCheckOnly, selectSql, "IMP220-I");
        // 「1ユーザに対して承認認証者が複数設定されている」を確認
        // グループが重複しているユーザ
        selectSql =
            "select T_USR.USR_CODE "
                + sep
                + "  from T_USR, "
                + sep
                + "       T_GRF, "
                + sep
                + "       T_GRP "
                + sep
                + " where T_USR.USR_CODE = T_GRF.USR_CODE "
                + sep
                + "   and T_GRP.GRP_CODE = T_GRF.GRP_CODE "
                + sep
                + "   and T_GRP.GRP_CLAS = '30' "
                + sep
                + " group by T_USR.USR_CODE "
                + sep
                + "having count(*) > 1 ";
        // The same query for class 30 reports as IMP230-I. The three checks run in sequence, each
        // in its own transaction.
        checkDataUsr(isCheckOnly, selectSql, "IMP230-I");
        // 「1ユーザに対して設定最大権限認証者が複数設定されている」を確認
        // ユーザ・グループを関連づけるマスタなし
        selectSql =
            "\t\tselect T_USR.USR_CODE "
                + sep
                + "\t\t  from T_USR "
                + sep
                + "\t\t  where not exists  "
                + sep
                + "\t\t\t\t\t  ( select 'x'   "
                + sep
                + "\t\t\t\t\t\t  from T_GRF, "
                + sep
                + "\t\t\t\t\t\t\t   T_GRP "
                + sep
                + "\t\t\t\t\t\t where T_USR.USR_CODE = T_GRF.USR_CODE "
                + sep
                + "\t\t\t\t\t\t   and T_GRP.GRP_CODE = T_GRF.GRP_CODE  "
                + sep
                + "\t\t\t\t\t\t   and T_GRP.GRP_CLAS = '10' "
                + sep
                + "\t\t\t\t\t  ) ";
        // ユーザ・グループを関連づけるマスタなし(MYSQL用)
        if (dbType.equals("MYSQL")) {
            // MySQL does not accept a subquery on the table a delete targets. checkDataUsr later
            // embeds this select in "delete from T_USR where USR_CODE in (...)", so the MySQL form
            // reads through the derived table x instead.
            selectSql =
                "\t\tselect x.USR_CODE "
                    + sep
                    + "\t\t  from ( select USR_CODE from T_USR "
                    + sep
                    + "\t\t  where not exists  "
                    + sep
                    + "\t\t\t\t\t  ( select 'x'   "
                    + sep
                    + "\t\t\t\t\t\t  from T_GRF, "
                    + sep
                    + "\t\t\t\t\t\t\t   T_GRP "
                    + sep
                    + "\t\t\t\t\t\t where T_USR.USR_CODE = T_GRF.USR_CODE "
                    + sep
                    + "\t\t\t\t\t\t   and T_GRP.GRP_CODE = T_GRF.GRP_CODE  "
                    + sep
                    + "\t\t\t\t\t\t   and T_GRP.GRP_CLAS = '10' "
                    + sep
                    + "\t\t\t\t\t  ) ) as x ";
        }
        // Users with no link to any class-10 group are reported as IMP240-I and, unless
        // check-only, deleted along with their audit rows.
        checkDataUsr(isCheckOnly, selectSql, "IMP240-I");
        // 「認証者グループがないユーザ」を確認
        // 会社情報マスタなし
        selectSql =
            "\t\tselect T_GRC.GRP_CODE "
                + sep
                + "\t\t  from T_GRC "
                + sep
                + "\t\t  where not exists  "
                + sep
                + "\t\t\t\t\t  ( select 'x'   "
                + sep
                + "\t\t\t\t\t\t  from T_GRP "
                + sep
                + "\t\t\t\t\t\t where T_GRP.GRP_CODE = T_GRC.GRP_CODE "
                + sep
                + "\t\t\t\t\t\t   and T_GRP.GRP_CLAS = '10' "
                + sep
                + "\t\t\t\t\t  ) ";
        // 会社情報マスタなし(MYSQL用)
        if (dbType.equals("MYSQL")) {
            selectSql =
                "\t\tselect x.GRP_CODE "
                    + sep
                    + "\t\t  from ( select GRP_CODE from T_GRC "
                    + sep
                    + "\t\t  where not exists  "
                    + sep
                    + "\t\t\t\t\t  ( select 'x'   "
                    + sep
                    + "\t\t\t\t\t\t  from T_GRP "
                    + sep
                    + "\t\t\t\t\t\t where T_GRP.GRP_CODE = T_GRC.GRP_CODE "
                    + sep
                    + "\t\t\t\t\t\t   and T_GRP.GRP_CLAS = '10' "
                    + sep
                    + "\t\t\t\t\t  ) ) as x ";
        }
        // checkDataGrc chooses its action from the message code, so each of its three calls must
        // pass the code that matches its query.
        checkDataGrc(isCheckOnly, selectSql, "IMP245-I");
        // 会社識別子が重複
        selectSql =
            "\t\tselect A.GRP_CODE "
                + sep
                + "\t\t  from ( select T_GRC.GRP_CODE , T_GRC.CMP_AURL "
                + sep
                + "\t\t  \t\t   from T_GRC , T_GRP "
                + sep
                + "\t\t\t\t  where T_GRC.GRP_CODE = T_GRP.GRP_CODE and T_GRP.GRP_CLAS = '10' "
                + sep
                + "\t\t\t   ) A , "
                + sep
                + "\t\t\t   ( select T_GRC.CMP_AURL "
                + sep
                + "\t\t  \t\t   from T_GRC , T_GRP "
                + sep
                + "\t\t\t\t  where T_GRC.GRP_CODE = T_GRP.GRP_CODE and T_GRP.GRP_CLAS = '10' "
                + sep
                + "\t\t\t\t\tand\tT_GRC.CMP_AURL is not null "
                + sep

                + "\t\t\t\t  group by T_GRC.CMP_AURL having count(*) > 1 "
                + sep
                + "\t\t\t   ) B "
                + sep
                + "\t\t where A.CMP_AURL = B.CMP_AURL ";

        // Passing IMP246-I makes checkDataGrc clear CMP_AURL on each returned group rather than
        // delete anything.
        checkDataGrc(isCheckOnly, selectSql, "IMP246-I");

        // グループ(管理者)はあるが、会社情報レコードがない
        selectSql =
            "\t\tselect T_GRP.GRP_CODE "
                + sep
                + "\t\t  from T_GRP "
                + sep
                + "\t\t  where not exists  "
                + sep
                + "\t\t\t\t\t  ( select 'x'   "
                + sep
                + "\t\t\t\t\t\t  from T_GRC "
                + sep
                + "\t\t\t\t\t\t where T_GRC.GRP_CODE = T_GRP.GRP_CODE "
                + sep
                + "\t\t\t\t\t\t   and T_GRP.GRP_CLAS = '10' "
                + sep + "\t\t\t\t\t  ) and T_GRP.GRP_CLAS = '10' ";
        // グループ(管理者)はあるが、会社情報レコードがない(MYSQL用)
        if (dbType.equals("MYSQL")) {
            selectSql =
                "\t\tselect x.GRP_CODE "
                    + sep
                    + "\t\t  from ( select GRP_CODE from T_GRP "
                    + sep
                    + "\t\t  where not exists  "
                    + sep
                    + "\t\t\t\t\t  ( select 'x'   "
                    + sep
                    + "\t\t\t\t\t\t  from T_GRC "
                    + sep
                    + "\t\t\t\t\t\t where T_GRC.GRP_CODE = T_GRP.GRP_CODE "
                    + sep
                    + "\t\t\t\t\t\t   and T_GRP.GRP_CLAS = '10' "
                    + sep
                    + "\t\t\t\t\t  ) and T_GRP.GRP_CLAS = '10' ) as x ";
        }
        // This check runs after IMP245-I and IMP246-I, so groups whose rows were just deleted
        // there get new default rows here.
        checkDataGrc(isCheckOnly, selectSql, "IMP247-I");
        // グループ・ユーザを関連づけるマスタに対応するユーザがない
        selectSql =
            "\t\tselect T_GRF.GRP_CODE, T_GRF.USR_CODE "
                + sep
                + "\t\t  from T_GRF "
                + sep
                + "\t\t where not exists "
                + sep
                + "\t\t\t\t\t  ( select 'x'  "
                + sep
                + "\t\t\t\t\t\t  from T_USR "
                + sep
                + "\t\t\t\t\t\t where T_USR.USR_CODE = T_GRF.USR_CODE "
                + sep
                + "\t\t\t\t\t  ) ";
        // グループ・ユーザを関連づけるマスタに対応するユーザがない(MYSQL用)
        if (dbType.equals("MYSQL")) {
            selectSql =
                "\t\tselect x.GRP_CODE, x.USR_CODE "
                    + sep
                    + "\t\t  from ( select GRP_CODE, USR_CODE from T_GRF "
                    + sep
                    + "\t\t where not exists "
                    + sep
                    + "\t\t\t\t\t  ( select 'x'  "
                    + sep
                    + "\t\t\t\t\t\t  from T_USR "
                    + sep
                    + "\t\t\t\t\t\t where T_USR.USR_CODE = T_GRF.USR_CODE "
                    + sep
                    + "\t\t\t\t\t  ) ) as x ";
        }
        // Because this runs after the user deletions, it also removes the links of users deleted
        // earlier in checkData.
        checkDataGrf(isCheckOnly, selectSql, "IMP250-I");
        // グループ・ユーザを関連づけるマスタに対応するグループのグループコードがない
        selectSql =
            "\t\tselect T_GRF.GRP_CODE, T_GRF.USR_CODE "
                + sep
                + "\t\t  from T_GRF "
                + sep
                + "\t\t where not exists "
                + sep
                + "\t\t\t\t\t  ( select 'x' "
                + sep
                + "\t\t\t\t\t\t  from T_GRP "
                + sep
                + "\t\t\t\t\t\t where T_GRP.GRP_CODE = T_GRF.GRP_CODE "
                + sep
                + "\t\t\t\t\t  ) ";
        // グループ・ユーザを関連づけるマスタに対応するグループのグループコードがない(MYSQL用)
        if (dbType.equals("MYSQL")) {
            selectSql =
                "\t\tselect x.GRP_CODE, x.USR_CODE "
                    + sep
                    + "\t\t  from ( select GRP_CODE, USR_CODE from T_GRF "
                    + sep
                    + "\t\t where not exists "
                    + sep
                    + "\t\t\t\t\t  ( select 'x' "
                    + sep
                    + "\t\t\t\t\t\t  from T_GRP "
                    + sep
                    + "\t\t\t\t\t\t where T_GRP.GRP_CODE = T_GRF.GRP_CODE "
                    + sep
                    + "\t\t\t\t\t  ) ) as x ";
        }
        // checkDataGrf uses the message code to pick the SQL Server form of the delete, so it must
        // match this query.
        checkDataGrf(isCheckOnly, selectSql, "IMP260-I");
        // カテゴリ・カテゴリを関連づけるマスタに親カテゴリがない
        selectSql =
            "\t\tselect T_CAR.CAT_CODE, T_CAR.COM_CODE"
                + sep
                + "\t\t  from T_CAR "
                + sep
                + "\t\t where not exists  "
                + sep
                + "\t\t\t\t\t  ( select 'x'   "
                + sep
                + "\t\t\t\t\t\t  from T_CAT "
                + sep
                + "\t\t\t\t\t\t where T_CAR.CAT_CODE = T_CAT.CAT_CODE "
                + sep
                + "\t\t\t\t\t  ) ";
        // カテゴリ・カテゴリを関連づけるマスタに親カテゴリがない(MYSQL用)
        if (dbType.equals("MYSQL")) {
            selectSql =
                "\t\tselect x.CAT_CODE, x.COM_CODE"
                    + sep
                    + "\t\t  from ( select CAT_CODE, COM_CODE from T_CAR "
                    + sep
                    + "\t\t where not exists  "
                    + sep
                    + "\t\t\t\t\t  ( select 'x'   "
                    + sep
                    + "\t\t\t\t\t\t  from T_CAT "
                    + sep
                    + "\t\t\t\t\t\t where T_CAR.CAT_CODE = T_CAT.CAT_CODE "
                    + sep
                    + "\t\t\t\t\t  ) ) as x ";
        }
        // The table name tells checkDataCat which pair of columns identifies the rows to delete:
        // CAT_CODE and COM_CODE for T_CAR.
        checkDataCat(isCheckOnly, selectSql, "T_CAR", "IMP401-I");
        // カテゴリ・カテゴリを関連づけるマスタの子カテゴリがない
        selectSql =
            "\t\tselect T_CAR.CAT_CODE, T_CAR.COM_CODE"
                + sep
                + "\t\t  from T_CAR "
                + sep
                + "\t\t where not exists  "
                + sep
                + "\t\t\t\t\t  ( select 'x'   "
                + sep
                + "\t\t\t\t\t\t  from T_CAT "
                + sep
                + "\t\t\t\t\t\t where T_CAR.COM_CODE = T_CAT.CAT_CODE "
                + sep
                + "\t\t\t\t\t  ) "
                + sep
                + "\t\t   and T_CAR.COM_CLAS = 'CF' ";
        // カテゴリ・カテゴリを関連づけるマスタの子カテゴリがない(MYSQL用)
        if (dbType.equals("MYSQL")) {
            selectSql =
                "\t\tselect x.CAT_CODE, x.COM_CODE"
                    + sep
                    + "\t\t  from ( select CAT_CODE, COM_CODE from T_CAR "
                    + sep
                    + "\t\t where not exists  "
                    + sep
                    + "\t\t\t\t\t  ( select 'x'   "
                    + sep
                    + "\t\t\t\t\t\t  from T_CAT "
                    + sep
                    + "\t\t\t\t\t\t where T_CAR.COM_CODE = T_CAT.CAT_CODE "
                    + sep
                    + "\t\t\t\t\t  ) "
                    + sep
                    + "\t\t   and T_CAR.COM_CLAS = 'CF' ) as x ";
        }
        checkDataCat(isCheckOnly, selectSql, "T_CAR", "IMP402-I");
        // カテゴリ・フローを関連づけるマスタの規程フローがない
        selectSql =
            "\t\tselect T_CAF.CAT_CODE, T_CAF.COM_CODE"
                + sep
                + "\t\t  from T_CAF "
                + sep
                + "\t\t  where not exists  "
                + sep
                + "\t\t\t\t\t  ( select 'x'   "
                + sep
                + "\t\t\t\t\t\t  from T_FLW "
                + sep
                + "\t\t\t\t\t\t where T_CAF.COM_CODE = T_FLW.FLW_CODE "
                + sep
                + "\t\t\t\t\t  ) ";
        // カテゴリ・フローを関連づけるマスタの規程フローがない(MYSQL用)
        if (dbType.equals("MYSQL")) {
            selectSql =
                "\t\tselect x.CAT_CODE, x.COM_CODE"
                    + sep
                    + "\t\t  from ( select CAT_CODE, COM_CODE from T_CAF "
                    + sep
                    + "\t\t  where not exists  "
                    + sep
                    + "\t\t\t\t\t  ( select 'x'   "
                    + sep
                    + "\t\t\t\t\t\t  from T_FLW "
                    + sep
                    + "\t\t\t\t\t\t where T_CAF.COM_CODE = T_FLW.FLW_CODE "
                    + sep
                    + "\t\t\t\t\t  ) ) as x ";
        }
        checkDataCat(isCheckOnly, selectSql, "T_CAF", "IMP403-I");
        // カテゴリ・閲覧権限を関連づけるマスタの分類マスタがない
        selectSql =
            "\t\tselect T_CAS.CAT_CODE, T_CAS.COM_UGCD"
                + sep
                + "\t\t  from T_CAS "
                + sep
                + "\t\t  where not exists  "
                + sep
                + "\t\t\t\t\t  ( select 'x'   "
                + sep
                + "\t\t\t\t\t\t  from T_CAT "
                + sep
                + "\t\t\t\t\t\t where T_CAT.CAT_CODE = T_CAS.CAT_CODE "
                + sep
                + "\t\t\t\t\t  ) ";
        // カテゴリ・閲覧権限を関連づけるマスタの分類マスタがない(MYSQL用)
        if (dbType.equals("MYSQL")) {
            selectSql =
                "\t\tselect x.CAT_CODE, x.COM_UGCD"
                    + sep
                    + "\t\t  from ( select CAT_CODE, COM_UGCD from T_CAS "
                    + sep
                    + "\t\t  where not exists  "
                    + sep
                    + "\t\t\t\t\t  ( select 'x'   "
                    + sep
                    + "\t\t\t\t\t\t  from T_CAT "
                    + sep
                    + "\t\t\t\t\t\t where T_CAT.CAT_CODE = T_CAS.CAT_CODE "
                    + sep
                    + "\t\t\t\t\t  ) ) as x ";
        }
        checkDataCat(isCheckOnly, selectSql, "T_CAS", "IMP404-I");
        // カテゴリ・閲覧権限を関連づけるマスタのユーザ・グループマスタがない
        selectSql =
            "\t\tselect T_CAS.CAT_CODE, T_CAS.COM_UGCD"
                + sep
                + "\t\t  from T_CAS "
                + sep
                + "\t\t  where not exists  "
                + sep
                + "\t\t\t\t\t  ( select 'x'   "
                + sep
                + "\t\t\t\t\t\t  from V_USRGRP "
                + sep
                + "\t\t\t\t\t\t where V_USRGRP.UGR_CODE = T_CAS.COM_UGCD "
                + sep
                + "\t\t\t\t\t  ) ";
        // カテゴリ・閲覧権限を関連づけるマスタのユーザ・グループマスタがない(MYSQL用)
        if (dbType.equals("MYSQL")) {
            selectSql =
                "\t\tselect x.CAT_CODE, x.COM_UGCD"
                    + sep
                    + "\t\t  from ( select CAT_CODE, COM_UGCD from T_CAS "
                    + sep
                    + "\t\t  where not exists  "
                    + sep
                    + "\t\t\t\t\t  ( select 'x'   "
                    + sep
                    + "\t\t\t\t\t\t  from V_USRGRP "
                    + sep
                    + "\t\t\t\t\t\t where V_USRGRP.UGR_CODE = T_CAS.COM_UGCD "
                    + sep
                    + "\t\t\t\t\t  ) ) as x ";
        }
        checkDataCat(isCheckOnly, selectSql, "T_CAS", "IMP405-I");
        // Oracle keeps numbering in database sequences, which checkSequenceCode compares and
        // recreates. SQL Server and MySQL keep it in T_ANM rows, which checkDataAnm updates. Any
        // other database type skips the numbering checks.
        if (dbType.equals("ORACLE")) {
            // シーケンスコードの一致確認(ユーザ)
            String codeKey = "US";
            // Each prefix is both the sequence name passed to checkSequenceCode and the first two
            // characters of the codes in the table it checks.
            checkSequenceCode(isCheckOnly, "IMP270-I", codeKey, "T_USR", "USR_CODE");
            // シーケンスコードの一致確認(グループ)
            codeKey = "GR";
            checkSequenceCode(isCheckOnly, "IMP280-I", codeKey, "T_GRP", "GRP_CODE");
            // シーケンスコードの一致確認(フロー)
            codeKey = "FM";
            checkSequenceCode(isCheckOnly, "IMP301-I", codeKey, "T_FLW", "FLW_CODE");
            // シーケンスコードの一致確認(規程)
            codeKey = "DM";
            checkSequenceCode(isCheckOnly, "IMP302-I", codeKey, "T_DOM", "DOC_MCOD");
            // シーケンスコードの一致確認(カテゴリ)
            codeKey = "CF";
            checkSequenceCode(isCheckOnly, "IMP406-I", codeKey, "T_CAT", "CAT_CODE");
        }
        // ユーザシーケンス(SQLSERVER/MYSQL)
        else if (dbType.equals("SQLSERVER") || dbType.equals("MYSQL")) {
            // This returns a row only when the highest imported USR_CODE is greater than T_ANM's
            // stored NOW_CODE for class 'US'. For example, a stored 'US00000010' against an
            // imported 'US00000015' gives one row, and checkDataAnm updates the stored code to
            // 'US00000015'.
            selectSql =
                "\t\tselect MAX_USR.NOW_CODE, T_ANM.ANM_CLAS "
                    + sep
                    + "\t\t  from T_ANM, "
                    + sep
                    + "\t\t\t   ( select max(T_USR.USR_CODE) NOW_CODE "
                    + sep
                    + "\t\t\t\t   from T_USR ) MAX_USR "
                    + sep
                    + "\t\t where T_ANM.ANM_CLAS='US' "
                    + sep
                    + "\t\t   and MAX_USR.NOW_CODE>T_ANM.NOW_CODE ";
            checkDataAnm(isCheckOnly, selectSql, "IMP270-I");
            // グループシーケンス(SQLSERVER/MYSQL)
            selectSql =
                "\t\tselect MAX_GRP.NOW_CODE, T_ANM.ANM_CLAS "
                    + sep
                    + "\t\t  from T_ANM, "
                    + sep
                    + "\t\t\t   ( select max(T_GRP.GRP_CODE) NOW_CODE "
                    + sep
                    + "\t\t\t\t   from T_GRP ) MAX_GRP "
                    + sep
                    + "\t\t where T_ANM.ANM_CLAS='GR' "
                    + sep
                    + "\t\t   and MAX_GRP.NOW_CODE>T_ANM.NOW_CODE ";
            checkDataAnm(isCheckOnly, selectSql, "IMP280-I");
            // フローシーケンス(SQLSERVER/MYSQL)
            selectSql =
                "\t\tselect MAX_FLW.NOW_CODE, T_ANM.ANM_CLAS "
                    + sep
                    + "\t\t  from T_ANM, "
                    + sep
                    + "\t\t\t   ( select max(T_FLW.FLW_CODE) NOW_CODE "
                    + sep
                    + "\t\t\t\t   from T_FLW where FLW_CODE like 'FM%') MAX_FLW "
                    + sep
                    + "\t\t where T_ANM.ANM_CLAS='FM' "
                    + sep
                    + "\t\t   and MAX_FLW.NOW_CODE>T_ANM.NOW_CODE ";
            checkDataAnm(isCheckOnly, selectSql, "IMP301-I");
            // 規程シーケンス(SQLSERVER/MYSQL)
            selectSql =
                "\t\tselect MAX_MCD.NOW_CODE, T_ANM.ANM_CLAS "
                    + sep
                    + "\t\t  from T_ANM, "
                    + sep
                    + "\t\t\t   ( select max(T_DOM.DOC_MCOD) NOW_CODE "
                    + sep
                    + "\t\t\t\t   from T_DOM) MAX_MCD "
                    + sep
                    + "\t\t where T_ANM.ANM_CLAS='DM' "
                    + sep
                    + "\t\t   and MAX_MCD.NOW_CODE>T_ANM.NOW_CODE ";
            checkDataAnm(isCheckOnly, selectSql, "IMP302-I");
            // カテゴリシーケンス(SQLSERVER/MYSQL)
            selectSql =
                "\t\tselect MAX_MCD.NOW_CODE, T_ANM.ANM_CLAS "
                    + sep
                    + "\t\t  from T_ANM, "
                    + sep
                    + "\t\t\t   ( select max(T_CAT.CAT_CODE) NOW_CODE "
                    + sep
                    + "\t\t\t\t   from T_CAT) MAX_MCD "
                    + sep
                    + "\t\t where T_ANM.ANM_CLAS='CF' "
                    + sep
                    + "\t\t   and MAX_MCD.NOW_CODE>T_ANM.NOW_CODE ";
            // The category counter is compared against the maximum CAT_CODE with no exclusions,
            // unlike getMaxImportedCode, which skips four fixed codes.
            checkDataAnm(isCheckOnly, selectSql, "IMP406-I");
        }
    }

    /**
     * ユーザをチェックします。
     * 
     * @param isCheckOnly チェックのみ行う場合true
     * @exception Exception例外
     */
    private void checkDataUsr(boolean isCheckOnly, String selectSql, String errCode) throws Exception {
        // ログ出力(DEBUGレベル)
        context.getSysLog().debugWrite(" checkData start ");

        try {
            String[] userField =
                new String[] {
                    "USR_CODE" };

            // 検索結果受け取り用テーブル
            DocDbTable selectTable = new DocDbTable(context, userField);
            String strSql = "";
            String strSql2 = "";

            strSql = selectSql;
            docSqlExecuter.executeQuery(strSql, selectTable);

            // When nothing is found, no transaction is opened and no message is added.
            if (selectTable.getRowCount() > 0) {
                try {
                    // A transaction is opened only when data will change. In check-only mode the
                    // method only reads and adds messages.
                    if (!isCheckOnly) {
                        beginTran();
                    }

                    // The offending codes are joined with commas, for example "U1,U2", to fill the
                    // message parameter.
                    String errInfo = "";
                    selectTable.rowFirst();
                    while (!selectTable.isEndOfRow()) {
                        if (errInfo.length() > 0) {
                            errInfo = errInfo + ",";
                        }

                        errInfo = errInfo + selectTable.getString("USR_CODE");
                        // ログ出力(DEBUGレベル)
                        context.getSysLog().debugWrite(selectTable.getString("USR_CODE"));
                        selectTable.rowNext();
                    }

                    if (selectTable.getRowCount() > 0) {
                        // The delete reuses the check query as its subquery, so it removes the
                        // users the check reports, evaluated again at delete time.
                        strSql = "delete from T_USR where USR_CODE in (" + selectSql + ")";
                        if (!isCheckOnly) {
                            int updateLog =
                                context.getProperty().getInteger("/common/updatelog", 0);
                            DocDbTable befData = new DocDbTable(context, "T_USR");

                            // The before image must be read before the delete, because the rows
                            // are gone afterwards.
                            if (updateLog != 0) {
                                // 削除前のデータ取得
                                strSql2 = "select * from T_USR where USR_CODE in (" + selectSql + ")";
                                docSqlExecuter.executeQuery(strSql2, befData);
                            }

                            // Only the users themselves are deleted here. Their orphaned T_GRF
                            // links are removed later by the IMP250-I check.
                            docSqlExecuter.executeUpdate(strSql);

                            if (updateLog != 0) {
                                while (!befData.isEndOfRow()) {

                                    String logCode = befData.getString("USR_CODE");
                                    // Each deleted user gets a DEL detail row in T_MLL and a DEL
                                    // master row under USRMAS, inside the same transaction as the
                                    // delete.
                                    insertAuditTrail(befData.getRowInfomation(), "T_MLL", logCode, "DEL", "T_USR");
                                    insertAuditTrailMaster(logCode, "DEL", "USRMAS");
                                    befData.rowNext();
                                }
                            }
                        }

                        // The message is added in both modes, so check-only runs report the same
                        // codes without changing anything.
                        Object[] param = { errInfo };
                        context.addMessage(new DocMessage(errCode, param));
                    }

                    if (!isCheckOnly) {
                        commitTransactionFromV4Controller();
                    }
                } catch (Exception e) {
                    if (!isCheckOnly) {
                        rollbackTransactionFromV4Controller();
                    }

                    throw e;
                }
            }
        } catch (Exception e) {
            // The error is recorded both as a context message and as the thrown RDB000-E
            // exception. This stops checkData, so later checks do not run.
            context.addMessage(new DocMessage("RDB000-E", e));
            throw createException("checkData failed.", "RDB000-E", e);
        }

        // ログ出力(DEBUGレベル)
        context.getSysLog().debugWrite(" checkData end ");
    }

    /**
     * 会社情報をチェックします。
     * 
     * @param isCheckOnly チェックのみ行う場合true
     * @exception Exception例外
     */
    private void checkDataGrc(boolean isCheckOnly, String selectSql, String errCode) throws Exception {
        // ログ出力(DEBUGレベル)
        context.getSysLog().debugWrite(" checkData start ");

        try {
            String[] userField =
                new String[] {
                    "GRP_CODE" };

            // 検索結果受け取り用テーブル
            DocDbTable selectTable = new DocDbTable(context, userField);
            String strSql = "";
            String strSql2 = "";

            strSql = selectSql;
            docSqlExecuter.executeQuery(strSql, selectTable);

            if (selectTable.getRowCount() > 0) {
                // The group service and the import reason text are prepared before the try block.
                // The finally block releases the service whichever branch runs.
                SvcGroup svcGroup = new SvcGroup(context);
                UtlProperty res = context.getResource(context.getLocale());
                // The import reason comes from the locale resources and is stored with the group
                // audit rows and the company information update.
                String chgReason = res.getValue("/str/log/reason/import");
                try {
                    if (!isCheckOnly) {
                        beginTransactionFromV4Controller();
                    }

                    String errInfo = "";
                    selectTable.rowFirst();
                    while (!selectTable.isEndOfRow()) {
                        if (errInfo.length() > 0) {
                            errInfo = errInfo + ",";
                        }

                        errInfo = errInfo + selectTable.getString("GRP_CODE");
                        // ログ出力(DEBUGレベル)
                        context.getSysLog().debugWrite(selectTable.getString("GRP_CODE"));
                        selectTable.rowNext();
                    }

                    if (selectTable.getRowCount() > 0) {
                        // 管理者グループに対応しない会社情報を削除
                        if (errCode.equals("IMP245-I")) {
                            strSql = "delete from T_GRC where GRP_CODE in (" + selectSql + ")";

                            if (!isCheckOnly) {
                                int updateLog = context.getProperty().getInteger("/common/updatelog", 0);
                                DocDbTable befData = new DocDbTable(context, "T_GRC");
                                if (updateLog != 0) {
                                    // 削除前のデータ取得
                                    strSql2 = "select * from T_GRC where GRP_CODE in (" + selectSql + ")";
                                    docSqlExecuter.executeQuery(strSql2, befData);
                                }

                                docSqlExecuter.executeUpdate(strSql);

                                if (updateLog != 0) {
                                    while (!befData.isEndOfRow()) {
                                        String logCode = befData.getString("GRP_CODE");
                                        insertAuditTrail(befData.getRowInfomation(), "T_MLL", logCode, "DEL", "T_GRC");
                                        insertAuditTrailMaster(logCode, "DEL", "GRPMAS");
                                        befData.rowNext();
                                    }
                                }
                            }
                        }

                        // 会社識別子が重複している場合の情報クリア
                        if (errCode.equals("IMP246-I")) {
                            if (!isCheckOnly) {
                                selectTable.rowFirst();
                                DocDbTable grcTable = new DocDbTable(context, "T_GRC");
                                while (!selectTable.isEndOfRow()) {
                                    // 検索条件を作成する。
                                    DocWhere grcWhere = new DocWhere(context);
                                    grcWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, selectTable
                                        .getDocValue("GRP_CODE")));
                                    // 更新対象のデータを取得する。
                                    select(grcTable, "T_GRC", grcWhere, null, null);
                                    // 会社識別子をクリアする。
                                    grcTable.setString("CMP_AURL", null);
                                    int grcCount = svcGroup.updateCompanyInformation(grcTable, chgReason);

                                    // Each update must touch exactly one row, or an exception
                                    // rolls back every clearing done in this call.
                                    checkUpdateCount(1, grcCount, "T_GRC");
                                    // Tテーブル情報破棄処理
                                    grcTable.removeRowData();

                                    selectTable.rowNext();
                                }
                            }

                        }
                        // IMP247-I adds one T_GRC row per class-10 group that lacks one. CMP_OPTI
                        // is set to a fixed value, and both counts CMP_USRN and CMP_DISN start at
                        // "0".
                        if (errCode.equals("IMP247-I")) {
                            // 管理者グループの会社情報の作成
                            if (!isCheckOnly) {
                                selectTable.rowFirst();
                                int updateLog =
                                    context.getProperty().getInteger("/common/updatelog", 0);
                                DocDbTable grcTable = new DocDbTable(context, "T_GRC");
                                while (!selectTable.isEndOfRow()) {
                                    // The buffer row is added before it is filled, and
                                    // removeRowData below clears it, so each insert contains
                                    // exactly one group.
                                    grcTable.addRowData();
                                    grcTable.setString("GRP_CODE", selectTable.getString("GRP_CODE"));

                                    // OPTIの設定
                                    grcTable.setString("CMP_OPTI", "0000012030");
                                    // 新規登録ユーザ数
                                    grcTable.setString("CMP_USRN", "0");
                                    // 配信設定最大人数
                                    grcTable.setString("CMP_DISN", "0");

                                    // 会社対応テーブル(T_GRC)に登録
                                    int grcCount = insert(grcTable, "T_GRC");

                                    // Audit rows for the created company information go through
                                    // the audit service and the group service rather than
                                    // insertAuditTrail, and they are written before the insert
                                    // count is checked.
                                    if (updateLog != 0) {
                                        String logCode = grcTable.getString("GRP_CODE");
                                        svcAuditTrail.insertMasterDatailLog(grcTable.getRowInfomation(), logCode, "INS",
                                            "T_GRC");
                                        svcGroup.insertGroupMasterAuditTrailMlmTable(logCode, "INS", chgReason);
                                    }

                                    // An insert count other than 1 throws, and the rollback then
                                    // removes every row and audit entry created in this call.
                                    if (grcCount != 1) {
                                        throw new Exception("Create Error T_GRC");
                                    }
                                    // Tテーブル情報破棄処理
                                    grcTable.removeRowData();
                                    selectTable.rowNext();
                                }
                            }
                        }
                        // The message lists every returned group code for all three codes,
                        // including IMP246-I and IMP247-I, where the rows were fixed rather than
                        // deleted.
                        Object[] param = { errInfo };
                        context.addMessage(new DocMessage(errCode, param));
                    }

                    if (!isCheckOnly) {
                        commitTransactionFromV4Controller();
                    }
                } catch (Exception e) {
                    if (!isCheckOnly) {
                        rollbackTransactionFromV4Controller();
                    }

                    throw e;
                } finally {
                    // SvcGroupオブジェクト解放
                    if (svcGroup != null) {
                        svcGroup.destroy();
                    }
                }
            }
        } catch (Exception e) {
            context.addMessage(new DocMessage("RDB000-E", e));
            throw createException("checkData failed.", "RDB000-E", e);
        }

        // ログ出力(DEBUGレベル)
        context.getSysLog().debugWrite(" checkData end ");
    }

    /**
     * グループ対応情報をチェックします。
     * 
     * @param isCheckOnly チェックのみ行う場合true
     * @exception Exception例外
     */
    private void checkDataGrf(boolean isCheckOnly, String selectSql, String errCode) throws Exception {
        // ログ出力(DEBUGレベル)
        context.getSysLog().debugWrite(" checkData start ");

        try {
            String[] userField =
                new String[] {
                    "GRP_CODE", "USR_CODE" };
            // 検索結果受け取り用テーブル
            DocDbTable selectTable = new DocDbTable(context, userField);
            String strSql = "";
            String strSql2 = "";
            // The database type selects between the composite IN form of the delete and the SQL
            // Server forms below.
            String dbType = context.getDbType();

            strSql = selectSql;
            docSqlExecuter.executeQuery(strSql, selectTable);

            if (selectTable.getRowCount() > 0) {
                try {
                    if (!isCheckOnly) {
                        beginTran();
                    }

                    String errInfo = "";
                    selectTable.rowFirst();
                    while (!selectTable.isEndOfRow()) {
                        if (errInfo.length() > 0) {
                            errInfo = errInfo + ",";
                        }

                        // Each entry pairs group and user codes with a space, for example "G1
                        // U1,G1 U2".
                        errInfo =
                            errInfo
                                + selectTable.getString("GRP_CODE")
                                + " "
                                + selectTable.getString("USR_CODE");
                        // ログ出力(DEBUGレベル)
                        context.getSysLog().debugWrite(
                            selectTable.getString("GRP_CODE")
                                + " "
                                + selectTable.getString("USR_CODE"));
                        selectTable.rowNext();
                    }

                    if (selectTable.getRowCount() > 0) {
                        // SQLSERVERの場合

                        if ("SQLSERVER".equals(dbType)) {
                            // ユーザが無いグループ対応情報の削除
                            if (errCode.equals("IMP250-I")) {
                                strSql =
                                    "\t\tdelete from T_GRF "
                                        + sep
                                        + "\t\t where not exists "
                                        + sep
                                        + "\t\t\t\t\t  ( select 'x'  "
                                        + sep
                                        + "\t\t\t\t\t\t  from T_USR "
                                        + sep
                                        + "\t\t\t\t\t\t where T_USR.USR_CODE = T_GRF.USR_CODE "
                                        + sep
                                        + "\t\t\t\t\t  ) ";
                                // グループコードが無いグループ対応情報の削除
                            } else if (errCode.equals("IMP260-I")) {
                                strSql =
                                    "\t\tdelete from T_GRF "
                                        + sep
                                        + "\t\t where not exists "
                                        + sep
                                        + "\t\t\t\t\t  ( select 'x' "
                                        + sep
                                        + "\t\t\t\t\t\t  from T_GRP "
                                        + sep
                                        + "\t\t\t\t\t\t where T_GRP.GRP_CODE = T_GRF.GRP_CODE "
                                        + sep
                                        + "\t\t\t\t\t  ) ";
                            }
                        }
                        // 該当データの削除
                        else {
                            // Other databases delete by the composite pair taken from the check
                            // query, which on MySQL reads through the derived table x.
                            strSql =
                                "delete from T_GRF where (GRP_CODE, USR_CODE) in (" + selectSql + ")";
                        }
                        if (!isCheckOnly) {
                            int updateLog =
                                context.getProperty().getInteger("/common/updatelog", 0);
                            DocDbTable befData = new DocDbTable(context, "T_GRF");

                            // The before-image select is chosen the same way as the delete, so the
                            // audit rows describe the rows that are removed.
                            if (updateLog != 0) {
                                // 削除前のデータ取得(SQLSERVERの場合)
                                if ("SQLSERVER".equals(dbType)) {
                                    // ユーザが無いグループ対応情報
                                    if (errCode.equals("IMP250-I")) {
                                        strSql2 =
                                            "\t\tselect * from T_GRF "
                                                + sep
                                                + "\t\t where not exists "
                                                + sep
                                                + "\t\t\t\t\t  ( select 'x'  "
                                                + sep
                                                + "\t\t\t\t\t\t  from T_USR "
                                                + sep
                                                + "\t\t\t\t\t\t where T_USR.USR_CODE = T_GRF.USR_CODE "
                                                + sep
                                                + "\t\t\t\t\t  ) ";
                                        // グループコードが無いグループ対応情報
                                    } else if (errCode.equals("IMP260-I")) {
                                        strSql2 =
                                            "\t\tselect * from T_GRF "
                                                + sep
                                                + "\t\t where not exists "
                                                + sep
                                                + "\t\t\t\t\t  ( select 'x' "
                                                + sep
                                                + "\t\t\t\t\t\t  from T_GRP "
                                                + sep
                                                + "\t\t\t\t\t\t where T_GRP.GRP_CODE = T_GRF.GRP_CODE "
                                                + sep
                                                + "\t\t\t\t\t  ) ";
                                    }
                                }
                                // 該当データ
                                else {
                                    strSql2 =
                                        "select * from T_GRF where (GRP_CODE, USR_CODE) in (" + selectSql + ")";
                                }
                                docSqlExecuter.executeQuery(strSql2, befData);
                            }

                            docSqlExecuter.executeUpdate(strSql);

                            if (updateLog != 0) {
                                while (!befData.isEndOfRow()) {
                                    // Deleted links are logged under their GRP_CODE and the GRPMAS
                                    // master name, not under the user.
                                    String logCode = befData.getString("GRP_CODE");
                                    insertAuditTrail(befData.getRowInfomation(), "T_MLL", logCode, "DEL", "T_GRF");
                                    insertAuditTrailMaster(logCode, "DEL", "GRPMAS");
                                    befData.rowNext();
                                }
                            }
                        }

                        Object[] param = { errInfo };
                        context.addMessage(new DocMessage(errCode, param));
                    }

                    if (!isCheckOnly) {
                        commitTransactionFromV4Controller();
                    }
                } catch (Exception e) {
                    if (!isCheckOnly) {
                        rollbackTransactionFromV4Controller();
                    }

                    throw e;
                }
            }
        } catch (Exception e) {
            context.addMessage(new DocMessage("RDB000-E", e));
            throw createException("checkData failed.", "RDB000-E", e);
        }

        // ログ出力(DEBUGレベル)
        context.getSysLog().debugWrite(" checkData end ");
    }

    /**
     * 採番管理の現在コードをチェックします。
     * 
     * @param isCheckOnly チェックのみ行う場合true
     * @exception Exception例外
     */
    private void checkDataAnm(boolean isCheckOnly, String selectSql, String errCode) throws Exception {
        // ログ出力(DEBUGレベル)
        context.getSysLog().debugWrite(" checkData start ");

        try {
            // These two columns match the select list of each sequence query built in checkData.
            String[] userField =
                new String[] {
                    "NOW_CODE", "ANM_CLAS" };

            // 検索結果受け取り用テーブル
            DocDbTable selectTable = new DocDbTable(context, userField);
            String strSql = "";

            strSql = selectSql;
            docSqlExecuter.executeQuery(strSql, selectTable);

            if (selectTable.getRowCount() > 0) {
                try {
                    if (!isCheckOnly) {
                        beginTran();
                    }

                    // Only the first returned row is used to build the update of T_ANM.
                    selectTable.rowFirst();

                    // The new counter value and the class are placed into the SQL as text taken
                    // from getDbString. For example, class 'GR' gets the highest imported
                    // GRP_CODE.
                    strSql =
                        "update T_ANM    set NOW_CODE = "
                            + selectTable.getDocValue("NOW_CODE").getDbString()
                            + " where ANM_CLAS = "
                            + selectTable.getDocValue("ANM_CLAS").getDbString();
                    // In check-only mode the statement is built but not executed. The message
                    // still reports the code the counter would be set to.
                    if (!isCheckOnly) {
                        docSqlExecuter.executeUpdate(strSql);
                    }

                    Object[] param = { selectTable.getString("NOW_CODE") };
                    context.addMessage(new DocMessage(errCode, param));

                    if (!isCheckOnly) {
                        commitTransactionFromV4Controller();
                    }
                } catch (Exception e) {
                    if (!isCheckOnly) {
                        rollbackTransactionFromV4Controller();
                    }

                    throw e;
                }
            }
        } catch (Exception e) {
            context.addMessage(new DocMessage("RDB000-E", e));
            throw createException("checkData failed.", "RDB000-E", e);
        }

        // ログ出力(DEBUGレベル)
        context.getSysLog().debugWrite(" checkData end ");
    }

    /**
     * カテゴリ関連の整合性をチェックします。
     * 
     * @param isCheckOnly チェックのみ行う場合true
     * @param tableName
     * @param errCode
     * @exception Exception例外
     */
    private void checkDataCat(boolean isCheckOnly, String selectSql, String tableName, String errCode) throws Exception {
        // ログ出力(DEBUGレベル)
        context.getSysLog().debugWrite(" checkData start ");

        try {
            String[] userField =
                new String[] {
                    "CAT_CODE", "COM_CODE", "COM_UGCD" };

            // 検索結果受け取り用テーブル
            DocDbTable selectTable = new DocDbTable(context, userField);
            String strSql = "";
            String strSql2 = "";
            String dbType = context.getDbType();

            strSql = selectSql;
            docSqlExecuter.executeQuery(strSql, selectTable);

            if (selectTable.getRowCount() > 0) {
                try {
                    if (!isCheckOnly) {
                        beginTran();
                    }

                    String errInfo = "";
                    selectTable.rowFirst();
                    while (!selectTable.isEndOfRow()) {
                        if (errInfo.length() > 0) {
                            errInfo = errInfo + ",";
                        }

                        // The message lists only category codes. The debug log below adds the
                        // second column, for example "C1 FM00000001" for T_CAF.
                        errInfo += selectTable.getString("CAT_CODE");
                        String errorData = null;
                        if (tableName.equals("T_CAF") || tableName.equals("T_CAR")) {
                            errorData =
                                selectTable.getString("CAT_CODE")
                                    + " "
                                    + selectTable.getString("COM_CODE");

                        } else if (tableName.equals("T_CAS")) {
                            errorData =
                                selectTable.getString("CAT_CODE")
                                    + " "
                                    + selectTable.getString("COM_UGCD");
                        }
                        if (errorData != null) {
                            // ログ出力(DEBUGレベル)
                            context.getSysLog().debugWrite(errorData);
                        } else {
                            // ログ出力(DEBUGレベル)
                            context.getSysLog().debugWrite(selectTable.getString("CAT_CODE"));
                        }

                        selectTable.rowNext();
                    }

                    if (selectTable.getRowCount() > 0) {
                        // SQLSERVERの場合
                        if ("SQLSERVER".equals(dbType)) {
                            // カテゴリが無いカテゴリ対応情報の削除
                            if (errCode.equals("IMP401-I")) {
                                strSql =
                                    "\t\tdelete from T_CAR "
                                        + sep
                                        + "\t\t where not exists  "
                                        + sep
                                        + "\t\t\t\t\t  ( select 'x'   "
                                        + sep
                                        + "\t\t\t\t\t\t  from T_CAT "
                                        + sep
                                        + "\t\t\t\t\t\t where T_CAR.CAT_CODE = T_CAT.CAT_CODE "
                                        + sep
                                        + "\t\t\t\t\t  ) ";
                                // 子カテゴリが無いカテゴリ対応情報の削除
                            } else if (errCode.equals("IMP402-I")) {
                                strSql =
                                    "\t\tdelete from T_CAR "
                                        + sep
                                        + "\t\t where not exists  "
                                        + sep
                                        + "\t\t\t\t\t  ( select 'x'   "
                                        + sep
                                        + "\t\t\t\t\t\t  from T_CAT "
                                        + sep
                                        + "\t\t\t\t\t\t where T_CAR.COM_CODE = T_CAT.CAT_CODE "
                                        + sep
                                        + "\t\t\t\t\t  ) "
                                        + sep
                                        + "\t\t   and T_CAR.COM_CLAS = 'CF' ";
                                // フローが無いカテゴリ・フローの削除
                            } else if (errCode.equals("IMP403-I")) {
                                strSql =
                                    "\t\tdelete from T_CAF "
                                        + sep
                                        + "\t\t  where not exists  "
                                        + sep
                                        + "\t\t\t\t\t  ( select 'x'   "
                                        + sep
                                        + "\t\t\t\t\t\t  from T_FLW "
                                        + sep
                                        + "\t\t\t\t\t\t where T_CAF.COM_CODE = T_FLW.FLW_CODE "
                                        + sep
                                        + "\t\t\t\t\t  ) ";
                                // カテゴリが無いカテゴリ・アクセス権の削除
                            } else if (errCode.equals("IMP404-I")) {
                                strSql =
                                    "\t\tdelete from T_CAS "
                                        + sep
                                        + "\t\t  where not exists  "
                                        + sep
                                        + "\t\t\t\t\t  ( select 'x'   "
                                        + sep
                                        + "\t\t\t\t\t\t  from T_CAT "
                                        + sep
                                        + "\t\t\t\t\t\t where T_CAT.CAT_CODE = T_CAS.CAT_CODE "
                                        + sep
                                        + "\t\t\t\t\t  ) ";
                                // UGCDが無いカテゴリ・アクセス権の削除
                            } else if (errCode.equals("IMP405-I")) {
                                strSql =
                                    "\t\tdelete from T_CAS "
                                        + sep
                                        + "\t\t  where not exists  "
                                        + sep
                                        + "\t\t\t\t\t  ( select 'x'   "
                                        + sep
                                        + "\t\t\t\t\t\t  from V_USRGRP "
                                        + sep
                                        + "\t\t\t\t\t\t where V_USRGRP.UGR_CODE = T_CAS.COM_UGCD "
                                        + sep
                                        + "\t\t\t\t\t  ) ";
                            }

                        }
                        // 該当データの削除
                        else {
                            // Other databases delete by the column pair that identifies the rows:
                            // CAT_CODE with COM_CODE for T_CAF and T_CAR, or CAT_CODE with
                            // COM_UGCD for T_CAS.
                            if (tableName.equals("T_CAF") || tableName.equals("T_CAR")) {
                                strSql =
                                    "delete from "
                                        + tableName
                                        + " where (CAT_CODE, COM_CODE) in ("
                                        + selectSql
                                        + ")";
                            } else if (tableName.equals("T_CAS")) {
                                strSql =
                                    "delete from "
                                        + tableName
                                        + " where (CAT_CODE, COM_UGCD) in ("
                                        + selectSql
                                        + ")";
                            }
                        }

                        if (!isCheckOnly) {
                            int updateLog =
                                context.getProperty().getInteger("/common/updatelog", 0);
                            DocDbTable befData = null;
                            befData = new DocDbTable(context, tableName);

                            // The before image is read with the same database-specific choice of
                            // condition as the delete, and before the delete runs.
                            if (updateLog != 0) {
                                // SQLSERVER向け
                                if ("SQLSERVER".equals(dbType)) {
                                    // カテゴリが無いカテゴリ対応情報
                                    if (errCode.equals("IMP401-I")) {
                                        strSql2 =
                                            "\t\tselect * from T_CAR "
                                                + sep
                                                + "\t\t where not exists  "
                                                + sep
                                                + "\t\t\t\t\t  ( select 'x'   "
                                                + sep
                                                + "\t\t\t\t\t\t  from T_CAT "
                                                + sep
                                                + "\t\t\t\t\t\t where T_CAR.CAT_CODE = T_CAT.CAT_CODE "
                                                + sep
                                                + "\t\t\t\t\t  ) ";
                                        // 子カテゴリが無いカテゴリ対応情報
                                    } else if (errCode.equals("IMP402-I")) {
                                        strSql2 =
                                            "\t\tselect * from T_CAR "
                                                + sep
                                                + "\t\t where not exists  "
                                                + sep
                                                + "\t\t\t\t\t  ( select 'x'   "
                                                + sep
                                                + "\t\t\t\t\t\t  from T_CAT "
                                                + sep
                                                + "\t\t\t\t\t\t where T_CAR.COM_CODE = T_CAT.CAT_CODE "
                                                + sep
                                                + "\t\t\t\t\t  ) "
                                                + sep
                                                + "\t\t   and T_CAR.COM_CLAS = 'CF' ";
                                        // フローが無いカテゴリ・フロー
                                    } else if (errCode.equals("IMP403-I")) {
                                        strSql2 =
                                            "\t\tselect * from T_CAF "
                                                + sep
                                                + "\t\t  where not exists  "
                                                + sep
                                                + "\t\t\t\t\t  ( select 'x'   "
                                                + sep
                                                + "\t\t\t\t\t\t  from T_FLW "
                                                + sep
                                                + "\t\t\t\t\t\t where T_CAF.COM_CODE = T_FLW.FLW_CODE "
                                                + sep
                                                + "\t\t\t\t\t  ) ";
                                        // カテゴリが無いカテゴリ・アクセス権
                                    } else if (errCode.equals("IMP404-I")) {
                                        strSql2 =
                                            "\t\tselect * from T_CAS "
                                                + sep
                                                + "\t\t  where not exists  "
                                                + sep
                                                + "\t\t\t\t\t  ( select 'x'   "
                                                + sep
                                                + "\t\t\t\t\t\t  from T_CAT "
                                                + sep
                                                + "\t\t\t\t\t\t where T_CAT.CAT_CODE = T_CAS.CAT_CODE "
                                                + sep
                                                + "\t\t\t\t\t  ) ";
                                        // UGCDが無いカテゴリ・アクセス権
                                    } else if (errCode.equals("IMP405-I")) {
                                        strSql2 =
                                            "\t\tselect * from T_CAS "
                                                + sep
                                                + "\t\t  where not exists  "
                                                + sep
                                                + "\t\t\t\t\t  ( select 'x'   "
                                                + sep
                                                + "\t\t\t\t\t\t  from V_USRGRP "
                                                + sep
                                                + "\t\t\t\t\t\t where V_USRGRP.UGR_CODE = T_CAS.COM_UGCD "
                                                + sep
                                                + "\t\t\t\t\t  ) ";
                                    }
                                }
                                // 該当データのログ情報
                                else {
                                    if (tableName.equals("T_CAF") || tableName.equals("T_CAR")) {
                                        strSql2 =
                                            "select * from "
                                                + tableName
                                                + " where (CAT_CODE, COM_CODE) in ("
                                                + selectSql
                                                + ")";
                                    } else if (tableName.equals("T_CAS")) {
                                        strSql2 =
                                            "select * from "
                                                + tableName
                                                + " where (CAT_CODE, COM_UGCD) in ("
                                                + selectSql
                                                + ")";
                                    }
                                }
                                docSqlExecuter.executeQuery(strSql2, befData);
                            }

                            docSqlExecuter.executeUpdate(strSql);

                            if (updateLog != 0) {
                                while (!befData.isEndOfRow()) {
                                    // Every deleted category-related row is logged under its
                                    // CAT_CODE. The detail row names the real table, while the
                                    // master row always uses CATMAS.
                                    String logCode = befData.getString("CAT_CODE");
                                    insertAuditTrail(befData.getRowInfomation(), "T_MLL", logCode, "DEL", tableName);
                                    // テーブル名はCATMASとしてログ出力する
                                    insertAuditTrailMaster(logCode, "DEL", "CATMAS");
                                    befData.rowNext();
                                }
                            }
                        }

                        Object[] param = { errInfo };
                        context.addMessage(new DocMessage(errCode, param));
                    }

                    if (!isCheckOnly) {
                        commitTransactionFromV4Controller();
                    }
                } catch (Exception e) {
                    if (!isCheckOnly) {
                        rollbackTransactionFromV4Controller();
                    }

                    throw e;
                }
            }
        } catch (Exception e) {
            context.addMessage(new DocMessage("RDB000-E", e));
            throw createException("checkData failed.", "RDB000-E", e);
        }

        // ログ出力(DEBUGレベル)
        context.getSysLog().debugWrite(" checkData end ");
    }

    /**
     * SQLの更新条件を取得します。
     * 
     * @param dbRowData 1レコード分のデータ
     * @param keyCols キーコード列名
     * @return SQL更新条件
     */
    private DocWhere getKeyWhere(DocDbRowData dbRowData, String[] keyCols) throws Exception {

        // The condition ANDs one equality per key column. For keys GRP_CODE and USR_CODE it
        // matches rows equal on both values taken from the CSV row.
        DocWhere where = new DocWhere(context);
        for (int idx = 0; idx < keyCols.length; idx++) {
            DocValueInterface val = dbRowData.getDocValue(keyCols[idx]);
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, val));
        }
        return where;
    }

    /**
     * 監査証跡マスタを登録します。
     * 
     * @param logCode ログコード
     * @param hisInfoType 処理種別
     * @param logPmgr 更新対象マスタ名
     * @exception Exception例外
     */
    public void insertAuditTrailMaster(String logCode, String hisInfoType, String logPmgr) throws Exception {
        // The reason text is the same import reason used elsewhere. The audit service builds the
        // T_MLM row from the code, the action type and the master name.
        UtlProperty res = context.getResource(context.getLocale());
        String chgReason = res.getValue("/str/log/reason/import");
        DocDbTable mlmTable = svcAuditTrail.createAuditTrailAdminInfo(logCode, hisInfoType, chgReason, logPmgr);

        insert(mlmTable, "T_MLM");
    }

    /**
     * 監査証跡を登録します。
     * 
     * @param data 対象テーブル
     * @param tableName 更新前、後テーブル名
     * @param logCode ログコード
     * @param hisInfoType 処理種別
     * @param outputTableName 対象テーブル名
     * @exception Exception例外
     */
    private void insertAuditTrail(DocDbRowData data, String tableName, String logCode, String hisInfoType, String outputTableName)
        throws Exception {
        // A single-row table in the detail layout, T_MLL in every call here, is filled from the
        // source row and then given its header of code, action and source table.
        DocDbTable log = new DocDbTable(context, tableName);
        log.addRowData();

        svcAuditTrail.setAuditTrailData(data, log);
        svcAuditTrail.setAuditTrailHeaderInfo(log, logCode, hisInfoType, outputTableName);

        // The extra true argument separates this insert from the two-argument inserts used for
        // data rows.
        insert(log, tableName, true);
    }

    /**
     * シーケンスコードを設定します。
     * 
     * @param seqNumber コード値
     * @param codeKey コード識別子
     * @return コード
     */
    private String changeCode(long seqNumber, String codeKey) throws Exception {

        // The number is left-padded with zeros to CODE_LENGTH1 minus the prefix length. For
        // example, 123 with "US" gives "US00000123". A number longer than the space available gets
        // no padding, and the code grows past ten characters.
        String strSequence = String.valueOf(seqNumber);

        StringBuffer zero = new StringBuffer();
        int sequenceLength = CODE_LENGTH1 - codeKey.length();// コード識別子を除いた桁数
        for (int i = 0; i < sequenceLength - strSequence.length(); i++) {
            zero.append('0');
        }
        return codeKey + zero.toString() + strSequence;
    }

    /**
     * テーブル単位でコードの取り込み済み・最大コードを取得します。
     * 
     * @param tableName テーブル名
     * @param codeName コード名
     * @return 最大コード
     */
    private String getMaxImportedCode(String tableName, String codeName) throws Exception {

        // The highest code is read with max() on the code column, so codes compare as text, which
        // works for equal-length zero-padded codes.
        String selectSql =
            "\t\tselect max(" + tableName + "." + codeName + ") NOW_CODE from " + tableName;
        if (tableName.equals("T_CAT")) {
            // Four fixed category codes are left out of the maximum, so they never push the
            // category sequence forward.
            selectSql += " where CAT_CODE not in ('00000000000000', '99999999999999', '88888888888888', '77777777777777') ";
        }
        if (tableName.equals("T_FLW")) {
            // Only flow codes with the FM prefix count, matching the FM sequence they are compared
            // against.
            selectSql += " where FLW_CODE like 'FM%' ";
        }

        // 検索結果受け取り用テーブル
        String[] userField =
            new String[] {
                "NOW_CODE" };
        DocDbTable resultTable = new DocDbTable(context, userField);
        String strSql = "";
        strSql = selectSql;
        DocWhere where = new DocWhere(context);
        docSqlExecuter.executeQuery(strSql, resultTable);
        // The result is the text of NOW_CODE. checkSequenceCode tests it for null or empty before
        // using it.
        return resultTable.getDocValue("NOW_CODE").toString();
    }

    /**
     * 識別子ごとに、コードのふり方が適切か確認します。コード採番が狂っている場合、シーケンスを再作成します。
     * 
     * @param codeKey コード識別子
     * @exception Exception例外
     */
    private void checkSequenceCode(boolean isCheckOnly, String errCode, String codeKey, String tableName, String codeName)
        throws Exception {
        // ログ出力(DEBUGレベル)
        context.getSysLog().debugWrite(" checkSequence start ");

        try {
            // 現在のシーケンスコード最大値
            long lastNumber = docSqlExecuter.getUserSequenceValue(codeKey, "LAST_NUMBER");
            // 採番済みのシーケンスコードの最大値
            long longEndNumber = lastNumber - 1;
            // The last issued number is formatted like a stored code so its numeric part can be
            // compared with the imported maximum.
            String sequenceEndCode = changeCode(longEndNumber, codeKey);
            // 現在テーブルにインポートされている最大値のコード
            String nowCode = getMaxImportedCode(tableName, codeName);
            boolean updateFlag = false;
            // シーケンスの最大値コードと現在取り込まれている最大値コードを比べる
            if (nowCode != null && nowCode.length() > 0) {// 採番がないものを表示しない
                // Only the parts after the two-character prefix are compared as numbers. For
                // example, LAST_NUMBER 101 gives 100; an imported US00000150 has 150, which is
                // greater, so the sequence is rebuilt. A non-numeric remainder throws
                // NumberFormatException, which is reported as RDB000-E.
                if (Long.valueOf(nowCode.substring(2)) > Long.valueOf(sequenceEndCode.substring(2))) {
                    updateFlag = true;
                }
            }
            if (updateFlag) {
                Object[] param = { nowCode };
                // The message carries the imported maximum code and is added even in check-only
                // mode.
                context.addMessage(new DocMessage(errCode, param));
                if (!isCheckOnly) {
                    // The sequence is dropped and recreated to start one past the imported
                    // maximum. Using the example above, it restarts at 151 with step 1. This
                    // happens outside any transaction started in this class.
                    docSqlExecuter.dropSequence(codeKey);
                    int incrementNum = 1;
                    String stStartNum = "";
                    stStartNum = nowCode.substring(2);
                    long startNum = Long.parseLong(stStartNum);
                    startNum += 1;// インポートされているシーケンスコードの最大値の次から採番
                    docSqlExecuter.createSequence(codeKey, startNum, incrementNum, false);
                }
            }
        } catch (Exception e) {
            context.addMessage(new DocMessage("RDB000-E", e));
            throw createException("checkSequence failed.", "RDB000-E", e);
        }

        // ログ出力(DEBUGレベル)
        context.getSysLog().debugWrite(" checkSequence end ");
    }

    private void onProgressEvent(ExtIProgressBarProgressEvnet progressEvent, int recIndex, int recCount) {
        // The default of PROGRESS_MAX is used when recCount is 0, and the reduction below then
        // makes it PROGRESS_MAX minus one.
        int progress = ExtProgression.PROGRESS_MAX;
        if (recCount > 0) {
            // Progress is the index scaled to PROGRESS_MAX with integer division. For example, row
            // 5 of 10 gives half of PROGRESS_MAX, and row 3 of 7 rounds down.
            progress = recIndex * ExtProgression.PROGRESS_MAX/ recCount;
        }
        // A full value is pulled back by one, so per-row events never report the bar as complete.
        if (progress == ExtProgression.PROGRESS_MAX) {
            progress --;
        }
        // The label shows row progress within the current table and then table progress, such as
        // "5/10  2/8".
        progressEvent.onEvnet(progress, String.valueOf(recIndex) + "/" + String.valueOf(recCount)
        		+ "  " + String.valueOf(nowTableCount) + "/" + String.valueOf(totalTableCount));

        // On the last row of the last table, a second event replaces the label with the record
        // counts summed across all tables of this import.
        if (nowTableCount == totalTableCount) {
            if (recIndex == recCount) {
                progressEvent.onEvnet(progress, String.valueOf(nowTableRecCount) + "/"
                		+ String.valueOf(totalTableRecCount) + "  " 
                		+ String.valueOf(nowTableCount) + "/" + String.valueOf(totalTableCount));
            }
        }
    }
    /**
     * 全ユーザの使用状況をログ出力します。
     */
    private void writeAllUsersLog() throws Exception {

        //ユーザ操作サービス
        SvcUser svc = SvcUserFactory.create(context);

        try {
            // The usage log gets its own transaction, separate from the already committed link
            // import, and the finally block releases the user service either way.
            beginTransactionFromV4Controller();
            //ログ出力
            svc.writeAllUsersLog();
            commitTransactionFromV4Controller();

        } catch (Exception e) {
            rollbackTransactionFromV4Controller();
            throw e;
        } finally {
            svc.destroy();
        }
    }

}
