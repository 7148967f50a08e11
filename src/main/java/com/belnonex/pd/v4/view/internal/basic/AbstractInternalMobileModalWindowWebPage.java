/*
 * Base page shown inside a modal window on the mobile side: on construction it asks the subclass
 * for a content panel, hides that panel's caption, adds it under a fixed id and initialises it,
 * then adds a head title label. The page's name and function code queries are all answered by the
 * content panel, so they only work once init has added it.
 */
package com.belnonex.pd.v4.view.internal.basic;

import com.belnonex.pd.v4.basic.IAuthenticatedClass;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindowWebPage;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.RestartResponseException;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractInternalMobileModalWindowWebPage<T extends AbstractDocumalInOut<?, ?>>
		extends AbstractDocumalModalWindowWebPage<T> implements IAuthenticatedClass {
	// ~ static field
	// ======================================================================
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractInternalMobileModalWindowWebPage.class);

	// ~ constructor
	// ======================================================================
	/**
	 * コンストラクタ
	 * 
	 * @param argModalWindow
	 *            先祖 ModalWindow
	 */
	public AbstractInternalMobileModalWindowWebPage(AbstractDocumalModalWindow<T> argModalWindow) {
		super(argModalWindow);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.init();
	}

	/**
	 * コンストラクタ
	 * 
	 * @param argModalWindow
	 *            先祖 ModalWindow
	 * @param argModel
	 *            引継ぎ情報
	 */
	public AbstractInternalMobileModalWindowWebPage(AbstractDocumalModalWindow<T> argModalWindow, IModel<T> argModel) {
		super(argModalWindow, argModel);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		this.init();
	}

	// ~ method(initialize)
	// ======================================================================
	private void init() {
		// コンテンツパネル
		final AbstractInternalMobileContentPanel<?> contentPanel = newContentPanel(PANEL_ID_CONTENT_PANEL);
		// The caption child is hidden on every such modal page; the page name still appears
		// through the headTitle label.
		contentPanel.getCaptionPanel().setVisible(false);
		// initPanel runs only after this add, so the panel is already attached to the page while
		// it builds its content.
		this.add(contentPanel);
		// 初期化
		contentPanel.initPanel();
		// getFullPageName goes through getContentPanel, which looks the panel up by id, so this
		// must follow the add.
		add(new ExtLabel("headTitle", getFullPageName()));
	}

	@Override
	protected final RestartResponseException getDefaultRestartResponseException() {
		// A modal page has no previous page to restart on, so any caller asking for a default
		// restart gets this exception instead of a result.
		throw new UnsupportedOperationException("unsupport prev page for model window");
	}

	// ~ method(component pass 1)
	/**
	 * コンテントパネル
	 */
	public final static String PANEL_ID_CONTENT_PANEL = "contentPanel";

	protected final AbstractInternalMobileContentPanel<?> getContentPanel() {
		return (AbstractInternalMobileContentPanel<?>) this.get(PANEL_ID_CONTENT_PANEL);
	}

	protected abstract AbstractInternalMobileContentPanel<?> newContentPanel(String id);

	@Override
	public final String getFunctionCategoryName() {
		return this.getContentPanel().getFunctionCategoryName();
	}

	@Override
	public final String getFunctionCode() {
		return this.getContentPanel().getFunctionCode();
	}

	@Override
	public final String getFullPageName() {
		return this.getContentPanel().getFullPanelName();
	}

	@Override
	public final String getSimplePageName() {
		return this.getContentPanel().getSimplePanelName();
	}
}
