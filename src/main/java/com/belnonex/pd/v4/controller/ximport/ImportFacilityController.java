/*
 * Runs data imports and consistency checks on import data for an administrator account, reporting
 * each outcome as a DocMessage code added to the shared DocContext. doTask rejects accounts that
 * are neither system administrator nor administrator. It then lets doAction choose doExec or
 * doCheck from the action string, closes the context's data source and moves queued messages to
 * the message box. doExec and doCheck each build their own SvcImport on the same context and
 * destroy it in a finally block. A service failure becomes a false result plus an error message
 * rather than an exception.
 */
package com.belnonex.pd.v4.controller.ximport;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocAuthorityException;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocLisenceOverExceptionV4;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.ximport.SvcImport;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityProgressBarController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * インポート関連機能提供コントローラクラス。
 */
public class ImportFacilityController extends
		AbstractFacilityProgressBarController<SvcCom> {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** ロガー オブジェクト */
	private static final Logger LOGGER = LoggerFactory.getLogger(ImportFacilityController.class);

	/** bean-name of controller */
	public static final String BEAN_NAME1 = "tsysf020_bean";

	/**
	 * コンストラクタ。
	 */
	public ImportFacilityController() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	protected final SvcCom getSvc() {
		// Looks up an already registered SvcCom first; only when none exists is one built on the
		// current DocContext and registered, and a failure there is rethrown as an unchecked
		// exception via ExceptionConverter.
		SvcCom svc = getSvc(SvcCom.class.getName());
		if (svc == null) {
			try {
				svc = new SvcCom(getDocContext());
				this.registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/**
	 * インポート用のアカウント情報を設定します。
	 */
	public final void setDocAccountForCommandExecuter() {

		// Builds an account with a fixed user code, login id and authority value and makes it the
		// context's account, so later calls such as doTask run under it.
		DocAccount docAccount = new DocAccount("COMMAND EXECUTER");
		docAccount.setUserCode("US00000080");
		docAccount.setLoginId("COMMAND_EXECUTER");
		docAccount.setUserAuth("0");
		docAccount.setUserAuthFlg();

		getDocContext().setAccount(docAccount);
	}

	/**
	 * インポート処理、整合性チェック処理を実行します。
	 * @param act 実行処理
	 * @param sltClas テーブルコード、または_までのテーブル名
	 * @param inputDir インポートするディレクトリ名
	 * @param progressEvent 進捗の記録をするオブジェクト
	 * @return 実行処理の成否
	 * @throws DocumalException ドキュマルに係る例外
	 */
	public final boolean doTask(String act, String sltClas, String inputDir, ExtIProgressBarProgressEvnet progressEvent)
			throws DocumalException {
		try {

			// The call is rejected only when both admin checks fail; the DocAuthorityException is
			// caught below and reaches the caller as a DocumalException.
			if (!this.getDocContext().getAccount().isSysAdm()
					&& !this.getDocContext().getAccount().isAdm()) {
				throw new DocAuthorityException(new DocMessage("SYS000-E"));
			}

			DocContext dc = this.getDocContext();
			boolean rc = doAction(dc, act, sltClas, inputDir, progressEvent);

			// Reached only when doAction returns normally; an exception skips the close and goes
			// straight to the catch.
			getDocContext().getDataSource().close();

			return rc;
		} catch (Exception e) {
			LOGGER.error("EXCEPTION: " + e.getClass().getName(), e);
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			// For IMPORT, messages stay in the context here; for CHECK and CHECKONLY, doCheck has
			// already transferred them as well.
			if (!act.equals("IMPORT")) {
				this.transferMessages();
			}
		}
	}

	/**
	 * 実行処理振り分けメソッド。
	 * @param dc ドキュマルコンテキストオブジェクト
	 * @param act 実行処理
	 * @param sltClas テーブルコード、または_までのテーブル名
	 * @param inputDir インポートするディレクトリ名
	 * @param progressEvent 進捗の記録をするオブジェクト
	 * @return 実行処理の成否
	 * @throws Exception 発生例外
	 */
	private boolean doAction(DocContext dc, String act, String sltClas,
			String inputDir, ExtIProgressBarProgressEvnet progressEvent) throws Exception {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(this.getClass().toString() + " doAction " + act);
		}
		// Matching is exact and case-sensitive, so "import" or "Check" falls to the last branch
		// and yields false with no message added.
		if (act.equals("IMPORT")) {
			return doExec(dc, sltClas, inputDir, progressEvent);
		} else if (act.equals("CHECK")) {
			return doCheck(dc,false);
		} else if (act.equals("CHECKONLY")) {
			return doCheck(dc,true);
		} else {
			return false;
		}
	}

	/**
	 * インポート処理を実行します。
	 * @param dc ドキュマルコンテキストオブジェクト
	 * @param sltClas テーブルコード、または_までのテーブル名
	 * @param inputDir インポートするディレクトリ名
	 * @param progressEvent 進捗の記録をするオブジェクト
	 * @return 実行処理の成否
	 * @throws Exception 発生例外
	 */
	private boolean doExec(DocContext dc,String sltClas, String inputDir,
			ExtIProgressBarProgressEvnet progressEvent) throws Exception {
		SvcImport svc = null;
		try {
			svc = new SvcImport(dc);
			svc.importData(sltClas, inputDir, progressEvent);
			dc.getUserLog().write("Import Data " + sltClas);
			dc.addMessage(new DocMessage("IMP020-I"));
		} catch (DocLisenceOverExceptionV4 dloe) {
			// Caught before the general catch, so the license-over case gets its own error code
			// instead of IMP010-E.
			dc.addMessage(new DocMessage("IMP015-E"));
			return false;
		} catch (Exception e) {
			dc.addMessage(new DocMessage("IMP010-E"));
			return false;
		} finally {
			// Service#destroy
			if (svc != null) {
				// Runs on success and on both failure paths; svc stays null only when the
				// SvcImport constructor itself threw.
				svc.destroy();
			}
		}
		return true;
	}

	/**
	 * 整合性チェックを実行します。
	 * @param dc ドキュマルコンテキストオブジェクト
	 * @param isCheckOnly 整合性チェックのみかどうか（true：CHECKONLY, false：CHECK）
	 * @return 実行処理の成否
	 * @throws Exception 発生例外
	 */
	private boolean doCheck(DocContext dc, boolean isCheckOnly) throws Exception {
		SvcImport svc = null;
		try {
			svc = new SvcImport(dc);
			svc.checkData(isCheckOnly);
			dc.getUserLog().write("Check Import Data ");
			// CHECK and CHECKONLY differ only in the flag passed to checkData and in the success
			// message chosen here.
			if (!isCheckOnly) {
				dc.addMessage(new DocMessage("IMP120-I"));
			} else {
				dc.addMessage(new DocMessage("IMP130-I"));
			}
		} catch (Exception e) {
			dc.addMessage(new DocMessage("IMP110-E"));
			return false;
		} finally {
			// メッセージボックスの更新
			this.transferMessages();

			// Service#destroy
			if (svc != null) {
				svc.destroy();
			}
		}
		return true;
	}
}
