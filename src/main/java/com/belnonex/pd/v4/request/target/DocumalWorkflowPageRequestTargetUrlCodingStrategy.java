/*
 * Mounts FlowApprovalWebPage on the given path in the default page map, with three workflow
 * identifiers carried in one path segment.
 */
package com.belnonex.pd.v4.request.target;

import com.belnonex.pd.v4.request.target.basic.AbstractDocumalPageRequestTargetUrlCodingStrategy;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalWebPage;

import org.apache.wicket.PageMap;

/**
 * ワークフロー画面のためのRequestTargetUrlCodingStrategyです。<br>
 *
 */
public class DocumalWorkflowPageRequestTargetUrlCodingStrategy
	extends AbstractDocumalPageRequestTargetUrlCodingStrategy {
	/**
	 * フラグメント解析指示子。<br>
	 */
	private static final String URL_FRAGMENT_ANALYZE_STRING =
		"FLW_CODE,ACB_NUMB,ACT_NUMB";

	/**
	 * URLエンコーディング戦略を生成します。<br>
	 *
	 * @param argMountPath マウントパス。
	 */
	public DocumalWorkflowPageRequestTargetUrlCodingStrategy(
		final String argMountPath) {
		super(argMountPath, FlowApprovalWebPage.class, PageMap.DEFAULT_NAME);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final String getUrlFragmentAnalyzeString() {
		// For example, the fragment /f1,2,5 decodes to FLW_CODE=f1, ACB_NUMB=2 and ACT_NUMB=5, all
		// as path-decoded strings.
		return URL_FRAGMENT_ANALYZE_STRING;
	}
}
