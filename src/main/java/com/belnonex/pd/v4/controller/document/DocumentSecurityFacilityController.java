/*
 * Answers whether the current user may view a document edition. SvcSecurityDocumentV4 handles the
 * existence and reference checks, and SvcConvertPdfV4 handles the PDF-based check for attachments.
 * All three checks return false for a document that does not exist. The key-based checks fall back
 * to the authority granted by the document's workflow when the document itself gives no reference
 * right. Each public method opens the service, closes it in an inner finally, and transfers
 * messages in an outer finally, so messages are passed on even when opening fails.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.convert.SvcConvertPdfV4;
import com.belnonex.pd.svc.doc.SvcSecurityDocumentV4;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityControllerHelper;
import com.belnonex.pd.v4.model.key.KeyAttach;
import com.belnonex.pd.v4.model.key.KeyFlow;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書に対するセキュリティ情報を取得するFacilityコントローラ。
 */
public class DocumentSecurityFacilityController extends AbstractFacilityController<SvcSecurityDocumentV4> {

    /**
	 * ロガー。
     */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(DocumentSecurityFacilityController.class);


    /**
     * このクラスのインスタンスを初期化します。
     */
    public DocumentSecurityFacilityController() {

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final SvcSecurityDocumentV4 getSvc() {

        // Looked up in the base class registry by class name, and created and registered on first
        // use. The override declares no checked exception, so construction failures are rethrown
        // as unchecked.
        SvcSecurityDocumentV4 svc = (SvcSecurityDocumentV4) this.getSvc(SvcSecurityDocumentV4.class.getName());

        if (svc == null) {
            try {
                svc = new SvcSecurityDocumentV4(this.getDocContext());
                this.registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }

        return svc;
    }

    /**
     * {@link SvcConvertPdfV4}を取得します。
     * @return {@link SvcConvertPdfV4}
     */
    protected final SvcConvertPdfV4 getSvcConvertPdfV4() {

        // Same registry pattern keyed by its own class name, so this PDF service and the security
        // service are cached side by side.
        SvcConvertPdfV4 svc = (SvcConvertPdfV4) this.getSvc(SvcConvertPdfV4.class.getName());

        if (svc == null) {
            try {
                svc = new SvcConvertPdfV4(this.getDocContext());
                this.registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }

        return svc;
    }

    /**
     * 閲覧権が設定されている文書かどうかを判定します。
     * @param  docCode  文書コード
     * @param  comEdin  改定番号
     * @return 閲覧権が設定されている文書のとき、<code>true</code>
     * @throws DocumalException 閲覧権の取得に失敗
     */
    public final boolean haveReferenceAuth(final String docCode, final int comEdin) throws DocumalException {

		try {
			this.openService();
			try {
				// Existence is checked first, so a missing edition yields false without asking for
				// reference rights.
				final boolean isExistDocument = this.getSvc().isExistDocument(docCode, comEdin);

				if (!isExistDocument) {
					return false;
				}

				return this.getSvc().haveReferenceAuth(docCode, comEdin);
			} catch (Exception e) {
				// Any exception from the service calls leaves through ExceptionConverter as a
				// DocumalException, and the service is closed in either case.
				throw ExceptionConverter.toDocumalException(e);
			} finally {
				this.closeService();
			}
		} finally {
			this.transferMessages();
		}
    }

    /**
     * 閲覧権が設定されている文書かどうかを判定します。
     * @param  key 文書コード、改定版コード
     * @return 閲覧権が設定されている文書のとき、<code>true</code>
     * @throws DocumalException 閲覧権の取得に失敗
     */
    public final boolean haveReferenceAuth(final KeyAttach key) throws DocumalException {

		try {
			this.openService();
			try {

				final boolean isExistDocument = this.getSvc().isExistDocument(key.getDocCode(), key.getComEdin());
				
				if (!isExistDocument) {
					return false;
				}

				boolean isReference = this.getSvc().haveReferenceAuth(key.getDocCode(), key.getComEdin());
				
				if (!isReference) {
					// The document's workflow is loaded, and its reference authority decides the
					// result. A missing workflow raises an exception that the catch below
					// converts.
					FlowBean flowBean = this.loadFlow(key.getDocCode(), key.getComEdin());
					FlowSecurityControllerHelper helper = new FlowSecurityControllerHelper();
					FlowSecurityController.FlowAuthority flowAuth = helper.getFlowAuthority(flowBean);
					isReference = flowAuth.isReferenceAuthority();

				}

				return isReference;

			} catch (Exception e) {
				throw ExceptionConverter.toDocumalException(e);
			} finally {
				this.closeService();
			}
		} finally {
			this.transferMessages();
		}
    }

    /**
     * 閲覧権が設定されている文書かどうかを判定します。
     * @param  key 文書コード、改定版コード
     * @return 閲覧権が設定されている文書のとき、<code>true</code>
     * @throws DocumalException 閲覧権の取得に失敗
     */
    public final boolean haveReferenceAuthAttach(final KeyAttach key) throws DocumalException {

		try {
			this.openService();
			try {

				final boolean isExistDocument = this.getSvc().isExistDocument(key.getDocCode(), key.getComEdin());
				
				if (!isExistDocument) {
					return false;
				}

				boolean isReference = this.getSvc().haveReferenceAuth(key.getDocCode(), key.getComEdin());
				
				if (!isReference) {
					FlowBean flowBean = this.loadFlow(key.getDocCode(), key.getComEdin());
					FlowSecurityControllerHelper helper = new FlowSecurityControllerHelper();
					FlowSecurityController.FlowAuthority flowAuth = helper.getFlowAuthority(flowBean);
					isReference = flowAuth.isReferenceAuthority();
				}
				
				// Once access is granted, the PDF display check applies unless the session holds a
				// document key with the same code and edition. For example, session key D1 edition
				// 2 and request D1 edition 3 differ in edition, so the PDF check decides.
				if (isReference && 
					(DocumalWebSession.getInstance().getDocKey() == null ||
					 !key.getDocCode().equals(DocumalWebSession.getInstance().getDocKey().getDocCode()) || 
					 key.getComEdin() != DocumalWebSession.getInstance().getDocKey().getComEdin())) {
					
					// The PDF conversion service's answer replaces the earlier grant, so false
					// here denies access even when document or workflow authority allowed it.
					isReference = this.getSvcConvertPdfV4().isPdfConvertDispOrignalByKey(key, null);
				}

				return isReference;

			} catch (Exception e) {
				throw ExceptionConverter.toDocumalException(e);
			} finally {
				this.closeService();
			}
		} finally {
			this.transferMessages();
		}
    }

    /**
     * 文書コード、改定版コードで指定された文書のワークフローを取得します。
     * @param docCode 文書コード
     * @param comEdin 改定版コード
     * @return 文書コード、改定版コードで指定された文書のワークフロー
     * @throws DocumalException 文書コードでワークフローが取得できない場合
     */
    private FlowBean loadFlow(final String docCode, final int comEdin) throws DocumalException {
    	
    	FlowBean flowBean = null;
    	DocumentFacilityController docFacilityController = null;
        FlowDetailControllerHelper flowHelper = new FlowDetailControllerHelper();
    	try {
        	docFacilityController = new DocumentFacilityController();

            // Edition 0 looks up the workflow through the new-document path by document code
            // alone; any other edition asks for the workflow of that exact code and edition.
            String flwCode = (comEdin == 0) ? docFacilityController.getFlwCodeByDocumentNew(docCode) : docFacilityController.getFlwCode(docCode, comEdin);
            
            flowBean = flowHelper.create(new KeyFlow(flwCode));
            
            if (flowBean == null) {
                // A workflow code that yields no flow bean is reported as an error instead of
                // returning null, because the callers read its authority directly.
                throw new DocumalException(new Message("SVC111-E"));
            }
    		
    	} finally {
    		if (docFacilityController != null) {
    			// The facility controller is destroyed whether the lookup succeeded or threw.
    			docFacilityController.destroy();
    		}
    	}

    	return flowBean;
    }
}
