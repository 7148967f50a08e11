/*
 * Connects the organization-under-user list to its service. It supplies the
 * SvcListOrganizationUnderUserV4 service, turns each service row into an
 * OrganizationUnderUserListBean and turns a bean back into a service row. Both mappings rebuild
 * one side from the other's row data.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.user.SvcListOrganizationUnderUserV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザーIDに対して紐付いた所属組織名を取得するのためのコントローラーです。
 */
public class OrganizationUnderUserListController extends AbstractListController<OrganizationUnderUserListBean,Void,SvcListOrganizationUnderUserV4,SvcAbstractListV4.Bean> {
	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(OrganizationUnderUserListController.class);

	/**
	 * コンストラクタです。
	 * @param argSearchArgs 検索条件
	 */
	public OrganizationUnderUserListController(final SearchArgs argSearchArgs) {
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
	protected final SvcListOrganizationUnderUserV4 getSvc() {
		// Looks up a service registered under this service class's full name, and creates one from
		// the document context and registers it only when none is found. Any failure there is
		// rethrown through ExceptionConverter as an unchecked exception, because this override
		// declares no checked exceptions.
		SvcListOrganizationUnderUserV4 svc = (SvcListOrganizationUnderUserV4)getSvc(SvcListOrganizationUnderUserV4.class.getName());
		if(svc == null) {
			try {
				svc = new SvcListOrganizationUnderUserV4( getDocContext() );
				registSvc( svc );
			}
			catch(final Exception e){
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	@Override
	protected final OrganizationUnderUserListBean createListBeanImpl(final SvcAbstractListV4.Bean svcBean) {
		return new OrganizationUnderUserListBean(svcBean.getDbRowData());
	}

	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(final OrganizationUnderUserListBean bean) {
		return new SvcAbstractListV4.Bean(getRowData(bean));
	}
}
