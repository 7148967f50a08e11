/*
 * Compresses one shared-binary row with gzip. executeFileCompression calls fileCompressionMain,
 * which, inside one transaction, moves FIL_CPST from 0 to 3, checks the extension and the original
 * size, streams the stored binary through SelectBinaryCallback into a gzip file in a temporary
 * directory, checks the compression ratio and the compressed size, and only if every check passes
 * writes the gzip back with its size. The status then moves from 3 to 1 (compressed) or 2 (not
 * compressed). OLD_TBL picks the table: "1" means T_ODABS, anything else means T_DABS. Each update
 * copies the new REC_VERS back into rowData so that the next update in the same run carries it.
 */
package com.belnonex.pd.svc.file;

import com.belnonex.pd.doc.DocAbnormalException;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocISelectBinaryCallback;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.tempdir.SvcTempdirControl;
import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.utl.UtlGzipV4;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.utility.UtilMeasure;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SvcFileCompressionV4 extends SvcAbstractComV4 implements DocDbTableConsts, DocConsts {
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcFileCompressionV4.class);

	/**
	 * Holds the limits and the exclusion list for this instance; callers fill it through
	 * getProperty before compressing, since beforeCheck calls contains on the list directly.
	 */
	private SvcFileCompressionProperty prop = new SvcFileCompressionProperty();

	/**
	 * Root and prefix passed to SvcTempdirControl when getSvcTempdirControl first creates it.
	 */
	private static final String TEMP_DIR_ROOT = "filecompression";
	private static final String TEMP_DIR_HEAD = "fc_";


	/**
	 * コンストラクタ<br>
	 * @param context コンテキスト
	 * @throws Exception 例外
	 */
	public SvcFileCompressionV4(DocContext context) throws Exception {
		super(context);
		this.setAutoUpdField(true);
	}

	/**
	 * ファイル圧縮実行
	 * @param rowData 処理対象レコードデータ
	 * @return 圧縮できた場合は true / 圧縮対象外 or 圧縮後チェックで不可の場合は false
	 * @throws Exception 例外
	 */
	public boolean executeFileCompression(DocDbRowData rowData)
			throws Exception {

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("File Compression Start");
			LOGGER.debug(" DOC_DUCD=" + rowData.getString("DOC_DUCD"));
		}

		// ファイル圧縮メイン処理
		boolean ans = this.fileCompressionMain(rowData);

		// 前回までに作成された圧縮用テンポラリディレクトリを削除する
		this.getSvcTempdirControl().deleteOldTemporaryDir(0, new ArrayList<>());

		// Reached only when fileCompressionMain returns normally; if it throws, the cleanup of
		// older temporary directories above is skipped and the exception propagates.
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("File Compression End - " + ans);
		}
		return ans;
	}

	/**
	 * ファイル圧縮メイン処理<br>
	 * 処理中であることを示すため、圧縮状態(FIL_CPST)を「処理中」(3) に更新する。<br>
	 *
	 * @param rowData 対象のDBレコードデータ
	 * @return 処理が正常に終わった場合は true
	 * @throws Exception 例外
	 */
	private boolean fileCompressionMain(DocDbRowData rowData) throws Exception {
		// status becomes the final FIL_CPST: "1" when both checks pass, "2" when either check
		// rejects the file; for example, an excluded extension gives check=false and status "2",
		// and no gzip is made.
		boolean check = true;
		String status = "1";

		// Stays null unless compression ran, so the finally block deletes a directory only after
		// its path was looked up.
		String tempDir = null;
		String gzipFileName = null;

		try {
			// The status change to 3, the gzip update and the final status change all belong to
			// this one transaction.
			this.beginTransactionFromV4Controller();

			// 処理に先立ち、圧縮状態 を 処理中へ変更する。
			this.updateStatus(rowData, "3", "0");

			// 圧縮前チェック
			if (!this.beforeCheck(rowData)) {
				// ㈠ 圧縮前チェックエラー
				check = false;
				status = "2";
			}

			// Skipped when beforeCheck failed, so no temporary file or directory is made for
			// rejected rows.
			if (check) {
				// ㈡ 圧縮していない状態
				gzipFileName = this.compressForTempolary(rowData);

				// ㈢ テンポラリに生成した圧縮ファイルチェック
				tempDir = this.getSvcTempdirControl().getTemporaryDirAbsolutePath();
				// The path comes from the same registered SvcTempdirControl that created the
				// directory in compressForTempolary, so it names the directory holding the gzip.
				if (!this.afterCheck(rowData, tempDir, gzipFileName)) {
					// NG : 圧縮エラー
					check = false;
					status = "2";
				}
			}

			// The binary and FIL_CSIZ change only when both checks passed; otherwise the row keeps
			// its original data and only its status changes.
			if (check) {
				// OK : 圧縮元データ・ファイルサイズを 圧縮版へ更新する
				this.updateGzip(rowData, tempDir, gzipFileName);
			}

			// 最後に圧縮状態を処理中 → 圧縮ステータスに更新
			this.updateStatus(rowData, status, "3");

			this.commitTransactionFromV4Controller();

			return check;
		} catch (Exception e) {
			// The updates made since beginTransactionFromV4Controller, including the move to
			// status 3, are rolled back before the exception is rethrown.
			this.rollbackTransactionFromV4Controller();
			throw e;
		} finally {
			// Runs on success, on a rejected check and on an exception; a failed delete is only
			// logged and does not change the result.
			if (tempDir != null) {
				// ディレクトリ削除
				if (UtlFileV4.deleteDir(tempDir)) {
					LOGGER.debug("delete dir = " + tempDir);
				} else {
					LOGGER.error("delete dir error = " + tempDir);
				}
			}
		}
	}

	/**
	 * 圧縮前チェック（チェック１)<br>
	 * ①対象外拡張子でないこと<br>
	 * ②「圧縮前制限サイズ」以内であること<br>
	 * ①②両方を満たしたときに true を返す。<br>
	 * ①②いずれかを満たさない場合は、圧縮対象外。
	 *
	 * @param rowData 対象のDBレコードデータ
	 * @return 圧縮できる場合は true
	 * @throws Exception 例外
	 */
	private boolean beforeCheck(DocDbRowData rowData) throws Exception {
		boolean ret = true;

		// Lowercased so that extensions differing only in case match the exclusion list, such as
		// "PDF" and "pdf".
		String ext = UtlString.n2s(rowData.getString("FIL_EXTN")).toLowerCase();
		// FIL_BSIZ must be a decimal number; otherwise parseLong throws inside the transaction,
		// which is then rolled back.
		long filBsiz = Long.parseLong(rowData.getString("FIL_BSIZ"));

		// ①対象外拡張子でないこと
		if (ext.length() > 0) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("拡張子 : " + ext);
			}
			// 先頭の"."を除いた形式で対象外拡張子リストと比較する
			if (ext.startsWith(".")) {
				// Only the leading dot reaches this line, so indexOf returns 0 and ".docx" becomes
				// "docx"; a value like ".tar.gz" becomes "tar.gz".
				ext = ext.substring(ext.indexOf(".") + 1);
			}
			// 対象外拡張子と一致
			if (this.getProperty().getExclusionList().contains(ext)) {
				ret = false;
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("対象外拡張子と一致 : " + ext);
				}
			}
		}

		// ②圧縮前制限サイズ以内であること
		if (ret) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("圧縮前制限サイズ : " + this.getProperty().getBeforeSize());
				LOGGER.debug("圧縮前ファイルサイズ : " + filBsiz);
			}
			// Compared in bytes, since getBeforeSize converts the configured megabytes; a size
			// equal to the limit still passes.
			if (filBsiz > this.getProperty().getBeforeSize()) {
				ret = false;
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("圧縮前制限サイズオーバー : " + filBsiz);
				}
			}
		}
		return ret;
	}

	/**
	 * 圧縮後チェック（チェック２）<br>
	 * ③「制限圧縮率」以上であること<br>
	 * ④「圧縮後制限サイズ」以内であること<br>
	 * ③④両方を満たしたときに true を返す。<br>
	 * ※ ③④どちらかを満たさない場合は、圧縮しない。
	 *
	 * @param rowData 対象のDBレコードデータ
	 * @param tempDir 圧縮一時ディレクトリ名
	 * @param gzipFileName 圧縮後ファイル名
	 * @return 圧縮結果が条件を満たす場合は true
	 * @throws Exception 例外
	 */
	private boolean afterCheck(DocDbRowData rowData, String tempDir, String gzipFileName)
			throws Exception {
		boolean ret = true;

		// A missing gzip file throws instead of returning false, so the whole transaction is
		// rolled back rather than the row being marked 2.
		File gzipFile = new File(tempDir, gzipFileName);
		if (!gzipFile.exists()) {
			throw new DocAbnormalException("Gzip file does not exist.");
		}

		// 共通の情報を取得する
		long beforeSize = Long.parseLong(rowData.getString("FIL_BSIZ"));
		// Size of the gzip file in bytes, compared against FIL_BSIZ to get the ratio.
		long afterSize = gzipFile.length();

		// ③ 制限圧縮率以上であることを確認する。
		double ratio = UtlGzipV4.getCompressionRatio(beforeSize, afterSize);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("制限圧縮率 : " + this.getProperty().getLimitRatio() + "%");
			LOGGER.debug("圧縮率 : " + ratio + "%");
		}
		// The file is rejected only when the ratio is below the limit; a ratio equal to the limit
		// passes.
		if (this.getProperty().getLimitRatio() > ratio) {
			ret = false;
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("圧縮率既定値未満 : " + ratio + "%");
			}
		}

		// ④ 「圧縮後制限サイズ」以内であることを確認する。
		if (ret) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("圧縮後制限サイズ : " + this.getProperty().getAfterSize());
				LOGGER.debug("圧縮後ファイルサイズ : " + afterSize);
			}
			// The limit is in bytes via getAfterSize; the check runs only when the ratio check
			// passed.
			if (afterSize > this.getProperty().getAfterSize()) {
				ret = false;
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("圧縮後制限サイズオーバー : " + afterSize);
				}
			}
		}
		return ret;
	}

	/**
	 * 対象ファイルからGZip圧縮ファイルを生成し、指定のテンポラリディレクトリに出力する。
	 *
	 * @param rowData 対象のDBレコードデータ
	 * @return 圧縮後ファイル名
	 * @throws Exception 例外
	 */
	private String compressForTempolary(DocDbRowData rowData) throws Exception {
		// SELECT対象のテーブルを取得する
		String tableName = getDataBinaryShareTableName(rowData.getString("OLD_TBL"));

		// テンポラリディレクトリを作成する
		String tempDirPath = this.getSvcTempdirControl().createTemporaryDirNoDelete();

		// 圧縮ファイル名
		String gzipFileName = rowData.getString("ATT_FNAM") + ".gz";

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Select and Compression Start : " + gzipFileName);
		}

		// SELECT条件 (WHERE句指定)
		DocWhere docWhere = new DocWhere(context);
		// Matches the binary by DOC_DUCD alone, in the same table that updateStatus and updateGzip
		// write to.
		docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, rowData.getDocValue("DOC_DUCD")));

		// Docservice SELECT BINARY
		SelectBinaryCallback docSelectCallback = new SelectBinaryCallback();
		// Both values must be set before selectBinary, because onSelectData writes the gzip to
		// this directory under this name.
		docSelectCallback.setTempDirPath(tempDirPath);
		docSelectCallback.setGzipFileName(gzipFileName);

		// SELECT実行（コールバックから圧縮処理メソッドが呼ばれる）
		this.selectBinary(tableName, docWhere, null, null, false, docSelectCallback, false);

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Select and Compression End : " + gzipFileName);
		}
		// Returns only the file name; the caller rebuilds the full path from the temporary
		// directory.
		return gzipFileName;
	}

	/**
	 * Any OLD_TBL value other than "1", null included, selects the newer table.
	 */
	private String getDataBinaryShareTableName(String oldTbl) {
		if ("1".equals(oldTbl)) {
			return "T_ODABS";
		}
		return "T_DABS";
	}

	/**
	 * ファイル圧縮状態(FIL_CPST)更新処理<br>
	 * 更新前の状態(beforeStatus)のレコードを更新後の状態(afterStatus)へ更新する。
	 *
	 * @param rowData 対象のDBレコードデータ
	 * @param afterStatus 更新後のステータス
	 * @param beforeStatus 更新前の状態（DBロック用）
	 * @throws Exception 例外
	 */
	private void updateStatus(DocDbRowData rowData, String afterStatus, String beforeStatus)
			throws Exception {

		// UPDATE対象のテーブルを取得する
		String tableName = getDataBinaryShareTableName(rowData.getString("OLD_TBL"));

		// UPDATE項目を用意する
		String[] cols = { "FIL_CPST", "REC_VERS" };
		DocDbTable updateTable = new DocDbTable(context, cols);
		// Adds the single row whose values are passed to update below.
		updateTable.addRowData();

		DocDbRowData updateData = updateTable.getRowInfomation();

		updateData.setString("FIL_CPST", afterStatus);
		// The row's current REC_VERS is sent along with the new status.
		updateData.setString("REC_VERS", rowData.getString("REC_VERS"));

		// WHERE句を組み立てる (DOC_DUCD, FIL_CPST)
		DocWhere where = new DocWhere(context);
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, rowData.getDocValue("DOC_DUCD")));
		where.and(new DocWhereCompare(context, DocWhereCompare.EQ, context.createValue("FIL_CPST", beforeStatus)));

		// UPDATE実行
		int updateCount = this.update(updateData, tableName, where);
		// The WHERE clause requires FIL_CPST to equal beforeStatus, so a row already moved by
		// another run matches nothing; checkUpdateCount compares that count with the expected 1.
		checkUpdateCount(1, updateCount, tableName);

		// レコードバージョン更新
		rowData.setString("REC_VERS", updateData.getString("REC_VERS"));
	}

	/**
	 * 圧縮したバイナリ(FIL_BINN)をデータベースに登録する。<br>
	 * 同時に、圧縮後のファイルサイズも登録する。
	 *
	 * @param rowData 対象のDBレコードデータ
	 * @param tempDir 圧縮一時ディレクトリ名
	 * @param gzipFileName 圧縮後ファイル名
	 * @throws Exception 例外
	 */
	private void updateGzip(DocDbRowData rowData, String tempDir, String gzipFileName) throws Exception {

		// UPDATE対象のテーブルを取得する
		String tableName = getDataBinaryShareTableName(rowData.getString("OLD_TBL"));

		// Checked again because the file is read here for its length and its content.
		File gzipFile = new File(tempDir, gzipFileName);
		if (!gzipFile.exists()) {
			throw new DocAbnormalException("Gzip file does not exist.");
		}

		// UPDATE項目を用意する
		String[] cols = { "DOC_DUCD", "FIL_BINN", "FIL_CSIZ", "REC_UYMD", "REC_USNM", "REC_VERS" };
		DocDbTable updateTable = new DocDbTable(context, cols);
		updateTable.addRowData();

		DocDbRowData updateData = updateTable.getRowInfomation();

		updateData.setString("DOC_DUCD", rowData.getString("DOC_DUCD"));
		// Stored as the compressed length in bytes; FIL_BINN is filled from the file by
		// updateBinary rather than set here.
		updateData.setString("FIL_CSIZ", String.valueOf(gzipFile.length()));
		updateData.setString("REC_VERS", rowData.getString("REC_VERS"));

		// UPDATE実行
		int updateCount = this.updateBinary(updateData, "FIL_BINN", tableName, gzipFile.getAbsolutePath());
		// The REC_VERS copied back into rowData after this update is the one the final status
		// update sends.
		checkUpdateCount(1, updateCount, tableName);

		// レコードバージョン更新
		rowData.setString("REC_VERS", updateData.getString("REC_VERS"));
	}

	/** SelectBinaryのコールバック */
	private class SelectBinaryCallback implements DocISelectBinaryCallback {

		/** テンポラリディレクトリ */
		private String tempDirPath;

		/** GZIP圧縮ファイル名 */
		private String gzipFileName;

		/**
		 * Called by selectBinary with the stored binary; the whole stream is gzipped to
		 * tempDirPath/gzipFileName.
		 */
		@Override
		public final void onSelectData(InputStream inputStream, int bufSize) throws Exception {
			// 取得したInputStreamからGZIP圧縮を実施
			UtlGzipV4.createGzip(inputStream, tempDirPath, gzipFileName);
		}

		/** テンポラリディレクトリ設定 */
		public final void setTempDirPath(String path) {
			this.tempDirPath = path;
		}

		/** 圧縮ファイル名設定 */
		public final void setGzipFileName(String gzipFileName) {
			this.gzipFileName = gzipFileName;
		}
	}

	/**
	 * ファイル圧縮設定データ取得
	 */
	public SvcFileCompressionProperty getProperty() {
		// Returns the same instance on every call, so changes to it apply to the next compression.
		return this.prop;
	}

	/**
	 * テンポラリディレクトリ 取得サービス
	 * @return テンポラリディレクトリ
	 * @throws Exception 例外
	 */
	private SvcTempdirControl getSvcTempdirControl() throws Exception {
		// Registered once under the class name, so the creating call and the later path lookup in
		// fileCompressionMain share one instance.
		SvcTempdirControl svc = (SvcTempdirControl) this.getSvc(SvcTempdirControl.class.getName());
		if (svc == null) {
			svc = new SvcTempdirControl(this.context, TEMP_DIR_ROOT, TEMP_DIR_HEAD);
			this.registSvc(SvcTempdirControl.class.getName(), svc);
		}

		return svc;
	}

	/**
	 * ファイル圧縮設定データ定義クラス
	 */
	public class SvcFileCompressionProperty {
		/**
		 * Both sizes are kept in megabytes; -1 means not set, and the getters convert to bytes
		 * through UtilMeasure.
		 */
		private int beforeSize = -1;
		private int afterSize = -1;
		/**
		 * Compared directly with the value returned by UtlGzipV4.getCompressionRatio, which the
		 * logs print as a percentage.
		 */
		private double limitRatio = -1;
		private List<String> exclusionExtList = null;

		public final void setBeforeSize(int beforeSizeMega) {
			this.beforeSize = beforeSizeMega;
		}

		public final long getBeforeSize() {
			return UtilMeasure.getMega2Byte(this.beforeSize);
		}

		public final void setAfterSize(int afterSizeMega) {
			this.afterSize = afterSizeMega;
		}

		public final long getAfterSize() {
			return UtilMeasure.getMega2Byte(this.afterSize);
		}

		public final void setLimitRatio(double limitRatio) {
			this.limitRatio = limitRatio;
		}

		public final double getLimitRatio() {
			return this.limitRatio;
		}

		public final void setExclusionList(List<String> exclusionExtList) {
			this.exclusionExtList = exclusionExtList;
		}

		/**
		 * Entries are matched without a leading dot and in lower case, since beforeCheck
		 * normalizes the extension that way.
		 */
		public final List<String> getExclusionList() {
			return this.exclusionExtList;
		}
	}
}
