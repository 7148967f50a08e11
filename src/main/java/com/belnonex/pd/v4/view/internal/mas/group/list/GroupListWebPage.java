package com.belnonex.pd.v4.view.internal.mas.group.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.mas.group.AbstractGroupWebPage;

import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Group list page; its model is a GroupListInOut wrapping the search args.
 */
public class GroupListWebPage extends
		AbstractGroupWebPage<GroupListInOut> {

	/**
	 * Logger
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(GroupListWebPage.class);

	public GroupListWebPage() {

		if (GroupListWebPage.LOGGER.isTraceEnabled()) {
			GroupListWebPage.LOGGER.trace("Construct.");
		}
	}

	/**
	 * @param searchArgs
	 *            search args
	 */
	public GroupListWebPage(final SearchArgs searchArgs) {
		super(searchArgs);

		if (GroupListWebPage.LOGGER.isTraceEnabled()) {
			GroupListWebPage.LOGGER.trace("Construct.");
		}
	}

	/**
	 * @param searchArgs
	 *            search args
	 */
	@Override
	protected final void setFilterModel(final SearchArgs searchArgs) {
		// Replaces the page model with a new InOut carrying the given filter args; the previous
		// input is not reused.
		this.setModel(new Model(GroupListInOut.create(searchArgs)));
	}

	/**
	 * Creates the content panel, with an empty input when the page has no model.
	 * 
	 * @param id
	 *            component ID
	 * @return content panel
	 */
	@Override
	protected final GroupListContentPanel newContentPanel(final String id) {
		if (this.getModel() != null) {
			return new GroupListContentPanel(id, this
					.getModel());
		} else {
			return new GroupListContentPanel(id, new Model(
					GroupListInOut.create()));
		}
	}
}
