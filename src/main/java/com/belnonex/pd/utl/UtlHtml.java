/*
 * Static helpers that turn plain text into HTML fragments and build query-string URLs, with no
 * state kept between calls. The escape methods look up each character's position in a short string
 * of special characters and append the replacement at the same position of a parallel array. The
 * two link converters scan text for URL prefixes with findString and turn each match into an
 * anchor. The URL builders share one separator rule, "?" before the first parameter and "&" after
 * it. They can percent-encode each value through urlEncode before HTML-escaping it.
 */
package com.belnonex.pd.utl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

/***************************************************************************
 *                       HTML共有ライブラリclass
 *
 *****************************************************************************/
public class UtlHtml {


	/**
	 *
	 *    constant
	 *
	 */

	/** デフォルトエンコード */
	public static final String DEFAULT_ENC = "8859_1";
	/** デフォルトファイル名エンコード */
	public static final String DEFAULT_FILE_NAME_ENC = "Shift_JIS";


    /***************************************************************************
     *
     *    メソッド名   ： toSpecialChar
     *
     *    機能    ： 文字列を特殊文字に変換する
     *    特殊文字 : <, >, &, "
     *
     *                           引　数　説　明
     * [IN]      String str : 文字列
     * [OUT]     String : 特殊文字に変換後の文字列
     *
     **************************************************************************/
    public static String toSpecialChar(String str)  {
        
    	// Null and empty input both give "" rather than null, so callers can append the result
    	// directly.
    	if (str == null || str.equals(""))	return "";
    	// Each character's index in this string picks the entry at the same index in spStrings, so
    	// the two must stay in the same order; for example "a<b" finds '<' at index 0 and becomes
    	// "a&lt;b".
    	String spChars = "<>&\"";
    	String[] spStrings = {"&lt;",
    						  "&gt;",
    						  "&amp;",
    						  "&quot;"};
    	
        StringBuffer sbuf = new StringBuffer(str);
        StringBuffer dbuf = new StringBuffer();
        int len = sbuf.length();
        for(int i=0; i<len; i++) {
            // indexOf returns -1 for any character outside the four, which is copied unchanged.
            int idx = spChars.indexOf(sbuf.charAt(i));
            if(idx != -1) {
                dbuf.append(spStrings[idx]);
            } else {
                dbuf.append(sbuf.charAt(i));
            }
        }
        // Only the four listed characters are replaced; single quotes and all other characters
        // pass through as they are.
        return new String(dbuf);
    }


    /***************************************************************************
     *
     *    メソッド名   ： toSpecialCharScript
     *
     *    機能    ： 文字列をJavaScript用の特殊文字に変換する
     *    特殊文字 : \, ', &, "
     *
     *                           引　数　説　明
     * [IN]      String str : 文字列
     * [OUT]     String : JavaScript用特殊文字に変換後の文字列
     *
     **************************************************************************/
    public static String toSpecialCharScript(String str)  {
        
    	// Null or empty input yields "".
    	if (str == null || str.equals(""))	return "";
    	// Backslash and single quote are escaped with a backslash so a JavaScript string literal
    	// stays intact, while & and " become HTML entities; for example "it's" becomes "it\'s" and
    	// "a\b" becomes "a\\b".
    	String spChars = "\\'&\"";
    	String[] spStrings = {"\\\\",
    						  "\\'",
    						  "&amp;",
    						  "&quot;"};
    	
        StringBuffer sbuf = new StringBuffer(str);
        StringBuffer dbuf = new StringBuffer();
        int len = sbuf.length();
        for(int i=0; i<len; i++) {
            int idx = spChars.indexOf(sbuf.charAt(i));
            if(idx != -1) {
                dbuf.append(spStrings[idx]);
            } else {
                dbuf.append(sbuf.charAt(i));
            }
        }
        return new String(dbuf);
    }


