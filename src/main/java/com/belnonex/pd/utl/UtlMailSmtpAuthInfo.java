/*
 * Holds one SMTP authentication mode along with login credentials and a POP3 endpoint; no setters
 * are shown, so the values stay as constructed. UtlMail reads the mode in its constructor and send
 * methods, and createUtlMailSmtpAuthInfo builds an instance from application properties. The
 * numeric mode in the properties maps onto the enum by ordinal.
 */
package com.belnonex.pd.utl;

import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;

/**
 * メールに関するSMTP認証フラグを保持する為のクラス
 *
 * 認証の種類としては以下のクス種類がある
 * 1.標準のメール 認証無しの送信
 * 2.SMTP認証 ID PASSにて認証をする
 * 3.SMTP before POP3 方式での認証
 *
 *
 */
public class UtlMailSmtpAuthInfo {
    /**
     * Declaration order is significant: createUtlMailSmtpAuthInfo matches the configured number by
     * ordinal, so 0 is NORMAL, 1 is AUTH_LOGIN and 2 is BEFORE_POP3, and reordering would change
     * what each number means.
     */
    public enum SmtpAuthType {
        NORMAL, //認証しない
        AUTH_LOGIN,	//SMTP認証を行う
        BEFORE_POP3    //SMTP before POP3 方式の認証(POP3 SMTP共通のID PASSを使い、先にPOP3にアクセスしSMTPのアクセスを許す)
    }

    private SmtpAuthType smtpAuthType = SmtpAuthType.NORMAL;
    private String loginUser = null;
    private String loginPassword = null;

    private String pop3ServerHost = null;
    /**
     * Every constructor overwrites this default; the one-argument form stores port 0.
     */
    private int pop3ServerPort = DEFAULT_POP3_PORT;
    private static final int DEFAULT_POP3_PORT = 110;

    public UtlMailSmtpAuthInfo(final SmtpAuthType argsSmtpAuthType) {
        // Null host and credentials suit NORMAL, which reads none of them.
        this(argsSmtpAuthType, null, 0, null, null);
    }

    public UtlMailSmtpAuthInfo(
            final SmtpAuthType argsSmtpAuthType
            ,  final String argsPop3ServerHost
            , final int argsPop3ServerPort
            , final String argsLoginUser
            , final String argsLoginPassword) {

        smtpAuthType  = argsSmtpAuthType;

        pop3ServerHost = argsPop3ServerHost;
        pop3ServerPort = argsPop3ServerPort;
        loginUser = argsLoginUser;
        loginPassword = argsLoginPassword;
    }

    public final String getPop3ServerHost() {
        return pop3ServerHost;
    }

    public final int getPop3ServerPort() {
        return pop3ServerPort;
    }

    public final String getLoginUser() {
        return loginUser;
    }

    public final String getLoginPassword() {
        return loginPassword;
    }

    public final SmtpAuthType getSmtpAuthType() {
        return smtpAuthType;
    }

    /**
     *
     * プロパティファイルの内容をもとに、SMTP認証情報を読み込んで作成します。
     *
     * @return
     *    UtlMailSmtpAuthInfo UtlMailSmtpAuthInfoオブジェクト
     */
    public static UtlMailSmtpAuthInfo createUtlMailSmtpAuthInfo() {

        // Stays 0, and so yields NORMAL, when no application manager instance exists.
        int typeNumber = 0;
        // This fresh UtlProperty is read only in branches that need a nonzero type, and a nonzero
        // type is possible only once the manager's properties have replaced it.
        UtlProperty util = new UtlProperty();
        if (SltApplicationManager.getInstance() != null) {
            util = SltApplicationManager.getInstance().getSltApplication().getProperty();
            typeNumber = util.getInteger("/mail/smtpauth/type", 0);
        }

        // SMTP認証の場合は本メソッドで処理が完了
        if ( typeNumber == SmtpAuthType.AUTH_LOGIN.ordinal()) {
            //AuthLoginの場合ID,PASSを読み込んでUtlMail内で設定する
            return new UtlMailSmtpAuthInfo(
                    SmtpAuthType.AUTH_LOGIN,
                    null,
                    0,
                    util.getValue("/mail/smtpauth/user", ""),
                    util.getValue("/mail/smtpauth/pass", ""));

            // SMTP before POP3 の場合は本メソッドで処理が完了
        } else if(typeNumber == SmtpAuthType.BEFORE_POP3.ordinal()) {
            // When the port key is absent, 110 is used; for example, type 2 with no port entry
            // gives a POP3 port of 110.
            return new UtlMailSmtpAuthInfo(
                    SmtpAuthType.BEFORE_POP3,
                    util.getValue("/mail/smtpauth/pop3/server", ""),
                    util.getInteger("/mail/smtpauth/pop3/port", DEFAULT_POP3_PORT),
                    util.getValue("/mail/smtpauth/user", ""),
                    util.getValue("/mail/smtpauth/pass", ""));

            //認証無しのメール送信の場合
        } else {
            // Any other number, such as 3 or a negative value, falls back to NORMAL.
            return new UtlMailSmtpAuthInfo(SmtpAuthType.NORMAL);
        }
    }
}
