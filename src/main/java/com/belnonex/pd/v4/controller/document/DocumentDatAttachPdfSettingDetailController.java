/*
 * Connects the attached-PDF basic settings detail service to the screen. It finds or builds the
 * service on the document context, wraps the service bean's row data in a
 * DocumentDatAttachPdfSettingDetailBean, and wraps a bean's row data back into a service bean.
 * Both conversions carry only the row data.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.doc.SvcDetailDocumentDatAttachPdfSettingV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.params.ParamsDocumentDatAttachPdfSetting;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 書類添付情報（OfficeTP＿DAT)基本設定詳細コントローラー<br/>
 * <br/>
 * 
 */
public class DocumentDatAttachPdfSettingDetailController
		extends
		AbstractDetailController<DocumentDatAttachPdfSettingDetailBean, ParamsDocumentDatAttachPdfSetting, KeyDocument, SvcDetailDocumentDatAttachPdfSettingV4, SvcDetailDocumentDatAttachPdfSettingV4.Bean> {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DocumentDatAttachPdfSettingDetailController.class);

	/**
	 * コンストラクター
	 */
	public DocumentDatAttachPdfSettingDetailController() {
		super();

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/** {@inheritDoc} */
	@Override
	protected final SvcDetailDocumentDatAttachPdfSettingV4 getSvc() {
		// The cast relies on the object registered under this class name being this service type.
		SvcDetailDocumentDatAttachPdfSettingV4 svc = (SvcDetailDocumentDatAttachPdfSettingV4) this
				.getSvc(SvcDetailDocumentDatAttachPdfSettingV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcDetailDocumentDatAttachPdfSettingV4(this.getDocContext());
				this.registSvc(svc);
			} catch (Exception e) {
				// Exceptions while creating or registering the service are converted to an
				// unchecked exception.
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/** {@inheritDoc} */
	@Override
	public final DocumentDatAttachPdfSettingDetailBean createDetailBean(SvcDetailDocumentDatAttachPdfSettingV4.Bean svcBean) {
		// The screen bean wraps the service bean's row data.
		return new DocumentDatAttachPdfSettingDetailBean(svcBean.getRowData());
	}

	/** {@inheritDoc} */
	@Override
	public final SvcDetailDocumentDatAttachPdfSettingV4.Bean createSvcBean(DocumentDatAttachPdfSettingDetailBean bean) {
		// Only the row data goes back to the service, so anything not stored in the row is not
		// passed on.
		return new SvcDetailDocumentDatAttachPdfSettingV4.Bean(this.getRowData(bean));
	}

}
