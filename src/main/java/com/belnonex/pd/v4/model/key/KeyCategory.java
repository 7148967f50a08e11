package com.belnonex.pd.v4.model.key;

/**
 * DMM用の文書集約レコードのキー情報
 * ・文書集約
 */
public class KeyCategory
	implements IKey
{
	/** SerialVersionUID*/
    private static final long serialVersionUID = 1L;

	/**	DMソフトの文書集約名 */
	private String catCode;

	/**
	 * デフォルトコンストラクタ
	 */
	public KeyCategory()
	{
	}

	/**
	 * コンストラクタ
	 * @param argCatCode 文書集約名
	 */
	public KeyCategory(
		String argCatCode
	)
	{
		// The no-argument constructor leaves catCode null until setCatCode is called. Neither path
		// validates the value.
		this.catCode = argCatCode;
	}

	/**
	 * 文書集約名を取得
	 * @return 文書集約名
	 */
	public final String getCatCode() {
		return catCode;
	}

	/**
	 * 文書集約名をセット
	 * @param argCatCode 文書集約名
	 */
	public final void setCatCode(String argCatCode) {
		this.catCode = argCatCode;
	}
}
