/*
 * Registers a new user or updates an existing one from a Hashtable of incoming fields, and
 * attaches the user to a company group and a section group. The login-code overload looks the user
 * up and hands the result to the table overload, which branches on whether a row came back. Each
 * branch runs in one transaction: find2CheckCompany fills grpCmpTable, find2CheckSection reads
 * that table's GRP_CODE as the parent of the section group, and find2UpdateUsr builds the T_USR
 * row. The company step must run before the section step, and any exception rolls back and is
 * rethrown wrapped by createException.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.svc.autonumber.SvcAutoNumber;
import com.belnonex.pd.svc.autonumber.SvcAutoNumberFactory;
import com.belnonex.pd.svc.group.SvcGroup;
import com.belnonex.pd.svc.group.SvcGroupFactory;
import com.belnonex.pd.utl.UtlCipher;
import com.belnonex.pd.utl.UtlString;

import java.util.Hashtable;

/**
 * 携帯用ユーザ登録。
 * <ul>
 * <li> ユーザ情報を登録／変更し、会社・部署グループへ所属させます。
 *</ul>
 *
 *
 * @see DocDbTable
 */
public class SvcFind2 extends SvcUser implements DocDbTableConsts{

	/**
	 * Separator placed after a company or section code in group names, giving "<code> <name>". The
	 * LIKE filters and the name-prefix checks below all depend on this single space.
	 */
	private static String ADD_SPACE = " ";

	/**
	 * コンストラクタ。
	 *
	 *コンテキストを設定します。
	 * @param context Document-Base Context
	 * @exception Exception	例外発生
	 */
	@Deprecated
	SvcFind2(DocContext context) throws Exception {
		super(context);
	}

	/**
	 * ユーザ情報を登録／変更します。
	 *
	 *
	 * @param usrLgcd ユーザログインコード
	 * @param find2UserInfo 携帯用ユーザログインコード情報
	 * @return boolean true:正常終了
	 * @exception Exception	例外発生
	 */
	@Deprecated
	public boolean find2UserCeate(String usrLgcd, Hashtable find2UserInfo)
			throws Exception {

			// The result may be empty, which sends the call to the new-user branch of the
			// overload.
			DocDbTable usrTable = getUserInfoByLoginCode(usrLgcd, null);

			return find2UserCeate(usrLgcd, usrTable, find2UserInfo);
	}

