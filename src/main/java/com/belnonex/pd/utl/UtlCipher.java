package com.belnonex.pd.utl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <PRE>
 * UtlCipher.
 * 
 * 暗号系変換処理ユーティリティクラス	
 * </PRE>
 */
public class UtlCipher
{
	private static final int BUFFER_SIZE_DEFAULT = 8192; // バッファーサイズ
		
	/**
	 * <PRE>
	 * 指定した文字をMD5でハッシュ値変換.
	 * </PRE>
	 * @param inputText  対象文字
	 * @param salt ソルト
	 * @return ハッシュ値文字列
	 */
	public static String convertMD5(final String inputText, String salt)
	{
		// 初期値
		String outputText = null;
		
		// null処理
		if(salt == null)
		{
			// A null salt hashes the same as an empty salt.
			salt = "";
		}
				
		try
		{
			// MD5アルゴリズムインスタンス生成と変換
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// String concatenation turns a null inputText into "null", so convertMD5(null, null)
			// hashes the text "null". getBytes() uses the platform default charset, so non-ASCII
			// input can hash differently between platforms.
			byte[] result = digest.digest((inputText + salt).getBytes());
			
			// Lowercase hex, two digits per byte: MD5 gives 32 characters, SHA-1 40, SHA-256 64,
			// SHA-512 128.
			outputText = toHexString(result);
		}
		catch (NoSuchAlgorithmException e)
		{
			// 例外発生時はnullを返却
		}

		// 返却
		return outputText;
	}	
	
	/**
	 * <PRE>
	 * 指定した文字をSHA1でハッシュ値変換.
	 * </PRE>
	 * @param inputText  対象文字
	 * @param salt ソルト
	 * @return ハッシュ値文字列
	 */
	public static String convertSHA1(final String inputText, String salt)
	{
		// 初期値
		String outputText = null;
		
		// null処理
		if(salt == null)
		{
			salt = "";
		}
				
		try
		{
			// SHA1アルゴリズムインスタンス生成と変換
			MessageDigest digest = MessageDigest.getInstance("SHA1");
			byte[] result = digest.digest((inputText + salt).getBytes());
			
			outputText = toHexString(result);
		}
		catch (NoSuchAlgorithmException e)
		{
			// 例外発生時はnullを返却
		}

		// 返却
		return outputText;
	}
				
	/**
	 * <PRE>
	 * 指定した文字をSHA256でハッシュ値変換.
	 * </PRE>
	 * @param inputText  対象文字
	 * @param salt ソルト
	 * @return ハッシュ値文字列
	 */
	public static String convertSHA256(final String inputText, String salt)
	{
		// 初期値
		String outputText = null;
		
		// null処理
		if(salt == null)
		{
			salt = "";
		}
				
		try
		{
			// SHA-256アルゴリズムインスタンス生成と変換
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] result = digest.digest((inputText + salt).getBytes());
			
			outputText = toHexString(result);
		}
		catch (NoSuchAlgorithmException e)
		{
			// 例外発生時はnullを返却
		}

		// 返却
		return outputText;
	}
		
	/**
	 * <PRE>
	 * 指定した文字をSHA512でハッシュ値変換.
	 * </PRE>
	 * @param inputText  対象文字
	 * @param salt ソルト
	 * @return ハッシュ値文字列
	 */
	public static String convertSHA512(final String inputText, String salt)
	{
		// 初期値
		String outputText = null;
		
		// null処理
		if(salt == null)
		{
			salt = "";
		}
				
		try
		{
			// SHA-512アルゴリズムインスタンス生成と変換
			MessageDigest digest = MessageDigest.getInstance("SHA-512");
			byte[] result = digest.digest((inputText + salt).getBytes());
			
			outputText = toHexString(result);
		}
		catch (NoSuchAlgorithmException e)
		{
			// 例外発生時はnullを返却
		}

		// 返却
		return outputText;
	}
	
	/**
	 * <PRE>
	 * ハッシュ値を16進数文字列で出す.
	 * </PRE>
	 * @param digest  ハッシュ値
	 * @return String
	 */
	private static String toHexString(byte[] digest)
	{
		StringBuffer outputText = new StringBuffer();
		
		for (int i = 0; i < digest.length; i++)
		{
			// Masking drops the sign, and each nibble is printed separately, so leading zeros are
			// kept. Example: byte -1 (0xff) gives "ff", 0x0a gives "0a".
			outputText.append(Integer.toString((digest[i] & 0xf0) >> 4, 16));
			outputText.append(Integer.toString(digest[i] & 0x0f, 16));
		}

		return outputText.toString();
	}
	
	/**
	 * <PRE>
	 * ファイルのMD5ハッシュ値を求める.
	 * </PRE>
	 * @param file ファイル
	 * @return String MD5ハッシュ値
	 */
	public static String getFileMD5(File file) throws NoSuchAlgorithmException, IOException
	{
		return getFileMD5(file, 0);
	}
	
	/**
	 * <PRE>
	 * ファイルのMD5ハッシュ値を求める.
	 * </PRE>
	 * @param file ファイル
	 * @param bufferSize バッファーサイズ
	 * @return String MD5ハッシュ値
	 */
	public static String getFileMD5(File file, int bufferSize) throws NoSuchAlgorithmException, IOException
	{
		// ダイジェストファクトリ獲得
		MessageDigest digest = MessageDigest.getInstance("MD5");
		
		// バッファリングInputStream獲得
		BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file));
		
		try
		{
			// ダイジェスト取得処理
			byte[] buf = new byte[(bufferSize == 0) ? BUFFER_SIZE_DEFAULT : bufferSize]; // バッファ
			int len = 0;
			// read returns -1 only at end of file; a read of 0 bytes just loops again.
			while ((len = stream.read(buf)) >= 0)
			{
				digest.update(buf, 0, len);
			}
			
			// ダイジェスト取得
			byte[] hash = digest.digest();
			
			// 文字列変換
			return toHexString(hash);
		}
		finally
		{
			try
			{
				// A close error is ignored, so it cannot replace the hash result or an exception
				// already thrown.
				stream.close();
			}
			catch (IOException e)
			{
				// pass through	
			}
		}
	}
	
	/**
	 * <PRE>
	 * テストメイン
	 * </PRE>
	 * @param args Arguments
	 */
	public static void main(String[] args)
	{
		// MD5
		System.out.println(convertMD5("ABC", ""));
		System.out.println(convertMD5("ABC", null));
		System.out.println(convertMD5("ABC", "SALT"));
		System.out.println(convertMD5("ABC", "A"));		
		System.out.println(convertMD5(null, null));
		// SHA-1
		System.out.println(convertSHA1("ABC", "A"));		
		// SHA-256
		System.out.println(convertSHA256("ABC", ""));
		System.out.println(convertSHA256("ABC", "A"));
		// SHA-512
		System.out.println(convertSHA512("ABC", ""));
		System.out.println(convertSHA512("ABC", "A"));
	}
}
