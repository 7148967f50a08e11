/*
 * Lists users from the V_USRLST view and implements the list's copy and delete actions for a
 * chosen row, plus a forced delete that callers can invoke directly. Copy reads the full user
 * record and its T_GRF rows, gives the copy a prefixed name and login code and a newly numbered
 * user code, then inserts both through SvcUser. The normal delete and the forced delete both go
 * through deleteCommon. Update and condition-based delete throw UnsupportedOperationException.
 * Helper services are created once and kept in the registry that getSvc reads, so repeated actions
 * reuse the same instances.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.utl.UtlCipher;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcListUserV4 extends SvcAbstractListV4<SvcAbstractListV4.Bean, Void> {
	private static final Logger LOGGER = LoggerFactory.getLogger(SvcListUserV4.class);

	public SvcListUserV4(final DocContext context) throws Exception {
		super(context);
	}

	/**
	 * Looks up the SvcUser registered under its class name and creates and registers one only on
	 * the first call, so every later action on this list reuses that instance.
	 */
	private SvcUser getSvcUser() throws Exception {
		SvcUser svc = (SvcUser) this.getSvc(SvcUser.class.getName());
		if (svc == null) {
			svc = SvcUserFactory.create(this.context);
			this.registSvc(SvcUser.class.getName(), svc);
		}
		return svc;
	}

	/**
	 * Same lazy create-and-register pattern as getSvcUser, keyed by the SvcFacilityUserV4 class
	 * name.
	 */
	private SvcFacilityUserV4 getSvcFacilityUserV4() throws Exception {
		SvcFacilityUserV4 svc = (SvcFacilityUserV4) this.getSvc(SvcFacilityUserV4.class.getName());
		if (svc == null) {
			svc = new SvcFacilityUserV4(this.context);
			this.registSvc(SvcFacilityUserV4.class.getName(), svc);
		}
		return svc;
	}

	@Override
	protected final String getSearchTableName(final SearchArgs sArgs) {
		return SvcListUserV4.SELECT_TABLE_NAME;
	}

	@Override
	protected final Bean createBean(final DocDbRowData dbRowData) {
		return new Bean(dbRowData);
	}

	@Override
	protected final void checkAuthorityForCopy(final Bean rowBean) throws Exception {
	}

	private static final String STR_COPY = "COPY ";

	@Override
	protected final boolean copyImpl(final Bean rowBean, final DocValueString logMemo) throws Exception {
		// The list row supplies only the user code; the full record is reloaded from the database
		// by that code.
		DocDbRowData row = rowBean.getDbRowData();

		String userCode = row.getString("USR_CODE");

		DocDbTable usrTable = new DocDbTable(this.context, SELECT_TABLE_NAME);
		DocDbTable grfTable = new DocDbTable(this.context, "T_GRF");
		DocValueInterface usrCodeValue = this.context.createValue("USR_CODE");
		usrCodeValue.setString(userCode);

		getSvcUser().getUserInfoByUserCode(usrTable, usrCodeValue);
		// A row that vanished between listing and copying ends the copy with VAL900-E before
		// anything is written.
		if (usrTable.getRowCount() <= 0) {
			LOGGER.error("can't found user USR_CODE = " + userCode);
			throw new DocNoDataExceptionV4("VAL900-E");
		}
		String mainName = usrTable.getDocValue("USR_NAMM").getString();
		// Takes the name prefix from the main locale's resources; an empty or missing resource
		// value falls back to STR_COPY.
		String jpCopy = UtlString.n2s(this.context.getResource(this.context.getMainLocale()).getValue("/str/copy/addchar"));
		if (jpCopy.length() == 0) {
			jpCopy = STR_COPY;
		}
		// The login code always gets the literal "COPY " prefix, whatever the resource holds, e.g.
		// "sato" becomes "COPY sato".
		usrTable.getDocValue("USR_LGCD").setString("COPY " + UtlString.n2s(usrTable.getDocValue("USR_LGCD").getString()));
		mainName = jpCopy + UtlString.n2s(mainName);
		// Cuts the prefixed name to the USR_NAMM column length, e.g. prefix "COPY " plus "Sato
		// Taro" is 14 characters and stays whole at length 20 but becomes "COPY Sato " at length
		// 10.
		mainName = UtlString.getSubString(mainName, usrTable.getDocValue("USR_NAMM").getTypeInfo().getLength());
		usrTable.getDocValue("USR_NAMM").setString(mainName);

		// ログインコード重複チェック
		getSvcFacilityUserV4().checkDuplicateLoginCode(usrTable.getDocValue("CMP_CODE").getString(), usrTable.getDocValue("USR_LGCD").getString());

		// Runs after the new login code and name are set, so it checks the values that will be
		// inserted.
		this.checkCopyUserInfo(usrTable);

		// コピーユーザの新規パスワードを設定
		boolean isEncryptedPassword = this.context.getProperty().getBoolean("/security/encryptedpassword", false);
		// With encrypted passwords on, the copy's password is the MD5 of its new login code, and
		// USR_EFLG is set to "0".
		if (isEncryptedPassword) {
			usrTable.setString("USR_PASS", usrTable.getString("USR_LGCD"));
			usrTable.setString("USR_EFLG", "0");
			usrTable.setString("USR_PASS", UtlCipher.convertMD5(usrTable.getString("USR_PASS"), null));
		}

		// 新規ユーザコード採番
		String newUsrCode = getSvcAutoNumber().getNewCode("US");

		// The new code is set only after the duplicate and value checks, so an auto number is
		// taken only when those checks pass.
		usrTable.getDocValue("USR_CODE").setString(newUsrCode);

		// 表示項目設定
		DocValueInterface grfValue = this.context.createValue("USR_CODE", userCode);

		// Loads the source user's T_GRF rows by the original code, not the new one.
		getSvcUser().getUserInfoByUserCode(grfTable, grfValue);

		// Moves every loaded row to the new user code, then rewinds so insertUser starts from the
		// first row.
		while (!grfTable.isEndOfRow()) {
			grfTable.getDocValue("USR_CODE").setString(newUsrCode);
			grfTable.rowNext();
		}
		grfTable.rowFirst();

		// ユーザ情報コピー(ユーザ情報、表示設定より)
		getSvcUser().insertUser(usrTable, grfTable, logMemo.getString());

		// メッセージ追加
		this.context.addMessage(new DocMessage("CMP000-I", new Object[] { row.getString("USR_NAMM") }));
		// The completion message shows the source user's name, not the prefixed copy name.
		return true;
	}

	@Override
	protected final void checkAuthorityForDelete(final Bean rowBean) throws Exception {
	}

	@Override
	protected final boolean deleteImpl(final Bean rowBean, final DocValueString logMemo) throws Exception {
		return deleteCommon(rowBean, logMemo, false, null);
	}

	/**
	 * Shared by the list delete (isForce false) and forceDelete (isForce true); isForce and
	 * toConvertUserCode are passed on to SvcUser.deleteUser, and only a non-forced delete adds the
	 * completion message.
	 */
	private boolean deleteCommon(final Bean rowBean, final DocValueString logMemo, final boolean isForce, final String toConvertUserCode) throws Exception {
		DocDbRowData row = rowBean.getDbRowData();
		String userCode = row.getString("USR_CODE");
		String userNamm = row.getString("USR_NAMM");

		// Deleting the account that is logged in is refused with VAL770-E, for forced deletes as
		// well.
		if (userCode.equals(this.context.getAccount().getUserCode())) {
			throw new DocValidateExceptionV4("VAL770-E");
		}
		// A false result from deleteUser becomes APP060-E naming the user.
		if (!getSvcUser().deleteUser(userCode, logMemo.getString(), isForce, toConvertUserCode)) {
			throw new DocValidateExceptionV4("APP060-E", new Object[] { userNamm });
		}
		if (!isForce) {
			// メッセージ追加
			this.context.addMessage(new DocMessage("CMP020-I", new Object[] { row.getString("USR_NAMM") }));
		}

		return true;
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
	protected final boolean updateImpl(final Bean rowBean, final Void params, final DocValueString logMemo) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Adds up the checkValue results for the login code and name; any nonzero total throws a
	 * DocValidateExceptionV4 with no message code.
	 */
	private void checkCopyUserInfo(final DocDbTable table) throws DocValidateExceptionV4 {
		int count = 0;

		count += this.checkValue(table.getDocValue("USR_LGCD"));
		count += this.checkValue(table.getDocValue("USR_NAMM"));

		if (count != 0) {
			throw new DocValidateExceptionV4();
		}
	}

	@Override
	protected final DocWhere createDocWhereImpl(final SearchArgs sArgs) throws Exception {
		return null;
	}

	/**
	 * Builds a one-row in-memory table with only USR_CODE, USR_NAMM and LOG_MEMO so that a Bean
	 * can be made without a list row, then runs the forced delete path.
	 */
	public final boolean forceDelete(final String usrCode, final String usrNamm, final String functionName, final String toConvertUserCode) throws Exception {
		DocDbTable table = new DocDbTable(this.context, new String[]{"USR_CODE", "USR_NAMM", "LOG_MEMO"});
		table.addRowData();
		table.setString("USR_CODE", usrCode);
		table.setString("USR_NAMM", usrNamm);
		// 処理、或いは分析ログメモに機能名を設定
		table.setString("LOG_MEMO", functionName);
		Bean rowBean = new Bean();
		rowBean.setDbRowData(table.getRowInfomation());

		// LOG_MEMO holds the function name set above, so the delete log memo carries that name.
		return this.deleteCommon(rowBean, (DocValueString)table.getDocValue("LOG_MEMO"), true, toConvertUserCode);
	}

	private static final String SELECT_TABLE_NAME = "V_USRLST";
}
