package com.belnonex.pd.doc;

/**
 * The write methods here have empty bodies and produce no output unless a subclass overrides them.
 */
public class DocUserLogWriter {

    /**
     * コンストラクタ
     */
    public DocUserLogWriter() {
    }

    /**
     * 　ユーザ操作ログを出力します。
     * 
     * @param log ログ内容
     * @param fileName オブジェクト名称
     * @param note 説明
     */
    public void write(String log, String fileName, String note) {
    }

    /**
     * 　ユーザ操作ログを出力します。
     * 
     * @param log ログ内容
     * @param id 出力情報
     */
    public void write(String log, String id) {
    }

    /**
     *　ユーザ操作ログを出力します。
     * 
     * @param log ログ内容
     */
    public void write(String log) {
    }

}
