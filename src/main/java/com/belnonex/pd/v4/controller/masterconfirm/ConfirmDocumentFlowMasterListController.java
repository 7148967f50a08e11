/*
 * Connects the document list in master confirmation to SvcConfirmDocumentFlowMasterV4. Service
 * rows become ConfirmDocumentFlowMasterListBean objects, and those beans become service Beans
 * again, with the same row data passed through each way. getSvc builds the service lazily from the
 * document context.
 */
package com.belnonex.pd.v4.controller.masterconfirm;

import com.belnonex.pd.svc.basic.SvcAbstractListV4.Bean;
import com.belnonex.pd.svc.mac.SvcConfirmDocumentFlowMasterV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ｖ４ マスタ確認で伝票一覧表示のコントローラ
 *
 */
public class ConfirmDocumentFlowMasterListController extends AbstractListController<ConfirmDocumentFlowMasterListBean,
	Void, SvcConfirmDocumentFlowMasterV4, Bean>
{
	private static final long	serialVersionUID	= 1L;

	// ロガー
	private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmDocumentFlowMasterListController.class);

	/**
	 * コンストラクタ
	 *
	 * @param argSearchArgs 検索条件引数
	 */
	public ConfirmDocumentFlowMasterListController(SearchArgs argSearchArgs)
	{
		// The search arguments must reach the base controller first, because Java allows nothing
		// before the super call.
		super(argSearchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * 一覧のBeanを生成する。
	 *
	 * @param argSvcBean 一覧のSvcInfo
	 * @return 一覧のBean
	 */
	@Override
	protected final ConfirmDocumentFlowMasterListBean createListBeanImpl(Bean argSvcBean)
	{
		// The DOM_ and FLM_ column getters on the new bean all read from this row data.
		return new ConfirmDocumentFlowMasterListBean(argSvcBean.getDbRowData());
	}

	/**
	 * Svc情報を生成する。
	 *
	 * @param argBean 一覧のBean
	 * @return Svc情報
	 */
	@Override
	protected final Bean createSvcBeanImpl(ConfirmDocumentFlowMasterListBean argBean)
	{
		// getRowData pulls the row back out of the list bean, so this gives the reverse of
		// createListBeanImpl.
		return new Bean(getRowData(argBean));
	}

	/**
	 * サービスを取得する。
	 *
	 * @return サービス
	 */
	@Override
	protected final SvcConfirmDocumentFlowMasterV4 getSvc()
	{
		SvcConfirmDocumentFlowMasterV4	svc;
		// The lookup key is the service's class name; null means nothing has been registered under
		// it yet.
		svc = (SvcConfirmDocumentFlowMasterV4) getSvc(SvcConfirmDocumentFlowMasterV4.class.getName());
		if (svc == null) {
			try {
				// The service is built from the current document context and handed to registSvc
				// before being returned.
				svc = new SvcConfirmDocumentFlowMasterV4(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				// Construction and registration failures of any kind leave as the converter's
				// runtime exception, since getSvc declares no checked exceptions.
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

}
