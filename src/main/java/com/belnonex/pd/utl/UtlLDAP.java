/*
 * Looks up directory users through JNDI and checks their passwords against one or more LDAP
 * servers, given as a comma-separated URL list. ldapAuth drives the main path. ldapSearchUser
 * builds one environment per URL with initLdap, binds with the admin DN or anonymously, puts the
 * escaped login id into userFilter and takes the first hit. ldapAuthDN then binds again as that DN
 * with the given password. Servers are tried in order, and connection or search failures are
 * printed before the next server is tried. Results of the last call stay in userInfo, groupInfo,
 * isExists and isAuthOk, which ldapAuth resets, so read the getters after calling it.
 */
package com.belnonex.pd.utl;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * LDAP関連のユーティリティクラス。
 */
public class UtlLDAP{
	
  /**
   * LDAPサーバの種類:LDAP。
   */
  public static final int LDAP_TYPE_LDAP = 0;
  
  /**
   * LDAPサーバの種類:AD。
   */
  public static final int LDAP_TYPE_AD = 1;
  
  /**<br><br>LDAP接続のタイムアウトのデフォルト値です。<br><br>*/
  private static final String DEFAULT_CONNECT_TIMEOUT = "3000";
  
  /**
   * LDAPサーバの種類。
   */
  protected int ldapType = -1;
	
	/**
	 * LDAPサーバのURL。
	 */
	protected String ldapUrl;
	
	/**
	 * 所属可能なOUのルートDN
	 */
	protected String baseDN;
	
	/**
	 * LDAPサーバ検索時のログインID。
	 */
	protected String adminLoginDN;
	
	/**
	 * LDAPサーバ検索時のパスワード。
	 */
	protected String adminPassword;
	
  /**
   * LDAPサーバのユーザ属性ID(V3のユーザ属性)。
   */
  private String[] userAttrV3IDs;
  
	/**
	 * LDAPサーバのユーザ属性ID(存在しないユーザ属性はnull)。
	 */
	protected String[] userAttrIDs;
	
	/**
	 * LDAPサーバからユーザ情報を取得するのに使用するフィルタ式。
	 */
	protected String userFilter;
	
	/**
	 * LDAPサーバからユーザ情報(全ユーザ)を取得するのに使用するフィルタ式。
	 */
	protected String userAllFilter;
	
	/**
	 * LDAPサーバからユーザが所属可能なOU情報を取得するのに使用するフィルタ式。
	 */
	protected String groupFilter;
	
	/**
	 * ユーザ情報のハッシュ。
	 */
	private Hashtable<String, Object> userInfo;
	
	/**
	 * ユーザが所属するOU情報のベクタ。
	 */
	private Vector<String> groupInfo;
	
	/**
	 * ユーザが存在するかどうかのフラグ。
	 */
	private boolean isExists = false;
	
	/**
	 * パスワードチェック結果。認証成功の場合、true。
	 */
	private boolean isAuthOk = false;
  
  /**
   * ユーザ属性検索時のサーチレベルがSubtreeの場合はtrue, Oneの場合はfalse
   */
  private boolean isSearchUserScopeSubtree = true;
	
  /**
   * 子OU検索時のサーチレベルがSubtreeの場合はtrue, Oneの場合はfalse
   */
  private boolean isSearchGroupScopeSubtree = true;
  
  /**
   * Referral Follow設定するかどうかのフラグ
   */
  protected boolean isReferralFollow = false;
  
  /**
  * LDAP接続タイムアウト(ミリ秒)<br>
  * (例)5秒の場合5000<br>
  * null又は空白の場合はデフォルト値を使用する。
  */
  private String connectTimeOut = DEFAULT_CONNECT_TIMEOUT;
	
