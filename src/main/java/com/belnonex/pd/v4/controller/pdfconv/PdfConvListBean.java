package com.belnonex.pd.v4.controller.pdfconv;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * PDF変換Beanクラスです。
 */
public class PdfConvListBean extends AbstractBean<PdfConvListBean> {

	/**
	 * 直列化ID
	 */
	private static final long serialVersionUID = 1L;

	//*************************************************************************
	// コンストラクタ
	//*************************************************************************
	/**
	 * コンストラクタ
	 */
	public PdfConvListBean(DocDbRowData argDbRowData) {
		// All column values come from this row data. The bean keeps no other state.
		super(argDbRowData);
	}

	//*************************************************************************
	// オーバーライドメソッド
	//*************************************************************************
	/**
	 * 一覧の等値判定です。<br>
	 * 引数のBeanが等値の場合、一意キーの比較のみを実施します。
	 *
	 * @param argBean Bean
	 * @return 等値の場合true
	 */
	@Override
	protected final boolean equalsImpl(PdfConvListBean argBean) {
		// Two rows are equal when their ATT_NAMM values are equal, whatever the other columns
		// hold. This matches the Javadoc's unique-key comparison.
		return getSttNamm().equals(argBean.getSttNamm());
	}

	//*************************************************************************
	// ゲッターメソッド
	//*************************************************************************
	/**
	 * [属性名上]
	 *
	 * @return [属性名上]
	 */
	public final ValueString getSttNamm() {

		// [属性名上]の値オブジェクトを取得
		return getValueString("ATT_NAMM");
	}

	/**
	 * [UR名]
	 *
	 * @return [UR名]
	 */
	public final ValueString getComNamm() {

		// [UR名]の値オブジェクトを取得
		return getValueString("COM_NAMM");
	}

	/**
	 * [属性名2]
	 *
	 * @return [属性名2]
	 */
	public final ValueString getAttNumb() {

		// [属性名2]の値オブジェクトを取得
		return getValueString("ATT_NUMB");
	}

	/**
	 * [UR最終更新日時]
	 *
	 * @return [UR最終更新日時]
	 */
	public final ValueString getComEdim() {

		// [UR最終更新日時]の値オブジェクトを取得
		return getValueString("COM_EDIM");
	}

	/**
	 * [ステータス02]
	 *
	 * @return [ステータス02]
	 */
	public final ValueString getPacStat() {

		// [ステータス02]の値オブジェクトを取得
		return getValueString("PAC_STAT");
	}

	/**
	 * [更新者]
	 *
	 * @return [更新者]
	 */
	public final ValueString getUsrNamm() {

		// [更新者]の値オブジェクトを取得
		return getValueString("USR_NAMM");
	}

	/**
	 * [エラーＭｓｇ]
	 *
	 * @return [エラーＭｓｇ]
	 */
	public final ValueString getPacMsg1() {

		// [エラーＭｓｇ]の値オブジェクトを取得
		return getValueString("PAC_MSG1");
	}

	/**
	 * [文書区分]
	 *
	 * @return [文書区分]
	 */
	public final ValueString getDocCode() {

		// [文書区分]の値オブジェクトを取得
		return getValueString("DOC_CODE");
	}

	/**
	 * [言語]
	 *
	 * @return [言語]
	 */
	public final ValueString getComLang() {

		// [言語]の値オブジェクトを取得
		return getValueString("COM_LANG");
	}

	/**
	 * [最新区分]
	 *
	 * @return [最新区分]
	 */
	public final ValueString getSufFlag() {

		// [最新区分]の値オブジェクトを取得
		return getValueString("SUF_FLAG");
	}

	/**
	 * [カテゴリコード]
	 *
	 * @return [カテゴリコード]
	 */
	public final ValueString getCatCode() {

		// [カテゴリコード]の値オブジェクトを取得
		return getValueString("CAT_CODE");
	}

	/**
	 * [UR更新年月日]
	 *
	 * @return [UR更新年月日]
	 */
	public final ValueDateTime getComUymd() {

		// [UR更新年月日]の値オブジェクトを取得
		return getValueDateTime("COM_UYMD");
	}

	/**
	 * [リンク分類]
	 *
	 * @return [リンク分類]
	 */
	public final ValueString getLinClas() {

		// [リンク分類]の値オブジェクトを取得
		return getValueString("LIN_CLAS");
	}

	/**
	 * [UR文書編集モード版数]
	 *
	 * @return [UR文書編集モード版数]
	 */
	public final ValueInteger getComEdin() {

		// [UR文書編集モード版数]の値オブジェクトを取得
		return getValueInteger("COM_EDIN");
	}
}
