/*
 * Creates its own user, US99990501 with login widgettest, linked to two groups before each test,
 * and removes that user and every row attached to it after each test. Each widget is reached by
 * its mounted name through request() and checked on the rendered HTML. The checks cover a count
 * link and a list for an approval step waiting on the user, a new-arrivals link for a category in
 * the user's menu, and a GET search form.
 */
package com.belnonex.pd.v4.view.internal.tor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.view.internal.tor.approval_wait.list.ApprovalWaitWebPage;
import com.belnonex.pd.v4.view.internal.tor.approvalwaitdocumentlist.list.ApprovalWaitDocumentListWebPage;

/**
 * The portal widgets show the count and the list of the documents awaiting the user's approval, the new
 * documents of the categories of his menu, and a search box that sends its words to the search page.
 */
public class PortalWidgetsTest extends AbstractDocumalTest {

	@Before
	public void addUser() throws Exception {
		// Cleanup also runs first, so rows left by an interrupted run do not make the inserts
		// fail.
		removeUser();
		// password "first"
		update("insert into T_USR (USR_CODE, USR_LGCD, USR_PASS, USR_NAMM, USR_NAMS, USR_LANG, USR_AUTH, MST_AUTH,"
			+ " USR_UFLG, USR_EFLG, USR_MTYP, DSP_ORDR, REC_USNM) values ('US99990501', 'widgettest',"
			+ " '8b04d5e3775d298e78455efc5ca404d5', 'Widget test', 'Widget test', 'en', '2', '0', '1', '1', '0',"
			+ " 99990501, 'test')");
		update("insert into T_GRF (GRP_CODE, USR_CODE, REC_USNM) values ('GR00000051', 'US99990501', 'test'),"
			+ " ('GR00000000', 'US99990501', 'test')");
	}

	@Test
	public void approvalsWaitingAreCountedAndListed() throws Exception {
		String flwCode = SharedFixture.getFlwCode();
		// a document whose approval step waits for the user
		update("insert into T_DOC (DOC_CODE, COM_EDIN, COM_LANG, DEL_FLAG, COM_NAMM, STA_CLAS) values ('DC99990501',"
			+ " 1, '00', '0', 'Widget document', '10')");
		// The row points at step 2, action 1 of the shared flow, which the list's link must carry
		// as ",2,1".
		update("insert into T_RRF (USR_CODE, RRS_CLAS, FLW_CODE, ACB_NUMB, ACT_NUMB, REQ_CLAS, DOC_CODE, COM_EDIN,"
			+ " RRF_SUBM, RRF_STAM, RRF_RYMD, RRF_RUNM, PRO_FLAG, SUF_FLAG) values ('US99990501', '1', '" + flwCode
			+ "', 2, 1, '20', 'DC99990501', 1, 'Widget document', 'Approval', now(), 'Widget requester', '0', '0')");
		login("widgettest", "first");
		request("approvalwaitcount");
		tester.assertRenderedPage(ApprovalWaitWebPage.class);
		// The count widget shows 1 as the link text, one for the single request row.
		tester.assertContains("DocumalV4OperationScreen\">1</a>");
		request("approvalwaitlist");
		tester.assertRenderedPage(ApprovalWaitDocumentListWebPage.class);
		tester.assertContains("Widget requester");
		tester.assertContains("href=\"./workflow/" + flwCode + ",2,1\"");
	}

	@Test
	public void newDocumentsOfMyCategoriesAreCounted() throws Exception {
		String catCode = SharedFixture.getCatCode();
		update("insert into T_MYU (USR_CODE, MYM_NUMB, MYM_NAMM, MYM_CLAS, DEF_MFLG, CAT_CODE, DSP_ORDR, REC_USNM)"
			+ " values ('US99990501', 1, 'Widget category', '1', '0', '" + catCode + "', 1, 'test')");
		login("widgettest", "first");
		request("newlyarrivalcount");
		// The "?" is escaped because assertContains takes a regular expression; d=1 follows the
		// category code.
		tester.assertContains("<a href=\"./search/" + catCode + "\\?d=1\"");
	}

	@Test
	public void searchBoxSendsItsWordsToTheSearchPage() throws Exception {
		login("widgettest", "first");
		request("registeredsearch");
		tester.assertContains("method=\"get\" action=\"./search\"");
		// The box starts empty and submits its words under the parameter q.
		tester.assertContains("<input type=\"text\" value=\"\" name=\"q\"");
	}

	@After
	public void removeUser() throws Exception {
		// Dependent rows are deleted before T_USR; each delete does nothing when no row matches.
		update("delete from T_RRF where DOC_CODE = 'DC99990501'");
		update("delete from T_DOC where DOC_CODE = 'DC99990501'");
		update("delete from T_MYU where USR_CODE = 'US99990501'");
		update("delete from T_GRF where USR_CODE = 'US99990501'");
		update("delete from T_USR where USR_CODE = 'US99990501'");
	}
}
