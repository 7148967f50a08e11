package com.belnonex.pd.v4.model.params;

/**
 * 各操作ごとに必要な情報を受け取るパラメータ
 */
public class ParamsFlow implements IParams {

	/**
	 * 本クラスがシリアル、デシリアル可能であることを定義
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 稟議書パスコード（FLMコード）or 社外申請
	 */
	private String flmCode = null;

	/**
	 * カテゴリーコード（初版）or 社外申請
	 */
	private String catCode = null;

	/**
	 * @return flmCode
	 */
	public final String getFlmCode() {
		return this.flmCode;
	}

	/**
	 * @return catCode
	 */
	public final String getCatCode() {
		return this.catCode;
	}

	/**
	 * コンストラクタ
	 * @param argFlmCode flmCode
	 * @param argCatCode catCode
	 */
	public ParamsFlow(String argFlmCode, String argCatCode) {

		// The null initializers are overwritten here. No setter exists, so these two values stay
		// as constructed.
		super();

		this.flmCode = argFlmCode;
		this.catCode = argCatCode;
	}
}
