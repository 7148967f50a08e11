package com.belnonex.pd.slt;

import com.belnonex.pd.doc.DocAuthorityException;
import com.belnonex.pd.doc.DocException;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocNoDataException;
import com.belnonex.pd.utl.UtlString;

import java.io.IOException;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This is base class for all servlet clasess.
 *
 * this class do the forlow.
 * <ol>
 * <li> assign a SltContext object
 * <li> check a user is not login.
 * <li> forwards a login page if user is not login.
 * <li> showing all error in this system in common UI.
 * <li> set no-cache response headers.
 * </ol>
 * You should use this class as base class for all servlet.<br>
 * You send few fatal error in doTask methods or links methods,
 * then doError method show message on system and the forward the url
 * that is properties of /sys/page/err.<br>
 * You send the DocException class if you want to show any error
 * messages in this system.<br>
 * The errorCode property of DocException has message id, and
 * you set a message parameter to message, then set it
 * into DocException class.<br>
 * Following sample code is resource properties.
 * <pre>
 *  <property name="msg">
 *      <property name="SLT000-E">
 *          <property name="text">%1 is null.</property>
 *      </property>
 *  <property>
 * </pre><br>
 * In this case, you can send message by sample java code as follows.
 * <pre>
 *  throw new DocException("SLT000-E", "xxxx");
 * </pre><br>
 * The DocException class is exception class for all exceptions in this system.<br>
 * The DocException is Iteratable, then it has exception data.
 *
 */
public abstract class SltServlet extends HttpServlet implements SltConsts , SltColor
{
	// application object
	private SltApplication app = null;
    private boolean isMSIE = false;
    private boolean isMAC = false;

    private boolean isDebugRequest = false;
    private boolean isDebugTime = false;

    private static final String REQUEST_CACHE = "REQUEST_CACHE";

    public void init(ServletConfig config)
        throws ServletException
    {
        super.init(config);
        try
        {
            app = SltApplication.createApplication(config.getServletContext());
            isDebugRequest = app.createContext().getProperty().getBoolean("/debug/log/request", false);
            isDebugTime = app.createContext().getProperty().getBoolean("/debug/log/time", false);
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
            log(exp.getMessage(), exp);
            throw new ServletException(exp.getMessage());
        }
    }

    public void destroy()
    {
        super.destroy();
    }


    private void setMSIE(HttpServletRequest req)
    {
    	String userAgent = req.getHeader("USER_AGENT");
        if(userAgent == null){
        	userAgent = req.getHeader("USER-AGENT");
            if(userAgent == null){
            	userAgent = req.getHeader("user_agent");
                if(userAgent == null){
                	userAgent = req.getHeader("user-agent");
                    if(userAgent == null){
                    	userAgent = req.getHeader("User-Agent");
                    }
                }
            }
        }
        if(userAgent != null)
            this.isMSIE = (userAgent.toUpperCase().indexOf("MSIE")> 0);
        else
            this.isMSIE = false;
    }

    public boolean isMSIE(){ return this.isMSIE; }

    private void setMAC(HttpServletRequest req)
    {
        String userAgent = req.getHeader("USER_AGENT");
        if(userAgent == null){
        	userAgent = req.getHeader("USER-AGENT");
            if(userAgent == null){
            	userAgent = req.getHeader("user_agent");
                if(userAgent == null){
                	userAgent = req.getHeader("user-agent");
                    if(userAgent == null){
                    	userAgent = req.getHeader("User-Agent");
                    }
                }
            }
        }
        if(userAgent != null)
            this.isMAC = (userAgent.toUpperCase().indexOf("MAC")> 0);
        else
            this.isMAC = false;
    }
    public boolean isMAC(){ return this.isMAC; }


    public boolean isNeedFileName(){
    	// prop が true の場合は、通常通りファイル名を含む
        if(app.getProperty().getBoolean("/file/nameinurl", true)){
        	return true;
        }

        // MACの場合
        if(this.isMAC) return true;

        // IE以外の場合
        if(!this.isMSIE) return true;

        return false;
    }

    private String chekcNone(int value)
    {
        if (value == -1) return "<none>";
        return String.valueOf(value);
    }

