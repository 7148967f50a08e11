/*
 * Copies the documents and attachments under one category, optionally with all of its
 * subcategories, from the database into a directory tree under outputDir, and writes a text log
 * and three CSV logs. exec opens the log writers, reports the expected counts, creates the
 * category directories, then walks the selected document rows. Each row goes through copyDataDab,
 * which writes CSV rows and streams every attachment to disk. createDirectoryHash maps category
 * codes to directory paths and is shared across calls. Every count query fills it through
 * getWhere, and copyDataDab reads it, so it must be filled before any document is copied.
 * ResultCounter gathers totals and decides the outcome.
 */
package com.belnonex.pd.svc.damcopy;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocISelectBinaryCallback;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocOutputGzipCallbackV4;
import com.belnonex.pd.doc.DocOutputNoGzipCallbackV4;
import com.belnonex.pd.doc.DocSelectCallback;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.filter.SvcFilterBaseCategoryV4;
import com.belnonex.pd.svc.dom.SvcDetailDocumentMasterDomV4;
import com.belnonex.pd.svc.dom.SvcDetailListDocumentMasterDimV4;
import com.belnonex.pd.svc.file.SvcFacilityFileV4;
import com.belnonex.pd.utl.UtlCsvWriter;
import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlLogWriter;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlStopWatch;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.INodeBean;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.model.key.KeyDocumentMaster;
import com.belnonex.pd.v4.utility.UtilDate;
import com.belnonex.pd.v4.view.internal.dam.damcopy.list.DamCopyFunctionInOut;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 指定のカテゴリ配下にある文書および添付ファイルを、指定のディレクトリにコピーする。
 */
public class SvcDamCopy extends SvcAbstractComV4 {

	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(SvcDamCopy.class);

	/**
	 * Platform line separator; it joins the multi-line blocks written to the text log and passed
	 * as message parameters.
	 */
	private String sep = System.getProperty("line.separator");

	/** 最大パス長 */
	private static final int MAX_PATH_LENGTH = 255;

	/**
	 * 添付ファイル名に文書コードを付加する時の文書コードから切り出す長さ
	 */
	private static final int ATT_FILENAME_ADD_LENGTH_FROM_DOC_CODE = 5;

	/**
	 * Supplies every user choice read here: category code, output name, subcategory flag,
	 * overwrite flag, document-folder and prefix flags, period kind and period bounds.
	 */
	private DamCopyFunctionInOut damCopyFunctionInOut;

	/** 出力先ディレクトリ */
	private final String outputDir = DocumalApplication
			.getDataRootDirAbsolutePath("/data/copy/dir");

	/** 実行日時 */
	private Calendar runCalendar = null;

	/** ログ出力 */
	private UtlLogWriter log = null;

	/** カテゴリログ出力 */
	private UtlCsvWriter resultCsvCatLog = null;

	/** 文書ログ出力 */
	private UtlCsvWriter resultCsvDocLog = null;

	/** 添付ファイルログ出力 */
	private UtlCsvWriter resultCsvAttLog = null;

	/** カテゴリディレクトリ */
	private Hashtable<String, String> createDirectoryHash = new Hashtable<String, String>();

	/** 処理結果件数 */
	private ResultCounter resultCounter = null;

	/** カレンダ用ロケール */
	private UtlLocale calLocale = null;

	/** MSG */
	private UtlProperty msgRes = null;

	// CSVパラメータインデックス：カテゴリインデックス
	private final int paramIndexCatCount = 0;
	// CSVパラメータインデックス：文書数インデックス
	private final int paramIndexDocCount = 1;
	// CSVパラメータインデックス：添付ファイル数インデックス
	private final int paramIndexAttFileCount = 2;
	// CSVパラメータインデックス：添付ファイル容量インデックス
	private final int paramIndexAttFileCap = 3;
	// CSVパラメータ前部のパラメータ数
	private final int normalParamSize = 4;

	/**
	 * コンストラクタ
	 *
	 * @param context
	 * @param argDamCopyFunctionInOut
	 * @throws Exception
	 */
	public SvcDamCopy(final DocContext context,
			final DamCopyFunctionInOut argDamCopyFunctionInOut)
			throws Exception {
		// The base service receives the context before its resource locale is switched below, so
		// it shares the context whose locale this constructor changes.
		super(context);
		this.damCopyFunctionInOut = argDamCopyFunctionInOut;

		// msgRes and calLocale must be read before the locale switch at the end, because both need
		// the user's session language.
		SltApplication app = SltApplicationManager.getInstance()
				.getSltApplication();
		// セッション言語でのメッセージ文字列表示。
		this.msgRes = app.getResource(context.getResLocale()).getProperty(
				"/msg");

		// カレンダ用ロケールの保持と出力用言語の変更
		this.calLocale = context.getResLocale();
		// From here on the context produces text in the first supported locale, so column headings
		// in the CSV files do not depend on the user. The session locale survives only in
		// calLocale, which is used to parse the period strings.
		context.setResLocale(SupportedLocales.getInstance().get(0));

	}

