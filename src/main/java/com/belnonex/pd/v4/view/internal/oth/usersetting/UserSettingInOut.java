/*
 * Carries the user-setting dialog's input and output as a String-to-String pair through the shared
 * in/out base class, and can name the key under which the model object is stored.
 */
package com.belnonex.pd.v4.view.internal.oth.usersetting;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

/**
 * ユーザ設定 入出力クラス。
 */
public class UserSettingInOut extends AbstractDocumalInOut<String, String> {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ。
	 */
	public UserSettingInOut() {
		// NOP.
	}

	/**
	 * コンストラクタ。
	 * 
	 * @param loadModelObjectKey
	 *            Modelオブジェクト保存先キー
	 */
	public UserSettingInOut(final String loadModelObjectKey) {
		// The storage key goes straight to the base class, and this class adds no state of its
		// own.
		super(loadModelObjectKey);
	}

}
