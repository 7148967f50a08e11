/*
 * Page for the user list. setFilterModel turns search conditions into a UserListInOut model, and
 * newContentPanel builds the UserListContentPanel from that model.
 */
package com.belnonex.pd.v4.view.internal.mas.user.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.mas.user.AbstractUserWebPage;

import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザリスト画面のページクラス。
 */
public class UserListWebPage extends AbstractUserWebPage<UserListInOut> {

    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(UserListWebPage.class);

    /**
     * Constructor.<br>
     * の引数なしのコンストラクタ<br>
     * (コントローラーから遷移してくる場合はこのコンストラクタでインスタンス化される）。
     */
    public UserListWebPage() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Constructor.<br>
     * 
     * @param searchArgs
     *            Form から引き継ぐ共通検索用パラメータ。
     */
    public UserListWebPage(SearchArgs searchArgs) {
        // The search conditions are passed straight to the superclass constructor.
        super(searchArgs);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final void setFilterModel(SearchArgs searchArgs) {
        // Wraps the conditions in a new UserListInOut, so the content panel's form reads them in
        // initSearchArgs.
        setModel(new Model<UserListInOut>(UserListInOut.create(searchArgs)));
    }

    @Override
    protected final UserListContentPanel newContentPanel(String id) {

        // When no model has been set, the panel gets a fresh InOut without search conditions, so
        // the form falls back to the default conditions.
        if (getModel() != null) {
            return new UserListContentPanel(id, getModel());
        } else {
            return new UserListContentPanel(id, new Model<UserListInOut>(UserListInOut.create()));
        }
    }
    
}
