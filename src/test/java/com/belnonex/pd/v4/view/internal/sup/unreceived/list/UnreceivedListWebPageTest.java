/*
 * Seeds three T_RRF rows for one user under a flow code used only by this test, opens the
 * unreceived list as admin and expects that user's count to read 2. removeRows then deletes the
 * seeded rows by that flow code.
 */
package com.belnonex.pd.v4.view.internal.sup.unreceived.list;

import org.junit.After;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;

/**
 * The unreceived list counts, per user, the distributions (T_RRF requests 30/31) not yet received.
 */
public class UnreceivedListWebPageTest extends AbstractDocumalTest {

	private static final String FLOW = "UnreceivedListTest";

	@Test
	public void countsUnreceivedDistributionsPerUser() throws Exception {
		update("insert into T_RRF (USR_CODE, RRS_CLAS, FLW_CODE, ACB_NUMB, ACT_NUMB, REQ_CLAS, PRO_FLAG) values"
			+ " ('US00000022', '1', '" + FLOW + "', 1, 1, '30', '0'), ('US00000022', '1', '" + FLOW + "', 2, 1, '31', '0'),"
			+ " ('US00000022', '1', '" + FLOW + "', 3, 1, '30', '1')");
		login("admin", "admin");
		tester.startPage(UnreceivedListWebPage.class);
		// Three cells after the label are skipped and the fourth must read 2, the two rows with
		// PRO_FLAG '0' and not the one with '1'.
		tester.assertContains("<span>Human resources check</span>(\\s*</td><td>\\s*<span>[^<]*</span>){3}"
			+ "\\s*</td><td>\\s*<span>2</span>");
	}

	@After
	public void removeRows() throws Exception {
		update("delete from T_RRF where FLW_CODE = '" + FLOW + "'");
	}
}
