/*
 * Static helpers for Japanese and ASCII text: full-width/half-width and katakana/hiragana
 * conversion, character-class checks, trimming by char count or UTF-8 byte length, numeric string
 * checks and comma grouping, placeholder formatting, and assorted escape and removal routines. The
 * conversion tables are index-aligned pairs, such as ankTblK and knjTblK, so toKanji, toAnk and
 * toHiragana map a char by finding its index in one table and reading the same index in the other.
 * toEncode(String, String) and toUnicode move text between a normal string and a form where each
 * char holds one byte, using the 8859_1 encoding, and the enc-aware trimming methods chain the
 * two. All static fields are constant tables, so no method keeps data between calls.
 * convertYearLength alone reaches outside the class, reading a date pattern from the application's
 * resources for the current locale.
 */
package com.belnonex.pd.utl;

import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ASCII文字列関連機能
 *
 */
public class UtlString
{
    /**
     * The 26 upper-case letters in order; getNextAlphabet finds a letter's successor by reading
     * index+1.
     */
    static private String					ALPHABET			= "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * knjTbl and ankTbl are index-aligned: position i in one is the full-width or half-width form
     * of position i in the other, so space pairs with the full-width space and the backslash with
     * '￥'. toKanji and toAnk use them in opposite directions.
     */
    static private String					knjTbl 			= "　！”＃＄％＆’（）＊＋，－．／０１２３４５６７８９：；＜＝＞？＠ＡＢＣＤＥＦＧＨＩＪＫＬＭＮＯＰＱＲＳＴＵＶＷＸＹＺ［￥］＾＿‘ａｂｃｄｅｆｇｈｉｊｋｌｍｎｏｐｑｒｓｔｕｖｗｘｙｚ｛｜｝～";	
    static private String					ankTbl			= " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~";
    /**
     * Index-aligned kana tables that end with the two voicing marks, so a lone 'ﾞ' or 'ﾟ' also has
     * a full-width partner.
     */
    static private String					knjTblK 			= "。「」、・ヲァィゥェォャュョッーアイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワン゛゜";	
    static private String					ankTblK			= "｡｢｣､･ｦｧｨｩｪｫｬｭｮｯｰｱｲｳｴｵｶｷｸｹｺｻｼｽｾｿﾀﾁﾂﾃﾄﾅﾆﾇﾈﾉﾊﾋﾌﾍﾎﾏﾐﾑﾒﾓﾔﾕﾖﾗﾘﾙﾚﾛﾜﾝﾞﾟ";
    /**
     * The base in ankTblD followed by 'ﾞ' corresponds to the voiced kana at the same index in
     * knjTblD; the last pair maps 'ｳ' to 'ヴ'.
     */
    static private final String				knjTblD 			= "ガギグゲゴザジズゼゾダヂヅデドバビブベボヴ";
    static private final String				ankTblD			= "ｶｷｸｹｺｻｼｽｾｿﾀﾁﾂﾃﾄﾊﾋﾌﾍﾎｳ";
    /**
     * Same pairing for 'ﾟ' and the five semi-voiced kana.
     */
    static private final String				knjTblP			= "パピプペポ";
    static private final String				ankTblP			= "ﾊﾋﾌﾍﾎ";

    /**
     * エンコードＩＤ
     */
    private final static String					enc8859			= "8859_1";
    
    /**
     * Opening and closing delimiters of "{n}" placeholders, shared by format and formatAnalysis.
     */
    private static String FORMAT_START_PATTERN 	= "{";
    private static String FORMAT_END_PATTERN 	= "}";
    /**
     * '!' through '~' is printable ASCII without the space; the checks add HALF_SPACE separately
     * where they accept it.
     */
    private static final char HALF_DIGIT_AND_ALPHABET_START = '!';			//半角英数字先頭位置
    private static final char HALF_DIGIT_AND_ALPHABET_END   = '~';			//半角英数字終端位置
    /**
     * Full-width counterpart of the printable range above, used by hasDigitOrAlphbet.
     */
    private static final char FULL_DIGIT_AND_ALPHABET_START = '！'; 		//全角英数字字先頭位置
    private static final char FULL_DIGIT_AND_ALPHABET_END   = '～'; 		//全角英数字終端位置
    private static final char HALF_CAPITAL_ALPHABET_START   = 'A';		//半角英大文字先頭位置
    private static final char HALF_CAPITAL_ALPHABET_END	    = 'Z';		//半角英大文字終端位置
    private static final char HALF_SMALL_ALPHABET_START     = 'a';		//半角英小文字先頭位置
    private static final char HALF_SMALL_ALPHABET_END       = 'z';		//半角英小文字終端位置
    private static final char HALF_DIGIT_START		    = '0';		//半角数字先頭位置
    private static final char HALF_DIGIT_END		    = '9';		//半角数字終端位置
    /**
     * Spans the half-width katakana block, including its punctuation and both voicing marks.
     */
    private static final char HALF_KATAKANA_START	    	= '｡';		//半角カタカナ先頭位置
    private static final char HALF_KATAKANA_END		    	= 'ﾟ';		//半角カタカナ終端位置
    private static final char HALF_SPACE		    	= ' ';		//半角空白

    /**
     * 特殊文字変換用
     */
    private static final String spChars = "～∥－①②③④⑤⑥⑦⑧⑨⑩⑪⑫⑬⑭⑮⑯⑰⑱⑲⑳ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩ㍉㌔㌢㍍㌘㌧㌃㌶㍑㍗㌍㌦㌣㌫㍊㌻㎜㎝㎞㎎㎏㏄㎡㍻〝〟№㏍℡㊤㊥㊦㊧㊨㈱㈲㈹㍾㍽㍼≒≡∫∮∑√⊥∠∟⊿∵∩∪";
    /**
     * spStrings[i] replaces spChars.charAt(i) in toSpecialJISChar, so both must keep the same
     * length and order; for example, index 3 maps '①' to "(1)".
     */
    private static final String[] spStrings = {"-","｜","-","(1)","(2)","(3)","(4)","(5)","(6)","(7)","(8)","(9)","(10)","(11)","(12)","(13)","(14)","(15)","(16)","(17)","(18)","(19)","(20)","I","II","III","IV","V","VI","VII","VIII","IX","X","ミリ","キロ","センチ","メートル","グラム","トン","アール","ヘクタール","リットル","ワット","カロリー","ドル","セント","パーセント","ミリバール","ページ","mm","cm","km","mg","kg","cc","m2","平成","\"","\"","No.","KK","TEL","(上)","(中)","(下)","(左)","(右)","(株)","(有)","(代)","明治","大正","昭和","≒","≡","∫","∫","Σ","√","⊥","∠","Ｌ","三角形","∵","∩","∪"};

	
    /**
     * ＪＩＳコードとＵｎｉｃｏｄｅの変換表です。
     */
    static private final String			        	JIStoUTF8Code						= "21412142215d2d212d222d232d242d252d262d272d282d292d2a2d2b2d2c2d2d2d2e2d2f2d302d312d322d332d342d352d362d372d382d392d3a2d3b2d3c2d3d2d3e2d402d412d422d432d442d452d462d472d482d492d4a2d4b2d4c2d4d2d4e2d4f2d502d512d522d532d542d552d562d5f2d602d612d622d632d642d652d662d672d682d692d6a2d6b2d6c2d6d2d6e2d6f2262226122692d732d742265225d225c2d782d79226822412240";
    /**
     * Entry i here is the char for the four-hex-digit code at positions 4i to 4i+3 of
     * JIStoUTF8Code; toUnicodeSpecial relies on this alignment.
     */
    static private final String			        	JIStoUTF8String						= "～∥－①②③④⑤⑥⑦⑧⑨⑩⑪⑫⑬⑭⑮⑯⑰⑱⑲⑳ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩ㍉㌔㌢㍍㌘㌧㌃㌶㍑㍗㌍㌦㌣㌫㍊㌻㎜㎝㎞㎎㎏㏄㎡㍻〝〟№㏍℡㊤㊥㊦㊧㊨㈱㈲㈹㍾㍽㍼≒≡∫∮∑√⊥∠∟⊿∵∩∪";
    
    /**
     * 数字（０～９）です。
     */
    static private final String					numberChars							= "0123456789";
    
    /**
     * 区切り文字です。(全角：半角スペース)
     */
    public static final String					SEARCH_DELIM						= " 　";
    
    /**
     * フォーマット文字列のトークン数です。
     */
    public static final int						FORMAT_COUNT_TOKENS					= 3;
    
    /**
     * 2桁年の桁数です。
     */
    public static final int						YEAR_2_DIGIT						= 2;
    
    /**
     * 2桁年のデフォルト日付形式です。
     */
    public static final String					YEAR_2_DEFAULT						= "yy/MM/dd";
    
    /**
     * 時分秒の日付形式です。
     */
    public static final String					HOUR_MINUTES_SECOND					= "HH:mm:ss";

    /** 結合文字の正規表現 */
    private static final String				    COMBINE_PATTERN					    = "\\p{M}";

    /**
     * ひらがな濁点テーブルです。
     */
    private static final String                 KNJ_H_TBL_D                         = "がぎぐげござじずぜぞだぢづでどばびぶべぼヴ";
    
