package com.belnonex.pd.v4.model.key;

/**
 * DMM用の文書フローレコードのキー情報
 * ・文書フロー定義
 */
public class KeyFlowMaster
	implements IKey
{

	/** SerialVersionUID*/
    private static final long serialVersionUID = 1L;

	/** DMソフトの文書フロー名  */
    private String flwCode;

	/**
	 * デフォルトコンストラクタ
	 */
	public KeyFlowMaster()
	{
	}

	/**
	 * コンストラクタ
	 * @param argFlwCode 文書フロー名
	 */
	public KeyFlowMaster(String argFlwCode)
	{
		// Carries only the flow name; unlike KeyFlow it has no numbers and can be changed through
		// setFlwCode.
		this.flwCode = argFlwCode;
	}

	/**
	 * DMソフトの文書フロー名を取得
	 * @return DMソフトの文書フロー名
	 */
	public final String getFlwCode() {
		return flwCode;
	}

	/**
	 * DMソフトの文書フロー名をセット
	 * @param argFlwCode DMソフトの文書フロー名
	 */
	public final void setFlwCode(String argFlwCode)
	{
		this.flwCode = argFlwCode;
	}
}
