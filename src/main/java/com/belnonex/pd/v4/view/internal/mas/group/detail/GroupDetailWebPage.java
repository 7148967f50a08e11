/*
 * Group detail page. Three constructors pass the model, alone or with a previous page or a
 * component, straight to the shared group page base, and each writes a trace log when enabled.
 * newContentPanel supplies the page body as a GroupDetailContentPanel built on the page's own
 * model.
 */
package com.belnonex.pd.v4.view.internal.mas.group.detail;

import com.belnonex.pd.v4.view.internal.mas.group.AbstractGroupWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * グループ詳細画面
 */
public class GroupDetailWebPage extends AbstractGroupWebPage<GroupDetailInOut> {
    private static final Logger LOGGER = LoggerFactory.getLogger(GroupDetailWebPage.class);

    public GroupDetailWebPage(IModel<GroupDetailInOut> inOut) {
        super(inOut);
        if (LOGGER.isTraceEnabled()) LOGGER.trace("Construct.");
    }

    /**
     * The previous page is handed to the base class; this class does not keep it.
     */
    public GroupDetailWebPage(IModel<GroupDetailInOut> model, ExtAbstractWebPage<?> argPrevPage) {
        super(model, argPrevPage);
        if (LOGGER.isTraceEnabled()) LOGGER.trace("Construct.");
    }

    public GroupDetailWebPage(IModel<GroupDetailInOut> model, Component component) {
        super(model, component);
        if (LOGGER.isTraceEnabled()) LOGGER.trace("Construct.");
    }

	@Override
	protected final GroupDetailContentPanel newContentPanel(String id) {
		// The content panel receives the page's model, so it works on the same GroupDetailInOut
		// the page was built with.
		return new GroupDetailContentPanel(id, getModel());
	}
}
