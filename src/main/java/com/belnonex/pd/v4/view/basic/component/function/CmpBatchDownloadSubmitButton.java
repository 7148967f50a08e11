/*
 * Makes a submit component that turns a form submit into a file download. On submit,
 * onBeforeDownload decides whether to go on. If it does, a resource stream is installed as the
 * request target, so no page is rendered. When the response is written, that stream copies the
 * subclass's input stream to the output and then calls the subclass's cleanup. The file name comes
 * from getFileNameImpl and is re-encoded to match the response encoding. Subclasses supply the
 * stream, its close, the name, the pre-check and the cleanup.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.utility.UtilString;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.request.target.resource.ResourceStreamRequestTarget;
import org.apache.wicket.util.resource.AbstractResourceStreamWriter;
import org.apache.wicket.util.resource.IResourceStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * パッケージ：com.belnonex.pd.v4.view.basic.component.function
 * <br>
 * 機能分類：
 * ファイル名：CmpBatchDownloadSubmitButton
 * 
 */

public abstract class CmpBatchDownloadSubmitButton extends CmpAbstractSubmitFunction {
  
  /**
   * serialVersionUID
   * 
   */
  private static final long serialVersionUID = 1L;
  private static final Logger LOGGER = LoggerFactory.getLogger(CmpAbstractDownloadLinkFunction.class);
  /**
   * Each read copies at most this many bytes, so a 5000-byte input is written in three chunks of
   * 2048, 2048 and 904.
   */
  private static final int DOWNLOAD_BUFFER_SIZE = 2048;
  
  /** ダウンロードファイル名の日時フォーマット */
  private static final String FILE_NAME_FORMAT = "yyyyMMddHHmmss";
  
  /**
   * コンストラクタ
   * 
   * @param componentId
   *          コンポーネントID
   */
  public CmpBatchDownloadSubmitButton (String componentId) {
    super(componentId);
  }
  
  /**
   * コンストラクタ
   * 
   * @param componentId
   *          コンポーネントID
   * @param form
   *          Form
   */
  public CmpBatchDownloadSubmitButton (String componentId, Form<?> form) {
    super (componentId, form);
  }
  
  /**
   * サブミット実行
   * 
   * @param form
   *          フォーム
   */
  @Override
  protected final void onSubmit(Form<?> form){
    //サブミット前処理を実行
    if(onBeforeDownload() == false){
      // Returning here leaves the request target unchanged, so no download starts and no stream is
      // opened.
      return;
    }
    
    // ダウンロード処理
    IResourceStream resourceStream = new AbstractResourceStreamWriter() {
      
      /**
       * serialVersionUID
       * 
       */
      private static final long serialVersionUID = 1L;
      
      /**
       * リソース書き出し.<br>
       * 
       * @param output
       *          出力ストリーム
       */
      @Override
      public final void write(OutputStream output) {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
          // The subclass's input stream is fetched only when the response is written, not when the
          // button is submitted.
          bis = new BufferedInputStream(CmpBatchDownloadSubmitButton.this.getInputStream());
          bos = new BufferedOutputStream(output);
          byte[] buf = new byte[DOWNLOAD_BUFFER_SIZE];
          int len = 0;
          
          // At end of stream, read returns -1 and the loop stops.
          while ((len = bis.read(buf)) > 0) {
            bos.write(buf, 0, len);
          }
          bos.close();
          // Nulling the buffered streams after closing them keeps the finally block from closing
          // them a second time.
          bos = null;
          
          bis.close();
          bis = null;

          // 入力ストリームのクローズ
          closeInputStream();
          
        } catch (IOException e) {
          // Errors are logged and rethrown so the response fails instead of completing normally.
          LOGGER.error(e.getMessage(), e);
          throw new RuntimeException(e);
        } finally {
          if(bos != null){
            try {
              bos.close();
            } catch (IOException e) {
              LOGGER.error(e.getMessage(), e);
            }
          }
          // closeInputStream runs here only if the copy failed after bis was created; if
          // getInputStream itself threw, bis is still null and it is not called.
          if(bis != null){
            try {
              bis.close();
            } catch (IOException e) {
              LOGGER.error(e.getMessage(), e);
            }
            try {
              // 入力ストリームのクローズ
              closeInputStream();
            } catch (IOException e) {
              LOGGER.error(e.getMessage(), e);
            }
          }
          
          //一時フォルダ・テーブルの削除
          try {
            // The cleanup hook runs after every write, whether it succeeded or failed, and its
            // errors are only logged.
            deleteBatchDownloadWorkF();
          } catch (Exception e) {
            LOGGER.error(e.getMessage(),e);
          }
        }
      }
      
      /**
       * コンテンツタイプを取得する.<br>
       * 
       * @return コンテンツタイプ
       */
      @Override
      public final String getContentType() {
        return null;
      }
    };
    
