package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocGroup;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereNull;
import com.belnonex.pd.svc.basic.SvcCom;

/**
 * フローマスターサービスです.
 */
public class SvcFlmMaster extends SvcCom implements DocDbTableConsts {

	SvcFlmMaster(DocContext context) throws Exception {
		super(context);
	}

	/**
	 * フロー情報を取得します.
	 * 
	 * @param resultTable
	 *            テーブルデータ
	 * @param tableName
	 *            結果を格納するテーブル名
	 * @param groupCode
	 *            団体コード配列
	 * @param groupKey
	 *            団体カラムキー
	 * @param orderKey
	 *            コードキー
	 * @param orderAsc
	 *            昇順フラグ
	 * @param locale
	 *            ロケールキー
	 * @param enableflw
	 * @param enablesuf
	 * @throws Exception 例外発生
	 */
	@Deprecated
	public void getFlmMasterList(DocDbTable resultTable, String tableName, String[] groupCode, String groupKey,
			String[] orderKey, boolean orderAsc, boolean locale, boolean enableflw, boolean enablesuf)
			throws Exception {
		// Starts at row 1 with selCount -1 and discards the returned count.
		getFlmMasterList(resultTable, tableName, groupCode, groupKey, orderKey, orderAsc, locale, enableflw, enablesuf,
				1, -1);
	}

	/**
	 * フロー情報を取得します.
	 * 
	 * @param resultTable
	 *            テーブルデータ
	 * @param tableName
	 *            結果を格納するテーブル名
	 * @param groupCode
	 *            団体コード配列
	 * @param groupKey
	 *            団体カラムキー
	 * @param orderKey
	 *            コードキー
	 * @param orderAsc
	 *            昇順フラグ
	 * @param locale
	 *            ロケールキー
	 * @param enableflw
	 * @param enablesuf
	 * @param lineStart
	 *            結果を取得する開始行
	 * @param selCount
	 *            結果を取得する行数
	 * @return 件数
	 * @throws Exception 例外発生
	 */
	@Deprecated
	public int getFlmMasterList(DocDbTable resultTable, String tableName, String[] groupCode, String groupKey,
			String[] orderKey, boolean orderAsc, boolean locale, boolean enableflw, boolean enablesuf, int lineStart,
			int selCount) throws Exception {
		try {
			DocWhere docMainWhere = new DocWhere(dbResFactory);
			boolean createWhere = false;
			// With GR00000051 in groupCode no group condition is added, but createWhere is still
			// set, so the SUF_FLAG conditions are kept.
			if (hasSysCom(groupCode)) {
				// システム企業が含まれる場合は団体条件を指定しない
				createWhere = true;
			} else if (groupCode != null && groupCode.length > 0) {
				DocWhere docGrpWhere = new DocWhere(dbResFactory);
				for (int i = 0; i < groupCode.length; i++) {
					DocValueInterface docGrpValue = context.createValue("GRP_CGCD");
					docGrpValue.setString(groupCode[i]);
					docGrpWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docGrpValue.getTypeInfo()
							.getKey(), docGrpValue));
				}
				// The group codes are OR-ed together, then AND-ed with the flag conditions below.
				docMainWhere.and(docGrpWhere);
				createWhere = true;
			}

