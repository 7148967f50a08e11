/*
 * Serves HTML content stored with a document attachment: the zip itself, an HTML page inside it,
 * or another file it contains, chosen from FILE_NAME1 and the optional FILE_NAME2. checkParameters
 * must run first, because it sets key and both names, which checkAuthority, getContentInformation,
 * the write methods, writeLog and getFileName all read. Each of those methods repeats the same
 * case-insensitive suffix test on fileName1 (.zip, .html, .htm) to pick a controller call, so
 * changing one branch means changing the matching branch in the others. The binary controller is
 * created lazily and destroyed in closeImpl.
 */
package com.belnonex.pd.v4.request.resource;

import com.belnonex.pd.v4.basic.DocumalAuthorityRuntimeException;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.IAuthenticatedClass;
import com.belnonex.pd.v4.controller.basic.DownloadContentInformation;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.document.DocumentDatBinaryController;
import com.belnonex.pd.v4.controller.document.DocumentSecurityFacilityController;
import com.belnonex.pd.v4.model.key.KeyAttach;
import com.belnonex.pd.v4.request.resource.basic.AbstractDocumalDownloadStreamWriter;
import com.belnonex.pd.v4.utility.UtilString;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.wicket.util.resource.ResourceStreamNotFoundException;
import org.apache.wicket.util.value.ValueMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ダウンロード用リソース<br>
 * Htmlファイル
 */
