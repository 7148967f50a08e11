/*
 * Runs the DAM copy job for administrators and builds its confirmation message. doTask rejects
 * accounts that are neither system administrators nor administrators, disables the context's
 * simple cache manager, runs doExec and closes the data source. doExec makes sure the copy
 * directory exists and takes a file lock by atomically creating file.lock, retrying with short
 * pauses. It writes the start time and user into the lock, then runs SvcDamCopy with the progress
 * listener and category tree. Its finally block deletes the lock only if this run created it and
 * destroys the service. doConfirmation builds its own SvcDamCopy from the same input to produce
 * the confirmation text.
 */
package com.belnonex.pd.v4.controller.damcopy;

import com.belnonex.pd.doc.DocAuthorityException;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.damcopy.SvcDamCopy;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityProgressBarController;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.view.internal.dam.damcopy.list.DamCopyFunctionInOut;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DAMCOPY実行FacilityController
 */
public class DamCopyFunctionController extends AbstractFacilityProgressBarController<SvcCom> {

  private static final long serialVersionUID = 1L;

  static final Logger LOGGER = LoggerFactory.getLogger(DamCopyFunctionController.class);

  //DAMCOPY入力情報
  private DamCopyFunctionInOut damCopyInput;
  //ロックファイルの最大待ち時間 リトライ回数
  private static final int FILE_LOCK_RETRY_MAX = 30;
  //ロックファイルの最大待ち時間 待ち時間（1/10秒）
  private static final int FILE_LOCK_CHECK_INTERVAL = 100;

