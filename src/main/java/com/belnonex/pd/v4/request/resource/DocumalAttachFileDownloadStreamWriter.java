/*
 * Streams one attachment of a document, addressed by DOC_CODE, COM_EDIN and ATT_NUMB taken from
 * the URL. checkParameters must run first, because it builds the KeyAttach that checkAuthority,
 * getContentInformation, both write methods and writeLog pass to the controllers. One binary
 * controller is created lazily, shared by every step and destroyed in closeImpl. Gzip-stored
 * content is sent as stored when isGzipEnabled holds, and through the expanding output otherwise.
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
 * 添付ファイル
 */
public class DocumalAttachFileDownloadStreamWriter extends AbstractDocumalDownloadStreamWriter implements IAuthenticatedClass {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumalAttachFileDownloadStreamWriter.class);

	/** URLフラグメント解析用文字列 */
	private static final String URL_FRAGMENT_ANALYZE_STRING = "DOC_CODE,COM_EDIN,ATT_NUMB/FILE_NAME";

	/** コントローラ */
	private transient DocumentDatBinaryController controller = null;

	/** 添付ファイルキー */
	private KeyAttach key = null;

	/**
	 * コントローラの取得
	 * @return コントローラ
	 */
	private DocumentDatBinaryController getController() {
		// The field is transient and closeImpl resets it to null, so after deserialization or
		// closing a new controller is simply built here.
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
		// Each rejection below raises ResourceStreamNotFoundException, and key is assigned only
		// after every check has passed.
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
		// A value that s2n turns into null, or the exact text "0", selects the newest edition of
		// docCode. Any other text must parse to a positive int: "3" gives 3, while "00" parses to
		// 0 and "abc" becomes -1, and both of those are rejected.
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
			// Unparseable text becomes -1, so a single <= 0 test rejects both bad text and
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

		key = new KeyAttach(docCode, comEdin, comLang, attNumb);
	}

	@Override
	public final void checkAuthority() {
		DocumentSecurityFacilityController securityController = null;
		try {
			// 添付ファイルの閲覧権限があるか
			securityController = new DocumentSecurityFacilityController();
			// This needs the key built by checkParameters. The security controller is destroyed in
			// finally whether the check passes, denies or throws, and a checked DocumalException
			// leaves as a runtime exception.
			if (!securityController.haveReferenceAuthAttach(key)) {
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
		// Guards the call order, since key exists only after checkParameters has succeeded.
		if (key == null) {
			throw new IllegalStateException();
		}

		DownloadContentInformation info = getController().getAttachBinaryInfo(key);
		if (info == null) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("can't found content. " + key.toString());
			}
			throw new ResourceStreamNotFoundException();
		}

		return info;
	}

	@Override
	public final void write(OutputStream output) throws IOException {
		// For a gzip-stored file, this else branch is taken exactly when isGzipDownload returns
		// true.
		if (isGzipFile() && !isGzipEnabled()) {
			// gzip圧縮ファイルだが,ブラウザがgzip圧縮ファイルを受け入れていない場合解凍を行う
			getController().outputAttachGzip(output, key);
		} else {
			// 通常ダウンロード
			getController().outputAttach(output, key);
		}
	}

	@Override
	public final void write(OutputStream output, long startByte, long endByte) throws IOException {
		// Makes the same choice as the full write, and hands startByte and endByte to the
		// controller unchanged.
		if (isGzipFile() && !isGzipEnabled()) {
			// gzip圧縮ファイルだが,ブラウザがgzip圧縮ファイルを受け入れていない場合解凍を行う
			getController().outputAttachGzip(output, key, startByte, endByte);
		} else {
			// 通常ダウンロード
			getController().outputAttach(output, key, startByte, endByte);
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
		getController().writeLog(key, DocumentDatBinaryController.ACCESSLOG_TYPE.NORMAL);
	}

	@Override
	public final boolean isGzipDownload() {
		// True only when both flags hold; a gzip file without isGzipEnabled is expanded by write
		// instead.
		if (isGzipEnabled() && isGzipFile()) {
			return true;
		}
		return false;
	}
}
