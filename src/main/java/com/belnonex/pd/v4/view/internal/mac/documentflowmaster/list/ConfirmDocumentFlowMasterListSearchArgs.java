/*
 * Concrete search-argument type for the document–flow approval list, adding nothing beyond its
 * base except a trace line on construction. The list form instantiates it and calls loadDefault
 * when no arguments were passed in.
 */
package com.belnonex.pd.v4.view.internal.mac.documentflowmaster.list;

import com.belnonex.pd.v4.controller.masterconfirm.AbstractMasterConfirmListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <h3>帳票-フロー管理承認[検索条件] 画面の{@link ConfirmDocumentFlowMasterListWebPage Webページ}の検索条件のクラスです.</h3>
 */
public class ConfirmDocumentFlowMasterListSearchArgs
extends AbstractMasterConfirmListSearchArgs {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmDocumentFlowMasterListSearchArgs.class);

	public ConfirmDocumentFlowMasterListSearchArgs() {
		super();
		if (LOGGER.isTraceEnabled()) LOGGER.trace("Constructed.");
	}
}
