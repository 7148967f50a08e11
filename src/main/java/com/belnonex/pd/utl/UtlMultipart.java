/*
 * Parses a multipart/form-data servlet request body, read byte by byte from the request input
 * stream. parse first runs readHead, which checks the content type and declared size and consumes
 * the opening boundary line. It then calls readPart until the stream ends, each call reading one
 * part's headers and its body through the next boundary. Plain fields go into the parameters table
 * as String arrays, while file bodies are streamed to an OutputStream from the listener, so the
 * listener must be set before parse.
 */
package com.belnonex.pd.utl;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;

// multipart 形式のリクエストを解析して
// パラメータを取得します。
// ファイル要素について保存は行わないため、あらかじめリスナを設定
// しておく必要があります。リスナの設定を行わなかった場合、ファイル
// についてはすべて保存対象外となります。
public class UtlMultipart {
	// Content-Disposition から取得するパラメータの ID 名
	private static final String PRM_NAME_ID	= "name";
	private static final String PRM_FILENAME_ID	= "filename";
	/**
	 * Key for the filename exactly as sent, path included; PRM_FILENAME_ID holds only the text
	 * after the last slash or backslash.
	 */
	private static final String PRM_FULL_FILENAME_ID = "fullfilename";

	// バイト列を文字列化する際の文字コード
	private static final String ENC_CHAR = "ISO-8859-1";

	// コンテントタイプが指定されなかった場合のデフォルト値
	private static final String DEF_CONTENT_TYPE = "application/octet-stream";

	// 最大サイズ規定値
	protected static final int DEF_MAX_SIZE = 0;

	// ループ内でのデータ読み込みサイズ
	private static final int BUF_SIZE  = 8192;

	// インスタンス変数

	// サーブレットリクエスト
	private ServletRequest req = null;

	// リクエストにおける 文字コード
	private String charset = ENC_CHAR;

	// リクエストの入力ストリーム
	private ServletInputStream inp = null;

	// 処理済みデータ格納
	private Hashtable parameters = new Hashtable();

	// リクエスト最大サイズ
	protected long maxSize = DEF_MAX_SIZE;

	// 全体のメッセージサイズ
	private long contentLength = 0;

	// 入力ストリームから実際に読み込んだサイズ
	private long readSize = 0;

	// バウンダリの文字列
	private String boundary = null;

	// 一行読み込み用の領域
	private byte[] lineBuf = new byte[BUF_SIZE];

	/**
	 * When this is null, or it returns null, a file part's bytes are read and discarded.
	 */
	private UtlMultipartListener listener = null;

	public UtlMultipart(ServletRequest req) throws Exception {
		this(req, ENC_CHAR);
	}

	public UtlMultipart(ServletRequest req, String charset) throws Exception {
		this.req = req;
		this.charset = charset;
		inp = req.getInputStream();
	}

	public void setMaxSize(long size) {
		maxSize = size;
	}

	public void setListener(UtlMultipartListener listener) {
		this.listener = listener;
	}

	/**
	 * Each field name maps to a String[] of its values in arrival order; the table stays empty
	 * until parse runs.
	 */
	public Hashtable getParameters() {
		return parameters;
	}

	/**
	 * readHead must succeed before any part is read; each readPart call consumes one part up to
	 * and including the boundary line that ends it.
	 */
	public void parse() throws Exception {
		readHead();
		while (readPart() == true);
	}

	public void destroy() {
	}

