/*
 * Detail controller for the user master. It maps the detail service's bean to UserDetailBean and
 * back, carrying the password-match flag. It runs the age-user check, the user-name lookup and a
 * forced delete, each between openService and closeService. The delete also uses a list service,
 * runs in its own transaction and rewrites error messages.
 */
package com.belnonex.pd.v4.controller.user;

import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocMessageList;
import com.belnonex.pd.svc.user.SvcDetailUserV4;
import com.belnonex.pd.svc.user.SvcListUserV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyUser;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザーマスタ詳細のコントローラーです。<br>
 * このコントローラーの担うサービスは'SvcDetailUserV4'に設定しています。
 */
class UserDetailController extends AbstractDetailController<UserDetailBean,Void,KeyUser,SvcDetailUserV4,SvcDetailUserV4.Bean> {
	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(UserDetailController.class);

	/**
	 * コンストラクタです。
	 */
	public UserDetailController() {
		super();
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * サービスを取得します。<br>
	 * 未生成の場合にはここで生成します。
	 * @return サービス
	 */
	@Override
	protected final SvcDetailUserV4 getSvc() {
		SvcDetailUserV4 svc = (SvcDetailUserV4)getSvc( SvcDetailUserV4.class.getName() );
		if(svc == null) {
			try {
				svc = new SvcDetailUserV4( getDocContext() );
				registSvc( svc );
			}
			catch(final Exception e){
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/**
	 * サービスを取得します。<br>
	 * 未生成の場合にはここで生成します。
	 * @return サービス
	 */
	private SvcListUserV4 getListSvc() {
		// Follows the same lookup-or-create pattern as getSvc, but for SvcListUserV4, which only
		// forceDelete uses here.
		SvcListUserV4 svc = (SvcListUserV4)getSvc( SvcListUserV4.class.getName() );
		if(svc == null) {
			try {
				svc = new SvcListUserV4( getDocContext() );
				registSvc(svc);
			}
			catch(final Exception e){
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	@Override
	public final UserDetailBean createDetailBean(final SvcDetailUserV4.Bean svcBean) {
		return new UserDetailBean( svcBean.getUserData() );
	}

	@Override
	public final SvcDetailUserV4.Bean createSvcBean(final UserDetailBean bean) {
		// Sends the bean's isSamePass flag along with its row; unless compare or setSamePass has
		// been called on that bean, the flag is false.
		return new SvcDetailUserV4.Bean( this.getRowData( bean ), bean.isSamePass());
	}

	/**
	 * サービスで isAgeUser の判定を行う
	 * @param checkCode 判定対象コード
	 * @param userCode ユーザーコード
	 * @return 判定結果
	 * @throws Exception 例外発生時
	 */
	public final boolean isAgeUser(final String checkCode, final String userCode) throws Exception {
		boolean ret = false;
		// openService runs before the try, so if it throws, closeService is skipped. Once it
		// succeeds, closeService runs even when the check throws, and the exception reaches the
		// caller.
		this.openService();
		try {
			ret = getSvc().isAgeUser(checkCode, userCode);
		}
		finally {
			this.closeService();
		}
		return ret;
	}

	/**
	 * ユーザー名称を返す
	 * @param usrCode ユーザーコード
	 * @return ユーザー名称
	 * @throws Exception 例外発生時
	 */
	public final String getUserName(final String usrCode) throws Exception {
		String name = null;
		this.openService();
		try {
			name = getSvc().getUserName(usrCode);
		}
		finally {
			this.closeService();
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
	 * @throws Exception 例外発生時
	 */
	public final boolean forceDelete(final String usrCode, final String usrNamm, final String functionName,
	        final String toConvertUsrCode) throws Exception {
		boolean ret = false;

		// サービス起動
		this.openService();
		try {
			this.beginTransaction();
			ret = getListSvc().forceDelete(usrCode, usrNamm, functionName, toConvertUsrCode);
			// Commits only when the service reports success; a false result rolls the transaction
			// back and is returned as false.
			if(ret) {
				this.commitTransaction();
			}
			else {
				this.rollbackTransaction();
			}
		}
		catch (Exception e) {
			// An exception inside the delete is not passed on: the transaction is rolled back, the
			// error is recorded through error(e) and the method returns false.
			this.rollbackTransaction();
			this.error(e);
			ret = false;
		}
		finally {
			// Messages are rewritten first, so transferMessages passes on the APP200-E versions;
			// the service is closed last, on success and failure alike.
			appendFailedMessages(functionName, usrNamm);
			this.transferMessages();
			this.closeService();
		}
		return ret;
	}

	/** 失敗メッセージに置き換えないメッセージIDの集合 */
	private static Set<String> notFailedMessageIds = null;

	static {
		// Nothing in this class adds to the set, so every message id ending in "-E" gets replaced.
		notFailedMessageIds = new HashSet<String>();
	}

	/**
	 * エラーメッセージを処理失敗メッセージに置き換えます。
	 * @param processName 処理名
	 * @param usrNamm ユーザー名
	 */
	private void appendFailedMessages(final String processName, final String usrNamm){
		DocMessageList list = new DocMessageList();
		DocMessage message;
		// Pops messages from the context's list until pop returns null, then installs the rebuilt
		// list in its place. Example: ids "M1-E" and "M2-I" come back as an APP200-E message with
		// arguments processName, the original message and usrNamm, plus the unchanged "M2-I"
		// message. A message with a null id is kept as is.
		while( (message = this.getDocContext().getMessageList().pop()) != null) {
			// エラーの場合は置き換える
			String id = message.getId();
			if(id != null && id.endsWith("-E")){
				if(!notFailedMessageIds.contains(id)) {
					message = new DocMessage("APP200-E", new Object[]{ processName, message, usrNamm });
				}
			}
			list.add( message );
		}
		this.getDocContext().setMessageList(list);
	}
}
