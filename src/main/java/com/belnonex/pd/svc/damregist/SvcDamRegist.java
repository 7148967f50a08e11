/*
 * Registers a directory tree under the registration base directory as categories and documents,
 * and writes a run log plus category, document and attachment CSV result files. exec first walks
 * the tree without writing anything, through countRegistFile, to get the expected totals that
 * serve as progress denominators. It then walks the tree again through checkDirectory to create
 * the data, and finally refreshes the global category tree. The input kind picks the rule:
 * CATEGORY only makes categories from folders, FILE also makes one document per file, and FILELAST
 * makes one document per folder without subfolders, with that folder's files as its attachments.
 * Each new category and each document is committed in its own transaction, and ResultCounter keeps
 * the OK, NG and total counts that decide the final message.
 */
package com.belnonex.pd.svc.damregist;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocFormInfoInterface;
import com.belnonex.pd.doc.DocFormInfoString;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocMessageList;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.slt.SltFileExpOption;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.category.SvcCategoryTreeMapV4;
import com.belnonex.pd.svc.category.SvcDetailCategoryV4;
import com.belnonex.pd.svc.category.SvcFacilityCategoryV4;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.doc.SvcDetailListDocumentDatV4;
import com.belnonex.pd.svc.dom.SvcDetailDocumentMasterDomV4;
import com.belnonex.pd.svc.dom.SvcDetailListDocumentMasterDimV4;
import com.belnonex.pd.svc.flow.SvcDetailFlowV4;
import com.belnonex.pd.svc.flow.SvcFloCreActBean;
import com.belnonex.pd.utl.UtlCsvWriter;
import com.belnonex.pd.utl.UtlLogWriter;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlStopWatch;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.controller.basic.INodeBean;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.controller.basic.utility.UploadFile;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.model.key.KeyCategory;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.key.KeyDocumentMaster;
import com.belnonex.pd.v4.model.params.ParamsFlow;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.internal.dam.damregist.list.DamRegistFunctionInOut;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;

import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * [DOCUMALIST]ファイル登録処理
 */