	private void readHead() throws Exception {
		// サーブレットレベルでのMultiPart判定を行います。
		String contentType = req.getContentType();
		if (contentType == null
			|| !contentType.toLowerCase().startsWith("multipart/form-data")) {
			throw new UtlMultipartException(UtlMultipartException.ERR_CONTENT_TYPE);
		}
		// サーブレットレベルのcontentLengthにて、サイズ上限判定を行う
		contentLength = req.getContentLength();
		// A maxSize of 0, the default, disables the limit, and a length of -1 for an unknown
		// Content-Length passes here; the byte count kept in readLine still enforces the limit
		// while reading.
		if (maxSize > 0 && contentLength > maxSize) {
			throw new UtlMultipartException(UtlMultipartException.ERR_SIZE_OVER);
		}
		// boudaryフィールドの取得および形成
		boundary = getBoundary(contentType);
		if (boundary == null) {
			throw new UtlMultipartException(UtlMultipartException.ERR_BOUNDARY_UNKNOWN);
		}
		// 前処理 先頭の boudary 行を読む
		String line = readLine();
		if (line == null) {
			// データなし
			throw new UtlMultipartException(UtlMultipartException.ERR_BOUNDARY_NONE);
		}
		// For a header ending in boundary=AbC, the first line must start with --AbC.
		if (!line.startsWith(boundary)) {
			// 該当boudary 以外が先頭に来ていた場合
			throw new UtlMultipartException(UtlMultipartException.ERR_BOUNDARY_NONE);
		}
	}

	private boolean readPart() throws Exception {
		String line;
		// 一行読み込みを行う
		line = readLine();
		if (line == null) {
			// データなし。１つも有効なるヘッダデータなし
			return false;
		}
		// 読み取った行から Content-disposition を取得します。
		Hashtable params = getContentDisposition(line);

		// 次行 (コンテントタイプ)
		line = readLine();
		if (line == null) {
			return false;
		}

		// content type を取得します。
		String contentType = getContentType(line);
		// With a Content-Type line, a blank line must follow; without one, the line just read was
		// already the blank separator, since getContentType throws on any other non-empty line.
		if (contentType != null) {
			line = readLine();
			if (line == null || line.length() > 0) {
				throw new UtlMultipartException(UtlMultipartException.ERR_EMPTY_LINE);
			}
		} else {
			// デフォルトを設定します。
			contentType = DEF_CONTENT_TYPE;
		}

		// Content-Disposition から取得したパラメータ
		String name = null;
		String filename = null;
		String fullfilename = null;

		name = (String) params.get(PRM_NAME_ID);
		filename = (String) params.get(PRM_FILENAME_ID);
		fullfilename = (String) params.get(PRM_FULL_FILENAME_ID);

		// An empty filename="" sets no filename key, so such a part is stored as an ordinary
		// field.
		if (filename != null) {
			// ファイル要素
			writeFile(name, filename, fullfilename);
		} else {
			if (name != null) {
				// ファイルではない格納すべき要素
				String getValue = readParameter();
				getValue = UtlString.toUnicode(getValue, charset);
				// Repeated names append: a first value x gives [x], and a second value y for the
				// same name gives [x, y].
				String[] values = (String[]) parameters.get(name);
				String[] setValues;
				if (values != null) {
					setValues = new String[values.length + 1];
					for (int i = 0; i < values.length; i++) {
						setValues[i] = values[i];
					}
					setValues[setValues.length - 1] = getValue;
				} else {
					setValues = new String[1];
					setValues[0] = getValue;
				}
				parameters.put(name, setValues);
			} else {
				// 格納すべき要素ではない
				skipParameter();
			}
		}
		return true;
	}

	/**
	 * Fills data from index 0 and stops after a newline, after length bytes, or at end of stream.
	 * Returns the byte count, 0 when length is not positive, or -1 when the stream ended before
	 * any byte.
	 */
	private int readLine(byte[] data, int length) throws Exception {
		// 改行文字を含めた１行を読みとります。
		// １行の内容がdataサイズより大きい場合は読めたところまでです。
		// length: 読み込みサイズ
		if (length <= 0) {
			return 0;
		}
		int count = 0;
		int ch = 0;
		for (int i = 0; count < length; i ++) {
			ch = inp.read();
			if (ch == -1) {
				break;
			}
			// Every byte read by any method passes here, so readSize is the running total consumed
			// from the body.
			readSize++;
			if (maxSize > 0 && readSize > maxSize) {
				throw new UtlMultipartException(UtlMultipartException.ERR_SIZE_OVER);
			}
			data[i] = (byte) ch;
			count++;
			if (ch == '\n') {
				break;
			}
		}
		if (count > 0) {
			return count;
		} else {
			return -1;
		}
	}