    /**
     * ひらがな半濁点テーブルです。
     */
    private static final String                 KNJ_H_TBL_P                         = "ぱぴぷぺぽ";
    
    /**
     * ひらがなテーブルです。
     */
    private static final String                 KNJ_H_TBL_K                         = "。「」、・をぁぃぅぇぉゃゅょっーあいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもやゆよらりるれろわん゛゜";        
    
    /**
     * コンストラクター
     */
    public UtlString()
    {
    }
    
    /**
     * テストメソッド
     * @param args
     */
    public static void main(String args[]) {
    	
    	String a = "a𠀋b";
    	String b = "森鷗外";
    	String c = "あいうえお";
    	String d = "～∥－①②③④⑤⑥⑦";
    	String e = "AｱBｲ123漢字-;/";
    	String[] s = {a,b,c,d,e};
    	
    	// Prints UTF-16 length beside code point count; in "a𠀋b" the supplementary character takes
    	// two chars, so length is 4 while codePointCount is 3.
    	for(int i=0;i<s.length;i++) {
    		System.out.printf("%s : length(%d) codePointCount(%d) \n",s[i],s[i].length(),s[i].codePointCount(0, s[i].length()));
    	}
    }

	/**
	 * ALPHABET文字だけで構成されているかチェック
	 * @param value
	 */
	static public boolean checkAlphabet(String value)
	{
		int c;
		// Tests each UTF-16 char of every visited code point against A–Z, so "ABC" is true and
		// "AbC" is false; an empty string gives true.
		for(int i=0;i<value.codePointCount(0, value.length());i+=Character.charCount(c)){
			c = value.codePointAt(i);
	        char[] chars = Character.toChars(c);
	        for(int j=0;j<chars.length;j++){
	        	if(!checkAlphabet(chars[j])) return false;
	        }
		}
		return true;
	}

	/**
	 * ALPHABET文字かチェック
	 * @param value
	 */
	static private boolean checkAlphabet(char value)
	{
		int strIdx;
		boolean isAlphabet = false;
		
		String strValue = String.valueOf(value);
		// Linear search of the 26 letters; only an exact A–Z char matches, so 'a' or 'Ａ' gives
		// false.
		for(strIdx=0;strIdx<ALPHABET.length();strIdx++){
			if(strValue.equals(ALPHABET.substring(strIdx, strIdx+1))){
				isAlphabet = true;
				break;
			}
		}
		
		return isAlphabet;
	}

	/**
	 * ALPHABET 1文字とおなじ長さの次の文字を取得
	 * 指定された文字列が ZZZZ の場合は AAAAA が返ります
	 * @param value
	 * @return
	 */
	static public String getNextAlphabet(String value) {
		
		String ret = "";
		
		// Empty input counts as the step before "A"; this also ends the recursion when a carry
		// runs past the first letter.
		if(value.equals("")){
			return "A";
		}
		
		// A string with any char outside A–Z comes back unchanged.
		if(!checkAlphabet(value)){
			return value;
		}
		
		StringBuilder strBuf = new StringBuilder(value.length());
		// Increments the last letter; a result of "A" means it wrapped from Z and the prefix must
		// carry.
		String wkValue = getNextAlphabet(value.charAt(value.length()-1));
		
		// 変数設定
		strBuf.insert(0, wkValue);
		// Carry case: the prefix is incremented recursively, so "AZ" gives "B"+"A" = "BA", and
		// "ZZ" carries twice until getNextAlphabet("") supplies a new leading "A", giving "AAA".
		if(wkValue.equals("A")){
			if(value.length()>1){
				strBuf.insert(0, getNextAlphabet(value.substring(0,value.length()-1)));
			}else{
				strBuf.insert(0, getNextAlphabet(""));
			}
		}else{
			// No carry: the untouched prefix goes in front, so "AB" gives "A"+"C".
			if(value.length()>1){
				strBuf.insert(0, value.substring(0,value.length()-1));
			}
		}

		ret = strBuf.toString();
		
		return ret;
	}

	/**
	 * 指定された文字の次の文字を取得
	 * Z の場合は A
	 * @param value
	 * @return
	 */
	static private String getNextAlphabet(char value)
	{
		int strIdx;
		
		String strValue = String.valueOf(value);
		// Z wraps to A; the String overload treats this "A" as the carry signal.
		if(strValue.equals("Z")){
			return "A";
		}
		
		// The loop stops one short of Z, which is handled above; a char not in A–Z falls through
		// and yields an empty string.
		for(strIdx=0;strIdx<ALPHABET.length()-1;strIdx++){
			if(strValue.equals(ALPHABET.substring(strIdx, strIdx+1))){
				return ALPHABET.substring(strIdx+1, strIdx+2);
			}
		}
		
		return "";
	}

	/**
	 * 変換(特殊JIS → UTF8)
	 * 
	 * @param str 文字列
	 * @param enc 変換タイプ
	 * @return 変換後文字列 
	 */
	static public String toUnicodeSpecial(String str, String enc) {
		// Hex forms of the byte runs that open and close a marked segment; the method works on hex
		// text so it can find them with indexOf.
		String escbEncodeHeader = "1b2442";
		String escbEncodeFooter = "1b2842";
	
		if (str == null || enc == null || enc.equals("")) {
			return str;
		}
	
		try {
			// 8859_1 turns each char into one byte, so chars that already hold raw byte values
			// 0–255 come back as those bytes.
			byte[] strBytes = str.getBytes(enc8859);
			StringBuilder hex = new StringBuilder(1024);
			for (int i = 0; i < strBytes.length; i++) {
				// Zero bytes are dropped before hex encoding, so they never reach the decoder.
				if (strBytes[i] != 0) {
					// Two lower-case hex digits per byte, matching the lower-case codes in
					// JIStoUTF8Code and the two markers.
					hex.append(String.format("%02x", strBytes[i] & 0xff));
				}
			}
			StringBuilder returnStr = new StringBuilder(1024);
			String hexWork = hex.toString();
			
			// Each pass takes one segment from the front of hexWork: a marked segment, the plain
			// text before the next marker, or the whole rest when no marker is left.
			while(hexWork.indexOf(escbEncodeHeader) > -1 || hexWork.length() > 0 ) {
					
				Vector convIdx = null; 
				Vector convStr = null;
				String hexEnc = "";
				if(hexWork.indexOf(escbEncodeHeader) > -1){
	
					// Marked segment at the front: the payload between the header and the first
					// footer is cut out, and hexWork moves past that footer.
					if(hexWork.indexOf(escbEncodeHeader) == 0){
						hexEnc = hexWork.substring(hexWork.indexOf(escbEncodeHeader) + escbEncodeHeader.length(),hexWork.indexOf(escbEncodeFooter) );
						hexWork = hexWork.substring(hexWork.indexOf(escbEncodeFooter) + escbEncodeFooter.length() );
						// テーブル分のバッファを予約する
						StringBuilder lastEnc = new StringBuilder(hexEnc.length());
						// ベクタークラスの初期化
						convIdx = new Vector();
						convStr = new Vector();					
						// The payload is read as four-hex-digit codes. A code found in
						// JIStoUTF8Code is recorded as its index ci plus the char at the same
						// table position and is left out of the bytes to decode; every other code
						// is kept in lastEnc.
						for (int ci = 0; ci < hexEnc.length()/4 ; ci++) {
							String wkSrc = hexEnc.substring(ci*4,ci*4 +4);
							boolean isConv = false;
							// テーブルに合致するコードを検索
							for(int di=0;di < JIStoUTF8Code.length()/4;di++){
								if(JIStoUTF8Code.substring(di*4,di*4 +4).equals(wkSrc)){
									// 置換リストに追加
									convIdx.addElement(String.valueOf(ci));
									convStr.addElement(JIStoUTF8String.substring(di,di +1));
									isConv = true;
									break;
								}
							}
							if(!isConv){
								lastEnc.append(wkSrc);
							}
						}
						
						// ASC部分を戻す
						hexEnc = escbEncodeHeader + lastEnc + escbEncodeFooter;
					}else{
						// Plain text before a later marker is decoded as is; hexWork keeps the
						// marker for the next pass.
						hexEnc = hexWork.substring(0,hexWork.indexOf(escbEncodeHeader));
						hexWork = hexWork.substring(hexWork.indexOf(escbEncodeHeader));
					}
				}else{
					// No marker left, so the rest is decoded in one go and the loop ends.
					hexEnc = hexWork;
					hexWork = "";
				}			
	
				// Turns each hex pair back into a byte and decodes the bytes with enc.
				byte[] wrBytes = new byte[hexEnc.length() / 2];
				for (int i = 0; i < wrBytes.length; i++) {
					wrBytes[i] = (byte) Integer.parseInt(hexEnc.substring(i * 2, i * 2 + 2), 16);
				}
				StringBuilder lastConv = new StringBuilder(new String(wrBytes, enc ));
				// Table chars go back in ascending ci order at index ci of the decoded text. Each
				// insert shifts later text, so a table char lands at its code's original place
				// when every kept code decodes to one char: for codes k0 t1 k2 with t1 in the
				// table, k0 k2 decode to two chars and inserting at 1 restores the order.
				if(convIdx != null ){
					for(int i=0;i<convIdx.size();i++){
						int intIdx = Integer.parseInt((String)convIdx.elementAt(i));
						String toStr = (String)convStr.elementAt(i);
						lastConv.insert(intIdx, toStr);
					}
				}
				returnStr.append(lastConv.toString());
			}	 	
			return returnStr.toString();
		} catch (UnsupportedEncodingException e) {
			// An unknown enc gives a copy of the input unchanged.
			return new String(str);
		}
	}

