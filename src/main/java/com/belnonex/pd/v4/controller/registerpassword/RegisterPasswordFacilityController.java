/*
 * Changes the logged-in account's password inside one transaction, using the SvcCom service
 * obtained through the base facility controller. changePassword opens the service, begins a
 * transaction, asks the context's DocAccount to change the password, then commits. Any failure
 * rolls back and leaves as a DocumalException. Once the try is entered, messages are transferred
 * and the service is closed on every path.
 */
package com.belnonex.pd.v4.controller.registerpassword;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocAccountPasswordException;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * パスワード登録用ファシリティコントローラクラスです。
 */
public class RegisterPasswordFacilityController extends AbstractFacilityController<SvcCom> {

	/**
	 * シリアルUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(RegisterPasswordFacilityController.class);

	//*************************************************************************
	// コンストラクタ
	//*************************************************************************
	/**
	 * コンストラクタ
	 */
	public RegisterPasswordFacilityController() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	//*************************************************************************
	// プロテクトメソッド
	//*************************************************************************

	/**
	 * サービスを取得します。<br>
	 * 生成済のサービスは内部で管理されて一意に保たれます。 サービスの生成に失敗した場合はRuntimeExceptionをスローします。
	 *
	 * @return サービス
	 */
	@Override
	protected final SvcCom getSvc() {
		// Returns the SvcCom already registered under its class name, creating and registering one
		// only when none exists.
		SvcCom svc = getSvc(SvcCom.class.getName());
		if (svc == null) {
			try {
				svc = new SvcCom(getDocContext());
				registSvc(svc);
			} catch (Exception exception) {
				throw ExceptionConverter.toDocumalRuntimeException(exception);
			}
		}
		return svc;
	}

	//*************************************************************************
	// パブリックメソッド
	//*************************************************************************
	/**
	 * パスワードを変更します.
	 *
	 * @param argNewPassword     新パスワード.
	 * @param argConfirmPassword 新パスワード確認用.
	 * @throws DocumalException パスワードの変更処理で例外が発生した場合
	 */
	public final void changePassword(String argNewPassword, String argConfirmPassword)
		throws DocumalException {

		// Called before the try, so if this fails neither the rollback nor the finally block,
		// including closeService, runs.
		openService();
		try {
			beginTransaction();
			DocAccount account = getDocContext().getAccount();
			account.changeNewPassword(getDocContext(), argNewPassword, argConfirmPassword);
			commitTransaction();
		} catch (DocAccountPasswordException exception) {
			rollbackTransaction();
			// The password error's message is added to the context before rethrowing, so the
			// transferMessages call in finally, which runs afterwards, includes it.
			getDocContext().addMessage(exception.getMessageObject());
			throw ExceptionConverter.toDocumalException(exception);
		} catch (DocumalException exception) {
			rollbackTransaction();
			// Already a DocumalException, so it is rethrown unchanged after rollback; only other
			// exception types are converted.
			throw exception;
		} catch (Exception exception) {
			rollbackTransaction();
			throw ExceptionConverter.toDocumalException(exception);
		} finally {
			transferMessages();
			closeService();
		}
	}
}
