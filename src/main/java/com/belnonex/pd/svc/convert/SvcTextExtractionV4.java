/*
 * Extracts plain text from a document's stored binary with Apache Tika, normalizes it, inserts it
 * into T_DTX and records progress in the FIL_TXST column of T_DABS. executeMain resets the per-run
 * fields and calls textExtractionMain, which moves the status from "0" to "3", reads the binary
 * through a selectBinary callback that fills outText, inserts that text, and then moves the status
 * from "3" to "1" or "2". The outText and metadata fields are shared between the callback and the
 * later steps, so initMain must run before each extraction. executeDelete removes a document's
 * T_DTX row only when T_DBR holds no rows for it. executeDeleteAbnormalData removes T_DTX rows by
 * their REC_USNM value.
 */
package com.belnonex.pd.svc.convert;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocISelectBinaryCallback;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.utility.UtilString;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.apache.tika.detect.DefaultDetector;
import org.apache.tika.detect.Detector;
import org.apache.tika.exception.TikaException;
import org.apache.tika.io.TemporaryResources;
import org.apache.tika.io.TikaInputStream;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.AutoDetectParser;
import org.apache.tika.parser.ParseContext;
import org.apache.tika.parser.Parser;
import org.apache.tika.sax.BodyContentHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ContentHandler;

/**
 * テキスト抽出サービス
 *
 **/
