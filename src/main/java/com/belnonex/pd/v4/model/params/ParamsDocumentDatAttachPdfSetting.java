/*
 * Holds the fixed identifiers for an attachment PDF setting: category code, first-edition code,
 * revision code and edition number, language, and the parent's recreation version count. All six
 * are set once in the constructor and only read afterwards, because no setters exist.
 */
package com.belnonex.pd.v4.model.params;

/**
 * 添付ファイルPDF設定パラメータ
 */
public class ParamsDocumentDatAttachPdfSetting implements IParams {

	private static final long serialVersionUID = 1L;

	private String catCode;

	// 初版
	private String docMcod;

	// 改訂版
	private String docCode;

	// 改訂版
	private int comEdin;

	// 言語
	private String comLang;

	// 親の再作成版数
	private long recVers;

	/**
	 * The arguments map one to one onto the fields in the same order.
	 */
	public ParamsDocumentDatAttachPdfSetting(String argCatCode, String argDocMcod, String argDocCode, int argComEdin,
			String argComLang, long argRecVers) {

		super();

		this.catCode = argCatCode;
		this.docMcod = argDocMcod;
		this.docCode = argDocCode;
		this.comEdin = argComEdin;
		this.comLang = argComLang;
		this.recVers = argRecVers;
	}

	public final String getCatCode() {
		return catCode;
	}

	public final String getDocMcod() {
		return docMcod;
	}

	public final String getDocCode() {
		return docCode;
	}

	public final int getComEdin() {
		return comEdin;
	}

	public final String getComLang() {
		return comLang;
	}

	public final long getRecVers() {
		return recVers;
	}
}
