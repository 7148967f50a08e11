package com.belnonex.pd.v4.model.key;

/**
 * PdfDataべースSDOテーブルのKEY_DOCUMENTに準拠。
 * DMM用キー情報
 */
public class KeyDocument
	implements IKey
{
	private static final long serialVersionUID = 1L;


	/** DMM用文書コード **/
	private String docCode	= null;

	/** DMM用版番 **/
	private int comEdin = 0;

	/** 言語コード **/
	private String comLang = null;

	/** DMM用結果セット内項番  **/
	private int acbIdx = -1;

	/** DMM用結果セットID **/
	private String acbNamm = null;

	/**
	 * コンストラクタ
	 * @param argDocCode		PDFファイル識別用の文書コード
	 */
	public KeyDocument(
		String argDocCode
	)
	{
		// Omitted parts take the same fallbacks as the field initializers: edition 0, language and
		// result-set ID null, index -1. The edition falls back to 0 here, not -1 as in KeyAttach.
		this(argDocCode,0,null,-1,null);
	}

	/**
	 * コンストラクタ
	 * @param argDocCode		PDFファイル識別用の文書コード
	 * @param argComEdin		PDFファイル識別用の版番
	 */
	public KeyDocument(
		String argDocCode,
		int argComEdin
	)
	{
		this(argDocCode,argComEdin,null,-1,null);
	}

	/**
	 * コンストラクタ
	 * @param argDocCode		PDFファイル識別用の文書コード
	 * @param argComEdin		PDFファイル識別用の版番
	 * @param argComLang		PDFファイル識別用の言語コード
	 */
	public KeyDocument(
		String argDocCode,
		int argComEdin,
		String argComLang
	)
	{
		this(argDocCode,argComEdin,argComLang,-1,null);
	}

	/**
	 * コンストラクタ
	 * @param argDocCode		PDFファイル識別用の文書コード
	 * @param argComEdin		PDFファイル識別用の版番
	 * @param argComLang		PDFファイル識別用の言語コード
	 * @param argAcbIdx			PDFファイル識別用の結果セット内項番
	 * @param argAcbNamm		PDFファイル識別用の結果セットID
	 */
	public KeyDocument(
		String argDocCode,
		int argComEdin,
		String argComLang,
		int argAcbIdx,
		String argAcbNamm
	)
	{
		// All shorter constructors end here, so this is the only place the fields are assigned.
		// There are no setters, so a key cannot change after construction.
		this.docCode = argDocCode;
		this.comEdin = argComEdin;
		this.comLang = argComLang;
		this.acbIdx = argAcbIdx;
		this.acbNamm = argAcbNamm;
	}

	/**
	 * DMM用文書コードを取得
	 * @return DMM用文書コード
	 */
	public final String getDocCode()
	{
		return docCode;
	}


	/**
	 * DMM用版番を取得
	 * @return DMM用版番
	 */
	public final int getComEdin()
	{
		return comEdin;
	}


	/**
	 * DMM用言語コードを取得
	 * @return DMM用言語コード
	 */
	public final String getComLang()
	{
		return comLang;
	}


	/**
	 * DMM用結果セット内項番
	 * @return DMM用結果セット内項番
	 */
	public final int getAcbIdx()
	{
		return acbIdx;
	}


	/**
	 * DMM用結果セットIDを取得
	 * @return DMM用結果セットID
	 */
	public final String getAcbNamm()
	{
		return acbNamm;
	}

	/**
	 * Stringクラスへ変換
	 */
	@Override
	public final String toString()
	{
		// For new KeyDocument("D1") this gives "DOC_CODE = D1 COM_EDIN = 0 COM_LANG = null ACB_IDX
		// = -1 ACB_NAMM = null".
		StringBuilder sb = new StringBuilder();
		sb.append("DOC_CODE = ").append(docCode);
		sb.append(" COM_EDIN = ").append(comEdin);
		sb.append(" COM_LANG = ").append(comLang);
		sb.append(" ACB_IDX = ").append(acbIdx);
		sb.append(" ACB_NAMM = ").append(acbNamm);
		return sb.toString();
	}
}
