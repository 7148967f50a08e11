/*
 * Backs the flow detail screen: finding the operator's action, pre-approval checks, password
 * confirmation, and the approve, notice-approve, reject, cancel, add-distribution, empty-document,
 * revise, abolish and replace-check operations on a flow. Most operations call openService, get
 * the SvcDetailFlowV4 service (created on first use and registered through the base class), and
 * run the service call between beginTransaction and commitTransaction together with an access-log
 * write and before/after script hooks. Failures are usually reported through error(e) and a false
 * or null result rather than thrown. In the finally blocks, appendFailedMessages rewrites error
 * messages to name the process and document, and then transferMessages and closeService run.
 */
package com.belnonex.pd.v4.controller.flow.flow;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDocumentException;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocMessageList;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.svc.doc.SvcDetailDocumentDocV4;
import com.belnonex.pd.svc.flow.SvcDetailFlowV4;
import com.belnonex.pd.svc.flow.SvcFloActBean;
import com.belnonex.pd.svc.flow.SvcFloActBoxBean;
import com.belnonex.pd.svc.flow.SvcFloAppActBean;
import com.belnonex.pd.svc.flow.SvcFloCreActBean;
import com.belnonex.pd.svc.flow.SvcFloReqInfo;
import com.belnonex.pd.svc.flow.SvcFlow;
import com.belnonex.pd.svc.flow.SvcFlowBean;
import com.belnonex.pd.svc.flow.SvcFlowFactory;
import com.belnonex.pd.svc.log.SvcUserAccessLogWriterV4;
import com.belnonex.pd.svc.user.SvcLdap;
import com.belnonex.pd.svc.user.SvcLdapFactory;
import com.belnonex.pd.utl.UtlCipher;
import com.belnonex.pd.utl.UtlLDAP;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractDetailController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.model.key.KeyFlow;
import com.belnonex.pd.v4.model.params.ParamsFlow;
import com.belnonex.pd.v4.utility.UtilString;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フロー詳細コントローラクラス。
 */
