/*
 * Base class for a service run: it reads its display name and SMTP settings, optionally reserves a
 * run slot in the service's T_SSC row, then calls executeLocal, which a subclass must override.
 * When a run fails, it emails a report built from a template. setServiceClassName and
 * setSvcServiceThreadManager must be called before init and execute, because the resource key and
 * the T_SSC lookup both use the class name, and the reservation step reads and writes the thread
 * manager's child-thread count. resultMessage is recreated at the start of each execute, collects
 * report text during the run, and becomes the body of the failure mail. Static helpers choose
 * sender and recipient addresses from the account's company data or from the administrator
 * setting.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.utl.UtlHtmlTable;
import com.belnonex.pd.utl.UtlMail;
import com.belnonex.pd.utl.UtlMailSmtpAuthInfo;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/********************************************************
 * サービスの為のクラス。
 *
 ********************************************************/
public class SvcService extends SvcAbstractComV4 {

    // ロガーインスタンス取得
    private final static Logger LOGGER = LoggerFactory.getLogger(SvcService.class);

    /**
     * サービスの接頭語。
     */
    private static final String SERVICE_PREFIX = "/service/";

    /**
     * SMTPポート取得の既定値。
     */
    private static final int DEFAULT_SMTP_PORT = 25;
    /**
     * サービスのクラス名。
     */
    private String serviceClassName = "";
    /**
     * サービスの表示名。
     */
    private String serviceDisplayName = "";
    /**
     * SMTPサーバ名。
     */
    private String smtpServerName = null;
    /**
     * SMTPサーバポート。
     */
    private int smtpServerPort = DEFAULT_SMTP_PORT;
    /**
     * SMTPエンコード。
     */
    private String smtpEencode = null;

    /**
      結果メッセージ保存用  execute から executeLocal へのサービスの実行結果の報告
     */
    private StringBuilder resultMessage = new StringBuilder();

    /**
     * サービスオプション情報。
     */
    private UtlProperty optProperty;

    /**
     * 多重排他チェックが必要か判定。<code>true</code>:多重排他チェックが必要 <code>false</code>:多重排他チェックが不要
     */
    private boolean isNeedCheckMultiExetute = false;
    /**
     * サービスが実行されなかった場合にエラーメール通知が必要か判定。<code>true</code>:エラーメール通知が必要 <code>false</code>:エラーメール通知が不要
     */
    private boolean isSendResultErrorMessage = true;
    /**
     * 実行予定日時
     */
     private Date planDateTime;

    /**
     * スレッド管理クラス。
     */
    private SvcServiceThreadManager svcServiceThreadManager;

    // 結果内容出力の項目名
    /** 上部項目を置換する文字列 */
    private static final String PRM_TOP = "top";
    /** 下部項目を置換する文字列 */
    private static final String PRM_BOTTOM = "bottom";

    /**
     * コンストラクタ.
     * @param argContext DBアクセスクラス
     * @param argOptProperty プロパティ
     * @param argIsNeedCheckMultiExetute 多重排他チェック要否判定
     * @param argPlanDateTime 予定日時
     * @throws Exception 例外
     */
    public SvcService(DocContext argContext, UtlProperty argOptProperty, boolean argIsNeedCheckMultiExetute, Date argPlanDateTime) throws Exception {
        // context and sysLog are used throughout this class but not declared in it, so they come
        // from SvcAbstractComV4 through this call.
        super(argContext);

        this.optProperty = argOptProperty;
        this.isNeedCheckMultiExetute = argIsNeedCheckMultiExetute;
        // planDateTime may be null; the timestamp check in beforeExecuteLocalCheckMulti tests for
        // null before comparing against it.
        this.planDateTime = argPlanDateTime;
    }

