package com.belnonex.pd.v4.utility;

/**
 * <p>
 * 計測単位を変換するユーティリティ<br>
 * </p>
 * 
 */
public final class UtilMeasure {
	/**
	 * 変換使用値
	 */
	private static final int CONVERSION = 1024;

	/**
	 * コンストラクタ<br>
	 * 呼ばれることの無いコンストラクタ
	 */
	private UtilMeasure() {
	}

	/**
	 * String型のSizeをByteに変換
	 * 
	 * @param size サイズ
	 * @return long型のByte（数値でない場合は-1）
	 */
	public static long getMega2Byte(String size) {
		int ret;
		try {
			ret = Integer.parseInt(size);
		} catch (NumberFormatException nfe) {
			// Null or non-numeric text returns -1 rather than a byte count.
			ret = -1;
			return ret;
		}
		return getMega2Byte(ret);
	}

	/**
	 * int型のSizeをByteに変換
	 * 
	 * @param size サイズ
	 * @return long型のByte
	 */
	public static long getMega2Byte(int size) {
		// The cast to long comes before multiplying so 4096 MB gives 4,294,967,296 instead of
		// overflowing int. Negative sizes stay negative.
		return (long) size * CONVERSION * CONVERSION;
	}

}
