package com.belnonex.pd.v4.model.key;

/**
 * DMM用の検索式レコードのキー情報
 * ・検索式定義
 */
public class KeyUserSearch
	implements IKey
{
	/** SerialVersionUID*/
    private static final long serialVersionUID = 1L;

	/** DMソフトのユーザ名  */
    private String usrCode = null;

	/** DMソフトの検索式用番号  */
    private String useNumb = null;

	/** デフォルトコンストラクタ
	 */
	public KeyUserSearch()
	{
	}

	/**
	 * コンストラクタ
	 * @param argUsrCode ユーザ名
	 * @param argUseNumb 検索式用番号
	 */
	public KeyUserSearch(
			String argUsrCode,
			String argUseNumb
	)
	{
		// Both parts are Strings stored without checks. The no-argument constructor leaves both
		// null, and each setter replaces one part independently.
		this.usrCode = argUsrCode;
		this.useNumb = argUseNumb;
	}

	/**
	 * ユーザ名をセット
	 * @param argUsrCode ユーザ名
	 */
	public final void setUsrCode(String argUsrCode)
	{
		this.usrCode = argUsrCode;
	}

	/**
	 * ユーザ名を取得
	 * @return ユーザ名
	 */
	public final String getUsrCode()
	{
		return usrCode;
	}

	/**
	 * 検索式用番号をセット
	 * @param argUseNumb 検索式用番号
	 */
	public final void setUseNumb(String argUseNumb)
	{
		this.useNumb = argUseNumb;
	}

	/**
	 * 検索式用番号を取得
	 * @return 検索式用番号
	 */
	public final String getUseNumb()
	{
		return useNumb;
	}
}
