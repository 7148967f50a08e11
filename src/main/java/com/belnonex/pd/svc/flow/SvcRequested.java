/*
 * Builds filter conditions for request lists on the V_REQLST view, runs paged selects and counts
 * with them, and fills extra columns from T_ACT and T_ACB. createSearchCondition combines a
 * role-based security filter with the caller's search filters, delegating detail user and date
 * filters to createDetailSearhCondition. getReqList and getResultSetCount then pass that condition
 * through getGroupWhere whenever a user search target is given. Both feed the same condition to
 * getRecCount, so a count matches its list. getReqList then calls setReqListOther to merge memo
 * and flag columns into the fetched rows, while getVicUser and getFlwListReject are separate
 * lookups built on the same select helpers.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocFormInfoDateTime;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSelect;
import com.belnonex.pd.doc.DocValueDateTime;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereBetween;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereIn;
import com.belnonex.pd.doc.DocWhereLike;
import com.belnonex.pd.svc.basic.SvcCom;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Vector;

/**
 * 依頼 クラス
 */
public class SvcRequested extends SvcCom implements DocDbTableConsts {

	// コンストラクタ
	public SvcRequested(DocContext context) throws Exception {
		super(context);
	}

	/**
	 * 依頼情報一覧取得
	 * 
	 * @param resultTable
	 * @param rrsClas
	 * @param usrCode
	 * @param rrfRucd
	 * @param searchKeys
	 * @param whereProcess
	 * @param detailSearch
	 * @param userSearchType
	 * @param userSearchTarget
	 * @param userSearchUserName
	 * @param userSearchGroupCode
	 * @param dateSearchType
	 * @param dateSearchTarget
	 * @param dateSearchFrom
	 * @param dateSearchTo
	 * @param orderKey
	 * @param orderAsc
	 * @param locale
	 * @param lineStart
	 * @param selCount
	 * @return 依頼件数
	 * @throws Exception
	 */
	@Deprecated
	public int getReqList(DocDbTable resultTable, String rrsClas,
			String usrCode, String rrfRucd, String[] searchKeys,
			String whereProcess, boolean detailSearch, String userSearchType,
			String[] userSearchTarget, String[] userSearchUserName,
			String userSearchGroupCode, String dateSearchType,
			String[] dateSearchTarget, String dateSearchFrom,
			String dateSearchTo, String[] orderKey, boolean orderAsc,
			boolean locale, int lineStart, int selCount) throws Exception {

		try {
			DocWhere docMainWhere = new DocWhere(dbResFactory);

			// createSearchCondition returns an empty DocWhere when neither security nor search
			// filters apply, for example for a system administrator with no search arguments.
			DocWhere docWhere = createSearchCondition(rrsClas, usrCode, rrfRucd,
					searchKeys, whereProcess, detailSearch, userSearchType,
					userSearchTarget, userSearchUserName, userSearchGroupCode,
					dateSearchType, dateSearchTarget, dateSearchFrom,
					dateSearchTo, locale);

			// 指定順序をセット
			DocOrder docOrder = new DocOrder(dbResFactory);
			// Every key gets the same direction from orderAsc; a null or empty array leaves the
			// order empty.
			if (orderKey != null && orderKey.length > 0) {
				for (int i = 0; i < orderKey.length; i++) {
					docOrder.add(orderKey[i], orderAsc);
				}
			}

			// getGroupWhere adds to docWhere itself and returns it, so its result is added here
			// even when empty. The else branch skips an empty docWhere. The resulting docMainWhere
			// drives both the paged select (lineStart, selCount) and getRecCount, with null passed
			// when it is empty, so the count covers all matches rather than one page.
			if (userSearchTarget != null) {
				docMainWhere.and(getGroupWhere(docWhere, userSearchType,
						userSearchTarget, userSearchGroupCode));
			} else if (!docWhere.isEmpty()) {
				docMainWhere.and(docWhere);
			}

			// 検索条件（where句）、ORDER指定（ORDER BY）をそれぞれセットして検索
			select(resultTable, "V_REQLST", docMainWhere, null, docOrder,
					lineStart, selCount);

			// 依頼その他（担当者、承認者）の取得
			setReqListOther(resultTable);

			// レコード件数を取得
			return getRecCount("V_REQLST", docMainWhere.isEmpty() ? null
					: docMainWhere);

		} catch (Exception e) {
			// Failures from condition building, the select, the memo merge or the count are all
			// rethrown with code RDB000-E.
			throw createException("getting of Request informations failed.",
					"RDB000-E", e);
		}
	}

