/*
 * Wraps one servlet request and its response for the framework. The constructor takes the
 * application's system log, wraps the session, picks the charset from the session locale's
 * resource, opens a per-user log when the account is enabled, and creates an uploader in the temp
 * directory. open() then merges multipart and plain request parameters into one map, which the
 * getParameter methods read. createContext hands out DocContext objects loaded with session
 * locale, messages and account; close() closes them and destroys the uploader, and forward() calls
 * close() before dispatching. The servletResponse methods stream an HTML page and must be called
 * in the order start, body any number of times, then end.
 */
package com.belnonex.pd.slt;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocException;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocSysLogWriter;
import com.belnonex.pd.utl.UtlHashMap;
import com.belnonex.pd.utl.UtlHtml;
import com.belnonex.pd.utl.UtlHtmlCommand;
import com.belnonex.pd.utl.UtlHtmlData;
import com.belnonex.pd.utl.UtlHtmlInterface;
import com.belnonex.pd.utl.UtlHtmlTable;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlMultipart;
import com.belnonex.pd.utl.UtlMultipartException;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.utl.UtlStringAnalysis;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

/**
 * クライアントのhttpコンテキストを取得するクラス
 * <p>セッション情報、パラメータの受け渡しを行う。
 */
public class SltContext implements Serializable, SltConsts
{
    /**
     * Request attribute key; parseParameters sets it to "ON" after a multipart parse, and any
     * later SltContext built on the same request (for example after forward) then skips multipart
     * parsing.
     */
    private static final String SLT_MULTIPART_FLAG = "SltContext_MULTIPART_FLAG";

    /**
     * Replaced in the constructor by the application's system log before init runs.
     */
    private DocSysLogWriter sysLog = new DocSysLogWriter(); // システムログ

    /**
     * Stays null while the account is disabled; createContext passes it, even when null, to every
     * context it returns.
     */
    private SltUserLogWriter userLog = null;

    private SltApplication app = null; // アプリケーション情報

    private SltSession session = null; // セッション情報

    private HttpServletRequest req = null; // クライアントのリクエスト

    private HttpServletResponse res = null; // クライアントのレスポンス

    private ServletContext context = null; // コンテキスト

    /**
     * Multipart values are stored first; a plain request parameter with the same name then
     * overwrites that entry.
     */
    private UtlHashMap params = new UtlHashMap(); // パラメータ  <String,String[]>

    /**
     * Overwritten by init with /client/http/charset from the session locale's resource; used both
     * by the multipart parser and to re-decode plain parameters.
     */
    private String charset = "ISO-8859-1"; // 文字コード

    /**
     * Plain parameters are re-decoded only when the request encoding is null or equals this value.
     */
    private String defCharset = "ISO-8859-1"; // デフォールドの文字コード

    /**
     * Holds the DocContext objects that createContext creates; close() closes them and setLocale
     * updates their locales.
     */
    private Vector contexts = new Vector(); // Context Vector

    private SltUploader uploader = null; // ロードインターフェース

    private SltFileExpOption FileExpOption = null; //ファイル出力オプションクラス
 
    private boolean isParseParameter = true; // パラメータを解析するか

    private boolean isParseMultipart = true; // マルチパート化されたパラメータを解析するか

    /**
     * Read from /locale/onlyres (default false); when true, setLocale changes only the resource
     * locale and keeps the main locale.
     */
    private boolean isLocaleOnlyRes = false;

    /**
     * Taken once at construction and given to every context, so all of them share one request
     * time.
     */
    private Date accessTime = new Date(); // アクセス時間

    /**
     * Assigned only by servletResponseStart; the body and end methods rely on
     * isServletResponseFlag to know it is set.
     */
    private PrintWriter pw; // Servletレスポンス用の出力

