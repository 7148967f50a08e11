/*
 * List controller for service-control rows. Besides converting between SvcAbstractListV4.Bean and
 * SysServiceListBean and lazily registering SvcListServiceV4, it starts or stops a batch of
 * services. Both batch methods open the service once and pass each service ID to SvcServiceControl
 * in its own transaction. They close the service in finally. An authority or validation error on
 * one item rolls back only that item, is reported through error, and the loop continues. Any other
 * exception rolls back, ends the batch and is rethrown as a DocumalException.
 */
package com.belnonex.pd.v4.controller.sysservice;

import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.servicecontrol.SvcServiceControl;
import com.belnonex.pd.svc.sysservice.SvcListServiceV4;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * このクラスは、リストデータコントローラーです。
 *
 */
public class SysServiceListController
	extends
		AbstractListController<
				SysServiceListBean,
				Void,
				com.belnonex.pd.svc.sysservice.SvcListServiceV4,
				SvcAbstractListV4.Bean
		>
{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysServiceListController.class);

	/**
	 * コンストラクタ。
	 * @param argSearchArgs 検索引数
	 */
	public SysServiceListController(
			final SearchArgs argSearchArgs
		)
	{
		super(argSearchArgs);
		if (LOGGER.isTraceEnabled()) LOGGER.trace("Construct.");
	}

	@Override
	protected final SysServiceListBean createListBeanImpl(
		final SvcAbstractListV4.Bean svcBean
		) {
		// The list service Bean's row comes from getDbRowData.
		return new SysServiceListBean(svcBean.getDbRowData());
	}

	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(
		final SysServiceListBean bean
		) {
		return new com.belnonex.pd.svc.basic.SvcAbstractListV4.Bean(getRowData(bean));
	}

	@Override
	protected final SvcListServiceV4 getSvc(
		) {
		// The lookup by class name returns the instance registered on an earlier call, or null on
		// first use.
		SvcListServiceV4 svc = (SvcListServiceV4) getSvc(SvcListServiceV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcListServiceV4(getDocContext());
				registSvc(svc);
			}
			catch (Exception e) {
				// Construction or registration failures become the unchecked exception from
				// ExceptionConverter.
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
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
	boolean ret = true;
	// サービスのオープン
	openService();
	// openService runs before this try, so closeService in finally runs only once openService has
	// returned.
	try {
		// 開始処理
		SvcServiceControl svcServiceControl = new SvcServiceControl(getDocContext());
		// Each service ID gets its own begin and commit. With three IDs where the third throws an
		// unexpected exception, the first two stay committed, the third is rolled back and the
		// method throws.
		for (int i =0; i<list.size(); i++) {
			// トランザクション開始
			beginTransaction();
			// 対象のBeanを取得
			SysServiceListBean bean = list.get(i);
			try {
				// The service ID is read from SSC_SVID as a string, and the start runs inside the
				// transaction just begun.
				svcServiceControl.startingService(bean.getSscSvid().getString());
				// コミット
				commitTransaction();
			}
			catch (DocAuthorityExceptionV4 e) {
				// 権限エラーは、メッセージボックスを表示
				rollbackTransaction();
				// The rollback comes first, so this item's changes are undone before the message
				// is shown and the loop moves to the next ID.
				error(e);
			}
			catch (DocValidateExceptionV4 e) {
				// チェックエラーは、メッセージボックスを表示
				rollbackTransaction();
				// A validation error is handled like an authority error: this item is rolled back
				// and reported, and ret stays unchanged.
				error(e);
			}
		}

	}
	catch (DocumalException e) {
		// ロールバック
		rollbackTransaction();
		// DocumalExceptionはそのまま投げなおす。
		throw e;
	}
	catch (Exception e) {
		// ロールバック
		rollbackTransaction();
		// エラーの詳細を画面にも表示
		DocumalWebSession.getInstance().error(e.getMessage());
		// Documal例外に変換してからスローする。
		throw ExceptionConverter.toDocumalException(e);
	}
	finally {
		// サービスのクローズ
		closeService();
	}
	// ret is never reassigned, so a normal return is always true, even when some items were
	// reported through error.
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
	boolean ret = true;
	// サービスのオープン
	openService();
	try {
		// 停止処理
		SvcServiceControl svcServiceControl = new SvcServiceControl(getDocContext());
		// Stopping follows the same per-item transaction pattern as starting, so items stopped
		// before a failure stay committed.
		for (int i =0; i<list.size(); i++) {
			// トランザクション開始
			beginTransaction();
			// 対象のBeanを取得
			com.belnonex.pd.v4.controller.sysservice.SysServiceListBean bean = list.get(i);
			try {
				// The stop call gets the SSC_SVID string and runs inside the transaction begun for
				// this item.
				svcServiceControl.stoppingService(bean.getSscSvid().getString());
				// コミット
				commitTransaction();
			}
			catch (DocAuthorityExceptionV4 e) {
				// 権限エラーは、メッセージボックスを表示
				rollbackTransaction();
				// The rollback comes first, so only this item is undone, and the loop goes on with
				// the remaining IDs.
				error(e);
			}
			catch (DocValidateExceptionV4 e) {
				// チェックエラーは、メッセージボックスを表示
				rollbackTransaction();
				// A validation error is rolled back and reported like an authority error, without
				// ending the loop.
				error(e);
			}
		}

	}
	catch (DocumalException e) {
		// ロールバック
		rollbackTransaction();
		// DocumalExceptionはそのまま投げなおす。
		throw e;
	}
	catch (Exception e) {
		// ロールバック
		rollbackTransaction();
		// エラーの詳細を画面にも表示
		DocumalWebSession.getInstance().error(e.getMessage());
		// Documal例外に変換してからスローする。
		throw ExceptionConverter.toDocumalException(e);
	}
	finally {
		// サービスのクローズ
		closeService();
	}
	// As in startingService, ret stays true, so a normal return is always true.
	return ret;
}
}
