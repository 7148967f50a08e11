package com.belnonex.pd.utl;

import java.io.Serializable;
import java.io.Writer;
import java.util.Hashtable;

/*
 * コマンドの情報格納クラス
 */
public class UtlTextCommand implements Cloneable, Serializable, UtlTextInterface {

	/**
	 * Holds the original command markup until setText replaces it. output() writes whatever is
	 * current.
	 */
	private UtlTextInterface text = null;
	private String name = null;
	private Hashtable param = new Hashtable();
	
	/**
	 * UtlTextCommandcode for constructor
	 * @param text テキスト情報
	 * @param name 名前
	 * @param param パラメータ情報
	 */
	public UtlTextCommand(String text, String name, Hashtable param) {
		this.text = new UtlText(text);
		this.name = name;
		this.param = param;
	}
	/**
	 * clone
	 * @return Object
	 */
	public Object clone() {
		try {
			// param is copied so each clone has its own parameters. text stays shared until
			// setText is called on either copy.
			UtlTextCommand obj = (UtlTextCommand)super.clone();
			obj.param = (Hashtable)param.clone();
			return obj;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.getMessage());
		}
	}
	/**
	 * 名前を取得する
	 * @return String
	 */
	public String getName() {
		return name;
	}
	/**
	 * パラメータを取得する
	 * @param key 取得キー
	 * @return String
	 */
	public String getParameter(String key) {
		// The cast assumes every value is a String, as the parser stores them.
		return (String)param.get(key);
	}
	/**
	 * 取得キーを列挙する
	 * @return 列挙情報
	 */
	public java.util.Enumeration getParameterKeys() {
		return param.keys();
	}
	/**
	 * 取得キーのハッシュテーブルを取得する
	 * @return ハッシュテーブル
	 */
	public Hashtable getParameters() {
		// Returns a copy, so changes to it do not reach this command.
		return (Hashtable)param.clone();
	}
	/**
	 * テキスト情報を指定する
	 * @param text テキスト情報
	 */
	public void setText(UtlTextInterface text) {
		this.text = text;
	}
	/**
	 * output
	 * @param out Writer
	 * @exception Exception
	 */
	public void output(Writer out) throws Exception {
		text.output(out);
	}

}
