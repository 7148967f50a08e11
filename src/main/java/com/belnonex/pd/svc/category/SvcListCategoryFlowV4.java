package com.belnonex.pd.svc.category;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * カテゴリ>フローの一覧を扱う Service です。<br>
 * テーブル名：V_CAFLST
 */

@SuppressWarnings("serial")
public class SvcListCategoryFlowV4
extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void>
{
	/** * SELECT 文で使用 */
	private static final String SELECT_TABLE_NAME = "V_CAFLST";

	/**
	 * コンストラクタ
	 */
	public SvcListCategoryFlowV4(DocContext context) throws Exception
	{
		super(context);
	}


	/**
	 * SELECT 対象テーブル/ビュー名を返す。SELECT で使用
	 *
	 * @param sArgs  使用する場合の SearchArgs オブジェクト
	 * @return 対象 テーブル/ビュー名
	 */
	@Override
	protected final String getSearchTableName(SearchArgs sArgs)
	{
		// sArgs is ignored; the search always reads V_CAFLST.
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
		return new Bean(dbRowData);
	}


	/**
	 * @return カテゴリセキュリティ Service V4固有 (V4固有生成)
	 */
	private SvcSecurityCategoryV4 getSvcSecurityCategoryV4()
		throws Exception
	{
		// The instance is created on the first call and registered, so every later call in this
		// service gets the same one.
		SvcSecurityCategoryV4 svc =
			(SvcSecurityCategoryV4) this.getSvc(SvcSecurityCategoryV4.class.getName());

		if (svc == null)
		{
			svc = new SvcSecurityCategoryV4(context);
			this.registSvc(SvcSecurityCategoryV4.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * @return カテゴリ Service (ファクトリで生成)
	 */
	private SvcCategory getSvcCategory()
		throws Exception
	{
		// The factory is used only when no SvcCategory is registered yet; after that the
		// registered instance is returned.
		SvcCategory svc = (SvcCategory) this.getSvc(SvcCategory.class.getName());

		if (svc == null)
		{
			svc = SvcCategoryFactory.create(context);
			this.registSvc(SvcCategory.class.getName(), svc);
		}
		return svc;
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
	 * 削除権限確認<br>
	 * 対象カテゴリの管理権限がない場合は例外を throw する
	 *
	 * @param rowBean   削除対象行
	 * @throws Exception 例外
	 */
	@Override
	protected final void checkAuthorityForDelete(Bean rowBean)
		throws Exception
	{
		// Delete needs authority "10" on the row's category. This class reports failure with
		// DocumalException, not DocAuthorityExceptionV4.
		DocDbRowData rowData = rowBean.getDbRowData();
		String catCode = rowData.getString("CAT_CODE");

		if(!this.getSvcSecurityCategoryV4().haveAuthority(catCode, "10"))
		{
			throw new DocumalException(new Message("APP355-E"));
		}
	}

	/**
	 * 選択されたフローをカテゴリから削除する。<br>
	 * 削除中の例外はメッセージに設定する。
	 *
	 * @param rowBean         削除対象行
	 * @param logMemo         DocValueString 型の logMemo オブジェクト
	 * @return エラーメッセージがない場合は true、ある場合は false
	 */
	@Override
	protected final boolean deleteImpl(Bean rowBean, DocValueString logMemo)
		throws Exception
	{
		// Only CAT_CODE and FLW_CODE are read, so the row must carry both.
		SvcCategory svc = this.getSvcCategory();

		DocDbRowData row = rowBean.getDbRowData();
		String catCode = row.getString("CAT_CODE");		//カテゴリコード
		String flwCode = row.getString("FLW_CODE");		//フローコード

		// Any exception from deleteCaf becomes VAL570-E and is not rethrown. The failure shows
		// only through the false return, and the exception itself is discarded.
		try
		{
			//選ばれたフローをカテゴリとの関係から削除する
			svc.deleteCaf(catCode, flwCode, logMemo.getString());
		}
		catch (Exception e)
		{
			context.addMessage(new DocMessage("VAL570-E"));
		}
		//エラーメッセージがない場合は正常完了
		return context.isEmptyErrorMessage();
	}

	/**
	 * 削除後にカテゴリフローの監査証跡へ管理情報を登録する
	 */
	@Override
	public final void afterDelete(Bean rowBean, DocValueString logMemo)
			throws Exception
	{
		// The audit entry records only the category code with "DEL"; the flow code is not passed
		// on.
		DocDbRowData row = rowBean.getDbRowData();
		String catCode = row.getString("CAT_CODE");

		//履歴情報更新
		this.getSvcCategory().insertCafAuditTrailaAdminInfo(
			catCode, "DEL", logMemo.getString());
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
	 * 更新権限確認<br>
	 * 対象カテゴリの管理権限がない場合は例外を throw する
	 *
	 * @param rowBean   bean
	 * @param params    Service 固有パラメータ
	 */
	@Override
	protected final void checkAuthorityForUpdate(Bean rowBean, Void params)
		throws Exception
	{
		// Update uses the same authority "10" check on the row's category as delete.
		DocDbRowData rowData = rowBean.getDbRowData();
		String catCode = rowData.getString("CAT_CODE");

		if(!this.getSvcSecurityCategoryV4().haveAuthority(catCode, "10"))
		{
			throw new DocumalException(new Message("APP355-E"));
		}
	}

	/**
	 * 選択行のカテゴリの設定を下位へ反映する。<br>
	 * 反映中の例外はメッセージに設定する。
	 *
	 * @param rowBean   選択行
	 * @param params    Service 固有パラメータ
	 * @param logMemo         DocValueString 型の logMemo オブジェクト
	 *
	 * @return エラーメッセージがない場合は true、ある場合は false
	 */
	@Override
	protected final boolean updateImpl(Bean rowBean, Void params, DocValueString logMemo)
		throws Exception
	{
		//選択行をdbRowに格納
		DocDbRowData row = rowBean.getDbRowData();
		// Only the category code is used, so the whole category is reflected downward, not just
		// the selected flow.
		String catCode = row.getString("CAT_CODE");
		SvcCategory svc = this.getSvcCategory();

		try
		{
			//選択したカテゴリのルート階層権利を下位テーブルへ反映させる
			svc.reflectToLower(catCode, logMemo.getString());
		}
		catch (Exception e)
		{
			// A reflection failure becomes VAL790-E instead of propagating, and the method then
			// returns false.
			context.addMessage(new DocMessage("VAL790-E"));
		}

		//エラーメッセージがない場合は正常完了
		return context.isEmptyErrorMessage();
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
		// sArgs is ignored, so this class adds no condition to the search.
		return null;
	}
}
