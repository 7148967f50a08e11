package com.belnonex.pd.v4;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AbstractDefaultAjaxBehavior;
import org.apache.wicket.ajax.AjaxEventBehavior;
import org.apache.wicket.behavior.IBehavior;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.protocol.http.WebRequestCycle;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

/**
 * Test helper: Ajax clicks and dialog answers on the last rendered page, sent through the callback URL as the browser
 * sends them. (WicketTester 1.4's executeAjaxEvent resolves the request against the home page, whose indexed mount
 * refuses the form's parameters.)
 */
public final class AjaxActions {

	private AjaxActions() {
	}

	/**
	 * Clicks an Ajax link or submit button; a button posts the values that a FormTester of its form holds.
	 */
	public static void click(String path) {
		Component component = AbstractDocumalTest.tester.getComponentFromLastRenderedPage(path);
		for (IBehavior behavior : component.getBehaviors()) {
			if (behavior instanceof AjaxEventBehavior && "onclick".equals(((AjaxEventBehavior) behavior).getEvent())) {
				call((AbstractDefaultAjaxBehavior) behavior);
				return;
			}
		}
		throw new IllegalStateException("no onclick behavior on " + path);
	}

	/**
	 * Loads the content page of the modal window at the path, which the last Ajax response opened (its
	 * settings.src), as the browser's window does; that page is then the last rendered page. Returns the window,
	 * for {@link #closed(ModalWindow)} once the dialog has made its choice.
	 */
	public static ModalWindow openDialog(String windowPath) {
		ModalWindow window = (ModalWindow) AbstractDocumalTest.tester.getComponentFromLastRenderedPage(windowPath);
		String response = AbstractDocumalTest.tester.getServletResponse().getDocument();
		Matcher m = Pattern.compile("settings.src=\"([^\"]*)\"").matcher(response);
		if (!m.find()) {
			throw new IllegalStateException("no modal window opened: " + response);
		}
		AbstractDocumalTest.request(m.group(1).replace("&amp;", "&"));
		return window;
	}

	/** Answers the confirmation dialog of a Cmp*Confirm* function (its "confirmModalWindow") with OK. */
	public static void confirm(String functionPath) {
		close(functionPath + ":confirmModalWindow", 0);
	}

	/** Closes the modal window at the path; its model (an in/out object) gets the return code first. */
	public static void close(String windowPath, int returnCode) {
		ModalWindow window = (ModalWindow) AbstractDocumalTest.tester.getComponentFromLastRenderedPage(windowPath);
		((AbstractDocumalInOut<?, ?>) window.getDefaultModelObject()).setReturnCode(returnCode);
		closed(window);
	}

	/** Runs the close callback of the window, as the browser does when the dialog has closed it. */
	public static void closed(ModalWindow window) {
		for (IBehavior behavior : window.getBehaviors()) {
			if (behavior instanceof AbstractDefaultAjaxBehavior
					&& behavior.getClass().getName().endsWith("WindowClosedBehavior")) {
				call((AbstractDefaultAjaxBehavior) behavior);
				return;
			}
		}
		throw new IllegalStateException("no close callback on " + window.getPageRelativePath());
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void call(AbstractDefaultAjaxBehavior behavior) {
		Map values = new HashMap(AbstractDocumalTest.tester.getServletRequest().getParameterMap());
		String url = behavior.getCallbackUrl(false).toString();
		WebRequestCycle cycle = AbstractDocumalTest.tester.setupRequestAndResponse(true);
		AbstractDocumalTest.tester.getServletRequest().setRequestToRedirectString(url);
		AbstractDocumalTest.tester.getServletRequest().setParameters(values);
		AbstractDocumalTest.tester.processRequestCycle(cycle);
	}
}
