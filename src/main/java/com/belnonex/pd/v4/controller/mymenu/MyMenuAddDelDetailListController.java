/*
 * Converts between detail beans of the My Menu add/delete detail service and MyMenuAddDelListBean.
 * It creates that service on first use and registers it under its class name for reuse. Toward the
 * service, it passes the bean's row data together with its use number, which the list bean holds
 * outside the row data.
 */
package com.belnonex.pd.v4.controller.mymenu;

import com.belnonex.pd.svc.mymenu.SvcDatailListMyMenuAddDelV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.IKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * マイメニュー追加削除詳細リストコントローラークラスです。
 */
public class MyMenuAddDelDetailListController extends
		AbstractDetailListController<MyMenuAddDelListBean, IKey, SvcDatailListMyMenuAddDelV4, SvcDatailListMyMenuAddDelV4.Bean> {


	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * ロガーです。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(MyMenuAddDelDetailListController.class);

	/**
	 * コンストラクタです。
	 */
	public MyMenuAddDelDetailListController() {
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
	protected final SvcDatailListMyMenuAddDelV4 getSvc() {
		// A null lookup result means no instance is registered yet, so one is built from the
		// document context and registered.
		SvcDatailListMyMenuAddDelV4 svc = (SvcDatailListMyMenuAddDelV4) getSvc(SvcDatailListMyMenuAddDelV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcDatailListMyMenuAddDelV4(getDocContext());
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
			final SvcDatailListMyMenuAddDelV4.Bean svcBean) {
		// The service bean's My Menu data becomes the row data of a new list bean. The use number
		// is not carried over, so it stays null on the new bean.
		return new MyMenuAddDelListBean(svcBean.getMyMenuData());
	}


	/* (非 Javadoc)
	 * @see
	 * com.belnonex.pd.v4.controller.basic.AbstractDetailListController#createSvcBean
	 * (com.belnonex.pd.v4.controller.basic.AbstractBean) */
	@Override
	protected final SvcDatailListMyMenuAddDelV4.Bean createSvcBean(
			final MyMenuAddDelListBean bean) {
		// The use number is passed separately because it is a plain field of the list bean, not a
		// column of its row data. It is null unless setUseNumb was called.
		return new SvcDatailListMyMenuAddDelV4.Bean(getRowData(bean), bean.getUseNumb());
	}

}
