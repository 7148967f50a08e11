/*
 * Offers the select list of Wicket's DropDownChoice under this package's name, handing each
 * constructor's arguments unchanged to the superclass and adding no behaviour of its own. Choices
 * come either as a fixed list or as a model of a list, and an optional renderer gives each option
 * its shown text and its id.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import java.util.List;

import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;

/**
 * 
 * DropDownChoice
 * 
 */
public class ExtDropDownChoice<T> extends DropDownChoice<T> {

	private static final long serialVersionUID = 1L;

	public ExtDropDownChoice(String id) {
		super(id);
	}

	public ExtDropDownChoice(String id, List<? extends T> choices) {
		super(id, choices);
	}

	public ExtDropDownChoice(String id, List<? extends T> choices, IChoiceRenderer<? super T> renderer) {
		super(id, choices, renderer);
	}

	public ExtDropDownChoice(String id, IModel<T> model, List<? extends T> choices) {
		super(id, model, choices);
	}

	public ExtDropDownChoice(String id, IModel<T> model, List<? extends T> choices,
			IChoiceRenderer<? super T> renderer) {
		super(id, model, choices, renderer);
	}

	/**
	 * A model of the choices is read when the list renders, so the options may differ from one
	 * request to the next.
	 */
	public ExtDropDownChoice(String id, IModel<? extends List<? extends T>> choices) {
		super(id, choices);
	}

	public ExtDropDownChoice(String id, IModel<T> model, IModel<? extends List<? extends T>> choices) {
		super(id, model, choices);
	}

	public ExtDropDownChoice(String id, IModel<? extends List<? extends T>> choices,
			IChoiceRenderer<? super T> renderer) {
		super(id, choices, renderer);
	}

	public ExtDropDownChoice(String id, IModel<T> model, IModel<? extends List<? extends T>> choices,
			IChoiceRenderer<? super T> renderer) {
		super(id, model, choices, renderer);
	}
}
