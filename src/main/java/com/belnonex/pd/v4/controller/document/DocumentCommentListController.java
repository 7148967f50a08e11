/*
 * Lists comment records for the list-screen framework. It finds or builds the comment list service
 * and converts between that service's generic list beans and DocumentCommentBean in both
 * directions. The search arguments given at construction go to the base class.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.dco.SvcListDocumentCommentV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * コメントＩＤ情報リストコントローラー。
 * 
 */
public class DocumentCommentListController
		extends
		AbstractListController<DocumentCommentBean, Void, SvcListDocumentCommentV4, SvcAbstractListV4.Bean> {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentCommentListController.class);

	/**
	 * コンストラクター <br/>
	 * <br/>
	 * 
	 * @param argSearchArgs
	 *            サーチ引数
	 */
	public DocumentCommentListController(SearchArgs argSearchArgs) {
		// The search arguments are held by the base class, which the data provider reads back
		// through getSearchArgs.
		super(argSearchArgs);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/** {@inheritDoc} */
	@Override
	protected final SvcListDocumentCommentV4 getSvc() {
		// The service is looked up by class name first, so a service registered earlier is used
		// instead of a new one.
		SvcListDocumentCommentV4 svc = (SvcListDocumentCommentV4) this.getSvc(SvcListDocumentCommentV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcListDocumentCommentV4(this.getDocContext());
				this.registSvc(svc);
			} catch (Exception e) {
				// Failures while creating or registering the service are rethrown unchecked.
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/** {@inheritDoc} */
	@Override
	protected final DocumentCommentBean createListBeanImpl(SvcAbstractListV4.Bean svcBean) {
		// Each list row becomes a bean wrapping that row's database data.
		return new DocumentCommentBean(svcBean.getDbRowData());
	}

	/** {@inheritDoc} */
	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(DocumentCommentBean bean) {
		// The reverse direction wraps the bean's row data in the generic list service bean.
		return new SvcAbstractListV4.Bean(this.getRowData(bean));
	}
}