    /**
     * コンストラクタ（フレームワーク用）
     * @param app SltApplication アプリケーションのメームワーククラス
     * @param context ServletContext コンテキスト
     * @param req HttpServletRequest Httpのリクエスト
     * @param res HttpServletResponse Httpのレスポンス
     */
    @Deprecated
    SltContext(SltApplication app,
            ServletContext context,
            HttpServletRequest req,
            HttpServletResponse res)
    {
        this.context = context;
        this.req = req;
        this.res = res;

        // The session must be in place before init, which reads its locale and account.
        session = SltSession.getSession(req.getSession());
        this.app = app;
        // The system log is swapped in before the uploader receives it further down.
        sysLog = app.getSystemLog();

        // A forwarded request whose multipart body was already parsed is not parsed again.
        if (req.getAttribute(SLT_MULTIPART_FLAG) != null) {
            isParseMultipart = false;
        }

        // init sets charset, so it must run before the uploader is given that charset below.
        init();

        UtlProperty prop = getProperty();
        String path = app.getAbsolutePath(prop.getValue("/file/upload/temp/dir"));
        // The uploader's temp area is keyed by the HTTP session id.
        uploader = new SltUploader(new File(path), req.getSession().getId());
        uploader.setCharset(charset);
        uploader.sysLog = sysLog;

        isLocaleOnlyRes = prop.getBoolean("/locale/onlyres", false);
    }

    @Deprecated
    private void init()
    {
        // The charset follows the session locale, not the resource locale.
        UtlLocale locale = session.getLocale();
        charset = app.getResource(locale).getValue("/client/http/charset");

        UtlProperty prop = getProperty();

        DocAccount account = session.getAccount();
        // An early return leaves userLog as it was; setAccount clears it first so a disabled
        // account ends up with none.
        if (!account.getEnabled()) {
            return;
        }

        // The configured pattern receives the user code as argument {0}; for example "u_{0}.log"
        // with code "A01" gives "u_A01.log".
        MessageFormat fmt = new MessageFormat(prop.getValue("/logfile/user/file"));
        Object[] params = {account.getUserCode()};
        String name = fmt.format(params);

        File file = new File(prop.getValue("/logfile/user/dir"), name);

        // The directory-plus-name path is resolved against the application base.
        file = new File(app.getAbsolutePath(file.getPath()));
        userLog = new SltUserLogWriter(file);

        // The maxsize property is in thousands of bytes: a value of 500 gives 500000;
        // Long.parseLong throws NumberFormatException on non-numeric text.
        userLog.setMaxSize(Long.parseLong(prop.getValue("/logfile/user/maxsize")) * 1000L);
        // Rotation defaults to cyclic when the property is absent.
        userLog.setCyclic(prop.getBoolean("/logfile/user/cyclic", true));

        // Address, URL and user details are copied from the current request and account for each
        // log entry.
        userLog.setRemoteAddress(req.getRemoteAddr());
        userLog.setRequestURL(HttpUtils.getRequestURL(req).toString());
        userLog.setUserId(account.getUserCode());
        userLog.setUserName(account.getUserName());
    }

    /**
     * アプリケーションオプジェクトを取得する。
     * @return SltApplication 
     */
    public SltApplication getApplication()
    {
        return app;
    }

    /**
     * システムログを設定する。
     * @param log システムログオブジェクト
     */
    public void setSysLog(DocSysLogWriter log)
    {
        this.sysLog = log;
    }

    /**
     * システムログを取得する。
     * @return DocSysLogWriter システムログオブジェクト
     */
    public DocSysLogWriter getSysLog()
    {
        return sysLog;
    }
    
    /**
     * ユーザーログを設定する。
     * @param log ユーザーログオブジェクト
     */
    public void setUserLog(SltUserLogWriter log)
    {
        userLog = log;
    }

    /**
     * ユーザーログオブジェクトを取得する。
     * @return SltUserLogWriter ユーザーログオブジェクト
     */
    public SltUserLogWriter getUserLog()
    {
        return userLog;
    }

