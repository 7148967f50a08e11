/*
 * Provides the group tree: the base provider gets false and the parameters, and asks this class
 * for a GroupTreeController built from those parameters.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.v4.controller.basic.AbstractTreeDataProvider;
import com.belnonex.pd.v4.model.params.ParamsGroupTree;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupTreeDataProvider
		extends AbstractTreeDataProvider<GroupNodeBean, ParamsGroupTree, GroupTreeController> {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(GroupTreeDataProvider.class);

	// コンストラクタ

	public GroupTreeDataProvider() {
		// The no-argument form falls back to a new default ParamsGroupTree.
		this(new ParamsGroupTree());
	}
	public GroupTreeDataProvider(ParamsGroupTree argParams) {
		super(false, argParams);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	// 抽象メソッド実装

	@Override
	protected final GroupTreeController createTreeController() {
		// A new controller is created on each call, from the parameters returned by getParams().
		return new GroupTreeController(getParams());
	}

}
