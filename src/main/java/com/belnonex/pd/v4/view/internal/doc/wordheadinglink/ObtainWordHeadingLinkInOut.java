/*
 * Holds the popup's input, which is only a category code, and has no output, since the output type
 * is Void. The input can be built directly from a code, or from page parameters written by
 * createPageParametersFromCatCode. Both use the CAT_CODE key, so parameters written by one are
 * read by the other. A missing or unreadable code stops construction with an exception.
 */
package com.belnonex.pd.v4.view.internal.doc.wordheadinglink;

import com.belnonex.pd.v4.basic.DocumalResourceNotFoundRuntimeException;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;
import org.apache.wicket.PageParameters;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ObtainWordHeadingLinkInOut extends AbstractDocumalInOut<ObtainWordHeadingLinkInOut.Input, Void> {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ObtainWordHeadingLinkInOut.class);

	/**
	 * The same key is used both when writing and when reading the parameters.
	 */
	private static final String PAGE_PARAMETER_KEY_CAT_CODE = "CAT_CODE";

	private ObtainWordHeadingLinkInOut(Input argInput) {
		super(argInput);

		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	public static ObtainWordHeadingLinkInOut createFromCatCode(String argCatCode) {
		return new ObtainWordHeadingLinkInOut(new Input(argCatCode));
	}

	public static PageParameters createPageParametersFromCatCode(String argCatCode) {
		StringBuilder pageParameter = new StringBuilder();
		// For the code "C001" the string is "CAT_CODE=C001", which the PageParameters constructor
		// parses into a key and a value.
		pageParameter.append(PAGE_PARAMETER_KEY_CAT_CODE).append("=").append(argCatCode);
		return new PageParameters(pageParameter.toString());
	}

	static ObtainWordHeadingLinkInOut create(PageParameters argPageParameters) {
		// The raw value goes through UtilString.s2n, and a null result counts as a missing
		// parameter.
		String catCode = UtilString.s2n(argPageParameters.getString(PAGE_PARAMETER_KEY_CAT_CODE));
		// The missing parameter is logged and thrown rather than producing an Input that holds a
		// null code.
		if (catCode == null) {
			DocumalResourceNotFoundRuntimeException e = new DocumalResourceNotFoundRuntimeException("can't found page parameter. " + PAGE_PARAMETER_KEY_CAT_CODE);
			LOGGER.error(e.getMessage(), e);
			throw e;
		}
		return createFromCatCode(catCode);
	}

	/**
	 * 入力パラメーター<br>
	 */
	public static final class Input implements IClusterable {

		/** シリアルバージョンUID */
		private static final long serialVersionUID = 1L;

		/** カテゴリーコード */
		private String catCode = null;

		/**
		 * The private constructor means an Input can only come from the factory methods above.
		 */
		private Input(String argCatCode) {
			catCode = argCatCode;
		}

		public String getCatCode() {
			return catCode;
		}
	}
}
