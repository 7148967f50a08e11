/*
 * Rewrites LDAP user attributes before they are stored. The section name is prefixed with the raw
 * company name, and the company name is then mapped to a canonical name through numbered
 * "companyop" entries. When nothing matches, a configured "other" name is used instead. An empty
 * final company name raises DocException.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocException;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;

import java.util.Hashtable;

/**
 * LDAPロジック。<BR>
 * AD版。<BR>
 */
public class SvcLdapAdType2 extends SvcLdap implements DocDbTableConsts {

	/**
	 * コンストラクタ<BR>
	 * @param context DocContext
	 * @exception Exception 発生した例外
	 */
	SvcLdapAdType2(DocContext context) throws Exception {
		super(context);
	}

	/**
	 * ユーザ情報をチェンジします。<BR>
	 * 　部署名の先頭に会社名を付加します。<BR>
	 * 　会社名は設定(companyop)の対応表で置き換え、該当しないときは「その他」の会社名とします。
	 *
	 * @param userInfo 変更するユーザ情報
	 * @exception Exception	例外発生
	 */
	@Override
	public final void changeUserInfo(Hashtable<String, Object> userInfo) throws Exception {

		String wkSecName = UtlString.n2s((String) userInfo.get("SEC_NAMM"));
		String wkCmpName = UtlString.n2s((String) userInfo.get("CMP_NAMM"));

		if (wkCmpName.length() > 0) {
			// The prefix uses the unmapped company name with no separator, so CMP_NAMM "X" and
			// SEC_NAMM "Sales" become "XSales".
			wkSecName = wkCmpName + wkSecName;
			userInfo.put("SEC_NAMM", wkSecName);
		}

		String ldapCmpNamm = UtlString.n2s((String) userInfo.get("CMP_NAMM"));

		String opPrefix = ldapPrefix + "/companyop";
		String otherCompanyName = DocumalProperties.getInstance().getString(opPrefix+"/other");

		if (ldapCmpNamm.length() == 0) {
			ldapCmpNamm = otherCompanyName;

		} else {
			int companyOpNum = context.getProperty().getInteger(opPrefix + "/num" ,0);
			if (companyOpNum > 0) {
				String[] op = new String[companyOpNum];
				for (int i=0; i < companyOpNum; i++) {
					// Each entry is read as "canonical:alias1,alias2". The appended comma lets the
					// last alias match as ",alias,". For example, "Main:X,Y" becomes "Main:X,Y,",
					// and a CMP_NAMM of "Y" matches ",Y,".
					op[i] = DocumalProperties.getInstance().getString(opPrefix+"/op" + String.valueOf(i+1));
					op[i] += ",";
				}

				boolean isFind = false;
				for (int i=0; i < companyOpNum; i++) {
					if (op[i].indexOf(":" + ldapCmpNamm + ",") >= 0 || op[i].indexOf("," + ldapCmpNamm + ",") >= 0) {
						// The first matching entry wins, and the text before its first colon
						// becomes the company name.
						ldapCmpNamm = op[i].substring(0,op[i].indexOf(":"));
						isFind = true;
						break;
					}
				}

				if (isFind == false) {
					ldapCmpNamm = otherCompanyName;
				}
			} else {
				ldapCmpNamm = otherCompanyName;
			}
		}

		// This is reached, for example, when the fallback "other" name is configured empty.
		if (ldapCmpNamm.length() == 0) {
			throw new DocException(" company name is null !!");
		} else {
			userInfo.put("CMP_NAMM", ldapCmpNamm);
		}
	}
}
