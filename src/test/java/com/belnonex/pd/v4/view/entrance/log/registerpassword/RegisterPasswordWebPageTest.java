/*
 * Runs the password registration page for an account flagged to register its password. addUser
 * inserts the user and its group rows before each test and removeUser deletes them after; each
 * test logs in with the first password, is sent to the registration page, and submits the form
 * with pairs that are refused or accepted.
 */
package com.belnonex.pd.v4.view.entrance.log.registerpassword;

import org.apache.wicket.util.tester.FormTester;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.view.entrance.log.login.LoginWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuWebPage;

/**
 * An account that must register its password (USR_EFLG 0) is led to the password page after login; two
 * different entries are refused; the registered password is the one that logs in afterwards. The user is a row of
 * this test.
 */
public class RegisterPasswordWebPageTest extends AbstractDocumalTest {

	@Before
	public void addUser() throws Exception {
		// Clears rows left by a run that stopped before its @After, so the inserts below do not
		// meet an existing key.
		removeUser();
		// first password "first" (MD5, security.encryptedpassword = true)
		update("insert into T_USR (USR_CODE, USR_LGCD, USR_PASS, USR_NAMM, USR_NAMS, USR_LANG, USR_AUTH, MST_AUTH,"
			+ " USR_UFLG, USR_EFLG, USR_MTYP, DSP_ORDR, REC_USNM) values ('US99990002', 'pwtest',"
			+ " '8b04d5e3775d298e78455efc5ca404d5', 'Password test', 'Password test', 'en', '2', '0', '1', '0', '0',"
			+ " 99990002, 'test')");
		// The user belongs to two groups, given as one multi-row insert.
		update("insert into T_GRF (GRP_CODE, USR_CODE, REC_USNM) values ('GR00000051', 'US99990002', 'test'),"
			+ " ('GR00000000', 'US99990002', 'test')");
	}

	@Test
	public void newPasswordIsRegisteredAndUsed() {
		login("pwtest", "first");
		tester.assertRenderedPage(RegisterPasswordWebPage.class);
		FormTester form = tester.newFormTester("changePasswordForm");
		form.setValue("newPassword", "second");
		form.setValue("confirmPassword", "other");
		// Different entries in the two fields keep the registration page open and show the message
		// below.
		form.submit("changePasswordButton:submitButton");
		tester.assertRenderedPage(RegisterPasswordWebPage.class);
		tester.assertContains("The two new passwords do not match\\.");
		form = tester.newFormTester("changePasswordForm");
		form.setValue("newPassword", "second");
		form.setValue("confirmPassword", "second");
		form.submit("changePasswordButton:submitButton");
		// A registered password does not leave the session logged in: the login page comes back,
		// and the next login must use the new password.
		tester.assertRenderedPage(LoginWebPage.class);
		login("pwtest", "second");
		tester.assertRenderedPage(MyMenuWebPage.class);
	}

	/**
	 * Entering the current password as the new one is refused even when both fields agree.
	 */
	@Test
	public void currentPasswordIsRefusedAsNewPassword() {
		login("pwtest", "first");
		tester.assertRenderedPage(RegisterPasswordWebPage.class);
		FormTester form = tester.newFormTester("changePasswordForm");
		form.setValue("newPassword", "first");
		form.setValue("confirmPassword", "first");
		form.submit("changePasswordButton:submitButton");
		tester.assertRenderedPage(RegisterPasswordWebPage.class);
		tester.assertContains("The new password must differ from the current password\\.");
	}

	/**
	 * Also called from addUser, where the rows may not exist; a delete that matches nothing
	 * changes nothing.
	 */
	@After
	public void removeUser() throws Exception {
		// Rows that hold the user's code in T_UCN and T_GRF go first, the user row last.
		update("delete from T_UCN where USR_CODE = 'US99990002'");
		update("delete from T_GRF where USR_CODE = 'US99990002'");
		update("delete from T_USR where USR_CODE = 'US99990002'");
	}
}
