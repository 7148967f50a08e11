/*
 * Serves the same zip, HTML page and embedded-file cases as the plain HTML writer, plus an
 * optional sq parameter of search words that is passed on when a single HTML page is written.
 * checkParameters must run first, because it sets key, both file names and searchWordsList, which
 * the later methods read. getContentInformation, write and writeLog each repeat the
 * case-insensitive suffix test on fileName1 (.zip, .html, .htm), so the branches must stay aligned
 * across methods. The binary controller is created lazily and destroyed in closeImpl.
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
import java.net.URLEncoder;
import java.util.Date;

import org.apache.wicket.util.resource.ResourceStreamNotFoundException;
import org.apache.wicket.util.value.ValueMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ダウンロード用リソース<br>
 * Htmlファイル(検索ワード指定あり)
 */
public class DocumalHtmlFileSearchWordsUrlDownloadStreamWriter extends AbstractDocumalDownloadStreamWriter implements IAuthenticatedClass {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumalHtmlFileSearchWordsUrlDownloadStreamWriter.class);

	/** URLフラグメント解析用文字列 */
	private static final String URL_FRAGMENT_ANALYZE_STRING = "DOC_CODE,COM_EDIN,ATT_NUMB/FILE_NAME1/FILE_NAME2";

	/** エンコードタイプ */
	private static final String URL_ENCODE = "UTF-8";

	/** 検索ワードセパレータ */
	private static final String URL_SEARCHWORDS_SEPARATOR = " ";

	/** コントローラ */
	private transient DocumentDatBinaryController controller = null;

	/** 添付ファイルキー */
	private KeyAttach key = null;

	/** ファイル名1 */
	private String fileName1 = null;

	/** ファイル名2 */
	private String fileName2 = null;

	/** 検索ワードリスト */
	private String[] searchWordsList = null;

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
		// Each rejection raises ResourceStreamNotFoundException, and key and the file names are
		// assigned only at the end, after every check.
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
		// A value that s2n maps to null, or exactly "0", selects the newest edition of docCode.
		// Anything else must parse to a positive int: "5" gives 5, while "x" becomes -1 and fails.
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
			// Unparseable text is turned into -1, so the <= 0 test rejects it together with
			// non-positive numbers.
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

		// 検索ワード
		String searchWords = UtilString.s2n(argParameters.getString("sq"));
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("searchWords : " + UtilString.n2s(searchWords));
		}
		// The catch wraps the checked UnsupportedEncodingException that URLEncoder.encode declares
		// into a runtime exception. With no sq parameter, searchWordsList stays null.
		try {
			// URLEncoder.encode(" ", "UTF-8") yields "+", so only literal plus signs become
			// spaces. For example, "foo+bar" becomes "foo bar" and splits into ["foo", "bar"],
			// while "a++b" yields ["a", "", "b"]; split drops trailing empty pieces.
			if (searchWords != null) {
				// エンコードされたセパレータをセパレータに置換
				String replaceWords = searchWords.replace(URLEncoder.encode(URL_SEARCHWORDS_SEPARATOR, URL_ENCODE), URL_SEARCHWORDS_SEPARATOR);
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("replaceWords : " + UtilString.n2s(replaceWords));
				}

				String[] splitWords = replaceWords.split(URL_SEARCHWORDS_SEPARATOR);
				searchWordsList = splitWords;
			}
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalRuntimeException(e);
		}

		// ファイル名1
		String filName1 = UtilString.s2n(argParameters.getString("FILE_NAME1"));
		// FILE_NAME1 is required because every later method dereferences it. FILE_NAME2 may be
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
			// Checks document-level reference rights. The security controller is destroyed in
			// finally on every outcome, and DocumalException is rethrown as a runtime exception.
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

		DownloadContentInformation info;
		// Worked cases: "pack.zip" alone gives the zip info. "INDEX.HTM" alone is matched
		// case-insensitively and gets a locally built info. "logo.png" alone looks up that entry.
		// "index.html" with "a.css" looks up "index.html/a.css". "dir" with "a.png" reuses the zip
		// info, renamed "dir/a.png" with length -1.
		if (fileName2 == null) {
			if (fileName1.toLowerCase().endsWith(".zip")) {
				// zipコンテンツ
				info = getController().getHtmlZipBinaryInfo(key);
			} else if ((fileName1.toLowerCase().endsWith(".html")) || (fileName1.toLowerCase().endsWith(".htm"))) {
				// htmlファイル(ファイル長は−1とする)
				Long length = -1L;
				// No controller lookup happens in this branch, so it never yields null; the
				// modification time is the current time when this method runs.
				Date lastModifiedTime = new Date();
				info = new DownloadContentInformation(fileName1, length, lastModifiedTime);
			} else {
				// 添付ファイル
				info = getController().getHtmlAttachBinaryInfo(key, fileName1);
			}
		} else {
			if ((fileName1.toLowerCase().endsWith(".html")) || (fileName1.toLowerCase().endsWith(".htm"))) {
				// htmlファイル
				info = getController().getHtmlBinaryInfo(key, fileName1 + "/" + fileName2);
			} else {
				// 添付ファイル
				info = getController().getHtmlZipBinaryInfo(key);
				if (info != null) {
					info.setFileName(fileName1 + "/" + fileName2);
					info.setLength(-1L);
				}
			}
		}

		// A null from the remaining controller lookups is reported as not found, with both names
		// written to the debug log.
		if (info == null) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("can't found content. " + key.toString() + " FILE_NAME1 = " + fileName1 + " FILE_NAME2 = " + fileName2);
			}
			throw new ResourceStreamNotFoundException();
		}

		// The file name is the last path segment on every path: FILE_NAME2 if given, else FILE_NAME1.
		info.setFileName(fileName2 != null ? fileName2 : fileName1);
		return info;
	}

	@Override
	public final void write(OutputStream output) throws IOException {
		// Search words reach the controller only for a single .html or .htm name, which is written
		// by outputHtml rather than from the zip. A two-part HTML path is written without them.
		if (fileName2 == null) {
			if (fileName1.toLowerCase().endsWith(".zip")) {
				// zipコンテンツ
				getController().outputHtmlZip(output, key);
			} else if ((fileName1.toLowerCase().endsWith(".html")) || (fileName1.toLowerCase().endsWith(".htm"))) {
				// htmlファイル
				getController().outputHtml(output, key, fileName1, searchWordsList);
			} else {
				// 添付ファイル
				getController().outputHtmlAttach(output, key, fileName1);
			}
		} else {
			if ((fileName1.toLowerCase().endsWith(".html")) || (fileName1.toLowerCase().endsWith(".htm"))) {
				// htmlファイル
				getController().outputHtml(output, key, fileName1 + "/" + fileName2);
			} else {
				// 添付ファイル
				getController().outputHtmlAttach(output, key, fileName1 + "/" + fileName2);
			}
		}
	}

	@Override
	public final void write(OutputStream output, long startByte, long endByte) throws IOException {
		// Ranged output is refused for HTML pages with UnsupportedOperationException, while zip
		// and other entries pass startByte and endByte through unchanged.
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
		// Only HTML page requests are logged, with the HTML type; other names write no log.
		if ((fileName1.toLowerCase().endsWith(".html")) || (fileName1.toLowerCase().endsWith(".htm"))) {
			getController().writeLog(key, DocumentDatBinaryController.ACCESSLOG_TYPE.HTML);
		}
	}

	@Override
	public final boolean isGzipDownload() {
		// Always false, so this class never reports a gzip download.
		return false;
	}
}
