/*
 * Builds a full-text filter from three parts and ANDs the result into the caller's DocWhere: a
 * subject keyword condition, an attachment body full-text condition, and holder-extension
 * conditions taken from the related filters. addConditions first builds the extension part with
 * getDocWhereExtension. It then builds the subject part with SvcFilterSerWordDocumentV4 and the
 * body part with SvcFilterFullTextV4.getDocWhereContains. These parts are placed into a SQL
 * template whose %s placeholders are filled, in order, by DocWhereFormatV4 or
 * DocWhereFormatInnerJoinV4. When duplicate exclusion is enabled on MySQL, the body and extension
 * parts become INNER JOIN derived tables; otherwise they become a correlated EXISTS over the
 * attachment table. The protected index fields and the instanceof checks let
 * SvcFilterDocumentAttachExtensionV4 reuse this method with a different params layout.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereContainsV4;
import com.belnonex.pd.doc.DocWhereFormatInnerJoinV4;
import com.belnonex.pd.doc.DocWhereFormatV4;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.model.args.ArgFilterHolderExtension;
import com.belnonex.pd.v4.model.args.ArgSFilterFullText;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

/**
 * <p>件名、件名以外、本文のフィルタを行うサービスクラス</p>
 *
 */
public class SvcFilterDocumentAndAttachAndExtensionV4 implements
		SvcIFilterV4 {

	/* フィルタパラメータ配列のサイズ */
	protected int PARAM_SIZE = 4;

	/* フィルタパラメータ配列のドキュメントテーブル列番号 */
	protected int PARAM_NO_DOCTBLNAME = 0;

	/* フィルタパラメータ配列の添付テーブル列番号 */
	protected int PARAM_NO_ATTTBLNAME = 1;

	/* フィルタパラメータ配列の件名キーワード列番号 */
	protected int PARAM_NO_SERWORDITEM = 2;

	/* フィルタパラメータ配列の本文キーワード列番号 */
	protected int PARAM_NO_FILBINNITEM = 3;

	/**
	 * 件名、件名以外、本文のフィルタを行う
	 *
	 * @param doc DocWhere OUT
	 * @param argFilter フィルタ条件
	 * @param params パラメータ
	 * @param argRelateFilters パラメータ
	 * @param tableOrViewName テーブル名または、ビュー名
	 * @param sArgs 検索引数
	 * @param context DocContext IN
	 * @throws Exception exception
	 *
	 * @see SvcIFilterV4#addConditions(DocWhere, IArgFilter, String[],
	 *      HashMap, String, SearchArgs, DocContext)
	 */
	public final void addConditions(DocWhere doc, IArgFilter argFilter,
			String[] params,
			HashMap<String, List<IArgFilter>> argRelateFilters,
			String tableOrViewName, SearchArgs sArgs, DocContext context)
			throws Exception {
		// Only ArgSFilterFullText is accepted; any other filter type raises a RuntimeException
		// naming the received class.
		if (argFilter instanceof ArgSFilterFullText == false) {
			throw new RuntimeException(
					"argFilter is not ArgSFilterFullText. argFilter = "
							+ argFilter.getClass().getName());
		}
		ArgSFilterFullText filter = (ArgSFilterFullText) argFilter;
		// The exception is thrown only when params lacks PARAM_SIZE entries and the filter also
		// has no item id.
		if ((params == null || params.length != PARAM_SIZE)
				&& (filter.getItem() == null || filter.getItem().getId() == null)) {
			throw new RuntimeException("can't found params");
		}
		// getSplitValue yields the entered keywords; an empty array means no keywords were given.
		String fullTextTermsStr[] = filter.getValue().getSplitValue();
		DocWhere extensionWhere = getDocWhereExtension(argRelateFilters,
				tableOrViewName, sArgs, context);
		// With no keywords and no extension conditions, nothing is added and doc is left
		// unchanged.
		if (fullTextTermsStr.length == 0 && extensionWhere.isEmpty()) {
			return;
		}

		String docTblName = params[PARAM_NO_DOCTBLNAME];
		String attTblName = params[PARAM_NO_ATTTBLNAME];
		String serWordItem = params[PARAM_NO_SERWORDITEM];
		String filBinnItem = params[PARAM_NO_FILBINNITEM];

		/* 件名フィルタ条件 */
		DocWhere serwordWhere = new DocWhere(context);
		// The subject column is qualified with the document table, so tables "A" and column "S"
		// give "A.S".
		String[] serWordParams = { docTblName + "." + serWordItem };
		SvcFilterSerWordDocumentV4 serwordfilter = new SvcFilterSerWordDocumentV4();
		// The subject condition is built only in this base class, and only when the attach
		// checkbox is OFF or the database is SQL Server; in the subclass serwordWhere stays empty.
		if (!(this instanceof SvcFilterDocumentAttachExtensionV4) &&
				(filter.getAttachCheck().equals(EnumArgCheckBox.OFF) || context.getDbType()
								.equals( "SQLSERVER" ))) {
			serwordfilter.addConditions(serwordWhere, filter, serWordParams,
					argRelateFilters, tableOrViewName, sArgs, context);
		}

		/* 本文フィルタ条件 */
		DocWhere binnAndExtnWhere = new DocWhere(context);
		// Extension conditions are added first, so the body condition is ANDed after them in the
		// same DocWhere.
		if (!extensionWhere.isEmpty()) {
			binnAndExtnWhere.and(extensionWhere);
		}
		String[] filBinnParams = { filBinnItem };
		// On MySQL the body search targets FIL_TEXT instead of the body column passed in params.
		if (context.getDbType().equals("MYSQL")) {

        	filBinnParams[0] = "FIL_TEXT";
		}

		DocWhere filBinnWhere = null;
		// filBinnWhere stays null unless the checkbox is ON or this is the subclass; later
		// branches test it for null to decide whether a body condition exists.
		if ((filter.getAttachCheck().equals(EnumArgCheckBox.ON)) 
				|| this instanceof SvcFilterDocumentAttachExtensionV4) {
			filBinnWhere = new DocWhere(context);
			DocWhereContainsV4 dwc = null;
			boolean isInnerJoin = true;
			// The join flag passed to getDocWhereContains is false only on SQL Server.
			if(context.getDbType().equals("SQLSERVER")){
				isInnerJoin = false;
			}
			dwc = SvcFilterFullTextV4.getDocWhereContains(
					filter, filBinnParams, context, isInnerJoin);
			// getDocWhereContains may return null; filBinnWhere is then an empty, non-null
			// DocWhere that is still ANDed into binnAndExtnWhere.
			if (dwc != null) {
				filBinnWhere.or(dwc);
			}
			binnAndExtnWhere.and(filBinnWhere);
		}

		DocWhereFormatV4 act = null;

		StringBuilder tempSql = new StringBuilder();

		// 重複排除設定を取得する
		boolean duplicate = DocumalConfig.getInstance().getBoolean(
				"v4.config.duplicate.exclusion.enabled");

		// DBがMySQLでチェックがオンの場合にクエリを書き換える
		if (duplicate && context.getDbType().equals("MYSQL")) {
			String dbrTblName = "T_DBR";
			String txtTblName = "T_DTX";
			// The join text is built only when a body or extension condition exists; otherwise
			// tempSql stays empty.
			if(!binnAndExtnWhere.isEmpty()){
				if(this instanceof SvcFilterDocumentAttachExtensionV4){
					// The subclass also selects ATT_NUMB, so the outer alias B can be matched on
					// the attachment number as well.
					tempSql.append(" INNER JOIN ( "
						+ "select distinct " + attTblName + ".DOC_CODE, "
						+ attTblName + ".COM_EDIN, " + attTblName + ".COM_LANG, "
						+ attTblName + ".ATT_NUMB from " + attTblName);
				} else {
				tempSql.append(" INNER JOIN ( "
					+ "select distinct " + attTblName + ".DOC_CODE, "
					+ attTblName + ".COM_EDIN, " + attTblName + ".COM_LANG from "
					+ attTblName);
				}
				// Nested derived tables: T keeps the distinct DOC_DUCD values of T_DTX that match
				// the body %s, R maps them to attachment keys through T_DBR, and the attachment
				// table is joined to R on four keys.
				if(filBinnWhere != null){
					tempSql.append("   INNER JOIN (select distinct "
						+ dbrTblName + ".DOC_CODE, "
						+ dbrTblName + ".COM_EDIN, "
						+ dbrTblName + ".COM_LANG, "
						+ dbrTblName + ".ATT_NUMB from " + dbrTblName);
					tempSql.append("     INNER JOIN (select distinct "
						+ txtTblName + ".DOC_DUCD from " + txtTblName
						+ " where %s");
					tempSql.append(" \t\t        ) T ON " + dbrTblName   + ".DOC_DUCD = "
						+ "T" + ".DOC_DUCD");
					tempSql.append(" \t\t      ) R ON " + attTblName + ".DOC_CODE = "
						+ "R" + ".DOC_CODE and " + attTblName + ".COM_EDIN = "
						+ "R" + ".COM_EDIN and " + attTblName + ".COM_LANG = "
						+ "R" + ".COM_LANG and " + attTblName + ".ATT_NUMB = "
						+ "R" + ".ATT_NUMB");
				}
				// This second %s receives the extension condition, so the body placeholder always
				// comes before the extension placeholder.
				if (extensionWhere.isEmpty() == false) {
					tempSql.append(" where %s");
				}
				// B is joined back to the document table on DOC_CODE, COM_EDIN and COM_LANG, plus
				// ATT_NUMB in the subclass.
				if(this instanceof SvcFilterDocumentAttachExtensionV4){
					tempSql.append(" \t\t    ) B ON  "
						+ docTblName + ".DOC_CODE = " + "B"
						+ ".DOC_CODE and "
						+ docTblName + ".COM_EDIN = " + "B"
						+ ".COM_EDIN and "
						+ docTblName + ".COM_LANG = " + "B"
						+ ".COM_LANG and "
						+ docTblName + ".ATT_NUMB = " + "B"
						+ ".ATT_NUMB");
				} else {
					tempSql.append(" \t\t    ) B ON  "
						+ docTblName + ".DOC_CODE = " + "B"
						+ ".DOC_CODE and "
						+ docTblName + ".COM_EDIN = " + "B"
						+ ".COM_EDIN and "
						+ docTblName + ".COM_LANG = " + "B"
						+ ".COM_LANG");
				}
			}
			// 件名
			if (serwordWhere.isEmpty() == false) {
				// On this path the subject condition becomes its own AND term, so a row must match
				// the subject and also the joined body or extension part.
				DocWhereFormatV4 dwfv4 = new DocWhereFormatV4(" %s ", serwordWhere);
				doc.and(dwfv4);
			}
			// 本文、拡張設定
			if (filBinnWhere != null && !extensionWhere.isEmpty()) {
				// The argument order, body then extension, must match the placeholder order
				// written into tempSql above.
				act = new DocWhereFormatInnerJoinV4(tempSql.toString(), filBinnWhere,
						extensionWhere);
			} else if (filBinnWhere != null) {
				act = new DocWhereFormatInnerJoinV4(tempSql.toString(), filBinnWhere);
			} else if (!extensionWhere.isEmpty()) {
				act = new DocWhereFormatInnerJoinV4(tempSql.toString(), extensionWhere);
			}
			// act is null only when there is neither a body nor an extension condition; then only
			// the subject term is added.
			if (act != null) {
				doc.and(act);
			}
		} else {
			// Outside the MySQL duplicate-exclusion path, everything goes into one parenthesized
			// expression, for example "( %s or exists ( select 'x' from ATT where ... and %s ) )".
			tempSql.append("(");

			if (serwordWhere.isEmpty() == false) {
				tempSql.append(" %s");
			}
			if (!binnAndExtnWhere.isEmpty()) {
				// ---- ここから本文・拡張設定フィルタ
				if (serwordWhere.isEmpty() == false) {
					// With a body condition, a match on the subject or the body is enough; with
					// only extensions, the subject and the extensions must both match.
					if (filBinnWhere != null) {
						tempSql.append(" or");
					} else {
						tempSql.append(" and");
					}
				}
				// The EXISTS subquery is correlated to the outer document row through DOC_CODE,
				// COM_EDIN and COM_LANG.
				tempSql.append(" exists (");

				/* attWhere */
				tempSql.append(" select 'x' from ");
				tempSql.append(attTblName);
				tempSql.append(" where");
				tempSql.append(" " + docTblName + ".DOC_CODE = " + attTblName
						+ ".DOC_CODE");
				tempSql.append(" and " + docTblName + ".COM_EDIN = "
						+ attTblName + ".COM_EDIN");
				tempSql.append(" and " + docTblName + ".COM_LANG = "
						+ attTblName + ".COM_LANG");
				// SQL Server では添付番号が 0 のレコードを除外する
	            if(context.getDbType().equals("SQLSERVER") ){
		            tempSql.append(" and " +  attTblName + ".ATT_NUMB > 0 " );
		        };
				// binnAndExtnWhere fills this placeholder.
				tempSql.append(" and %s");
				tempSql.append(" )");
					
			}

			tempSql.append(" )");
			
			DocWhereFormatV4 dwfv4 = null;
			// The subject is passed before binnAndExtnWhere because its %s appears first in
			// tempSql.
			if (serwordWhere.isEmpty() == false) {
				dwfv4 = new DocWhereFormatV4(tempSql.toString(), serwordWhere, binnAndExtnWhere);
			} else {
				dwfv4 = new DocWhereFormatV4(tempSql.toString(), binnAndExtnWhere);
			}

			doc.and(dwfv4);
		}
	}

	/**
	 * 拡張設定のDocWhereをExtensionholderFilterより作成する
	 *
	 * @param argRelateFilters パラメータ
	 * @param tableOrViewName テーブル名または、ビュー名
	 * @param sArgs 検索引数
	 * @param context DocContext IN
	 * @return DocWhere
	 * @throws Exception exception
	 */
	private static DocWhere getDocWhereExtension(
			HashMap<String, List<IArgFilter>> argRelateFilters,
			String tableOrViewName, SearchArgs sArgs, DocContext context)
			throws Exception {
		// The method never returns null; callers test the result with isEmpty.
		DocWhere extensionWhere = new DocWhere(context);
		// Related filters are read under the key "HolderExtension"; argRelateFilters itself is
		// dereferenced without a null check.
		List<IArgFilter> relate = argRelateFilters
				.get("HolderExtension");
		if (relate == null || relate.isEmpty()) {   // relate変数がnull or 空の場合(要素が0件)
			return extensionWhere;  // extensionWhere変数は空のDocWhereインスタンス
		}

		// 共通の拡張フィルタを生成し ドキュメント用のホルダーデファルト拡張フィルタ用にのみに適合するように
		SvcHolderDefaultExpanderV4 defaultExpanderHolder = new SvcHolderDefaultExpanderV4();

		// Each related filter must be an ArgFilterHolderExtension; their conditions accumulate in
		// extensionWhere through the expander, which is called with null params.
		for (int i = 0; i < relate.size(); i++) {
			IArgFilter relateFilter = relate.get(i);
			if (relateFilter instanceof ArgFilterHolderExtension == false) {
				throw new RuntimeException(
						"argRelateFilter is not ArgFilterHolderExtension. argRelateFilter = "
								+ relateFilter.getClass().getName());
			}
			defaultExpanderHolder.addConditions(extensionWhere, relateFilter,
					null, null, tableOrViewName, sArgs, context);
		}
		// Once any extension condition exists, ATT_NUMB > 0 is ANDed on, so only attachment rows
		// with a positive number can match.
		if (!extensionWhere.isEmpty()) {
			DocWhere atwhere = new DocWhere(context);
			atwhere.and(new DocWhereCompare(context, DocWhereCompare.GT, context.createValue("ATT_NUMB", "0")));
			extensionWhere.and(atwhere);
		}
		return extensionWhere;
	}
}
