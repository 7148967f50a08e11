/*
 * Checks each group record selected from T_GRP against its contract limits in T_GRC: the count of
 * active users and the latest logged disk usage. executeLocal first reads the
 * "attention/mail/send" day list to decide whether attention-level entries are collected today. It
 * then walks the groups, calling checkUserLimit and checkDiskLimit, which append lines to four
 * shared buffers. Usage above the limit goes to a warning buffer, and usage above 90% of the limit
 * goes to an attention buffer. After the loop, one user mail and one disk mail are built from
 * templates, each only when one of its buffers was created.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.utl.UtlCsvTokenizer;
import com.belnonex.pd.utl.UtlHtmlTable;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ログ機能情報のチェック
 */
public class SvcServiceCheckLogging extends SvcService {

    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceCheckLogging.class);

    /**
     * 注意メール送信対象フラグ
     */
    private boolean isSendAttentionMail = false;

    /**
     * 注意メール送信基準・上限値
     */
    private static final double LIMIT_SIZE = 0.9;    // ユーザ数/ディスク容量サイズに対して、上限90%を超えたらメール送信

    /**
     * バイト数：1GB
     */
    private static final long GBYTE_SIZE = 1024L * 1024 * 1024;
    /**
     * バイト数：1MB
     */
    private static final long MBYTE_SIZE = 1024L * 1024;
    /**
     * バイト数：1KB
     */
    private static final long KBYTE_SIZE = 1024L;

    /**
     * 注意メール送信用バッファ(ユーザ数)
     */
    private StringBuffer usrAttention = null;
    /**
     * 警告メール送信用バッファ(ユーザ数)
     */
    private StringBuffer usrWarning = null;
    /**
     * 注意メール送信用バッファ(ディスク使用量情報)
     */
    private StringBuffer diskAttention = null;
    /**
     * 警告メール送信用バッファ(ディスク使用量情報)
     */
    private StringBuffer diskWarning = null;

    // ---------------------------------------------------------------------------
    // コンストラクタ
    /**
     * コンストラクタ.
     *
     * @param argContext
     *            DOCUMALコンテキスト
     * @param argOptProperty
     *            ユーザオプションのプロパティー
     * @param argDuplicationFlag
     *            二重起動禁止の可否
     * @param argPlanDateTime
     *            実行予定日時
     * @throws Exception
     *             サービス初期化に失敗
     */
    public SvcServiceCheckLogging(final DocContext argContext, final UtlProperty argOptProperty, final boolean argDuplicationFlag, final Date argPlanDateTime) throws Exception {
        super(argContext, argOptProperty, argDuplicationFlag, argPlanDateTime);

        setServiceClassName("CheckLogging");
        // init() runs after setServiceClassName, so the service name "CheckLogging" is already set
        // on the object when initialization starts.
        super.init();
    }

    // ---------------------------------------------------------------------------
    // パブリック・メソッド
    // サービス本体の処理

    /**
     * サービス本体処理.
     *
     * @return 戻り値 true:正常 false:不正
     * @throws Exception
     *             共通処理例外
     */
    @Override
    public final boolean executeLocal() throws Exception {
        boolean ans = true;
        DocDbTable table = null;
        DocDbTable tableGrc = null;
        int totalCount = 0;
        int okCount = 0;
        String grpCode = null;

        // 当日が注意メールを送信する曜日か
        isSendAttentionMail = false;
        // CSV list of Calendar.DAY_OF_WEEK numbers, where 1 is Sunday and 7 is Saturday; the
        // default "2" means attention entries are gathered only on Mondays, while warnings are
        // gathered every day.
        String strSendAttentionMaile = this.getOptProperty().getValue("attention/mail/send", "2");

        // システム日付
        Calendar cal = Calendar.getInstance();

        UtlCsvTokenizer csv = new UtlCsvTokenizer(strSendAttentionMaile);
        String nowKey = null;
        while (csv.hasMoreTokens()) {
            nowKey = csv.nextToken();

            // 当日の曜日が含まれているか調べる(1:日曜)
            if (nowKey.equals(String.valueOf(cal.get(Calendar.DAY_OF_WEEK)))) {
                // 当日が含まれていたら注意メール送信する
                isSendAttentionMail = true;
                // One matching token is enough, so the scan stops; if no token equals today's
                // number the flag stays false from the reset above.
                break;
            }
        }

        // ループ1 企業情報(T_GRP)のレコードを取得する
        table = getTableGrp();
        totalCount = table.getRowCount();
        LOGGER.debug("予定レコード件数 = " + totalCount);

        // getTableGrp is called before this try, so a failure to load groups propagates out of
        // executeLocal instead of returning false; failures from here on are caught below.
        try {
            while (!table.isEndOfRow()) {
                grpCode = table.getString("GRP_CODE");

                tableGrc = this.getTableGrc(grpCode);
                // Exactly one contract row per group is required; zero or several rows abort the
                // whole run, so later groups are not checked and no mail is sent.
                if (1 != tableGrc.getRowCount()) {
                    // 取得行が正しく無い場合
                    throw new DocumalRuntimeException("Failed to retrieve data from T_GRC. GRP_CODE = " + grpCode);
                }

                // ユーザ数のチェック
                this.checkUserLimit(table, tableGrc);

                // ディスク使用量のチェック
                this.checkDiskLimit(table, tableGrc);

                // The cursor advances only after both checks succeed for the current row, so
                // okCount counts fully checked groups and is logged against totalCount at the end.
                table.rowNext();
                okCount++;
            }

            // 全件チェック後のメール送信(警告、注意)
            String logsub = null;
            String logattbody = null;
            String logwarbody = null;
            UtlHtmlTable mailSubject = null;
            UtlHtmlTable mailAttBody = null;
            UtlHtmlTable mailWarBody = null;
            String subject = null;
            String body = "";
            Hashtable<String, StringBuffer> params = null;
            String locale = context.getMainLocale().getLanguage();

            // The language "ja" maps to the "jp" folder in the default template paths, while
            // loadTemplate still receives the unmapped language held in lang.
            if (context.getMainLocale().getLanguage().equals("ja")) {
                locale = "jp";
            }
            String lang = context.getMainLocale().getLanguage();

            // ユーザ数による警告、注意のメール送信
            if (usrAttention != null || usrWarning != null) {

                params = new Hashtable<String, StringBuffer>();
                logsub = this.getOptProperty().getValue("/usr/subject", "lang/" + locale  + "/layout/mail_logusrsub.txt");
                mailSubject = context.loadTemplate(logsub, lang);
                logwarbody = this.getOptProperty().getValue("/usr/warning", "lang/" + locale  + "/layout/mail_logwarusrbody.txt");
                mailWarBody = context.loadTemplate(logwarbody, lang);
                logattbody = this.getOptProperty().getValue("/usr/attention", "lang/" + locale  + "/layout/mail_logattusrbody.txt");
                mailAttBody = context.loadTemplate(logattbody, lang);
                // The subject is rendered before any body key is put, so its template gets an
                // empty parameter map.
                subject = context.getTemplateString(mailSubject, params);
                if (usrWarning != null) {
                    params.put("warbody", usrWarning);
                    body += context.getTemplateString(mailWarBody, params);
                }
                // params is shared, so when both buffers exist the attention template is rendered
                // with both warbody and attbody present; the body always lists the warning part
                // before the attention part.
                if (usrAttention != null) {
                    params.put("attbody", usrAttention);
                    body += context.getTemplateString(mailAttBody, params);
                }

                body = createBody(context.getMainLocale().getLanguage(), body);
                this.sendResultReport(subject, body);
            }

            // ディスク使用量による警告、注意のメール送信
            if (diskAttention != null || diskWarning != null) {

                // body and params are reset so the disk mail carries none of the user mail text or
                // keys.
                body = "";
                params = new Hashtable<String, StringBuffer>();
                logsub = this.getOptProperty().getValue("/disk/subject", "lang/" + locale  + "/layout/mail_logdisksub.txt");
                mailSubject = context.loadTemplate(logsub, lang);
                logwarbody = this.getOptProperty().getValue("/disk/warning", "lang/" + locale  + "/layout/mail_logwardiskbody.txt");
                mailWarBody = context.loadTemplate(logwarbody, lang);
                logattbody = this.getOptProperty().getValue("/disk/attention", "lang/" + locale  + "/layout/mail_logattdiskbody.txt");
                mailAttBody = context.loadTemplate(logattbody, lang);
                subject = context.getTemplateString(mailSubject, params);
                if (diskWarning != null) {
                    params.put("warbody", diskWarning);
                    body += context.getTemplateString(mailWarBody, params);
                }
                if (diskAttention != null) {
                    params.put("attbody", diskAttention);
                    body += context.getTemplateString(mailAttBody, params);
                }

                body = createBody(context.getMainLocale().getLanguage(), body);
                this.sendResultReport(subject, body);
            }

            // 件数を表示
            LOGGER.debug("処理予定件数 / 処理済み件数 = " + totalCount + " / " + okCount);
        } catch (Exception e) {
            // The error message is both logged and appended to the service result message; any
            // mail not yet sent at that point is skipped, and the method returns false.
            LOGGER.error(e.getMessage());
            getResultMessage().append(e.getMessage());
            ans = false;
        }
        return ans;
    }

    /**
     * 処理対象企業情報テーブル(T_GRP)を取得する.
     *
     * @return DB
     * @throws Exception
     *             処理対象テーブル取得状態が異常
     */
    private DocDbTable getTableGrp() throws Exception {
        try {
            // Only group records whose GRP_CLAS equals "10" are checked, and only the code and
            // name columns are loaded, which are the two fields the check methods read from this
            // table.
            String[] cols = {"GRP_CODE", "GRP_NAMM" };
            DocDbTable table = new DocDbTable(context, cols);
            DocWhere docWhere = new DocWhere(context);
            DocValueInterface grpClas = context.createValue("GRP_CLAS");
            grpClas.setString("10");
            docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpClas));
            this.select(table, "T_GRP", docWhere, null, null);

            return table;
        } catch (Exception e) {
            // Any failure in building or running the query is rethrown through createException
            // with the code "RDB000-E", keeping the original exception as its cause.
            throw createException("getting of execute target records failed.", "RDB000-E", e);
        }
    }

    /**
     * 処理対象契約情報テーブル(T_GRC)を取得する.
     *
     * @param argGrpCode
     *            企業コード
     * @return DB
     * @throws Exception
     *             処理対象テーブル取得状態が異常
     */
    private DocDbTable getTableGrc(final String argGrpCode) throws Exception {
        // Loads every column of T_GRC for the given group; executeLocal rejects the result unless
        // exactly one row comes back.
        DocDbTable table = new DocDbTable(context, "T_GRC");
        DocWhere docWhere = new DocWhere(context);
        DocValueInterface grpCode = context.createValue("GRP_CODE");
        grpCode.setString(argGrpCode);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpCode));
        this.select(table, table.getTableName(), docWhere, null, null);

        return table;
    }

    /**
     * 処理対象ログ使用量テーブル(T_CUL or T_CDL)を取得する.
     *
     * @param argGrpCode
     *            グループコード
     * @param tableName
     *            テーブル名
     * @return DB
     * @throws Exception
     *             処理対象テーブル取得状態が異常
     */
    private DocDbTable getTableData(final String argGrpCode, final String tableName) throws Exception {

        DocDbTable resultTable = new DocDbTable(context, tableName);

        StringBuffer strSql = new StringBuffer();

        // 企業ごとに最新の記録日のレコードを取得する
        strSql.append("select C1.* from " + tableName + " C1");
        strSql.append(" where C1.GRP_CODE = ?");
        // The subquery finds the latest LOG_RYMD recorded for the same group, so only rows from
        // that most recent date are returned; a group with no log rows yields an empty table.
        strSql.append(" and C1.LOG_RYMD = (select max(C2.LOG_RYMD)");
        strSql.append(" from " + tableName + " C2");
        strSql.append(" where C2.GRP_CODE = ? )");

        DocValueInterface grpCode = context.createValue("GRP_CODE", argGrpCode);
        List<DocValueInterface> params = new ArrayList<DocValueInterface>();
        // The same GRP_CODE value is bound twice, once for each ? placeholder in the query, in
        // order.
        params.add(grpCode);
        params.add(grpCode);

        docSqlExecuter.executeQuery(strSql.toString(), params, resultTable);

        return resultTable;
    }

    /**
     * 処理対象ログ使用量テーブル(T_CUL)を取得する.
     *
     * @param argGrpCode
     *            グループコード
     * @return DB
     * @throws Exception
     *             処理対象テーブル取得状態が異常
     */
    private DocDbTable getTableCul(final String argGrpCode) throws Exception {
        return getTableData(argGrpCode, "T_CUL");
    }

    /**
     * 処理対象ログ使用量テーブル(T_CDL)を取得する.
     *
     * @param argGrpCode
     *            グループコード
     * @return DB
     * @throws Exception
     *             処理対象テーブル取得状態が異常
     */
    private DocDbTable getTableCdl(final String argGrpCode) throws Exception {
        return getTableData(argGrpCode, "T_CDL");
    }

    // ---------------------------------------------------------------------------
    // プライベート・メソッド
    /**
     * ユーザ数のチェック.
     *
     * @param grptable
     *            入力企業情報テーブル(T_GRP)
     * @param grctable
     *            入力契約情報テーブル(T_GRC)
     * @throws Exception
     *             ユーザ数チェック：異常
     */
    private void checkUserLimit(final DocDbTable grptable, final DocDbTable grctable) throws Exception {

        // 1.有効ユーザ数
        DocWhere docWhere = new DocWhere(context);
        DocValueInterface usrUflg = context.createValue("USR_UFLG");
        usrUflg.setString("1");
        DocValueInterface cmpCode = context.createValue("CMP_CODE");
        cmpCode.setString(grptable.getString("GRP_CODE"));
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, cmpCode));
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, usrUflg));
        // Counts V_USRINF rows whose CMP_CODE equals the group's GRP_CODE and whose USR_UFLG is
        // "1".
        long now = getRecCount("V_USRINF", docWhere);
        // CMP_USRN is parsed as a long; a null or non-numeric value throws, which ends the run in
        // executeLocal's catch.
        long limit = Long.parseLong(grctable.getString("CMP_USRN"));

        // Example with limit 100: now 101 is a warning; now 95 or 100 exceeds 90.0 and becomes an
        // attention entry; now 90 is not flagged, because both tests are strict. A zero on either
        // side skips the group entirely.
        if (now == 0 || limit == 0) {
            // ユーザがいない場合、もしくは上限が０の場合はチェック対象外
            return;
        } else if (limit < now) {
            // 警告メール送信
            if (usrWarning == null) {
                usrWarning = new StringBuffer();
            }
            // Each entry is one line of the form code:name ( now / limit ) plus the platform line
            // separator; entries from all groups accumulate into a single mail body.
            usrWarning.append(grptable.getString("GRP_CODE") + ":");
            usrWarning.append(grptable.getString("GRP_NAMM"));
            usrWarning.append(" ( " + now + " / " + limit + " )" + System.getProperty("line.separator"));

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ユーザ数チェック：警告 " + grptable.getString("GRP_CODE") + ":" + grptable.getString("GRP_NAMM"));
            }

        } else if (limit * LIMIT_SIZE < now) {
            // Over-90% groups are recorded only on configured days; on other days they are
            // silently passed over.
            if (isSendAttentionMail) {
                // 制限期間対象時のみ、注意メール送信
                if (usrAttention == null) {
                    usrAttention = new StringBuffer();
                }
                usrAttention.append(grptable.getString("GRP_CODE") + ":");
                usrAttention.append(grptable.getString("GRP_NAMM"));
                usrAttention.append(" ( " + now + " / " + limit + " )" + System.getProperty("line.separator"));

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("ユーザ数チェック：注意 " + grptable.getString("GRP_CODE") + ":" + grptable.getString("GRP_NAMM"));
                }
            }
        } else {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ユーザ数チェック：対象外 " + grptable.getString("GRP_CODE") + ":" + grptable.getString("GRP_NAMM"));
            }
        }

    }

    /**
     * ディスク使用量のチェック.
     *
     * @param grptable
     *            入力企業情報テーブル(T_GRP)
     * @param grctable
     *            入力契約情報テーブル(T_GRC)
     * @throws Exception
     *             ディスク使用量チェック：異常
     */
    private void checkDiskLimit(final DocDbTable grptable, final DocDbTable grctable) throws Exception {

        DocDbTable cdlTable = null;

        // 1.ディスク使用量ログ
        cdlTable = getTableCdl(grptable.getString("GRP_CODE"));

        // No log rows for the group means there is nothing to compare, so the group is skipped
        // without error.
        if (cdlTable == null || cdlTable.getRowCount() < 1) {
            // ログ使用量が取得できなかった場合はチェック対象外
            return;
        }

        // CMP_DISN holds the limit in GB; it is scaled to bytes below so it can be compared
        // directly with LOG_DSKV.
        long limit = Long.parseLong(grctable.getString("CMP_DISN"));
        // LOG_DSKV is read from the current row of the latest-date result and compared as a byte
        // count.
        long now = Long.parseLong(cdlTable.getString("LOG_DSKV"));

        // 1 GB = 1024 * 1024 * 1024 Byte
        limit = limit * GBYTE_SIZE;

        // Example: CMP_DISN 10 gives a limit of 10737418240 bytes and an attention threshold of
        // 9663676416; now 10000000000 becomes an attention entry, and now 11000000000 becomes a
        // warning.
        if (now == 0 || limit == 0) {
            // 使用量０の場合、もしくは上限が０の場合はチェック対象外
            return;
        } else if (limit < now) {
            // 警告メール送信
            if (diskWarning == null) {
                diskWarning = new StringBuffer();
            }
            diskWarning.append(grptable.getString("GRP_CODE") + ":");
            diskWarning.append(grptable.getString("GRP_NAMM"));
            // Shown values are in MB. now / MBYTE_SIZE truncates, so 10000000000 bytes shows as
            // 9536, and the GB limit times 1024 shows 10240 for CMP_DISN 10.
            diskWarning.append(" ( " + (now / MBYTE_SIZE) + " (MB)" + " / " + (Integer.parseInt(grctable.getString("CMP_DISN")) * KBYTE_SIZE) + "(MB) )"
                    + System.getProperty("line.separator"));

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ユーザ数チェック：警告 " + grptable.getString("GRP_CODE") + ":" + grptable.getString("GRP_NAMM"));
            }

        } else if (limit * LIMIT_SIZE < now) {
            // As with users, an over-90% disk entry is recorded only when today is one of the
            // configured attention days.
            if (isSendAttentionMail) {
                // 制限期間対象時のみ、注意メール送信
                if (diskAttention == null) {
                    diskAttention = new StringBuffer();
                }
                diskAttention.append(grptable.getString("GRP_CODE") + ":");
                diskAttention.append(grptable.getString("GRP_NAMM"));
                diskAttention.append(" ( " + (now / MBYTE_SIZE) + " (MB)" + " / " + (Integer.parseInt(grctable.getString("CMP_DISN")) * KBYTE_SIZE) + "(MB) )"
                        + System.getProperty("line.separator"));

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("ユーザ数チェック：注意 " + grptable.getString("GRP_CODE") + ":" + grptable.getString("GRP_NAMM"));
                }
            }
        } else {
            if (LOGGER.isDebugEnabled()) {
                // Reached when usage is at or below 90% of the limit; nothing is appended for this
                // group.
                LOGGER.debug("ディスク使用量チェック：対象外 " + grptable.getString("GRP_CODE") + ":" + grptable.getString("GRP_NAMM"));
            }
        }

    }

}