	private String readLine() throws Exception {
		StringBuffer result = new StringBuffer();
		// 該当ストリームから１行を読みとります。
		int length = 0;
		for (;;) {
			// A 10000-byte line comes back as 8192 bytes, which equals the buffer size and loops
			// again, then as 1808 bytes, which ends the loop.
			length  = readLine(lineBuf, lineBuf.length);
			if (length != -1) {
				// 1バイトも読めない場合、何もしない
				result.append(new String(lineBuf, 0, length, ENC_CHAR));
			}
			if (length != lineBuf.length) {
				// 最大サイズより次回読み込みの読み込みが短い場合は、
				// これでおしまい
				break;
			}
		}
		// 終端の場合length==-1が入って、おしまい(result.length() == 0)
		// result にはその行のデータが入っているはず
		if (result.length() == 0) {
			return null;
		}
		// 末尾の \r\n を除く
		result.setLength(result.length() - 2);
		return result.toString();
	}

	private String readParameter() throws Exception {
		// パラメータ要素を読み取ります。
		StringBuffer value = new StringBuffer();
		String line;
		// Lines up to the next boundary are rejoined with CRLF, so lines a and b give a CRLF b.
		while ((line = readLine()) != null) {
			if (line.startsWith(boundary)) {
				break;
			} else {
				// バッファに登録
				value.append(line + "\r\n");
			}
		}
		if (value.length() == 0) {
			return null;
		}
		// 末尾の \r\n を除く
		value.setLength(value.length() - 2);
		return value.toString();
	}

	private void skipParameter() throws Exception {
		String line;
		// Reads through the boundary line so the next readPart starts at a part header.
		while ((line = readLine()) != null) {
			if (line.startsWith(boundary)) {
				break;
			}
		}
	}

	private void writeFile(String name, String filename, String fullfilename) throws Exception {
		OutputStream os = null;
		// コールバックがあれば呼び出しておく
		if (listener != null) {
			os = listener.beginUploadFile(name, filename, fullfilename);
		}
		// コールバックがない場合、出力なしのディスクリプタ
		if (os == null) {
			os = new UtlDummyOutputStream();
		}
		// とりあえずデータ処理
		BufferedOutputStream out = new BufferedOutputStream(os, BUF_SIZE);
		try {
		byte[] data = new byte[BUF_SIZE];
		// 直前の行末の \r\n を保留している場合 true
		boolean rnflag = false;
		int length;
		while ((length = readLine(data, data.length)) != -1) {
			// バウンダリが発生の場合は抜ける
			if (length > 2
				&& data[0] == '-'
				&& data[1] == '-') {
				// 最悪 バウンダリの場合があるのでチェックする
				String text = new String(data, 0, length, ENC_CHAR);
				if (text.startsWith(boundary)) {
					break;
				}
			}
			if (rnflag) {
				// 保留していた \r\n を書き込む
				out.write('\r');
				out.write('\n');
				rnflag = false;
			}
			// The CRLF ending a line is held back and written only when another data line follows,
			// so the CRLF before the boundary is dropped. Lines ab CRLF, cd CRLF, --B give the
			// file ab CRLF cd. A chunk without CRLF, such as the first 8192 bytes of a longer
			// line, is written whole.
			if (length >= 2
				&& data[length - 2] == '\r'
				&& data[length - 1] == '\n') {
				// \r\n を除いた部分だけを書き込み、\r\n は保留します。
				out.write(data, 0, length - 2);
				rnflag = true;
				continue;
			}
			out.write(data, 0, length);
		}
		out.flush();
		out.close();
		} finally {
			// Closes the listener's stream even when reading fails; on success, out.close has
			// already closed it through the buffered stream.
			os.close();
		}
	}
	private class UtlDummyOutputStream extends OutputStream {
		// 何も書き込まないストリーム
		public void write(int b) throws IOException {
			// 何も処理しない
		}
	}

