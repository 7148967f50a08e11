package com.belnonex.pd.v4.view.entrance.error;

import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;

/**
 * The global error page for an expired page and for a page whose resource is not found.
 */
public class DocumalErrorWebPageTest extends AbstractDocumalTest {

	@Test
	public void expiredPageShowsTheErrorPage() {
		login("admin", "admin");
		request("?wicket:interface=:99::ILinkListener::");
		tester.assertRenderedPage(DocumalErrorWebPage.class);
		tester.assertContains("The page has expired");
	}

	@Test
	public void unknownFileShowsTheErrorPage() {
		login("admin", "admin");
		request("file/NOSUCHDOC");
		tester.assertRenderedPage(DocumalErrorWebPage.class);
		tester.assertContains("An unexpected error occurred");
	}
}
