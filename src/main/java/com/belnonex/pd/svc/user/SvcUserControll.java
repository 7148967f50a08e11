/*
 * Keeps per-user login failure counts in the T_UCN table. addErrorCount resolves a login ID and
 * company code to a user, reads that user's T_UCN row with the locking flag set, and then adds one
 * to UCN_PASS or inserts a row with a count of 1. updateLoginErrorCount does the same read for the
 * current account, sets the count to 0 and stores the last login time. updateCount and insertCount
 * each run in their own transaction, expect exactly one row to be affected, and roll back and wrap
 * any failure as RDB000-E. The account field is set before each write.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocFormInfoException;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.v4.config.DocumalConfig;

import java.util.Date;

/**
 * ユーザコントロールDB系
 *
 */
public class SvcUserControll extends SvcCom implements DocConsts, DocDbTableConsts {
	/**
	 * コンストラクタ
	 *
	 * @param context
	 *            コンテキスト
	 * @throws Exception
	 *             例外
	 */
	public SvcUserControll(final DocContext context) throws Exception {
		super(context);
	}

	/**
	 * ログインエラーカウントを更新します。 ユーザが特定できない場合、0を返します。
	 *
	 * @param loginId
	 *            ログインＩＤ
	 * @param companyCode
	 *            会社コード
	 * @return エラーカウント
	 * @throws Exception
	 *             例外
	 */
	public final int addErrorCount(final String loginId, final String companyCode) throws Exception {
		// Every early return gives 0, meaning no user was found or the input was rejected; a found
		// user always yields 1 or more.
		int errCnt = 0;

		boolean loginIdUniqueEnabled = DocumalConfig.getInstance().getBoolean("v4.config.loginid.unique.enabled");
		// Only when unique login IDs are disabled does a null login ID or company code return 0 at
		// once; when enabled, the lookup proceeds even with a null company code.
		if (!loginIdUniqueEnabled) {
			if (loginId == null || companyCode == null) {
				return errCnt;
			}
		}

		DocValueInterface loginIdValue = this.context.createValue("USR_LGCD", loginId);
		try {
			// A login ID that fails the USR_LGCD field check returns 0 instead of an error, so a
			// malformed ID counts the same as an unknown user.
			loginIdValue.check();
		} catch (DocFormInfoException e) {
			return errCnt;
		}

		DocDbTable usrTbl = getUserData(loginId, companyCode);
		if (usrTbl.getRowCount() == 0) {
			this.sysLog.debugWrite("LOGINID:" + loginId + " はT_USRに存在しません");
			return errCnt;
		}

		// アカウントを設定
		this.account = new DocAccount(usrTbl.getString("USR_NAMM"));

		// ユーザアカウント制御マスタデータを取得
		DocDbTable ucnTbl = new DocDbTable(this.context, "T_UCN");

		// Reads the row with the locking flag set, inside its own transaction that commits before
		// the count is changed.
		getCountWithLock(ucnTbl, usrTbl.getString("USR_CODE"));

		if (ucnTbl.getRowCount() > 0) {
			DocValueInteger valUcnPass = (DocValueInteger) ucnTbl.getDocValue("UCN_PASS");
			this.sysLog.debugWrite("LOGINID:" + loginId + " COUNT:" + valUcnPass.getString());
			// 更新（１加算）
			errCnt = valUcnPass.getValue() + 1;

			// Example: a stored UCN_PASS of 2 becomes 3, is written back, and 3 is returned.
			ucnTbl.setString("UCN_PASS", String.valueOf(errCnt));
			updateCount(ucnTbl);
		} else {
			// No T_UCN row yet means this is the first recorded failure, so a row with count 1 is
			// inserted.
			errCnt = 1;
			// 追加
			ucnTbl.addRowData();
			ucnTbl.setString("USR_CODE", usrTbl.getString("USR_CODE"));
			ucnTbl.setString("UCN_PASS", String.valueOf(errCnt));
			insertCount(ucnTbl);

		}
		return errCnt;
	}

	/**
	 * 現在のDocAccountのカウント情報を更新します。
	 *
	 * @param table
	 *            更新するカウント情報
	 * @throws Exception
	 *             例外
	 */
	public void updateCount(DocDbTable table) throws Exception {
		try {
			// Turns on automatic update fields before writing; the account set by the caller is
			// held on this instance while this runs.
			this.setAutoUpdField(true);

			DocWhere where = new DocWhere(this.context);
			where.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, table.getDocValue("USR_CODE")));

			beginTran();

			int count = update(table, table.getTableName(), where);

			// Exactly one row must match USR_CODE; any other count throws, so the catch below
			// rolls back.
			checkUpdateCount(1, count, table.getTableName());

