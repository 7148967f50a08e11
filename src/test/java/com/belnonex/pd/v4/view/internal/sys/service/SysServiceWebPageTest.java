/*
 * Exercises the service administration pages against the running ServiceManager. The list's Start
 * and Stop buttons write states into T_SSC, and the test calls watch() from the base class before
 * it checks the service threads. One test treats growth of the instance's system information log
 * folder as proof that the service ran. Another edits a service's schedule and options on the
 * detail page, checks the T_SSC row and the thread started from it, and then runs the thread's
 * main step once against an aged folder. halt() in finally blocks stops any thread that a failed
 * step left registered.
 */
package com.belnonex.pd.v4.view.internal.sys.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.wicket.util.tester.FormTester;
import org.junit.Test;

import com.belnonex.pd.service.AbstractServiceTest;
import com.belnonex.pd.service.ServiceManager;
import com.belnonex.pd.service.ServiceThread;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.view.internal.sys.service.detail.SysServiceDetailWebPage;
import com.belnonex.pd.v4.view.internal.sys.service.list.SysServiceListWebPage;
import com.belnonex.pd.v4.view.internal.sys.service.pdf.list.SysServicePdfListWebPage;

/**
 * A service started and stopped on the service list as the administrator does it, the WatchService
 * applying it at its next pass; its schedule and options changed on the detail page and used at its next start; the
 * PDF conversion row leads to the PDF settings.
 */
public class SysServiceWebPageTest extends AbstractServiceTest {

	private static final String LIST = "contentPanel:SysServiceListForm";

	private static final String FUNCTIONS = LIST + ":dataTable:dataTable:bottomToolbars:3:toolbar:span:leftFunctions:";

	private static final String DETAIL = "contentPanel:sysServiceDetailForm";

	@Test
	public void serviceIsStartedAndStoppedFromTheList() throws Exception {
		// The folder is log/systeminfo/ plus the instance name under the application root; its
		// total size before the start is the baseline that the running service must exceed.
		final File log = folder("log/systeminfo/");
		final long before = size(log);
		login("admin", "admin");
		request("servicelist");
		tester.assertRenderedPage(SysServiceListWebPage.class);
		// The System information row is on the list's second page, so the navigator's next link is
		// followed first, as an Ajax click.
		tester.clickLink(LIST + ":dataTable:dataTable:bottomToolbars:2:toolbar:span:navigator:next", true);
		assertTrue(row("System information", "Stopped"));
		press(1, "System information");
		// Start leaves 11 in T_SSC; growth of the log is awaited only after watch().
		assertEquals("11", sql("SELECT SSC_STAT FROM T_SSC WHERE SSC_SVID = 'SystemInfo'"));
		try {
			watch();
			waitFor(new Condition() {
				public boolean holds() {
					return size(log) > before;
				}
			});
			// Fails here if the wait ended without the log growing.
			assertTrue(size(log) > before);
			tester.startPage(SysServiceListWebPage.class);
			tester.clickLink(LIST + ":dataTable:dataTable:bottomToolbars:2:toolbar:span:navigator:next", true);
			assertTrue(row("System information", "Running"));
			press(2, "System information");
			// Stop leaves 51; after watch() the manager reports SERVICE_STATE_NONE for the
			// service, and once halt has run the row reads 50.
			assertEquals("51", sql("SELECT SSC_STAT FROM T_SSC WHERE SSC_SVID = 'SystemInfo'"));
			watch();
			assertEquals(ServiceManager.SERVICE_STATE_NONE, ServiceManager.getInstance().getServiceState("SystemInfo"));
		} finally {
			// Acts only when the thread is still registered, so on the passing path it does
			// nothing and after a failed step it stops the thread.
			halt("SystemInfo");
		}
		assertEquals("50", sql("SELECT SSC_STAT FROM T_SSC WHERE SSC_SVID = 'SystemInfo'"));
	}

