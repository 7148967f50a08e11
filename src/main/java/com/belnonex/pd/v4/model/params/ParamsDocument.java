/*
 * Carries the values a document operation needs, filled only through one of three constructors and
 * read through getters. Each constructor sets a different subset of the fields. The first sets
 * dirName but leaves the status, flag and origin fields unset, while the other two leave dirName
 * null.
 */
package com.belnonex.pd.v4.model.params;

/**
 * 文書操作に必要パラメータ
 */
public class ParamsDocument implements IParams {

	private static final long serialVersionUID = 1L;

	private String dirName;

	private int acbIdx;

	private String acbNamm;

	// 現在取得済みの文書履歴の完成文書の文書コード（ない場合はnull）
	private String orgDocCode;

	// orgDocCodeが存在する場合の完成文書の構成版数
	private int orgComEdin;

	private String catCode;

	private String docMcod;

	private String staClas;

	private String sufFlag;

	private String aboFlag;

	/**
	 * With this constructor orgDocCode, staClas, sufFlag and aboFlag stay null and orgComEdin
	 * stays 0.
	 */
	public ParamsDocument(String argDirName, String argDocMcod, String argCatCode, int argAcbIdx, String argAcbNamm) {

		super();

		this.dirName = argDirName;
		this.docMcod = argDocMcod;
		this.catCode = argCatCode;
		this.acbIdx = argAcbIdx;
		this.acbNamm = argAcbNamm;
	}

	/**
	 * Sets every field except dirName, which stays null.
	 */
	public ParamsDocument(String argDocMcod, String argOrgDocCode, int argOrgComEdin, String argCatCode,
			String argStaClas, String argSufFlag, String argAboFlag, int argAcbIdx, String argAcbNamm) {

		super();

		this.docMcod = argDocMcod;
		this.catCode = argCatCode;
		this.orgDocCode = argOrgDocCode;
		this.orgComEdin = argOrgComEdin;
		this.staClas = argStaClas;
		this.sufFlag = argSufFlag;
		this.aboFlag = argAboFlag;
		this.acbIdx = argAcbIdx;
		this.acbNamm = argAcbNamm;
	}

	/**
	 * 完成文書の文書コードを持たないコンストラクタ
	 */
	public ParamsDocument(String argDocMcod, String argCatCode, String argStaClas, String argSufFlag, String argAboFlag,
			int argAcbIdx, String argAcbNamm) {
		// Delegates with orgDocCode null and orgComEdin 0, which matches the field comment that
		// orgDocCode is null when no finished document has been fetched.
		this(argDocMcod, null, 0, argCatCode, argStaClas, argSufFlag, argAboFlag, argAcbIdx, argAcbNamm);
	}

	public final String getDirName() {
		return dirName;
	}

	public final int getAcbIdx() {
		return acbIdx;
	}

	public final String getAcbNamm() {
		return acbNamm;
	}

	public final String getDocMcod() {
		return docMcod;
	}

	public final String getCatCode() {
		return catCode;
	}

	public final String getStaClas() {
		return staClas;
	}

	public final String getOrgDocCode() {
		return orgDocCode;
	}

	public final int getOrgComEdin() {
		return orgComEdin;
	}

	public final String getSufFlag() {
		return sufFlag;
	}

	public final String getAboFlag() {
		return aboFlag;
	}
}
