/*
 * A separate DocInternalException subtype for a time-limit overrun, with no state of its own.
 */
package com.belnonex.pd.doc;

/**
 * テーブルに対して与えられた制限時間内に処理が終了しなかった例外．
 */
public class DocDbTimeOutException extends DocInternalException {
    private static final long serialVersionUID = 1L;

}
