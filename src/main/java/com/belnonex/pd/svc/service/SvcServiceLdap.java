/*
 * Registers LDAP users as application accounts: executeLocal delegates to autoLdapRelation. That
 * method obtains an SvcLdap from SvcLdapFactory, passes it the value stored by setMmReason, lists
 * users through its UtlLDAP and calls ldapUserCeate for each parsed user, counting successes and
 * failures into the parent's result message. getLdapUserInfo separately looks up one login code
 * through DocAccount.ldapAuthSimple. strMmReason is written by the synchronized setter and read by
 * the synchronized autoLdapRelation, so both take the same instance lock.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.svc.user.SvcLdap;
import com.belnonex.pd.svc.user.SvcLdapFactory;
import com.belnonex.pd.utl.UtlLDAP;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サービス・LDAP認証連携サービスクラス
 */
public class SvcServiceLdap extends SvcService
{

    /** サービスプレフィックス */
    private static String servicePrefix = "/service/ldap";

    /** DB登録ユーザ名 */
    private static final String REC_USNM = "LDAPService";
    
    /** マニュ配布理由 */
    private String strMmReason = null;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceLdap.class);

    /**
     * コンストラクタ
     * @param context DocContext
     * @param optProperty UtlProperty
     * @param isNeedCheckMultiExetute boolean
     * @param argPlanDateTime Date : 実行予定日時
     * @exception Exception
     */
    public SvcServiceLdap(final DocContext context, final UtlProperty optProperty, final boolean isNeedCheckMultiExetute, final Date argPlanDateTime)
            throws Exception
    {
        super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);
        init();
    }

    /*
     * 初期設定
     * @see com.belnonex.pd.svc.service.SvcService#init()
     */
    @Override
    protected final void init() throws Exception
    {
        // 親クラスの初期処理
        this.setServiceClassName("Ldap");
        servicePrefix += "Ldap";
        super.init();
        // LDAP連携に必要な情報の初期処理
        initLdap();
    }

    /**
     * マニュ配布理由を設定します。
     * @param strMmReasonPara マニュ配布理由
     */
    public final synchronized void setMmReason(String strMmReasonPara)
    {
        strMmReason = strMmReasonPara;
    }

    /**
     * 初期設定
     * @exception Exception 予期しない異常発生
     */
    private void initLdap() throws Exception
    {
        // サービス用アカウントを設定
        if(account.getUserCode() == null)
        {
            // The fixed service account is loaded only when the account has no user code yet, so
            // an account that is already set up is kept.
            account.setAccountFromDB("US00000011", context);
            account.setIpAddress("127.0.0.1");
            account.setUserName(REC_USNM);
        }
    }

    /**
     * LDAP認証連携のアカウント登録<br>
     * @return 終了状況(true：正常終了)
     * @exception Exception 異常発生
     */
    @Override
    public final boolean executeLocal() throws Exception
    {
        return autoLdapRelation();
    }

    /**
     * LDAP上のユーザをアカウント登録する<br>
     * 
     * @return 終了状況(true：正常終了)
     * @exception Exception 異常発生
     */
    public final synchronized boolean autoLdapRelation() throws Exception
    {
        boolean ans = true;

        // 変数初期化
        int totalCount = 0;
        int okCount = 0;
        int ngCount = 0;
        int osCount = 0;

        // アクセス時間を設定
        context.setAccessTime(new Date());

        UtlProperty res = context.getResource();

        // LDAP連携
        SvcLdap svcLdap = SvcLdapFactory.create(context);
        // The reason is handed over once, before the loop, so every user in this run is created
        // with the same SvcLdap settings.
        svcLdap.setMmReason(strMmReason);
        // LDAPユーティルクラスの作成
        UtlLDAP ldap = svcLdap.getUtlLdap();
        // LDAP上のユーザ一覧を取得し、対象となるアカウントを取り出す
        Vector<Hashtable<String, Object>> vecUsers = ldap.ldapSearchUsers();
        // LDAP上に対象アカウントが存在しない場合
        if(vecUsers == null || vecUsers.size() == 0)
        {
            getResultMessage().append("[NO DATA] The object data doesn't exist. \n");
            sysLog.debugWrite(getResultMessage().toString());
            // An empty or null search result counts as success: a NO DATA line is logged and no
            // counts are appended.
            return true;
        }
        // totalCount is the number of search entries, and each entry ends up in okCount or
        // ngCount; 3 users with one failure give 3/2/1/0 in the summary.
        totalCount = vecUsers.size();
        //ユーザチェック&アカウント設定
        Enumeration<Hashtable<String, Object>> num = vecUsers.elements();
        while(num.hasMoreElements())
        {
            Hashtable<String, Object> hashUserInfo = num.nextElement();
            Hashtable<String, Object> userInfo = ldap.getUserInfoParse(hashUserInfo);

            String ldapUserLgcd = UtlString.n2s((String)userInfo.get("USR_LGCD"));
            String ldapUserNamm = UtlString.n2s((String)userInfo.get("USR_NAMM"));

            if(LOGGER.isDebugEnabled())
            {
                LOGGER.debug("LDAP認証連携 " + ldapUserLgcd + " " + ldapUserNamm);
            }
            try
            {
                // A failure for one user is caught so the remaining users are still processed, and
                // it makes the method return false.
                svcLdap.ldapUserCeate(userInfo);
                okCount++;
            }
            catch(Exception e)
            {
                ans = false;
                ngCount++;
                String errMsg = e.getMessage();

                // DOCサービス例外の場合、詳細なメッセージを取得する。
                if(e instanceof DocSvcException)
                {
                    DocSvcException dse = (DocSvcException)e;
                    // The message ID and text are joined without a separator here, and the text is
                    // resolved from the whole resource rather than a /msg node.
                    errMsg = dse.getMessageObject().getId() + dse.getMessageObject().getMessage(context.getResource());
                }
                // 結果送信失敗情報を格納
                getResultMessage().append("\n  " + ldapUserLgcd + " " + ldapUserNamm + " Failed " + errMsg + "\n");
            }
        }
        // 結果文字列取得 ： 件数
        getResultMessage().append("\n  "+ res.getValue("/str" + getServicePrefix() + "/result")
                                  + totalCount + "/" + okCount + "/" + ngCount + "/" + osCount + "\n\n");

        return ans;
    }

    /**
     * ユーザ情報を取得
     * @param usrLgcd ログインコード
     * @return ユーザ情報
     */
    public final Hashtable<String, Object> getLdapUserInfo(String usrLgcd)
    {
        DocAccount da = new DocAccount();
        UtlLDAP ldap = null;
        Hashtable<String, Object> ldapUserInfo = null;
        // LDAP認証と同期
        try
        {
            // Any lookup failure is only logged at debug level and leaves ldapUserInfo null.
            ldap = da.ldapAuthSimple(context, usrLgcd);
            ldapUserInfo = ldap.getUserInfoParse(ldap.getUserInfo());
        }
        catch(Exception e)
        {
            sysLog.debugWrite("LDAP Search error", e);
        }
        // An empty map is also returned as null, so callers need only check for null.
        if(ldapUserInfo != null && !ldapUserInfo.isEmpty())
        {
            return ldapUserInfo;
        }
        return null;
    }
}
