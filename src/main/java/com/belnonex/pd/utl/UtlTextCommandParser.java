/*
 * Turns a container of plain UtlText items into a tree in which each "<!--# ... -->" becomes a
 * UtlTextCommand and the text between commands stays UtlText, then wraps the result in a
 * UtlTextCommandContainer. parse works on a clone and replaces items rather than changing them, so
 * the caller's container keeps its contents. parseContainer recurses into nested containers. Each
 * text is split at the tag markers one character at a time, and each command body is tokenised on
 * whitespace, double quotes and '=' to get a name and parameters.
 */
package com.belnonex.pd.utl;

import java.io.File;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

/*
 * コマンドの構文解析クラス
 */

public class UtlTextCommandParser {

	private static String CMD_HEAD = "<!--#";
	private static String CMD_FOOT = "-->";
	/**
	 * コマンドの構文解析処理
	 * @param container コンテナ
	 * @return コマンドコンテナ
	 * @exception 例外処理
	 */
	public UtlTextCommandContainer parse(UtlTextContainer container) throws Exception {
		container = (UtlTextContainer)container.clone();
		parseContainer(container);
		return new UtlTextCommandContainer(container);
	}
	/**
	 * コンテナの構文解析
	 * @param container 要素の格納されたコンテナ
	 */
	private void parseContainer(UtlTextContainer container) throws Exception {
		// i is advanced inside the branches: after a UtlText is replaced it moves past the
		// inserted pieces so they are not parsed again. An empty text yields no pieces, so the
		// item is removed and i stays.
		for (int i=0; i < container.size(); ){		
	
			UtlTextInterface obj = container.get(i);
			
			if (obj instanceof UtlText) {
				Vector list = parse((UtlText)obj);
				container.remove(i);
				for (int j = 0; j < list.size(); j++) {
					container.insert((UtlTextInterface)list.elementAt(j), i++);
				}
			} else if (obj instanceof UtlTextContainer) {
				parseContainer((UtlTextContainer)obj);
				i++;
			}else{
				i++;
			}
		}
	}
	/**
	 * テキストの構文解析処理
	 * @param text テキスト
	 * @return ベクタ構造で要素を返す
	 * @exception FileNotFoundException, UnsupportedEncodingException, IOException
	 */
	private Vector parse(UtlText text) throws java.io.FileNotFoundException, java.io.UnsupportedEncodingException, java.io.IOException {
		Vector list = new Vector();
		Reader reader = text.reader();
		String str;
		boolean command = false;
		// The search alternates between head and foot. For "a<!--#obj-->b" this gives text "a",
		// command body "obj", then text "b". A leading command yields an empty first text, which
		// keeps the alternation aligned. At end of input without "-->", the rest is still taken as
		// a command body.
		while ((str = getToken(((command)?CMD_FOOT:CMD_HEAD), reader)) != null) {
			if (command) {
				list.addElement(getCommand(str));
			} else {
				list.addElement((UtlTextInterface)new UtlText(str));
			}
			command = !command;
		}
		reader.close();
		return list;
	}
	/**
	 * コンテンツの文字列を取得する
	 * @param find 該当文字列
	 * @param reader リーダー
	 * @return コンテンツの文字列
	 * @exception IOException
	 */
	private String getToken(String find, Reader reader) throws java.io.IOException {
		// The buffer is tested after each character to see whether it ends with find; the marker
		// is consumed but not returned.
		StringBuffer buf = new StringBuffer();
		char[] cbuf = new char[1];
		while ((reader.read(cbuf) != -1)) {
			buf.append(cbuf);
			if (buf.length() >= find.length()) {
				String str = buf.substring(buf.length() - find.length(), buf.length());
				if (str.equals(find))	{
					return buf.substring(0, buf.length() - find.length());
				}
			}
		}
		// null is returned only when nothing was read, and this ends the loop in parse.
		if (buf.length() == 0) {
			return null;
		} else {
			return buf.toString();
		}
	}
	/**
	 * コマンドの文字列を取得する
	 * @param text コマンドのテキスト
	 * @return コマンドの文字列
	 */
	private UtlTextInterface getCommand(String text) {
		// For obj name="str1" the tokens are obj, name, = and str1.
		Vector tokens = getToken(text, " \t\n", "\"", "=");
		if (tokens.size() == 0) {
			// A body that is empty or all whitespace stays plain text, rewrapped in the markers.
			return (UtlTextInterface)(new UtlText(CMD_HEAD + text + CMD_FOOT));
		} else {
			String name = (String)tokens.elementAt(0);
			Hashtable param = new Hashtable();
			int i = 1;
			// A name without '=' gets "", so "a b=c" gives a="" and b="c". A repeated name keeps
			// its last value.
			while (i < tokens.size()) {
				String paramName = (String)tokens.elementAt(i++);
				String paramValue = "";
				if (i < tokens.size()) {
					String str = (String)tokens.elementAt(i);
					if (str.equals("=")) {
						i++;
						if (i < tokens.size()) {
							paramValue = (String)tokens.elementAt(i++);
						}
					}
				}
				param.put(paramName, paramValue);
			}
			// The full tag is kept as the command's text, so output reproduces it until setText
			// replaces it.
			return (UtlTextInterface)(new UtlTextCommand(CMD_HEAD + text + CMD_FOOT, name, param));
		}
	}
	/**
	 * トークンを取得する
	 * @param text テキスト
	 * @param delimChars 区切り文字
	 * @param subChars 文字列
	 * @param tokenChars 文字列
	 * @return ベクター
	 */
	private Vector getToken(String text, String delimChars, String subChars, String tokenChars) {

		Vector tokens = new Vector();
		StringBuffer buf = new StringBuffer();
		// 0 means outside quotes; otherwise it holds the quote that opened the token.
		char subChar = 0;
		for (int i = 0; i < text.length(); i++) {
			char code = text.charAt(i);
			// Inside quotes, every character, including spaces and "=", goes into one token. An
			// empty pair of quotes adds an empty token.
			if (subChar != 0) {
				if (code == subChar) {
					subChar = 0;
					tokens.addElement(buf.toString());
					buf = new StringBuffer();
				} else {
					buf.append(code);
				}
			} else {
				if (tokenChars.indexOf(code) != -1) {
					if (buf.length() > 0) {
						tokens.addElement(buf.toString());
						buf = new StringBuffer();
					}
					char[] str = {code};
					tokens.addElement(new String(str));
				} else if (subChars.indexOf(code) != -1) {
					// An opening quote flushes pending text, so the quoted value is always a token
					// of its own.
					subChar = code;
					if (buf.length() > 0) {
						tokens.addElement(buf.toString());
						buf = new StringBuffer();
					}
				} else if (delimChars.indexOf(code) != -1) {
					if (buf.length() > 0) {
						tokens.addElement(buf.toString());
						buf = new StringBuffer();
					}
				} else {
					buf.append(code);
				}
			}
		}
		// The text after the last separator, e.g. str1 in obj name=str1, is a token too.
		if (buf.length() > 0) {
			tokens.addElement(buf.toString());
		}
		return tokens;
	}
	/**
	 * テスト用の main メソッド
	 */
	public static void main(String[] args) {
		try {
			PrintWriter writer = new PrintWriter(System.out);
			// Expects a file path in args[0]. The output from the clone shows "ABC" while the
			// first shows "abc", which shows the clone's commands are separate.
			UtlText text = new UtlText(new File(args[0]));
			UtlTextCommandParser parser = new UtlTextCommandParser();
			UtlTextCommandContainer container = parser.parse(new UtlTextContainer((UtlTextInterface)text));
			UtlTextCommand cmd = container.getCommand("obj", "name", "str1");
			cmd.setText(new UtlText("abc"));
			container.output(writer);
			container = (UtlTextCommandContainer)container.clone();
			cmd = container.getCommand("obj", "name", "str1");
			cmd.setText(new UtlText("ABC"));
			container.output(writer);
			writer.flush();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
