/*
 * Builds the category tree and reads the category rows it is made from. createDocTree makes a
 * fixed root node, a top node and an "other" node, and loads the rows through the cache service.
 * It hangs each row under its parent, or under the top node when the parent is not yet indexed,
 * then moves top-level nodes to their stored parent or to "other", and sorts the tree.
 * getCatMapInfoNoCache builds the row query itself, limited by the account's viewing rights, and
 * getCatDocCount counts documents per category under the security service's filter.
 */
package com.belnonex.pd.svc.category;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocTree;
import com.belnonex.pd.doc.DocTreeIndex;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.cache.SvcCacheFactory;
import com.belnonex.pd.svc.security.SvcSecurity;
import com.belnonex.pd.svc.security.SvcSecurityFactory;
import com.belnonex.pd.utl.UtlString;

import java.util.Enumeration;

public class SvcCategoryMap extends SvcCom implements DocDbTableConsts {
	/** カテゴリターブルインデックス */
	private DocTreeIndex docTreeIndex;

	/** OS別改行コード　 */
	private String sep = System.getProperty("line.separator");

	/**
	 * コンストラクタ.<br>
	 * 
	 * @param context
	 *            Contextクラス
	 */

	public SvcCategoryMap(DocContext context) throws Exception {
		super(context);
		// The index is created once per instance; createDocTree fills this same object and returns
		// it, so callers receive the instance's own index.
		docTreeIndex = new DocTreeIndex();
		docTreeIndex.setIsMainLocale(context.isMainLocale());
	}

	/**
	 * createDocTree.
	 * <pre>
	 * カテゴリツリーを作成する
	 * </pre>
	 * @return DocTreeIndex
	 */
	public DocTreeIndex createDocTree() throws Exception {
		try {
			// These typed values are only used for padding: their type length sets how many zeros
			// setZeroFull puts in front.
			DocValueInterface dspOrderValue = context.createValue("DSP_ORDR");
			DocValueInterface orderByDBValue = context.createValue("CAT_CODE");
			context.getSysLog().debugWrite(" STEP1 ");
			DocDbTable catTable = getCatMapInfo();
			context.getSysLog().debugWrite(" STEP2 ");
			// Defaults to "0" when the property is unset; every node receives the same sort type.
			String sortType = context.getProperty().getValue("/common/categorymapsort", "0");
			//ルートフォルダ作成。
			dspOrderValue.setString("1");
			orderByDBValue.setString("1");
			DocTree rootSt =
					new DocTree(
							DocTree.TREE_TYPE_ROOT,
							"ROOT_CODE",
							null,
							"",
							"",
							"",
							setZeroFull(dspOrderValue),
							"0",
							setZeroFull(orderByDBValue),
							sortType,
							"",
							"");
			docTreeIndex.setDocTreeRoot(rootSt);
			//TOPフォルダ作成
			dspOrderValue.setString("1");
			orderByDBValue.setString("1");
			// The top node's names come from the main and sub locale resources, so each locale
			// gets its own label.
			DocTree topSt = new DocTree(DocTree.TREE_TYPE_TOP, "00000000000000", "ROOT_CODE",
					context.getResource(context.getMainLocale()).getValue("/str/category/top"),
					context.getResource(context.getSubLocale()).getValue("/str/category/top"),
					"",
					setZeroFull(dspOrderValue),
					"0",
					setZeroFull(orderByDBValue),
					sortType,
					"",
					"");
			docTreeIndex.putTree(rootSt, topSt);
			//OTHERフォルダ作成
			dspOrderValue.setString("2");
			orderByDBValue.setString("2");
			// The other node is built with order "2" so it follows top, but it is not attached
			// yet.
			DocTree otherSt = new DocTree(DocTree.TREE_TYPE_OTHER, "OTHER_CODE", "ROOT_CODE",
					context.getResource(context.getMainLocale()).getValue("/str/category/other"),
					context.getResource(context.getSubLocale()).getValue("/str/category/other"),
					"",
					setZeroFull(dspOrderValue),
					"0",
					setZeroFull(orderByDBValue),
					sortType,
					"",
					"");
			//カテゴリ分のツリー作成
			context.getSysLog().debugWrite(" STEP3 ");
			createDocTreeCategory(topSt, otherSt, catTable);
			context.getSysLog().debugWrite(" STEP4 ");
			//OTHERフォルダに子ノードがあったらROOTフォルダに接続
			if (otherSt.isChild()) {
				docTreeIndex.putTree(rootSt, otherSt);
			}
			context.getSysLog().debugWrite(" STEP5 ");
			//再帰的にソート
			docTreeIndex.allChildSort(true);
			context.getSysLog().debugWrite(" STEP6 ");
		} catch (Exception e) {
			throw createException(" createDocTree failed. " + "", "RDB000-E", e);
		}
		return docTreeIndex;
	}

