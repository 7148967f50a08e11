/*
 * Package-private controller for the progress list. getSvc finds or creates the SvcListProgressV4
 * service. The create methods convert between the service's bean and ProgressListBean, carrying
 * both the DB row and the flow data, which is wrapped in a controller-side FlowBean on the way in
 * and unwrapped on the way out.
 */
package com.belnonex.pd.v4.controller.progress;

import com.belnonex.pd.svc.progress.SvcListProgressV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 経過一覧コントローラです。
 */
class ProgressListController
	extends AbstractListController <ProgressListBean, Void, SvcListProgressV4 , SvcListProgressV4.Bean> {

	/**
	 * 直列化ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ProgressListController.class);

	//*************************************************************************
	// コンストラクタ
	//*************************************************************************

	/**
	 * コンストラクタ
	 *
	 * @param argSearchArgs 検索引数
	 */
	public ProgressListController(SearchArgs argSearchArgs) {
		super(argSearchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	//*************************************************************************
	// オーバライドメソッド
	//*************************************************************************

	/**
	 * サービスを取得します。<br>
	 * 生成済のサービスは内部で管理されて一意に保たれます。 生成に失敗した場合RuntimeExceptionをスローします。
	 *
	 * @return サービス
	 */
	@Override
	protected final SvcListProgressV4 getSvc() {
		// Reuses a service registered under this class's fully qualified name; null means one must
		// be built here.
		SvcListProgressV4 svc = (SvcListProgressV4) getSvc(SvcListProgressV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcListProgressV4(getDocContext());
				registSvc(svc);
			} catch (Exception exception) {
				// Construction or registration failures surface as an unchecked exception, so
				// callers of getSvc declare nothing.
				throw ExceptionConverter.toDocumalRuntimeException(exception);
			}
		}
		return svc;
	}

	/**
	 * 一覧Beanを生成します。
	 *
	 * @param argBean サービスBean
	 * @return 一覧Bean
	 */
	@Override
	protected final ProgressListBean createListBeanImpl(SvcListProgressV4.Bean argBean) {

		// Each row gets its own new FlowBean around the service's flow data.
		return new ProgressListBean(argBean.getDbRowData(), new FlowBean(argBean.getFlowBean()));
	}

	/**
	 * サービスBeanを生成します。
	 *
	 * @param argBean 一覧Bean
	 * @return サービスBean
	 */
	@Override
	protected final SvcListProgressV4.Bean createSvcBeanImpl(ProgressListBean argBean) {

		// Unwraps the controller FlowBean back to the service's flow data; a list bean constructed
		// with a null flow bean makes this throw NullPointerException.
		return new SvcListProgressV4.Bean(getRowData(argBean), argBean.getFlowBean().getFlowBean());
	}
}
