package com.belnonex.pd.v4.access;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;

/**
 * システム管理権限を持っているユーザーか.
 * <br><br>
 */
public class AccessCheckerSystemAdministrator implements IAccessChecker {


	// ******************************************************************
	// Public methods area.
	// ******************************************************************


	/**
	 * システム管理権限を持っているユーザーか.
	 * <br><br>
	 * @return システム管理権限を持っている場合、true。<br>
	 */
	public final boolean check() {

		//Accountを取得する.
		Account account = DocumalWebSession.getInstance().getAccount();

		//返す.
		return account.isSysAdm();
	}
}
