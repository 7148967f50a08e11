/*
 * Builds search conditions whose category group is joined by OR and holds one equality filter on
 * CAT_CODE. It saves them to an XML string, reads them back through SearchArgs.load and checks
 * that the group's join survives the round trip.
 */
package com.belnonex.pd.v4.model.args;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * Search conditions saved as XML and loaded again, as saved filters and a category's list setting are.
 */
public class SearchArgsTest {

	@Test
	public void groupKeepsItsJoinThroughXml() throws Exception {
		SearchArgs args = new SearchArgs();
		args.setProgressDetailHolder(new ArgFilterHolderProgressDetail());
		AbstractArgFilterHolder category = (AbstractArgFilterHolder) args.getProgressDetailHolder().getCategoryFilter();
		category.setJoin(EnumArgJoin.OR);
		category.addFilter(new ArgSFilter(EnumArgJoin.OR, new ArgItem("CAT_CODE"), EnumArgCond.EQ,
			new ArgValue("CF000000000001"), null));
		// The saved string is encoded as UTF-8 and handed to load as a stream, with null as the
		// second argument.
		SearchArgs loaded = SearchArgs.load(new ByteArrayInputStream(args.saveToString().getBytes("UTF-8")), null);
		assertEquals(EnumArgJoin.OR,
			((AbstractArgFilterHolder) loaded.getProgressDetailHolder().getCategoryFilter()).getJoin());
	}
}