	/**
	 * 変換(enc → UTF8)
	 * 
	 * @param str
	 *            文字列
	 * @param enc
	 *            変換タイプ
	 * @return 変換後文字列
	 */
	static public String toUnicode(String str, String enc)
	{
		// Null, empty input, or a null or empty enc pass through untouched.
		if (str == null || str.length() <= 0 || enc == null || enc.equals(""))
		{
			return str;
		}

		try
		{
			// Treats each char as one raw byte via 8859_1 and decodes those bytes with enc; this
			// reverses toEncode(String, String).
			return new String(str.getBytes(enc8859), enc);
		}
		catch (UnsupportedEncodingException e)
		{
			return new String(str);
		}
	}

	/**
	 * 変換(UTF8 → enc)
	 * 
	 * @param str
	 *            文字列
	 * @param enc
	 *            変換タイプ
	 * @return 変換後文字列
	 */
	static public String toEncode(String str, String enc)
	{

		if (str == null || str.length() <= 0 || enc == null || enc.equals(""))
		{
			return str;
		}

		try
		{
			// Encodes with enc and maps each resulting byte to one char via 8859_1, so the
			// result's length equals the byte count in enc.
			return new String(str.getBytes(enc), enc8859);
		}
		catch (UnsupportedEncodingException e)
		{
			return new String(str);
		}
	}

	/**
	 * 抽出(UTF8 → UTF8)
	 * 
	 * @param argStr
	 *            文字列
	 * @param size
	 *            抽出サイズ
	 * @return 変換後文字列
	 */
	static public String toEncode(String argStr, int size) {

		String str = argStr;
		int len = getLength(str);
		// Drops whole code points from the end until the char count fits size. For "a𠀋b" with size
		// 2: 4 chars, dropping b leaves 3, dropping the two-char 𠀋 leaves 1, and "a" is returned.
		// Empty input, or a size below 1, ends with an empty string.
		while(len > 0) {

			if ((len) <= size) {
				return str;
			}
			
			// codePointBefore at the end plus toChars gives 1 or 2 chars, so a surrogate pair is
			// removed whole and never split.
			char[] c = Character.toChars(str.codePointBefore(str.length()));
			str = str.substring(0, str.length()-c.length);
			
			len = getLength(str);
		}
		return str;
	}

	/**
	 * 抽出(UTF8 → enc)
	 * 
	 * @param argStr
	 *            文字列
	 * @param size
	 *            抽出サイズ
	 * @return 変換後文字列
	 */
	static public String toEncode(String argStr, String enc, int size) {

		String str = argStr;
		int len = getLength(str, enc);
		// Same trimming, tested with getLength(str, enc); the string that fits is returned in the
		// byte-per-char form of toEncode(String, String).
		while(len > 0) {
			if ((len) <= size) {
				return toEncode(str, enc);
			}

			char[] c = Character.toChars(str.codePointBefore(str.length()));
			str = str.substring(0, str.length()-c.length);
			
			len = getLength(str, enc);
		}

		// Reached only when trimming empties the string, so the plain empty string is returned.
		return str;
	}

	/**
	 * 抽出(UTF8 → UTF8)
	 * 
	 * @param str
	 *            文字列
	 * @param size
	 *            抽出サイズ
	 * @return 変換後文字列
	 */
	static public String getSubString(String str, int size) {

		if (str == null || str.length() == 0) {
			return str;
		}

		// Trims by UTF-16 char count; see toEncode(String, int).
		return toEncode(str, size);
	}

	/**
	 * 抽出(enc → UTF8)
	 * 
	 * @param str
	 *            文字列
	 * @param size
	 *            抽出サイズ
	 * @return 変換後文字列
	 */
	static public String getSubString(String str, String enc, int size)
	{

		if (str == null || str.length() == 0)
		{
			return str;
		}

		// Trims in the byte-per-char form for enc, then decodes back with toUnicode so the caller
		// gets normal text.
		return toUnicode(toEncode(str, enc, size), enc);
	}
	
	/**
	 * ファイル名抽出(enc → UTF8)
	 * 
	 * @param str
	 *            文字列
	 * @param size
	 *            抽出サイズ
	 * @return 変換後文字列
	 */
	static public String getSubStringByFileName(String str, String enc, int size) {
		
		// The extension runs from the last dot and includes it; str must be non-null.
		if (str.lastIndexOf(".") > -1)
		{
			// 拡張子を抽出
			String ext = str.substring(str.lastIndexOf("."), str.length());
			
			// If the extension alone exceeds size, only the cut extension is returned, so ".html"
			// with size 3 gives ".ht". Otherwise an over-long name is cut to size minus the
			// extension length and the extension is appended again: "report.pdf" with size 8 gives
			// "repo" + ".pdf".
			int extSize = getLength(ext, enc);
			
			// 拡張子のサイズが抽出サイズオーバー
			if (extSize > size)
			{
				// 拡張子部分の抽出サイズカット
			    return getSubString(ext, enc, size);
			}
			
			// ファイル名のサイズが抽出サイズ以下の場合は、そのまま
			if (getLength(str, enc) <= size)
			{
			    // The name already fits, so the trim changes nothing and only the enc round trip
			    // applies.
			    return getSubString(str, enc, size);
			}
			
			// ファイル名部分のサイズカット
			return getSubString(str, enc, size - extSize)+ ext;
			
		}
		
	    // No dot: the whole name is trimmed like any other string.
	    return getSubString(str, enc, size);

	}

	/**
	 * サイズを求める(UTF8 → UTF8)
	 * 
	 * @param str
	 *            文字列
	 * @return 抽出後のサイズ
	 */
	static public int getLength(String str)
	{
		// Counts UTF-16 chars, so a supplementary character counts as 2.
		return str.length();
	}

	/**
	 * サイズを求める(enc → UTF8)
	 * 
	 * @param str
	 *            文字列
	 * @param enc
	 *            変換タイプ
	 * @return 抽出後のサイズ
	 */
	static public int getLength(String str, String enc)
	{
		// Returns the same UTF-16 char count as getLength(String).
		return str.length();
	}

	/**
	 * null  → 空(ｎｕｌｌ　⇒　空)
	 * @param str 文字列
	 * @return 変換後文字列
	 */
	static public String n2s(String str){
		if(str == null){
			return "";
		}else{
			return str;
		}
	}

	/**
	 * 文字列のフォーマット
	 * @param fmt フォーマット文字列 {0}というパターンがあったら、それを配列指定の文字で置き換える
	 * @param obj 置き換え対象の文字
	 * @exception Exception 例外クラス
	 */
	public static String format(String fmt, Object[] obj)throws Exception{
		// resultString starts as fmt, and each recorded placeholder is spliced into it.
		String resultString = fmt;
		int nowPlace = 0;
    	int objNo = 0;
    	Vector vec = new Vector();
    	// A null obj array yields an empty string rather than fmt.
    	if(obj != null ){
			// First pass records position, placeholder text and replacement for each "{n}"; the
			// number between the braces indexes obj, a null element becomes "null", and other
			// elements are cast to String.
			while((nowPlace = fmt.indexOf(FORMAT_START_PATTERN,nowPlace)) >= 0) {
				int endPatPlace = fmt.indexOf(FORMAT_END_PATTERN,nowPlace);
				objNo = Integer.parseInt(fmt.substring(nowPlace + 1,endPatPlace));
				String pettern = fmt.substring(nowPlace,endPatPlace + 1);
				String repString = obj[objNo] == null ? "null" : (String)obj[objNo];
				Object[] pObj = {new Integer(nowPlace),pettern,repString};
				vec.addElement(pObj);
				// Scanning resumes at the closing brace, which cannot match the opening pattern.
				nowPlace = endPatPlace;
			}
			int difLength = 0;
			int firstPlace = 0;
			String pettern = "";
			String repString = "";
			int place = 0;
			// Second pass splices left to right, and difLength tracks how far earlier replacements
			// moved later positions. For "a{0}b{1}" with {"X","YY"}: {0} at 1 becomes X, the shift
			// is 1-3 = -2, so {1}, recorded at 5, is replaced at 3, giving "aXbYY".
			for(int i=0;i<vec.size();i++){
				Object[] replaceInfo = (Object[])vec.elementAt(i);
				firstPlace = ((Integer)replaceInfo[0]).intValue();
				pettern = (String)replaceInfo[1];
				repString = (String)replaceInfo[2];
				place = firstPlace;
				resultString = resultString.substring(0,place + difLength) + repString + resultString.substring(place + pettern.length() + difLength,resultString.length());
				difLength = difLength + repString.length() - pettern.length();
			}
    	}else{
    		resultString = "";
    	}
    	return resultString;
	}