	/**
	 * ユーザ情報を登録／変更します。
	 *
	 *
	 * @param usrLgcd ユーザログインコード
	 * @param usrTable ユーザ情報
	 * @param find2UserInfo 携帯用ユーザログインコード情報
	 * @return boolean true:正常終了
	 * @exception Exception	例外発生
	 */
	@Deprecated
	public boolean find2UserCeate(String usrLgcd, DocDbTable usrTable, Hashtable find2UserInfo)
		throws Exception {

		// A row means the user already exists. Group links are then replaced only where they
		// changed, and the user row is updated. With no row, a new user code is issued and
		// everything is inserted.
		if (usrTable.getRowCount() > 0) {
			// One auto-number instance is shared by both check methods for any new group code, and
			// it is destroyed in finally even on failure.
			SvcAutoNumber san	= SvcAutoNumberFactory.create(context);
			try {
				beginTran();

				DocDbTable grfTable	= new DocDbTable(context, "T_GRF");
				// The delete rows are kept in their own table so they never mix with the rows
				// being inserted.
				DocDbTable grfDeleteTable	= new DocDbTable(context, "T_GRF");
				DocDbTable grpCmpTable = new DocDbTable(context, "T_GRP");

				find2CheckCompany(find2UserInfo, san, grpCmpTable);
				// At this point the table holds a selected row, a newly inserted row, or the
				// in-memory row built from the configured default company.
				grpCmpTable.rowFirst();
				String cmpNammFirst = (String)find2UserInfo.get("company_code") + ADD_SPACE;
				// The link is replaced when the group name does not start with "<company_code> "
				// or the group code differs from the stored CMP_CODE. For example, company_code
				// "A01" with GRP_NAMM "A01 Acme" gives indexOf 0, so only the code comparison
				// decides.
				if (grpCmpTable.getString("GRP_NAMM").indexOf(cmpNammFirst) != 0
						|| !grpCmpTable.getString("GRP_CODE").equals(usrTable.getString("CMP_CODE")) ) {

					//群剥離
					grfDeleteTable.addRowData();
					grfDeleteTable.setString("GRP_CODE", usrTable.getString("CMP_CODE"));
					grfDeleteTable.setString("USR_CODE", usrTable.getString("USR_CODE"));
					
					// The old link (old CMP_CODE plus USR_CODE) is deleted before the new one is
					// inserted. Clearing the rows afterwards lets the same table be reused for the
					// section link.
					delete(grfDeleteTable, grfDeleteTable.getTableName());
					grfDeleteTable.removeAllRows();
					
					//群結合
					grfTable.addRowData();
					grfTable.setString("GRP_CODE", grpCmpTable.getString("GRP_CODE"));
					grfTable.setString("USR_CODE", usrTable.getString("USR_CODE"));

					insert(grfTable, grfTable.getTableName());
					grfTable.removeAllRows();
				}

				DocDbTable grpSecTable = new DocDbTable(context, "T_GRP");

				// grpCmpTable is passed again because the section lookup is filtered by the
				// company group's GRP_CODE.
				find2CheckSection(find2UserInfo, san, grpCmpTable, grpSecTable);
				grpSecTable.rowFirst();
				String secNammFirst = (String)find2UserInfo.get("section_code") + ADD_SPACE;
				if (grpSecTable.getString("GRP_NAMM").indexOf(secNammFirst) != 0
						|| !grpSecTable.getString("GRP_CODE").equals(usrTable.getString("SEC_CODE")) ) {

					//群剥離
					grfDeleteTable.addRowData();
					grfDeleteTable.setString("GRP_CODE", usrTable.getString("SEC_CODE"));
					grfDeleteTable.setString("USR_CODE", usrTable.getString("USR_CODE"));
					
					delete(grfDeleteTable, grfDeleteTable.getTableName());
					grfDeleteTable.removeAllRows();
					
					//群結合
					grfTable.addRowData();
					grfTable.setString("GRP_CODE", grpSecTable.getString("GRP_CODE"));
					grfTable.setString("USR_CODE", usrTable.getString("USR_CODE"));

					insert(grfTable, grfTable.getTableName());
					grfTable.removeAllRows();
				}

				// Passes the stored login code and user code, not the usrLgcd argument, and keeps
				// the existing row for carry-over values.
				DocDbTable usrUpdateTable = find2UpdateUsr(usrTable.getString("USR_LGCD"), usrTable.getString("USR_CODE"), find2UserInfo, usrTable);
				updateUser(usrUpdateTable);

				commitTran();

			} catch(Exception e) {
				rollbackTran();
				throw createException("insert of user information failed.","RDB000-E", e);
			} finally {
				san.destroy();
			}

		} else {
			SvcAutoNumber san	= SvcAutoNumberFactory.create(context);
			try {
				beginTran();

				// New users get their code from the "US" series before any link rows are built.
				String usrCode = san.getNewCode("US");
				DocDbTable grfTable	= new DocDbTable(context, "T_GRF");
				DocDbTable grpCmpTable = new DocDbTable(context, "T_GRP");

				find2CheckCompany(find2UserInfo, san, grpCmpTable);
				grpCmpTable.rowFirst();
				// Both link rows build up in grfTable and are written together with the user row
				// by insertUser.
				grfTable.addRowData();
				grfTable.setString("GRP_CODE", grpCmpTable.getString("GRP_CODE"));
				grfTable.setString("USR_CODE", usrCode);

				DocDbTable grpSecTable = new DocDbTable(context, "T_GRP");
				find2CheckSection(find2UserInfo, san, grpCmpTable, grpSecTable);
				grpSecTable.rowFirst();
				grfTable.addRowData();
				grfTable.setString("GRP_CODE", grpSecTable.getString("GRP_CODE"));
				grfTable.setString("USR_CODE", usrCode);

				// Passing null makes find2UpdateUsr apply new-user defaults.
				DocDbTable usrUpdateTable = find2UpdateUsr(usrLgcd, usrCode, find2UserInfo, null);

				insertUser(usrUpdateTable, grfTable);

				commitTran();

			} catch(Exception e) {
				rollbackTran();
				throw createException("find2 failed." ,"RDB000-E", e);
			} finally {
				san.destroy();
			}
		}

		// 処理結果を返す
		return true;
	}