    /**
     * サービス用のメッセージテキストを取得する。
     * @param msgId メッセージID
     * @return サービス用のメッセージテキスト
     */
    protected final String getServiceMessage(String msgId) {
    	// The display name is the only message parameter, and it stays empty until init has run.
    	Object[] obj = {serviceDisplayName};
        DocMessage mes = new DocMessage(msgId, obj);
        // The message ID is resolved against the "/msg" property of the resource for the context's
        // main locale.
        return mes.getMessage(context.getResource(context.getMainLocale()).getProperty("/msg"));
    }

    /**
     * サービス用のメッセージテキストを取得する。
     * @param msgId メッセージID
     * @param obj 複数情報可能な動的パラメータのArray
     * @return サービス用のメッセージテキスト
     */
    protected final String getServiceMessage(String msgId, Object[] obj) {
        DocMessage mes = new DocMessage(msgId, obj);
        // Uses the same lookup as the one-argument form, but the caller supplies every parameter.
        return mes.getMessage(context.getResource(context.getMainLocale()).getProperty("/msg"));
    }

    /**
     * 初期設定を行う。
     * @throws Exception 例外
     */
    protected void init() throws Exception {
        UtlProperty prop = context.getProperty();
        UtlProperty res = context.getResource();

        // サービスの表示名を取得する。
        serviceDisplayName = res.getValue(new StringBuilder("/str").append(getServicePrefix()).append("/name").toString());
        // 初期設定情報をログに出力する。
        sysLog.debugWrite(new StringBuilder(String.valueOf(serviceDisplayName)).append(" 初期設定").toString());
        // SMTPサーバ情報を取得する。
        smtpServerName = prop.getValue("/mail/server/name");
        // The current field value is passed as the fallback, so the port stays 25 when the
        // property is absent.
        smtpServerPort = prop.getInteger("/mail/server/port", smtpServerPort);
    }

    /**
     * サービスを実行する。<br>
     * 戻り値：true サービスは異常なく完了した。<br>
     * 戻り値：false サービスは異常なく完了しなかった。<br>
     * @return サービス実行結果(true:成功)
     *            サービスが異常終了した場合は例外がセットされる。
     * @throws Exception 例外
     */
    public final synchronized boolean execute() throws Exception {
        boolean result = false;
        // Each run starts with a new builder so that report text from an earlier run never reaches
        // this run's mail; synchronized keeps two runs on one instance from sharing it.
        resultMessage = null;
        resultMessage = new StringBuilder();
        // 処理を開始する旨のログを出力する。
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(getServiceMessage("SER010-I"));
        }


        boolean isBeforeExecuteOK = false;

        if(isNeedCheckMultiExetute){
            // This call sits outside the try block, so any exception it throws propagates without
            // being logged as SER070-I and without a failure mail.
            isBeforeExecuteOK = beforeExecuteLocalCheckMulti();
        }else{
            isBeforeExecuteOK = true;
        }


