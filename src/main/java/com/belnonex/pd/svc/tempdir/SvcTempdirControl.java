/*
 * Creates, tracks and removes working directories under a base path that is resolved once at
 * construction from the given path, the configured instance name and, when that path is relative,
 * the application root and temp folder settings. createTemporaryDir and createTemporaryDirNoDelete
 * make a uniquely named child (prefix, millisecond timestamp, attempt index) and record it as the
 * current directory, along with whether destroyImpl should delete it.
 * createTemporaryDirAbsolutePath records a named child under the base without creating it.
 * destroyImpl removes the recorded directory recursively when the flag allows, and
 * deleteOldTemporaryDir sweeps prefix-named children older than a day count. Each instance holds a
 * single current directory, so a later create call replaces the path and flag of an earlier one.
 */
package com.belnonex.pd.svc.tempdir;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.v4.config.DocumalConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 一時ディレクトリ制御サービスクラス
 *
 *
 */
public final class SvcTempdirControl extends SvcAbstractComV4 {
	// ***************************************************************************************************************
	// インスタンス変数
	// ***************************************************************************************************************
	/** ログ */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(SvcTempdirControl.class);

	/** デフォルトプレフィックス */
	private static final String PREFIX_DEFAULT = "temp";

	/** 一時ディレクトリ絶対パス */
	private String temporaryDir = null; // $NON-NLS-1$

	/** 割り当てられたパス */
	private String temporaryDirProperty = null; // $NON-NLS-1$

	/** 接頭辞 */
	private String temporaryDirPrefix = PREFIX_DEFAULT; // $NON-NLS-1$

	/** リトライ回数 */
	private static final int TEMPORARY_DIR_CREATE_RETRY_MAX = 10;

	/** 一時ディレクトリ削除フラグ */
	private boolean isDeleteTemporaryDir = true;

	/** 一時ディレクトリ作成時名称形式 */
	private static final String DIR_NAME_FORMAT = "yyyyMMddHHmmssSSS"; // $NON-NLS-1$

	/** 一時ディレクトリ名の日時形式 */
	private final SimpleDateFormat tempTimeFormat = new SimpleDateFormat(
			DIR_NAME_FORMAT);

	// ***************************************************************************************************************
	// コンストラクタ
	// ***************************************************************************************************************
	/**
	 * コンストラクタ
	 *
	 * @param argContext
	 * @param argTemporaryDirProperty
	 * @param argTemporaryDirPrefix
	 * @throws Exception
	 */
	public SvcTempdirControl(DocContext argContext,
			String argTemporaryDirProperty, String argTemporaryDirPrefix)
			throws Exception {
		super(argContext);
		// A null base path rejects construction outright, while a null prefix alone just keeps the
		// default "temp" prefix.
		if (argTemporaryDirProperty != null) {
			temporaryDirProperty = argTemporaryDirProperty;
			if (argTemporaryDirPrefix != null) {
				temporaryDirPrefix = argTemporaryDirPrefix;
			}
			// init must run after the fields are set, because it reads temporaryDirProperty and
			// overwrites it with the resolved absolute path.
			init();
		} else {
			// SVCエラー
			throw new Exception("can not create this svc.");
		}
	}

	// ***************************************************************************************************************
	// メソッド（初期化）
	// ***************************************************************************************************************
	/**
	 * メソッド（初期化）
	 *
	 * @throws Exception
	 */
	private void init() throws Exception {
		// インスタンス名
		String instanceName = DocumalConfig.getInstance().getProperty(
				"v4.config.instance.name");
		// サブフォルダ名
		File file = new File(temporaryDirProperty, instanceName);
		// A relative result is anchored under application root plus temp folder, so base "work"
		// with instance "a1" becomes <root>/<temp>/work/a1. An absolute base is used as is, with
		// only the instance name appended.
		if (!file.isAbsolute()) {
			// アプリケーションルート(絶対パス)+ファイル名（相対パス）
			String appRoot = DocumalConfig.getInstance().getProperty(
					"v4.config.application.root");
			String logPath = DocumalConfig.getInstance().getProperty(
					"v4.config.folder.temp");
			File tempDir = new File(appRoot, logPath);
			file = new File(tempDir.getPath(), file.getPath());
		}
		// 絶対パスをセット
		temporaryDirProperty = file.getAbsolutePath();
	}

	// ***************************************************************************************************************
	// メソッド（一時ディレクトリ作成(破棄時削除無し)）
	// ***************************************************************************************************************
	/**
	 * メソッド（一時ディレクトリ作成(破棄時削除無し)）
	 *
	 * @return
	 * @throws DocSvcException
	 */
	public String createTemporaryDirNoDelete() throws DocSvcException {
		// デフォルトプレフィックス
		return createTemporaryDir(false);
	}

	// **************************************************************************************
	// メソッド（一時ディレクトリ作成(デフォルトプレフィックス)）
	// ***************************************************************************************************************
	/**
	 * メソッド（一時ディレクトリ作成(デフォルトプレフィックス)）
	 *
	 * @return
	 * @throws DocSvcException
	 */
	public String createTemporaryDir() throws DocSvcException {
		// デフォルトプレフィックス
		return createTemporaryDir(true);
	}

