/*
 * Synchronises directory users, from LDAP or Active Directory depending on configuration, into the
 * user table T_USR and the user-group membership table T_GRF. The constructor reads connection
 * settings and builds a UtlLDAP, then narrows ldapPrefix to the configured type subtree, which
 * later steps also read. ldapRelation fetches every directory user, parses each entry into a map
 * keyed by column-like names, and hands it to ldapUserCeate. ldapUserCeate runs one transaction
 * per user: it resolves the company, section and organisation groups, creating missing ones,
 * rewrites the user's membership rows, then inserts or updates the user. Subclasses can adjust
 * behaviour through changeUserInfo, ldapAddCheck and the two display-order methods, while
 * strMmReason and isDbUpdate are instance state read by those later steps.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocAccountException;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocException;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocSvcException;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.autonumber.SvcAutoNumber;
import com.belnonex.pd.svc.autonumber.SvcAutoNumberFactory;
import com.belnonex.pd.svc.group.SvcGroup;
import com.belnonex.pd.svc.group.SvcGroupFactory;
import com.belnonex.pd.svc.service.SvcServiceObservationServerStatus;
import com.belnonex.pd.utl.UtlCipher;
import com.belnonex.pd.utl.UtlLDAP;
import com.belnonex.pd.utl.UtlLDAPLdapType1;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LDAP連携サービス.
 */
public class SvcLdap extends SvcUser implements DocDbTableConsts {
	/** LDAPパスプレフィクス. */
	protected String ldapPrefix = "";
	/** ユーティリティLDAP. */
	protected UtlLDAP utlLdap = null;
	/** 操作コメント。 */
	private String strMmReason = null;
	/** データベア更新フラグ. */
	private boolean isDbUpdate = true;
	/** ユーザ作成.
	 * ログイン時ユーザが存在しない場合、ユーザ作成する = true */
	private boolean isLoginCreateUser = true;

	/**ロガー. */
	 private final static Logger LOGGER = LoggerFactory.getLogger(SvcServiceObservationServerStatus.class);

	/**
	 * コンストラクタ.
	 * @param context ドキュメンタルコンテキスト
	 * @exception Exception
	 */
	public SvcLdap(DocContext context) throws Exception {
		// Must run first, because the inherited account field and the context used below are set
		// up by the superclass.
		super(context);

		// When the context has no user name, the inherited account is loaded from the database for
		// the fixed user code, given a loopback address and installed in the context, so later
		// service calls see a populated account.
		if (context.getAccount().getUserName() == null) {
			account.setAccountFromDB("US00000001", context);
			account.setIpAddress("127.0.0.1");
			context.setAccount(account);
		}
		// Runs after the account fix because it reads the context. It also sets ldapPrefix, which
		// ldapUserCeate and ldapCheckCompany read, so it has to run before either of them is
		// called.
		initUtlLdap();
	}

