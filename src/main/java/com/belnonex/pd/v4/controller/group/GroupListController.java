/*
 * Controller behind the group list; it is package-private, and GroupListDataProvider creates it.
 * It gives the base list controller its service and converts rows in both directions: service
 * beans become GroupListBean objects, and GroupListBean objects become service beans. Each
 * conversion passes along the row data that the source bean carries.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.group.SvcListGroupV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class Name: グループ一覧のコントローラクラスです。
 *
 */
class GroupListController extends AbstractListController<GroupListBean, Void, SvcListGroupV4, SvcAbstractListV4.Bean> {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(GroupListController.class);

	// コンストラクタ

	/**
	 * コンストラクタ
	 * @param argSearchArgs 文書検索一覧引数クラス
	 */
	public GroupListController(SearchArgs argSearchArgs) {
		super(argSearchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	// 抽象メソッド実装

	// サービスの取得
	@Override
	protected final SvcListGroupV4 getSvc() {
		// Looks the list service up under its class name and builds and registers one only if none
		// is found; construction failures are rethrown unchecked.
		SvcListGroupV4 svc = (SvcListGroupV4) getSvc(SvcListGroupV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcListGroupV4(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}

		return svc;
	}

	// 一覧情報の生成
	@Override
	protected final GroupListBean createListBeanImpl(SvcAbstractListV4.Bean svcBean) {
		// The two conversions mirror each other: the row data of one bean becomes the row data of
		// the other.
		return new GroupListBean(svcBean.getDbRowData());
	}
	// 検索情報の生成
	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(GroupListBean bean) {
		return new SvcAbstractListV4.Bean(getRowData(bean));
	}

}
