package com.belnonex.pd.v4.model.key;

/**
 * DMM用の文書フローレコードのキー情報
 * ・文書フロー定義
 */
public class KeyFlow
	implements IKey
{

	/** SerialVersionUID*/
    private static final long serialVersionUID = 1L;

	/** DMソフトの文書フロー名  */
    private String flwCode;

	/** DMソフトの文書フロー番号  */
    private int acbNumb	= -1;

	/** DMソフトのアクション番号  */
    private int actNumb	= -1;

	/**
	 * デフォルトコンストラクタ
	 */
	public KeyFlow()
	{
	}

	/**
	 * コンストラクタ
	 * @param argFlwCode 文書フロー名
	 */
	public KeyFlow(String argFlwCode)
	{
		// Omitted numbers become -1, the same values the field initializers give when the
		// no-argument constructor is used, which also leaves flwCode null.
		this(argFlwCode, -1, -1);
	}

	/**
	 * コンストラクタ
	 * @param argFlwCode	文書フロー名
	 * @param argAcbNumb	文書フロー番号
	 */
	public KeyFlow(String argFlwCode, int argAcbNumb)
	{
		this(argFlwCode, argAcbNumb, -1);
	}

	/**
	 * コンストラクタ
	 * @param argFlwCode	文書フロー名
	 * @param argAcbNumb	文書フロー番号
	 * @param argActNumb	アクション番号
	 */
	public KeyFlow(String argFlwCode, int argAcbNumb, int argActNumb)
	{
		// No setters exist, so the flow name and both numbers cannot change after construction.
		this.flwCode = argFlwCode;
		this.acbNumb = argAcbNumb;
		this.actNumb = argActNumb;
	}

	/**
	 * DMソフトの文書フロー名を取得
	 * @return DMソフトの文書フロー名
	 */
	public final String getFlwCode() {
		return flwCode;
	}

	/**
	 * DMソフトの文書フロー番号を取得
	 * @return DMソフトの文書フロー番号
	 */
	public final int getAcbNumb() {
		return acbNumb;
	}

	/**
	 * DMソフトのアクション番号を取得
	 * @return DMソフトのアクション番号
	 */
	public final int getActNumb() {
		return actNumb;
	}
}