	/**
	 * 指定文字列に含まれる"を""に変換する
	 * @param str 対象文字列
	 * @return 対象文字列の"を""に変換して返す
	 */
	public static String toQuotChar(String str)
	{
		int		i;

		// Null gives null and empty gives empty, before any work is done.
		if ( str == null )
		{
			return null;
		}
		if ( str.equals("") )
		{
			return "";
		}

		// 変換対象特殊文字
		String	spChars = "\"";

		// 特殊文字に対応する置き換え文字
		String[]	spStrings = {"\"\""};
		
		// The local spChars and spStrings hide the class tables of the same names; each double
		// quote is doubled by index lookup, so a"b gives a""b.
		StringBuilder sbuf = new StringBuilder(str);
		StringBuilder dbuf = new StringBuilder();
		int len = sbuf.length();
		
		for ( i = 0; i < len; i++ )
		{
			int idx = spChars.indexOf(sbuf.charAt(i));
			if ( idx != -1 )
			{
				dbuf.append(spStrings[idx]);
			}
			else
			{
				dbuf.append(sbuf.charAt(i));
			}
		}

		return dbuf.toString();
	}
	
	/**
	 * 指定文字列に含まれる'を''に変換する
	 * @param str 対象文字列
	 * @return 対象文字列の'を''に変換して返す
	 */
	public static String toAposChar(String str)
	{
		int		i;

		if ( str == null )
		{
			return null;
		}
		if ( str.equals("") )
		{
			return "";
		}

		// 変換対象特殊文字
		String	spChars = "'";

		// 特殊文字に対応する置き換え文字
		String[]	spStrings = {"''"};
		
		// Same scheme with the apostrophe doubled, so it's gives it''s.
		StringBuilder sbuf = new StringBuilder(str);
		StringBuilder dbuf = new StringBuilder();
		int len = sbuf.length();
		
		for ( i = 0; i < len; i++ )
		{
			int idx = spChars.indexOf(sbuf.charAt(i));
			if ( idx != -1 )
			{
				dbuf.append(spStrings[idx]);
			}
			else
			{
				dbuf.append(sbuf.charAt(i));
			}
		}

		return dbuf.toString();
	}
	
	/**
	 * 指定された文字列が半角英数字だけから成り立っているかどうかを判断します。
	 *
	 * @param		str		チェックする文字列
	 * @return	true:半角英数字だけから成り立っている
	 * 					false:全角文字等、半角英数字以外の文字が含まれている
	 * @exception	IllegalArgumentException
	 */
	static public boolean isHalfDigitOrAlphbet(String str)
					throws IllegalArgumentException
	{
		// Null and empty input both throw, so callers must check first.
		if (str == null) {
			throw new IllegalArgumentException("Argunment is NULL.");
		}
		if (str.equals("")) {
			throw new IllegalArgumentException("Argunment is invalid.");
		}

		char[] chars = str.toCharArray();

		final int length = chars.length;
		for (int i = 0; i < length; i++) {
		    // '!' to '~' plus the space is exactly printable ASCII; tabs, newlines and any
		    // non-ASCII char give false.
		    if (!((HALF_DIGIT_AND_ALPHABET_START <= chars[i] && chars[i] <= HALF_DIGIT_AND_ALPHABET_END)
		    || chars[i] == HALF_SPACE)) {
			return false;
		    }
		}

		return true;
	}

	/**
	 * 指定された文字列が半角英数字・半角カナだけから成り立っているかどうかを判断します。
	 *
	 * @param		str		チェックする文字列
	 * @return	true:半角文字だけから成り立っている
	 * 					false:全角文字等、半角英数字・半角カナ以外の文字が含まれている
	 * @exception	IllegalArgumentException
	 */
	static public boolean isNarrowChar(String str)
					throws IllegalArgumentException
	{
		if (str == null) {
			throw new IllegalArgumentException("Argunment is NULL.");
		}
		if (str.equals("")) {
			throw new IllegalArgumentException("Argunment is invalid.");
		}

		char[] chars = str.toCharArray();

		final int length = chars.length;
		for (int i = 0; i < length; i++) {
		    // Accepts printable ASCII, the space, half-width katakana from '｡' to 'ﾟ' and ISO
		    // control chars such as tab or newline; anything else, including the full-width space,
		    // gives false.
		    if (!((HALF_DIGIT_AND_ALPHABET_START <= chars[i] && chars[i] <= HALF_DIGIT_AND_ALPHABET_END)
		    || (HALF_KATAKANA_START <= chars[i] && chars[i] <= HALF_KATAKANA_END)
		    || chars[i] == HALF_SPACE 
		    || Character.isISOControl(chars[i]))) {
			return false;
		    }
		}

		return true;
	}

	/**
	 * 指定された文字列が半角英数字・半角カナ以外の文字だけから成り立っているかどうかを判断します。
	 *
	 * @param		str		チェックする文字列
	 * @return	true:半角英数字・半角カナ・半角空白が含まれていない
	 * 					false:半角英数字・半角カナ・半角空白が含まれている
	 * @exception	IllegalArgumentException
	 */
	static public boolean isWideChar(String str)
					throws IllegalArgumentException
	{
		if (str == null) {
			throw new IllegalArgumentException("Argunment is NULL.");
		}
		if (str.equals("")) {
			throw new IllegalArgumentException("Argunment is invalid.");
		}

		char[] chars = str.toCharArray();

		final int length = chars.length;
		for (int i = 0; i < length; i++) {
		    // Fails on the first printable ASCII char, space or half-width katakana; control chars
		    // and all other chars count as wide, so "\t" alone gives true.
		    if ((HALF_DIGIT_AND_ALPHABET_START <= chars[i] && chars[i] <= HALF_DIGIT_AND_ALPHABET_END)
		    || (HALF_KATAKANA_START <= chars[i] && chars[i] <= HALF_KATAKANA_END)
		    || chars[i] == HALF_SPACE) {
			return false;
		    }
		}

		return true;
	}

