/*
 * Holds an update mode for the personal menu, and the three constants are 1 to 3. The no-argument
 * constructor leaves updateMode at 0, which matches none of them, and setUpdateMode accepts any
 * int without checking.
 */
package com.belnonex.pd.v4.model.params;

/**
 * 個人メニュー更新パラメータクラス
 */
public class ParamsMyMenuAddDel implements IParams {

	private static final long serialVersionUID = 1L;

	public static final int UPDATE_MODE_DEFAULT_FLG = 1;

	public static final int UPDATE_MODE_MYMENU_NAME = 2;

	public static final int UPDATE_MODE_DSP_ORDR = 3;

	private int updateMode;

	public ParamsMyMenuAddDel() {
	}

	public ParamsMyMenuAddDel(int argUpdateMode) {

		super();

		this.updateMode = argUpdateMode;
	}

	public final int getUpdateMode() {
		return updateMode;
	}

	public final void setUpdateMode(int argUpdateMode) {
		this.updateMode = argUpdateMode;
	}
}
