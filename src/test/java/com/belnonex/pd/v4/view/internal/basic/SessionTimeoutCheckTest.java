package com.belnonex.pd.v4.view.internal.basic;

import static org.junit.Assert.assertEquals;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AbstractAjaxTimerBehavior;
import org.apache.wicket.behavior.IBehavior;
import org.apache.wicket.util.time.Duration;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.view.entrance.error.DocumalErrorWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuWebPage;

/**
 * Internal pages and my menu call the server at the interval of http.session.timeout.checkinterval (seed:
 * 10 minutes), which keeps the session; once the session has ended, the call leads to the error page with its link
 * home.
 */
public class SessionTimeoutCheckTest extends AbstractDocumalTest {

	private static AbstractAjaxTimerBehavior timer(Component component) {
		for (IBehavior behavior : component.getBehaviors()) {
			if (behavior instanceof AbstractAjaxTimerBehavior) {
				return (AbstractAjaxTimerBehavior) behavior;
			}
		}
		throw new AssertionError("no timer on " + component.getPageRelativePath());
	}

	@Test
	public void timersRefreshThePageUntilTheSessionEnds() {
		login("admin", "admin");
		tester.assertRenderedPage(MyMenuWebPage.class);
		AbstractAjaxTimerBehavior pageTimer = timer(tester.getLastRenderedPage());
		AbstractAjaxTimerBehavior menuTimer = timer(tester.getComponentFromLastRenderedPage("contentPanel:mymenu"));
		assertEquals(Duration.minutes(10), pageTimer.getUpdateInterval());
		assertEquals(Duration.minutes(10), menuTimer.getUpdateInterval());

		tester.executeBehavior(pageTimer);
		tester.assertComponentOnAjaxResponse("serverInfo");
		tester.executeBehavior(menuTimer);
		tester.assertComponentOnAjaxResponse("contentPanel:mymenu");

		// the session has ended (timeout) when the timer calls next
		String url = pageTimer.getCallbackUrl().toString();
		tester.setupRequestAndResponse(true);
		tester.getServletSession().invalidate();
		tester.getServletRequest().setURL(url);
		tester.processRequestCycle();
		tester.assertRenderedPage(DocumalErrorWebPage.class);
		tester.assertContains("The page has expired");
	}
}
