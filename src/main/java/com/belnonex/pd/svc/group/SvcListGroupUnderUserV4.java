/*
 * Lists rows of the V_GRFUSR view as plain Beans and lets a caller delete them one row at a time.
 * deleteImpl removes a user's membership in a group through SvcGroup. afterDelete then writes a
 * DEL entry to the audit trail of that group's master. Copying, updating and condition-based
 * deletion throw UnsupportedOperationException.
 */
package com.belnonex.pd.svc.group;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

public class SvcListGroupUnderUserV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

	private static final String SELECT_TABLE_NAME = "V_GRFUSR";

	public SvcListGroupUnderUserV4(final DocContext context) throws Exception {
		super(context);
	}

	@Override
	protected final String getSearchTableName(final SearchArgs sArgs) {
		// The search table is fixed, whatever the search arguments hold.
		return SvcListGroupUnderUserV4.SELECT_TABLE_NAME;
	}

	@Override
	protected final Bean createBean(final DocDbRowData dbRowData) {
		return new Bean(dbRowData);
	}

	/**
	 * Looks up the SvcGroup registered under its class name and creates and registers one only on
	 * the first call, so later deletes in this service reuse the same instance.
	 */
	private SvcGroup getSvcGroup() throws Exception {
		SvcGroup svc = (SvcGroup)getSvc(SvcGroup.class.getName());
		if (svc == null) {
			svc = SvcGroupFactory.create(this.context);
			registSvc(SvcGroup.class.getName(), svc);
		}
		return svc;
	}


	@Override
	protected final void checkAuthorityForCopy(final Bean rowBean) throws Exception {
		// A membership row can't be copied, and the request fails as soon as its authority is
		// checked.
		throw new UnsupportedOperationException();
	}

	@Override
	protected final boolean copyImpl(final Bean rowBean, final DocValueString logMemo) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void checkAuthorityForDelete(final Bean rowBean) throws Exception {
	}


	@Override
	protected final boolean deleteImpl(final Bean rowBean, final DocValueString logMemo) throws Exception {
		DocDbRowData row = rowBean.getDbRowData();
		// GRP_CODE and USR_CODE from the same row together name the membership handed to
		// deleteGrf, and the log memo text is passed along with them.
		String grpCode = row.getString("GRP_CODE");
		String usrCode = row.getString("USR_CODE");
		getSvcGroup().deleteGrf(grpCode, usrCode, logMemo.getString());
		// Success is judged by whether the context holds error messages after deleteGrf, not by
		// any value deleteGrf returns.
		return this.context.isEmptyErrorMessage();
	}

	@Override
	public final void afterDelete(final Bean rowBean,final DocValueString logMemo) throws Exception {
		DocDbRowData row = rowBean.getDbRowData();
		// Only the group code is needed here, because the DEL entry is written against the group
		// master and not against the user.
		String grpCode = row.getString("GRP_CODE");
		// T_GRPのマスタのMLMテーブルに削除のログを追加
		getSvcGroup().insertGroupMasterAuditTrailMlmTable(grpCode, "DEL", logMemo.getString());
	}

	@Override
	protected final void checkAuthorityForDelete(final SearchArgs sArgs) throws Exception {
	}

	@Override
	protected final boolean deleteConditionImpl(final DocWhere where) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void checkAuthorityForUpdate(final Bean rowBean, final Void params) throws Exception {
		throw new UnsupportedOperationException();
	}


	@Override
	protected final boolean updateImpl(final Bean rowBean, final Void params, final DocValueString logMemo)
			throws Exception {
		throw new UnsupportedOperationException();
	}


	@Override
	protected final DocWhere createDocWhereImpl(final SearchArgs sArgs) throws Exception {
		return null;
	}

}
