/*
 * Keeps a per-user history of passwords in T_UPW. checkAndUpdateHistory rejects a password that
 * matches a stored one and otherwise rewrites the history with the new password as generation 1,
 * followed by the older entries.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcCom;

/**
 *ユーザーパスワード履歴サービス
 */
public class SvcUserPasswordHistory extends SvcCom {

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @throws Exception 例外
	 */
	public SvcUserPasswordHistory(final DocContext context) throws Exception {
		super(context);
	}


	/**
	 * 指定されたパスワードの現在のパスワード中でのチェック
	 * チェックokの場合インサートまで行う。
	 * エラーの場合インサートを行わない
	 * @param password パスワード
	 * @param checkago チェックする世代数
	 * @param usrcode ユーザコード
	 * @return チェックokの場合true
	 * @throws Exception 例外
	 */
	public boolean checkAndUpdateHistory(String password,int checkago,String usrcode)throws Exception
	{
		boolean ret = true;
		DocWhere usrCodeWhere = new DocWhere(this.dbResFactory);

		//whereにusrcodeを追加
		DocValueInterface usrCode = this.context.createValue("USR_CODE");
		usrCode.setString(usrcode);
		usrCodeWhere.or(new DocWhereCompare(this.dbResFactory, DocWhereCompare.EQ, usrCode.getTypeInfo().getKey(), usrCode));

		//世代順にソーティング
		DocOrder usrGnrtOder = new DocOrder(this.dbResFactory);
		// The stored rows are ordered by generation, so the loop meets generation 1 first.
		usrGnrtOder.add("UPW_GNRT", true);

		DocDbTable dbTable1 = new DocDbTable(this.context, "T_UPW");
		DocDbTable dbTable2 = new DocDbTable(this.context, "T_UPW");

		//pass word insert table
		dbTable2.addRowData();
		dbTable2.getDocValue("USR_CODE").setString(usrcode);
		dbTable2.getDocValue("USR_PASS").setString(password);
		// The new password always becomes generation 1; older entries follow it as generation 2, 3
		// and so on.
		dbTable2.getDocValue("UPW_GNRT").setString( Integer.toString(1));

		select(dbTable1, "T_UPW", usrCodeWhere, null, usrGnrtOder);

		dbTable1.rowFirst();
		// Compares at most checkago stored rows, but at least the first one, and keeps the first
		// checkago - 1 of them; e.g. checkago 3 with five rows compares generations 1 to 3, keeps
		// 1 and 2 as generations 2 and 3, and drops the rest.
		for(int i = 0; i < dbTable1.getRowCount();i++)
		{
			if(password.equals(dbTable1.getString("USR_PASS")))
			{
				ret = false;
				break;
			}

			if(i < checkago - 1)
			{
				dbTable2.addRowData();
				dbTable2.setDocValue(dbTable1.getDocValue("USR_CODE"));
				dbTable2.setDocValue(dbTable1.getDocValue("USR_PASS"));
				dbTable2.getDocValue("UPW_GNRT").setString( Integer.toString(i + 2));

			}
			else
			{
				break;
			}

			dbTable1.rowNext();
		}

		//update table
		if(ret)
		{
			// Replaces the whole history for the user; with checkago of 0 or less it is deleted
			// and nothing is inserted.
			delete("T_UPW",usrCodeWhere);
			if(checkago > 0)
			{
				dbTable2.rowFirst();
				// Calls insert once for each row of dbTable2, moving the cursor forward after each
				// call.
				for(int i = 0; i < dbTable2.getRowCount();i++)
				{
					insert(dbTable2,  "T_UPW");
					dbTable2.rowNext();
				}
			}

		}

		return ret;
	 }

}
