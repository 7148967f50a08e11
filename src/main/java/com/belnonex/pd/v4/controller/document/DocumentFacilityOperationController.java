/*
 * Runs document operations through a SvcFacilityDocumentOperationV4 service that is created on
 * first use: deletion, cancelling a creation, revision or abolition, restoring an edition or a
 * document, and listing or deleting history. Each write method uses the same sequence:
 * openService, beginTransaction, the service call, then commitTransaction. Any exception triggers
 * a rollback, and transferMessages and closeService always run in finally. Lookups skip the
 * transaction. A DocumentDocDetailController, also created on first use, converts controller
 * document beans to service beans; destroyImpl and finalizeImpl release it.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.doc.SvcFacilityDocumentOperationV4;
import com.belnonex.pd.svc.doc.SvcListDocumentHistoryV4;
import com.belnonex.pd.svc.doc.SvcOperationDocumentV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書の操作を行う文書管理機能を提供するコントローラです。
 */
public class DocumentFacilityOperationController extends AbstractFacilityController<SvcFacilityDocumentOperationV4> {
	/** logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentFacilityOperationController.class);

	/** 文書コントローラー */
	private DocumentDocDetailController docController = null;

	/**
	 * コンストラクタ
	 */
	public DocumentFacilityOperationController() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * サービス取得メソッド
	 */
	@Override
	final protected SvcFacilityDocumentOperationV4 getSvc() {
		// The base class caches services under their class name. The first call builds one with
		// the shared doc context and registers it, so later calls reuse that instance.
		SvcFacilityDocumentOperationV4 svc = (SvcFacilityDocumentOperationV4) getSvc(SvcFacilityDocumentOperationV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcFacilityDocumentOperationV4(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				// getSvc declares no checked exceptions, so a construction failure is rethrown as
				// the runtime exception produced by ExceptionConverter.
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}
	
	/**
	 * 文書操作サービス取得メソッド
	 */
	final protected SvcOperationDocumentV4 getSvcOperationDocumentV4() {
		// Same lookup-or-create pattern as getSvc, but keyed by SvcOperationDocumentV4's class
		// name, so the two services are cached separately.
		SvcOperationDocumentV4 svc = (SvcOperationDocumentV4) getSvc(SvcOperationDocumentV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcOperationDocumentV4(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}
	
	/**
	 * 文書コントローラーを返すよ
	 */
	private DocumentDocDetailController getDocController() {
		// Built on first use and kept until destroyControllers clears it; after that, the next
		// call builds a new instance.
		if (docController == null) {
			docController = new DocumentDocDetailController();
		}
		return docController;
	}

	/**
	 * 引数の文書詳細ビーンを元にサービス用ビーンを生成します
	 */
	final public SvcDetailDocumentDocV4.Bean createSvcDetailDocumentDocBean(DocumentDocDetailBean bean) {
		return getDocController().createSvcBean(bean);
	}
	
	final protected DocumentHistoryListBean createDocumentHistoryListBean(SvcListDocumentHistoryV4.Bean svcHistoryListBean, DocumentDocDetailBean docBean){
		// Each history row takes its row data from the service bean but shares the caller's
		// docBean object. Every row built in getDocHistoryList therefore refers to one detail
		// bean.
		return new DocumentHistoryListBean(svcHistoryListBean.getDbRowData(), docBean);
	}
	
	final public void allDelete(String catCode, String docCode, int comEdin) throws DocumalException {
		openService();
		try {
			// The transaction begins only after openService succeeds, and commit runs only if the
			// service call returns normally.
			beginTransaction();
			getSvc().allDelete(catCode, docCode, comEdin);
			commitTransaction();
		} catch (DocumalException df) {
			// After rollback, a DocumalException is rethrown unchanged. Any other exception is
			// rolled back and converted in the next catch, so checked failures reach the caller as
			// DocumalException.
			rollbackTransaction();
			throw df;
		} catch (Exception e) {
			rollbackTransaction();
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			// Messages are transferred before the service is closed, on success and on failure
			// alike.
			transferMessages();
			closeService();
		}
	}

	final public void restoreEditon(DocumentDocDetailBean bean) throws DocumalException {
		openService();
		try {
			beginTransaction();
			// The conversion to a service bean runs inside the transaction, so a conversion
			// failure is also rolled back.
			getSvc().restoreEdition(createSvcDetailDocumentDocBean(bean));
			commitTransaction();
		} catch (DocumalException df) {
			rollbackTransaction();
			throw df;
		} catch (Exception e) {
			rollbackTransaction();
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			transferMessages();
			closeService();
		}
	}

	final public void createCancel(String catCode, String docCode, int comEdin, String comCucd) throws DocumalException {
		openService();
		try {
			beginTransaction();
			// Category, document code, edition and comCucd are passed to the service unchanged.
			// The same applies to revisionCancel and abolitionCancel.
			getSvc().createCancel(catCode, docCode, comEdin, comCucd);
			commitTransaction();
		} catch (DocumalException df) {
			rollbackTransaction();
			throw df;
		} catch (Exception e) {
			rollbackTransaction();
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			transferMessages();
			closeService();
		}
	}

	final public void revisionCancel(String catCode, String docCode, int comEdin, String comCucd) throws DocumalException {
		openService();
		try {
			beginTransaction();
			getSvc().revisionCancel(catCode, docCode, comEdin, comCucd);
			commitTransaction();
		} catch (DocumalException df) {
			rollbackTransaction();
			throw df;
		} catch (Exception e) {
			rollbackTransaction();
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			transferMessages();
			closeService();
		}
	}

	final public void abolitionCancel(String catCode, String docCode, int comEdin, String comCucd) throws DocumalException {
		openService();
		try {
			beginTransaction();
			getSvc().abolitionCancel(catCode, docCode, comEdin, comCucd);
			commitTransaction();
		} catch (DocumalException df) {
			rollbackTransaction();
			throw df;
		} catch (Exception e) {
			rollbackTransaction();
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			transferMessages();
			closeService();
		}
	}

	final public List<DocumentHistoryListBean> getDocHistoryList(DocumentDocDetailBean docBean) throws DocumalException {
		try {
			// If openService itself throws, closeService is skipped but transferMessages still
			// runs.
			openService();
			
			try {
				SvcDetailDocumentDocV4.Bean svcDocBean = createSvcDetailDocumentDocBean(docBean);
				List<DocumentHistoryListBean> rtnList = new ArrayList<>();
				List<SvcListDocumentHistoryV4.Bean> svcList = getSvc().getDocHistoryList(svcDocBean);
				// Result order follows the service list. An empty service list yields an empty,
				// non-null result.
				for(int i = 0; i < svcList.size(); i++){
					rtnList.add(createDocumentHistoryListBean(svcList.get(i), docBean));
				}
				return rtnList;
			}catch (Exception e) {
				throw ExceptionConverter.toDocumalException(e);
			}finally {
				closeService();
			}
		}finally{
			transferMessages();
		}
	}
	
	final public void historyDelete(String catCode, String docCode, int comEdin) throws DocumalException {
		openService();
		try {
			beginTransaction();
			getSvc().historyDelete(catCode, docCode, comEdin);
			commitTransaction();
		} catch (DocumalException df) {
			rollbackTransaction();
			throw df;
		} catch (Exception e) {
			rollbackTransaction();
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			transferMessages();
			closeService();
		}
	}
	
	/**
	 * A lookup only, so there is no transaction and no rollback. The service's string is returned
	 * after messages are transferred and the service is closed.
	 */
	final public String getOriginalCategoryOfRecycleBin(String catCode) throws DocumalException {
		openService();
		try {
			return getSvc().getOriginalCategoryOfRecycleBin(catCode);
		} catch (DocumalException df) {
			throw df;
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			transferMessages();
			closeService();
		}
	}
	
	final public void restoreDeletedDocumentFromRecycleBin(String fromCatCode, String toCatCode, DocumentDocDetailBean docBean) throws DocumalException {
		openService();
		try {
			beginTransaction();
			// docBean is handed to the service as the controller bean, without going through
			// createSvcDetailDocumentDocBean.
			getSvc().restoreDeletedDocumentFromRecycleBin(fromCatCode, toCatCode, docBean);
			commitTransaction();
		} catch (DocumalException df) {
			rollbackTransaction();
			throw df;
		} catch (Exception e) {
			rollbackTransaction();
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			transferMessages();
			closeService();
		}
	}
	
	final public String getOriginalCategoryOfAbolition(String catCode) throws DocumalException {
		openService();
		try {
			return getSvc().getOriginalCategoryOfAbolition(catCode);
		} catch (DocumalException df) {
			throw df;
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			transferMessages();
			closeService();
		}
	}
	
	final public void restoreAbolitionDocumentFromAbolition(String fromCatCode, String toCatCode, String docCode, int comEdin) throws DocumalException {
		openService();
		try {
			beginTransaction();
			getSvc().restoreAbolitionDocumentFromAbolition(fromCatCode, toCatCode, docCode, comEdin);
			commitTransaction();
		} catch (DocumalException df) {
			rollbackTransaction();
			throw df;
		} catch (Exception e) {
			rollbackTransaction();
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			transferMessages();
			closeService();
		}
	}
	
	final public void refreshBean(DocumentDocDetailBean bean, FlowBean flowBean)
            throws DocumalException {
        // Delegates directly to the detail controller without opening the service or a
        // transaction.
        getDocController().refreshBean(bean, flowBean);
    }

	/**
	 * コントローラ破棄メソッド。
	 */
	private void destroyControllers() {
		// The null check makes repeated calls harmless; destroyImpl and finalizeImpl both call
		// this method.
		if (docController != null) {
			docController.destroy();
			docController = null;
		}
	}

	/**
	 * parent destroy
	 */
	@Override
	final protected void destroyImpl() {
		destroyControllers();
	}
	
	/**
	 * super finalize
	 */
	@Override
	final protected void finalizeImpl() throws Throwable {
		destroyControllers();
	}
	
}