	/**
	 * 指定カテゴリ配下のデータをコピーする
	 *
	 * @param progressEvent
	 *            プログレスバーイベント
	 * @param map
	 *            カテゴリマップ
	 * @return
	 * @throws Exception
	 */
	public final boolean exec(
			final ExtIProgressBarProgressEvnet progressEvent,
			final CategoryTreeMap map) throws Exception {

		// Any failure below is logged to the text log when it is open, written to the system log
		// and rethrown; nothing is swallowed at this level.
		try {
			// Must be set before initLog, because every log file name is built from this
			// timestamp.
			this.runCalendar = Calendar.getInstance();

			// 処理結果件数
			this.resultCounter = new ResultCounter();

			// ログファイルを初期化
			initLog();

			// The lap time is in milliseconds and is divided by 1000 further down, so the log
			// shows whole seconds; for example, 12345 ms is written as 12.
			UtlStopWatch stopWatch = new UtlStopWatch();
			stopWatch.setStartTime();

			// 処理開始
			this.log.write("処理開始");
			// The count queries behind this call run getWhere, which fills createDirectoryHash
			// without creating directories, so the category count shown here is the size of that
			// map. A no-data exception inside is turned into message text instead of aborting.
			this.log.write("予想件数 " + sep + displayCheckCopyDocument(map));

			// 下位カテゴリ展開チェック
			boolean isChkBehind = this.damCopyFunctionInOut.getInput()
					.getIsChkBehind().equals("1");

			// カテゴリディレクトリの作成
			File copyDir = new File(this.outputDir, this.damCopyFunctionInOut
					.getInput().getFilename());

			// Starts the category section of the text log; the per-category lines come from
			// createDirectory.
			this.log.write("-- カテゴリ --");

			// コピーカテゴリログの作成
			this.resultCsvCatLog
					.addData(this.context.createValue("CAT_CODE").getTypeInfo()
							.getName());
			// The heading row uses the type names of CAT_CODE and COM_NAMM plus two fixed labels.
			// Its four columns match the rows written in createDirectoryFromCategory: code, name,
			// category path and absolute directory.
			this.resultCsvCatLog.addData(this.context.createValue("COM_NAMM")
					.getTypeInfo().getName());
			this.resultCsvCatLog.addData("FULL_URL");
			this.resultCsvCatLog.addData("FULL_PATH");
			// setLineEnd closes the row and write outputs it; the data rows follow the same
			// pattern.
			this.resultCsvCatLog.setLineEnd();
			this.resultCsvCatLog.write();

			// カテゴリ毎のディレクトリリストの作成
			createDirectoryFromCategory(true, copyDir, map,
					this.damCopyFunctionInOut.getInput().getCatCode(),
					isChkBehind, true);

			// Separates the document and attachment lines that copyDataDoc writes from the
			// category lines above.
			this.log.write("-- 書類・添付ファイル --");

			// コピーデータの実行
			copyDataDoc(progressEvent, map);

			// 処理完了
			this.log.write("処理件数 " + sep + this.resultCounter.toString());
			// The same summary that goes to the text log is sent to the debug log.
			SvcDamCopy.LOGGER.debug(sep + this.resultCounter.toString());
			// The format "%1$,10d" right-aligns the number in ten columns with grouping
			// separators.
			this.log.write("時間（秒） = "
					+ String.format("%1$,10d", stopWatch.getLapTime() / 1000));

			// This line is written whenever the run gets this far, even when some items failed;
			// the result is decided by isError below.
			this.log.write("処理正常終了");
			// Only category, document and attachment failures count here. A document folder that
			// cannot be made shows up only indirectly: copyDataDab then throws on its directory
			// check and the document is counted NG.
			if (this.resultCounter.isError()) {
				// Parameter order for DAM511-E is category NG, document NG, attachment NG.
				Object[] paramArray = {
						this.resultCounter.getCategoryCountNg(),
						this.resultCounter.getDocumentCountNg(),
						this.resultCounter.getAttachCountNg() };
				// The message is added to the context and false is returned; no exception is
				// raised for partial failure.
				this.context.addMessage(new DocMessage("DAM511-E", paramArray));
				return false;
			} else {
				this.context.addMessage(new DocMessage("DAM510-I"));
				return true;
			}

		} catch (DocNoDataExceptionV4 de) {
			// log is null when the failure happened before or inside initLog, so the text log is
			// only written when it exists.
			if (this.log != null) {
				// The no-data message is resolved with msgRes, which uses the session language,
				// and is rethrown as a plain Exception carrying that text.
				this.log.write(de.getMessageObject().getMessage(this.msgRes));
				this.log.write("処理異常終了");
			}

			// 検索結果なしのシステムログ出力
			sysLog.errorWrite(de.getMessageObject().getMessage(this.msgRes), de);
			// 検索結果なしは例外で返す
			throw new Exception(de.getMessageObject().getMessage(this.msgRes));
		} catch (Exception e) {
			// Other exceptions are rethrown unchanged after being logged, so callers see the
			// original type.
			if (this.log != null) {
				this.log.write("処理異常終了");
			}
			sysLog.errorWrite(e.getMessage(), e);
			throw e;
		}

	}

	/**
	 * カテゴリからディレクトリを作成する
	 *
	 * @param isParentPath
	 *            親パスか
	 * @param copyDir
	 *            ディレクトリ（親パスの場合はTOPURL、それ以外は一個前指定のカテゴリ）
	 * @param map
	 *            カテゴリマップ
	 * @param catCode
	 *            カテゴリコード
	 * @param isBehind
	 *            下位を展開するか
	 * @param isCreateDir
	 *            ディレクトリの作成
	 * @throws DocumalException
	 */
	private void createDirectoryFromCategory(final boolean isParentPath,
			File copyDir, final CategoryTreeMap map, final String catCode,
			final boolean isBehind, final boolean isCreateDir)
					throws DocumalException {

		// コピーディレクトリ（TOPURL）
		copyDir = new File(copyDir.getAbsolutePath());

		// Every code reached here, the root and each child key, is looked up in the same map.
		ICategoryNodeBean node = map.getCategoryNode(catCode);

		// リンクは対象外
		if (node.isLinkNode()) {
			// A link node is skipped completely: no CSV row, no directory, no map entry, and its
			// children are not visited.
			return;
		}
		// Debug trace of the category code and its path.
		SvcDamCopy.LOGGER.debug(catCode + " " + node.getPathString());

		// 親の場合は親ディレクトリを取得する
		if (isParentPath) {
			// 親カテゴリのディレクトリを作成する

			List<INodeBean> pathNodes = node.getPathNodeList();

			// TOPURL以下分のディレクトリを作成する
			for (INodeBean nodeBean : pathNodes) {

				// One directory level is added per node of the path list, each name passed through
				// convertFileDirName. For a path list A, B under base/out this gives base/out/A/B.
				// Recursive calls pass isParentPath false and already hold the parent folder.
				copyDir = new File(copyDir,
						UtlFileV4.convertFileDirName(nodeBean.getPathString()));
			}
		}

		// コピーカテゴリログの作成
		if (isCreateDir) {
			// Rows, counters and directories are produced only on the creation pass from exec. The
			// passes started from createWhereByCatCode pass false and only fill the map.
			this.resultCsvCatLog.addData(catCode);
			this.resultCsvCatLog.addData(node.getComNamm());
			this.resultCsvCatLog.addData(node.getPath());
			this.resultCsvCatLog.addData(copyDir.getAbsolutePath());
			this.resultCsvCatLog.setLineEnd();
			this.resultCsvCatLog.write();
			// The total is counted before the attempt; createDirectory adds the OK or NG count.
			this.resultCounter.addCategoryCountAll();

			SvcDamCopy.LOGGER.debug(copyDir.getAbsolutePath());

			// A null document code makes createDirectory use the category counters and messages.
			// It never throws, so the walk continues after a failed directory.
			createDirectory(copyDir, catCode, null);

		}

		// The first path stored for a code is kept. Count passes and the creation pass compute the
		// same path for the same input, so keeping the first entry does not change the mapping
		// that copyDataDab reads.
		if (!this.createDirectoryHash.containsKey(catCode)) {
			this.createDirectoryHash.put(catCode, copyDir.getAbsolutePath());
		}

		// 子ノードを取得する
		List<INodeBean> nodes = node.getChilds();

		// 子ノードをループする
		for (INodeBean nodeBean : nodes) {

			// 子ノードのディレクトリを取得する
			File folder = new File(copyDir, UtlFileV4
					.convertFileDirName(nodeBean.getPathString()));

			if (!this.createDirectoryHash.containsKey(catCode)) {
				this.createDirectoryHash.put(catCode, folder.getAbsolutePath());
			}

			// Without the subcategory flag only the chosen category is mapped and created. Its
			// children are neither recorded nor copied, because the document query filters on the
			// map's keys.
			if (isBehind) {
				// The child folder is passed as the new base with isParentPath false, so the tree
				// is extended one level per recursion.
				createDirectoryFromCategory(false, folder, map, nodeBean
						.getKey(), isBehind, isCreateDir);
			}
		}
	}

