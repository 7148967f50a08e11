/*
 * Runs a batch check of password age per user: it sends warning mails to users whose password is
 * close to expiry and disables users whose password has expired. executeLocal first reads V_UPWLST
 * for all companies only to test that it has rows. It then walks the T_GRC companies and re-reads
 * that view for each company where the feature is not switched off. lapCheck puts each row into a
 * band, normal, notice or limit, using the UPW_AFTD day count against the timelimit and notice
 * fields. Notice rows go to sendNoticeMail, and limit rows go to disableUser, which runs its own
 * transaction. Notice and limit results are counted separately and appended as two summary lines.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocCompanyV4;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.user.SvcUser;
import com.belnonex.pd.svc.user.SvcUserFactory;
import com.belnonex.pd.utl.UtlHtmlTable;
import com.belnonex.pd.utl.UtlMail;
import com.belnonex.pd.utl.UtlMailSmtpAuthInfo;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.config.DocumalConfig;

import java.util.Date;
import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcServiceExpiredPassword extends SvcService  implements DocConsts, DocDbTableConsts {

    /**
     * The mail encoding is re-read from the recipient's language resources for each mail sent,
     * then passed to UtlMail.
     */
    private String encode = null; // エンコード
    /* *** メールテンプレートのパラメータ *****************************************************************/
    private static final String PRM_TOP = "top"; // メール挨拶
    private static final String PRM_BOTTOM = "bottom"; // メール署名
    private static final String PRM_LOGINID = "loginid"; // ログインID
    private static final String PRM_REST = "rest"; // 残りの日数
    private static final String PRM_URL = "url"; // サーバーURL

    /**
     * The defaults stay in effect only when initExpired fails before the option reads overwrite
     * them.
     */
    private static final int DEFAULT_TIMELIMIT = 5; // 期限
    private static final int DEFAULT_NOTICE = 3; // 通知期間
    private int timelimit = DEFAULT_TIMELIMIT; // 有効期限(日)
    private int notice = DEFAULT_NOTICE; // 期限前の通知期間(日)
    private String url = null; // サーバーURLに付加するパス
    /**
     * The bands returned by lapCheck that choose what happens to a user row.
     */
    private static final int LAP_NORMAL = 0;
    private static final int LAP_NOTICE = 1;
    private static final int LAP_LIMIT = 2;
    // ユーザ更新時のログメモ
    private String logmemo = null;

    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceExpiredPassword.class);

    public SvcServiceExpiredPassword(DocContext context,
            UtlProperty optProperty, boolean isNeedCheckMultiExetute,
            Date argPlanDateTime) throws Exception {
        super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        init();
    }

    @Override
    final protected void init() throws Exception {
        setServiceClassName("ExpiredPassword");
        super.init();
    }

    /**
     * Reads the options and sets the context account. Any exception is caught, and a fixed error
     * text is appended to the result. The fields assigned before the failure keep their new
     * values.
     */
    private boolean initExpired() throws Exception {

        try {
            timelimit = getOptProperty().getInteger("/timelimit");
            notice = getOptProperty().getInteger("/notice");
            url = getOptProperty().getValue("/url");

            // A fixed account code is set on the context so that timestamps from later updates
            // carry a user code.
            DocAccount docAccount = new DocAccount();
            docAccount.setAccountFromDB("US00000011", context);
            docAccount.setIpAddress("127.0.0.1");
            context.setAccount(docAccount); // timestamp用のユーザコードを設定

        } catch (Exception e) {
            getResultMessage().append("[ERROR] SvcServiceExpiredPassword.\n"
                    + "It failed in the initial first stage. \n\n");
            return false;
        }

        return true;
    }

    @Override
    final protected boolean executeLocal() throws Exception {
        UtlProperty res = context.getResource();
        boolean ans = true;

        int noticeTotal = 0;
        int noticeOkCnt = 0;
        int noticeNgCnt = 0;
        int limitTotal = 0;
        int limitOkCnt = 0;
        int limitNgCnt = 0;

        // A failed initialisation only sets the result to false; the run still goes on with the
        // field values it has.
        ans = initExpired();

        // This query without a filter only decides whether there is any work; its rows are
        // replaced for each company further down.
        DocDbTable table = new DocDbTable(context, "V_UPWLST");
        //全てのデータを取得する
        getExpiredData(table);
        if (table.getRowCount() == 0) {
            getResultMessage().append("[NO DATA] The object data doesn't exist. \n");
            sysLog.debugWrite(this.getResultMessage().toString());
            return true;
        }

        // All company rows are read without a filter or order, and each company is handled on its
        // own.
        DocDbTable cmpTable = new DocDbTable(context, "T_GRC");
        getCompanyData(cmpTable);

        while (!cmpTable.isEndOfRow()) {
            String cmpGrpCode = cmpTable.getString("GRP_CODE");
            DocCompanyV4 docCompany = new DocCompanyV4(context, cmpGrpCode);
            // An enabled value of "0" skips the company entirely. Its users are neither mailed nor
            // disabled.
            if (docCompany.getExpiredPasswordEnabled().equals("0")) {
                cmpTable.rowNext();
                continue;
            }
            //会社単位のデータを取得する
            table.removeAllRows();
            // The table is cleared first, so that it holds only this company's rows, ordered by
            // UPW_AFTD then USR_CODE.
            getExpiredData(table, cmpGrpCode);
        
            // When the value is "1", the company's own day count replaces timelimit, and it must
            // parse as an int. Any other value restores the option value. The notice window always
            // comes from the options.
            if (docCompany.getExpiredPasswordEnabled().equals("1")) {
                timelimit = Integer.parseInt(docCompany.getExpiredPasswordDays());
            } else {
                timelimit = getOptProperty().getInteger("/timelimit");
            }
            while (!table.isEndOfRow()) {

                // A row in the notice band is always counted in noticeTotal, and is counted ok
                // only when sendNoticeMail returns without throwing.
                switch (lapCheck(table)) {
                    case LAP_NOTICE:
                        try {
                            noticeTotal++;
                            sendNoticeMail(table);
                            noticeOkCnt++;
                        } catch (Exception e) {
                            ans = false;
                            noticeNgCnt++;
                            this.getResultMessage().append(new StringBuilder("\n  ")
                                    .append(table.getString("USR_NAMM"))
                                    .append(" ").append(table.getString("USR_MAIL"))
                                    .append(" Failed ").append(e.getMessage()).append("\n\n").toString());

                        }

                        break;
                    case LAP_LIMIT:
                        try {
                            limitTotal++;
                            // A count of zero from disableUser is reported as a failure but leaves
                            // ans unchanged; only an exception sets ans to false.
                            if (disableUser(table) > 0) {
                                limitOkCnt++;
                            } else {
                                this.getResultMessage().append(new StringBuilder("\n  ")
                                        .append(table.getString("USR_NAMM"))
                                        .append(" User Disable Failed \n\n").toString());
                                limitNgCnt++;
                            }
                        } catch (Exception e) {
                            ans = false;
                            limitNgCnt++;
                            this.getResultMessage().append(new StringBuilder("\n  ")
                                    .append(table.getString("USR_NAMM"))
                                    .append(" User Disable Failed ").append(e.getMessage()).append("\n\n").toString());
                        }

                        break;
                    // Any other band value falls through to the normal case, and the row is left
                    // untouched.
                    default:
                    case LAP_NORMAL:
                        break;
                }
                table.rowNext();
            }
            cmpTable.rowNext();
        }
        // Two summary lines are written, "total  ok/ng" for notices and then for limits; for
        // example, 4 notices with one failure give "4  3/1".
        this.getResultMessage().append(new StringBuilder("\n  ")
                .append(res.getValue("/str" + this.getServicePrefix() + "/resultnotice"))
                .append(noticeTotal).append("  ").append(noticeOkCnt).append("/").append(noticeNgCnt)
                .append("\n\n").toString());
        this.getResultMessage().append(new StringBuilder("\n  ")
                .append(res.getValue("/str" + this.getServicePrefix() + "/resultlimit"))
                .append(limitTotal).append("  ").append(limitOkCnt).append("/").append(limitNgCnt)
                .append("\n\n").toString());
        return ans;
    }

    /**
     * Reads every row of the given view, ordered by UPW_AFTD and then USR_CODE.
     */
    protected final void getExpiredData(DocDbTable table) throws Exception {
        DocOrder order = new DocOrder(context);
        order.add("UPW_AFTD");
        order.add("USR_CODE");

        select(table, table.getTableName(), null, null, order);
    }
    /**
     * Applies the same order as the unfiltered version, restricted to rows whose GRP_CODE equals
     * grpCode.
     */
    protected final void getExpiredData(DocDbTable table, String grpCode) throws Exception {
        DocOrder order = new DocOrder(context);
        order.add("UPW_AFTD");
        order.add("USR_CODE");
        DocValueInterface grpCodeValue = context.createValue("GRP_CODE", grpCode);
        DocWhere docWhere = new DocWhere(context);
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpCodeValue));

        select(table, table.getTableName(), docWhere, null, order);
    }
    /**
     * Reads all rows of the given table, with no filter and no order.
     */
    protected final void getCompanyData(DocDbTable table) throws Exception {

        select(table, table.getTableName(), null, null, null);
    }    
    
    /**
     * UPW_AFTD is read as an integer day count and compared with timelimit and notice.
     */
    private int lapCheck(DocDbTable table) throws Exception {

        int ret = LAP_NORMAL;
        DocValueInteger lapValue = (DocValueInteger) table.getDocValue("UPW_AFTD");
        int lap = lapValue.getValue();
        sysLog.debugWrite(table.getString("USR_LGCD") + " 経過日:" + lap + "日");

        // Worked with timelimit 5 and notice 3: a lap of 3, 4 or 5 gives notice, because it is
        // greater than 2 and at most 5. A lap of 6 or more gives limit, and a lap of 2 or less
        // gives normal.
        if (lap > (timelimit - notice) && lap <= timelimit) {
            ret = LAP_NOTICE;
            if (LOGGER.isDebugEnabled()) sysLog.debugWrite(" メール通知対象");
        } else if (lap > timelimit) {
            ret = LAP_LIMIT;
            if (LOGGER.isDebugEnabled()) sysLog.debugWrite(" 有効期限切れ処理対象");
        } else {
            ret = LAP_NORMAL;
            if (LOGGER.isDebugEnabled()) sysLog.debugWrite(" 処理対象外");
        }
        return ret;
    }

