/*
 * Lists rows of the view V_SELUSR and turns the search arguments into a single WHERE condition for
 * it. createDocWhereImpl walks the filter groups in a fixed order, builds each group into its own
 * DocWhere, and ANDs that group into the result only when it is non-empty. Standard and absolute
 * filters whose item id is GRP_CODE go to createGrpCodeWhere, which writes an EXISTS subquery
 * against T_GRF with bound parameters. Other filters go through SvcFilterManagerV4 or the base
 * class helpers. All copy, update and delete hooks, including the delete check based on search
 * arguments, throw UnsupportedOperationException.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.basic.filter.SvcFilterManagerV4;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.ArrayList;
import java.util.List;

/**
 * ユーザの選択画面一覧を取得するサービスクラス
 */

public class SvcListSelectUserV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

	/** 検索テーブル名 */
	private static final String SELECT_TABLE_NAME = "V_SELUSR";

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 * @throws Exception 例外
	 */
	public SvcListSelectUserV4(DocContext context) throws Exception {
		super(context);
	}

	/** {@inheritDoc} */
	@Override
	protected final String getSearchTableName(SearchArgs sArgs) {
		// This name is also handed to SvcFilterManagerV4 for the ordinary standard and absolute
		// filters, so a change here affects how those conditions are built.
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
		// ここには来ない
		throw new UnsupportedOperationException();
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

		//================================================== 送信する条件を組み立て ==================================================

		DocWhere docWhere = new DocWhere(context);

		//カテゴリフィルター（固定フィルター）
		if (sArgs.isBaseCategoryFilterEnabled()) {
			// Each group is built into a fresh DocWhere first so that an empty group can be
			// dropped instead of adding an empty term to the combined condition.
			DocWhere where = new DocWhere(context);
			createFilterDocWhere(where, sArgs.getBaseCategoryFilter(), sArgs);
			if (!where.isEmpty()) {
				docWhere.and(where);
			}
		}

		//カテゴリフィルター（絞込み・マイカテゴリ）
		if (sArgs.isCurrentCategoryFilterEnabled()) {
			DocWhere where = new DocWhere(context);
			createFilterDocWhere(where, sArgs.getCurrentCategoryFilter(), sArgs);
			if (!where.isEmpty()) {
				docWhere.and(where);
			}
		}

		//Sフィルター（条件フィルター）
		if (sArgs.isStandardFilterEnabled()) {

			DocWhere where = new DocWhere(context);
			List<IArgFilter> filters = sArgs.getStandardFilters();

			// Entries are handled in list order, and each adds its condition to the same group
			// DocWhere. The instanceof test runs before the cast, so only ArgSFilter entries are
			// asked for their item id; any other IArgFilter takes the ordinary route.
			for (int i = 0; i < filters.size(); i++) {
				// グループの場合は別の条件を作る
				if (filters.get(i) instanceof ArgSFilter
						&& ((ArgSFilter) filters.get(i)).getItem().getId()
								.equals("GRP_CODE")) {
					// Sフィルター項目IDが「GRP_CODE」の場合は別の条件を生成
					createGrpCodeWhere(where, (ArgSFilter) filters.get(i));
				} else {
					// グループではない通常のSフィルター項目の場合は通常通りの条件を生成する
					SvcFilterManagerV4.getInstance()
							.addArgumentConditions(where, getSearchTableName(sArgs), filters.get(i), sArgs, context);
				}
			}
			// The GRP_CODE subqueries and the ordinary conditions of this group share one
			// DocWhere, which joins the result as a single AND term.
			if (!where.isEmpty()) {
				docWhere.and(where);
			}
		}

		//Sフィルター（特別フィルター）
		if (sArgs.isSpecialFilterEnabled()) {
			DocWhere where = new DocWhere(context);
			createFilterDocWhere(where, sArgs.getSpecialFilters(), sArgs);
			if (!where.isEmpty()) {
				docWhere.and(where);
			}
		}

		//Sフィルター（絶対条件）
		if (sArgs.isAbsoluteFilterEnabled()) {

			DocWhere where = new DocWhere(context);
			List<IArgFilter> filters = sArgs.getAbsoluteFilters();

			// The absolute filter list gets the same routing as the standard filters.
			for (int i = 0; i < filters.size(); i++) {
				// グループの場合は別の条件を作る
				if (filters.get(i) instanceof ArgSFilter
						&& ((ArgSFilter) filters.get(i)).getItem().getId()
								.equals("GRP_CODE")) {
					// Sフィルター項目IDが「GRP_CODE」の場合は別の条件を生成
					createGrpCodeWhere(where, (ArgSFilter) filters.get(i));
				} else {
					// グループではない通常のSフィルター項目の場合は通常通りの条件を生成する
					SvcFilterManagerV4.getInstance()
							.addArgumentConditions(where, getSearchTableName(sArgs), filters.get(i), sArgs, context);
				}
			}
			if (!where.isEmpty()) {
				docWhere.and(where);
			}
		}

		//ドキュメント詳細フィルター
		if (sArgs.isDocumentDetailHolderEnabled()) {
			DocWhere where = new DocWhere(context);
			createFilterDocWhere(where, sArgs.getDocumentDetailHolder(), sArgs);
			if (!where.isEmpty()) {
				docWhere.and(where);
			}
		}

		//進捗詳細フィルター
		if (sArgs.isProgressDetailHolderEnabled()) {
			DocWhere where = new DocWhere(context);
			createFilterDocWhere(where, sArgs.getProgressDetailHolder(), sArgs);
			if (!where.isEmpty()) {
				docWhere.and(where);
			}
		}

		//追加フィルター
		DocWhere addWhere = new DocWhere(context);
		// Unlike the other groups, the additional filter has no enabled flag here. Its helper runs
		// on every search, and only its output decides whether a term is added.
		createAdditionalFilterDocWhere(addWhere, sArgs);
		if (!addWhere.isEmpty()) {
			docWhere.and(addWhere);
		}

		//全文フィルター
		if (sArgs.isFullTextFilterEnabled()) {
			DocWhere where = new DocWhere(context);
			createFilterDocWhere(where, sArgs.getFullTextFilter(), sArgs);
			if (!where.isEmpty()) {
				docWhere.and(where);
			}
		}

		// The result is never null. With every group disabled or empty, it is the DocWhere created
		// at the start with nothing added.
		return docWhere;
	}

	/**
	 * グループ検索条件を作成する
	 * 
	 * @param where 検索条件格納先クラス
	 * @param argFilter 検索条件情報
	 * @throws Exception 例外
	 */
	private void createGrpCodeWhere(DocWhere where, ArgSFilter argFilter) throws Exception {

		// SQL文生成時に設定する値のリスト(？を差す値)
		ArrayList<DocValueInterface> sqlParams = new ArrayList<DocValueInterface>();

		// 複数指定のグループコードを解析して各コードを取得する
		String[] grpCodes = UtlString.getSearchKey(argFilter.getValue().getValue());

		// 所属しているユーザを抽出する条件
		StringBuilder sb = new StringBuilder();
		// Example with two codes, A and B, taken from the filter value: the text becomes an EXISTS
		// over T_GRF correlated on USR_CODE, with "T_GRF.GRP_CODE = ?" written twice and joined by
		// "or", and sqlParams holds the values A then B. A user therefore matches when they belong
		// to either group.
		sb.append(" exists");
		sb.append(" ( select 'x' from T_GRF");
		// The correlation is built from the constant, so the subquery refers to the V_SELUSR rows
		// of the outer query.
		sb.append(" where T_GRF.USR_CODE = " + SELECT_TABLE_NAME + ".USR_CODE");
		sb.append(" and ( ");
		for (int j = 0; j < grpCodes.length; j++) {
			// "or" goes before every code except the first, so n codes give n placeholders and n-1
			// separators.
			if (j > 0) {
				sb.append(" or ");
			}
			sb.append(" T_GRF.GRP_CODE = ? ");
			// Each value is added right after its placeholder, which keeps the parameter order
			// equal to the placeholder order in the text.
			sqlParams.add(context.createValue("GRP_CODE", grpCodes[j]));
		}
		// The first closing parenthesis ends the OR group; the second ends the EXISTS subquery.
		sb.append(" ) ");
		sb.append(" ) ");

		where.and(new DocWhereText(context, sb.toString(), sqlParams));
	}
}
