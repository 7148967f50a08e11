/*
 * Read-only listing over the view V_GRDSECUSR. The list base class searches that view, and each
 * row is wrapped unchanged in a plain Bean. Copy, update, per-row delete and condition delete all
 * throw UnsupportedOperationException, as do their per-row authority checks. The delete check
 * based on search arguments accepts anything without checking. This class builds no WHERE
 * condition, so the view and the base class alone shape the result.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * ユーザの所属部署(配下の部署を含む)一覧取得を行うサービスクラス
 */

public class SvcListSectionUnderUserV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

	/** 検索テーブル名 */
	private static final String SELECT_TABLE_NAME = "V_GRDSECUSR";

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 * @throws Exception 例外
	 */
	public SvcListSectionUnderUserV4(DocContext context) throws Exception {
		// The context is passed straight to the base class; the only other member is the view name
		// constant.
		super(context);
	}

	/** {@inheritDoc} */
	@Override
	protected final String getSearchTableName(SearchArgs sArgs) {
		// The same view name is returned for every set of search arguments.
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
		// ここには来ない
		throw new UnsupportedOperationException();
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
		// ここには来ない
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo) throws Exception {
		// ここには来ない
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {
		// チェックは行わない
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
		// ここには来ない
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	protected final boolean updateImpl(Bean rowBean, Void params, DocValueString logMemo) throws Exception {
		// ここには来ない
		throw new UnsupportedOperationException();
	}

	/** {@inheritDoc} */
	@Override
	protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {

		// Null means this class adds no condition of its own, so filters in the search arguments
		// are not applied here.
		return null;
	}
}
