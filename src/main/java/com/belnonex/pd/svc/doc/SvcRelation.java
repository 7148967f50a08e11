/*
 * Reads, checks, adds and removes links between documents in a relational store. Each method
 * builds values from the context, joins them with AND into a DocWhere, and passes that to the
 * inherited select, insert or delete. Reads fill the caller's DocDbTable and use that table's own
 * name as the source queried. A link is stored in both directions, so insertDocrel and
 * deleteDocrel each act on the pairs (src, dst) and (dst, src) inside one transaction. Failures
 * are rethrown, wrapped by createException with code RDB000-E.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcCom;

/**
 * 関連文書サービスクラス<br>
 *
 */
public class SvcRelation extends SvcCom implements DocDbTableConsts {

	@Deprecated
	private String sep = System.getProperty("line.separator"); // OS依存のセパレータ

	/**
	 *
	 * @param context コンテキスト
	 * @throws Exception
	 */
	public SvcRelation(DocContext context) throws Exception {
		// Hands the context to SvcCom; the methods below use context, dbResFactory and the
		// database calls without declaring them here.
		super(context);
	}

	/*************************************************************************
	* 引数 : resultTable 取得したデータのコンテナ
	* 　　 : docCode 対象とする文書コード
	* 戻り値 : 取得した件数
	* 概要 : 関連文書一覧情報を取得
	*************************************************************************/
	@Deprecated
	public int getRelationList(DocDbTable resultTable, String docCode)
			throws Exception {

		DocValueInterface valDocCode = null;
		DocWhere docWhere = null;

		// 関連文書情報の検索
		try {
			// The value carries the column name DOC_CODE, so the EQ compare below keeps rows whose
			// DOC_CODE equals docCode.
			valDocCode = context.createValue("DOC_CODE");
			valDocCode.setString(docCode);

			docWhere = new DocWhere(dbResFactory);
			// 検索条件の生成
			docWhere.and(new DocWhereCompare(dbResFactory,
					DocWhereCompare.EQ, valDocCode));

			DocOrder docOrder = new DocOrder(dbResFactory);
			// Rows are sorted by CDD_NAMM when the context is in its main locale, otherwise by
			// CDD_NAMS, and then by DOC_CODR to break ties.
			docOrder.add(context.isMainLocale() ? "CDD_NAMM" : "CDD_NAMS");
			docOrder.add("DOC_CODR");

			// RDBを検索
			select(resultTable, resultTable.getTableName(), docWhere, null,
					docOrder);

			// The count is read from resultTable after select has filled it.
			return resultTable.getRowCount();
		} catch (Exception e) {
			throw createException("getting of Relation informations failed."
					+ " V_DOCREL", "RDB000-E", e);
		}
	}

	/*************************************************************************
	* 引数 : resultTable 取得したデータのコンテナ
	* 　　 : docCode 対象とする文書コード
	* 戻り値 : 取得した件数
	* 概要 : 関連記事を取得
	*************************************************************************/
	@Deprecated
	public int getRelationDoc(DocDbTable resultTable, String docCode)
			throws Exception {

		DocValueInterface valDocCode = null;
		DocWhere docWhere = null;

		try {
			// Unlike getRelationList, this filters on COM_CODE and passes no order, so rows come
			// back in whatever order the store gives.
			valDocCode = context.createValue("COM_CODE");
			valDocCode.setString(docCode);

			docWhere = new DocWhere(dbResFactory);
			// 検索条件の生成
			docWhere.and(new DocWhereCompare(dbResFactory,
					DocWhereCompare.EQ, valDocCode));

			// RDBを検索
			select(resultTable, resultTable.getTableName(), docWhere, null,
					null);

			return resultTable.getRowCount();
		} catch (Exception e) {
			throw createException("getting of Relation informations failed."
					+ " T_COM", "RDB000-E", e);
		}
	}

