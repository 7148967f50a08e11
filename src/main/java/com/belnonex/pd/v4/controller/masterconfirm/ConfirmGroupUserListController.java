/*
 * Adapts a list service for confirmation group users to the controller layer. Each service bean
 * becomes a ConfirmGroupUserListBean, and each list bean goes back into a service bean, in both
 * directions using only the row data. The service is looked up among the registered services by
 * its class name. It is created and registered on first use, so later calls on this controller get
 * the same instance.
 */
package com.belnonex.pd.v4.controller.masterconfirm;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.mac.SvcConfirmGroupUserV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 確認担当者リスト関連のリストコントローラークラスです。
 */
public class ConfirmGroupUserListController extends
		AbstractListController<ConfirmGroupUserListBean, Void, SvcConfirmGroupUserV4, SvcAbstractListV4.Bean> {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガーです。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmGroupUserListController.class);

	/**
	 * コンストラクタです。
	 * @param argSearchArgs 検索条件
	 */
	public ConfirmGroupUserListController(final SearchArgs argSearchArgs) {
		super(argSearchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/* (非 Javadoc)
	 * 
	 * @see
	 * com.belnonex.pd.v4.controller.basic.AbstractListController#createListBeanImpl
	 * (com.belnonex.pd.svc.basic.SvcAbstractListV4.Bean) */
	@Override
	protected final ConfirmGroupUserListBean createListBeanImpl(final SvcAbstractListV4.Bean svcBean) {
		// Only the database row data is carried over. The list bean wraps that row and holds no
		// other state taken from the service bean.
		return new ConfirmGroupUserListBean(svcBean.getDbRowData());
	}

	/* (非 Javadoc)
	 * 
	 * @see
	 * com.belnonex.pd.v4.controller.basic.AbstractListController#createSvcBeanImpl
	 * (com.belnonex.pd.v4.controller.basic.AbstractBean) */
	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(final ConfirmGroupUserListBean bean) {
		return new SvcAbstractListV4.Bean(getRowData(bean));
	}

	/**
	 * 登録済みのサービスを返します。未登録の場合は生成して登録します。
	 * @return サービス
	 */
	@Override
	protected final SvcConfirmGroupUserV4 getSvc() {
		// The lookup key is the service class's fully qualified name. A null result means no
		// service is registered under that key yet.
		SvcConfirmGroupUserV4 svc = (SvcConfirmGroupUserV4) getSvc(SvcConfirmGroupUserV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcConfirmGroupUserV4(getDocContext());
				registSvc(svc);
			} catch (final Exception e) {
				// Any failure while building or registering the service, checked or not, leaves as
				// the converter's runtime exception. Callers therefore need no throws clause.
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

}
