/*
 * Groups the user queries used by the detail service: existence checks, loading one user's row
 * with agent names resolved, mapping user and group codes to names, login-ID uniqueness and agent
 * matching. Queries are built from DocWhere conditions and run through getRecCount or select from
 * SvcAbstractFacilityV4. getUsersAndGroups treats codes starting with "US" as users and all others
 * as groups, while isAgeUser accepts a group only when its code starts with "GR". SvcUser and
 * SvcGroup are fetched lazily from the service registry and registered on first use.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractFacilityV4;
import com.belnonex.pd.svc.group.SvcGroup;
import com.belnonex.pd.svc.group.SvcGroupFactory;
import com.belnonex.pd.v4.config.DocumalConfig;

import java.util.HashMap;
import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザデータに対するファシリティー<BR>
 *
 */
public class SvcFacilityUserV4 extends SvcAbstractFacilityV4 {
    
    /**
     * Loggerです.
     */
    private static final Logger LOGGER =
                     LoggerFactory.getLogger(SvcFacilityUserV4.class);

    /**
     * コンストラクタです.
     *
     * @param argContext メッセージ操作用コンテキスト
     * @throws Exception サービスにおける例外
     */
    public SvcFacilityUserV4(final DocContext argContext) throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * SvcUserを取得します.<BR>
     */
    private SvcUser getSvcUser() throws Exception{
        // Reuses the registered SvcUser or creates one with SvcUserFactory and registers it, so
        // getUser and isAgeUser share one instance.
        SvcUser svc = (SvcUser) getSvc(SvcUser.class.getName());
        if (svc == null) {
            svc = SvcUserFactory.create(context);
            registSvc(SvcUser.class.getName(), svc);
        }
        return svc;
    }

    /**
     * SvcGroupを取得します.
     *
     * @return 配備されたSvcGroupインスタンス
     *
     * @throws Exception 配備希望のSvcGroupのインスタンス化失敗時の例外
     */
    protected final SvcGroup getSvcGroup() throws Exception {

        // Lazily created and registered like getSvcUser; within this class only isAgeUser uses it.
        SvcGroup svc = (SvcGroup) getSvc(SvcGroup.class.getName());
        if (svc == null) {
            svc = SvcGroupFactory.create(this.getDocContext());
            registSvc(SvcGroup.class.getName(), svc);
        }
        return svc;
    }

    /**
     * 指定されたユーザ名がすでにシステムに存在しているかをチェック.
     *
     * @param usrCode ユーザコード
     *
     * @return true=存在する/false=存在していない(重複していない)
     *
     * @throws Exception データアクセスに失敗
     */
    public final boolean isExistUser(final String usrCode)
        throws Exception {

        // ユーザコードでユーザを検索
        DocValueInterface usrCodeValue = context.createValue("USR_CODE"
                                                           , usrCode);

        // A single equality condition on USR_CODE against T_USR; one or more matching rows means
        // the user exists.
        DocWhere docWhere = new DocWhere(dbResFactory);
        docWhere.and(new DocWhereCompare(dbResFactory,
                DocWhereCompare.EQ, usrCodeValue));

        int count = getRecCount("T_USR", docWhere);

        if (count > 0) {
            // データがある場合
            return true;
        }

        return false;
    }

