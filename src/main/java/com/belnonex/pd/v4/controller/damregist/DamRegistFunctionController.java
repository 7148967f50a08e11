/*
 * Runs the DAM registration job for administrators and answers lookups the registration screen
 * needs. doTask rejects accounts that are neither system administrators nor administrators, runs
 * doExec, then closes the data source. doExec makes sure the registration directory exists and
 * takes a file lock by atomically creating file.lock, retrying with short pauses. It stamps the
 * lock with time and user, runs SvcDamRegist with the progress listener and category tree, and
 * then deletes only its own lock and destroys the service. The remaining public methods each build
 * a short-lived service, read one result and destroy the service in finally: the confirmation
 * text, the text, date and memo columns of a document master, and the document master that a
 * flow's first creation action uses.
 */
package com.belnonex.pd.v4.controller.damregist;

import com.belnonex.pd.doc.DocAuthorityException;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.damregist.SvcDamRegist;
import com.belnonex.pd.svc.dom.SvcDetailDocumentMasterDomV4;
import com.belnonex.pd.svc.dom.SvcDetailListDocumentMasterDimV4;
import com.belnonex.pd.svc.flm.SvcDetailFlowMasterV4;
import com.belnonex.pd.svc.flm.SvcFlmCreActBean;
import com.belnonex.pd.svc.flm.SvcFlmCreActBoxBean;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityProgressBarController;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyDocumentMaster;
import com.belnonex.pd.v4.model.key.KeyFlowMaster;
import com.belnonex.pd.v4.view.internal.dam.damregist.list.DamRegistFunctionInOut;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.SelectDocumentMasterInOut;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DAM登録FacilityController
 */
public class DamRegistFunctionController extends AbstractFacilityProgressBarController<SvcCom> {

  private static final long serialVersionUID = 1L;

  static final Logger LOGGER = LoggerFactory.getLogger(DamRegistFunctionController.class);

  //DAM登録入力情報
  private DamRegistFunctionInOut damRegistInput;
  //ロックファイルの最大待ち時間 リトライ回数
  private static final int FILE_LOCK_RETRY_MAX = 30;
  //ロックファイルの最大待ち時間 待ち時間（1/10秒）
  private static final int FILE_LOCK_CHECK_INTERVAL = 100;