    /***************************************************************************
     *
     *    メソッド名   ： crToBr
     *
     *    機能    ： 改行コードをＢＲタグに置き換える
     *
     *                           引　数　説　明
     * [IN]      String str : 文字列
     * [OUT]     String : 置き替え後の文字列
     *
     **************************************************************************/
    public static String crToBr(String str)  {

    	if (str == null || str.equals(""))	return "";
        
        // Only '\n' is matched, so a "\r\n" pair keeps its '\r': "a\r\nb" becomes "a\r<BR>b".
        String spChars = "\n";
        String[] spStrings = {"<BR>"};

        StringBuffer sbuf = new StringBuffer(str);
        StringBuffer dbuf = new StringBuffer();
        int len = sbuf.length();
        for(int i=0; i<len; i++) {
            int idx = spChars.indexOf(sbuf.charAt(i));
            if(idx != -1) {
                dbuf.append(spStrings[idx]);
            } else {
                dbuf.append(sbuf.charAt(i));
            }
        }
        return new String(dbuf);
    }


	/***************************************************************************
	 *
	 *    メソッド名   ： nullToBr
	 *
	 *    機能    ： 文字列がnullまたは空文字列の場合に
	 *                   <BR>に変換する
	 *
	 *                           引　数　説　明
	 * [IN]      String str : 引数文字列
	 * [OUT]     String : 戻り文字列
	 *
	 **************************************************************************/
	public static String nullToBr(String str)  {

		// A non-empty string is returned as is, without escaping.
		if (str == null || str.equals(""))  return "<BR>";
   	
   		return str;
	}

    
	//　スペース区切り，改行記号区切りで記述された文字列からURLを解釈しリンクとする

	// Link文字列変換時に、スペース区切り、改行記号区切りとするためのプレフィックス
	private static final String[]	prefixs	= {"http://", "https://", "ftp://", "ftps://" , "mailto:"};
	// Link文字列変換時に、スペース区切り、改行記号区切りとするための文字列
	private static final String[]	delims1	= {" ", "\n\r", "\r", "\n", "&nbsp;"};
	// リンク先と表示文字列の区切り文字
	private static final String	dispDelims	= "|";
	
	/* **********************************************************************
	 *
	 *	スペース区切りで記述された文字列からリンクテキストとする
	 *
	 ***********************************************************************/
	public static String toSpecialCharLink(String str){
	    
		// Null or empty text gives "" and the loop below never runs.
		if ((str == null) || str.equals("")) return "";

		StringBuffer buf = new StringBuffer();
		
		int size = str.length();
		int eidx = 0;
		// Each pass copies the text up to the next URL prefix, then one anchor; eidx ends on the
		// delimiter itself, so the delimiter is not consumed but starts the next pass's plain
		// text.
		for (int cidx = 0; cidx < size; cidx = eidx) {
			
			// 先頭からURL先頭英字を検索
			int sidx	= findString(str, cidx, prefixs);
			
			// 見つからなかった場合は終了
			if (sidx < 0) {
				
				// With no prefix left, the rest of the text is escaped and copied, ending the
				// scan.
				buf.append(toSpecialChar(str.substring(cidx)));
				break;
			}
			
			// 見つかった先頭英字以降から区切り文字列を検索
			eidx = findString(str, sidx + 1, delims1);
			
			// 見つからなかった場合は文字列末尾まで
			if (eidx < 0) eidx = size;
			
			// Plain text before the prefix is HTML-escaped; a URL at position cidx gives an empty
			// substring here.
			buf.append(toSpecialChar(str.substring(cidx, sidx)));
			// The URL runs from the prefix up to the delimiter found from sidx + 1, or to the end
			// of the text.
			String adr = str.substring(sidx, eidx);
			
			buf.append("<a href=\"");
			
			// A "|" inside the URL splits it into the link target and one or more display
			// segments.
			int numDispDelims = adr.indexOf(dispDelims);
			if(numDispDelims != -1){

	
				// Only the part before the first "|" becomes the href value.
				buf.append(toSpecialChar(adr.substring(0, adr.indexOf(dispDelims))));
				buf.append("\" target=\"_blank\">");
				
				
	           while(numDispDelims > -1){
	        	   
	        	   // Cutting off everything up to and including the "|" makes the next indexOf
	        	   // find the following separator; -1 means this segment is the last one.
	        	   adr = adr.substring(numDispDelims + 1);
	        	   numDispDelims = adr.indexOf(dispDelims);
	        	   String oneAdr = adr;
	        	   if(numDispDelims > -1){
	        		   oneAdr = adr.substring(0, numDispDelims);
	        	   }

	        	   // A segment is shown as an image when, in lower case, it contains ".gif",
	        	   // ".jpeg", ".jpg" or ".bmp" anywhere, not only at its end.
	        	   if(oneAdr.lastIndexOf(".") > -1 && (oneAdr.toLowerCase().lastIndexOf(".gif") > -1 || oneAdr.toLowerCase().lastIndexOf(".jpeg") > -1 ||  oneAdr.toLowerCase().lastIndexOf(".jpg") > -1 || oneAdr.toLowerCase().lastIndexOf(".bmp") > -1)){


	                   // The segment is escaped before it goes into the src attribute.
	                   buf.append("<img src=\"" + toSpecialChar(oneAdr) + "\" border=\"0\" align=\"absmiddle\">");

	        	   }else{
	        		   
	        		   // Other segments are escaped and shown as link text.
	        		   buf.append(toSpecialChar(oneAdr));
	        		   
	        	   }

	           }
					
			}else{
				// Without "|", the whole URL is both the href value and the visible text, escaped
				// in both places.
				buf.append(toSpecialChar(adr));
				buf.append("\" target=\"_blank\">");
				buf.append(toSpecialChar(adr));

			}

			buf.append("</a>");
		}
		
		return buf.toString();
	}
	
