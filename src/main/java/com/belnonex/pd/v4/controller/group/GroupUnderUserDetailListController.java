/*
 * Supplies the detail list of groups tied to a person: it gives the base detail list controller
 * its service and converts between the service's beans and GroupUnderUserListBean. Incoming
 * service beans are read through their GRF row data, while outgoing ones are built from the bean's
 * row data. GroupUnderUserDetailListControllerHelper creates this controller.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.svc.group.SvcDetailListGroupUnderUserV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.IKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 人物配下のグループ等のリストコントローラークラス
 */
class GroupUnderUserDetailListController
	extends AbstractDetailListController<GroupUnderUserListBean, IKey, SvcDetailListGroupUnderUserV4, SvcDetailListGroupUnderUserV4.Bean> {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(GroupUnderUserDetailListController.class);

	// コンストラクタ
	/**
	 * コンストラクタ
	 */
	public GroupUnderUserDetailListController() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

	}

	// 抽象メソッド実装
	@Override
	protected final SvcDetailListGroupUnderUserV4 getSvc() {
		// The service is looked up under its class name and built and registered only when
		// missing; construction failures are rethrown unchecked.
		SvcDetailListGroupUnderUserV4 svc = (SvcDetailListGroupUnderUserV4) getSvc(SvcDetailListGroupUnderUserV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcDetailListGroupUnderUserV4(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}

		return svc;
	}

	@Override
	protected final GroupUnderUserListBean createDetailBean(SvcDetailListGroupUnderUserV4.Bean svcBean) {
		// Service beans are read through getGrfRowData, while the reverse direction below uses
		// getRowData on the list bean.
		return new GroupUnderUserListBean(svcBean.getGrfRowData());
	}

	@Override
	protected final SvcDetailListGroupUnderUserV4.Bean createSvcBean(GroupUnderUserListBean bean) {
		return new SvcDetailListGroupUnderUserV4.Bean(getRowData(bean));
	}

}
