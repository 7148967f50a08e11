/*
 * Binds the SvcListGroupUnderUserV4 list service to the generic list handling of
 * AbstractListController, with GroupUnderUserListBean as the row type. The service is looked up,
 * or created and registered on demand, and rows are converted in both directions by handing over
 * only the underlying database row data.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.group.SvcListGroupUnderUserV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GroupUnderUserListController コントローラー
 *
 */
public class GroupUnderUserListController extends AbstractListController<GroupUnderUserListBean, Void, SvcListGroupUnderUserV4, SvcAbstractListV4.Bean> {
	private static final long serialVersionUID = 1L;
	
	/**
	 * ロガー<br>
	 * com.belnonex.pd.v4.controller.group.GroupUnderUserListController で出力
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(GroupUnderUserListController.class);
	
	/**
	 * コンストラクタ
	 *
	 * @param argSearchArgs 検索条件
	 */
	public GroupUnderUserListController(SearchArgs argSearchArgs) {
		super(argSearchArgs);
		
		if (LOGGER.isTraceEnabled() == true) {
			LOGGER.trace("Construct.");
		}
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractListController#getSvc()
	 */
	@Override
	protected final SvcListGroupUnderUserV4 getSvc() {
		// Looks the service up under its class name; null means no service is registered under
		// that name yet.
		SvcListGroupUnderUserV4 svc = (SvcListGroupUnderUserV4) getSvc(SvcListGroupUnderUserV4.class.getName());
		
		if (svc == null) {
			try {
				// The new service is built from the document context and then registered; a
				// failure in either step lands in the catch below.
				svc = new SvcListGroupUnderUserV4(getDocContext());
				registSvc(svc);
			} catch (Exception error) {
				// getSvc declares no checked exceptions, so any failure is rethrown unchecked
				// through ExceptionConverter.
				throw ExceptionConverter.toDocumalRuntimeException(error);
			}
		}
		
		return svc;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractListController#createListBeanImpl
	 */
	@Override
	protected final GroupUnderUserListBean createListBeanImpl(SvcAbstractListV4.Bean svcBean) {
		// Only the row data is carried over, so the list bean reads its columns from the same row
		// the service returned.
		return new GroupUnderUserListBean(svcBean.getDbRowData());
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractListController#createSvcBeanImpl
	 */
	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(GroupUnderUserListBean bean) {
		// Reverse of createListBeanImpl: the row data held by the list bean becomes a service bean
		// again.
		return new SvcAbstractListV4.Bean(getRowData(bean));
	}
	
}
