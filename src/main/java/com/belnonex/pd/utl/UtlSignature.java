/*
 * Helpers that derive signature (.sig) and certificate (.cer) file names by appending a suffix to
 * an attachment path, check whether those files exist, and start an external program whose
 * standard output is returned.
 */
package com.belnonex.pd.utl;

import com.belnonex.pd.doc.DocConsts;

import java.io.File;
import java.io.InputStream;

public class UtlSignature implements DocConsts
{
	/**
	 * 外部アプリケーション起動
	 *
	 * <PRE>
	 * 外部アプリケーションの起動 戻り値は、InputStream形式の標準出力データ
	 * </PRE>
	 *
	 * @param execPath 実行したい外部アプリケーションのパス
	 */
	public static InputStream execVbApp(String execPath) throws Exception
	{
		Runtime runTime = Runtime.getRuntime();
		// Runtime.exec(String) splits the command line on whitespace; the caller receives only the
		// process's standard output stream to read.
		Process process = runTime.exec(execPath);

		return process.getInputStream();
	}

	/**
	 * シグネチャーファイル名を取得する。
	 */
	public static String getSignatureFileName(String attFileName)
	{
		// Example: C:/doc/a.pdf gives C:/doc/a.pdf.sig; the attachment's own extension is kept.
		return attFileName + ".sig";
	}

	/**
	 * 証明書ファイル名を取得する。
	 */
	public static String getCertificateFileName(String attFileName)
	{
		return attFileName + ".cer";
	}

	/**
	 * 添付ファイルのシグネチャーファイルが存在するかを取得する。<br>
	 * シグネチャーファイル名は添付ファイル名＋".sig"とする。
	 *
	 * @param attFileName 添付ファイルのフルパス
	 *
	 * @return 該当ファイルが存在すればtrue
	 */
	public static boolean isSignatureFile(String attFileName) throws Exception
	{
		String sigFilePath = getSignatureFileName(attFileName);
		File sigFile = new File(sigFilePath);
		return sigFile.exists();
	}

	/**
	 * 添付ファイルの証明書ファイルが存在するかを取得する。
	 *
	 * @param attFileName 添付ファイルのフルパス
	 *
	 * @return 該当ファイルが存在すればtrue
	 */
	public static boolean isCertificateFile(String attFileName) throws Exception
	{

		String cerFilePath = getCertificateFileName(attFileName);
		File cerFile = new File(cerFilePath);
		return cerFile.exists();
	}

	/**
	 * 添付ファイルのシグネチャーファイル、証明書ファイルが存在するかを取得する。<br>
	 * シグネチャーファイル名は添付ファイル名＋".sig"、証明書ファイル名は添付ファイル名＋".cer"とする。
	 *
	 * @param attFileName 添付ファイルのフルパス
	 *
	 * @return 該当ファイルが両方存在すればtrue
	 */
	public static boolean isSignatureRelationFiles(String attFileName)
			throws Exception
	{

		// Short-circuits, so the certificate file is checked only if the signature file exists.
		if (isSignatureFile(attFileName) && isCertificateFile(attFileName))
		{
			return true;
		}

		return false;
	}
}
