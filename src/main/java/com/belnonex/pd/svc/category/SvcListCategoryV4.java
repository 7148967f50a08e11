package com.belnonex.pd.svc.category;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * カテゴリの一覧を検索する Service です。<br>
 * テーブル名：V_CARCAT<br>
 */

@SuppressWarnings("serial")
public class SvcListCategoryV4
extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void>
{
	/** * SELECT 文で使用 */
	private static final String SELECT_TABLE_NAME = "V_CARCAT";

	/**
	 * コンストラクタ
	 */
	public SvcListCategoryV4(DocContext context) throws Exception
	{
		// This service only searches. Every copy, delete and update hook throws
		// UnsupportedOperationException, except the bulk delete authority check, which returns
		// without checking anything.
		super(context);
	}


	/**
	 * SELECT 対象テーブル/ビュー名を返す。SELECT で使用
	 *
	 * @param sArgs     使用する場合の SearchArgs オブジェクト
	 * @return          テーブル/ビュー名
	 */
	@Override
	protected final String getSearchTableName(SearchArgs sArgs)
	{
		// sArgs is ignored; the search always reads V_CARCAT.
		return SELECT_TABLE_NAME;
	}


	/**
	 * DocDbRowData を格納した業務 bean を生成する
	 *
	 * @param dbRowData 引数 DocDbRowData オブジェクト
	 * @return 生成した bean
	 */
	@Override
	protected final Bean createBean(DocDbRowData dbRowData)
	{
		// The bean wraps the row as given, one bean per row found.
		return new Bean(dbRowData);
	}


	// ***************************************************************************
	// ******* Create
	// ***************************************************************************

	/**
	 * コピー権限確認 (不使用)
	 */
	@Override
	protected final void checkAuthorityForCopy(Bean rowBean)
		throws Exception
	{
		//不使用
		throw new UnsupportedOperationException();
	}

	/**
	 * コピー処理 (不使用)
	 */
	@Override
	protected final boolean copyImpl(Bean rowBean, DocValueString logMemo)
		throws Exception
	{
		//不使用
		throw new UnsupportedOperationException();
	}

	// ***************************************************************************
	// ******* Delete
	// ***************************************************************************

	/**
	 * 削除権限確認 (不使用)
	 *
	 * @param rowBean   削除対象行
	 * @throws Exception 例外
	 */
	@Override
	protected final void checkAuthorityForDelete(Bean rowBean)
		throws Exception
	{
		//不使用
		throw new UnsupportedOperationException();
	}

	/**
	 * 削除処理 (不使用)
	 *
	 * @param rowBean         削除対象行
	 * @param logMemo         DocValueString 型の logMemo オブジェクト
	 */
	@Override
	protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo)
		throws Exception
	{
		//不使用
		throw new UnsupportedOperationException();
	}

	/**
	 * 一括削除権限確認 (処理なし)
	 *
	 * @param sArgs   検索パラメータオブジェクト
	 */
	@Override
	protected final void checkAuthorityForDelete(SearchArgs sArgs)
		throws Exception
	{
		//不使用
	}

	/**
	 * 一括削除 (不使用)
	 *
	 * @param where   対象を限定するための条件
	 */
	@Override
	protected final boolean deleteConditionImpl(DocWhere where)
		throws Exception
	{
		//不使用
		throw new UnsupportedOperationException();
	}

	// ***************************************************************************
	// ******* Update
	// ***************************************************************************

	/**
	 * 更新権限確認 (不使用)
	 *
	 * @param rowBean   bean
	 * @param params    Service 固有パラメータ
	 */
	@Override
	protected final void checkAuthorityForUpdate(Bean rowBean, Void params)
		throws Exception
	{
		//不使用
		throw new UnsupportedOperationException();
	}

	/**
	 * 更新処理 (不使用)
	 *
	 * @param rowBean   選択行
	 * @param params    Service 固有パラメータ
	 * @param logMemo         DocValueString 型の logMemo オブジェクト
	 */
	@Override
	protected final boolean updateImpl(Bean rowBean, Void params, DocValueString logMemo)
		throws Exception
	{
		//不使用
		throw new UnsupportedOperationException();
	}

	// ***************************************************************************
	// ******* Select
	// ***************************************************************************

	/**
	 * where 句 (条件なしのため null を返す)
	 *
	 * @param sArgs    引数 SearchArgs オブジェクト
	 *
	 * @return null
	 */
	@Override
	protected final DocWhere createDocWhereImpl(SearchArgs sArgs)
		throws Exception
	{
		// sArgs is ignored, so this class adds no condition to the search of V_CARCAT.
		return null;
	}

}
