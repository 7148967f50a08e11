/*
 * Describes an item's form metadata from up to two sources, an item-info bean and a form-info
 * document, either of which may be null. The id and name come from the bean first and fall back to
 * the document. Length, key flag and required flag come only from the document and fall back to 0
 * or false without it. Names are looked up in the language of the current session's locale.
 */
package com.belnonex.pd.v4.controller.basic.value;

import com.belnonex.pd.doc.DocFormInfoInterface;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.model.args.ArgItemDisplay;
import com.belnonex.pd.v4.model.args.ArgItemInfo;

/**
 *	ValueType.
 *
 */
class ValueType implements IValueType {

	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/** フォーム情報Bean。 */
	private ArgItemInfo itemInfo = null;

	/** フォーム情報Doc。 */
	private DocFormInfoInterface docFormInfo = null;

	/**
	 *	コンストラクタ。
	 *
	 *  @param argItemInfo フォーム情報
	 */
	protected ValueType(ArgItemInfo argItemInfo) {
		this(argItemInfo, null);
	}

	/**
	 *	コンストラクタ。
	 *
	 *  @param argDocFormInfo フォーム情報
	 */
	protected ValueType(DocFormInfoInterface argDocFormInfo) {
		this(null, argDocFormInfo);
	}

	/**
	 *	コンストラクタ。
	 *
	 *  @param argItemInfo フォーム情報Bean
	 *  @param argDocFormInfo フォーム情報Doc
	 */
	protected ValueType(ArgItemInfo argItemInfo, DocFormInfoInterface argDocFormInfo) {
		itemInfo = argItemInfo;
		docFormInfo = argDocFormInfo;
	}

	/**
	 *	設定されているフォーム情報からIDを取得して返します.
	 *
	 *  @return ID
	 */
	public final String getId() {
		// For example, built from a bean only, this returns the bean item's id; built from a
		// document only, it returns the document key.
		if (itemInfo != null) return itemInfo.getItem().getId();
		if (docFormInfo != null) return docFormInfo.getKey();
		return null;
	}

	/**
	 *	設定されているフォーム情報から名前を取得して返します.
	 *
	 *  @return 名前
	 */
	public final String getName() {
		String name = null;

		// フォーム情報Beanより名前を取得します.
		if (itemInfo != null) {
			// The display entry is chosen by the language code of the session locale; a missing
			// entry or a missing name leaves name null, so the document name is tried next.
			ArgItemDisplay disp = itemInfo.getItemDisp(DocumalWebSession.getInstance().getLocale().getLanguage());
			if (disp != null) name = disp.getName();
		}

		// フォーム情報Docより名前を取得します.
		if (name == null && docFormInfo != null) {
			name = docFormInfo.getName();
		}

		return name;
	}

	/**
	 *	設定されているフォーム情報から文字長を取得して返します.
	 *
	 *  @return 設定されている長さ
	 */
	public final int getLength() {
		if (docFormInfo == null) return 0;
		return docFormInfo.getLength();
	}

	/**
	 * 	キータイプを取得します.
	 *
	 *
	 * @return true:キー項目 false:キー項目ではない
	 */
	public final boolean isTypeKey() {
		if (docFormInfo == null) return false;
		return docFormInfo.isTypeKey();
	}

	/**
	 * 必須タイプを取得します.
	 *
	 * @return true:必須 false:必須ではない
	 */
	public final boolean isTypeNotNull() {
		if (docFormInfo == null) return false;
		return docFormInfo.isTypeNotNull();
	}

	/**
	 * 必須タイプを設定します.
	 *
	 * @param typeNotNull true:必須 false:必須ではない
	 */
	public final void setTypeNotNull(boolean typeNotNull) {
		// Without a form-info document the flag is dropped, so isTypeNotNull keeps returning
		// false.
		if (docFormInfo != null) docFormInfo.setTypeNotNull(typeNotNull);
	}

}
