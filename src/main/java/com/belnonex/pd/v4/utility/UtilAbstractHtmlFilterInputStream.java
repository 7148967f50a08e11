/*
 * Abstract input stream type that adds no behaviour of its own: its constructor passes the given
 * stream to the parent class, and subclasses supply everything else.
 */
package com.belnonex.pd.v4.utility;

import com.belnonex.pd.utl.UtlAbstractHtmlFilterInputStreamV4;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * <p>
 * ファイル読み込みの際にHTML特殊文字を例外として取り扱うファイル読み込みユーティリティ <br>
 * </p>
 *
 */
public abstract class UtilAbstractHtmlFilterInputStream extends UtlAbstractHtmlFilterInputStreamV4 {
	/**
	 * 指定したファイルに対して特殊文字のフィルタをかけたファイルのラッパーを取得
	 * 
	 * @param in
	 *            入力ストリーム
	 * @throws UnsupportedEncodingException
	 *             キャラクタセットでサポートされていない文字エンコーディングのエラー
	 */
	public UtilAbstractHtmlFilterInputStream(InputStream in)
			throws UnsupportedEncodingException {
		// The parent constructor is the only source of the declared UnsupportedEncodingException.
		super(in);
	}
}
