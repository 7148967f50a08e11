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
import com.belnonex.pd.v4.model.params.ParamsCategorySecurity;

/**
 * [カテゴリセキュリティ>詳細] / 初期表示: カテゴリセキュリティの一覧を扱う Service です。<br>
 * テーブル名：V_CASLST<br>
 */

@SuppressWarnings("serial")
public class SvcListCategorySecurityV4
extends SvcAbstractListV4<SvcAbstractListV4.Bean, ParamsCategorySecurity>
{
	/** * SELECT 文で使用 */
	private static final String SELECT_TABLE_NAME = "V_CASLST";

	/**
	 * コンストラクタ
	 */
	public SvcListCategorySecurityV4(DocContext context) throws Exception
	{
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
		// sArgs is ignored; the search always reads V_CASLST.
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
		// The instance is created on the first call and then registered, so delete, update and
		// audit all share it.
		SvcSecurityCategoryV4 svc =
			(SvcSecurityCategoryV4) this.getSvc(SvcSecurityCategoryV4.class.getName());

		if (svc == null)
		{
			svc = new SvcSecurityCategoryV4(context);
			this.registSvc(SvcSecurityCategoryV4.class.getName(), svc);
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
	 * 指定されたカテゴリのセキュリティの削除可否判定
	 *
	 * @param rowBean   削除対象行
	 * @throws Exception 例外
	 */
	@Override
	protected final void checkAuthorityForDelete(Bean rowBean)
		throws Exception
	{
		// Delete needs authority "10" on the row's category and throws DocumalException when it is
		// missing.
		DocDbRowData rowData = rowBean.getDbRowData();
		String catCode = rowData.getString("CAT_CODE");

		if(!this.getSvcSecurityCategoryV4().haveAuthority(catCode, "10"))
		{
			throw new DocumalException(new Message("APP355-E"));
		}
	}

	/**
	 * 指定されたカテゴリのセキュリティの削除を行う。<br>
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
		SvcSecurityCategoryV4 svc = this.getSvcSecurityCategoryV4();

		DocDbRowData row = rowBean.getDbRowData();
		String catCode = row.getString("CAT_CODE");
		// The entry is deleted by category and user/group code, so the row must carry both
		// CAT_CODE and COM_UGCD.
		String comUgcd = row.getString("COM_UGCD");

		try
		{
			svc.deleteCasTableToLower(catCode, comUgcd, false, logMemo.getString());
		}
		catch (Exception e)
		{
			// Any exception from the delete becomes VAL570-E and is not rethrown; only the false
			// return shows the failure.
			context.addMessage(new DocMessage("VAL570-E"));
		}
		//エラーメッセージがない場合は正常完了
		return context.isEmptyErrorMessage();
	}

	/**
	 * 削除後にカテゴリセキュリティの監査証跡へ管理情報を登録する
	 *
	 * @param rowBean   削除対象行
	 * @param logMemo         DocValueString 型の logMemo オブジェクト
	 */
	@Override
	public final void afterDelete(Bean rowBean, DocValueString logMemo)
		throws Exception
	{
		DocDbRowData row = rowBean.getDbRowData();
		// The audit entry records only the category code with "DEL", not the user/group code.
		String catCode = row.getString("CAT_CODE");

		//カテゴリの監査証跡に管理情報を登録する
		this.getSvcSecurityCategoryV4().insertCasAuditTrailaAdminInfo(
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
	protected final void checkAuthorityForUpdate(Bean rowBean, ParamsCategorySecurity params)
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
	 * 反映指定の場合はセキュリティ権利を下位へ反映し、<br>
	 * 登録指定の場合は選択行の権利を下位テーブルへ登録する。<br>
	 * 処理中の例外はメッセージに設定する。
	 *
	 * @param rowBean   選択行
	 * @param params    Service 固有パラメータ
	 * @param logMemo         DocValueString 型の logMemo オブジェクト
	 * @return エラーメッセージがない場合は true、ある場合は false
	 */
	@Override
	protected final boolean updateImpl(Bean rowBean, ParamsCategorySecurity params, DocValueString logMemo) throws Exception
	{
		DocDbRowData row = rowBean.getDbRowData();
		String catCode = row.getString("CAT_CODE");
		String comUgcd = row.getString("COM_UGCD");
		// CAT_ACAU is read only for the register path. Here the row's own value is registered,
		// whereas detail insert always uses "40".
		String catAcau = row.getString("CAT_ACAU");
		SvcSecurityCategoryV4 svc = this.getSvcSecurityCategoryV4();

		// Reflect is tested first, so if both flags are set only reflect runs. If neither is set
		// nothing is done and the result depends only on earlier messages. A null params throws
		// here.
		if (params.isReflect())
		{
			//反映の場合
			try
			{
				//選択したカテゴリのルート以下の階層へセキュリティ権利を反映させる
				svc.reflectToLower(catCode, logMemo.getString());
			}
			catch (Exception e)
			{
				// A reflect failure becomes VAL790-E; a register failure becomes VAL590-E.
				context.addMessage(new DocMessage("VAL790-E"));
			}
		}
		else if (params.isRegist())
		{
			//登録の場合
			try
			{
				//選択中のカテゴリ権利から下位テーブルへ登録
				svc.registCasTableToLower(catCode, comUgcd, catAcau, false, logMemo.getString());
			}
			catch (Exception e)
			{
				context.addMessage(new DocMessage("VAL590-E"));
			}
		}

		//エラーメッセージがない場合は正常完了
		return context.isEmptyErrorMessage();
	}

	/**
	 * 登録後にカテゴリセキュリティの監査証跡へ管理情報を登録する
	 *
	 * @param rowBean  選択行
	 * @param params   Service固有のパラメータ
	 * @param logMemo  DocValueString 型の logMemo オブジェクト
	 */
	@Override
	public final void afterUpdate(Bean rowBean, ParamsCategorySecurity params, DocValueString logMemo)
		throws Exception
	{
		DocDbRowData row = rowBean.getDbRowData();
		String catCode = row.getString("CAT_CODE");

		// Only the register path writes an "UPD" audit entry. A reflect writes none here.
		if   (params.isRegist())
		{
			this.getSvcSecurityCategoryV4().insertCasAuditTrailaAdminInfo(
				catCode, "UPD", logMemo.getString());
		}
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
