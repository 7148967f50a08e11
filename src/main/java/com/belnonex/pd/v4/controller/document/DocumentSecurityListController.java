/*
 * Fetches a document's security list through SvcListDocumentSecurityV4. It converts between the
 * service's generic row beans and DocumentSecurityListBean, and leaves the list handling to the
 * base controller.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.doc.SvcListDocumentSecurityV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書のセキュリティ一覧を保持するクラス。
 */
class DocumentSecurityListController extends AbstractListController<
        DocumentSecurityListBean, Void, SvcListDocumentSecurityV4, SvcAbstractListV4.Bean> {

	/**
     * serialVersionUID
     */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガー。
	 */
	private static final Logger LOGGER =
	        LoggerFactory.getLogger(DocumentSecurityListController.class);


	/**
	 * このクラスのインスタンスを初期化します。
     * @param argSearchArgs 検索パラメータ
	 */
	public DocumentSecurityListController(SearchArgs argSearchArgs) {
		super(argSearchArgs);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final SvcListDocumentSecurityV4 getSvc() {

		// Looked up by class name in the base registry, and created and registered only when
		// absent. Construction failures are rethrown unchecked, since the override declares no
		// checked exception.
		SvcListDocumentSecurityV4 svc =
		    (SvcListDocumentSecurityV4) this.getSvc(SvcListDocumentSecurityV4.class.getName());

		if (svc == null) {
			try {
				svc =
					new SvcListDocumentSecurityV4(this.getDocContext());
				this.registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}

		return svc;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final DocumentSecurityListBean createListBeanImpl(
	        SvcAbstractListV4.Bean svcBean) {

		// Only the row data is carried over in either direction; the generic service bean holds
		// nothing else here.
		return new DocumentSecurityListBean(svcBean.getDbRowData());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(
	        DocumentSecurityListBean bean) {

		return new SvcAbstractListV4.Bean(this.getRowData(bean));
	}
}
