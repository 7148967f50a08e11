/*
 * Builds the T_USR row written for an Active Directory user of this type, overriding ldapUpdateUsr
 * from SvcLdap. Password, display names and mail always come from the directory data in userInfo.
 * A new user then gets fixed default flags, while an existing user's remaining columns are copied
 * from usrTable, the row already stored.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.svc.service.SvcServiceObservationServerStatus;
import com.belnonex.pd.utl.UtlCipher;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;

import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcLdapAdType4 extends SvcLdap implements DocDbTableConsts {
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcServiceObservationServerStatus.class);

    SvcLdapAdType4(final DocContext context) throws Exception {
        super(context);
    }

    /**
     * Returns a new one-row T_USR table keyed by usrCode and usrLgcd. usrTable is read only when
     * isNewUser is false, so in that case it must hold the stored row.
     */
    @Override
    protected final DocDbTable ldapUpdateUsr(final String usrLgcd, final String usrCode, final Hashtable<String, Object> userInfo, final DocDbTable usrTable, final boolean isNewUser) throws Exception {
        final DocDbTable usrUpdateTable = new DocDbTable(context, "T_USR");
        usrUpdateTable.addRowData();
        usrUpdateTable.setString("USR_CODE", usrCode);
        usrUpdateTable.setString("USR_LGCD", usrLgcd);

        // パスワードを暗号化して設定する
        final String pass = UtlCipher.convertMD5(usrLgcd, DocumalProperties.getInstance().getString(getLdapAdPath(context) + "/password/ciper/salt", "SALT")).toLowerCase();

        // The password is the lower-cased MD5 result from UtlCipher for the login code and the
        // salt under the AD path key '/password/ciper/salt', which defaults to 'SALT'. For
        // existing users it may be replaced further down by the stored password.
        usrUpdateTable.setString("USR_PASS", pass);

        // 姓,名の設定
        final String userLnamm = UtlString.n2s((String)userInfo.get("USR_LNAMM"));
        final String userFnamm = UtlString.n2s((String)userInfo.get("USR_FNAMM"));
        final String userFnams = UtlString.n2s((String)userInfo.get("USR_FNAMS"));
        final String userLnams = UtlString.n2s((String)userInfo.get("USR_LNAMS"));

        // The guard keeps the string building off the normal path when debug logging is off.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("AD連携:(姓(日),名(日)) = (" + userLnamm + "," + userFnamm + ")");
            LOGGER.debug("AD連携:(名(英),姓(英)) = (" + userLnams + "," + userFnams + ")");
        }

        // A Japanese last name decides the layout. With it, USR_NAMM comes from the Japanese parts
        // and USR_NAMS from the English ones; without it, the English name fills both columns.
        if (userLnamm.length() > 0) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("AD連携:姓(日)が設定されている。");
            }
            // ユーザーの日本語名表記
            // ユーザ日本語名の設定(漢字)
            String usrNamm;
            // スペースをいれる
            if ((userFnamm.length() > 0) && (userLnamm.length() > 0)) {
                // A space is added only when both parts are present: last 'Yamada' and first
                // 'Taro' give 'Yamada Taro', while an empty first name gives just 'Yamada'.
                usrNamm = userLnamm + " " + userFnamm;
            } else {
                usrNamm = userLnamm + userFnamm;
            }
            usrUpdateTable.setString("USR_NAMM", usrNamm);
            // ユーザ英語名の設定(ソートキー)
            String usrNams;
            // スペースをいれる
            if (userFnams.length() > 0 && userLnams.length() > 0) {
                usrNams = userLnams + " " + userFnams;
            } else {
                usrNams = userLnams + userFnams;
            }
            usrUpdateTable.setString("USR_NAMS", usrNams);
        } else {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("AD連携:姓(日)が設定されていない。");
            }
            // ユーザーの英語名表記
            // ユーザー英語名の設定(漢字及びソートキー)
            String usrNams;
            // スペースをいれる
            if ((userFnams.length() > 0) && (userLnams.length() > 0)) {
                usrNams = userLnams + " " + userFnams;
            } else {
                usrNams = userLnams + userFnams;
            }
            usrUpdateTable.setString("USR_NAMM", usrNams);
            usrUpdateTable.setString("USR_NAMS", usrNams);
        }

        // E-Mailアドレスの設定
        usrUpdateTable.setString("USR_MAIL", UtlString.n2s((String)userInfo.get("USR_MAIL")));

        // New users get fixed defaults, including the main locale's language and the display order
        // from getUsrDspOrder, which subclasses can override.
        if (isNewUser) {
            // システムのデフォルトユーザー言語を設定
            usrUpdateTable.setString("USR_LANG", context.getMainLocale().getLanguage());

            // 文書編集権限付加
            usrUpdateTable.setString("USR_BFLG", "0");

            // ALLユーザ設定
            usrUpdateTable.setString("USR_AUTH", "2");

            // 表示順序
            usrUpdateTable.setString("DSP_ORDR", getUsrDspOrder(userInfo));

            // E-mail送信
            usrUpdateTable.setString("USR_EFLG", "1");

            // E-mail種別
            usrUpdateTable.setString("USR_MTYP", "0");

            // マスタ監理
            usrUpdateTable.setString("MST_AUTH", "0");

            // ユーザ更新監理権限
            usrUpdateTable.setString("USR_UFLG", "1");

        } else {
            // 既存ユーザーの設定値を引き継ぐ
            usrUpdateTable.setString("BOS_CODE", usrTable.getString("BOS_CODE"));

            // AGE_CODE, USR_MEMM, USR_MEMS and USR_MTMG are set only in this branch, so a new
            // user's row leaves them unset.
            usrUpdateTable.setString("AGE_CODE", usrTable.getString("AGE_CODE"));

            // ユーザー言語
            usrUpdateTable.setString("USR_LANG", usrTable.getString("USR_LANG"));

            // ベース文書編集権
            usrUpdateTable.setString("USR_BFLG", usrTable.getString("USR_BFLG"));

            usrUpdateTable.setString("USR_MEMM", usrTable.getString("USR_MEMM"));

            usrUpdateTable.setString("USR_MEMS", usrTable.getString("USR_MEMS"));

            // ユーザー権限
            usrUpdateTable.setString("USR_AUTH", usrTable.getString("USR_AUTH"));

            // 表示順序
            usrUpdateTable.setString("DSP_ORDR", usrTable.getString("DSP_ORDR"));

            // E-mail送信
            usrUpdateTable.setString("USR_EFLG", usrTable.getString("USR_EFLG"));

            // E-mail種別
            usrUpdateTable.setString("USR_MTYP", usrTable.getString("USR_MTYP"));

            usrUpdateTable.setString("USR_MTMG", usrTable.getString("USR_MTMG"));

            // マスタ管理
            usrUpdateTable.setString("MST_AUTH", usrTable.getString("MST_AUTH"));

            // ユーザ更新管理権限
            usrUpdateTable.setString("USR_UFLG", usrTable.getString("USR_UFLG"));

            // パスワード更新しない設定の場合、既存パスワードを使う
            if (!DocumalProperties.getInstance().getBoolean(getLdapAdPath(context) + "/password/update", true)) {
                // This overwrites the derived password set earlier, so with '/password/update'
                // false an existing user keeps the stored USR_PASS; with the default true, the
                // derived one stays.
                usrUpdateTable.setString("USR_PASS", usrTable.getString("USR_PASS"));
            }
        }
        return usrUpdateTable;
    }
}