	/**
	 * カテゴリマッピング情報の取得.<br>
	 * @deprecated SvcCache経由で取得する
	 * @return カテゴリマッピング情報リスト(DocDbTable)
	 */
	@Deprecated
	private DocDbTable getCatMapInfo() throws Exception {
		return SvcCacheFactory.create(context).getCatMapInfo();
	}

	/**
	 * カテゴリマッピング情報をキャッシュを使わずに取得.<br>
	 * @return カテゴリマッピング情報リスト(DocDbTable)
	 */
	public DocDbTable getCatMapInfoNoCache() throws Exception {
		String[] strField = { "CAT_CODE", "CAT_CODP", "CAT_BFLG", "CAT_LURL", "CAT_LTAR",
				"COM_NAMM", "COM_NAMS", "COM_UYMD", "DSP_ORDR" };
		DocDbTable catTable = new DocDbTable(context, strField);
		String strSql = "";
		/** カテゴリコード一覧取得用基礎クエリー文  */
		String strSqlMain = "";
		/** カテゴリコード一覧取得用クエリー文  */
		String strSqlSub = "";
		boolean isAdminUnion = false;
		String strSqlSubAdmin = "";
		// The column list has no select keyword yet; each security branch below prepends it with
		// the optimizer hint.
		strSqlMain = 
			  "          T_CAT.CAT_CODE, " + sep
			+ "          T_CMC.CAT_CODE as CAT_CODP, " + sep
			+ "          T_CAT.CAT_BFLG, " + sep
			+ "          T_CAT.CAT_LURL, " + sep
			+ "          T_CAT.CAT_LTAR, " + sep
			+ "          T_CMC.COM_NAMM, " + sep
			+ "          T_CMC.COM_UYMD, " + sep
			+ "          T_CMC.DSP_ORDR " + sep
			+ "     from T_CAT, " + sep
			+ "          T_CMC  ";
		//カテゴリが存在するもの
		strSqlSub = "    where T_CAT.CAT_CODE = T_CMC.COM_CODE " + sep;
		// The admin condition is copied before any user restriction is added, so it starts from
		// the bare join condition.
		strSqlSubAdmin = strSqlSub;
		//**************************************************
		//セキュリティ処理
		//**************************************************
		DocValueInterface docUsrCode = context.createValue("USR_CODE");
		docUsrCode.setString(context.getAccount().getUserCode());
		DocValueInterface docGrpCgcd = context.createValue("GRP_CGCD");
		docGrpCgcd.setString(context.getAccount().getCompanyCode());
		// System administrators get every joined category with no rights filter.
		if (context.getAccount().isSysAdm()) {
			strSqlMain = "   select /*+ use_hash(T_CAT T_CMC) index(T_CMC I_CMC000)  */ " + strSqlMain;
		} else {
			//システム管理者以外:自分が閲覧権限を持つもの
			strSqlSub += " and ( ( T_CAT.CAT_CODE in ( select CAT_CODE from V_CAS_UG where "
				+ " V_CAS_UG.USR_CODE = " + docUsrCode.getDbString() + " ) ";
			// This and the later closing parenthesis balance the two still open, so the clause is
			// complete only after both.
			strSqlSub += " ) ";
			boolean isPublicSame =
				context.getProperty().getBoolean("/common/adminauth/publicsame", false);
			// A non-system administrator, unless publicsame is set, also sees categories whose
			// T_CMC.GRP_CGCD matches the account's company code, through a union.
			if (context.getAccount().isAdm() && !isPublicSame) {
				strSqlSubAdmin += 
					" and ( T_CMC.GRP_CGCD = "
						+ docGrpCgcd.getDbString()
						+ " ) ";
				strSqlMain = "   select /*+ use_hash(T_CAT T_CMC) index(T_CMC I_CMC000) */ "+ strSqlMain;
				isAdminUnion = true;
			} else {
				strSqlMain = "   select /*+ use_hash(T_CAT T_CMC) index(T_CMC I_CMC000) */ "+ strSqlMain;
			}
			strSqlSub += " ) ";
		}

		if (isAdminUnion) {
			// The union is wrapped as a subquery aliased T_CAT, which is why name ordering then
			// uses T_CAT columns instead of T_CMC ones.
			strSql = "select * from ( "
				+ strSqlMain + sep
				+ strSqlSub + sep
				+ " union " + sep
				+ strSqlMain + sep
				+ strSqlSubAdmin
				+ " )  T_CAT ";
		} else {
			strSql = strSqlMain + sep + strSqlSub;
		}
		//カテゴリソート
		String sortType = context.getProperty().getValue("/common/categorymapsort", "0");
		// Sort type "1" orders by name, then by code; any other value orders by category code
		// only.
		if (sortType.equals("1")) {
			if (isAdminUnion) {
				strSql += "    order by T_CAT.COM_NAMM, T_CAT.CAT_CODE";
			} else {
				strSql += "    order by T_CMC.COM_NAMM, T_CMC.COM_CODE";
			}
		} else {
			strSql += "    order by T_CAT.CAT_CODE";
		}
		docSqlExecuter.executeQuery(strSql, catTable);
		return catTable;
	}

