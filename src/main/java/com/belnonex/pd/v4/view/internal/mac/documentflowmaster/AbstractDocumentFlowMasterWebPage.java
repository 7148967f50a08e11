/*
 * Shared base page for the document–flow master screens, parameterised by the InOut type the
 * concrete page carries. Every constructor forwards its arguments unchanged to the matching
 * admin-page constructor and then writes a trace line. The page's only behaviour of its own is to
 * fix the side menu to the standard admin side menu panel.
 */
package com.belnonex.pd.v4.view.internal.mac.documentflowmaster;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.AdminDefaultSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <h3>帳票-フロー管理[帳票-フロー管理]画面の基底ページのクラスです.</h3>
 */
public abstract class AbstractDocumentFlowMasterWebPage<T extends AbstractDocumalInOut<?, ?>>
extends AbstractAdminWebPage<T> {

	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDocumentFlowMasterWebPage.class);

	public AbstractDocumentFlowMasterWebPage() {
		super();
		// The trace-enabled guard is repeated in every constructor so the logger call is skipped
		// when trace logging is off.
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	public AbstractDocumentFlowMasterWebPage(IModel<T> model) {
		super(model);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	public AbstractDocumentFlowMasterWebPage(SearchArgs searchArgs) {
		super(searchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	public AbstractDocumentFlowMasterWebPage(IModel<T> result, ExtAbstractWebPage<?> prevPage) {
		super(result, prevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	public AbstractDocumentFlowMasterWebPage(IModel<T> result, Component callSource) {
		super(result, callSource);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * Final, so subclasses cannot change the side menu; each call creates a new
	 * AdminDefaultSideMenuPanel under the given markup id.
	 */
	@Override
	protected final AdminDefaultSideMenuPanel newSideMenuPanel(String markupId) {
		return new AdminDefaultSideMenuPanel(markupId);
	}

}
