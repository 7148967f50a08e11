/*
 * Wraps the parent property store so attribute values are never passed on as null, and supplies a
 * helper that formats the current time as a fourteen-digit yyyyMMddHHmmss string for appending to
 * file names.
 */
package com.belnonex.pd.utl;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * XMLファイル読み込みクラス.<br>
 */
public class UtlXmlData extends UtlProperty {

	/**
	 * 拡張子.<br>
	 */
	public static String XML_EXT = ".xml";

	/**
	 * コンストラクタ.<br>
	 */
	public UtlXmlData() {
		super();
	}

	/**
	 * コンストラクタ.<br>
	 * @param key
	 *            キー
	 */
	public UtlXmlData(final String key) {
		super(key);
	}

	/**
	 * ファイル名付加用文字列の取得.<br>
	 * @return ファイル名付加用文字列
	 */
	public static String getFileNameDate() {
		// A fresh formatter is built on every call, so no SimpleDateFormat instance, which is not
		// thread-safe, is shared between callers.
		final SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		final Date current = new Date();
		return formatter.format(current);
	}

	/**
	 * 設定値の属性追加.<br>
	 * @param key
	 *            キー
	 * @param value
	 *            値
	 */
	@Override
	public void putAttribute(final String key, final String value) {
		// A null value is stored as an empty string, so the parent only receives non-null values
		// through this override.
		if (value == null) {
			super.putAttribute(key, "");
		} else {
			super.putAttribute(key, value);
		}
	}

}
