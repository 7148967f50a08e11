/*
 * Bridges the attachment detail list service and the screen beans for a document key. getSvc finds
 * or builds the service, createDetailBean turns each service bean into a DocumentDatDetailBean,
 * and createSvcBean does the reverse. In both directions the update flag is copied explicitly,
 * because it is held beside the row data rather than in it. The class is package-private, and the
 * helper in the same package creates it.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.doc.SvcDetailListDocumentDatV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyDocument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 詳細リストコントロール添付ファイル情報＜OfficeTP*_DAT＞
 * 
 *
 */
class DocumentDatDetailListController
		extends
		AbstractDetailListController<DocumentDatDetailBean, KeyDocument, SvcDetailListDocumentDatV4, SvcDetailListDocumentDatV4.Bean> {
	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDatDetailListController.class);

	/**
	 * コンストラクター <br/>
	 * <br/>
	 * 
	 */
	public DocumentDatDetailListController() {
		// With no explicit super call, the base class's no-argument constructor runs first.
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * 添付ファイル情報参照<br/>
	 * サービスを取得 <br/>
	 * 
	 * @return サービス層
	 */
	@Override
	protected final SvcDetailListDocumentDatV4 getSvc() {
		// The service is looked up by class name before one is created.
		SvcDetailListDocumentDatV4 svc = (SvcDetailListDocumentDatV4) this.getSvc(SvcDetailListDocumentDatV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcDetailListDocumentDatV4(this.getDocContext());
				this.registSvc(svc);
			} catch (Exception e) {
				// Creation failures are rethrown unchecked.
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/**
	 * 
	 * DocumentDatDetailBeanの生成
	 * 
	 * @param svcBean
	 *            サービス層BEAN
	 * @return Bean
	 */
	@Override
	protected final DocumentDatDetailBean createDetailBean(
			com.belnonex.pd.svc.doc.SvcDetailListDocumentDatV4.Bean svcBean) {
		DocumentDatDetailBean datBean = new DocumentDatDetailBean(svcBean.getDatRowData());
		// Without this copy the screen bean would keep its default false flag whatever the service
		// reported.
		datBean.setUpdateFlag(svcBean.getUpdateFlag());
		return datBean;
	}

	/**
	 * サービス層Beanの生成
	 * 
	 * @param bean
	 *            画面層BEAN
	 * @return svcBean
	 */
	@Override
	protected com.belnonex.pd.svc.doc.SvcDetailListDocumentDatV4.Bean createSvcBean(DocumentDatDetailBean bean) {
		com.belnonex.pd.svc.doc.SvcDetailListDocumentDatV4.Bean svcBean = new SvcDetailListDocumentDatV4.Bean(
				this.getRowData(bean));
		// The flag must be set here for a change made on the screen to reach the service, since
		// the row data does not carry it.
		svcBean.setUpdateFlag(bean.getUpdateFlag());
		return svcBean;
	}
}
