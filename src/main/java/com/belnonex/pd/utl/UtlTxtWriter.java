/*
 * Collects lines in memory, each followed by CRLF, and writes them in one go to a file that write
 * recreates each time. The default name is the current time as yyyyMMddHHmmss plus ".txt". Without
 * an encoding the platform default is used. Errors are printed, not thrown.
 */
package com.belnonex.pd.utl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * テキストファイル生成クラス.
 */
public class UtlTxtWriter {

	/** ファイル. */
	private File file = null;

	/** 文字コード. */
	private String enc = null;

	/** テキストデータ. */
	private StringBuffer txtData = null;

	/** 1行目フラグ. */
	@SuppressWarnings("unused")
	private boolean isFirstLine = true;

	/** 改行記号. */
	private String sep = "\r\n";

	/** 拡張子. */
	public static String TXT_EXT = ".txt";

	/**
	 * コンストラクタ.
	 */
	public UtlTxtWriter() {

		this(new File(getFileNameDate() + TXT_EXT));
	}

	/**
	 * コンストラクタ.
	 * @param file ファイル
	 */
	public UtlTxtWriter(File file) {

		this.file = file;
		txtData = new StringBuffer(4096);
	}
	/**
	 * 文字コードをセットする
	 * @param enc　文字コード
	 */
	public void setEncode(String enc) {

		// Null or empty selects the platform default encoding in write.
		if (enc == null || enc.length() == 0) {
			this.enc = null;
		} else {
			this.enc = enc;
		}
	}

	/**
	 * 行データをセットする.
	 * @param data データ
	 */
	public void setLineData(String data) {

		txtData.append(data);
		txtData.append(this.sep);
	}

	/**
	 * テキストファイルに書き込む.
	 */
	public synchronized void write() {

		FileOutputStream fos = null;
		PrintWriter out = null;
		try {
			// create deletes any existing file, so although the stream opens in append mode, each
			// write leaves only the lines buffered since the last write.
			create();
			fos = new FileOutputStream(file.getAbsolutePath(), true);
			if (enc != null) {
				out = new PrintWriter(new OutputStreamWriter(fos, enc));
			} else {
				out = new PrintWriter(fos);
			}			
			if (txtData.length() > 0) {
				out.print(txtData.toString());
			}
			// The buffer is cleared only after printing, so if an exception occurs earlier the
			// lines stay buffered.
			txtData = null;
			txtData = new StringBuffer(4096);

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 日付（yyyyMMddHHmmss）を取得する.
	 * @return 日付
	 */
	public static String getFileNameDate() {

		//フォーマットパターンを指定して表示する
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

		Date current = new Date();
		return formatter.format(current);
	}

	/**
	 * ファイルを生成する.
	 */
	private void create() {

		// The parent directories are created so that opening the stream does not fail on a missing
		// folder.
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}

		if (file.exists()) {
			try {
				file.delete();
			} catch (Throwable e) {
			}
		}

		// Failures are ignored here; FileOutputStream then creates the file or throws, and the
		// catch in write reports it.
		try {
			file.createNewFile();

		} catch (Throwable e) {
		}
	}

	/**
	 * テスト用の main メソッド
	 * @param args 引数
	 */
	public static void main(String[] args) {

		try {

			UtlTxtWriter txtWriter = new UtlTxtWriter();
			txtWriter.create();
			txtWriter.setLineData("AAA");
			txtWriter.setLineData("BBB");
			txtWriter.write();

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