public class DocumalHtmlFileDownloadStreamWriter extends AbstractDocumalDownloadStreamWriter implements IAuthenticatedClass {
	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumalHtmlFileDownloadStreamWriter.class);

	/** URLフラグメント解析用文字列 */
	private static final String URL_FRAGMENT_ANALYZE_STRING = "DOC_CODE,COM_EDIN,ATT_NUMB/FILE_NAME1/FILE_NAME2";

	/** コントローラ */
	private transient DocumentDatBinaryController controller = null;

	/** 添付ファイルキー */
	private KeyAttach key = null;

	/** ファイル名1 */
	private String fileName1 = null;

	/** ファイル名2 */
	private String fileName2 = null;

	/**
	 * コントローラの取得
	 * @return コントローラ
	 */
	private DocumentDatBinaryController getController() {
		// The field is transient, so it is null after deserialization and is rebuilt here;
		// closeImpl also resets it to null.
		if (controller == null) {
			controller = new DocumentDatBinaryController();
		}
		return controller;
	}

	@Override
	public final String getUrlFragmentAnalyzeString() {
		return URL_FRAGMENT_ANALYZE_STRING;
	}

	@Override
	public final void checkParameters(ValueMap argParameters) throws ResourceStreamNotFoundException {
		// Each rejection raises ResourceStreamNotFoundException, and key and both names are
		// assigned together only after every check passes.
		if (argParameters == null) {
			throw new ResourceStreamNotFoundException();
		}

		// 書類コード
		String docCode = UtilString.s2n(argParameters.getString("DOC_CODE"));
		if (docCode == null) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("can't found parameter DOC_CODE.");
			}
			throw new ResourceStreamNotFoundException();
		}

		// 改訂番号
		// 未指定または0の場合
		// 最新版として処理する
		int comEdin = -1;
		// A missing value or the exact text "0" means the newest edition from the controller.
		// Otherwise the text must parse to a positive int: "2" gives 2, while "abc" becomes -1 and
		// is rejected.
		if ((UtilString.s2n(argParameters.getString("COM_EDIN")) == null) || UtilString.s2n(argParameters.getString("COM_EDIN")).equals("0")) {
			comEdin = getController().getDocumentNewEdin(docCode);
		} else {
			try {
				comEdin = Integer.parseInt(UtilString.n2s(argParameters.getString("COM_EDIN")));
			} catch (NumberFormatException e) {
				comEdin = -1;
			}
			if (comEdin <= 0) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("can't found parameter COM_EDIN.");
				}
				throw new ResourceStreamNotFoundException();
			}
		}

		// 言語コード
		String comLang = "00";

		// 添付番号
		int attNumb = -1;
		try {
			// Only an attachment number of 1 or more passes; unparseable text is turned into -1
			// first.
			attNumb = Integer.parseInt(UtilString.n2s(argParameters.getString("ATT_NUMB")));
		} catch (NumberFormatException e) {
			attNumb = -1;
		}
		if (attNumb <= 0) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("can't found parameter ATT_NUMB.");
			}
			throw new ResourceStreamNotFoundException();
		}

		// ファイル名1
		String filName1 = UtilString.s2n(argParameters.getString("FILE_NAME1"));
		// FILE_NAME1 is required because every later method dereferences it. FILE_NAME2 may stay
		// null, and then the single-name branches are used.
		if (filName1 == null) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("can't found parameter FILE_NAME1.");
			}
			throw new ResourceStreamNotFoundException();
		}

		// ファイル名2
		String filName2 = UtilString.s2n(argParameters.getString("FILE_NAME2"));

		key = new KeyAttach(docCode, comEdin, comLang, attNumb);
		fileName1 = filName1;
		fileName2 = filName2;
	}

	@Override
	public final void checkAuthority() {
		DocumentSecurityFacilityController securityController = null;
		try {
			// 書類の閲覧権限があるか
			securityController = new DocumentSecurityFacilityController();
			// Checks document-level reference rights with haveReferenceAuth, unlike the attachment
			// writer. The security controller is destroyed in finally on every outcome, and
			// DocumalException is rethrown as a runtime exception.
			if (!securityController.haveReferenceAuth(key)) {
				throw new DocumalAuthorityRuntimeException(new Message("SYS014-E"));
			}
		} catch (DocumalException e) {
			throw ExceptionConverter.toDocumalRuntimeException(e);
		} finally {
			if (securityController != null) {
				securityController.destroy();
			}
		}
	}

	@Override
	protected final DownloadContentInformation getContentInformation() throws ResourceStreamNotFoundException {
		if (key == null) {
			throw new IllegalStateException();
		}

		DownloadContentInformation info = null;

		// Worked cases: "pack.ZIP" alone gives the zip info. "index.html" alone reuses the zip
		// info but sets its name and a length of -1. "img.png" alone looks up that entry.
		// "index.html" plus "a.css" looks up "index.html/a.css". "dir" plus "a.png" reuses the zip
		// info, named "dir/a.png" with length -1.
		if (fileName2 == null) {
			if (fileName1.toLowerCase().endsWith(".zip")) {
				// zipコンテンツ
				info = getController().getHtmlZipBinaryInfo(key);
			} else if ((fileName1.toLowerCase().endsWith(".html")) || (fileName1.toLowerCase().endsWith(".htm"))) {
				// htmlファイル
				info = getController().getHtmlZipBinaryInfo(key);
				if (info != null) {
					info.setFileName(fileName1);
					info.setLength(-1L);
				}
			} else {
				// 添付ファイル
				info = getController().getHtmlAttachBinaryInfo(key, fileName1);
			}
		} else {
			if ((fileName1.toLowerCase().endsWith(".html")) || (fileName1.toLowerCase().endsWith(".htm"))) {
				// htmlファイル
				info = getController().getHtmlBinaryInfo(key, fileName1 + "/" + fileName2);
			} else {
				//添付ファイル
				info = getController().getHtmlZipBinaryInfo(key);
				if (info != null) {
					info.setFileName(fileName1 + "/" + fileName2);
					info.setLength(-1L);
				}
			}
		}

		// A null from any branch is reported as not found, with both names written to the debug
		// log.
		if (info == null) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("can't found content. " + key.toString() + " FILE_NAME1 = " + fileName1 + " FILE_NAME2 = " + fileName2);
			}
			throw new ResourceStreamNotFoundException();
		}

		// Whatever name the branches above set is cleared here, so the returned info never carries
		// a file name; the name this class reports comes from getFileName.
		info.setFileName(null);
		return info;
	}

	@Override
	public final void write(OutputStream output) throws IOException {
		// Unlike getContentInformation, a single .html or .htm name is written by outputHtml with
		// that name rather than from the zip. A two-part name uses outputHtmlAttach whenever
		// fileName1 is not HTML.
		if (fileName2 == null) {
			if (fileName1.toLowerCase().endsWith(".zip")) {
				// zipコンテンツ
				getController().outputHtmlZip(output, key);
			} else if ((fileName1.toLowerCase().endsWith(".html")) || (fileName1.toLowerCase().endsWith(".htm"))) {
				// htmlファイル
				getController().outputHtml(output, key, fileName1);
			} else {
				// 添付ファイル
				getController().outputHtmlAttach(output, key, fileName1);
			}
		} else {
			if ((fileName1.toLowerCase().endsWith(".html")) || (fileName1.toLowerCase().endsWith(".htm"))) {
				// htmlファイル
				getController().outputHtml(output, key, fileName1 + "/" + fileName2);
			} else {
				//添付ファイル
				getController().outputHtmlAttach(output, key, fileName1 + "/" + fileName2);
			}
		}
	}

	@Override
	public final void write(OutputStream output, long startByte, long endByte) throws IOException {
		// Ranged output is refused for HTML pages in both branches with
		// UnsupportedOperationException; zip and other entries pass startByte and endByte through.
		if (fileName2 == null) {
			if (fileName1.toLowerCase().endsWith(".zip")) {
				// zipコンテンツ
				getController().outputHtmlZip(output, key, startByte, endByte);
			} else if ((fileName1.toLowerCase().endsWith(".html")) || (fileName1.toLowerCase().endsWith(".htm"))) {
				// htmlファイル
				throw new UnsupportedOperationException();
			} else {
				// 添付ファイル
				getController().outputHtmlAttach(output, key, fileName1, startByte, endByte);
			}
		} else {
			if ((fileName1.toLowerCase().endsWith(".html")) || (fileName1.toLowerCase().endsWith(".htm"))) {
				// htmlファイル
				throw new UnsupportedOperationException();
			} else {
				//添付ファイル
				getController().outputHtmlAttach(output, key, fileName1 + "/" + fileName2, startByte, endByte);
			}
		}
	}

	@Override
	public final void closeImpl() throws IOException {
		if (controller != null) {
			controller.destroy();
			controller = null;
		}
	}

	@Override
	public final void writeLog() {
		// Only HTML page requests are logged, with the HTML type; zip and embedded-file requests
		// write no log.
		if ((fileName1.toLowerCase().endsWith(".html")) || (fileName1.toLowerCase().endsWith(".htm"))) {
			getController().writeLog(key, DocumentDatBinaryController.ACCESSLOG_TYPE.HTML);
		}
	}

	@Override
	public final boolean isGzipDownload() {
		// Always false, so no content from this class is treated as a gzip download.
		return false;
	}

	/**
	 * ファイル名取得
	 * @return ファイル名
	 */
	@Override
	public final String getFileName() {
		// Returns the last path segment; for example, "index.html" with "a.css" gives "a.css".
		if (fileName2 != null) {
			return fileName2;
		} else {
			return fileName1;
		}
	}
}