	private String getBoundary(String header) {
		// header 中 boundary フィールドの取得
		// header 該当するboundary名
		String key = "boundary=";
		int index = header.indexOf(key);
		if (index == -1) {
			return null;
		}
		// For multipart/form-data; boundary=XyZ this yields --XyZ, the prefix of every delimiter
		// line, including the closing --XyZ--.
		String boundary = header.substring(index + key.length());
		// 先頭に -- を付加する
		boundary = "--" + boundary;
		return boundary;
	}

	/**
	 * For form-data; name="f"; filename="C:\d\a.txt" the table gets name f, fullfilename
	 * C:\d\a.txt and filename a.txt. Keywords are found in a lowercased copy, but values are cut
	 * from the original line, so their case is kept.
	 */
	private Hashtable getContentDisposition(String line) throws Exception {
		line = UtlString.toUnicode(line, charset);
		// line 中 Content-Disposition フィールドの取得
		Hashtable params = new Hashtable();
		String lower = line.toLowerCase();
		String strContentDisposition = "content-disposition: ";
		String strFormData = "form-data";
		String strName = "name=\"";
		String strFilename = "filename=\"";
		int start = lower.indexOf(strContentDisposition);
		// end is the first semicolon, so the text between the header name and that semicolon must
		// be exactly form-data.
		int end = lower.indexOf(";");
		// とりあえずform-dataまでは確認する
		if (start != -1 && end != -1) {
			String param = lower.substring(start + strContentDisposition.length(), end);
			if (!param.equals(strFormData)) {
				// Content-Dispositionが不正
				throw new UtlMultipartException(UtlMultipartException.ERR_CONTENT_DISPOSITION);
			}
		} else {
			// Content-Dispositionが不正
			throw new UtlMultipartException(UtlMultipartException.ERR_CONTENT_DISPOSITION);
		}
		// name="***" から***を取得する
		start = lower.indexOf(strName, end);
		end = lower.indexOf("\"", start + strName.length());
		if (start != -1 && end != -1) {
			params.put(PRM_NAME_ID, line.substring(start + strName.length(), end));
		} else {
			throw new UtlMultipartException(UtlMultipartException.ERR_CONTENT_FIELD);
		}
		// filename="***" から***を取得する
		// ファイル名は省略があるかもしれない
		start = lower.indexOf(strFilename, end + 2);
		// The search starts two characters past the name's closing quote; without a filename
		// attribute, start is -1 and nothing is added.
		end = lower.indexOf("\"", start + strFilename.length());
		if (start != -1 && end != -1) {
			String filename = line.substring(start + strFilename.length(), end);
			// 登録
			if (filename.length() > 0) {
				params.put(PRM_FULL_FILENAME_ID, filename);
			}
			// パスの部分はカット
			int split = Math.max(
				filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
			if (split >= 0) {
				filename = filename.substring(split + 1);
			}
			if (filename.length() > 0) {
				params.put(PRM_FILENAME_ID, filename);
			}
		}
		return params;
	}

	/**
	 * A line Content-Type: image/png yields image/png, the text after the first space; an empty
	 * line yields null, and any other line throws.
	 */
	private String getContentType(String line) throws Exception {
		// 該当する要素の content-type を取得する。
		// 記述がない場合も合法的なステータスとして
		// nullを戻り値とする。
		String contentType = null;
		// 行取得
		String lower = line.toLowerCase();
		if (lower.startsWith("content-type")) {
			// 最初の " " 以降をコンテントタイプとする。
			int index = lower.indexOf(" ");
			if (index == -1) {
				throw new UtlMultipartException(UtlMultipartException.ERR_CONTENT_TYPE);
			}
			contentType = line.substring(index + 1);
		} else if (lower.length() != 0) {
			throw new UtlMultipartException(UtlMultipartException.ERR_CONTENT_TYPE);
		}
		return contentType;
	}
}
