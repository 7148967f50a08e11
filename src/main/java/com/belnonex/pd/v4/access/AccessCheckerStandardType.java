package com.belnonex.pd.v4.access;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;

/**
 * 通常の画面（メニュータイプ"0"）が表示されているユーザーか.<br>
 * <br><br>
 */
public class AccessCheckerStandardType implements IAccessChecker {


	// ******************************************************************
	// Public methods area.
	// ******************************************************************


	/**
	 * 通常の画面（メニュータイプ"0"）が表示されているユーザーか.<br>
	 * <br><br>
	 * @return 通常の画面が表示の場合、true。<br>
	 */
	public final boolean check() {

		//Accountを取得する.
		Account account = DocumalWebSession.getInstance().getAccount();

		//返す.
		return account.getMenuType().equals("0");
	}
}
