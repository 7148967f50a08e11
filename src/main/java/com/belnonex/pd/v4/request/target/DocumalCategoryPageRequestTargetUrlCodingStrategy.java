/*
 * Mounts DocumentSearchListWebPage on the given path in the default page map, with the CAT_CODE
 * parameter carried as the first path segment.
 */
package com.belnonex.pd.v4.request.target;

import com.belnonex.pd.v4.request.target.basic.AbstractDocumalPageRequestTargetUrlCodingStrategy;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListWebPage;

import org.apache.wicket.PageMap;

/**
 * フォルダ一覧画面のためのRequestTargetUrlCodingStrategyです。<br>
 *
 */
public class DocumalCategoryPageRequestTargetUrlCodingStrategy
	extends AbstractDocumalPageRequestTargetUrlCodingStrategy {
	/**
	 * フラグメント解析指示子。<br>
	 */
	private static final String URL_FRAGMENT_ANALYZE_STRING =
		"CAT_CODE";

	/**
	 * URLエンコーディング戦略を生成します。<br>
	 *
	 * @param argMountPath マウントパス。
	 */
	public DocumalCategoryPageRequestTargetUrlCodingStrategy(
		final String argMountPath) {
		super(argMountPath, DocumentSearchListWebPage.class, PageMap.DEFAULT_NAME);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final String getUrlFragmentAnalyzeString() {
		// With one id in one segment, a URL ending in /abc decodes to CAT_CODE=abc, and any later
		// segments are ignored.
		return URL_FRAGMENT_ANALYZE_STRING;
	}
}
