/*
 * Converts between SvcListDocumentRegisteringV4 service beans and DocumentRegisteringListBean
 * rows, carrying each row's DAT records in both directions. The class is package-private, and
 * DocumentRegisteringListDataProvider creates it. Unlike the history controller, it holds no
 * detail controller and needs no destroy step.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.svc.doc.SvcListDocumentRegisteringV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 登録中文書リストコントローラー
 */
class DocumentRegisteringListController
extends AbstractListController<DocumentRegisteringListBean, Void, SvcListDocumentRegisteringV4, SvcListDocumentRegisteringV4.Bean> {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	
	/** logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentRegisteringListController.class);
	
	/**
	 * コンストラクタ
	 * 
	 * @param argSearchArgs
	 *            SearchArgs クエリid(=SQL文字列) と、問い合わせ対象を抽出するための引数を保有するバリューオブジェクト
	 */
	public DocumentRegisteringListController(SearchArgs argSearchArgs) {
		super(argSearchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * サービス取得メソッド
	 */
	@Override
	final protected SvcListDocumentRegisteringV4 getSvc() {
		SvcListDocumentRegisteringV4 svc = (SvcListDocumentRegisteringV4) getSvc(SvcListDocumentRegisteringV4.class.getName());
		if (svc == null) {
			try {
				// Created with the shared doc context and registered on first use. Later calls
				// find it by class name.
				svc = new SvcListDocumentRegisteringV4(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/**
	 * サービスから返された一覧レコード情報 svcBean からControllerBean を生成する
	 */
	@Override
	final protected DocumentRegisteringListBean createListBeanImpl(SvcListDocumentRegisteringV4.Bean svcBean) {
		// getListDat must return a list, because the bean constructor iterates it and wraps each
		// DAT row in a DocumentDatDetailBean in the same order.
		return new DocumentRegisteringListBean(svcBean.getDbRowData(), svcBean.getListDat());
	}

	@Override
	final protected SvcListDocumentRegisteringV4.Bean createSvcBeanImpl(DocumentRegisteringListBean bean) {
		// DAT rows are collected in the bean's list order, so a round trip through
		// createListBeanImpl keeps the DAT sequence. An empty DAT list gives an empty row list.
		List<DocDbRowData> list = new ArrayList<DocDbRowData>();
		List<DocumentDatDetailBean> listDat = bean.getDatList();
		for (int i = 0; i < listDat.size(); i++) {
			list.add(getRowData(listDat.get(i)));
		}
		return new SvcListDocumentRegisteringV4.Bean(
				getRowData(bean),
				list);
	}
	
}
