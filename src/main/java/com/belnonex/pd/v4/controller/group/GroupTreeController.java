/*
 * Drives the group tree: it gives the base tree controller its SvcTreeGroupV4 service, builds
 * GroupNodeBean nodes from service rows, and builds a service row from a node. The service is
 * created from the document context and the tree parameters the first time it is needed. After
 * that it is looked up under its class name. GroupTreeDataProvider creates this controller.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.svc.group.SvcTreeGroupV4;
import com.belnonex.pd.v4.controller.basic.AbstractTreeController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.params.ParamsGroupTree;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class Name: グループツリーコントローラクラス
 *
 */
public class GroupTreeController
		extends AbstractTreeController<GroupNodeBean, ParamsGroupTree, SvcTreeGroupV4, DocDbRowData, DocDbTable> {

	private static final Logger LOGGER = LoggerFactory.getLogger(GroupTreeController.class);

	// コンストラクタ

	/**
	 * コンストラクタ
	 * @param argParams パラメータクラス
	 */
	public GroupTreeController(ParamsGroupTree argParams) {
		super(argParams);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	// 抽象メソッド実装

	@Override
	protected final SvcTreeGroupV4 getSvc() {
		// Only when the lookup under the class name returns null is a new service built and passed
		// to registSvc; a construction failure is rethrown unchecked.
		SvcTreeGroupV4 svc = (SvcTreeGroupV4) getSvc(SvcTreeGroupV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcTreeGroupV4(getDocContext(), getParams());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}

		return svc;
	}

	// ノード用ビーン(グループ)生成メソッド
	@Override
	public final GroupNodeBean createNodeBean(DocDbRowData svcNodeInfo) {
		return new GroupNodeBean(svcNodeInfo);
	}

	@Override
	public final List<GroupNodeBean> createNodeBeanList(DocDbTable svcNodeListInfo) {
		// The list is sized by the row count; the loop starts at the first row and adds one node
		// per row until isEndOfRow, keeping the row order.
		List<GroupNodeBean> nodeBeans = new ArrayList<>(svcNodeListInfo.getRowCount());

		for (svcNodeListInfo.rowFirst(); !svcNodeListInfo.isEndOfRow(); svcNodeListInfo.rowNext()) {
			nodeBeans.add(new GroupNodeBean(svcNodeListInfo.getRowInfomation()));
		}

		return nodeBeans;
	}

	/**
	 * DocUniEntityツリーにて使用するSvcの抽象メソッドです。 サービス毎にこのメソッドをオーバーライドして利用します。
	 *
	 * @return SvcNodeInfo ツリーにて使用する1件のノード情報
	 */
	@Override
	protected final DocDbRowData createSvcNodeInfo(GroupNodeBean nodeBean) {

		// Only the key columns GRP_CODE and GRP_CLAS go into a new one-row table. So the row
		// returned for a node with code G1 and class C holds those two values and nothing else,
		// such as the name or child count.
		DocDbTable docDbTable = null;
		try {
			String[] targetCols = {"GRP_CODE","GRP_CLAS"};			// 取得対象列指定

			docDbTable = new DocDbTable(getDocContext(),targetCols);
			docDbTable.addRowData();

			docDbTable.setString("GRP_CODE",nodeBean.getGrpCode());		// グループCD
			docDbTable.setString("GRP_CLAS",nodeBean.getGrpClas());		// グループクラス
		} catch (Exception e) {
			// The error is logged and rethrown.
			LOGGER.error(e.getMessage(), e);
			// Errors are logged before being rethrown unchecked, so the return below runs only
			// with a built table.
			throw ExceptionConverter.toDocumalRuntimeException(e);
		}
		return docDbTable.getRowInfomation();
	}

}
