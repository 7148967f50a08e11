package com.belnonex.pd.v4;

/**
 * Test helper for the pages whose work runs in a thread behind a progress bar (ExtProgressBar): lets the bar poll, as
 * its timer does in the browser, until the thread has finished and the page shows its closing alert.
 */
public final class ProgressBars {

	private ProgressBars() {
	}

	/** Returns the text of the alert that ends the run (up to about ten seconds). */
	public static String awaitAlert() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			AbstractDocumalTest.tester.executeAllTimerBehaviors(AbstractDocumalTest.tester.getLastRenderedPage());
			String response = AbstractDocumalTest.tester.getServletResponse().getDocument();
			int at = response.indexOf("alert('");
			if (at >= 0) {
				return response.substring(at + "alert('".length());
			}
		}
		throw new AssertionError("the progress bar did not finish");
	}
}
