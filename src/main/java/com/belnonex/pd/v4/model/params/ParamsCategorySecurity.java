/*
 * Carries the update mode for a category security update as a serializable parameter object, and
 * isReflect and isRegist compare the stored mode with the two constants.
 */
package com.belnonex.pd.v4.model.params;

/**
 * カテゴリーセキュリティ更新パラメータ
 */
public class ParamsCategorySecurity implements IParams {

	@SuppressWarnings("unused")
	private static final long serialVersionUID = 1L;

	public static final int UPDATE_MODE_REFLECT = 0;

	public static final int UPDATE_MODE_REGIST = 1;

	private int updateMode;

	/**
	 * The no-argument constructor leaves updateMode at 0, so isReflect returns true by default.
	 */
	public ParamsCategorySecurity() {
	}

	public ParamsCategorySecurity(int argUpdateMode) {

		super();

		this.updateMode = argUpdateMode;
	}

	public final boolean isReflect() {

		if (updateMode == UPDATE_MODE_REFLECT) {

			return true;

		} else {

			return false;
		}
	}

	public final boolean isRegist() {

		if (updateMode == UPDATE_MODE_REGIST) {

			return true;

		} else {

			return false;
		}
	}
}
