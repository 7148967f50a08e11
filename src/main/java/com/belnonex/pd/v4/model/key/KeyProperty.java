package com.belnonex.pd.v4.model.key;

/**
 * DMM用の環境レコードのキー情報
 */
public class KeyProperty
	implements IKey
{

	/** SerialVersionUID*/
    private static final long serialVersionUID = 1L;

	/** システム共通キー  */
    private String sysSkey;

	/**
	 * デフォルトコンストラクタ
	 */
	public KeyProperty()
	{
	}

	/**
	 * コンストラクタ
	 * @param argSysSkey		システム共通キー
	 */
	public KeyProperty(String argSysSkey)
	{
		// Stored without checks; the no-argument constructor leaves sysSkey null until setSysSkey
		// is called.
		this.sysSkey = argSysSkey;
	}

	/**
	 * システム共通キー(文字列)を取得
	 * @return システム共通キー
	 */
	public final String getSysSkey() {
		return sysSkey;
	}

	/**
	 * システム共通キー(文字列)をセット
	 * @param argSysSkey		システム共通キー
	 */
	public final void setSysSkey(String argSysSkey)
	{
		this.sysSkey = argSysSkey;
	}
}