			// With both flags, SUF_FLAG may be 0 or 1; with one flag, only its value; with
			// neither, no SUF_FLAG condition.
			if (enableflw && enablesuf) {
				// enableflwとenablesufが同時に指定されるときは両方のフラグをチェックする
				DocWhere docSufWhere = new DocWhere(dbResFactory);
				DocValueInterface sufFlag = context.createValue("SUF_FLAG");
				sufFlag.setString("0");
				docSufWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, sufFlag));

				sufFlag.setString("1");
				docSufWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, sufFlag));

				docMainWhere.and(docSufWhere);

			} else {
				// enableflwもしくはenablesufのどちらかのみが指定されたとき
				if (enableflw) { // フロータイプ
					DocValueInterface sufFlag = context.createValue("SUF_FLAG");
					sufFlag.setString("0");
					docMainWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, sufFlag));
				}
				if (enablesuf) { // サフィックスフロー
					DocValueInterface sufFlag = context.createValue("SUF_FLAG");
					sufFlag.setString("1");
					docMainWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, sufFlag));
				}
			}

			// グループ化キー
			DocGroup docGroup = new DocGroup();
			docGroup.add(groupKey);

			// ソートキー
			DocOrder docOrder = new DocOrder(dbResFactory);
			// orderKey must be non-null, and every key uses the same orderAsc direction.
			for (int i = 0; i < orderKey.length; i++) {
				// Order句にカラムキーを追加します.
				docOrder.add(orderKey[i], orderAsc);
			}

			// データの取得
			if (!createWhere && enableflw == enablesuf) {
				// With no group codes, no GR00000051 and not exactly one flag, the whole where is
				// dropped, so the SUF_FLAG conditions for both flags are not applied either.
				docMainWhere = null;
			}
			// The returned count is the number of rows in resultTable after this select.
			select(resultTable, tableName, docMainWhere, docGroup, docOrder, lineStart, selCount);

			// 総数を取得
			return resultTable.getRowCount();

		} catch (Exception e) {
			throw createException("getting of FlowMaster informations failed.", "RDB000-E", e);
		}
	}

	/**
	 * フロー情報を取得します.
	 * 
	 * @param resultTable
	 *            テーブルデータ
	 * @param companyCode
	 *            企業コード配列
	 * @param kindName
	 *            フロー種別名配列
	 * @param orderKey
	 *            コードキー
	 * @param orderAsc
	 *            昇順フラグ
	 * @param locale
	 *            ロケールキー
	 * @param enableflw
	 * @param enablesuf
	 * @throws Exception 例外発生
	 */
	@Deprecated
	public void getSelectFlmMasterList(DocDbTable resultTable, String[] companyCode, String[] kindName,
			String[] orderKey, boolean[] orderAsc, boolean locale, boolean enableflw, boolean enablesuf)
			throws Exception {
		// Same defaults as the other overload: row 1, selCount -1, count discarded.
		getSelectFlmMasterList(resultTable, companyCode, kindName, orderKey, orderAsc, locale, enableflw, enablesuf, 1,
				-1);
	}

	/**
	 * フロー情報を取得します.
	 * 
	 * @param resultTable
	 *            テーブルデータ
	 * @param companyCode
	 *            企業コード配列
	 * @param kindName
	 *            フロー種別名配列
	 * @param orderKey
	 *            コードキー
	 * @param orderAsc
	 *            昇順フラグ
	 * @param locale
	 *            ロケールキー
	 * @param enableflw
	 * @param enablesuf
	 * @param lineStart
	 *            結果を取得する開始行
	 * @param selCount
	 *            結果を取得する行数
	 * @return 件数
	 * @throws Exception 例外発生
	 */
	@Deprecated
	public int getSelectFlmMasterList(DocDbTable resultTable, String[] companyCode, String[] kindName,
			String[] orderKey, boolean[] orderAsc, boolean locale, boolean enableflw, boolean enablesuf,
			int lineStart, int selCount) throws Exception {
		try {
			DocWhere docMainWhere = new DocWhere(dbResFactory);

			// Unlike getFlmMasterList, this where is always passed to select, so kind and flag
			// conditions apply even without company codes.
			if (!hasSysCom(companyCode)) {
				// システム企業が含まれない場合のみ企業指定する
				if (companyCode != null && companyCode.length > 0) {
					DocWhere docComWhere = new DocWhere(dbResFactory);
					for (int i = 0; i < companyCode.length; i++) {
						DocValueInterface docComCode = context.createValue("GRP_CGCD");
						docComCode.setString(companyCode[i]);
						docComWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, docComCode.getTypeInfo()
								.getKey(), docComCode));
					}
					docMainWhere.and(docComWhere);
				}// システム企業が含まれる場合は指定不要
			}

			if (kindName != null && kindName.length > 0) {
				DocWhere docKindWhere = new DocWhere(dbResFactory);
				for (int i = 0; i < kindName.length; i++) {
					// locale picks the FLW_KINM column, otherwise FLW_KINS.
					DocValueInterface docKind = context.createValue(locale ? "FLW_KINM" : "FLW_KINS");
					docKind.setString(kindName[i]);
					// A null kind name becomes a DocWhereNull condition on the same column, OR-ed
					// with the other names.
					if (kindName[i] == null) {
						DocWhereNull docKindWhereNull = new DocWhereNull(dbResFactory, locale ? "FLW_KINM" : "FLW_KINS");
						docKindWhere.or(docKindWhereNull);
					} else {
						int whereCompare = DocWhereCompare.EQ;
						docKindWhere.or(new DocWhereCompare(dbResFactory, whereCompare, docKind.getTypeInfo().getKey(),
								docKind));
					}
				}
				docMainWhere.and(docKindWhere);
			}

			if (enableflw && enablesuf) {
				// enableflwとenablesufが同時に指定されるときは両方のフラグをチェックする
				DocWhere docSufWhere = new DocWhere(dbResFactory);
				DocValueInterface sufFlag = context.createValue("SUF_FLAG");
				sufFlag.setString("0");
				docSufWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, sufFlag));

				sufFlag.setString("1");
				docSufWhere.or(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, sufFlag));

				docMainWhere.and(docSufWhere);

			} else {
				// enableflwもしくはenablesufのどちらかのみが指定されたとき
				if (enableflw) { // フロータイプのみが指定されている場合
					DocValueInterface sufFlag = context.createValue("SUF_FLAG");
					sufFlag.setString("0");
					docMainWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, sufFlag));
				}
				if (enablesuf) { // サフィックスフローのみが指定されている場合
					DocValueInterface sufFlag = context.createValue("SUF_FLAG");
					sufFlag.setString("1");
					docMainWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, sufFlag));
				}
			}

			// ソートキー
			DocOrder docOrder = new DocOrder(dbResFactory);
			// orderAsc must be at least as long as orderKey; each key takes its own direction.
			for (int i = 0; i < orderKey.length; i++) {
				// Order句にカラムキーを追加します.
				docOrder.add(orderKey[i], orderAsc[i]);
			}

			// データの取得
			select(resultTable, resultTable.getTableName(), docMainWhere, null, docOrder, lineStart, selCount);

			// 総数を取得
			return resultTable.getRowCount();

		} catch (Exception e) {
			throw createException("getting of FlowMaster informations failed.", "RDB000-E", e);
		}
	}

	/**
	 * システム企業が指定されているかどうかチェックします.
	 * 
	 * @param groupCode 企業コード
	 * @return true：システム企業を含む、false：システム企業を含まない
	 */
	@Deprecated
	private boolean hasSysCom(String[] groupCode) {
		boolean sysCom = false;
		// A null array or null elements give false; only an exact match of GR00000051 counts.
		if (groupCode != null) {
			for (int i = 0; i < groupCode.length; i++) {
				if ("GR00000051".equals(groupCode[i])) {
					sysCom = true;

					break;
				}
			}
		}
		return sysCom;
	}
}
