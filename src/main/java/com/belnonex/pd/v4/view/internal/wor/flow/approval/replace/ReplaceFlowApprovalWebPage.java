/*
 * Page that hosts ReplaceFlowApprovalPanel with the side menu hidden. It can be built from page
 * parameters through ReplaceFlowApprovalInOut.create, from an existing model, or from a model plus
 * a parent component. The model-based constructors set the page key from the Input's flow code,
 * falling back to the flow master code when the flow code is null or empty.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.approval.replace;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSideMenuPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.MenuRegistSideMenuPanel;

import org.apache.wicket.Component;
import org.apache.wicket.PageParameters;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReplaceFlowApprovalWebPage extends AbstractInternalWebPage<ReplaceFlowApprovalInOut> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReplaceFlowApprovalWebPage.class);

    public ReplaceFlowApprovalWebPage(final PageParameters pageParameters) {

        // Delegates to the model constructor, which already hides the side menu and sets the page
        // key, so hiding the menu again below repeats that step.
        this(new Model<ReplaceFlowApprovalInOut>(ReplaceFlowApprovalInOut.create(pageParameters)));
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        // サイドメニューパネルを非表示にする。
        getSideMenuPanel().setVisible(false);
    }

    public ReplaceFlowApprovalWebPage(final IModel<ReplaceFlowApprovalInOut> model) {

        super(model);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        // サイドメニューパネルを非表示にする。
        getSideMenuPanel().setVisible(false);

        setPageKey();
    }

    public ReplaceFlowApprovalWebPage(final IModel<ReplaceFlowApprovalInOut> model, final Component parent) {

        super(model, parent);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        // サイドメニューパネルを非表示にする。
        getSideMenuPanel().setVisible(false);

        setPageKey();

        // Only the constructor that takes a parent saves feedback messages.
        saveFeedbackMessages();
    }

    @Override
    protected final AbstractInternalSideMenuPanel<?> newSideMenuPanel(final String id) {

        // A MenuRegistSideMenuPanel is still created even though every constructor hides it.
        return new MenuRegistSideMenuPanel(id);
    }

    @Override
    protected final ReplaceFlowApprovalPanel newContentPanel(final String id) {

        return new ReplaceFlowApprovalPanel(id, super.getModel());
    }

    private void setPageKey() {

        ReplaceFlowApprovalInOut.Input input = this.getModelObject().getInput();

        String key = input.getFlwCode();
        // Create inputs carry a flow master code rather than a flow code, so this fallback gives
        // those pages a key too.
        if (key == null || key.length() == 0) {
            key = input.getFlmCode();
        }

        setPageKey(key);
    }
}