	/**
	 * 指定された文字列が半角かつ英大文字文字だけで構成されているかどうかを判断します。
	 * @param		str		チェックする文字列
	 * @return	true:半角かつ英大文字文字のみ
	 * 					false:半角かつ英大文字文字のみではない
	 * @exception	IllegalArgumentException
	 */
	static public boolean isCapitalAlphabet(String str)
						throws IllegalArgumentException
	{
		// Printable ASCII that upper-casing leaves unchanged; digits and symbols pass too, so
		// "A1-" is true and "Ab" is false. Null or empty throw from isHalfDigitOrAlphbet.
		if (isHalfDigitOrAlphbet(str)) {
			String chstr = str.toUpperCase();
			if (str.equals(chstr)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 指定された文字列が半角かつ英小文字文字だけで構成されているかどうかを判断します。
	 *
	 * @param		str		チェックする文字列
	 * @return	true:半角かつ英小文字文字のみ
	 * 					false:半角かつ英小文字文字のみではない
	 * @exception	IllegalArgumentException
	 */
	static public boolean isSmallAlphabet(String str)
						throws IllegalArgumentException
	{
		// Printable ASCII that lower-casing leaves unchanged, so "a1-" is true and "aB" is false.
		if (isHalfDigitOrAlphbet(str)) {
			String chstr = str.toLowerCase();
			if (str.equals(chstr)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 小数点付き数値チェック
	 * 指定された数値が指定された桁数内に入っているかどうかを判断します。
	 *
	 * @param		strInp		チェックする文字列
	 * @param		intNum		整数部桁数
	 * @param		decNum		小数点以下桁数
	 * @return	入っている場合はその文字列
	 * 					入っていない場合はnullを返します。
	 * 					また、少数点がない場合は小数点は付きません。
	 * @exception	IllegalArgumentException,NumberFormatException
	 */
	static public String floatNumCheck(String strInp, int intNum, int decNum)
							throws IllegalArgumentException,NumberFormatException
	{
		// intNum and decNum must both be at least 1.
		if (strInp == null) {
			throw new IllegalArgumentException("Argunment is NULL.");
		} else if (strInp.length() == 0 || intNum < 1 || decNum < 1){
			throw new IllegalArgumentException("Argunment is invalid.");
		}

		String ret = "";
		String chr = ".";
		String str = strInp;
		String tmp1 = "";
		String tmp2 = "";
		int len1 = 0;

		// 引数のチェック
		len1 = str.indexOf(chr);
		// A second dot makes indexOf and lastIndexOf differ.
		if(len1 != str.lastIndexOf(chr))
		{
			throw new NumberFormatException("Argunment is invalid.");
		}
		// 小数点で分割
		if(len1 != -1)
		{
			tmp1 = str.substring(0,len1);
			tmp2 = str.substring(len1 + 1,str.length());
		}
		else
		{
			tmp1 = str;
		}

		// 整数値が存在しない場合は”0”とする
		if (tmp1.equals(""))
		{
			// A missing integer part counts as "0", so ".5" gives "0.5".
			tmp1 = "0";
		}

		// チェック
		if (tmp1.length() > intNum)
		{
			// Length limits are tested before any char check, so "12.345" with decNum 2 gives
			// null, and an over-long part gives null even when it is not numeric.
			return null;
		}
		if (tmp2.length() > decNum)
		{
			return null;
		}
		if (!isNarrowChar(tmp1))
		{
			throw new NumberFormatException("Argunment is invalid.");
		}
		// A trailing dot, as in "1.", leaves an empty fraction and throws.
		if (len1 != -1 && (tmp2.equals("") || !isNarrowChar(tmp2)))
		{
			throw new NumberFormatException("Argunment is invalid.");
		}
		try
		{
			// parseLong rejects non-numeric parts but accepts a leading sign, so "-1" passes and
			// its sign counts toward intNum.
			Long.parseLong(tmp1);
			if(!tmp2.equals(""))
			{
				Long.parseLong(tmp2);
			}
		}
		catch(Exception e)
		{
			throw new NumberFormatException("Argunment is invalid.");
		}

		// 戻り値セット
		if (tmp2.length() == 0)
		{
			ret = tmp1;
		}
		else
		{
			ret = tmp1 + chr + tmp2;
		}
		return ret;
	}

	/**
	 * 小数点付き数値カット
	 * 指定された数値を指定された整数部桁数、小数点以下桁数からカットします。<br>
	 * （整数と小数点以下それぞれ上位方向をカットします）<br>
	 *
	 * @param		strInp		カットする文字列
	 * @param		intNum		整数部桁数
	 * @param		decNum		小数点以下桁数
	 * @return	カットされた文字列
	 * 					また、少数点がない場合は小数点は付きません。
	 * @exception	IllegalArgumentException,NumberFormatException
	 */
	static public String floatNumCut(String strInp, int intNum, int decNum)
							throws IllegalArgumentException,NumberFormatException
	{
		if (strInp == null) {
			throw new IllegalArgumentException("Argunment is NULL.");
		} else if (strInp.length() == 0 || intNum < 1 || decNum < 1){
			throw new IllegalArgumentException("Argunment is invalid.");
		}

		String ret = "";
		String chr = ".";
		// Input is trimmed first, unlike in floatNumCheck.
		String str = strInp.trim();
		String tmp1 = "";
		String tmp2 = "";
		int len1 = 0;

		// 引数のチェック
		len1 = str.indexOf(chr);
		// Here a second dot throws IllegalArgumentException rather than NumberFormatException.
		if(len1 != str.lastIndexOf(chr))
		{
			throw new IllegalArgumentException("Argunment is invalid.");
		}
		// 小数点で分割
		if(len1 != -1)
		{
			tmp1 = str.substring(0,len1);
			tmp2 = str.substring(len1 + 1,str.length());
		}
		else
		{
			tmp1 = str;
		}

		// Leading zeros become spaces in delFrontZero and are trimmed away: "007" gives "7", while
		// "000" or "0" gives an empty string that the next step turns into "0".
		tmp1 = tmp1.equals("") ? "" : delFrontZero(tmp1).trim();

		// 整数値が存在しない場合は”0”とする
		if (tmp1.equals(""))
		{
			tmp1 = "0";
		}

		// チェック
		if (!isNarrowChar(tmp1) || (len1 != -1 && !isNarrowChar(tmp2)))
		{
			// For "5." the empty fraction makes isNarrowChar throw IllegalArgumentException while
			// the condition above is evaluated.
			throw new NumberFormatException("Argunment is invalid.");
		}
		try
		{
			// parseInt limits each part to the int range, so a part above 2147483647 throws
			// NumberFormatException even though the cut below would shorten it.
			Integer.parseInt(tmp1);
			if(!tmp2.equals(""))
			{
				Integer.parseInt(tmp2);
			}
		}
		catch(Exception e)
		{
			throw new NumberFormatException("Argunment is invalid.");
		}

		// 数値のカット部分
		// 整数部
		if (tmp1.length() > intNum)
		{
			// Keeps the rightmost intNum integer digits and, below, the leftmost decNum fraction
			// digits: "12345.678" with 3 and 2 gives "345.67".
			int len2 = tmp1.length() - intNum;
			tmp1 = tmp1.substring(len2, len2 + intNum);
		}
		// 小数点以下部
		if (tmp2.length() > decNum)
		{
			tmp2 = tmp2.substring(0, decNum);
		}
		//　戻り値セット
		if (tmp2.length() == 0)
		{
			ret = tmp1;
		}
		else
		{
			ret = tmp1 + chr + tmp2;
		}

		return ret;
	}

	/**
	 * 数値書式
	 * 先頭の不要な 0 を ' ' に変換します。
	 *
	 * @param		str		対象の文字列
	 * @return	整形後の文字列
	 * @exception	IllegalArgumentException
	 */
	static public String delFrontZero(String str)
							throws IllegalArgumentException
	{
		if(str == null)
		{
			throw new IllegalArgumentException("Argunment is NULL.");
		}
		if(str.length() == 0)
		{
			throw new IllegalArgumentException("Argunment is invalid.");
		}

		String retStr ="";
		boolean cnvFlag = true;

		// Each leading '0' becomes one space until the first other char, so length is kept: "0070"
		// gives "  70" and "000" gives three spaces.
		for(int i = 0; i < str.length(); i++)
		{
			if(str.charAt(i) == '0' && cnvFlag == true)
			{
				retStr += " ";
			}
			else
			{
				retStr += str.substring(i,i+1);
				cnvFlag = false;
			}
		}

		return retStr;
	}

	/**
	 * 半角カナを全角カナに変換します。英数字記号も全角に変換します。
	 * @param		src		変換元文字列
	 * @return	変換後文字列
	 */
	static public String toKanji(String src) {
		return toKanji(src, false);
	}
	
	/**
	 * 半角カナを全角カナに変換します。英数字記号は変換しません。
	 * @param		src		変換元文字列
	 * @return	変換後文字列
	 */
	static public String toKanjiKana(String src) {
		return toKanji(src, true);
	}
	
	/**
	 * 半角カナを全角カナに変換します。(濁点・半濁点付きの文字は1文字にまとめます)
	 * kana が false の場合は英数字記号も全角に変換します。
	 * @param		src		変換元文字列
	 * @param		kana	カナのみ変換するフラグ
	 * @return	変換後文字列
	 */
	static public String toKanji(String src, boolean kana) {

		// Null or empty input is returned as is.
		if (src == null || src.length() == 0)
		{
			return src;
		}
			
		StringBuilder sbuf = new StringBuilder(src);
		StringBuilder dbuf = new StringBuilder();
		
		int idx;
		
		// 濁音がある時とない時とで処理を分ける。（濁音の時は濁音文字も変換する）
		int len = sbuf.length();
		for (int i = 0; i < len; i++)
		{
			// The pair checks read the next char, so the last char is looked up singly.
			if (i < len - 1)
			{
				// 濁音文字になるかのチェック
				idx = ankTblD.indexOf(sbuf.charAt(i));
				if (idx != -1
				&& sbuf.charAt(i + 1) == 'ﾞ')
				{
					dbuf.append(knjTblD.charAt(idx));
					i++;
					continue;
				}
				
				// 半濁音文字になるかのチェック
				idx = ankTblP.indexOf(sbuf.charAt(i));
				if (idx != -1
				&& sbuf.charAt(i + 1) == 'ﾟ')
				{
					dbuf.append(knjTblP.charAt(idx));
					i++;
					continue;
				}
			}
			
			// 濁音文字になる文字列だけを濁音無しで置き換えます。
			idx = ankTblK.indexOf(sbuf.charAt(i));
			// A single half-width kana, or a lone 'ﾞ' or 'ﾟ', maps by index to its full-width
			// form.
			if (idx != -1)
			{
				dbuf.append(knjTblK.charAt(idx));
				continue;
			}
			
			// カナのみ変換でない場合
			if (kana == false)
			{
				// 英数字記号を全角に置き換えます。
				idx = ankTbl.indexOf(sbuf.charAt(i));
				// ASCII is widened only when kana is false.
				if (idx != -1)
				{
					dbuf.append(knjTbl.charAt(idx));
					continue;
				}
			}
			
			// 変換対象外の場合はそのまま格納
			dbuf.append(sbuf.charAt(i));
		}

		return dbuf.toString();
	}
	
	/**
	 * 全角カナを半角カナに変換します。英数字記号も半角に変換します。
	 * @param		src		変換元文字列
	 * @return	変換後文字列
	 */
	static public String toAnk(String src) {
		return toAnk(src, false);
	}
	
	/**
	 * 全角カナを半角カナに変換します。英数字記号は変換しません。
	 * @param		src		変換元文字列
	 * @return	変換後文字列
	 */
	static public String toAnkKana(String src) {
		return toAnk(src, true);
	}
	
	/**
	 * 全角カナを半角カナに変換します。(濁点・半濁点付きの文字は2文字に分けます)
	 * kana が false の場合は英数字記号も半角に変換します。
	 * @param		src		変換元文字列
	 * @param		kana	カナのみ変換するフラグ
	 * @return	変換後文字列
	 */
	static public String toAnk(String src, boolean kana) {

		// src must be non-null, since the StringBuilder constructor throws on null.
		StringBuilder sbuf = new StringBuilder(src);
		StringBuilder dbuf = new StringBuilder();
		
		// 濁音がある時とない時とで処理を分ける。（濁音の時は濁音文字も変換する）
		int len = sbuf.length();
		int idx;
		for (int i = 0; i < len; i++)
		{
			// 濁音文字になる文字列だけを濁音表示含みの状態で半角カナで保存
			idx = knjTblD.indexOf(sbuf.charAt(i));
			if (idx != -1)
			{
				dbuf.append(ankTblD.charAt(idx));
				dbuf.append('ﾞ');
				continue;
			}

			// 半濁音文字になる文字列だけを濁音表示含みの状態で半角カナで保存
			idx = knjTblP.indexOf(sbuf.charAt(i));
			if (idx != -1)
			{
				dbuf.append(ankTblP.charAt(idx));
				dbuf.append('ﾟ');
				continue;
			}
			
			// 濁音文字になる文字列だけを濁音無しで置き換えます。
			idx = knjTblK.indexOf(sbuf.charAt(i));
			// Other katakana and the punctuation in knjTblK map one to one.
			if (idx != -1)
			{
				dbuf.append(ankTblK.charAt(idx));
				continue;
			}
			
			// カナのみ変換でない場合
			if (kana == false)
			{
				// 英数字記号を半角に置き換えます。
				idx = knjTbl.indexOf(sbuf.charAt(i));
				// ASCII is narrowed only when kana is false: the full-width space becomes ' ' and
				// '￥' a backslash. Hiragana is not in these tables and passes through.
				if (idx != -1)
				{
					dbuf.append(ankTbl.charAt(idx));
					continue;
				}
			}
			
			// 変換対象外の場合はそのまま格納
			dbuf.append(sbuf.charAt(i));
		}

		return dbuf.toString();
	}

	
	/**
	 * 特殊JIS文字を文字列に変換します。
	 * 
	 * @param     str String 対象文字列
	 * @return          String 変換後文字列
	 */
	static public String toSpecialJISChar(String str)
	{
		// Null or empty both give an empty string.
		if ( str == null || str.equals("") )
		{
			return "";
		}
		
		StringBuilder sbuf = new StringBuilder(str);
		StringBuilder dbuf = new StringBuilder();
		int len = sbuf.length();
		
		for ( int i = 0; i < len; i++ )
		{
			// Looks each char up in the class tables spChars and spStrings, so "①" becomes "(1)"
			// and "Ⅳ" becomes "IV"; other chars are copied.
			int idx = spChars.indexOf(sbuf.charAt(i));
			if ( idx != -1 )
			{
				dbuf.append(spStrings[idx]);
			}
			else
			{
				dbuf.append(sbuf.charAt(i));
			}
		}

		return dbuf.toString();
	}
	
	/**
	 * Vectorクラスの文字列型ベクター情報から文字列型配列に変換します。
	 *
	 * @param	list		対象のVector
	 * @return				文字列配列
	 */
	static public String[] toArray(Vector list) {

		// 引数チェック
		if( list.size() <= 0 ) {
			// An empty vector gives null, not an empty array; list must be non-null.
			return null;
		}

		// 戻り値格納用配列の初期化
		String[] strs = new String[list.size()];

		// Vector格納値を文字列に変換後、文字列配列に保存
		for( int i=0; i < list.size(); i++ ) {
			Object obj = list.elementAt(i);
			if( obj != null ) {
				// Each element is stored via toString; null elements stay null.
				strs[i] = obj.toString();
			} else {
				strs[i] = null;
			}
		}

		return strs;
	}

	//\記号・'・"の前に\を付ける
	public static String replaceSpecialChar( String objStr ){

		StringBuilder replaceStr = new StringBuilder("");
		for( int i = 0; i < objStr.length(); i++ ){
			// A backslash, apostrophe or double quote each gets a backslash in front, so it's
			// becomes it\'s; objStr must be non-null.
			if( objStr.substring( i, i+1 ).equals("\\") || objStr.substring( i, i+1 ).equals("'") || objStr.substring( i, i+1 ).equals("\"") ){
				replaceStr.append( new StringBuilder("\\").append( objStr.substring( i, i+1 ) ).toString() );
			} else {
				replaceStr.append( objStr.substring( i, i+1 ) );
			}
		}
		return replaceStr.toString();
	}

	/**
	 * レイアウトファイル出力でダブルコーテーションを"!"で表わした箇所を置き換えます。
	 * @param objStr
	 * @return
	 */
	public static String replaceLayoutSpecialChar( String objStr ){

		StringBuilder replaceStr = new StringBuilder("");
		for( int i = 0; i < objStr.length(); i++ ){
			// Each '!' becomes a double quote, so !abc! gives "abc" with quotes.
			if( objStr.substring( i, i+1 ).equals("!") ){
				replaceStr.append( "\"" );
			} else {
				replaceStr.append( objStr.substring( i, i+1 ) );
			}
		}
		return replaceStr.toString();
	}

	/**
	 * 文字列をスペースでAppendして返します。
	 *
	 * @param str 対象文字列
	 * @param maxLength 最大長
	 */
	static public String addSpaceAppend( String str, int maxLength)
	{
		return addSpace(str, maxLength, false);
	}

	/**
	 * 文字列をスペースでInsertして返します。
	 *
	 * @param str 対象文字列
	 * @param maxLength 最大長
	 */
	static public String addSpaceInsert( String str, int maxLength)
	{
		return addSpace(str, maxLength, true);
	}

	/**
	 * 文字列をスペースで埋めて返します。
	 *
	 * @param str 対象文字列
	 * @param maxLength 最大長
	 * @param isInsert true:InsertMode false:AppendMode
	 */
	static public String addSpace( String str, int maxLength, boolean isInsert)
	{
		StringBuilder addStr = new StringBuilder(256);

		int num=0;
		// Null is treated as empty, so the result is then maxLength spaces.
		str = n2s(str);

		// Pads until the length reaches maxLength; a string that long or longer comes back
		// unchanged, never cut. "ab" with 5 gives "   ab" in insert mode and "ab   " in append
		// mode.
		for (;str.length() + num < maxLength;num++) {
			addStr.append(" ");
		}
		if(isInsert){

			return addStr.toString()+str;
		}else{

			return str+addStr.toString();
		}
	}

	/**
	 * 複数行の文字列の各行の先頭に指定文字を付加する
	 *
	 * @param		str		文字列
	 * @param		addString	付加する文字列
	 * @return				変換文字列
	 */
	static public String addSpaceMulti(String str, String addString)
	{
		if ( str == null || str.equals("") )
		{
			return "";
		}

		String	spChars = "\n";

		StringBuilder sbuf = new StringBuilder(str);
		StringBuilder dbuf = new StringBuilder();
		// The prefix goes before the first line and after every '\n': "a\nb" with "> " gives ">
		// a\n> b", and a trailing newline leaves a bare prefix at the end.
		dbuf.append(addString);
		int len = sbuf.length();
		for ( int i = 0; i < len; i++ )
		{
			int idx = spChars.indexOf(sbuf.charAt(i));
			if ( idx != -1 )
			{
				dbuf.append(spChars + addString);
			}
			else
			{
				dbuf.append(sbuf.charAt(i));
			}
		}

		return dbuf.toString();
	}


	/**
	* 金額に半角カンマを付与します。
	*
	* @param delim 小数点
	* @param value 金額
	* @return 半角カンマの付いた金額
	*/
	static public String getCommaString(char delim, String value){
		if(value == null || value.length() == 0){
			return value;
		}else if(value.indexOf(delim) > -1){
			// Only the part before the first delim is grouped; the delim and everything after it
			// are kept, so "1234567.89" with '.' gives "1,234,567.89". A value that starts with
			// delim keeps an empty integer part.
			String strInt = value.substring(0,value.indexOf(delim));
			String strDec = value.substring(value.indexOf(delim));
			if(strInt != null && strInt.length() > 0){
				strInt = getCommaString(strInt);
			}
			return strInt+strDec;
		}else{
			return getCommaString(value);
		}
	}

	/**
	* 金額に半角カンマを付与します。
	*
	* @param value 金額
	* @return 半角カンマの付いた金額
	*/
	static private String getCommaString(String value){
		if(value == null || value.length() == 0){
			return value;
		}else{
			String wkValue = value;
			boolean isMinus = false;
			// A leading minus is set aside and put back after grouping, so no comma follows it.
			if(wkValue.indexOf("-") == 0) {
				wkValue = wkValue.substring(1, wkValue.length());
				isMinus = true;
			}
			final int COMMA_NUM = 3;     // カンマ区切り数
			final String COMMA_STR = ","; // カンマ
	
			int len = wkValue.length();
			if(len > COMMA_NUM){
				// 最初の 3 で割った余りの結果(桁数の先頭)を求める
				int firstNum = len % COMMA_NUM;
				StringBuilder sb = new StringBuilder(wkValue);// SB の準備
				int wkLen = firstNum;
				// カンマ挿入
				if (firstNum > 0){
					sb.insert(firstNum, COMMA_STR);
					wkLen ++;
					// len follows the buffer length as each comma is inserted, so the loop bound
					// stays correct.
					len ++;
				}
				wkLen += COMMA_NUM;
				// Each later comma sits four chars past the last one: three digits plus the comma.
				// Chars are not checked, so non-digits are grouped like digits.
				while(wkLen < len){
			        sb.insert(wkLen, COMMA_STR);
					wkLen += (COMMA_NUM + 1);
					len ++;
				}
		        wkValue = sb.toString();
	        }
			if(isMinus == true) wkValue = "-" + wkValue;
			return wkValue;
		}
	}

	/**
	 * 右トリムする(全角空白)
	 *
	 * @param		inBuff		対象文字列
	 * @return		変換後文字列
	 */
	static public String rightTrim(String inBuff)
	{
		String strData="";
		int intcnt=0;

		// Scans back to the last char that is not a full-width space; half-width spaces stay. An
		// empty string, or one of only full-width spaces, gives an empty string.
		for(int i=inBuff.length();i>0;i--)
		{
			strData=inBuff.substring(i-1,i);
			if(!strData.equals("　"))
			{
				intcnt=i;
				break;
			}
		}

		return inBuff.substring(0,intcnt);
	}


	/**
	 * 文字列をSearchDelimに従って検索キーを設定
	 *
	 * @param searchKey 検索キーワード
	 * @exception Exception
	 */
	static public String[] getSearchKey(String searchKey)
							throws Exception
	{
		if( searchKey == null || searchKey.length() == 0 ) {
			return null;
		}

		// 検索キーワード分割
		StringTokenizer st = new StringTokenizer(searchKey,UtlString.SEARCH_DELIM);
		if( st.countTokens() > 0 ) {
			String key[] = new String[st.countTokens()];
			int i = 0;
			do {
				key[i++] = st.nextToken();
			} while( st.hasMoreTokens() );

			return key;

		} else {
			return null;
		}
	}

	/**
	 * 半角英数字・半角空白・制御文字のみを抽出します。
	 *
	 * @param str 対象文字列
	 * @return 切り抜いた後の文字列
	 * @exception IllegalArgumentException
	 */
	static public String getNarrowCharOnly(String str)
					throws IllegalArgumentException
	{
		if (str == null) {
			return null;
		}

		if (str.equals("")) {
			return "";
		}

		char[] chars = str.toCharArray();

		final int length = chars.length;
		StringBuilder strBuf = new StringBuilder();
		for (int i = 0; i < length; i++) {
		    // チェック処理
			if ((HALF_DIGIT_AND_ALPHABET_START <= chars[i] && chars[i] <= HALF_DIGIT_AND_ALPHABET_END)
			 || chars[i] == HALF_SPACE || Character.isISOControl(chars[i])) {
					strBuf.append(chars[i]);
		    }
		}
		return strBuf.toString();
    }	

	
	/**
	 * 整数値のみ抽出します。
	 *
	 * @param str 対象文字列
	 * @return 抽出後の文字列
	 */
	static public String getIntStr(String str)
	{
		int		idx;
		int		i;

		if ( str == null )
		{
			return null;
		}
		
		if ( str.equals("") )
		{
			return "";
		}
		
		StringBuilder sbuf = new StringBuilder(str);
		StringBuilder dbuf = new StringBuilder();
		
		int len = sbuf.length();
		for ( i = 0; i < len; i++ )
		{
			// Only ASCII digits survive: "-1,234.5" gives "12345", and full-width digits are
			// dropped.
			idx = numberChars.indexOf(sbuf.charAt(i));
			if ( idx != -1 )
			{
				dbuf.append(sbuf.charAt(i));
			}
		}

		return dbuf.toString();
	}
	
	/**
	 * 指定した置換文字列で該当文字列を置換して返します。 <br>
	 *
	 * <font color="red">本メソッドは、String#replaceの使用を推奨します。</font>
	 *
	 * @param str 置換対象文字列
	 * @param pattern 検索文字列
	 * @param replace 置換文字列
	 * @return 置換後の文字列を返します。
	 */
	public static String replaceString(String str,
	                                final String pattern,
	                                final String replace) {

		int s = 0;
		int e = 0;
		StringBuilder result = new StringBuilder();

		// Matches are non-overlapping, left to right, and the search resumes after each one, so
		// "aaa" with "aa" replaced by "b" gives "ba".
		while ((e = str.indexOf(pattern, s)) >= 0)
		{
			result.append(str.substring(s, e));
			result.append(replace);
			s = e + pattern.length();
		}

		result.append(str.substring(s));

		return result.toString();
	}
	
	/**
	 * CRLFを除去します。
	 *
	 * @param objStr CRLFを含む文字列
	 */
	public static String replaceSpecialReturn( String objStr ){
		if( objStr == null ) return null;
		StringBuilder replaceStr = new StringBuilder("");
		for( int i = 0; i < objStr.length(); i++ ){
			// Only the CRLF pair is removed; a lone '\r' or '\n' stays, so "a\r\nb\nc" gives
			// "ab\nc".
			if( i < objStr.length()-1 && objStr.substring( i, i+2 ).equals("\r\n") ){
				replaceStr.append( "" );
				i++;
			} else {
				replaceStr.append( objStr.substring( i, i+1 ) );
			}
		}
		return replaceStr.toString();
	}

	
	/**
	 * &lt;BR&gt;を除去します。
	 *
	 * @param str &lt;BR&gt;を含む文字列
	 */
	public static String replaceSpecialBr( String str ){
		if( str == null ) return null;
		StringBuilder replaceStr = new StringBuilder("");
		int skip=0;
		for( int i = 0; i < str.length(); i++ ){
			if(skip > 0) {
				skip--;
			} else {
				// The match on "<BR>" is case-sensitive, and skip passes over the tag's other
				// three chars, so "a<BR>b" gives "ab" while "<br>" stays.
				if( i + 4 <= str.length() && str.substring( i, i+4).equals("<BR>") ){
					skip=3;
				} else {
					replaceStr.append( str.substring( i, i+1 ) );
				}
			}
		}
		return replaceStr.toString();
	}
	
	
	
	/**
	 * 文字列のフォーマットを解析して格納します。
	 * @param	fmt フォーマット文字列 {xxx}という形式でポジションを指定
	 * @param   variableStr　変数部分を格納
	 * @param  staticStr 文言の部分を格納
	 * @exception Exception 例外クラス
	 */
	public static void formatAnalysis(String fmt, Vector variableStr,Vector staticStr)throws Exception{
		int nowPlace = 0;
		int staticStart = 0;
    	// Appends to the caller's vectors without clearing them. Text before each "{...}" goes to
    	// staticStr only when non-empty, so "Hi {0}, bye {1}!" gives variables ["{0}","{1}"] and
    	// static ["Hi ", ", bye ", "!"], and placeholders side by side add no empty static entry.
    	while((nowPlace = fmt.indexOf(FORMAT_START_PATTERN,nowPlace)) >= 0) {
    		if(nowPlace > staticStart){
    			staticStr.addElement(fmt.substring(staticStart,nowPlace));
    		}
    		int endPatPlace = fmt.indexOf(FORMAT_END_PATTERN,nowPlace);
    		String pettern = fmt.substring(nowPlace,endPatPlace + 1);
    		variableStr.addElement(pettern);
  			nowPlace = endPatPlace;
  			staticStart = endPatPlace + 1;
    	}
    	// Adds the text after the last placeholder, or the whole fmt when it has none.
    	if(staticStart < fmt.length()){
  			staticStr.addElement(fmt.substring(staticStart));
    	}
   	}

	
	/**
	 * 改行を除きます。
	 * @param	str 対象文字列
	 */
	public static String lfRemove(String str) {
		String result = "";
		// CR is first turned into LF so the loop removes both: "a\r\nb\rc" gives "abc". str must
		// be non-null.
		result = str.replace('\r','\n');
		int index = 0;
		while ( (index = result.indexOf("\n")) >= 0) {
			result = result.substring(0, index) + result.substring(index+1);
		}
		return result;
	}
	
	/**
	 * 指定された文字列に半角または全角の英数字記号が含まれているかどうかを判断します。
	 *
	 * @param		str		チェックする文字列
	 * @return	true:半角または全角の英数字記号が含まれている
	 * 					false:含まれていない
	 * @exception	IllegalArgumentException
	 */
	static public boolean hasDigitOrAlphbet(String str)
	{
		if (str == null) {
			throw new IllegalArgumentException("Argunment is NULL.");
		}
		if (str.equals("")) {
			throw new IllegalArgumentException("Argunment is invalid.");
		}
		
		char[] chars = str.toCharArray();

		final int length = chars.length;
		// True on the first printable ASCII char other than space, or the first full-width char
		// from '！' to '～'; spaces of either width do not count. Null or empty input throws.
		for (int i = 0; i < length; i++) {
			// 半角チェック
		    if (HALF_DIGIT_AND_ALPHABET_START <= chars[i] &&
		    	chars[i] <= HALF_DIGIT_AND_ALPHABET_END) {
				return true;
		    }
			// 全角チェック
		    if (FULL_DIGIT_AND_ALPHABET_START <= chars[i] &&
			    chars[i] <= FULL_DIGIT_AND_ALPHABET_END) {
					return true;
			}
		}

		return false;
	}

	
	/**
	 * ひらがな変換(全角カタカナ → ひらがな)
	 * 
	 * @param src
	 *            文字列
	 * @return 変換後文字列
	 */
	static public final String toHiragana(String src) {
		int idx;
		int i;

		// src must be non-null, since the StringBuilder constructor throws on null.
		StringBuilder sbuf = new StringBuilder(src);// 全角文字列
		StringBuilder dbuf = new StringBuilder(); // ひらがな文字列格納用
		
		int len = sbuf.length();
		for (i = 0; i < len; i++) {
			// 濁音文字になるかのチェック
			idx = knjTblD.indexOf(sbuf.charAt(i));
			if (idx != -1) {
				dbuf.append(KNJ_H_TBL_D.charAt(idx));
				continue;
			}

			// 半濁音文字になるかのチェック
			idx = knjTblP.indexOf(sbuf.charAt(i));
			if (idx != -1) {
				dbuf.append(KNJ_H_TBL_P.charAt(idx));
				continue;
			}
			
			// Plain and small katakana and the punctuation in knjTblK map by index to KNJ_H_TBL_K;
			// half-width kana and other chars pass through.
			idx = knjTblK.indexOf(sbuf.charAt(i));
			if (idx != -1) {
				dbuf.append(KNJ_H_TBL_K.charAt(idx));
				continue;
			}

			dbuf.append(sbuf.charAt(i));
		}
		return dbuf.toString();
	}
	
	
	/**
	 *  ひらがな＞全角 変換 大文字<br>
	 * 
	 * @param str
	 *            文字列
	 * @return 変換後文字列
	 */
	static public final String toWideUpperHiragana(String str) {

		if (str == null) {
			return null;
		}

		String ret;
		
		ret = str.toUpperCase();
		ret = toKanji(ret);
		ret = toHiragana(ret);

		return ret;
	}
	
	/**
	 * 文字列のバイト長をチェックします
	 * 文字列のUTF-8でのバイト数が閾値を超えていた場合は閾値以内に切り取ります
	 *
	 * @return     String 変換後文字列
	 */
	static public final String substringByByte( String argStr, int maxLength ) {
		
		String str = argStr;
		if (str == null || str.length() == 0)
		{
			return str;
		}
		
		try {
			// Drops one code point at a time from the end until the UTF-8 byte count fits: "あいう"
			// is 9 bytes, so a limit of 7 leaves "あい" at 6 bytes. A surrogate pair goes as one
			// unit.
			while (str.getBytes("UTF-8").length > maxLength) {
				str = str.substring(0, str.offsetByCodePoints(str.length(), -1));
			}
		} catch (UnsupportedEncodingException e) {
			
		}

		return str;
	}
	/**
	 * 2桁年の日付を4桁年の日付に変換する。<br>
	 * 4桁年以上の場合や、フォーマットが正しくない場合は変換しない。<br>
	 * ex) 09/05/02 12:05:20 ⇒ 2009/05/02 12:05:20<br>
	 * ex) 2009/05/02 12:05:20 ⇒ 2009/05/02 12:05:20<br>
	 * @param	strDate 日付文字列
	 * @param	format 日付文字列フォーマット
	 * @return	日付文字列
	 */
	public static String convertYearLength(String strDate, String format) {
		if ((strDate != null) && ((strDate.length())!=0)) {

    		StringTokenizer strTknz = new StringTokenizer(strDate,"/");
    		// Only strings that split on '/' into exactly three tokens, with a two-char first
    		// token, are converted; "2009/05/02" has a four-char first token and comes back
    		// unchanged.
    		if(strTknz.countTokens() == FORMAT_COUNT_TOKENS){
    			if(strTknz.nextToken().length() == YEAR_2_DIGIT){
	                // システム情報取得
		            SltApplication sltApp = SltApplicationManager.getInstance().getSltApplication();
		            UtlLocale locale = null;
		            if (DocumalWebSession.exists()) {
		                locale = sltApp.getUtlLocale(DocumalWebSession.getInstance().getLocale());
		            } else {
		                locale = sltApp.getUtlLocale(SupportedLocales.getInstance().get(0));
		            }
		            UtlProperty res = sltApp.getResource(locale);

		            String strFmt2Year = res.getValue("str/dateformat/year2", YEAR_2_DEFAULT);
    	    		// When the target format holds a time, " HH:mm:ss" is added to the parse
    	    		// pattern, so a value such as "09/05/02 12:05:20" parses whole.
    	    		if (format.indexOf(HOUR_MINUTES_SECOND) != -1) {
    					strFmt2Year += " " + HOUR_MINUTES_SECOND;
    				}
    				try{
		    			// SimpleDateFormat resolves "yy" into the window from 80 years before to
		    			// 20 years after now, and the parsed Date is then printed with format.
		    			SimpleDateFormat fmt2Year = new SimpleDateFormat(strFmt2Year);
		    			Date dt = fmt2Year.parse(strDate);

    					SimpleDateFormat fmt4Year = new SimpleDateFormat(format);
		    			return fmt4Year.format(dt);
    				}
    				// エラーの場合は、変換しない
    				catch (ParseException pe){
    					// An unparsable date is returned as given.
    					return strDate;
    				}
    			}
			}
		}
		// 上記の条件に適合しない場合は、変換しない
		return strDate;
	}

	/**
	 * サロゲートペアが含まれているかチェック
	 * @param value
	 * @return trueサロゲートペアが含まれる false サロゲートペアが含まれない
	 */
	static public boolean isSurrogatePair(final String value){

		char[] chars = value.toCharArray();
		for( char c :	chars ){

			// Any high or low surrogate counts, paired or not, so "a𠀋b" gives true.
			if(Character.isHighSurrogate(c) || Character.isLowSurrogate(c)){
				return true;
			}
		}

		return false;
	}
	
	/**
	 * サロゲートペアを取得
	 * @param value
	 * @return
	 */
	static public String getSurrogatePair(final String value){

		char[] chars = value.toCharArray();
		StringBuilder sb = new StringBuilder();
		for( char c :	chars ){

			// Collects every surrogate char in order, so "a𠀋b" gives "𠀋".
			if(Character.isHighSurrogate(c) || Character.isLowSurrogate(c)){
				sb.append(c);
			}
		}

		return sb.toString();
	}

	/**
	 * サロゲートペアを除去
	 * @param value
	 * @return
	 */
	static public String removeSurrogatePair(final String value){
		
		char[] chars = value.toCharArray();
		StringBuilder sb = new StringBuilder();
		for( char c :	chars ){

			// Drops every surrogate char, so "a𠀋b" gives "ab"; value must be non-null.
			if(!Character.isHighSurrogate(c) && !Character.isLowSurrogate(c)){
				sb.append(c);
			}
		}
		
		return sb.toString();
	}
	
	 /**
     * 結合文字が含まれているかチェック 
     * @param   String  value 対象 
     * @return  boolean 判定結果 
     */ 
   	public static boolean isCombiningCharacter(String value)
	{
		// \p{M} matches any Unicode mark, such as U+0301 combining acute; the pattern is compiled
		// on every call.
		Pattern pattern = Pattern.compile(COMBINE_PATTERN);
		Matcher matcher = pattern.matcher(value);

		return matcher.find();
	}
   	
	 /**
     * 結合文字を直前の文字と共に取得
     * @param   String  value 対象 
     * @return  String 取得した文字列 
     */ 
   	public static String getCombiningCharacter(String value)
	{
		Pattern pattern = Pattern.compile(COMBINE_PATTERN);
		Matcher matcher = pattern.matcher(value);

		StringBuilder sb = new StringBuilder();

		int start = 0;
		int end = 0;
		// For each mark, appends it with the char before it: "e" + U+0301 + "x" gives "e" +
		// U+0301. Two marks in a row each take the char before them, so the first mark appears
		// twice. A mark at index 0 is appended alone.
		for (int idx = 0; matcher.find(idx); idx = matcher.end())
		{
			// idx moves to the match start for the slice, and the loop update then moves it to the
			// match end for the next find.
			idx = matcher.start();

			start = idx - 1;
			end = idx + 1;

			if(start < 0) start = 0;

			sb.append(value.substring(start, end));
		}

		return sb.toString();
	}
   	
	 /**
     * 結合文字を直前の文字と共に除去
     * @param   String  value 対象 
     * @return  String 除去後の文字列 
     */ 
   	public static String removeCombiningCharacter(String value) 
	{
		Pattern pattern = Pattern.compile(COMBINE_PATTERN);
		Matcher matcher = pattern.matcher(value);

		StringBuilder sb = new StringBuilder();

		int idx = 0;
		int start = 0;
		// For each mark, copies text from the end of the last mark up to, but not including, the
		// char before it, then skips past the mark, so both are dropped: "ae" + U+0301 + "x" gives
		// "ax".
		while (matcher.find(idx)) 
		{
			idx = matcher.start();
			sb.append(value.substring(start, Math.max(start, idx - 1)));

			idx = matcher.end();
			start = idx;
		}

		// Copies the text after the last mark; with no marks idx stays 0 and the whole value is
		// copied, and an empty value gives an empty string.
		if (idx != value.length()){
			sb.append(value.substring(idx));
		}

		return sb.toString();
	}
   	
    /**
     * 件名処理
     * <br>
     * 設定されている文字列をメールの件名部分として使う<br>
     * @param argStr 文字列 
     * @return 件名フォーマット処理後の文字列
     */
    public static final String createMailSubject(String argStr){

    	// A null argument is joined as "null", giving "*** null ***".
    	return "*** " +  argStr + " ***";
    }
	
}
