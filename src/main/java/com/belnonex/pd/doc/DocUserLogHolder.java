package com.belnonex.pd.doc;

/**
 * Forwards every write to the writer set by setWriter; by default that is a plain
 * DocUserLogWriter.
 */
public class DocUserLogHolder extends DocUserLogWriter {

    /**
     * ユーザログ出力制御
     */
    private DocUserLogWriter writer = new DocUserLogWriter();

    /**
     *　UserLogWriter
     * @param writer
     */
    public void setWriter(DocUserLogWriter writer) {
        // writer must not be null, or the next write throws NullPointerException.
        this.writer = writer;
    }

    /**
     * ユーザ操作ログを出力します。
     *
     * @param log ログ内容
     * @param fileName 対象オブジェクト名称
     * @param note 説明
     *
     */
    public void write(String log, String fileName, String note) {

        // 委譲先のメソッドを呼び出す。
        writer.write(log, fileName, note);
    }

    /**
     * ユーザ操作ログを出力します。
     *
     * @param log ログ内容
     * @param id パラメータ値
     *
     */
    public void write(String log, String id) {

        // 委譲先のメソッドを呼び出す。
        writer.write(log, id);
    }

    /**
     * ユーザ操作ログを出力します。
     *
     * @param log ログ内容
     *
     */
    public void write(String log) {

        // 委譲先のメソッドを呼び出す。
        writer.write(log);
    }
}