public final class SvcTextExtractionV4 extends SvcAbstractComV4 implements DocDbTableConsts,DocConsts {

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcTextExtractionV4.class);

	/** 文字列置換処理:エンコーディングUTF-8 */
	private static final String ENCODE = "UTF-8";
	/** 文字列置換処理:最大サイズ */
	private static final int MAX_LENGTH = 500000;
	/** パースコンテントクラス(Tika) */
	private ParseContext parseContext;
	/** ドキュメント種別判定クラス(Tika) */
	private Detector detector;
	/** 自動判定パーサー(Tika) */
	private AutoDetectParser parser;
	/** メタデータクラス(Tika) */
	private Metadata metadata;
	/** フォーマット型 */
	private OutputType type ;
	/** 出力文字列 */
	private String outText;

	/** コンストラクタ */
	public SvcTextExtractionV4(DocContext context) throws Exception {
		super(context);
		setAutoUpdField(true);
		// 基本パースコンテントクラスを設定
		parseContext = new ParseContext();
		// ドキュメント種別判定クラスを取得
		detector = new DefaultDetector();
		// 自動判定パーサーを設定
		parser = new AutoDetectParser(detector);
		// パーサーをパースコンテントクラスに登録
		parseContext.set(Parser.class, parser);
		// 出力フォーマットを設定
		type = new OutputType() {
			// OutputType's own getContentHandler throws UnsupportedOperationException, so process
			// works only through this override.
			protected ContentHandler getContentHandler(OutputStream output) throws Exception {
				// The handler writes body text in UTF-8, the same encoding the callback later uses
				// in out.toString(ENCODE) to decode the bytes.
				return new BodyContentHandler(getOutputWriter(output, ENCODE));
			}
		};
	}

	/**
	 * テキスト抽出
	 */
	public boolean executeMain(DocDbRowData rowData) throws Exception {

		boolean ret = false;
		// ===== デバッグログ
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Text Extraction Start");
			LOGGER.debug(new StringBuilder(" DOC_DUCD=").append(rowData.getString("DOC_DUCD")).toString());
		}
		// ===== 初期化処理
		initMain();
		// ===== テキスト抽出処理
		ret = textExtractionMain(rowData);
		// ===== デバッグログ
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(new StringBuilder("Text Extraction End - ").append(ret).toString());
		}
		return ret;
	}

	/**
	 * テキスト抽出（メイン）
	 */
	private boolean textExtractionMain(DocDbRowData rowData)
			throws Exception {

		boolean ret = false;
		// Status values in this method are "3" while extracting, "1" when non-empty text was
		// stored, and "2" when extraction failed or gave no text.
		String filTxst = "3";
		// The first status change is committed on its own, before extraction starts. updateStatus
		// matches only rows whose FIL_TXST is "0", so checkUpdateCount sees a count other than 1
		// when the row is in any other state.
		try {
			// ===== トランザクション開始
			beginTransactionFromV4Controller();

			// ===== ステータス更新（文字抽出中に更新）
			updateStatus(rowData, filTxst, "0");
			// ===== コミット
			commitTransactionFromV4Controller();

			// ===== テキスト抽出
			textExtraction(rowData);

			// ===== テキストデータ更新
			if (updateTextData(rowData)) {
				// A successful insert with null or empty text still ends as "2". For example, when
				// Tika writes no bytes, outText stays null from initMain.
				if (outText == null || outText.length() == 0) {
					filTxst = "2";
				} else {
					filTxst = "1";
				}
			} else {
				// 文字抽出に失敗しました
				filTxst = "2";
			}

			// ===== トランザクション開始
			beginTransactionFromV4Controller();
			// Clears the extracted text, which can hold up to MAX_LENGTH characters, before the
			// final status update.
			outText = null;

			// ===== ステータス更新
			updateStatus(rowData, filTxst, "3");
			if (filTxst.equals("1")) {
				ret = true;
			}
			// ===== コミット
			commitTransactionFromV4Controller();
		} catch (Exception e) {
			// ===== ロールバック
			rollbackTransactionFromV4Controller();
			// After the rollback, a new transaction moves the status from "3" to "2". If that
			// update fails too, it is rolled back and discarded, and the original exception is
			// rethrown.
			try {
				outText = null;
				// ===== トランザクション開始
				beginTransactionFromV4Controller();
				// 文字抽出に失敗しました。
				filTxst = "2";
				// ===== ステータスを更新
				updateStatus(rowData, filTxst, "3");
				// ===== コミット
				commitTransactionFromV4Controller();
			} catch (Exception e1) {
				// ===== ロールバック
				rollbackTransactionFromV4Controller();
			}
			throw e;
		}
		return ret;
	}

	/**
	 * テキスト抽出初期化処理
	 */
	private void initMain() {
		// 出力文字列クリア
		outText = null;
		// メタデータクラス
		metadata = new Metadata();
	}

	/**
	  * テキスト抽出
	  */
	private void textExtraction(DocDbRowData rowData) throws Exception {

		// T_DABSの検索条件クラス
		DocWhere where = new DocWhere(context);
		// T_DABSの検索条件（キー：DOC_DUCD）
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ,rowData.getDocValue("DOC_DUCD")));

		// コールバック実行
		selectBinary("T_DABS", where, null, null, false, new DocISelectBinaryCallback() {
			public void onSelectData(InputStream inputStream, int bufSize) throws Exception {
				// 一時ファイル
				TemporaryResources tmp = new TemporaryResources();
				// インプットストリームへ変換
				InputStream input = TikaInputStream.get(inputStream, tmp);
				// バイト出力用
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// A TikaException is logged and leaves outText null, so updateTextData inserts a
				// null FIL_TEXT and the status becomes "2". Any other exception leaves the
				// callback.
				try {
					// Tika変換
					type.process(input, out);
					// Empty output leaves outText at the null set by initMain.
					if (out.size() > 0) {
						outText = textConvert(out.toString(ENCODE));
					}
				} catch (TikaException te) {
					LOGGER.error("Tika parse error.", te);
					outText = null;
					return;
				} finally {
					// dispose releases any temporary files that TikaInputStream.get created.
					// Closing a ByteArrayOutputStream has no effect.
					tmp.dispose();
					// クローズ
					out.close();
				}
			}
		 },false);
	}

	/**
	 * テキストデータ更新
	 */
	private boolean updateTextData(DocDbRowData rowData)throws Exception {
		String docDucd = rowData.getString("DOC_DUCD");

		DocDbTable dtxTable = null;
		// 更新件数
		int updateCount = 0;
		// T_DTXテーブルに登録
		dtxTable = new DocDbTable(context, "T_DTX");
		dtxTable.addRowData();
		dtxTable.setString("DOC_DUCD", docDucd );
		// 文字列設定
		dtxTable.setString("FIL_TEXT", outText);
		// Only insert failures are turned into false, which gives status "2". A failing
		// checkUpdateCount after the insert throws into textExtractionMain's catch block instead.
		try {
			updateCount = insert(dtxTable, "T_DTX");
		} catch (Exception e) {
			LOGGER.error("T_DTX insert error.", e);
			return false;
		}

		checkUpdateCount(1, updateCount, "T_DTX");
		return true;
	}

	/**
	 * 処理ステータスを更新
	 */
	private void updateStatus(DocDbRowData rowData, String filTxst, String beforeStatus) throws Exception {

		// 対象テーブル(T_DABS)
		String tableName = "T_DABS";
		// T_DABSの更新カラム設定
		String[] cols = { "FIL_TXST", "REC_VERS" };
		// The update table carries only FIL_TXST and REC_VERS, so no other T_DABS column is
		// written.
		DocDbTable table = new DocDbTable(context, cols);
		// T_DABS更新クラス作成
		table.addRowData();
		// REC_VERS comes from the caller's row. After the update, it is copied back so that the
		// second updateStatus call in the same run sends the current value.
		table.setString("REC_VERS", rowData.getString("REC_VERS"));
		table.setString("FIL_TXST", filTxst);

		// 更新条件
		DocWhere where = new DocWhere(context);
		// キー：DOC_DUCD
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rowData.getDocValue("DOC_DUCD")));
		// 処理ステータスが更新前ステータスのレコードに限定
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ,context.createValue("FIL_TXST", beforeStatus)));
		// 更新SQL実行
		int updateCount = update(table, tableName, where);
		// Exactly one T_DABS row must match both the key and the expected previous status.
		checkUpdateCount(1, updateCount, tableName);
		rowData.setString("REC_VERS", table.getString("REC_VERS"));
	}

	/**
	 * テキスト抽出データ削除
	 */
	public boolean executeDelete(DocDbRowData rowData) throws Exception {

		boolean ret = false;
		// ===== デバッグログ
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Text Extraction Delete Start");
			LOGGER.debug(new StringBuilder(" DOC_DUCD=").append(rowData.getString("DOC_DUCD")).toString());
		}
		// ===== テキスト抽出データ削除処理
		ret = executeDeleteMain(rowData);
		// ===== デバッグログ
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(new StringBuilder("Text Extraction Delete End - ").append(ret).toString());
		}
		return ret;
	}

	/**
	 * テキスト抽出データ削除（メイン）
	 */
	private boolean executeDeleteMain(DocDbRowData rowData)
			throws Exception {

		try {
			// ===== トランザクション開始
			beginTransactionFromV4Controller();

			// ===== T_DBR件数カウント
			String docDucd = rowData.getString("DOC_DUCD");
			// The reference count and the delete run in one transaction, so the count checked is
			// the one the delete acts on.
			int refCount = getDataBinaryRelationCount(docDucd);
			// 参照が残っている場合は削除しない
			if (refCount != 0) {
				// While references remain, nothing is deleted, the transaction is rolled back, and
				// false is returned.
				rollbackTransactionFromV4Controller();
				return false;
			}
			// T_DTX削除
			deleteTextExtraction(docDucd);
			// ===== コミット
			commitTransactionFromV4Controller();
		} catch (Exception e) {
			// ===== ロールバック
			rollbackTransactionFromV4Controller();
			throw e;
		}
		return true;
	}

	/**
	 * テキスト抽出データ削除処理
	 */
	private void deleteTextExtraction(String docDucd)
			throws Exception {

		// T_DTXの削除条件
		DocWhere where = new DocWhere(context);
		// T_DTXの検索条件（キー：DOC_DUCD）
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_DUCD", docDucd)));
		// 削除
		int delCount = delete("T_DTX", where);
		// キー指定時は削除件数をチェック
		if(docDucd != null && docDucd.length() != 0){
			// A null or zero-length key skips the check. Otherwise exactly one T_DTX row must have
			// been deleted.
			checkUpdateCount(1, delCount, "T_DTX");
		}
	}

	/**
	 * テキスト抽出データ削除処理（異常なデータを削除)
	 */
	public boolean executeDeleteAbnormalData() throws Exception {

		boolean ret = false;

		// ===== デバッグログ
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Text Extraction Delete Abnormal Data Start");
		}
		try {
			// ===== トランザクション開始
			beginTransactionFromV4Controller();
			// ===== T_DTXの削除条件（REC_USNMが空）
			DocWhere where = new DocWhere(context);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("REC_USNM","")));

			// The delete count is only logged, and the method returns true whenever the delete and
			// commit succeed.
			int delCount = delete("T_DTX", where);
			// デバッグログ
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(new StringBuilder("Text Extraction Delete Abnormal Data Count - ").append(delCount).toString());
			}
			// ===== コミット
			commitTransactionFromV4Controller();
			ret = true;
		} catch (Exception e) {
			// ===== ロールバック
			rollbackTransactionFromV4Controller();
			throw e;
		}

		// ===== デバッグログ
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(new StringBuilder("Text Extraction Delete Abnormal Data End - ").append(ret).toString());
		}
		return ret;
	}

	/**
	 * T_DBR件数カウント
	 */
	private int getDataBinaryRelationCount(String docDucd) throws Exception {

		// T_DBRの検索条件
		DocWhere where = new DocWhere(context);
		// T_DBRの検索条件（キー：DOC_DUCD）
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("DOC_DUCD", docDucd)));
		// Counts T_DBR rows with this DOC_DUCD. Any count other than zero blocks the delete in
		// executeDeleteMain.
		return getRecCount("T_DBR", where);
	}

	/**
	 * 文字列置換処理
	 *
	 * @param text 置換文字列
	 * @return 文字列
	 */
	private static String textConvert(String text) {

		// テキスト取得
		String ret = text;
		// テキスト全角大文字,ひらがな変換
		ret = UtlString.toWideUpperHiragana(ret);
		// CRLF削除
		ret = UtilString.removeCRandLF(ret);
		// タブを削除
		ret = ret.replaceAll("\\t", "");
		// 全角空白を空白へ
		ret = ret.replaceAll("　", " ");
		// 複数の空白（空白、タブ、改行、フォームフィード）を1個の空白へ
		ret = ret.replaceAll("\\s+\\s", " ");
		// 最大サイズを超える場合は切り詰め
		ret = UtlString.getSubString(ret, MAX_LENGTH);
		return ret;
	}

	/***** private class *****/

	/**
	  * テキスト抽出 - インナークラス
	  */
	private class OutputType {
		/**
		 * Tikaテキスト抽出処理
		 */
		public final void process(InputStream input, OutputStream output) throws Exception {
			
			// 抽出処理系呼び出し
			Parser p = parser;
			ContentHandler handler = getContentHandler(output);
			// Parsing uses the shared AutoDetectParser, the Metadata created fresh by initMain,
			// and the ParseContext with the parser registered in it. The handler streams the text
			// into output.
			p.parse(input, handler, metadata, parseContext);
		}

		protected ContentHandler getContentHandler(OutputStream output) throws Exception {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * 文字出力処理
	 */
	private static Writer getOutputWriter(OutputStream output, String encoding) throws UnsupportedEncodingException {
		// A null encoding falls back to the platform default charset, but the only caller passes
		// ENCODE.
		if (encoding != null) {
			return new OutputStreamWriter(output, encoding);
		} else {
			return new OutputStreamWriter(output);
		}
	}
}