    /**
     * パラメータを解析する設定を行う。
     * @param flag true:解析する false:解析しない
     */
    void setParseParameterEnabled(boolean flag)
    {
        isParseParameter = flag;
    }

    /**
     * パラメータを解析する設定の場合、パラメータを解析する。
     */
    void open() throws Exception
    {
        // When parsing is disabled, params stays empty and getParameter returns null for every
        // name.
        if (isParseParameter) {
            parseParameters();
        }
    }
    
    /**
     * パラメータを解析し、内部で保持する。
     */
    public void parseParameters() throws Exception, UtlMultipartException
    {
        String enc = req.getCharacterEncoding();
        // True when the container left the encoding unset or at ISO-8859-1; the plain values are
        // then re-decoded in charset.
        boolean isEncode = (enc == null || enc.equals(defCharset));

        if (isParseMultipart) {
            UtlProperty prop = getProperty();
            // The /http/request/maxsize limit is handed to the multipart parser.
            long maxSize = prop.getLong("/http/request/maxsize");
            UtlMultipart parser = new UtlMultipart(req, charset);
            try {
                // The uploader receives the uploaded parts as the parser's listener.
                parser.setListener(uploader);
                parser.setMaxSize(maxSize);
                parser.parse();
                Hashtable pm = parser.getParameters();
                Enumeration p = pm.keys();
                while (p.hasMoreElements()) {
                    String name = (String) p.nextElement();
                    String[] values = (String[]) pm.get(name);
                    params.put(name, values);
                }
            } catch (UtlMultipartException e) {
                // エラーコード -1 の場合は無視する。
                if (e.getErrorCode() != -1) {
                    // Any error code other than -1 propagates, and the parsed flag below is then
                    // not set.
                    throw e;
                }
            }
            // This is also reached after an ignored -1 error, so the request is still marked as
            // parsed.
            req.setAttribute(SLT_MULTIPART_FLAG, "ON"); // 解析済みフラッグを設定する。
        }

        // Plain parameters are read after the multipart ones, so they win on a duplicate name.
        Enumeration p = req.getParameterNames();
        while (p.hasMoreElements()) {
            String name = (String) p.nextElement();
            String[] values = req.getParameterValues(name);
            // MultiBytesのエンコードを実装する。
            if (isEncode) {
                values = encodeParameter(values, charset);
            }
            params.put(name, values);
        }
    }

    /**
     * Returns null for null input; otherwise it returns a new array of the same length, with each
     * element converted by UtlString.toUnicode in the given encoding.
     */
    private String[] encodeParameter(String[] datas, String enc)
    {
        if (datas == null) {
            return null;
        }

        String[] values = new String[datas.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = UtlString.toUnicode(datas[i], enc);
        }

        return values;
    }

