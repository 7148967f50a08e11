/*
 * Serves a single comment record to the detail-screen framework. It obtains the comment detail
 * service, turns the service's result into a DocumentCommentBean, and turns a bean back into the
 * service's input through the base class's row-data access. refreshBean is separate: it hands a
 * document detail refresh to a newly built DocumentDocDetailController.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.dco.SvcDetailDocumentCommentV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractDetailController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.model.key.IKey;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * コメントＩＤ情報詳細コントローラー。
 *
 */
public class DocumentCommentDetailController
		extends
		AbstractDetailController<DocumentCommentBean, Void, IKey, SvcDetailDocumentCommentV4, SvcDetailDocumentCommentV4.Bean>
		implements Serializable {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentCommentDetailController.class);

	/**
	 * コンストラクター
	 */
	public DocumentCommentDetailController() {
		super();

		// The level check skips building the trace call when tracing is off.
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/** {@inheritDoc} */
	@Override
	protected final SvcDetailDocumentCommentV4 getSvc() {
		// The service is stored under its fully qualified class name, and a non-null result is an
		// already registered service that is returned as is.
		SvcDetailDocumentCommentV4 svc = (SvcDetailDocumentCommentV4) this.getSvc(SvcDetailDocumentCommentV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcDetailDocumentCommentV4(this.getDocContext());
				this.registSvc(svc);
			} catch (Exception e) {
				// Any exception from building or registering the service leaves as an unchecked
				// exception, so getSvc declares no checked exception.
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/** {@inheritDoc} */
	@Override
	public final DocumentCommentBean createDetailBean(SvcDetailDocumentCommentV4.Bean svcBean) {
		return new DocumentCommentBean(svcBean.getCommentData());
	}

	/** {@inheritDoc} */
	@Override
	public final SvcDetailDocumentCommentV4.Bean createSvcBean(DocumentCommentBean bean) {
		// The outgoing service bean carries this bean's row data together with its document
		// version.
		return new SvcDetailDocumentCommentV4.Bean(this.getRowData(bean), bean.getDocumentVersion());
	}

	/**
	 * 書類詳細Beanを書類詳細コントローラーで更新する。
	 * 
	 * @param bean
	 *            書類詳細Bean
	 * @param flowBean
	 *            フローBean
	 * @throws DocumalException
	 *             更新に失敗した場合
	 */
	public final void refreshBean(DocumentDocDetailBean bean, FlowBean flowBean) throws DocumalException {
		// A fresh controller is built on every call, so none of this comment controller's state
		// takes part in the refresh.
		DocumentDocDetailController docController = new DocumentDocDetailController();
		docController.refreshBean(bean, flowBean);
	}
}
