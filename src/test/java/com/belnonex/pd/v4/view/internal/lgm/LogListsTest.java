/*
 * Puts log rows straight into the database, opens the log pages by request name as the
 * administrator, and checks what they show. Each test deletes its own rows in a finally block. The
 * master log test also moves its entry to a fixed day and deletes it through the page's date
 * filter. The SaaS test switches the page's availability with a system property. firstTable picks
 * the data table path by which form the last page has.
 */
package com.belnonex.pd.v4.view.internal.lgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.wicket.util.tester.FormTester;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.view.entrance.log.login.LoginWebPage;
import com.belnonex.pd.v4.view.internal.lgm.diskusagelog.list.DiskUsageLogListWebPage;
import com.belnonex.pd.v4.view.internal.lgm.masterlog.detail.MasterMaintenanceLogDetailListWebPage;
import com.belnonex.pd.v4.view.internal.lgm.numberofuserslog.list.NumberOfUserLogListWebPage;

/**
 * The log lists show today's entries; the master maintenance log opens an entry's details and deletes the
 * entries found; the disk usage and number-of-users logs are for the system administrator of the SaaS mode only.
 */
public class LogListsTest extends AbstractDocumalTest {

	@Test
	public void userAccessLogShowsTodaysAccess() throws Exception {
		try {
			// now() puts the entry among today's entries, which the list shows.
			update("insert into T_UAL (UAL_AYMD, UAL_CLAS, USR_CODE, USR_LGCD, USR_NAMM, LOG_IPAD, COM_NAMM) values"
				+ " (now(), '01', 'US00000001', 'admin', 'System administrator', '127.0.0.1', 'Access log test')");
			login("admin", "admin");
			request("useraccesslog");
			tester.assertContains("Access log test");
			// The download on the bottom toolbar must hold the entry's name in double quotes.
			tester.clickLink(firstTable() + ":dataTable:bottomToolbars:2:toolbar:span:rightFunctions:1:downloadLink");
			assertTrue(tester.getServletResponse().getDocument().contains("\"Access log test\""));
		} finally {
			update("delete from T_UAL where COM_NAMM = 'Access log test'");
		}
	}

	@Test
	public void masterLogOpensItsDetailsAndIsDeleted() throws Exception {
		// One timestamp string, down to milliseconds, is written as LOG_PYMD of both the T_MLM
		// entry and its T_MLL detail row, which links them.
		String now = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS").format(new Date());
		try {
			update("insert into T_MLM (LOG_PYMD, LOG_CODE, LOG_CLAS, USR_CODE, LOG_LGCD, LOG_PMGR, LOG_NAMM, LOG_MEMO)"
				+ " values ('" + now + "', 'GR99991201', 'UPD', 'US00000001', 'admin', 'GRPMAS', 'System administrator',"
				+ " 'Master log test')");
			// LOG_DATA holds the logged row as XML; the detail page must show the group name from
			// it, "Logged group".
			update("insert into T_MLL (LOG_PYMD, LOG_CYMD, LOG_CODE, LOG_CLAS, LOG_TBLN, LOG_DATA) values ('" + now
				+ "', '" + now + "', 'GR99991201', 'UPD', 'T_GRP', '<data><row><grp_namm>Logged group</grp_namm></row>"
				+ "</data>')");
			login("admin", "admin");
			request("masterloglist");
			String table = firstTable();
			String row = ListTestSupport.row(table, "LOG_CODE", "GR99991201");
			// user name, operation, program, reason
			assertTrue(tester.getServletResponse().getDocument().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ")
				.contains("System administrator Updated Groups Master log test"));
			// The row's select link in cell 2 opens the detail list of that entry.
			tester.clickLink(row + ":cells:2:cell:rowSelectLink");
			tester.assertRenderedPage(MasterMaintenanceLogDetailListWebPage.class);
			tester.assertContains("Logged group");

			// the entries of one day (of the date filter) are deleted
			update("update T_MLM set REC_UYMD = '2001-02-03 10:00:00' where LOG_CODE = 'GR99991201'");
			// The list is requested again after REC_UYMD is set to 2001-02-03, so the filter below
			// can find exactly that entry.
			request("masterloglist");
			String form = "contentPanel:MasterMaintenanceLog";
			String dates = "dataTable:dataTable:topToolbars:1:toolbar:span:middle:middleFunctions:1:radioGroup";
			FormTester filter = tester.newFormTester(form);
			// "radio1" chooses the date range, and with both bounds on 2001/02/03 only that one
			// day is matched.
			filter.setValue(dates, "radio1");
			filter.setValue(dates + ":geText:textField", "2001/02/03");
			filter.setValue(dates + ":leText:textField", "2001/02/03");
			String delete = firstTable() + ":dataTable:topToolbars:1:toolbar:span:bottom:bottomFunctions:1";
			AjaxActions.click(delete + ":submit:submitButton");
			// Deleting the found entries needs a confirmation before T_MLM loses the row.
			AjaxActions.confirm(delete);
			assertEquals("0", ListTestSupport.query("select count(*) from T_MLM where LOG_CODE = 'GR99991201'"));
		} finally {
			// Detail rows are removed before their entry in T_MLM.
			update("delete from T_MLL where LOG_CODE = 'GR99991201'");
			update("delete from T_MLM where LOG_CODE = 'GR99991201'");
		}
	}

	@Test
	public void saasLogsAreForTheSystemAdministrator() throws Exception {
		try {
			// The odd values 98761201 and 98761202 let the page checks match only these inserted
			// rows.
			update("insert into T_CDL (GRP_CODE, LOG_RYMD, LOG_DSKV) values ('GR00000051', now(), 98761201)");
			update("insert into T_CUL (GRP_CODE, LOG_RYMD, LOG_USRV) values ('GR00000051', now(), 98761202)");
			// The property is set before login so that both SaaS log pages render for the
			// administrator.
			System.setProperty("v4.config.saas.enabled", "true");
			login("admin", "admin");
			request("diskusageloglist");
			tester.assertRenderedPage(DiskUsageLogListWebPage.class);
			tester.assertContains("98761201");
			request("numberofuserloglist");
			tester.assertRenderedPage(NumberOfUserLogListWebPage.class);
			tester.assertContains("98761202");

			System.clearProperty("v4.config.saas.enabled");
			request("diskusageloglist");
			// Without the property the same request ends on the login page.
			tester.assertRenderedPage(LoginWebPage.class);
		} finally {
			// Cleared again here as well, so a failed assertion does not leave later tests in SaaS
			// mode.
			System.clearProperty("v4.config.saas.enabled");
			update("delete from T_CDL where LOG_DSKV = 98761201");
			update("delete from T_CUL where LOG_USRV = 98761202");
		}
	}

	/** Path of the list (the CmpAbstractDataTable "dataTable" of the content panel's form). */
	private static String firstTable() {
		// Only the master log page has the MasterMaintenanceLog form; on any other page the user
		// access log form's table is assumed.
		return tester.getLastRenderedPage().get("contentPanel:MasterMaintenanceLog") != null
			? "contentPanel:MasterMaintenanceLog:dataTable" : "contentPanel:UserAccessLogListForm:dataTable";
	}
}
