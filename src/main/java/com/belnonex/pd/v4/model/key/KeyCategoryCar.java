package com.belnonex.pd.v4.model.key;

/**
 * DMM用の文書集約との関連レコードのキー情報
 * ・文書ライブラリ
 * ・参照属性
 */
public class KeyCategoryCar
	implements IKey
{

	/** SerialVersionUID*/
    private static final long serialVersionUID = 1L;

	/**	DMソフトの文書集約名 */
    private String catCode;

	/**	DMソフトの文書ライブラリ管理ディレクトリ名 */
    private String comCode;

	/**	DMソフトの参照属性名 */
    private String comClas;

	/**
	 * デフォルトコンストラクタ
	 */
	public KeyCategoryCar()
	{
	}

	/**
	 * コンストラクタ
	 * @param argCatCode 文書集約名
	 * @param argComCode  文書ライブラリ管理ディレクトリ名
	 * @param argComClas  参照属性名
	 */
	public KeyCategoryCar(
		String argCatCode,
		String argComCode,
		String argComClas
	)
	{
		// The no-argument constructor leaves all three codes null. This one stores the arguments
		// as given, nulls included, and each setter below replaces one part independently.
		this.catCode = argCatCode;
		this.comCode = argComCode;
		this.comClas = argComClas;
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

	/**
	 * 文書ライブラリ管理ディレクトリ名を取得
	 * @return  文書ライブラリ管理ディレクトリ名
	 */
	public final String getComCode() {
		return comCode;
	}

	/**
	 * 文書ライブラリ管理ディレクトリ名をセット
	 * @param argComCode  文書ライブラリ管理ディレクトリ名
	 */
	public final void setComCode(String argComCode) {
		this.comCode = argComCode;
	}

	/**
	 * 参照属性名を取得
	 * @return  参照属性名
	 */
	public final String getComClas() {
		return comClas;
	}

	/**
	 * 参照属性名をセット
	 * @param argComClas  参照属性名
	 */
	public final void setComClas(String argComClas) {
		this.comClas = argComClas;
	}
}
