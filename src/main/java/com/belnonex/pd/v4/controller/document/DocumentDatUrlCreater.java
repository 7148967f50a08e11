/*
 * Builds application URLs for documents, workflows, categories, attachments, thumbnails and PDF or
 * HTML renditions. Each builder writes a header segment, "/", and a comma-separated key, sometimes
 * followed by a file-name segment or query. It then passes the path through addSessionIdInUrl and
 * prefixes it with getServerUrl plus "app". Absolute URLs start from the configured server URL.
 * Relative ones start from the configured or request context path and may carry a session id,
 * depending on configuration. Several helpers read the current Wicket RequestCycle, so they only
 * work while a request is being handled.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.utl.UtlWebClientInfo;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.utility.UtilHtml;
import com.belnonex.pd.v4.utility.UtilString;

import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.wicket.RequestCycle;
import org.apache.wicket.protocol.http.ClientProperties;
import org.apache.wicket.protocol.http.WebRequest;
import org.apache.wicket.protocol.http.WebRequestCycle;
import org.apache.wicket.protocol.http.WebResponse;
import org.apache.wicket.protocol.http.request.WebClientInfo;

/**
 * 文書ファイルベースのURLを生成します。
 *
 */
public final class DocumentDatUrlCreater {

    /**
     * Charset given to URLEncoder for file names and search words.
     */
    private static final String URL_ENCODE = "UTF-8";

    /** URLのアプリヘッダー文字列 */
    private static final String URL_HEADER_APP = "app";
    /** URLの分類ヘッダー文字列 */
    private static final String URL_HEADER_CATEGORY = "category";
    /** URLのワークフローヘッダー文字列 */
    private static final String URL_HEADER_WORKFLOW = "workflow";
    /** URLの文書ヘッダー文字列 */
    private static final String URL_HEADER_DOCUMENT = "document";
    /** URLの添付へッダー文字列 */
    private static final String URL_HEADER_ATTACH = "file";
    /** URLのサムネイルへッダー文字列 */
    private static final String URL_HEADER_THUMBNAIL = "tn";
    /** URLのPDFバイナリ */
    private static final String URL_HEADER_PDF = "pdffile";
    /** URLのHTMLバイナリ */
    private static final String URL_HEADER_HTML = "htmlfile";
    /** URLのHTMLバイナリ(検索語) */
    private static final String URL_HEADER_HTML_SEARCHWORDS = "htmlfilesearchwords";
    /** URLの検索語セパレータ */
    private static final String URL_SEARCHWORDS_SEPARATOR = " ";
    /** URLセパレータ */
    private static final String URL_SEPARATOR = "/";
    /** URLヘッダーとキーセパレータ */
    private static final String URL_KEY_SEPARATOR = ",";

    /**
     * Appended after the encoded file name so the last path segment ends in the rendition's type;
     * the two public extensions are also readable by other classes.
     */
    private static final String EXTENSION_THUMBNAIL = ".jpg";
    public static final String EXTENSION_PDF = ".pdf";
    public static final String EXTENSION_HTML = ".html";
    private static final String EXTENSION_ZIP = ".zip";
    private static final String FILE_HTML = "index";

    /**
     * Private constructor: the class holds only static helpers.
     */
    private DocumentDatUrlCreater() {
    	super();
    }