    /**
     * ユーザ情報を取得します.
     *
     * @param table ユーザ用のテーブル（V_USRINFが作成済みのこと）
     * @param usrCode ユーザコード
     * @return ユーザ情報
     * @throws Exception DBエラー/データなし
     */
    public final DocDbRowData getUser(final DocDbTable table, final String usrCode)
          throws Exception {

        // SvcUser fills the table the caller supplies, so the view the table was built on decides
        // which columns come back and whether agent names are resolved.
        DocValueInterface usrCodeValue = context.createValue("USR_CODE", usrCode);

        getSvcUser().getUserInfoByUserCode(table, usrCodeValue);

        // データがある
        if (table.getRowCount() > 0) {
            // V_USRDTLなら上位者名称・上位グループ名称を取得
            if (table.getTableName().equals("V_USRDTL")) {

                // 上位者(グループ含む)のコードを配下ユーザから取得
                HashSet<String> ucdCodes = new HashSet<String>();
                // The first pass collects each distinct non-empty AGE_CODE across all rows, so
                // each code is looked up once.
                table.rowFirst();
                while (!table.isEndOfRow()) {
                    String colValue = table.getString("AGE_CODE");
                    if (colValue != null && colValue.length() > 0) {
                        ucdCodes.add(colValue);
                    }
                    table.rowNext();
                }

                // 上位者(グループ含む)の名称を取得
                HashMap<String, String> usrGrpHash = this.getUsersAndGroups(ucdCodes);

                // 上位者の名称を配下ユーザに設定
                table.rowFirst();
                // The second pass writes the resolved name into both AGE_NAMM and AGE_NAMS. Codes
                // with no name found leave those columns as they were.
                while (!table.isEndOfRow()) {
                    String colValue = table.getString("AGE_CODE");
                    if (colValue != null && colValue.length() > 0) {
                        if (usrGrpHash.containsKey(colValue)) {
                            table.setString("AGE_NAMM", usrGrpHash.get(colValue));
                            table.setString("AGE_NAMS", usrGrpHash.get(colValue));
                        }
                    }
                    table.rowNext();
                }
                table.rowFirst();
            }

            // Rewinding the cursor makes getRowInfomation return the first row even when several
            // rows came back.
            table.rowFirst();

            return table.getRowInfomation();
        }

        // 削除されたユーザが指定された場合
        LOGGER.error("can't found user USR_CODE = " + usrCode);

        // Reached when no row matched, for example for a deleted user; this signals "no data"
        // instead of returning null.
        throw new DocNoDataExceptionV4("VAL900-E");
    }

    /**
     * ユーザ情報を取得します.
     *
     * @param usrCode ユーザコード
     * @return ユーザ情報
     * @throws Exception DBエラー/データなし
     */
    public final DocDbRowData getUser(final String usrCode)
          throws Exception {

        // Because the table is built on V_USRINF, the V_USRDTL branch in getUser is skipped.
        DocDbTable table = new DocDbTable(context, "V_USRINF");
        return this.getUser(table, usrCode);
    }