    /**
     * Contextの後処理を行う。
     */
    void close()
    {
        // The uploader is destroyed first, then each held context is closed.
        if (uploader != null) {
            uploader.destroy();
        }
        Enumeration e = contexts.elements();
        while (e.hasMoreElements()) {
            // A failure closing one context is printed and the loop moves on to the rest.
            try {
                DocContext context = (DocContext) e.nextElement();
                context.close();
                context = null;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * セッション情報を取得する。
     * @return SltSession セッション情報
     */
    public SltSession getSession()
    {
        return session;
    }

    /**
     * セッションをクリアする。
     */
    public void clearSession()
    {
        // Names are collected first so that removing attributes does not run during the
        // enumeration.
        Vector vecName = new Vector();
        HttpSession hs = req.getSession();
        Enumeration e = hs.getAttributeNames();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            vecName.addElement(name);
        }

        for (int i = 0; i < vecName.size(); i++) {
            hs.removeAttribute((String) vecName.elementAt(i));
        }

        // A fresh SltSession is created in the emptied HTTP session and read back; userLog and
        // charset keep their earlier values.
        SltSession.createSession(app, req.getSession());
        session = SltSession.getSession(req.getSession());
        sysLog.debugWrite(" session count = " + SltSession.getSessionCount().getNow());
    }

    /**
     * リクエストオブジェクトを取得する。
     * @return HttpServletRequest リクエストオブジェクト
     */
    public HttpServletRequest getRequest()
    {
        return req;
    }

    /**
     * レスポンスオブジェクトを取得する。
     * @return HttpServletResponse レスポンスオブジェクト
     */
    public HttpServletResponse getResponse()
    {
        return res;
    }

    /**
     * メインプロパティを取得する。
     * @return  UtlProperty  プロパティオブジェクト
     */
    public UtlProperty getProperty()
    {
        return app.getProperty();
    }

    /**
     * リソース情報(メインリソース）を取得する。
     * @return UtlProperty プロパティオブジェクト
     */
    public UtlProperty getResource()
    {
        return app.getResource(getResLocale());
    }

    /**
     *ロケールからリソース情報を取得する。
     * @param locale リソビーパンドル
     * @return  UtlProperty プロパティオブジェクト
     */
    public UtlProperty getResource(UtlLocale locale)
    {
        return app.getResource(locale);
    }

    /**
     * ロードインターフェースを取得する。
     * @return SltUploader ロードインターフェース
     */
    public SltUploader getUploader()
    {
        return uploader;
    }

    /**
     * 文字コードを取得する。
     * @return String 文字コード
     */
    public String getCharset()
    {
        return charset;
    }

    /**
     * パラメータを取得する。（複数値）
     * @param name パラメータ名
     * @return String[] パラメータ(複数値)
     */
    public String[] getParameters(String name)
    {
        return (String[]) params.get(name);
    }

    /**
     * パラメータを取得する。（単数値）
     * @param name パラメータ名
     * @return String　単数値のパラメータ
     */
    public String getParameter(String name)
    {
        String[] values = getParameters(name);
        // Returns only the first value, or null when the name was never stored.
        return (values == null) ? null : values[0];
    }

    /**
     * セッションの属性値を取得する。
     * @param name 属性名
     * @return Serializable 属性値
     */
    public Serializable getAttribute(String name)
    {
        // An attribute that is not Serializable makes this cast throw ClassCastException.
        return (Serializable) req.getSession().getAttribute(name);
    }

    /**
     * セッションの属性値を設定する。
     * @param name 属性名
     * @param obj 属性値
     */
    public void setAttribute(String name, Serializable obj)
    {
        req.getSession().setAttribute(name, obj);
    }

    /**
     * セッションの属性値を削除する。
     * @param name 属性名
     */
    public void removeAttribute(String name)
    {
        req.getSession().removeAttribute(name);
    }

    /**
     * 指定したURLに遷移する。
     * @param uri 遷移先
     */
    public void forward(String uri) throws Exception  
    {
        // The uploader and held contexts are released before control passes to the target; the
        // target sees the multipart flag and will not re-parse the body.
        close(); // forwardするので、フレーム内に保持しているContextde close 処理をする。

        sysLog.debugWrite("forward = " + uri);
        RequestDispatcher rd = context.getRequestDispatcher(uri);
        rd.forward(req, res);
    }

    /**
     * 指定したURLを読み込む。
     * @param uri 読み込むファイル名
     */
    public void include(String uri) throws Exception
    {
        // Unlike forward, include leaves the contexts and the uploader open.
        RequestDispatcher rd = context.getRequestDispatcher(uri);
        rd.include(req, res);
    }

    /**
     * コンテキストを生成する。
     * @param flag true:新しく生成する false:内部で保持しているものを使用する。
     * @return DocContext コンテキスト
     */
    public DocContext createContext(boolean flag) throws Exception
    {
        DocContext context = null;

        // A new context is made when asked for or when none is held; otherwise the first held one
        // is reused.
        if (flag || contexts.size() <= 0) {
            // Contextの作成
            context = app.createContext();
            contexts.addElement(context);
        } else {
            // 単一のContextのみ。
            context = (DocContext) contexts.elementAt(0);
        }

        // Contextの設定
        context.setUserLog(userLog);
        // Reused or new, the context is reloaded from the session each time, so locale or account
        // changes made since the last call reach it.
        context.setLocale(session.getLocale());
        context.setResLocale(session.getResLocale());
        context.setMessageList(session.getMessageList());
        context.setAccount(getAccount());
        context.setApplication(app);
        context.setAccessTime(accessTime);

        return context;
    }

    /**
     * コンテキストを生成する。（内部で保持しているものを使用する）
     * @return DocContext コンテキスト
     */
    public DocContext createContext() throws Exception
    {
        return createContext(false);
    }

    /**
     * メッセージを追加する。
     * @param message メッセージ
     */
    public void addMessage(DocMessage message)
    {
        if (message != null) {
            session.getMessageList().add(message);
        }
    }

    /**
     * 例外を追加する。
     * @param exp 例外
     */
    public void addMessage(DocException exp)
    {
        // Walks every chained exception and adds only those that carry a message object.
        Enumeration e = exp.getAllExceptions();
        while (e.hasMoreElements()) {
            DocException de = (DocException) e.nextElement();
            DocMessage dm = de.getMessageObject();
            if (dm != null) {
                addMessage(dm);
            }
        }
    }

    /**
     * アカウントを取得する。
     */
    public DocAccount getAccount()
    {
        return session.getAccount();
    }

    /**
     * アカウントを設定する。
     * @param account アカウント
     */
    public void setAccount(DocAccount account)
    {
        // The account is stored in the session first because init reads it back from there.
        session.setAccount(account);
        // Rebuilds the user log for the new account, or clears it if the new account is
        // disabled.
        userLog = null;
        init();
    }

    /**
     * メインロケールを取得する。
     */
    public UtlLocale getMainLocale()
    {
        return app.getMainLocale();
    }

    /**
     * サブロケールを取得する。
     */
    public UtlLocale getSubLocale()
    {
        return app.getSubLocale();
    }

    /**
     * ロケールを取得する。
     */
    public UtlLocale getLocale()
    {
        return session.getLocale();
    }

    /**
     * リソースのロケールを取得する。
     */
    public UtlLocale getResLocale()
    {
        return session.getResLocale();
    }

    /**
     * 言語からロケールを取得する。
     * @param lang 言語
     */
    public UtlLocale getLocale(String lang)
    {
        // For example, with a sub locale in "en", lang "en" returns the sub locale; any other
        // lang, or no sub locale, gives the main locale.
        UtlLocale locale = getSubLocale();
        if (locale != null && locale.getLanguage().equals(lang)) {
            return locale;
        }
        return getMainLocale();
    }

    /**
     * ロケールがメインロケールかチェックする。
     */
    public boolean isMainLocale()
    {
        return getLocale().equals(getMainLocale());
    }

    /**
     * リソースのロケールがメインロケールかチェックする。
     */
    public boolean isMainResLocale()
    {
        return getResLocale().equals(getMainLocale());
    }

    /**
     * メインロケールを変更するかチェックする。
     */
    public boolean isChangeLocale()
    {
        DocAccount account = getAccount();
        // Switching needs both a bilingual account and a multilingual application.
        if (!account.getBilingual()) {
            return false;
        }
        if (!app.isMultilingual()) {
            return false;
        }
        return true;
    }

    /**
     * ロケールを設定する。
     * @param locale ロケール
     */
    public void setLocale(UtlLocale locale)
    {
        // With onlyres on, the session ends with the resource locale set to the given locale and
        // the locale reset to main.
        session.setLocale(locale);
        session.setResLocale(locale);
        if (isLocaleOnlyRes) {
        	session.setLocale(this.getMainLocale());
        }
        // 現在使用しているContextに設定
        Enumeration e = contexts.elements();
        // Each held context gets the same pair of locales; a failure is printed and skipped.
        while (e.hasMoreElements()) {
            try {
                DocContext context = (DocContext) e.nextElement();
                context.setLocale(locale);
                context.setResLocale(locale);
                if (isLocaleOnlyRes) {
                	context.setLocale(this.getMainLocale());
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // Re-running init makes charset follow the new locale and rebuilds the user log for an
        // enabled account.
        init();
    }

    /**
     * 指定したURLに対して、contextpathを付加する。
     * @param url URL
     * @param sessionId true:セッションID付加 false:セッションIDを付加しない URL
     */
    public String getURL(String url, boolean sessionId)
    {
        // Only relative URLs get the context path and a leading slash; absolute URLs pass through
        // unchanged.
        if (!UtlHtml.isAbsoluteURL(url)) {
            String path = req.getContextPath();
            url = UtlHtml.addURL(path, url);
            if (url.indexOf('/') != 0) {
                url = '/' + url;
            }
        }

        if (sessionId) {
            // encodeURL may append the session id when the client does not use cookies.
            url = res.encodeURL(url);
        }

        return url;
    }

    /**
     * 指定したURLに対して、contextpathを付加する。
     * @param url URL
     * return URL
     */
    public String getURL(String url)
    {
        return getURL(url, false);
    }

    /**
     * フォーワード情報クラスを取得する。
     */
    public SltForwardInfo getForwardInfo()
    {
        // The charset comes from the main locale's resource, regardless of the session locale.
        String enc = getResource(getMainLocale()).getValue("/client/http/charset");
        String url = req.getRequestURI();
        // The context path is stripped: "/app/menu/list" with context path "/app" becomes
        // "/menu/list".
        url = url.substring(req.getContextPath().length());
        return new SltForwardInfo(url, params, enc);
    }

    /**
     * Set by either start method and never reset in this class.
     */
    private boolean isServletResponseFlag = false;

    /**
     * Servletレスポンスを行っているかチェックします。
     */
    public boolean isServletResponse() throws Exception
    {
        return isServletResponseFlag;
    }

    /**
     * 即時にServletのレスポンスをクライアントに送信します。
     * <pre>-- using method --
     * servletResponseStart()
     * servletResponseBody(...)
     * servletResponseBody(...)
     * servletResponseEnd(...)
     * </pre>
     * @throws Exception
     */
    public void servletResponseStart() throws Exception
    {
        // No content type is set here, so the writer uses the response's current encoding.
        isServletResponseFlag = true;
        pw = res.getWriter();
        pw.println("<html>");
        pw.println("<body>");
    }

    /**
     * 即時にServletのレスポンスをクライアントに送信します。
     * <pre>-- using method --
     * servletResponseStart()
     * servletResponseBody(...)
     * servletResponseBody(...)
     * servletResponseEnd(...)
     * </pre>
     * @param charset
     * @throws Exception
     */
    public void servletResponseStart(String charset) throws Exception
    {
        isServletResponseFlag = true;

        // The content type is set before getWriter, because the servlet writer takes its encoding
        // at that point.
        res.setContentType("text/html; charset=" + charset);
        pw = res.getWriter();
        pw.println("<html>");
        pw.println("<head>");
        pw.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset="
                + charset
                + "\">");
        pw.println("</head>");
        pw.println("<body>");
    }

    /**
     * 即時にServletのレスポンスをクライアントに送信します。
     * <pre>-- using method --
     * servletResponseStart()
     * servletResponseBody(...)
     * servletResponseBody(...)
     * servletResponseEnd(...)
     * </pre>
     * @param msg
     * @throws Exception
     */
    public void servletResponseBody(String msg) throws Exception
    {
        // Body output is refused until a start method has obtained the writer.
        if (!isServletResponse()) {
            throw new Exception("not started  'servletResponseStart' ");
        }

//         得到当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date current = new Date();
        // Each line is prefixed with the current time, such as "14:05:09 : msg<BR>"; msg is
        // written as raw HTML.
        pw.print(formatter.format(current) + " : " + msg + "<BR>");
//         空白 4100 bytes
        for(int i=0;i<41;i++){
            // Forty-one blank runs follow every message before the flush.
            pw.print("                                                                                                    ");
        }
        pw.println();
        
        // Flushing pushes each message to the client at once instead of waiting for the end.
        pw.flush();

    }

    /**
     * 即時にServletのレスポンスをクライアントに送信します。
     * <pre>-- using method --
     * servletResponseStart()
     * servletResponseBody(...)
     * servletResponseBody(...)
     * servletResponseEnd(...)
     * </pre>
     * @param returnUrl
     * @throws Exception
     */
    public void servletResponseEnd(String returnUrl) throws Exception
    {
        if (!isServletResponse()) {
            throw new Exception("not started  'servletResponseStart' ");
        }

        // The redirect script is written only when returnUrl yields non-empty text.
        if (UtlString.n2s(returnUrl).length() > 0) {
            // The URL is made context-relative without a session id before being placed in the
            // script.
            returnUrl = this.getURL(returnUrl);
             pw.println("<script language=\"JavaScript\">");
             pw.println("<!-- ");
             pw.println("\tlocation.href =\"" + returnUrl + "\"; ");
             pw.println("//--> ");
             pw.println("</script>");
        }

        pw.println("</body>");
        pw.println("</html>");

        pw.flush();
        // The writer is closed, so no further servletResponseBody call can produce output.
        pw.close();
    }

    public boolean isLocaleOnlyRes()
    {
        return isLocaleOnlyRes;
    }

    /**
     * テンプレートをロードします。
     * <pre>HTMLのテンプレート情報を読み込む。</pre>
     * @param path
     * @return　UtlHtmlTable
     * @throws Exception
     */
    public UtlHtmlTable loadTemplate(String path) throws Exception
    {
        // The template path is resolved against the application base.
        path = getApplication().getAbsolutePath(path);

        // Templates are read in the /file/input/encode charset.
        InputStreamReader ir = new InputStreamReader(new FileInputStream(path),
                getProperty().getValue("/file/input/encode"));

        try {
            UtlStringAnalysis sa = new UtlStringAnalysis();
            return sa.dataRead(ir);
        } finally {
            // The reader is closed even when parsing fails.
            if (ir != null) {
                ir.close();
            }
        }
    }

    /**
     * テンプレートの値を取得する。
     * @param template
     * @param params 
     * @throws Exception
     */
    public String getTemplateString(UtlHtmlTable template, Hashtable params) throws Exception
    {
        // Replacements are made on the clone rather than on the table that was passed in.
        template = (UtlHtmlTable) template.clone();

        for (int i = 0; i < template.size(); i++) {
            UtlHtmlInterface obj = template.get(i);
            // Each command entry is replaced by its parameter value as raw HTML; a missing value
            // gives an empty string, so command "TITLE" with {TITLE: "List"} outputs "List".
            if (obj instanceof UtlHtmlCommand) {
                UtlHtmlCommand cmd = (UtlHtmlCommand) obj;
                String cmdName = cmd.getCommandName();
                Object value = params.get(cmdName);
                String data = value != null ? value.toString() : "";
                UtlHtmlData htmlData = new UtlHtmlData();
                htmlData.setHtml(data);
                template.set(htmlData, i);
            }
        }

        // The filled table is rendered into a string buffer and returned as text.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        template.output(pw);
        pw.flush();
        StringBuffer str = sw.getBuffer();
        pw.close();

        return str.toString();
    }

    @Override
    protected void finalize() throws Throwable
    {
        // Held contexts and the uploader are closed when the object is collected, and
        // super.finalize still runs if close throws.
        try {
            close();
        } finally {
            super.finalize();
        }
    }
}
