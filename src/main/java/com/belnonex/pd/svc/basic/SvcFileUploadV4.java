/*
 * Copies uploaded data into a fresh temporary directory, made under the "uploadTemp" root with the
 * "fup_" prefix, and returns that directory's absolute path; deleteTemporaryDir removes it again.
 * Both public upload overloads create the directory (the list overload skips this when
 * isDirectFile is true) and pass each entry to the private per-file upload. If any entry fails,
 * they delete the directory and rethrow. The per-file step rejects names that match the
 * invalid-name regex, converts the name, skips entries with no stream, and writes the stream in 4
 * KB chunks. UploadFileInfo carries the name, the stream or a direct-file path, and the file's
 * metadata.
 */
package com.belnonex.pd.svc.basic;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.svc.tempdir.SvcTempdirControl;
import com.belnonex.pd.utl.UtlFileV4;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcFileUploadV4 extends SvcAbstractComV4 {
	
	/** デフォルトロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcFileUploadV4.class);
	
	/** ファイルアップロードテンポラリディレクトリルート */
	public static final String UPLOAD_FILE_TEMPORARY_DIR_ROOT = "uploadTemp";
	
	/** ファイルアップロードテンポラリディレクトリ プレフィックス */
	public static final String UPLOAD_FILE_TEMPORARY_DIR_PREFIX = "fup_";
	
	/** ファイルアップロードバッファーサイズ */
	private static final int UPLOAD_BUFFER_SIZE = 1024*4;
	
	/**
	 * コンストラクタ
	 * @throws Exception 
	 */
	public SvcFileUploadV4(DocContext argContext) throws Exception {
		super(argContext);
		
		// トレース
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * テンポラリディレクトリ作成
	 */
	private String createTemporaryDir() throws Exception {
		// ***** テンポラリディレクトリ作成 *****
		SvcTempdirControl svcTempdirControl = new SvcTempdirControl(getDocContext(), SvcFileUploadV4.UPLOAD_FILE_TEMPORARY_DIR_ROOT, SvcFileUploadV4.UPLOAD_FILE_TEMPORARY_DIR_PREFIX);
		// The returned absolute path becomes the parent directory for every file the private
		// upload writes.
		return svcTempdirControl.createTemporaryDirNoDelete();
	}
	
	/**
	 * テンポラリディレクトリ削除
	 */
	public final void deleteTemporaryDir(String temporaryDirAbsolutePath) {
		
		// デバッグ
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("temporaryDirAbsolutePath = " + temporaryDirAbsolutePath);
		}

		// A null path arrives when the list overload ran with isDirectFile true and then failed.
		// In that case there is nothing to remove.
		if (temporaryDirAbsolutePath == null) {
			return;
		}
		
		// ***** テンポラリディレクトリ削除 *****
		File temporaryDirFile = new File(temporaryDirAbsolutePath);
		// A directory that no longer exists is ignored. A failed delete does not throw: it adds
		// SYS610-E to the context's messages and logs the path.
		if (temporaryDirFile.exists()) {
			boolean isDeleteDir = UtlFileV4.deleteDir(temporaryDirAbsolutePath);
			if (!isDeleteDir) {
				// テンポラリディレクトリが削除できない。
				DocMessage dm = new DocMessage("SYS610-E");	// アップロードファイルテンポラリディレクトリが削除できません。
				getDocContext().addMessage(dm);
				LOGGER.error(dm.getMessage(this.getDocContext().getResource().getProperty("/msg"))
						+ " can't delete upload temporary dir = " + temporaryDirAbsolutePath);
			}
		}
	}

	/**
	 * アップロード
	 */
	public final String upload(List<? extends UploadFileInfo> uploadFileInfos, String invalidFileNameRegex, boolean isDirectFile) throws Exception {
		
		// ***** テンポラリディレクトリ作成 *****
		String temporaryDirAbsolutePath = null;
		// With isDirectFile the path stays null, and the caller receives null as the return value.
		if (!isDirectFile) {
			temporaryDirAbsolutePath = createTemporaryDir();
		}
		
		// ***** ファイルアップロード *****
		try {
			// Null entries are skipped. The first exception stops the loop, and files already
			// written are removed along with the directory.
			for (int i = 0; i < uploadFileInfos.size(); i++) {
				if (uploadFileInfos.get(i) != null) {
					// アップロード
					upload(uploadFileInfos.get(i), invalidFileNameRegex, temporaryDirAbsolutePath);
				}
			}
		} catch (Exception e) {
			// Cleanup runs before the rethrow, so a failed call leaves no directory behind and
			// returns no path.
			deleteTemporaryDir(temporaryDirAbsolutePath);
			throw e;
		}
		
		return temporaryDirAbsolutePath;
	}

	/**
	 * アップロード
	 */
	public final String upload(UploadFileInfo uploadFileInfo, String invalidFileNameRegex) throws Exception {
		
		// ***** テンポラリディレクトリ作成 *****
		String temporaryDirAbsolutePath = createTemporaryDir();
		
		// ***** ファイルアップロード *****
		// アップロード
		try {
			// This single-entry variant always creates a directory, with no direct-file option.
			upload(uploadFileInfo, invalidFileNameRegex, temporaryDirAbsolutePath);
		} catch (Exception e) {
			deleteTemporaryDir(temporaryDirAbsolutePath);
			throw e;
		}
		
		return temporaryDirAbsolutePath;
	}
	
	/**
	 * アップロード
	 */
	private void upload(UploadFileInfo uploadFileInfo, String invalidFileNameRegex, String temporaryDirAbsolutePath) throws DocSvcException {
		// 無効なファイル名
		if (uploadFileInfo.getFileName().matches(invalidFileNameRegex)) {
			// アップロード不正なファイル名
			DocSvcException e = new DocSvcException("SYS620-E", new Object[] {uploadFileInfo.getFileName()});
			// String.matches tests the whole name against the regex. For example, ".*\\.exe"
			// rejects "a.exe", while "exe" alone would not match "a.exe". The check runs before
			// any file is created.
			LOGGER.warn(e.getMessageStr(this.getDocContext()));
			throw e;
		}
		
		// ファイル名変換
		uploadFileInfo.setFileName(UtlFileV4.convertFileName(uploadFileInfo.getFileName()));
		
		// 入力ストリーム無かったら。
		// 作成ファイルのチェックでスキップさせる為。
		if (uploadFileInfo.getInputStream() == null) {
			// The name has already been converted and stored by this point. An entry built with
			// the direct-file constructor has no stream, so it stops here and nothing is written.
			return;
		}

		// ***** アップロードファイル取決め *****
		File file = new File(temporaryDirAbsolutePath, uploadFileInfo.getFileName());
		
		// ストリーム変数
		BufferedInputStream bis = null;
		// Both streams start as null, so the finally block closes only what the try block did not
		// already close.
		FileOutputStream fos = null;
		
		// バイトバッファを宣言する。
		byte[] buf = new byte[UPLOAD_BUFFER_SIZE];
		// read returns -1 at end of stream, which ends the loop. Each chunk holds at most 4096
		// bytes.
		int len = 0;
		try {
			// BufferedInputStream クラスを使用して、ブロックデータを取り込む。
			bis = new BufferedInputStream(uploadFileInfo.getInputStream());
			// FileOutputStream クラスを使用してファイルへ出力する。
			fos = new FileOutputStream(file);

			// 取り込んだデータがなくなるまで読み込む。
			while ((len = bis.read(buf)) > 0) {
				// 出力先に書き込む。
				fos.write(buf, 0, len);
			}

			// 出力先を閉じる。
			fos.close();
			// Setting the stream to null after closing keeps the finally block from closing it a
			// second time.
			fos = null;
			// 読み込みを閉じる。
			bis.close();
			bis = null;
		} catch (IOException e) {
			//ファイル削除
			if (!file.delete()) {
				// 作業ファイルが削除できません。
				if (LOGGER.isTraceEnabled()) {
					// A partial file that cannot be deleted is reported only at trace level.
					LOGGER.trace("no working file absolute path = " + file.getAbsolutePath());
				}
			}
			// アップロードファイル作成エラー、もしくはファイルデータを正常に受信できませんでした。
			DocSvcException ex = new DocSvcException("SYS630-E", new Object[] {uploadFileInfo.getFileName()});
			// The original IOException is logged here, and callers see only SYS630-E, which
			// carries the converted file name.
			LOGGER.error(ex.getMessageStr(this.getDocContext()) + " can't upload file path = " + file.getAbsolutePath(), e);
			throw ex;
		} finally {
			// Close failures are logged and swallowed, so they cannot replace a SYS630-E already
			// being thrown.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignore) {
					LOGGER.error(ignore.getMessage(), ignore);
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException ignore) {
					LOGGER.error(ignore.getMessage(), ignore);
				}
			}
		}
	}
	
	/**
	 * アップロードファイル情報
	 */
	public static class UploadFileInfo {
		/** ファイル名 */
		private String fileName = null;
		/** 入力ストリーム */
		private InputStream is = null;

		//ダイレクトファイル絶対パス(アップロードファイルコピーの代わり)
		private String directFileAbsolutePath = null;
		
		/** アップロード時のファイル名 */
		private String clientFileName = null;
		
		/** ファイルサイズ */
		private long fileSize = 0L;

		/** 無加工指定Flag(true：無加工) */
		private boolean notPdfConvert = false;


		/**
		 * コンストラクタ
		 */
		public UploadFileInfo(String argFileName, InputStream argIs) {
			// Stream-based entry: the private upload writes this stream into the temporary
			// directory.
			this.fileName = argFileName;
			this.is = argIs;
		}
		
		/**
		 * コンストラクタ
		 */
		public UploadFileInfo(String argFileName, String argDirectFileAbsolutePath) {
			// Direct-file entry: the stream stays null, so upload only converts the name and
			// writes nothing.
			this.fileName = argFileName;

			//ダイレクトファイル絶対パス(アップロードファイルコピーの代わり)
			this.directFileAbsolutePath = argDirectFileAbsolutePath;
		}
		
		/**
		 * ファイル名 取得
		 */
		public final String getFileName() {
			return fileName;
		}
		/**
		 * ファイル名 設定
		 */
		public final void setFileName(String fileName) {
			// upload calls this with the converted name, so after upload getFileName returns the
			// converted form.
			this.fileName = fileName;
		}
		/**
		 * 入力ストリーム 取得
		 */
		public final InputStream getInputStream() {
			return is;
		}
		/**
		 * 入力ストリーム 設定
		 */
		public final void setInputStream(InputStream is) {
			this.is = is;
		}
		/**
		 * アップロード時のファイル名 取得
		 */
		public final String getClientFileName() {
			return clientFileName;
		}
		/**
		 * アップロード時のファイル名 設定
		 */
		public final void setClientFileName(String clientFileName) {
			this.clientFileName = clientFileName;
		}
		/**
		 * ファイルサイズ 取得
		 */
		public final long getFileSize() {
			return fileSize;
		}
		/**
		 * ファイルサイズ 設定
		 */
		public final void setFileSize(long fileSize) {
			this.fileSize = fileSize;
		}
		
		/**
		 * 無加工指定Flag(true：無加工) 取得
		 */
		public final boolean getNotPdfConvert() {
			return notPdfConvert;
		}
		/**
		 * 無加工指定Flag(true：無加工) 設定
		 */
		public final void setNotPdfConvert(boolean notPdfConvert) {
			this.notPdfConvert = notPdfConvert;
		}
		
		/**
		 * ダイレクトファイル絶対パス(アップロードファイルコピーの代わり) 取得
		 */
		public final String getDirectFileAbsolutePath() {
			return directFileAbsolutePath;
		}
		/**
		 * ダイレクトファイル絶対パス(アップロードファイルコピーの代わり) 設定
		 */
		public final void setDirectFileAbsolutePath(String directFileAbsolutePath) {
			this.directFileAbsolutePath = directFileAbsolutePath;
		}
		
	}
	
}
