/*
 * Checks the maintenance services one by one through the shared base class. Each test prepares
 * rows or folders with sql() or the file system, calls run() with the service's option XML and
 * reads the outcome back. Where a threshold is tested, dates are placed relative to NOW() on both
 * sides of it, so one item must be handled and one left alone. Global state (a system property, a
 * folder, the LDAP server) is undone in finally blocks.
 */
package com.belnonex.pd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.slt.SltCategoryTreeMapV4;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/**
 * The services that keep the system: each one started through the framework, given its input, its result seen in
 * the database, the mailbox or the folder.
 */
public class SystemServicesTest extends AbstractServiceTest {

	@Test
	public void deleteWorkFolderRemovesOldTemporaryFoldersOnly() throws Exception {
		// The work folder sits under temp/convertPdf/<instance name> of the application root.
		File root = new File(new File(DocumalConfig.getInstance().getProperty("v4.config.application.root"), "temp"),
				"convertPdf/" + DocumalConfig.getInstance().getProperty("v4.config.instance.name"));
		File old = new File(root, "a2p_test_old");
		File recent = new File(root, "a2p_test_new");
		assertTrue(old.mkdirs() && recent.mkdirs());
		// Five days back, past the judgedate of 3 given below; the other folder keeps the current
		// time.
		assertTrue(old.setLastModified(System.currentTimeMillis() - 5L * 24 * 3600 * 1000));
		try {
			run("DeleteWorkFolder", "<option><judgedate>3</judgedate></option>");
			assertFalse(old.exists());
			assertTrue(recent.exists());
		} finally {
			// Removes whatever is left; delete on a folder that is already gone just returns
			// false.
			recent.delete();
			old.delete();
		}
	}

	@Test
	public void observationServerStatusWritesTheHeartbeatOfThisServer() throws Exception {
		// Emptied first, so the count below sees only the row this run writes.
		sql("DELETE FROM T_SVI");
		run("ObservationServerStatus", "<option><executiontime>10</executiontime></option>");
		assertEquals("1", sql("SELECT COUNT(*) FROM T_SVI WHERE SVI_STAT = '10' AND SVI_CYMD IS NOT NULL"));
	}

	@Test
	public void deleteUselessDataDeletesLogRowsOlderThanTheYearsGiven() throws Exception {
		// One row is 5 years old and one is 1 year old; with ualyear 3, the first is past the
		// limit and the second is within it.
		sql("INSERT INTO T_UAL (UAL_AYMD, UAL_CLAS, USR_CODE, REC_UYMD) VALUES (NOW(), '01', 'US00000001', "
				+ "NOW() - INTERVAL 5 YEAR), (NOW(), '01', 'US00000001', NOW() - INTERVAL 1 YEAR)");
		run("DeleteUselessData", "<option><ualyear>3</ualyear></option>");
		assertEquals("0", sql("SELECT COUNT(*) FROM T_UAL WHERE REC_UYMD < NOW() - INTERVAL 3 YEAR"));
		assertEquals("1", sql("SELECT COUNT(*) FROM T_UAL WHERE REC_UYMD > NOW() - INTERVAL 2 YEAR"));
	}

	@Test
	public void diskUsageLoggingLogsTheDiskUseOfEachCompany() throws Exception {
		// Counted beforehand, so the test tolerates rows that earlier runs left behind.
		String before = sql("SELECT COUNT(*) FROM T_CDL WHERE GRP_CODE = 'GR00000051'");
		run("DiskUsageLogging", "<option/>");
		assertEquals(Integer.parseInt(before) + 1,
				Integer.parseInt(sql("SELECT COUNT(*) FROM T_CDL WHERE GRP_CODE = 'GR00000051'")));
	}

	@Test
	public void checkLoggingMailsTheAdministratorWhenACompanyHasMoreUsersThanItsLimit() throws Exception {
		// CMP_USRN is set to 1, so the company's user count in the masters exceeds its limit.
		sql("UPDATE T_GRC SET CMP_USRN = 1 WHERE GRP_CODE = 'GR00000051'");
		run("CheckLogging", "<option/>");
		assertEquals("Log check: the number of users is high", mailAbout("GR00000051").getSubject());
	}

	@Test
	public void passwordDisablesEveryUserButTheSystemAdministrators() throws Exception {
		run("Password", "<option/>");
		// US00000020 ends with USR_EFLG 0, while US00000001 keeps 1.
		assertEquals("0", sql("SELECT USR_EFLG FROM T_USR WHERE USR_CODE = 'US00000020'"));
		assertEquals("1", sql("SELECT USR_EFLG FROM T_USR WHERE USR_CODE = 'US00000001'"));
	}

