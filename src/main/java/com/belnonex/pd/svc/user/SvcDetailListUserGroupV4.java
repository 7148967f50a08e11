/*
 * Manages user-to-group assignment rows, where each Bean wraps one row created empty from the
 * V_GRFUSR layout and a batch of Beans is filtered and then written to T_GRF.
 * checkRelatedForInsert looks up each row's group in T_GRP. It rejects the whole batch for a class
 * "10" group, or for more than one class "20" or class "30" group in the batch. It drops
 * individual rows whose user is already in the group, or already has a group of the same class.
 * insertImpl copies the surviving group and user codes into new T_GRF rows and hands them to the
 * user service. The group and user services are fetched lazily and registered for reuse, and
 * key-based creation is not supported.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailListV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.svc.group.SvcGroup;
import com.belnonex.pd.svc.group.SvcGroupFactory;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.model.key.IKey;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザグループ明細管理サービスクラス
 *
 */

public class SvcDetailListUserGroupV4 extends
		SvcAbstractDetailListV4<SvcDetailListUserGroupV4.Bean, IKey> {

	// ***************************************************************************************************************
	// インスタンス変数
	// ***************************************************************************************************************
	/** ログ */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(SvcDetailListUserGroupV4.class);

	// ***************************************************************************************************************
	// コンストラクタ
	// ***************************************************************************************************************
	/**
	 * コンストラクタ
	 *
	 * @param argContext
	 */
	public SvcDetailListUserGroupV4(final DocContext argContext)
			throws Exception {
		super(argContext);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct."); // $NON-NLS-1$
		}
	}

	// ***************************************************************************************************************
	// メソッド（グループサービスクラスの取得）
	// ***************************************************************************************************************
	/**
	 * メソッド（グループサービスクラスの取得）
	 *
	 * @return グループサービスクラス
	 * @throws Exception
	 */
	private SvcGroup getSvcGroup() throws Exception {
		// A service already registered under the class name is reused. Otherwise one is created
		// from the shared context and registered, so later calls get the same instance.
		SvcGroup svc = (SvcGroup) getSvc(SvcGroup.class.getName());
		if (svc == null) {
			svc = SvcGroupFactory.create(context);
			registSvc(SvcGroup.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * Same lookup-or-create caching as getSvcGroup, for the user service that insertImpl calls.
	 */
	private SvcUser getSvcUser() throws Exception {
		SvcUser svc = (SvcUser) getSvc(SvcUser.class.getName());
		if (svc == null) {
			svc = SvcUserFactory.create(context);
			registSvc(SvcUser.class.getName(), svc);
		}
		return svc;
	}

	// ***************************************************************************************************************
	// クラス定義(明細エンティティクラス)
	// ***************************************************************************************************************
	/**
	 * クラス定義(明細エンティティクラス)
	 *
	 */
	public static class Bean implements SvcIBeanV4 {
		// ***************************************************************************************************************
		// フィールド
		// ***************************************************************************************************************
		/** シリアルバージョンUID */
		private static final long serialVersionUID = 1L;

		/** グループ格納情報行データ */
		private DocDbRowData grfRowData;

		// ***************************************************************************************************************
		// メソッド（コンストラクタ）
		// ***************************************************************************************************************
		/**
		 * コンストラクタ
		 */
		public Bean() {

		}

		/**
		 * コンストラクタ
		 *
		 * @param argGrfRowData
		 */
		public Bean(final DocDbRowData argGrfRowData) {
			grfRowData = argGrfRowData;
		}

		// ***************************************************************************************************************
		// メソッド（プロパティアクセサ）
		// ***************************************************************************************************************

		/**
		 * プロパティアクセサ:グループ格納情報行データ
		 */
		public final DocDbRowData getGrfRowData() {
			return grfRowData;
		}

		/**
		 * プロパティアクセサ:グループ格納情報行データ
		 */
		public final void setGrfRowData(final DocDbRowData argGrfRowData) {
			grfRowData = argGrfRowData;
		}

		// ***************************************************************************************************************
		// メソッド（明細エンティティチェック）
		// ***************************************************************************************************************
		/**
		 * メソッド（明細エンティティチェック）
		 *
		 * @throws Exception
		 */

		public final void validateForInsert(final SvcAbstractComV4 svc)
				throws Exception {

		}

		/**
		 * Both validation hooks are empty, so no per-row field checks run here. All insert rules
		 * live in checkRelatedForInsert.
		 */
		public final void validateForUpdate(final SvcAbstractComV4 svc)
				throws Exception {

		}
	}

	// ***************************************************************************************************************
	// メソッド（新規登録）
	// ***************************************************************************************************************
	/**
	 * メソッド（新規登録）
	 */
	@Override
	protected final void checkAuthorityForCreate() throws Exception {
		// 権限チェックを行わない
	}

	/**
	 * メソッド（新規登録）
	 */
	@Override
	protected final Bean createImpl() throws Exception {
		//
		// 明細エンティティ作成
		//
		DocDbRowData newGrfRow = createEmptyRow("V_GRFUSR");
		// The new row carries the V_GRFUSR columns. Of these, the insert path reads GRP_CODE,
		// USR_CODE and USR_NAMM.
		return new Bean(newGrfRow);
	}

	/**
	 * メソッド（新規登録）
	 */
	@Override
	protected final void checkAuthorityForPreCreate(final IKey key)
			throws Exception {
		// Creation from a key is not supported, and these three overrides throw instead of
		// returning empty results.
		throw new UnsupportedOperationException();
	}

	/**
	 * メソッド（新規登録）
	 */
	@Override
	protected final List<Bean> createImpl(final IKey key) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * メソッド（新規登録）
	 */
	@Override
	protected final void checkAuthorityForPstCreate(final List<Bean> beanList)
			throws Exception {
		throw new UnsupportedOperationException();
	}

	// ***************************************************************************************************************
	// メソッド（登録）
	// ***************************************************************************************************************
	/**
	 * メソッド（登録）
	 */
	@Override
	protected final void checkAuthorityForInsert(final List<Bean> beanList)
			throws Exception {

	}

	/**
	 * メソッド（登録）
	 */
	@Override
	protected final void checkRelatedForInsert(final List<Bean> beanList)
			throws Exception {
		// グループサービスクラス
		SvcGroup svcGroup = getSvcGroup();
		// グループテーブル（検索用）
		DocDbTable tableGRP = new DocDbTable(context, "T_GRP");
		// 選択(追加対象)行データ
		DocDbRowData rowData;
		// These flags track whether the batch already holds a class "20" or "30" group. They are
		// set before the membership checks below, so a row later dropped for an existing
		// membership still counts toward the limit of one.
		boolean isSecExists = false;
		boolean isOrgExists = false;
		// The loop walks backwards so that beanList.remove(i) only shifts entries already visited
		// and no row is skipped.
		for (int i = beanList.size() - 1; i >= 0; i--) {
			rowData = beanList.get(i).getGrfRowData();
			String grpCode = rowData.getString("GRP_CODE");
			String grpClas = null; // グループ種別
			String usrCode = rowData.getString("USR_CODE");
			String usrNamm = rowData.getString("USR_NAMM");

			// 指定したグループを取得
			svcGroup.getGroupInfoByGroupCode(tableGRP, grpCode);

			// tableGRP is reused for every row and refilled by each lookup. If no group is found,
			// grpClas stays null.
			if (!tableGRP.isEndOfRow()) {
				grpClas = tableGRP.getDocValue("GRP_CLAS").getString();
			}

			// 所属を二つ以上登録しようとしたらエラー
			if (UtlString.n2s(grpClas).equals("20")) {
				// A second class "20" group in the same batch throws and aborts the whole insert.
				// An existing class "20" membership, handled further below, only drops that one
				// row with a message.
				if (isSecExists) {
					throw new DocValidateExceptionV4(
							"VAL530-E");
				} else {
					isSecExists = true;
				}
			}
			// 組織を二つ以上登録しようとしたらエラー
			if (UtlString.n2s(grpClas).equals("30")) {
				if (isOrgExists) {
					throw new DocValidateExceptionV4(
							"VAL540-E");
				} else {
					isOrgExists = true;
				}
			}

			// 指定したグループがシステム管理者グループだったらエラー
			if (UtlString.n2s(grpClas).equals("10")) {
				// A class "10" group can never be assigned through this path, and a single such
				// row rejects the batch.
				throw new DocValidateExceptionV4(
						"VAL535-E");
			}

			// Order matters here. A user already in this exact group is dropped first, and only
			// otherwise are classes "20" and "30" checked against the user's existing memberships
			// in V_GRFUSR. Each drop adds a message carrying the user's name and removes the bean
			// from the caller's list.
			if (svcGroup.ExistUsrCheck(context, "T_GRF", usrCode, grpCode)) {
				// T_GRFテーブルにそのユーザが存在したときの処理
				context.addMessage(new DocMessage(
						"VAL510-E", usrNamm,
						false));
				beanList.remove(i);
			} else if ("20".equals(grpClas)
					&& svcGroup.ExistGroupCheck(context, "V_GRFUSR", usrCode,
							grpClas)) {
				context.addMessage(new DocMessage(
						"VAL530-E", usrNamm,
						false));
				beanList.remove(i);
			} else if ("30".equals(grpClas)
					&& svcGroup.ExistGroupCheck(context, "V_GRFUSR", usrCode,
							grpClas)) {
				context.addMessage(new DocMessage(
						"VAL540-E", usrNamm,
						false));
				beanList.remove(i);
			}

		}
		// If every row was dropped, the insert is stopped with a validation exception that carries
		// no code of its own. The per-row messages already in the context remain.
		if (beanList.size() == 0) {
			throw new DocValidateExceptionV4();
		}
	}

	/**
	 * メソッド（登録）
	 */
	@Override
	protected final boolean insertImpl(final List<Bean> beanList,
			final DocValueString logMemo) throws Exception {
		// グループ格納情報テーブル
		DocDbTable table = new DocDbTable(context, "T_GRF");

		// 入力値から登録情報の作成
		for (int i = 0; i < beanList.size(); i++) {
			// Only the group and user codes are copied, and each addRowData starts a new row that
			// receives the two values.
			DocDbRowData rowData = beanList.get(i).getGrfRowData();
			table.addRowData();
			table.setDocValue(rowData.getDocValue("GRP_CODE"));
			table.setDocValue(rowData.getDocValue("USR_CODE"));

		}

		// The cursor is rewound to the first row before the table is handed to insertUser.
		table.rowFirst();
		//
		// グループ格納情報の追加と更新
		//
		int count = getSvcUser().insertUser(null, table, logMemo.toString());
		checkUpdateCount(count, table.getTableName());

		// The result follows the context message list. Rows dropped with messages in
		// checkRelatedForInsert therefore make this return false even when the remaining rows were
		// inserted.
		return context.isEmptyMessageList();
	}

}
