/*
 * Concrete page for the confirm-group-user list, taking its side menu from the base page.
 * setFilterModel turns a set of search conditions into a new in/out model, and newContentPanel
 * hands the page model to the content panel. When the page has no model, the panel gets an empty
 * in/out instead, so its form falls back to default search conditions.
 */
package com.belnonex.pd.v4.view.internal.mac.groupuser.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.mac.groupuser.AbstractConfirmGroupUserWebPage;

import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 【WEBページ】幹事ユーザー確認一覧用のWicket WebPageです.
 * <ul>
 * <li>{@link AbstractConfirmGroupUserWebPage}</li>
 * </ul>
 *
 */
public class ConfirmGroupUserListWebPage extends AbstractConfirmGroupUserWebPage<ConfirmGroupUserListInOut> {

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmGroupUserListWebPage.class);

    /**
     * コンストラクタ.
     */
    public ConfirmGroupUserListWebPage() {

        super();

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ.
     *
     * @param searchArgs
     */
    public ConfirmGroupUserListWebPage(final SearchArgs searchArgs) {
        super(searchArgs);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * モデルを生成.<br>
     */
    @Override
    protected final void setFilterModel(final SearchArgs searchArgs) {
        // Each call replaces the page model with a fresh in/out built around the given conditions.
        setModel(new Model<ConfirmGroupUserListInOut>(ConfirmGroupUserListInOut.create(searchArgs)));
    }

    /* (非 Javadoc)
     * @see com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage#newContentPanel(java.lang.String)
     */
    @Override
    protected final ConfirmGroupUserListContentPanel newContentPanel(final String id) {

        // Without this check the panel would get a null model; the empty in/out used in the else
        // branch leads the form to load default conditions.
        if (getModel() != null) {
            return new ConfirmGroupUserListContentPanel(id, getModel());

        } else {
            return new ConfirmGroupUserListContentPanel(id, new Model<ConfirmGroupUserListInOut>(ConfirmGroupUserListInOut.create()));
        }
    }

}