  /**
   * コンストラクタ
   * @param argDamRegistInput DAM登録入力情報
   */
  public DamRegistFunctionController(DamRegistFunctionInOut argDamRegistInput) {
    // The input is kept and handed unchanged to every SvcDamRegist built by doExec and
    // doConfirmation.
    this.damRegistInput = argDamRegistInput;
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
   * DAM登録実行処理を行います。
   * @param map CategoryTreeMap
   * @param progressEvent プログレスイベント
   * @return 真(true)：正常、偽(false)：エラー
   * @throws DocumalException 
   */
  public final boolean doTask(CategoryTreeMap map, ExtIProgressBarProgressEvnet progressEvent) throws DocumalException {
    // Any failure, including the authority error below, leaves as a DocumalException; the data
    // source is closed only after doExec returns.
    try {
      //-----------------------------------------------------------------------
      // 管理者権限チェック
      //-----------------------------------------------------------------------
      if (!getDocContext().getAccount().isSysAdm()) {
        // Passes for a system administrator or an administrator; every other account gets
        // SYS000-E.
        if (!getDocContext().getAccount().isAdm()) {
          throw new DocAuthorityException(new DocMessage("SYS000-E"));
        }
      }
      //DocContext取得
      DocContext dc = getDocContext();
      // No cache setting is changed before this run; rc is false when doExec reported a problem
      // instead of throwing.
      boolean rc = doExec(dc, progressEvent, map);
      //接続を閉じる
      getDocContext().getDataSource().close();
      return rc;
    } catch(Exception e) {
      throw ExceptionConverter.toDocumalException(e);
    }
  }

  /**
   * DamRegist実行
   * @param dc ドキュメントコンテキスト
   * @param progressEvent プログレスイベント
   * @param map ツリーマップ
   * @return 処理結果
   * @throws Exception
   */
  private boolean doExec(DocContext dc, ExtIProgressBarProgressEvnet progressEvent, CategoryTreeMap map) throws Exception {
    SvcDamRegist svc = null;

    // Null until this run owns the lock, so the finally block never deletes a lock created by
    // another run.
    File lockFile = null;

    try {
      // [1]ディレクトリ存在確認
      String outputDir = DocumalApplication.getDataRootDirAbsolutePath("/data/regist/dir");
      File file = new File(outputDir);
      if (!file.exists()) {
        // [2]ディレクトリ作成
        if(!file.mkdirs()) {
          dc.addMessage(new DocMessage("DAM612-E"));
          // A directory that cannot be created ends the run with DAM612-E before any lock is
          // attempted.
          return false;
        }
      }
      
      // [3]ロックファイルがないか確認
      lockFile = new File(outputDir + File.separator + "file.lock");
      int retryCount = FILE_LOCK_RETRY_MAX;
      // createNewFile succeeds only when no file.lock exists, as one atomic step, so a true result
      // means this run now holds the lock.
      while (!lockFile.createNewFile()) {
        // Starting from 30, the post-decrement lets checks at 30 down to 1 sleep 100 ms each; the
        // 31st failure sees 0, giving up after about 3 seconds.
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
      // The lock holds one UTF-8 line: the start time as yyyy/MM/dd HH:mm:ss, a tab, and the
      // account's user name.
      String out = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(calendar.getTime());
      out = out + "\t"  + dc.getAccount().getUserName();
      FileOutputStream fos = new FileOutputStream(lockFile);
      OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
      BufferedWriter bw = new BufferedWriter(osw);
      bw.write(out);
      // Closing the BufferedWriter flushes it and closes the wrapped streams, so the later closes
      // of osw and fos act on streams that are already closed.
      bw.close();
      osw.close();
      fos.close();

      //Svcインスタンス作成
      svc = new SvcDamRegist(dc, damRegistInput);

      // [8]登録処理
      progressEvent.onEvnet(ExtProgression.PROGRESS_MIN, "start");
      // Exceptions from the registration or the lock writing are caught below and reported as a
      // false result.
      svc.exec(progressEvent, map);
      
      return true;
    } catch(Exception e) {
      // The message is sent to the listener at PROGRESS_MIN and not rethrown, so doTask receives
      // only false.
      progressEvent.onEvnet(ExtProgression.PROGRESS_MIN, "** ERROR ** " + e.getMessage());
      return false;
    } finally {
      // [9]ロックファイル削除
      if (lockFile != null) {
        // A failed delete is only logged; the lock remains registered with deleteOnExit for
        // removal at normal JVM exit.
        if (!lockFile.delete()) {
          LOGGER.error("ロックファイルの削除処理に失敗しました。");
        }
      }
      // svc is null when the run ended before the service was built, as after a directory or lock
      // failure.
      if (svc != null) {
        svc.destroy();
      }
    }
  }

  /**
   * DAM登録確認メッセージを取得します。
   * @return 確認メッセージ
   * @throws DocumalException 
   */
  public final String doConfirmation() throws DocumalException {
    //DocContext取得
    DocContext dc = getDocContext();
    SvcDamRegist svc = null;

    try {
      // Reads the shared CategoryTreeMap instance, not a caller's map, and takes neither the lock
      // nor the administrator check.
      svc = new SvcDamRegist(dc, damRegistInput);
      return svc.getDisplayCheckRegistDocumentMessageString(CategoryTreeMap.getInstance());
    } catch(Exception e) {
      throw ExceptionConverter.toDocumalException(e);
    } finally {
      if(svc != null) {
        try {
          // A destroy failure is converted and thrown from finally, overriding the message or
          // exception from the try block.
          svc.destroy();
        } catch(Exception e) {
          throw ExceptionConverter.toDocumalException(e);
        }
      }
    }
  }

  /**
   * 文書マスタのTEXT/DATE/MEMO項目を「列:項目名」の形式で取得します。
   * @param docMcod 文書マスタコード
   * @return 項目リスト
   * @throws DocumalException
   */
  public final List<String> getDimList(String docMcod) throws DocumalException {

    if(docMcod == null) {
      // A null code returns an empty list without creating a service.
      return new ArrayList<String>();
    }
    
    // DocContext取得
    DocContext dc = getDocContext();
    SvcDetailDocumentMasterDomV4 svc = null;
    try {
      svc = new SvcDetailDocumentMasterDomV4(dc);
      // Loads the document master for the key; its dim rows supply the column code in DIM_DBIT and
      // the display name in DIM_NAMM.
      SvcDetailDocumentMasterDomV4.Bean domBean = svc.createImpl(new KeyDocumentMaster(docMcod));
      List<SvcDetailListDocumentMasterDimV4.Bean> dimBeanList = domBean.getDimList();
      
      List<String> list = new ArrayList<>();
      for(SvcDetailListDocumentMasterDimV4.Bean bean : dimBeanList) {
        String col = bean.getDimRowData().getString("DIM_DBIT");
        // Only columns whose DIM_DBIT starts with TEXT, DATE or MEMO are kept, in dim-list order.
        // For example, DIM_DBIT TEXT01 with DIM_NAMM Title gives "TEXT01:Title", and any other
        // prefix is skipped.
        if(! col.startsWith("TEXT") && ! col.startsWith("DATE") && ! col.startsWith("MEMO")) {
          continue;
        }
        list.add(col + ":" + bean.getDimRowData().getString("DIM_NAMM"));
      }
      return list;
    } catch(Exception e) {
      throw ExceptionConverter.toDocumalException(e);
    } finally {
      if(svc != null) {
        try {
          svc.destroy();
        } catch(Exception e) {
          throw ExceptionConverter.toDocumalException(e);
        }
      }
    }
  }
  
  /**
   * フローマスタの先頭作成アクションから文書マスタを取得します。
   * @param flwMcod フローマスタコード
   * @return 文書マスタコードと名称
   * @throws DocumalException
   */
  public final SelectDocumentMasterInOut.Output getDocMcodFromFlwMcod(String flwMcod) throws DocumalException {
    if(flwMcod == null) {
      // A null flow code returns an output with empty code and name, without creating a service.
      return new SelectDocumentMasterInOut.Output("","");
    }
    
    DocContext dc = getDocContext();
    SvcDetailFlowMasterV4 svc = null;
    try {
      svc = new SvcDetailFlowMasterV4(dc);
      SvcDetailFlowMasterV4.Bean flmBean = svc.create(new KeyFlowMaster(flwMcod));
      // Takes the flow master's first action box as a creation box and that box's first action as
      // a creation action; a different type fails the cast, and the exception is converted like
      // any other failure.
      SvcFlmCreActBoxBean creAcb = (SvcFlmCreActBoxBean)flmBean.getFlowMasterBean().getActBox(0);
      SvcFlmCreActBean creAct = (SvcFlmCreActBean)creAcb.getAction(0);
      // The returned code and name both come from that first creation action.
      return new SelectDocumentMasterInOut.Output(creAct.getDocMcod().getString(), creAct.getDocMnmm().getString());
    } catch(Exception e) {
      throw ExceptionConverter.toDocumalException(e);
    } finally {
      if(svc != null) {
        try {
          svc.destroy();
        } catch(Exception e) {
          throw ExceptionConverter.toDocumalException(e);
        }
      }
    }
  }
}
