package com.belnonex.pd.svc.group;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractFacilityV4;

import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * グループのマスターSVC.
 *
 */
public class SvcFacilityGroupV4 extends SvcAbstractFacilityV4 {
	/** ロガー. */
	private static final Logger LOGGER
		= LoggerFactory.getLogger(SvcFacilityGroupV4.class);

	/**
	 * コンストラクタ.
	 *
	 * @param argContext コンテキスト
	 * @throws Exception 異常発生
	 */
	public SvcFacilityGroupV4(final DocContext argContext) throws Exception {
		super(argContext);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * {@link com.belnonex.pd.svc.group.SvcGroup} を取得.
	 *
	 * @throws Exception 異常発生
	 * @return {@link com.belnonex.pd.svc.group.SvcGroup}
	 */
	private SvcGroup getSvcGroup() throws Exception {
		SvcGroup svc = (SvcGroup) getSvc(
			SvcGroup.class.getName());
		if (svc == null) {
			svc = SvcGroupFactory.create(this.context);
			registSvc(SvcGroup.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * グループの有無.
	 * @param grpCode GRP_CODE
	 * @return true:存在する / false:存在しない
	 * @throws Exception 異常発生
	 */
	public final boolean isExistGroup(final String grpCode) throws Exception {
		DocValueInterface groupValue = this.context.createValue(
				"GRP_CODE", grpCode);
		DocWhere docWhere = new DocWhere(this.dbResFactory);
		docWhere.and(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, groupValue));
		int count = getRecCount("T_GRP", docWhere);
		if (count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * GetGroup members.
	 *
	 * @param table テーブル
	 * @param grpCode グループコード
	 * @throws Exception 異常発生
	 * @return グループ情報の {@link DocDbRowData}
	 */
	public final DocDbRowData getGroup(final DocDbTable table, final String grpCode) throws Exception {

		SvcGroup svcGroup = getSvcGroup();

		svcGroup.getGroupInfoByGroupCode(table, grpCode);

		if (0 < table.getRowCount()) {
			// レコードがある場合は取得結果の戻り値をセット
			table.rowFirst();
			return table.getRowInfomation();
		}

		// グループが見つからない場合は、NoDataExceptionを返す
		LOGGER.error("can't found group GRP_CODE = " + grpCode);
		throw new DocNoDataExceptionV4("VAL910-E");
	}

	/**
	 * GetGroup.
	 *
	 * @param grpCode グループコード
	 * @return グループ情報の {@link DocDbRowData}
	 * @throws Exception 異常発生
	 */
	public final DocDbRowData getGroup(final String grpCode) throws Exception {
		DocDbTable table = new DocDbTable(this.context, "V_GRP");
		return getGroup(table, grpCode);
	}

	/**
	 * GetGroupCodeAndNamm.
	 *
	 * @param grpCode グループコード
	 * @return グループ情報の {@link DocDbRowData}
	 * @throws Exception 異常発生
	 */
	public final DocDbRowData getGroupCodeAndNamm(final String grpCode) throws Exception {
		String[] cols = new String[] { "GRP_CODE", "GRP_NAMM", };
		DocDbTable table = new DocDbTable(this.context, "T_GRP", cols, false);
		return getGroup(table, grpCode);
	}

	/**
	 * GetGroupCodeAndNammAndParNamm.
	 *
	 * @param grpCode グループコード
	 * @return グループ情報の {@link DocDbRowData}
	 * @throws Exception 異常発生
	 */
	public final DocDbRowData getGroupCodeAndNammAndParNamm(final String grpCode) throws Exception {
		String[] cols = new String[] { "GRP_CODE", "GRP_NAMM", "PAR_NAMM", };
		DocDbTable table = new DocDbTable(this.context, "V_GRP", cols, false);
		return getGroup(table, grpCode);
	}

	/**
	 * 全社のディレクトリを取得.
	 *
	 * @return グループコード/グループ名の {@link DocDbTable}
	 * @throws Exception 異常発生
	 */
	public final DocDbTable getAllCompanyGroup() throws Exception {
		String[] cols = new String[] { "GRP_CODE", "GRP_NAMM", };
		DocDbTable table = new DocDbTable(this.context, cols);
		// DBをリードする条件を作成
		DocWhere docWhere = new DocWhere(this.dbResFactory);

		DocValueInterface docClsValue = this.context.createValue("GRP_CLAS", "10");
		docWhere.and(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, docClsValue));
		DocOrder docOrder = new DocOrder(this.dbResFactory);
		docOrder.add("DSP_ORDR", false);
		select(table, "T_GRP", docWhere, null, docOrder);
		return table;
	}

	/**
	 * 自分所属の全グループを取得.
	 *
	 * <pre>
	 *  SQL組み立て:
	 * select distinct GRP_CODE from V_GRFGRD_ND where USR_CODE = ${usrId}
	 * </pre>
	 *
	 * @return グループコードの文字列配列
	 * @throws Exception 異常発生
	 */
	public final String[] getMyAllGroupList() throws Exception {
		// SELECT文を作成
		DocDbTable table = new DocDbTable(this.context, new String[] { "GRP_CODE" });
		DocValueInterface userValue = this.context.createValue(
				"USR_CODE", context.getAccount().getUserCode());
		DocWhere docWhere = new DocWhere(this.context);
		docWhere.and(new DocWhereCompare(this.context, DocWhereCompare.EQ, userValue));
		select(table, "V_GRFGRD_ND", docWhere, null, null);

		HashSet<String> grpSet = new HashSet<String>();

		table.rowFirst();
		for (;!table.isEndOfRow();) {
			grpSet.add(table.getString("GRP_CODE"));
			table.rowNext();
		}

		return grpSet.toArray(new String[0]);
	}

	/**
	 * 閲覧可能カバレッジ取得.
	 *
	 * <pre>
	 *  T_GRP から GRP_CLAS = '20' のグループを取得する.
	 *  システム管理者以外は自社 (GRP_CGCD = 会社コード) のグループに限定する.
	 *  並び順は GRP_CGCD, GRP_CLAS, GRP_CODE.
	 * </pre>
	 *
	 * @return グループコード/グループ名の {@link DocDbTable}
	 * @throws Exception 異常発生
	 */
	public final DocDbTable getMySectionGroupList() throws Exception {
		String[] cols = new String[] { "GRP_CODE", "GRP_NAMM", };
		DocDbTable table = new DocDbTable(this.context, cols);
		// SELECT文を作成
		DocWhere docWhere = new DocWhere(this.dbResFactory);

		DocValueInterface grpClasValue = this.context.createValue("GRP_CLAS", "20");
		docWhere.and(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, grpClasValue));
		if (!this.context.getAccount().isSysAdm()) {
			DocValueInterface grpCgcdValue = this.context.createValue("GRP_CGCD", this.context
					.getAccount().getCompanyCode());
			docWhere.and(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, grpCgcdValue));
		}
		DocOrder docOrder = new DocOrder(this.dbResFactory);
		docOrder.add("GRP_CGCD", false);
		docOrder.add("GRP_CLAS", false);
		docOrder.add("GRP_CODE", false);
		select(table, "T_GRP", docWhere, null, docOrder);
		return table;
	}

	/**
	 * 所属セクションを取得.
	 *
	 * <pre>
	 *  SQL組み立て:
	 * select GRP_CODE, GRP_NAMM from V_GRFUSR where GRP_CLAS = '20' and USR_CODE = ${usrId}
	 * </pre>
	 *
	 * @param usrCode ユーザコード
	 * @throws Exception 異常発生
	 * @return セクション情報の {@link DocDbRowData}
	 */
	public final DocDbRowData getUserSection(final String usrCode) throws Exception {
		String[] cols = new String[] { "GRP_CODE", "GRP_NAMM", };
		DocDbTable table = new DocDbTable(this.context, "V_GRFUSR", cols, false);
		// SELECT文を作成
		DocWhere docWhere = new DocWhere(this.dbResFactory);
		DocValueInterface grpClasValue = this.context.createValue("GRP_CLAS", "20");
		docWhere.and(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, grpClasValue));
		DocValueInterface usrCodeValue = this.context.createValue("USR_CODE", usrCode);
		docWhere.and(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, usrCodeValue));
		select(table, "V_GRFUSR", docWhere, null, null);
		if (table.getRowCount() == 0) {
			return null;
		}
		return table.getRowInfomation();
	}