	/*************************************************************************
	* 引数 : docrelTable 削除対象のDocDbTable
	* 　　 : relsrcDoccode 文書コード（関連元）
	* 　　 : reldstDoccode 文書コード（関連先）
	* 戻り値 : 0
	* 概要 : 関連文書削除（双方向）
	*************************************************************************/
	@Deprecated
	public int deleteDocrel(DocDbTable docrelTable, String relsrcDoccode,
			String reldstDoccode) throws Exception {

		DocValueInterface valDocCode = null;
		DocValueInterface valDocCodr = null;
		DocWhere docWhere = null;
		int count = 0;

		// Both deletes share one transaction, so a failure on the second rolls back the first and
		// a link is not left standing in only one direction.
		try {
			// トランザクション開始
			beginTran();

			// 関連文書情報の削除
			if (docrelTable != null) {
				// 関連元
				valDocCode = context.createValue("DOC_CODE");
				valDocCode.setString(relsrcDoccode);
				// 関連先
				valDocCodr = context.createValue("DOC_CODR");
				valDocCodr.setString(reldstDoccode);

				// 関連元→関連先
				docWhere = new DocWhere(dbResFactory);
				docWhere.and(new DocWhereCompare(dbResFactory,
						DocWhereCompare.EQ, valDocCode));
				docWhere.and(new DocWhereCompare(dbResFactory,
						DocWhereCompare.EQ, valDocCodr));

				// Removes rows where DOC_CODE is relsrcDoccode and DOC_CODR is reldstDoccode.
				delete(docrelTable.getTableName(), docWhere);

				// 値を逆に
				DocValueInterface valDocCoderev = context.createValue("DOC_CODE");
				valDocCoderev.setString(reldstDoccode);
				DocValueInterface valDocCodrrev = context.createValue("DOC_CODR");
				valDocCodrrev.setString(relsrcDoccode);

				// 関連先→関連元
				docWhere = new DocWhere(dbResFactory);
				docWhere.and(new DocWhereCompare(dbResFactory,
						DocWhereCompare.EQ, valDocCoderev));
				docWhere.and(new DocWhereCompare(dbResFactory,
						DocWhereCompare.EQ, valDocCodrrev));

				delete(docrelTable.getTableName(), docWhere);
			}

			// コミット
			commitTran();

		} catch (Exception e) {
			// ロールバック
			rollbackTran();

			throw createException("delete failed. T_DRE", "RDB000-E", e);
		}
		// count is never changed, so this returns 0; with a null docrelTable, the transaction is
		// still begun and then committed with no delete run.
		return count;
	}

	/*************************************************************************
	* chkRelationメソッド
	* 引数 : resultTable 取得したデータのコンテナ
	* 引数 : srccode 文書コード（関連元）
	* 引数 : dstcode 文書コード（関連先）
	* 戻値 : 未登録なら=true、　登録済みなら=false
	* 概要 : 関連文書情報の二重登録チェック
	*************************************************************************/
	@Deprecated
	public boolean chkRelation(DocDbTable resultTable, String srccode,
			String dstcode) throws Exception {

		DocValueInterface valDocCode = null;
		DocValueInterface valDocCodr = null;
		DocWhere docWhere = null;
		boolean result = false;

		// 関連文書情報の検索
		try {
			// Only the src→dst direction is looked up.
			valDocCode = context.createValue("DOC_CODE");
			valDocCode.setString(srccode);

			valDocCodr = context.createValue("DOC_CODR");
			valDocCodr.setString(dstcode);

			docWhere = new DocWhere(dbResFactory);
			// 検索条件の生成
			docWhere.and(new DocWhereCompare(dbResFactory,
					DocWhereCompare.EQ, valDocCode));
			docWhere.and(new DocWhereCompare(dbResFactory,
					DocWhereCompare.EQ, valDocCodr));

			// RDBを検索
			select(resultTable, resultTable.getTableName(), docWhere, null,
					null);

			// 該当なしなら登録可能
			if (resultTable.getRowCount() == 0) {
				// true means no row matched, so the pair may be registered; if any row is found,
				// the result stays false.
				result = true;
			}

		} catch (Exception e) {
			throw createException("getting of Relation informations for double regist check failed."
					+ " V_DOCREL", "RDB000-E", e);
		}
		return result;
	}
	/*************************************************************************
	 * 引数 : docrelTable 追加対象のDocDbTable
	 * 　　 : relsrcDoccode 文書コード（関連元）
	 * 　　 : reldstDoccode 文書コード（関連先）
	 * 戻り値 : 0
	 * 概要 : 関連文書追加（双方向）
	 *************************************************************************/
		public int insertDocrel(DocDbTable docrelTable, String relsrcDoccode,
				String reldstDoccode) throws Exception {

			DocValueInterface valDocCode = null;
			DocValueInterface valDocCodr = null;
			int count = 0;

			// Both inserts share one transaction, as in deleteDocrel, so a failing second insert
			// rolls back the first.
			try {
				// トランザクション開始
				beginTran();

				// 関連文書情報の追加
				if (docrelTable != null) {
					// 関連元
					valDocCode = context.createValue("DOC_CODE");
					valDocCode.setString(relsrcDoccode);
					// 関連先
					valDocCodr = context.createValue("DOC_CODR");
					valDocCodr.setString(reldstDoccode);

					// 関連元→関連先
					docrelTable.addRowData();
					docrelTable.setDocValue(valDocCode);
					docrelTable.setDocValue(valDocCodr);

					insert(docrelTable, docrelTable.getTableName());

					// 値を逆に
					DocValueInterface valDocCoderev = context.createValue("DOC_CODE");
					valDocCoderev.setString(reldstDoccode);
					DocValueInterface valDocCodrrev = context.createValue("DOC_CODR");
					valDocCodrrev.setString(relsrcDoccode);

					// 関連先→関連元
					docrelTable.addRowData();
					docrelTable.setDocValue(valDocCodrrev);
					docrelTable.setDocValue(valDocCoderev);

					insert(docrelTable, docrelTable.getTableName());
				}

				// コミット
				commitTran();

			} catch (Exception e) {
				// ロールバック
				rollbackTran();

				throw createException("insert failed. T_DRE", "RDB000-E", e);
			}
			// Always 0 on success, because count is not changed in this method.
			return count;
		}

}