	/* **********************************************************************
	 *
	 *	先頭から前後関係なく、ターゲットがある文字列を配列から検索する
	 *
	 ***********************************************************************/
	private static int findString(String str, int index, String[] finds) {
		
		int sidx	= -1;
		
		for (int i = 0; i < finds.length; i++) {
			
			int idx	= str.indexOf(finds[i], index);
			
			// While no match has been recorded the current result is taken as is, even -1, so a
			// missing first entry does not block later ones.
			if (sidx == -1) {
				
				sidx	= idx;
			}
			else if (idx >= 0 && idx < sidx) {
				
				sidx	= idx;
			}
		}
		
		return sidx;
	}
	

    /***************************************************************************
     *
     *    メソッド名   ： toParameter
     *
     *    機能    ： 文字列をHTMLのパラメータにする
     *
     *                           引　数　説　明
     * [IN]      String name 名前
     *           String value 文字列
     * [OUT]     String パラメータ文字列
     *
     **************************************************************************/
    public static String toParameter(String name, String value) {

        // Escaping is on by default.
        return toParameter(name, value, true);
    }

    /***************************************************************************
     *
     *    メソッド名   ： toParameter
     *
     *    機能    ： 文字列をHTMLのパラメータにする
     *
     *                           引　数　説　明
     * [IN]      String name : 名前
     *           String value : 文字列
     *           boolean convert : エスケープ処理の有無
     * [OUT]     String パラメータ文字列
     *
     **************************************************************************/
    public static String toParameter(String name, String value, boolean convert) {
        
        // Builds name="value"; the name is never escaped, and with convert false the value is
        // inserted raw.
        StringBuffer str = new StringBuffer();
        str.append(name);
        str.append("=");
        str.append("\"");
        if (convert) {
            // The value is HTML-escaped, so a null or empty value gives name="".
            str.append(toSpecialChar(value));
        }
        else {
            str.append(value);
        }
        str.append("\"");
        return str.toString();
    }


    /***************************************************************************
     *
     *  メソッド名   ： toURL
     *
     *  機能    ： パラメータ付きのＵＲＬ文字列を作る
     *           ハッシュテーブルからパラメータ部を作る。
     *               キーが名前、値がデータとする。
     *           また、その値がObject[]の場合は、値の数だけパラメータを追加する｡
     *           エンコード指定があった場合は、エンコード ＆ 特殊文字化する｡
     *           設定なしの場合は、特殊文字化のみ｡
     *
     *                         引　数　説　明
     * [IN]    String url        : 基底URL
     *         Hashtable values  : パラメータ値保持ハッシュテーブル
     *         String enc        : エンコード文字列
     * [OUT]   String            : パラメータ付きURL文字列
     *
     *************************************************************************/
    public static String toURL(String url, Hashtable values, String enc)
        throws Exception {

        // No extra argument string is added, and each value is HTML-escaped after any encoding.
        return toURL(url, values, null, enc, true);
    }

