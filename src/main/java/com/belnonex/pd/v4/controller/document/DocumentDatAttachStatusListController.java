/*
 * Lists attachment status rows for the screen. It takes a flag at construction that is passed to
 * the status list service when that service is first built, and converts between generic list
 * service beans and DocumentDatAttachStatusListBean. The flag is set only in the constructor.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.doc.SvcListDocumentDatAttachStatusV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsDocumentDatAttachStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 書類添付情報状態確認リストコントローラー。
 * 
 */
public class DocumentDatAttachStatusListController
		extends
		AbstractListController<DocumentDatAttachStatusListBean, ParamsDocumentDatAttachStatus, SvcListDocumentDatAttachStatusV4, SvcAbstractListV4.Bean> {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDatAttachStatusListController.class);

	/** 構成管理書類フラグ */
	private boolean isOld = false;

	/**
	 * コンストラクター <br/>
	 * <br/>
	 * 
	 * @param argSearchArgs
	 *            サーチ引数
	 * @param argIsOld
	 *            構成管理書類フラグ
	 */
	public DocumentDatAttachStatusListController(SearchArgs argSearchArgs, boolean argIsOld) {
		// Search arguments go to the base class before the flag is stored.
		super(argSearchArgs);

		// The flag has to be stored here because getSvc reads it only at the moment it creates the
		// service.
		this.isOld = argIsOld;

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/** {@inheritDoc} */
	@Override
	protected final SvcListDocumentDatAttachStatusV4 getSvc() {
		// A service already registered under this class name is returned without rechecking the
		// flag it was built with.
		SvcListDocumentDatAttachStatusV4 svc = (SvcListDocumentDatAttachStatusV4) this.getSvc(SvcListDocumentDatAttachStatusV4.class.getName());
		if (svc == null) {
			try {
				// The flag given at construction selects which variant of the status list service
				// is created.
				svc = new SvcListDocumentDatAttachStatusV4(this.getDocContext(), this.isOld);
				this.registSvc(svc);
			} catch (Exception e) {
				// Any creation or registration failure is rethrown unchecked.
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/** {@inheritDoc} */
	@Override
	protected final DocumentDatAttachStatusListBean createListBeanImpl(SvcAbstractListV4.Bean svcBean) {
		// Each row becomes a status bean over that row's database data.
		return new DocumentDatAttachStatusListBean(svcBean.getDbRowData());
	}

	/** {@inheritDoc} */
	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(DocumentDatAttachStatusListBean bean) {
		// Only the bean's row data goes back into the generic service bean.
		return new SvcAbstractListV4.Bean(this.getRowData(bean));
	}
}
