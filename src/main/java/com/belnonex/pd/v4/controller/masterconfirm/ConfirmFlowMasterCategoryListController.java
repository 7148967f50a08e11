/*
 * Connects the master-confirmation list of folders inside a folder to
 * SvcConfirmFlowMasterCategoryV4. getSvc finds the service by class name and builds and registers
 * one when the lookup returns null. The Impl overrides wrap service row data in
 * ConfirmFlowMasterCategoryListBean and unwrap it again.
 */
package com.belnonex.pd.v4.controller.masterconfirm;

import com.belnonex.pd.svc.basic.SvcAbstractListV4.Bean;
import com.belnonex.pd.svc.mac.SvcConfirmFlowMasterCategoryV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.category.CategorySecurityListController;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ｖ４ マスタ確認でフォルダ内のフォルダ情報表示のコントローラ
 *
 */
public class ConfirmFlowMasterCategoryListController extends AbstractListController<ConfirmFlowMasterCategoryListBean,
	Void, SvcConfirmFlowMasterCategoryV4, Bean>
{
	private static final long	serialVersionUID	= 1L;

	// ロガー
	private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmFlowMasterCategoryListController.class);


	/**
	 *  コンストラクタです
	 * @param argSearchArgs 検索条件パラメータ
	 */
	public ConfirmFlowMasterCategoryListController(SearchArgs argSearchArgs)
	{
		// super must run first; the trace message is only emitted when trace logging is enabled.
		super(argSearchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}


	/**
	 * サービスを取得する。
	 *
	 * @return サービス
	 */
	@Override
	protected final SvcConfirmFlowMasterCategoryV4 getSvc()
	{
		SvcConfirmFlowMasterCategoryV4	svc;
		// A null result from the class-name lookup is the signal to build a new service below.
		svc = (SvcConfirmFlowMasterCategoryV4) getSvc(SvcConfirmFlowMasterCategoryV4.class.getName());
		if (svc == null) {
			try {
				// The new instance needs the document context and is passed to registSvc before
				// getSvc returns it.
				svc = new SvcConfirmFlowMasterCategoryV4(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				// Checked and unchecked exceptions alike are turned into the converter's runtime
				// exception, so getSvc needs no throws clause.
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/**
	 * 一覧のBeanを生成する。
	 *
	 * @param argSvcBean 一覧のSvcInfo
	 * @return 一覧のBean
	 */
	@Override
	protected final ConfirmFlowMasterCategoryListBean createListBeanImpl(Bean argSvcBean)
	{
		// The bean keeps the service row, and its FLM_ and CAT_ getters read columns from it.
		return new ConfirmFlowMasterCategoryListBean(argSvcBean.getDbRowData());
	}

	/**
	 * Svc情報を生成する。
	 *
	 * @param argBean 一覧のBean
	 * @return Svc情報
	 */
	@Override
	protected final Bean createSvcBeanImpl(ConfirmFlowMasterCategoryListBean argBean)
	{
		// The row data taken from the list bean by getRowData is wrapped back into a service Bean,
		// reversing createListBeanImpl.
		return new Bean(getRowData(argBean));
	}

}