    // Overriding getFileName sends the name lookup back to the outer component's private method,
    // so the re-encoding is applied.
    ResourceStreamRequestTarget resourceStreamRequestTarget = new ResourceStreamRequestTarget(resourceStream) {
      
      @Override
      public String getFileName() {
        return CmpBatchDownloadSubmitButton.this.getFileName();
      }
    };
    
    // Setting this target makes the response the streamed file instead of the rendered page.
    getRequestCycle().setRequestTarget(resourceStreamRequestTarget);
  }
  
  /**
   * ダウンロードを開始前の処理。
   * <p>
   * ダウンロード処理が始まる前に呼び出されます。
   * 何も行わない場合はtrueを返却する。
   * 
   * @return サブミットの実行可否（trueは処理実行）
   */
  protected abstract boolean onBeforeDownload();

  
  /**
   * ダウンロード対象の入力ストリームを取得します。
   * 
   * @return 入力ストリーム
   */
  protected abstract InputStream getInputStream();
  
  /**
   * ダウンロード対象の入力ストリームをクローズします。
   * 
   * @throws IOException クローズに失敗した場合
   */
  protected abstract void closeInputStream() throws IOException;


  /**
   * ファイル名を取得します。
   * 
   * @return ファイル名
   */
  private String getFileName() {
    
    String name = UtilString.n2s(getFileNameImpl());
    // レスポンスの文字コードが設定されている場合はISO-8859-1として再構成する
    String encoding = this.getRequestCycle().getResponse()
        .getCharacterEncoding();
    if (UtilString.s2n(encoding) != null) {
      try {
        // The name's bytes in the response encoding are turned into one character per byte.
        // For example, a two-character name stored as 6 bytes becomes a 6-character string.
        name = new String(name.getBytes(encoding), "8859_1");
      } catch (UnsupportedEncodingException e) {
        // If the encoding is unknown, the error is logged and the name is returned without
        // conversion.
        LOGGER.error(e.getMessage(), e);
      }
    }
    return name;
  }
  
  /**
   * ファイル名を取得します。
   * 
   * @return ファイル名
   */
  protected abstract String getFileNameImpl();
  
  /**
   * 一括ダウンロード用の一時フォルダ・テーブルを削除します。
   * 
   * @throws Exception 削除に失敗した場合
   */
  protected abstract void deleteBatchDownloadWorkF()throws Exception;

  /**
   * ZIPダウンロードファイル名を取得します。（日時付き）<br>
   * 
   * @return ダウンロードファイル名（日時付き）
   */
  public final String getZipFileName() {
    
    // The name is a 14-digit timestamp plus ".zip", so it is always 18 characters long.
    SimpleDateFormat formatter = new SimpleDateFormat(FILE_NAME_FORMAT);
    
    StringBuilder builder = new StringBuilder();
    builder.append(formatter.format(new Date()));
    builder.append(".").append("zip");
    
    return builder.toString();
  }
}
