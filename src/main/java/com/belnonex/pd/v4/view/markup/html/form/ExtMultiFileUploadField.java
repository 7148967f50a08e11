/*
 * MultiFileUploadField with no added logic. Its model receives a Collection of FileUpload objects,
 * one for each submitted file.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import java.util.Collection;

import org.apache.wicket.markup.html.form.upload.FileUpload;
import org.apache.wicket.markup.html.form.upload.MultiFileUploadField;
import org.apache.wicket.model.IModel;

/**
 * 
 * MultiFileUploadField
 * 
 */
public class ExtMultiFileUploadField extends MultiFileUploadField {

	private static final long serialVersionUID = 1L;

	public ExtMultiFileUploadField(String id) {
		super(id);
	}

	/**
	 * max limits how many files the client-side control lets the user add.
	 */
	public ExtMultiFileUploadField(String id, int max) {
		super(id, max);
	}

	public ExtMultiFileUploadField(String id,
			IModel<Collection<FileUpload>> model) {
		super(id, model);
	}

	public ExtMultiFileUploadField(String id,
			IModel<Collection<FileUpload>> model, int max) {
		super(id, model, max);
	}
}
