/*
 * Active Directory variant that skips organization and section checks. It wraps the base
 * ldapUpdateUsr to control USR_MAIL with the '/updatemail' setting under ldapPrefix, which
 * defaults to true.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.svc.autonumber.SvcAutoNumber;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;

import java.util.Hashtable;

public class SvcLdapAdType7 extends SvcLdap implements DocDbTableConsts {

    SvcLdapAdType7(final DocContext context) throws Exception {
        super(context);
    }

    @Override
    protected void ldapCheckOrganization(final Hashtable<String, Object> userInfo, final SvcAutoNumber san, final DocDbTable grpCmpTable, final DocDbTable grpOrgTable, final DocDbTable usrTable) throws Exception {
    }
    @Override
    protected void ldapCheckSection(final Hashtable<String, Object> userInfo, final SvcAutoNumber san, final DocDbTable grpCmpTable, final DocDbTable grpSecTable, final DocDbTable usrTable) throws Exception {
    }

    @Override
    protected final DocDbTable ldapUpdateUsr(final String usrLgcd, final String usrCode, final Hashtable<String, Object> userInfo, final DocDbTable usrTable, final boolean isNewUser) throws Exception {
        // E-Mailアドレスの設定
        // 非新規ユーザにおいては、取得したE-Mailアドレスが空白の場合、既存アドレスは上書きしない
        final boolean isUpdateMail = DocumalProperties.getInstance().getBoolean(ldapPrefix + "/updatemail", true);
        // For a new user, the base row's address stays when the switch is on; with it off, the
        // address is blanked, since there is no stored one to keep.
        if (isNewUser) {
            final DocDbTable usrUpdateTable = super.ldapUpdateUsr(usrLgcd, usrCode, userInfo, usrTable, isNewUser);
            if (!isUpdateMail) {
                usrUpdateTable.setString("USR_MAIL", ""); // メールアドレス更新SWがfalseの場合、メールアドレスを空文字とする
            }
            return usrUpdateTable;
        } else {
            // メールアドレス情報更新SWがtrueの場合、AD情報のメールアドレスで更新する。
            // デフォルトがtrue
            // AD情報のメールアドレスが空白文字の場合、更新しない。
            final String oldMailAddress = usrTable.getString("USR_MAIL");
            // The stored address is read from usrTable before the new row is built, so it can be
            // restored afterwards.
            final DocDbTable usrUpdateTable = super.ldapUpdateUsr(usrLgcd, usrCode, userInfo, usrTable, isNewUser);
            final String newMailAddress = usrUpdateTable.getString("USR_MAIL");
            // For an existing user, the old address wins when the switch is off, or when it is on
            // but the directory gave a null or empty address, so a stored address survives an
            // empty directory value.
            if (!isUpdateMail) {
                usrUpdateTable.setString("USR_MAIL", oldMailAddress); // メールアドレス更新SWがfalseの場合、既存メールアドレスを使う
            } else {
                if (newMailAddress == null || newMailAddress.length() == 0) {
                    usrUpdateTable.setString("USR_MAIL", oldMailAddress); // メールアドレス更新SWがtrue、さらにAD情報にメールアドレスがない場合、既存メールアドレスを使う
                }
            }
            return usrUpdateTable;
        }
    }
}
