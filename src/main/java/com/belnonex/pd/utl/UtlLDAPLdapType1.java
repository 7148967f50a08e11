package com.belnonex.pd.utl;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * LDAP関連のユーティリティクラス。
 */
public class UtlLDAPLdapType1 extends UtlLDAP{
	
	/**
	 * コンストラクタ。
	 * @param ldapTypePara LDAPサーバの種類。
	 * @param ldapUrlPara LDAPサーバのURL。
	 * @param baseDNPara ユーザが所属できるOUのルートDN。
	 * @param adminLoginDNPara LDAPサーバ検索時のログインID(null指定で無認証)。
	 * @param adminPasswordPara LDAPサーバ検索時のパスワード(null指定で無認証)。
   * @param attrListV3 LDAPサーバのユーザ属性ID(v3番用)。
	 * @param attrList LDAPサーバのユーザ属性ID(カンマ区切り指定)。
	 * @param userFilterPara LDAPサーバからユーザ情報を取得するのに使用するフィルタ式(主キー一致)。
	 * @param userAllFilterPara LDAPサーバからユーザ情報(全ユーザ)を取得するのに使用するフィルタ式。
	 * @param groupFilterPara LDAPサーバからユーザが所属可能なOU情報を取得するのに使用するフィルタ式。
	 * @param isReferralFollowPara Referral Follow設定するかどうかのフラグ
	 */
	public UtlLDAPLdapType1(int ldapTypePara, String ldapUrlPara, String baseDNPara,
			String adminLoginDNPara, String adminPasswordPara, 
			String attrListV3,
      String attrList,
			String userFilterPara, String userAllFilterPara, String groupFilterPara,
			boolean isReferralFollowPara) {
		// A null timeout makes initLdap use the 3000 ms default.
		super(ldapTypePara, ldapUrlPara, baseDNPara, adminLoginDNPara,
				adminPasswordPara,
        attrListV3,
        attrList,
        userFilterPara, userAllFilterPara, groupFilterPara, isReferralFollowPara, null);
	}
	
	/**
	 * LDAPにアクセスして情報を取得する。<br>
	 * LDAPの検索filterに{0}を入れておけば、secCodeを置換して利用される。
	 * @param selectAttr 取得する属性(カンマ区切り指定)
	 * @param returnAttr 返値を出力するreturnAttr
	 * @param filter 主キーでLDAPを検索filterのカラム
	 * @param secCode それを利用して主キーを取得するcode
	 * @return returnAttrの値(見つからない場合はnull)
	 * @throws NamingException	LDAPサーバにアクセスできない、認証情報に不備がある場合。
	 */
	public String ldapSearchGroupLDAPType1(String selectAttr, String returnAttr, String filter, String secCode)
		throws NamingException {
    // secCode is escaped before it is substituted at {0} in the caller's filter.
    Object[] obj = {escapeFilterValue(secCode)};
    String localFilter = MessageFormat.format(filter, obj);
		
		// init LDAP environments
		Properties[] envs = this.initLdap();
		NamingException lastError = null;
		boolean searched = false;
		for(int i=0; i<envs.length; i++) {
			Properties env = envs[i];
			InitialDirContext ctx = null;
			try {
				// connection
				ctx = new InitialDirContext(env);
				// モードをSUBTREE_SCOPEに変更
				SearchControls ctrl = new SearchControls();
				// Always subtree, whatever the inherited user-search scope setting is.
				ctrl.setSearchScope(SearchControls.SUBTREE_SCOPE);
				// selectAttr must be a non-null comma list.
				ctrl.setReturningAttributes(getArrayStr(selectAttr));
	      // start the search 
				NamingEnumeration enume = ctx.search(baseDN, localFilter, ctrl);
				if(enume.hasMore()) {
					SearchResult sr = (SearchResult)enume.next();
					System.out.println(sr);
					Hashtable localUserInfo = this.setUserInfo(sr.getAttributes());
					// setUserInfo lowercases keys, so returnAttr must be lower case to be found. A
					// value that is not a String fails this cast.
					return (String)localUserInfo.get(returnAttr);
				}
				searched = true;
			} catch (NamingException e) {
				e.printStackTrace();
				lastError = e;
			} finally {
				if(ctx != null) {
					ctx.close();
				}
			}
		} // LDAP servers
		// Throws when every server fails; null when no server finds a match.
		if(!searched && lastError != null) {
			throw lastError;
		}
		return null;
	}
}
