package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.svc.autonumber.SvcAutoNumber;
import com.belnonex.pd.utl.UtlString;

import java.util.Hashtable;

/**
 * LDAPロジック。<BR>
 * 処理内容：
 *  1．ログインコード(USR_LGCD)を大文字に統一、ただし 名前はそのままです。
 */
public class SvcLdapAdType14 extends SvcLdap implements DocDbTableConsts {

	/**
	 * コンストラクタ<BR>
	 * @param context DocContext
	 * @exception Exception 発生した例外
	 */
	SvcLdapAdType14(DocContext context) throws Exception {
		super(context);
	}

	/**
	 * ユーザ情報をチェンジします。<BR>
	 * ・ログインコードを大文字に統一します。ただし 名前はそのままです。
	 *
	 * @param userInfo 変更するユーザ情報
	 * @exception Exception	例外発生
	 */
	@Override
	public final void changeUserInfo(Hashtable<String, Object> userInfo) throws Exception {

		// スーパーメソッド
		super.changeUserInfo(userInfo);

		//USR_LGCD名を大文字
		String usrLgcd = UtlString.n2s((String)userInfo.get("USR_LGCD")).toUpperCase();
		userInfo.put("USR_LGCD", usrLgcd);

	}

	/**
	 * ユーザ情報が所属する部署グループ。<BR>
	 *
	 * @param userInfo 取得したユーザ情報
	 * @param san	自動付番サーバ
	 * @param grpCmpTable ユーザが所属する会社グループ情報
	 * @param grpSecTable ユーザが所属する部署グループ情報
	 * @param usrTable 新規登録用USERのテーブル
	 * @exception Exception	例外発生
	 */
	@Override
	protected void ldapCheckSection(Hashtable<String, Object> userInfo,
			SvcAutoNumber san,
			DocDbTable grpCmpTable,
			DocDbTable grpSecTable, DocDbTable usrTable) throws Exception {
		return;
	}

	/**
	 * ユーザ情報が所属する事業所グループ。<BR>
	 *
	 * @param userInfo 取得したユーザ情報
	 * @param san	自動付番サーバ
	 * @param grpCmpTable ユーザが所属する会社グループ情報
	 * @param grpOrgTable ユーザが所属する事業所グループ情報
	 * @param usrTable 新規登録用USERのテーブル
	 * @exception Exception	例外発生
	 */
	@Override
	protected void ldapCheckOrganization(Hashtable<String, Object> userInfo,
			SvcAutoNumber san,
			DocDbTable grpCmpTable,
			DocDbTable grpOrgTable,
			DocDbTable usrTable) throws Exception {
		return;
	}
}
