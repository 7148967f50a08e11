package com.belnonex.pd.svc.security;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.svc.basic.SvcCom;

/**
 * The service has security-related functions.
 */
public class SvcSecurity extends SvcCom implements DocDbTableConsts {

    /**
     * Creates an instance with the specified context.
     * @param context the context
     * @exception Exception
     */
    @Deprecated
    SvcSecurity(DocContext context) throws Exception {
        // Package-private, so code outside this package obtains instances through
        // SvcSecurityFactory.create.
        super(context);
    }

    /**
     * Set WHERE condition to limit accessible folders/documents for the user to {@code Where} object.
     * <p/>
     * A system administrator gets no condition. An administrator (unless
     * {@code /common/adminauth/publicsame} is set) can additionally access the folders/documents
     * of the own company. Otherwise access is limited to public records, records created or updated
     * by the user, and records in categories assigned to the user.
     * @param baseWhere DOC WHERE object
     * @param tableName : Table name
     * @param tableName2 : Table name holding the category code
     * @param isCategory : {@code true} apply the category
     * @param isDocument : {@code true} apply the document
     * @param isFlow : {@code true} apply the flow
     * @exception Exception
     */
    @Deprecated
    public void setWhereUsrCat(DocWhere baseWhere, String tableName, String tableName2, boolean isCategory,
            boolean isDocument, boolean isFlow) throws Exception {
        // Passes isDocCount as false, so the category-assignment conditions from V_CAS_UG are
        // applied.
        setWhereUsrCat(baseWhere, tableName, tableName2, isCategory, isDocument, isFlow, false);
    }

    /**
     * Set WHERE condition to limit accessible folders/documents for the user to {@code Where} object.
     * <p/>
     * A system administrator gets no condition. An administrator (unless
     * {@code /common/adminauth/publicsame} is set) can additionally access the folders/documents
     * of the own company. Otherwise access is limited to public records, records created or updated
     * by the user, and (unless counting documents) records in categories assigned to the user.
     * @param baseWhere DOC WHERE object
     * @param tableName : Table name
     * @param tableName2 : Table name holding the category code
     * @param isCategory : {@code true} apply the category
     * @param isDocument : {@code true} apply the document
     * @param isFlow : {@code true} apply the flow
     * @param isDocCount : DocumentCount flag
     * @exception Exception
     */
    @Deprecated
    public void setWhereUsrCat(DocWhere baseWhere, String tableName, String tableName2, boolean isCategory,
            boolean isDocument, boolean isFlow, boolean isDocCount) throws Exception {
        // A null table name leaves columns unqualified; with "T_DOC" the column becomes
        // "T_DOC.COM_CLAS".
        String tn = "";
        String cn = "";
        if (tableName != null) {
            tn = tableName + ".";
        }
        // tableName2 qualifies only CAT_CODE; the other columns use tableName.
        if (tableName2 != null) {
            cn = tableName2 + ".";
        }

        DocWhereText wt = null;
        // User code and company code are embedded into the SQL text through getDbString.
        DocValueInterface v = context.createValue("USR_CODE");
        v.setString(context.getAccount().getUserCode());
        DocValueInterface v1 = context.createValue("GRP_CGCD");
        v1.setString(context.getAccount().getCompanyCode());

        boolean publicSameFolderFlg = context.getProperty().getBoolean("/common/adminauth/publicsame", false);

        // A system administrator returns before baseWhere is touched, so no restriction is added.
        if (context.getAccount().isSysAdm()) {
            return;
        } else if (context.getAccount().isAdm() && publicSameFolderFlg == false) {
            StringBuffer sbSql = new StringBuffer();
            if (isDocument || isFlow) {
                // Document and flow records (COM_CLAS DF or FF) qualify when their category in
                // T_COM belongs to the administrator's company.
                sbSql.append("   ( " + tn + "COM_CLAS in ('DF','FF')");
                sbSql.append(" and exists( select 'x' from T_COM where " + cn + "CAT_CODE = T_COM.COM_CODE");
                sbSql.append(" and T_COM.GRP_CGCD = " + v1.getDbString() + " ) ) ");
            }
            if (isCategory) {
                // " or " is inserted only after an earlier clause, so the text never starts with
                // it.
                sbSql.append((sbSql.length() > 0) ? " or " : "");
                sbSql.append("   ( " + tn + "COM_CLAS = 'CF'");
                sbSql.append("        and ");
                sbSql.append(" ( GRP_CGCD = " + v1.getDbString() + " ) ) ");
            }
            wt = new DocWhereText(context.getDbResourceFactory(), " ( " + sbSql.toString() + " ) ");
        }

        StringBuffer sbSqlw = new StringBuffer();
        // When counting documents, both category-assignment clauses are skipped and only the
        // public/own-record condition remains.
        if ((isDocument || isFlow) && isDocCount == false) {
            sbSqlw.append("   ( " + tn + "COM_CLAS in ('DF','FF')");
            // A document or flow record qualifies when V_CAS_UG links its category code to the
            // current user.
            sbSqlw.append(" and exists ( select 'x' from V_CAS_UG where " + cn + "CAT_CODE = V_CAS_UG.CAT_CODE");
            sbSqlw.append(" and V_CAS_UG.USR_CODE = " + v.getDbString() + " ) ) ");
        }
        if (isCategory && isDocCount == false) {
            sbSqlw.append((sbSqlw.length() > 0) ? " or " : "");
            sbSqlw.append("   ( " + tn + "COM_CLAS = 'CF'");
            // A category record is matched through its own COM_CODE, not through the tableName2
            // column.
            sbSqlw.append("         and exists ( select 'x' from V_CAS_UG where " + tn + "COM_CODE = V_CAS_UG.CAT_CODE");
            sbSqlw.append(" and V_CAS_UG.USR_CODE = " + v.getDbString() + " ) ) ");
        }
        String sbSqlw2 = "";
        // Parentheses are added only around a non-empty clause, so no empty group is ANDed below.
        if (sbSqlw.length() > 0) {
            sbSqlw2 = " ( " + sbSqlw.toString() + " ) ";
        }

        DocWhere w = new DocWhere(context);
        // The record must satisfy the public/own condition and, when built, the
        // category-assignment condition.
        setWhereUsrPublic(w, tableName);
        if (sbSqlw2.length() > 0) {
            DocWhereText wt2 = new DocWhereText(context.getDbResourceFactory(), sbSqlw2);
            w.and(wt2);
        }
        if (wt != null) { // Administrator will be treated in special way.
            DocWhere w2 = new DocWhere(context);
            w2.and(wt);
            // The company condition is ORed with the ordinary user condition, so an administrator
            // sees both sets.
            w2.or(w);

            baseWhere.and(w2);
        } else {
            // Non-administrators get only the user condition, ANDed onto any existing conditions.
            baseWhere.and(w);
        }
    }