	/**
	 * 必要桁だけの０埋め文字列を取得.<br>
	 * @deprecated
	 * @param docValue 対象データ
	 * @return 対象文字列
	 */
	@Deprecated
	private String setZeroFull(DocValueInterface docValue) {
		// Pads on the left with zeros up to the type length, e.g. "7" with length 4 gives "0007";
		// a value at or over the length comes back unchanged.
		String returnValue = UtlString.n2s(docValue.getString());
		String addValue = "";
		for (int i = 0; i < (docValue.getTypeInfo().getLength() - returnValue.length()); i++) {
			addValue += "0";
		}
		return addValue + returnValue;
	}

	/**
	 * カテゴリDocTree作成.<br>
	 * 
	 * @deprecated
	 * @param docTreeTop topNodeのツリー構造
	 * @param docTreeOther otherNodeのツリー構造
	 * @param catTable カテゴリ情報テーブル
	 * */
	@Deprecated
	private void createDocTreeCategory(DocTree docTreeTop, DocTree docTreeOther, DocDbTable catTable)
		throws Exception {
		//ソートの種類
		String sortType = context.getProperty().getValue("/common/categorymapsort", "0");
		// Holds the row number, so the query's order becomes each node's DB-order key.
		DocValueInterface orderByDBValue = context.createValue("CAT_CODE");
		context.getSysLog().debugWrite("STEP3-1");
		//ツリー構造をhash構造に登録
		catTable.rowFirst();
		long recNo = 1;
		while (!catTable.isEndOfRow()) {
			//表示順ソート順の作成（文書一覧ＤＢソート－＞表示順ソートに変換）
			orderByDBValue.setString(String.valueOf(recNo));
			DocTree treeCategory =
					new DocTree(
							3,
							catTable.getString("CAT_CODE"),
							catTable.getString("CAT_CODP"),
							catTable.getString("COM_NAMM"),
							catTable.getString("COM_NAMS"),
							catTable.getString("COM_UYMD"),
							setZeroFull(catTable.getDocValue("DSP_ORDR")),
							catTable.getString("CAT_BFLG"),
							setZeroFull(orderByDBValue),
							sortType,
							catTable.getString("CAT_LURL"),
							catTable.getString("CAT_LTAR"));
			//親にセット
			DocTree newParentTree = docTreeIndex.getCategory(catTable.getString("CAT_CODP"));
			if (newParentTree != null) {
				docTreeIndex.putTree(newParentTree, treeCategory);
			} else {
				//親がない場合はTOPNODEにセット
				docTreeIndex.putTree(docTreeTop, treeCategory);
			}
			catTable.rowNext();
			recNo++;
		}
		context.getSysLog().debugWrite("STEP3-2");
		int allCount = 0;
		int parCount = 0;
		//カテゴリインデックス再構成
		Enumeration enumKey = docTreeIndex.getEnumCategoryKey();
		while (enumKey.hasMoreElements()) {
			String key = (String) enumKey.nextElement();
			allCount++;
			DocTree keyTree = docTreeIndex.getCategory(key);
			DocTree keyParentTree = keyTree.getParent();
			if (keyParentTree.getType() == DocTree.TREE_TYPE_TOP) {
				parCount++;
				//TOPに設定されたものは、設定されている親キーを調べる
				DocTree newParentTree = docTreeIndex.getCategory(keyTree.getParentKey());
				if (newParentTree != null) {
					docTreeIndex.changeTree(keyParentTree, newParentTree, keyTree);
				} else {
					// Top-type nodes stay put; other categories with no parent in the index go to
					// the other node.
					if (keyTree.getType() != DocTree.TREE_TYPE_TOP) {
						//OTHERに付け替え・
						docTreeIndex.changeTree(keyParentTree, docTreeOther, keyTree);
					}
				}
			}
		}
		// Logs the number of indexed categories against the number found under top.
		context.getSysLog().debugWrite("全件/親未セット件数= " + String.valueOf(allCount) + "/" + String.valueOf(parCount));
		context.getSysLog().debugWrite("STEP3-3");
	}

