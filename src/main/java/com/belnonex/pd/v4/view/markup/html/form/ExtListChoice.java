/*
 * ListChoice with no added logic. It renders a select list of choices of type T and writes the
 * picked choice into its model. Its twelve constructors mirror the parent's. They vary in whether
 * the choices are a fixed List or an IModel, whether a value model or a renderer is given, and
 * whether the visible row count is set.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import java.util.List;

import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.markup.html.form.ListChoice;
import org.apache.wicket.model.IModel;

/**
 * 
 * ListChoice
 * 
 */
public class ExtListChoice<T> extends ListChoice<T> {

	private static final long serialVersionUID = 1L;

	public ExtListChoice(String id) {
		super(id);
	}

	public ExtListChoice(String id, List<T> choices) {
		super(id, choices);
	}

	/**
	 * A choices model is read when the list renders, so the list can change between requests
	 * without the component being rebuilt.
	 */
	public ExtListChoice(String id, IModel<List<? extends T>> choices) {
		super(id, choices);
	}

	/**
	 * The renderer turns each choice into the text that is shown and the id that is submitted for
	 * it.
	 */
	public ExtListChoice(String id, List<T> choices, IChoiceRenderer<T> renderer) {
		super(id, choices, renderer);
	}

	public ExtListChoice(String id, IModel<T> model, List<T> choices) {
		super(id, model, choices);
	}

	public ExtListChoice(String id, IModel<T> model, IModel<List<? extends T>> choices) {
		super(id, model, choices);
	}

	public ExtListChoice(String id, IModel<List<? extends T>> choices, IChoiceRenderer<T> renderer) {
		super(id, choices, renderer);
	}

	/**
	 * maxRows sets the select element's size attribute, which is the number of rows visible at
	 * once.
	 */
	public ExtListChoice(String id, IModel<T> model, List<T> choices, int maxRows) {
		super(id, model, choices, maxRows);
	}

	public ExtListChoice(String id, IModel<T> model, List<T> choices, IChoiceRenderer<T> renderer) {
		super(id, model, choices, renderer);
	}
	public ExtListChoice(String id, IModel<T> model, IModel<List<? extends T>> choices, IChoiceRenderer<T> renderer) {
		super(id, model, choices, renderer);
	}

	public ExtListChoice(String id, IModel<T> model, List<T> choices, IChoiceRenderer<T> renderer, int maxRows) {
		super(id, model, choices, renderer, maxRows);
	}

	public ExtListChoice(String id, IModel<T> model, IModel<List<? extends T>> choices, IChoiceRenderer<T> renderer, int maxRows) {
		super(id, model, choices, renderer, maxRows);
	}
}
