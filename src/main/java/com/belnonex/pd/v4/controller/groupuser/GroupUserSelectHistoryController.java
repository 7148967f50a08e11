/*
 * Records and deletes selection history entries for groups and users, each public call running as
 * one transaction on SvcGroupUserV4. Every method opens the service, begins a transaction, then
 * either passes one code per selected item to addHistory (a group code or a user code, depending
 * on the bean type) or calls a delete operation, and commits. Any exception rolls the call back
 * and is rethrown as DocumalException, after which messages are transferred and the service is
 * closed.
 */
package com.belnonex.pd.v4.controller.groupuser;

import com.belnonex.pd.svc.groupuser.SvcGroupUserV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.controller.basic.AbstractController;
import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.group.GroupNodeBean;
import com.belnonex.pd.v4.controller.group.SelectGroupListBean;
import com.belnonex.pd.v4.controller.user.OrganizationUnderUserListBean;
import com.belnonex.pd.v4.controller.user.SectionUnderUserListBean;
import com.belnonex.pd.v4.controller.user.SelectUserListBean;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 選択履歴コントローラー
 *
 */
public class GroupUserSelectHistoryController extends AbstractController<SvcGroupUserV4> {
	/**
	 * ロガー<br>
	 * com.belnonex.pd.v4.controller.groupuser.GroupUserSelectHistoryController で出力
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(GroupUserSelectHistoryController.class);

	/**
	 * デフォルトコンストラクタ。
	 */
	public GroupUserSelectHistoryController() {
		if (LOGGER.isTraceEnabled() == true) {
			LOGGER.trace("Construct.");
		}
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractController#getSvc()
	 */
	@Override
	protected final SvcGroupUserV4 getSvc() {
		// Returns the service registered under SvcGroupUserV4's class name, or creates one from
		// the document context and registers it; creation failures leave as unchecked exceptions.
		SvcGroupUserV4 svc = (SvcGroupUserV4) getSvc(SvcGroupUserV4.class.getName());

		if (svc == null) {
			try {
				svc = new SvcGroupUserV4(getDocContext());
				registSvc(svc);
			} catch (Exception error) {
				throw ExceptionConverter.toDocumalRuntimeException(error);
			}
		}

		return svc;
	}

	/**
	 * グループコードリストの追加
	 *
	 * @param list List<SelectGroupListBean>
	 * @throws DocumalException 例外
	 */
	public final void addGroupHistory (List<SelectGroupListBean> list) throws DocumalException {
		// The service is opened before the try, so if opening fails nothing is rolled back, and
		// the finally block with its close does not run.
		openService(); // サービスクラスのオープン

		try {
			beginTransaction(); // トランザクションの開始

			// One history entry per bean, keyed by its group code; an empty list adds nothing but
			// still commits, and a null list throws inside the try and is rolled back like any
			// other failure.
			for(SelectGroupListBean bean: list){
				// 選択履歴の追加
				getSvc().addHistory(bean.getGrpCode().getString());
			}

			commitTransaction(); // トランザクションのコミット
		} catch (Exception error) {
			// A failure on any item, even the last, undoes every entry this call added earlier, so
			// the list is recorded all or nothing.
			rollbackTransaction(); // ロールバック
			throw ExceptionConverter.toDocumalException(error); // 例外スロー
		} finally {
			// Runs after the commit, or after the rollback and rethrow; messages are transferred
			// before the service is closed.
			transferMessages(); // メッセージの引継ぎ
			closeService(); // サービスクラスのクローズ
		}
	}

	/**
	 * ユーザーコードリストの追加
	 *
	 * @param list List<SelectUserListBean>
	 * @throws DocumalException 例外
	 */
	public final void addUserHistory (List<SelectUserListBean> list) throws DocumalException {
		openService(); // サービスクラスのオープン

		try {
			beginTransaction(); // トランザクションの開始

			// Same transaction pattern as addGroupHistory, but each entry is keyed by the user
			// code instead of a group code.
			for(SelectUserListBean bean: list){
				// 選択履歴の追加
				getSvc().addHistory(bean.getUsrCode().getString());
			}

			commitTransaction(); // トランザクションのコミット
		} catch (Exception error) {
			rollbackTransaction(); // ロールバック
			throw ExceptionConverter.toDocumalException(error); // 例外スロー
		} finally {
			transferMessages(); // メッセージの引継ぎ
			closeService(); // サービスクラスのクローズ
		}
	}

	/**
	 * ITreeNodeリストの追加
	 *
	 * @param list List<ITreeNode>
	 * @throws DocumalException 例外
	 */
	public final void addITreeNode (List<ITreeNode> list) throws DocumalException {
		openService(); // サービスクラスのオープン

		try {
			beginTransaction(); // トランザクションの開始

			for(ITreeNode obj: list){
				// Each node's bean must be a GroupNodeBean; any other bean throws
				// ClassCastException here, which rolls back the whole list. Its group code is
				// passed as returned, without getString().
				GroupNodeBean node = (GroupNodeBean) obj.getBean();
				// 選択履歴の追加
				getSvc().addHistory(node.getGrpCode());
			}

			commitTransaction(); // トランザクションのコミット
		} catch (Exception error) {
			rollbackTransaction(); // ロールバック
			throw ExceptionConverter.toDocumalException(error); // 例外スロー
		} finally {
			transferMessages(); // メッセージの引継ぎ
			closeService(); // サービスクラスのクローズ
		}
	}

	/**
	 * 部署リストの追加
	 *
	 * @param list List<SectionUnderUserListBean>
	 * @throws DocumalException 例外
	 */
	public final void addSectionUnderUserList (List<SectionUnderUserListBean> list) throws DocumalException {
		openService(); // サービスクラスのオープン

		try {
			beginTransaction(); // トランザクションの開始

			// Keyed by the group code of each section row, in the same all-or-nothing transaction
			// as the other add methods.
			for(SectionUnderUserListBean bean: list){
				// 選択履歴の追加
				getSvc().addHistory(bean.getGrpCode().getString());
			}

			commitTransaction(); // トランザクションのコミット
		} catch (Exception error) {
			rollbackTransaction(); // ロールバック
			throw ExceptionConverter.toDocumalException(error); // 例外スロー
		} finally {
			transferMessages(); // メッセージの引継ぎ
			closeService(); // サービスクラスのクローズ
		}
	}

	/**
	 * 組織リストの追加
	 *
	 * @param list List<OrganizationUnderUserListBean>
	 * @throws DocumalException 例外
	 */
	public final void addOrganizationUnderUserList (List<OrganizationUnderUserListBean> list) throws DocumalException {
		openService(); // サービスクラスのオープン

		try {
			beginTransaction(); // トランザクションの開始

			// Keyed by the group code of each organization row, also in one transaction.
			for(OrganizationUnderUserListBean bean: list){
				// 選択履歴の追加
				getSvc().addHistory(bean.getGrpCode().getString());
			}

			commitTransaction(); // トランザクションのコミット
		} catch (Exception error) {
			rollbackTransaction(); // ロールバック
			throw ExceptionConverter.toDocumalException(error); // 例外スロー
		} finally {
			transferMessages(); // メッセージの引継ぎ
			closeService(); // サービスクラスのクローズ
		}
	}

	/**
	 * 履歴リミットの一致した履歴を削除
	 *
	 * @throws DocumalException 例外
	 */
	public final void checkAndDelet () throws DocumalException {
		// Wraps the service's checkAndDelet in its own transaction; no argument is passed, so the
		// service alone decides which entries are deleted.
		openService(); // サービスクラスのオープン

		try {
			beginTransaction(); // トランザクションの開始

			// 履歴リミットの一致した履歴を削除
			getSvc().checkAndDelet();

			commitTransaction(); // トランザクションのコミット
		} catch (Exception error) {
			rollbackTransaction(); // ロールバック
			throw ExceptionConverter.toDocumalException(error); // 例外スロー
		} finally {
			transferMessages(); // メッセージの引継ぎ
			closeService(); // サービスクラスのクローズ
		}
	}

	/**
	 * 追加処理（共通）
	 *
	 * @param list List<?>
	 * @throws DocumalException 例外
	 */
	public final void add(List<?> list) throws DocumalException {
		openService(); // サービスクラスのオープン

		try {
			beginTransaction(); // トランザクションの開始

			// Dispatches on runtime type, and the first match wins: a SelectUserListBean is keyed
			// by its user code, and every other accepted type by a group code. A null element or
			// any other type reaches the final else, whose DocumalRuntimeException is caught
			// below, rolled back and rethrown as DocumalException.
			for(Object bean: list){
				if(bean instanceof OrganizationUnderUserListBean){
					// 選択履歴の追加
					getSvc().addHistory(((OrganizationUnderUserListBean)bean).getGrpCode().getString());
				}else if(bean instanceof SectionUnderUserListBean){
					// 選択履歴の追加
					getSvc().addHistory(((SectionUnderUserListBean)bean).getGrpCode().getString());
				}else if(bean instanceof ITreeNode){
					ITreeNode obj = (ITreeNode) bean;
					// As in addITreeNode, the node's bean is cast to GroupNodeBean, and any other
					// bean fails with ClassCastException.
					GroupNodeBean node = (GroupNodeBean) obj.getBean();
					// 選択履歴の追加
					getSvc().addHistory(node.getGrpCode());
				}else if(bean instanceof SelectUserListBean){
					// 選択履歴の追加
					getSvc().addHistory(((SelectUserListBean)bean).getUsrCode().getString());
				}else if(bean instanceof SelectGroupListBean){
					// 選択履歴の追加
					getSvc().addHistory(((SelectGroupListBean)bean).getGrpCode().getString());
				}else{
					// コントローラ内部障害例外
					throw new DocumalRuntimeException("object type error");
				}
			}

			commitTransaction(); // トランザクションのコミット
		} catch (Exception error) {
			rollbackTransaction(); // ロールバック
			throw ExceptionConverter.toDocumalException(error); // 例外スロー
		} finally {
			transferMessages(); // メッセージの引継ぎ
			closeService(); // サービスクラスのクローズ
		}
	}

	/**
	 * 個人履歴削除処理
	 *
	 * @param usrCode ユーザーコード
	 * @throws DocumalException 例外
	 */
	public final void allDelet (String usrCode) throws DocumalException {
		// Deletes the history for the given user code in one transaction; the code is passed on as
		// is, so null or empty values are left to allDeletHistory.
		openService(); // サービスクラスのオープン

		try {
			beginTransaction(); // トランザクションの開始

			// 個人履歴削除
			getSvc().allDeletHistory(usrCode);

			commitTransaction(); // トランザクションのコミット
		} catch (Exception error) {
			rollbackTransaction(); // ロールバック
			throw ExceptionConverter.toDocumalException(error); // 例外スロー
		} finally {
			transferMessages(); // メッセージの引継ぎ
			closeService(); // サービスクラスのクローズ
		}
	}

	/**
	 * 個人履歴削除処理
	 *
	 * @throws DocumalException 例外
	 */
	public final void allDelet () throws DocumalException {
		// Unlike the overload above, no user code is given; the service's allDeletMyHistory
		// decides whose history is removed.
		openService(); // サービスクラスのオープン

		try {
			beginTransaction(); // トランザクションの開始

			// 個人履歴削除
			getSvc().allDeletMyHistory();

			commitTransaction(); // トランザクションのコミット
		} catch (Exception error) {
			rollbackTransaction(); // ロールバック
			throw ExceptionConverter.toDocumalException(error); // 例外スロー
		} finally {
			transferMessages(); // メッセージの引継ぎ
			closeService(); // サービスクラスのクローズ
		}
	}
	
	
}
