/*
 * Wraps one site-map menu row and reads the user code, menu number, name and URL by column name.
 * Equality needs both the user code and the menu number to match. An admin flag, which is not part
 * of the row, can be set afterwards, and SiteMapController hands it to the service bean.
 */
package com.belnonex.pd.v4.controller.mymenu;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

public class SiteMapBean extends AbstractBean<SiteMapBean> {
	private static final long serialVersionUID = 1L;

	/** 運用フラグ */
	private boolean adminProcessingMode;

	/**
	 * The admin flag starts as false, and callers set it separately with setAdminProcessingMode.
	 */
	public SiteMapBean(DocDbRowData rowData) {
		super(rowData);
	}

	@Override
	protected final boolean equalsImpl(SiteMapBean rowData) {
		// Both keys must match, so the same menu number under two different users counts as two
		// different entries.
		if (this.getUsrCode().equals(rowData.getUsrCode())
				&& this.getMymNumb().equals(rowData.getMymNumb())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * ユーザコードを取得します
	 * @return ユーザコード
	 */
	public final ValueString getUsrCode() {
		return getValueString("USR_CODE");
	}

	/**
	 * マイメニュー番号を取得します
	 * @return マイメニュー番号
	 */
	public final ValueLong getMymNumb() {
		return getValueLong("MYM_NUMB");
	}

	/**
	 * マイメニュー名称を取得します
	 * @return マイメニュー名称
	 */
	public final ValueString getMymNamm() {
		return getValueString("MYM_NAMM");
	}

	/**
	 * メニューURLを取得します
	 * @return メニューURL
	 */
	public final ValueString getMenRurl() {
		return getValueString("MEN_RURL");
	}

	/**
	 * 運用フラグを指定します
	 * @param processingMode 運用フラグ
	 */
	public final void setAdminProcessingMode(boolean processingMode) {
		adminProcessingMode = processingMode;
	}

	/**
	 * 運用フラグを取得します
	 * @return 運用フラグ
	 */
	public final boolean getAdminProcessingMode() {
		return adminProcessingMode;
	}
}
