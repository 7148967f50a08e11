package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocAuthorityExceptionV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocPasswordRuleChecker;
import com.belnonex.pd.doc.DocValidateExceptionV4;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.svc.basic.SvcAbstractComV4;
import com.belnonex.pd.svc.basic.SvcAbstractDetailV4;
import com.belnonex.pd.svc.basic.SvcIBeanV4;
import com.belnonex.pd.svc.group.SvcFacilityGroupV4;
import com.belnonex.pd.utl.UtlCipher;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.key.KeyUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Personal user setting service.
 */
public class SvcUserSettingV4
    extends SvcAbstractDetailV4<SvcUserSettingV4.Bean, Void, KeyUser> {

    /** SLF4J logger. */
    private static final Logger LOGGER =
        LoggerFactory.getLogger(SvcUserSettingV4.class);

    /**
     * Constructor.
     * 
     * @param    argContext    service context
     * @throws    Exception    on failure
     */
    public SvcUserSettingV4(DocContext argContext) throws Exception {
        super(argContext);

        if (LOGGER.isTraceEnabled())
            LOGGER.trace("Construct.");
    }

    /**
     * Returns the user service, registering it on first use.
     *
     * @return user service.
     * @throws Exception on failure.
     */
    private SvcUser getSvcUser()
        throws Exception {

        SvcUser svc = (SvcUser) this.getSvc(SvcUser.class.getName());

        if (svc == null) {
            svc = SvcUserFactory.create(this.context);
            this.registSvc(SvcUser.class.getName(), svc);
        }

        return svc;
    }

    /**
     * Returns the facility user service, registering it on first use.
     *
     * @return facility user service.
     * @throws Exception on failure.
     */
    private SvcFacilityUserV4 getSvcFacilityUserV4()
        throws Exception {

        SvcFacilityUserV4 svc =
            (SvcFacilityUserV4) this.getSvc(SvcFacilityUserV4.class.getName());
        if (svc == null) {
            svc = new SvcFacilityUserV4(this.context);
            this.registSvc(SvcFacilityUserV4.class.getName(), svc);
        }
        return svc;
    }

    /** {@inheritDoc} */
    @Override
    protected final void checkAuthorityForCreate(Void params)
        throws Exception {
        // No check required
    }

    /** {@inheritDoc} */
    @Override
    protected final Bean createImpl(Void params)
        throws Exception {
        // Not supported
        throw new UnsupportedOperationException();
    }

    /** {@inheritDoc} */
    @Override
    protected final void checkAuthorityForPreCreate(KeyUser key)
        throws Exception {
        // No check required
    }

    /** {@inheritDoc} */
    @Override
    protected final Bean createImpl(KeyUser key)
        throws Exception {

        DocDbTable table =
            new DocDbTable(this.context, "V_USRDTL");

        // Read the user detail row
        DocDbRowData row = getSvcFacilityUserV4().getUser(table, key.getUsrCode());

        return new Bean(row);
    }

    /** {@inheritDoc} */
    @Override
    protected final void checkAuthorityForPstCreate(Bean bean)
        throws Exception {
        // No check required
    }

    /** {@inheritDoc} */
    @Override
    protected final void checkAuthorityForInsert(Bean bean)
        throws Exception {
        // No check required
    }

    /** {@inheritDoc} */
    @Override
    protected final boolean insertImpl(Bean bean, DocValueString logMemo)
        throws Exception {
        // Not supported
        throw new UnsupportedOperationException();
    }

    /** {@inheritDoc} */
    @Override
    protected final void checkAuthorityForUpdate(Bean bean)
        throws Exception {

        if (!getSvcFacilityUserV4().isExistUser(this.context.getAccount().getUserCode())) {
            throw new DocAuthorityExceptionV4("SYS550-E");
        }
    }

    /** {@inheritDoc} */
    @Override
    protected final boolean updateImpl(Bean bean, DocValueString logMemo)
        throws Exception {

        DocDbTable usrDetailTable =
            new DocDbTable(this.context,
                           "V_USRDTL");
        usrDetailTable.addRowData();
        usrDetailTable.setRowInfomation(bean.getUserData());

        // Copy the detail row into a user table row for the update
        DocDbTable usrTable =
            new DocDbTable(this.context, "T_USR");
        usrTable.addRowData();
        usrTable.setRowInfomation(usrDetailTable.getRowInfomation());

        //  Hash the password when encrypted passwords are enabled
        boolean isEncryptedPassword =
            this.context.getProperty().getBoolean("/security/encryptedpassword", false);

        if (isEncryptedPassword) {

            usrTable.getDocValue("USR_PASS").setString(UtlCipher.convertMD5(usrTable
                .getString("USR_PASS"), null));
        }

        String[] updateNoPassCols =
            {
             "USR_LANG",
             "USR_MAIL",
             "BOS_CODE",
             "AGE_CODE" };
        String[] updatePassClos =
            {
             "USR_LANG",
             "USR_PASS",
             "USR_MAIL",
             "BOS_CODE",
             "AGE_CODE" };
        if (bean.getLocalChangePassWord().equals(EnumArgCheckBox.ON
            .toString())) {
            this.getSvcUser().updateUser(usrTable, logMemo.getString(), updatePassClos);

            this.account.setPassword(UtlString.n2s(usrTable.getString("USR_PASS")));
        } else {
            // Update without the password
            this.getSvcUser().updateUser(usrTable, logMemo.getString(), updateNoPassCols);
        }

        // Reflect the changes in the account
        this.account.setLanguage(UtlString.n2s(usrTable.getString("USR_LANG")));

        this.account.setUserMail(UtlString.n2s(usrTable.getString("USR_MAIL")));

        this.account.setBosCode(UtlString.n2s(usrTable.getString("BOS_CODE")));

        this.account.setAgeCode(UtlString.n2s(usrTable.getString("AGE_CODE")));

        this.account.setLocale(this.context.getLocale(UtlString.n2s(usrTable.getString("USR_LANG"))));

        return this.context.isEmptyMessageList();
    }

    /**
     * User setting bean.
     */
    public static class Bean
        implements SvcIBeanV4 {

        /** Serial version UID. */
        private static final long serialVersionUID = 1L;

        /** User data. */
        private DocDbRowData userData;

        /** Password change checkbox value. */
        private String localChangePassWord;

        /**
         * Constructor.
         */
        public Bean() {

            // Do nothing.
        }

        /**
         * Construct.
         * 
         * @param argUserData user data.
         */
        public Bean(DocDbRowData argUserData) {
            this.userData = argUserData;
        }

        /**
         * @param argUserData user data.
         * @param argLocalChangePassWord password change checkbox value.
         */
        public Bean(DocDbRowData argUserData, String argLocalChangePassWord) {
            this.userData = argUserData;
            this.localChangePassWord = argLocalChangePassWord;
        }

        /**
         * Returns the password change checkbox value.
         * 
         * @return password change checkbox value.
         */
        public final String getLocalChangePassWord() {
            return this.localChangePassWord;
        }

        /**
         * Sets the password change checkbox value.
         * 
         * @param argValue password change checkbox value.
         */
        public final void setLocalChangePassWord(String argValue) {
            this.localChangePassWord = argValue;
        }

        /**
         * Returns the user data.
         * 
         * @return user data.
         */
        public final DocDbRowData getUserData() {
            return this.userData;
        }

        /**
         * Sets the user data.
         * 
         * @param argUserData user data.
         */
        public final void setUserData(DocDbRowData argUserData) {
            this.userData = argUserData;
        }

        /**{@inheritDoc}.*/
        public final void validateForUpdate(SvcAbstractComV4 svc)
            throws Exception {
            checkExistBossAndAgent(this.getUserData(), svc);

            checkPasswordRule(this.getUserData(), svc);

            boolean isNew = false;

            checkUserInfo(this.getUserData(), isNew, svc);
        }

        /**{@inheritDoc}.*/
        public void validateForInsert(SvcAbstractComV4 svc)
            throws Exception {
            // Nothing to validate
        }

        /**
         * Returns the facility user service, registering it on first use.
         * 
         * @param svc calling service.
         * @return facility user service.
         * @throws Exception on failure.
         */
        private static SvcFacilityUserV4 getSvcFacilityUserV4(SvcAbstractComV4 svc)
            throws Exception {

            SvcFacilityUserV4 s =
                (SvcFacilityUserV4) svc.getSvc(SvcFacilityUserV4.class
                    .getName());
            if (s == null) {
                s = new SvcFacilityUserV4(svc.getDocContext());
                svc.registSvc(SvcFacilityUserV4.class.getName(), s);
            }
            return s;
        }

        /**
         * Returns the facility group service, registering it on first use.
         * 
         * @param svc calling service.
         * @return facility group service.
         * @throws Exception on failure.
         */
        private static SvcFacilityGroupV4 getSvcFacilityGroupV4(
            SvcAbstractComV4 svc)
                throws Exception {

            SvcFacilityGroupV4 s =
                (SvcFacilityGroupV4) svc
                    .getSvc(SvcFacilityGroupV4.class.getName());
            if (s == null) {
                s = new SvcFacilityGroupV4(svc.getDocContext());
                svc.registSvc(SvcFacilityGroupV4.class.getName(), s);
            }
            return s;
        }

        /**
         * Checks that the boss and the agent exist.
         * 
         * @param row user data.
         * @param svc calling service.
         * @throws Exception when the boss or the agent does not exist.
         */
        private static void checkExistBossAndAgent(DocDbRowData row,
            SvcAbstractComV4 svc)
                throws Exception {

            String bosCode = row.getString("BOS_CODE");
            String ageCode = row.getString("AGE_CODE");

            // Boss
            if (UtlString.n2s(bosCode).length() != 0) {
                if (!getSvcFacilityUserV4(svc).isExistUser(bosCode)) {
                    throw new DocValidateExceptionV4("VAL630-E");
                }
            }
            // Agent may be a user or a group
            if (UtlString.n2s(ageCode).length() != 0) {
                if (!getSvcFacilityUserV4(svc).isExistUser(ageCode)
                    && !getSvcFacilityGroupV4(svc).isExistGroup(ageCode)) {
                    throw new DocValidateExceptionV4("VAL640-E");
                }
            }
        }

        /**
         * Validates the user input values.
         * 
         * @param row user data.
         * @param isNew true for a new user.
         * @param svc calling service.
         * @throws DocValidateExceptionV4 when a value is invalid.
         * @see
         * com.belnonex.pd.doc.DocValidateExceptionV4#getErrors()
         * 
         */
        private void checkUserInfo(DocDbRowData row,
            boolean isNew,
            SvcAbstractComV4 svc)
                throws DocValidateExceptionV4 {

            int count = 0;

            if (getLocalChangePassWord().equals(EnumArgCheckBox.ON
                .toString())) {
                count +=
                    svc.checkValue(row.getDocValue("USR_PASS"));
            }

            count +=
                svc.checkValue(row.getDocValue("USR_MAIL"));
            count +=
                svc.checkValue(row.getDocValue("BOS_CODE"));
            count +=
                svc.checkValue(row.getDocValue("AGE_CODE"));
            count +=
                svc.checkValue(row.getDocValue("USR_LANG"));
            count +=
                svc.checkValue(row.getDocValue("USR_MEMM"));

            if (count > 0) {
                throw new DocValidateExceptionV4();
            }

        }

        /**
         * Checks the password against the password rules.
         * 
         * @param row user data.
         * @param svc calling service.
         * @throws Exception when the password breaks a rule.
         */
        private void checkPasswordRule(DocDbRowData row,
            SvcAbstractComV4 svc)
                throws Exception {

            boolean isCheckPassword =
                svc.getDocContext().getProperty().getBoolean("/security/user/checkpass", false);

            String changePassWord =
                getLocalChangePassWord();

            // Only when enabled, the password is changed and LDAP is not used
            if (isCheckPassword &&
                changePassWord
                    .equals(EnumArgCheckBox.ON.toString()) &&
                !(SltApplicationManager.getInstance().getSltApplication().isLdap())) {

                DocPasswordRuleChecker.checkAll(svc.getDocContext(),
                                                row.getString("USR_PASS"),
                                                row.getString("USR_CODE"),
                                                row.getString("USR_LGCD"));
            }
        }

    }
}
