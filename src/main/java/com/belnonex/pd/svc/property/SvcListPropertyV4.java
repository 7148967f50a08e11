/*
 * Lists rows of T_SYS through SvcAbstractListV4, wrapping each row in a plain base Bean.
 * createDocWhereImpl contributes no condition of its own. Copy, per-row delete, condition-based
 * delete and update throw UnsupportedOperationException, so this class is used only for searching.
 */
package com.belnonex.pd.svc.property;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * SvcListPropertyV4 システムプロパティー参照クラス
 */
public class SvcListPropertyV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void>
{
	/**
	 * 検索対象のテーブル名
	 */
	private static final String SELECT_TABLE_NAME = "T_SYS";

	/**
	 * コンストラクタ
	 *
	 * @param context DBコンテキスト
	 */
	public SvcListPropertyV4(DocContext context) throws Exception
	{
		super(context);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#getSearchTableName(com.belnonex
	 * .pd.v4.model.args.SearchArgs)
	 */
	@Override
	protected final String getSearchTableName(SearchArgs sArgs)
	{
		// The table is the same for every SearchArgs.
		return SELECT_TABLE_NAME;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#createBean(com.belnonex.pd.
	 * doc.DocDbRowData)
	 */
	@Override
	protected final SvcAbstractListV4.Bean createBean(DocDbRowData dbRowData)
	{
		// The bean carries only the row data and adds nothing to it.
		return new SvcAbstractListV4.Bean(dbRowData);
	}


	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#checkAuthorityForCopy(com.
	 * fujitsu.pd.svc.basic.SvcAbstractListV4.Bean)
	 */
	@Override
	protected final void checkAuthorityForCopy(SvcAbstractListV4.Bean rowBean) throws Exception
	{
		// Copying is not supported.
		throw new UnsupportedOperationException();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#copyImpl(com.belnonex.pd.svc.
	 * basic.SvcAbstractListV4.Bean, com.belnonex.pd.doc.DocValueString)
	 */
	@Override
	protected final boolean copyImpl(SvcAbstractListV4.Bean rowBean, DocValueString logMemo)
			throws Exception
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#checkAuthorityForDelete(com.
	 * fujitsu.pd.svc.basic.SvcAbstractListV4.Bean)
	 */
	@Override
	protected final void checkAuthorityForDelete(SvcAbstractListV4.Bean rowBean) throws Exception
	{

		// Deleting a row is not supported.
		throw new UnsupportedOperationException();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#deleteImpl(com.belnonex.pd.svc
	 * .basic.SvcAbstractListV4.Bean, com.belnonex.pd.doc.DocValueString)
	 */
	@Override
	protected final boolean deleteImpl(SvcAbstractListV4.Bean rowBean, DocValueString logMemo)
			throws Exception
	{

		throw new UnsupportedOperationException();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#checkAuthorityForDelete(com.
	 * fujitsu.pd.v4.model.args.SearchArgs)
	 */
	@Override
	protected final void checkAuthorityForDelete(SearchArgs sArgs) throws Exception
	{

		// This is the only hook here that returns normally, but deleteConditionImpl still throws,
		// so a delete by condition fails after it.
		return;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#deleteConditionImpl(com.belnonex
	 * .pd.doc.DocWhere)
	 */
	@Override
	protected final boolean deleteConditionImpl(DocWhere where) throws Exception
	{

		// Deleting by condition is not supported.
		throw new UnsupportedOperationException();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#checkAuthorityForUpdate(com.
	 * fujitsu.pd.svc.basic.SvcAbstractListV4.Bean, java.lang.Object)
	 */
	@Override
	protected final void checkAuthorityForUpdate(SvcAbstractListV4.Bean rowBean, Void params)
			throws Exception
	{

		// Updating is not supported.
		throw new UnsupportedOperationException();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#updateImpl(com.belnonex.pd.svc
	 * .basic.SvcAbstractListV4.Bean, java.lang.Object,
	 * com.belnonex.pd.doc.DocValueString)
	 */
	@Override
	protected final boolean updateImpl(SvcAbstractListV4.Bean rowBean, Void params,
			DocValueString logMemo) throws Exception
	{

		throw new UnsupportedOperationException();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.svc.basic.SvcAbstractListV4#createDocWhereImpl(com.belnonex
	 * .pd.v4.model.args.SearchArgs)
	 */
	@Override
	protected final DocWhere createDocWhereImpl(SearchArgs sArgs) throws Exception
	{

		// Returns null, so this class adds no WHERE condition; how null is handled is decided by
		// SvcAbstractListV4.
		return null;
	}
}
