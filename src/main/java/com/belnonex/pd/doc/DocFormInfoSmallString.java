/*
 * Validates a string field by first applying UtlString.isSmallAlphabet and throwing VAL120-E on
 * failure, then running every DocFormInfoString check; toWideKana returns its input unchanged.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlString;

/**
 * doclet documal form information string class
 */
public class DocFormInfoSmallString extends DocFormInfoString {
	public DocFormInfoSmallString(DocDataSource src) {
		super(src);
	}

	public Object check (Object obj) throws DocFormInfoException {
		String value = (String)obj;
		Object params[] = {getName()};

		// 小文字(半角英字)チェック
		try {
			// An IllegalArgumentException from this test is swallowed, so validation continues to
			// super.check.
			if (!UtlString.isSmallAlphabet(value))
				throw new DocFormInfoException("VAL120-E", params);
		} catch (IllegalArgumentException e) {
		}
		
		return super.check(obj);
	}
	
	public String toWideKana(String str){
		return str;
	}
}
