package com.belnonex.pd.v4;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AbstractDefaultAjaxBehavior;
import org.apache.wicket.ajax.AjaxEventBehavior;
import org.apache.wicket.ajax.form.AjaxFormSubmitBehavior;
import org.apache.wicket.behavior.IBehavior;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.markup.html.form.Radio;
import org.apache.wicket.markup.html.form.RadioGroup;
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
	 * Clicks an Ajax link or submit button. A submit button posts its form as the browser does: every field with the
	 * value it shows, overlaid with the non-empty values a FormTester of the form holds and then with the given pairs
	 * of input name and value (a check box is checked with "true").
	 */
	public static void click(String path, String... fields) {
		fire(path, "onclick", fields);
	}

	/**
	 * Sends the Ajax event of the component (as {@link #click(String, String...)}); for an "onchange" of a choice,
	 * the pairs hold the chosen value.
	 */
	public static void fire(String path, String event, String... fields) {
		Component component = AbstractDocumalTest.tester.getComponentFromLastRenderedPage(path);
		for (IBehavior behavior : component.getBehaviors()) {
			if (behavior instanceof AjaxEventBehavior && event.equals(((AjaxEventBehavior) behavior).getEvent())) {
				final Map<String, String[]> values = new HashMap<String, String[]>();
				if (behavior instanceof AjaxFormSubmitBehavior) {
					((AjaxFormSubmitBehavior) behavior).getForm().getRootForm().visitFormComponents(
						new FormComponent.AbstractVisitor() {
							public void onFormComponent(FormComponent<?> formComponent) {
								String value = formComponent instanceof RadioGroup
									? checkedRadio((RadioGroup<?>) formComponent) : formComponent.getValue();
								if (formComponent.isVisibleInHierarchy() && formComponent.isEnabledInHierarchy()
										&& value != null) {
									values.put(formComponent.getInputName(), new String[] {value});
								}
							}
						});
				}
				for (Map.Entry<String, Object> entry
						: AbstractDocumalTest.tester.getServletRequest().getParameterMap().entrySet()) {
					Object value = entry.getValue();
					String[] strings = value instanceof String[] ? (String[]) value : new String[] {(String) value};
					if (strings.length > 1 || strings.length == 1 && strings[0] != null && strings[0].length() > 0) {
						values.put(entry.getKey(), strings);
					}
				}
				for (int i = 0; i < fields.length; i += 2) {
					values.put(fields[i], new String[] {fields[i + 1]});
				}
				call((AbstractDefaultAjaxBehavior) behavior, values);
				return;
			}
		}
		throw new IllegalStateException("no " + event + " behavior on " + path);
	}

	/** The value the browser posts for a radio group: that of the radio holding the group's choice. */
	private static String checkedRadio(final RadioGroup<?> group) {
		return (String) group.visitChildren(Radio.class, new Component.IVisitor<Radio<?>>() {
			public Object component(Radio<?> radio) {
				Object choice = group.getDefaultModelObject();
				return choice != null && choice.equals(radio.getDefaultModelObject()) ? radio.getValue()
					: CONTINUE_TRAVERSAL;
			}
		});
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
				call((AbstractDefaultAjaxBehavior) behavior, new HashMap<String, String[]>());
				return;
			}
		}
		throw new IllegalStateException("no close callback on " + window.getPageRelativePath());
	}

	private static void call(AbstractDefaultAjaxBehavior behavior, Map<String, String[]> values) {
		String url = behavior.getCallbackUrl(false).toString();
		// as FormTester.submit does: messages already shown don't stay for the next request
		AbstractDocumalTest.tester.getWicketSession().cleanupFeedbackMessages();
		WebRequestCycle cycle = AbstractDocumalTest.tester.setupRequestAndResponse(true);
		// url-encoded, also after a FormTester has posted a form with a file field
		AbstractDocumalTest.tester.getServletRequest().setUseMultiPartContentType(false);
		AbstractDocumalTest.tester.getServletRequest().setRequestToRedirectString(url);
		AbstractDocumalTest.tester.getServletRequest().setParameters(values);
		AbstractDocumalTest.tester.processRequestCycle(cycle);
	}
}