    /**
     * Decides whether the encoded file name is appended as the last path segment. On mobile
     * display it depends on the browser; on desktop every non-IE browser gets the name, and IE
     * follows the file/nameinurl property.
     */
    private static boolean isNeedFileNameInUrl() {
    	if (DocumalWebSession.getInstance().isDisplayMobile()) {
    		// スマートフォンの場合
    		String userAgent = ((WebClientInfo) RequestCycle.get().getClientInfo()).getUserAgent();
    		UtlWebClientInfo uwb = new UtlWebClientInfo(userAgent);
    		// An Android user agent that is neither Firefox nor Chrome and reports major version 2
    		// takes the false branch, so its URLs end with the bare "/".
    		if (uwb.useAndroidFireFox() || uwb.useAndroidChrome() || uwb.getAndroidMajorVersion() >= 3) {
    			// FireFoxもしくはChromeもしくはAndroid3.xx以上
    			return true;
    		}

    		return false;
    	}

        ClientProperties clientProperties =
            ((WebClientInfo) RequestCycle.get().getClientInfo()).getProperties();
        if (!clientProperties.isBrowserInternetExplorer()) {
            // IE以外は付加する
            return true;
        }

        // Only Internet Explorer reaches this line; true is passed as the fallback value for the
        // property.
        return DocumalProperties.getInstance().getBoolean("file/nameinurl", true);
    }

