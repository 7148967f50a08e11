/*
 * Controller for the section-under-user list. It provides the SvcListSectionUnderUserV4 service
 * and converts rows in both directions between the service's bean and SectionUnderUserListBean.
 * Unlike the organization controller, it also declares Serializable directly.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.user.SvcListSectionUnderUserV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザーIDに対して紐付いた所属名称を取得するのためのコントローラーです。
 */
public class SectionUnderUserListController extends AbstractListController<SectionUnderUserListBean,Void,SvcListSectionUnderUserV4,SvcAbstractListV4.Bean> implements Serializable {
	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(SectionUnderUserListController.class);

	/**
	 * コンストラクタです。
	 * @param argSearchArgs 検索条件
	 */
	public SectionUnderUserListController(final SearchArgs argSearchArgs) {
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
	protected final SvcListSectionUnderUserV4 getSvc() {
		// The service is looked up by its class's full name, and a new one is built from the
		// document context and registered only when the lookup returns null. Any exception from
		// building or registering is converted by ExceptionConverter into an unchecked exception,
		// because this method declares none.
		SvcListSectionUnderUserV4 svc = (SvcListSectionUnderUserV4)getSvc(SvcListSectionUnderUserV4.class.getName());
		if(svc == null) {
			try {
				svc = new SvcListSectionUnderUserV4( getDocContext() );
				registSvc( svc );
			}
			catch(final Exception e){
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	@Override
	protected final SectionUnderUserListBean createListBeanImpl(final SvcAbstractListV4.Bean svcBean) {
		return new SectionUnderUserListBean(svcBean.getDbRowData());
	}

	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(final SectionUnderUserListBean bean) {
		return new SvcAbstractListV4.Bean(getRowData(bean));
	}
}
