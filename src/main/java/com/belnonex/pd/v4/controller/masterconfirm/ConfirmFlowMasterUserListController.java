/*
 * Connects the master-confirmation list of users who can reference a document to
 * SvcConfirmFlowMasterUserV4. Service rows and ConfirmFlowMasterUserListBean objects are converted
 * both ways by passing the row data through. getSvc creates the service from the document context
 * when the class-name lookup finds none.
 */
package com.belnonex.pd.v4.controller.masterconfirm;

import com.belnonex.pd.svc.basic.SvcAbstractListV4.Bean;
import com.belnonex.pd.svc.mac.SvcConfirmFlowMasterUserV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ｖ４　マスタ確認で伝票に参照できるユーザの情報を表示
 *
 */
public class ConfirmFlowMasterUserListController extends AbstractListController<ConfirmFlowMasterUserListBean, Void,
	SvcConfirmFlowMasterUserV4, Bean>
{
	private static final long	serialVersionUID	= 1L;

	// ロガー
	private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmFlowMasterUserListController.class);

	/**
	 * コンストラクタ
	 *
	 * @param argSearchArgs 検索引数
	 */
	public ConfirmFlowMasterUserListController(SearchArgs argSearchArgs)
	{
		// The super call must come first in Java, so the base controller holds the search
		// arguments before the trace check runs.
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
	protected final ConfirmFlowMasterUserListBean createListBeanImpl(Bean argSvcBean)
	{
		// The bean wraps this row, and its FLM_ and SUF_FLAG getters read columns from it.
		return new ConfirmFlowMasterUserListBean(argSvcBean.getDbRowData());
	}

	/**
	 * Svc情報を生成する。
	 *
	 * @param argBean 一覧のBean
	 * @return Svc情報
	 */
	@Override
	protected final Bean createSvcBeanImpl(ConfirmFlowMasterUserListBean argBean)
	{
		// Reverses createListBeanImpl by wrapping the row data from getRowData in a service Bean.
		return new Bean(getRowData(argBean));
	}

	/**
	 * サービスを取得する。
	 *
	 * @return サービス
	 */
	@Override
	protected final SvcConfirmFlowMasterUserV4 getSvc()
	{
		SvcConfirmFlowMasterUserV4	svc;
		// The lookup uses the fully qualified class name; null leads to creating a new service.
		svc = (SvcConfirmFlowMasterUserV4) getSvc(SvcConfirmFlowMasterUserV4.class.getName());
		if (svc == null) {
			try {
				// A newly built service is handed to registSvc before getSvc returns it.
				svc = new SvcConfirmFlowMasterUserV4(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				// Any exception here leaves as the converter's runtime exception, which keeps
				// getSvc free of checked exceptions.
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}
}
