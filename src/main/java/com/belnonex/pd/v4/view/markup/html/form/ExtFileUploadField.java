/*
 * FileUploadField with no added logic. The optional model receives the FileUpload for the
 * submitted file. The enclosing form must accept multipart requests, or no upload arrives.
 */
package com.belnonex.pd.v4.view.markup.html.form;

import org.apache.wicket.markup.html.form.upload.FileUpload;
import org.apache.wicket.markup.html.form.upload.FileUploadField;
import org.apache.wicket.model.IModel;

/**
 * 
 * {@link org.apache.wicket.markup.html.form.upload.FileUploadField} 
 * 
 */
public class ExtFileUploadField extends FileUploadField {

	private static final long serialVersionUID = 1L;

	public ExtFileUploadField(String id) {
		super(id);
	}

	public ExtFileUploadField(String id, IModel<FileUpload> model) {
		super(id, model);
	}
}
