/*
 * Holds the per-user web application state (login account, locales, message list and display
 * flags) as an attribute of the HTTP session under SESSION_NAME. createSession returns the stored
 * instance when it is present and enabled. Otherwise it builds a new one from the application's
 * default, main and sub locales and the "/knowrep/enabled" property, then stores it. Because the
 * class is an HttpSessionBindingListener, the container calls valueBound and valueUnbound when the
 * instance is put into or taken out of a session. These calls move a static counter shared by all
 * instances and stamp the creation date.
 */
package com.belnonex.pd.slt;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocMessageList;
import com.belnonex.pd.utl.UtlCounter;
import com.belnonex.pd.utl.UtlLocale;

import java.io.Serializable;
import java.util.Date;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * webアプリケーションごとの利用者情報を保持するクラス
 *
 * ログイン中のユーザ情報やメッセージ情報を保持する。<br>
 * この情報はセッションオブジェクトのデータとしてひもづけられる。<br>
 *
 */
public class SltSession
implements HttpSessionBindingListener, Serializable
{
    /**
     * createSession stores the instance under this key and getSession reads it back, so both must
     * use the same key.
     */
    public static final String SESSION_NAME = "slt_SltSession";

    /**
     * セッションが有効かどうか
     */
    private boolean enabled = false;

    /**
     * ログインユーザ
     */
    private DocAccount account = null;

    /**
     * ロケール
     */
    private UtlLocale locale = new UtlLocale();

    /**
     * リソースロケール
     */
    private UtlLocale resLocale = new UtlLocale();

    /**
     * メインロケール
     */
    private UtlLocale mainLocale = new UtlLocale();

    /**
     * サブロケール
     * メインロケール以外に保持しているのであればセットする
     */
    private UtlLocale subLocale = null;

    /**
     * メッセージリスト
     */
    private DocMessageList messages = new DocMessageList();

    /**
     * セッション作成日
     */
    private Date sessionCreateDate = null;

    /**
     * セッションカウンタ
     */
    private static UtlCounter sessionCount = new UtlCounter();

    /**
     * ナレッジ検索を利用するかどうか
     */
    private boolean isKnowrep = false;

    /**
     * eProイメージ表示用ドキュメントコード
     */
    private String eproDocCode = null;

    /**
     * eProイメージ表示フラグ
     */
    private boolean eproFlag = false;

    /**
     * セッションオブジェクトを初期化する
     * createSessionを利用してください。<br>
     */
    private SltSession()
    {
    }

    /**
     * セッションオブジェクトを初期化する
     * @param defLocale  デフォルトロケール
     * @param mainLocale メインロケール
     * @param subLocale  サブロケール(必要な場合のみ)
     * @param isKnowrep  ナレッジ利用可否
     */
    private SltSession(UtlLocale defLocale, UtlLocale mainLocale, UtlLocale subLocale, boolean isKnowrep)
    {
        this.locale = defLocale;
        this.mainLocale = mainLocale;
        this.subLocale = subLocale;
        // Only this constructor sets enabled to true, which lets createSession reuse the instance
        // on later requests; the no-argument constructor leaves it false.
        this.enabled = true;
        // The account is built with defLocale, not mainLocale.
        this.account = new DocAccount(locale);
        this.isKnowrep = isKnowrep;
    }

    /**
     * メッセージリストを取得する
     */
    public DocMessageList getMessageList()
    {
        // Returns the field itself, so messages added through the returned list stay in this
        // session.
        return this.messages;
    }

    /**
     * ログインユーザ情報を取得する
     * ログイン処理を正常に終えたかどうかは、ログインユーザ情報のログイン
     * 有効状態（enabled)などで判別できます。
     */
    public DocAccount getAccount()
    {
        return this.account;
    }

    /**
     * ログインユーザを設定する
     */
    void setAccount(DocAccount account)
    {
        this.account = account;
    }

    /**
     * ロケールを取得する
     */
    public UtlLocale getLocale()
    {
        return this.locale;
    }

    /**
     * ロケールを設定する
     */
    void setLocale(UtlLocale locale)
    {
        this.locale = locale;
    }


    /**
     * メインロケールを取得する
     */
    public UtlLocale getMainLocale()
    {
        return this.mainLocale;
    }

    /**
     * サブロケールを取得する
     */
    public UtlLocale getSubLocale()
    {
        return this.subLocale;
    }

    /**
     * セッションデータを取得または作成します
     * 既存のセッションデータが無いか無効であれば新たに作成して登録します。<br>
     *
     * @param app     application
     * @param source  existing session
     * @return        session data
     */
    final static synchronized SltSession createSession(SltApplication app, HttpSession source)
    {
        // 既存のセッションを取得する
        SltSession ss = getSession(source);

        // セッションの有効性を判定する
        if (ss != null && ss.enabled) return ss;


        // 既存セッションが無効なので新たに作成する
        ss = new SltSession(app.getDefaultLocale(), app.getMainLocale(), app.getSubLocale(), app.getProperty().getBoolean("/knowrep/enabled", false));

        // Storing the new object makes the container call valueBound on it, which increments the
        // shared counter and sets sessionCreateDate. If a disabled instance was stored under the
        // same key, replacing it unbinds that instance and decrements the counter. The static
        // synchronized method lets only one call across all sessions run this check-and-create at
        // a time.
        source.setAttribute(SltSession.SESSION_NAME, ss);

        return ss;
    }

    /**
     * セッションオブジェクトを取得します
     * 現在のセッションオブジェクトに格納されているセッションデータを取得します。
     */
    public final static SltSession getSession(HttpSession source)
    {
        // Returns null when nothing is stored under the key; createSession relies on that to
        // decide to create a new instance.
        return (SltSession)source.getAttribute(SltSession.SESSION_NAME);
    }

    public void valueBound(HttpSessionBindingEvent event)
    {
        // sessionCount is static, so it counts bound instances across every session, not per user.
        sessionCount.up();
        this.sessionCreateDate = new Date();
    }

    public void valueUnbound(HttpSessionBindingEvent event)
    {
        // Only the counter changes here; sessionCreateDate keeps its value.
        sessionCount.down();
    }

    public static UtlCounter getSessionCount()
    {
        return sessionCount;
    }

    public Date getSessionCreateDate()
    {
        return sessionCreateDate;
    }

    public UtlLocale getResLocale()
    {
        // resLocale starts as a fresh UtlLocale, and createSession does not set it; only
        // setResLocale replaces it.
        return this.resLocale;
    }

    public void setResLocale(UtlLocale locale)
    {
        this.resLocale = locale;
    }

    //eProイメージ表示用ドキュメントコードのセッター／ゲッター
    public void setEproDocCode(String value){
        this.eproDocCode = value;
    }

    public String getEproDocCode(){
        return this.eproDocCode;
    }

    //eProイメージ表示フラグのセッター／ゲッター
    public void setEproFlag(boolean value){
        this.eproFlag = value;
    }

    public boolean getEproFlag(){
        return this.eproFlag;
    }
}