    /***************************************************************************
     *
     *  メソッド名   ： toURL
     *
     *  機能    ： パラメータ付きのＵＲＬ文字列を作る
     *           ハッシュテーブルからパラメータ部を作る。
     *               キーが名前、値がデータとする。
     *           また、その値がObject[]の場合は、値の数だけパラメータを追加する｡
     *           エンコード指定なしの場合は、特殊文字化のみ｡
     *
     *                         引　数　説　明
     * [IN]    String url        : 基底URL
     *         Hashtable values  : パラメータ値保持ハッシュテーブル
     * [OUT]   String            : パラメータ付きURL文字列
     *
     *************************************************************************/
    public static String toURL(String url, Hashtable values)
        throws Exception {

        // With enc null, values are only HTML-escaped, not percent-encoded.
        return toURL(url, values, null);
    }


    /***************************************************************************
     *
     *  メソッド名   ： toURL
     *
     *  機能    ： パラメータ付きのＵＲＬ文字列を作る
     *           ハッシュテーブルからパラメータ部を作る。
     *               キーが名前、値がデータとする。
     *           また、その値がObject[]の場合は、値の数だけパラメータを追加する｡
     *           エンコード文字列、及び特殊文字化の指定あり｡
     *
     *                         引　数　説　明
     * [IN]    String url        : 基底URL
     *         Hashtable values  : パラメータ値保持ハッシュテーブル
     *         String option     : 引数文字列
     *         String enc        : エンコード文字列
     *         boolean convert   : 特殊文字化（true）
     * [OUT]   String            : パラメータ付きURL文字列
     *
     *************************************************************************/
    public static String toURL(String url, Hashtable values
                             , String option, String enc, boolean convert)
        throws Exception {

        // The separator starts as "?" and switches to "&" once anything has been appended, so only
        // the first parameter gets "?".
        String  sep = "?";

        StringBuffer str = new StringBuffer();
        str.append(url);

        // 引数文字列を付加
        if (option != null && option.length() > 0) {
            // The option string is appended raw, with no encoding or escaping.
            str.append(sep);
            str.append(option);
            sep = "&";
        }

        // Parameters come out in Hashtable enumeration order, which is not the order they were put
        // in.
        Enumeration e = values.keys();
        while (e.hasMoreElements()) {
            String key = e.nextElement().toString();
            Object obj = values.get(key);
            // An Object[] value adds one key=value pair per element, repeating the key; an empty
            // array adds nothing.
            if (obj instanceof Object[]) {
                Object[] objs = (Object[])obj;
                for (int i = 0; i < objs.length; i++) {
                    String val = objs[i].toString();
                    // Percent-encoding runs before HTML escaping; for example "a&b" with an
                    // encoding becomes "a%26b", while with enc null and convert true it becomes
                    // "a&amp;b".
                    if (enc != null) {
                        val = urlEncode(val, enc);
                    }
                    str.append(sep);
                    str.append(key);
                    str.append("=");
                    str.append(convert ? toSpecialChar(val) : val);
                    sep = "&";
                }
            } else {
                String val = obj.toString();
                if (enc != null) {
                    val = urlEncode(val, enc);
                }
                str.append(sep);
                str.append(key);
                str.append("=");
                str.append(convert ? toSpecialChar(val) : val);
                sep = "&";
            }
        }

        return str.toString();
    }

    /***************************************************************************
     *
     *  メソッド名   ： addURL
     *
     *  機能    ： URLを加える。
     *
     *                         引　数　説　明
     * [IN]    String dest       : ディレクトリ
     *         String src        : ファイル名
     * [OUT]   String      : dest/srcという文字列。
     *
     *************************************************************************/
    public static String addURL(String dest, String src) {
        // Both parts are trimmed, and a null argument throws NullPointerException here.
        dest = dest.trim();
        src  = src.trim();
        // If one part is empty after trimming, the other is returned unchanged.
        if (dest.length() == 0) return src;
        if (src.length()  == 0) return dest;
    
        if      (dest.charAt(dest.length()-1) == '/') dest = dest.substring(0, dest.length()-1);
        if      (src.charAt(0) == '/')                src  = src.substring(1);

        return dest + "/" + src;
    }

    /***************************************************************************
     *
     *  メソッド名   ： isAbsoluteURL
     *
     *  機能    ： 絶対URLであれば真を返す。
     *
     *                         引　数　説　明
     * [IN]    String url        : URL名
     * [OUT]   boolean      : 絶対URLであれば真
     *
     *************************************************************************/
    public static boolean isAbsoluteURL(String url) {
        if (url == null) return false;
        // A URL counts as absolute when "//" occurs before the first "?", or anywhere if there is
        // no "?".
        int parameter = url.indexOf("?");
        int root      = url.indexOf("//");
        if (root < 0) return false;
        if (parameter < 0) return true;
        if (root < parameter) return true;
        return false;
    }

