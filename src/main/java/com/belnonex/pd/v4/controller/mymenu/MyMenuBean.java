/*
 * Wraps one my-menu database row and exposes its columns as typed values, looked up by column
 * name. A flag given at construction marks rows that come from the admin-run menu list, and only
 * those rows expose a group code. Two beans count as equal when their menu numbers are equal,
 * whichever list they came from. getMyMenuList in the facility controller builds these beans from
 * both the admin rows and the user rows.
 */
package com.belnonex.pd.v4.controller.mymenu;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueClob;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

public class MyMenuBean extends AbstractBean<MyMenuBean> {
	private static final long serialVersionUID = 1L;

	/** 運用フラグ */
	private boolean myaFlag = false;


	/**
	 * Leaves the admin flag at false, so getGrpCode() returns null for beans built this way, as
	 * getDefaultMyMenu does.
	 */
	public MyMenuBean(DocDbRowData argDbRowData) {
		super(argDbRowData);
	}

	/**
	 * getMyMenuList passes true for rows from the admin-run list and false for rows from the user
	 * list, and the flag cannot change afterwards.
	 */
	public MyMenuBean(DocDbRowData argDbRowData, boolean argMyaFlag) {
		super(argDbRowData);
		this.myaFlag = argMyaFlag;
	}

	@Override
	protected final boolean equalsImpl(MyMenuBean argMyMenuBean) {
		// Only MYM_NUMB is compared, so an admin menu and a user menu with the same number count
		// as equal.
		return this.getMymNumb().equals(argMyMenuBean.getMymNumb());
	}

	/**
	 * マイメニュー運用か否か
	 * @return true/false
	 */
	public final boolean isAdmin() {
		return this.myaFlag;
	}


	/**
	 * グループコードを取得します
	 * @return グループコード
	 */
	public final ValueString getGrpCode() {
		// User menu rows return null without reading GRP_CODE, even if the row holds that column.
		if (!isAdmin()) {
			return null;
		}

		return getValueString("GRP_CODE");
	}

	/**
	 * マイメニュー番号を取得します
	 * @return マイメニュー番号
	 */
	public final ValueInteger getMymNumb() {
		return getValueInteger("MYM_NUMB");
	}

	/**
	 * マイメニュー名称を取得します
	 * @return マイメニュー名称
	 */
	public final ValueString getMymNamm() {
		return getValueString("MYM_NAMM");
	}

	/**
	 * マイメニュー種別を取得します
	 * @return マイメニュー種別
	 */
	public final ValueString getMymClas() {
		return getValueString("MYM_CLAS");
	}

	/**
	 * 表示順序を取得します
	 * @return 表示順序
	 */
	public final ValueLong getDspOrdr() {
		return getValueLong("DSP_ORDR");
	}

	/**
	 * デフォルト表示フラグを取得します
	 * @return デフォルト表示フラグ
	 */
	public final ValueString getDefMflg() {
		return getValueString("DEF_MFLG");
	}

	/**
	 * カテゴリーコードを取得します
	 * @return カテゴリーコード
	 */
	public final ValueString getCatCode() {
		return getValueString("CAT_CODE");
	}

	/**
	 * メニューURLを取得します
	 * @return メニューURL
	 */
	public final ValueString getMenRurl() {
		return getValueString("MEN_RURL");
	}

	/**
	 * 保存された検索条件を取得します
	 * @return 保存された検索条件
	 */
	public final ValueClob getSerStor() {
		return getValueClob("SER_STOR");
	}


}
