package com.belnonex.pd.doc;

import com.belnonex.pd.v4.utility.UtilMultiLang;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;

import java.util.ArrayList;

/**
 * 文字列値（抽象）クラス（多言語対応）
 */
public class DocValueMultiLangString extends DocValue {

	private static final long serialVersionUID = 1L;

	private DocFormInfoMultiLangString info = null;
	private String value = null;

	/** 多言語対応　格納用リスト */
	private ArrayList<ValLocalValueString> valLocalValueStringList = null;

	/**
	 * コンストラクタ<br>
	 * <br>
	 *
	 * @param info
	 *            型情報
	 */
	public DocValueMultiLangString(DocFormInfoInterface info) {
		setTypeInfo(info);
	}

	/**
	 * 文字列をセットします<br>
	 *
	 * @param value
	 *            入力文字列
	 */
	public final void setString(String value) {
		setValue(value);
	}

	/**
	 * 文字列を取得します。<br>
	 * <br>
	 *
	 * @return 文字列
	 */
	public final String getString() {

		// When a multi-language list is set, every read rebuilds the value from it, so a string
		// stored by setValue is replaced on the next read.
		if (this.valLocalValueStringList != null) {
			value = UtilMultiLang.getMultiLangStringFromMultiLangList(this.valLocalValueStringList);
		}

		if (value == null) {
			return null;
		}

		// Null is returned first so the language selection is never given null. The result holds
		// only the text picked out of the combined multi-language string.
		return UtilMultiLang.getNameFromSelectLangName(this.value);
	}

	/**
	 * 文字列を取得します。<br>
	 * <br>
	 *
	 * @param selectLang 分離対象（取得対象）の言語コード
	 * @return 文字列
	 */
	public final String getSelectLangString(String selectLang) {

		if (this.valLocalValueStringList != null) {
			value = UtilMultiLang.getMultiLangStringFromMultiLangList(this.valLocalValueStringList);
		}

		if (value == null) {
			return null;
		}

		return UtilMultiLang.getNameFromSelectLangName(this.value, selectLang);
	}

	/**
	 * ValLocalValueStringリストのセッター
	 *
	 * @param argValLocalValueStringList
	 */
	public final void setMultiLangList(
			ArrayList<ValLocalValueString> argValLocalValueStringList) {

		this.valLocalValueStringList = argValLocalValueStringList;
	}

	/**
	 * ValLocalValueStringリストのゲッター
	 *
	 * @return valLocalValueStringList
	 */
	public final ArrayList<ValLocalValueString> getMultiLangList() {

		return this.valLocalValueStringList;
	}

	/**
	 * 型情報をセットします。<br>
	 * <br>
	 *
	 * @param info
	 *            整合性以下項目 型情報
	 */
	public final void setTypeInfo(DocFormInfoInterface info) {
		// Any type info that is not a DocFormInfoMultiLangString throws ClassCastException here.
		// Null is accepted and turns off conversion and checking in setValue and check.
		this.info = (DocFormInfoMultiLangString) info;
	}

	/**
	 * 型情報を取得します。<br>
	 * <br>
	 *
	 * @return 型情報
	 */
	public final DocFormInfoInterface getTypeInfo() {
		return info;
	}

	/**
	 * オブジェクトを複製します（Clone）<br>
	 * <br>
	 *
	 * @return 複製されたオブジェクト
	 */
	@Override
	public final Object clone() {
		DocValueMultiLangString ret = (DocValueMultiLangString) super.clone();

		// The copy gets its own type info (null stays null). It takes the value as read from the
		// multi-language list and holds no list, so its entries are never this value's entries.
		ret.info = (this.info == null) ? null : (DocFormInfoMultiLangString) (this.info.clone());
		ret.value = this.getValue();
		ret.valLocalValueStringList = null;

		return ret;
	}

	/**
	 * DB保存形式文字列を取得します。<br>
	 * 文字列に制御文字があった場合、エスケープ処理を行います。<br>
	 * <br>
	 *
	 * @return 文字列
	 */
	public final String getDbString() {

		// getValue is used so that a value rebuilt from the multi-language list is converted for
		// the database too.
		String tempValue = getValue();

		if (tempValue != null && this.info != null) {
			tempValue = this.info.getDbString(tempValue);
		}
		return tempValue;
	}

	/**
	 * リクエスト値をセットします。<br>
	 * <br>
	 *
	 * @param str
	 *            入力文字列
	 */
	public final void setValue(String str) {

		// The raw input is stored before the type info test, so without type info it is kept
		// unconverted and the status is left as it was.
		this.value = str;

		if (this.info == null) {
			return;
		}

		if (this.value != null) {
			// 半角カナを許可しない場合は、半角カナを全角に変換する
			if (!this.info.isHalfKanaPerm()) {
				// Kana conversion runs before the check, so the check sees the converted text.
				this.value = this.info.toWideKana(this.value);
			}
		}


		// On success the stored value is the checked and then converted string. On failure it
		// keeps the kana-converted input, with status -1 and the error message.
		try {
			// チェックをする
			this.value = (String) this.info.check(this.value);

			this.value = this.info.convertString(this.value);

			setStatus(DocValue.VALUE_NORMAL);

			clearMessage();

		} catch (DocFormInfoException e) {
			setStatus(DocValue.VALUE_ERROR);
			setMessage(e.getMessageObject());
		}
	}

	/**
	 * 値を取得します。<br>
	 * <br>
	 *
	 * @return 文字列値
	 */
	public final String getValue() {

		if (this.valLocalValueStringList != null) {
			value = UtilMultiLang.getMultiLangStringFromMultiLangList(this.valLocalValueStringList);
		}
		return value;
	}

	/**
	 * 文字列を取得します。<br>
	 * <br>
	 *
	 * @return 文字列
	 */
	@Override
	public final String toString() {

		String ret = null;

		try {
			ret = getString();
		} catch (Exception e) {
			ret = "";
		}
		return ret;
	}

	/**
	 * 入力値チェックを行います。<br>
	 * <br>
	 * 入力チェックに掛かった場合は、DocFormInfoException が発生し、チェックに掛かった場合は、 元バリューに対してエラーの設定を行います。<br>
	 * <br>
	 *
	 * @exception DocFormInfoException
	 */
	public final void check() throws DocFormInfoException {

		// Checks the field as last set or last rebuilt by a read, without converting it again. The
		// error is recorded on this value and then rethrown.
		if (this.info == null) {
			return;
		}

		try {
			this.info.check(this.value);
			setStatus(DocValue.VALUE_NORMAL);
			clearMessage();
		} catch (DocFormInfoException e) {
			setStatus(DocValue.VALUE_ERROR);
			setMessage(e.getMessageObject());
			throw e;
		}
	}
}