	/**
	 * ディレクトリ作成
	 *
	 * @param copyDir
	 * @param catCode
	 * @param docCode
	 */
	private void createDirectory(final File copyDir, final String catCode,
			final String docCode) {

		// Every failure is caught at the end and only logged, so callers never see an exception.
		// The counters are the only record of the result: document-folder counters when docCode is
		// given, category counters otherwise.
		try {
			// A missing directory is created; an existing one is accepted only if it is a
			// directory and overwriting is enabled.
			if (!copyDir.exists()) {
				// 最大パス長チェック
				if (copyDir.getAbsolutePath().length() > MAX_PATH_LENGTH) {
					if (docCode != null) {
						this.resultCounter.addDocumentDirCountNg();
					} else {
						this.resultCounter.addCategoryCountNg();
					}
					throw new DocumalException("dir path over length"
							+ copyDir.getAbsolutePath().replace("\\", "/"));
				}
				// mkdirs also creates missing parent directories; false from it counts NG.
				if (!copyDir.mkdirs()) {
					if (docCode != null) {
						this.log.write("ERROR ディレクトリ作成 " + docCode + " "
								+ copyDir.getAbsolutePath());
						this.resultCounter.addDocumentDirCountNg();
					} else {
						this.log.write("ERROR ディレクトリ作成 " + catCode + " "
								+ copyDir.getAbsolutePath());
						this.resultCounter.addCategoryCountNg();
					}
					throw new DocumalException("can not create directory "
							+ copyDir.getAbsolutePath().replace("\\", "/"));
				}
				// The log line names the document code for document folders and the category code
				// otherwise.
				if (docCode != null) {
					this.log.write("ディレクトリ作成 " + docCode + " "
							+ copyDir.getAbsolutePath());
					this.resultCounter.addDocumentDirCountOk();
				} else {
					this.log.write("ディレクトリ作成 " + catCode + " "
							+ copyDir.getAbsolutePath());
					this.resultCounter.addCategoryCountOk();
				}
			} else {
				// 上書き処理
				boolean isOverride = this.damCopyFunctionInOut.getInput()
						.getIsChkUpdateCopy().equals("1");

				// A regular file already at this path blocks the directory and counts NG.
				if (!copyDir.isDirectory()) {
					if (docCode != null) {
						this.log.write("ERROR ディレクトリ以外 " + docCode + " "
								+ copyDir.getAbsolutePath());
						this.resultCounter.addDocumentDirCountNg();
					} else {
						this.log.write("ERROR ディレクトリ以外 " + catCode + " "
								+ copyDir.getAbsolutePath());
						this.resultCounter.addCategoryCountNg();
					}
					throw new DocumalException("not directory "
							+ copyDir.getAbsolutePath().replace("\\", "/"));
				}
				// With overwriting enabled an existing directory counts as OK. Without it, it
				// counts as NG, but the directory is still present, and later copying into it is
				// not blocked here.
				if (isOverride) {
					if (docCode != null) {
						this.log.write("ディレクトリ既存 " + docCode + " "
								+ copyDir.getAbsolutePath());
						this.resultCounter.addDocumentDirCountOk();
					} else {
						this.log.write("ディレクトリ既存 " + catCode + " "
								+ copyDir.getAbsolutePath());
						this.resultCounter.addCategoryCountOk();
					}
				} else {
					if (docCode != null) {
						this.log.write("ERROR ディレクトリ存在 " + docCode + " "
								+ copyDir.getAbsolutePath());
						this.resultCounter.addDocumentDirCountNg();
					} else {
						this.log.write("ERROR ディレクトリ存在 " + catCode + " "
								+ copyDir.getAbsolutePath());
						this.resultCounter.addCategoryCountNg();
					}
					throw new DocumalException("can not create directory "
							+ copyDir.getAbsolutePath().replace("\\", "/"));
				}
			}

		} catch (Exception e) {
			// The detail line follows whichever error line was written above.
			this.log.write("ERROR 詳細 "
					+ UtlString.n2s(e.getMessage()));
		}

	}

	/**
	 * @param csvWriter
	 * @param dimBeanList
	 * @param col
	 */
	private void addCsvFromDim(final UtlCsvWriter csvWriter,
			final List<SvcDetailListDocumentMasterDimV4.Bean> dimBeanList,
			final String col) {
		// Returns the display name for a column from the first dimension bean whose DIM_DBIT
		// equals col, and falls back to col itself. For example, a TEXT01 column with no matching
		// bean is headed TEXT01.
		for (SvcDetailListDocumentMasterDimV4.Bean bean : dimBeanList) {
			if (bean.getDimRowData().getString("DIM_DBIT").equals(col)) {
				csvWriter.addData(bean.getDimRowData().getString("DIM_NAMM"));
				return;
			}
		}
		csvWriter.addData(col);
	}

