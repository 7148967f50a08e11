/*
 * Holds an HTML fragment and, when a non-empty one is set, turns page-level markup into HTML
 * comments. The exact tags <html>, </html>, <body> and </body> are wrapped one by one, and each
 * <head>…</head> block is wrapped as a whole. setHtml runs the single-tag pass first and the block
 * pass second. Both passes scan left to right with indexOf and rebuild the string in a buffer.
 * output prints the stored result unchanged.
 */
package com.belnonex.pd.utl;

import java.io.PrintWriter;

/***************************************************************************
 *                       HTMLobject クラス
 *
 *****************************************************************************/

public class UtlHtmlData implements Cloneable, UtlHtmlInterface{


    /**
     *
     *    field
     *
     */
    /** HTML */
    private String html = "";  
    
    /**
     * Markers put around each matched tag or block so a browser ignores it.
     */
    private static final String COMMENT_START = "<!--";
    private static final String COMMENT_END = "-->";
    
    /**
     * Matched only in all-lower or all-upper case, so "<Body>" or "<body onload=...>" are left as
     * they are.
     */
    private static final String[] USELESSTAG_TAG = {"<html>",
        "</html>",
        "<body>",
        "</body>"};
    
    private static final String[][] USELESSTAG_TAG_AMONG = {{"<head>", "</head>"}};

    
	/* (非 Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {

	    UtlHtmlData data = new UtlHtmlData();

	    // html is null only if setHtml was given null; otherwise a new String with the same text
	    // is stored.
	    data.html    = (this.html == null) ? this.html : new String(this.html);

	    return data;
	}


    /***************************************************************************
	 * 
	 *    メソッド名   ： setHtml
	 * 
	 *    機能    ： 不要なタグをコメントアウトしてHTMLを設定する
	 * 
	 *                            引　数　説　明
	 *  [in]     String    html  : HTML
	 *  [out]    void
	 * 
	 **************************************************************************/
	public void setHtml( String html ){
	    
		// Null or empty input is stored as given; null later makes output print "null".
		if(html == null || html.length() == 0){
			this.html = html;
		}else{
			String work = replaceUselessTag(html);
			this.html = replaceUselessTagAmong(work);
		}
	}

	//<html>、</html>、<body>、</body>タグをコメントアウトする
	private String replaceUselessTag(String str){
		
		for(int i=0;i<USELESSTAG_TAG.length;i++){
			str = replaceComment(str,USELESSTAG_TAG[i]);
			str = replaceComment(str,USELESSTAG_TAG[i].toUpperCase());
		}
		
		return str;
	}

	private String replaceComment(String str,String uselesstag){
		StringBuffer strBuff = new StringBuffer(1024);
		int fromIndex = 0;
		int lastIndex = 0;
		
		// Searching from just past the previous match keeps the inserted markers from being
		// scanned again; for example "<body>x</body>" becomes "<!--<body>-->x<!--</body>-->" after
		// the two tags are handled.
		while ((fromIndex = str.indexOf(uselesstag,lastIndex)) > -1){
			strBuff.append(str.substring(lastIndex,fromIndex));
			lastIndex = fromIndex + uselesstag.length();
			strBuff.append(COMMENT_START + str.substring(fromIndex,lastIndex)+ COMMENT_END);
		}
		
		// Text after the last match, or the whole string if there was none, is copied unchanged.
		strBuff.append(str.substring(lastIndex,str.length()));
		
		return strBuff.toString();
	}

	//<head>から</head>までをコメントアウトする
	private String replaceUselessTagAmong(String str){
		
		for(int i=0;i<USELESSTAG_TAG_AMONG.length;i++){
			str = replaceCommentAmong(str,USELESSTAG_TAG_AMONG[i][0],USELESSTAG_TAG_AMONG[i][1]);
			str = replaceCommentAmong(str,USELESSTAG_TAG_AMONG[i][0].toUpperCase(),USELESSTAG_TAG_AMONG[i][1].toUpperCase());
		}
		
		return str;
	}

	private String replaceCommentAmong(String str,String start,String end){
		StringBuffer strBuff = new StringBuffer(1024);
		int fromIndex = 0;
		int lastIndex = 0;
		
		while ((fromIndex = str.indexOf(start,lastIndex)) > -1){
			strBuff.append(str.substring(lastIndex,fromIndex));
			// The end tag is searched from the start tag, so the block covers the whole span from
			// "<head>" to the first "</head>" after it.
			lastIndex = str.indexOf(end,fromIndex);
			if(lastIndex > 0){
				lastIndex += end.length();
				strBuff.append(COMMENT_START + str.substring(fromIndex,lastIndex)+ COMMENT_END);
			}else{
				// With no end tag, the rest of the string from this start tag is copied unchanged
				// and the scan stops.
				lastIndex = fromIndex;
				break;
			}
		}
		
		strBuff.append(str.substring(lastIndex,str.length()));
		
		return strBuff.toString();
	}

	/***************************************************************************
	 * 
	 *    メソッド名   ： getHtml
	 * 
	 *    機能    ： 設定したHTMLを返す
	 * 
	 *                            引　数　説　明
	 *  [in]     なし
	 *  [out]    String          : HTML
	 * 
	 **************************************************************************/
	public String getHtml(){
	    
	    return this.html;
	}


	/***************************************************************************
	 * 
	 *    メソッド名   ： output
	 * 
	 *    機能    ： HTML出力処理
	 * 
	 *                            引　数　説　明
	 *  [in]      PrintWriter out : ライター
	 *  [out]     なし
	 * 
	 **************************************************************************/
	public void output(PrintWriter out) throws Exception{

	    out.print(html);
	}
}
