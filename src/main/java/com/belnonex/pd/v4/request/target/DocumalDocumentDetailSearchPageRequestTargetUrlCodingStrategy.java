/*
 * Mounts DocumentDetailedConditionWebPage on the given path in the default page map, using the
 * base class's shared fragment scheme.
 */
package com.belnonex.pd.v4.request.target;

import com.belnonex.pd.v4.request.target.basic.AbstractDocumalPageRequestTargetUrlCodingStrategy;
import com.belnonex.pd.v4.view.internal.doc.document.condition.DocumentDetailedConditionWebPage;

import org.apache.wicket.PageMap;

/**
 * 文類詳細検索画面のためのRequestTargetUrlCodingStrategyです。<br>
 *
 */
public class DocumalDocumentDetailSearchPageRequestTargetUrlCodingStrategy
	extends AbstractDocumalPageRequestTargetUrlCodingStrategy {
	/**
	 * フラグメント解析指示子。<br>
	 */
	private static final String URL_FRAGMENT_ANALYZE_STRING =
		"";

	/**
	 * URLエンコーディング戦略を生成します。<br>
	 *
	 * @param argMountPath マウントパス。
	 */
	public DocumalDocumentDetailSearchPageRequestTargetUrlCodingStrategy(
		final String argMountPath) {
		super(argMountPath, DocumentDetailedConditionWebPage.class,
			PageMap.DEFAULT_NAME);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final String getUrlFragmentAnalyzeString() {
		// The base class runs this descriptor through UtilString.s2n before both encoding and
		// decoding. When that gives null, no path fragment is written or read, and every parameter
		// travels in the query string.
		return URL_FRAGMENT_ANALYZE_STRING;
	}
}
