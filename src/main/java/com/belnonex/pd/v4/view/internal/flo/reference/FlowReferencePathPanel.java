/*
 * Panel that shows the flow code of a FlowReferenceInOut model and a top link. The link text comes
 * from the "toplink.label" string resource, and the isEdit flag chosen at construction hides the
 * link; the two-argument constructor leaves isEdit false, so the link shows.
 */
package com.belnonex.pd.v4.view.internal.flo.reference;

import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.markup.html.link.ExternalLink;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * パス表示パネルです。
 * </p>
 *
 */
public final class FlowReferencePathPanel extends ExtPanel<FlowReferenceInOut> {

	/**
	 * UID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(FlowReferencePathPanel.class);
	/** TOPリンクの表示制御 */
	private boolean isEdit = false;

	public FlowReferencePathPanel (String id, IModel<FlowReferenceInOut> argInout) {
		super(id, argInout);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	public FlowReferencePathPanel (String id, IModel<FlowReferenceInOut> argInout, boolean argIsEdit) {
		super(id, argInout);
		isEdit = argIsEdit;
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	void initPanel() {
		// The model object, its Input and that Input's FlowBean must all be set before this runs,
		// because the code is read through that chain of getters.
		add(new ExtLabel("flowCode", getModelObject().getInput().getFlowBean().getFlwCode().getString()));

		String toplabel = UtilStringResource.createString("toplink.label", this).getString();

		// The href "#" keeps the browser on the current page, and toplabel becomes the link body.
		ExternalLink topLink = new ExternalLink("toplink", "#", toplabel);
		add(topLink);

		// In edit mode the link is still added and only made invisible, so the markup's toplink id
		// still finds its component.
		if (isEdit) {
			topLink.setVisible(false);
		}
	}
}