// 期限切れのメール通知を行う
    private boolean sendNoticeMail(DocDbTable table) throws Exception {
        // A user with no mail address or an empty one gets no mail, yet still returns true, so the
        // caller counts that row as ok.
        if (table.getString("USR_MAIL") != null && table.getString("USR_MAIL").length() > 0) {
            // Texts and resources come from the recipient's own language, not from the language of
            // the batch.
            UtlProperty res = context.getResource(context.getLocale(table.getString("USR_LANG")));
            if (context.getAccount() != null) {
                // The context account is switched to the recipient user, with that user's company
                // attached. It stays set after this method returns, so later rows and updates run
                // under it.
                DocAccount docAccount = new DocAccount();
                docAccount.setAccountFromDB(table.getString("USR_CODE"), context);
                docAccount.setIpAddress("127.0.0.1");
                context.setAccount(docAccount); // timestamp用のユーザコードを設定
            }
            context.getAccount().setDocCompanyV4(new DocCompanyV4(context, context.getAccount()));
            String fromAddress = getFromMailAddress(context);
            String fromName = getFromMailName(context);
            String toAddress = table.getString("USR_MAIL");
            String toName = table.getString("USR_NAMM");

            Hashtable<String, String> params = new Hashtable<String, String>();
            // The greeting is the company system name formatted as a mail subject, and falls back
            // to the resource text when the company or that name is null.
            if (context.getAccount().getDocCompanyV4() != null
                    && context.getAccount().getDocCompanyV4().getCmpSysn() != null) {
                params.put(PRM_TOP, UtlString.createMailSubject(context.getAccount().getDocCompanyV4().getCmpSysn()));
            } else {
                params.put(PRM_TOP, res.getValue("/client/mail/comment/" + PRM_TOP));
            }
            params.put(PRM_LOGINID, table.getString("USR_LGCD"));
            String serverUrl = context.getProperty().getValue("/server/url");
            // The company URL segment is added only when the unique-login-id setting is off and
            // both the company and its URL part are present. For example, a server URL "S", a url
            // option "/p" and a segment "c" give "S/p/c/". Without the segment the result is
            // "S/p".
            if (DocumalConfig.getInstance().getBoolean("v4.config.loginid.unique.enabled")
                || context.getAccount().getDocCompanyV4() == null
                || context.getAccount().getDocCompanyV4().getCmpAurl() == null) {
                params.put(PRM_URL, serverUrl + url);
            } else {
                params.put(PRM_URL, serverUrl + url + "/" + context.getAccount().getDocCompanyV4().getCmpAurl() + "/");
            }
            DocValueInteger valUpwAftd = (DocValueInteger) table.getDocValue("UPW_AFTD");
            // The remaining days are timelimit minus the elapsed days; for example, timelimit 5
            // and UPW_AFTD 4 give "1".
            params.put(PRM_REST, String.valueOf(timelimit - valUpwAftd.getValue()));
            if (context.getAccount().getDocCompanyV4() != null
                    && context.getAccount().getDocCompanyV4().getCmpMsig() != null) {
                params.put(PRM_BOTTOM, context.getAccount().getDocCompanyV4().getCmpMsig());
            } else {
                params.put(PRM_BOTTOM, res.getValue("/client/mail/comment/" + PRM_BOTTOM));
            }
            UtlHtmlTable mailSubject = null;
            UtlHtmlTable mailBody = null;
            // USR_LANG must not be null here, since it is trimmed to build the template option
            // paths.
            String locale = table.getString("USR_LANG");

            String subjectPath = "/mail/" + locale.trim() + "/subject";
            String bodyPath = "/mail/" + locale.trim() + "/text";

            // The subject and body templates are looked up through the options first, with the
            // bundled layout file named here used when that lookup gives nothing.
            mailSubject = getTemplate(locale, subjectPath, "mail_exsub.txt");
            mailBody = getTemplate(locale, bodyPath, "mail_exbody.txt");

            String subject = context.getTemplateString(mailSubject, params);
            String body = context.getTemplateString(mailBody, params);

            encode = res.getValue("/client/mail/encode");

            try {
                // The mail is built with the SMTP server and port from the base service, the debug
                // and undisclosed-recipient flags (both default false), SMTP auth info and the
                // recipient's company.
                UtlMail mail = new UtlMail(
                        getSmtpServerName(),
                        getSmtpServerPort(),
                        encode,
                        context.getProperty().getBoolean("/mail/debug", false), // mail debug
                        context.getProperty().getBoolean("/mail/toundisclosed", false),
                        UtlMailSmtpAuthInfo.createUtlMailSmtpAuthInfo(),
                        context.getAccount().getDocCompanyV4()
                );
                mail.setFrom(fromAddress, UtlString.n2s(fromName));
                mail.addTo(toAddress, UtlString.n2s(toName));
                mail.setSubject(UtlString.n2s(subject));
                mail.setBody(UtlString.n2s(body), encode);

                sysLog.debugWrite(new StringBuilder("メールの送信 ")
                        .append(fromName).append("(").append(fromAddress).append(") => ")
                        .append(toName).append("(").append(toAddress).append(")")
                        .toString());

                mail.send(encode);

            } catch (Exception e) {
                // The error is logged and rethrown, so that the caller counts this row as a failed
                // notice.
                sysLog.errorWrite(e.getMessage(), e);
                throw e;
            }
            return true;
        } else {
            return true;
        }
    }

    
    /**
     * Loads a template from the file named by the option at path. When that returns null or throws
     * a NullPointerException, it falls back to lang/<locale>/layout/<fileName>.
     */
    public final UtlHtmlTable getTemplate(String locale, String path, String fileName) throws Exception {

        UtlHtmlTable html = null;

        try {
            html = context.loadTemplate(getOptProperty().getValue(path), locale.trim());
        } catch (NullPointerException e) {
            if (LOGGER.isDebugEnabled()) LOGGER.debug(" \nメールテンプレートファイルの読み込みに失敗\nファイルのパスまたは、ファイルを確認してください。");
        }
        if (html == null) {
            // The locale "ja" maps to the "jp" directory, while every other locale uses its
            // trimmed code as the directory name.
            if (locale.equals("ja")) {
                html = context.loadTemplate("lang/" + "jp" + "/layout/" + fileName, locale.trim());
            } else {
                html = context.loadTemplate("lang/" + locale.trim() + "/layout/" + fileName, locale.trim());
            }
        }
        return html;
    }

    private int disableUser(DocDbTable table) throws Exception {
        int count = 0;
        // The "usernouse" option defaults to true, which marks the user as unused; when it is
        // false, the user's valid flag is cleared instead.
        boolean userNouse = getOptProperty().getBoolean("usernouse", true);

        DocDbTable usrTable = new DocDbTable(context, "T_USR");
        SvcUser svcUser = SvcUserFactory.create(context);

        try {
            // The read and the update run inside one transaction that this method begins and then
            // commits or rolls back itself.
            beginTransactionFromV4Controller();
            svcUser.getUserInfoByUserCode(usrTable, table.getDocValue("USR_CODE")); //更新対象の情報を取得
            // When no T_USR row matches the user code, nothing is changed and the count stays 0.
            if (usrTable.getRowCount() > 0) {
                if (userNouse) {
                    usrTable.setString("USR_UFLG", "0"); // [未使用フラグ]未使用
                } else {
                    usrTable.setString("USR_EFLG", "0"); // [有効状態フラグ]無効
                }
                // The count returned by updateUser becomes the result, and a positive value is
                // counted as ok by the caller.
                count = svcUser.updateUser(usrTable, logmemo);
            }
            commitTransactionFromV4Controller();
        } catch (Exception e) {
            // An exception is rolled back and not rethrown, so the caller's catch does not see it.
            rollbackTransactionFromV4Controller();
        } finally {
            // The user service is destroyed on every path, whether the update succeeded or not.
            svcUser.destroy();
        }

        return count;
    }

}
