/*
 * Mounts DocumentDetailPrintPreviewWebPage on the given path in the default page map. It uses the
 * same DOC_CODE,COM_EDIN descriptor as the document detail strategy, so both pages take the same
 * fragment.
 */
package com.belnonex.pd.v4.request.target;

import com.belnonex.pd.v4.request.target.basic.AbstractDocumalPageRequestTargetUrlCodingStrategy;
import com.belnonex.pd.v4.view.internal.doc.document.detail.printpreview.DocumentDetailPrintPreviewWebPage;

import org.apache.wicket.PageMap;

/**
 * 文類画面印刷プレビュー画面のためのRequestTargetUrlCodingStrategyです。<br>
 *
 */
public class DocumalDocumentPrintPreviewPageRequestTargetUrlCodingStrategy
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
public DocumalDocumentPrintPreviewPageRequestTargetUrlCodingStrategy(
	final String argMountPath) {
	super(argMountPath, DocumentDetailPrintPreviewWebPage.class,
		PageMap.DEFAULT_NAME);
}

/**
 * {@inheritDoc}
 */
@Override
protected final String getUrlFragmentAnalyzeString() {
	// Because decoding matches by position, the first comma-separated value becomes DOC_CODE and
	// the second becomes COM_EDIN.
	return URL_FRAGMENT_ANALYZE_STRING;
}
}