	/**
	 * データ取得とコピー
	 *
	 * @param index
	 * @param rowData
	 * @throws Exception
	 */
	private void copyDataDab(final int index, final DocDbRowData rowData)
			throws Exception {

		// The document's category must already be in createDirectoryHash, filled by the count
		// queries and the creation pass in exec, or no target directory can be built.
		String catCode = rowData.getString("CAT_CODE");

		File copyDir = null;
		// With the document-folder option, each document gets a subfolder named after its
		// converted COM_NAMM inside the category folder.
		if (this.damCopyFunctionInOut.getInput().isMakeDocFolder()) {
			copyDir = new File(this.createDirectoryHash.get(catCode),
					UtlFileV4.convertFileDirName(rowData
							.getString("COM_NAMM")));

			this.resultCounter.addDocumentDirCountAll();

			// Folder failures are only counted inside createDirectory; the isDirectory check below
			// is what stops the document.
			createDirectory(copyDir, null, rowData.getString("DOC_CODE"));

		} else {
			copyDir = new File(this.createDirectoryHash.get(catCode));
		}

		List<SvcDetailListDocumentMasterDimV4.Bean> dimBeanList = null;
		// Headings for both the document and attachment CSVs are written only for index 1, that
		// is, before the first data row when the callback numbers rows from 1.
		if (index == 1) {
			// 先頭行ではCSVの見出しを出力する
			SvcDetailDocumentMasterDomV4.Bean domBean = getSvcDetailDocumentMasterDomV4()
					.createImpl(
							new KeyDocumentMaster(rowData.getString("DOC_MCOD")));
			// The dimension names come from the master of this first row only, so every later row
			// is written under these headings even if its master differs.
			dimBeanList = domBean.getDimList();

			// Document CSV heading: code, edition and language type names, FULL_PATH, then the
			// document-info headings; this matches the data row built after the directory check.
			this.resultCsvDocLog.addData(rowData.getTypeInfo("DOC_CODE")
					.getName());
			this.resultCsvDocLog.addData(rowData.getTypeInfo("COM_EDIN")
					.getName());
			this.resultCsvDocLog.addData(rowData.getTypeInfo("COM_LANG")
					.getName());
			this.resultCsvDocLog.addData("FULL_PATH");
			addCsvDocumentInfo(this.resultCsvDocLog, rowData, true, dimBeanList);
			this.resultCsvDocLog.setLineEnd();
			this.resultCsvDocLog.write();

			// Attachment CSV heading adds the attachment number and file name before FULL_PATH,
			// matching the attachment rows written in the loop.
			this.resultCsvAttLog.addData(rowData.getTypeInfo("DOC_CODE")
					.getName());
			this.resultCsvAttLog.addData(rowData.getTypeInfo("COM_EDIN")
					.getName());
			this.resultCsvAttLog.addData(rowData.getTypeInfo("COM_LANG")
					.getName());
			this.resultCsvAttLog.addData(this.context.createValue("ATT_NUMB")
					.getTypeInfo().getName());
			this.resultCsvAttLog.addData(this.context.createValue("ATT_FNAM")
					.getTypeInfo().getName());
			this.resultCsvAttLog.addData("FULL_PATH");
			addCsvDocumentInfo(this.resultCsvAttLog, rowData, true, dimBeanList);
			this.resultCsvAttLog.setLineEnd();
			this.resultCsvAttLog.write();

		}
		// Throwing here lets the callback in copyDataDoc count the document NG and skip all of its
		// attachments. The headings above have already been written by then.
		if (!copyDir.isDirectory()) {
			throw new DocumalException("can not create directory "
					+ copyDir.getAbsolutePath().replace("\\", "/"));
		}
		// The document row is written before any attachment. A document whose attachments fail is
		// still listed and still counted OK, because attachment errors are caught inside the loop.
		this.resultCsvDocLog.addData(rowData.getString("DOC_CODE"));
		this.resultCsvDocLog.addData(rowData.getString("COM_EDIN"));
		this.resultCsvDocLog.addData(rowData.getString("COM_LANG"));
		this.resultCsvDocLog.addData(copyDir.getAbsolutePath());
		addCsvDocumentInfo(this.resultCsvDocLog, rowData, false, null);
		this.resultCsvDocLog.setLineEnd();
		this.resultCsvDocLog.write();

		// 上書き処理
		boolean isOverride = this.damCopyFunctionInOut.getInput()
				.getIsChkUpdateCopy().equals("1");

		// Attachments are selected by the document's code, edition and language, ordered by
		// attachment number.
		DocDbTable copyDataAtt = new DocDbTable(this.context, "V_COPDOCATT");

		DocOrder order = new DocOrder(this.context);
		order.add("ATT_NUMB");

		// WHERE句の生成
		DocWhere where = new DocWhere(this.context);
		where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
				this.context.createValue("DOC_CODE", rowData
						.getString("DOC_CODE"))));
		where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
				this.context.createValue("COM_EDIN", rowData
						.getString("COM_EDIN"))));
		where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
				this.context.createValue("COM_LANG", rowData
						.getString("COM_LANG"))));

		// データ取得
		select(copyDataAtt, "V_COPDOCATT", where, null, order);

		// rowNext runs on every pass, because failures of a single attachment are caught inside
		// the loop.
		while (!copyDataAtt.isEndOfRow()) {

			// Counted before the try, so exceptions raised while building the file name are not
			// counted as attachment NG. They leave the method and make the whole document NG.
			this.resultCounter.addAttachCountAll();

			String fileName = copyDataAtt.getString("ATT_FNAM");

			// 添付ファイルの先頭に文書コードをつける場合
			if (this.damCopyFunctionInOut.getInput().isAddPrefix()) {
				// The prefix is F plus the last five characters of DOC_CODE plus an underscore.
				// For example, D000012345 with a.pdf becomes F12345_a.pdf. A code shorter than
				// five characters makes substring throw.
				String docCode = copyDataAtt.getString("DOC_CODE");
				fileName = new StringBuilder("F").append(
						docCode.substring(docCode.length()
								- ATT_FILENAME_ADD_LENGTH_FROM_DOC_CODE))
								.append("_").append(fileName).toString();
			}

			File file = new File(copyDir, fileName);
			SvcDamCopy.LOGGER.debug(file.getAbsolutePath());

			try {
				this.log.write("添付ファイル "
						+ copyDataAtt.getString("DOC_CODE") + ","
						+ copyDataAtt.getString("COM_EDIN") + ","
						+ copyDataAtt.getString("COM_LANG") + ","
						+ copyDataAtt.getString("ATT_NUMB") + " "
						+ file.getAbsolutePath());

				// 最大パス長チェック
				if (file.getAbsolutePath().length() > MAX_PATH_LENGTH) {
					// The 255-character limit applies to the full absolute path of the file,
					// including the prefix.
					throw new DocumalException("file path over length"
							+ file.getAbsolutePath().replace("\\", "/"));
				}

				// 出力先ディレクトリ配下かのチェック
				if (!isInsideDirectory(copyDir, file)) {
					// Reached when the joined name resolves outside copyDir after
					// canonicalisation, for example a stored name that begins with ../.
					throw new DocumalException("file path out of directory "
							+ file.getAbsolutePath().replace("\\", "/"));
				}

				// Without overwriting, an existing file fails this attachment. With overwriting,
				// the FileOutputStream in downloadAttachFile replaces its contents.
				if (!isOverride) {
					if (!file.exists()) {
					} else {
						throw new DocumalException("exists file "
								+ file.getAbsolutePath().replace("\\", "/"));
					}
				}
				// The CSV row is written before the download, so it exists even if the download
				// then fails.
				this.resultCsvAttLog.addData(copyDataAtt.getString("DOC_CODE"));
				this.resultCsvAttLog.addData(copyDataAtt.getString("COM_EDIN"));
				this.resultCsvAttLog.addData(copyDataAtt.getString("COM_LANG"));
				this.resultCsvAttLog.addData(copyDataAtt.getString("ATT_NUMB"));
				// The stored file name is logged, not the prefixed one; the prefixed name appears
				// only in FULL_PATH.
				this.resultCsvAttLog.addData(copyDataAtt.getString("ATT_FNAM"));
				this.resultCsvAttLog.addData(file.getAbsolutePath());
				addCsvDocumentInfo(this.resultCsvAttLog, rowData, false, null);
				this.resultCsvAttLog.setLineEnd();
				this.resultCsvAttLog.write();

				// Always reads the current-revision tables, since isOldRevision is false.
				downloadAttachFile(file.getAbsolutePath(), copyDataAtt
						.getRowInfomation(), false);

				// ATT_FSIZ is parsed after the download. A value that cannot be parsed sends this
				// attachment to the catch and counts it NG even though the file was written.
				this.resultCounter.addAttachSizeAll(Float
						.parseFloat(copyDataAtt.getString("ATT_FSIZ")));
				this.resultCounter.addAttachCountOk();
			} catch (Exception e) {
				// The error line repeats the attachment key and target path, and the next line
				// carries the exception message.
				this.log.write("ERROR 添付ファイル "
						+ copyDataAtt.getString("DOC_CODE") + ","
						+ copyDataAtt.getString("COM_EDIN") + ","
						+ copyDataAtt.getString("COM_LANG") + ","
						+ copyDataAtt.getString("ATT_NUMB") + " "
						+ file.getAbsolutePath());

				this.log.write("ERROR 詳細 "
						+ UtlString.n2s(e.getMessage()));
				this.resultCounter.addAttachCountNg();
			}

			copyDataAtt.rowNext();
		}

	}

	/**
	 * ファイルが指定ディレクトリ配下にあるかを判定する
	 *
	 * @param dir
	 * @param file
	 * @return
	 * @throws IOException
	 */
	private static boolean isInsideDirectory(final File dir, final File file)
			throws IOException {
		// Canonical paths resolve ".." segments and symbolic links before the prefix test.
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			// The trailing separator stops a sibling directory that shares a prefix from passing.
			// For example, /out/cat/ does not match /out/catalog/x, while /out/cat alone would.
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Heading and data rows share this method, so their columns line up only because both branches
	 * list the same eleven fields in the same order. The loop over getColumns must also return the
	 * same columns in the same order for both.
	 */
	private void addCsvDocumentInfo(final UtlCsvWriter csvWriter,
			final DocDbRowData rowData, final boolean isCsvTitle,
			final List<SvcDetailListDocumentMasterDimV4.Bean> dimBeanList)
					throws Exception {

		if (isCsvTitle) {
			// The name and edition columns take their headings from the dimension names when one
			// matches; the remaining fixed columns use type names.
			addCsvFromDim(csvWriter, dimBeanList, "COM_NAMM");
			addCsvFromDim(csvWriter, dimBeanList, "COM_EDIM");

			csvWriter.addData(this.context.createValue("COM_CYMD")
					.getTypeInfo().getName());
			csvWriter.addData(this.context.createValue("COM_CUMM")
					.getTypeInfo().getName());
			csvWriter.addData(this.context.createValue("COM_UYMD")
					.getTypeInfo().getName());
			csvWriter.addData(this.context.createValue("COM_UUMM")
					.getTypeInfo().getName());
			csvWriter.addData(this.context.createValue("COM_MEMM")
					.getTypeInfo().getName());
			csvWriter.addData(this.context.createValue("REL_SYMD")
					.getTypeInfo().getName());
			csvWriter.addData(this.context.createValue("ABO_SYMD")
					.getTypeInfo().getName());
			csvWriter.addData(this.context.createValue("ABO_EYMD")
					.getTypeInfo().getName());
			csvWriter.addData(this.context.createValue("DEL_SYMD")
					.getTypeInfo().getName());
		} else {
			// Data values are written as strings in the same order as the headings above.
			csvWriter.addData(rowData.getString("COM_NAMM"));
			csvWriter.addData(rowData.getString("COM_EDIM"));
			csvWriter.addData(rowData.getString("COM_CYMD"));
			csvWriter.addData(rowData.getString("COM_CUMM"));
			csvWriter.addData(rowData.getString("COM_UYMD"));
			csvWriter.addData(rowData.getString("COM_UUMM"));
			csvWriter.addData(rowData.getString("COM_MEMM"));
			csvWriter.addData(rowData.getString("REL_SYMD"));
			csvWriter.addData(rowData.getString("ABO_SYMD"));
			csvWriter.addData(rowData.getString("ABO_EYMD"));
			csvWriter.addData(rowData.getString("DEL_SYMD"));
		}

		// Every column starting with TEXT, DATE or MEMO adds one extra column, in the order
		// getColumns returns them.
		for (String col : rowData.getColumns()) {
			if (col.startsWith("TEXT") || col.startsWith("DATE")
					|| col.startsWith("MEMO")) {
				if (isCsvTitle) {
					addCsvFromDim(csvWriter, dimBeanList, col);
				} else {
					csvWriter.addData(rowData.getString(col));
				}
			}
		}
	}

	/**
	 * データ取得とコピー
	 *
	 * @throws Exception
	 */
	private void copyDataDoc(final ExtIProgressBarProgressEvnet progressEvent,
			final CategoryTreeMap map) throws Exception {

		// The select below reads document rows from V_COPDOC, filtered by the same where clause
		// used for counting.
		DocDbTable copyData = new DocDbTable(this.context, "V_COPDOC");

		DocOrder order = new DocOrder(this.context);

		try {
			// 検索処理
			final int recCount = countCopyDocument(map);
			// With nothing to copy, the progress bar is told 0 of 0, which onProgressEvent shows
			// just below its maximum, and no select runs.
			if (recCount == 0) {
				// プログレスバーの表示（対象なし）
				onProgressEvent(progressEvent, 0, 0);
				return;
			}

			// Rows arrive grouped by category, then document code, then edition.
			order.add("CAT_CODE", true);
			order.add("DOC_CODE", true);
			order.add("COM_EDIN", true);
			select(copyData, "V_COPDOC", getWhere("V_COPDOC", map), null,
					order, -1, -1, false, new DocSelectCallback() {
				// 件数分ループ
				public boolean onSelectData(final int index,
						final DocDbRowData dbRowData, final Object hint)
								throws Exception {

					// Each document is logged before it is copied, so the log shows the one being
					// processed when a later step fails.
					SvcDamCopy.this.log.write("書類 "
							+ dbRowData.getString("DOC_CODE") + ","
							+ dbRowData.getString("COM_EDIN") + ","
							+ dbRowData.getString("COM_LANG") + " "
							+ dbRowData.getString("COM_NAMM"));

					// Counted before the attempt; every document ends up either OK or NG, since
					// failures are caught here and the walk continues.
					SvcDamCopy.this.resultCounter.addDocumentCountAll();
					try {
						copyDataDab(index, dbRowData);

						SvcDamCopy.this.resultCounter.addDocumentCountOk();
					} catch (Exception e) {
						SvcDamCopy.this.log.write("ERROR 書類 "
								+ dbRowData.getString("DOC_CODE") + ","
								+ dbRowData.getString("COM_EDIN") + ","
								+ dbRowData.getString("COM_LANG") + " "
								+ dbRowData.getString("COM_NAMM"));

						SvcDamCopy.this.log.write("ERROR 詳細 "
								+ UtlString.n2s(e.getMessage()));

						SvcDamCopy.this.resultCounter.addDocumentCountNg();
					}

					// プログレスバーの表示
					onProgressEvent(progressEvent, index, recCount);

					// Returns true for every row, failed ones included.
					return true;
				}
			});
		} catch (Exception e) {
			// Only failures outside the per-row handling arrive here, such as the count or the
			// select itself, and they are wrapped as RDB000-E.
			throw createException("getting of select copy data failed.",
					"RDB000-E", e);
		}

	}

	/**
	 * 添付ファイルを指定パスに保存
	 *
	 * @param filePath
	 * @param datData
	 * @param isOldRevision
	 * @throws Exception
	 */
	private void downloadAttachFile(final String filePath,
			final DocDbRowData datData, final boolean isOldRevision)
					throws Exception {
		// The output file is opened and truncated before any lookup, so a failed download leaves
		// an empty or partial file behind; finally always closes the stream.
		BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(filePath));
		try {
			// Old revisions read from T_ODAB instead of T_DAB.
			String tableName = "T_DAB";
			if (isOldRevision) {
				tableName = "T_ODAB";
			}

			String docCode = datData.getString("DOC_CODE");
			// COM_EDIN and ATT_NUMB must be integer values in the row, because they are cast to
			// DocValueInteger.
			int comEdin = ((DocValueInteger) datData.getDocValue("COM_EDIN"))
					.getValue();
			String comLang = datData.getString("COM_LANG");
			int attNumb = ((DocValueInteger) datData.getDocValue("ATT_NUMB"))
					.getValue();
			// When duplicate exclusion is on, the content is looked up through a DOC_DUCD code
			// from T_DBR, or T_ODBR for old revisions. If the code is null or empty, the key-based
			// download is used instead.
			if (DocumalConfig.getInstance().getBoolean(
					"v4.config.duplicate.exclusion.enabled")) {
				String dbrTable = "T_DBR";
				String docDucd = null;
				if (isOldRevision) {
					dbrTable = "T_ODBR";
				}
				// 取得対象のKeyから重複排除用のコードを取得する

				docDucd = getSvcFacilityFileV4().getDocDucd(docCode, comEdin, comLang, attNumb,dbrTable);

				// 取得されたコードが有効な場合
				if (docDucd != null && docDucd.length() != 0) {
					// コードを利用しダウンロードを行う
					downloadBinaryFile(fos, docDucd, isOldRevision);

				} else {
					// 取得されなかった場合

					downloadBinaryFile(fos, tableName, docCode, comEdin, comLang, attNumb);

				}

			} else {
				// 利用しない場合

				// ファイルのダウンロード
				downloadBinaryFile(fos, tableName, docCode, comEdin, comLang,
						attNumb);
			}

		} finally {
			// Closing flushes the buffered stream into the file.
			fos.close();
		}
	}

	/**
	 * バイナリーファイルを取得し、出力する
	 *
	 * @param out
	 *            出力ストリーム
	 * @param tableName
	 * @param docCode
	 * @param comEdin
	 * @param comLang
	 * @param attNumb
	 * @throws Exception
	 */
	private void downloadBinaryFile(final OutputStream out,
			final String tableName, final String docCode, final int comEdin,
			final String comLang, final int attNumb) throws Exception {

		// WHERE句の生成
		DocWhere where = new DocWhere(this.context);
		where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
				this.context.createValue("DOC_CODE", docCode)));
		where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
				this.context.createValue("COM_EDIN", comEdin)));
		where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
				this.context.createValue("COM_LANG", comLang)));
		where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
				this.context.createValue("ATT_NUMB", attNumb)));

		// The callback copies the stream raw in chunks of bufSize bytes until read returns -1; no
		// decompression is applied on this path.
		selectBinary(tableName, where, null, null, false,
				new DocISelectBinaryCallback() {
			public void onSelectData(final InputStream inputStream,
					final int bufSize) throws Exception {

				byte[] buf = new byte[bufSize];
				int len = 0;
				while ((len = inputStream.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			}
		}, false);
	}

	/**
	 * 条件生成：カテゴリコード
	 *
	 * @param catCode
	 * @param view
	 * @param argMap
	 * @return
	 * @throws Exception
	 */
	private DocWhere createWhereByCatCode(final String catCode,
			final String view, final CategoryTreeMap argMap) throws Exception {

		// Builds the category filter. It walks the tree without creating anything, then filters on
		// every code held in createDirectoryHash.
		DocWhere outwhere = new DocWhere(this.context);
		CategoryTreeMap map = argMap;

		// 下位カテゴリ展開チェック
		boolean isChkBehind = this.damCopyFunctionInOut.getInput()
				.getIsChkBehind().equals("1");

		// カテゴリディレクトリの作成
		File copyDir = new File(this.outputDir, this.damCopyFunctionInOut
				.getInput().getFilename());

		// カテゴリ毎のディレクトリリストの作成
		createDirectoryFromCategory(true, copyDir, map, catCode, isChkBehind,
				false);

		// カテゴリリストの作成
		Enumeration<String> catCodeEnum = this.createDirectoryHash.keys();
		// The keys are copied into a set for the filter. The map is never cleared, so the set
		// holds every category added during the life of this instance.
		Set<String> catList = new HashSet<String>();
		while (catCodeEnum.hasMoreElements()) {
			catList.add(catCodeEnum.nextElement());
		}
		SvcFilterBaseCategoryV4.addTempCatListWhere(outwhere, this.context,
				view, catList);

		return outwhere;

	}

	/**
	 * 条件生成：期間
	 *
	 * @param periodFrom
	 *            期間From
	 * @param periodTo
	 *            期間To
	 * @param view
	 *            view名
	 * @return
	 * @throws Exception
	 */
	private DocWhere createWhereByPeriod(final String periodFrom,
			final String periodTo, final String view) throws Exception {

		// 期間
		String kind = null;
		// The UPDATE kind filters on the view's COM_UYMD column and any other kind filters on
		// DEL_SYMD. For example, V_COPDOC gives V_COPDOC.COM_UYMD.
		if (this.damCopyFunctionInOut.getInput().getKind().equals("UPDATE")) {
			kind = new StringBuilder(String.valueOf(view)).append(".COM_UYMD")
					.toString();
		} else {
			kind = new StringBuilder(String.valueOf(view)).append(".DEL_SYMD")
			.toString();
		}

		DocWhere where = new DocWhere(this.context);

		// 日付のロケール・フォーマット指定
		SltApplication sltApp = SltApplicationManager.getInstance()
				.getSltApplication();

		UtlLocale locale = null;
		// The period strings are parsed in the session locale saved by the constructor; without
		// it, this method throws.
		if (this.calLocale != null) {
			locale = this.calLocale;
		} else {
			LOGGER.error("not exists session locale");
			throw new DocumalException();
		}
		UtlProperty res2 = sltApp.getResource(locale);
		// The pattern comes from the session-language resource, with yyyy/MM/dd HH:mm:ss as the
		// fallback.
		SimpleDateFormat calFormat = new SimpleDateFormat(res2.getValue(
				"str/dateformat/calDateTime", "yyyy/MM/dd HH:mm:ss"));

		// 下限日付
		if (periodFrom != null && periodFrom.length() > 0) {
			// The lower bound is the start of the given day: the text gets 00:00:00 appended
			// before parsing, so it must match the date part of the pattern.
			DocValueInterface comUymdFrom = this.context.createValue(kind);
			// Only date-time and date values receive the parsed and time-zone-adjusted date; the
			// comparison is added in any case.
			if (comUymdFrom instanceof DocValueDateTime) {
				Date fromDate = calFormat.parse(periodFrom + " 00:00:00");

				((DocValueDateTime) comUymdFrom).setValue(UtilDate
						.getTimeZoneDiffCalendarDate(fromDate, true));
			} else if (comUymdFrom instanceof DocValueDate) {
				Date fromDate = calFormat.parse(periodFrom + " 00:00:00");

				((DocValueDate) comUymdFrom).setValue(UtilDate
						.getTimeZoneDiffCalendarDate(fromDate, true));
			}
			where.and(new DocWhereCompare(this.context, DocWhereCompare.GE,
					comUymdFrom));
		}

		// 上限日付
		if (periodTo != null && periodTo.length() > 0) {
			// The upper bound gets 23:59:59, so the whole last day is included by the LE
			// comparison.
			DocValueInterface comUymdTo = this.context.createValue(kind);
			if (comUymdTo instanceof DocValueDateTime) {
				Date toDate = calFormat.parse(periodTo + " 23:59:59");
				((DocValueDateTime) comUymdTo).setValue(UtilDate
						.getTimeZoneDiffCalendarDate(toDate, true));
			} else if (comUymdTo instanceof DocValueDate) {
				Date toDate = calFormat.parse(periodTo + " 23:59:59");
				((DocValueDate) comUymdTo).setValue(UtilDate
						.getTimeZoneDiffCalendarDate(toDate, true));
			}
			where.and(new DocWhereCompare(this.context, DocWhereCompare.LE,
					comUymdTo));
		}
		// With both bounds blank the returned clause has no conditions.
		return where;
	}

	/**
	 * WHERE句の生成
	 * @param view view名
	 * @param map カテゴリマップ
	 * @return
	 * @throws Exception
	 */
	private DocWhere getWhere(final String view, final CategoryTreeMap map)
			throws Exception {

		// The category filter and the period filter are combined with AND; any failure becomes an
		// RDB000-E exception.
		DocWhere where = new DocWhere(this.context);

		try {
			// カテゴリコード
			where.and(createWhereByCatCode(this.damCopyFunctionInOut.getInput()
					.getCatCode(), view, map));

			// 期間
			String periodFrom = this.damCopyFunctionInOut.getInput()
					.getTxtFrom();
			// Either bound may be null or empty; createWhereByPeriod then leaves that side open.
			String periodTo = this.damCopyFunctionInOut.getInput().getTxtTo();
			where.and(createWhereByPeriod(periodFrom, periodTo, view));

			return where;
		} catch (Exception e) {
			throw createException("getting of count copy data failed.",
					"RDB000-E", e);
		}

	}


	/**
	 * 件数の表示
	 *
	 * @param map
	 *            カテゴリマップ
	 * @return
	 * @throws Exception
	 */
	public final String displayCheckCopyDocument(final CategoryTreeMap map)
			throws Exception {

		// 戻りの文字列
		StringBuilder msg = new StringBuilder();

		// Each of the three queries builds its own where clause, so the category tree is walked
		// three times. The category count read afterwards is the map size after all of them.
		try {
			int docCount = countCopyDocument(map);

			int attCount = countCopyDocumentAttach(map);

			// The summed size arrives as a string and is parsed as a float; "%1$,10.2f" prints it
			// with two decimals in ten columns.
			float attSize = Float.parseFloat(sumCopyDocumentAttach(map));

			msg
					.append(" カテゴリ数           = "
							+ String.format("%1$,10d",
									this.createDirectoryHash.size()) + sep);
			msg.append(" 書類数               = "
					+ String.format("%1$,10d", docCount) + sep);
			msg.append(" 添付ファイル数       = "
					+ String.format("%1$,10d", attCount) + sep);
			msg.append(" 添付ファイル容量(MB) = "
					+ String.format("%1$,10.2f", attSize) + sep);

		} catch (DocNoDataExceptionV4 de) {
			// 検索結果なしのシステムログ出力
			sysLog.errorWrite(de.getMessageObject().getMessage(this.msgRes), de);
			// 検索結果なしはメッセージで返す
			msg.append(de.getMessageObject().getMessage(this.msgRes));
		}

		// On no data, the returned text is the localized message alone; other exceptions
		// propagate.
		return msg.toString();
	}

	/**
	 * 件数メッセージのクライアント表示
	 *
	 * @param map
	 *            カテゴリマップ
	 * @return
	 * @throws Exception
	 */
	public final String getDisplayCheckCopyDocumentMessageString(
			final CategoryTreeMap map) throws Exception {

		// 戻りのメッセージ
		String returnMessage = "";

		// Same counts as displayCheckCopyDocument, returned as message DAM520-I with four
		// parameters, each ending in a line separator.
		try {
			int docCount = countCopyDocument(map);

			int attCount = countCopyDocumentAttach(map);

			float attSize = Float.parseFloat(sumCopyDocumentAttach(map));

			Object[] paramArray = { String.format("%1$,10d",
					this.createDirectoryHash.size()) + sep,
					String.format("%1$,10d", docCount) + sep,
					String.format("%1$,10d", attCount) + sep,
					String.format("%1$,10.2f", attSize) + sep, };

			Message msg = new Message("DAM520-I", paramArray);

			returnMessage = msg.getMessage();

		} catch (DocNoDataExceptionV4 de) {
			// 検索結果なしのシステムログ出力
			sysLog.errorWrite(de.getMessageObject().getMessage(this.msgRes), de);
			// 検索結果なしはメッセージで返す
			Message msg = new Message("DAM521-I", new Object[] { de
					.getMessageObject().getMessage(this.msgRes) });
			// On no data, DAM521-I wraps the localized no-data text; other exceptions propagate.
			returnMessage = msg.getMessage();
		}

		return returnMessage;
	}

	/**
	 * 文書コピー件数の取得
	 *
	 * @param map
	 *            カテゴリマップ
	 * @return
	 * @throws Exception
	 */
	private int countCopyDocument(final CategoryTreeMap map) throws Exception {

		int count = 0;

		// getWhere fills createDirectoryHash as a side effect, so this count also registers the
		// subtree's categories.
		try {

			// 文書コピー件数取得
			count = getRecCount("V_COPDOC", getWhere("V_COPDOC", map));

			// Any failure, a no-data one included, is rethrown as RDB000-E.
			return count;
		} catch (Exception e) {
			throw createException("getting of count copy data failed.",
					"RDB000-E", e);
		}

	}

	/**
	 * 添付ファイルコピー件数の取得
	 *
	 * @param map
	 *            カテゴリマップ
	 * @return
	 * @throws Exception
	 */
	private int countCopyDocumentAttach(final CategoryTreeMap map)
			throws Exception {

		int count = 0;

		// Counts V_COPDOCATT rows with the same category and period filter built against that
		// view.
		try {

			// 添付ファイルコピー件数取得
			count = getRecCount("V_COPDOCATT",
					getWhere("V_COPDOCATT", map));

			return count;
		} catch (Exception e) {
			throw createException("getting of count copy data failed.",
					"RDB000-E", e);
		}

	}

	/**
	 * 添付ファイル容量の取得
	 *
	 * @param map
	 *            カテゴリマップ
	 * @return
	 * @throws Exception
	 */
	private String sumCopyDocumentAttach(final CategoryTreeMap map)
			throws Exception {

		String sumAttSize = "0";

		try {
			// Sums ATT_FSIZ over the same attachment rows that countCopyDocumentAttach counts.
			sumAttSize = getSumData("V_COPDOCATT",
					getWhere("V_COPDOCATT", map), "ATT_FSIZ");

			return sumAttSize;
		} catch (Exception e) {
			throw createException("getting of count copy data failed.",
					"RDB000-E", e);
		}

	}

	/**
	 * プログレスバーの表示
	 *
	 * @param recIndex
	 *            処理件数
	 * @param recCount
	 *            処理件数合計
	 */
	private void onProgressEvent(
			final ExtIProgressBarProgressEvnet progressEvent,
			final int recIndex, final int recCount) {

		// Progress is recIndex times PROGRESS_MAX divided by recCount in integer arithmetic. For
		// example, 3 of 4 gives three quarters of the maximum, rounded down.
		int progress = ExtProgression.PROGRESS_MAX;
		if (recCount > 0) {
			progress = recIndex * ExtProgression.PROGRESS_MAX / recCount;
		}

		// A full bar is lowered by one, so the value sent here stays below PROGRESS_MAX, including
		// for the 0 of 0 case.
		if (progress == ExtProgression.PROGRESS_MAX) {
			progress--;
		}

		progressEvent.onEvnet(progress, String.valueOf(recIndex) + "/"
				+ String.valueOf(recCount));
		// On the last record the same event is sent a second time with identical values.
		if (recIndex == recCount) {
			progressEvent.onEvnet(progress, String.valueOf(recIndex) + "/"
					+ String.valueOf(recCount));
		}
	}

	/**
	 * ログファイルの作成
	 */
	private void initLog() {

		// The output directory is created if missing; the mkdirs result is not checked, and a
		// failure shows up when the writers are created.
		File file = new File(this.outputDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		// All four files share the name from the input plus the same yyyyMMddHHmmss timestamp from
		// runCalendar, for example name_ followed by 14 digits and .log.
		File logfile = new File(file, this.damCopyFunctionInOut.getInput()
				.getFilename()
				+ "_"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(
						this.runCalendar.getTime()).toString() + ".log");

		this.log = new UtlLogWriter(logfile);
		// The text log and all three CSV files use the encoding from the /file/csv/encode
		// property.
		this.log.setEncode(this.context.getProperty().getValue(
				"/file/csv/encode"));

		File resultCsvCatLogFile = new File(file, this.damCopyFunctionInOut
				.getInput().getFilename()
				+ "_"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(
						this.runCalendar.getTime()).toString() + "_cat.csv");
		// Category CSV; its heading and rows are written by exec and createDirectoryFromCategory.
		this.resultCsvCatLog = new UtlCsvWriter(resultCsvCatLogFile);
		this.resultCsvCatLog.setEncode(this.context.getProperty().getValue(
				"/file/csv/encode"));

		File resultCsvDocLogFile = new File(file, this.damCopyFunctionInOut
				.getInput().getFilename()
				+ "_"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(
						this.runCalendar.getTime()).toString() + "_doc.csv");
		// Document CSV; its heading and rows are written by copyDataDab.
		this.resultCsvDocLog = new UtlCsvWriter(resultCsvDocLogFile);
		this.resultCsvDocLog.setEncode(this.context.getProperty().getValue(
				"/file/csv/encode"));

		File resultCsvAttLogFile = new File(file, this.damCopyFunctionInOut
				.getInput().getFilename()
				+ "_"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(
						this.runCalendar.getTime()).toString() + "_att.csv");
		// Attachment CSV; its heading and rows are written by copyDataDab.
		this.resultCsvAttLog = new UtlCsvWriter(resultCsvAttLogFile);
		this.resultCsvAttLog.setEncode(this.context.getProperty().getValue(
				"/file/csv/encode"));

	}

	/** 処理結果件数 */
	final class ResultCounter {

		/**
		 * Each kind has All, OK and NG counts. All is raised before an attempt and OK or NG after
		 * it, so the three need not add up when an attempt stops early.
		 */
		private long categoryCountAll = 0;

		private long categoryCountOk = 0;

		private long categoryCountNg = 0;

		/**
		 * The document-folder counts are raised only when the document-folder option is on.
		 */
		private long documentDirCountAll = 0;

		private long documentDirCountOk = 0;

		private long documentDirCountNg = 0;

		private long documentCountAll = 0;

		private long documentCountOk = 0;

		private long documentCountNg = 0;

		private long attachCountAll = 0;

		private long attachCountOk = 0;

		private long attachCountNg = 0;

		/**
		 * Sum of the parsed ATT_FSIZ values of copied attachments, kept as a float, so very large
		 * totals lose precision.
		 */
		private float attachSizeAll = 0;

		/**
		 * True as soon as any category, document or attachment has failed; document-folder
		 * failures are not checked here.
		 */
		public boolean isError() {
			if (this.categoryCountNg > 0 || this.documentCountNg > 0
					|| this.attachCountNg > 0) {
				return true;
			}
			return false;
		}

		@Override
		public String toString() {
			// Builds five lines in OK/NG/ALL order, each ending with the line separator, followed
			// by the total size with two decimals.
			StringBuilder msg = new StringBuilder();

			msg.append(" カテゴリ数(OK/NG/ALL)     = "
					+ String.format("%1$,10d", this.categoryCountOk) + "/"
					+ String.format("%1$,10d", this.categoryCountNg) + "/"
					+ String.format("%1$,10d", this.categoryCountAll) + sep);

			msg.append(" 書類フォルダ数(OK/NG/ALL) = "
					+ String.format("%1$,10d", this.documentDirCountOk) + "/"
					+ String.format("%1$,10d", this.documentDirCountNg) + "/"
					+ String.format("%1$,10d", this.documentDirCountAll) + sep);

			msg.append(" 書類数(OK/NG/ALL)         = "
					+ String.format("%1$,10d", this.documentCountOk) + "/"
					+ String.format("%1$,10d", this.documentCountNg) + "/"
					+ String.format("%1$,10d", this.documentCountAll) + sep);

			msg.append(" 添付ファイル数(OK/NG/ALL) = "
					+ String.format("%1$,10d", this.attachCountOk) + "/"
					+ String.format("%1$,10d", this.attachCountNg) + "/"
					+ String.format("%1$,10d", this.attachCountAll) + sep);

			msg.append(" 添付ファイル容量(MB)      = "
					+ String.format("%1$,10.2f", this.attachSizeAll) + sep);

			return msg.toString();
		}

		public void addCategoryCountAll() {
			this.categoryCountAll++;
		}

		public void addCategoryCountOk() {
			this.categoryCountOk++;
		}

		public void addCategoryCountNg() {
			this.categoryCountNg++;
		}

		public void addDocumentCountAll() {
			this.documentCountAll++;
		}

		public void addDocumentCountOk() {
			this.documentCountOk++;
		}

		public void addDocumentCountNg() {
			this.documentCountNg++;
		}

		public void addAttachCountAll() {
			this.attachCountAll++;
		}

		public void addAttachCountOk() {
			this.attachCountOk++;
		}

		public void addAttachCountNg() {
			this.attachCountNg++;
		}

		public void addDocumentDirCountAll() {
			this.documentDirCountAll++;
		}

		public void addDocumentDirCountOk() {
			this.documentDirCountOk++;
		}

		public void addDocumentDirCountNg() {
			this.documentDirCountNg++;
		}

		public void addAttachSizeAll(final float addSize) {
			this.attachSizeAll = this.attachSizeAll + addSize;
		}

		public long getCategoryCountAll() {
			return categoryCountAll;
		}

		public long getCategoryCountOk() {
			return categoryCountOk;
		}

		public long getCategoryCountNg() {
			return categoryCountNg;
		}

		public long getDocumentCountAll() {
			return documentCountAll;
		}

		public long getDocumentCountOk() {
			return documentCountOk;
		}

		public long getDocumentCountNg() {
			return documentCountNg;
		}

		public long getAttachCountAll() {
			return attachCountAll;
		}

		public long getAttachCountOk() {
			return attachCountOk;
		}

		public long getAttachCountNg() {
			return attachCountNg;
		}

		public float getAttachSizeAll() {
			return attachSizeAll;
		}

		public float getDocumentDirCountAll() {
			return documentDirCountAll;
		}

		public float getDocumentDirCountOk() {
			return documentDirCountOk;
		}

		public float getDocumentDirCountNg() {
			return documentDirCountNg;
		}
	}

	/**
	 * 書類詳細サービス取得
	 *
	 * @return SvcDetailDocumentMasterDomV4
	 * @throws Exception
	 */
	private SvcDetailDocumentMasterDomV4 getSvcDetailDocumentMasterDomV4()
			throws Exception {
		// The service is reused when the base class already has one registered under the class
		// name; otherwise it is created and registered for later calls.
		SvcDetailDocumentMasterDomV4 svc = (SvcDetailDocumentMasterDomV4) getSvc(SvcDetailDocumentMasterDomV4.class
				.getName());

		if (svc == null) {
			svc = new SvcDetailDocumentMasterDomV4(this.context);

			registSvc(
					SvcDetailDocumentMasterDomV4.class.getName(), svc);
		}

		return svc;
	}

	/**
	 * 重複排除用のコードからバイナリーファイルを取得し、出力する
	 *
	 * @param out
	 *            出力ストリーム
	 * @param docDucd
	 * @param isOldRevision
	 * @throws Exception
	 */
	private void downloadBinaryFile(final OutputStream out,
			final String docDucd, final boolean isOldRevision)
					throws Exception {

		// Content stored by duplicate-exclusion code is read from T_DABS, or T_ODABS for old
		// revisions.
		String tableName = "T_DABS";
		if (isOldRevision) {
			tableName = "T_ODABS";
		}

		// WHERE句の生成
		DocWhere where = new DocWhere(this.context);
		where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ,
				this.context.createValue("DOC_DUCD", docDucd)));

		// 圧縮チェック
		DocISelectBinaryCallback callback = null;
		// The compression check picks the callback: a gzip callback for compressed content, a
		// plain one otherwise. The flag passed is true for the current revision.
		if (getSvcFacilityFileV4().isCompressed(docDucd, !isOldRevision)) {
			callback = new DocOutputGzipCallbackV4(out);
		} else {
			callback = new DocOutputNoGzipCallbackV4(out);
		}

		// Both callbacks write into the caller's stream; downloadAttachFile closes it.
		selectBinary(tableName, where, null, null, false, callback, false);

	}

	/**
	 * ファイル共通サービス取得
	 *
	 * @return SvcFacilityFileV4
	 * @throws Exception
	 */
	private SvcFacilityFileV4 getSvcFacilityFileV4() throws Exception {
		// Same lookup-or-register pattern as the document-detail service, so the file service is
		// shared through the base class registry.
		SvcFacilityFileV4 svc = (SvcFacilityFileV4) getSvc(SvcFacilityFileV4.class
				.getName());

		if (svc == null) {
			svc = new SvcFacilityFileV4(this.context);

			registSvc(SvcFacilityFileV4.class.getName(), svc);
		}

		return svc;
	}

}
