/*
 * Page for the user access log list that carries a UserAccessLogListInOut model into
 * UserAccessLogListContentPanel. setFilterModel wraps new search arguments in a fresh InOut.
 * newContentPanel uses the page model when there is one, and otherwise builds an empty InOut so
 * the panel falls back to default search arguments.
 */
package com.belnonex.pd.v4.view.internal.lgm.userlog.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.mac.categorysecurity.AbstractConfirmCategorySecurityWebPage;

import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserAccessLogListWebPage
		extends AbstractConfirmCategorySecurityWebPage<UserAccessLogListInOut> {

	private static final Logger LOGGER = LoggerFactory.getLogger(UserAccessLogListWebPage.class);

	/**
	 * 引数なしコンストラクタ。
	 */
	public UserAccessLogListWebPage() {
		LOGGER.trace("Construct.");
	}

	/**
	 * 検索条件を指定するコンストラクタ。
	 *
	 * @param searchArgs 検索条件インスタンス
	 */
	public UserAccessLogListWebPage(SearchArgs searchArgs) {
		super(searchArgs);
		LOGGER.trace("Construct.");
	}

	@Override
	protected final void setFilterModel(SearchArgs argSearchArgs) {

		// Replaces the page model with a new InOut whose input holds the given search arguments.
		setModel(new Model<>(UserAccessLogListInOut.create(argSearchArgs)));
	}

	@Override
	protected final UserAccessLogListContentPanel newContentPanel(String id) {
		// Without a model, the fresh InOut from create() has null search arguments, which makes
		// the form load UserAccessLogListSearchArgs defaults.
		if (getModel() != null){

			return new UserAccessLogListContentPanel(id, getModel());
		}
		return new UserAccessLogListContentPanel(id, new Model<>(UserAccessLogListInOut.create()));
	}

}
