/*
 * Lists rows of the V_GRPLST view and lets a caller copy or delete groups one row at a time.
 * copyImpl clones a group under a newly numbered code and puts a prefix on its name. For group
 * classes other than 10, 20 and 30 it also clones the group's T_GRF rows, then inserts everything
 * through SvcGroup. deleteCommon serves both the list delete and forceDelete, which builds a
 * one-row bean in memory. SvcGroup and SvcFacilityGroupV4 come from the shared service registry
 * and are created on first use.
 */
package com.belnonex.pd.svc.group;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.model.args.SearchArgs;

public class SvcListGroupV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {

	private static final String SELECT_TABLE_NAME = "V_GRPLST";

	public SvcListGroupV4(final DocContext context) throws Exception {
		super(context);
	}

	@Override
	protected final String getSearchTableName(final SearchArgs sArgs) {
		return SvcListGroupV4.SELECT_TABLE_NAME;
	}

	@Override
	protected final Bean createBean(final DocDbRowData dbRowData) {
		return new Bean(dbRowData);
	}

	private SvcGroup getSvcGroup() throws Exception {
		SvcGroup svc = (SvcGroup)getSvc(SvcGroup.class.getName());
		if (svc == null) {
			svc = SvcGroupFactory.create(this.context);
			registSvc(SvcGroup.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * Same lookup-or-create pattern as getSvcGroup, so repeated copies share one
	 * SvcFacilityGroupV4.
	 */
	private SvcFacilityGroupV4 getSvcFacilityGroupV4() throws Exception {
		SvcFacilityGroupV4 svc = (SvcFacilityGroupV4) getSvc(SvcFacilityGroupV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityGroupV4(this.context);
			registSvc(SvcFacilityGroupV4.class.getName(), svc);
		}
		return svc;
	}

	@Override
	protected final void checkAuthorityForCopy(final Bean rowBean) throws Exception {
	}

	@Override
	protected final boolean copyImpl(final Bean rowBean, final DocValueString logMemo) throws Exception {
		DocDbRowData row = rowBean.getDbRowData();
		String grpCode = row.getString("GRP_CODE");
		DocDbTable tableGrp = new DocDbTable(this.context, "T_GRP");
		DocDbTable tableGrf = new DocDbTable(this.context, "T_GRF");
		// 新規に自動採番コードの取得
		String newGrpCode = getSvcAutoNumber().getNewCode("GR");

			// getGroup fills tableGrp with the source row and throws DocNoDataExceptionV4 with
			// VAL910-E when the code isn't found, so the copy stops before anything is written.
			getSvcFacilityGroupV4().getGroup(tableGrp, grpCode);
			tableGrp.getDocValue("GRP_CODE").setString(newGrpCode);
			String grpClas = UtlString.n2s(tableGrp.getDocValue("GRP_CLAS").getString());
			// Classes 10, 20 and 30 copy only the T_GRP row. Any other class, such as 40, also
			// gets each T_GRF row re-keyed to the new code, and otherwise tableGrf is left as
			// created.
			if (!(grpClas.equals("10") || grpClas.equals("20") || grpClas.equals("30"))) {
				// GRP_CLASが10/20/30以外の場合はT_GRFもコピーする
				getSvcGroup().getGroupInfoByGroupCode(tableGrf, grpCode);
				while (!tableGrf.isEndOfRow()) {
					tableGrf.getDocValue("GRP_CODE").setString(newGrpCode);
					tableGrf.rowNext();
				}
				// 更新処理の為にデータを先頭に戻しておく
				tableGrf.rowFirst();
			}
			// GRP_CLASが10の時はGRP_CGCDにGRP_CODEをセット
			if (grpClas.equals("10")) {
				// For class 10, the copy's GRP_CGCD becomes its own new GRP_CODE instead of the
				// source's value.
				tableGrp.getDocValue("GRP_CGCD").setString(newGrpCode);
			}

		// グループ名にもコピーをつける
		String jpCopy = UtlString.n2s(this.context.getResource(this.context.getMainLocale())
				.getValue("/str/copy/addchar"));
		// A missing or empty resource falls back to "COPY ", so a source named Sales becomes COPY
		// Sales.
		if (jpCopy.length() == 0) {
			jpCopy = "COPY ";
		}
		DocValueInterface valueGrpNamm = tableGrp.getDocValue("GRP_NAMM");
		String grpNamm = jpCopy.concat(UtlString.n2s(valueGrpNamm.getString()));
		// モデルの最大文字数に合わせたサイズに編集
		grpNamm = UtlString.getSubString(grpNamm, this.context.getDataSource().getStrLenCharset(), valueGrpNamm.getTypeInfo().getLength());
		// The prefixed name has already been cut to the column's declared length in the data
		// source's character set, so a long name loses its tail, not its prefix.
		valueGrpNamm.setString(grpNamm);

		// グループ名チェック
		DocDbTable checkTable = new DocDbTable(this.context, "T_GRP");
		// Only the new name is validated: a fresh one-row T_GRP table holds just GRP_NAMM, and
		// checkValue's error count decides the result.
		checkTable.addRowData();
		checkTable.setDocValue(valueGrpNamm);

		// チェック後保存する
		if (checkCopyGroupInfo(checkTable)) {
			// 登録処理（マスターDBへの登録処理）
			int count = getSvcGroup().insertGroup(tableGrp, tableGrf, logMemo.getString());
			// The expected count is the T_GRP rows plus the copied T_GRF rows, for example 1 + 3 =
			// 4 when three T_GRF rows were copied, compared with what insertGroup reports.
			this.checkUpdateCount((tableGrp.getRowCount() + tableGrf.getRowCount()), count,
					tableGrp.getTableName());
		}

		// The message names the source row's name, not the prefixed copy name, and is added
		// whether or not the name check passed.
		this.context.addMessage(new DocMessage("CMP000-I",
				new Object[] { row.getString("GRP_NAMM") }));

		return this.context.isEmptyErrorMessage();
	}

	/**
	 * コピーするグループ情報に異常が無いかをチェックする.
	 *
	 *
	 * @param table 登録データ
	 * @return グループ情報に問題があればfalse
	 */
	private boolean checkCopyGroupInfo(final DocDbTable table) {

		// 変数宣言
		int err = 0;

		err += this.checkValue(table.getDocValue("GRP_NAMM"));

		// 結果を返す
		if (err == 0) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	protected final void checkAuthorityForDelete(final Bean rowBean) throws Exception {
	}

	@Override
	protected final boolean deleteImpl(final Bean rowBean, final DocValueString logMemo) throws Exception {

		// A list delete is never forced, so on success it always posts the CMP020-I completion
		// message.
		return deleteCommon(rowBean, logMemo, false);
	}

	private boolean deleteCommon(final Bean rowBean, final DocValueString logMemo, final boolean isForce) throws Exception {

		DocDbRowData row = rowBean.getDbRowData();
		String grpCode = row.getString("GRP_CODE");
		String grpCLAS = row.getString("GRP_CLAS");
		String grpNamm = row.getString("GRP_NAMM");

		// Delete処理
		// 自社グループは削除できない
		if (grpCode.equals(this.context.getAccount().getCompanyCode())) {
			// The group whose code equals the account's company code is refused with VAL775-E
			// before any delete is tried, forced or not.
			throw new DocValidateExceptionV4("VAL775-E");
		}

		// deleteGroup receives the class and the force flag; a false result becomes APP060-E
		// naming the group, so callers get an exception rather than false.
		boolean isNormal = getSvcGroup().deleteGroup(grpCode, grpCLAS, logMemo.getString(), isForce);
		if (!isNormal) {
			Object[] params = { grpNamm };
			throw new DocValidateExceptionV4("APP060-E", params);
		}

		if (!isForce) {
			this.context.addMessage(new DocMessage("CMP020-I",
					new Object[] { row.getString("GRP_NAMM") }));
		}
		return this.context.isEmptyErrorMessage();
	}

	@Override
	protected final void checkAuthorityForDelete(final SearchArgs sArgs) throws Exception {
	}

	@Override
	protected final boolean deleteConditionImpl(final DocWhere where) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void checkAuthorityForUpdate(final Bean rowBean, final Void params) throws Exception {
		throw new UnsupportedOperationException();
	}


	@Override
	protected final boolean updateImpl(final Bean rowBean, final Void params, final DocValueString logMemo)
			throws Exception {
		throw new UnsupportedOperationException();
	}


	@Override
	protected final DocWhere createDocWhereImpl(final SearchArgs sArgs) throws Exception {
		return null;
	}

	/**
	 * Deletes a group outside the list flow. The four values go into a one-row in-memory table so
	 * deleteCommon can read them from a Bean, and functionName travels as the log memo. Because
	 * the delete is forced, no completion message is posted, but the company-group refusal still
	 * applies.
	 */
	public final boolean forceDelete(final String grpCode, final String grpNamm, final String grpClas, final String functionName)
			throws Exception {
		DocDbTable table = new DocDbTable(this.context,
				new String[] { "GRP_CODE", "GRP_NAMM", "GRP_CLAS", "LOG_MEMO", });
		table.addRowData();
		table.setString("GRP_CODE", grpCode);
		table.setString("GRP_NAMM", grpNamm);
		table.setString("GRP_CLAS", grpClas);
		table.setString("LOG_MEMO", functionName);
		SvcAbstractListV4.Bean rowBean = new SvcAbstractListV4.Bean();
		rowBean.setDbRowData(table.getRowInfomation());
		// The LOG_MEMO value is cast to DocValueString to serve as the memo. The result is true
		// when the context holds no error messages afterward.
		return this.deleteCommon(rowBean, (DocValueString) table.getDocValue("LOG_MEMO"), true);
	}

}
