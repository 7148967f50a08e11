package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueLong;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.group.SvcGroup;
import com.belnonex.pd.svc.group.SvcGroupFactory;

/**
 * フローリストのサービスです.
 */
public class SvcFlmList extends SvcCom implements DocDbTableConsts, DocConsts {
	/** 企業・団体を示す団体区分 */
	@Deprecated
	private static final String GRP_CLAS_COM = "10";

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	@Deprecated
	SvcFlmList(DocContext context) throws Exception {
		super(context);
	}

	/**
	 * 各フローのプルダウンリストを取得します.
	 * 
	 * @param where
	 *            条件
	 * @param order
	 *            順序
	 * @return フロー企業・団体リスト
	 * @throws Exception
	 *             例外発生
	 */
	@Deprecated
	public DocDbTable selectFlowMasterCode(DocWhere where, DocOrder order)
			throws Exception {
		// 返すリストテーブル
		String[] cols = { "COM_CODE", "COM_NAMM", "COM_NAMS" };
		// The table holds only these three columns, so the select fills just COM_CODE, COM_NAMM
		// and COM_NAMS from V_FLMLST.
		DocDbTable table = new DocDbTable(context, cols);
		try {
			// 引数のwhereが正しく指定されることを前提とします

			// データ取得
			select(table, "V_FLMLST", where, null, order);

			// select結果返却
			return table;
		} catch (Exception e) {
			throw createException("getting of select flow master list failed.", "RDB000-E", e);
		}
	}

	/**
	 * フローリスト情報を取得します.
	 * 
	 * @param fromIndex
	 *            取得開始位置
	 * @param count
	 *            取得件数
	 * @param where
	 *            条件
	 * @param order
	 *            順序
	 * @return 取得フローリスト
	 * @throws Exception
	 *             例外発生
	 */
	@Deprecated
	public DocDbTable selectFlowMasterList(int fromIndex, int count, DocWhere where, DocOrder order) throws Exception {
		// 返すリストテーブル
		DocDbTable table = new DocDbTable(context, "V_FLMLST");
		try {
			select(table, table.getTableName(), where, null, order, fromIndex, count);

			// select結果返却
			return table;
		} catch (Exception e) {
			throw createException("getting of select flow master list failed.", "RDB000-E", e);
		}
	}

	/**
	 * サービスのテーブルから、フローのデータ件数を取得します.
	 * 
	 * @param where
	 *            条件
	 * @return フローのデータ件数
	 * @throws Exception
	 *             例外発生
	 */
	@Deprecated
	public int getFlowMasterCount(DocWhere where) throws Exception {

		try {
			return getRecCount("V_FLMLST", where);
		} catch (Exception e) {
			throw createException("count of flow master failed.", "RDB000-E", e);
		}
	}

	/**
	 * フロー表示順を更新します.
	 * 
	 * @param flwCodes
	 *            フローコード配列
	 * @throws Exception
	 *             例外発生
	 */
	@Deprecated
	public void updateFlowMasterOrder(String[] flwCodes) throws Exception {

		// 更新用テーブル
		String[] cols = { "DSP_ORDR" };
		DocDbTable table = new DocDbTable(context, cols);
		// One row is created and reused for every update; only its DSP_ORDR value changes on each
		// pass.
		table.addRowData();
		DocDbRowData rec = table.getRowInfomation();
		// where条件で一件ずつ更新

		beginTran();
		for (int i = 0; i < flwCodes.length; i++) {

			DocWhere where = new DocWhere(context);
			DocValueInterface value = context.createValue("COM_CODE");
			value.setString(flwCodes[i]);
			where.and(new DocWhereCompare(context, DocWhereCompare.EQ, value));
			try {
				// 更新データセット
				DocValueLong dspOrdr = (DocValueLong) rec.getDocValue("DSP_ORDR");
				// Display order is the 1-based array position, e.g. {"A","B","C"} gives A=1, B=2,
				// C=3; a code listed twice keeps its last position.
				dspOrdr.setValue(i + 1);

				// 更新
				update(rec, "T_COM", where);
			} catch (Exception e) {
				// A failed row is logged and ends the update; the rows already updated are rolled back.
				sysLog.errorWrite("update of flow order failed", e);
				rollbackTran();
				throw createException("update of flow order failed.", "RDB000-E", e);
			}
		}
		commitTran();
	}

	/**
	 * フローの指定に利用する参照可能な企業リストを作成します.
	 * 
	 * @return 企業リスト
	 * @throws Exception
	 *             例外発生
	 */
	@Deprecated
	public DocDbTable getAccessibleCompanyList() throws Exception {
		DocDbTable table = new DocDbTable(context, "V_GRP");
		SvcGroup svc = SvcGroupFactory.create(context);
		try {
			// 利用者権限による組織参照データの取得
			String userAuth = context.getAccount().getUserAuth();
			String userCompanyCode = context.getAccount().getCompanyCode();
			String[] companyCode = null;
			// userAuth must be non-null. Only "0" leaves companyCode null; any other value limits
			// the list to the user's company and GR00000051, the same code hasSysCom in
			// SvcFlmMaster checks.
			if (!userAuth.equals("0")) {
				// 管理者以外の場合
				// 自企業とシステム企業しか参照できない
				companyCode = new String[2];
				companyCode[0] = userCompanyCode;
				companyCode[1] = "GR00000051";
			}
			String groupClass[] = { GRP_CLAS_COM };
			// ソート順
			String[] orderKey = new String[] { "GRP_CODE" };
			svc.getGroupList(table, companyCode, groupClass, null, null, null, orderKey, true, true);
		} finally {
			// destroy runs even when getGroupList throws; failures here are not wrapped the way
			// the other methods wrap them.
			svc.destroy();
		}

		return table;
	}
}
