/*
 * Runs a batch service in two steps over document records: a duplicate check followed by a
 * deletion pass, both driven through one SvcDuplicateExclusionV4 helper per step. executeDuplicate
 * reads non-dust rows from T_DBR and T_ODBR and merges them into one table, tagging each row with
 * OLD_TBL. It hands each row to the helper only when both its PDF and HTML output are complete.
 * executeDelete merges the rows of two views and passes each to the helper's delete. Each step
 * counts rows as ok, ng or skipped and appends a summary line to the shared result message; a row
 * that fails is logged and the loop goes on.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.file.SvcDuplicateExclusionV4;
import com.belnonex.pd.svc.file.SvcFacilityFileV4;
import com.belnonex.pd.utl.UtlProperty;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcServiceDuplicateExclusion extends SvcService {

    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceDuplicateExclusion.class);

    public SvcServiceDuplicateExclusion(DocContext context, UtlProperty optProperty, boolean isNeedCheckMultiExetute, Date argPlanDateTime) throws Exception {
        super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        init();
    }

    @Override
    final protected void init() throws Exception {
        // The class name is set first, so it is already in place when super.init() runs.
        setServiceClassName("DuplicateExclusion");
        super.init();
    }

    @Override
    final public boolean executeLocal() throws Exception {
        // Both steps always run, even when the first one fails; the result is false if either step
        // returns false.
        boolean ans = true;
        if (!executeDuplicate()) {
            ans = false;
        }
        if (!executeDelete()) {
            ans = false;
        }
        return ans;
    }

    final public boolean executeDuplicate() throws Exception {
        boolean ans = true;
        int totalCount = 0; // 処理中の全データ件数
        int okCount = 0; // 処理が成功した件数
        int skipCount = 0; // 未処理で読み飛ばしの件数
        int ngCount = 0; // 異常が発生した件数
        UtlProperty res = context.getResource();

        // The "/limit" option defaults to -1 and is passed unchanged to both select calls as their
        // last argument.
        int limit = this.getOptProperty().getInteger("/limit", -1);

        // A fixed account code is loaded into the context so that timestamps written by the helper
        // carry a user code.
        DocAccount docAccount = new DocAccount();
        docAccount.setAccountFromDB("US00000011", context);
        docAccount.setIpAddress("127.0.0.1");
        context.setAccount(docAccount); // timestamp用のユーザコードを設定

        // Only rows whose FIL_DUST is "0" are read.
        DocWhere where = new DocWhere(context);
        where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("FIL_DUST", "0")));

        DocOrder docOrder = new DocOrder(context);
        docOrder.add("DOC_CODE");
        docOrder.add("COM_EDIN");
        docOrder.add("COM_LANG");
        docOrder.add("ATT_NUMB");

        String[] cols = new String[]{"DOC_CODE", "COM_EDIN", "COM_LANG", "ATT_NUMB",
            "DOC_DUCD", "FIL_DUST", "REC_VERS", "DAB_VERS", "ATT_FNAM", "FIL_HASH", "OLD_TBL"};
        DocDbTable table = new DocDbTable(context, cols);
        // The last four columns are flagged with setTypeSelect(false); OLD_TBL in particular is
        // filled in by this method below instead of being taken from the query.
        table.getColumnInfo("DAB_VERS").setTypeSelect(false);
        table.getColumnInfo("ATT_FNAM").setTypeSelect(false);
        table.getColumnInfo("FIL_HASH").setTypeSelect(false);
        table.getColumnInfo("OLD_TBL").setTypeSelect(false);       
        DocDbTable tableO = new DocDbTable(context, cols);
        tableO.getColumnInfo("DAB_VERS").setTypeSelect(false);
        tableO.getColumnInfo("ATT_FNAM").setTypeSelect(false);
        tableO.getColumnInfo("FIL_HASH").setTypeSelect(false);
        tableO.getColumnInfo("OLD_TBL").setTypeSelect(false);
      
        // Both tables are queried with the same filter, order and limit, so the limit applies to
        // each table on its own rather than to the combined total.
        select(table, "T_DBR", where, null, docOrder, 1, limit);
        select(tableO, "T_ODBR", where, null, docOrder, 1, limit);
        totalCount = table.getRowCount() + tableO.getRowCount();
        // When neither table has rows, an informational message is recorded and the step counts as
        // a success.
        if (totalCount == 0) {
            this.getResultMessage().append(this.getServiceMessage("SER020-I")); // 対象データはありません
            sysLog.debugWrite(this.getResultMessage().toString());
            return true;
        }

        SvcDuplicateExclusionV4 svcDup = new SvcDuplicateExclusionV4(context);
        // Rows read from T_DBR are tagged OLD_TBL "0" before the T_ODBR rows are added, so the tag
        // tells the two sources apart once they are merged.
        table.rowFirst();
        for (; !table.isEndOfRow(); table.rowNext()) {
            table.setString("OLD_TBL","0");
        }        
        tableO.rowFirst();
        // Each T_ODBR row is tagged "1" and appended to the end of table, so the merged list keeps
        // the T_DBR rows first, each part in its own sort order, and is not sorted again.
        for (; !tableO.isEndOfRow(); tableO.rowNext()) {
            DocDbRowData row =  tableO.getRowInfomation();
            row.setString("OLD_TBL","1");
            table.addRowData();
            table.setRowInfomation(row);
        }
        table.rowFirst();
        for (; !table.isEndOfRow(); table.rowNext()) {
            DocDbRowData row = table.getRowInfomation();
            // The key is used only in messages and logs, as the four key columns joined by spaces;
            // for example DOC_CODE "D1", COM_EDIN "2", COM_LANG "ja" and ATT_NUMB "0" give "D1 2
            // ja 0".
            String infoKey = new StringBuilder(String.valueOf(row.getString("DOC_CODE"))).append(" ")
                    .append(row.getString("COM_EDIN"))
                    .append(" ")
                    .append(row.getString("COM_LANG"))
                    .append(" ")
                    .append(row.getString("ATT_NUMB"))
                    .toString();
            try {
                // COM_EDIN and ATT_NUMB are parsed as ints, so a non-numeric value throws and the
                // row is counted as ng. Because of the &&, the HTML check only runs when the PDF
                // check has passed.
                if (getSvcFacilityFileV4().isPdfCompleted(row.getString("DOC_CODE"),
                        Integer.parseInt(row.getString("COM_EDIN")),
                        row.getString("COM_LANG"),
                        Integer.parseInt(row.getString("ATT_NUMB")))
                        && getSvcFacilityFileV4().isHtmlCompleted(row.getString("DOC_CODE"),
                                Integer.parseInt(row.getString("COM_EDIN")),
                                row.getString("COM_LANG"),
                                Integer.parseInt(row.getString("ATT_NUMB")))) {
                    // A true result from the helper counts as ok; a false result counts as a skip,
                    // not an error.
                    if (svcDup.executeDuplicate(row)) {
                        okCount++;
                    } else {
                        skipCount++;
                    }
                } else {
                    skipCount++; // 抽出対象となったが、参照ファイルまたはPDFファイルが無い場合は未処理でスキップ
                }
            } catch (Exception e) {
                ans = false; // 非正常終了
                // The failure is recorded against this row only, and the loop moves on to the next
                // row.
                ngCount++;
                this.getResultMessage().append(new StringBuilder("\n  ").append(infoKey).append(" ")
                        .append(this.getMessage(e))
                        .append("\n\n")
                        .toString());
                LOGGER.error(infoKey, e);
            }
        }
        // The summary is a resource label followed by "total  ok/ng/skip"; for example, 10 rows
        // with 7 ok, 1 ng and 2 skipped give "10  7/1/2".
        this.getResultMessage().append(new StringBuilder("\n  ")
                .append(res.getValue("/str" + this.getServicePrefix() + "/result"))
                .append(totalCount)
                .append("  ")
                .append(okCount).append("/")
                .append(ngCount).append("/")
                .append(skipCount)
                .append("\n\n")
                .toString());

        return ans;
    }

    /**
     * A DocSvcException is rendered as "id:text", with the text resolved from the "/msg"
     * resources; any other exception gives its own getMessage(), which may be null.
     */
    private String getMessage(final Exception e) {
        String errMsg = e.getMessage();
        if (e instanceof DocSvcException) {
            DocSvcException dse = (DocSvcException) e;
            errMsg = new StringBuilder(String.valueOf(dse.getMessageObject().getId())).append(":")
                    .append(dse.getMessageObject().getMessage(this.context.getResource().getProperty("/msg"))).toString();
        }
        return errMsg;
    }

    /**
     * Follows the same pattern as executeDuplicate, with a fixed account, a limit per source,
     * merging and counting, but it reads two views without any filter and calls the helper's
     * delete for each row.
     */
    final public boolean executeDelete() throws Exception {
        boolean ans = true;
        int totalCount = 0; // 処理中の全データ件数
        int okCount = 0; // 処理が成功した件数
        int skipCount = 0; // 未処理で読み飛ばしの件数
        int ngCount = 0; // 異常が発生した件数

        UtlProperty res = context.getResource();

        int limit = this.getOptProperty().getInteger("/limit", -1);

        DocAccount docAccount = new DocAccount();
        docAccount.setAccountFromDB("US00000011", context);
        docAccount.setIpAddress("127.0.0.1");
        context.setAccount(docAccount); // timestamp用のユーザコードを設定

        DocOrder docOrder = new DocOrder(context);
        // Both views are ordered by DOC_DUCD, and that value is the only key shown for a row in
        // messages.
        docOrder.add("DOC_DUCD");

        DocDbTable table = new DocDbTable(context, "V_FREE_DABS_N");
        DocDbTable tableO = new DocDbTable(context, "V_FREE_DABS_O");

        select(table, table.getTableName(), null, null, docOrder, 1, limit);
        select(tableO, tableO.getTableName(), null, null, docOrder, 1, limit);
        totalCount = table.getRowCount() + tableO.getRowCount();
        if (totalCount == 0) {
            this.getResultMessage().append(this.getServiceMessage("SER020-I")); // 対象データはありません
            sysLog.debugWrite(this.getResultMessage().toString());
            return true;
        }
        SvcDuplicateExclusionV4 svcDup = new SvcDuplicateExclusionV4(context);

        tableO.rowFirst();
        // The rows of V_FREE_DABS_O are appended after the rows of V_FREE_DABS_N, so the N rows
        // are processed first.
        for (; !tableO.isEndOfRow(); tableO.rowNext()) {
            table.addRowData();
            table.setRowInfomation(tableO.getRowInfomation());
        }
        table.rowFirst();
        for (; !table.isEndOfRow(); table.rowNext()) {
            DocDbRowData row = table.getRowInfomation();
            String infoKey = row.getString("DOC_DUCD");
            try {
                // A true result counts as ok and a false result as a skip; an exception counts as
                // ng and makes the step return false.
                if (svcDup.executeDelete(row)) {
                    okCount++;
                } else {
                    skipCount++;
                }
            } catch (Exception e) {
                ans = false; // 非正常終了
                ngCount++;
                this.getResultMessage().append(new StringBuilder("\n  ")
                        .append(infoKey)
                        .append(this.getMessage(e)).append("\n\n")
                        .toString());
                LOGGER.error(infoKey, e);
            }
        }
        // The summary uses the "/delresult" label with the same "total  ok/ng/skip" layout as the
        // duplicate step.
        this.getResultMessage().append(new StringBuilder("\n  ")
                .append(res.getValue("/str" + this.getServicePrefix() + "/delresult"))
                .append(totalCount)
                .append("  ")
                .append(okCount).append("/")
                .append(ngCount).append("/")
                .append(skipCount)
                .append("\n\n")
                .toString());
        return ans;
    }

    /**
     * The facility file service is created on first use and registered under its class name, so
     * later calls reuse that same instance.
     */
    private SvcFacilityFileV4 getSvcFacilityFileV4() throws Exception {
        SvcFacilityFileV4 svc = (SvcFacilityFileV4) this.getSvc(SvcFacilityFileV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityFileV4(this.context);
            this.registSvc(SvcFacilityFileV4.class.getName(), svc);
        }
        return svc;
    }
}