	@Test
	public void expiredPasswordWarnsBeforeTheLimitAndDisablesAfterIt() throws Exception {
		sql("UPDATE T_GRC SET CMP_OPTI = '00100020000' WHERE GRP_CODE = 'GR00000051'");
		// Passwords aged 88 and 95 days; the assertions expect one warning mail to
		// admin@localhost, and US00000020, the one with the older password, disabled.
		sql("INSERT INTO T_UPW (USR_CODE, UPW_GNRT, USR_PASS, REC_CYMD) VALUES ('US00000001', 1, 'x', NOW() - INTERVAL 88 DAY),"
				+ " ('US00000020', 1, 'x', NOW() - INTERVAL 95 DAY)");
		// Runs with the option seeded in the ExpiredPassword row of T_SSC rather than one written
		// here.
		run("ExpiredPassword", sql("SELECT SSC_OPTI FROM T_SSC WHERE SSC_SVID = 'ExpiredPassword'"));
		MimeMessage[] mails = mail.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("admin@localhost", ((InternetAddress) mails[0].getAllRecipients()[0]).getAddress());
		// the seeded option after /server/url, then the company URL id: the login page of the company
		assertTrue(String.valueOf(mails[0].getContent()).replace("\r", "")
				.contains("\nhttp://localhost:8080/documal/app/login/system/\n"));
		assertEquals("0", sql("SELECT USR_UFLG FROM T_USR WHERE USR_CODE = 'US00000020'"));
	}

	@Test
	public void ldapMakesAUserOfEachDirectoryAccount() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=documal,dc=local");
		// Port 0 lets the system pick a free port, which is read back with getListenPort().
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
		InMemoryDirectoryServer directory = new InMemoryDirectoryServer(config);
		directory.add("dn: dc=documal,dc=local", "objectClass: domain", "dc: documal");
		directory.add("dn: uid=jdoe,dc=documal,dc=local", "objectClass: inetOrgPerson", "uid: jdoe", "cn: Jane Doe",
				"sn: Doe", "mail: jdoe@localhost");
		directory.startListening();
		licence("ldapLicense");
		try {
			// The directory's URL and base DN are given as settings, not in the option.
			setting("/common/login/ad/url", "ldap://localhost:" + directory.getListenPort());
			setting("/common/login/ad/baseDN", "dc=documal,dc=local");
			run("Ldap", "<option/>");
		} finally {
			// Shut down in finally, so a failed run does not leave the listener open.
			directory.shutDown(true);
		}
		assertEquals("Jane Doe", sql("SELECT USR_NAMM FROM T_USR WHERE USR_LGCD = 'jdoe'"));
	}

	@Test
	public void syncCategoryTreeMapBringsANewCategoryIntoTheSharedTreeWhenItsSyncIsDelayed() throws Exception {
		// Turned on before the tree is built, and cleared in finally.
		System.setProperty("v4.config.delaysync.categorytree.enabled", "true");
		DocContext context = context();
		try {
			// Builds the shared tree before the category exists, so the insert below is new to it.
			SltCategoryTreeMapV4.getInstance(context);
			sql("INSERT INTO T_CAT (CAT_CODE, COM_NAMM, COM_CYMD, COM_UYMD, COM_CUCD, COM_CUMM, COM_UUCD, COM_UUMM, "
					+ "GRP_CGCD, DSP_ORDR, ABO_CODE, DEL_FLAG, CAT_REV, PDF_SECU, PDF_ORG, MAO_CLAS, MAO_TREE, LIM_SIZE, "
					+ "LIM_ASIZ, CAT_BFLG, CAT_SECU, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS) VALUES ('CF000000000099', "
					+ "'Synchronized', NOW(), NOW(), 'US00000001', 'System', 'US00000001', 'System', 'GR00000051', 99, "
					+ "'XXXXXXXXXXXXXX', '0', '0', 0, '1', '0', 3, 0, 0, '0', '0', NOW(), NOW(), 'test', 1)");
			// Links the new category under a parent code in T_CAR, giving it a place in the tree.
			sql("INSERT INTO T_CAR (CAT_CODE, COM_CODE, COM_CLAS, LIN_CLAS, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS) "
					+ "VALUES ('00000000000000', 'CF000000000099', 'CF', '00', NOW(), NOW(), 'test', 1)");
			// Inserting the row alone does not bring the category into the shared tree.
			assertFalse(SltCategoryTreeMapV4.getInstance(context).containsCategoryByCatCode("CF000000000099"));
			run("SyncCategoryTreeMap", "<option/>");
			// After the service runs, the same shared tree contains the category.
			assertTrue(SltCategoryTreeMapV4.getInstance(context).containsCategoryByCatCode("CF000000000099"));
		} finally {
			System.clearProperty("v4.config.delaysync.categorytree.enabled");
			// Closes the data source and the context that context() made for this test.
			context.getDataSource().close();
			context.close();
		}
	}
}
