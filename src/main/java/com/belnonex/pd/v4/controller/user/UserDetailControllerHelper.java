/*
 * Caller-facing helper for user details. Each public method makes its own UserDetailController,
 * calls the matching method on it, turns any exception into an unchecked one through
 * ExceptionConverter and destroys the controller in a finally block, so no controller outlives a
 * call.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyUser;

/**
 * ユーザーマスタ詳細のコントローラーヘルパーです。
 */
public class UserDetailControllerHelper extends AbstractDetailControllerHelper<UserDetailBean,Void,KeyUser,UserDetailController> {
	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	@Override
	protected final UserDetailController createDetailController() {
		// Returns a new controller every time; each helper method below uses it once and then
		// destroys it.
		return new UserDetailController();
	}

	/**
	 * サービスで isAgeUser の判定を行う
	 * @param checkCode 判定対象コード
	 * @param userCode ユーザーコード
	 * @return 判定結果
	 */
	public final boolean isAgeUser(final String checkCode, final String userCode){
		boolean ret = false;
		UserDetailController controller = createDetailController();
		try {
			ret = controller.isAgeUser(checkCode, userCode);
		}
		catch(final Exception e){
			throw ExceptionConverter.toDocumalRuntimeException(e);
		}
		finally {
			controller.destroy();
		}
		return ret;
	}

	/**
	 * ユーザー名称を返す
	 * @param usrCode ユーザーコード
	 * @return ユーザー名称
	 */
	public final String getUserName(final String usrCode){
		String name = null;
		UserDetailController controller = createDetailController();
		try {
			name = controller.getUserName(usrCode);
		}
		catch(final Exception e){
			throw ExceptionConverter.toDocumalRuntimeException(e);
		}
		finally {
			controller.destroy();
		}
		return name;
	}

	/**
	 * ユーザーを強制削除する
	 * @param usrCode ユーザーコード
	 * @param usrNamm ユーザー名
	 * @param functionName 画面名
	 * @param toConvertUsrCode 移管先ユーザーコード
	 * @return 処理結果
	 * @throws DocumalException 例外発生時
	 */
	public final boolean forceDelete(final String usrCode, final String usrNamm, final String functionName,
			final String toConvertUsrCode) throws DocumalException {
		boolean ret = false;
		UserDetailController controller = createDetailController();
		try {
			// The controller already catches errors from the transaction and the delete and
			// returns false, so this catch sees only exceptions raised outside that step, such as
			// from opening the service or handling messages.
			ret = controller.forceDelete(usrCode, usrNamm, functionName, toConvertUsrCode);
		}
		catch(final Exception e){
			throw ExceptionConverter.toDocumalRuntimeException(e);
		}
		finally {
			controller.destroy();
		}
		return ret;
	}

}