	/**
	 * 携帯用ログインコードでのユーザログイン情報を変更します。
	 *
	 * @param usrLgcd ユーザログインコード
	 * @param usrCode ユーザコード
	 * @param find2UserInfo 携帯用ユーザログインコード情報
	 * @param usrTable ユーザ情報
	 * @return DocDbTable 変更ユーザログイン情報
	 * @exception Exception	例外発生
	 */
	@Deprecated
	private DocDbTable find2UpdateUsr (String usrLgcd , String usrCode, Hashtable find2UserInfo, DocDbTable usrTable) throws Exception {

		DocDbTable usrUpdateTable = new DocDbTable(context, "T_USR");
		usrUpdateTable.addRowData();

		usrUpdateTable.setString("USR_CODE", usrCode);
		usrUpdateTable.setString("USR_LGCD", usrLgcd);

		// The password is the lowercase MD5 of the login code with a configured salt, so it is
		// derived from the login code alone. The default salt is "SALT" when the property is
		// absent.
		String pass = UtlCipher.convertMD5(usrLgcd, context.getProperty().getValue("/common/login/find2/password/ciper/salt", "SALT")).toLowerCase();
		usrUpdateTable.setString("USR_PASS", pass);

		usrUpdateTable.setString("USR_NAMM", UtlString.n2s((String)find2UserInfo.get("usr_name")));
		usrUpdateTable.setString("USR_MAIL", UtlString.n2s((String)find2UserInfo.get("email_add")));

		// For a new user, the language comes from the context's main locale and the flags are
		// fixed at "0" and "2". Otherwise these values are copied from the stored row.
		if (usrTable == null) {
			/** 新規であれば */
			usrUpdateTable.setString("USR_LANG", context.getMainLocale().getLanguage());
			usrUpdateTable.setString("USR_BFLG", "0");
			usrUpdateTable.setString("USR_AUTH", "2");

		} else {
			/** 新規以外の場合update*/
			usrUpdateTable.setString("BOS_CODE", usrTable.getString("BOS_CODE"));
			usrUpdateTable.setString("AGE_CODE", usrTable.getString("AGE_CODE"));
			usrUpdateTable.setString("USR_LANG", usrTable.getString("USR_LANG"));
			usrUpdateTable.setString("USR_BFLG", usrTable.getString("USR_BFLG"));
			usrUpdateTable.setString("USR_AUTH", usrTable.getString("USR_AUTH"));

			// When this property is false (the default is true), the stored password overwrites
			// the one computed above, so updates keep the old password.
			if(!context.getProperty().getBoolean("/common/login/find2/password/update", true)) {
				usrUpdateTable.setString("USR_PASS", usrTable.getString("USR_PASS"));
			}
		}

		usrUpdateTable.setString("USR_MEMM", UtlString.n2s((String)find2UserInfo.get("tel_naisen_no")));

		// DSP_ORDR is set only when section_naibu_code parses as a long, which normalizes it
		// ("007" becomes "7"). A missing or non-numeric value throws NumberFormatException, which
		// is swallowed and leaves the column unset.
		String order = (String)find2UserInfo.get("section_naibu_code");
		try {
			usrUpdateTable.setString("DSP_ORDR", String.valueOf(Long.parseLong(order)));
		} catch (NumberFormatException e) {
		}

		return usrUpdateTable;
	}

	/**
	 * ユーザ情報が所属する部署コードを確認／登録します。
	 *
	 *
	 * @param find2UserInfo 携帯用ユーザログインコード情報
	 * @param san	自動付番サーバ
	 * @param grpCmpTable ユーザが所属する会社グループ情報
	 * @param grpSecTable ユーザが所属する部署グループ情報
	 * @exception Exception	例外発生
	 */
	@Deprecated
	private void find2CheckSection(Hashtable find2UserInfo, SvcAutoNumber san, DocDbTable grpCmpTable, DocDbTable grpSecTable) throws Exception {
		// Moves to the company row so that GRP_CODE below reads the parent company's code.
		grpCmpTable.rowFirst();

		SvcGroup svc = SvcGroupFactory.create(context);
		try {
			DocWhere	docWhere	;
			docWhere = new DocWhere(dbResFactory);
			DocValueInterface grpNammValue = context.createValue("GRP_NAMM");
			// The LIKE pattern is the section code, one space, and a database-specific filter
			// resource. getDbString renders it as a literal for the text condition.
			grpNammValue.setString((UtlString.n2s((String)find2UserInfo.get("section_code"))) + ADD_SPACE + dbResFactory.getDbWhereResource("/FILTER"));
			docWhere.and(new DocWhereText(dbResFactory, "GRP_NAMM like " + grpNammValue.getDbString()));

			DocValueInterface grpClasValue = context.createValue("GRP_CLAS");
			// Class "20" marks section groups and "10" marks company groups.
			grpClasValue.setString("20");
			docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpClasValue));

