/*
 * Concrete page for the document–flow master approval list. It either takes search arguments or
 * starts empty, and it wraps those arguments in a new InOut model when the filter model is set.
 * Its content panel always receives a usable model.
 */
package com.belnonex.pd.v4.view.internal.mac.documentflowmaster.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.mac.documentflowmaster.AbstractDocumentFlowMasterWebPage;

import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <h3>帳票-フロー管理承認[帳票-フロー管理承認] 画面の{@link ConfirmDocumentFlowMasterListContentPanel コンテントパネル}
 *  を含むWebページクラスです.</h3>
 */
public class ConfirmDocumentFlowMasterListWebPage
extends AbstractDocumentFlowMasterWebPage<ConfirmDocumentFlowMasterListInOut> {

	private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmDocumentFlowMasterListWebPage.class);

	/**
	 * コンストラクタ
	 */
	public ConfirmDocumentFlowMasterListWebPage() {

		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタ
	 * @param searchArgs 検索条件
	 */
	public ConfirmDocumentFlowMasterListWebPage(SearchArgs searchArgs) {

		super(searchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void setFilterModel(SearchArgs searchArgs) {

		// Each call replaces the page model with a new InOut built around the given arguments.
		setModel(new Model(ConfirmDocumentFlowMasterListInOut.create(searchArgs)));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final ConfirmDocumentFlowMasterListContentPanel newContentPanel(String markupId) {

		// Without a model, the panel gets an empty InOut, whose missing search arguments the form
		// then fills with defaults.
		if (getModel() != null) {

			return new ConfirmDocumentFlowMasterListContentPanel(markupId, getModel());

		} else {

			return new ConfirmDocumentFlowMasterListContentPanel(markupId, new Model<ConfirmDocumentFlowMasterListInOut>(ConfirmDocumentFlowMasterListInOut.create()));
		}
	}

}
