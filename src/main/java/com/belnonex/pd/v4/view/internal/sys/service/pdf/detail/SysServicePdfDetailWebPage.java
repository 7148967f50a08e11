/*
 * Page that hosts the service PDF edit panel. Its three constructors differ only in the return
 * target they take: none, a previous page or a component. Each passes its arguments unchanged to
 * the base class and then logs a trace line.
 */
package com.belnonex.pd.v4.view.internal.sys.service.pdf.detail;

import com.belnonex.pd.v4.view.internal.sys.service.AbstractSysServiceDetailPDFWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サービスPDF登録・編集WebPage.
 */
public class SysServicePdfDetailWebPage extends AbstractSysServiceDetailPDFWebPage<SysServicePdfDetailInOut> {

	/**
	 * logger.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysServicePdfDetailWebPage.class);

	/**
	 * SysServicePdfDetailWebPage constructor.
	 *
	 * @param model IModel SysServicePdfDetailInOut
	 */
	public SysServicePdfDetailWebPage(IModel<SysServicePdfDetailInOut> model) {
		super(model);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * SysServicePdfDetailWebPage constructor.
	 *
	 * @param model IModel SysServicePdfDetailInOut
	 * @param argPrevPage 前画面Page
	 */
	public SysServicePdfDetailWebPage(IModel<SysServicePdfDetailInOut> model, ExtAbstractWebPage<?> argPrevPage) {
		super(model, argPrevPage);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * SysServicePdfDetailWebPage constructor.
	 *
	 * @param model IModel SysServicePdfDetailInOut
	 * @param argResponsePage 前画面Component
	 */
	public SysServicePdfDetailWebPage(IModel<SysServicePdfDetailInOut> model, Component argResponsePage) {
		super(model, argResponsePage);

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
	protected final SysServicePdfDetailContentPanel newContentPanel(final String argPanelId) {
		// The panel receives this page's own model, so page and panel work on the same InOut
		// object, including its processing mode and data number.
		return new SysServicePdfDetailContentPanel(argPanelId, getModel());
	}
}
