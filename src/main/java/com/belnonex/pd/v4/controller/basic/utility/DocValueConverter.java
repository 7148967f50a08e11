/*
 * Converts a DocValueInterface into the IValue wrapper that matches its concrete class, so callers
 * work with a single value interface. Null input gives null. A class outside the known list is
 * logged and raised as a DocumalRuntimeException.
 */
package com.belnonex.pd.v4.controller.basic.utility;

import com.belnonex.pd.doc.DocValueClobV4;
import com.belnonex.pd.doc.DocValueDate;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueHalfString;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.doc.DocValueMultiLangString;
import com.belnonex.pd.doc.DocValueReal;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocValueWideString;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueClob;
import com.belnonex.pd.v4.controller.basic.value.ValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueHalfString;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueMultiLangString;
import com.belnonex.pd.v4.controller.basic.value.ValueReal;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.basic.value.ValueWideString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DocValueConverter {
	private static final Logger LOGGER = LoggerFactory.getLogger(DocValueConverter.class);

	private DocValueConverter() {
	}

	public static IValue convert(final DocValueInterface docValue) {
		IValue value = null;
		if(docValue != null){
			// The first matching instanceof test wins, so an object that is an instance of more
			// than one listed type gets the wrapper that is tested earlier; reordering the
			// branches can change the result.
			if(docValue instanceof DocValueDateTime){
				value = new ValueDateTime((DocValueDateTime)docValue);
			}else if(docValue instanceof DocValueDate){
				value = new ValueDate((DocValueDate)docValue);
			}else if(docValue instanceof DocValueHalfString){
				value = new ValueHalfString((DocValueHalfString)docValue);
			}else if(docValue instanceof DocValueInteger){
				value = new ValueInteger((DocValueInteger)docValue);
			}else if(docValue instanceof DocValueLong){
				value = new ValueLong((DocValueLong)docValue);
			}else if(docValue instanceof DocValueReal){
				value = new ValueReal((DocValueReal)docValue);
			}else if(docValue instanceof DocValueString){
				value = new ValueString((DocValueString)docValue);
			}else if(docValue instanceof DocValueWideString){
				value = new ValueWideString((DocValueWideString)docValue);
			}else if(docValue instanceof DocValueClobV4){
				value = new ValueClob((DocValueClobV4)docValue);
			}else if(docValue instanceof DocValueMultiLangString){
				value = new ValueMultiLangString((DocValueMultiLangString)docValue);
			}else{
				// The message names the runtime class, so the log shows which type was not
				// handled.
				DocumalRuntimeException e = new DocumalRuntimeException("unknown DocValue type. type = "+docValue.getClass().getName());
				// Logged before throwing, so the error is recorded even when a caller catches it.
				LOGGER.error(e.getMessage(),e);
				throw e;
			}
		}
		// Stays null only when docValue was null; every non-null input either gets a wrapper or
		// throws.
		return value;
	}
}
