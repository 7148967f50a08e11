/*
 * Lists My Menu entries for administrative adding and deleting, converting between the generic
 * list service bean and MyMenuAddDelListBean using row data only. The admin list service is
 * created on first use and registered for reuse. The default menu number is fetched by opening the
 * service, calling it and closing it again, with messages transferred at the end.
 */
package com.belnonex.pd.v4.controller.mymenu;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.mymenu.SvcListMyMenuAdminAddDelV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsMyMenuAddDel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * マイメニュー管理者権限編集リストコントローラークラスです。
 */
public class MyMenuAdminAddDelListController
		extends AbstractListController<MyMenuAddDelListBean, ParamsMyMenuAddDel, SvcListMyMenuAdminAddDelV4, SvcAbstractListV4.Bean> {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガーです。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(MyMenuAdminAddDelListController.class);

	/**
	 * コンストラクタです。
	 * @param argSearchArgs 検索引数
	 */
	public MyMenuAdminAddDelListController(final SearchArgs argSearchArgs) {
		super(argSearchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	protected final SvcListMyMenuAdminAddDelV4 getSvc() {
		SvcListMyMenuAdminAddDelV4 svc = (SvcListMyMenuAdminAddDelV4) getSvc(SvcListMyMenuAdminAddDelV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcListMyMenuAdminAddDelV4(getDocContext());
				registSvc(svc);
			} catch (final Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	@Override
	protected final MyMenuAddDelListBean createListBeanImpl(final SvcAbstractListV4.Bean svcBean) {
		// Only the row data is copied into the list bean. Its use number stays null until it is
		// set.
		return new MyMenuAddDelListBean(svcBean.getDbRowData());
	}

	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(final MyMenuAddDelListBean bean) {
		return new SvcAbstractListV4.Bean(getRowData(bean));
	}

	/**
	 * デフォルトマイメニュー番号をサービスから取得します。
	 * @return デフォルトマイメニュー番号
	 */
	public final String getDefaultMenuNumb() {
		// A failure in the service call is first turned into a DocumalException. The outer catch,
		// which also receives a DocumalException from opening the service, rethrows it as a
		// runtime exception, so callers see only unchecked exceptions.
		String ret;
		try {
			openService();
			try {
				ret = getSvc().getDefaultMenuNumb();
			} catch (final Exception e) {
				throw ExceptionConverter.toDocumalException(e);
			} finally {
				// Closing in finally shuts the service whether or not the call throws, and always
				// before the outer catch and finally run.
				closeService();
			}
		} catch (final DocumalException e) {
			throw ExceptionConverter.toDocumalRuntimeException(e);
		} finally {
			// Messages are transferred on success and on failure alike, after the service is
			// closed.
			transferMessages();
		}
		return ret;

	}

}
