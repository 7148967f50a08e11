package com.belnonex.pd.v4.access;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;

/**
 * Groupになった管理権を持っている管理者.
 * <br><br>
 */
public class AccessCheckerGroupManager implements IAccessChecker {


	// ******************************************************************
	// Public methods area.
	// ******************************************************************


	/**
	 * Groupになった管理権を持っている管理者.<br>
	 * <br><br>
	 * @return 管理権を持っている場合、true。<br>
	 */
	public final boolean check() {

		//Accountを取得する.
		Account account = DocumalWebSession.getInstance().getAccount();

		//返す.
		return account.isGroupManager();
	}
}
