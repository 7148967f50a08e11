/*
 * Converts between the matter list service's beans and MatterListBean, carrying both the row data
 * and the flow information in each direction. The class is package-private, so only code in this
 * package can create it. The service is created on first use and registered under its class name,
 * so later calls reuse it.
 */
package com.belnonex.pd.v4.controller.matter;

import com.belnonex.pd.svc.matter.SvcListMatterV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * リストコントローラークラスです。
 */
class MatterListController extends AbstractListController<MatterListBean, Void, SvcListMatterV4, SvcListMatterV4.Bean>
	implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガーです。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(MatterListController.class);

	/**
	 * コンストラクタです。
	 * @param argSearchArgs 検索引数
	 */
	public MatterListController(final SearchArgs argSearchArgs) {
		super(argSearchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}


	@Override
	protected final SvcListMatterV4 getSvc() {
		SvcListMatterV4 svc = (SvcListMatterV4) getSvc(SvcListMatterV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcListMatterV4(getDocContext());

				registSvc(svc);
			} catch (final Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	@Override
	protected final MatterListBean createListBeanImpl(final SvcListMatterV4.Bean svcBean) {
		// The service's flow object is wrapped in a new FlowBean on every call, so no two list
		// beans share a wrapper.
		return new MatterListBean(svcBean.getDbRowData(), new FlowBean(svcBean.getFlowBean()));
	}

	@Override
	protected final SvcListMatterV4.Bean createSvcBeanImpl(final MatterListBean bean) {
		// The bean must carry a flow bean, because its inner flow object is read directly with no
		// null check.
		return new SvcListMatterV4.Bean(getRowData(bean), bean.getFlowBean().getFlowBean());
	}


}
