/*
 * Lists document history records. It is built on AbstractListController, with
 * SvcListDocumentHistoryV4 as its service. The two conversion methods turn each service bean into
 * a DocumentHistoryListBean and back. The document detail part of each row goes through a
 * DocumentDocDetailController created on first use, which destroyImpl and finalizeImpl release.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.svc.doc.SvcListDocumentHistoryV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書ヒストリリストコントローラー
 */
public class DocumentHistoryListController
		extends AbstractListController<DocumentHistoryListBean, Void, SvcListDocumentHistoryV4, SvcListDocumentHistoryV4.Bean> {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	
	/** logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentHistoryListController.class);
	
	/** 文書コントローラ */
	private DocumentDocDetailController docController = null;
	
	/**
	 * コンストラクタ
	 * 
	 * @param argSearchArgs
	 *            SearchArgs クエリid(=SQL文字列) と、問い合わせ対象を抽出するための引数を保有するバリューオブジェクト
	 */
	public DocumentHistoryListController(SearchArgs argSearchArgs) {
		super(argSearchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * サービス取得メソッド
	 */
	@Override
	final protected SvcListDocumentHistoryV4 getSvc() {
		// Looks up the service by class name and creates and registers it only on the first call.
		// A construction failure becomes a runtime exception.
		SvcListDocumentHistoryV4 svc = (SvcListDocumentHistoryV4) getSvc(SvcListDocumentHistoryV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcListDocumentHistoryV4(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}
	
	/**
	 * 文書コントローラーを返します
	 */
	private DocumentDocDetailController getDocController(){
		if(docController == null){
			docController = new DocumentDocDetailController();
		}
		return docController;
	}

	/**
	 * サービスから返された一覧レコード情報 svcBean からControllerBean を生成する
	 */
	@Override
	final protected DocumentHistoryListBean createListBeanImpl(SvcListDocumentHistoryV4.Bean svcBean) {
		// Unlike DocumentFacilityOperationController, which shares one caller-supplied detail
		// bean, this builds a separate detail bean for each row from the service bean's doc bean.
		return new DocumentHistoryListBean(
				svcBean.getDbRowData(),
				getDocController().createDetailBean(svcBean.getDocBean()));
	}

	@Override
	final protected SvcListDocumentHistoryV4.Bean createSvcBeanImpl(DocumentHistoryListBean bean) {
		// Reverse of createListBeanImpl: the row data comes from the base class's getRowData, and
		// the row's detail bean is converted back to its service form.
		return new SvcListDocumentHistoryV4.Bean(
				getRowData(bean),
				getDocController().createSvcBean(bean.getDocDetailBean()));
	}
	
	/**
	 * コントローラ破棄メソッド。
	 */
	private void destroyControllers() {
		// The null check keeps a second call, from destroyImpl after finalizeImpl or the other way
		// round, from acting twice.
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
