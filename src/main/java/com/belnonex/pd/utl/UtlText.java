package com.belnonex.pd.utl;

import java.io.File;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

/*
 * テキスト情報の格納クラス
 */

public class UtlText implements Serializable, UtlTextInterface {

	/**
	 * Each public constructor sets exactly one of these. reader() prefers text when both are set.
	 */
	private String text = null;
	private File file = null;
	/**
	 * UtlTextcoude for constructor
	 * @param str 文字列
	 */
	public UtlText(String str) {
		text = str;
	}
	/**
	 * UtlTextcoude for constructor
	 * @param file File
	 */
	public UtlText(File file) {
		this.file = file;
	}

	private UtlText() {
	}

	public Object clone() {
		// Returns this instance, so cloned containers share it. Neither field is reassigned after
		// construction.
		return this;
	}
	/**
	 * stream
	 * @return Reader
	 * @throws java.io.FileNotFoundException
	 * @throws java.io.UnsupportedEncodingException
	 */
	Reader reader() throws java.io.FileNotFoundException, java.io.UnsupportedEncodingException {
		if (text != null) {
			return new java.io.StringReader(text);
		} else if (file != null) {
			java.io.FileInputStream fis = new java.io.FileInputStream(file);
			// The file is read in the platform default encoding.
			return new java.io.InputStreamReader(fis);
		}
		// Returns null when neither source is set, and output() then writes nothing.
		return null;
	}
	/**
	 * output
	 * @param out Writer
	 * @exception Exception
	 */
	public void output(Writer out) throws Exception {
		Reader in = reader();
		if (in == null) {
			return;
		}
		try {
			int code;
			while ((code = in.read()) != -1) {
				out.write(code);
			}
		} finally {
			in.close();
		}
	}

}
