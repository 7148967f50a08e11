/*
 * Controller for the user selection list, visible only within this package. It supplies the
 * SvcListSelectUserV4 service and converts rows between the service bean and SelectUserListBean.
 * The package's data provider creates it through createListController.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.user.SvcListSelectUserV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザー選択リストのコントローラー<br>
 * このコントローラーの担うサービスは'SvcListSelectUserV4'に設定しています。
 */
class SelectUserListController extends AbstractListController<SelectUserListBean,Void,SvcListSelectUserV4,SvcAbstractListV4.Bean> {
	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(SelectUserListController.class);

	/**
	 * コンストラクタです。
	 * @param argSearchArgs 検索条件
	 */
	public SelectUserListController(final SearchArgs argSearchArgs) {
		super(argSearchArgs);
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * サービスを取得します。<br>
	 * 未生成の場合にはここで生成します。
	 * @return サービス
	 */
	@Override
	protected final SvcListSelectUserV4 getSvc() {
		// Uses the service registered under SvcListSelectUserV4's class name when there is one;
		// otherwise it builds one from the document context and registers it. Any exception here
		// becomes an unchecked exception through ExceptionConverter, because this override has no
		// throws clause.
		SvcListSelectUserV4 svc = (SvcListSelectUserV4)getSvc( SvcListSelectUserV4.class.getName() );
		if(svc == null) {
			try {
				svc = new SvcListSelectUserV4( getDocContext() );
				registSvc( svc);
			}
			catch(final Exception e){
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	@Override
	protected final SelectUserListBean createListBeanImpl(final SvcAbstractListV4.Bean svcBean) {
		return new SelectUserListBean(svcBean.getDbRowData());
	}

	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(final SelectUserListBean bean) {
		return new SvcAbstractListV4.Bean( getRowData( bean ) );
	}
}
