/*
 * ImageButton with no added logic. Its constructors mirror each way the image can be given: a
 * shared resource reference, with or without parameters, a Resource instance, a model or a plain
 * string. A click submits the form as a Button does, and the clicked coordinates are sent along as
 * request parameters.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import org.apache.wicket.Resource;
import org.apache.wicket.ResourceReference;
import org.apache.wicket.markup.html.form.ImageButton;
import org.apache.wicket.model.IModel;
import org.apache.wicket.util.value.ValueMap;

/**
 * 
 * ImageButton
 * 
 */
public class ExtImageButton extends ImageButton {

	private static final long serialVersionUID = 1L;

	public ExtImageButton(String id) {
		super(id);
	}

	public ExtImageButton(String id, ResourceReference resourceReference) {
		super(id, resourceReference);
	}

	public ExtImageButton(String id, Resource imageResource) {
		super(id, imageResource);
	}

	public ExtImageButton(String id, IModel<String> model) {
		super(id, model);
	}

	public ExtImageButton(String id, String string) {
		super(id, string);
	}

	public ExtImageButton(String id, ResourceReference resourceReference,
			ValueMap resourceParameters) {
		super(id, resourceReference, resourceParameters);
	}
}