			DocValueInterface grpCgcdValue = context.createValue("GRP_CGCD");
			grpCgcdValue.setString(grpCmpTable.getString("GRP_CODE"));
			docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpCgcdValue));

			select(grpSecTable, grpSecTable.getTableName(), docWhere, null, null, 1 ,-1);

			String grpNamm = (UtlString.n2s((String)find2UserInfo.get("section_code"))) + ADD_SPACE + UtlString.n2s((String)find2UserInfo.get("section_name"));
			String grpNams = (UtlString.n2s((String)find2UserInfo.get("section_code"))) + ADD_SPACE;

			// With no match, a new section group is created from the "GR" series with full name
			// "<code> <name>", short name "<code> ", the company as parent and order 100. An
			// existing group is updated only when its full name differs.
			if (grpSecTable.getRowCount() == 0) {
				String nowCode = san.getNewCode("GR");
				grpSecTable.addRowData();
				grpSecTable.setString("GRP_CODE", nowCode);
				grpSecTable.setString("GRP_NAMM", grpNamm);
				grpSecTable.setString("GRP_NAMS", grpNams);
				grpSecTable.setString("GRP_CLAS", "20");
				grpSecTable.setString("GRP_CGCD", grpCmpTable.getString("GRP_CODE"));
				grpSecTable.setString("DSP_ORDR", "100");

				svc.insertGroup(grpSecTable, null);

			} else {
				if (!grpSecTable.getString("GRP_NAMM").equals(grpNamm)) {
					grpSecTable.setString("GRP_NAMM", grpNamm);
					svc.updateGroup(grpSecTable);
				}
			}

		} finally {
			svc.destroy();
		}
	}

	/**
	 * ユーザ情報が所属する会社コードを確認／登録します。
	 *
	 * @param find2UserInfo 携帯用ユーザログインコード情報
	 * @param san	自動付番サーバ
	 * @param grpCmpTable ユーザが所属する会社グループ情報
	 * @exception Exception	例外発生
	 */
	@Deprecated
	private void find2CheckCompany(Hashtable find2UserInfo, SvcAutoNumber san, DocDbTable grpCmpTable) throws Exception {

		//コンフィグの設定があるとき
		String defCmpCode = context.getProperty().getValue("/common/login/find2/companycode");
		// A configured company code skips the lookup entirely. An in-memory row is built whose
		// name is "<company_code> ", so the caller's prefix check always passes and only the code
		// comparison matters.
		if (defCmpCode != null && defCmpCode.length() > 0) {
			grpCmpTable.addRowData();
			grpCmpTable.setString("GRP_CODE", defCmpCode);
			grpCmpTable.setString("GRP_NAMM", (UtlString.n2s((String)find2UserInfo.get("company_code"))) + ADD_SPACE);
			return;
		}

		SvcGroup svc = SvcGroupFactory.create(context);
		try {
			DocWhere	docWhere	;
			docWhere = new DocWhere(dbResFactory);
			DocValueInterface grpNammValue = context.createValue("GRP_NAMM");
			grpNammValue.setString((UtlString.n2s((String)find2UserInfo.get("company_code"))) + ADD_SPACE + dbResFactory.getDbWhereResource("/FILTER"));

			docWhere.and(new DocWhereText(dbResFactory, "GRP_NAMM like " + grpNammValue.getDbString()));

			DocValueInterface grpClasValue = context.createValue("GRP_CLAS");
			grpClasValue.setString("10");
			docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpClasValue));

			select(grpCmpTable, grpCmpTable.getTableName(), docWhere, null , null, 1, -1);

			String grpNamm = (UtlString.n2s((String)find2UserInfo.get("company_code"))) + ADD_SPACE + UtlString.n2s((String)find2UserInfo.get("company_name"));
			String grpNams = (UtlString.n2s((String)find2UserInfo.get("company_code"))) + ADD_SPACE;

			if (grpCmpTable.getRowCount() == 0) {
				String nowCode = san.getNewCode("GR");
				grpCmpTable.addRowData();
				grpCmpTable.setString("GRP_CODE", nowCode);
				grpCmpTable.setString("GRP_NAMM", grpNamm);
				grpCmpTable.setString("GRP_NAMS", grpNams);
				grpCmpTable.setString("GRP_CLAS", "10");
				// A new company group is its own parent, so GRP_CGCD equals its own new code.
				grpCmpTable.setString("GRP_CGCD", nowCode);
				grpCmpTable.setString("DSP_ORDR", "100");

				svc.insertGroup(grpCmpTable, null);

			} else {
				if (!grpCmpTable.getString("GRP_NAMM").equals(grpNamm)) {
					grpCmpTable.setString("GRP_NAMM", grpNamm);

					svc.updateGroup(grpCmpTable);
				}
			}

		} finally {
			svc.destroy();
		}
	}
}