        try {
            if(isBeforeExecuteOK) {
                result = executeLocal();
            }else{
                // A run that is skipped counts as success, so the finally block sends no error
                // mail for it.
                result = true;
            }
        } catch (Exception e) {
            // result is still false here, so the finally block below sends a mail that includes
            // this line before the exception is rethrown.
            resultMessage.append(getServiceMessage("SER070-I") + System.getProperty("line.separator"));
            LOGGER.error(getServiceMessage("SER070-I"), e);
            throw (e);
        } finally {
            // 処理を終了する旨のログを出力する。
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(getServiceMessage("SER020-I"));
            }
            // A mail goes out when executeLocal returned false or threw, unless
            // setSendResultErrorMessage(false) was called.
            if (!result && isSendResultErrorMessage) {
                String svcContext = getServiceMessage("SER040-I");
                LOGGER.error(getServiceMessage("SER040-I"));
                sendResultReport(svcContext, createBody(context.getMainLocale().getLanguage(), resultMessage.toString()));
            }
        }

        return result;
    }

    /**
     * サービス実行前の多重排他チェックを行う処理を定義する。<br>
     * 戻り値： true サービスを実行する。<br>
     * 戻り値： false サービスを実行しない。（実行できない場合）<br>
     * 
     *
     * @return true:サービスを実行する。
     * @throws Exception 例外
     */

    private boolean beforeExecuteLocalCheckMulti() throws Exception {

        try {
            // Every return below commits this transaction, and the catch block rolls it back, so
            // the row lock taken next is always released.
            beginTransactionFromV4Controller();
            // 多重排他チェックを行うことが可能か？
            DocDbTable table = getSscTableData(serviceClassName, new String[] { "SSC_SVID", "MUL_CLAS", "EXE_LYMD", "MUL_MAXI", "MUL_NOWN", "SSC_SMSE", "SSC_SMEX", "REC_VERS" }, true);
            // The previous run time is captured before EXE_LYMD is overwritten with the current
            // time truncated to whole seconds.
            Date beforeExeLymd = ((DocValueDateTime)table.getDocValue("EXE_LYMD")).getValue();
            GregorianCalendar now = new GregorianCalendar();
            now.set(Calendar.MILLISECOND, 0);
            ((DocValueDateTime)table.getDocValue("EXE_LYMD")).setValue(now.getTime());
            Date nowExeLymd = ((DocValueDateTime)table.getDocValue("EXE_LYMD")).getValue();
            // The string form of the new time is handed to ServiceProp as the update marker for
            // the status value.
            String lastUpdate = table.getDocValue("EXE_LYMD").getString();
            DocValueString sscSmse = (DocValueString)table.getDocValue("SSC_SMSE");
            // SSC_SMSE holds the run-count setting. When isExistsFirstTime is false, one is added
            // and the text is written back, so later updates that include SSC_SMSE persist it.
            ServiceProp afterSettingProp = new ServiceProp(sscSmse.getString(), null);
            //実行数
            if(!afterSettingProp.isExistsFirstTime()) {
                afterSettingProp.addExecuteNumber(1,null);
                sscSmse.setString(afterSettingProp.save());
            }
            int executeMaxSetting = afterSettingProp.getExecuteNumber();
            //現在の実行数
            DocValueString sscSmex = (DocValueString)table.getDocValue("SSC_SMEX");
            // SSC_SMEX holds this service's current run count, and executeNumber is that count
            // before the reservation.
            ServiceProp afterStatusProp = new ServiceProp(sscSmex.getString(), lastUpdate);
            int executeNumber = afterStatusProp.getExecuteNumber();
            int canAddExecuteNumber = 0;

            DocValueInteger mulMaxi = (DocValueInteger)table.getDocValue("MUL_MAXI");
            DocValueInteger mulNown = (DocValueInteger)table.getDocValue("MUL_NOWN");

            // MUL_CLAS "0" selects count-based limiting against MUL_MAXI; any other value selects
            // the timestamp check in the else branch.
            if(table.getString("MUL_CLAS").equals("0")){

                // If the stored count disagrees with the thread manager, the count is rolled back.
                // For example, with executeNumber 2 and MUL_NOWN 5, SSC_SMEX drops to 0 and
                // MUL_NOWN to 3; the manager is then reset to 0 and the run is skipped.
                if(executeNumber != svcServiceThreadManager.getMaxChildThreadCount()){
                    if(executeNumber == 0 ){
                        commitTransactionFromV4Controller();
                    }else{
                        //実行前の状態に戻す
                        afterStatusProp.addExecuteNumber(0-executeNumber, lastUpdate);
                        sscSmex.setValue(afterStatusProp.save());
                        mulNown.setValue(mulNown.getValue()-executeNumber);
                        int updateCount = updateRemoveKey(table, "T_SSC", new String[] {"MUL_NOWN", "SSC_SMSE","SSC_SMEX"});
                        checkUpdateCount(1, updateCount, "T_SSC");
                        commitTransactionFromV4Controller();
                    }
                    svcServiceThreadManager.setMaxChildThreadCount(0);
                    return false;
                }
                //該当サービスのPDからの可能な実行数
                int canSystemExecuteNumber = mulMaxi.getValue() - (mulNown.getValue()-executeNumber);
                //追加の実行数の算出
                if(canSystemExecuteNumber >=executeMaxSetting ){
                    // Continuing the example with setting 3: since 6 >= 3, the amount added is 3 -
                    // 2 = 1, for a total of 3.
                    canAddExecuteNumber = executeMaxSetting - executeNumber;
                }else{
                    // When the system limit is lower, the added amount can be negative. For
                    // example, with a system limit of 1 and executeNumber 2, the amount is -1 and
                    // the total falls to 1.
                    canAddExecuteNumber = canSystemExecuteNumber - executeNumber;
                }
                // When the total would be zero or less, nothing runs. The commit writes no row
                // update, so the new EXE_LYMD set above is not saved on this path.
                if(executeNumber + canAddExecuteNumber <= 0 ){
                    commitTransactionFromV4Controller();
                    return false;
                }
                afterStatusProp.addExecuteNumber(canAddExecuteNumber, lastUpdate);


            }else{
                // In timestamp mode, the run is skipped when the stored last-run time is not
                // earlier than now or, if a plan time is set, not earlier than the plan time.
                // canAddExecuteNumber stays 0, so MUL_NOWN is unchanged.
                if(beforeExeLymd.compareTo(nowExeLymd)>=0 ||
                        beforeExeLymd.getTime() == nowExeLymd.getTime() ||
                        (getPlanDateTime() !=null && beforeExeLymd.compareTo(getPlanDateTime())>=0) ||
                        (getPlanDateTime() !=null && beforeExeLymd.getTime() == getPlanDateTime().getTime())
                ){
                    commitTransactionFromV4Controller();
                    return false;
                }
            }

            sscSmex.setValue(afterStatusProp.save());
            mulNown.setValue(mulNown.getValue()+canAddExecuteNumber);
            // The update must touch exactly one row; checkUpdateCount throws otherwise, and the
            // catch block rolls back.
            int updateCount = updateRemoveKey(table, "T_SSC", new String[] { "MUL_NOWN", "EXE_LYMD", "SSC_SMSE","SSC_SMEX"});
            checkUpdateCount(1, updateCount, "T_SSC");
            commitTransactionFromV4Controller();
            if(table.getString("MUL_CLAS").equals("0")){
                // In count mode, the manager receives the reserved total, for example 3 from the
                // example above. The next run compares SSC_SMEX against this value.
                svcServiceThreadManager.setMaxChildThreadCount(executeNumber + canAddExecuteNumber);
            }

        } catch (Exception e) {
            // The transaction is rolled back before rethrowing, so neither the new count nor the
            // new EXE_LYMD is kept.
            rollbackTransactionFromV4Controller();
            throw (e);
        }
        return true;
    }

    /**
     * サービスを実行する。
     * @return サービス実行結果。「true」はサービスが異常終了せず完了した旨を表す。
     * @throws Exception 例外
     */
    protected boolean executeLocal() throws Exception {
        // A subclass must override this. Otherwise, execute catches the exception, mails the
        // failure report and rethrows.
        throw new UnsupportedOperationException();
    }


    /**
     * 結果レポート送信
     * 
     * @param subject 結果レポート件名
     * @param body    結果レポート本文
     * @return true : 送信が完了した。<BR>false : 送信を行わなかった。
     *
     * @throws Exception 例外
     */

    protected final boolean sendResultReport(String subject, String body) throws Exception {

        UtlProperty res = context.getResource(context.getMainLocale());
        // The encoding is read on every call and stored in the field, so getSmtpEencode returns
        // null until the first report has been sent.
        smtpEencode = res.getValue("/client/mail/encode");

        // 送信元
        String fromAddress = context.getProperty().getValue("/mail/administrator/address");
        String fromName = "Documal SYSTEM";
        // 送信先
        String toAddress = fromAddress;
        String toName = "";

        // 結果レポートの送信先が指定されていない場合、処理を終了する。
        if (toAddress == null || toAddress.trim().length() == 0) {
            // With no administrator address configured, no mail is built and false is returned.
            return false;
        }

        try {
            // メール作成
            UtlMail mail = new UtlMail(smtpServerName, smtpServerPort, smtpEencode, context.getProperty().getBoolean("/mail/debug", false),
                    context.getProperty().getBoolean("/mail/toundisclosed", false),
                    UtlMailSmtpAuthInfo.createUtlMailSmtpAuthInfo(),
                    context.getAccount().getDocCompanyV4());
            mail.setFrom(fromAddress, UtlString.n2s(fromName));
            mail.addTo(toAddress, UtlString.n2s(toName));
            if (this.getOptProperty() !=null){
                   // Extra CC addresses come from the "/mailaddcc" option as a comma-separated
                   // value when option properties were given.
                   mail.addCCsComma(this.getOptProperty().getValue("/mailaddcc", null));
            }
            mail.setSubject(UtlString.n2s(subject));
            mail.setBody(UtlString.n2s(body), smtpEencode);

            sysLog.debugWrite("結果レポート メールの送信 " + fromName + "(" + fromAddress + ") => " + toName + "(" + toAddress + ")");

            mail.send(smtpEencode);
        } catch (Exception e) {
            sysLog.errorWrite(e.getMessage(), e);
            Object[] objs = {UtlString.n2s(toName)};
            // Any mail failure is logged with its cause and rethrown as SVC210-E, with the
            // recipient name, which is always empty here, as its parameter.
            throw (new DocSvcException("SVC210-E", objs));
        }
        return true;
    }

    /**
     * 本機能の多重実行チェックをON/OFFする多重排チェック判定フラグを取得する。
     * @return true:チェックON false:チェックOFF
     */
    public final boolean isNeedCheckMultiExetute() {
        return isNeedCheckMultiExetute;
    }

    /**
     * サービスが実行されなかった場合にエラーメール通知を行うかのフラグを取得する。
     * @return true:通知する false:通知しない
     */
    public final boolean isSendResultErrorMessage() {
        return isSendResultErrorMessage;
    }
    /**
     * サービスが実行されなかった場合にエラーメール通知が要否を指定する。
     * @param argIsSendResultErrorMessage  エラーメール通知要否フラグ
     */
    public final void setSendResultErrorMessage(boolean argIsSendResultErrorMessage){
        this.isSendResultErrorMessage = argIsSendResultErrorMessage;
    }

    /**
     * SMTPサーバ名を取得する。
     * @return SMTPサーバ名
     */
    public final String getSmtpServerName() {
        return smtpServerName;
    }

    /**
     * SMTPサーバポートを取得する。
     * @return SMTPサーバポート
     */
    public final int getSmtpServerPort() {
        return smtpServerPort;
    }

    /**
     * SMTPエンコード情報を取得する。
     * @return SMTPエンコード情報
     */
    public final String getSmtpEencode() {
        return smtpEencode;
    }

    /**
     * プロパティ（リソース）のサービスの接頭語を取得する。
     * @return プロパティ（リソース）のサービスの接頭語
     */
    public final String getServicePrefix() {
        // For example, class name "Foo" gives "/service/foo"; the class name must not be null,
        // because toLowerCase is called on it.
        return new StringBuilder(SERVICE_PREFIX).append(serviceClassName.toLowerCase()).toString();
    }

    /**
     * クラス名(サービス名)を取得する。
     * @return クラス名(サービス名)
     */
    public final String getServiceClassName() {
        return serviceClassName;
    }

    /**
     * 指定サービスのクラス名(サービス名)を設定する。
     * @param argServiceClassName クラス名(サービス名)
     */
    public final void setServiceClassName(final String argServiceClassName) {
        this.serviceClassName = argServiceClassName;
    }

    /**
     * サービスの表示名を取得する。
     * @return サービスの表示名
     */
    public final String getServiceDisplayName() {
        return serviceDisplayName;
    }

    /**
     * スレッド管理クラス {@link SvcServiceThreadManager} を取得する。
     * @return {@link SvcServiceThreadManager}
     */
    public final SvcServiceThreadManager getSvcServiceThreadManager() {
        return svcServiceThreadManager;
    }

    /**
     * {@link SvcServiceThreadManager} を設定する。
     * @param argSvcServiceThreadManager {@link SvcServiceThreadManager}
     */
    public final void setSvcServiceThreadManager(final SvcServiceThreadManager argSvcServiceThreadManager) {
        this.svcServiceThreadManager = argSvcServiceThreadManager;
    }

    /**
     * サービス管理テーブルのデータを取得する。 先頭が"REC_"の項目は無視しても構わない。
     * @param sscSvid サービスキー
     * @param cols 取得したい項目のArray
     * @param isLock ロックを行うか。「true」:ロックを行う。
     * @return {@link DocDbTable}
     * @throws Exception 例外
     */
    protected final DocDbTable getSscTableData(final String sscSvid, final String[] cols, final boolean isLock) throws Exception {

        // テーブル追加
        DocDbTable table = new DocDbTable(context, cols);
        DocWhere docWhere = getDocWhereForSsc(sscSvid);
        // The select takes a lock when isLock is true, which the caller must release by committing
        // or rolling back.
        this.select(table, "T_SSC", docWhere, null, null, isLock);

        // Exactly one row must match the service ID; zero or several rows raise an exception.
        if (table.getRowCount() != 1) {
            throw (new Exception(new StringBuilder("read table error  T_SCC ").append(" SSC_SVID =").append(sscSvid).toString()));
        }
        return table;
    }

    /**
     * 指定サービス管理ID で WHERE句を作成する。
     * @param sscSvid サービス管理ID
     * @return WHERE句
     * @throws Exception 例外
     */
    private DocWhere getDocWhereForSsc(final String sscSvid) throws Exception {
        DocWhere docWhere = new DocWhere(context);
        DocValueString sscSvidValue = (DocValueString) context.createValue("SSC_SVID");
        sscSvidValue.setString(sscSvid);
        // サービスID
        docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, sscSvidValue));
        return docWhere;
    }



    /** 結果レポートで使用するメッセージを取得する */
    public final StringBuilder getResultMessage() {
        // Subclasses append report text to this builder. execute replaces it at the start of each
        // run, so a reference kept from an earlier run no longer feeds the mail.
        return resultMessage;
    }

    /**
     * サービスオプション情報を取得する。
     * @return サービスオプション情報
     */
    public final UtlProperty getOptProperty() {
        return optProperty;
    }

    /**
     * メール本文を作成します.
     * テンプレートの取得や本文の作成に失敗した場合は text をそのまま返す
     * @param lang 言語
     * @param text メール本文に埋め込むエラー内容
     * @return メール本文
     * @throws Exception 例外
     */
    public final String createBody(String lang, String text)
            throws Exception {
        // メール本文テンプレート
        UtlHtmlTable mailBodyMain = null;
        String bodyPath = null;
        // A null language or "ja" uses the base template; for example, "en" selects
        // "res/mail_svc_en.txt".
        if (lang != null && !lang.equals("ja")) { // lang が指定されていて日本語じゃない場合
            bodyPath = "res/mail_svc_" + lang + ".txt";
        } else {
            bodyPath = "res/mail_svc.txt";
        }
        try {
            mailBodyMain = context.loadTemplate(bodyPath, lang);
        } catch (Exception e) {
            this.sysLog.debugWrite("[ERROR]エラーメールのテンプレートの取得に失敗しました。");
            // If the template cannot be loaded, the plain error text is returned as the body
            // instead.
            return text;
        }

        // メール本文の置き換え項目
        UtlProperty res = context.getResource(context.getMainLocale());
        Hashtable<String, String> params = new Hashtable<String, String>();
        if ((context.getAccount().getDocCompanyV4() != null)
                && (context.getAccount().getDocCompanyV4().getCmpSysn() != null)) {
            // The top block uses the company's system name when one exists; otherwise, it falls
            // back to the resource text.
            params.put(PRM_TOP, UtlString.createMailSubject(context.getAccount().getDocCompanyV4().getCmpSysn()));
        } else {
            params.put(PRM_TOP, res.getValue("/client/mail/comment/top"));
        }
        // The template placeholders filled here are top, servicename, error and bottom.
        params.put("servicename", this.serviceDisplayName); // サービス名
        params.put("error", text);
        if ((context.getAccount().getDocCompanyV4() != null)
                && (context.getAccount().getDocCompanyV4().getCmpMsig() != null)) {
            // The bottom block uses the company signature when present; otherwise, it uses the
            // resource text.
            params.put(PRM_BOTTOM, context.getAccount().getDocCompanyV4().getCmpMsig());
        } else {
            params.put(PRM_BOTTOM, res.getValue("/client/mail/comment/bottom"));
        }

        // 出力
        try {
            return context.getTemplateString(mailBodyMain, params);
        } catch (Exception e) {
            this.sysLog.debugWrite("[ERROR]エラーメール文の作成に失敗しました。");
            // If template filling fails, the plain error text is returned, so the mail still goes
            // out.
            return text;
        }
    }

    /**
     * 実行予定日時を取得する。
     * @return 実行予定日時
     */
    public final Date getPlanDateTime(){
        return planDateTime;
    }


    // static
    /**
     * 現在ログインしているアカウントの到達不能時用のメールアドレス or 企業デフォルトのアドレスを返す
     * @param con DocContext
     * @return 到達不能時用メールアドレス
     */
    public static final String getToMailAddress(DocContext con) {
        // The company mail address is used only when the account, its company and the address are
        // all non-null; otherwise, the administrator address is returned.
        if (con.getAccount() != null && con.getAccount().getDocCompanyV4() != null && con.getAccount().getDocCompanyV4().getCmpMail() != null) {
            return con.getAccount().getDocCompanyV4().getCmpMail();
        } else {
            return con.getProperty().getValue("/mail/administrator/address");
        }
    }

    /**
     * 現在ログインしているアカウントの FROM用のメールアドレス or 企業デフォルトのアドレスを返す
     * @param con DocContext
     * @return FROM用メールアドレス
     */
    public static final String getFromMailAddress(DocContext con) {
        // From（差出人）が「固定値」の場合
        if (con.getProperty().getBoolean("/mail/from/fixed")) {
            // When the fixed-sender flag is on, the administrator address is used regardless of
            // the logged-in account.
            return con.getProperty().getValue("/mail/administrator/address");
        } else {
            // From（差出人）がログインユーザの場合
            if (con.getAccount() != null && con.getAccount().getDocCompanyV4() != null && con.getAccount().getDocCompanyV4().getCmpMail() != null) {
                // The sender follows the logged-in account's company mail, under the same null
                // checks as getToMailAddress.
                return con.getAccount().getDocCompanyV4().getCmpMail();
            } else {
                return con.getProperty().getValue("/mail/administrator/address");
            }
        }
    }

    /**
     * 現在ログインしているアカウントの FROMの名前（署名）を返す
     * @param con DocContext
     * @return FROMの名前
     */
    public static final String getFromMailName(DocContext con) {
        // From（差出人）が「固定値」の場合
        if (con.getProperty().getBoolean("/mail/from/fixed")) {
            // When the fixed-sender flag is on, the administrator display name is read from the
            // resource.
            return con.getResource().getValue("/client/mail/administrator/name");
        } else {
            // From（差出人）がログインユーザの場合
            if (con.getAccount() != null && con.getAccount().getDocCompanyV4() != null && con.getAccount().getDocCompanyV4().getCmpMail() != null) {
                // When the company address is the sender, no display name is set, so the mail
                // shows only the address.
                return "";
            } else {
                return con.getResource().getValue("/client/mail/administrator/name");
            }
        }
    }

}
