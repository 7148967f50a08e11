/*
 * Lists My Menu entries for adding and deleting. Rows move between the generic list service bean
 * and MyMenuAddDelListBean using row data only, and the service is created on first use and
 * registered for reuse. The controller also fetches the default menu number from the service. It
 * opens the service before that call and closes it afterwards, whether or not the call succeeds.
 */
package com.belnonex.pd.v4.controller.mymenu;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.mymenu.SvcListMyMenuAddDelV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsMyMenuAddDel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * マイメニュー追加削除関連のリストコントローラークラスです。
 */
public class MyMenuAddDelListController
		extends AbstractListController<MyMenuAddDelListBean, ParamsMyMenuAddDel, SvcListMyMenuAddDelV4, SvcAbstractListV4.Bean> {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガーです。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(MyMenuAddDelListController.class);

	/**
	 * コンストラクタです。
	 * @param argSearchArgs 検索引数
	 */
	public MyMenuAddDelListController(final SearchArgs argSearchArgs) {
		super(argSearchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	protected final SvcListMyMenuAddDelV4 getSvc() {
		SvcListMyMenuAddDelV4 svc = (SvcListMyMenuAddDelV4) getSvc(SvcListMyMenuAddDelV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcListMyMenuAddDelV4(getDocContext());
				registSvc(svc);
			} catch (final Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	@Override
	protected final MyMenuAddDelListBean createListBeanImpl(final SvcAbstractListV4.Bean svcBean) {
		// Only the row data is copied, so the use number of the new bean stays null.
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
		// Exceptions are converted in two stages. A failure in the service call becomes a
		// DocumalException. That exception, or a DocumalException from opening the service, is
		// caught by the outer block and rethrown unchecked.
		String ret;
		try {
			openService();
			try {
				ret = getSvc().getDefaultMenuNumb();
			} catch (final Exception e) {
				throw ExceptionConverter.toDocumalException(e);
			} finally {
				// Closing in finally shuts the service even when the call throws, and does so
				// before the outer handlers run.
				closeService();
			}
		} catch (final DocumalException e) {
			throw ExceptionConverter.toDocumalRuntimeException(e);
		} finally {
			// Messages are transferred in every case, after the service has been closed, whether
			// the lookup succeeded or failed.
			transferMessages();
		}
		return ret;

	}
}