    /**
     * Set the WHERE condition for {@code Where} object, in order to control availability of folders/documents for the user.
     * <p/>
     * The system returns the {@code DocWhere} with the following condition.
     * <p/>
     * <pre>
     *
     * (([tablename].[reflag] = '1') OR
     * 		([tablename].[reflag] = '0'
     * 			AND
     * 		([tablename].[ComCuCd] = '[userCode]' OR [tablename].[ComUuCd] = '[userCode]')
     * 		))
     *
     * </pre>
     * @param baseWhere DOC WHERE object
     * @param tableName : Table name
     * @exception Exception
     */
    @Deprecated
    public void setWhereUsrPublic(DocWhere baseWhere, String tableName) throws Exception {
        String tn = "";
        if (tableName != null) {
            tn = tableName + ".";
        }

        String sbSqlLast = "";

        DocValueInterface v = context.createValue("USR_CODE");
        v.setString(context.getAccount().getUserCode());
        DocValueInterface v1 = context.createValue("GRP_CGCD");
        v1.setString(context.getAccount().getCompanyCode());

        // REL_FLAG '1' is visible to everyone; '0' only to the creator (COM_CUCD) or updater
        // (COM_UUCD). Any other REL_FLAG value matches neither branch.
        sbSqlLast = " ( " + tn + "REL_FLAG = '1' "
                + "   OR ( " + tn + "REL_FLAG = '0' "
                + "        AND ( " + tn + "COM_CUCD = " + v.getDbString()
                + " OR " + tn + "COM_UUCD = " + v.getDbString()
                + "            ) "
                + "      ) "
                + " ) ";

        // Added with AND, so conditions already in baseWhere are kept.
        baseWhere.and(new DocWhereText(context.getDbResourceFactory(), sbSqlLast));
    }
}