	/**
	 * LDAP連携.
	 * すべてのLDAP対象のユーザ情報をＤＢに反映する
	 * 本メソッドでコミットを行うこと
	 * @return true：成功　false：失敗
	 * @exception Exception
	 */
	public final boolean ldapRelation() throws Exception {
		// ans stays true unless a user's sync throws; a failure marks the whole run as failed but
		// does not stop the loop.
		boolean ans = true;
		String msg = null;

		// The access time is stamped once for the whole batch, before any user is processed.
		context.setAccessTime(new Date());
		// A second instance from the factory performs the writes, with its reason set to "LDAP
		// Sync.". A non-null reason is one of the two conditions that enable membership audit
		// logging in the group steps. This instance only drives the loop and reports messages.
		SvcLdap svcLdap = SvcLdapFactory.create(context);
		svcLdap.setMmReason("LDAP Sync.");

		UtlLDAP ldap = svcLdap.getUtlLdap();
		// Returns the raw directory entries; each one is turned into a field map by
		// getUserInfoParse inside the loop.
		Vector<Hashtable<String, Object>> vecUsers = ldap.ldapSearchUsers();
		// A null or empty result adds the LDA020-I message and returns true without opening a
		// transaction or touching the database.
		if (vecUsers == null || vecUsers.size() == 0) {
			context.addMessage(new DocMessage("LDA020-I"));
			msg = new Message("LDA020-I").getMessage();
			LOGGER.debug(msg);
			return true;
		}
		// ユーザ情報を取得し、反映する
		Enumeration<Hashtable<String, Object>> num = vecUsers.elements();

		while (num.hasMoreElements()) {
			Hashtable<String, Object> hashUserInfo = num.nextElement();
			Hashtable<String, Object> userInfo = ldap.getUserInfoParse(hashUserInfo);
			// Read before the try block so that the catch block can name the user in its failure
			// message.
			String ldapUserLgcd = UtlString.n2s((String) userInfo.get("USR_LGCD"));
			String ldapUserNamm = UtlString.n2s((String) userInfo.get("USR_NAMM"));
			try {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("LDAP認証連携 " + ldapUserLgcd + " " + ldapUserNamm);
				}
				// Each user commits or rolls back inside ldapUserCeate. As a result, users
				// processed earlier stay committed when a later one fails.
				svcLdap.ldapUserCeate(userInfo);

			} catch (Exception e) {// ユーザ作成失敗の場合、当サービスをロールバックして、同期失敗とする
				ans = false;
				String errMsg = e.getMessage();
				// For a DocSvcException, the text is rebuilt from the message object's id followed
				// by its text resolved with the context resource, instead of using getMessage.
				if (e instanceof DocSvcException) {
					DocSvcException dse = (DocSvcException) e;
					errMsg = String.valueOf(dse.getMessageObject().getId()) + dse.getMessageObject().getMessage(context.getResource());
				}
				// The same text goes into the context as LDA010-E and to the debug log. continue
				// then moves on to the next entry.
				context.addMessage(new DocMessage("LDA010-E", "(" + ldapUserLgcd + " " + ldapUserNamm + " Failed " + errMsg + ")"));
				msg = new Message("LDA010-E", "(" + ldapUserLgcd + " " + ldapUserNamm + " Failed " + errMsg + ")").getMessage();
				LOGGER.debug(msg);
				continue;
			}
		}
		// LDA010-I is added even when some users failed; callers tell success from partial failure
		// only by the return value.
		context.addMessage(new DocMessage("LDA010-I"));
		msg = new Message("LDA010-I").getMessage();
		LOGGER.debug(msg);
		return ans;
	}

	/**
	 * ユーザを更新する
	 * @param usrLgcd ログインコード
	 * @param usrCode ユーザコード
	 * @param userInfo ユーザー情報
	 * @param usrTable ユーザテーブル
	 * @param isNewUser 新規ユーザフラグ true:新規
	 * @return ユーザ更新テーブル
	 * @throws Exception Exception
	 */
	 protected DocDbTable ldapUpdateUsr(String usrLgcd, String usrCode, Hashtable<String, Object> userInfo, DocDbTable usrTable,
			boolean isNewUser) throws Exception {
		//ユーザに追加
		DocDbTable usrUpdateTable = new DocDbTable(context, "T_USR");
		// Builds a fresh one-row T_USR table instead of editing usrTable, so only the columns set
		// here reach updateUser or insertUser in ldapUserCeate.
		usrUpdateTable.addRowData();
		usrUpdateTable.setString("USR_CODE", usrCode);
		usrUpdateTable.setString("USR_LGCD", usrLgcd);
		// ログインコードを暗号化してパスワードに設定する
		String pass = UtlCipher.convertMD5(usrLgcd,
				DocumalProperties.getInstance().getString(getLdapAdPath(context) + "/password/ciper/salt", "SALT")).toLowerCase();
		// The value is the lowercased result of UtlCipher.convertMD5 applied to the login code
		// with the salt from <path>/password/ciper/salt (default "SALT"). Here <path> is
		// common/login/ldap or common/login/ad, taken from getLdapAdPath rather than from
		// ldapPrefix. The value is therefore recomputed on every sync.
		usrUpdateTable.setString("USR_PASS", pass);
		usrUpdateTable.setString("USR_NAMM", UtlString.n2s((String) userInfo.get("USR_NAMM")));
		// The short name receives the same USR_NAMM value, because the directory data supplies no
		// separate short name here.
		usrUpdateTable.setString("USR_NAMS", UtlString.n2s((String) userInfo.get("USR_NAMM")));
		usrUpdateTable.setString("USR_MAIL", UtlString.n2s((String) userInfo.get("USR_MAIL")));
		// 新規ユーザの場合
		if (isNewUser) {
    		// 言語：現在のロケールの言語
			usrUpdateTable.setString("USR_LANG", context.getMainLocale().getLanguage());
			// New users receive fixed literal defaults. The display order comes from
			// getUsrDspOrder, which gives "100" unless overridden, and the record version starts
			// at "0".
			usrUpdateTable.setString("USR_AUTH", "2");
			usrUpdateTable.setString("DSP_ORDR", getUsrDspOrder(userInfo));
			usrUpdateTable.setString("USR_EFLG", "1");
			usrUpdateTable.setString("USR_MTYP", "0");
			usrUpdateTable.setString("MST_AUTH", "0");
			usrUpdateTable.setString("USR_UFLG", "1");
			usrUpdateTable.setString("REC_VERS", "0");
		//既存ユーザの場合
		} else {
			// For an existing user, these columns are copied from the stored row so the update
			// keeps them. Only code, login code, names, mail and normally the password come from
			// the directory.
			usrUpdateTable.setString("BOS_CODE", usrTable.getString("BOS_CODE"));
			usrUpdateTable.setString("AGE_CODE", usrTable.getString("AGE_CODE"));
			//言語
			usrUpdateTable.setString("USR_LANG", usrTable.getString("USR_LANG"));
			usrUpdateTable.setString("USR_MEMM", usrTable.getString("USR_MEMM"));
			usrUpdateTable.setString("USR_AUTH", usrTable.getString("USR_AUTH"));
			usrUpdateTable.setString("DSP_ORDR", usrTable.getString("DSP_ORDR"));
			usrUpdateTable.setString("USR_EFLG", usrTable.getString("USR_EFLG"));
			usrUpdateTable.setString("USR_MTYP", usrTable.getString("USR_MTYP"));
			usrUpdateTable.setString("MST_AUTH", usrTable.getString("MST_AUTH"));
			usrUpdateTable.setString("USR_UFLG", usrTable.getString("USR_UFLG"));
			// When <path>/password/update is false, the stored password replaces the derived one
			// set above. With the default of true, the derived value is written.
			if (!DocumalProperties.getInstance().getBoolean(getLdapAdPath(context) + "/password/update", true)) {
				usrUpdateTable.setString("USR_PASS", usrTable.getString("USR_PASS"));
			}
			// Carries the stored REC_VERS value into the update row, so updateUser receives the
			// version that was read in ldapUserCeate.
			usrUpdateTable.setDocValue(usrTable.getDocValue("REC_VERS"));
		}
		return usrUpdateTable;
	}


	/**
	 * ユーティリティLDAPの取得.
	 * @return ユーティリティLDAP
	 */
	public final UtlLDAP getUtlLdap() {
		return this.utlLdap;
	}

	/**
	 * LDAP認証した判断.
	 * @param context ドキュメンタルコンテキスト
	 * @return true:LDAP認証　false:AD認証
	 */
	public static boolean isLdap(DocContext context) {
		// The context argument is not read. The result depends only on common/login/ldap/auth, and
		// a missing setting counts as false, which selects AD.
		return DocumalProperties.getInstance().getBoolean("common/login/ldap/auth", false);
	}

	/**
	 * LDAP/AD連携設定取得.
	 * @param context ドキュメンタルコンテキスト
	 * @return  LDAP/AD連携設定
	 */
	public static String getLdapAdType(DocContext context) {
		// The type is read from the ldap or the ad subtree, following the same flag as isLdap, and
		// defaults to "0" when unset.
		if (DocumalProperties.getInstance().getBoolean("common/login/ldap/auth", false)) {
			return DocumalProperties.getInstance().getString("common/login/ldap/type", "0");
		} else {
			return DocumalProperties.getInstance().getString("common/login/ad/type", "0");
		}
	}

	/**
	 * LDAP/AD連携のプロパティパスを取得.
	 * @param context ドキュメンタルコンテキスト
	 * @return LDAP/AD連携のプロパティパス
	 */
	public static String getLdapAdPath(DocContext context) {
		// Gives the untyped base path. ldapUpdateUsr uses it for the salt and password-update
		// settings, while ldapPrefix adds a /typeN suffix.
		if (isLdap(context)) {
			return "common/login/ldap";
		}
		return "common/login/ad";
	}

	/**
	 * ＬＤＡＰユーティリティを初期化する.
	 */
	private void initUtlLdap() {

		String ldapUrl;
		String baseDN;
		String connectuser;
		String connectpass;
		boolean isReferralFollow;
		String connecttimeout;

		String userFilterOne;
		String userFilterAll;
		String groupFilterAll;

		String ldapAttrListV3;
		String ldapAttrList;
		// ldapType becomes 0 for LDAP or 1 for AD below and is passed unchanged to the UtlLDAP
		// constructors.
		int ldapType = -1;

		// ベースパスの取得
		ldapPrefix = "common/login";
		// Same flag and default as isLdap, so ldapPrefix and getLdapAdType always agree on LDAP
		// versus AD.
		if (DocumalProperties.getInstance().getBoolean(ldapPrefix + "/ldap/auth", false)) {
			ldapType = 0;
			ldapPrefix += "/ldap";
		} else {
			ldapType = 1;
			ldapPrefix += "/ad";
		}
		// サーバURLの取得
		ldapUrl = DocumalProperties.getInstance().getString(ldapPrefix + "/url", "");

		// ベースDNの取得
		baseDN = DocumalProperties.getInstance().getString(ldapPrefix + "/baseDN", "");

		// 接続ユーザの取得
		connectuser = DocumalProperties.getInstance().getString(ldapPrefix + "/connectuser", "");

		// 接続パスワードの取得
		connectpass = DocumalProperties.getInstance().getString(ldapPrefix + "/connectpass", "");

		// リファラル・フォローの取得
		isReferralFollow = DocumalProperties.getInstance().getBoolean(ldapPrefix + "/referralfollow", false);

		// タイムアウトの取得
		connecttimeout = DocumalProperties.getInstance().getString(ldapPrefix + "/connecttimeout");

		// ユーザ作成をするかの判定
		isLoginCreateUser = DocumalProperties.getInstance().getBoolean(ldapPrefix + "/login/createuser", true);
		// URL, base DN, credentials, referral, timeout and createuser are read before this line
		// from the untyped path. Everything after it comes from the type subtree. For example,
		// with auth false and ad/type unset, the prefix becomes "common/login/ad/type0".
		// ldapCheckCompany and ldapUserCeate later read companycode and company under this same
		// prefix.
		ldapPrefix = ldapPrefix + "/type" + DocumalProperties.getInstance().getString(ldapPrefix + "/type", "0");
		userFilterOne = DocumalProperties.getInstance().getString(ldapPrefix + "/user/filter/one", "");
		userFilterAll = DocumalProperties.getInstance().getString(ldapPrefix + "/user/filter/all", "");
		ldapAttrListV3 = DocumalProperties.getInstance().getString(ldapPrefix + "/user/attlistv3", "");
		ldapAttrList = DocumalProperties.getInstance().getString(ldapPrefix + "/user/attlist", "");
		groupFilterAll = DocumalProperties.getInstance().getString(ldapPrefix + "/group/filter/all", "");

		//UtlLDAPインスタンスの生成
		String type = getLdapAdType(context);
		// Only LDAP with type "1" builds UtlLDAPLdapType1, whose constructor takes no timeout
		// argument. Every other combination builds a plain UtlLDAP with connecttimeout.
		if (SvcLdap.isLdap(context)) {
			if (type.equals("1")) {
				this.utlLdap = new UtlLDAPLdapType1(ldapType, ldapUrl, baseDN, connectuser, connectpass, ldapAttrListV3, ldapAttrList,
						userFilterOne, userFilterAll, groupFilterAll, isReferralFollow);
			} else {
				this.utlLdap = new UtlLDAP(ldapType, ldapUrl, baseDN, connectuser, connectpass, ldapAttrListV3, ldapAttrList,
						userFilterOne, userFilterAll, groupFilterAll, isReferralFollow, connecttimeout);
			}
		} else {
			// For AD, the type and both attribute lists are written to the system log at debug
			// level before construction.
			context.getSysLog().debugWrite("AD連携:type = " + type);
			context.getSysLog().debugWrite("AD連携:attlistv3 = " + ldapAttrListV3);
			context.getSysLog().debugWrite("AD連携:attlist = " + ldapAttrList);
			if (type.equals("1")) {
				this.utlLdap = new UtlLDAP(ldapType, ldapUrl, baseDN, connectuser, connectpass, ldapAttrListV3, ldapAttrList, userFilterOne,
						userFilterAll, groupFilterAll, isReferralFollow, connecttimeout);
			} else {
				this.utlLdap = new UtlLDAP(ldapType, ldapUrl, baseDN, connectuser, connectpass, ldapAttrListV3, ldapAttrList, userFilterOne,
						userFilterAll, groupFilterAll, isReferralFollow, connecttimeout);
			}
		}
	}
	/**
	 * @return strMmReason 取得
	 */
	public final String getMmReason() {
		return strMmReason;
	}

	/**
	 * @param strMmReasonPara 設定したい strMmReason
	 */
	public final void setMmReason(String strMmReasonPara) {
		// The reason is passed to insertGroup, updateUser and insertUser. A non-null value,
		// together with a non-zero updatelog setting, turns on membership audit logging.
		this.strMmReason = strMmReasonPara;
	}

	/**
	 * ホストごとにユーザデータを変更する.
	 * @param userInfo ユーザ情報
	 */
	public void changeUserInfo(Hashtable<String, Object> userInfo) throws Exception {
		// Hook that does nothing here. ldapUserCeate calls it first, so an override can rewrite
		// the map in place before any field is read. Blanking USR_LGCD, for example, makes the
		// user be skipped.
		return;
	}

	/**
	 * LDAPのユーザ情報をもとにＤＢにユーザを作成.
	 * @param userInfo ユーザ情報
	 * @return 成功=true,失敗=false
	 */
	public final boolean ldapUserCeate(Hashtable<String, Object> userInfo) throws Exception {
	    // Passes false for the login flag, so the createuser setting never blocks creation on this
	    // path.
	    return ldapUserCeate(userInfo, false);
	}

    /**
     * LDAPのユーザ情報をもとにＤＢにユーザを作成.
     * @param userInfo ユーザ情報
     * @param isOnLoginFunction ログインの処理時のチェックか
     * @return 成功=true,失敗=false
     */
    public final boolean ldapUserCeate(Hashtable<String, Object> userInfo, boolean isOnLoginFunction) throws Exception {
        // ＤＢ反映しない場合true
        if (!isDbUpdate) {
            // With DB updating switched off, nothing is read or written and the call reports
            // success.
            return true;
        }

        DocumalProperties.getInstance().getInteger("common/updatelog", 0);
    /*****************************************************ホストごとのユーザデータを変更する メソッド*********************************************************/
        changeUserInfo(userInfo);

        // ログインコード確認
        String ldapUsrLgcd = UtlString.n2s((String) userInfo.get("USR_LGCD"));
        // Entries without a login code are skipped and reported as success, without opening a
        // transaction.
        if (ldapUsrLgcd.length() == 0) {
            return true;
        }

        // The lookup uses the login code plus the companycode setting under the typed prefix. An
        // empty result means the user is treated as new.
        DocDbTable usrTable = getUserInfoByLoginCodeUserInfo(ldapUsrLgcd, DocumalProperties.getInstance().getString(ldapPrefix + "/companycode"));

        // Created before the try block and released in finally, so the numbering service is
        // destroyed on both success and failure.
        SvcAutoNumber san = SvcAutoNumberFactory.create(context);

        try {
            // One transaction covers group creation, membership changes and the user write. Any
            // exception below rolls all of them back together.
            beginTransactionFromV4Controller();
            boolean isExistsUser = false;
            // 既存ユーザがあるかないか
            if (usrTable.getRowCount() > 0) {
                isExistsUser = true;
            } else {
                // For a new user, a code with prefix "US" is allocated and placed in usrTable so
                // the group steps can read USR_CODE. Its CMP_CODE, SEC_CODE and ORG_CODE columns
                // are not set here.
                String usrCode = san.getNewCode("US");
                usrTable.addRowData();
                usrTable.setString("USR_CODE", usrCode);
                usrTable.setString("USR_LGCD", ldapUsrLgcd);
            }

            //1.会社反映...
            DocDbTable grpCmpTable = new DocDbTable(context, "T_GRP");
            // Company must resolve first, because the section and organisation steps read GRP_CODE
            // from grpCmpTable as the parent code of their groups.
            ldapCheckCompany(userInfo, san, grpCmpTable, usrTable);

            //2.部門反映...
            DocDbTable grpSecTable = new DocDbTable(context, "T_GRP");
            ldapCheckSection(userInfo, san, grpCmpTable, grpSecTable, usrTable);

            //3.組織反映...
            DocDbTable grpOrgTable = new DocDbTable(context, "T_GRP");
            ldapCheckOrganization(userInfo, san, grpCmpTable, grpOrgTable, usrTable);

            //4.その他反映...
            // 各システム独自制御
            ldapAddCheck(userInfo, san, grpCmpTable, usrTable);

            // ユーザの作成・反映
            if (isExistsUser) {
                // An existing user keeps the login code and code already stored in usrTable.
                DocDbTable usrUpdateTable = ldapUpdateUsr(usrTable.getString("USR_LGCD"), usrTable.getString("USR_CODE"), userInfo, usrTable, false);

                this.updateUser(usrUpdateTable, strMmReason);

            } else {
                // Creation is refused only for login-time calls while createuser is false. The
                // exception is raised inside the try block, so groups created above are rolled
                // back as well.
                if (isOnLoginFunction && !isLoginCreateUser) {
                    throw new DocAccountException(ldapUsrLgcd);
                }
                // ユーザに追加
                DocDbTable usrUpdateTable = ldapUpdateUsr(usrTable.getString("USR_LGCD"), usrTable.getString("USR_CODE"), userInfo, usrTable, true);



                // ユーザーを共通のユーザーグループに所属登録する
                DocDbTable grfTable = new DocDbTable(context, "T_GRF");
                grfTable.addRowData();
                // A new user is also joined to the fixed group code shown; this row is written
                // together with the user by insertUser.
                grfTable.setString("GRP_CODE", "GR00000000");
                grfTable.setString("USR_CODE", usrTable.getString("USR_CODE"));

                this.insertUser(usrUpdateTable, grfTable, strMmReason);
            }
            commitTransactionFromV4Controller();
        } catch (Exception e) {
            // Rolls back and rethrows wrapped with id RDB000-E. ldapRelation catches this per user
            // and records LDA010-E.
            rollbackTransactionFromV4Controller();
            throw createException("ldap user information failed.", "RDB000-E", e);
        } finally {
            san.destroy();
        }
        return true;
    }

	/**
	 * LDAP対象のユーザ情報をもとにＤＢにユーザを作成.
	 * @param usrLgcd ログインコード
	 * @return 成功=true,失敗=false
	 * @exception Exception
	 */
	public final boolean ldapUserCeateUsrLgcd(String usrLgcd) throws Exception {

		// The parser comes from a factory-created instance, but the search uses this instance's
		// utlLdap. The write then runs on this instance, so its own reason and isDbUpdate apply.
		SvcLdap svcLdap = SvcLdapFactory.create(context);
		UtlLDAP ldap = svcLdap.getUtlLdap();
		Hashtable<String, Object> userInfo = ldap.getUserInfoParse(this.utlLdap.ldapSearchUserUserInfo(usrLgcd));

		boolean ret = ldapUserCeate(userInfo);
		if (!ret) {
			context.addMessage(new DocMessage("LDA020-E"));
		}
		return ret;
	}

	/**
	 * 各システムの特別制御を行う.
	 * @param userInfo ユーザ情報
	 * @param san 自動採番サービス
	 * @param grpCmpTable 会社テーブル
	 * @param usrTable ユーザテーブル
	 */
	 protected void ldapAddCheck(Hashtable<String, Object> userInfo,
			SvcAutoNumber san, DocDbTable grpCmpTable, DocDbTable usrTable) throws Exception {
		// Hook that does nothing here. It runs after the three group steps and before the user
		// write, inside the same transaction, so an exception from an override rolls the user
		// back.
		return;
	}
	/**
	 * ３．LDAPから取得したユーザー情報の組織（所属）を判定、反映
	 * @param userInfo ユーザ情報
	 * @param san 自動採番サービス
	 * @param grpCmpTable 会社テーブル
	 * @param grpOrgTable 組織テーブル
	 * @param usrTable ユーザテーブル
	 * @exception Exception
	 */
	 protected void ldapCheckOrganization(Hashtable<String, Object> userInfo, SvcAutoNumber san, DocDbTable grpCmpTable,
			DocDbTable grpOrgTable, DocDbTable usrTable) throws Exception {
		// 組織（所属）グループ
		grpCmpTable.rowFirst();
		// An empty ORG_NAMM skips the lookup and leaves grpOrgTable empty. That leads to the else
		// branch below, which can remove the current organisation membership.
		String ldapGrpNamm = UtlString.n2s((String) userInfo.get("ORG_NAMM"));
		// ldapGrpNammが空白でなければ、ここで、組織グループを取得や登録更新、保存など
		if (ldapGrpNamm.length() > 0) {
			SvcGroup svc = SvcGroupFactory.create(context);
			try {
				// The group is matched by name, class "30" and parent company code. The same name
				// under another company therefore resolves to a different group.
				DocWhere docWhere = new DocWhere(this.dbResFactory);
				DocValueInterface grpNammValue = context.createValue("GRP_NAMM");
				grpNammValue.setString(ldapGrpNamm);
				docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpNammValue));

				DocValueInterface grpClasValue = context.createValue("GRP_CLAS");
				grpClasValue.setString("30");
				docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpClasValue));

				DocValueInterface grpCgcdValue = context.createValue("GRP_CGCD");
				grpCgcdValue.setString(grpCmpTable.getString("GRP_CODE"));
				docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpCgcdValue));

				// Matching rows are loaded into grpOrgTable; only its first row is used
				// afterwards.
				this.select(grpOrgTable, grpOrgTable.getTableName(), docWhere, null, null, 1, -1);

				String nowCode;
				// 組織グループ追加
				if (grpOrgTable.getRowCount() == 0) {
					// When no group matches, a "GR" code is allocated and the group is inserted
					// through SvcGroup, with its display order from getGrpDspOrder("30", …).
					nowCode = san.getNewCode("GR");
					// ２．組織（所属）テーブル(T_GRP)に追加
					grpOrgTable.addRowData();
					grpOrgTable.setString("GRP_CODE", nowCode);
					grpOrgTable.setString("GRP_NAMM", ldapGrpNamm);
					grpOrgTable.setString("GRP_NAMS", ldapGrpNamm);
					grpOrgTable.setString("GRP_CLAS", "30");
					grpOrgTable.setString("GRP_CGCD", grpCmpTable.getString("GRP_CODE"));
					grpOrgTable.setString("DSP_ORDR", this.getGrpDspOrder("30", userInfo));
					svc.insertGroup(grpOrgTable, null, strMmReason);
				}
			} finally {
				// The group service is destroyed in finally, whether the lookup or insert succeeds
				// or throws.
				svc.destroy();
			}
		}
		DocDbTable grfTable = new DocDbTable(context, "T_GRF");
		DocDbTable grfDeleteTable = new DocDbTable(context, "T_GRF");
		// Rewinds so getString reads the first row, whether it came from the select or from the
		// insert.
		grpOrgTable.rowFirst();
		if (grpOrgTable.getRowCount() > 0) {
			// Membership changes only when the resolved group differs from the user's ORG_CODE.
			// For example, with ORG_CODE "GR01" and a resolved group "GR02", the pair (GR01, user)
			// is deleted and (GR02, user) is inserted. An equal code changes nothing.
			if (!grpOrgTable.getString("GRP_CODE").equals(usrTable.getString("ORG_CODE"))) {
				int updAccessLog = DocumalProperties.getInstance().getInteger("/common/updatelog", 0);
				DocDbTable delGrfTbl = null;
				// When audit logging is on and a reason is set, the old membership rows are read
				// before the delete so they can be logged afterwards.
				if (updAccessLog != 0 && strMmReason != null) {
					DocValueInterface groupValue = context.createValue("GRP_CODE");
					groupValue.setString(usrTable.getString("ORG_CODE"));
					DocValueInterface userValue = context.createValue("USR_CODE");
					userValue.setString(usrTable.getString("USR_CODE"));
					//検索条件の構築
					DocWhere docUserWhere = new DocWhere(dbResFactory);
					docUserWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, groupValue));
					docUserWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, userValue));

					delGrfTbl = new DocDbTable(context, "T_GRF");
					select(delGrfTbl, delGrfTbl.getTableName(), docUserWhere, null,
							null);
				}
				grfDeleteTable.addRowData();
				grfDeleteTable.setString("GRP_CODE", usrTable.getString("ORG_CODE"));
				grfDeleteTable.setString("USR_CODE", usrTable.getString("USR_CODE"));
				// Deletes by the group and user code pair held in the single key row.
				delete(grfDeleteTable, grfDeleteTable.getTableName());
				grfDeleteTable.removeAllRows();

				//監査ログ(ユーザー・グループ所属管理)出力
				if (updAccessLog != 0 && strMmReason != null) {
					// Each pre-read row is logged with action "DEL". delGrfTbl is only non-null
					// when this same condition held above.
					delGrfTbl.rowFirst();
					while (!delGrfTbl.isEndOfRow()) {
						insertGroupBelongingAuditTrail(delGrfTbl.getRowInfomation(), delGrfTbl.getString("USR_CODE"), "DEL");
						delGrfTbl.rowNext();
					}
				}

				grfTable.addRowData();
				grfTable.setString("GRP_CODE", grpOrgTable.getString("GRP_CODE"));
				grfTable.setString("USR_CODE", usrTable.getString("USR_CODE"));
				// Inserts the new membership row for the resolved group.
				insert(grfTable, grfTable.getTableName());

				//監査ログ(ユーザー・グループ所属管理)出力
				if (updAccessLog != 0 && strMmReason != null) {
					// The inserted row is logged with action "INS".
					grfTable.rowFirst();
					while (!grfTable.isEndOfRow()) {
						insertGroupBelongingAuditTrail(grfTable.getRowInfomation(), grfTable.getString("USR_CODE"), "INS");
						grfTable.rowNext();
					}
				}
				grfTable.removeAllRows();
			}
		} else {
			// No group resolved: the old organisation membership is removed without a replacement,
			// but only when the user has a non-empty ORG_CODE and the directory gave no name.
			if (usrTable.getString("ORG_CODE") != null && usrTable.getString("ORG_CODE").length() > 0 && ldapGrpNamm.length() == 0) {
				// 既存の組織と空白あれば、非所属
				int updAccessLog = DocumalProperties.getInstance().getInteger("common/updatelog", 0);
				DocDbTable delGrfTbl = null;
				if (updAccessLog != 0 && strMmReason != null) {
					DocValueInterface groupValue = context.createValue("GRP_CODE");
					groupValue.setString(usrTable.getString("ORG_CODE"));
					DocValueInterface userValue = context.createValue("USR_CODE");
					userValue.setString(usrTable.getString("USR_CODE"));
					//検索条件の構築
					DocWhere docUserWhere = new DocWhere(dbResFactory);
					docUserWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, groupValue));
					docUserWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, userValue));

					delGrfTbl = new DocDbTable(context, "T_GRF");
					select(delGrfTbl, delGrfTbl.getTableName(), docUserWhere, null,
							null);
				}
				// Same delete-with-audit sequence as above, without the following insert.
				grfDeleteTable.addRowData();
				grfDeleteTable.setString("GRP_CODE", usrTable.getString("ORG_CODE"));
				grfDeleteTable.setString("USR_CODE", usrTable.getString("USR_CODE"));
				delete(grfDeleteTable, grfDeleteTable.getTableName());
				grfDeleteTable.removeAllRows();

				//監査ログ(ユーザー・グループ所属管理)出力
				if (updAccessLog != 0 && strMmReason != null) {
					delGrfTbl.rowFirst();
					while (!delGrfTbl.isEndOfRow()) {
						insertGroupBelongingAuditTrail(delGrfTbl.getRowInfomation(), delGrfTbl.getString("USR_CODE"), "DEL");
						delGrfTbl.rowNext();
					}
				}
			}
		}
	}

	/**
	 * グループの表示順取得.
	 * @param grpClas グループクラス.
	 * @param userInfo ユーザ情報
	 * @return 表示順値
	 */
	protected String getGrpDspOrder(String grpClas, Hashtable<String, Object> userInfo) {
		// Returns "100" for every class and map here; subclasses may override it to order groups
		// differently.
		return "100";
	}
	/**
	 * ユーザの表示順取得.
	 * @param userInfo ユーザ情報
	 * @return 表示順値
	 */
	protected String getUsrDspOrder(Hashtable<String, Object> userInfo) {
		// Returns "100" here. It is used only when a new user row is built in ldapUpdateUsr.
		return "100";
	}


	/**
	 * ２．LDAPから取得したユーザー情報の会社（部門）を判定、反映
	 * @param userInfo ユーザ情報
	 * @param san 自動採番サービス
	 * @param grpCmpTable 会社テーブル
	 * @param grpSecTable 部門テーブル
	 * @param usrTable ユーザテーブル
	 * @exception Exception
	 */
	protected void ldapCheckSection(Hashtable<String, Object> userInfo, SvcAutoNumber san, DocDbTable grpCmpTable,
			DocDbTable grpSecTable, DocDbTable usrTable) throws Exception {

		// ２　LDAPから取得したユーザー情報の会社（部門）を判定、反映
		grpCmpTable.rowFirst();
		// Follows the organisation step, but uses SEC_NAMM, class "20" and the user's SEC_CODE. An
		// empty name leads to the removal-only branch below.
		String ldapGrpNamm = UtlString.n2s((String) userInfo.get("SEC_NAMM"));
		// ldapGrpNammが空白でなければ、ここで、部門グループを取得や登録更新、保存など
		if (ldapGrpNamm.length() > 0) {
			SvcGroup svc = SvcGroupFactory.create(context);
			try {
				// The filter uses name, class "20" and the company code from grpCmpTable, so
				// sections are scoped per company.
				DocWhere docWhere = new DocWhere(this.dbResFactory);
				DocValueInterface grpNammValue = context.createValue("GRP_NAMM");
				grpNammValue.setString(ldapGrpNamm);
				docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpNammValue));

				DocValueInterface grpClasValue = context.createValue("GRP_CLAS");
				grpClasValue.setString("20");
				docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpClasValue));

				DocValueInterface grpCgcdValue = context.createValue("GRP_CGCD");
				grpCgcdValue.setString(grpCmpTable.getString("GRP_CODE"));
				docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpCgcdValue));

				this.select(grpSecTable, grpSecTable.getTableName(), docWhere, null, null, 1, -1);

				String nowCode;
				// For a missing section, a "GR" code is allocated and the group is inserted with
				// display order getGrpDspOrder("20", …).
				if (grpSecTable.getRowCount() == 0) {
					nowCode = san.getNewCode("GR");
					// グループに追加
					grpSecTable.addRowData();
					grpSecTable.setString("GRP_CODE", nowCode);
					grpSecTable.setString("GRP_NAMM", ldapGrpNamm);
					grpSecTable.setString("GRP_NAMS", ldapGrpNamm);
					grpSecTable.setString("GRP_CLAS", "20");
					grpSecTable.setString("GRP_CGCD", grpCmpTable.getString("GRP_CODE"));
					grpSecTable.setString("DSP_ORDR", this.getGrpDspOrder("20", userInfo));
					svc.insertGroup(grpSecTable, null, strMmReason);
				}
			} finally {
				svc.destroy();
			}
		}
		DocDbTable grfTable = new DocDbTable(context, "T_GRF");
		DocDbTable grfDeleteTable = new DocDbTable(context, "T_GRF");
		grpSecTable.rowFirst();
		if (grpSecTable.getRowCount() > 0) {
			// Membership is rewritten only when the resolved section differs from the user's
			// current SEC_CODE.
			if (!grpSecTable.getString("GRP_CODE").equals(usrTable.getString("SEC_CODE"))) {
				int updAccessLog = DocumalProperties.getInstance().getInteger("/common/updatelog", 0);
				DocDbTable delGrfTbl = null;
				// The old rows are read for the audit trail only when the updatelog setting is
				// non-zero and a reason is set.
				if (updAccessLog != 0 && strMmReason != null) {
					DocValueInterface groupValue = context.createValue("GRP_CODE");
					groupValue.setString(usrTable.getString("SEC_CODE"));
					DocValueInterface userValue = context.createValue("USR_CODE");
					userValue.setString(usrTable.getString("USR_CODE"));
					//検索条件の構築
					DocWhere docUserWhere = new DocWhere(dbResFactory);
					docUserWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, groupValue));
					docUserWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, userValue));

					delGrfTbl = new DocDbTable(context, "T_GRF");
					select(delGrfTbl, delGrfTbl.getTableName(), docUserWhere, null,
							null);
				}
				grfDeleteTable.addRowData();
				grfDeleteTable.setString("GRP_CODE", usrTable.getString("SEC_CODE"));
				grfDeleteTable.setString("USR_CODE", usrTable.getString("USR_CODE"));
				// The old section membership is removed before the new one is inserted.
				delete(grfDeleteTable, grfDeleteTable.getTableName());
				grfDeleteTable.removeAllRows();

				//監査ログ(ユーザー・グループ所属管理)出力
				if (updAccessLog != 0 && strMmReason != null) {
					delGrfTbl.rowFirst();
					while (!delGrfTbl.isEndOfRow()) {
						insertGroupBelongingAuditTrail(delGrfTbl.getRowInfomation(), delGrfTbl.getString("USR_CODE"), "DEL");
						delGrfTbl.rowNext();
					}
				}

				grfTable.addRowData();
				grfTable.setString("GRP_CODE", grpSecTable.getString("GRP_CODE"));
				grfTable.setString("USR_CODE", usrTable.getString("USR_CODE"));
				// Inserts the new section membership; it is logged as "INS" under the same audit
				// condition.
				insert(grfTable, grfTable.getTableName());

				//監査ログ(ユーザー・グループ所属管理)出力
				if (updAccessLog != 0 && strMmReason != null) {
					grfTable.rowFirst();
					while (!grfTable.isEndOfRow()) {
						insertGroupBelongingAuditTrail(grfTable.getRowInfomation(), grfTable.getString("USR_CODE"), "INS");
						grfTable.rowNext();
					}
				}
				grfTable.removeAllRows();
			}
		} else {
			// A user with a section but an empty SEC_NAMM loses that membership and receives no
			// replacement.
			if (usrTable.getString("SEC_CODE") != null && usrTable.getString("SEC_CODE").length() > 0 && ldapGrpNamm.length() == 0) {
				// 既存の部門と空白あれば、非所属
				int updAccessLog = DocumalProperties.getInstance().getInteger("/common/updatelog", 0);
				DocDbTable delGrfTbl = null;
				if (updAccessLog != 0 && strMmReason != null) {
					DocValueInterface groupValue = context.createValue("GRP_CODE");
					groupValue.setString(usrTable.getString("SEC_CODE"));
					DocValueInterface userValue = context.createValue("USR_CODE");
					userValue.setString(usrTable.getString("USR_CODE"));
					//検索条件の構築
					DocWhere docUserWhere = new DocWhere(dbResFactory);
					docUserWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, groupValue));
					docUserWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, userValue));

					delGrfTbl = new DocDbTable(context, "T_GRF");
					select(delGrfTbl, delGrfTbl.getTableName(), docUserWhere, null,
							null);
				}
				grfDeleteTable.addRowData();
				grfDeleteTable.setString("GRP_CODE", usrTable.getString("SEC_CODE"));
				grfDeleteTable.setString("USR_CODE", usrTable.getString("USR_CODE"));
				delete(grfDeleteTable, grfDeleteTable.getTableName());
				grfDeleteTable.removeAllRows();

				//監査ログ(ユーザー・グループ所属管理)出力
				if (updAccessLog != 0 && strMmReason != null) {
					delGrfTbl.rowFirst();
					while (!delGrfTbl.isEndOfRow()) {
						insertGroupBelongingAuditTrail(delGrfTbl.getRowInfomation(), delGrfTbl.getString("USR_CODE"), "DEL");
						delGrfTbl.rowNext();
					}
				}
			}
		}
	}

	/**
	 * １、LDAPから取得したユーザー情報の会社を判定、反映.
	 * @param userInfo ユーザ情報
	 * @param san 自動採番サービス
	 * @param grpCmpTable 会社テーブル
	 * @param usrTable ユーザテーブル
	 * @exception Exception
	 */
	protected final void ldapCheckCompany(Hashtable<String, Object> userInfo, SvcAutoNumber san, DocDbTable grpCmpTable,
			DocDbTable usrTable) throws Exception {
		// Both settings come from the typed prefix, for example common/login/ad/type0/companycode.
		String defCmpCode = DocumalProperties.getInstance().getString(ldapPrefix + "/companycode");
		boolean isCompany = DocumalProperties.getInstance().getBoolean(ldapPrefix + "/company", false);

		//1　LDAPから取得したユーザー情報の会社を判定、反映
		//LDAPから取得したユーザー情報の会社
		String ldapGrpNamm = UtlString.n2s((String) userInfo.get("CMP_NAMM"));
		// 会社名が空白または会社同期が無効なら既定の会社コードを使い、それ以外は会社グループを取得・登録する
		if (ldapGrpNamm.length() == 0 || !isCompany) {
			// The default path needs a configured company code. A missing one throws, aborting
			// this user's transaction.
			if (defCmpCode == null || defCmpCode.length() == 0) {
				throw new DocException(" company code is null !!");
			}
			// The default path does not query T_GRP; grpCmpTable holds only GRP_CODE, which the
			// later steps use as the parent code.
			grpCmpTable.addRowData();
			grpCmpTable.setString("GRP_CODE", defCmpCode);
		} else if (!(ldapGrpNamm.length() == 0) && isCompany) {
			SvcGroup svc = SvcGroupFactory.create(context);
			try {
				// 既存の会社があるかの判定のＳＱＬ条件のパラメータ処理
				DocWhere docWhere = new DocWhere(this.dbResFactory);
				DocValueInterface grpNammValue = context.createValue("GRP_NAMM");
				grpNammValue.setString(ldapGrpNamm);
				docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpNammValue));
				DocValueInterface grpClasValue = context.createValue("GRP_CLAS");
				grpClasValue.setString("10");
				docWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, grpClasValue));
				this.select(grpCmpTable, grpCmpTable.getTableName(), docWhere, null, null, 1, -1);

				// 既存の会社があるかの判定
				String nowCode;
				if (grpCmpTable.getRowCount() == 0) {
					// 会社の自動採番
					nowCode = san.getNewCode("GR");
					// 新規の場合登録処理
					grpCmpTable.addRowData();
					grpCmpTable.setString("GRP_CODE", nowCode);
					grpCmpTable.setString("GRP_NAMM", ldapGrpNamm);
					grpCmpTable.setString("GRP_NAMS", ldapGrpNamm);
					grpCmpTable.setString("GRP_CLAS", "10");
					// A new company's parent code is its own code.
					grpCmpTable.setString("GRP_CGCD", nowCode);
					grpCmpTable.setString("DSP_ORDR", this.getGrpDspOrder("10", userInfo));
					svc.insertGroup(grpCmpTable, null, strMmReason);

				}
			} finally {
				svc.destroy();
			}
		}
		DocDbTable grfTable = new DocDbTable(context, "T_GRF");
		DocDbTable grfDeleteTable = new DocDbTable(context, "T_GRF");
		grpCmpTable.rowFirst();

		// Unlike the section and organisation steps, this comparison always runs, because
		// grpCmpTable always has a row here. An unchanged CMP_CODE leaves membership untouched.
		if (!grpCmpTable.getString("GRP_CODE").equals(usrTable.getString("CMP_CODE"))) {
			int updAccessLog = DocumalProperties.getInstance().getInteger("common/updatelog", 0);

			DocDbTable delGrfTbl = null;
			// Reads the old membership for the audit trail under the same condition as the later
			// logging, so delGrfTbl is non-null whenever it is used.
			if (updAccessLog != 0 && strMmReason != null) {
				DocValueInterface groupValue = context.createValue("GRP_CODE");
				groupValue.setString(usrTable.getString("CMP_CODE"));
				DocValueInterface userValue = context.createValue("USR_CODE");
				userValue.setString(usrTable.getString("USR_CODE"));
				//検索条件の構築
				DocWhere docUserWhere = new DocWhere(dbResFactory);
				docUserWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, groupValue));
				docUserWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, userValue));

				delGrfTbl = new DocDbTable(context, "T_GRF");
				select(delGrfTbl, delGrfTbl.getTableName(), docUserWhere, null,
						null);
			}
			// グループ所属を削除し、新しい所属グループを追加する
			grfDeleteTable.addRowData();
			grfDeleteTable.setString("GRP_CODE", usrTable.getString("CMP_CODE"));
			grfDeleteTable.setString("USR_CODE", usrTable.getString("USR_CODE"));
			delete(grfDeleteTable, grfDeleteTable.getTableName());
			grfDeleteTable.removeAllRows();

			//監査ログ出力
			if (updAccessLog != 0 && strMmReason != null) {
				delGrfTbl.rowFirst();
				while (!delGrfTbl.isEndOfRow()) {
					insertGroupBelongingAuditTrail(delGrfTbl.getRowInfomation(), delGrfTbl.getString("USR_CODE"), "DEL");
					delGrfTbl.rowNext();
				}
			}
			grfTable.addRowData();
			grfTable.setString("GRP_CODE", grpCmpTable.getString("GRP_CODE"));
			grfTable.setString("USR_CODE", usrTable.getString("USR_CODE"));
			// Inserts the membership for the resolved company, which is logged as "INS" when
			// auditing is on.
			insert(grfTable, grfTable.getTableName());
			// 監査ログ出力
			if (updAccessLog != 0 && strMmReason != null) {
				grfTable.rowFirst();
				while (!grfTable.isEndOfRow()) {
					insertGroupBelongingAuditTrail(grfTable.getRowInfomation(), grfTable.getString("USR_CODE"), "INS");
					grfTable.rowNext();
				}
			}
			grfTable.removeAllRows();
		}
	}

	/**
	 * ＬＤＡＰからユーザ情報を取得.
	 * @param usrLgcd ユーザログインコード
	 * @return ユーザ情報ハッシュテーブル
	 * @exception Exception
	 */
	public final Hashtable<String, Object> getLdapUserForUsrLgcd(String usrLgcd) throws Exception {
		// Performs the same lookup as ldapUserCeateUsrLgcd but returns the parsed map without
		// writing anything.
		SvcLdap svcLdap = SvcLdapFactory.create(context);
		UtlLDAP ldap = svcLdap.getUtlLdap();
		return ldap.getUserInfoParse(this.utlLdap.ldapSearchUserUserInfo(usrLgcd));
	}

	/**
	 * DB更新フラグ取得.
	 * @return DB更新フラグ
	 */
	public final boolean isDbUpdate() {
		return this.isDbUpdate;
	}

	/**
	 * DB更新フラグ設定.
	 * @param argIsDbUpdate DB更新フラグ
	 */
	public final void setDbUpdate(boolean argIsDbUpdate) {
		// When set to false, ldapUserCeate returns true at once without reading or writing the
		// database.
		this.isDbUpdate = argIsDbUpdate;
	}
}