	/**
	 * コンストラクタ。
	 * @param ldapTypePara LDAPサーバの種類。
	 * @param ldapUrlPara LDAPサーバのURL。
	 * @param baseDNPara ユーザが所属できるOUのルートDN。
	 * @param adminLoginDNPara LDAPサーバ検索時のログインID(null指定で無認証)。
	 * @param adminPasswordPara LDAPサーバ検索時のパスワード(null指定で無認証)。
   * @param attrListV3 LDAPサーバのユーザ属性ID(v3番用)。
	 * @param attrList LDAPサーバのユーザ属性ID(カンマ区切り指定)。
	 * @param userFilterPara LDAPサーバからユーザ情報を取得するのに使用するフィルタ式。
	 * @param userAllFilterPara LDAPサーバからユーザ情報(全ユーザ)を取得するのに使用するフィルタ式。
	 * @param groupFilterPara LDAPサーバからユーザが所属可能なOU情報を取得するのに使用するフィルタ式。
	 * @param isReferralFollowPara Referral Follow設定するかどうかのフラグ
   * @param connectTimeOut LDAP接続タイムアウト(ミリ秒)(空白)。
	 */
	public UtlLDAP(int ldapTypePara, String ldapUrlPara, String baseDNPara,
                 String adminLoginDNPara, String adminPasswordPara,
                 String attrListV3,
                 String attrList,
                 String userFilterPara, String userAllFilterPara,
                 String groupFilterPara,
                 boolean isReferralFollowPara,
                 String connectTimeOut) {
    // Both comma lists are split by getArrayStr, which trims each item. A null list makes
    // StringTokenizer throw NullPointerException before the other constructor runs.
    this(ldapTypePara, ldapUrlPara, baseDNPara,
        adminLoginDNPara, adminPasswordPara,
        getArrayStr(attrListV3),
        getArrayStr(attrList),
        userFilterPara, userAllFilterPara,
        groupFilterPara, isReferralFollowPara,
        connectTimeOut);
  }
  
	/**
	 * コンストラクタ。
	 * @param ldapTypePara LDAPサーバの種類。
	 * @param ldapUrlPara LDAPサーバのURL。
	 * @param baseDNPara ユーザが所属できるOUのルートDN。
	 * @param adminLoginDNPara LDAPサーバ検索時のログインID(null指定で無認証)。
	 * @param adminPasswordPara LDAPサーバ検索時のパスワード(null指定で無認証)。
   * @param userAttrV3IDsPara LDAPサーバのユーザ属性ID(v3番用)(null指定で無し。空白指定でゼロ長配列。nullが含まれる場合、それは取得対象にならない)。
	 * @param userAttrIDsPara LDAPサーバのユーザ属性ID(null指定で無し。空白指定でゼロ長配列。nullが含まれる場合、それは取得対象にならない)。
	 * @param userFilterPara LDAPサーバからユーザ情報を取得するのに使用するフィルタ式。
	 * @param userAllFilterPara LDAPサーバからユーザ情報(全ユーザ)を取得するのに使用するフィルタ式。
	 * @param groupFilterPara LDAPサーバからユーザが所属可能なOU情報を取得するのに使用するフィルタ式。
	 * @param isReferralFollowPara Referral Follow設定するかどうかのフラグ
   * @param connectTimeOut LDAP接続タイムアウト(ミリ秒)(空白)。
	 */
	public UtlLDAP(int ldapTypePara, String ldapUrlPara, String baseDNPara,
                 String adminLoginDNPara, String adminPasswordPara,
                 String[] userAttrV3IDsPara,
                 String[] userAttrIDsPara,
                 String userFilterPara, String userAllFilterPara,
                 String groupFilterPara,
                 boolean isReferralFollowPara,
                 String connectTimeOut) {
		// The arrays are stored by reference, so later changes the caller makes to them are seen
		// by searches and by getUserInfoParse.
		ldapType = ldapTypePara;
		ldapUrl = ldapUrlPara;
		baseDN = baseDNPara;
		adminLoginDN = adminLoginDNPara;
		adminPassword = adminPasswordPara;
    userAttrV3IDs = userAttrV3IDsPara;
		userAttrIDs = userAttrIDsPara;
		userFilter = userFilterPara;
		userAllFilter = userAllFilterPara;
		groupFilter = groupFilterPara;
		isReferralFollow = isReferralFollowPara;
    // A null or empty timeout is not replaced here; initLdap puts DEFAULT_CONNECT_TIMEOUT in its
    // place when it builds each environment.
    this.connectTimeOut = connectTimeOut;
		// Runs last so the result holders start empty and both flags start false before any
		// search.
		initUtlLDAP();
	}
	
	/**
	 * メンバを初期化する。
	 */
	private void initUtlLDAP() {
		// New containers are created rather than cleared, so a map or vector obtained earlier from
		// getUserInfo or getGroupInfo keeps the previous results.
		userInfo = new Hashtable<String, Object>();
		groupInfo = new Vector<String>();
		isExists = false;
		isAuthOk = false;
	}
	
