/*
 * Concrete subclass of AbstractSynonymDetailBean, built from a single database row.
 */
package com.belnonex.pd.v4.controller.synonym;

import com.belnonex.pd.doc.DocDbRowData;

public class SynonymDetailBean extends AbstractSynonymDetailBean {

	private static final long serialVersionUID = 1L;

	public SynonymDetailBean(DocDbRowData argDbRowData) {
		super(argDbRowData);
	}


}
