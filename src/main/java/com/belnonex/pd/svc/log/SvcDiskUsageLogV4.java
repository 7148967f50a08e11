/*
 * Provides a list service over disk usage log rows: searches run against the V_CDLGRP view with no
 * where condition, and each row becomes a plain Bean. Each copy, update and per-row delete hook,
 * and both delete authority checks, throw UnsupportedOperationException, and deleteConditionImpl
 * returns false. Only the search hooks do real work here.
 */
package com.belnonex.pd.svc.log;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * 容量ログ
 */
public class SvcDiskUsageLogV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

	/**
	 * コンストラクタ.
	 * @param	context DocSvcから設定されたＤＢ情報
	 * @throws Exception エラー
	 */
	public SvcDiskUsageLogV4(DocContext context) throws Exception {
		super(context);
	}

	@Override
	protected final String getSearchTableName(SearchArgs sArgs) {
		// The table name does not depend on the search arguments.
		return SELECT_TABLE_NAME;
	}

	@Override
	protected final Bean createBean(DocDbRowData dbRowData) {
		return new Bean(dbRowData);
	}

	/**
	 * Returning null leaves the search unfiltered, so every row of the view is listed.
	 */
	@Override
	protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception {
	    // 対象データは全て
		return null;
	}

	@Override
	protected final void checkAuthorityForCopy(Bean rowBean) throws Exception {
	    throw new UnsupportedOperationException();
	}

	@Override
	protected final boolean copyImpl(Bean rowBean, DocValueString logMemo) throws Exception {
	    throw new UnsupportedOperationException();
	}

	@Override
	protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns false without adding anything to the passed where clause.
	 */
	@Override
	protected final boolean deleteConditionImpl(DocWhere where) throws Exception {
	    // 容量ログの削除は行わない
	    return false;
	}

	@Override
	protected final void checkAuthorityForDelete(Bean rowBean) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo) throws Exception {
	    throw new UnsupportedOperationException();
	}

	@Override
	protected final void checkAuthorityForUpdate(Bean rowBean, Void params) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final boolean updateImpl(Bean rowBean, Void params, DocValueString logMemo) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * 検索実行時のSELECTテーブル名
	 */
	private static final String SELECT_TABLE_NAME = "V_CDLGRP";

}
