/*
 * Carries an update mode, a category code and a document authority for updating document data, and
 * isSort and isRename compare the mode with the two constants.
 */
package com.belnonex.pd.v4.model.params;

import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;

/**
 * ドキュメントデータ更新パラメータクラス
 */
public class ParamsDocumentDat implements IParams {

	private static final long serialVersionUID = 1L;

	public static final int UPDATE_MODE_SORT = 0;

	public static final int UPDATE_MODE_RENAME = 1;

	private int updateMode;

	private String catCode;

	private FlowSecurityController.DocumentAuthority docAuth;

	/**
	 * With the no-argument constructor updateMode stays 0, so isSort returns true, while catCode
	 * and docAuth stay null.
	 */
	public ParamsDocumentDat() {
	}

	public ParamsDocumentDat(int argUpdateMode, String argCatCode, FlowSecurityController.DocumentAuthority argDocAuth) {

		super();

		this.updateMode = argUpdateMode;
		this.catCode = argCatCode;
		this.docAuth = argDocAuth;
	}

	/**
	 * A mode other than 0 or 1 makes both isSort and isRename return false.
	 */
	public final boolean isSort() {

		if (updateMode == UPDATE_MODE_SORT) {

			return true;

		} else {

			return false;
		}
	}

	public final boolean isRename() {

		if (updateMode == UPDATE_MODE_RENAME) {

			return true;

		} else {

			return false;
		}
	}

	public final String getCatCode() {
		return catCode;
	}

	public final FlowSecurityController.DocumentAuthority getDocAuth() {
		return docAuth;
	}
}
