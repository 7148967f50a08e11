package com.belnonex.pd.v4;

import static org.mockito.ArgumentMatchers.anyString;

import java.io.File;

import javax.naming.Context;

import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.BeforeClass;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

import com.belnonex.pd.doc.DocLicense;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.view.entrance.log.login.LoginWebPage;

/**
 * Base of the tests that run the application: DocumalConfig on the webapp folder (as DocumalFilter does), then
 * WicketTester on a new DocumalApplication against the MariaDB that scripts/mariadb-setup.sh loads. Tests begin
 * behind the licence check: the static DocLicense.load is stubbed here, in test code only.
 * One application serves all tests of a run.
 */
public abstract class AbstractDocumalTest {

	protected static final File WEBAPP = new File("src/main/webapp").getAbsoluteFile();

	protected static WicketTester tester;

	private static MockedStatic<DocLicense> licence;

	@BeforeClass
	public static void startApplication() throws Exception {
		if (tester != null) {
			return;
		}
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, TestNamingContextFactory.class.getName());
		DocumalConfig.setup(WEBAPP.getPath());
		licence = Mockito.mockStatic(DocLicense.class, Mockito.CALLS_REAL_METHODS);
		licence.when(() -> DocLicense.load(anyString())).thenReturn(Mockito.mock(DocLicense.class));
		tester = new WicketTester(new DocumalApplication(), WEBAPP.getPath());
	}

	/**
	 * Logs in through the login page as a user of the seed company (company id left empty), as LOG-1 does; the
	 * page rendered next is the one the login leads to (My menu, or the password page when the account requires it).
	 */
	protected static void login(String loginId, String password) {
		tester.startPage(LoginWebPage.class);
		FormTester form = tester.newFormTester("loginForm");
		form.setValue("loginId", loginId);
		form.setValue("password", password);
		form.submit();
	}
}
