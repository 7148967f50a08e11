package com.belnonex.pd.v4.view.internal.mac.flowmasteruser.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.mac.flowmasteruser.AbstractFlowMasterUserWebPage;

import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p/>
 * This class holds the web page for confirm_master_user page.
 */
public class ConfirmFlowMasterUserListWebPage extends AbstractFlowMasterUserWebPage<ConfirmFlowMasterUserListInOut> {

	/** for debug log. */
	private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmFlowMasterUserListWebPage.class);


	/**
	 * Construct.
	 */
	public ConfirmFlowMasterUserListWebPage() {
		// No model is set here, so newContentPanel falls back to an empty InOut unless
		// setFilterModel supplies one.
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}


	/**
	 * Construct.
	 *
	 * @param searchArgs the search parameters
	 */
	public ConfirmFlowMasterUserListWebPage(final SearchArgs searchArgs) {
		super(searchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}


	/**
	 * Create model instance.
	 *
	 * @param searchArgs the search condition parameters
	 */
	@Override
	protected final void setFilterModel(final SearchArgs searchArgs) {
		// Replaces any existing model with a fresh InOut that wraps the given search args.
		setModel(new Model<ConfirmFlowMasterUserListInOut>(ConfirmFlowMasterUserListInOut.create(searchArgs)));
	}


	/**
	 * Create the content panel instance.
	 *
	 * @param id a non-null String which will be component's id.
	 */
	@Override
	protected final ConfirmFlowMasterUserListContentPanel newContentPanel(final String id) {
		// Without a model, the panel gets an empty InOut, and the form then uses default search
		// args.
		if (getModel() != null) {
			return new ConfirmFlowMasterUserListContentPanel(id, getModel());
		} else {
			return new ConfirmFlowMasterUserListContentPanel(id, new Model<ConfirmFlowMasterUserListInOut>(ConfirmFlowMasterUserListInOut.create()));
		}
	}
}
