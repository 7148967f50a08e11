/*
 * Dispatches waiting HTML conversion work to child threads of a shared thread manager. Each run of
 * executeLocal checks how many child slots are free and selects at most that many V_HACLST2 rows
 * whose HAC_STAT is a waiting status. It then re-reads the full records for those keys from
 * V_HACLST through setDocumentAndAttachInformation and hands each row to the manager as a new
 * child. The constructor must run base setup and init before the manager is attached, because
 * executeLocal casts that manager to the HTML-specific type. Per-row failures are counted and
 * logged without stopping the loop, and a summary line is appended to the result message.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereIn;
import com.belnonex.pd.svc.convert.SvcConvertHtmlV4;
import com.belnonex.pd.utl.UtlProperty;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcServiceConvertHTML extends SvcService {
    /**
     * LOGGER instance.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceConvertHTML.class);

    /**
     * Temporary Root directory.
     */
    public static final String TEMP_DIR_ROOT = "convertHtml";

    /**
     * Temporary directory header.
     */
    public static final String TEMP_DIR_HEAD = "w2h_";

    /*--------------------------------------------------------------*
     * Constructor.
     *--------------------------------------------------------------*/
    /**
     *
     * @param context
     * @param optProperty
     *            option property
     * @param isNeedCheckMultiExetute
     * @param argPlanDateTime
     *            plan time argument.
     * @throws Exception
     */
    public SvcServiceConvertHTML(final DocContext context, final UtlProperty optProperty,
        final boolean isNeedCheckMultiExetute, final Date argPlanDateTime)
                throws Exception {
        super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);

        // init sets the service class name before the base init runs; being final, this ordering
        // cannot be changed by a subclass.
        this.init();

        // The manager from getInstance is initialised with the label "ConvertHTML", the context
        // and the options; executeLocal casts it to SvcServiceThreadManagerConvertHtml, so any
        // other manager type here would fail there with ClassCastException.
        this.setSvcServiceThreadManager(SvcServiceThreadManagerConvertHtml.getInstance());
        this.getSvcServiceThreadManager().init("ConvertHTML", context, optProperty);

    }

    /**
     * Initialize.
     *
     * @throws Exception
     */
    @Override
    protected final void init() throws Exception {
        // Set first so the name is in place when super.init() runs.
        this.setServiceClassName("ConvertHTML");
        super.init();
    }

    /*--------------------------------------------------------------*
     * 処理
     *--------------------------------------------------------------*/
    @Override
    public final boolean executeLocal() throws Exception {
        // ans becomes false as soon as any row throws; the three counters feed the summary line at
        // the end.
        boolean ans = true;
        int totalCount = 0;
        int okCount = 0;
        int ngCount = 0;

        String infoKey;
        UtlProperty res = this.context.getResource();

        DocDbTable table;

        SvcServiceThreadManagerConvertHtml tmConvertHtml =
            (SvcServiceThreadManagerConvertHtml) this.getSvcServiceThreadManager();
        // With no free child slots, SER080-I is reported with the maximum and current child counts
        // and true is returned, so a full pool is not treated as a failure.
        if (tmConvertHtml.getCanExecuteCount() == 0) {
            Object[] obj = { tmConvertHtml.getMaxChildThreadCount(), tmConvertHtml.getChildCount() };
            this.getResultMessage().append(this.getServiceMessage("SER080-I", obj));
            this.sysLog.debugWrite(this.getResultMessage().toString());

            return true;
        }

        // 処理可能件数分、未処理データを取得
        table = new DocDbTable(this.context, "V_HACLST2");
        DocWhere docWhere = new DocWhere(this.context);
        // One HAC_STAT value is built per entry of HAC_STAT_WAIT_LIST, and all of them go into a
        // single IN condition.
        DocValueInterface[] values = new DocValueInterface[SvcConvertHtmlV4.HAC_STAT_WAIT_LIST.size()];
        for (int i = 0; i < SvcConvertHtmlV4.HAC_STAT_WAIT_LIST.size(); i++) {
            DocValueInterface hacStat = this.context.createValue("HAC_STAT");
            hacStat.setString(SvcConvertHtmlV4.HAC_STAT_WAIT_LIST.get(i));
            values[i] = hacStat;
        }
        docWhere.and(new DocWhereIn(this.context, values));
        DocOrder docOrder = new DocOrder(this.context);
        // The REC_UYMD ordering decides which waiting rows are taken when more rows are waiting
        // than there are free slots.
        docOrder.add("REC_UYMD");
        // Reads from row 1, capped at getCanExecuteCount() rows; for example, 5 free slots and 12
        // waiting rows yield 5 rows.
        this.select(table, table.getTableName(), docWhere, null, docOrder, 1, tmConvertHtml.getCanExecuteCount());
        // totalCount counts rows of this first query, not of the re-read table that the loop
        // walks.
        totalCount = table.getRowCount();
        // Nothing waiting is reported with SER020-I and still returns true.
        if (table.getRowCount() == 0) {
            this.getResultMessage().append(this.getServiceMessage("SER020-I"));
            this.sysLog.debugWrite(this.getResultMessage().toString());

            return true;
        }

        // 取得したキーで V_HACLST から資料情報を再取得
        table = this.setDocumentAndAttachInformation(table);

        for (table.rowFirst(); !table.isEndOfRow(); table.rowNext()) {
            // The key text joins DOC_CODE, COM_EDIN, COM_LANG and ATT_NUMB with spaces, e.g. "D01
            // 2 ja 1"; a null column appears as "null".
            infoKey = new StringBuilder(String.valueOf(table.getString("DOC_CODE"))).append(" ")
                .append(table.getString("COM_EDIN")).append(" ")
                .append(table.getString("COM_LANG")).append(" ")
                .append(table.getString("ATT_NUMB")).toString();
            try {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(infoKey);
                }
                // The table is handed over with its cursor on the current row before the child is
                // added.
                tmConvertHtml.setTable(table);
                tmConvertHtml.addThreadChild("ConvertHTML");

                okCount++;
                // Waits 1000 ms between dispatches; an interrupt here lands in the catch below
                // like any other failure.
                Thread.sleep(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS));
            } catch (Exception e) { // 例外が発生しても抜けずに次のデータを処理
                ans = false;
                ngCount++;
                this.getResultMessage().append(new StringBuilder("\n  ")
                    .append(infoKey).append(e.getMessage()).append("\n\n").toString());
                LOGGER.error(infoKey, e);
            }
        }

        // 終了ログ
        this.getResultMessage().append(new StringBuilder("\n  ")
            .append(res.getValue(new StringBuilder("/str").append(this.getServicePrefix()).append("/result").toString()))
            .append(totalCount).append("  ").append(okCount).append("/").append(ngCount).append("\n\n").toString());

        // The summary appended above takes its label from resource key "/str" + service prefix +
        // "/result", followed for example by "3  2/1" for 3 selected, 2 dispatched and 1 failed.
        return ans;
    }

    /**
     * 資料情報、登録日時情報取得.
     *
     * @param inoutTable
     *            inout Table
     * @return DocDbTable
     * @throws Exception
     *             exception.
     */
    private DocDbTable setDocumentAndAttachInformation(final DocDbTable inoutTable)
            throws Exception {

        // With no input rows this table is returned without any query.
        DocDbTable table = new DocDbTable(this.getDocContext(), "V_HACLST");

        if (inoutTable.getRowCount() == 0) {
            return table;
        }

        // where ORs one group per input row, each group ANDing equality on the four key columns;
        // two rows give (DOC_CODE=a AND COM_EDIN=1 AND COM_LANG=x AND ATT_NUMB=1) OR (same columns
        // for the second row).
        DocWhere where = new DocWhere(this.context);
        for (inoutTable.rowFirst(); !inoutTable.isEndOfRow(); inoutTable.rowNext()) {
            DocWhere docWhere = new DocWhere(this.context);

            DocValueInterface docCode = this.context.createValue("DOC_CODE");
            docCode.setString(inoutTable.getString("DOC_CODE"));
            docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, docCode));

            DocValueInteger comEdin = (DocValueInteger) this.context.createValue("COM_EDIN");
            // COM_EDIN and ATT_NUMB are copied as integers; the new value and the source column
            // must both be DocValueInteger or the casts throw ClassCastException.
            comEdin.setValue(((DocValueInteger) inoutTable.getDocValue("COM_EDIN")).getValue());
            docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, comEdin));

            DocValueInterface comLang = this.context.createValue("COM_LANG");
            comLang.setString(inoutTable.getString("COM_LANG"));
            docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, comLang));

            DocValueInteger attNumb = (DocValueInteger) this.context.createValue("ATT_NUMB");
            attNumb.setValue(((DocValueInteger) inoutTable.getDocValue("ATT_NUMB")).getValue());
            docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, attNumb));

            where.or(docWhere);
        }
        // No order is passed, so the REC_UYMD ordering of the first query is not carried into this
        // result.
        this.select(table, "V_HACLST", where, null, null);

        return table;
    }
}
