/*
 * Provides the group organization tree, creating a GroupOrganizationTreeController from its
 * parameters each time the base provider asks for one; it passes true to the base constructor
 * where GroupTreeDataProvider passes false.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.v4.controller.basic.AbstractTreeDataProvider;
import com.belnonex.pd.v4.model.params.ParamsGroupTree;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupOrganizationTreeDataProvider
extends AbstractTreeDataProvider<GroupNodeBean, ParamsGroupTree, GroupOrganizationTreeController> {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(GroupOrganizationTreeDataProvider.class);

	public GroupOrganizationTreeDataProvider() {
		// Without arguments, a new default ParamsGroupTree is used.
		this(new ParamsGroupTree());
	}
	public GroupOrganizationTreeDataProvider(ParamsGroupTree argParams) {
		super(true, argParams);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	protected final GroupOrganizationTreeController createTreeController() {
		// Each call returns a new controller built from getParams().
		return new GroupOrganizationTreeController(getParams());
	}
}