	/**
	 * LDAP検索フィルタに埋め込む値の特殊文字をエスケープする。
	 * @param value エスケープする値。
	 * @return エスケープした値(nullの場合はnull)。
	 */
	protected static String escapeFilterValue(String value) {
		// Null passes through; MessageFormat then writes the text null into the filter.
		if(value == null) {
			return null;
		}
		// Each filter metacharacter becomes a backslash plus its two-digit hex code, as in the
		// LDAP string filter syntax, so a login id cannot add wildcards or close the filter. For
		// example, a*(b) becomes a\2a\28b\29. Every other character is copied unchanged.
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch(c) {
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\0': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * LDAPにアクセスして認証する。<br>
	 * LDAPの検索filterに{0}を入れておけば、ログインIDとして与えたloginIdを置換して利用される。
	 * @param loginId LDAPにアクセスするログインID。
	 * @param password 認証パスワード。
	 * @return loginId, passwordでLDAPにアクセスできたかどうか。
	 * @throws Exception	LDAPサーバにアクセスできない、認証情報に不備がある場合。
	 */
	public final boolean ldapAuth(String loginId, String password) throws Exception {
		// Resetting first means that a failed or empty-password call still leaves isExists and
		// userInfo describing only this login id.
		initUtlLDAP();
		// The lookup runs before the password check, so isExists and userInfo are filled even when
		// the password is empty.
		String resultUserDN = ldapSearchUser(loginId);
		if(resultUserDN == null){
			isExists = false;
		}else{
			isExists = true;
		}
		// An empty password is refused before binding. An LDAP simple bind with a DN and an empty
		// password is an unauthenticated bind that servers may accept, which would make ldapAuthDN
		// return true.
		if(password == null || password.length() == 0) {
			return false;
		}
		if(!isExists) {
			return false;
		}
		// A NamingException on every server yields false; any other exception from the bind
		// propagates out of this method.
		isAuthOk = ldapAuthDN(ldapUrl, resultUserDN, password);
		return isAuthOk;
	}
	
	/**
	 * LDAPにアクセスしてuser情報を取得する。<br>
	 * LDAPの検索filterに{0}を入れておけば、ログインIDとして与えたloginIdを置換して利用される。
	 * @param loginId LDAPにアクセスするログインID。
	 * @return ログインIDに対応するUserDN(検索できなかったときはnull)
	 * @throws NamingException	LDAPサーバにアクセスできない、認証情報に不備がある場合。
	 */
	protected final String ldapSearchUser(String loginId)
		throws NamingException {
		String resultUserDN = null;
		// init LDAP environments
		Properties[] envs = this.initLdap();
		for(int i=0; i<envs.length; i++) {
			Properties env = envs[i];
			InitialDirContext ctx = null;
			try {
				// connection
				ctx = new InitialDirContext(env);
				
				// start the search 
				Object[] obj = {escapeFilterValue(loginId)};
				// userFilter is a MessageFormat pattern, so {0} is replaced by the escaped id and
				// a single quote in the pattern quotes text. For example,
				// (&(objectClass=inetOrgPerson)(uid={0})) with test2 gives
				// (&(objectClass=inetOrgPerson)(uid=test2)).
				String localFilter = MessageFormat.format(userFilter, obj);
				NamingEnumeration<SearchResult> enume = searchLdapUser(localFilter, ctx);
				// check attrs
				resultUserDN = null;
				// Only the first match is used; further entries matched by the filter are ignored.
				if(enume.hasMore()) {
					SearchResult sr = enume.next();
					System.out.println(sr);
          String wkName = sr.getName();
          // A name containing a slash has its first and last characters cut off, so a name uid=a/b
          // wrapped in double quotes loses the quotes. The code does not check which characters it
          // removes.
          if(wkName != null && wkName.indexOf("/") > -1){
            wkName = wkName.substring(1, wkName.length() - 1);
          }
          // Search result names are relative to the search base, so baseDN is appended to form the
          // full bind DN. For example, uid=test2,ou=dev with baseDN o=example gives
          // uid=test2,ou=dev,o=example.
          resultUserDN = wkName + "," + baseDN;
					// user info
          userInfo = setUserInfo(sr.getAttributes());
				}
				ctx.close();
				// The first server that finds the user ends the loop. A server that connects but
				// finds nothing lets the next one be asked.
				if(resultUserDN != null) {
					break;
				}
			} catch (Exception e) {
				// Any failure on this server, including a malformed filter, is only printed, so
				// the method returns null rather than throwing when every server fails.
				e.printStackTrace();
				if(ctx != null) {
					try {
						ctx.close();
					} catch (NamingException ne) {
						ne.printStackTrace();
					}
				}
			}
		} // LDAP servers
		return resultUserDN;
	}
	
	/**
	 * LDAPにアクセスしてuser情報を取得する。<br>
	 * LDAPの検索filterに{0}を入れておけば、ログインIDとして与えたloginIdを置換して利用される。
	 * @param loginId LDAPにアクセスするログインID。
	 * @return ユーザ情報のハッシュ。
	 * @throws NamingException	LDAPサーバにアクセスできない、認証情報に不備がある場合。
	 */
	public final Hashtable<String, Object> ldapSearchUserUserInfo(String loginId)
		throws NamingException {
		// userInfo is reset first and replaced only on a match; otherwise an empty map is returned.
		userInfo = new Hashtable<String, Object>();
		// The returned DN is discarded; only the userInfo set on a match is used, and isExists is
		// left unchanged.
		ldapSearchUser(loginId);
    return userInfo;
	}
  
  /**
   * Searches under baseDN with one-level or subtree scope and returns only the userAttrIDs
   * attributes. With a null array JNDI returns every attribute, and with an empty array it returns
   * none. The caller owns the context and closes it.
   */
  protected final NamingEnumeration<SearchResult> searchLdapUser(String localFilter,
      InitialDirContext ctx) throws NamingException {
    SearchControls ctrl = new SearchControls();
    if(isSearchUserScopeSubtree) {
      ctrl.setSearchScope(SearchControls.SUBTREE_SCOPE);
    }else{
      ctrl.setSearchScope(SearchControls.ONELEVEL_SCOPE);
    }
    ctrl.setReturningAttributes(userAttrIDs);
    return ctx.search(baseDN, localFilter, ctrl);
  }
	
	/**
	 * LDAPアクセス用の環境情報を生成。<br>
	 * LDAPのURLが1の場合、Properties要素数1のPropertiesを返す。<br>
	 * 無認証の場合Propertiesに認証情報は追加されない。
	 * @return LDAPアクセス用の環境情報。
	 */
	protected final Properties[] initLdap() {
		// Adds the admin credentials whenever adminLoginDN is non-empty.
		return initLdap(true);
	}
	
  /**
   * LDAPアクセス用の環境情報を生成。<br>
   * LDAPのURLが1の場合、Properties要素数1のPropertiesを返す。<br>
   * 無認証の場合Propertiesに認証情報は追加されない。
   * @param isAdminAuth 検索用ログインIDの認証情報を追加するかどうか。
   * @return LDAPアクセス用の環境情報。
   */
  protected final Properties[] initLdap(boolean isAdminAuth) {
    String[] ldapUrls = getArrayStr(ldapUrl);

    Properties[] envs = new Properties[ldapUrls.length];
    for(int i=0; i<ldapUrls.length; i++){
      // Properties 作成
      Properties env = new Properties();
      envs[i] = env;

      // プロバイダーの登録
      env.setProperty(Context.INITIAL_CONTEXT_FACTORY,
              "com.sun.jndi.ldap.LdapCtxFactory");
          
      // LDAPサーバーの URL を 指定
      env.put(Context.PROVIDER_URL, ldapUrls[i]);
      
      if(isReferralFollow){
      	// referral設定
      	env.put(Context.REFERRAL, "follow");
      }
      
      // Admin credentials are added only when requested and adminLoginDN is non-empty; otherwise
      // the connection binds anonymously. A null adminPassword with a non-empty DN makes
      // Hashtable.put throw NullPointerException.
      if(isAdminAuth && adminLoginDN != null && adminLoginDN.length() > 0) {
        // 認証について
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        // 接続ユーザー
        env.put(Context.SECURITY_PRINCIPAL, adminLoginDN);
        // パスワード
        env.put(Context.SECURITY_CREDENTIALS, adminPassword);
      }

      // This JNDI LDAP provider setting limits only the time to open the connection, in
      // milliseconds; it does not limit searches.
      if(connectTimeOut != null && connectTimeOut.length() > 0){
        // 接続タイムアウト
        env.put("com.sun.jndi.ldap.connect.timeout", String.valueOf(connectTimeOut));
      }else{
        // 指定がない場合はデフォルトの3秒にする
        env.put("com.sun.jndi.ldap.connect.timeout", DEFAULT_CONNECT_TIMEOUT);
      }
    } // LDAPサーバー分だけ環境作成
    return envs;
  }

	/**
	 * LDAPにアクセスして全ユーザの情報を取得する。<br>
	 * 検索にはuserAllFilterを利用する。
	 * @return ユーザ情報のハッシュのベクタ。
	 * @throws NamingException	LDAPサーバにアクセスできない、認証情報に不備がある場合。
	 */
	public final Vector<Hashtable<String, Object>> ldapSearchUsers()
		throws NamingException {
		// user attrs
		Vector<Hashtable<String, Object>> vecUsers = new Vector<Hashtable<String, Object>>();
		// init LDAP environments
		Properties[] envs = this.initLdap();
		for(int i=0; i<envs.length; i++) {
			Properties env = envs[i];
	    InitialDirContext ctx = null;
	    try {
				// connection
	      ctx = new InitialDirContext(env);
				
	      // start the search 
	      NamingEnumeration<SearchResult> enume = searchLdapUser(userAllFilter, ctx);
	      // check attrs
	      vecUsers = new Vector<Hashtable<String, Object>>();
	      while(enume.hasMore()) {
	        SearchResult sr = enume.next();
					System.out.println(sr);
					// Each entry is a new map from setUserInfo; the userInfo field is not touched.
					Hashtable<String, Object> localUserInfo = this.setUserInfo(sr.getAttributes());
					vecUsers.addElement(localUserInfo);
	      }
	      ctx.close();
				if(!vecUsers.isEmpty()) {
					break;
				}
	    } catch (Exception e) {
	      e.printStackTrace();
	      if(ctx != null) {
	        try {
	          ctx.close();
	        } catch (NamingException ne) {
	          ne.printStackTrace();
	        }
	      }
	    }
		} // LDAP servers
		return vecUsers;
	}
	
	/**
	 * ユーザが所属するOU情報をLDAPから取得する。
	 * @param userDN ユーザDN。
	 * @throws NamingException	LDAPサーバにアクセスできない、認証情報に不備がある場合。
	 */
	protected final void ldapSearchGroupLDAP(String userDN)
		throws NamingException {
		// Walks the DN upward by one RDN per recursion and records each ou value in groupInfo,
		// innermost first. For example, uid=u,ou=dev,ou=sales,o=ex adds dev, then sales, and stops
		// at o=ex. The match is case-sensitive, so OU= components are not found.
		if(userDN.indexOf("ou=") < 0){
			return;
		}
		
		// Cuts off everything before the first ou=, which removes the user's own RDN.
		String ouDN = userDN.substring(userDN.indexOf("ou="));
		
		// init LDAP environments
		Properties[] envs = this.initLdap();
		for(int i=0; i<envs.length; i++) {
			Properties env = envs[i];
			InitialDirContext ctx = null;
			try {
				// connection
				ctx = new InitialDirContext(env);
				System.out.println(ouDN);
				// The group name is the text between "ou=" and the next comma, or the end.
				String groupName = ouDN.indexOf(",") > 0
						? ouDN.substring(ouDN.indexOf("ou=") + 3, ouDN.indexOf(","))
						: ouDN.substring(ouDN.indexOf("ou=") + 3);
				// The opened context is never queried, because the group name comes from the
				// string. The connection only decides whether this server is used, or whether a
				// NamingException moves on to the next one.
				groupInfo.addElement(groupName);
				if(ouDN.indexOf(",") > 0){
					// The rest after the first comma becomes the DN for the next level of
					// recursion, which appends to the same groupInfo.
					String resultGroupDN = ouDN.substring(ouDN.indexOf(',') + 1);
					if(resultGroupDN != null && resultGroupDN.length() > 0) {
						this.ldapSearchGroupLDAP(resultGroupDN);
					}
				}
				break;
			} catch (NamingException e) {
				e.printStackTrace();
			} finally {
				if(ctx != null) {
					ctx.close();
				}
			}
		} // LDAP servers
	}
	
	/**
	 * LDAPにアクセスして認証する。<br>
	 * @param ldapUrlPara LDAPサーバのURL(未使用)。
	 * @param userDN LDAPのユーザDN
	 * @param password 認証パスワード。
	 * @return userDN, passwordでLDAPにアクセスできたかどうか。
	 * @throws Exception	LDAPサーバにアクセスできない、認証情報に不備がある場合。
	 */
	protected final boolean ldapAuthDN(String ldapUrlPara, String userDN,
                                     String password) throws Exception {
		// init LDAP environments
		Properties[] envs = this.initLdap(false);
		// Each environment comes from initLdap(false), so it carries no admin credentials and the
		// bind uses only userDN and password. Creating InitialDirContext with simple
		// authentication succeeds only if the server accepts them. The first server that accepts
		// returns true, after finally has closed the context.
		for(int i=0; i<envs.length; i++) {
			Properties env = envs[i];

			// 認証について
			env.put(Context.SECURITY_AUTHENTICATION, "simple");
			// 接続ユーザー
			env.put(Context.SECURITY_PRINCIPAL, userDN);
			// パスワード
			env.put(Context.SECURITY_CREDENTIALS, password);
			
			InitialDirContext ctx = null;
			
			try {
				// connection
				ctx = new InitialDirContext(env);
			} catch (NamingException e) {
				e.printStackTrace();
				// A rejected password and an unreachable server both raise NamingException, so
				// every server is tried before giving up with false.
				continue;
			} finally {
				if(ctx != null) {
					ctx.close();
				}
			}
			return true;
		} // LDAP servers
		return false;
	}
	
	/**
	 * LDAP属性をユーザ情報に設定する。
   * 各属性の最初の値のみ設定し、バイト配列のパスワードは文字列に変換する。
	 * @param attrs LDAP属性。
	 * @return ユーザ情報(属性名は小文字化)。
	 */
	protected final Hashtable<String, Object> setUserInfo(Attributes attrs) {
		Hashtable<String, Object> localUserInfo = new Hashtable<String, Object>();
		if (attrs == null) {
			System.out.println("No attributes");
		} else {
			try {
				NamingEnumeration<?> ae = attrs.getAll();
				while(ae.hasMore()) {
					Attribute attr = (Attribute)ae.next();
          // The password attribute is found by its lowercased id, and its byte value is decoded
          // with the platform default charset. Other values, including binary ones, are stored as
          // the provider returns them.
          boolean isPass = attr.getID().toLowerCase().equals("userpassword");
					NamingEnumeration<?> e = attr.getAll();
          // Only the first value of a multi-valued attribute is kept, so an attribute with values
          // a and b maps to a; an attribute with no values is left out.
          if(e.hasMore()) {
            Object o = e.next();
            if(isPass && o instanceof byte[]) {
              byte[] buf = (byte[])o;
              String pass = new String(buf);
              // Keys are lowercased so that callers and getUserInfoParse can find them whatever
              // case the server uses.
              localUserInfo.put(attr.getID().toLowerCase(), pass);
            }else{
              localUserInfo.put(attr.getID().toLowerCase(), o);
            }
					}
				}
			} catch(NamingException e) {
				// A NamingException while enumerating stops the reading, and the attributes
				// collected so far are returned.
				e.printStackTrace();
			}
		}
		return localUserInfo;
	}
	
	/**
	 * LDAP属性を標準出力に出力する。
	 * @param attrs LDAP属性。
	 */
	static final void printAttrs(Attributes attrs) {
		if (attrs == null) {
			System.out.println("No attributes");
		} else {
			try {
				NamingEnumeration<?> ae = attrs.getAll();

				while(ae.hasMore()) {
					Attribute attr = (Attribute)ae.next();
					System.out.println("attribute: " + attr.getID());

					NamingEnumeration<?> e = attr.getAll();
					// Prints every value of each attribute, whereas setUserInfo keeps only the
					// first.
					while(e.hasMore()) {
						Object o = e.next();
						System.out.println("value: " + o);
					}
				}
			} catch(NamingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * メインメソッド。(テスト用)
	 * @param args 無視。
	 */
	public static void main(String[] args) {
    try{
      // The two lists pair up by position in getUserInfoParse: uid maps to USR_LGCD, cn to
      // USR_NAMM, mail to USR_MAIL and title to ORG_NAMM.
      String attrListV3 = "USR_LGCD,USR_NAMM,USR_MAIL,ORG_NAMM";
      String attrList = "uid,cn,mail,title";
  		// The null admin DN and password make every search anonymous, and the null timeout falls
  		// back to DEFAULT_CONNECT_TIMEOUT.
  		UtlLDAP ldap2 = new UtlLDAP(
          LDAP_TYPE_LDAP,
          "ldap://10.107.248.116:10389",
  				"o=directory.example",
          null,null,
          attrListV3,
  				attrList,
          "(&(objectClass=inetOrgPerson)(&(uid={0})(uid=*)))",
          "(&(objectClass=inetOrgPerson)(uid=*))",
  				"(objectClass=organizationalUnit)",
          false,
          null);
      ldap2.ldapSearchUsers();
			ldap2.ldapAuth("test2", "test2");
    }catch(Exception e){
      e.printStackTrace(System.out);
    }
	}
	
	/**
	 * ユーザが所属するOU情報を返す。
	 * @return ユーザが所属するOU情報のベクタ。
	 */
	public final Vector<String> getGroupInfo() {
		// Returns the live vector; ldapSearchGroupLDAP appends to it and ldapAuth replaces it.
		return groupInfo;
	}
	
	/**
	 * ユーザ情報を返す。
	 * @return ユーザ情報のハッシュ。
	 */
	public final Hashtable<String, Object> getUserInfo() {
		// Holds the map from the last matching ldapSearchUser, or an empty map after a reset or a
		// lookup with no match.
		return userInfo;
	}
	
	/**
	 * ユーザが存在するかどうかを返す。
	 * @return ユーザが存在するかどうか。true:存在する, false:存在しない。
	 */
	public final boolean isExists() {
		return isExists;
	}
	
	/**
	 * ユーザが存在するかどうかを設定する。
	 * @param b ユーザが存在するかどうか。true:存在する, false:存在しない。
	 */
	public final void setExists(boolean b) {
		// The value set here lasts until the next ldapAuth resets it.
		isExists = b;
	}
	
	/**
	 * ユーザ情報の属性IDを返す。
	 * @return ユーザ情報のID配列。
	 */
	public final String[] getAttrIDs() {
		return userAttrIDs;
	}
	
	/**
	 * ユーザ情報の属性IDを設定する。
	 * @param strings ユーザ情報のID配列。
	 */
	public final void setAttrIDs(String[] strings) {
		// Takes effect on the next searchLdapUser and also changes the pairing that
		// getUserInfoParse uses.
		userAttrIDs = strings;
	}
	
	/**
	 * 配列文字設定。
	 * @param strings カンマ区切りユーザ情報の属性IDのカンマ区切り文字列。
	 * @return 引数文字列から生成したユーザ情報のID配列。
	 */
	public static String[] getArrayStr(String strings) {
		// Splits on commas and trims each token. Adjacent commas produce no token, so uid,,cn
		// gives two items, but uid, ,cn gives three, the middle one empty. An empty string gives a
		// zero-length array, and null throws NullPointerException.
		StringTokenizer st = new StringTokenizer(strings, ",");
		String[] wk = new String[st.countTokens()];
		for(int i = 0; i < wk.length; i++) {
			wk[i] = new String(st.nextToken()).trim();
		}
		return wk;
	}
	
	/**
	 * ユーザ情報のキーをマップする。
	 * @param hashUserInfo LDAP属性を設定したユーザ情報(属性名が小文字化)。
	 * @return ユーザ情報(属性IDをattrIDsからattrV3IDsに変更)。
	 */
	public final Hashtable<String, Object> getUserInfoParse(Hashtable<String, Object> hashUserInfo) {
		Hashtable<String, Object> wk = new Hashtable<String, Object>();
		// Renames keys by position: the value stored under the lowercased userAttrIDs[i] is
		// returned under userAttrV3IDs[i], for example uid to USR_LGCD. userAttrIDs needs at least
		// as many non-null entries as userAttrV3IDs, or an ArrayIndexOutOfBoundsException or
		// NullPointerException is thrown. Keys that are absent are left out.
		for(int i = 0; i < userAttrV3IDs.length; i++) {
			if(hashUserInfo.containsKey(userAttrIDs[i].toLowerCase())) {
				wk.put(userAttrV3IDs[i], hashUserInfo.get(userAttrIDs[i].toLowerCase()));
			}
		}
		return wk;
	}
	
	/**
	 * パスワードチェック結果。認証成功の場合、trueを返す。
	 * @return isAuthOk パスワードチェック結果(true:認証成功)。
	 */
	public final boolean isAuthOk() {
		return isAuthOk;
	}

	
	/**
	 * パスワードチェック結果。認証成功の場合、trueを指定する。
	 * @param b パスワードチェック結果(true:認証成功)。
	 */
	public final void setAuthOk(boolean b)
  {
		isAuthOk = b;
	}
  
  /**
   * ユーザ情報属性IDをV3番を返す。
   * @return ユーザ情報属性IDのV3番配列
   */
  public final String[] getAttrV3IDs()
  {
    return userAttrV3IDs;
  }

  
  /**
   * ユーザ情報属性IDのV3番を設定する。
   * @param userAttrV3IDs ユーザ情報属性IDのV3番配列
   */
  public final void setAttrV3IDs(String[] userAttrV3IDs)
  {
    this.userAttrV3IDs = userAttrV3IDs;
  }

  /**
   * 子OU検索時のサーチレベルがSubtreeの場合はtrue, Oneの場合はfalse
   * @return 子OU検索時のサーチレベルがSubtreeかどうか
   */
  public final boolean isSearchGroupScopeSubtree()
  {
    return isSearchGroupScopeSubtree;
  }

  /**
   * ユーザ属性検索時のサーチレベルがSubtreeの場合はtrue, Oneの場合はfalse
   * @return ユーザ属性検索時のサーチレベルがSubtreeかどうか
   */
  public final boolean isSearchUserScopeSubtree()
  {
    return isSearchUserScopeSubtree;
  }

  /**
   * 子OU検索時のサーチレベルがSubtreeの場合はtrue, Oneの場合はfalse
   * @param b 子OU検索時のサーチレベルがSubtreeかどうか
   */
  public final void setSearchGroupScopeSubtree(boolean b)
  {
    isSearchGroupScopeSubtree = b;
  }

  /**
   * ユーザ属性検索時のサーチレベルがSubtreeの場合はtrue, Oneの場合はfalse
   * @param b ユーザ属性検索時のサーチレベルがSubtreeかどうか
   */
  public final void setSearchUserScopeSubtree(boolean b)
  {
    isSearchUserScopeSubtree = b;
  }
  
  private static void testModify(){
    
    // Replaces mail and telephonenumber on a fixed entry and prints the result, then writes back
    // the saved values and prints again. Any failure is only printed.
    Hashtable env = new Hashtable(11);
    env.put(Context.INITIAL_CONTEXT_FACTORY,
    "com.sun.jndi.ldap.LdapCtxFactory");
    env.put(Context.PROVIDER_URL, "ldap://localhost:1397");
    env.put(Context.SECURITY_AUTHENTICATION, "simple");
    env.put(Context.SECURITY_PRINCIPAL, "cn=admin, dc=example, dc=com");
    env.put(Context.SECURITY_CREDENTIALS, "admin");

    try {
      // Get a reference to a directory context.
      DirContext ctx = new InitialDirContext(env);

      String name = "cn=p1, o=org1, dc=example, dc=com";

      // Save original attributes so we can restore when done
      Attributes orig = ctx.getAttributes(name, new String[] {"mail",
                "telephonenumber" });

      // Modify some attributes
      ModificationItem[] mods = new ModificationItem[2];
      mods[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
                            new BasicAttribute("mail", "user@mail.example"));
      mods[1] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
                            new BasicAttribute("telephonenumber",
                                      "+1 555 555 5555"));
      ctx.modifyAttributes(name, mods);
      System.out.println("**** new attributes *****");
      printAttrs(ctx.getAttributes(name));

      // Revert to the original attributes
      ctx.modifyAttributes(name, DirContext.REPLACE_ATTRIBUTE, orig);
      System.out.println("**** reverted to original attributes *****");
      printAttrs(ctx.getAttributes(name));

      ctx.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