	// ***************************************************************************************************************
	// メソッド（一時ディレクトリ作成）
	// ***************************************************************************************************************
	/**
	 * メソッド（一時ディレクトリ作成）
	 *
	 * @param argIsDeleteTemporaryDir
	 *            一時ディレクトリ削除フラグ
	 * @return
	 * @throws DocSvcException
	 */

	private String createTemporaryDir(final boolean argIsDeleteTemporaryDir)
			throws DocSvcException {
		//
		// 一時ディレクトリ削除フラグセット
		//
		isDeleteTemporaryDir = argIsDeleteTemporaryDir;
		// 変数宣言
		int retryCount;

		String dirPath = temporaryDirProperty;
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("dirPath = " + dirPath); // $NON-NLS-1$
		}

		File file;
		//
		// 指定されたディレクトリ存在しない場合、生成する
		//
		file = new File(dirPath);
		// The base directory and any missing parents are created on demand. An existing entry of
		// any kind passes this check.
		if (!file.exists() && !file.mkdirs()) {
			DocSvcException ex = new DocSvcException(
					"SYS300-E");
			LOGGER.error(ex.getMessageStr(getDocContext()) + " path  = " //$NON-NLS-1$
					+ dirPath);
			throw ex;
		}
		//
		// プレフィックス+作成時間ディレクトリ作成
		//
		int sleepTime = 100;
		// 一時ディレクトリ作成処理( 通常10回繰り返す)
		for (retryCount = 0; retryCount < TEMPORARY_DIR_CREATE_RETRY_MAX; retryCount++) {
			// 変数宣言
			int sameTimeRetryCount = 0;
			String tempDir = null;
			// Each outer pass takes one timestamp, and the inner loop keeps that time text and
			// only bumps the trailing index. Names therefore run from <prefix><17-digit
			// yyyyMMddHHmmssSSS>_0 to _9.
			Date tempDate = new Date();
			// 同一時間内の連続アップロードに対応(最大10個)
			while (sameTimeRetryCount < TEMPORARY_DIR_CREATE_RETRY_MAX) {
				// ディレクトリ生成
				tempDir = temporaryDirPrefix + tempTimeFormat.format(tempDate)
						+ "_" + sameTimeRetryCount; // $NON-NLS-1$
				file = new File(dirPath, tempDir);
				// mkdir, unlike mkdirs, returns false when the name already exists, so a true
				// result means this call created a new directory. Its parent was ensured above.
				if (file.mkdir()) {
					// ディレクトリ生成成功の場合、リトライ回数ループを抜ける
					break;
				}
				//
				// ディレクトリ生成失敗
				//
				try {
					// 指定回数のスリープ
					Thread.sleep(sleepTime);
					// カウント+1
					sameTimeRetryCount++;
				} catch (InterruptedException e) {
					// An interrupt during the back-off sleep aborts creation with the same
					// SYS300-E error instead of trying further names.
					DocSvcException ex = new DocSvcException(
							"SYS300-E");
					LOGGER.error(ex.getMessageStr(getDocContext()) + " path  = " // $NON-NLS-1$
							+ file.getAbsolutePath(), e);
					throw ex;
				}
			}

			// The inner count stays below the limit only when mkdir succeeded, so this leaves the
			// outer loop. Otherwise a fresh Date is taken and ten more names are tried.
			if (sameTimeRetryCount < TEMPORARY_DIR_CREATE_RETRY_MAX) {
				break;
			}
		}

		// This is reached only when all ten outer passes used all ten indices. Each failed mkdir
		// is followed by a 100 ms sleep, so this means 100 sleeps, roughly 10 seconds, before
		// SYS300-E is thrown.
		if (retryCount >= TEMPORARY_DIR_CREATE_RETRY_MAX) {
			DocSvcException e = new DocSvcException(
					"SYS300-E");
			LOGGER.error(e.getMessageStr(getDocContext()) + " path = " //$NON-NLS-1$
					+ file.getAbsolutePath());
			throw e;
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("tempPath = " + file.getAbsolutePath()); // $NON-NLS-1$
		}

		// The path is recorded for getTemporaryDirAbsolutePath and destroyImpl. A second create
		// call on the same instance replaces it, and destroyImpl then no longer deletes the
		// earlier directory.
		temporaryDir = file.getAbsolutePath();

