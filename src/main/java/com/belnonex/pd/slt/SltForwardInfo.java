/*
 * Records a forward destination URL together with the request parameters to carry along and an
 * optional character set, and can rebuild the full URL with those parameters as a query string.
 * Instances are stored in and read from the HTTP session under one fixed key, so a later request
 * can pick up a pending forward; clearSession removes it.
 */
package com.belnonex.pd.slt;

import com.belnonex.pd.utl.UtlHashMap;
import com.belnonex.pd.utl.UtlHtml;

import java.io.Serializable;
import java.util.Enumeration;

import javax.servlet.http.HttpSession;

/**
 *  フォワード済を表す情報
 */
public class SltForwardInfo implements Serializable {

    // --------------------------------------------------
    //  定数定義
    // --------------------------------------------------
    /** セッションキー */
    public static final String SESSION_NAME = "stl_SltForwardInfo";

    // --------------------------------------------------
    //  変数定義
    // --------------------------------------------------
    private String url = null;                                  // 転送先URL
    /**
     * Each key maps to a String array of values, as getForwardUrl casts them.
     */
    private UtlHashMap params = new UtlHashMap();               // 転送元パラメータ
    /**
     * When null, parameter values are appended without URL encoding.
     */
    private String enc = null;                                  // url Encode用 文字コード

    /**
     *  フォワードを登録します。
     *  @param   url                            転送先URL
     */
    public SltForwardInfo(String url) {
        this.url = url;
    }

    /**
     *  フォワードを登録します。
     *  @param   url                            転送先URL
     *  @param   params                         転送元パラメータ
     */
    public SltForwardInfo(String url, UtlHashMap params, String enc) {
        this.url = url;
        this.params = params;
        this.enc = enc;
    }

    /**
     *  転送元パラメータを取得します。
     *  @return             転送元パラメータ
     */
    public UtlHashMap getParams() {
        return params;
    }

    /**
     *  転送URLを取得します。
     *  @return             転送URL
     */
    public String getForwardUrl() {
        // The first pair is preceded by "?" and later ones by "&"; url "a.jsp" with key "id" and
        // values {"1","2"} gives "a.jsp?id=1&id=2", with keys in the map's enumeration order and
        // left unencoded.
        String sep = "?";
        StringBuffer buf = new StringBuffer();
        buf.append(url);

        for (Enumeration e = params.keys() ; e.hasMoreElements() ;) {
            String key = (String)e.nextElement();
            String[] values = (String[])params.get(key);
            for (int i = 0 ; i < values.length ; i++) {
                String val = values[i];
                if (enc != null) {
                    try {
                        // If encoding fails, the stack trace is printed and the raw value is
                        // appended instead.
                        val = UtlHtml.urlEncode(val, enc);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                buf.append(sep);
                buf.append(key);
                buf.append("=");
                buf.append(val);

                sep = "&";
            }
        }

        return buf.toString();
    }

    /**
     *  自分自身をセッションに登録します。
     */
    public final void setSession(SltContext context) {
        // getSession() on the request creates a session when none exists, and setting the
        // attribute replaces any earlier forward info.
        HttpSession session = context.getRequest().getSession();
        session.setAttribute(SESSION_NAME, this);
    }

    /**
     *  セッションに登録済のフォワード情報を取得します。
     *  @return                                 登録済のフォワード情報（未登録の場合 null）
     */
    public final static SltForwardInfo getSession(SltContext context) {
        HttpSession session = context.getRequest().getSession();
        // Returns null when no forward info is stored under the key.
        return (SltForwardInfo)session.getAttribute(SESSION_NAME);
    }

    /**
     *  自分自身のセッション登録をクリアします。
     */
    public final static void clearSession(SltContext context) {
        HttpSession session = context.getRequest().getSession();
        session.removeAttribute(SESSION_NAME);
    }
}
