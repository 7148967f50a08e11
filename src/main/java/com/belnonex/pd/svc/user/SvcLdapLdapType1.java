/*
 * LDAP variant that sorts users into officers, managers and ordinary staff by title and section
 * code against configured lists, then rewrites names, mail and group names in userInfo to match.
 * changeUserInfo uses these checks to fill SEC_NAMM or ORG_NAMM, while ldapAddCheck keeps the
 * user's membership of the officer group in T_GRF in step. Section codes come from the first six
 * characters of businesscategory, which also drive the display orders.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.svc.autonumber.SvcAutoNumber;
import com.belnonex.pd.utl.UtlLDAPLdapType1;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;

import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.NamingException;

public class SvcLdapLdapType1 extends SvcLdap implements DocDbTableConsts {
    SvcLdapLdapType1(final DocContext context) throws Exception {
        super(context);
    }

    /**
     * Membership is rebuilt rather than patched. The T_GRF row for the officer group from
     * '/name/op2' is deleted first, then inserted again only if isYakuin holds, so a user who is
     * no longer an officer loses the row.
     */
    @Override
    protected final void ldapAddCheck(final Hashtable<String, Object> userInfo, final SvcAutoNumber san, final DocDbTable grpCmpTable, final DocDbTable usrTable) throws Exception {
        // GRF(権限フラグテーブル）
        final DocDbTable grfTable = new DocDbTable(context, "T_GRF"); // 権限フラグ

        // 権限フラグ削除用
        final DocDbTable grfDeleteTable = new DocDbTable(context, "T_GRF");
        final String ldapYakCode = DocumalProperties.getInstance().getString(ldapPrefix + "/name/op2");

        // まずはGRFの削除
        grfDeleteTable.addRowData();
        grfDeleteTable.setString("GRP_CODE", ldapYakCode);
        grfDeleteTable.setString("USR_CODE", usrTable.getString("USR_CODE"));
        delete(grfDeleteTable, grfDeleteTable.getTableName());
        grfDeleteTable.removeAllRows();

        // 権限情報の付加
        if (isYakuin(userInfo)) {
            // 役員は役員用グループに所属させる
            grfTable.addRowData();
            grfTable.setString("GRP_CODE", ldapYakCode);
            grfTable.setString("USR_CODE", usrTable.getString("USR_CODE"));
            insert(grfTable, grfTable.getTableName());
            grfTable.removeAllRows();
        }

    }

    /**
     * Looks up the group name for the section code with the directory utility, which must be a
     * UtlLDAPLdapType1 for the cast to work. The same '/group/grpNamm' key serves as both the
     * selected and the returned attribute.
     */
    private String getSectionInfo(final Hashtable<String, Object> userInfo) throws NamingException {
        // 所属部の設定
        final String ldapSecCode = getSectionCode(userInfo);

        final String selectAttr = DocumalProperties.getInstance().getString(ldapPrefix + "/group/grpNamm", "");
        final String returnAttr = DocumalProperties.getInstance().getString(ldapPrefix + "/group/grpNamm", "");
        final String filter = DocumalProperties.getInstance().getString(ldapPrefix + "/group/filter/one", "");
        String ldapGrpNamm = ((UtlLDAPLdapType1)utlLdap).ldapSearchGroupLDAPType1(selectAttr, returnAttr, filter, ldapSecCode);
        // When no name is found, the section code itself is used as the group name.
        if (ldapGrpNamm == null || ldapGrpNamm.length() == 0) {
            ldapGrpNamm = ldapSecCode;
        }

        return ldapGrpNamm;
    }

    private String getSectionCode(final Hashtable<String, Object> userInfo) {
        // 組織コードの先頭6桁に"0000"を付けて所属部コードとする
        final String businessCategory = (String)userInfo.get("businesscategory");

        // For example, '1234567890' gives '1234560000'; a null value, or one shorter than six
        // characters, gives an empty string.
        if (businessCategory != null && businessCategory.length() >= 6) {
            return businessCategory.substring(0, 6) + "0000";
        }
        return "";
    }

    private boolean isKanri(final Hashtable<String, Object> userInfo) {
        boolean isKanri = false;
        String titleName = (String)userInfo.get("titlename");

        if (titleName != null) {
            titleName = UtlString.rightTrim(titleName.trim()).trim();

            final String checkList = DocumalProperties.getInstance().getString(ldapPrefix + "/condition/op1");
            final StringTokenizer st = new StringTokenizer(checkList, ",");
            while (st.hasMoreTokens()) {
                // Tokens from the '/condition/op1' list are trimmed and compared exactly, so the
                // title ' Chief ' matches the list 'Manager, Chief'.
                if (titleName.equals(new String(st.nextToken()).trim())) {
                    isKanri = true;
                    break;
                }
            }
        }
        return isKanri;
    }

    private boolean isYakuin(final Hashtable<String, Object> userInfo) {
        boolean isYakuin = false;
        String titleName = (String)userInfo.get("titlename");

        if (titleName != null) {
            titleName = UtlString.rightTrim(titleName.trim()).trim();

            final String checkList = DocumalProperties.getInstance().getString(ldapPrefix + "/condition/op2");
            final StringTokenizer st = new StringTokenizer(checkList, ",");
            while (st.hasMoreTokens()) {
                if (titleName.equals(new String(st.nextToken()).trim())) {
                    isYakuin = true;
                    break;
                }
            }
        }

        // A title that matches no '/condition/op2' entry can still mark an officer when SEC_CODE
        // appears in the '/condition/op3' list.
        if (!isYakuin) {
            final String departmentNumber = (String)userInfo.get("SEC_CODE");
            if (departmentNumber != null) {
                final String checkList = DocumalProperties.getInstance().getString(ldapPrefix + "/condition/op3");
                final StringTokenizer st = new StringTokenizer(checkList, ",");
                while (st.hasMoreTokens()) {
                    if (departmentNumber.equals(new String(st.nextToken()).trim())) {
                        isYakuin = true;
                        break;
                    }
                }
            }
        }
        return isYakuin;
    }

    @Override
    protected final String getGrpDspOrder(final String grpClas, final Hashtable<String, Object> userInfo) {
        String ldapDspOrdr;
        // Only group classes '20' and '30' use the section code as display order. Other classes,
        // and users whose businesscategory has fewer than six characters, get '100'.
        if (grpClas.equals("20") || grpClas.equals("30")) {
            ldapDspOrdr = getSectionCode(userInfo);
            if (ldapDspOrdr == null || ldapDspOrdr.length() == 0) {
                ldapDspOrdr = "100";
            }
        } else {
            ldapDspOrdr = "100";
        }
        return ldapDspOrdr;
    }

    @Override
    protected final String getUsrDspOrder(final Hashtable<String, Object> userInfo) {
        // The raw businesscategory is returned and may be null; unlike the group order, there is
        // no default.
        return (String)userInfo.get("businesscategory");
    }

    // ユーザ情報の変更（ユーザ管理項目）
    @Override
    public final void changeUserInfo(final Hashtable<String, Object> userInfo) throws Exception {
        // メール情報の設定
        final String checkMailServer = UtlString.n2s((String)userInfo.get("mailhost"));
        // A user with no mailhost gets an empty mail address. The name step that follows appends
        // the login code without its first four characters, so 'Yamada' with 'abcd1234' becomes
        // 'Yamada1234', and a login code shorter than four characters throws.
        if (checkMailServer.length() == 0) {
            userInfo.put("USR_MAIL", "");
        }

        // 名前を変更
        userInfo.put("USR_NAMM", UtlString.n2s((String)userInfo.get("USR_NAMM")) + UtlString.n2s((String)userInfo.get("USR_LGCD")).substring(4));

        // 所属部門を変更
        if (isYakuin(userInfo)) {
            // 役員は所属部門を空にする
            userInfo.put("SEC_NAMM", "");
            // Officers get both section and organization names blank.
            userInfo.put("ORG_NAMM", "");
        } else {
            // 一般の社員は変更する
            // 所属部の取得
            String ldapGrpNamm = getSectionInfo(userInfo);

            // Managers move to ORG_NAMM with the '/name/op1' suffix and a blank SEC_NAMM; other
            // staff keep the plain group name in SEC_NAMM.
            if (isKanri(userInfo)) {
                // 管理者は部門名＋管理に変更する
                ldapGrpNamm += DocumalProperties.getInstance().getString(ldapPrefix + "/name/op1");
                userInfo.put("SEC_NAMM", "");
                userInfo.put("ORG_NAMM", ldapGrpNamm);
            } else {
                userInfo.put("SEC_NAMM", ldapGrpNamm);
                userInfo.put("ORG_NAMM", "");
            }
        }
    }
}
