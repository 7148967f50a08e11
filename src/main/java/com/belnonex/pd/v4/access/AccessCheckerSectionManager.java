package com.belnonex.pd.v4.access;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;

/**
 * セクション管理権を持っているユーザー.
 * <br><br>
 */
public class AccessCheckerSectionManager implements IAccessChecker {


	// ******************************************************************
	// Public methods area.
	// ******************************************************************


	/**
	 * セクション管理権を持っているユーザー.
	 * <br><br>
	 * @return セクション管理権を持っている場合、true。<br>
	 */
	public final boolean check() {

		//Accountを取得する.
		Account account = DocumalWebSession.getInstance().getAccount();

		//返す.
		return account.isSectionManager();
	}
}