    /**
     * 初期化処理を行う
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @exception ServletException
     * @exception IOException
     * @deprecated
     */
    @Deprecated
    protected SltContext doInit(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException
    {
        return new SltContext(app, getServletContext(), req, res);
    }

    /**
     * ヘッダ情報を外部に出力する
     * @param context SltContext
     * @exception Exception
     */
    protected void doHead(SltContext context) throws Exception
    {
        HttpServletResponse res = context.getResponse();
        res.setHeader("Cache-Control","no-cache");
        res.setHeader("Pragma","no-cache");
    }

    /**
     * フッタ情報を外部に出力する
     * @param context SltContext
     * @exception Exception
     */
    protected void doFoot(SltContext context) throws Exception
    {
    }
    /**
     * 認証を行う
     * @param context SltContext
     * @exception Exception
     * @deprecated
     */
    @Deprecated
    protected boolean doAuth(SltContext context) throws Exception
    {
        if (context.getSession().getAccount().getEnabled()) return true;

        context.getSysLog().debugWrite("not login.");

        SltForwardInfo.clearSession(context);

        // SltNotForwardを継承しているクラスは
        // request情報をセッションに保存しない
        if (!(this instanceof SltNotForward))
        {
            // request情報をセッションに保存
            SltForwardInfo forwardInfo = context.getForwardInfo();
            forwardInfo.setSession(context);
        }

        String url = context.getResource().getValue("/sys/page/nologin");
        context.forward(url);

        return false;
    }

    /**
     * エラーを画面に表示する
     * @param context SltContext
     * @param exp Throwable
     * @exception Exception
     * @deprecated
     */
    @Deprecated
    protected void doError(SltContext context, Throwable exp) throws Exception
    {
        try
        {
            SltForwardInfo.clearSession(context);
        }
        catch (Exception ignore)
        {
        }

        if(exp instanceof ServletException){
        	Throwable ex = ((ServletException)exp).getRootCause();
            if(ex != null){
                exp = ex;
            }

        }

        if (exp instanceof DocException)
        {
        	DocException de = (DocException)exp;
        	Enumeration e = de.getAllExceptions();
			while (e.hasMoreElements())
			{
				de = (DocException) e.nextElement();

				DocMessage dm = de.getMessageObject();
				String msg = de.getMessage();
				if (dm != null)
					msg = dm.getMessage(context.getResource().getProperty("/msg"));

				context.getSysLog().errorWrite(msg, de);

				context.addMessage(de);
			}

        }
        else if (exp instanceof SocketException)
        {
            // 通信か何かしらの理由で切断された場合
            exp.printStackTrace();
            context.getSysLog().debugWrite(exp.getMessage(), exp);
        }
        else
        {
            exp.printStackTrace();
            context.getSysLog().errorWrite(exp.getMessage(), exp);

            // エラーメッセージを何かセットしないといけない
            context.addMessage(new DocMessage("SYS000-E", exp));
        }

        String url;
        if (exp instanceof DocAuthorityException)
            url = context.getResource().getValue("/sys/page/auth");
        else if (exp instanceof DocNoDataException)
            url = context.getResource().getValue("/sys/page/nodata");
        else
            url = context.getResource().getValue("/sys/page/err");

        try
        {
            context.forward(url);
        }
        catch (IllegalStateException ize)
        {
            context.include(url);
        }
    }

    /**
     * 画面処理を行う
     * @param context SltContext
     * @exception SQLException,IOException,etc,
     */
    protected abstract void doTask(SltContext context) throws Exception;



    protected void clearBeanMemory(SltContext context)
        throws Exception
    {
    }
    /**
     * 簡易画面かどうかの判定を行う
     * @param context SltContext
     * @return boolean true:簡易 false:通常
     */
    protected boolean isSimple(SltContext context)
    {
        String strSimple = UtlString.n2s(context.getParameter("SIMPLE"));
        if (strSimple.toUpperCase().equals("Y"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * リクエストの状態判定を行う
     * @param context SltContext
     * @return boolean true:処理続行 false:処理終了
     * @deprecated
     */
    @Deprecated
    private boolean doRequest(SltContext context) throws Exception
    {
        // 未ログインの場合は処理続行
        if (!context.getSession().getAccount().getEnabled()) return true;

        String dsp = context.getParameter("PD_DSP");
        if (dsp != null && !(this instanceof SltNotForward))
        {
            // 変換情報が設定されていればそこへforward
            context.getSysLog().debugWrite("doRequest forward");

            // request情報をセッションに保存
            SltForwardInfo forwardInfo = context.getForwardInfo();
            forwardInfo.setSession(context);

            // 次画面を決定する
            String url = context.getResource().getValue("/sys/page/default");
            context.forward(url);

            return false;
        }

        return true;
    }

    /**
     * Cookieの認証チェックを行う
     * @param req HttpServletRequest
     * @param context SltContext
     * @deprecated
     */
    @Deprecated
	public String gcipAuthCheckCookie(HttpServletRequest req, SltContext context)
        throws ServletException, IOException
    {
        String user = null;

        Cookie[] cookie = req.getCookies();

        if ((cookie == null) || (cookie.length == 0))
        {
        }
        else
        {
            for (int i = 0; i < cookie.length; ++i)
            {
                String name = cookie[i].getName();
                String value = cookie[i].getValue();
                // Cookieの値は機密情報を含むため名前のみ出力する
                context.getSysLog().debugWrite(
                    "Cookie[" + String.valueOf(i) + "]=" + name);
                if (name != null) name = URLDecoder.decode(name);
                if (value != null) value = URLDecoder.decode(value);
                if (name.equals("CIP_USER_INFO"))
                {
                    // 検索してユーザ情報を取得する
                    StringTokenizer st = new StringTokenizer(value, ",");
                    if (st.hasMoreTokens())
                    {
                        user = st.nextToken();
                        user = user.trim();// 不要な空白は取り除く
                        // 4文字に満たない場合は空白を追加
                        int len = user.length();
                        for (int j = len; j < 4; ++j)
                        {
                            user = user + " ";
                        }
                        // ２つめのトークンをログイン情報として追加
                        if (st.hasMoreTokens())
                        {
                            user = user + st.nextToken();
                        }
                    }
                }
            }
        }
        if (user != null && user.length() < 5)
        {
        	return null;
        }
        return user;
    }

    /**
     * リクエストURLを生成する
     * @param req HttpServletRequest
     * @param context SltContext
     */
    public String gcipCreateRequestUrl(
        HttpServletRequest req, SltContext context)
    {
        StringBuffer url = new StringBuffer();

        url.append(req.getRequestURI());
        url.append("?");

        Enumeration enume = context.getRequest().getParameterNames();
        while (enume.hasMoreElements())
        {
            String name = (String) enume.nextElement();
            String value = context.getRequest().getParameter(name);
            if (value != null)
            {
                url.append(URLEncoder.encode(name) + "=" + URLEncoder.encode(value));
                if (enume.hasMoreElements())
                {
                    url.append("&");
                }
            }
        }

        String gcipUrl =
            context.getProperty().getValue("/common/login/gcipsso/url");

        String encUrl =
            URLEncoder.encode(url.toString()) ;

        return gcipUrl+ encUrl;
    }

    /**
     * ブラウザチェック処理
     * @param  req リクエスト
     * @param  context コンテキスト
     * @return (true =処理続行、false=処理終了)
     * @throws Exception
     */
   private boolean checkClient(HttpServletRequest req, SltContext context) throws Exception
   {

       //CheckClientにENDがセットされていなければブラウザチェックを行う
       String flg = (String) context.getAttribute("CheckClient");
       if(flg != null && flg.equals("END"))
       {
           //ブラウザチェック済み
           return true;
       }

       String userAgent ="";
       userAgent = req.getHeader("USER_AGENT");
       if(userAgent == null){
    	   userAgent = req.getHeader("USER-AGENT");
           if(userAgent == null){
        	   userAgent = req.getHeader("user_agent");
               if(userAgent == null){
            	   userAgent = req.getHeader("user-agent");
                   if(userAgent == null){
                	   userAgent = req.getHeader("User-Agent");
                   }
               }
           }
       }

       if(userAgent == null || userAgent.length() == 0){
           //USER-AGENTが取得できない場合は処理続行
           return true;
       }

       userAgent = userAgent.toUpperCase();

       String okStr = UtlString.n2s(context.getProperty().getValue("/http/user-agent/ok"));
       String ngStr = UtlString.n2s(context.getProperty().getValue("/http/user-agent/ng"));
       context.getSysLog().debugWrite("user-agent:" + userAgent);
       context.getSysLog().debugWrite("ok:" + okStr);
       context.getSysLog().debugWrite("ng:" + ngStr);
       String checkStr = null;
       StringTokenizer stOk = null;
       StringTokenizer stNg = null;

       boolean check = false;
       if (okStr.length() > 0) {
           stOk = new StringTokenizer(okStr, ",");

           while (stOk.hasMoreTokens()) {
               checkStr = stOk.nextToken().toUpperCase();
               if (userAgent.indexOf(checkStr) > -1) {
                   check = true;
               }
           }
       }else{
           check = true;
       }
       if (check) {
           if (ngStr.length() > 0) {
               stNg = new StringTokenizer(ngStr, ",");

               while (stNg.hasMoreTokens()) {
                   checkStr = stNg.nextToken().toUpperCase();
                   if (userAgent.indexOf(checkStr) > -1) {
                       check = false;
                   }
               }
           }else{
               check = true;
           }
       }

       //ブラウザチェックは一度通常の処理が行われれば終了とさせる
       context.setAttribute("CheckClient", "END");

       if (!check) {
           context.addMessage(new DocMessage("SYS150-E")); //対応したブラウザを使用してください
           context.forward("/jsp/tcomf010/TCOMF010_NoUse.jsp");
       }

       return check;
   }
}
