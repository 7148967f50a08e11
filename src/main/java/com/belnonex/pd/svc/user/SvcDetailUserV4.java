/*
 * Provides the user detail service: it builds a blank user form with preset defaults, loads
 * another user's detail row, and inserts or updates users through the shared SvcUser service. Each
 * operation pairs an authority check method with an implementation method, which are the hooks
 * SvcAbstractDetailV4 declares. Helper services are looked up by class name in the service's
 * registry, and are created and registered only when absent. Later calls therefore reuse one
 * instance. The nested Bean carries the user row and runs validation through static helpers that
 * receive the calling service, giving them access to the same registry and context. License
 * checking and SaaS login-ID conversion helpers complete the class.
 */
package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocApplicationException;
import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocLisenceOverExceptionV4;
import com.belnonex.pd.doc.DocPasswordRuleChecker;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.svc.group.SvcFacilityGroupV4;
import com.belnonex.pd.utl.UtlCipher;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.model.key.KeyUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザ詳細情報を取得するサービスです.<BR>
 *
 */
public class SvcDetailUserV4 extends
    SvcAbstractDetailV4<SvcDetailUserV4.Bean, Void, KeyUser> {
    /** ロガー */
    private static final Logger LOGGER = LoggerFactory
                                          .getLogger(SvcDetailUserV4.class);

    /** 新規作成時の登録アイテム */
    private static final String   COL_USR_LANG = "USR_LANG";      // 言語
    /**
     * Besides presetting new forms, this column is read after a user is loaded: a value of "0"
     * there blocks user managers from viewing that user.
     */
    private static final String   COL_USR_AUTH = "USR_AUTH";      // 権限
    private static final String   COL_MST_AUTH = "MST_AUTH";      // マスタ更新権限
    private static final String   COL_USR_UFLG = "USR_UFLG";      // 利用可否
    private static final String   COL_DSP_ORDR = "DSP_ORDR";      // 表示順
    private static final String   COL_USR_EFLG = "USR_EFLG";      // 暗号化フラグ
    private static final String   COL_USR_MTYP = "USR_MTYP";      // 画面タイプ
    // ↑新規作成時に初期値を設定する必要のある項目

    /**
     * コンストラクタです.<BR>
     *
     * @param argContext メッセージ操作用コンテキスト
     * @throws Exception サービスにおける例外
     */
    public SvcDetailUserV4(final DocContext argContext) throws Exception {
        super(argContext);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * SvcUserを取得します.<BR>
     */
    private SvcUser getSvcUser() throws Exception{
        // Reuses the SvcUser registered under its class name; only when none is registered is one
        // built by SvcUserFactory and registered, so every later call in this service gets the
        // same instance.
        SvcUser svc = (SvcUser) getSvc(SvcUser.class.getName());
        if (svc == null) {
            svc = SvcUserFactory.create(context);
            registSvc(SvcUser.class.getName(), svc);
        }
        return svc;
    }

    /**
     * SvcFacilityUserV4を取得します.<BR>
     */
    private SvcFacilityUserV4 getSvcFacilityUserV4() throws Exception{
        // Same lazy lookup as getSvcUser. Bean.getSvcFacilityUserV4 registers under the same key
        // on whichever service it is given, so when that is this service both paths share one
        // instance.
        SvcFacilityUserV4 svc = (SvcFacilityUserV4) getSvc(SvcFacilityUserV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityUserV4(context);
            registSvc(SvcFacilityUserV4.class.getName(), svc);
        }
        return svc;
    }

    //---------- 詳細情報(新規) ------------------------------

    @Override
    protected final void checkAuthorityForCreate(final Void params)
        throws Exception{

    }

    /**
     * Builds the form for a new user from an empty row shaped like V_USRDTL, with the columns
     * below preset; nothing is written to the database here.
     */
    @Override
    protected final SvcDetailUserV4.Bean createImpl(final Void params)
        throws Exception {

        // 新規の場合、ユーザ詳細ビューから空行を作成
        DocDbRowData newRow = createEmptyRow("V_USRDTL");

        // The new user's language defaults to that of the logged-in account creating it.
        newRow.setString(COL_USR_LANG, context.getAccount().getLanguage());
        newRow.setString(COL_USR_AUTH, "2");   // ユーザ
        newRow.setString(COL_MST_AUTH, "0");   // マスタ項目更新不可
        newRow.setString(COL_USR_UFLG, "1");   // 利用可能
        newRow.setString(COL_DSP_ORDR, "100"); // 区分内の表示順
        // insertImpl overwrites this with "0" when the /security/encryptedpassword property is on.
        newRow.setString(COL_USR_EFLG, "1");   // 暗号化フラグ
        newRow.setString(COL_USR_MTYP, "0");   // 画面モード(NORMAL)

        return new SvcDetailUserV4.Bean(newRow);
    }

    //---------- 詳細情報(詳細取得) ------------------------------

    @Override
    protected final void checkAuthorityForPreCreate(final KeyUser key)
        throws Exception{

         // 自分自身の詳細は取得できない
        if (key.getUsrCode().equals(context.getAccount().getUserCode())) {
            // Callers cannot load their own detail through this service. If the key's user code is
            // null, the equals call above throws NullPointerException instead.
            throw new DocAuthorityExceptionV4("VAL770-E");
        }
    }

    /**
     * Loads through the facility using a V_USRDTL table, so agent names are filled in. If no row
     * matches, getUser throws DocNoDataExceptionV4 (VAL900-E).
     */
    @Override
    public final Bean createImpl(final KeyUser key) throws Exception {

        DocDbTable table = new DocDbTable(context, "V_USRDTL");
        DocDbRowData row = getSvcFacilityUserV4().getUser(table, key.getUsrCode());

        return new SvcDetailUserV4.Bean(row);
    }

    /**
     * Runs on the loaded row, and both checks can apply. A user manager (isAdm) is refused rows
     * whose USR_AUTH is "0". Any caller who is not a system administrator is refused rows whose
     * CMP_CODE differs from their own company. For example, a user manager of company A who loads
     * a company B user gets SYS014-E from the second check.
     */
    @Override
    protected final void checkAuthorityForPstCreate(final Bean bean)
        throws Exception{

        DocDbRowData row = bean.getUserData();
        if (context.getAccount().isAdm()) {
            if (row.getString(COL_USR_AUTH).equals("0")) { // システム管理者には
                throw new DocAuthorityExceptionV4("SYS014-E");
            }
        }
        if (!context.getAccount().isSysAdm()) { // システム管理者以外の場合、自社以外に所属させられない
            if (!context.getAccount().getCompanyCode().equals(row.getString("CMP_CODE"))) { // 自社のユーザーで無い場合
                throw new DocAuthorityExceptionV4("SYS014-E");
            }
        }
    }

    //---------- 新規追加 ------------------------------------

    @Override
    protected final void checkAuthorityForInsert(final Bean bean)
        throws Exception {
        // Inserts and updates (see checkAuthorityForUpdate) both go through the same license count
        // against T_USR.
        checkLicenseUser();
    }

    /**
     * Copies the bean's row into a V_USRDTL table and a T_USR table, optionally hashes the
     * password, assigns a new user code, builds the group membership rows and hands everything to
     * SvcUser.insertUser.
     */
    @Override
    protected final boolean insertImpl(final Bean bean
                                     , final DocValueString logMemo)
        throws Exception {

        // 1.INPUT DATA ------------------------------------------------------------------------

        DocDbTable usrDetailTable = new DocDbTable(getDocContext(), "V_USRDTL");
        // addRowData must come first so that setRowInfomation has a current row to fill; the same
        // order is used for every table built below.
        usrDetailTable.addRowData();
        usrDetailTable.setRowInfomation(bean.getUserData());

        // T_USR receives the same row information as the detail table, so the insert uses the
        // values the form carried.
        DocDbTable usrTable = new DocDbTable(context, "T_USR");
        usrTable.addRowData();
        usrTable.setRowInfomation(usrDetailTable.getRowInfomation());

        // 1.2. 暗号化ON
        boolean isEncryptedPassword =
            context.getProperty()
                   .getBoolean("/security/encryptedpassword", false);
        // When encryption is on, the T_USR password is replaced by UtlCipher.convertMD5 of the
        // entered value and USR_EFLG is set to "0". The detail table keeps the entered value.
        if (isEncryptedPassword) {
            // 暗号化ONの場合
            usrTable.setString("USR_EFLG", "0");
            usrTable.setString("USR_PASS",
                               UtlCipher.convertMD5(usrTable.getString("USR_PASS"), null));
        }

        // 2.採番
        String newUsrCode = getSvcAutoNumber().getNewCode("US");
        // New codes carry the "US" prefix. getUsersAndGroups and isAgeUser in the facility rely on
        // that prefix to tell users from groups. The code is written to the detail table and
        // passed to the T_GRF rows.
        usrDetailTable.setString("USR_CODE", newUsrCode);

        // 3.CREATE -------------------------------------------------------------------------

        // 3.1. USERのパスワードに関するチェック
        Bean.checkPasswordRule(usrTable.getRowInfomation(), this);

        // Company and section codes come from the detail row and decide which group rows
        // createInsertGrfTable adds.
        String cmpCode = usrDetailTable.getString("CMP_CODE");
        String secCode = usrDetailTable.getString("SEC_CODE");

        // 3.2. GRF
        DocDbTable grfTable = createInsertGrfTable(newUsrCode, cmpCode, secCode);

        // ユーザーの追加
        getSvcUser().insertUser(usrTable, grfTable, logMemo.getString());

        // Reports success only if no messages were queued on the context during the insert.
        return context.isEmptyMessageList();
    }

    /**
     * 新規ユーザ登録のT_GRFインサートテーブルを作成します.<BR>
     * 次のGRFを追加する:
     * 全社グループ
     * システム管理者・ユーザ管理者以外の場合、所属部署
     * ALLUSER
     *
     * @param argUsrCode 新作ユーザーコード
     * @param argCmpCode 新作ユーザー企業コード
     * @param argSecCode 新作ユーザー部門コード
     *
     * @throws Exception 例外
     *
     * @return
     *             T_GRFインサートテーブル
     */
    private DocDbTable createInsertGrfTable(final String argUsrCode,
                                            final String argCmpCode,
                                            final String argSecCode)
        throws Exception {

        // GRF挿入用権限情報
        DocDbTable grfTable = new DocDbTable(context, "T_GRF");
        // The first row is the company group membership.
        grfTable.addRowData();

        // 全社グループ
        String cmpCode = context.getAccount().getCompanyCode();
        // システム管理者の場合、全社とは対象ユーザーが所属しているグループIDである
        if (context.getAccount().isSysAdm()) {
            // Only a system administrator can place the user in another company, so only then is
            // the form's company code used. Every other caller's own company is used.
            cmpCode = argCmpCode;
        }
        grfTable.setString("GRP_CODE", cmpCode);
        grfTable.setString("USR_CODE", argUsrCode);

        // システム管理者、ユーザ管理者の場合はgrfを追加する必要はありません
        if (!context.getAccount().isSysAdm()
            && !context.getAccount().isAdm()) {

            // 所属部署
            grfTable.addRowData();
            // Ordinary callers add a section row. Example: an ordinary caller produces three rows
            // (company, section, the fixed group below), while a system administrator or user
            // manager produces two.
            grfTable.setString("GRP_CODE", argSecCode);
            grfTable.setString("USR_CODE", argUsrCode);
        }

        // ALLUSER
        grfTable.addRowData();
        // Every new user also gets this fixed group code, whatever the caller's role.
        grfTable.setString("GRP_CODE", "GR00000000");
        grfTable.setString("USR_CODE", argUsrCode);

        // The table holds two or three rows; the last one added is the current row.
        return grfTable;
    }

    //---------- 更新 ----------------------------------------

    @Override
    protected final void checkAuthorityForUpdate(final Bean bean)
        throws Exception{

        // Updates face the same license check as inserts, which counts existing T_USR rows.
        checkLicenseUser();
    }

    /**
     * Copies the bean's row into V_USRDTL and T_USR tables, then picks the SvcUser update path by
     * the caller's role.
     */
    @Override
    protected final boolean updateImpl(final Bean bean
                                     , final DocValueString logMemo)
        throws Exception {

        // 1.INPUT DATA ------------------------------------------------------------------------

        DocDbTable usrDetailTable = new DocDbTable(context, "V_USRDTL");
        // addRowData must come before setRowInfomation so the copy has a row to land in.
        usrDetailTable.addRowData();
        usrDetailTable.setRowInfomation(bean.getUserData());

        // Unlike insertImpl, no password hashing happens here.
        DocDbTable usrTable = new DocDbTable(context, "T_USR");
        usrTable.addRowData();
        usrTable.setRowInfomation(usrDetailTable.getRowInfomation());

        // 2.更新 -------------------------------------------------------------------------

        // システム管理者、ユーザ管理者以外の場合
        if (!context.getAccount().isSysAdm()
            && !context.getAccount().isAdm()) {

            // 所属部署を渡してユーザを更新
            getSvcUser().updateUserAndSectionChange(usrTable
                , usrDetailTable.getString("SEC_CODE"), logMemo.getString());
        } else {
            // ユーザの更新
            getSvcUser().updateUser(usrTable, logMemo.getString());
        }

        // Success means the context message list stayed empty.
        return context.isEmptyMessageList();
    }

    /** ユーザ登録時・更新時のBean */
    public static class Bean implements SvcIBeanV4 {
        /**
         * シリアルID
         */
        private static final long serialVersionUID = 1L;

        /** ユーザ情報 */
        private DocDbRowData userData;

        /** 一旦保存して同一パスワードを使うかどうか */
        private boolean isSamePass = false;

        /** コンストラクタ */
        public Bean() {
        }

        /**
         * コンストラクタ
         * @param argUserData ユーザ情報
         */
        public Bean(final DocDbRowData argUserData) {
            this.userData = argUserData;
        }

        /**
         * コンストラクタ
         * @param argUserData ユーザ情報
         * @param samePass 同一パスワードを使うかどうか
         */
        public Bean(final DocDbRowData argUserData, final boolean samePass) {
            this.userData = argUserData;
            // A true samePass makes validateForUpdate skip the password rule check. The other
            // constructors leave it false, so the check runs.
            this.isSamePass = samePass;
        }

        /**
         * @return userData
         */
        public final DocDbRowData getUserData() {
            return userData;
        }

        /**
         * userDataを設定します. <BR>
         *
         * @param argUserData ユーザ情報
         */
        public final void setUserData(final DocDbRowData argUserData) {
            this.userData = argUserData;
        }

        /**
         * ユーザの必須項目が入力されていることをチェックします.
         *
         * @param svc サービス
         * @throws Exception例外
         *
         * {@inheritDoc}
         */
        public final void validateForInsert(final SvcAbstractComV4 svc) throws Exception {

            // 1.自分の上に、下にユーザやグループが存在するかチェックする
            checkExistBossAndAgent(getUserData(), svc);

            // ログインIDの重複チェック
            getSvcFacilityUserV4(svc).checkDuplicateLoginCode(getUserData().getString("CMP_CODE")
                , getUserData().getString("USR_LGCD"));

            // Marked new so checkUserInfo skips USR_CODE, which is only assigned in insertImpl,
            // and requires CMP_CODE for system administrators.
            boolean isNew = true;
            checkUserInfo(getUserData(), isNew, svc);
        }

        /**
         * ユーザの必須項目が入力されていることをチェックします.
         *
         * @param svc サービス
         * @throws Exception例外
         *
         * {@inheritDoc}
         */
        public final void validateForUpdate(final SvcAbstractComV4 svc) throws Exception {
            // Runs boss/agent existence first, then the login-ID duplicate check excluding this
            // user's own code, the optional password rule check and the field checks.
            checkExistBossAndAgent(getUserData(), svc);

            // ログインIDの重複チェック
            getSvcFacilityUserV4(svc).checkDuplicateLoginCode(getUserData().getString("CMP_CODE")
                , getUserData().getString("USR_CODE"), getUserData().getString("USR_LGCD"));

            // パスワード変更した場合
            if (!isSamePass) {
                // Runs only when the password is marked as changed; it may still do nothing,
                // depending on the properties read in checkPasswordRule.
                checkPasswordRule(getUserData(), svc);
            }

            // Marked as an update so USR_CODE is required and the new-user CMP_CODE rule is
            // skipped.
            boolean isNew = false;
            checkUserInfo(getUserData(), isNew, svc);
        }

        /**
         * SvcFacilityUserV4を取得します.<BR>
         */
        private static SvcFacilityUserV4 getSvcFacilityUserV4(final SvcAbstractComV4 svc)
          throws Exception {
            // Uses the registry of the service passed in, so the facility instance is shared with
            // that service instead of being tied to the Bean.
            SvcFacilityUserV4 s = (SvcFacilityUserV4) svc.getSvc(SvcFacilityUserV4.class.getName());
            if (s == null) {
                s = new SvcFacilityUserV4(svc.getDocContext());
                svc.registSvc(SvcFacilityUserV4.class.getName(), s);
            }
            return s;
        }

        /**
         * SvcFacilityGroupV4を取得します.<BR>
         */
        private static SvcFacilityGroupV4 getSvcFacilityGroupV4(final SvcAbstractComV4 svc)
          throws Exception {
            // Same lazy lookup for the group facility, needed only when an AGE_CODE is not a known
            // user.
            SvcFacilityGroupV4 s = (SvcFacilityGroupV4) svc.getSvc(SvcFacilityGroupV4.class.getName());
            if (s == null) {
                s = new SvcFacilityGroupV4(svc.getDocContext());
                svc.registSvc(SvcFacilityGroupV4.class.getName(), s);
            }
            return s;
        }

        /**
         *  自分の上に、下にユーザやグループが存在するかチェックする.<BR>
         * @param row ユーザー情報
         */
        private static void checkExistBossAndAgent(final DocDbRowData row, final SvcAbstractComV4 svc)
          throws Exception{

            // BOS_CODE must name an existing user. AGE_CODE may name either a user or a group.
            // Each check runs only when the value, after UtlString.n2s, is non-empty.
            String bosCode = row.getString("BOS_CODE");
            String ageCode = row.getString("AGE_CODE");
            // 上司有り
            if (UtlString.n2s(bosCode).length() != 0) {
                // 上司は存在するかチェック
                if (!getSvcFacilityUserV4(svc).isExistUser(bosCode)) { // ユーザーが存在しない
                     // The boss code is set but no T_USR row has that code.
                     throw new DocValidateExceptionV4("VAL630-E");
                }
            }
            // 下にユーザやグループが存在するかチェック
            if (UtlString.n2s(ageCode).length() != 0) {
                // Fails only when the code matches neither a user nor a group. The group lookup
                // runs only after the user lookup misses.
                if (!getSvcFacilityUserV4(svc).isExistUser(ageCode)
                    && !getSvcFacilityGroupV4(svc).isExistGroup(ageCode)) {

                    throw new DocValidateExceptionV4("VAL640-E");
                }
            }
        }

        /**
         *  ユーザ情報を一時保存する場合に対して、ユーザ情報の項目入力をチェックするメソッドです.<BR>
         * @param row ユーザー情報
         * @param isNew 新規か更新
         */
        private static void checkUserInfo(final DocDbRowData row
            , final boolean isNew, final SvcAbstractComV4 svc)
          throws DocValidateExceptionV4{
            // Adds up the results of svc.checkValue for each field and throws once at the end, so
            // every field is passed to checkValue before any exception is raised.
            int count = 0;

            // On insert the user code does not exist yet, so it is checked only on update.
            if (!isNew) {
                count += svc.checkValue(row.getDocValue("USR_CODE"));
            }
            count += svc.checkValue(row.getDocValue("USR_LGCD"));
            // 暗号化する場合はパスワードをチェックしない
            boolean isEncryptedPassword =
                svc.getDocContext()
                .getProperty()
                .getBoolean("/security/encryptedpassword", false);
            // With encryption on, the password is not checked here.
            if (!isEncryptedPassword) {
                count += svc.checkValue(row.getDocValue("USR_PASS"));
            }
            count += svc.checkValue(row.getDocValue("USR_NAMM"));
            count += svc.checkValue(row.getDocValue("USR_MAIL"));
            // 上司・部下(上司と部下は存在可能性があるので、ここでチェックはしません。)
            count += svc.checkValue(row.getDocValue("BOS_CODE"));
            count += svc.checkValue(row.getDocValue("AGE_CODE"));
            count += svc.checkValue(row.getDocValue("USR_LANG"));
            count += svc.checkValue(row.getDocValue("USR_EFLG"));
            count += svc.checkValue(row.getDocValue("USR_MEMM"));
            count += svc.checkValue(row.getDocValue("USR_AUTH"));
            count += svc.checkValue(row.getDocValue("MST_AUTH"));
            count += svc.checkValue(row.getDocValue("DSP_ORDR"));
            count += svc.checkValue(row.getDocValue("USR_UFLG"));
            count += svc.checkValue(row.getDocValue("USR_EFLG"));

            // スーパーユーザーの場合は、企業コードを入力必須にする
            if (isNew && svc.getDocContext().getAccount().isSysAdm()) {
                // System administrators choose the company on the form, so CMP_CODE is checked
                // only for them and only on insert.
                count += svc.checkValue(row.getDocValue("CMP_CODE"));
            }
            
            // システム管理者、ユーザ管理者以外は所属必須
            if (!svc.getDocContext().getAccount().isSysAdm()
                && !svc.getDocContext().getAccount().isAdm()) {

                // Ordinary callers must give a section; insertImpl and updateImpl use SEC_CODE for
                // them.
                count += svc.checkValue(row.getDocValue("SEC_CODE"));
            }

            // Any positive total raises a DocValidateExceptionV4 built without a message code.
            if (count > 0) {
                throw new DocValidateExceptionV4();
            }
        }

        /**
         *  パスワードルールをチェックする.<BR>
         * @param row ユーザー情報
         */
        private static void checkPasswordRule(final DocDbRowData row
                                            , final SvcAbstractComV4 svc)
          throws Exception{
            // Both properties default to false, so with no configuration no rule check runs.
            boolean isEncryptedPassword =
                svc.getDocContext()
                    .getProperty()
                    .getBoolean("/security/encryptedpassword", false);
            boolean isCheckPassword =
                svc.getDocContext()
                    .getProperty()
                    .getBoolean("/security/user/checkpass", false);
            // パスワードの暗号化しない場合
            if (!isEncryptedPassword) {
                // The rule checker runs only when encryption is off, checkpass is on and the
                // application is not LDAP. insertImpl calls this after hashing the password, but
                // in that case encryption is on, so this block is skipped.
                if (isCheckPassword && !SltApplicationManager.getInstance().getSltApplication().isLdap()) {
                    // パスワードルールチェック
                    DocPasswordRuleChecker.checkAll(svc.getDocContext()
                                  , row.getString("USR_PASS")
                                  , row.getString("USR_CODE")
                                  , row.getString("USR_LGCD"));
                }
            }

        }

    }

    /**
     * ユーザ作成・更新時のライセンスチェック.
     *
     * @throws DocApplicationException アプリケーション例外
     */
    public final void checkLicenseUser() throws DocApplicationException {

        // 無制限の場合
        if (getDocContext().getApplication().isLicenseUnlimited()) {
            // An unlimited license skips counting entirely.
            return;
        }

        // ユーザ数の取得 取れずにいると、0としておく
        int userNumber = 0;
        // If counting fails, the error is logged and the count stays 0, so isLicense then decides
        // on zero users.
        try {
            userNumber = getRecCount("T_USR");
        } catch (Exception e) {
            LOGGER.error("user count error", e);
        }

        // 最大ユーザ数と比較
        if (getDocContext().getApplication().isLicense(userNumber)) {
            return;
        } else {
            // The message parameter is built as maximum, " < ", count. For example, a maximum of
            // 50 and 52 rows gives "50 < 52".
            Object[] param = new Object[1];
            param[0] = getDocContext().getApplication().getLicenseMax()
                     + " < " + userNumber;
            LOGGER.info("License over " + param[0]);
            throw new DocLisenceOverExceptionV4("SYS030-E", param);
        }

    }

    /**
     * SaaSの場合におけるusrLgcdの保存について
     * cmpCode-usrLgcd形式で保存する.
     * @param cmpCode
     * @param usrLgcd
     * @return SaaS対応したusrLgcd
     */
    @Deprecated
    public static final String convertUsrLgcdForSaas(final String cmpCode, final String usrLgcd) {
        // When the SaaS flag is off, the login ID is returned unchanged. When it is on, every
        // company except the one compared below gets a prefix, so cmpCode "GR00000010" and usrLgcd
        // "taro" give "GR00000010-taro".
        boolean enabled = DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled");
        // SaaSの場合には、usrLgcdをcmpCode-usrLgcd形式で保存する
        if (enabled) {
            // 上位企業
            if (cmpCode.equals("GR00000051")) {
                return usrLgcd;
            } else {
                return cmpCode + "-" + usrLgcd;
            }
        }
        return usrLgcd;
    }

    /**
     * SaaSの場合におけるusrLgcdの保存について
     * cmpCode-usrLgcd形式で取得した場合、元の形式(usrLgcd)に戻す.
     * @param cmpCode
     * @param usrLgcd
     * @return SaaS対応したusrLgcd
     */
    @Deprecated
    public static final String deconvertUsrLgcdForSaas(final String cmpCode, final String usrLgcd) {
        // Reverses convertUsrLgcdForSaas. The prefix is removed only when usrLgcd starts with
        // cmpCode followed by "-" (indexOf is 0). With cmpCode "GR00000010", "GR00000010-taro"
        // becomes "taro", while "taro" is returned as is.
        boolean enabled = DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled");
        // SaaSの場合には、usrLgcdをcmpCode-usrLgcd形式で保存する
        if (enabled) {
            // 上位企業
            if (cmpCode.equals("GR00000051")) {
                return usrLgcd;
            } else {
                // cmpCode-usrLgcd形式ではない
                if (usrLgcd.indexOf(cmpCode + "-") != 0) {
                    return usrLgcd;
                } else {
                    // UserLgcdが渡されるとき、-前の文字列を削除
                    return usrLgcd.substring((cmpCode + "-").length());
                }
            }
        }
        return usrLgcd;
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
        // Delegates to the facility, which reads the user's AGE_CODE through SvcUser.
        return getSvcFacilityUserV4().isAgeUser(checkCode, userCode);
    }
    
    /**
     * ユーザコードからユーザ名を取得します.<BR>
     * @param usrCode
     * @return usrName ユーザ名
     * @throws Exception DBエラー
     */
    public final String getUserName(final String usrCode)
          throws Exception {
        // Reads through a V_USRINF table, so no agent names are resolved. A missing user raises
        // DocNoDataExceptionV4 (VAL900-E) instead of returning null.
        DocDbRowData row = getSvcFacilityUserV4().getUser(usrCode);
        return row.getString("USR_NAMM");
    }
}
