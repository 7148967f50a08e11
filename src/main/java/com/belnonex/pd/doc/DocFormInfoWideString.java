/*
 * Validates a string field by first applying the wide-character test UtlString.isWideChar,
 * throwing VAL050-E on failure, then running every DocFormInfoString check.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlString;

/**
 * doclet documal form information string class 
 */
public class DocFormInfoWideString extends DocFormInfoString {
	public DocFormInfoWideString(DocDataSource src) {
		super(src);
	}

	public Object check (Object obj) throws DocFormInfoException {
		String value = (String)obj;
		Object params[] = {getName()};

		// 全角(JIS0208)チェック
		try {
			// An IllegalArgumentException here is swallowed and validation falls through.
			if (!UtlString.isWideChar(value))
				throw new DocFormInfoException("VAL050-E", params);
		} catch (IllegalArgumentException e) {
		}
		
		return super.check(obj);
	}
}
