package com.belnonex.pd.v4;

import static org.mockito.ArgumentMatchers.anyString;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Iterator;

import javax.naming.Context;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.ajax.AjaxEventBehavior;
import org.apache.wicket.behavior.IBehavior;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.Application;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.Before;
import org.junit.BeforeClass;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

import com.belnonex.pd.doc.DocLicense;
import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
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
	 * After a redirect WicketTester builds the page once more outside any request (MockWebApplication
	 * generateLastRenderedPage); the DocContexts of that copy are closed only when the garbage collector finalizes
	 * them. Collect them before each test so that the finalizer thread gives their connections back to the pool.
	 * Not System.runFinalization: it runs finalizers on a second thread alongside that one, so a DocContext and its
	 * DocDataSource could both close the same connection at once and hand it back twice, once while a test uses it.
	 */
	@Before
	public void releaseConnections() {
		System.gc();
		// Tests of single components run their own WicketTester, which binds its application to this thread.
		Application.set(tester.getApplication());
	}

	/**
	 * Logs in through the login page as a user of the seed company (company id left empty); the
	 * page rendered next is the one the login leads to (My menu, or the password page when the account requires it).
	 */
	protected static void login(String loginId, String password) {
		tester.startPage(LoginWebPage.class);
		FormTester form = tester.newFormTester("loginForm");
		form.setValue("loginId", loginId);
		form.setValue("password", password);
		form.submit();
	}

	/**
	 * Requests a URL of the application as a browser would (a mounted path such as "loginerror", or a
	 * listener URL); the page rendered is then the last rendered page.
	 */
	protected static void request(String url) {
		tester.setupRequestAndResponse();
		tester.getServletRequest().setURL(url);
		tester.processRequestCycle();
	}

	/**
	 * Clicks an Ajax link or Ajax submit link of the last rendered page as the browser does: a request to the
	 * callback URL of its onclick behaviour, with the values set on a FormTester just before. (executeAjaxEvent
	 * resolves an empty request path, i.e. the home page, whose indexed-parameter mount cannot take form values.)
	 * The "../" that a page opened at a deeper mounted path puts before its URLs is dropped, as the tester serves
	 * every request from the application root.
	 */
	protected static void clickAjax(String path) {
		Component component = tester.getComponentFromLastRenderedPage(path);
		String url = null;
		for (IBehavior behavior : component.getBehaviors()) {
			if (behavior instanceof AjaxEventBehavior && "onclick".equals(((AjaxEventBehavior) behavior).getEvent())) {
				url = ((AjaxEventBehavior) behavior).getCallbackUrl().toString();
			}
		}
		tester.setupRequestAndResponse(true);
		tester.getServletRequest().setURL(url.replace("../", ""));
		tester.processRequestCycle();
	}

	/**
	 * Runs one SQL statement on the test database (for rows that a test brings and takes away again).
	 */
	protected static void update(String sql) throws Exception {
		Connection con = TestNamingContextFactory.getDataSource().getConnection();
		try {
			Statement st = con.createStatement();
			st.executeUpdate(sql);
			st.close();
		} finally {
			con.close();
		}
	}

	/** Path of the side menu tree's row that shows the label. */
	protected static String sideMenuTreeRow(String label) {
		MarkupContainer rows = (MarkupContainer) tester.getComponentFromLastRenderedPage("sideMenuPanel:tree:tree:i");
		for (Iterator<? extends Component> it = rows.iterator(); it.hasNext();) {
			Component row = it.next();
			if (label.equals(String.valueOf(row.getDefaultModelObject()))) {
				return row.getPageRelativePath();
			}
		}
		throw new AssertionError("no tree node " + label);
	}

	/**
	 * Puts {@code licence} into the application's option licence field {@code field} (tests begin behind the licence
	 * check; an option is given in test code only) and returns the licence it held, to be put back.
	 */
	protected static Object swapLicence(String field, Object licence) throws Exception {
		Field licenceField = SltApplication.class.getDeclaredField(field);
		licenceField.setAccessible(true);
		SltApplication application = SltApplicationManager.getInstance().getSltApplication();
		Object old = licenceField.get(application);
		licenceField.set(application, licence);
		return old;
	}
}
