/*
 * Mounts DocumentDetailWebPage on the given path in the default page map, with DOC_CODE and
 * COM_EDIN carried together in one path segment.
 */
package com.belnonex.pd.v4.request.target;

import com.belnonex.pd.v4.request.target.basic.AbstractDocumalPageRequestTargetUrlCodingStrategy;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailWebPage;

import org.apache.wicket.PageMap;

/**
 * 文類画面のためのRequestTargetUrlCodingStrategyです。<br>
 *
 */
public class DocumalDocumentPageRequestTargetUrlCodingStrategy
	extends AbstractDocumalPageRequestTargetUrlCodingStrategy {
	/**
	 * フラグメント解析指示子。<br>
	 */
	private static final String URL_FRAGMENT_ANALYZE_STRING =
		"DOC_CODE,COM_EDIN";

	/**
	 * URLエンコーディング戦略を生成します。<br>
	 *
	 * @param argMountPath マウントパス。
	 */
	public DocumalDocumentPageRequestTargetUrlCodingStrategy(
		final String argMountPath) {
		super(argMountPath, DocumentDetailWebPage.class, PageMap.DEFAULT_NAME);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final String getUrlFragmentAnalyzeString() {
		// Both ids share one segment, so DOC_CODE=abc and COM_EDIN=3 build the segment text abc,3,
		// which is then path-encoded and decodes back in the same order.
		return URL_FRAGMENT_ANALYZE_STRING;
	}
}
