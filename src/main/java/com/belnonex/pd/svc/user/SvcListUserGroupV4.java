/*
 * Lists the groups a user belongs to from V_USRGRF and lets rows be removed, which takes the user
 * out of that group. deleteImpl refuses rows whose group class is "10" or whose group code is
 * "GR00000000" by adding an error message to the context; otherwise it asks SvcGroup to delete the
 * membership. afterDelete then records an audit entry for that group. SvcGroup comes from
 * getSvcGroup, which creates it once and keeps it in the service map. Copy, update and condition
 * delete are unsupported, and no WHERE condition is built here.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.group.SvcGroup;
import com.belnonex.pd.svc.group.SvcGroupFactory;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * ユーザの所属グループの取得や、所属グループから除外するサービスクラス 所属グループ編集用
 */

public class SvcListUserGroupV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

	/** 検索テーブル名 */
	private static final String SELECT_TABLE_NAME = "V_USRGRF";

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 * @throws Exception 例外
	 */
	public SvcListUserGroupV4(DocContext context) throws Exception {
		super(context);
	}

	/**
	 * SvcGroupを生成して取得します。
	 * <p>
	 * 生成したSvcGroupはサービスマップに登録します。
	 * </p>
	 *
	 * @return SvcGroupインスタンス
	 * @throws Exception 例外
	 */
	private SvcGroup getSvcGroup() throws Exception {

		SvcGroup svc = (SvcGroup) getSvc(SvcGroup.class.getName());
		// Because the lookup is by class name, every call after the first gets the registered
		// instance, so deleteImpl and afterDelete share one SvcGroup.
		if (svc == null) {
			// 存在しない場合のみ生成してマップに登録する
			svc = SvcGroupFactory.create(context);
			registSvc(SvcGroup.class.getName(), svc);
		}

		return svc;
	}

	/** {@inheritDoc} */
	@Override
	protected final String getSearchTableName(SearchArgs sArgs) {
		return SELECT_TABLE_NAME;
	}

	/** {@inheritDoc} */
	@Override
	protected final Bean createBean(DocDbRowData dbRowData) {
		return new Bean(dbRowData);
	}

	/** {@inheritDoc} */
	@Override
	protected final void checkAuthorityForCopy(Bean rowBean) throws Exception {
		// チェックは行わない
		return;
	}

	/** {@inheritDoc} */
	@Override
	protected final boolean copyImpl(Bean rowBean, DocValueString logMemo) throws Exception {
		// ここには来ない
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	protected final void checkAuthorityForDelete(Bean rowBean) throws Exception {
		// ここでは何もしない
	}

	/**
	 * {@inheritDoc}
	 * ユーザを所属グループから除外する
	 */
	@Override
	protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo) throws Exception {

		DocDbRowData row = rowBean.getDbRowData();

		String grpCode = row.getString("GRP_CODE");
		String grpClas = row.getString("GRP_CLAS");
		String usrCode = row.getString("USR_CODE");

		// グループ区分チェック(部署は除外できない)
		boolean isBumon = false;
		// Only the exact string "10" sets the flag; any other class goes on to the group code
		// check.
		if (grpClas.equals("10")) {
			isBumon = true;
		}
		if (isBumon) {
			context.addMessage(new DocMessage("SYS650-E"));
		} else {
			if (grpCode.equals("GR00000000")) {
				// 全体グループは除外できない
				context.addMessage(new DocMessage("SYS660-E"));
			} else {
				// The log memo text is passed along, so the membership deletion carries the same
				// memo as the audit entry written later in afterDelete.
				getSvcGroup().deleteGrf(grpCode, usrCode, logMemo.getString());
			}
		}

		// The result is true only when the context holds no messages at all. A refusal above, or
		// any message already present, reports the delete as failed.
		return context.isEmptyMessageList();
	}

	/** {@inheritDoc} */
	@Override
	public final void afterDelete(Bean rowBean, DocValueString logMemo) throws Exception {
		DocDbRowData row = rowBean.getDbRowData();
		// The audit entry is keyed by group code alone, with action "DEL" and the same memo text
		// that deleteImpl used.
		String grpCode = row.getString("GRP_CODE");

		//グループの更新履歴を登録
		getSvcGroup().insertGroupMasterAuditTrailMlmTable(grpCode, "DEL", logMemo.getString());
	}

	/** {@inheritDoc} */
	@Override
	protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {
		// チェックは行わない
		return;
	}

	/** {@inheritDoc} */
	@Override
	protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
		// ここには来ない
		throw new UnsupportedOperationException();

	}

	/** {@inheritDoc} */
	@Override
	protected final void checkAuthorityForUpdate(Bean rowBean, Void params) throws Exception {
		throw new UnsupportedOperationException();

	}

	/** {@inheritDoc} */
	@Override
	protected final boolean updateImpl(Bean rowBean, Void params, DocValueString logMemo) throws Exception {
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {
		return null;
	}
}