public class FlowDetailController
		extends AbstractDetailController<FlowBean, ParamsFlow, KeyFlow, SvcDetailFlowV4, SvcDetailFlowV4.Bean> {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(FlowDetailController.class);

	/**
	 * 承認処理の失敗メッセージを追記しないメッセージを保持してるSet。
	 */
	private static Set<String> notFailedMessageIds = null;
	static {
		// Shared by every instance and filled once at class load. Error ids listed here pass
		// through appendFailedMessages unchanged instead of being wrapped in APP200-E.
		notFailedMessageIds = new HashSet<String>();
		notFailedMessageIds.add("SVC125-E");
		notFailedMessageIds.add("SVC115-E");
	}

	/**
	 *
	 * コンストラクタ。
	 *
	 */
	public FlowDetailController() {
		super();

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	protected final SvcDetailFlowV4 getSvc() {
		// Looks up the service registered under its class name. On the first call nothing is
		// registered, so the service is built from the current context and registered, and later
		// calls on the same controller reuse it. A construction failure becomes a runtime
		// exception because this method declares none.
		SvcDetailFlowV4 svc = (SvcDetailFlowV4) getSvc(SvcDetailFlowV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcDetailFlowV4(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	@Override
	public final FlowBean createDetailBean(SvcDetailFlowV4.Bean argSvcBean) {
		// Builds the screen bean from the SvcFlowBean held by the service bean; createSvcBean
		// below does the reverse, so both beans carry the same flow data.
		SvcFlowBean flow = argSvcBean.getFlowBean();
		return new FlowBean(flow);
	}

	@Override
	public final SvcDetailFlowV4.Bean createSvcBean(FlowBean argDtlBean) {
		SvcFlowBean flow = argDtlBean.getFlowBean();
		return new SvcDetailFlowV4.Bean(flow);
	}

	/**
	 * 操作者のアクションを取得します。
	 * @param acbBean アクション情報Bean
	 * @return アクション情報Bean
	 * <br>(操作者のアクションが存在しない場合null)
	 */
	public final AbstractFlowActBean<?> getAction(AbstractFlowAcbBean<?> acbBean) {
		// Matches actions by the logged-in user's code against each action's assigned user code,
		// skipping disabled actions.
		DocAccount account = this.getDocContext().getAccount();
		AbstractFlowActBean<?> resultActBean = null;
		for (Iterator iterator = acbBean.getActBeanList().iterator(); iterator.hasNext();) {
			AbstractFlowActBean<?> actBean = (AbstractFlowActBean<?>) iterator.next();
			SvcFloActBean act = actBean.getSvcActBean();
			String actPucd = act.getActPucd().getString();
			// A matching action whose status is not ACT_STA_FIN ends the search at once. A
			// finished match is only remembered, and later matches overwrite it. For example, for
			// the list [A finished, B finished] the result is B; for [A finished, B open, C open]
			// it is B. It is null when nothing matches.
			if (account.getUserCode().equals(actPucd) && act.isEnabled()) {
				resultActBean = actBean;

				// ステータス2以外のアクションが見つかった時点で確定する
				if (act.getStatus() != DocConsts.ACT_STA_FIN) {
					return resultActBean;
				}
			}
		}
		return resultActBean;
	}

	/**
	 * フローをデプロイします。
	 * @param flowBean フローBean
	 * @throws DocumalException Documal例外
	 */
	public final void deploy(FlowBean flowBean) throws DocumalException {
		openService();
		try {

			// The flow is deployed with the current context; any exception becomes a
			// DocumalException, and messages are still transferred before the service closes.
			SvcFlowBean flow = flowBean.getFlowBean();

			flow.deploy(getDocContext());

		} catch (Exception e) {
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			transferMessages();
			closeService();
		}
	}

	/**
	 * 編集中ドキュメントのチェックを行います。
	 * @param flowBean フローBean
	 * @param approvalName 対象承認プロセス名称
	 * @return 処理結果
	 * @throws DocumalException Documal例外
	 */
	public final boolean checkEditingDocuments(FlowBean flowBean, String approvalName,
			AbstractFlowActBean<?> activeActBean) throws DocumalException {
		// フローBeanを取得
		SvcFlowBean flow = null;
		// The flow is read before the try block so the finally block can use
		// flow.getDocumentName() when it rewrites failure messages.
		flow = flowBean.getFlowBean();
		openService();
		SvcDetailFlowV4 svcFlow = getSvc();
		try {
			// 編集中ドキュメントのチェック処理
			svcFlow.checkEditingDocuments(flow);
			svcFlow.checkActProcessing(activeActBean);

		} catch (Exception e) {
			error(e);
			return false;
		} finally {
			appendFailedMessages(approvalName, flow.getDocumentName());
			transferMessages();
			closeService();
		}

		return true;
	}

	/**
	 * 多重配信チェック
	 * @param flowBean フローBean
	 * @return 配信先再構成状態
	 * @throws DocumalException Documal例外
	 */
	public final boolean checkManyDistribute(FlowBean flowBean) throws DocumalException {
		SvcFlowBean flow = flowBean.getFlowBean();
		openService();
		SvcDetailFlowV4 svcFlow = getSvc();
		try {
			// Unlike checkEditingDocuments, failures here are rethrown as DocumalException instead
			// of becoming a false result.
			return svcFlow.checkManyDistribute(flow);
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			transferMessages();
			closeService();
		}
	}

	/**
	 * 承認確認チェックします。
	 * @return 承認確認が有効ならtrue
	 */
	public final boolean isApprovalConfirm() {
		// Reads the "/common/appconfirm" setting and returns false when it is not configured.
		return getDocContext().getProperty().getBoolean("/common/appconfirm", false);
	}

	/**
	 * 回覧のパスワード確認が必要かチェックします。
	 * @param actBean アクションBean
	 * @return true：パスワード確認が必要、false：パスワード確認が不要
	 */
	public final boolean isCheckPasswordRequired(AbstractFlowActBean<?> actBean) {

		// Every condition must hold for a password prompt: account lock enabled, the approve
		// password check enabled, the action is an approval action, and its action box has the
		// password flag "1". For example, with both settings on and an approval action whose box
		// flag is "0", the result is false.
		boolean accountLock = getDocContext().getProperty().getBoolean("/security/accountlock", false);
		if (!accountLock) {
			return false;
		}

		boolean checkPassword = getDocContext().getProperty().getBoolean("/security/approve/checkpassword/enabled",
				false);
		if (!checkPassword) {
			return false;
		}

		SvcFloActBean act = actBean.getSvcActBean();
		if (!(act instanceof SvcFloAppActBean)) {
			return false;
		}

		SvcFloActBoxBean actBox = act.getParent();
		String acbPwfg = actBox.getAcbPwfg().getString();
		if (!"1".equals(acbPwfg)) {
			return false;
		}

		return true;
	}

	/**
	 * パスワードの一致チェックを行います。<br>
	 * <br>
	 * 本メソッドは、ユーザのログインパスワードのチェックと、
	 * 承認処理に必要な条件のチェックが行われます。
	 * @param actBean アクションBean
	 * @param password パスワード
	 * @return 処理結果
	 * @throws DocumalException Documal例外
	 */
	public final boolean checkPassword(AbstractFlowActBean<?> actBean, String password) throws DocumalException {

		// Stays false unless the LDAP path runs and succeeds, which decides whether the database
		// password comparison below is needed.
		boolean isLdapAuth = false;

		// nullを空文字に変換
		String passwd = UtilString.n2s(password);

		// When "/common/login/upper" is on, the typed password is upper-cased before any
		// comparison, so "abc" is checked as "ABC" against both LDAP and the stored password.
		boolean upper = getDocContext().getProperty().getBoolean("/common/login/upper", false);
		if (upper) {
			passwd = passwd.toUpperCase();
		}

		// LDAP接続
		if (SltApplicationManager.getInstance().getSltApplication().isLdap()
				&& (getDocContext().getProperty().getBoolean("/common/login/ldap/auth", false)
						|| getDocContext().getProperty().getBoolean("/common/login/ad/auth", false))) {
			// LDAP is tried only when the application runs with LDAP and either the LDAP or the AD
			// login setting is on. Connection errors are thrown as DocumalException, while a
			// rejected password only leaves isLdapAuth false and falls through to the database
			// check.
			try {
				SvcLdap svc = SvcLdapFactory.create(getDocContext());
				UtlLDAP ldap = svc.getUtlLdap();
				isLdapAuth = ldap.ldapAuth(getDocContext().getAccount().getLoginId(), passwd);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalException(e);
			}
		}

		if (!isLdapAuth) {
			// パスワード暗号化有効ならば、暗号化
			boolean isEncryptedPassword = getDocContext().getProperty()
					.getBoolean("/security/encryptedpassword", false);
			if (isEncryptedPassword) {
				// The stored password is compared in the same form it is kept in. With
				// "/security/encryptedpassword" on, the typed value is converted with
				// UtlCipher.convertMD5 before the equals check.
				passwd = UtlCipher.convertMD5(passwd, null);
			}

			// DBのパスワードと比較
			if (!passwd.equals(getDocContext().getAccount().getPassword())) {
				// A mismatch adds APW020-E and transfers it right away. The service session has
				// not been opened yet, so there is nothing to close on this path.
				DocMessage message = new DocMessage("APW020-E");
				getDocContext().addMessage(message);
				transferMessages();
				return false;
			}
		}

		// After the password matches, the flow that owns the action is checked for its referenced
		// attachments, and that check's result becomes the method's result.
		openService();
		SvcDetailFlowV4 svcFlow = getSvc();
		try {
			SvcFloActBean act = actBean.getSvcActBean();
			SvcFlowBean flow = act.getOwner();
			return svcFlow.checkReferenceAttachFiles(flow);
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			this.transferMessages();
			closeService();
		}
	}

	/**
	 * 承認、差戻の取消確認を行います。<br>
	 *
	 * @param toActBean 取消対象のアクションBean
	 * @return 処理結果
	 * @throws DocumalException Documal例外
	 */
	public final boolean checkCancel(AbstractFlowActBean<?> toActBean) throws DocumalException {
		// The cancel check has no catch block, so an exception from it reaches the caller as
		// thrown, and no messages are transferred here.
		openService();
		try {
			SvcDetailFlowV4 svcFlow = getSvc();

			return svcFlow.checkCancel(toActBean.getSvcActBean());
		} finally {
			closeService();
		}
	}

	/**
	 * 承認処理を行います。<br>
	 * フローコードとアクションボックス、アクションのキーで対象を指定します。
	 * @param flwCode フローコード
	 * @param acbNumb アクションボックスキー
	 * @param actNumb アクションキー
	 * @param comment コメント
	 * @param approvalName 処理名(処理失敗時に出力されるエラーメッセージに表示
	 *                          される文言)
	 * @param documentName ドキュメント名(処理失敗時に出力されるエラーメッセージ
	 *                          に表示される文言)
	 * @return 処理結果
	 * @throws DocumalException Documal例外
	 */
	public final boolean approval(String flwCode, int acbNumb, int actNumb, String comment, String approvalName,
			String documentName) throws DocumalException {
		// Reloads the flow by its code and finds the action box and action by their keys. A
		// missing flow adds SVC111-E, and a missing box or action adds SVC101-E. These early
		// returns happen before openService, so they need no closeService.
		FlowBean flowBean = this.create(new KeyFlow(flwCode));
		if (flowBean == null) {
			getDocContext().addMessage(new DocMessage("SVC111-E"));
			transferMessages();
			return false;
		}

		SvcFlowBean flow = flowBean.getFlowBean();

		SvcFloActBoxBean actBox = flow.getActBoxByKey(acbNumb);
		if (actBox == null) {
			getDocContext().addMessage(new DocMessage("SVC101-E"));
			transferMessages();
			return false;
		}

		SvcFloActBean act = actBox.getActionByKey(actNumb);
		if (act == null) {
			getDocContext().addMessage(new DocMessage("SVC101-E"));
			transferMessages();
			return false;
		}

		openService();
		try {
			beginTransaction();
			SvcDetailFlowV4 svcFlow = getSvc();

			// A false result from the before-approval script hook aborts the approval with
			// USC000-E. The outer catch then rolls back and returns false.
			if (!svcFlow.getSvcScriptExecuterV4().flowBeforeApproval(new SvcDetailFlowV4.Bean(flow), act)) {
				throw new DocDocumentException(new DocMessage("USC000-E", new Object[] { "flowBeforeApproval" }));
			}

			// The state change and the access-log write share one transaction, so a logging
			// failure also rolls back the approval.
			boolean result = svcFlow.approval(act, comment);

			getSvcUserAccessLogWriterV4().writeFlowApproval(act);

			commitTransaction();

			// The after-approval hook runs only after the commit, and its failure is only logged.
			// A hook error therefore never undoes or fails an approval that is already committed.
			try {
				svcFlow.getSvcScriptExecuterV4().flowAfterApproval(new SvcDetailFlowV4.Bean(flow), act);
			} catch (Exception ex) {
				LOGGER.warn("flowAfterApproval failed.", ex);
			}
			return result;
		} catch (Exception e) {
			rollbackTransaction();
			error(e);
			return false;
		} finally {
			// Runs on success and on failure. Any error message left in the context, such as one
			// from error(e) or from an early check, is wrapped with the process and document names
			// before transferMessages runs.
			appendFailedMessages(approvalName, documentName);
			transferMessages();
			closeService();
		}
	}

	/**
	 * 承認処理を行います。
	 * @param actBean アクションBean
	 * @param comment コメント
	 * @param approvalName 処理名(処理失敗時に出力されるエラーメッセージに表示
	 *                          される文言)
	 * @return 処理結果
	 * @throws DocumalException Documal例外
	 */
	public final boolean approval(AbstractFlowActBean<?> actBean, String comment, String approvalName)
			throws DocumalException {
		// Same sequence as the key-based overload, but the action comes directly from the bean,
		// and the document name for failure messages comes from the flow that owns the action.
		openService();
		SvcFloActBean act = actBean.getSvcActBean();
		SvcFlowBean flow = act.getOwner();
		try {
			beginTransaction();
			SvcDetailFlowV4 svcFlow = getSvc();

			if (!svcFlow.getSvcScriptExecuterV4().flowBeforeApproval(new SvcDetailFlowV4.Bean(flow),
					actBean.getSvcActBean())) {
				throw new DocDocumentException(new DocMessage("USC000-E", new Object[] { "flowBeforeApproval" }));
			}

			boolean result = svcFlow.approval(act, comment);

			getSvcUserAccessLogWriterV4().writeFlowApproval(act);

			commitTransaction();

			try {
				svcFlow.getSvcScriptExecuterV4().flowAfterApproval(new SvcDetailFlowV4.Bean(flow),
						actBean.getSvcActBean());
			} catch (Exception ex) {
				LOGGER.warn("flowAfterApproval failed.", ex);
			}
			return result;
		} catch (Exception e) {
			rollbackTransaction();
			error(e);
			return false;
		} finally {
			appendFailedMessages(approvalName, flow.getDocumentName());
			transferMessages();
			closeService();
		}
	}

	/**
	 * 通知アクションの承認処理を行い、承認通知メールを送信します。<br>
	 * @param actBean アクションBean
	 * @param comment コメント
	 * @param approvalName 処理名(処理失敗時に出力されるエラーメッセージに表示
	 *                          される文言)
	 * @return 処理結果
	 * @throws DocumalException Documal例外
	 */
	public final boolean noticeApproval(AbstractFlowActBean<?> actBean, String comment, String approvalName)
			throws DocumalException {
		openService();
		SvcFloActBean act = actBean.getSvcActBean();
		SvcFlowBean flow = act.getOwner();
		// Set to true only between beginTransaction and commitTransaction. A failure after the
		// commit, such as from sendNoticeApprovalMail, therefore skips the rollback but still
		// calls error(e) and returns false.
		boolean transactional = false;
		try {
			beginTransaction();
			transactional = true;

			SvcDetailFlowV4 svcFlow = getSvc();

			if (!svcFlow.getSvcScriptExecuterV4().flowBeforeApproval(new SvcDetailFlowV4.Bean(flow),
					actBean.getSvcActBean())) {
				throw new DocDocumentException(new DocMessage("USC000-E", new Object[] { "flowBeforeApproval" }));
			}

			boolean result = svcFlow.noticeApproval(act, comment);

			getSvcUserAccessLogWriterV4().writeFlowApproval(act);

			commitTransaction();
			transactional = false;

			try {
				svcFlow.getSvcScriptExecuterV4().flowAfterApproval(new SvcDetailFlowV4.Bean(flow),
						actBean.getSvcActBean());
			} catch (Exception ex) {
				LOGGER.warn("flowAfterApproval failed.", ex);
			}

			// The notice mail is sent after the commit and after the hook, so a mail failure
			// cannot roll back the notice approval.
			svcFlow.sendNoticeApprovalMail(act);
			return result;
		} catch (Exception e) {
			if (transactional) {
				rollbackTransaction();
			}
			error(e);
			return false;
		} finally {
			appendFailedMessages(approvalName, flow.getDocumentName());
			transferMessages();
			closeService();
		}
	}

	/**
	 * ステップを指定して処理を差戻します。<br>
	 * @param fromActBean 差戻元アクションBean
	 * @param toActBean 差戻先アクションBean
	 * @param comment コメント
	 * @param rejectApcl 差戻実行レベル
	 * @param rejectName 処理名(処理失敗時に出力されるエラーメッセージに表示
	 *                          される文言)
	 * @return 処理結果
	 * @throws DocumalException Documal例外
	 */
	public final boolean reject(AbstractFlowActBean<?> fromActBean, AbstractFlowActBean<?> toActBean, String comment,
			String rejectApcl, String rejectName) throws DocumalException {
		// Rejects back to one chosen action. The before-reject hook, reject, access log and commit
		// follow the same order as in approval.
		openService();
		SvcFloActBean fromAct = fromActBean.getSvcActBean();
		SvcFloActBean toAct = toActBean.getSvcActBean();
		SvcFlowBean flow = fromAct.getOwner();
		try {
			beginTransaction();
			SvcDetailFlowV4 svcFlow = getSvc();

			if (!svcFlow.getSvcScriptExecuterV4().flowBeforeReject(new SvcDetailFlowV4.Bean(flow),
					fromActBean.getSvcActBean())) {
				throw new DocDocumentException(new DocMessage("USC000-E", new Object[] { "flowBeforeReject" }));
			}

			boolean result = svcFlow.reject(fromAct, toAct, comment, rejectApcl);

			getSvcUserAccessLogWriterV4().writeFlowReject(fromAct);

			commitTransaction();

			// Unlike the approval methods, the after-reject hook has no try block of its own. An
			// exception from it reaches the outer catch, which calls rollbackTransaction after the
			// commit and returns false.
			svcFlow.getSvcScriptExecuterV4().flowAfterReject(
					new SvcDetailFlowV4.Bean(flow), fromActBean.getSvcActBean());
			return result;
		} catch (Exception e) {
			rollbackTransaction();
			error(e);
			return false;
		} finally {
			appendFailedMessages(rejectName, flow.getDocumentName());
			transferMessages();
			closeService();
		}
	}

	/**
	 * アクションボックス単位で処理を差戻します。<br>
	 * @param fromActBean 差戻元アクションBean
	 * @param toAcbBean 差戻先アクションボックスBean
	 * @param comment コメント
	 * @param rejectApcl 差戻実行レベル
	 * @param rejectName 処理名(処理失敗時に出力されるエラーメッセージに表示
	 *                          される文言)
	 * @return 処理結果
	 * @throws DocumalException Documal例外
	 */
	public final boolean reject(AbstractFlowActBean<?> fromActBean, AbstractFlowAcbBean<?> toAcbBean,
			String comment, String rejectApcl, String rejectName) throws DocumalException {
		// Same as the action-targeted reject, except that the target is a whole action box; the
		// after-reject hook is likewise not isolated.
		openService();
		SvcFloActBean fromAct = fromActBean.getSvcActBean();
		SvcFloActBoxBean toActBox = toAcbBean.getSvcAcbBean();
		SvcFlowBean flow = fromAct.getOwner();
		try {
			beginTransaction();
			SvcDetailFlowV4 svcFlow = getSvc();

			if (!svcFlow.getSvcScriptExecuterV4().flowBeforeReject(new SvcDetailFlowV4.Bean(flow),
					fromActBean.getSvcActBean())) {
				throw new DocDocumentException(new DocMessage("USC000-E", new Object[] { "flowBeforeReject" }));
			}

			boolean result = svcFlow.reject(fromAct, toActBox, comment, rejectApcl);

			getSvcUserAccessLogWriterV4().writeFlowReject(fromAct);

			commitTransaction();

			svcFlow.getSvcScriptExecuterV4().flowAfterReject(
					new SvcDetailFlowV4.Bean(flow), fromActBean.getSvcActBean());

			return result;
		} catch (Exception e) {
			rollbackTransaction();
			error(e);
			return false;
		} finally {
			appendFailedMessages(rejectName, flow.getDocumentName());
			transferMessages();
			closeService();
		}
	}

	/**
	 * 承認処理の取消を行います。<br>
	 * @param toActBean 取消対象のアクションBean
	 * @param comment コメント
	 * @param editing 編集中処理実施有無
	 * @param cancelName 処理名(処理失敗時に出力されるエラーメッセージに表示
	 *                          される文言)
	 * @return 処理結果
	 * @throws DocumalException Documal例外
	 */
	public final boolean cancel(AbstractFlowActBean<?> toActBean, String comment, boolean editing, String cancelName)
			throws DocumalException {
		// Cancel runs no script hooks. The editing flag is passed to the service, and the access
		// log is written in the same transaction as the cancel.
		openService();
		SvcFloActBean toAct = toActBean.getSvcActBean();
		SvcFlowBean flow = toAct.getOwner();
		try {
			beginTransaction();
			SvcDetailFlowV4 svcFlow = getSvc();

			boolean result = svcFlow.cancel(toAct, comment, editing);

			getSvcUserAccessLogWriterV4().writeFlowCancel(toAct);

			commitTransaction();
			return result;
		} catch (Exception e) {
			rollbackTransaction();
			error(e);
			return false;
		} finally {
			appendFailedMessages(cancelName, flow.getDocumentName());
			transferMessages();
			closeService();
		}
	}

	/**
	 * 後追い多重配信のリクエストを受理します。
	 * @param flowBean フローBean
	 * @param comment コメント
	 * @param requestName 処理名(処理失敗時に出力されるエラーメッセージに表示
	 *                          される文言)
	 * @return 処理結果
	 * @throws DocumalException Documal例外
	 */
	public final boolean requestAddDistribute(FlowBean flowBean, String comment, String requestName)
			throws DocumalException {
		// The request is recorded together with the current user's code, name, mail address and
		// the comment, which are packed into an SvcFloReqInfo for the service.
		SvcFlowBean flow = flowBean.getFlowBean();
		openService();
		try {
			beginTransaction();

			DocAccount account = getDocContext().getAccount();
			SvcFloReqInfo info = new SvcFloReqInfo(account.getUserCode(), account.getUserName(),
					account.getUserMail(), comment);
			SvcDetailFlowV4 svcFlow = getSvc();

			boolean result = svcFlow.requestAddDistribute(flow, info);

			commitTransaction();
			return result;
		} catch (Exception e) {
			rollbackTransaction();
			error(e);
			return false;
		} finally {
			appendFailedMessages(requestName, flow.getDocumentName());
			transferMessages();
			closeService();
		}
	}

	/**
	 * 同報開始アクションで「回覧起動後空のドキュメントの作成」を
	 * 行います。<br>
	 * @param actBean アクションBean
	 * @return 処理結果
	 * @throws DocumalException Documal例外
	 */
	public final boolean createEmptyDocument(FlowCreateActBean actBean) throws DocumalException {
		openService();
		// The cast requires the bean to wrap a creation action. A wrong type throws
		// ClassCastException here, before the try block, so it is not turned into a message.
		SvcFloCreActBean creAct = (SvcFloCreActBean) actBean.getSvcActBean();
		try {
			beginTransaction();
			SvcDetailFlowV4 svcFlow = getSvc();
			svcFlow.createEmptyDocument(creAct);

			commitTransaction();

		} catch (Exception e) {
			rollbackTransaction();
			error(e);
			return false;
		} finally {
			transferMessages();
			closeService();
		}
		return true;
	}

	/**
	 * フローを改訂します。
	 * @param catCode カテゴリーコード
	 * @param flwCode フローコード
	 * @param flmCode フローメンテナンスコード
	 * @return フローBean
	 * @throws DocumalException Documal例外
	 */
	public final FlowBean revisionFlow(String catCode, String flwCode, String flmCode) throws DocumalException {
		// Revision and abolition follow the same path. The service produces a new flow, the
		// creation action's document is loaded and put into edit, and the edited document's code,
		// edition, name and status are written back to the flow, all in one transaction. Any
		// failure rolls back everything and returns null.
		openService();
		try {
			beginTransaction();
			SvcDetailFlowV4 svcFlow = getSvc();
			SvcFlowBean newFlow = svcFlow.revision(catCode, flwCode, flmCode);

			// 作成アクションのドキュメントキーを取得
			SvcFloCreActBean creAct = (SvcFloCreActBean) newFlow.getActBox(0).getAction(0);
			KeyDocument keyDocument = new KeyDocument(creAct.getDocCode().getString(),
					((DocValueInteger) creAct.getComEdin()).getValue());

			// ドキュメント選択のSVCをもとにBeanの生成
			SvcDetailDocumentDocV4 svcDoc = getSvcDetailDocumentV4();
			SvcDetailDocumentDocV4.Bean svcDocBen = svcDoc.create(keyDocument);
			// The document is put into edit before its row data is read, so the values copied into
			// the flow are those of the edited document.
			svcDoc.edit(svcDocBen);
			DocDbRowData docData = svcDocBen.getDocRowData();

			// 編集したドキュメントの情報をフローに反映
			svcFlow.updatedDocument(newFlow,
					docData.getString("DOC_CODE"),
					((DocValueInteger) docData.getDocValue("COM_EDIN")).getValue(),
					docData.getString("COM_NAMM"),
					docData.getString("STA_CLAS"));

			commitTransaction();

			// The bean is built from the new flow returned by revision, not from the flow passed
			// in by the caller.
			return createDetailBean(new SvcDetailFlowV4.Bean(newFlow));
		} catch (Exception e) {
			rollbackTransaction();
			error(e);
			return null;
		} finally {
			transferMessages();
			closeService();
		}
	}

	/**
	 * フローを廃止します。
	 * @param catCode カテゴリーコード
	 * @param flwCode フローコード
	 * @param flmCode フローメンテナンスコード
	 * @return フローBean
	 * @throws DocumalException Documal例外
	 */
	public final FlowBean abolitionFlow(String catCode, String flwCode, String flmCode) throws DocumalException {
		openService();
		try {
			beginTransaction();
			SvcDetailFlowV4 svcFlow = getSvc();
			SvcFlowBean newFlow = svcFlow.abolition(catCode, flwCode, flmCode);

			// 作成アクションのドキュメントキーを取得
			SvcFloCreActBean creAct = (SvcFloCreActBean) newFlow.getActBox(0).getAction(0);
			KeyDocument keyDocument = new KeyDocument(creAct.getDocCode().getString(),
					((DocValueInteger) creAct.getComEdin()).getValue());

			// ドキュメント選択のSVCをもとにBeanの生成
			SvcDetailDocumentDocV4 svcDoc = getSvcDetailDocumentV4();
			SvcDetailDocumentDocV4.Bean svcDocBen = svcDoc.create(keyDocument);
			svcDoc.edit(svcDocBen);
			DocDbRowData docData = svcDocBen.getDocRowData();

			// 編集したドキュメントの情報をフローに反映
			svcFlow.updatedDocument(newFlow,
					docData.getString("DOC_CODE"),
					((DocValueInteger) docData.getDocValue("COM_EDIN")).getValue(),
					docData.getString("COM_NAMM"),
					docData.getString("STA_CLAS"));

			commitTransaction();
			return createDetailBean(new SvcDetailFlowV4.Bean(newFlow));
		} catch (Exception e) {
			rollbackTransaction();
			error(e);
			return null;
		} finally {
			transferMessages();
			closeService();
		}
	}

	/**
	 * フローの差替可否チェックをします。<br>
	 * @param catCode カテゴリコード
	 * @param flwCode フローコード
	 * @return 処理結果
	 * @throws DocumalException Documal例外
	 */
	public final boolean replaceFlow(String catCode, String flwCode) throws DocumalException {
		// Only a check: no transaction is opened. A failed check is reported through error(e) and
		// a false result.
		openService();
		try {
			SvcDetailFlowV4 svcFlow = getSvc();

			// 差替可能かチェック
			svcFlow.checkForReplace(catCode, flwCode);
		} catch (Exception e) {
			error(e);
			return false;
		} finally {
			transferMessages();
			closeService();
		}
		return true;
	}

	/**
	 * Uses the same lookup-or-create-and-register pattern as getSvc, keyed by this service's class
	 * name.
	 */
	private SvcDetailDocumentDocV4 getSvcDetailDocumentV4() {
		SvcDetailDocumentDocV4 svc = (SvcDetailDocumentDocV4) getSvc(SvcDetailDocumentDocV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcDetailDocumentDocV4(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/**
	 * Lazily creates and registers the access-log writer that the approval, reject and cancel
	 * methods call inside their transactions.
	 */
	private SvcUserAccessLogWriterV4 getSvcUserAccessLogWriterV4() {
		SvcUserAccessLogWriterV4 svc = (SvcUserAccessLogWriterV4) getSvc(SvcUserAccessLogWriterV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcUserAccessLogWriterV4(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/**
	 * 発生したエラーメッセージの処理メッセージを追記します。
	 * @param processName 処理名
	 * @param documentName ドキュメント名称
	 */
	private void appendFailedMessages(String processName, String documentName) {
		// Drains the context message list and builds a replacement list from what it pops. Each
		// message whose id ends in "-E" and is not in notFailedMessageIds becomes APP200-E with
		// the process name, the original message and the document name as arguments; all other
		// messages are kept unchanged. For example, SVC101-E is wrapped, while SVC125-E and ids
		// ending in "-W" pass through unchanged.
		DocMessageList list = new DocMessageList();

		DocMessage message;
		while ((message = getDocContext().getMessageList().pop()) != null) {
			String id = message.getId();

			if (id != null && id.endsWith("-E")) {
				if (!notFailedMessageIds.contains(id)) {
					message = new DocMessage("APP200-E",
							new Object[] { processName, message, documentName });
				}
			}

			list.add(message);
		}
		// The rebuilt list replaces the old one, so it must be in place before transferMessages is
		// called.
		getDocContext().setMessageList(list);
	}

	/**
	 * 同時承認のチェックを行います。
	 * @param flowBean フローBean
	 * @return 同時承認チェック結果
	 * @throws DocumalException Documal例外
	 */
	public final boolean checkManyApproval(FlowBean flowBean) throws DocumalException {
		SvcFlowBean flow = flowBean.getFlowBean();
		openService();
		SvcDetailFlowV4 svcFlow = getSvc();
		try {
			// Like checkManyDistribute, a failure is rethrown as DocumalException rather than
			// returned as false.
			return svcFlow.checkManyApproval(flow);
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			transferMessages();
			closeService();
		}
	}

	/**
	 * 全アクションユーザグループのチェックを行います。
	 * @param flowBean フローBean
	 * @return 処理結果
	 * @throws DocumalException Documal例外
	 */
	public final boolean checkAllActionUserGroup(FlowBean flowBean) throws DocumalException {
		SvcFlowBean flow = flowBean.getFlowBean();
		openService();
		SvcDetailFlowV4 svcFlow = getSvc();
		try {
			// The service checks the user groups of the flow's actions; exceptions are converted
			// and rethrown, and messages are transferred either way.
			return svcFlow.checkAllActionUserGroup(flow);
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			transferMessages();
			closeService();
		}
	}

	/**
	 * フロー情報を読み直します。
	 * @param flowCode フローコード
	 * @return フローBean
	 * @throws DocumalException Documal例外
	 */
	public final FlowBean reloadDetailBean(String flowCode) throws DocumalException {
		openService();
		try {
			// Reloads the flow through SvcFlow by its code instead of through the detail service,
			// and wraps the result in a new FlowBean.
			SvcFlow svcFlow = this.getSvcFlow();
			SvcFlowBean svcFlowBean = svcFlow.selectFlow(flowCode);
			return new FlowBean(svcFlowBean);
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalException(e);
		} finally {
			transferMessages();
			closeService();
		}
	}

	/**
	 * フローサービスを取得します。<br>
	 *
	 * @return フローサービス
	 */
	protected final SvcFlow getSvcFlow() {
		// Created through SvcFlowFactory rather than a constructor, then registered under the
		// SvcFlow class name so later lookups find it.
		SvcFlow svc = (SvcFlow) getSvc(SvcFlow.class.getName());
		if (svc == null) {
			try {
				svc = SvcFlowFactory.create(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}
}
