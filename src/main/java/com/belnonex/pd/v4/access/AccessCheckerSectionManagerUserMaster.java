/*
 * Grants access only when the session's account is a section manager and the property
 * "common/groupmanage/adddeluser" is true; the property is read only after the section-manager
 * test passes.
 */
package com.belnonex.pd.v4.access;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;

/**
 * プロパティにユーザー情報を管理可にしている管理者.<br>
 * <br><br>
 */
public class AccessCheckerSectionManagerUserMaster implements IAccessChecker {


	// ******************************************************************
	// Public methods area.
	// ******************************************************************


	/**
	 * プロパティにユーザー情報を管理可にしている管理者.<br>
	 * <br><br>
	 * @return プロパティにユーザー情報を管理可にしている管理者の場合、true。<br>
	 */
	public final boolean check() {

		//返す.
		boolean result = false;

		//Accountを取得する.
		Account account = DocumalWebSession.getInstance().getAccount();

		//セクション管理権をもっているか.
		if (account.isSectionManager()) {

			//プロパティを取得する.
			boolean isAddDelUser = DocumalProperties.getInstance().getBoolean("common/groupmanage/adddeluser");

			//フラグがある場合.
			if (isAddDelUser) {
				//返す.
				result = true;
			}
		}
		// Stays false unless both conditions hold, e.g. section manager with the flag off gives
		// false.
		return result;
	}
}
