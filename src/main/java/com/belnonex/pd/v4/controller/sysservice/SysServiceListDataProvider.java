package com.belnonex.pd.v4.controller.sysservice;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.List;

/**
 * このクラスは、サービスコントロールデータプロバイダーです。
 *
 */
public class SysServiceListDataProvider
	extends
	AbstractListDataProvider<
			SysServiceListBean,
			Void,
			SysServiceListController
		>
{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタです。
	 *
	 * @param argSearchArgs 検索引数
	 */
	public SysServiceListDataProvider(
		final SearchArgs argSearchArgs
		)
	{
		super(argSearchArgs);
	}

	@Override
	protected final SysServiceListController createListController() {
		// startingService and stoppingService cast getListController() to
		// SysServiceListController, so this factory must keep returning that type.
		return new SysServiceListController(getSearchArgs());
	}

	/**
	 * 開始
	 * @param list 対象のサービス一覧
	 * @return 結果
	 * @throws DocumalException
	 */
	public final boolean startingService(
		final List<SysServiceListBean> list
	)
	throws DocumalException
{
	// 結果
	boolean ret = getListController().startingService(list);
	// 切り離し
	detach();
	// Reached only when the controller call did not throw. If starting fails with an exception,
	// detach is skipped.
	return ret;
}

	/**
	 * 停止
	 * @param list 対象のサービス一覧
	 * @return 結果
	 * @throws DocumalException
	 */
	public final boolean stoppingService(
		final List<SysServiceListBean> list
	)
	throws DocumalException
{
	// 結果
	boolean ret = getListController().stoppingService(list);
	// 切り離し
	detach();
	// Reached only when the controller call did not throw. If stopping fails with an exception,
	// detach is skipped.
	return ret;
}

}
