/*
 * Supplies UtlSort with a string for each element: sort code plus key for tree nodes, toString()
 * for anything else.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlSort;

class DocBulTreeSort extends UtlSort {
	public String getString(Object obj) {
		if ( obj instanceof DocBulTree ) {
			DocBulTree tree = (DocBulTree)obj;
			return tree.toStringSK();
		} else {
			return obj.toString();
		}
	}
}