	@Test
	public void scheduleAndOptionsAreSavedAndUsedAtTheNextStart() throws Exception {
		// A folder named a2p_ plus this class's name in the instance's temp/convertPdf/ folder,
		// dated 2 x 24 x 3600 x 1000 = 172,800,000 ms back, for the deletion service to remove.
		File old = new File(folder("temp/convertPdf/"), "a2p_" + getClass().getSimpleName());
		// mkdirs returns false when the folder already exists, for example after an aborted run,
		// and the test then stops here.
		assertTrue(old.mkdirs());
		assertTrue(old.setLastModified(System.currentTimeMillis() - 2L * 24 * 3600 * 1000));
		try {
			login("admin", "admin");
			tester.startPage(SysServiceListWebPage.class);
			tester.clickLink(rowPath("Work folder deletion") + ":cells:2:cell:rowSelectLink");
			tester.assertRenderedPage(SysServiceDetailWebPage.class);
			tester.assertLabel(DETAIL + ":exeClas:label", "At set times only");
			FormTester form = tester.newFormTester(DETAIL);
			form.setValue("exeTime:edit:textField", "05:15,17:15");
			// Clearing weekday boxes 1 and 7 leaves 2,3,4,5,6, the EXE_WEEK value asserted below.
			form.setValue("exeWeekCheckBox1:checkBox", false);
			form.setValue("exeWeekCheckBox7:checkBox", false);
			form.setValue("sscOpti:edit:textArea:textArea", "<option><judgedate>1</judgedate></option>");
			AjaxActions.click(DETAIL + ":submitButton:submitButton");
			tester.assertRenderedPage(SysServiceListWebPage.class);
			// CONCAT_WS joins EXE_MODE, EXE_TIME, EXE_WEEK and SSC_OPTI with "|", so one string
			// compares all four saved columns.
			assertEquals("0|05:15,17:15|2,3,4,5,6|<option><judgedate>1</judgedate></option>", sql("SELECT CONCAT_WS('|', "
					+ "EXE_MODE, EXE_TIME, EXE_WEEK, SSC_OPTI) FROM T_SSC WHERE SSC_SVID = 'DeleteWorkFolder'"));

			press(1, "Work folder deletion");
			try {
				watch();
				ServiceThread thread = ServiceManager.getInstance().getService("DeleteWorkFolder");
				// The thread created at the next start must carry the saved mode, times and
				// weekdays.
				assertEquals(ServiceManager.EXE_MODE_TIME, thread.getExecuteMode());
				assertEquals("05:15,17:15", thread.getExecuteTime());
				assertEquals("2,3,4,5,6", thread.getExecuteWeek());
				// Runs one pass directly instead of waiting for 05:15 or 17:15; the two-day-old
				// folder must be gone afterwards.
				thread.excecuteMain();
				assertFalse(old.exists());
			} finally {
				halt("DeleteWorkFolder");
			}
		} finally {
			// Removes the folder if the service did not, so that mkdirs succeeds on the next run.
			old.delete();
		}
	}

	@Test
	public void pdfSettingsAreReachedFromThePdfConversionRow() throws Exception {
		// Turns on the PDF licence through the base class helper before the list is rendered.
		licence("pdfLicense");
		login("admin", "admin");
		tester.startPage(SysServiceListWebPage.class);
		tester.clickLink(rowPath("PDF conversion") + ":cells:7:cell:rowSelectLink");
		tester.assertRenderedPage(SysServicePdfListWebPage.class);
	}

	/** Presses Start (1) or Stop (2) under the list for the row of the service and confirms it. */
	private static void press(int function, String name) {
		// Drops the form path and its colon, leaving the form-relative row path for the checkbox
		// parameter.
		String row = rowPath(name).substring(LIST.length() + 1);
		// The click sends the row's selection checkbox as true in the same request, and confirm
		// then answers the confirmation that the button raises.
		AjaxActions.click(FUNCTIONS + function + ":submit:submitButton", row + ":cells:1:cell:rowSelected", "true");
		AjaxActions.confirm(FUNCTIONS + function);
	}

	/** The path of the list row that shows the service name. */
	private static String rowPath(String name) {
		// Searches the raw HTML of the last response, so it works only after a full page render;
		// the first match is used.
		Matcher m = Pattern.compile("(dataTable:dataTable:body:rows:\\d+):cells:2:cell:rowSelectLink[^>]*><span>"
				+ name + "</span>").matcher(tester.getServletResponse().getDocument());
		assertTrue(name, m.find());
		return LIST + ":" + m.group(1);
	}

	/** Whether the list shows the service with the status. */
	private static boolean row(String name, String status) {
		return Pattern.compile("<span>" + name + "</span></a></span>\\s*</td><td>\\s*<span>" + status + "</span>")
				.matcher(tester.getServletResponse().getDocument()).find();
	}

	/** Stops and removes the thread of the service if a failed step left it registered. */
	private static void halt(String svid) throws Exception {
		ServiceManager manager = ServiceManager.getInstance();
		if (manager.getServiceState(svid) != ServiceManager.SERVICE_STATE_NONE) {
			manager.stopService(svid);
			// Waits for the stop with a limit of 10, in whatever unit ServiceManager uses, before
			// removing the thread.
			manager.waitServiceStop(svid, 10);
			manager.removeService(svid);
		}
	}

	/** The folder of this instance under the given folder of the application root. */
	private static File folder(String path) {
		DocumalConfig config = DocumalConfig.getInstance();
		return new File(config.getProperty("v4.config.application.root"),
				path + config.getProperty("v4.config.instance.name"));
	}

	private static long size(File dir) {
		long size = 0;
		// A missing folder counts as 0 instead of throwing, so the baseline works before the
		// service first writes; only files directly in the folder are counted.
		for (File f : dir.listFiles() == null ? new File[0] : dir.listFiles()) {
			size += f.length();
		}
		return size;
	}
}
