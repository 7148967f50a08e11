/*
 * Checks the framework from outside, through the shared base class. Tests ask SltService and
 * ServiceManager for service states, change T_SSC rows with sql(), call watch() and check its
 * result, and read the mailbox or the log folder. Rows that a test adds are deleted in a finally
 * block, so later watches do not see them.
 */
package com.belnonex.pd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

import com.belnonex.pd.slt.SltService;
import com.belnonex.pd.v4.config.DocumalConfig;

/**
 * The service framework as the application joins it: SltService starts and stops the WatchService, the WatchService
 * starts and stops a service as the system-service screen sets its T_SSC row, and a failing run mails the
 * administrator.
 */
public class ServiceFrameworkTest extends AbstractServiceTest {

	@Test
	public void sltServiceStartsAndStopsTheWatchService() throws Exception {
		ServiceManager manager = ServiceManager.getInstance();
		SltService.getInstance().initService(app);
		assertEquals(ServiceManager.SERVICE_STATE_RUNNING, manager.getServiceState("WatchService"));
		assertTrue(manager.isOkInit());
		SltService.getInstance().stopService();
		// After stopService, the WatchService is no longer known to the manager (NONE), not merely
		// stopped.
		assertEquals(ServiceManager.SERVICE_STATE_NONE, manager.getServiceState("WatchService"));
	}

	@Test
	public void systemInfoStartedFromTheScreenWritesItsLogFile() throws Exception {
		File dir = new File(DocumalConfig.getInstance().getProperty("v4.config.application.root"), "log/systeminfo/"
				+ DocumalConfig.getInstance().getProperty("v4.config.instance.name"));
		// listFiles returns null when the folder does not exist yet, so the size before the run
		// counts as 0.
		File[] before = dir.listFiles();
		long size = before == null ? 0 : total(before);
		run("SystemInfo", "<option><systemout>false</systemout></option>");
		// The run has written to the log when the folder's total size grows.
		assertTrue(total(dir.listFiles()) > size);
	}

	@Test
	public void aServiceThatCannotStartIsReportedToTheAdministrator() throws Exception {
		// A row for a name with no service class behind it, with SSC_STAT '11', the same value the
		// Ldap test sets.
		sql("INSERT INTO T_SSC (SSC_SVID, SSC_NAMM, SSC_STAT, SSC_ASTA, MUL_CLAS, MUL_MAXI, MUL_NOWN, EXE_MODE, EXE_INTE, "
				+ "EXE_WEEK) VALUES ('NoSuchService', 'No such service', '11', '0', '2', 1, 0, '1', 60, '1,2,3,4,5,6,7')");
		try {
			// watch() reports false when a service fails to start.
			assertFalse(watch());
		} finally {
			sql("DELETE FROM T_SSC WHERE SSC_SVID = 'NoSuchService'");
		}
		MimeMessage[] mails = mail.getReceivedMessages();
		assertEquals(1, mails.length);
		// The report goes to the administrator address and names the service.
		assertEquals("documal@localhost", mails[0].getAllRecipients()[0].toString());
		assertTrue(String.valueOf(mails[0].getContent()).contains("NoSuchService"));
	}

	@Test
	public void anOptionalServiceWithoutItsLicenceIsNotStarted() throws Exception {
		// This class grants no ldapLicense, so the Ldap row set to '11' has no licence to start
		// with.
		sql("UPDATE T_SSC SET SSC_STAT = '11' WHERE SSC_SVID = 'Ldap'");
		assertTrue(watch());
		assertEquals(ServiceManager.SERVICE_STATE_NONE, ServiceManager.getInstance().getServiceState("Ldap"));
		// Instead of starting the service, the watch rewrites the row's state to "50".
		assertEquals("50", sql("SELECT SSC_STAT FROM T_SSC WHERE SSC_SVID = 'Ldap'"));
	}

	/**
	 * Sums the lengths of the given files without descending into folders.
	 */
	private static long total(File[] files) {
		long size = 0;
		for (File f : files) {
			size += f.length();
		}
		return size;
	}
}
