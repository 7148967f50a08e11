package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.svc.autonumber.SvcAutoNumber;

import java.util.Hashtable;

/**
 * LDAPロジック。<BR>
 * 氏名・メールは、登録済みのユーザ情報を優先する。
 */
public class SvcLdapAdType10 extends SvcLdap implements DocDbTableConsts {

	/**
	 * コンストラクタ<BR>
	 * @param context DocContext
	 * @exception Exception 発生した例外
	 */
	SvcLdapAdType10(DocContext context) throws Exception {
		super(context);
	}

    /**
     * 登録済みのユーザ名・メールをユーザ情報に反映します。<BR>
     *
     *
     * @param userInfo 取得したユーザ情報
     * @param san 自動付番サーバ
     * @param grpCmpTable ユーザが所属する会社グループ情報
     * @param usrTable 新規登録用USERのテーブル
     * @exception Exception	例外発生
     */
    @Override
    protected void ldapAddCheck(Hashtable userInfo,
            SvcAutoNumber san,
            DocDbTable grpCmpTable,
            DocDbTable usrTable) throws Exception {

        String usrNamm = null;
        String usrMail = null;

        /**ユーザ名確認*/
        usrNamm = usrTable.getString("USR_NAMM");
        if ( usrNamm != null && usrNamm.length() > 0) {
        	userInfo.put("USR_NAMM", usrNamm);
        }

        /**ユーザメール確認*/
        usrMail = usrTable.getString("USR_MAIL");
        if ( usrMail != null && usrMail.length() > 0) {
        	userInfo.put("USR_MAIL", usrMail);
        }else{
        	userInfo.put("USR_MAIL", "");
        }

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
	protected void ldapCheckSection(Hashtable userInfo,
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
	protected void ldapCheckOrganization(Hashtable userInfo,
			SvcAutoNumber san,
			DocDbTable grpCmpTable,
			DocDbTable grpOrgTable,
			DocDbTable usrTable) throws Exception {
		return;
	}
}