    /*************************************************************************
     *
     *    メソッド名   ： urlEncodeFileNameUrl
     *
     *    機能    ：    エンコードＵＲＬエンコードメソッドを呼び出す
     *
     *                         引　数　説　明
     * [IN]    String str          : ＵＲＬ文字列
     *     boolean isNeedFileName  : ファイル名を伴う場合true
     * [OUT]   String : エンコーディングを行ったＵＲＬ文字列
     *
     **************************************************************************/
    public static String urlEncodeFileNameUrl(String str
        , boolean isNeedFileName) throws Exception {

        // The string is encoded in Shift_JIS only when the flag is false; with true it is returned
        // untouched.
        if (!isNeedFileName) {
            return urlEncode(str, DEFAULT_FILE_NAME_ENC);
        }
        return str;
    }

    /***************************************************************************
     *
     *  メソッド名   ： urlEncode
     *
     *  機能    ： 指定された文字コードでURLエンコードを行う
     *
     *                         引　数　説　明
     * [IN]    String str       : URL文字列
     *         String enc       : エンコード文字列
     * [OUT]   String           : URLエンコード文字列
     *
     *************************************************************************/
    public static String urlEncode(String str, String enc) throws Exception {

        // A null str throws NullPointerException, and an encoding name unknown to the platform
        // makes getBytes throw UnsupportedEncodingException.
        StringBuffer url = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char code = str.charAt(i);
            // ASCII letters, digits and the four marks _ - . * are kept as they are.
            if ((code >= '0' && code <= '9')
             || (code >= 'a' && code <= 'z')
             || (code >= 'A' && code <= 'Z')
             || (code == '_') || (code == '-') || (code == '.')
             || (code == '*')) {
                url.append(code);
            } else {
                // A space becomes '+', not "%20".
                if (code == ' ') {
                    url.append('+');
                } else {
                    char[] data = {code};
                    String tmp = new String(data);
                    // Each char is converted to bytes on its own, so a multi-byte character yields
                    // several %xx groups.
                    byte[] bin = tmp.getBytes(enc);
                    for (int j = 0; j < bin.length; j++) {
                        // Masking with 0xff turns a negative byte into 0 to 255, and toHexString
                        // gives lower-case digits.
                        String hex = Integer.toHexString(bin[j] & 0xff);
                        // Values below 16 are padded to two digits, so '/' in an ASCII-based
                        // encoding becomes "%2f".
                        if (hex.length() < 2) {
                            hex = "0" + hex;
                        }
                        url.append("%" + hex);
                    }
                }
            }
        }
        return url.toString();
    }

    /***************************************************************************
     *
     *  メソッド名   ： getGMTString
     *
     *  機能    ： Date型をGMT表記文字列に変換
     *
     *                         引　数　説　明
     * [IN]    Date date        : 時刻情報
     * [OUT]   String           : GMT表記文字列
     *
     *************************************************************************/
    public static String getGMTString(Date date) {
        // US locale keeps the day and month names in English whatever the default locale is.
        Locale      locale      = Locale.US;
        TimeZone    timeZone    = TimeZone.getTimeZone("GMT");
        String      dateFormat  = "EEE, dd MMM yyyy HH:mm:ss z";

        // The calendar only carries the instant back out through getTime; the setTimeZone call on
        // the formatter is what makes the output GMT.
        Calendar cal=new GregorianCalendar(timeZone,locale);
        cal.setTime(date);

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat,locale);
        sdf.setTimeZone(timeZone);
        return sdf.format( cal.getTime() );
    }

    /**
     * Prints the Shift_JIS URL encoding of one non-ASCII character to standard output; any failure
     * prints its stack trace instead.
     */
    public static void main(String argv[]){
        try {
            System.out.println(UtlHtml.urlEncode("あ", "Shift_JIS"));
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }


    /***************************************************************************
     *
     *  メソッド名   ： addParamToURL
     *
     *  機能    ： URLにパラメータを追加します。
     *
     *                         引　数　説　明
     * [IN]    String url        : URL
     *         Hashtable values  : パラメータ値保持ハッシュテーブル
     *         String enc        : エンコード文字列
     *         boolean convert   : 特殊文字化（true）
     * [OUT]   String      : URL末尾にパラメータを追加した文字列
     *
     *************************************************************************/
    public static String addParamToURL(String url, Hashtable values, String enc, boolean convert)
        throws Exception {

        // A URL that already contains "?" gets "&" before its first added parameter, so the result
        // has a single "?".
        String  sep = "?";
        if (url.indexOf("?") != -1)
        {
        	sep = "&";
        }

        StringBuffer str = new StringBuffer();
        str.append(url);

        // From here on each parameter is built the same way as in the five-argument toURL:
        // Object[] values repeat the key, encoding runs first, then optional escaping.
        Enumeration e = values.keys();
        while (e.hasMoreElements()) {
            String key = e.nextElement().toString();
            Object obj = values.get(key);
            if (obj instanceof Object[]) {
                Object[] objs = (Object[])obj;
                for (int i = 0; i < objs.length; i++) {
                    String val = objs[i].toString();
                    if (enc != null) {
                        val = urlEncode(val, enc);
                    }
                    str.append(sep);
                    str.append(key);
                    str.append("=");
                    str.append(convert ? toSpecialChar(val) : val);
                    sep = "&";
                }
            } else {
                String val = obj.toString();
                if (enc != null) {
                    val = urlEncode(val, enc);
                }
                str.append(sep);
                str.append(key);
                str.append("=");
                str.append(convert ? toSpecialChar(val) : val);
                sep = "&";
            }
        }

        return str.toString();
    }

	/* **********************************************************************
	 *
	 *	スペース区切りで記述された文字列からリンクテキストとする（エスケープなし）
	 *
	 ***********************************************************************/
	public static String toSpecialCharLinkNoEscape(String str){
	    
		// Follows the same scan as toSpecialCharLink, but nothing is HTML-escaped, neither plain
		// text, href nor segments.
		if ((str == null) || str.equals("")) return "";

		StringBuffer buf = new StringBuffer();
		
		int size = str.length();
		int eidx = 0;
		for (int cidx = 0; cidx < size; cidx = eidx) {
			
			// 先頭からURL先頭英字を検索
			int sidx	= findString(str, cidx, prefixs);
			
			// 見つからなかった場合は終了
			if (sidx < 0) {
				
				// The rest of the text is copied raw.
				buf.append(str.substring(cidx));
				break;
			}
			
			// 見つかった先頭英字以降から区切り文字列を検索
			eidx = findString(str, sidx + 1, delims1);
			
			// 見つからなかった場合は文字列末尾まで
			if (eidx < 0) eidx = size;
			
			buf.append(str.substring(cidx, sidx));
			String adr = str.substring(sidx, eidx);
			
			// The anchor carries class "ma", which the escaping version does not add.
			buf.append("<a class=\"ma\" href=\"");
			
			int numDispDelims = adr.indexOf(dispDelims);
			if(numDispDelims != -1){

	
				// The target before the first "|" is inserted without escaping.
				buf.append(adr.substring(0, adr.indexOf(dispDelims)));
				buf.append("\" target=\"_blank\">");
				
				
	           while(numDispDelims > -1){
	        	   
	        	   adr = adr.substring(numDispDelims + 1);
	        	   numDispDelims = adr.indexOf(dispDelims);
	        	   String oneAdr = adr;
	        	   if(numDispDelims > -1){
	        		   oneAdr = adr.substring(0, numDispDelims);
	        	   }

	        	   if(oneAdr.lastIndexOf(".") > -1 && (oneAdr.toLowerCase().lastIndexOf(".gif") > -1 || oneAdr.toLowerCase().lastIndexOf(".jpeg") > -1 ||  oneAdr.toLowerCase().lastIndexOf(".jpg") > -1 || oneAdr.toLowerCase().lastIndexOf(".bmp") > -1)){


	                   // Image segments use the same extension test as the escaping version, but
	                   // the src value is inserted raw.
	                   buf.append("<img src=\"" + oneAdr + "\" border=\"0\" align=\"absmiddle\">");

	        	   }else{
	        		   
	        		   buf.append(oneAdr);
	        		   
	        	   }

	           }
					
			}else{
				buf.append(adr);
				buf.append("\" target=\"_blank\">");
				buf.append(adr);

			}

			buf.append("</a>");
		}
		
		return buf.toString();
	}

}