		return temporaryDir;
	}

	// ***************************************************************************************************************
	// メソッド（破棄処理） 一時ディレクを削除する
	// ***************************************************************************************************************
	/**
	 * メソッド（破棄処理） 一時ディレクを削除する
	 *
	 * @throws Exception
	 */
	@Override
	protected void destroyImpl() throws Exception {
		// Only the last recorded path is deleted, and only when the last create call asked for
		// deletion. The flag starts true, so a path set only through
		// createTemporaryDirAbsolutePath is also removed here if it exists on disk.
		if (isDeleteTemporaryDir && temporaryDir != null) {
			deleteTemporaryDir(temporaryDir);
		}
	}

	// ***************************************************************************************************************
	// メソッド（一時ディレクトリ削除）
	// ***************************************************************************************************************
	/**
	 * メソッド（一時ディレクトリ削除）
	 *
	 * @param temporaryDirAbsolutePath
	 *            一時ディレクトリ絶対パス
	 */
	private void deleteTemporaryDir(final String temporaryDirAbsolutePath) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("temporaryDirAbsolutePath = " // $NON-NLS-1$
					+ temporaryDirAbsolutePath);
		}
		//
		// 一時ディレクトリが未作成の場合、何もせずに戻る
		//
		if (temporaryDirAbsolutePath == null) {
			return;
		}
		//
		// 一時ディレクトリ存在場合、削除する
		//
		if (new File(temporaryDirAbsolutePath).exists()
				&& !UtlFileV4.deleteDir(temporaryDirAbsolutePath)) {
			// A failed recursive delete is reported rather than thrown: the SYS310-E message is
			// added to the context and logged, and teardown continues.
			DocMessage dm = new DocMessage(
					"SYS310-E");
			getDocContext().addMessage(dm);
			LOGGER.error(dm.getMessage(getDocContext().getResource()
					.getProperty("/msg")) + " path = " // $NON-NLS-1$
					+ temporaryDirAbsolutePath);
		}
	}

	// ***************************************************************************************************************
	// メソッド（一時ディレクトリ絶対パス作成）
	// ***************************************************************************************************************
	/**
	 * メソッド（一時ディレクトリ絶対パス作成）
	 *
	 * @param dirName
	 *            子ディレクトリの名前
	 * @return
	 */
	public String createTemporaryDirAbsolutePath(final String dirName) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("dirName = " //$NON-NLS-1$
					+ dirName);
		}

		// Only a path under the resolved base is built, and nothing is created on disk. The result
		// still becomes the current directory that destroyImpl would delete.
		File file = new File(temporaryDirProperty, dirName);

		temporaryDir = file.getAbsolutePath();
		return getTemporaryDirAbsolutePath();
	}

	// ***************************************************************************************************************
	// メソッド（ティレクトリの絶対パス取得）
	// ***************************************************************************************************************
	/**
	 * メソッド（一時ディレクトリの絶対パス取得）
	 *
	 * @return ティレクトリの絶対パス
	 */
	public String getTemporaryDirAbsolutePath() {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("temporaryDir = " // $NON-NLS-1$
					+ temporaryDir);
		}
		return temporaryDir;
	}

	// ***************************************************************************************************************
	// メソッド（一時ディレクトリの一定日数以前のファイルを削除する）
	// ***************************************************************************************************************
	/**
	 * 一時ディレクトリの一定日数以前のファイルを削除する
	 *
	 * @param progressDate
	 *            一定日数
	 * @param deleteDirList
	 *            削除したファイルのパスリスト
	 * @return true：すべてのファイルを削除成功、false: 失敗したファイルがある
	 *
	 */
	public boolean deleteOldTemporaryDir(final int progressDate,
			final List<String> deleteDirList) {
		// 処理結果
		boolean isResultOk = true;
		// 対象日付
		Calendar checkDate = Calendar.getInstance();
		// ファイル更新日
		Calendar fileDate = Calendar.getInstance();
		// The cut-off is now minus progressDate days at the same time of day. For example, 7
		// selects anything last modified more than seven days ago, and 0 makes the cut-off the
		// current moment.
		checkDate.add(Calendar.DATE, -progressDate);
		// 一時ファイルが存在しない場合、何もせずに終了する
		File checkDir = new File(temporaryDirProperty);
		if (!checkDir.exists() || !checkDir.isDirectory()) {
			// A missing base, or a base that is not a directory, counts as nothing to delete and
			// reports success.
			return true;
		}

		File[] checkFiles = checkDir.listFiles();

		for (int i = 0; i < checkFiles.length; i++) {
			// Only directories whose names start with the current prefix are candidates. Plain
			// files and children made with another prefix are left alone.
			if (checkFiles[i].isDirectory()
					&& checkFiles[i].getName().startsWith(temporaryDirPrefix)) {
				fileDate.setTime(new Date(checkFiles[i].lastModified()));
				// after is strict, so a directory modified exactly at the cut-off survives.
				if (checkDate.after(fileDate)) {
					// Each successful deletion is appended to the caller-supplied list. A failure
					// is logged and turns the result false, but the sweep continues with the
					// remaining entries.
					if (UtlFileV4.deleteDir(checkFiles[i].getAbsolutePath())) {
						deleteDirList.add(checkFiles[i].getAbsolutePath());
						LOGGER.debug(checkFiles[i].getAbsolutePath());
					} else {
						isResultOk = false;
						LOGGER.error("delete dir error = " // $NON-NLS-1$
								+ checkFiles[i].getAbsolutePath());
					}
				}
			}
		}
		return isResultOk;
	}
}