	/**
	 * 依頼その他情報（担当者、承認者）の取得
	 * 
	 * @param checkData
	 * @throws Exception
	 */
	@Deprecated
	public void setReqListOther(DocDbTable checkData) throws Exception {

		// With no rows there is nothing to key the lookups on, so the cursor is reset and no query
		// is issued.
		if (checkData.getRowCount() == 0) {
			// データが無い場合はそのまま返す
			checkData.rowFirst();
			return;
		}

		// 依頼最終行為情報の取得
		String[] cols = { "FLW_CODE", "ACB_NUMB", "ACT_NUMB", "ACT_MEMM",
				"ACT_MEMS" };
		// Holds T_ACT rows, keyed by FLW_CODE, ACB_NUMB and ACT_NUMB, plus the two memo columns
		// copied back into checkData.
		DocDbTable resultTable = new DocDbTable(context, cols);

		// 依頼担当者/承認者
		String[] cols2 = { "FLW_CODE", "ACB_NUMB", "ACB_TSFG", "ACB_SGFG" };
		// Holds T_ACB rows keyed by FLW_CODE and ACB_NUMB only, with the two flags copied back
		// into checkData.
		DocDbTable resultTable2 = new DocDbTable(context, cols2);

		try {

			// Each list row adds one OR branch to these conditions, so all rows are fetched with
			// exactly two queries, whatever the row count.
			DocWhere docWhere = new DocWhere(context);
			DocWhere docWhere2 = new DocWhere(context);

			checkData.rowFirst();
			while (!checkData.isEndOfRow()) {
				DocWhere docFlwWhere = new DocWhere(context);
				DocWhere docFlwWhere2 = new DocWhere(context);

				// The value objects carry their column identity from createValue, which is why the
				// comparisons below pass no column name.
				DocValueInterface flwCode = context.createValue("FLW_CODE");
				flwCode.setString(checkData.getString("FLW_CODE"));
				DocValueInterface acbNumb = context.createValue("ACB_NUMB");
				acbNumb.setString(checkData.getString("ACB_NUMB"));
				DocValueInterface actNumb = context.createValue("ACT_NUMB");
				actNumb.setString(checkData.getString("ACT_NUMB"));

				docFlwWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, flwCode));
				docFlwWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, acbNumb));
				docFlwWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, actNumb));

				// For T_ACT a row matches on all three keys, for example FLW_CODE=F1 AND
				// ACB_NUMB=2 AND ACT_NUMB=5.
				docWhere.or(docFlwWhere);

				docFlwWhere2.and(new DocWhereCompare(context, DocWhereCompare.EQ, flwCode));
				docFlwWhere2.and(new DocWhereCompare(context, DocWhereCompare.EQ, acbNumb));

				// For T_ACB the act number is left out, so one T_ACB row can match several list
				// rows of the same flow and ACB number.
				docWhere2.or(docFlwWhere2);

				checkData.rowNext();
			}

			select(resultTable, "T_ACT", docWhere, null, null);
			select(resultTable2, "T_ACB", docWhere2, null, null);

			// Every fetched row is compared with every list row, so 3 list rows and 2 T_ACT rows
			// make 6 comparisons. When two fetched rows match the same list row, the later one's
			// values overwrite the earlier.
			resultTable.rowFirst();
			while (!resultTable.isEndOfRow()) {

				checkData.rowFirst();
				while (!checkData.isEndOfRow()) {
					if (checkData.getString("FLW_CODE").equals(
							resultTable.getString("FLW_CODE"))
							&& checkData.getString("ACB_NUMB").equals(
									resultTable.getString("ACB_NUMB"))
							&& checkData.getString("ACT_NUMB").equals(
									resultTable.getString("ACT_NUMB"))) {
						checkData.setString("ACT_MEMM",
								resultTable.getString("ACT_MEMM"));
						checkData.setString("ACT_MEMS",
								resultTable.getString("ACT_MEMS"));
					}

					checkData.rowNext();
				}
				resultTable.rowNext();
			}

			// Same merge for the T_ACB flags, matching on two keys only, so each matching fetched
			// row writes its flags into every list row with that flow and ACB number.
			resultTable2.rowFirst();
			while (!resultTable2.isEndOfRow()) {
				checkData.rowFirst();
				while (!checkData.isEndOfRow()) {
					if (checkData.getString("FLW_CODE").equals(
							resultTable2.getString("FLW_CODE"))
							&& checkData.getString("ACB_NUMB").equals(
									resultTable2.getString("ACB_NUMB"))) {
						checkData.setString("ACB_TSFG",
								resultTable2.getString("ACB_TSFG"));
						checkData.setString("ACB_SGFG",
								resultTable2.getString("ACB_SGFG"));
					}
					checkData.rowNext();
				}
				resultTable2.rowNext();
			}

		} catch (Exception e) {
			// Wraps any query or merge failure with code RDB000-E; on that path the cursor of
			// checkData is left where the loop stopped.
			throw createException("setReqListOther failed.", "RDB000-E", e);
		}

		// Leaves the cursor on the first row so the caller can iterate the enriched table from the
		// start.
		checkData.rowFirst();
	}

	/**
	 * 管理者用依頼選定条件取得
	 * 
	 * @param docWhere
	 * @param userSearchType
	 * @param userSearchTarget
	 * @param userSearchGroupCode
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	public DocWhere getGroupWhere(DocWhere docWhere, String userSearchType,
			String[] userSearchTarget, String userSearchGroupCode)
			throws Exception {
		// The single USR_CODE column is the column list of the V_GRFGRD subquery built per target
		// below.
		String[] field = { "USR_CODE" };
		DocDbTable table = new DocDbTable(context, field);
		DocSelect docSelect = null;

		DocWhere docSubWhere = new DocWhere(dbResFactory);
		DocWhere docGrpMainWhere = new DocWhere(dbResFactory);

		// Only the "group" type adds anything in this loop; other types pass through it without
		// changes.
		for (int i = 0; i < userSearchTarget.length; i++) {

			DocWhere docGrpWhere = new DocWhere(dbResFactory);

			if (userSearchType.equals("group")) {

				String strField = "";

				// Target 1 maps to RRF_RUCD, 2 to RRF_DUCD and 3 to USR_CODE; other numbers leave
				// strField empty, and a non-numeric target throws NumberFormatException.
				switch (Integer.parseInt(userSearchTarget[i])) {
				case 1:
					strField = "RRF_RUCD";
					break;

				case 2:
					strField = "RRF_DUCD";
					break;

				case 3:
					strField = "USR_CODE";
					break;

				default:
					break;
				}

				// The subquery filters V_GRFGRD on GRP_CODE equal to the requested group, using
				// the column key taken from the value's type info.
				DocValueInterface docValue = context.createValue("GRP_CODE");
				docValue.setString(userSearchGroupCode);

				docGrpWhere.or(new DocWhereCompare(dbResFactory,
						DocWhereCompare.EQ, docValue.getTypeInfo().getKey(),
						docValue));

				if (!docGrpWhere.isEmpty()) {
					docSelect = new DocSelect(context, table, "V_GRFGRD",
							docGrpWhere);
				}

				if (docSelect != null) {
					// Each target adds "field IN (subquery)" as an OR branch, so targets {"1","3"}
					// give RRF_RUCD IN (...) OR USR_CODE IN (...).
					DocWhereIn docWhereIn = new DocWhereIn(context, strField,
							docSelect);
					docGrpMainWhere.or(docWhereIn);
				}
			}
		}

		// The ORed group branches are wrapped as one unit so that later AND conditions apply to
		// the group as a whole.
		if (!docGrpMainWhere.isEmpty()) {
			docSubWhere.and(docGrpMainWhere);
		}

		// 代理グループによるチェック

		if (userSearchType.equals("prx")) {

			// userSearchTarget and userSearchGroupCode only gate this block; the condition itself
			// is built from the logged-in user's code.
			if (userSearchTarget.length > 0 && userSearchGroupCode != null) {
				// Subquery of the GRP_CODE values that V_GRFGRD lists for the current user,
				// matched against AGE_USER through IN.
				String[] tableField = { "GRP_CODE" };
				DocDbTable catTable = new DocDbTable(context, tableField);
				DocWhere where = new DocWhere(dbResFactory);
				DocValueInterface docValue = context.createValue("USR_CODE");
				docValue.setString(context.getAccount().getUserCode());
				DocWhere grfWhere = new DocWhere(dbResFactory);
				grfWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
						docValue.getTypeInfo().getKey(), docValue));
				DocSelect catSelect = new DocSelect(context, catTable,
						"V_GRFGRD", grfWhere);
				DocWhereIn docCatWhereIn = new DocWhereIn(context, "AGE_USER",
						catSelect);

				// 承認者への対応
				DocValueInterface docAgeValue = context.createValue("AGE_USER");
				// A second branch admits rows whose AGE_USER is the current user directly, so the
				// proxy filter is AGE_USER IN (user's groups) OR AGE_USER = user.
				docAgeValue.setString(context.getAccount().getUserCode());
				DocWhere ageWhere = new DocWhere(dbResFactory);
				ageWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ,
						docAgeValue.getTypeInfo().getKey(), docAgeValue));

				where.or(docCatWhereIn);
				where.or(ageWhere);

				// The proxy condition is ANDed onto the caller's docWhere, either inside
				// docSubWhere or on its own.
				if (!docSubWhere.isEmpty()) {
					docSubWhere.and(where);
					docWhere.and(docSubWhere);
				} else {
					docWhere.and(where);
				}

			}
		} else {
			// For "group" and any other non-proxy type, the collected group condition is ANDed
			// only when at least one target produced it.
			if (!docSubWhere.isEmpty()) {
				docWhere.and(docSubWhere);
			}
		}

		// Returns the same instance that was passed in, now extended, so the caller's docWhere
		// also sees the added conditions.
		return docWhere;
	}

	/**
	 * 対象データ選定条件文字列の作成
	 * 
	 * @param rrsClas
	 * @param usrCode
	 * @param rrfRucd
	 * @param searchKeys
	 * @param whereProcess
	 * @param detailSearch
	 * @param userSearchType
	 * @param userSearchTarget
	 * @param userSearchUserName
	 * @param userSearchGroupCode
	 * @param dateSearchType
	 * @param dateSearchTarget
	 * @param dateSearchFrom
	 * @param dateSearchTo
	 * @param locale
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	private DocWhere createSearchCondition(String rrsClas, String usrCode,
			String rrfRucd, String[] searchKeys, String whereProcess,
			boolean detailSearch, String userSearchType,
			String[] userSearchTarget, String[] userSearchUserName,
			String userSearchGroupCode, String dateSearchType,
			String[] dateSearchTarget, String dateSearchFrom,
			String dateSearchTo, boolean locale) throws Exception {
		try {
			// Both codes come from the logged-in account and seed both the security and the search
			// conditions.
			String selfCode = context.getAccount().getUserCode();
			String selfCmpCode = context.getAccount().getCompanyCode();

			// セキュリティの条件を作成
			DocWhere securityWhere = new DocWhere(dbResFactory);
			// System administrators get no security condition at all.
			if (!context.getAccount().isSysAdm()) {

				// For an administrator, unless this is a detail search of type "prx", rows pass
				// when REL_FLAG is "1", COM_UUCD is the user, or GRP_CGCD is the user's company. A
				// "prx" detail search leaves securityWhere empty, and the proxy filter in
				// getGroupWhere supplies the restriction instead.
				if (context.getAccount().isAdm()
						&& (!detailSearch || userSearchType == null || !userSearchType
								.equals("prx"))) {

					// スーパーユーザのアクセス可否制御が[許可（アクセス権不要）]の場合も、WFに依頼されたデータは参照可能とする
					DocValueInterface securityValue = context
							.createValue("REL_FLAG");
					securityValue.setString("1");
					securityWhere.and(new DocWhereCompare(dbResFactory,
							DocWhereCompare.EQ, securityValue.getTypeInfo()
									.getKey(), securityValue));

					securityValue = context.createValue("COM_UUCD");
					securityValue.setString(selfCode);
					securityWhere.or(new DocWhereCompare(dbResFactory,
							DocWhereCompare.EQ, securityValue.getTypeInfo()
									.getKey(), securityValue));

					securityValue = context.createValue("GRP_CGCD");
					securityValue.setString(selfCmpCode);
					securityWhere.or(new DocWhereCompare(dbResFactory,
							DocWhereCompare.EQ, securityValue.getTypeInfo()
									.getKey(), securityValue));

				} else if (!detailSearch || userSearchType == null
						|| !userSearchType.equals("prx")) {

					// スーパーユーザのアクセス可否制御が[拒否（アクセス権必須）]の場合
					DocValueInterface securityValue = context
							.createValue("REL_FLAG");
					// For other users, rows pass when REL_FLAG is "1" or when one of the four user
					// fields filled in below equals the user's own code.
					securityValue.setString("1");
					securityWhere.and(new DocWhereCompare(dbResFactory,
							DocWhereCompare.EQ, securityValue.getTypeInfo()
									.getKey(), securityValue));

					// スーパーユーザの場合は、自分が担当する依頼のみ表示
					DocWhere selfWhere = new DocWhere(dbResFactory);

					// Indexes 0 to 3 pick RRF_DUCD, RRF_RUCD, USR_CODE and COM_UUCD, each compared
					// with selfCode and ORed into selfWhere.
					for (int i = 0; i < 4; i++) {
						String fieldName = "";

						switch (i) {
						case 0:
							fieldName = "RRF_DUCD";
							break;

						case 1:
							fieldName = "RRF_RUCD";
							break;

						case 2:
							fieldName = "USR_CODE";
							break;

						case 3:
							fieldName = "COM_UUCD";
							break;

						default:
							break;
						}

						securityValue = context.createValue(fieldName);
						securityValue.setString(selfCode);
						selfWhere.or(new DocWhereCompare(dbResFactory,
								DocWhereCompare.EQ, securityValue.getTypeInfo()
										.getKey(), securityValue));
					}

					securityWhere.or(selfWhere);
				}
			}

			DocWhere searchWhere = new DocWhere(dbResFactory);

			// Apart from the security condition, every non-system-administrator search is ANDed
			// with GRP_CGCD equal to the user's company.
			if (!context.getAccount().isSysAdm()) {
				DocValueInterface searchValue = context.createValue("GRP_CGCD");
				searchValue.setString(selfCmpCode);
				searchWhere.and(new DocWhereCompare(dbResFactory,
						DocWhereCompare.EQ, searchValue.getTypeInfo().getKey(),
						searchValue));
			}

			// 依頼種類で絞り込み
			if (rrsClas != null) {
				// Each of the three plain filters below is skipped when its argument is null.
				DocValueInterface searchValue = context.createValue("RRS_CLAS");
				searchValue.setString(rrsClas);
				searchWhere.and(new DocWhereCompare(dbResFactory,
						DocWhereCompare.EQ, searchValue.getTypeInfo().getKey(),
						searchValue));
			}

			// 依頼者で絞り込み
			if (usrCode != null) {
				DocValueInterface searchValue = context.createValue("USR_CODE");
				searchValue.setString(usrCode);
				searchWhere.and(new DocWhereCompare(dbResFactory,
						DocWhereCompare.EQ, searchValue.getTypeInfo().getKey(),
						searchValue));
			}

			// 依頼プロセスで絞り込み
			if (rrfRucd != null) {
				DocValueInterface searchValue = context.createValue("RRF_RUCD");
				searchValue.setString(rrfRucd);
				searchWhere.and(new DocWhereCompare(dbResFactory,
						DocWhereCompare.EQ, searchValue.getTypeInfo().getKey(),
						searchValue));
			}

			DocWhere processWhere = null;

			// A null whereProcess adds no PRO_FLAG filter.
			if (whereProcess != null) {
				processWhere = new DocWhere(dbResFactory);

				// 未詳細検索時処理フラグ取得
				DocValueInterface searchValue = context.createValue("PRO_FLAG");
				searchValue.setString(whereProcess);
				processWhere.and(new DocWhereCompare(dbResFactory,
						DocWhereCompare.EQ, searchValue));
			}

			if (processWhere != null) {
				searchWhere.and(processWhere);
			}

			DocWhere localWhere = new DocWhere(dbResFactory);
			DocWhere subjectWhere = null;
			// Each of the three text fields must contain every keyword, and the three fields are
			// then ORed. Keys {"a","b"} give (subject LIKE a AND subject LIKE b) OR (memo LIKE a
			// AND memo LIKE b) OR (status LIKE a AND status LIKE b). locale selects the ...M or
			// ...S column of each pair.
			if (searchKeys != null) {
				subjectWhere = new DocWhere(dbResFactory);
				for (int i = 0; i < searchKeys.length; i++) {
					subjectWhere.and(new DocWhereLike(context,
							(locale ? "RRF_SUBM" : "RRF_SUBS"), searchKeys[i]));
				}
			}
			// An empty keyword array yields empty conditions, which are skipped here and below.
			if (subjectWhere != null && !subjectWhere.isEmpty()) {
				localWhere.or(subjectWhere);
			}
			DocWhere memoWhere = null;
			if (searchKeys != null) {
				memoWhere = new DocWhere(dbResFactory);
				for (int i = 0; i < searchKeys.length; i++) {
					memoWhere.and(new DocWhereLike(context,
							(locale ? "ACT_MEMM" : "ACT_MEMS"), searchKeys[i]));
				}
			}
			if (memoWhere != null && !memoWhere.isEmpty()) {
				localWhere.or(memoWhere);
			}
			DocWhere statusWhere = null;
			if (searchKeys != null) {
				statusWhere = new DocWhere(dbResFactory);
				for (int i = 0; i < searchKeys.length; i++) {
					statusWhere.and(new DocWhereLike(context,
							(locale ? "RRF_STAM" : "RRF_STAS"), searchKeys[i]));
				}
			}
			if (statusWhere != null && !statusWhere.isEmpty()) {
				localWhere.or(statusWhere);
			}

			if (localWhere != null && !localWhere.isEmpty()) {
				searchWhere.and(localWhere);
			}

			// 詳細検索
			if (detailSearch) {

				// The user's own code and company code are passed as the first two arguments,
				// which createDetailSearhCondition receives as usrCode and groupCode.
				DocWhere detailWhere = createDetailSearhCondition(selfCode,
						selfCmpCode, userSearchType, userSearchTarget,
						userSearchUserName, userSearchGroupCode, dateSearchType,
						dateSearchTarget, dateSearchFrom, dateSearchTo, locale);

				if (!detailWhere.isEmpty()) {
					searchWhere.and(detailWhere);
				}
			}

			// セキュリティを適用して依頼選定条件を作成
			DocWhere result = new DocWhere(dbResFactory);

			// The result is searchWhere AND securityWhere, with each left out when empty; if both
			// are empty the result is empty and callers then count without a condition.
			if (!searchWhere.isEmpty()) {
				result.and(searchWhere);
			}

			if (!securityWhere.isEmpty()) {
				result.and(securityWhere);
			}
			return result;

		} catch (Exception e) {
			// Wraps any failure, including a bad account or a bad value type, with code RDB000-E.
			throw createException(
					"create of Request search condition failed.", "RDB000-E", e);
		}
	}

	/**
	 * 詳細検索条件を作成する。
	 * 
	 * @param usrCode
	 * @param groupCode
	 * @param userSearchType
	 * @param userSearchTarget
	 * @param userSearchUserName
	 * @param userSearchGroupCode
	 * @param dateSearchType
	 * @param dateSearchTarget
	 * @param dateSearchFrom
	 * @param dateSearchTo
	 * @param locale
	 * @return DocWhere
	 * @throws Exception
	 */
	@Deprecated
	private DocWhere createDetailSearhCondition(String usrCode,
			String groupCode, String userSearchType, String[] userSearchTarget,
			String[] userSearchUserName, String userSearchGroupCode,
			String dateSearchType, String[] dateSearchTarget,
			String dateSearchFrom, String dateSearchTo, boolean locale)
			throws Exception {

		DocWhere result = new DocWhere(dbResFactory);
		DocWhere userWhere = new DocWhere(dbResFactory);
		DocWhere dateWhere = new DocWhere(dbResFactory);
		// These flags track whether any branch was built, so that an empty userWhere or dateWhere
		// is never ANDed into the result.
		boolean bUserAdded = false;
		boolean bDateAdded = false;

		// 利用者条件
		if (userSearchTarget != null && !userSearchType.equals("noTarget")) {

			// For "self", each target maps 1 to RRF_RUCD, 2 to RRF_DUCD and 3 to USR_CODE, and
			// each field is compared with the user's own code; the targets are ORed.
			if (userSearchType.equals("self")) {
				// 自分の場合

				for (int i = 0; i < userSearchTarget.length; i++) {
					String strField = "";

					switch (Integer.parseInt(userSearchTarget[i])) {
					case 1:
						strField = "RRF_RUCD";
						break;

					case 2:
						strField = "RRF_DUCD";
						break;

					case 3:
						strField = "USR_CODE";
						break;

					default:
						break;
					}

					DocValueInterface docValue = context.createValue(strField);
					docValue.setString(usrCode);
					DocWhereCompare compare = new DocWhereCompare(dbResFactory,
							DocWhereCompare.EQ, docValue.getTypeInfo().getKey(),
							docValue);
					userWhere.or(compare);

					bUserAdded = true;
				}
			}

			// For "usr", each name is matched with LIKE against the name fields of every target,
			// ORed across targets, and the names are ANDed. Names {"A","B"} with target {"1"} give
			// RRF_RUNM LIKE A AND RRF_RUNM LIKE B.
			if (userSearchType.equals("usr") && userSearchUserName != null
					&& userSearchUserName.length > 0 && userSearchTarget != null
					&& userSearchTarget.length > 0) {
				// ユーザの場合

				// userSearchUserName 配下は and条件になる
				for (int j = 0; j < userSearchUserName.length; j++) {

					// A fresh OR group is built for each name before it is ANDed into userWhere.
					DocWhere localWhere = new DocWhere(context);

					for (int i = 0; i < userSearchTarget.length; i++) {
						String strField = "";

						switch (Integer.parseInt(userSearchTarget[i])) {
						case 1:
							strField = (locale ? "RRF_RUNM" : "RRF_RUNS");
							break;

						case 2:
							strField = (locale ? "RRF_DUNM" : "RRF_DUNS");
							break;

						case 3:
							strField = (locale ? "USR_NAMM" : "USR_NAMS");
							break;

						default:
							break;
						}

						DocWhereLike like = new DocWhereLike(context, strField,
								userSearchUserName[j]);
						localWhere.or(like);

						bUserAdded = true;
					}

					userWhere.and(localWhere);

				}
			}
		}

		// 日付条件
		if (dateSearchTarget != null) {

			// "noTarget" ends the loop at the first element, so no date condition is added.
			for (int i = 0; i < dateSearchTarget.length; i++) {

				if (dateSearchType.equals("noTarget")) {
					break;
				}

				if (dateSearchType.equals("target")) {
					String strField = "";

					// Target 1 maps to RRF_RYMD and 2 to RRF_PYMD.
					switch (Integer.parseInt(dateSearchTarget[i])) {
					case 1:
						strField = "RRF_RYMD";
						break;

					case 2:
						strField = "RRF_PYMD";
						break;

					default:
						break;
					}

					DocWhereCompare from = null, to = null;

					DocWhere date = new DocWhere(dbResFactory);

					// An empty bound string leaves that side open; dateSearchFrom and dateSearchTo
					// must be non-null here because equals is called on them.
					if (!dateSearchFrom.equals("")) {
						DocValueInterface docValue = context
								.createValue(strField);
						docValue.setString(dateSearchFrom + "  00:00:00");
						from = new DocWhereCompare(dbResFactory,
								DocWhereCompare.GE, docValue.getTypeInfo()
										.getKey(), docValue);
					}

					if (!dateSearchTo.equals("")) {
						DocValueInterface docValue = context
								.createValue(strField);
						docValue.setString(dateSearchTo + " 23:59:59");
						to = new DocWhereCompare(dbResFactory,
								DocWhereCompare.LE, docValue.getTypeInfo()
										.getKey(), docValue);
					}

					// From and to are ANDed into a range for the field, for example RRF_RYMD >=
					// from AND RRF_RYMD <= to.
					if (from != null) {
						date.and(from);
					}

					if (to != null) {
						date.and(to);
					}

					// When both bounds are empty this target adds nothing; ranges from several
					// targets are ORed.
					if (from != null || to != null) {
						dateWhere.or(date);
						bDateAdded = true;
					}

				}

				// For "today", the current date is formatted and bounded from 00:00:00 to
				// 23:59:59, and each target's range is ORed.
				if (dateSearchType.equals("today")) {
					String strField = "";

					switch (Integer.parseInt(dateSearchTarget[i])) {
					case 1:
						strField = "RRF_RYMD";
						break;

					case 2:
						strField = "RRF_PYMD";
						break;

					default:
						break;
					}

					// 文字列表示だったときの対応
					DocValueDateTime value = (DocValueDateTime) context
							.createValue(strField);
					DocFormInfoDateTime info = (DocFormInfoDateTime) value
							.getTypeInfo();
					String format = info.getDateFormat();

					// Keeps the first 10 characters of the field's date format, for example
					// "yyyy/MM/dd HH:mm:ss" becomes "yyyy/MM/dd". A format shorter than 10
					// characters throws StringIndexOutOfBoundsException.
					format = format.substring(0, 10);

					SimpleDateFormat formatter = new SimpleDateFormat(format);

					Date current = new Date();
					String dateString = formatter.format(current);

					DocValueInterface begin = context.createValue(strField);
					begin.setString(dateString + " 00:00:00");
					DocValueInterface end = context.createValue(strField);
					end.setString(dateString + " 23:59:59");

					DocWhereBetween between = new DocWhereBetween(dbResFactory,
							begin, end);
					dateWhere.or(between);
					bDateAdded = true;
				}
			}
		}

		// User and date conditions are ANDed, so a row must satisfy both when both are present.
		if (bUserAdded) {
			result.and(userWhere);
		}

		if (bDateAdded) {
			result.and(dateWhere);
		}

		return result;
	}

	/**
	 * 依頼件数を取得する。
	 * 
	 * 依頼選定条件に従って依頼の件数を取得します。
	 * 
	 * @param resultTable
	 *            - 取得結果を格納するテーブル
	 * @param rrsClas
	 *            - 依頼種類
	 * @param usrCode
	 *            - 依頼者コード
	 * @param rrfRucd
	 *            - 依頼プロセスコード
	 * @param searchKeys
	 *            - 検索キーワード条件
	 * @param whereProcess
	 *            - 処理フラグ
	 * @param detailSearch
	 *            - 詳細検索も利用するかどうかのフラグ
	 * @param userSearchType
	 *            - 利用者検索種類
	 * @param userSearchTarget
	 *            - 利用者検索対象
	 * @param userSearchUserName
	 *            - 利用者名
	 * @param userSearchGroupCode
	 *            - 利用者検索用グループコード
	 * @param dateSearchType
	 *            - 日付検索条件
	 * @param dateSearchTarget
	 *            - 日付検索対象
	 * @param dateSearchFrom
	 *            - 日付検索（開始）
	 * @param dateSearchTo
	 *            - 日付検索 (終了）
	 * @param locale
	 * @return 依頼件数
	 * @exception Exception
	 */
	@Deprecated
	public int getResultSetCount(DocDbTable resultTable, String rrsClas,
			String usrCode, String rrfRucd, String[] searchKeys,
			String whereProcess, boolean detailSearch, String userSearchType,
			String[] userSearchTarget, String[] userSearchUserName,
			String userSearchGroupCode, String dateSearchType,
			String[] dateSearchTarget, String dateSearchFrom,
			String dateSearchTo, boolean locale) throws Exception {

		// Builds the condition exactly as getReqList does, but without ordering, paging or the
		// memo merge, so its count equals the total that getReqList returns.
		try {
			DocWhere docMainWhere = new DocWhere(dbResFactory);

			DocWhere docWhere = createSearchCondition(rrsClas, usrCode, rrfRucd,
					searchKeys, whereProcess, detailSearch, userSearchType,
					userSearchTarget, userSearchUserName, userSearchGroupCode,
					dateSearchType, dateSearchTarget, dateSearchFrom,
					dateSearchTo, locale);

			// The same rule as in getReqList applies: a non-null userSearchTarget routes the
			// condition through getGroupWhere.
			if (userSearchTarget != null) {
				docMainWhere.and(getGroupWhere(docWhere, userSearchType,
						userSearchTarget, userSearchGroupCode));
			} else if (!docWhere.isEmpty()) {
				docMainWhere.and(docWhere);
			}

			return getRecCount("V_REQLST", docMainWhere.isEmpty() ? null
					: docMainWhere);

		} catch (Exception e) {
			throw createException("getting of Request informations failed.",
					"RDB000-E", e);
		}
	}

	/**
	 * 担当者情報を取得する。
	 * 
	 * 業務依頼画面の担当者フィールドに設定する担当者一覧を作成します。
	 * 
	 * @param usrCode
	 *            - 現在ログイン中のユーザコード
	 * @param locale
	 *            - 言語設定
	 * @param vicUserCode
	 *            - 格納用ベクタっ[ユーザコード]
	 * @param vicUserName
	 *            - 格納用ベクタっ[ユーザ名]
	 * @exception Exception
	 */
	public void getVicUser(String usrCode, boolean locale,
			Vector vicUserCode, Vector vicUserName) throws Exception {

		try {

			DocValueInterface valClas = null;
			DocWhere sqlWhere = null;

			// grpTable receives the V_GRFGRD_ND rows for the given user; each GRP_CODE found there
			// becomes a branch of the T_USR filter.
			DocDbTable grpTable = new DocDbTable(context, "V_GRFGRD_ND");

			DocDbTable resultTable = new DocDbTable(context, "T_USR");

			sqlWhere = new DocWhere(context.getDbResourceFactory());

			valClas = context.createValue("USR_CODE");
			valClas.setString(usrCode);
			sqlWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valClas));
			select(grpTable, "V_GRFGRD_ND", sqlWhere, null, null);

			// Holds group codes already added, so a group listed several times adds only one OR
			// branch.
			HashSet<String> checkSameUser = new HashSet<String>();

			sqlWhere = new DocWhere(context.getDbResourceFactory());

			// The first branch matches AGE_CODE equal to the user's own code, so T_USR rows for
			// the user come back even when the user belongs to no group.
			valClas = context.createValue("AGE_CODE");
			valClas.setString(usrCode);
			sqlWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, valClas));

			// Iterates from the cursor position that select left on grpTable; no rowFirst is
			// called here.
			while (!grpTable.isEndOfRow()) {

				if (!checkSameUser.contains(grpTable.getString("GRP_CODE"))) {
					valClas = context.createValue("AGE_CODE");
					valClas.setString(grpTable.getString("GRP_CODE"));
					sqlWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, valClas));

					checkSameUser.add(grpTable.getString("GRP_CODE"));
				}

				grpTable.rowNext();
			}
			DocOrder docOrder = new DocOrder(context.getDbResourceFactory());
			docOrder.add("DSP_ORDR", true);
			// Results are ordered by DSP_ORDR ascending, which fixes the order of the entries
			// added to the vectors.
			select(resultTable, "T_USR", sqlWhere, null, docOrder);

			// Codes and names are appended at the same index in the two caller vectors. The
			// vectors are not cleared, so existing entries stay in front.
			while (!resultTable.isEndOfRow()) {

				vicUserCode.addElement(resultTable.getString("USR_CODE"));
				if (locale) {
					vicUserName.addElement(resultTable.getString("USR_NAMM"));
				} else {
					vicUserName.addElement(resultTable.getString("USR_NAMS"));
				}

				resultTable.rowNext();
			}
			return;
		} catch (Exception e) {
			// Any lookup failure is rethrown with code RDB000-E.
			throw createException("getting of Request informations failed.",
					"RDB000-E", e);
		}

	}

	/**
	 * 選択依頼フィルター(却下のみ)
	 * 
	 * @param checkData
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	public DocDbTable getFlwListReject(DocDbTable checkData) throws Exception {

		// 戻り値用
		String[] cols = { "FLW_CODE" };
		// The returned table carries only FLW_CODE.
		DocDbTable resultTable = new DocDbTable(context, cols);

		// An empty input returns the empty table without a query, which avoids a condition with an
		// empty OR group.
		if (checkData.getRowCount() == 0) {
			return resultTable;
		}

		try {
			DocWhere docWhere = new DocWhere(context);

			DocValueInterface staClas = context.createValue("STA_CLAS");
			// STA_CLAS is fixed to the string "50" and ANDed with the flow code list.
			staClas.setString("50");

			docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, staClas));

			// One OR branch per input row on FLW_CODE, giving STA_CLAS = "50" AND (FLW_CODE = a OR
			// FLW_CODE = b ...).
			DocWhere docFlwCodeWhere = new DocWhere(context);

			checkData.rowFirst();
			while (!checkData.isEndOfRow()) {

				DocValueInterface flwCode = context.createValue("FLW_CODE");
				flwCode.setString(checkData.getString("FLW_CODE"));

				docFlwCodeWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, flwCode));

				checkData.rowNext();
			}

			docWhere.and(docFlwCodeWhere);

			// select文 発行
			select(resultTable, "T_ACT", docWhere, null, null);
		} catch (Exception e) {
			// Query failures are rethrown with code RDB000-E.
			throw createException("getFlwListReject failed.", "RDB000-E", e);
		}

		// Contains the FLW_CODE of each T_ACT row that matched; input flows with no such row are
		// absent.
		return resultTable;
	}

}