public class SvcDamRegist extends SvcAbstractComV4 {
	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcDamRegist.class);
	/** 改行コード */
	private String sep = System.getProperty("line.separator");
	/** 登録申請ベースディレクトリ */
	private final String outputDir = DocumalApplication.getDataRootDirAbsolutePath("/data/regist/dir");
	/** 入力データ */
	private DamRegistFunctionInOut damRegistFunctionInOut;
	/** 今日 */
	private Calendar runCalendar = null;
	/** CSVログライター 実行ログ */
	private UtlLogWriter log = null;
	/** CSVログライター カテゴリ */
	private UtlCsvWriter resultCsvCatLog = null;
	/** CSVログライター 書類 */
	private UtlCsvWriter resultCsvDocLog = null;
	/** CSVログライター 添付ファイル */
	private UtlCsvWriter resultCsvAttLog = null;
	/** 作成したカテゴリの登録ファイルディレクトリ 登録ファイルディレクトリ、カテゴリコード */
	private Hashtable<String, String> createCategoryHash = new Hashtable<String, String>();
	/** 登録結果カウンタ */
	private ResultCounter resultCounter = null;
	/** プログレス件数計算用 ディレクトリ数 */
	private long progressDirectoryCount = 0;
	/** プログレス件数計算用 ファイル数 */
	private long progressFileCount = 0;
	/** 自動作成カテゴリの表示順番号 */
	private long categoryOrderNumber = 101;
	/** メッセージリソースプロパティ */
	private UtlProperty msgRes = null;
	/** GUIパラメータ(カテゴリ数) */
	final private int paramIndexCatCount = 0;
	/** GUIパラメータ(文書数) */
	final private int paramIndexDocCount = 1;
	/** GUIパラメータ(添付ファイル数) */
	final private int paramIndexAttFileCount = 2;
	/** GUIパラメータ(添付ファイル容量) */
	final private int paramIndexAttFileCap = 3;
	/** 正常時のパラメータ個数 */
	final private int normalParamSize = 4;

	/**
	 * コンストラクタ
	 * @param context DocContext
	 * @param argDamRegistFunctionInOut DamRegistFunctionInOut
	 * @throws Exception Exception
	 */
	public SvcDamRegist(DocContext context, DamRegistFunctionInOut argDamRegistFunctionInOut) throws Exception {
		super(context);
		this.damRegistFunctionInOut = argDamRegistFunctionInOut;
		// メッセージリソースを取得する
		SltApplication sltApp = SltApplicationManager.getInstance().getSltApplication();
		// The message resource is read in the caller's locale before the context locale is
		// switched to the first supported locale, so DocNoDataExceptionV4 texts written to the
		// logs and rethrown by exec use the caller's language.
		msgRes = sltApp.getResource(context.getResLocale()).getProperty("/msg");
        context.setResLocale(SupportedLocales.getInstance().get(0));
	}

	/**
	 * 処理を実行する
	 * @param progressEvent ExtIProgressBarProgressEvnet
	 * @param map CategoryTreeMap
	 * @return 登録でエラーがない場合 true
	 * @throws Exception Exception
	 */
	public final boolean exec(ExtIProgressBarProgressEvnet progressEvent, CategoryTreeMap map) throws Exception {

		// Calendar, counter and log writers are rebuilt on every call, and initLog needs
		// runCalendar set first because the log file names embed its time.
		try {
			// カレンダー取得
			this.runCalendar = Calendar.getInstance();
			// カウンタ生成
			this.resultCounter = new ResultCounter();
			// 実行ログを初期化
			this.initLog();

			UtlStopWatch stopWatch = new UtlStopWatch();
			stopWatch.setStartTime();

			log.write("処理開始");
			// The dry-run count must run before registration because it stores
			// progressDirectoryCount and progressFileCount, the denominators that onProgressEvent
			// uses during executeRegistFile; if it hits DocNoDataExceptionV4, that message is
			// logged in place of the totals and the denominators keep their previous values.
			log.write("予想件数 " + sep + displayCheckRegistDocument(map));
			// カテゴリ・書類・添付ファイルを登録
			log.write("-- カテゴリ・書類・添付ファイル --");
			// The returned DirectoryInfoCounter is not used here; the outcome is read from
			// resultCounter, which the create methods update as they go.
			executeRegistFile(progressEvent, map);

			// 結果
			log.write("処理件数 " + sep + this.resultCounter.toString());
			LOGGER.debug(sep + this.resultCounter.toString());

			// During the walk, progress events fire only per category row (CATEGORY) or per
			// document (other kinds), so when nothing was counted one 0/0 event is sent, which
			// onProgressEvent turns into PROGRESS_MAX minus 1.
			if (this.damRegistFunctionInOut.getInput().getKind().equals("CATEGORY")) {
				// カテゴリのケース
				if (this.resultCounter.getCategoryCountAll() == 0) {
					// 最大値が0の場合にはセットする
					this.onProgressEvent(progressEvent, 0, 0);
				}

			} else {
				// 0/0のケースは最後にセットする
				if (this.resultCounter.getAttachCountAll() == 0) {
					this.onProgressEvent(progressEvent, 0, 0);
				}

			}

			// カテゴリツリーマップを更新する
			SvcCategoryTreeMapV4 svcCategoryTreeMapV4 = new SvcCategoryTreeMapV4(this.context);
			// The global category tree map is checked and updated once registration is done;
			// destroy runs in finally even when that call throws.
			try {
				svcCategoryTreeMapV4.getGlobalCategoryTreeMapAndUpdateCheck();
			} finally {
				svcCategoryTreeMapV4.destroy();
			}
			long ms = stopWatch.getLapTime();
			// Elapsed milliseconds are integer-divided, so 2,999 ms is logged as 2 seconds.
			log.write("時間（秒） = " + String.format("%1$,10d", (ms / 1000)));
			log.write("処理正常終了");

			// 登録でエラーがなきゃOK
			if (this.resultCounter.isError()) {
				// エラーメッセージリスト
				Object[] paramArray = { this.resultCounter.getCategoryCountNg(), this.resultCounter.getDocumentCountNg(), this.resultCounter.getAttachCountNg() };
				this.context.addMessage(new DocMessage("DAM611-E", paramArray));
				return false;
			} else {
				this.context.addMessage(new DocMessage("DAM610-I"));
			}
			return true;

		} catch (DocNoDataExceptionV4 de) {
			if (this.log != null) {
				this.log.write(de.getMessageObject().getMessage(this.msgRes));
				this.log.write("処理異常終了");
			}
			this.sysLog.errorWrite(de.getMessageObject().getMessage(this.msgRes), de);
			throw new Exception(de.getMessageObject().getMessage(this.msgRes));
		} catch (Exception e) {
			if (this.log != null) {
				this.log.write("処理異常終了");
			}
			this.sysLog.errorWrite(e.getMessage(), e);

			throw e;
		}
	}

	/**
	 * CSVにDIM定義名を追加する
	 * 一致するDIMがない場合は列名を追加する
	 * @param csvWriter CVSライター
	 * @param dimBeanList DIM LIST
	 * @param col 列名
	 */
	private void addCsvFromDim(UtlCsvWriter csvWriter, List<SvcDetailListDocumentMasterDimV4.Bean> dimBeanList, String col) {
		// Linear search over the DIM list: the first bean whose DIM_DBIT equals the column
		// supplies its DIM_NAMM as header label and the method returns, so exactly one cell is
		// added per call.
		for (SvcDetailListDocumentMasterDimV4.Bean bean : dimBeanList) {
			if (bean.getDimRowData().getString("DIM_DBIT").equals(col)) {
				csvWriter.addData(bean.getDimRowData().getString("DIM_NAMM"));
				return;
			}
		}
		// 一致するものがない時
		csvWriter.addData(col);
		return;
	}

	/**
	 * CSVに書類情報を追加する
	 * @param csvWriter CSVライター
	 * @param rowData 書類行データ
	 * @param isCsvTitle CSVタイトルを追加する場合 true
	 * @param dimBeanList DimBeanList
	 * @throws Exception Exception
	 */
	private void addCsvDocumentInfo(UtlCsvWriter csvWriter, DocDbRowData rowData, boolean isCsvTitle, List<SvcDetailListDocumentMasterDimV4.Bean> dimBeanList)
			throws Exception {
		// Header and data rows must add cells in the same order: the eleven fixed columns first,
		// then the TEXT, DATE and MEMO columns in the order rowData.getColumns returns them.
		// dimBeanList is only read in header mode, so data-row callers pass null.
		if (isCsvTitle) {
			addCsvFromDim(csvWriter, dimBeanList, "COM_NAMM");
			addCsvFromDim(csvWriter, dimBeanList, "COM_EDIM");
			// From the third fixed column on, header labels come from the value type names, not
			// from the DIM definitions.
			csvWriter.addData(this.context.createValue("COM_CYMD").getTypeInfo().getName());
			csvWriter.addData(this.context.createValue("COM_CUMM").getTypeInfo().getName());
			csvWriter.addData(this.context.createValue("COM_UYMD").getTypeInfo().getName());
			csvWriter.addData(this.context.createValue("COM_UUMM").getTypeInfo().getName());
			csvWriter.addData(this.context.createValue("COM_MEMM").getTypeInfo().getName());
			csvWriter.addData(this.context.createValue("REL_SYMD").getTypeInfo().getName());
			csvWriter.addData(this.context.createValue("ABO_SYMD").getTypeInfo().getName());
			csvWriter.addData(this.context.createValue("ABO_EYMD").getTypeInfo().getName());
			csvWriter.addData(this.context.createValue("DEL_SYMD").getTypeInfo().getName());
		} else {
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
		// Even in header mode, rowData decides which TEXT, DATE and MEMO columns appear, so the
		// header follows the column set of the document passed in.
		for (String col : rowData.getColumns()) {
			if (col.startsWith("TEXT")
					|| col.startsWith("DATE")
					|| col.startsWith("MEMO")
			) {
				if (isCsvTitle) {
					addCsvFromDim(csvWriter, dimBeanList, col);
				} else {
					csvWriter.addData(rowData.getString(col));
				}
			}
		}
	}

	/**
	 * 予想のためにファイル数を数える
	 * @param map マップ
	 * @return DirectoryInfoCounter
	 * @throws Exception Exception
	 */
	private DirectoryInfoCounter countRegistFile(CategoryTreeMap map) throws Exception {
		KeyCategory keyCategory = new KeyCategory(this.damRegistFunctionInOut.getInput().getCatCode());
		SvcDetailCategoryV4.Bean parentBean = getSvcDetailCategoryV4().create(keyCategory);
		DocValueString logMemo = (DocValueString) this.context.createValue("LOG_MEMO");
		File fromDir = this.getFromDirFile();
		// Counting pass: isRegistData is false and no progress event is given. The null category
		// beans this passes to subfolders are never read, because nodePath is then non-null and
		// every create step is skipped.
		return this.checkDirectory(null, map, fromDir, parentBean, this.damRegistFunctionInOut.getInput().getFlwMcod(), logMemo, false, new DirectoryInfoCounter(), null);
	}

	/**
	 * 登録ファイルを実行する
	 * @param progressEvent ExtIProgressBarProgressEvnet
	 * @param map カテゴリツリー
	 * @return DirectoryInfoCounter
	 * @throws Exception Exception
	 */
	private DirectoryInfoCounter executeRegistFile(ExtIProgressBarProgressEvnet progressEvent, CategoryTreeMap map) throws Exception {
		// Registration pass: same start category and flow code as countRegistFile, but with
		// isRegistData true, so categories and documents are written and progress events fire.
		KeyCategory keyCategory = new KeyCategory(this.damRegistFunctionInOut.getInput().getCatCode());
		SvcDetailCategoryV4.Bean parentBean = getSvcDetailCategoryV4().create(keyCategory);
		DocValueString logMemo = (DocValueString) this.context.createValue("LOG_MEMO");
		File fromDir = this.getFromDirFile();
		return this.checkDirectory(progressEvent, map, fromDir, parentBean, this.damRegistFunctionInOut.getInput().getFlwMcod(), logMemo, true, new DirectoryInfoCounter(), null);
	}

	/**
	 * 登録申請ベースディレクトリ配下の登録元ディレクトリを取得する
	 * @return 登録元ディレクトリ
	 */
	private File getFromDirFile() {
		// fromDir is user input joined to the base directory. Both paths are made absolute and
		// normalized, so an input such as "../other" resolves outside the base and is rejected
		// with IllegalArgumentException before the caller goes on.
		File fromDir = new File(this.outputDir, this.damRegistFunctionInOut.getInput().getFromDir());
		Path basePath = new File(this.outputDir).toPath().toAbsolutePath().normalize();
		Path fromPath = fromDir.toPath().toAbsolutePath().normalize();
		if (!fromPath.startsWith(basePath)) {
			throw new IllegalArgumentException("invalid directory " + this.damRegistFunctionInOut.getInput().getFromDir());
		}
		return fromDir;
	}

	/**
	 * 登録ファイルをチエックして表示する
	 * @param map カテゴリツリー
	 * @return 表示文字列
	 * @throws Exception Exception
	 */
	public final String displayCheckRegistDocument(CategoryTreeMap map) throws Exception {
		// Builds the expected totals as text lines; each count is right-aligned in a 10-wide field
		// with grouping, so 1234 becomes "     1,234".
		StringBuilder msg = new StringBuilder();
		try {
			DirectoryInfoCounter directoryInfoCounter = this.countRegistFile(map);
			msg.append(" カテゴリ数           = " + String.format("%1$,10d", directoryInfoCounter.categoryCount) + sep);
			msg.append(" 書類数               = " + String.format("%1$,10d", directoryInfoCounter.documentCount) + sep);
			msg.append(" 添付ファイル数       = " + String.format("%1$,10d", directoryInfoCounter.documentFileCount) + sep);
			// The size is converted only when positive; the zero case prints 0.00 directly instead
			// of going through the megabyte conversion.
			if (directoryInfoCounter.fileSize > 0) {
				msg.append(" 添付ファイル容量(MB) = " +
						String.format("%1$,10.2f", Float.parseFloat(SvcDetailListDocumentDatV4.getFileSizeMega(directoryInfoCounter.fileSize))) + sep);
			} else {
				msg.append(" 添付ファイル容量(MB) = " +
						String.format("%1$,10.2f", Float.parseFloat("0")) + sep);
			}
			// exec relies on this side effect: the counted categories and files become the
			// progress denominators. categoryCount is used rather than directoryCount, so FILELAST
			// leaf folders that become documents are not included.
			this.progressDirectoryCount = directoryInfoCounter.categoryCount;
			this.progressFileCount = directoryInfoCounter.fileCount;
		} catch (DocNoDataExceptionV4 de) {
			this.sysLog.errorWrite(de.getMessageObject().getMessage(this.msgRes), de);
			msg.append(de.getMessageObject().getMessage(this.msgRes));
		}
		return msg.toString();
	}

	/**
	 * 登録ファイルをチエックして表示する
	 * @param map カテゴリツリー
	 * @return 表示文字列
	 * @throws Exception Exception
	 */
	public final String getDisplayCheckRegistDocumentMessageString(CategoryTreeMap map) throws Exception {
		// Same count as displayCheckRegistDocument, but delivered as the DAM620-I message with
		// each value at its fixed index constant; a DocNoDataExceptionV4 becomes DAM621-I carrying
		// its resolved text instead.
		String returnMessage = "";
		try {
			DirectoryInfoCounter directoryInfoCounter = this.countRegistFile(map);

			// Four slots, matching the index constants 0 to 3 used below.
			Object[] paramArray = new Object[4];
			paramArray[paramIndexCatCount] = String.format("%1$,10d", directoryInfoCounter.categoryCount) + sep;
			paramArray[paramIndexDocCount] = String.format("%1$,10d", directoryInfoCounter.documentCount) + sep;
			paramArray[paramIndexAttFileCount] = String.format("%1$,10d", directoryInfoCounter.documentFileCount) + sep;
			if (directoryInfoCounter.fileSize > 0) {
				paramArray[paramIndexAttFileCap] =
						String.format("%1$,10.2f", Float.parseFloat(SvcDetailListDocumentDatV4.getFileSizeMega(directoryInfoCounter.fileSize))) + sep;
			} else {
				paramArray[paramIndexAttFileCap] =
						String.format("%1$,10.2f",Float.parseFloat("0")) + sep;
			}

			this.progressDirectoryCount = directoryInfoCounter.categoryCount;
			this.progressFileCount = directoryInfoCounter.fileCount;

			Message msg = new Message("DAM620-I", paramArray);
			returnMessage = msg.getMessage();
		} catch (DocNoDataExceptionV4 de) {
			this.sysLog.errorWrite(de.getMessageObject().getMessage(this.msgRes), de);
			Message msg = new Message("DAM621-I", new Object[] { de.getMessageObject().getMessage(this.msgRes) });
			returnMessage = msg.getMessage();
		}
		return returnMessage;
	}

	/**
	 * イベントを処理する
	 * @param progressEvent ExtIProgressBarProgressEvnet
	 * @param recIndex レコードインデックス
	 * @param recCount レコード数
	 */
	private void onProgressEvent(ExtIProgressBarProgressEvnet progressEvent, int recIndex, int recCount) {

		// Progress is scaled with integer division: recIndex 5 and recCount 20 give 5 *
		// PROGRESS_MAX / 20, a quarter of the maximum. A recCount of 0 skips the division and
		// starts at PROGRESS_MAX.
		int progress = ExtProgression.PROGRESS_MAX;
		if (recCount > 0) {
			progress = (recIndex * ExtProgression.PROGRESS_MAX) / recCount;
		}
		// PROGRESS_MAX itself is never sent: a finished count or a 0/0 call reports PROGRESS_MAX
		// minus 1, with the counts shown as text such as "20/20".
		if (progress == ExtProgression.PROGRESS_MAX) {
			// 100の場合はマイナス1する
			progress--;
		}
		progressEvent.onEvnet(progress, String.valueOf(recIndex) + "/" + String.valueOf(recCount));
		if (recIndex == recCount) {
			progressEvent.onEvnet(progress, String.valueOf(recIndex) + "/" + String.valueOf(recCount));
		}
	}

	/**
	 * CSVログの初期化を行う
	 */
	private void initLog() {

		// Called only for its check, so it throws before the log directory or any log file is
		// created when fromDir resolves outside the base directory.
		this.getFromDirFile();
		File file = new File(this.outputDir);
		if (!file.exists()) {
			// mkdirs also creates any missing parent directories of the base directory.
			file.mkdirs();
		}

		// All four files share the prefix fromDir plus the run time, e.g. input "batch" gives
		// batch_<yyyyMMddHHmmss>.log with the _cat.csv, _doc.csv and _att.csv files beside it, so
		// the outputs of one run can be matched and a run started in another second gets new
		// names.
		File logfile = new File(file, this.damRegistFunctionInOut.getInput().getFromDir() + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(this.runCalendar.getTime()).toString() + ".log");

		this.log = new UtlLogWriter(logfile);
		// Every writer takes its encoding from the same /file/csv/encode property.
		String r = this.context.getProperty().getValue("/file/csv/encode");
		this.log.setEncode(r);

		File resultCsvCatLogFile = new File(file,
				this.damRegistFunctionInOut.getInput().getFromDir() + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(this.runCalendar.getTime()).toString() + "_cat.csv");
		this.resultCsvCatLog = new UtlCsvWriter(resultCsvCatLogFile);
		String rCsv = this.context.getProperty().getValue("/file/csv/encode");
		this.resultCsvCatLog.setEncode(rCsv);

		File resultCsvDocLogFile = new File(file,
				this.damRegistFunctionInOut.getInput().getFromDir() + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(this.runCalendar.getTime()).toString() + "_doc.csv");
		this.resultCsvDocLog = new UtlCsvWriter(resultCsvDocLogFile);
		String rCsvDoc = this.context.getProperty().getValue("/file/csv/encode");
		this.resultCsvDocLog.setEncode(rCsvDoc);

		File resultCsvAttLogFile = new File(file,
				this.damRegistFunctionInOut.getInput().getFromDir() + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(this.runCalendar.getTime()).toString() + "_att.csv");
		this.resultCsvAttLog = new UtlCsvWriter(resultCsvAttLogFile);
		String rCsvAt = this.context.getProperty().getValue("/file/csv/encode");
		this.resultCsvAttLog.setEncode(rCsvAt);

	}

	/**
	 * ディレクトリ情報カウンタ
	 */
	final class DirectoryInfoCounter {

		/** カウント ディレクトリ数 */
		private long directoryCount = 0;
		/*  ファイルカウント数　*/
		private long fileCount = 0;
		/*  ファイルサイズ　*/
		private long fileSize = 0;

		/** カウント カテゴリ作成数 */
		private long categoryCount = 0;
		/** カウント 書類作成数 */
		private long documentCount = 0;
		/** カウント 書類添付ファイル数 */
		private long documentFileCount = 0;

		/**
		 * コンストラクタ
		 */
		public DirectoryInfoCounter() {
		}

		public void addDirectoryCount() {
			this.directoryCount += 1;
		}

		/**
		 * fileCount and fileSize cover every file that becomes an attachment: each loose file in
		 * FILE kind and each file in a FILELAST leaf folder; in CATEGORY kind no file is counted.
		 */
		public void addFileCount() {
			this.fileCount += 1;
		}

		public void addFileSize(long argAddFileSize) {
			this.fileSize += argAddFileSize;
		}

		/**
		 * checkDirectory also decrements categoryCount directly for each FILELAST leaf folder,
		 * which cancels the addCategoryCount every subfolder receives, so leaf folders that become
		 * documents are not counted as categories.
		 */
		public void addCategoryCount() {
			this.categoryCount += 1;
		}

		public void addDocumentCount() {
			this.documentCount += 1;
		}

		public void addDocumentFileCount() {
			this.documentFileCount += 1;
		}

	}

	/**
	 * 登録カウンタ
	 */
	final class ResultCounter {

		/** カウント カテゴリ作成数 */
		private long categoryCountAll = 0;
		/** カウント カテゴリ作成_OK数 */
		private long categoryCountOk = 0;
		/** カウント カテゴリ作成_NG数 */
		private long categoryCountNg = 0;

		/** カウント 書類作成数 */
		private long documentCountAll = 0;
		/** カウント 書類作成_OK数 */
		private long documentCountOk = 0;
		/** カウント 書類作成_NG数 */
		private long documentCountNg = 0;

		/** カウント 書類添付ファイル数 */
		private long attachCountAll = 0;
		/** カウント 書類添付ファイルOK数 */
		private long attachCountOk = 0;
		/** カウント 書類添付ファイルNG数 */
		private long attachCountNg = 0;
		/** カウント 書類添付ファイルサイズ */
		private long attachSizeAll = 0;

		/**
		 * コンストラクタ
		 */
		public ResultCounter() {
		}

		/**
		 * エラーのフラグを返す
		 * @return エラー状態 true ERROR
		 */
		public boolean isError() {
			// Only NG counts decide the result; a run that found nothing to register has no NG and
			// is not an error.
			if ((this.categoryCountNg <= 0) && (this.documentCountNg <= 0) && (this.attachCountNg <= 0)) {
				return false;
			} else {
				return true;
			}
		}

		/**
		 * 文字列化する
		 * @return 文字列
		 */
		@Override
		public String toString() {
			// Each line lists OK, NG and ALL in that order, each padded to 10 characters; the size
			// line reports 0.00 without conversion when nothing was attached.
			StringBuilder msg = new StringBuilder();
			msg.append(" カテゴリ数(OK/NG/ALL)     = " + String.format("%1$,10d", this.categoryCountOk) + "/"
					+ String.format("%1$,10d", this.categoryCountNg) + "/"
					+ String.format("%1$,10d", this.categoryCountAll) + sep);
			msg.append(" 書類数(OK/NG/ALL)         = " + String.format("%1$,10d", this.documentCountOk) + "/"
					+ String.format("%1$,10d", this.documentCountNg) + "/"
					+ String.format("%1$,10d", this.documentCountAll) + sep);
			msg.append(" 添付ファイル数(OK/NG/ALL) = " + String.format("%1$,10d", this.attachCountOk) + "/"
					+ String.format("%1$,10d", this.attachCountNg) + "/"
					+ String.format("%1$,10d", this.attachCountAll) + sep);
			if (this.attachSizeAll > 0) {
				msg.append(" 添付ファイル容量(MB)      = " +
						String.format("%1$,10.2f", Float.parseFloat(SvcDetailListDocumentDatV4.getFileSizeMega(this.attachSizeAll))) + sep);
			} else {
				msg.append(" 添付ファイル容量(MB)      = " +
						String.format("%1$,10.2f",Float.parseFloat("0")) + sep);
			}
			return msg.toString();
		}

		/**
		 * createCategory updates categoryCountAll, categoryCountOk and categoryCountNg through the
		 * fields directly, and checkDirectory reads categoryCountAll and attachCountAll directly,
		 * so these adders and getters are not the only access paths.
		 */
		public void addCategoryCountAll() {
			this.categoryCountAll += 1;
		}

		public void addCategoryCountOk() {
			this.categoryCountOk += 1;
		}

		public void addCategoryCountNg() {
			this.categoryCountNg += 1;
		}

		public void addDocumentCountAll() {
			this.documentCountAll += 1;
		}

		public void addDocumentCountOk() {
			this.documentCountOk += 1;
		}

		public void addDocumentCountNg() {
			this.documentCountNg += 1;
		}

		public void addAttachCountAll() {
			this.attachCountAll += 1;
		}

		public void addAttachCountOk() {
			this.attachCountOk += 1;
		}

		public void addAttachCountNg() {
			this.attachCountNg += 1;
		}

		/**
		 * attachSizeAll grows only for attachments that were found and accepted, so missing files
		 * add nothing to it.
		 */
		public void addAttachSizeAll(long addSize) {
			this.attachSizeAll += addSize;
		}

		public long getCategoryCountAll() {
			return this.categoryCountAll;
		}

		public long getCategoryCountOk() {
			return this.categoryCountOk;
		}

		public long getCategoryCountNg() {
			return this.categoryCountNg;
		}

		public long getDocumentCountAll() {
			return this.documentCountAll;
		}

		public long getDocumentCountOk() {
			return this.documentCountOk;
		}

		public long getDocumentCountNg() {
			return this.documentCountNg;
		}

		public long getAttachCountAll() {
			return this.attachCountAll;
		}

		public long getAttachCountOk() {
			return this.attachCountOk;
		}

		public long getAttachCountNg() {
			return this.attachCountNg;
		}

		public long getAttachSizeAll() {
			return this.attachSizeAll;
		}

	}

	/**
	 * 再起的にファイルフォルダーを読んでカテゴリ及び書類を作成する
	 * 
	 * 以下の基準よりカテゴリと書類作成とする
	 * ・ディレクトリー
	 * ・ファイル
	 * 
	 * @param progressEvent ExtIProgressBarProgressEvnet
	 * @param map カテゴリツリー
	 * @param dir ディレクトリ
	 * @param parentBean　親カテゴリ
	 * @param flmCode フローコード
	 * @param logMemo ログメモ
	 * @param isRegistData データを登録するフラグ true ファイル登録
	 * @param argDirectoryInfoCounter DirectoryInfoCounter
	 * @param argNodePath カテゴリパス
	 * @return DirectoryInfoCounter
	 * @throws Exception Exception
	 */
	private DirectoryInfoCounter checkDirectory(ExtIProgressBarProgressEvnet progressEvent, CategoryTreeMap map, File dir, SvcDetailCategoryV4.Bean parentBean, String flmCode,
			DocValueString logMemo, boolean isRegistData, DirectoryInfoCounter argDirectoryInfoCounter, String argNodePath) throws Exception {

		// The same counter object is passed down and returned through every recursive call, so the
		// totals accumulate over the whole tree.
		DirectoryInfoCounter directoryInfoCounter = argDirectoryInfoCounter;

		// ディレクトリーのみ
		if (!dir.isDirectory()) {
			// A path that is not a directory, such as a missing fromDir, returns the counter
			// unchanged, so nothing is counted or registered.
			return directoryInfoCounter;
		}

		String nodePath = argNodePath;
		// Only the top call passes a null path; the start category's path is then read from the
		// tree map, and deeper calls receive their parent's path with each created category's name
		// appended.
		if (nodePath == null) {
			// カテゴリ名取得
			ICategoryNodeBean node;
			node = map.getCategoryNode(parentBean.getCategoryData().getString("CAT_CODE"));
			nodePath = node.getPath();
		}

		String[] filenames = dir.list();
		// Sorting by name fixes the walk order, so categories get their DSP_ORDR numbers, and
		// documents are registered, in name order within each folder.
		Arrays.sort(filenames);

		for (int i = 0; i < filenames.length; i++) {
			File file = new File(dir, filenames[i]);
			if (file.isDirectory()) {
				boolean lastDirectoryAndDocumentRegist = false;

				// 末端フォルダ及び配下のファイルから書類登録する
				if (this.damRegistFunctionInOut.getInput().getKind().equals("FILELAST")) {

					String[] chiledFilenames = file.list();

					// 配下にディレクトリがなければ
					// 本フォルダを1書類とする
					boolean isDirectory = false;
					// A single subdirectory among the children is enough to handle the folder as a
					// category instead of a document.
					for (int j = 0; j < chiledFilenames.length; j++) {
						File chiledFile = new File(file, chiledFilenames[j]);
						if (chiledFile.isDirectory()) {
							isDirectory = true;
							break;
						}
					}

					if (!isDirectory) {
						lastDirectoryAndDocumentRegist = true;

						// In the counting pass the document is skipped, but the counters below
						// still run, so both passes count the same way.
						if (isRegistData) {
							// 書類を作成する
							this.createOneDocumentFromFile(file, parentBean, flmCode, logMemo, chiledFilenames);
							// Document progress uses the attachments processed so far against the
							// files counted in the dry run; for example, 30 of 120 gives a quarter
							// of the maximum.
							this.onProgressEvent(progressEvent, (int)this.resultCounter.attachCountAll, (int)this.progressFileCount);
						}

						// カウンタ
						for (int j = 0; j < chiledFilenames.length; j++) {
							File chiledFile = new File(file, chiledFilenames[j]);
							// Every file in the leaf folder counts as an attachment here,
							// including files beyond the available ATA_FILE columns, which
							// createOneDocumentFromFile then records as NG.
							directoryInfoCounter.addFileCount();
							directoryInfoCounter.addFileSize(chiledFile.length());
							directoryInfoCounter.addDocumentFileCount();
						}
						// One document per leaf folder; the category decrement right after it
						// cancels the addCategoryCount that every subfolder gets further down.
						directoryInfoCounter.addDocumentCount();
						// 末端フォルダと書類登録のケースなのでカテゴリ作らない
						directoryInfoCounter.categoryCount -= 1;
					}
				}

				// bean stays null in the counting pass and for a FILELAST leaf folder. The
				// recursive call then gets a null parent that is not read there: a leaf has no
				// subfolders, loose files are only taken for kind FILE, and the counting pass
				// never uses the parent.
				SvcDetailCategoryV4.Bean bean = null;
				// This folder's own category path, for its row and for its subfolders: the parent's path plus its name.
				String childPath = nodePath;
				// カテゴリ作成
				if (isRegistData) {
					// 子カテゴリからカテゴリを再利用するロジック
					String findCatCode = null;
					// カテゴリ作成しない時は親カテゴリの下に同カテゴリが存在する時のみ存在するカテゴリとする
					if (!this.damRegistFunctionInOut.getInput().isChkCreateCategory()) {
						// Without category creation, an existing child of the parent whose name
						// equals the folder name after UtlString.toKanjiKana is reused, first
						// match only; with no match findCatCode stays null and a new category is
						// inserted. When creation is requested, the search is skipped and a new
						// category is always inserted, even if a child with that name exists.
						ICategoryNodeBean node = map.getCategoryNode(parentBean.getCategoryData().getString("CAT_CODE"));
						if (node != null) {
							List<INodeBean> childList = node.getChilds();
							for (INodeBean childNodeBean : childList) {
								ICategoryNodeBean chiledNode = (ICategoryNodeBean) childNodeBean;
								if (chiledNode.getComNamm().equals(UtlString.toKanjiKana(file.getName()))) {
									findCatCode = chiledNode.getCatCode();
									break;
								}
							}
						}
					}

					if (lastDirectoryAndDocumentRegist) {
						// 書類登録しか走らない
					} else {
						bean = this.createCategory(findCatCode, file.getName(), parentBean, logMemo, file.getAbsolutePath());
						if (bean == null) {
							// A null result, as createCategory gives after a failed insert, stops
							// the whole walk: the exception reaches exec, which logs it and
							// rethrows.
							throw new DocNoDataExceptionV4("no category " + findCatCode);
						}
						// カテゴリパスを作成する
						childPath += "/" + bean.getCategoryData().getString("COM_NAMM");
						// 作成したカテゴリの登録ファイルディレクトリパスDIRとカテゴリのマッピングを保存する
						this.createCategoryHash.put(file.getAbsolutePath(), bean.getCategoryData().getString("CAT_CODE"));

						// createCategory has already incremented categoryCountAll, so the value 1
						// marks the first category of the run, and its header row is written just
						// before its data row. Because a failed category aborts the run, the first
						// counted category always reaches this point.
						if (this.resultCounter.categoryCountAll == 1) {
							this.resultCsvCatLog.addData(this.context.createValue("CAT_CODE").getTypeInfo().getName());
							this.resultCsvCatLog.addData(this.context.createValue("COM_NAMM").getTypeInfo().getName());
							this.resultCsvCatLog.addData("FULL_URL");
							this.resultCsvCatLog.addData("FULL_PATH");
							this.resultCsvCatLog.setLineEnd();
							this.resultCsvCatLog.write();
						}

						this.resultCsvCatLog.addData(bean.getCategoryData().getString("CAT_CODE"));
						this.resultCsvCatLog.addData(bean.getCategoryData().getString("COM_NAMM"));
						// childPath is the tree path of the category, written as FULL_URL next to
						// the folder's absolute FULL_PATH.
						this.resultCsvCatLog.addData(childPath);
						this.resultCsvCatLog.addData(file.getAbsolutePath());
						this.resultCsvCatLog.setLineEnd();
						this.resultCsvCatLog.write();
						if (this.damRegistFunctionInOut.getInput().getKind().equals("CATEGORY")) {
							// Only CATEGORY kind tracks progress by categories, against the
							// category count from the dry run; the other kinds report progress per
							// document.
							this.onProgressEvent(progressEvent, (int)this.resultCounter.categoryCountAll, (int)this.progressDirectoryCount);
						}
					}
				}
				// Counted for each subfolder in both passes, before recursing into it with its
				// category (or null) as the parent and childPath as its path.
				directoryInfoCounter.addDirectoryCount();
				directoryInfoCounter.addCategoryCount();
				directoryInfoCounter = this.checkDirectory(progressEvent, map, file, bean, flmCode, logMemo, isRegistData, directoryInfoCounter, childPath);
			} else if (file.isFile() && this.damRegistFunctionInOut.getInput().getKind().equals("FILE")) {
				// ファイル単位に書類登録する
				if (isRegistData) {
					// 書類を作成する
					this.createOneDocumentFromFile(file, parentBean, flmCode, logMemo, null);
					this.onProgressEvent(progressEvent, (int)this.resultCounter.attachCountAll, (int)this.progressFileCount);
				}

				// カウンタ
				directoryInfoCounter.addFileCount();
				directoryInfoCounter.addFileSize(file.length());
				directoryInfoCounter.addDocumentFileCount();
				directoryInfoCounter.addDocumentCount();
			}
		}
		return directoryInfoCounter;
	}

	/**
	 * カテゴリを作成する<br>
	 * @param findCatCode　既存カテゴリコード
	 * @param categoryName カテゴリ名
	 * @param parentBean 親カテゴリBean
	 * @param logMemo ログメモ
	 * @param fromDir DIR
	 * @return 作成結果カテゴリ
	 * @throws Exception Exception
	 */
	private SvcDetailCategoryV4.Bean createCategory(String findCatCode, String categoryName, SvcDetailCategoryV4.Bean parentBean, DocValueString logMemo, String fromDir) throws Exception {
		// Returns the reused or new category bean, or null when creation failed; every path adds
		// one to categoryCountAll.
		SvcDetailCategoryV4.Bean bean = null;
		if (findCatCode != null) {
			// 親に同名カテゴリが存在していた場合
			bean = getSvcDetailCategoryV4().create(new KeyCategory(findCatCode));
			this.log.write("カテゴリ既存 " + bean.getCategoryData().getString("CAT_CODE") + " " + bean.getCategoryData().getString("COM_NAMM") + " " + fromDir);
			this.resultCounter.categoryCountOk += 1;
			this.resultCounter.categoryCountAll += 1;
		} else {
			try {
				// Each new category gets its own transaction, so a failure rolls back only that
				// category and the ones before it stay committed.
				this.beginTransactionFromV4Controller();
				// 常時本当に親が存在するかどうかDBに読み込んで判断する
				SvcDetailCategoryV4.Bean checkCatBean = getSvcDetailCategoryV4().create(new KeyCategory(parentBean.getCategoryData().getString("CAT_CODE")));
				// The parent is re-read inside the transaction. It must exist, must not have
				// DEL_FLAG 1 and must still have the REC_VERS this run holds; otherwise creation
				// fails with DocNoDataExceptionV4 and is counted NG.
				if ((checkCatBean == null)
						|| checkCatBean.getCategoryData().getString("DEL_FLAG").equals("1")
						|| !checkCatBean.getCategoryData().getString("REC_VERS").equals(parentBean.getCategoryData().getString("REC_VERS"))) {
					throw new DocNoDataExceptionV4("no category " + parentBean.getCategoryData().getString("CAT_CODE"));
				}

				bean = getSvcDetailCategoryV4().createImplForSystem();
				bean.getCategoryData().setString("COM_NAMM", categoryName);
				bean.getCategoryData().setString("CAT_CODP", parentBean.getCategoryData().getString("CAT_CODE"));
				bean.getCategoryData().setString("GRP_CGCD", parentBean.getCategoryData().getString("GRP_CGCD"));
				// Children of the root 00000000000000 take the account's company code as their
				// group instead of the root's.
				if (parentBean.getCategoryData().getString("CAT_CODE").equals("00000000000000")) {
					// ルートの下に作成する場合
					bean.getCategoryData().setString("GRP_CGCD", this.context.getAccount().getCompanyCode());
				}
				// Display order rises by one per new category over the whole run, starting at 101,
				// so the third new category gets 103; reused categories take no number, but an
				// insert that fails after this line still uses one.
				bean.getCategoryData().setString("DSP_ORDR", String.valueOf(this.categoryOrderNumber++));
				getSvcDetailCategoryV4().insert(bean, logMemo);
				// The insert may switch the parent's HTML conversion off (resetMaoClas), which raises the parent's
				// REC_VERS: the run keeps that version, so that the check above stops only at another user's change.
				String parentVers = getSvcDetailCategoryV4().create(new KeyCategory(parentBean.getCategoryData().getString("CAT_CODE"))).getCategoryData().getString("REC_VERS");
				this.commitTransactionFromV4Controller();
				// The parent's new version is stored only after the commit succeeds, so a
				// rolled-back insert leaves the bean unchanged.
				parentBean.getCategoryData().setString("REC_VERS", parentVers);
				this.resultCounter.categoryCountOk += 1;
				this.log.write("カテゴリ作成 " + bean.getCategoryData().getString("CAT_CODE") + " " + categoryName + " " + fromDir);
			} catch (Exception e) {
				// On failure the transaction is rolled back, the error is logged, every queued
				// context message is popped and logged until the list is empty, and null is
				// returned.
				this.rollbackTransactionFromV4Controller();
				this.log.write("ERROR カテゴリ作成 " + categoryName + " " + fromDir);
				this.log.write("ERROR 詳細 " + UtlString.n2s(e.getMessage()));
				DocMessageList messages = this.context.getMessageList();
				if ((messages != null) && (!messages.isEmpty())) {
					DocMessage message = messages.pop();
					while (message != null) {
						// エラーメッセージ
						this.log.write("    " + new Message(message).getMessage());
						message = messages.pop();
					}
				}

				this.resultCounter.categoryCountNg += 1;
			} finally {
				this.resultCounter.categoryCountAll += 1;
			}
		}
		return bean;
	}

	/**
	 * ファイルから1書類を作る処理
	 *
	 * @param file ファイルもしくはDIR
	 * @param parentBean 親カテゴリBean
	 * @param flmCode フローコード
	 * @param logMemo ログメモ
	 * @param chiledFilenames 子ファイル名称
	 * @throws Exception Exception
	 */
	private void createOneDocumentFromFile(File file, SvcDetailCategoryV4.Bean parentBean, String flmCode, DocValueString logMemo, String[] chiledFilenames ) throws Exception {
		// The modification time becomes the action date of both flow rows; for a FILELAST leaf it
		// is the folder's own time.
		Date fileDate = new Date(file.lastModified());

		UtlProperty res = this.context.getResource();

		// 書類CSVテーブル csvTable
		// CSV項目定義
		DocDbTable docCsvTable = new DocDbTable(this.context, "CSV_DOC_REGIST");

		// 半角カナを許可する
		String[] cols = docCsvTable.getColumns();
		// Half-width katakana is permitted on every string column, so values such as file names
		// written into these columns may contain it.
		for (int i = 0; i < cols.length; i++) {
			DocFormInfoInterface formInfo = docCsvTable.getColumnInfo(cols[i]);
			if (formInfo instanceof DocFormInfoString) {
				DocFormInfoString formInfoString = (DocFormInfoString) formInfo;
				formInfoString.setHalfKanaPerm(true);
			}
		}

		// 行追加
		docCsvTable.addRowData();

		// CSVコード すべてを同一のコード
		docCsvTable.getDocValue("CSV_CODE").setString("1");
		// CSV_TYPE stays empty unless setDocs sets it, and setDocumentDataFromCsvData builds
		// classification links only for type NEW.
		docCsvTable.getDocValue("CSV_TYPE").setString("");
		// Only FILELAST names the document after the folder; for FILE the name comes from setDocs,
		// if it supplies COM_NAMM.
		if (this.damRegistFunctionInOut.getInput().getKind().equals("FILELAST")) {
			docCsvTable.getDocValue("COM_NAMM").setString(file.getName());
		}
		docCsvTable.getDocValue("COM_EDIM").setString("");
		docCsvTable.getDocValue("DOC_MCOD").setString("");

		// Preset values from the input are applied after the defaults above and override them;
		// CAT_CODE is set afterwards, so setDocs cannot change the target category.
		Hashtable<String, String> setDocs = this.damRegistFunctionInOut.getInput().getSetDocs();
		Enumeration<String> keys = setDocs.keys();
		while (keys.hasMoreElements()) {
			String keyString = keys.nextElement();
			String valueString = setDocs.get(keyString);
			docCsvTable.getDocValue(keyString).setString(valueString);
		}
		// 親カテゴリセット
		docCsvTable.getDocValue("CAT_CODE").setString(parentBean.getCategoryData().getString("CAT_CODE"));

		// Leaf files fill ATA_FILE1, ATA_FILE2 and so on in the order file.list returned them.
		// When the numbered column does not exist in the table, the file is counted as a failed
		// attachment and left out; for example, with ten such columns an eleventh file is NG.
		if (chiledFilenames != null) {
			for (int i = 0; i < chiledFilenames.length; i++) {
				String colName = "ATA_FILE" + String.valueOf(i + 1) ;
				File multiFile = new File(file, chiledFilenames[i]);
				
				if (!docCsvTable.isColKey(colName)) {
					// 添付ファイル列の上限を超えた場合
					this.log.write("ERROR 添付ファイル登録不可 ファイル数上限 " + multiFile.getAbsolutePath());
					this.resultCounter.addAttachCountNg();
					this.resultCounter.addAttachCountAll();
				} else {
					docCsvTable.getDocValue(colName).setString(multiFile.getAbsolutePath());
				}
			}
		} else {
			// FILE kind passes no child names, so the file itself is the only attachment.
			docCsvTable.getDocValue("ATA_FILE1").setString(file.getAbsolutePath());
		}

		// ワークフロー ワークフローテーブル
		DocDbTable flwCsvTable = new DocDbTable(this.context, "CSV_FLW");
		flwCsvTable.addRowData();
		flwCsvTable.getDocValue("CSV_CODE").setString("1");
		flwCsvTable.getDocValue("FLW_MCOD").setString(flmCode);
		flwCsvTable.getDocValue("ACB_NUMB").setString("1");
		flwCsvTable.getDocValue("ACB_NAMM").setString(res.getValue("/str/flowsetting/boxname/cre"));
		flwCsvTable.getDocValue("ACB_NAMS").setString("");
		flwCsvTable.getDocValue("ACB_CLAS").setString("10");
		flwCsvTable.getDocValue("PRA_CLAS").setString("0");
		flwCsvTable.getDocValue("ACT_NUMB").setString("1");
		((DocValueDateTime) flwCsvTable.getDocValue("ACT_PYMD")).setValue(fileDate);
		flwCsvTable.getDocValue("ACT_PUCD").setString(this.context.getAccount().getUserCode());
		flwCsvTable.addRowData();
		flwCsvTable.getDocValue("CSV_CODE").setString("1");
		flwCsvTable.getDocValue("FLW_MCOD").setString(flmCode);
		flwCsvTable.getDocValue("ACB_NUMB").setString("2");
		flwCsvTable.getDocValue("ACB_NAMM").setString(res.getValue("/str/flowsetting/boxname/str"));
		flwCsvTable.getDocValue("ACB_NAMS").setString("");
		flwCsvTable.getDocValue("ACB_CLAS").setString("90");
		flwCsvTable.getDocValue("PRA_CLAS").setString("0");
		flwCsvTable.getDocValue("ACT_NUMB").setString("1");
		((DocValueDateTime) flwCsvTable.getDocValue("ACT_PYMD")).setValue(fileDate);
		flwCsvTable.getDocValue("ACT_PUCD").setString(this.context.getAccount().getUserCode());

		// 書類をファイルから作る処理
		SvcDetailDocumentDocV4.Bean bean = this.createOneDocumentFromCsvData(null, docCsvTable.getRowInfomation(), flwCsvTable, flmCode, logMemo, file.getAbsolutePath());
		// A null bean means the document failed and was already logged and counted NG, so no CSV
		// rows are written for it.
		if (bean == null) {
			return;
		}
		DocDbRowData rowData = bean.getDocRowData();
		// createOneDocumentFromCsvData counts each successful document before returning it, so a
		// value of 1 marks the first registered document. Both the document and the attachment
		// CSVs get their header row here. The DIM names come from this first document's master.
		if (this.resultCounter.documentCountOk == 1) {
			SvcDetailDocumentMasterDomV4.Bean domBean = getSvcDetailDocumentMasterDomV4().createImpl(new KeyDocumentMaster(rowData.getString("DOC_MCOD")));
			List<SvcDetailListDocumentMasterDimV4.Bean> dimBeanList = domBean.getDimList();
			this.resultCsvDocLog.addData(rowData.getTypeInfo("DOC_CODE").getName());
			this.resultCsvDocLog.addData(rowData.getTypeInfo("COM_EDIN").getName());
			this.resultCsvDocLog.addData(rowData.getTypeInfo("COM_LANG").getName());
			this.resultCsvDocLog.addData("FULL_PATH");
			this.addCsvDocumentInfo(this.resultCsvDocLog, rowData, true, dimBeanList);
			this.resultCsvDocLog.setLineEnd();
			this.resultCsvDocLog.write();

			this.resultCsvAttLog.addData(rowData.getTypeInfo("DOC_CODE").getName());
			this.resultCsvAttLog.addData(rowData.getTypeInfo("COM_EDIN").getName());
			this.resultCsvAttLog.addData(rowData.getTypeInfo("COM_LANG").getName());
			this.resultCsvAttLog.addData(this.context.createValue("ATT_NUMB").getTypeInfo().getName());
			this.resultCsvAttLog.addData(this.context.createValue("ATT_FNAM").getTypeInfo().getName());
			this.resultCsvAttLog.addData("FULL_PATH");
			this.addCsvDocumentInfo(this.resultCsvAttLog, rowData, true, dimBeanList);
			this.resultCsvAttLog.setLineEnd();
			this.resultCsvAttLog.write();
		}
		// Each document gets one row in the document CSV: code, edition, language and source path,
		// followed by the same fields as the header in the same order.
		this.resultCsvDocLog.addData(rowData.getString("DOC_CODE"));
		this.resultCsvDocLog.addData(rowData.getString("COM_EDIN"));
		this.resultCsvDocLog.addData(rowData.getString("COM_LANG"));
		this.resultCsvDocLog.addData(file.getAbsolutePath());
		this.addCsvDocumentInfo(this.resultCsvDocLog, rowData, false, null);
		this.resultCsvDocLog.setLineEnd();
		this.resultCsvDocLog.write();

		// One attachment CSV row per attachment in the bean's list, each repeating the document's
		// own fields; FULL_PATH holds the document's source file or folder, not the attachment's
		// own path.
		List<SvcDetailListDocumentDatV4.Bean> datList = bean.getDatList();
		for (SvcDetailListDocumentDatV4.Bean datBean : datList) {
			// ATAのデータ
			DocDbRowData rowDataAtt = datBean.getDatRowData();
			this.resultCsvAttLog.addData(rowDataAtt.getString("DOC_CODE"));
			this.resultCsvAttLog.addData(rowDataAtt.getString("COM_EDIN"));
			this.resultCsvAttLog.addData(rowDataAtt.getString("COM_LANG"));
			this.resultCsvAttLog.addData(rowDataAtt.getString("ATT_NUMB"));
			this.resultCsvAttLog.addData(rowDataAtt.getString("ATT_FNAM"));
			this.resultCsvAttLog.addData(file.getAbsolutePath());
			this.addCsvDocumentInfo(this.resultCsvAttLog, rowData, false, null);
			this.resultCsvAttLog.setLineEnd();
			this.resultCsvAttLog.write();
		}
	}

	/**
	 * 書類をCSVデータから作成する
	 *
	 * @param csvPath 添付ファイルパス
	 * @param docCsvRowData 書類行
	 * @param flwCsvTable フローテーブル
	 * @param flmCode フローコード
	 * @param logMemo ログ句
	 * @param fromFile 元ファイルパス
	 * @return 書類Bean
	 * @throws Exception 例外
	 */
	private SvcDetailDocumentDocV4.Bean createOneDocumentFromCsvData(String csvPath, DocDbRowData docCsvRowData, DocDbTable flwCsvTable, String flmCode, DocValueString logMemo, String fromFile)
			throws Exception {
		Date storageDate = null;

		try {
			// Flow, document data, attachments and classification links are written in one
			// transaction, so a failure at any step rolls back the whole document.
			this.beginTransactionFromV4Controller();

			// 書類作成
			String csvtype = docCsvRowData.getString("CSV_TYPE");

			SvcDetailFlowV4.Bean flowBean = null;
			// The flow is prepared for the target category before the category is checked; a
			// missing or deleted category aborts the document with DocNoDataExceptionV4.
			flowBean = getSvcDetailFlowV4().createImplForSystem(new ParamsFlow(flmCode, docCsvRowData.getString("CAT_CODE")));
			SvcDetailCategoryV4.Bean catBean = getSvcDetailCategoryV4().create(new KeyCategory(docCsvRowData.getString("CAT_CODE")));
			if ((catBean == null)
					|| catBean.getCategoryData().getString("DEL_FLAG").equals("1")
			) {
				throw new DocNoDataExceptionV4("no category " + docCsvRowData.getString("CAT_CODE"));
			}

			// The creating action is the first action of the first action box; its document code,
			// edition and box number later form the document key.
			SvcFloCreActBean creAct = (SvcFloCreActBean) flowBean.getFlowBean().getActBox(0).getAction(0);
			if (flwCsvTable != null && flwCsvTable.getRowCount() > 0) {
				flwCsvTable.rowFirst();

				// Only FLW_MCOD is read from the flow table, from its first row.
				flowBean.getFlowBean().getFlwMcod().setString(flwCsvTable.getString("FLW_MCOD"));
			}
			getSvcDetailFlowV4().insert(flowBean, logMemo);

			SvcDetailDocumentDocV4.Bean bean = null;
			bean = this.setDocumentDataFromCsvData(csvPath, docCsvRowData, logMemo, creAct, csvtype);

			flowBean.getFlowBean().deploy(this.context);

			// 完了処理
			creAct.approve(this.context);

			// 書類の作成日を変更する
			this.setDocumnetForceDate(storageDate, bean);

			this.commitTransactionFromV4Controller();
			this.log.write("書類作成 " + bean.getDocRowData().getString("DOC_CODE") + "," + bean.getDocRowData().getString("COM_EDIN") + "," + bean.getDocRowData().getString("COM_LANG") + " "
					+ bean.getDocRowData().getString("COM_NAMM") + " " + fromFile);
			// OK is counted only after the commit; the finally block adds one to the total on
			// success and failure alike, so every call raises documentCountAll by exactly one.
			this.resultCounter.addDocumentCountOk();
			return bean;
		} catch (Exception e) {
			this.rollbackTransactionFromV4Controller();
			this.log.write("ERROR 書類作成 " + docCsvRowData.getString("COM_NAMM"));
			String msg = UtlString.n2s(e.getMessage());
			// For DocSvcException the service's own message text is appended, so the log shows
			// both.
			if (e instanceof DocSvcException) {
				msg += UtlString.n2s(((DocSvcException) e).getMessageStr(this.context));
			}
			this.log.write("ERROR 詳細 " + msg);
			DocMessageList messages = this.context.getMessageList();
			if ((messages != null) && (!messages.isEmpty())) {
				DocMessage message = messages.pop();
				// リソースプロパティの取得
				SltApplication sltApp = SltApplicationManager.getInstance().getSltApplication();
				// Queued messages are resolved in the account's locale, not in the resource locale
				// read in the constructor.
				UtlProperty messageRes = sltApp.getResource(this.context.getAccount().getLocale()).getProperty("/msg");
				while (message != null) {
					// エラーメッセージ
					this.log.write("    " + message.getId() + ":" + message.getMessage(messageRes));
					message = messages.pop();
				}
			}
			this.resultCounter.addDocumentCountNg();
			return null;
		} finally {
			this.resultCounter.addDocumentCountAll();
		}
	}

	/**
	 * CSVデータから文書をセットして書き込む
	 *
	 * @param csvPath 添付ファイルパス
	 * @param docCsvRowData 書類行
	 * @param logMemo ログ句
	 * @param creAct Bean
	 * @param csvtype CSVタイプ
	 * @return 文書データ
	 * @throws Exception 例外
	 */
	private SvcDetailDocumentDocV4.Bean setDocumentDataFromCsvData(String csvPath, DocDbRowData docCsvRowData, DocValueString logMemo, SvcFloCreActBean creAct, String csvtype) throws Exception {
		// The document key comes from the creating action: code, edition and action-box number,
		// with the other two parts null.
		KeyDocument keyDocument = new KeyDocument(creAct.getDocCode().getString(), ((DocValueInteger) creAct.getComEdin()).getValue(), null, ((DocValueInteger) creAct.getAcbNumb()).getValue(), null);
		SvcDetailDocumentDocV4.Bean bean = getSvcDetailDocumentDocV4().createImplForSystem(keyDocument);

		// 書類名
		bean.getDocRowData().setString("COM_NAMM", docCsvRowData.getString("COM_NAMM"));
		// Empty COM_EDIM and DOC_MCOD keep the new document's values; a DOC_MCOD value also flags
		// the master code for update.
		if (docCsvRowData.getString("COM_EDIM").length() > 0) {
			bean.getDocRowData().setString("COM_EDIM", docCsvRowData.getString("COM_EDIM"));
		}
		if (docCsvRowData.getString("DOC_MCOD").length() > 0) {
			bean.setNeedUpdateDocMcod(true);
			bean.getDocRowData().setString("DOC_MCOD", docCsvRowData.getString("DOC_MCOD"));
		}

		// アップロードファイルの整理
		List<UploadFile> uploadFiles = new ArrayList<UploadFile>();

		// 分類関連テーブル
		DocDbTable carTable = new DocDbTable(this.context, "T_CAR");

		String[] csvCols = docCsvRowData.getColumns();
		for (int i = 0; i < csvCols.length; i++) {
			String csvData = UtlString.n2s(docCsvRowData.getString(csvCols[i]));

			// TEXT, MEMO and DATE columns are copied only when the document row has the same
			// column and the value is not empty; TEXT values have CR and LF removed by
			// UtilString.removeCRandLF first.
			if ((csvCols[i].startsWith("TEXT")
					|| csvCols[i].startsWith("MEMO")
					|| csvCols[i].startsWith("DATE")
			)
					&& bean.getDocRowData().isColKey(csvCols[i])) {
				if (csvCols[i].startsWith("TEXT")) {
					csvData = UtilString.removeCRandLF(csvData);
				}
				if (csvData.length() > 0) {
					bean.getDocRowData().setString(csvCols[i], csvData);
				}
			}

			// 分類コードがセットされている場合で
			// NEWのみ
			if (csvCols[i].startsWith("LIN_CODE")
					&& csvtype.equals("NEW")
					&& csvData.length() > 0) {
				// 分類
				carTable.addRowData();
				// CAT_CODE
				carTable.setString("CAT_CODE", csvData);
				// 親書類
				carTable.setString("COM_CODE", bean.getDocRowData().getString("DOC_CODE"));
				// コネクションタイプ
				carTable.setString("COM_CLAS", "DF");
				// 関連
				carTable.setString("LIN_CLAS", "01");
			}

			// 有効期限設定日
			if (csvCols[i].startsWith("REL_SYMD")
					|| csvCols[i].startsWith("ABO_SYMD")
					|| csvCols[i].startsWith("DEL_SYMD")
			) {
				// Unlike TEXT columns, these three date columns are copied even when empty, so an
				// empty CSV value overwrites the document's value.
				bean.getDocRowData().setString(csvCols[i], docCsvRowData.getString(csvCols[i]));
			}

			// Relative paths are resolved against csvPath. Every non-empty ATA_FILE adds to the
			// attachment total, and only an existing regular file counts as OK and adds its size.
			if (csvCols[i].startsWith("ATA_FILE") && csvData.length() > 0) {
				File file = new File(docCsvRowData.getString(csvCols[i]));
				if (!file.isAbsolute()) {
					file = new File(csvPath, docCsvRowData.getString(csvCols[i]));
				}

				// 添付ファイル登録
				this.resultCounter.addAttachCountAll();
				if (file.exists() && file.isFile()) {
					// 添付ファイルのセット
					UploadFile uploadFile = new UploadFile(file.getName(), file.getAbsolutePath());
					uploadFile.setClientFileName(file.getName());
					uploadFile.setFileSize(file.length());
					uploadFiles.add(uploadFile);
					this.resultCounter.addAttachCountOk();
					this.resultCounter.addAttachSizeAll(file.length());
					// The number logged is the attachment's position among the files accepted so
					// far for this document.
					this.log.write(
							"添付ファイル登録 "
									+ bean.getDocRowData().getString("DOC_CODE")
									+ "," + bean.getDocRowData().getString("COM_EDIN")
									+ "," + bean.getDocRowData().getString("COM_LANG")
									+ "," + uploadFiles.size() + " " + file.getAbsolutePath());
				} else {
					this.resultCounter.addAttachCountNg();
					this.log.write("ERROR 添付ファイルなし " + bean.getDocRowData().getString("DOC_CODE") + " " + file.getAbsolutePath());
				}
			}
		}

		// ファイル登録
		getSvcDetailDocumentDocV4().uploadFiles(uploadFiles, bean, true);

		// Files are uploaded before update writes the document; the last flag passed to update is
		// false only for FILELAST.
		getSvcDetailDocumentDocV4().update(bean, new SltFileExpOption(), true, false, !this.damRegistFunctionInOut.getInput().getKind().equals("FILELAST"));

		// T_CARの作成
		carTable.rowFirst();
		while (!carTable.isEndOfRow()) {
			// Each queued classification row is inserted separately and checked by
			// checkUpdateCount against an expected count of one.
			int insertCnt = this.insert(carTable, carTable.getTableName());
			this.checkUpdateCount(1, insertCnt, carTable.getTableName());
			carTable.rowNext();
		}
		return bean;
	}

	/**
	 * 書類 作成日を変更する
	 *
	 * @param storageDate 作成日
	 * @param bean T_DOCのデータ
	 * @throws Exception 例外
	 */
	private void setDocumnetForceDate(Date storageDate, SvcDetailDocumentDocV4.Bean bean) throws Exception {
		// With a date, the creation and update dates of the T_DOC row matching code, edition and
		// language are overwritten, and checkUpdateCount is given an expected count of one; null
		// leaves the document as created.
		if (storageDate != null) {
			DocWhere where = new DocWhere(this.context);
			where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, bean.getDocRowData().getDocValue("DOC_CODE")));
			where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, bean.getDocRowData().getDocValue("COM_EDIN")));
			where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, bean.getDocRowData().getDocValue("COM_LANG")));

			DocDbTable docTable = new DocDbTable(this.context, new String[] { "COM_CYMD", "COM_UYMD", "REC_USNM", "REC_VERS" });
			select(docTable, "T_DOC", where, null, null);

			((DocValueDateTime) docTable.getDocValue("COM_CYMD")).setValue(storageDate);
			((DocValueDateTime) docTable.getDocValue("COM_UYMD")).setValue(storageDate);
			int updateCnt = update(docTable, "T_DOC", where);

			checkUpdateCount(1, updateCnt, "T_DOC");
		}
	}

	// SERVICEの取得
	/**
	 * 文書マスタDOMサービスを取得します
	 * @return SvcDetailDocumentMasterDomV4 文書マスタDOMサービス
	 * @throws Exception Exception
	 */
	private SvcDetailDocumentMasterDomV4 getSvcDetailDocumentMasterDomV4() throws Exception {
		// Service getters look up an instance registered under the class name, and create and
		// register one on first use, so later calls find the registered instance.
		SvcDetailDocumentMasterDomV4 svc = (SvcDetailDocumentMasterDomV4) this.getSvc(SvcDetailDocumentMasterDomV4.class.getName());
		if (svc == null) {
			svc = new SvcDetailDocumentMasterDomV4(this.context);
			registSvc(SvcDetailDocumentMasterDomV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * 文書ドキュメントサービスを取得します
	 * @return SvcDetailDocumentDocV4 文書ドキュメントサービス
	 * @throws Exception Exception
	 */
	private SvcDetailDocumentDocV4 getSvcDetailDocumentDocV4() throws Exception {
		// Same lazy lookup and registration, keyed by SvcDetailDocumentDocV4's class name.
		SvcDetailDocumentDocV4 svc = (SvcDetailDocumentDocV4) this.getSvc(SvcDetailDocumentDocV4.class.getName());
		if (svc == null) {
			svc = new SvcDetailDocumentDocV4(this.context);
			registSvc(SvcDetailDocumentDocV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * フローサービスを取得します
	 * @return SvcDetailFlowV4 フローサービス
	 * @throws Exception Exception
	 */
	private SvcDetailFlowV4 getSvcDetailFlowV4() throws Exception {
		// Same lazy lookup and registration, keyed by SvcDetailFlowV4's class name.
		SvcDetailFlowV4 svc = (SvcDetailFlowV4) this.getSvc(SvcDetailFlowV4.class.getName());
		if (svc == null) {
			svc = new SvcDetailFlowV4(this.context);
			registSvc(SvcDetailFlowV4.class.getName(), svc);
		}
		return svc;
	}
	/**
	 * カテゴリサービスを取得します。
	 *
	 * @return カテゴリサービス
	 * @throws Exception Exception
	 */
	private SvcDetailCategoryV4 getSvcDetailCategoryV4() throws Exception {
		// Same lazy lookup, used by both walks and by createCategory and
		// createOneDocumentFromCsvData to read and insert categories.
		SvcDetailCategoryV4 svc = (SvcDetailCategoryV4) this.getSvc(SvcDetailCategoryV4.class.getName());
		if (svc == null) {
			svc = new SvcDetailCategoryV4(this.context);
			this.registSvc(SvcDetailCategoryV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * 施設カテゴリサービスを取得します。
	 *
	 * @return 施設カテゴリサービス
	 * @throws Exception Exception
	 */
	private SvcFacilityCategoryV4 getSvcFacilityCategoryV4() throws Exception {
		// Same lazy lookup and registration, keyed by SvcFacilityCategoryV4's class name.
		SvcFacilityCategoryV4 svc = (SvcFacilityCategoryV4) this.getSvc(SvcFacilityCategoryV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityCategoryV4(this.context);
			this.registSvc(SvcFacilityCategoryV4.class.getName(), svc);
		}
		return svc;
	}
}
