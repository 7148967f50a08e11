/*
 * Runs a data export with progress reporting for administrators. doTask checks that the context
 * account is a system administrator or administrator, delegates to doExec, then closes the
 * context's data source. doExec drives SvcExport, writes a user-log entry and records an info or
 * error message in the context. Export failures become a false result instead of an exception.
 * setDocAccountForCommandExecuter can replace the context account with a fixed command-executer
 * account.
 */
package com.belnonex.pd.v4.controller.export;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocAuthorityException;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.xexport.SvcExport;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityProgressBarController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * [データの出力ダイアログ用ファサートクラス] .
 */
public class ExportFacilityController
      extends AbstractFacilityProgressBarController<SvcCom> {
   private static final long serialVersionUID = 1L;
   static final Logger LOGGER = LoggerFactory.getLogger(ExportFacilityController.class);
   public static final String BEAN_NAME1 = "tsysf020_bean";

   /**
    * コンストラクタ.
    *
    */
   public ExportFacilityController() {
      if (LOGGER.isTraceEnabled()) {
         LOGGER.trace("Construct.");
      }
   }

   /** {@inheritDoc} */
   @Override
   protected final SvcCom getSvc() {
      // Looks up the SvcCom registered under its class name, creating and registering one on first
      // use.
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

   /** コマンド実行用のアカウントを設定. */
   public final void setDocAccountForCommandExecuter() {
      // Replaces the account on the shared DocContext, so later calls through this controller use
      // this fixed identity instead of the previous account.
      DocAccount docAccount = new DocAccount("COMMAND EXECUTER");
      docAccount.setUserCode("US00000080");
      docAccount.setLoginId("COMMAND_EXECUTER");
      docAccount.setUserAuth("0");
      docAccount.setUserAuthFlg();
      this.getDocContext().setAccount(docAccount);
   }

   /**
    * データを出力する.
    *
    * @param sltClas 選択区分
    * @param outputDir ファイルの出力先ディレクトリ
    * @param progressEvent プログレスバー用のインターフェイス
    * @return rc true: 出力OK
    * @throws DocumalException 異常
    */
   public final boolean doTask(String sltClas, String outputDir,
         ExtIProgressBarProgressEvnet progressEvent) throws DocumalException {
      try {
         // An account that is neither a system administrator nor an administrator gets SYS000-E
         // before anything is exported or closed; the outer catch converts that into a
         // DocumalException.
         if (!getDocContext().getAccount().isSysAdm() && !getDocContext().getAccount().isAdm()) {
            throw new DocAuthorityException(new DocMessage("SYS000-E"));
         }
         DocContext dc = getDocContext();
         boolean rc;
         try {
            // A false result means the export failed and an error message was added. doExec
            // handles its own failures, so they never reach the catch below.
            rc = doExec(dc, sltClas, outputDir, progressEvent);
         } finally {
            // This close runs after successful exports, failed exports and errors thrown by doExec.
            getDocContext().getDataSource().close();
         }
         return rc;
      } catch (Exception e) {
         // Every failure reaching this point, including the authority error, leaves as a
         // DocumalException.
         throw ExceptionConverter.toDocumalException(e);
      }
   }

   /**
    * データ出力を実行.
    *
    * @param dc DocContext
    * @param sltClas 選択区分
    * @param outputDir ファイルの出力先ディレクトリ
    * @param progressEvent プログレスバー用のインターフェイス
    * @return true: 正常 false: 異常
    */
   private boolean doExec(DocContext dc, String sltClas, String outputDir,
         ExtIProgressBarProgressEvnet progressEvent)
               throws Exception {

      // Declared outside the try so the finally can destroy it. It stays null if the constructor
      // throws, and destroy is then skipped.
      SvcExport svc = null;
      try {
         svc = new SvcExport(dc);
         // Progress starts at the minimum before the export runs. SvcExport receives the same
         // event object to report further progress.
         progressEvent.onEvnet(ExtProgression.PROGRESS_MIN, "start");
         svc.exportData(sltClas, outputDir, progressEvent);
         // The user-log entry and the EXP020-I message are added only after exportData returns
         // normally.
         dc.getUserLog().write("Export Data " + sltClas);
         dc.addMessage(new DocMessage("EXP020-I"));
      } catch (Exception e) {
         // Any failure in construction, export or logging is swallowed here: the context gets
         // EXP010-E and the caller gets false.
         dc.addMessage(new DocMessage("EXP010-E"));
         return false;
      } finally {
         if (svc != null) {
            svc.destroy();
         }
      }
      return true;
   }
}
