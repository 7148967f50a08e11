/*
 * Opens the master cross-check reports by request name as the administrator. For each report the
 * test finds the row of a known master by its code column and checks a cell's label. Where the row
 * has a link, it clicks it and expects the related master's detail page. Rows needed only by one
 * test are inserted before it and deleted in a finally block; the rest come from the shared
 * fixture.
 */
package com.belnonex.pd.v4.view.internal.mac;

import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.view.internal.cat.category.detail.CategoryDetailWebPage;
import com.belnonex.pd.v4.view.internal.flm.flowmaster.detail.FlowMasterDetailWebPage;
import com.belnonex.pd.v4.view.internal.mas.user.detail.UserDetailWebPage;

/**
 * The master cross-check reports list the related masters and open the master of a row.
 */
public class MasterConfirmReportsTest extends AbstractDocumalTest {

	@Test
	public void groupUserReportOpensTheUser() throws Exception {
		try {
			// Inserts a group, a user and the T_GRF row that links them, all with fixed 9999 codes
			// that the finally removes.
			update("insert into T_GRP (GRP_CODE, GRP_CLAS, GRP_NAMM, GRP_NAMS, GRP_CGCD, DSP_ORDR, REC_USNM) values"
				+ " ('GR99991101', '20', 'Report group', 'Report group', 'GR00000051', 99991101, 'test')");
			update("insert into T_USR (USR_CODE, USR_LGCD, USR_PASS, USR_NAMM, USR_NAMS, USR_LANG, USR_AUTH, MST_AUTH,"
				+ " USR_UFLG, USR_EFLG, USR_MTYP, DSP_ORDR, REC_USNM) values ('US99991101', 'reporttest', 'x',"
				+ " 'Report user', 'Report user', 'en', '2', '0', '1', '1', '0', 99991101, 'test')");
			update("insert into T_GRF (GRP_CODE, USR_CODE, REC_USNM) values ('GR99991101', 'US99991101', 'test')");
			login("admin", "admin");
			request("confgroupuser");
			String table = "contentPanel:ConfirmGroupUserListForm:dataTable";
			// The row is found by USR_CODE, and cell 1 must show the inserted group's name.
			String row = ListTestSupport.row(table, "USR_CODE", "US99991101");
			tester.assertLabel(row + ":cells:1:cell", "Report group");
			// Cell 3's link opens the user's detail page, which shows the login code "reporttest".
			tester.clickLink(row + ":cells:3:cell:rowSelectLink");
			tester.assertRenderedPage(UserDetailWebPage.class);
			tester.assertContains("reporttest");
		} finally {
			// The link row goes first, then the user and the group it refers to.
			update("delete from T_GRF where USR_CODE = 'US99991101'");
			update("delete from T_USR where USR_CODE = 'US99991101'");
			update("delete from T_GRP where GRP_CODE = 'GR99991101'");
		}
	}

	@Test
	public void categorySecurityReportOpensTheCategory() {
		String catCode = SharedFixture.getCatCode();
		login("admin", "admin");
		request("confcategorysec");
		String row = ListTestSupport.row("contentPanel:ConfirmCategorySecurityListForm:dataTable", "CAT_CODE", catCode);
		// The category path is "/Top/" followed by the fixture category's name.
		tester.assertLabel(row + ":cells:1:cell:catPass", "/Top/" + SharedFixture.CATEGORY_NAME);
		tester.clickLink(row + ":cells:2:cell:rowSelectLink");
		tester.assertRenderedPage(CategoryDetailWebPage.class);
	}

	@Test
	public void documentFlowReportOpensTheFlow() {
		String docMcod = SharedFixture.getDocMcod();
		login("admin", "admin");
		request("confdocflow");
		String row = ListTestSupport.row("contentPanel:ConfirmDocumentFlowMasterListForm:dataTable", "DOC_MCOD", docMcod);
		// Cell 3's link carries the fixture flow master's name as its label.
		tester.assertLabel(row + ":cells:3:cell:rowSelectLink:rowSelectLabel", SharedFixture.FLOW_MASTER_NAME);
		// layout, names and the two update times: the flow type shows as the flow's icon, not as a code column
		assertNull(tester.getLastRenderedPage().get(row + ":cells:6"));
		tester.clickLink(row + ":cells:3:cell:rowSelectLink");
		tester.assertRenderedPage(FlowMasterDetailWebPage.class);
	}

	@Test
	public void flowCategoryReportListsTheCategory() {
		String flwCode = SharedFixture.getFlwCode();
		login("admin", "admin");
		request("confflowcategory");
		String row = ListTestSupport.row("contentPanel:ConfirmFlowMasterCategoryListForm:dataTable", "FLW_CODE", flwCode);
		tester.assertLabel(row + ":cells:2:cell:catPass", "/Top/" + SharedFixture.CATEGORY_NAME);
	}

	@Test
	public void flowUserReportListsTheFlowAndItsUser() throws Exception {
		String flwCode = SharedFixture.getFlwCode();
		try {
			// ACT_NUMB 99 marks this T_PCR row, so the finally deletes it and no fixture row of
			// the flow.
			update("insert into T_PCR (FLW_CODE, ACB_NUMB, ACT_NUMB, CRE_CLAS, USR_CODE, REC_USNM) values ('" + flwCode
				+ "', 1, 99, '10', 'US00000001', 'test')");
			login("admin", "admin");
			request("confflowuser");
			String row = ListTestSupport.row("contentPanel:ConfirmFlowMasterUserListForm:dataTable", "FLW_CODE",
				flwCode);
			// The inserted user US00000001 shows in cell 2 under its name, "System administrator".
			tester.assertLabel(row + ":cells:2:cell", "System administrator");
		} finally {
			update("delete from T_PCR where FLW_CODE = '" + flwCode + "' and ACT_NUMB = 99");
		}
	}
}
