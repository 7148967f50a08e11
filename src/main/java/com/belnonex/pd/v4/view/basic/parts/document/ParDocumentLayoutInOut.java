/*
 * Carries a DocumentDocDetailBean for the document layout together with a processing mode.
 * createReference and createEdit fix the mode to REFERENCE or EDIT.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;

public class ParDocumentLayoutInOut extends AbstractDocumalInOut<DocumentDocDetailBean, Void> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The bean goes to the superclass, and the mode is set straight afterwards, so any
	 * EnumDocumalProcessingMode is accepted.
	 */
	public ParDocumentLayoutInOut(DocumentDocDetailBean docBean, EnumDocumalProcessingMode processingMode){
		super(docBean);
		setProcessingMode(processingMode);
	}
	
	public static ParDocumentLayoutInOut createReference(DocumentDocDetailBean docBean){
		return new ParDocumentLayoutInOut(docBean, EnumDocumalProcessingMode.REFERENCE);
	}
	
	public static ParDocumentLayoutInOut createEdit(DocumentDocDetailBean docBean){
		return new ParDocumentLayoutInOut(docBean, EnumDocumalProcessingMode.EDIT);
	}
}
