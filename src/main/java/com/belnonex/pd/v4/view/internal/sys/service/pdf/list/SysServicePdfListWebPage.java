/*
 * Page for the service PDF list, typed with a wildcard InOut and built without a model. Its
 * constructor only calls the base and logs, and newContentPanel supplies a list panel built from
 * the panel id alone.
 */
package com.belnonex.pd.v4.view.internal.sys.service.pdf.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.sys.service.AbstractSysServiceWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サービスPDF一覧.
 */
@SuppressWarnings("serial")
public class SysServicePdfListWebPage extends AbstractSysServiceWebPage<AbstractDocumalInOut<?, ?>> {

	/**
	 * logger.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysServicePdfListWebPage.class);

	/**
	 * サービスPDF一覧 Constructor.
	 */
	public SysServicePdfListWebPage() {
		super();

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * 機能コンテントパネルを新規作成する.
	 *
	 * @param argPanelId wicket:idに設定する名前
	 * @return 新規作成したパネル
	 */
	@Override
	protected final SysServicePdfListContentPanel newContentPanel(final String argPanelId) {
		return new SysServicePdfListContentPanel(argPanelId);
	}
}
