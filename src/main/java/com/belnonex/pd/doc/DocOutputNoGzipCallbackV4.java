/*
 * Copies the raw bytes passed to onSelectData to the stream given at construction, optionally
 * limited to an inclusive byte range. The start is skipped first, then reads of at most bufSize
 * bytes are written until the range length or the end of data is reached. An IOException from
 * writing is logged at debug and swallowed; one from reading or skipping is rethrown.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.v4.basic.DocumalRuntimeException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * byteデータをそのまま出力ストリームへ書き込む。<BR>
 */
public class DocOutputNoGzipCallbackV4 implements DocISelectBinaryCallback {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** Logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocOutputNoGzipCallbackV4.class);

	/** 出力ストリーム */
	private OutputStream os;

	/** 指定する取得開始位置(byte単位) */
	private long startByte = -1;

	/** 指定する取得終了位置(byte単位) */
	private long endByte = -1;

	/**
	 *  コンストラクタ。
	 *  @param argOs        書き込み先ストリーム
	 */
	public DocOutputNoGzipCallbackV4(OutputStream argOs) {
		os = argOs;
	}

	/**
	 *  コンストラクタ。<BR>
	 *  @param argOs        書き込み先ストリーム.
	 *  @param argStartByte byteレンジの開始位置 (0始まり) 無ければマイナス値を指定
	 *  @param argEndByte   byteレンジの終了位置(0始まり) 無ければマイナス値を指定
	 */
	public DocOutputNoGzipCallbackV4(OutputStream argOs, long argStartByte, long argEndByte) {
		os = argOs;
		startByte = argStartByte;
		endByte = argEndByte;
	}


	/**
	 *  レコードデータのinputstreamから
	 *  データの実体をoutput streamに対して書き込む。
	 *  @param  argIs DB上のinput.
	 *  @param  bufSize バッファサイズ
	 */
	public final void onSelectData(final InputStream argIs, int bufSize)
			throws Exception {
		BufferedInputStream is = null;
		boolean writing = false;

		try {
			is = new BufferedInputStream(argIs);

			// byteレンジの開始位置まで飛ばす
			if (0 < startByte && is.skip(startByte) != startByte) {
				// A skip that returns fewer bytes than startByte ends the call with a runtime
				// exception; a startByte of 0 or below skips nothing.
				throw new DocumalRuntimeException("Skip bytes different from the expected bytes");
			}

			long alen = Long.MAX_VALUE;

			// byteレンジの指定があるとき
			if (0 <= startByte && 0 <= endByte) {
				alen = endByte - startByte + 1;
			}

			long tlen = 0;

			byte[] buf = new byte[bufSize];

			int rlen = bufSize;

			// Shrinks the first read when the range is smaller than the buffer: a range length of
			// 5 with bufSize 8 asks for only 5 bytes.
			if (alen < tlen + rlen) {
				rlen = (int) (alen - tlen);
			}

			while (rlen > 0) {
				int len = is.read(buf, 0, rlen);

				if (len > 0) {
					writing = true;
					os.write(buf, 0, len);
					writing = false;
					tlen += len;

					rlen = bufSize;

					if (alen < tlen + rlen) {
						rlen = (int) (alen - tlen);
					}
				} else {
					break;
				}
			}

			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("downloaded. SIZE = " + tlen + "byte");
			}
			is.close();
			is = null;
		} catch (IOException e) {
			// Errors raised outside os.write propagate; those raised during the write are treated
			// as the client having gone away.
			if (!writing) {
				throw e;
			}
			// クライアントによる中断等時はここに来る.
			LOGGER.debug("クライアントによる中断等 - " + e.getClass());
		} finally {

			// Reached with is still set when an exception left the try before the normal close;
			// close errors are only logged, so they cannot replace the original exception.
			if (is != null) {

				try {
					is.close();
				} catch (IOException e) {
					LOGGER.error(e.getMessage(), e);
				}
			}

		}
	}

}
