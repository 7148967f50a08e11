/*
 * Converts between detail beans of the My Menu admin add/delete service and MyMenuAddDelListBean.
 * It creates that service on first use and registers it under its class name for reuse. Toward the
 * service, it passes the bean's row data together with the use number, which the list bean keeps
 * outside its row data.
 */
package com.belnonex.pd.v4.controller.mymenu;

import com.belnonex.pd.svc.mymenu.SvcDatailListMyMenuAdminAddDelV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.IKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * マイメニュー管理者権限編集詳細リストコントローラークラスです。
 */
public class MyMenuAdminAddDelDetailListController
		extends AbstractDetailListController<MyMenuAddDelListBean, IKey, SvcDatailListMyMenuAdminAddDelV4, SvcDatailListMyMenuAdminAddDelV4.Bean> {


	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * ロガーです。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(MyMenuAdminAddDelDetailListController.class);

	/**
	 * コンストラクタです。
	 */
	public MyMenuAdminAddDelDetailListController() {
		super();
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}
	/**
	 * 登録済みのサービスを返します。未登録の場合は生成して登録します。
	 * @return サービス
	 */
	@Override
	protected final SvcDatailListMyMenuAdminAddDelV4 getSvc() {
		// The key is the admin service's fully qualified class name. A null result means none is
		// registered yet, so one is built from the document context and registered.
		SvcDatailListMyMenuAdminAddDelV4 svc = (SvcDatailListMyMenuAdminAddDelV4) getSvc(SvcDatailListMyMenuAdminAddDelV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcDatailListMyMenuAdminAddDelV4(getDocContext());
				registSvc(svc);
			} catch (final Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/* (非 Javadoc)
	 * @see
	 * com.belnonex.pd.v4.controller.basic.AbstractDetailListController#createDetailBean */
	@Override
	protected final MyMenuAddDelListBean createDetailBean(
			final SvcDatailListMyMenuAdminAddDelV4.Bean svcBean) {
		// The admin service bean's My Menu data becomes the row data of a new list bean. The use
		// number is not carried over and stays null.
		return new MyMenuAddDelListBean(svcBean.getMyMenuData());
	}


	/* (非 Javadoc)
	 * @see
	 * com.belnonex.pd.v4.controller.basic.AbstractDetailListController#createSvcBean
	 * (com.belnonex.pd.v4.controller.basic.AbstractBean) */
	@Override
	protected final SvcDatailListMyMenuAdminAddDelV4.Bean createSvcBean(
			final MyMenuAddDelListBean bean) {
		// The use number travels as a separate argument because it is a field of the list bean,
		// not a row column. It is null unless it was set earlier.
		return new SvcDatailListMyMenuAdminAddDelV4.Bean(getRowData(bean), bean.getUseNumb());
	}

}