    /**
     * Always absolute, and addSessionIdInUrl returns absolute paths unchanged, so no session id is
     * ever added here.
     */
    public static String getDocumentUrl(final String docCode, final int comEdin) {
        StringBuffer url = new StringBuffer();
        try {
            url.append(URL_HEADER_DOCUMENT);
            url.append(URL_SEPARATOR);
            url.append(docCode);
            // The edition is appended only when positive: ("D1", 0) gives "document/D1" and ("D1",
            // 3) gives "document/D1,3".
            if (comEdin > 0 ){
            	url.append(URL_KEY_SEPARATOR);
            	url.append(comEdin);
            }
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
        return UtilHtml.addURL(getServerUrl(true),
                addSessionIdInUrl(url.toString(), true));
    }

    /**
     * A value of -1 or less omits that key part, for example ("F1", 2, -1) gives "workflow/F1,2";
     * the URL is always absolute.
     */
    public static String getWorkflowUrl(final String flwCode,
    		final int acbNumb, final int actNumb) {
        StringBuffer url = new StringBuffer();
        try {
            url.append(URL_HEADER_WORKFLOW);
            url.append(URL_SEPARATOR);
            url.append(flwCode);
            if (-1 < acbNumb) {
                url.append(URL_KEY_SEPARATOR);
                url.append(acbNumb);
            }
            if (-1 < actNumb) {
                url.append(URL_KEY_SEPARATOR);
                url.append(actNumb);
            }
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
        return UtilHtml.addURL(getServerUrl(true),
                addSessionIdInUrl(url.toString(), true));
    }

    /**
     * Shorthand for a relative attachment URL.
     */
    public static String getAttachUrl(
    		final String docCode, final int comEdin,
    		final int attNumb, final String attNamm) {
    	return getAttachUrl(docCode, comEdin, attNumb, attNamm, false);
    }

    /**
     * Unlike the document URL, both commas are always written, so ("D1", 0, 2) gives
     * "file/D1,,2/", keeping the key positions fixed. The trailing "/" is present even when no
     * file name follows.
     */
    public static String getAttachUrl(
    		final String docCode, final int comEdin,
    		final int attNumb, final String attNamm, boolean isAbsolutePath) {
        StringBuffer url = new StringBuffer();
        try {
            url.append(URL_HEADER_ATTACH);
            url.append(URL_SEPARATOR);
            url.append(docCode);
            url.append(URL_KEY_SEPARATOR);
            if (comEdin > 0 ){
            	url.append(comEdin);
            }
            url.append(URL_KEY_SEPARATOR);
            url.append(attNumb);
            url.append(URL_SEPARATOR);
            if (isNeedFileNameInUrl() && attNamm != null) {
                // The name first goes through UtlFileV4.convertFileName and is then form-encoded
                // as UTF-8, so a space becomes "+".
                url.append(URLEncoder.encode(
            		UtlFileV4.convertFileName(attNamm), URL_ENCODE));
            }
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
        // isAbsolutePath drives both the base URL and whether a session id may be added.
        return UtilHtml.addURL(getServerUrl(isAbsolutePath),
                addSessionIdInUrl(url.toString(), isAbsolutePath));
    }

    /**
     * Thumbnail URLs are always relative and carry a four-part key, for example
     * "tn/D1,3,2,1/name.jpg"; ".jpg" is added only together with the name.
     */
    public static String getThumbnailUrl(final String docCode,
    		final int comEdin, final int attNumb,
    		final int thuNumb, final String attNamm) {
        StringBuffer url = new StringBuffer();
        try {
            url.append(URL_HEADER_THUMBNAIL);
            url.append(URL_SEPARATOR);
            url.append(docCode);
            url.append(URL_KEY_SEPARATOR);
            if (comEdin > 0 ){
            	url.append(comEdin);
            }
            url.append(URL_KEY_SEPARATOR);
            url.append(attNumb);
            url.append(URL_KEY_SEPARATOR);
            url.append(thuNumb);
            url.append(URL_SEPARATOR);
            if (isNeedFileNameInUrl() && attNamm != null) {
                url.append(URLEncoder.encode(
            		UtlFileV4.convertFileName(attNamm), URL_ENCODE));
                url.append(EXTENSION_THUMBNAIL);
            }
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }

        return UtilHtml.addURL(getServerUrl(false),
                addSessionIdInUrl(url.toString(), false));
    }

    /**
     * Shorthand for a relative PDF URL with the attachment key.
     */
    public static String getPdfUrl(final String docCode,
    		final int comEdin, final int attNumb, final String attNamm) {
    	return getPdfUrl(docCode, comEdin, attNumb, attNamm, false);
    }

    /**
     * Same layout as the attachment URL under "pdffile", with ".pdf" added only when the file name
     * is written.
     */
    public static String getPdfUrl(final String docCode,
    		final int comEdin, final int attNumb, final String attNamm, boolean isAbsolutePath) {
        StringBuffer url = new StringBuffer();
        try {
            url.append(URL_HEADER_PDF);
            url.append(URL_SEPARATOR);
            url.append(docCode);
            url.append(URL_KEY_SEPARATOR);
            if (comEdin > 0 ){
            	url.append(comEdin);
            }
            url.append(URL_KEY_SEPARATOR);
            url.append(attNumb);
            url.append(URL_SEPARATOR);
            if (isNeedFileNameInUrl() && attNamm != null) {
                url.append(URLEncoder.encode(
            		UtlFileV4.convertFileName(attNamm), URL_ENCODE));
                url.append(EXTENSION_PDF);
            }
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
        return UtilHtml.addURL(getServerUrl(isAbsolutePath),
                addSessionIdInUrl(url.toString(), isAbsolutePath));
    }

    /**
     * Short form whose path is just "pdffile/" plus the document code, with no edition, attachment
     * number or file name.
     */
    public static String getPdfUrl(final String docCode,
    		final int comEdin, boolean isAbsolutePath) {
        StringBuffer url = new StringBuffer();
        try {
            url.append(URL_HEADER_PDF);
            url.append(URL_SEPARATOR);
            url.append(docCode);
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
        return UtilHtml.addURL(getServerUrl(isAbsolutePath),
                addSessionIdInUrl(url.toString(), isAbsolutePath));
    }

    /**
     * Always relative and always ends in "index.zip", whatever the browser, for example
     * "htmlfile/D1,3,2/index.zip".
     */
    public static String getHtmlZipUrl(final String docCode, final int comEdin, final int attNumb) {
        StringBuffer url = new StringBuffer();
        url.append(URL_HEADER_HTML);
        url.append(URL_SEPARATOR);
        url.append(docCode);
        url.append(URL_KEY_SEPARATOR);
        if (comEdin > 0) {
        	url.append(comEdin);
        }
        url.append(URL_KEY_SEPARATOR);
        url.append(attNumb);
        url.append(URL_SEPARATOR);
        url.append(FILE_HTML);
        url.append(EXTENSION_ZIP);
        return UtilHtml.addURL(getServerUrl(false),
                addSessionIdInUrl(url.toString(), false));
    }

    /**
     * Relative HTML URL with no bookmark and no lm parameter.
     */
    public static String getHtmlUrl(final String docCode,
    		final int comEdin, final int attNumb) {
    	return getHtmlUrl(docCode, comEdin, attNumb, null, false);
    }

    /**
     * HTML URL with no bookmark and no lm parameter, relative or absolute as asked.
     */
    public static String getHtmlUrl(final String docCode,
    		final int comEdin, final int attNumb, boolean isAbsolutePath) {
    	return getHtmlUrl(docCode, comEdin, attNumb, null, isAbsolutePath);
    }

    /**
     * Same as the six-argument form with lmflag false, so no last-modified lookup is made.
     */
    public static String getHtmlUrl(final String docCode,
    		final int comEdin, final int attNumb, String bookmark, boolean isAbsolutePath) {
    	return getHtmlUrl(docCode, comEdin, attNumb, bookmark, false, isAbsolutePath);
    }
    
    /**
     * Builds "htmlfile/DOC,ED,ATT/index.html", optionally adds "?lm=" with the record's
     * last-modified value, and adds "#bookmark" last so the fragment follows the query.
     */
    public static String getHtmlUrl(final String docCode,
    		final int comEdin, final int attNumb, String bookmark, boolean lmflag, boolean isAbsolutePath) {
        StringBuffer url = new StringBuffer();
        url.append(URL_HEADER_HTML);
        url.append(URL_SEPARATOR);
        url.append(docCode);
        url.append(URL_KEY_SEPARATOR);
        if (comEdin > 0 ){
        	url.append(comEdin);
        }
        url.append(URL_KEY_SEPARATOR);
        url.append(attNumb);
        url.append(URL_SEPARATOR);
        url.append(FILE_HTML);
        url.append(EXTENSION_HTML);
        if (lmflag) {
        	// Each call creates its own controller and does a service lookup, so lmflag true costs
        	// a backend read per URL.
        	DocumentDatUrlCreaterController con = new DocumentDatUrlCreaterController();
        	long recUymd = con.getRecUymd(docCode, comEdin, attNumb);
        	// getRecUymd returns -1 on any failure, which yields "?lm=-1" rather than an
        	// exception.
        	url.append("?lm=" + recUymd);
        }
        if (bookmark != null && bookmark.length() > 0) {
        	url.append("#");
        	url.append(bookmark);
        }
        return UtilHtml.addURL(getServerUrl(isAbsolutePath),
                addSessionIdInUrl(url.toString(), isAbsolutePath));
    }

    /**
     * Returns the base prefix ending in "app": the configured /server/url for absolute paths,
     * otherwise a context path.
     */
    public static String getServerUrl(boolean isAbsolutePath) {
		if (isAbsolutePath) {
			return UtilHtml.addURL(DocumalProperties.getInstance().getString("/server/url"), URL_HEADER_APP);
		}

		String cPath =  DocumalProperties.getInstance().getString("/server/contextpath");
		// A missing or empty /server/contextpath falls back to the servlet request's context path,
		// which needs an active Wicket WebRequestCycle.
		if (cPath == null || cPath.length() == 0) {
			WebRequestCycle wrc = (WebRequestCycle) WebRequestCycle.get();
            WebRequest wr = wrc.getWebRequest();
            HttpServletRequest hsr = wr.getHttpServletRequest();
            cPath = hsr.getContextPath();
		}
        return UtilHtml.addURL(cPath, URL_HEADER_APP);
    }
    
    /**
     * Variant under "htmlfilesearchwords" that always sends the search words in sq and the
     * last-modified value in lm. For ["foo", "bar"] the query is "?sq=foo+bar&lm=N", because the
     * space separator is form-encoded to "+". A null list fails on size() inside the try and is
     * rethrown unchecked.
     */
    public static String getHtmlUrl(final String docCode,
    		final int comEdin, final int attNumb, String bookmark, List<String> searchWordsList ) {
        StringBuffer url = new StringBuffer();
        try {
	        url.append(URL_HEADER_HTML_SEARCHWORDS);
	        url.append(URL_SEPARATOR);
	        url.append(docCode);
	        url.append(URL_KEY_SEPARATOR);
	        if (comEdin > 0 ){
	        	url.append(comEdin);
	        }
	        url.append(URL_KEY_SEPARATOR);
	        url.append(attNumb);
	        url.append(URL_SEPARATOR);
	        url.append(FILE_HTML);
	        url.append(EXTENSION_HTML);
	        
	        url.append("?sq=");
	    	// The separator is written between words only, so an empty list gives "?sq=" followed
	    	// directly by "&lm=".
	    	for (int i = 0; i < searchWordsList.size(); i++) {
	    		url.append(URLEncoder.encode(searchWordsList.get(i), URL_ENCODE));
	    		if (i < searchWordsList.size() - 1) {
	    			url.append(URLEncoder.encode(URL_SEARCHWORDS_SEPARATOR, URL_ENCODE));
	    		}
	    	}
	    	
	    	DocumentDatUrlCreaterController con = new DocumentDatUrlCreaterController();
	    	
	    	long recUymd = con.getRecUymd(docCode, comEdin, attNumb);
	    	// "&" is used because the query was already opened by "?sq=" above.
	    	url.append("&lm=" + recUymd);
	    	
	        if (bookmark != null && bookmark.length() > 0) {
	        	url.append("#");
	        	url.append(bookmark);
	        }
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
        return UtilHtml.addURL(getServerUrl(false),
                addSessionIdInUrl(url.toString(), false));
    }

    /**
     * Category URLs are always absolute, so no session id is added.
     */
    public static String getCategoryUrl(final String catCode) {
        StringBuffer url = new StringBuffer();
        try {
            url.append(URL_HEADER_CATEGORY);
            url.append(URL_SEPARATOR);
            url.append(catCode);
        } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
        }
        return UtilHtml.addURL(getServerUrl(true),
                addSessionIdInUrl(url.toString(), true));
    }

    /**
     * 設定に応じてURLにセッションIDを付加します。
     * @param url
     * @param isAbsolutePath
     * @return
     */
	public static String addSessionIdInUrl(final String url, boolean isAbsolutePath) {
		// Absolute URLs are returned unchanged, whatever the configuration says.
		if (isAbsolutePath) {
			return url;
		}
		// The setting defaults to "no" and is compared in lower case. "add" appends the id
		// manually, "auto" leaves it to the container, and any other value returns the URL
		// unchanged.
		String addSessionid = DocumalConfig.getInstance().getProperty("v4.config.url.addsessionid", "no");
		addSessionid = addSessionid.toLowerCase();

		if (addSessionid.equals("add")) {
			// With no current session, control falls through to the final return and the URL is
			// left unchanged.
			if (DocumalWebSession.getInstance() != null) {
				String addSessionId = ";jsessionid=" + UtilString.n2s(
						DocumalWebSession.getInstance().getId());
				// The ";jsessionid=" part must come before the query or fragment:
				// "x/index.html?lm=5" becomes "x/index.html;jsessionid=ID?lm=5". String.replace
				// substitutes every "?" in the string.
				if (url.indexOf("?") > -1) {
					return url.replace("?", addSessionId + "?");
				} else if (url.indexOf("#") > -1) {
					return url.replace("#", addSessionId + "#");
				} else { // indexOf("?") == -1
					return url + addSessionId;
				}
			}
		} else if (addSessionid.equals("auto")) {
			// Delegates to the response's encodeURL, so the container decides whether the session
			// id is written into the URL.
			WebResponse webResponse = (WebResponse) RequestCycle.get().getResponse();
			return webResponse.encodeURL(url).toString();
		}

		return url;
	}
}