    /**
     * ユーザ・グループ情報を取得します.
     *
     * @param comUcds グループ・ユーザのコード（複数）
     * @return ユーザ・グループ情報
     * @throws Exception DBエラー
     */
    public final HashMap<String, String> getUsersAndGroups(final HashSet<String> comUcds)
          throws Exception {

        // Splits the codes by the "US" prefix and runs at most one OR query on T_USR and one on
        // T_GRP. Example: {"US0001", "GR0002"} leads to one query on each, and the map holds each
        // name found. An empty set runs no query and returns an empty map.
        HashMap<String, String> usrGrpHash = new HashMap<String, String>();
        HashSet<String> usrCodes = new HashSet<String>();
        HashSet<String> grpCodes = new HashSet<String>();

        for (String comUcd : comUcds) {
            if (comUcd.startsWith("US")) {
                usrCodes.add(comUcd);
            } else {
                grpCodes.add(comUcd);
            }
        }

        // ユーザ情報取得
        if (usrCodes.size() > 0) {
            DocDbTable table = new DocDbTable(context, new String[] {"USR_CODE", "USR_NAMM"});
            DocWhere where = new DocWhere(context);
            for (String usrCode : usrCodes) {
                DocValueInterface docValue = context.createValue("USR_CODE", usrCode);
                where.or(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
            }
            // Only USR_CODE and USR_NAMM are selected, which are the two columns read into the
            // map.
            select(table, "T_USR", where, null, null);

            table.rowFirst();
            while (!table.isEndOfRow()) {
                usrGrpHash.put(table.getString("USR_CODE"), table.getString("USR_NAMM"));
                table.rowNext();
            }
        }

        // グループ情報取得
        if (grpCodes.size() > 0) {
            DocDbTable table = new DocDbTable(context, new String[] {"GRP_CODE", "GRP_NAMM"});
            DocWhere where = new DocWhere(context);
            for (String grpCode : grpCodes) {
                DocValueInterface docValue = context.createValue("GRP_CODE", grpCode);
                where.or(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
            }

            select(table, "T_GRP", where, null, null);

            table.rowFirst();

            while (!table.isEndOfRow()) {
                usrGrpHash.put(table.getString("GRP_CODE"), table.getString("GRP_NAMM"));
                table.rowNext();
            }

            // Codes with no match are simply absent from the map; callers check with containsKey.
            return usrGrpHash;
        }
        // データなしチェックはしない
        return usrGrpHash;
    }

    /**
     * ログインID重複をチェック.<BR>
     *
     * @param cmpCode 企業コード
     * @param usrCode ユーザコード
     * @param usrLgcd ログインID
     * @throws Exception 例外
     */
    public final void checkDuplicateLoginCode(final String cmpCode
        , final String usrCode, final String usrLgcd)
      throws Exception {
        // The update variant: the NE condition on USR_CODE excludes the user's own row, so keeping
        // an unchanged login ID does not count as a duplicate.
        DocValueInterface usrCodeValue = context.createValue("USR_CODE", usrCode);
        DocValueInterface usrLgcdValue = context.createValue("USR_LGCD", usrLgcd);

        DocWhere docWhere = new DocWhere(dbResFactory);
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, usrLgcdValue));
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.NE, usrCodeValue));
        
        // ログインIDを全体でユニークにしない場合、企業内で重複をチェック
        if (!DocumalConfig.getInstance().getBoolean("v4.config.loginid.unique.enabled")) {
            // The duplicate search is limited to the company only when the unique-login-ID config
            // flag is off; otherwise it covers every company.
            DocValueInterface cmpCodeValue = context.createValue("CMP_CODE", cmpCode);
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, cmpCodeValue));
        }

        // Counting is done on V_USRLST with all conditions ANDed.
        int count = getRecCount("V_USRLST", docWhere);

        if (count != 0) {
            // Any match fails with VAL520-E, with the login ID as the message parameter.
            throw new DocValidateExceptionV4("VAL520-E", new Object[] {usrLgcd});
        }
    }

    /**
     * ログインID重複をチェック.<BR>
     *
     * @param cmpCode 企業コード
     * @param usrLgcd ログインID
     * @throws Exception 例外
     */
    public final void checkDuplicateLoginCode(final String cmpCode, final String usrLgcd)
      throws Exception {
        // The insert variant has no user to exclude, so any existing row with the same login ID is
        // a conflict.
        DocValueInterface usrLgcdValue = context.createValue("USR_LGCD", usrLgcd);

        DocWhere docWhere = new DocWhere(dbResFactory);
        docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, usrLgcdValue));
        
        // ログインIDを全体でユニークにしない場合、企業内で重複をチェック
        if (!DocumalConfig.getInstance().getBoolean("v4.config.loginid.unique.enabled")) {
            DocValueInterface cmpCodeValue = context.createValue("CMP_CODE", cmpCode);
            docWhere.and(new DocWhereCompare(dbResFactory, DocWhereCompare.EQ, cmpCodeValue));
        }

        int count = getRecCount("V_USRLST", docWhere);

        if (count != 0) {
            throw new DocValidateExceptionV4("VAL520-E", new Object[] {usrLgcd});
        }
    }

    /**
     * 指定ユーザコードのエージェントがチェックコードと一致するかチェックします.
     * @param checkCode 検査コード
     * @param userCode ユーザコード
     * @return true/false
     * @throws Exception DBエラー
     */
    public final boolean isAgeUser(final String checkCode, final String userCode)
          throws Exception {
        // Returns true when the user's AGE_CODE is a user code equal to checkCode, or a code
        // starting with "GR" for which SvcGroup.ExistUsrCheck reports checkCode through
        // V_GRFGRD_ND. A null AGE_CODE or any other prefix gives false.
        boolean retBool = false;
        String ageCode = getSvcUser().getAgeCode(userCode);
        if (ageCode != null) {
            if (ageCode.startsWith("US")) {
                // 部下がユーザ
                if (ageCode.equals(checkCode)) {
                    retBool = true;
                }
            } else if (ageCode.startsWith("GR")
                && getSvcGroup().ExistUsrCheck(this.getDocContext()
                    , "V_GRFGRD_ND", checkCode, ageCode)) {
                // 部下がグループ
                retBool = true;
            }
        }
        return retBool;
    }
}
