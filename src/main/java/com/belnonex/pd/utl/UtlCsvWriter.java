package com.belnonex.pd.utl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <PRE>
 * CSV writer class.
 * </PRE>
 */
public class UtlCsvWriter
{
	/**
	 * CSV出力可能ファイル
	 */
	private File file = null;
	
	/**
	 * CSVエンコーディング文字列
	 */
	private String enc = null;
	
	/**
	 * CSV出力データ
	 */
	private StringBuffer csvData = null;
	
	/**
	 * CSVの1行
	 */
	private UtlCsvLine csvLine = new UtlCsvLine();
	
	// 1行目？
	private boolean isFirstLine = true;
	
	// セパレータ
	private String sep = "\r\n";
	
	// 拡張子
	public static String CSV_EXT = ".csv";
	
	/**
	 * <PRE>
	 * コンストラクタ.
	 * </PRE>
	 */
	public UtlCsvWriter()
	{
		// The file name is the current timestamp plus .csv, relative to the working directory.
		this(new File(getFileNameDate() + CSV_EXT));
	}
	
	/**
	 * <PRE>
	 * コンストラクタ.
	 * CSV出力可能ファイルを指定してのみ作成可
	 * </PRE>
	 * @param file CSV出力可能ファイル
	 */
	public UtlCsvWriter(File file)
	{
		// ファイル
		this.file = file;
		
		// CSV出力エリア獲得
		csvData = new StringBuffer(4096);
		
	}
	
	/**
	 * <PRE>
	 * エンコードの指定.
	 * </PRE>
	 * @param enc エンコーディング文字列
	 */
	public void setEncode(String enc)
	{
		// A null encoding makes write() use the platform default charset.
		if (enc == null || enc.length() == 0)
		{
			// NULLをセット
			this.enc = null;
		}
		else
		{
			this.enc = enc;
		}
	}
	
	/**
	 * <PRE>
	 * CSVデータの追加.
	 * </PRE>
	 * @param data 追加データ
	 */
	public void addData(String data)
	{
		// 追加
		if (isFirstLine)
		{
			// setLineEnd emits a line only after addData, so a blank line cannot be written.
			isFirstLine = false;
		}
		csvLine.addItem(UtlString.n2s(data), true);
	}
	
	/**
	 * <PRE>
	 * 1行のデータ終了宣言.
	 * </PRE>
	 */
	public void setLineEnd()
	{
		// 1行目と明示的に空行の場合は無処理
		if (!isFirstLine)
		{
			// Lines end with CRLF.
			csvData.append(csvLine.getLine());
			csvData.append(sep);
			
			// 新しい行
			csvLine = null;
			csvLine = new UtlCsvLine();
		}
		isFirstLine = true;
	}
	
	/**
	 * <PRE>
	 * データをファイルに出力.
	 * </PRE>
	 */
	public synchronized void write()
	{
		// CSV出力
		FileOutputStream fos = null;
		PrintWriter out = null;
		try
		{
			// ファイル存在チェック
			if (!file.exists())
			{
				// ファイルが存在しなければ作成(親ディレクトリ含む)
				create();
			}
			// Opened in append mode, so every write() adds to the file; callers delete it first to
			// get a fresh one.
			fos = new FileOutputStream(file.getAbsolutePath(), true);
			
			if (enc != null)
			{
				out = new PrintWriter(new OutputStreamWriter(fos, enc));
			}
			else
			{
				out = new PrintWriter(fos);
			}
			
			// 1回の出力でまとめて出力
			if (csvData.length() > 0)
			{
				out.print(csvData.toString());
			}
			if (out.checkError())
			{
				throw new IOException("CSV output failed: " + file.getAbsolutePath());
			}
			
			// データクリア
			csvData = null;
			// The buffer is cleared only when writing reaches this point; if opening or writing
			// the file fails, the data stays for the next write().
			csvData = new StringBuffer(4096);
			
			isFirstLine = true;
			
		}
		catch (Throwable e)
		{
			// Errors are passed to the caller as an unchecked exception.
			throw new IllegalStateException("CSV write failed: " + file.getAbsolutePath(), e);
		}
		finally
		{
			// バッファ系クローズ
			try
			{
				if (out != null)
				{
					out.flush();
					out.close();
				}
				if (fos != null)
				{
					fos.close();
				}
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}
	}
	
	/**
	 * <PRE>
	 * ファイル名に使用可能日付の獲得.
	 * </PRE>
	 * @return "yyyyMMddHHmmss"形式の日
	 */
	public static String getFileNameDate()
	{
		// ファイルフォーマット
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		
		// 現在取得
		Date current = new Date();
		
		// フォーマット
		return formatter.format(current);
	}
	
	/**
	 * <PRE>
	 * ファイル作成処理
	 * </PRE>
	 */
	private void create()
	{
		// 親ディレクトリ作成
		File parent = file.getParentFile();
		// A bare file name has no parent. mkdirs and createNewFile failures are ignored here; they
		// surface when write() opens the file.
		if (parent != null)
		{
			parent.mkdirs();
		}
		
		try
		{
			// ファイル作成
			file.createNewFile();
		}
		catch (Throwable t)
		{
		}
	}
	
	/**
	 * <PRE>
	 * テストメイン
	 * </PRE>
	 * @param args 引数
	 */
	public static void main(String[] args)
	{
		try
		{
			UtlCsvWriter csvWriter = new UtlCsvWriter();
			csvWriter.create();
			
			csvWriter.addData("AAA");
			csvWriter.addData("BBB");
			csvWriter.setLineEnd();
			
			csvWriter.addData("CCC");
			csvWriter.addData("DDD");
			csvWriter.setLineEnd();
			
			csvWriter.write();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
}
