package com.belnonex.pd.v4.model.key;

/**
 * DMM用のユーザレコードのキー情報
 * ・ユーザ
 */
public class KeyUser
	implements IKey
{
	/** SerialVersionUID*/
    private static final long serialVersionUID = 1L;

	/** DMソフトのユーザ名  */
    private String usrCode = null;

	/**
	 * デフォルトコンストラクタ
	 */
	public KeyUser()
	{
	}

	/**
	 * コンストラクタ
	 * @param argUsrCode		ユーザ
	 */
	public KeyUser(String argUsrCode)
	{
		// Stored without checks; the no-argument constructor leaves usrCode null until setUsrCode
		// is called.
		this.usrCode = argUsrCode;
	}

	/**
	 * ユーザを取得
	 * @return　ユーザコード
	 */
	public final String getUsrCode() {
		return usrCode;
	}

	/**
	 * ユーザをセット
	 * @param argUsrCode		ユーザ
	 */
	public final void setUsrCode(String argUsrCode)
	{
		this.usrCode = argUsrCode;
	}
}
