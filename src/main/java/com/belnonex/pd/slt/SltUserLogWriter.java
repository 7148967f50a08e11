/*
 * Writes user-operation log lines through a wrapped UtlLogWriter. The setters store the remote
 * address, URL, user ID and user name, and each write call joins these with the message, file name
 * and note into quoted, comma-separated fields. Stored values carry over to every later write
 * until they are set again.
 */
package com.belnonex.pd.slt;

import com.belnonex.pd.doc.DocUserLogWriter;
import com.belnonex.pd.utl.UtlLogWriter;

import java.io.File;

/**
 * 利用者ログを出力するクラス
 *
 */
public class SltUserLogWriter extends DocUserLogWriter
{
    /**
     * 内部のログファイルをラップしているクラス
     * 基本的な機能は、このクラスに委譲する
     */
    private UtlLogWriter log = null;

    /**
     * ユーザ情報
     */
    private String addr = "";
    private String url = "";
    private String userId = "";
    private String userName = "";

    @Deprecated
    public SltUserLogWriter()
    {
        this.log = new UtlLogWriter();
        // {0} is the date and time, {1} the text from write; the text begins with a comma, so it
        // follows the quoted timestamp as further fields.
        this.log.setFormat("\"{0,date} {0,time}\" {1}\n");
    }

    @Deprecated
    public SltUserLogWriter(File file)
    {
        this.log = new UtlLogWriter(file);
        this.log.setFormat("\"{0,date} {0,time}\" {1}\n");
    }

    /**
     * MaxSizeの設定(データ量)
     */
    public void setMaxSize(long size)
    {
        this.log.setMaxSize(size);
    }

    /**
     * ログ出力が最大データ量を越えた場合の対応
     */
    public void setCyclic(boolean isCyclic)
    {
        this.log.setCyclic(isCyclic);
    }

    /**
     * リモートアドレスを設定する
     */
    public void setRemoteAddress(String addr)
    {
        this.addr = addr;
    }

    /**
     * リクエストされたURLを設定する
     */
    public void setRequestURL(String url)
    {
        this.url = url;
    }

    /**
     * ユーザＩＤを設定する
     */
    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    /**
     * ユーザ名を設定する
     */
    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    /**
     * メッセージと操作対象のリソースＩＤを設定する
     */
    public void write(String msg, String fileName, String note)
    {
        // Field order is address, user ID, user name, message, file name, URL, note. With addr
        // "a", userId "u", userName "n", url "/x", write("m") gives ,"a","u","n","m","","/x","".
        String text = ",\"" + this.addr + "\"" + ",\"" + this.userId + "\"" + ",\"" + this.userName + "\"" + ",\"" + msg + "\"" + ",\"" + fileName + "\"" + ",\"" + this.url + "\"" + ",\"" + note + "\"";
        this.log.write(text);
    }

    /**
     * メッセージを設定する
     */
    public void write(String msg, String note)
    {
        // Passing an empty file name keeps every line at seven fields.
        this.write(msg, "", note);
    }

    /**
     * メッセージを設定する
     */
    public void write(String msg)
    {
        this.write(msg, "", "");
    }
}
