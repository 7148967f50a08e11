package com.belnonex.pd.v4.access;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;

/**
 * ビジター画面（メニュータイプ"1"）で動いているか.
 * <br><br>
 */
public class AccessCheckerVisitorType implements IAccessChecker {


	// ******************************************************************
	// Public methods area.
	// ******************************************************************


	/**
	 * ビジター画面（メニュータイプ"1"）で動いているか.
	 * <br><br>
	 * @return メニュータイプが"1"の場合、true。<br>
	 */
	public final boolean check() {

		//Accountを取得する.
		Account account = DocumalWebSession.getInstance().getAccount();

		//返す.
		return account.getMenuType().equals("1");
	}
}
