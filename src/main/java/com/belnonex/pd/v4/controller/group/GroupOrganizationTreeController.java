/*
 * Drives the group organization tree: it gives the base tree controller its service, turns service
 * rows into GroupNodeBean nodes, and turns a node back into a row for the service. The service is
 * built from the document context and the tree parameters. GroupOrganizationTreeDataProvider
 * creates this controller. Apart from the service class, it works the same way as
 * GroupTreeController.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.svc.group.SvcTreeGroupOrganizationV4;
import com.belnonex.pd.v4.controller.basic.AbstractTreeController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.params.ParamsGroupTree;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupOrganizationTreeController
		extends AbstractTreeController<GroupNodeBean, ParamsGroupTree, SvcTreeGroupOrganizationV4, DocDbRowData, DocDbTable> {

	private static final Logger LOGGER = LoggerFactory.getLogger(GroupOrganizationTreeController.class);

	public GroupOrganizationTreeController(ParamsGroupTree argParams) {
		super(argParams);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	protected final SvcTreeGroupOrganizationV4 getSvc() {
		// The service is looked up under its class name and built and registered only when
		// missing; it takes the tree parameters as well as the document context.
		SvcTreeGroupOrganizationV4 svc = (SvcTreeGroupOrganizationV4) getSvc(SvcTreeGroupOrganizationV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcTreeGroupOrganizationV4(getDocContext(), getParams());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}

		return svc;
	}

	@Override
	public final GroupNodeBean createNodeBean(DocDbRowData svcNodeInfo) {
		return new GroupNodeBean(svcNodeInfo);
	}

	@Override
	public final List<GroupNodeBean> createNodeBeanList(DocDbTable svcNodeListInfo) {
		List<GroupNodeBean> nodeBeans = new ArrayList<>(svcNodeListInfo.getRowCount());

		// Walks the table from its first row until isEndOfRow, adding one node per row, so the
		// list keeps the service's row order.
		for (svcNodeListInfo.rowFirst(); !svcNodeListInfo.isEndOfRow(); svcNodeListInfo.rowNext()) {
			nodeBeans.add(new GroupNodeBean(svcNodeListInfo.getRowInfomation()));
		}

		return nodeBeans;
	}

	@Override
	protected final DocDbRowData createSvcNodeInfo(GroupNodeBean nodeBean) {
		DocDbTable docDbTable = null;
		try {
			String[] targetCols = {"GRP_CODE","GRP_CLAS"};

			// Builds a one-row table holding only GRP_CODE and GRP_CLAS; e.g. a node with code G1
			// and class C gives a row with just those two values. The name and child count are not
			// carried back to the service.
			docDbTable = new DocDbTable(getDocContext(),targetCols);
			docDbTable.addRowData();

			docDbTable.setString("GRP_CODE",nodeBean.getGrpCode());
			docDbTable.setString("GRP_CLAS",nodeBean.getGrpClas());

		} catch (Exception e) {
			// The error is logged and rethrown.
			LOGGER.error(e.getMessage(), e);
			throw ExceptionConverter.toDocumalRuntimeException(e);
		}
		// Reached only when the table was built, since any failure above is logged and rethrown
		// unchecked.
		return docDbTable.getRowInfomation();
	}
}
