package com.belnonex.pd.v4.access;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;

/**
 * 管理権限を持っているユーザーか.
 * <br><br>
 */
public class AccessCheckerAdministrator implements IAccessChecker {


	// ******************************************************************
	// Public methods area.
	// ******************************************************************


	/**
	 * 管理権限を持っているユーザーか.
	 * <br><br>
	 * @return 管理権限を持っている場合、true。<br>
	 */
	public final boolean check() {

		//Accountを取得する.
		Account account = DocumalWebSession.getInstance().getAccount();

		//返す.
		return account.isAdm();
	}
}
