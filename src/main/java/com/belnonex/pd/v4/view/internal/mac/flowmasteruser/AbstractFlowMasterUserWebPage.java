package com.belnonex.pd.v4.view.internal.mac.flowmasteruser;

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
 * <p/>
 * This class holds the abstract web page for flowmaster_user page.
 * @param <T> The model object type.
 */
public abstract class AbstractFlowMasterUserWebPage<T extends AbstractDocumalInOut<?,?>> extends AbstractAdminWebPage<T> {

	/** for debug log. */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractFlowMasterUserWebPage.class);

	/**
	 * Construct.
	 */
	public AbstractFlowMasterUserWebPage() {
		// Nothing is passed up, so the superclass default constructor runs. The isTraceEnabled
		// guard skips the logging call unless trace output is on.
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}


	/**
	 * Construct.
	 *
	 * @param model The model object.
	 */
	public AbstractFlowMasterUserWebPage(final IModel<T> model) {
		super(model);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}


	/**
	 * Construct.
	 *
	 * @param searchArgs the search parameters
	 */
	public AbstractFlowMasterUserWebPage(final SearchArgs searchArgs) {
		super(searchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}


	/**
	 * Construct.
	 *
	 * @param model The model object.
	 * @param argPrevPage The previous page.
	 */
	public AbstractFlowMasterUserWebPage(final IModel<T> model, final ExtAbstractWebPage<?> argPrevPage) {
		super(model, argPrevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}


	/**
	 * Construct.
	 *
	 * @param model The model object.
	 * @param prevPage The previous page.
	 */
	public AbstractFlowMasterUserWebPage(final IModel<T> model, final Component prevPage) {
		super(model, prevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}


	/**
	 * Create the side menu panel instance.
	 *
	 * @param id a non-null String which will be component's id.
	 * @return the side menu component which will be located to left side of this page.
	 */
	@Override
	protected final AdminDefaultSideMenuPanel newSideMenuPanel(final String id) {
		// Final, so every flow master user page shows the same admin side menu. A new panel is
		// created on each call with the given id.
		return new AdminDefaultSideMenuPanel(id);
	}

}