  /**
   * コンストラクタ
   * @param argDamCopyInput DAMCOPY入力情報
   */
  public DamCopyFunctionController(DamCopyFunctionInOut argDamCopyInput) {
    // The input is kept and handed unchanged to every SvcDamCopy built by doExec and
    // doConfirmation.
    this.damCopyInput = argDamCopyInput;
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  @Override
  protected final SvcCom getSvc() {
    SvcCom svc = getSvc(SvcCom.class.getName());
    if (svc == null) {
      try {
        svc = new SvcCom(getDocContext());
        registSvc(svc);
      } catch (Exception e) {
        throw ExceptionConverter.toDocumalRuntimeException(e);
      }
    }
    return svc;
  }

  /**
   * DAMCOPY実行処理を行います。
   * @param map CategoryTreeMap
   * @param progressEvent プログレスイベント
   * @return 真(true)：正常、偽(false)：エラー
   * @throws DocumalException 
   */
  public final boolean doTask(CategoryTreeMap map, ExtIProgressBarProgressEvnet progressEvent) throws DocumalException {
    // Every failure, including the authority error below, leaves as a DocumalException; the data
    // source is closed only after doExec has returned.
    try {
      //-----------------------------------------------------------------------
      // 管理者権限チェック
      //-----------------------------------------------------------------------
      if (!getDocContext().getAccount().isSysAdm()) {
        // Passes when the account is either a system administrator or an administrator; otherwise
        // SYS000-E is raised.
        if (!getDocContext().getAccount().isAdm()) {
          throw new DocAuthorityException(new DocMessage("SYS000-E"));
        }
      }
      // DocContext取得
      DocContext dc = getDocContext();
      //キャッシュマネージャー無効化
      dc.getCacheManagerSimple().setEnabled(false);
      // rc is false when doExec reported a problem through a context message or the progress
      // listener instead of throwing.
      boolean rc = doExec(dc, progressEvent, map);
      //接続を閉じる
      getDocContext().getDataSource().close();
      return rc;
    } catch(Exception e) {
      throw ExceptionConverter.toDocumalException(e);
    }
  }

  /**
   * DamCopy実行
   * @param dc ドキュメントコンテキスト
   * @param progressEvent プログレスイベント
   * @param map ツリーマップ
   * @return 処理結果
   * @throws Exception
   */
  private boolean doExec(DocContext dc, ExtIProgressBarProgressEvnet progressEvent, CategoryTreeMap map) throws Exception {
    SvcDamCopy svc = null;

    // Stays null until this run owns the lock, so the finally block deletes only a lock this run
    // created.
    File lockFile = null;

    try {
      // [1]ディレクトリ存在確認
      String outputDir = DocumalApplication.getDataRootDirAbsolutePath("/data/copy/dir");
      File file = new File(outputDir);
      if (!file.exists()) {
        // [2]ディレクトリ作成
        if(!file.mkdirs()) {
          dc.addMessage(new DocMessage("DAM512-E"));
          // A directory that cannot be created ends the run with DAM512-E before any lock is
          // attempted.
          return false;
        }
      }
      
      // [3]ロックファイルがないか確認
      lockFile = new File(outputDir + File.separator +"file.lock");
      int retryCount = FILE_LOCK_RETRY_MAX;
      // createNewFile creates the file only if it is absent, as one atomic step, so a true result
      // means this run holds the lock.
      while (!lockFile.createNewFile()) {
        // retryCount starts at 30, so checks see 30 down to 1 with a 100 ms sleep after each; the
        // 31st failed attempt sees 0 and stops after about 3 seconds of waiting.
        if(retryCount-- == 0) {
        // [4]重複エラー
          dc.addMessage(new DocMessage("DAM010-E"));
          // 他処理のロックファイルは削除しない
          lockFile = null;
          return false;
        }
        // [5]待ち時間
        // [6][3]へ
        Thread.sleep(FILE_LOCK_CHECK_INTERVAL);
      }
      // deleteOnExit removes the lock this run created if the JVM exits normally before the
      // finally block can delete it.
      lockFile.deleteOnExit();
      
      // [7]ロックファイル作成、書き込み
      Calendar calendar = Calendar.getInstance();
      // The lock holds one UTF-8 line: the start time as yyyy/MM/dd HH:mm:ss, a tab, then the
      // account's user name.
      String out = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(calendar.getTime());
      out = out + "\t"  + dc.getAccount().getUserName();
      FileOutputStream fos = new FileOutputStream(lockFile);
      OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
      BufferedWriter bw = new BufferedWriter(osw);
      bw.write(out);
      // Closing the BufferedWriter flushes it and closes the wrapped streams, so the two closes
      // that follow act on streams that are already closed.
      bw.close();
      osw.close();
      fos.close();

      //Svcインスタンス作成
      svc = new SvcDamCopy(dc, damCopyInput);

      // [8]コピー処理
      progressEvent.onEvnet(ExtProgression.PROGRESS_MIN, "start");
      // Any exception from the copy, or from writing the lock above, is caught below and turned
      // into a false result.
      svc.exec(progressEvent, map);
      
      return true;
    } catch(Exception e) {
      // The error text goes to the listener at PROGRESS_MIN instead of being rethrown, so doTask
      // sees only false.
      progressEvent.onEvnet(ExtProgression.PROGRESS_MIN, "** ERROR ** " + e.getMessage());
      return false;
    } finally {
      // [9]ロックファイル削除
      if (lockFile != null) {
        // A failed delete is only logged; the deleteOnExit registration above still covers that
        // lock at normal JVM exit.
        if (!lockFile.delete()) {
          LOGGER.error("ロックファイルの削除処理に失敗しました。");
        }
      }
      // svc is still null when the run stopped before the service was built, as on a directory or
      // lock failure.
      if (svc != null) {
        svc.destroy();
      }
    }
  }

  /**
   * DAMCOPY確認メッセージを取得します。
   * @return 確認メッセージ
   * @throws DocumalException 
   */
  public final String doConfirmation() throws DocumalException {
    //DocContext取得
    DocContext dc = getDocContext();
    SvcDamCopy svc = null;

    try {
      // Uses the shared CategoryTreeMap instance rather than a caller-supplied map, and runs
      // without the lock or the administrator check.
      svc = new SvcDamCopy(dc, damCopyInput);
      return svc.getDisplayCheckCopyDocumentMessageString(CategoryTreeMap.getInstance());
    } catch(Exception e) {
      throw ExceptionConverter.toDocumalException(e);
    } finally {
      if(svc != null) {
        try {
          // An exception from destroy is converted and thrown from the finally block, replacing
          // any message or exception produced in the try block.
          svc.destroy();
        } catch(Exception e) {
          throw ExceptionConverter.toDocumalException(e);
        }
      }
    }
  }
}
