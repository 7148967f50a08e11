/*
 * Converts one distribution-list row from the V_PACLST view to PDF by running the external Any2Pdf
 * executable in a temporary directory, or regenerates an already converted PDF with new header and
 * footer text through either iText or Any2Pdf. excecuteMain checks the file extension against the
 * effective convert setting and marks the row as started. It then downloads the attached file,
 * writes an XML option file, runs the executable under a timeout and collects the PDF and
 * thumbnails. It registers them in one transaction, or records a failure message and status and
 * rethrows. Both paths share the svcConvertPdfV4 and convertPdfProp fields for the run and leave
 * convertResultPdfFileName for callers. PAC_MSG1 carries the executable's last message as a
 * comma-separated record, and the page count and message are read from it by field index.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.svc.convert.SvcConvertPdfV4;
import com.belnonex.pd.svc.tempdir.SvcTempdirControl;
import com.belnonex.pd.utl.UtlExecute;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlStopWatch;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.DocumalServerInformation;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.DocumalLicenseManager;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.controller.document.DocumentDatUrlCreater;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.utility.UtiliText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.wicket.util.file.File;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * スレッド(子)_PDF変換(汎用ファイルならPDF).
 */
@SuppressWarnings("rawtypes")
public final class SvcServiceThreadChildConvertPdf
				 extends SvcServiceThreadChild {

	private static final Logger LOGGER = LoggerFactory.getLogger(
				SvcServiceThreadChildConvertPdf.class);

	/**
	 * PDF変換管理.
	 */
	private SvcConvertPdfV4 svcConvertPdfV4;

	/**
	 * Any2Pdfのパス.
	 */
	private String convertExeFullPath;

	/**
	 * Any2Pdfの相対パス.
	 */
	private static final String CONVERT_EXE_PATH = "\\Any2Pdf\\Any2Pdf.exe";

	/**
	 * PDF変換タイムアウト時間デフォルト(秒).
	 */
	private static final int CONVERT_TIMEOUT_DEFAULT = 1800;
	/**
	 * PDF変換タイムアウト時間最小(秒).
	 */
	private static final int CONVERT_TIMEOUT_MIN = 10;
	/**
	 * Any2Pdfに渡すタイムアウト時間から差し引く秒数.
	 */
	private static final int CONVERT_TIMEOUT_INTERVAL = 5;

	/**
	 * PDFプロパティ フォーマット識別 変換.
	 */
	public static final String PDF_COMMAND_CONVERT = "/convert";
	/**
	 * PDFプロパティ フォーマット識別 更新.
	 */
	public static final String PDF_COMMAND_UPDATE = "/update";

	/**
	 * EXEの実行結果のメッセージのインデックス 「ページ数」.
	 */
	private static final int EXE_DETAIL_MSGINDEX_PAGENUM = 8;

	/**
	 * EXEの実行結果のメッセージのインデックス 「メッセージ」.
	 */
	private static final int EXE_DETAIL_MSGINDEX_MESSAGE = 6;

	/**
	 * プリンタ設定.
	 */
	private int printerNumber = 0;

	/**
	 * PDF変換用プロパティ.
	 */
	private ServiceConvertPdfProp convertPdfProp;

	/**
	 * 印刷先プリンターグループ名.
	 */
	private String singleGroupName;

	/**
	 * PDF変換結果ファイル名.
	 */
	private String convertResultPdfFileName;

	/**
	 * コンストラクター,
	 * {@link java.lang.ThreadGroup}と{@link java.lang.String } で親スレッドグループを設定.
	 *
	 * @param threadGroup
	 *            { {@link java.lang.ThreadGroup}:スレッドグループ }
	 * @param name
	 *            { {@link java.lang.String }:コンポーネント名 }
	 */
	public SvcServiceThreadChildConvertPdf(final ThreadGroup threadGroup,
			final String name) {

		// The parent class keeps the thread group and name; the execute step below reuses both to
		// build its own child thread group and thread name.
		super(threadGroup, name);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		// The executable path is resolved once per instance: the application root joined with the
		// optional-application folder, then the Any2Pdf relative path.
		final String appRoot = DocumalConfig.getInstance().getProperty("v4.config.application.root");
		final String optAppPath = DocumalConfig.getInstance().getProperty("v4.config.folder.optapp");
		final File optAppDir = new File(appRoot, optAppPath);

		this.convertExeFullPath = new File(optAppDir.getPath(), CONVERT_EXE_PATH).getAbsolutePath();

	}

	@Override
	public void excecuteMain() throws Exception {

		// Started first so that every message written to PAC_MSG1 during this run carries the
		// start time and the elapsed lap time.
		final UtlStopWatch stopWatch = new UtlStopWatch();

		// A single row is loaded from this thread's row data, and all reads and status updates
		// below go through it.
		final DocDbTable table = new DocDbTable(getChildThreadContext(), "V_PACLST");
		table.addRowData();
		table.setRowInfomation(this.getRow());

		// Created anew for each run; Bean and the helper methods read this field, so it must be
		// assigned before any of them are used.
		svcConvertPdfV4 = new SvcConvertPdfV4(getChildThreadContext());

		try {
			// PDF変換設定文字列を設定する。
			if (table.getString("ATT_FNAM") == null) {
				// A missing file name fails early and is reported through the same COV060-E path
				// as an unsupported extension.
				throw new Exception("ATT_FNAM is null");
			}
			// Resolves the effective setting from the row's own setting, document code and
			// DOC_MCOD, and writes it back so setConvertPdfProp later builds the option file from
			// it.
			final String sspSeti = svcConvertPdfV4.getPdfConvertSetting(table.getString("SSP_SETI"),
					table.getString("DOC_CODE"), table.getString("DOC_MCOD"), null);
			table.setString("SSP_SETI", sspSeti);
			// The extension is taken from the file name and prefixed with a dot. For example,
			// "spec.docx" gives "docx", then ".docx", which is checked against the setting.
			String ext = new File(table.getString("ATT_FNAM")).getExtension();
			if (ext == null) {
				throw new Exception("Extension is null");
			}
			ext = "." + ext;
			if (!svcConvertPdfV4.isCanConvertPdfByFileExt(ext, sspSeti)) {
				// Only the extension text becomes the exception message, so it is the detail that
				// appears in the COV060-E message.
				throw new Exception(ext);
			}
		} catch (Exception e) {
			// Any validation failure sets status "03" and returns normally without rethrowing, so
			// the caller sees no exception for a rejected row.
			table.setString("PAC_MSG1", getDetailMessage("COV060-E", stopWatch, e.getMessage()));
			svcConvertPdfV4.updateStatus(table, "03");
			return;
		}

		// 以下、処理開始
		final String beforePacStatus = table.getString("PAC_STAT");

		// Status "04" is written before any conversion work starts; the status read just above it
		// therefore still holds the row's previous value.
		table.setString("PAC_MSG1", getDetailMessage("COV030-I", stopWatch, ""));
		svcConvertPdfV4.updateStatus(table, "04");

		File tempDir;
		SvcTempdirControl svcTempdir;
		svcTempdir = null;
		// Starts from the /convert/deletetemp option, which defaults to false. A failed run then
		// keeps its temp directory unless the option is true, while a committed run always deletes
		// it.
		boolean isOkTempDelete = getDeleteTempOnError(getOptProperty());
		try {

			// Any2Pdfによる変換処理
			svcConvertPdfV4.updateSsc("ConvertPDF", table, printerNumber, singleGroupName, true);

			// テンポラリディレクトリの作成
			svcTempdir = new SvcTempdirControl(svcConvertPdfV4.getDocContext(), "convertPdf", "a2p_");
			// Each run gets its own directory with the "a2p_" prefix; the input file, the option
			// file and the output folder all live inside it.
			tempDir = new File(svcTempdir.createTemporaryDir());

			// 配布リストの情報をもとにPDFへ変換
			final Object[] result = convertPdf(table, tempDir);

			// Index 0 is the full path of the generated PDF and index 1 is the thumbnail list, as
			// built by convertAndUpdatePdf.
			final String a2pPdfFileName = (String) result[0];
			@SuppressWarnings("unchecked")
			final List<String> tnFileNameList = (List<String>) result[1];

			// Field 8 of the executable's last message is taken as the page count and embedded in
			// the COV040-I message.
			final String detail = getDetailMessage(table, EXE_DETAIL_MSGINDEX_PAGENUM);
			table.setString("PAC_MSG1", getDetailMessage("COV040-I", stopWatch, detail));

			try {
				// The status change, the PDF view record and the thumbnails are written as one
				// unit; any failure rolls all of them back and rethrows to the outer handler.
				svcConvertPdfV4.beginTransactionFromV4Controller();
				// 配布リストのステータスを「変換完了」に変更
				svcConvertPdfV4.updateStatus(table, "01");
				// PDFVIEW情報の登録
				svcConvertPdfV4.updatePdbData(table, a2pPdfFileName);
				// サムネイルの登録
				svcConvertPdfV4.updateDtbData(table, tnFileNameList);
				svcConvertPdfV4.commitTransactionFromV4Controller();
				// Reached only after commit, so the temp directory is removed on success whatever
				// the option says.
				isOkTempDelete = true;
			} catch (Exception e) {
				svcConvertPdfV4.rollbackTransactionFromV4Controller();
				throw e;
			}

		} catch (Exception e) {
			// 配布リストのステータスを「変換失敗」に変更
			// 再変更対象の場合は「再変更エラー」に変更
			final String detail = getDetailMessage(table, EXE_DETAIL_MSGINDEX_MESSAGE);

			// A row whose status was "53" before this run gets COV050-E; every other row gets
			// COV020-I.
			String messageId = "COV020-I"; // デフォルト
			if (beforePacStatus.equals("53")) { // 再変更対象の場合
				messageId = "COV050-E";
			}

			// Stored binary data is removed before the failure status is written.
			svcConvertPdfV4.checkAndDeleteBinary(table);// バイナリの削除

			table.setString("PAC_MSG1", getDetailMessage(messageId, stopWatch, detail));

			// Receives the status from before the run so it can choose the failure status that
			// fits the previous state.
			svcConvertPdfV4.updateStatusFailed(table, beforePacStatus);
			// 後処理のためにRethrow
			throw e;
		} finally {
			// テンポラリディレクトリをクリア
			if (svcTempdir != null && isOkTempDelete) {
				// Skipped when the directory was never created, or when the run failed and the
				// delete option is false.
				svcTempdir.destroy();
			}
			// Paired with the true call at the start of the try. It runs on success, failure and
			// early exceptions alike, including when that first call itself threw.
			svcConvertPdfV4.updateSsc("ConvertPDF", table, printerNumber, singleGroupName, false);
		}
	}

	/**
	 * PDFを更新する.
	 * @throws Exception
	 */
	public void excecuteUpdate() throws Exception {

		// Same single-row setup as excecuteMain, but no status is written anywhere on this path.
		final DocDbTable table = new DocDbTable(getChildThreadContext(), "V_PACLST");
		table.addRowData();
		table.setRowInfomation(this.getRow());

		svcConvertPdfV4 = new SvcConvertPdfV4(getChildThreadContext());

		final String sspSeti = svcConvertPdfV4.getPdfConvertSetting(table.getString("SSP_SETI"),
				table.getString("DOC_CODE"), table.getString("DOC_MCOD"), null);
		// Header and footer options are edited on a parsed copy of the effective setting, then
		// serialized back to SSP_SETI.
		final ServiceConvertPdfProp pdfProp = new ServiceConvertPdfProp(sspSeti);
		// Bean builds each piece of option text lazily and caches it, so shared text is computed
		// once for both header and footer.
		final Bean optionBean = new Bean(table);

		// ヘッダ
		setOptionInfo("header", table, pdfProp, optionBean);

		// フッタ
		setOptionInfo("footer", table, pdfProp, optionBean);

		// ページ
		pdfProp.setPage("header", 1, 1);
		pdfProp.setPage("footer", 1, 1);

		// The modified setting is written back before updatePdf, because setConvertPdfProp reads
		// SSP_SETI from the row when it writes the option file.
		table.setString("SSP_SETI", pdfProp.save());

		try {
			// PDFの更新処理
			updatePdf(table);

			// On success the page count is only logged at debug level; nothing is stored.
			final String detail = getDetailMessage(table, EXE_DETAIL_MSGINDEX_PAGENUM);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("page numeber = " + detail);
			}

		} catch (Exception e) {
			// Field 6 of the executable's last message is logged with the exception and then
			// rethrown; the row status is not touched.
			final String detail = getDetailMessage(table, EXE_DETAIL_MSGINDEX_MESSAGE);
			LOGGER.error(detail, e);
			throw e;
		}
	}

	/**
	 * Builds the option text for "header" or "footer" in a fixed order: date, last approver,
	 * download user, then URL, with only the flagged parts included. With only date and url
	 * flagged the result is " " + "  <date label><date>" + "  <url label><url>".
	 */
	private void setOptionInfo(final String headerName, final DocDbTable table,
			final ServiceConvertPdfProp pdfProp,
			final Bean bean) throws Exception {

		final StringBuilder headerOptionText = new StringBuilder(" ");

		// 登録日
		if (pdfProp.isDonwloadNeedSetAttr(headerName, "date")) {
			headerOptionText.append(bean.getRegistDate());
		}

		// 最終承認者
		if (pdfProp.isDonwloadNeedSetAttr(headerName, "last")) {
			headerOptionText.append(bean.getLastApprovedUser());
		}

		// ダウンロードユーザ情報
		if (pdfProp.isDonwloadNeedSetAttr(headerName, "down")) {
			headerOptionText.append(bean.getDownloadUser());
		}

		// 文書URL
		if (pdfProp.isDonwloadNeedSetAttr(headerName, "url")) {
			headerOptionText.append(bean.getDocumentUrl());
		}

		// Stored even when no part is flagged, in which case the text is the single leading space.
		pdfProp.setOptionText(headerName, headerOptionText.toString());
	}

	/**
	 * 配布リストの PAC_MSG1からメッセージを取得する.
	 * @param table
	 *   配布リストVIEW
	 * @param msgIndex
	 *   取得するメッセージのインデックス（,区切りの配列のインデックス）
	 * @return
	 *   メッセージ
	 */
	private String getDetailMessage(final DocDbTable table, final int msgIndex) {
		// Returns field msgIndex of the comma-split PAC_MSG1, or "" when the field is missing. For
		// example, ",,,,,,timeout  = 1800" splits into 7 fields: index 6 gives "timeout  = 1800"
		// and index 8 gives "".
		String detail = table.getString("PAC_MSG1");
		if (detail == null || detail.length() == 0) {
			return "";
		}

		final String[] details = detail.split(",");
		if (details.length > msgIndex) {
			detail = details[msgIndex];
		} else {
			detail = "";
		}

		return detail;
	}

	/**
	 * Any2Pdfをつかってpdfファイルを変換する.
	 * @param table
	 *   配布リストVIEW
	 * @param tempDir
	 *   一時ディレクトリ
	 * @return
	 *    a2p生成pdfファイル名(インデックス0)
	 *     サムネイルファイル名リスト(インデックス1)
	 * @throws Exception
	 */
	private Object[] convertPdf(final DocDbTable table, final File tempDir) throws Exception {
		// Conversion is the Any2Pdf run with the /convert command, which is the only command that
		// also collects thumbnails.
		return convertAndUpdatePdf(PDF_COMMAND_CONVERT, table, tempDir);
	}

	/**
	 * Any2Pdfをつかってpdfファイルを再生成する.
	 * @param table
	 *   配布リストVIEW
	 * @throws Exception
	 */
	private void updatePdf(final DocDbTable table) throws Exception {
		// iTextが有効な場合はiTextで更新する
		if (DocumalConfig.getInstance().getBoolean("v4.config.itext.enabled")) {
			// When the iText flag is set, the Any2Pdf executable is not used for updates at all.
			convertAndUpdatePdf(table);
		} else {
			// テンポラリディレクトリの作成
			SvcTempdirControl svcTempdir;
			svcTempdir = null;
			try {
				// The temp directory created here is passed to the executable as both its working
				// directory and its output location.
				svcTempdir = new SvcTempdirControl(svcConvertPdfV4.getDocContext(), "convertPdf", "a2p_");
				final File tempDir = new File(svcTempdir.createTemporaryDir());
				convertAndUpdatePdf(PDF_COMMAND_UPDATE, table, tempDir);
			} catch (Exception e) {
				throw e;
			}
		}

	}

	/**
	 * iTextでPDFのURLを更新する。
	 * @param table
	 *   配布リストVIEW
	 * @throws Exception
	 */
	private void convertAndUpdatePdf(final DocDbTable table) throws Exception {
		// テンポラリディレクトリの作成
		SvcTempdirControl svcTempdir;
		svcTempdir = null;
		// Nothing in this method sets this flag to true, so its temp directory is destroyed only
		// when the /convert/deletetemp option is true, whatever the outcome.
		boolean isOkTempDelete = getDeleteTempOnError(getOptProperty());
		try {
			svcTempdir = new SvcTempdirControl(svcConvertPdfV4.getDocContext(), "convertPdf", "a2p_");
			final File tempDir = new File(svcTempdir.createTemporaryDir());

			// PDF更新用プロパティファイルの作成
			final File convertPdfPropFile = setConvertPdfProp(table.getString("SSP_SETI"),tempDir);

			// PDF更新 : チェックアウトした汎用ファイルの取得
			String anyFileName =  table.getString("ATT_FNAM");
			// PDF変換済みのPDFを再変換する場合
			anyFileName = anyFileName+".pdf";
			// The update works on the previously converted PDF, so ".pdf" is appended to the
			// attached name. For example, "a.docx" becomes "a.docx.pdf".
			File anyFile = new File(tempDir.getAbsolutePath(), anyFileName);

			boolean isOldRevision = false;
			// Only the value "1" marks an old revision; null or any other value downloads the
			// current one.
			if ("1".equals(table.getString("OLD_TBL"))) { // 1:旧リビジョンの場合
				isOldRevision = true;
			}

			getAnyFileAndCheck(PDF_COMMAND_UPDATE, table, anyFile, isOldRevision);

			// 出力ディレクトリのパス
			final String outputDir =  tempDir.getAbsolutePath() + java.io.File.separator + "output";

			// The URL is built from the document code and the COM_EDIN integer value, with the
			// flag set to true.
			final String pdfUrl = getPdfUrl(new KeyDocument(table.getString("DOC_CODE"), ((DocValueInteger) table.getDocValue("COM_EDIN")).getValue()));

			// 登録日時の取得
			final String registDateString = svcConvertPdfV4.getDocumentRegistDate(table);

			// iTextを使ってURL付きPDFを出力ディレクトリに保存する
			UtiliText util = new UtiliText();
			// iText reads the downloaded PDF and the option file, and writes the PDF carrying the
			// URL and registration date into the output folder.
			util.updatePdfOniText(anyFile.getAbsolutePath(), outputDir, convertPdfPropFile.getAbsolutePath(), pdfUrl, registDateString);

			// Pdfファイル名の生成
	    	final String ext = "." + anyFile.getExtension();
	    	// For "a.docx.pdf" the extension ".pdf" has length 4, so the output name is
	    	// outputDir/a.docx + ".pdf", which is the same file name again.
	    	final int extLength = ext.length();
			final String a2pPdfFileName = outputDir + File.separator
									+ anyFileName.substring(0,anyFileName.length() - extLength) + ".pdf";
			// Exposed to callers through getConvertResultPdfFileName.
			convertResultPdfFileName = a2pPdfFileName;
		} finally {
			// テンポラリディレクトリをクリア
			if (svcTempdir != null && isOkTempDelete) {
				svcTempdir.destroy();
			}
		}
	}

	/**
	 * Any2Pdfをつかってpdfファイルを変換/更新する.
	 * @param pdfCommand
	 *   PDFコマンド
	 * @param table
	 *   配布リストVIEW
	 * @param tempDir
	 *   一時ディレクトリ
	 * @return
	 *    a2p生成pdfファイル名(インデックス0)
	 *     サムネイルファイル名リスト(インデックス1)
	 * @throws Exception
	 */
	private Object[] convertAndUpdatePdf(final String pdfCommand,
			final DocDbTable table, final File tempDir) throws Exception {

		// PDF変換用プロパティファイルの作成
		final File convertPdfPropFile = setConvertPdfProp(table.getString("SSP_SETI"),tempDir);

		// PDF変換/更新 : チェックアウトした汎用ファイルの取得(Any2Pdf)
		String anyFileName =  table.getString("ATT_FNAM");
		// With /update the input is the earlier PDF output, named after the attached file plus
		// ".pdf".
		if (pdfCommand.equals(PDF_COMMAND_UPDATE)) {
			// PDF変換済みのPDFを再変換する場合
			anyFileName = anyFileName+".pdf";
		}
		File anyFile = new File(tempDir.getAbsolutePath(), anyFileName);

		boolean isOldRevision = false;
		if ("1".equals(table.getString("OLD_TBL"))) {
			// 1:旧リビジョンの場合
			isOldRevision = true;
		}

		// Downloads the input and throws, with PAC_MSG1 already set, if the file is missing or
		// empty.
		getAnyFileAndCheck(pdfCommand, table, anyFile, isOldRevision);

		// 出力ディレクトリのパス
		final String outputDir =  tempDir.getAbsolutePath() + java.io.File.separator + "output";

		// PDF変換プロセスを起動(Any2Pdf)
		final UtlProperty optProperty = getOptProperty();
		// The value is in seconds and never below 10.
		final int timeout = getTimeOut(optProperty);

		// Argument order is exe, command, input, output folder, option file, then timeout minus 5.
		// With the default of 1800, the executable is given 1795 while the wait below is 1800, so
		// the executable's own limit runs out first.
		final String[] command = new String[] {convertExeFullPath, pdfCommand, anyFile.getAbsolutePath(),
								outputDir, convertPdfPropFile.getAbsolutePath(), String.valueOf(timeout - CONVERT_TIMEOUT_INTERVAL)
												};
		// A dedicated thread group is created under this thread's group for the execute thread.
		final ThreadGroup childThreadGroup = new ThreadGroup(getThreadGroup(), this.getName() + " ChildGroup");
		final UtlExecute utlExecute = new UtlExecute(childThreadGroup, this.getName() + " Execute");

		// Poll every 1000 ms; the wait limit is the timeout in milliseconds, for example 1800 s
		// gives 1,800,000 ms.
		utlExecute.setSleepTime(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS));
		utlExecute.setWaitTime(TimeUnit.MILLISECONDS.convert(timeout, TimeUnit.SECONDS));
		utlExecute.setIsExeSync(true);
		utlExecute.setIsExeDestory(true);
		utlExecute.setCommand(command);
		utlExecute.setWorkDir(tempDir.getAbsolutePath());

		utlExecute.start();

		try {
			// Blocks this thread in one-second steps until the execute thread ends.
			while (utlExecute.isAlive()) {
				Thread.sleep(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS));
			}

			if (utlExecute.isResultTimeOut()) {
				// Six leading commas put the text at field 6, so the failure handler in
				// excecuteMain reads it as the detail message.
				table.setString("PAC_MSG1", ",,,,,,timeout  = " + timeout);
				throw new Exception("Any2Pdf convert timeout = " + timeout);
			}

			// Stored before the return code is checked, so a failing run's message is still
			// available for getDetailMessage to read.
			table.setString("PAC_MSG1", utlExecute.getReturnLastMessage());

			if (utlExecute.getReturnCode() != 0) {
				throw new Exception("Any2Pdf convert error. RC = " + utlExecute.getReturnCode());
			}

			// Pdfファイル名の生成
	    	final String ext = "." + anyFile.getExtension();
	    	// For a /convert of "spec.docx", the extension ".docx" has length 5, which gives
	    	// outputDir/spec.pdf.
	    	final int extLength = ext.length();
			final String a2pPdfFileName = outputDir + File.separator
									+ anyFileName.substring(0,anyFileName.length() - extLength) + ".pdf";

			// サムネイルファイル名リスト
			List<String> tnFileNameList = null;

			// サムネイル作成は pdf変換時のみ
			if (pdfCommand.equals(PDF_COMMAND_CONVERT)) {
				tnFileNameList = new ArrayList<String>();

				// maxpages comes from convertPdfProp, set by setConvertPdfProp earlier in this
				// call. Collection stops at the first missing file: with maxpages 3 and only
				// spec.pdf1.jpg and spec.pdf2.jpg present, the list holds two names.
				final int thumbnailMax = Integer.parseInt(this.convertPdfProp.getChild("thumbnail")
																	.getAttribute("maxpages"));
				// サムネイルはページ分繰り返す
				String thumbnailFileName;
				for (int thumbnailIndex = 0; thumbnailIndex < thumbnailMax; thumbnailIndex++) {
					// 生成されたサムネイルファイルを収集する
					thumbnailFileName = outputDir + File.separator +
										anyFileName.substring(0, anyFileName.length() - extLength) +
										".pdf" + String.valueOf(thumbnailIndex + 1) + ".jpg";
					if (!(new File(thumbnailFileName)).isFile()) {
						break;
					}
					tnFileNameList.add(thumbnailFileName);
				}

			}

			final Object[] result = new Object[2];
			result[0] = a2pPdfFileName;
			// The list is null for /update, because thumbnails are collected only for /convert.
			result[1] = tnFileNameList;

			convertResultPdfFileName = a2pPdfFileName;

			return result;

		} catch (InterruptedException e) {
			throw e;
		}

	}

	/**
	 * 汎用ファイルを取得してチェックする.
	 * @param pdfCommand
	 *   PDFコマンド
	 * @param table
	 *   配布リストVIEW
	 * @param anyFile
	 *   汎用ファイル
	 * @param isOldRevision
	 *   旧リビジョンの場合 true
	 * @throws Exception
	 */
	private void getAnyFileAndCheck(final String pdfCommand, final DocDbTable table,
								final File anyFile, final boolean isOldRevision) throws Exception {

			// 汎用ファイルの取得
			svcConvertPdfV4.downloadAttachFile(pdfCommand, anyFile.getAbsolutePath(), table.getRowInfomation(), isOldRevision);

			// Both checks write a six-comma PAC_MSG1 so the failure path finds the reason at field
			// 6.
			if (!anyFile.exists()) {
				table.setString("PAC_MSG1", ",,,,,,File not exists  " + anyFile.getAbsolutePath());
				throw new Exception("Any2Pdf convert File not exists  " + anyFile.getAbsolutePath());
			}

			if (anyFile.length() <= 0) {
				table.setString("PAC_MSG1", ",,,,,,File size 0  " + anyFile.getAbsolutePath());
				throw new Exception("Any2Pdf convert File size 0  " + anyFile.getAbsolutePath());
			}

	}

	/**
	 * Parses the setting and overlays the "common" service options. It then sets the printer
	 * number and WEB option, adds the data directories and license-dependent settings, and saves
	 * everything as pdf_opt.xml in UTF-8. The parsed object stays in convertPdfProp for the
	 * thumbnail step.
	 */
	private File setConvertPdfProp(final String sspSeti, final File tempDir) throws IOException {

		this.convertPdfProp = new ServiceConvertPdfProp(sspSeti);

		// アプリケーションのサービス設定を反映させる
		final UtlProperty commonOptionProp = getOptProperty().getChild("common");
		this.convertPdfProp.replaceProp(commonOptionProp, true);

		// プリンタドライバ名とプリンタ番号を設定
		this.convertPdfProp.setPrinter(null, printerNumber);

		// WEBオプション未指定
		this.convertPdfProp.setWebopt("0");

		// A directory is passed on only if it exists on disk; otherwise that setting is left as
		// parsed.
		final File imageDir = new File(DocumalApplication.getDataRootDirAbsolutePath("/data/image/dir"));
		if (imageDir.exists()) {
			this.convertPdfProp.setImageDir(imageDir.getAbsolutePath());
		}

		// Without the extended PDF license, the extended features are switched off and the
		// identification and extended-image directories are never added.
		final DocumalLicenseManager licenseManager = DocumalLicenseManager.getInstance();

		// PDF拡張機能
		if (!licenseManager.isPdfExtended()) { // 非ライセンス
			this.convertPdfProp.setPdfExUnable();

		} else { // ライセンス済み
			final File signatureDir = new File(DocumalApplication.getDataRootDirAbsolutePath("/data/identification/dir"));
			if (signatureDir.exists()) {
				this.convertPdfProp.setIdfileDir(signatureDir.getAbsolutePath());
			}

			final File extendimageDir = new File(DocumalApplication.getDataRootDirAbsolutePath("data/extendimage/dir"));
			if (extendimageDir.exists()) {
				this.convertPdfProp.setpdfexfileDir(extendimageDir.getAbsolutePath());
			}
		}

		final File convertPdfPropFile = new File(tempDir.getAbsolutePath(), "pdf_opt.xml");
		this.convertPdfProp.save(convertPdfPropFile, "UTF-8");

		return convertPdfPropFile;
	}

	/**
	 * Reads /convert/timeout, defaulting to 1800, and raises any value below 10 to 10. For
	 * example, a configured 3 becomes 10, and the executable then receives 5.
	 */
	private int getTimeOut(final UtlProperty optProperty) {

		int timeout = CONVERT_TIMEOUT_DEFAULT;
		if (optProperty != null) {
			timeout = optProperty.getInteger("/convert/timeout", CONVERT_TIMEOUT_DEFAULT);
		}

		if (timeout < CONVERT_TIMEOUT_MIN) {
			timeout = CONVERT_TIMEOUT_MIN;
		}

		return timeout;
	}

	private boolean getDeleteTempOnError(final UtlProperty optProperty) {
		// Defaults to false when the option is absent.
		return optProperty.getBoolean("/convert/deletetemp", false);
	}

	/**
	 * リターン値 プリンタ番号を取得します.
	 * @return int -- プリンタ番号
	 */
	public int getPrinterNumber() {
		return printerNumber;
	}

	/**
	 * プリンタ番号を設定します.
	 * @param argPrinterNumber
	 *            プリンタ番号
	 */
	public void setPrinterNumber(final int argPrinterNumber) {
		// Must be set before a run; it is passed to updateSsc and written into the option file as
		// the printer number.
		this.printerNumber = argPrinterNumber;
	}

	/**
	 * Formats a message with the parameters "PDF", the start time, the lap time and the server
	 * identity followed by the extra detail, using the /msg resource of the application.
	 */
	private String getDetailMessage(final String messageId, final UtlStopWatch stopWatch, final String addDetail) {
		final String serverIdentity = DocumalServerInformation.getInstance().getServerIdentity();

		final Object[] params = new String[] { "PDF", stopWatch.getStartTimeString(), stopWatch.getLapTimeString(),
				serverIdentity + " " + addDetail };

		final DocMessage mess = new DocMessage(messageId, params);

		return mess.getMessage(SltApplicationManager.getInstance().getSltApplication().getResource()
				.getProperty("/msg"));

	}

	/**
	 * setter 印刷先プリンターグループ名
	 *
	 * @param argSingleGroupName 印刷先プリンターグループ名.
	 */
	public void setSingleGroupName(final String argSingleGroupName) {
		// Passed unchanged to both updateSsc calls in excecuteMain.
		this.singleGroupName = argSingleGroupName;
	}

	/**
	 * getter PDF変換結果pdfファイル名
	 *
	 * @return PDF変換結果pdfファイル名.
	 */
	public String getConvertResultPdfFileName() {
		// Holds the path from the most recent convert or update run in this instance, and stays
		// null until one has produced a PDF.
		return this.convertResultPdfFileName;
	}

	private String getDocumentUrl(final KeyDocument key) {
		return DocumentDatUrlCreater.getDocumentUrl(key.getDocCode(), key.getComEdin());
	}

	private String getPdfUrl(final KeyDocument key) {
		// Unlike the document URL, the PDF URL is requested with the extra true flag.
		return DocumentDatUrlCreater.getPdfUrl(key.getDocCode(), key.getComEdin(), true);
	}

	/**
	 * An inner class, because it uses the outer svcConvertPdfV4 and must be created after that
	 * field is set. Each getter builds a label plus its value, prefixed with two spaces, and
	 * caches the result.
	 */
	public class Bean {

		private String registDate = null;
		private String lastApprovedUser = null;
		private String downloadUser = null;
		private String documentUrl = null;
		private DocDbTable table = null;

		private UtlProperty res = null;

		public Bean(final DocDbTable argTable) {
			this.table = argTable;
			this.res = svcConvertPdfV4.getDocContext().getResource();
		}

		/**
		 * getter 登録日
		 *
		 * @return 登録日.
		 */
		public final String getRegistDate() {
			// Computed on first use only; later calls return the cached text.
			if (this.registDate == null) {
				this.registDate = "  " + this.res.getValue("/str/pdfconvert/optiontext/date")
						+ svcConvertPdfV4.getDocumentRegistDate(this.table);
			}
			return this.registDate;
		}

		/**
		 * getter  最終承認者
		 *
		 * @return 最終承認者.
		 */
		public final String getLastApprovedUser() {
			if (this.lastApprovedUser == null) {
				this.lastApprovedUser = "  " + this.res.getValue("/str/pdfconvert/optiontext/last")
						+ svcConvertPdfV4.getDocumentLastApprovedUser(this.table);
			}
			return this.lastApprovedUser;
		}

		/**
		 * getter ダウンロードユーザ情報
		 *
		 * @return ダウンロードユーザ情報.
		 */
		public final String getDownloadUser() {
			if (this.downloadUser == null) {
				try {
					final StringBuilder optionText = new StringBuilder();
					// Produces "  <label><user name>(<current date and time>)", formatted through
					// a REC_UYMD value. If this throws, the error is logged and the field stays
					// null, so the next call tries again.
					final DocValueInterface downLoadYmd = getParentManagerContext().createValue("REC_UYMD");
					((DocValueDateTime) downLoadYmd).setValue(new Date());

					optionText.append("  " + this.res.getValue("/str/pdfconvert/optiontext/down")
								+ getParentManagerContext().getAccount().getUserName());
					optionText.append("(" + downLoadYmd.getString() + ")");

					this.downloadUser = optionText.toString();
				} catch (Exception e) {
					LOGGER.error("getDownloadUser", e);
				}
			}

			return this.downloadUser;
		}

		/**
		 * getter 文書URL
		 *
		 * @return 文書URL.
		 */
		public final String getDocumentUrl() {
			if (this.documentUrl == null) {
				// Built from the row's document code and COM_EDIN through the outer class's
				// getDocumentUrl.
				this.documentUrl = "  " + this.res.getValue("/str/pdfconvert/optiontext/url")
						+ SvcServiceThreadChildConvertPdf.this.getDocumentUrl(
								new KeyDocument(this.table.getString("DOC_CODE"), ((DocValueInteger) this.table
										.getDocValue("COM_EDIN")).getValue()));
			}
			return this.documentUrl;
		}

	}

}
