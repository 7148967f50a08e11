/*
 * Desktop page for the received-matter list, shown with the approval side menu. It picks its
 * content panel from the resolved input mode (approval, agent, approved or request), and each
 * panel shares the page model. Without a model, it builds an approval-mode input for the session
 * account. With filter arguments, setFilterModel rebuilds the model so that the mode follows the
 * filter's function ID.
 */
package com.belnonex.pd.v4.view.internal.wor.matter.list;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSideMenuPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.MenuApprovalSideMenuPanel;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 稟議受信一覧 ページです。
 */
public class MatterListWebPage extends AbstractInternalWebPage<MatterListInOut> {
    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(MatterListWebPage.class);

    /**
     * コンストラクタ。
     */
    public MatterListWebPage() {
        // Leaves the model unset; newContentPanel detects this and falls back to the session
        // account.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ。
     */
    public MatterListWebPage(IModel<MatterListInOut> model, Component sourcePage) {
        // Model and source component go to the base page unchanged.
        super(model, sourcePage);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ。
     */
    public MatterListWebPage(IModel<MatterListInOut> model) {
        // For callers that have a model but no source component.
        super(model);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ。
     *
     * @param filterArgs フィルタ引数
     */
    public MatterListWebPage(SearchArgs filterArgs) {
        super(filterArgs);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 子パネルのモデルへフィルタ引数を設定します。
     *
     * @param filterArgs フィルタ引数
     */
    @Override
    protected final void setFilterModel(SearchArgs filterArgs) {
        // Same conversion as the mobile page: a search-driven input whose mode comes from the
        // function ID.
        this.setModel(new Model<MatterListInOut>(MatterListInOut.create(filterArgs)));
    }

    /**
     * サイド・メニュー・パネルを作成します。
     *
     * @param id ID
     * @return 新たなサイド・メニュー・パネル
     */
    @Override
    protected final AbstractInternalSideMenuPanel<?> newSideMenuPanel(String id) {
        // The approval side menu is used for every mode.
        return new MenuApprovalSideMenuPanel(id);
    }

    /**
     * コンテンツ・パネルを作成します。
     *
     * @param id ID
     * @return 新たなコンテンツ・パネル
     */
    @Override
    protected final AbstractMatterListPanel newContentPanel(String id) {
        // The default constructor leaves no model. An APPROVAL-mode input for the session account is
        // built for the MatterListApprovalPanel.
        if (this.getModel() == null) {
            // The account's code and name become the target user, just as a mode-driven create
            // call would set them.
            Account account = DocumalWebSession.getInstance().getAccount();
            MatterListInOut matterInOut = MatterListInOut.create(MatterListInOut.Input.EnumMode.APPROVAL, account.getUserCode(), account.getUserName());
            // This fallback model belongs to the panel only; the page model stays unset.
            return new MatterListApprovalPanel(id, new Model<MatterListInOut>(matterInOut));
        }

        // getMode can throw UnsupportedOperationException for an unknown function ID before the
        // switch runs. For example, FILTER_REQUEST_FUNCID resolves to REQUEST and yields the
        // request panel.
        switch (this.getModelObject().getInput().getMode()) {
        case APPROVAL:
            return new MatterListApprovalPanel(id, this.getModel());
        case AGENT:
            return new MatterListAgentPanel(id, this.getModel());
        case APPROVED:
            return new MatterListApprovedPanel(id, this.getModel());
        case REQUEST:
            return new MatterListRequestPanel(id, this.getModel());
        default:
            // None of the four current modes reach this branch; an enum constant added without a
            // case would land here.
            throw new UnsupportedOperationException();
        }
    }
}
