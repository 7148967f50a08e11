/*
 * Appends timestamped messages to a log file, or to standard output when no file is set. Each
 * message is formatted with a MessageFormat whose {0} is the current Date and {1} is the message.
 * Each write opens the file in append mode, first renaming it to a backup when it has grown past
 * maxSize, and closes it again, so no stream stays open between calls. Errors are printed, never
 * thrown.
 */
package com.belnonex.pd.utl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * ログをファイルに書き込むクラスです。
 * 
 */
public class UtlLogWriter
{
  /**ファイル */
  private File file = null;
  /** 拡張子 */
  private String suffix = ".old";
  /** エンコード */
  private String enc = null;

  /**
   * ファイルの最大サイズ<br>
   * -1は制限がない。0はログ出力を行わない。
   */
  private long maxSize = -1;
  /** エラーログのフォーマット */
  private MessageFormat formatter = new MessageFormat("[ {0,date} {0,time,HH:mm:ss.SSS} ] {1}\n");
  /** バックアップファイルを日時なしの固定名にする場合はtrue */
  private boolean isCyclic = false;

  /** ファイル名のフォーマッター */
  private MessageFormat fileNameFormatter = new MessageFormat("_{0,date,yyyyMMdd}{0,time,HHmmssSSS}");

  /**
   * File指定なしのコンストラクタです。
   */
  public UtlLogWriter()
  {
  }

  /**
   * ファイル指定のコンストラクタです。
   * @param file 書き込むファイル
   */
  public UtlLogWriter(File file)
  {
    this.file = file;
  }

  /**
   * 拡張子を指定します。
   * @param suffix 拡張子
   */
  public void setSuffix(String suffix)
  {
    this.suffix = suffix;
  }

  /**
   * エンコードを指定します。
   * @param enc エンコード
   */
  public void setEncode(String enc)
  {
    // An empty name is stored as null, so write falls back to the platform default charset. An
    // unknown name fails inside write, where the error is printed and the message is lost.
    if(enc == null || enc.length() == 0)
    {
      this.enc = null;
    }
    else
    {
      this.enc = enc;
    }
  }

  /**
   * ファイルの最大サイズを指定します。
   * 
   * @param size
   */
  public void setMaxSize(long size)
  {
    // Any negative value means no limit, because write acts only on 0 and on values above 0.
    this.maxSize = size;
  }

  /**
   * エラーログのフォーマットを設定します。MessageFormatと同様に {0}は日時、{1}はメッセージです。
   * 
   * @param format エラーログの書式を記述した文字列
   */
  public void setFormat(String format)
  {
    // The pattern is a MessageFormat, so literal apostrophes must be doubled. It must also hold
    // its own line break, since write adds none.
    this.formatter = new MessageFormat(format);
  }

  /**
   * エラーログを出力します。
   * 
   * @param msg エラーログメッセージ
   */
  public void write(String msg)
  {
    // Standard output ignores maxSize and enc.
    if(this.file == null)
    {
      Object[] params =
      { new Date(), msg };
      String text = this.formatter.format(params);
      System.out.print(text);
    }
    else
    {
      FileOutputStream fos = null;
      PrintWriter out = null;

      try
      {
        // 最大サイズの判定
        if(this.maxSize == 0)
        {
          return;
        }

        if(this.maxSize > 0)
        {
          // The size is checked before appending, so a file can pass maxSize by one entry. With
          // maxSize 1000 and a 990-byte file, a 50-byte entry makes 1040 bytes, and the rotation
          // happens on the next write.
          if(this.file.length() > this.maxSize)
          {
            // ファイルサイズが最大サイズを超えたらバックアップをとる
            backup();
          }
        }
        // ファイルが存在しなければ作る。
        if(this.file.exists() == false)
        {
          create();
        }

        fos = new FileOutputStream(this.file.getAbsolutePath(), true);

        if(this.enc != null)
        {
          out = new PrintWriter(new OutputStreamWriter(fos, this.enc));
        }
        else
        {
          out = new PrintWriter(fos);
        }

        Object[] params =
        { new Date(), msg };
        String text = this.formatter.format(params);

        // Delimiters come back as tokens. Each \n becomes the platform line separator and each \r
        // is dropped, so a\r\nb is written as a, one separator, then b.
        StringTokenizer st = new StringTokenizer(text, "\r\n", true);

        while(st.hasMoreTokens())
        {
          String token = st.nextToken();
          if(token.equals("\n"))
          {
            out.println("");
          }
          else if(token.equals("\r"))
          {}
          else
          {
            out.print(token);
          }
        }
        // The finally block still flushes and closes the streams after this return.
        return;
      }
      catch(Throwable e)
      {
        e.printStackTrace();
      }
      finally
      {
        try
        {
          if(out != null)
          {
            out.flush();
            out.close();
          }
          if(fos != null)
          {
            fos.close();
          }
        }
        catch(Throwable t)
        {
          t.printStackTrace();
        }
      }
    }
  }

  /**
   * 現在のファイルの名前をバックアップファイル名に変更します。
   * バックアップファイル名は<ログファイル名><拡張子>、
   * 又は<ログファイル名>_<日時><拡張子>となります。
   */
  private void backup()
  {
    File back = null;
    if(isCyclic())
    {
      // Cyclic mode keeps a single backup, such as app.log.old, which each rotation replaces.
      // Otherwise a date and time in yyyyMMdd and HHmmssSSS form goes before the suffix, so each
      // rotation keeps its own file.
      back = new File(this.file.getAbsolutePath() + suffix);
    }
    else
    {

      Object[] params =
      { new Date() };
      String addFileName = this.fileNameFormatter.format(params);
      back = new File(this.file.getAbsolutePath() + addFileName + suffix);
    }

    // The old backup is deleted first so that an existing file does not block renameTo. The
    // results of both calls are ignored, so after a failed rename writing continues on the current
    // file.
    back.delete();

    this.file.renameTo(back);
  }

  /**
   * ログファイルを作成します。
   */
  private void create()
  {
    File parent = this.file.getParentFile();
    if(parent != null)
    {
      // Missing parent directories are created. A failure in createNewFile is ignored, because the
      // FileOutputStream in write then either creates the file or throws.
      parent.mkdirs();
    }
    try
    {
      this.file.createNewFile();
    }
    catch(Throwable e)
    {// ログファイル生成失敗時のエラー対策。 				
    }
  }

  public boolean isCyclic()
  {
    return isCyclic;
  }

  public void setCyclic(boolean b)
  {
    this.isCyclic = b;
  }

}