			commitTran();
		} catch (Exception e) {
			// Every failure, including a wrong row count, is rolled back and rethrown as RDB000-E
			// with the cause attached.
			rollbackTran();
			throw this.createException("update of user controll failed.", "RDB000-E", e);
		}
	}

	/**
	 * 現在のDocAccountのカウント情報を登録します。
	 *
	 * @param table
	 *            追加するカウント情報
	 * @throws Exception
	 *             例外
	 */
	public void insertCount(DocDbTable table) throws Exception {

		try {

			this.setAutoUpdField(true);
			beginTran();

			// Inserts the table's current row; the check below needs exactly one inserted row.
			int count = insert(table, table.getTableName());

			checkUpdateCount(1, count, table.getTableName());

			commitTran();
		} catch (Exception e) {
			rollbackTran();
			throw this.createException("update of user controll failed.", "RDB000-E", e);
		}
	}

	/**
	 * 利用者カウント数を参照ロック付きで取得します。
	 *
	 * @param table
	 *            取得結果を格納するDocDbTableインスタンス
	 * @param usrCode
	 *            ユーザコード
	 * @throws Exception
	 *             例外
	 */
	private void getCountWithLock(final DocDbTable table, final String usrCode) throws Exception {

		try {
			DocValueInterface docValue = this.context.createValue("USR_CODE");
			docValue.setString(usrCode);
			DocWhere docWhere = new DocWhere(dbResFactory);
			// Filters on the USR_CODE column key with the given code, and the true argument to
			// select below is the locking flag.
			docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docValue.getTypeInfo().getKey(), docValue));

			beginTran();
			select(table, table.getTableName(), docWhere, null, null, true);
			commitTran();
		} catch (Exception e) {
			rollbackTran();
			throw this.createException("getting of user controll failed.", "RDB000-E", e);
		}
		return;
	}

	/**
	 * ユーザの情報を取得します。
	 *
	 * @param loginId
	 *            ログインＩＤ
	 * @param cmpCode
	 *            会社コード
	 * @return ユーザの情報をDocDbTableとして取得します。
	 * @throws Exception
	 *             例外
	 */
	private DocDbTable getUserData(final String loginId, final String cmpCode) throws Exception {
		SvcUser svcUser = SvcUserFactory.create(this.context);
		try {
			return svcUser.getUserInfoByLoginCode(loginId, cmpCode);
		} finally {
			// The SvcUser made here is destroyed whether or not the lookup throws.
			svcUser.destroy();
		}
	}

	/**
	 * アカウントのユーザ名を設定します。
	 *
	 * @param name
	 *            ユーザ名
	 */
	public void setDocAccount(final String name) {
		this.account = new DocAccount(name);
	}

	/**
	 * ログイン失敗回数を更新します。エラー回数を0とし最終ログイン日を更新します。 現在のログインユーザの情報で更新します。
	 *
	 * @param loginId
	 *            ログインＩＤ
	 * @param companyCode
	 *            会社コード
	 * @throws Exception
	 *             例外
	 */
	public final void updateLoginErrorCount(final String loginId, final String companyCode) throws Exception {
		// Works on the logged-in account from the context; the loginId and companyCode arguments
		// are not read.
		String userCode = this.context.getAccount().getUserCode();
		String userName = this.context.getAccount().getUserName();

		boolean isInsert = false;

		// ユーザアカウント制御マスタデータを取得
		DocDbTable ucnTable = new DocDbTable(this.context, "T_UCN");

		getCountWithLock(ucnTable, userCode);

		// A user with no T_UCN row gets a new row, which is inserted instead of updated at the
		// end.
		if (ucnTable.getRowCount() == 0) {
			ucnTable.addRowData();
			ucnTable.setString("USR_CODE", userCode);
			isInsert = true;
		}

		// エラーカウント０
		ucnTable.setString("UCN_PASS", "0");

		// 最終ログイン日を更新
		if (this.context.getAccount().getEnabled()) {
			// For an enabled account, the stored LAS_LOGY is copied to the account as its previous
			// login date before it is overwritten with the current time.
			DocValueInterface docValue = ucnTable.getDocValue("LAS_LOGY");
			this.context.getAccount().setLastLoginDate(((DocValueDateTime) docValue).getValue());
			((DocValueDateTime) docValue).setValue(new Date());
		}

		// ユーザアカウント制御マスタ更新
		this.setDocAccount(userName);

		// Each of insertCount and updateCount runs in its own transaction and rethrows failures as
		// RDB000-E.
		if (isInsert) {
			this.insertCount(ucnTable);
		} else {
			this.updateCount(ucnTable);
		}
	}
}
