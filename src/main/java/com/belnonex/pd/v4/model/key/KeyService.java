package com.belnonex.pd.v4.model.key;

/**
 * DMM用のサービスレコードのキー情報
 * ・変換サービス
 */
public class KeyService
	implements IKey
{

	/** SerialVersionUID*/
    private static final long serialVersionUID = 1L;

	/** サービス管理名  */
    private String sscSvid;					// サービス名

	/**
	 * デフォルトコンストラクタ
	 */
	public KeyService()
	{
	}

	/**
	 * コンストラクタ
	 * @param argSscSvid &nbsp;サービス管理名
	 */
	public KeyService(String argSscSvid)
	{
		// Stored without checks; the no-argument constructor leaves sscSvid null until setSscSvid
		// is called.
		this.sscSvid = argSscSvid;
	}

	/**
	 * サービス管理名を取得
	 * @return サービス管理名
	 */
	public final String getSscSvid() {
		return sscSvid;
	}

	/**
	 * サービス管理名をセット
	 * @param argSscSvid &nbsp;サービス管理名
	 */
	public final void setSscSvid(String argSscSvid)
	{
		this.sscSvid = argSscSvid;
	}
}
