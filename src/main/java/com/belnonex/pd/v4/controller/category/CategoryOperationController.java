/*
 * Runs category operations through SvcOperationCategoryV4, copying CategoryOperationBean fields
 * into the service bean and wrapping forced deletion in a transaction. forceDelete opens the
 * service and commits only when the service reports success. It rolls back on a false result or an
 * exception, and an exception is reported through error and turned into false. Before the service
 * is closed, each queued message whose id ends in "-E" is rewritten into a failure message naming
 * the function and category, and the messages are then passed on.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocMessageList;
import com.belnonex.pd.svc.category.SvcOperationCategoryV4;
import com.belnonex.pd.v4.controller.basic.AbstractOperationController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class CategoryOperationController extends AbstractOperationController<
CategoryOperationBean, SvcOperationCategoryV4, SvcOperationCategoryV4.Bean> {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(CategoryOperationController.class);

	/** 失敗メッセージに置き換えないエラーメッセージID */
	private static Set<String> notFailedMessageIds = null;

	static {

		// Left empty here, so every message id ending in "-E" is wrapped by appendFailedMessages.
		// Ids added to this set would pass through unchanged.
		notFailedMessageIds = new HashSet<String>();

	}


	public CategoryOperationController() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/***********************************************************************
	 *
	 * @return Service
	 *
	 ***********************************************************************/
	@Override
	protected final SvcOperationCategoryV4 getSvc() {
		// Reuses a service already registered under the class name, and creates and registers one
		// only when none is found, so later calls on the same controller share it. A construction
		// failure is rethrown as a runtime exception.
		SvcOperationCategoryV4 svc =
				(SvcOperationCategoryV4) getSvc(SvcOperationCategoryV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcOperationCategoryV4(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/***********************************************************************
	 *
	 * @param bean カテゴリ操作Bean
	 * @return SvcOperationCategoryV4のBean
	 *
	 ***********************************************************************/
	@Override
	protected final SvcOperationCategoryV4.Bean createSvcBean(
			CategoryOperationBean bean) {
		// The argument order must match the service bean's constructor: code, name, link option,
		// source and destination codes, then the two copy flags.
		return new SvcOperationCategoryV4.Bean(bean.getComCode(),
				bean.getComNamm(),
				bean.getLinClas(),
				bean.getFromCatCode(),
				bean.getToCatCode(),
				bean.isCopyAsLink(),
				bean.isCopyOnlyCategory());
	}

	/***********************************************************************
	 * <pre>
	 * カテゴリ配下マニュアルの火消処理
	 * </pre>
	 *
	 * @param  catCode      カテゴリコード
	 * @param  catNamm      カテゴリ名称
	 * @param  functionName 実行元の画面表示名称
	 * 			画面表示のメッセージとして使用する為
	 * @return boolean 処理結果
	 * @throws Exception
	 *
	 ***********************************************************************/
	public final boolean forceDelete(final String catCode, final String catNamm,
			final String functionName) throws Exception {

		openService();
		try {
			try {
				beginTransaction();
				// A false result from the service is rolled back just like a thrown exception.
				boolean ret = getSvc().forceDelete(catCode, catNamm, functionName);
				if (ret) {
					commitTransaction();
				} else {
					rollbackTransaction();
				}
				return ret;
			} catch (Exception e) {
				rollbackTransaction();
				// The exception goes to error and is not rethrown, so callers see false.
				error(e);
				return false;
			}
		} finally {


			// This runs in finally, so messages are rewritten after success, a false result or an
			// exception alike, and before transferMessages hands them on. closeService comes last.
			this.appendFailedMessages(functionName,catNamm);
			this.transferMessages();


			closeService();

		}

	}

	/***********************************************************************
	 * <pre>
	 * 内容 : 故障メッセージのカスタマイズ表示。
	 * </pre>
	 *
	 * @param  processName
	 * @param  catNamm
	 ***********************************************************************/
	private void appendFailedMessages(String processName, String catNamm) {
		DocMessageList list = new DocMessageList();
		DocMessage message = null;

		// Drains the context's message list by popping until null is returned, then rebuilds it.
		while ((message = getDocContext().getMessageList().pop()) != null) {

			String id = message.getId();

			if (id != null && id.endsWith("-E") && !(notFailedMessageIds.contains(id))) {

				// Replaces the error with APP200-E, keeping the original message as the middle
				// argument between the process name and the category name.
				message = new DocMessage("APP200-E",
					new Object[] { processName , message, catNamm });
			}

			list.add(message);

		}

		// The rebuilt list, holding every message whether wrapped or not, replaces the drained
		// one.
		getDocContext().setMessageList(list);
	}



}
