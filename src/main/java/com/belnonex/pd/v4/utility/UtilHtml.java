package com.belnonex.pd.v4.utility;

import com.belnonex.pd.utl.UtlHtml;

import org.apache.wicket.util.string.AppendingStringBuffer;

/**
 * <p>
 * HTMLに関するユーティリティ<br>
 * </p>
 * 
 */
public final class UtilHtml {
	/**
	 * コンストラクタ<br>
	 * 呼ばれることの無いコンストラクタ
	 */
	private UtilHtml() {
	}
	
	/**
	 * 絶対パスURLの判定
	 * 
	 * @param url チェックURL
	 * @return true:絶対パス、false:相対パス
	 */
	public static boolean isAbsoluteURL(String url) {
		if (url == null) {
			return false;
		}
		// パラメーターが存在する場合、先頭からi番目の文字列の位置を取得
		// (「?」が存在しない場合、-1を返す)
		int para = url.indexOf("?");
		// ドメインを含むパスが存在する場合、先頭からi番目の文字列の位置を取得
		// (「//」が存在しない場合、-1を返す)
		int root = url.indexOf("//");
		// ドメインを含んでいない場合、falseを返す
		if (root < 0) {
			return false;
		}
		// ドメインを含んでいてパラメーターが含まれていない場合、trueを返す
		if (para < 0) {
			return true;
		}
		// ドメインがパラメーターより前にある場合、trueを返却
		// ドメインがパラメーターより後にある場合、falseを返却
		if (root < para) {
			return true;
		}
		return false;
	}

	/**
	 * URL文字列の結合
	 * 
	 * @param argDest 基準URL文字列
	 * @param argSrc 結合対象URL文字列
	 * @return String URL
	 */
	public static String addURL(String argDest, String argSrc) {
		// Both arguments must be non-null; they are trimmed before joining.
		String dest = argDest.trim();
		String src = argSrc.trim();

		if (dest.length() == 0) {
			return src;
		}
		if (src.length() == 0) {
			return dest;
		}

		// At most one slash is removed from each side. "a/" plus "/b" gives "a/b", while "a//"
		// plus "b" gives "a//b".
		if (dest.charAt(dest.length() - 1) == '/') {
			dest = dest.substring(0, dest.length() - 1);
		}
		if (src.charAt(0) == '/') {
			src = src.substring(1);
		}

		return dest + "/" + src;
	}
	
	/**
	 * タブの空白への置換、HTML要素（<PRE>）への変換
	 * 
	 * @param s 変換対象の文字列
	 * @return CharSequence HTML要素へ変換された文字列
	 */
	public static CharSequence toMultilinePreMarkup(CharSequence s) {
		if (null==s) return null;
		AppendingStringBuffer buffer = new AppendingStringBuffer();
		buffer.append("<pre>");
		// 文字を一つ一つ確認して処理する
		for(int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\t':
				// Every tab becomes four spaces regardless of its column.
				buffer.append("    ");
				break;
			default:
				buffer.append(c);
				break;
			}
		}
		buffer.append("</pre>");
		return buffer;
	}
	
	/**
	 * <BR />変換
	 * 
	 * @param s 変換元文字列
	 * @return Charsequence <BR />に変換された文字列
	 */
	public static CharSequence toBr(String s) {
		if ((s == null) || s.length() == 0) {
			return s;
		}
		
		// CRLF is listed first, so "a\r\nb" becomes "a<br />b" with a single break.
		return s.replaceAll("(\r\n|\r|\n|\n\r)", "<br />");
	}
	
	/**
	 * HTMLとして解釈してはいけない特殊文字にHTMLを許可(Escapeをする)
	 * 
	 * @param s 変換元文字列
	 * @return CharSequence 特殊文字がEscape
	 */
	public static CharSequence toSpecialCharLink(CharSequence s) {
		if (null==s) return null;
		// Null returns null; anything else is delegated as a String.
		return UtlHtml.toSpecialCharLink(s.toString());
	}
	
	/**
	 * HTMLとして解釈してはいけない特殊文字に対するエスケープ処理をしない
	 * 
	 * @param s 変換元文字列
	 * @return CharSequence 特殊文字
	 */
	public static CharSequence toSpecialCharLinkNoEscape(CharSequence s) {
		if (null==s) return null;
		return UtlHtml.toSpecialCharLinkNoEscape(s.toString());
	}
}