	/**
	 * グループ所属の企業を取得.
	 *
	 * @param grpCode グループコード
	 * @return グループ所属会社コード (見つからない場合は null)
	 * @throws Exception 異常発生
	 */
	public final String getGrpCgcd(final String grpCode) throws Exception {
		String[] cols = new String[] { "GRP_CGCD", };
		DocDbTable table = new DocDbTable(this.context, "T_GRP", cols, false);
		getSvcGroup().getGroupInfoByGroupCode(table, grpCode);
		String grpCgcd = null;
		if (table.getRowCount() > 0) {
			grpCgcd = table.getString("GRP_CGCD");
		}
		return grpCgcd;
	}

	/**
	 * Obtained from the group code in the company information.
	 *
	 * @param grpCode グループコード
	 * @return グループ情報の {@link DocDbRowData}
	 * @throws Exception 処理の中で発生した例外
	 */
	public final DocDbRowData getCompanyInformation(final String grpCode) throws Exception {

		// 変数宣言
		DocDbTable table = new DocDbTable(this.context, "T_GRC");

		// GRP_CODE検索条件を作成
		DocWhere where = new DocWhere(this.dbResFactory);
		DocValueInterface grpCodeValue = this.context.createValue("GRP_CODE", grpCode);
		where.and(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, grpCodeValue));
		// テーブル検索（Select文実行）
		select(table, "T_GRC", where, null, null);

		if (0 < table.getRowCount()) {
			// レコードがある場合は取得結果の戻り値をセット
			table.rowFirst();
			return table.getRowInfomation();
		} else {
			// グループが見つからない場合は、NoDataExceptionを返す
			LOGGER.error("can't found group GRP_CODE = " + grpCode);
			throw new DocNoDataExceptionV4("VAL910-E");
		}
	}

	/**
	 * Obtained from the group code in the company information.
	 *
	 * @param companyUrlId カンパニーURLID
	 * @return グループコードかnullが返る
	 * @throws Exception 処理の中で発生した例外
	 */
	public final String getCompanyInformationByCompanyUrlId(final String companyUrlId) throws Exception {

		// 変数宣言
		DocDbTable table = new DocDbTable(this.context, new String[] { "GRP_CODE", });

		// CMP_AURL検索条件を作成
		DocWhere where = new DocWhere(this.dbResFactory);
		DocValueInterface cmpAurlValue = this.context.createValue("CMP_AURL", companyUrlId);
		where.and(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, cmpAurlValue));
		// テーブル検索（Select文実行）
		select(table, "T_GRC", where, null, null);

		// 対象のレコードが1件の場合のみグループコードを返す。
		if (1 == table.getRowCount()) {
			table.rowFirst();
			return table.getString("GRP_CODE");
		}
		if (LOGGER.isWarnEnabled()) {
			LOGGER.warn("can't found group CMP_AURL = " + companyUrlId);
		}
		return null;
	}
}
