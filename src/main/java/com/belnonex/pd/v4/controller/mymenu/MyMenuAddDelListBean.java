/*
 * Wraps one My Menu row as a bean. Typed getters read named columns from the row data. A use
 * number is kept as a separate mutable field; it starts as null and changes only through its
 * setter. Two beans count as equal when both their user code and menu number match.
 */
package com.belnonex.pd.v4.controller.mymenu;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

/**
 * マイメニュー関連のListBeanクラスです。
 */
public class MyMenuAddDelListBean extends AbstractBean<MyMenuAddDelListBean> {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 利用番号
	*/
	private String useNumb;

	/**
	 * コンストラクタです。
	 * @param argDbRowData 文書行データ
	 */
	public MyMenuAddDelListBean(final DocDbRowData argDbRowData) {
		super(argDbRowData);

	}

	@Override
	protected final boolean equalsImpl(final MyMenuAddDelListBean bean) {
		// All other columns and the use number are ignored here. For example, two rows with the
		// same user code and menu number but different menu names compare equal.
		if (getUsrCode().equals(bean.getUsrCode()) &&
				getMymNumb().equals(bean.getMymNumb())) {
			return true;
		}
		return false;
	}

	/**
	 * @return 利用者コードを返します。
	 */
	public final ValueString getUsrCode() {
		return getValueString("USR_CODE");
	}

	/**
	 * @return マイメニュー番号を返します。
	 */
	public final ValueInteger getMymNumb() {
		return getValueInteger("MYM_NUMB");
	}

	/**
	 * @return マイメニュー名称を返します。
	 */
	public final ValueString getMymNamm() {
		return getValueString("MYM_NAMM");
	}

	/**
	 * @return マイメニュー機能分類を返します。
	 */
	public final ValueString getMymClas() {
		return getValueString("MYM_CLAS");
	}

	/**
	 * @return 表示順を返します。
	 */
	public final ValueLong getDspOrdr() {
		// Display order is read as a long, whereas the menu number is read as an integer.
		return getValueLong("DSP_ORDR");
	}

	/**
	 * @return デフォルトフラグを返します。
	 */
	public final ValueString getDefMflg() {
		return getValueString("DEF_MFLG");
	}

	/**
	 * @return カテゴリコードを返します。
	 */
	public final ValueString getCatCode() {
		return getValueString("CAT_CODE");
	}

	/**
	 * @return メニュー用相対URLを返します。
	 */
	public final ValueString getMenRurl() {
		return getValueString("MEN_RURL");
	}

	/**
	 * @return 登録アクセス値を返します。
	 */
	public final ValueString getEntCode() {
		return getValueString("ENT_CODE");
	}

	/**
	 * @return 閲覧アクセス値を返します。
	 */
	public final ValueString getGrpCode() {
		return getValueString("GRP_CODE");
	}

	/**
	 * 利用番号を返します。
	 * @return 利用番号
	 */
	public final String getUseNumb() {
		return useNumb;
	}

	/**
	 * 利用番号を設定します。
	 * @param argUseNumb 利用番号
	 */
	public final void setUseNumb(final String argUseNumb) {
		// The value is stored as given, with no check, so null is accepted.
		this.useNumb = argUseNumb;
	}

}
