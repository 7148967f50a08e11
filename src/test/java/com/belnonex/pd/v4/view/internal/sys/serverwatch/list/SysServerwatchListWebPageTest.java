package com.belnonex.pd.v4.view.internal.sys.serverwatch.list;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.ListTestSupport;

/**
 * The server monitor lists the servers that the server-status service wrote to T_SVI, with their status.
 */
public class SysServerwatchListWebPageTest extends AbstractDocumalTest {

	private static final String HOST = "SysServerwatchListWebPageTest";

	@Test
	public void listsServerWithStatus() throws Exception {
		update("insert into T_SVI (SVI_HOST, SVI_NUMB, SVI_KINM, SVI_STAT, SVI_DKEY, SVI_CYMD, REC_USNM)"
			+ " values ('" + HOST + "', 1, 'AP', '20', 'load', '2999-01-01 00:00:00', 'test')");
		login("admin", "admin");
		tester.startPage(SysServerwatchListWebPage.class);
		tester.assertContains(HOST + "</span>\\s*</td>\\s*<td>\\s*<span>AP</span>\\s*</td>\\s*<td>\\s*<span>Running</span>");
		// The state cell's model (a BeanModel) stays readable after the request, as a later request reads it.
		String row = ListTestSupport.row("contentPanel:sysServerwatchListForm:dataTable", "SVI_HOST", HOST);
		assertEquals("Running", tester.getComponentFromLastRenderedPage(row + ":cells:3:cell:label")
			.getDefaultModelObjectAsString());
	}

	@After
	public void removeRow() throws Exception {
		update("delete from T_SVI where SVI_HOST = '" + HOST + "'");
	}
}