	/**
	 * カテゴリのドキュメント総数を取得します
	 * @deprecated
	 * @param resultTable 結果格納テーブル
	 * @param locale ロケール(未使用)
	 */
	@Deprecated
	public void getCatDocCount(DocDbTable resultTable, boolean locale) throws Exception {
		try {
			// Counts rows in V_CATMAP for each CAT_CODE.
			String sqlStr = "SELECT CAT_CODE,COUNT(*) AS DATACOUNT FROM V_CATMAP ";
			//セキュリティ対応
			DocWhere docWhere = new DocWhere(context);
			SvcSecurity svcSecurity = SvcSecurityFactory.create(context);
			try {
				// destroy runs in the finally block, so the security service is released even when
				// building the filter throws.
				svcSecurity.setWhereUsrCat(docWhere, "V_CATMAP", "V_CATMAP", false, true, false, true);
			} finally {
				svcSecurity.destroy();
			}
			// With an empty filter no where clause is added, and every V_CATMAP row is counted.
			if (docWhere.isEmpty() == false) {
				sqlStr += " where " + docWhere.toDbString();
			}
			sqlStr += " GROUP BY CAT_CODE";
			docSqlExecuter.executeQuery(sqlStr, resultTable);
			sysLog.debugWrite("getCatDocCount end");
		} catch (Exception e) {
			throw createException("getting of Group/user informations failed.", "RDB000-E", e);
		}
	}
}
