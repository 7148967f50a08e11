/*
 * Mobile page for the received-matter list. Its model is either supplied by the caller or rebuilt
 * from filter arguments through setFilterModel. Whatever mode the input resolves to, the content
 * is always an approval mobile panel bound to the page model.
 */
package com.belnonex.pd.v4.view.internal.wor.matter.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalMobileWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MatterListMobileWebPage extends AbstractInternalMobileWebPage<MatterListInOut> {
    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(MatterListWebPage.class);

    /**
     * コンストラクタ。
     */
    public MatterListMobileWebPage() {
        // Only logs; unlike the desktop page, newContentPanel here has no branch for a missing
        // model.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ。
     */
    public MatterListMobileWebPage(IModel<MatterListInOut> model, Component sourcePage) {
        // Model and source component go to the base page unchanged.
        super(model, sourcePage);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ。
     *
     * @param filterArgs フィルタ引数
     */
    public MatterListMobileWebPage(SearchArgs filterArgs) {
        // The base page receives the filter arguments; setFilterModel below is the hook that turns
        // filter arguments into this page's model.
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
        // Replaces the page model with a search-driven input, so its mode later comes from the
        // filter's function ID.
        this.setModel(new Model<MatterListInOut>(MatterListInOut.create(filterArgs)));
    }

    /**
     * コンテンツ・パネルを作成します。
     *
     * @param id ID
     * @return 新たなコンテンツ・パネル
     */
    @Override
    protected final AbstractMatterListMobilePanel newContentPanel(String id) {
        // The mode is not consulted here, so AGENT, APPROVED and REQUEST inputs also get the
        // approval mobile panel.
        return new MatterListApprovalMobilePanel(id, this.getModel());
    }
}
