package com.belnonex.pd.v4.model.key;

/**
 * DMM用サービス情報(変換副系)レコードのキー情報
 * ・変換サービス
 */
public class KeyServicePdf
	implements IKey
{

	/** SerialVersionUID*/
    private static final long serialVersionUID = 1L;

	/** サービス連番  */
    private String sspNumb;					// サービス連番

	/**
	 * デフォルトコンストラクタ
	 */
	public KeyServicePdf()
	{
	}

	/**
	 * コンストラクタ
	 * @param argSspNumb サービス連番
	 */
	public KeyServicePdf(String argSspNumb)
	{
		// The sequence number is held as a String, not an int; the no-argument constructor leaves
		// it null until set.
		this.sspNumb = argSspNumb;
	}

	/**
	 * サービス連番を取得
	 * @return サービス連番
	 */
	public final String getSspNumb() {
		return sspNumb;
	}

	/**
	 * サービス連番をセット
	 * @param argSspNumb サービス連番
	 */
	public final void setSspNumb(String argSspNumb)
	{
		this.sspNumb = argSspNumb;
	}
}
