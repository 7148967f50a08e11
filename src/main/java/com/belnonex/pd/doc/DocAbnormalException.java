/*
 * Exception for unexpected failures; the no-argument constructor sets a fixed default message
 * code, and the other constructor passes the caller's code to the superclass.
 */
package com.belnonex.pd.doc;

/**
 * <p>
 * 想定外の異常を表す例外です。<br>
 * <br>
 *
 */
public class DocAbnormalException extends DocApplicationException {
    /**
     * インスタンスを生成します。
     */
    public DocAbnormalException() {
        setMessage(new DocMessage("SYS020-E"));
    }
    
    /**
     * インスタンスを生成します。
     * @param argMessageCode ユーザ向けメッセージ
     */
    public DocAbnormalException(final String argMessageCode) {
        super(argMessageCode);
    }

}
