package com.belnonex.pd.v4.model.key;

/**
 * DMM用の文書レコードのキー情報
 * ・文書
 */
public class KeyDocumentMaster
	implements IKey
{

	/** SerialVersionUID */
    private static final long serialVersionUID = 1L;

	/** 文書コード */
    private String docMcod = null;

	/** 文書参照属性値数 */
    private int dimNumb	= 0;

	/** DocumentMasterの文書連携制御 */
    private String conClas = null;

	/** ロックつき読み取りフラグ */
    private boolean isForUpdate = false;

	/**
	 * デフォルトコンストラクタ
	 */
	public KeyDocumentMaster()
	{
		// Chains to (null, false): no document code and no locked read until setDocMcod is called.
		this(null, false);
	}

	/**
	 * コンストラクタ
	 * @param argDocMcod DocumentMasterの文書コード。キー値となる
	 */
	public KeyDocumentMaster(String argDocMcod)
	{
		this(argDocMcod, false);
	}

	/**
	 * コンストラクタ
	 * @param argDocMcod	DocumentMasterの文書コード。キー値となる
	 * @param argIsForUpdate	ロックつき読込
	 */
	public KeyDocumentMaster(String argDocMcod, boolean argIsForUpdate)
	{
		// This path leaves dimNumb at 0 and conClas null; only the three-argument constructor or
		// the setters fill them.
		this.docMcod = argDocMcod;
		this.isForUpdate = argIsForUpdate;
	}

	/**
	 * コンストラクタ
	 * @param argDocMcod	DocumentMasterの文書コード
	 * @param argDimNumb	DocumentMasterの文書参照属性値数
	 * @param argConClas	DocumentMasterの文書連携制御
	 */
	public KeyDocumentMaster(String argDocMcod, int argDimNumb, String argConClas)
	{
		// isForUpdate stays false here and has no setter. A locked read is requested only through
		// the two-argument constructor, or the one-argument constructor with false.
		this.docMcod = argDocMcod;
		this.dimNumb = argDimNumb;
		this.conClas = argConClas;
	}

	/**
	 * 	DMM用文書コードを取得
	 * @return DMM用文書コード
	 */
	public final String getDocMcod()
	{
		return this.docMcod;
	}

	/**
	 * 	DMM用文書コードをセット
	 * @param argDocMcod DMM用文書コード
	 */
	public final void setDocMcod(String argDocMcod)
	{
		this.docMcod = argDocMcod;
	}

	/**
	 * 	ロックつき読込を取得
	 * @return ロックつき読みとりフラグ値：true
	 */
	public final boolean isForUpdate()
	{
		return this.isForUpdate;
	}

	/**
	 * 	DMM用文書参照属性値数を取得
	 * @return DMM用文書参照属性値数
	 */
	public final int getDimNumb()
	{
		return this.dimNumb;
	}

	/**
	 * 	DMM用文書参照属性値数をセット
	 * @param argDimNumb DMM用文書参照属性値数
	 */
	public final void setDimNumb(int argDimNumb)
	{
		this.dimNumb = argDimNumb;
	}

	/**
	 * DMM用文書連携制御を取得
	 * @return DMM用文書連携制御
	 */
	public final String getConClas()
	{
		return this.conClas;
	}

	/**
	 * DMM用文書連携制御をセット
	 * @param argConClas DMM用文書連携制御
	 */
	public final void setConClas(String argConClas)
	{
		this.conClas = argConClas;
	}
}
