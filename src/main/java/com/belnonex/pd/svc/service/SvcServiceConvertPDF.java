/*
 * Dispatches waiting PDF conversion work to child threads of a shared thread manager, with an
 * extra rule for "single" extension groups. The constructor reads groups of file extensions from
 * the options into targetSingleMap. At run time getSingleDocWhere adds a FIL_EXTN condition built
 * from the groups also named in the service's SSC_SMEX setting, and executeLocal selects at most
 * as many waiting V_PACLST2 rows as there are free slots. Full records are re-read from V_PACLST;
 * while dispatching, only the first row of each single group is started per run, and later rows of
 * that group are skipped. Failures are counted per row, and a summary with OK, NG and skip counts
 * is appended.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereIn;
import com.belnonex.pd.svc.convert.SvcConvertPdfV4;
import com.belnonex.pd.utl.UtlProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcServiceConvertPDF extends SvcService {
    /**
     * LOGGER instance.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceConvertPDF.class);

    /**
     * Temporary Root directory.
     */
    public static final String TEMP_DIR_ROOT = "convertPdf";

    /**
     * Temporary directory header.
     */
    public static final String TEMP_DIR_HEAD = "a2p_";

    /**
     * シングル処理グループ名と拡張子一覧.
     */
    private HashMap<String, List<String>> targetSingleMap;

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
    public SvcServiceConvertPDF(final DocContext context, final UtlProperty optProperty,
        final boolean isNeedCheckMultiExetute, final Date argPlanDateTime)
                throws Exception {
        super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);
        // The map must exist before setTargetSingleExt fills it; it stays empty when the options
        // hold no groups.
        this.targetSingleMap = new HashMap<String, List<String>>();
        this.init();
        // Groups are loaded after init, so the service class name is already set; the manager is
        // attached last and is later cast to SvcServiceThreadManagerConvertPdf in executeLocal.
        this.setTargetSingleExt(optProperty);
        this.setSvcServiceThreadManager(SvcServiceThreadManagerConvertPdf.getInstance());
        this.getSvcServiceThreadManager().init("ConvertPDF", context, optProperty);
    }

    /*--------------------------------------------------------------*
     * setTargetSingleExt
     *--------------------------------------------------------------*/
    /**
     *
     * @param optProperty
     *            option property
     */
    private void setTargetSingleExt(final UtlProperty optProperty) {

        // If any level of common/targetsingle/group is missing, targetSingleMap stays empty, which
        // turns off both the FIL_EXTN filter and the per-group skipping.
        if ((optProperty == null)
                || (optProperty.getChild("common") == null)
                || (optProperty.getChild("common").getChild("targetsingle") == null)
                || (optProperty.getChild("common").getChild("targetsingle").getChilds("group") == null)) {
            return;
        }

        Vector<UtlProperty> groupProps =
            optProperty.getChild("common").getChild("targetsingle").getChilds("group");
        for (Enumeration<UtlProperty> enumeration =
            groupProps.elements(); enumeration.hasMoreElements();) {
            UtlProperty groupProp = enumeration.nextElement();
            // A group element with name="excel" ext="xls,xlsx" becomes "excel" → [xls, xlsx];
            // split does not trim, so "xls, xlsx" keeps the leading space in " xlsx".
            String groupName = groupProp.getAttribute("name");
            String extsString = groupProp.getAttribute("ext");
            // Groups without ext are ignored; a repeated name replaces the earlier entry, and the
            // list from Arrays.asList is fixed-size.
            if (extsString != null) {
                String[] exts = extsString.split(",");
                this.targetSingleMap.put(groupName, Arrays.asList(exts));
            }
        }
    }

    /**
     * Initialize.
     *
     * @throws Exception
     */
    @Override
    protected final void init() throws Exception {
        // Set first so the name is in place when super.init() runs; getSingleDocWhere later looks
        // up its settings under this name.
        this.setServiceClassName("ConvertPDF");
        super.init();
    }

    /**
     * 処理実行.
     */
    @Override
    public final boolean executeLocal() throws Exception {
        boolean ans = true;

        int totalCount = 0;
        int okCount = 0;
        int ngCount = 0;
        // skipCount counts rows held back because a row of their single group was already started
        // in this run.
        int skipCount = 0;

        String infoKey;
        UtlProperty res = this.context.getResource();

        DocDbTable table;

        SvcServiceThreadManagerConvertPdf tmConvertPdf =
            (SvcServiceThreadManagerConvertPdf) this.getSvcServiceThreadManager();
        // With no free slots, SER080-I is reported and true is returned, so a full pool is not a
        // failure.
        if (tmConvertPdf.getCanExecuteCount() == 0) {
            Object[] obj = { tmConvertPdf.getMaxChildThreadCount(), tmConvertPdf.getChildCount() };
            this.getResultMessage().append(this.getServiceMessage("SER080-I", obj));
            this.sysLog.debugWrite(this.getResultMessage().toString());
            return true;
        }
        // 処理可能件数分、未処理データを取得
        table = new DocDbTable(this.context, "V_PACLST2");
        DocWhere docWhere = new DocWhere(this.context);
        DocValueInterface[] values = new DocValueInterface[SvcConvertPdfV4.PAC_STAT_WAIT_LIST.size()];
        for (int i = 0; i < SvcConvertPdfV4.PAC_STAT_WAIT_LIST.size(); i++) {
            DocValueInterface pacStat = this.context.createValue("PAC_STAT");
            pacStat.setString(SvcConvertPdfV4.PAC_STAT_WAIT_LIST.get(i));
            values[i] = pacStat;
        }
        docWhere.and(new DocWhereIn(this.context, values));
        // Added only when non-empty, that is, when some configured group is also named in
        // SSC_SMEX; otherwise only the status condition applies.
        DocWhere singleDocWhere = this.getSingleDocWhere();
        if (!singleDocWhere.isEmpty()) {
            docWhere.and(singleDocWhere);
        }

        DocOrder docOrder = new DocOrder(this.context);
        docOrder.add("REC_UYMD");
        // Reads from row 1, capped at getCanExecuteCount(), with the cap applied in REC_UYMD
        // order.
        this.select(table, table.getTableName(), docWhere, null, docOrder, 1, tmConvertPdf.getCanExecuteCount());

        // totalCount counts rows of this first query, not of the re-read V_PACLST table.
        totalCount = table.getRowCount();
        if (table.getRowCount() == 0) {
            this.getResultMessage().append(this.getServiceMessage("SER020-I"));
            this.sysLog.debugWrite(this.getResultMessage().toString());
            return true;
        }

        // 取得したキーで V_PACLST から資料情報を再取得
        table = this.setDocumentAndAttachInformation(table);
        // Holds the single groups already dispatched in this run; it starts empty on each call, so
        // the one-per-group limit holds only within a run.
        List<String> nowTargetSingleList = new ArrayList<String>();
        for (table.rowFirst(); !table.isEndOfRow(); table.rowNext()) {
            infoKey = new StringBuilder(String.valueOf(table.getString("DOC_CODE"))).append(" ")
                .append(table.getString("COM_EDIN")).append(" ")
                .append(table.getString("COM_LANG")).append(" ")
                .append(table.getString("ATT_NUMB")).toString();
            try {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(infoKey);
                }
                boolean isExecuteOk = true;
                String ext = "";
                // FIL_EXTN is compared without its first character, matching config extensions
                // that are stored without the dot that line 440 adds back. A null or empty
                // extension becomes "".
                if (table.getString("FIL_EXTN") != null && !table.getString("FIL_EXTN").isEmpty()) {
                    ext = table.getString("FIL_EXTN").substring(1);
                }
                // Only the first row per group is dispatched; with excel = [xls, xlsx], rows .xls,
                // .xlsx, .doc give dispatch, skip, dispatch, and the .doc row passes a null group
                // name.
                String groupName = this.getSingleGroupName(ext);
                if (groupName != null) {
                    if (nowTargetSingleList.contains(groupName)) {
                        isExecuteOk = false;
                    } else {
                        nowTargetSingleList.add(groupName);
                    }
                }
                if (isExecuteOk) {
                    // The table, with its cursor on the current row, and the group name are set
                    // before the child is added.
                    tmConvertPdf.setTable(table);
                    tmConvertPdf.setSingleGroupName(groupName);
                    tmConvertPdf.addThreadChild("ConvertPDF");
                    okCount++;
                    // Waits 1000 ms between dispatches; skipped rows do not wait.
                    Thread.sleep(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS));
                } else {
                    skipCount++;
                }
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
            .append(totalCount).append("  ").append(okCount).append("/").append(ngCount).append("/").append(skipCount).append("\n\n")
            .toString());
        // The summary appended above ends with counts such as "3  2/0/1" for 3 selected, 2
        // dispatched, 0 failed and 1 skipped.
        return ans;
    }

    /**
     * シングル処理拡張子データ取得.
     *
     * @return DocWhere
     * @throws Exception
     *             exception.
     */
    private DocWhere getSingleDocWhere() throws Exception {
        // An empty where comes back when SSC_SMEX is not set, and executeLocal then leaves it out.
        DocWhere docWhere = new DocWhere(this.context);
        // 設定値を取得
        DocDbTable table =
            this.getSscTableData(this.getServiceClassName(), new String[] { "SSC_SVID", "SSC_SMEX" }, false);
        DocValueString sscSmex = (DocValueString) table.getDocValue("SSC_SMEX");
        if (sscSmex == null) {
            return docWhere;
        }
        // The SSC_SMEX text is parsed as a service property; only groups that appear by name in
        // its single-server options contribute extensions.
        ServiceProp statusProp = new ServiceProp(sscSmex.getString(), null);
        UtlProperty optionSingleProp = statusProp.getServerOptionSingle();
        List<DocValueInterface> valueList = new ArrayList<DocValueInterface>();
        for (Map.Entry<String, List<String>> singleExtEntry : this.targetSingleMap.entrySet()) {
            UtlProperty extGroup =
                optionSingleProp.getChild("group", "name", singleExtEntry.getKey());
            if (extGroup != null) {
                for (String ext : singleExtEntry.getValue()) {
                    DocValueInterface docValue = this.context.createValue("FIL_EXTN");
                    // For example, a group [xls, xlsx] adds the values ".xls" and ".xlsx".
                    docValue.setString(new StringBuilder(".").append(ext).toString());
                    valueList.add(docValue);
                }
            }
        }
        // An IN condition is built only when at least one value was collected; otherwise docWhere
        // stays empty.
        if (valueList.size() > 0) {
            DocWhereIn docWhereIn =
                new DocWhereIn(this.context, "FIL_EXTN", valueList.toArray(new DocValueInterface[valueList.size()]),
                    false);
            docWhere.and(docWhereIn);
        }
        return docWhere;
    }

    /**
     * 拡張子のチェック.
     *
     * @param checkExt
     *            checkExt.
     * @return group name, or null if none matches
     */
    protected final String getSingleGroupName(final String checkExt) {
        // Returns the first group whose list contains checkExt exactly (String.equals,
        // case-sensitive); HashMap iteration order is unspecified, so an extension listed in two
        // groups may map to either group.
        String groupName = null;
        for (Map.Entry<String, List<String>> singleExtEntry : this.targetSingleMap.entrySet()) {
            if (singleExtEntry.getValue().contains(checkExt)) {
                groupName = singleExtEntry.getKey();
                break;
            }
        }
        return groupName;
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
        DocDbTable table = new DocDbTable(this.getDocContext(), "V_PACLST");

        if (inoutTable.getRowCount() == 0) {
            return table;
        }

        // where ORs one group per input row, each group ANDing equality on DOC_CODE, COM_EDIN,
        // COM_LANG and ATT_NUMB.
        DocWhere where = new DocWhere(this.context);
        for (inoutTable.rowFirst(); !inoutTable.isEndOfRow(); inoutTable.rowNext()) {
            DocWhere docWhere = new DocWhere(this.context);

            DocValueInterface docCode = this.context.createValue("DOC_CODE");
            docCode.setString(inoutTable.getString("DOC_CODE"));
            docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, docCode));

            DocValueInteger comEdin = (DocValueInteger) this.context.createValue("COM_EDIN");
            // Both the new value and the source column must be DocValueInteger, or the casts throw
            // ClassCastException.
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
        this.select(table, "V_PACLST", where, null, null);

        return table;
    }
}
