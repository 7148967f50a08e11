/*
 * Shows an image through Wicket's Image, handing each constructor's arguments unchanged to the
 * superclass. The picture can come from a shared resource reference, optionally with parameters,
 * from a resource held by this component, from a model, or from a string.
 */
package com.belnonex.pd.v4.view.markup.html.image;

import org.apache.wicket.Resource;
import org.apache.wicket.ResourceReference;
import org.apache.wicket.markup.html.image.Image;
import org.apache.wicket.model.IModel;
import org.apache.wicket.util.value.ValueMap;

/**
 * 
 * Image
 * 
 */
public class ExtImage extends Image {

	private static final long serialVersionUID = 1L;

	/**
	 * With no resource the src attribute of the markup is kept.
	 */
	public ExtImage(String id) {
		super(id);
	}

	public ExtImage(String id, ResourceReference resourceReference) {
		super(id, resourceReference);
	}

	/**
	 * These parameters are added to the image URL.
	 */
	public ExtImage(String id, ResourceReference resourceReference, ValueMap resourceParameters) {
		super(id, resourceReference, resourceParameters);
	}

	public ExtImage(String id, Resource imageResource) {
		super(id, imageResource);
	}

	public ExtImage(String id, IModel<?> model) {
		super(id, model);
	}

	public ExtImage(String id, String string) {
		super(id, string);
	}
}
