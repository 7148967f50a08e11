/*
 * Before each test, starts an in-memory LDAP server on a free port holding two inetOrgPerson
 * entries. It swaps in a mocked licence, points the AD login settings at the server and inserts a
 * local user whose login matches one entry. One test syncs that user from its detail page; the
 * other runs the list's import twice and checks T_USR. In @After, the changed settings are
 * restored from a map and the old licence is put back. The server is then shut down and every
 * login matching 'ldap%test' is deleted.
 */
package com.belnonex.pd.v4.view.internal.mas.user;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.Mockito;

import com.belnonex.pd.doc.DocLdapLicense;
import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/**
 * With the directory option and AD login set, a user takes his name and mail address from the
 * directory, and the user list makes users of the directory's accounts (once: a second import updates them). The
 * directory is a real LDAP server in memory.
 */
public class UserLdapTest extends AbstractDocumalTest {

	/**
	 * Null until setup builds it, which is why stopDirectory checks it before shutting down.
	 */
	private InMemoryDirectoryServer directory;

	/**
	 * The value swapLicence returned, handed back to it after the test; null if setup stopped
	 * before the swap.
	 */
	private Object licence;

	/**
	 * Original values keyed by setting path, recorded only at the first change of each path.
	 */
	private final Map<String, String> settings = new HashMap<String, String>();

	@Before
	public void startDirectory() throws Exception {
		// Clears rows left by an earlier run, so the inserts below do not meet existing logins.
		removeUsers();
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=documal,dc=local");
		// Port 0 lets the server take any free port, which getListenPort reads back for the URL
		// setting.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
		directory = new InMemoryDirectoryServer(config);
		// The base entry must exist before the entries beneath it can be added.
		directory.add("dn: dc=documal,dc=local", "objectClass: domain", "dc: documal");
		directory.add("dn: uid=ldapsynctest,dc=documal,dc=local", "objectClass: inetOrgPerson", "uid: ldapsynctest",
			"cn: Directory Name", "sn: Name", "mail: ldapsynctest@localhost");
		directory.add("dn: uid=ldapnewtest,dc=documal,dc=local", "objectClass: inetOrgPerson", "uid: ldapnewtest",
			"cn: Directory Newcomer", "sn: Newcomer", "mail: ldapnewtest@localhost");
		// Listening starts before the URL setting below is built from the port.
		directory.startListening();
		// tests begin behind the licence check: the directory option is given here only
		licence = swapLicence("ldapLicense",
			Mockito.mock(DocLdapLicense.class, a -> a.getMethod().getReturnType() == boolean.class));
		// Each change goes through setting(), which keeps the old value for stopDirectory.
		setting("/common/login/ad/auth", "true");
		setting("/common/login/ad/url", "ldap://localhost:" + directory.getListenPort());
		setting("/common/login/ad/baseDN", "dc=documal,dc=local");
		// The local name differs from the entry's cn, so the sync test can tell which value was
		// stored.
		update("insert into T_USR (USR_CODE, USR_LGCD, USR_PASS, USR_NAMM, USR_NAMS, USR_LANG, USR_AUTH, MST_AUTH,"
			+ " USR_UFLG, USR_EFLG, USR_MTYP, DSP_ORDR, REC_USNM) values ('US99990301', 'ldapsynctest', 'x',"
			+ " 'Local name', 'Local name', 'en', '2', '0', '1', '1', '0', 99990301, 'test')");
		// Gives the user the same two memberships that the other tests give their inserted users.
		update("insert into T_GRF (GRP_CODE, USR_CODE, REC_USNM) values ('GR00000051', 'US99990301', 'test'),"
			+ " ('GR00000000', 'US99990301', 'test')");
	}

	@Test
	public void userTakesHisNameFromTheDirectory() throws Exception {
		login("admin", "admin");
		request("masuserlist");
		tester.clickLink(ListTestSupport.row("contentPanel:userListForm:dataTable", "USR_CODE", "US99990301")
			+ ":cells:2:cell:rowSelectLink");
		String form = "contentPanel:tabbedPanel:panel:userForm";
		AjaxActions.click(form + ":ldapButton:linkButton");
		ModalWindow sync = AjaxActions.openDialog(form + ":ldapSyncModalWindow");
		// The execute button sits on the dialog's own page, so its path starts at contentPanel.
		AjaxActions.click("contentPanel:userDetailLdapSyncForm:executeButton:submitButton");
		AjaxActions.closed(sync);
		tester.newFormTester(form);
		// Saves the detail form, after which T_USR is expected to hold the entry's cn and mail.
		AjaxActions.click(form + ":submitButton:submit:submitButton");
		assertEquals("Directory Name", ListTestSupport.query("select USR_NAMM from T_USR where USR_CODE = 'US99990301'"));
		assertEquals("ldapsynctest@localhost", ListTestSupport.query("select USR_MAIL from T_USR where USR_CODE ="
			+ " 'US99990301'"));
	}

	@Test
	public void directoryAccountsBecomeUsers() throws Exception {
		login("admin", "admin");
		request("masuserlist");
		String button = "contentPanel:userListForm:dataTable:dataTable:topToolbars:1:toolbar:span:bottom"
			+ ":bottomRightFunctions:1";
		// a second import finds the users of the first
		for (int run = 0; run < 2; run++) {
			// A new form tester on each pass checks that the list form is rendered again after the
			// previous import.
			tester.newFormTester("contentPanel:userListForm");
			AjaxActions.click(button + ":submit:submitButton");
			AjaxActions.confirm(button);
		}
		// group_concat joins every matching name, so a duplicate made by the second run would read
		// 'Directory Newcomer,Directory Newcomer' and fail.
		assertEquals("Directory Newcomer", ListTestSupport.query("select group_concat(USR_NAMM) from T_USR where USR_LGCD ="
			+ " 'ldapnewtest'"));
		// The existing US99990301 must be updated in place: exactly one row, read as 'US99990301
		// Directory Name'.
		assertEquals("US99990301 Directory Name", ListTestSupport.query("select group_concat(concat(USR_CODE, ' ',"
			+ " USR_NAMM)) from T_USR where USR_LGCD = 'ldapsynctest'"));
	}

	@After
	public void stopDirectory() throws Exception {
		// Puts back every setting value recorded by setting().
		for (Map.Entry<String, String> setting : settings.entrySet()) {
			application().getProperty().getProperty(setting.getKey()).setValue(setting.getValue());
		}
		if (licence != null) {
			swapLicence("ldapLicense", licence);
		}
		if (directory != null) {
			directory.shutDown(true);
		}
		// Also removes the user the import created, which setup did not insert.
		removeUsers();
	}

	private void removeUsers() throws Exception {
		// Memberships go first, found through logins whose user rows still exist; 'ldap%test'
		// matches both ldapsynctest and ldapnewtest.
		update("delete from T_GRF where USR_CODE in (select USR_CODE from T_USR where USR_LGCD like 'ldap%test')");
		update("delete from T_USR where USR_LGCD like 'ldap%test'");
	}

	/** Changes a setting in memory until the test ends. */
	private void setting(String path, String value) {
		// A second call on the same path keeps the first stored value rather than the test's own.
		if (!settings.containsKey(path)) {
			settings.put(path, application().getProperty().getProperty(path).getValue());
		}
		application().getProperty().getProperty(path).setValue(value);
	}

	/**
	 * Settings are read and written on the application object held by this manager.
	 */
	private static SltApplication application() {
		return SltApplicationManager.getInstance().getSltApplication();
	}
}
