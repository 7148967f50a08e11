/*
 * Signals a multipart parse failure carrying one of the negative codes below. The code is returned
 * by getErrorCode and is also part of the message, so ERR_SIZE_OVER gives "parse error code = -3".
 */
package com.belnonex.pd.utl;

public class UtlMultipartException extends Exception {
	// MultiPart パーシングで発生する例外です。
	// 例外コードの定数を定義します。
	// コンテントタイプの指定がおかしい
	public static final int ERR_CONTENT_TYPE	= -1;
	// 指定された boundary がおかしい
	public static final int ERR_BOUNDARY_UNKNOWN	= -2;
	// サイズが大きすぎる
	public static final int ERR_SIZE_OVER			= -3;
	// 先頭のboudaryがない
	public static final int ERR_BOUNDARY_NONE		= -4;
	// ContntDispositionが未記述や、不正
	public static final int ERR_CONTENT_DISPOSITION	= -5;
	// コンテント要素の記述が見つからない
	public static final int ERR_CONTENT_FIELD		= -6;
	// パートではじめの空行が存在しない
	public static final int ERR_EMPTY_LINE			= -7;

	private int errCode = 0;
	public UtlMultipartException(int errCode) {
		super("parse error code = " + errCode);
		this.errCode = errCode;
	}
	public int getErrorCode() {
		return errCode;
	}
}
