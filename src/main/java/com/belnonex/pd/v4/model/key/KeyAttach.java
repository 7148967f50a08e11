package com.belnonex.pd.v4.model.key;

/**
 * PdfDataべースDATテーブルのKEY_ATTACHに準拠。
 * DMM用キー情報
 */
public class KeyAttach
	implements IKey
{

	/** SerialVersionUID*/
    private static final long serialVersionUID = 1L;

	/** DATファイルのDOC_CODEに相当する情報 **/
	private String docCode =  null;
	/** DATファイルのCOM_EDINに相当する情報 **/
	private int comEdin = -1;
	/** DATファイルのCOM_LANGに相当する情報**/
	private String comLang = null;
	/** DATファイルのATT_NUMBに相当する情報 **/
	private int attNumb = -1;

	/**
	 * コンストラクタ
	 * @param argDocCode		PDFファイル識別用の文書コード
	 * @param argComEdin		PDFファイル識別用の版番
	 * @param argComLang		PDFファイル識別用の言語コード
	 * @param argAttNumb		PDFファイル識別用の階層番号(添付ファイル連番)
	 */
	public KeyAttach(
		String argDocCode,
		int argComEdin,
		String argComLang,
		int argAttNumb
	)
	{
		// Every field is assigned here, so the -1 field defaults never survive construction. No
		// argument is checked, and null strings are stored as given.
		this.docCode = argDocCode;
		this.comEdin = argComEdin;
		this.comLang = argComLang;
		this.attNumb = argAttNumb;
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
	 * DMM用階層番号を取得
	 * @return DMM用階層番号
	 */
	public final int getAttNumb()
	{
		return attNumb;
	}

	/**
	 * Stringクラスへ変換
	 */
	@Override
	public final String toString()
	{
		// For example, "DOC_CODE = D1 COM_EDIN = 2 COM_LANG = null ATT_NUMB = 0"; a null string
		// prints as "null".
		StringBuilder sb = new StringBuilder();
		sb.append("DOC_CODE = ").append(docCode);
		sb.append(" COM_EDIN = ").append(comEdin);
		sb.append(" COM_LANG = ").append(comLang);
		sb.append(" ATT_NUMB = ").append(attNumb);
		return sb.toString();
	}
}
