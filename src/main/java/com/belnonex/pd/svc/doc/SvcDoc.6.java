package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocDbTableConsts;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.group.SvcGroup;
import com.belnonex.pd.utl.UtlString;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Service for auto-numbering document items and for looking up company, section and organization
 * names. DAT_CLAS '0' is used for the main locale and '1' otherwise.
 */
public class SvcDoc extends SvcCom implements DocDbTableConsts, DocConsts {

	/**
	 * Builds the next auto number from the comma-separated DEF property. It returns "" when digits
	 * is 0, a placeholder text for fixed items that are not yet due, and null when the type is
	 * unknown or a retry may keep its old value.
	 */
	@Deprecated
    public String getAutoNumber(Hashtable prop ,boolean isMainLocale
            ,String docMCod,DocDbRowData masterData
            ,boolean isRetry, String oldValue, String catCode ,String docCode,boolean isForced) throws Exception {

		// DEF is "type,head,digits" or "type,digits", plus one more token when FIXED appears.
		// FIXED is matched case-insensitively anywhere in the whole string, including inside the
		// head.
		String str = UtlString.n2s( (String)prop.get("DEF"));
        StringTokenizer autoNumber = new StringTokenizer(str.trim(),",");
        String autoNumberType = "";
        String autoNumberHead = "";
        int autoNumberNum = 10;
        boolean isFiexed = false;

        // fixed check
        if(str.trim().toUpperCase().lastIndexOf("FIXED")>-1) {
            isFiexed = true;
        }

        // Because && binds tighter than ||, any 4-token DEF reads head and digits, fixed or not.
        // Its 4th token is never read.
        if(autoNumber.countTokens() == 3 && !isFiexed || autoNumber.countTokens() == 4) {
            autoNumberType = autoNumber.nextToken();
            autoNumberHead = autoNumber.nextToken();
            try {
                autoNumberNum = Integer.parseInt(autoNumber.nextToken().trim());
            } catch(NumberFormatException e) {
                // A digits token that is not a number falls back to 10, the same as the starting
                // default.
                autoNumberNum = 10;
            }
        } else {
            // In this form there is no head token, so the head stays "".
            if(autoNumber.countTokens() == 2 || (autoNumber.countTokens() == 3 && isFiexed)) {
                autoNumberType = autoNumber.nextToken();
                try {
                    autoNumberNum = Integer.parseInt(autoNumber.nextToken().trim());
                } catch(NumberFormatException e) {
                    autoNumberNum = 10;
                }
            }else {
                // Any other token count (0, 1, or 3 without FIXED beyond the rules above) is
                // rejected unchecked.
                throw new RuntimeException(" tokens error " + str);
            }
        }

        // zero digits: no number
        if(autoNumberNum == 0) {
        	return "";
        }
        
        // fixed numbers are only assigned when forced or on retry
        if (isForced == false && isFiexed == true && isRetry == false) {
        	// Fixed items get a real number only when forced or on retry. Otherwise the caller
        	// receives this placeholder text.
        	return context.getResource().getValue("/str/common/autonumber");
        }

        if(autoNumberType.equals("PD_ANDF")) {
            return getAutoNumberDocumentFormat(autoNumberHead,autoNumberNum ,isMainLocale
                    ,docMCod,masterData,isRetry,oldValue ,docCode,isFiexed);
        }
        if(autoNumberType.equals("PD_ANCA")) {
            return getAutoNumberCategory(autoNumberHead,autoNumberNum ,isMainLocale
                    ,docMCod,masterData,isRetry,oldValue ,catCode,docCode,isFiexed);
        }
        if(autoNumberType.equals("PD_ANCO")) {
            return getAutoNumberCompany(autoNumberHead,autoNumberNum ,isMainLocale
                    ,docMCod,masterData,isRetry,oldValue ,catCode,docCode,isFiexed);
        }
        // An unrecognized type yields null, which setRetryAutoNumber treats as "keep the current
        // value".
        return null;
    }

	/**
	 * Number scope: all documents of one DOC_MCOD and locale class.
	 */
	@Deprecated
    public String getAutoNumberDocumentFormat(String autoNumberHead ,int autoNumberNum ,boolean isMainLocale
            ,String docMCod ,DocDbRowData masterData
            ,boolean isRetry ,String oldValue ,String docCode,boolean isFiexed) throws Exception {

        String dimDbit = masterData.getString("DIM_DBIT");

        String[] strField = {dimDbit};
        DocDbTable tableDOC = new DocDbTable(context,strField);

        StringBuffer strSql = new StringBuffer();
        DocValueInterface colData = context.createValue(dimDbit);
        DocValueInterface colOldData = context.createValue(dimDbit);
        colOldData.setString(oldValue);

        DocValueInterface docCodeValue = context.createValue("DOC_CODE");
        docCodeValue.setString(docCode);

        DocValueInterface docMCodValue = context.createValue("DOC_MCOD");
        docMCodValue.setString(docMCod);

        // Returns null when no document holds the old value, so the caller keeps it. If the value
        // is already taken, it falls through and issues a fresh number. This check does not
        // exclude the current DOC_CODE.
        if(isRetry == true && isFiexed == false) {
            // on retry, keep the old value if it is not in use
            strSql.append("select " + dimDbit + " from T_DOC ");
            strSql.append(" where DOC_MCOD = " + docMCodValue.getDbString() + " ");
            strSql.append("   and DAT_CLAS = ");
            if(isMainLocale) {
                strSql.append(" '0' ");
            } else {
                strSql.append(" '1' ");
            }
            strSql.append("   and " + dimDbit + " = " + colOldData.getDbString() + " ");
            docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableDOC);
            if(tableDOC.isEndOfRow()){
                return null;
            }

        }

        strSql = new StringBuffer();
        strSql.append("select " + dimDbit + " from T_DOC ");
        strSql.append(" where DOC_MCOD = " + docMCodValue.getDbString() + " ");
        strSql.append("   and DAT_CLAS = ");

        if(isMainLocale) {
            strSql.append(" '0' ");
        } else {
            strSql.append(" '1' ");
        }
        // Leaving out the document being saved keeps its own value from being counted as the
        // current maximum. setRetryAutoNumber passes null, so nothing is excluded there.
        if(docCode != null) {
            strSql.append("   and DOC_CODE <> " + docCodeValue.getDbString() + " ");
        }

        String autoNumberfilter2 = "";
        // The pattern is the head followed by one FILTER2 where-resource per digit, so only values
        // of this head and width are searched.
        for(int i=0;i<autoNumberNum;i++) {
            autoNumberfilter2 = autoNumberfilter2 + context.getDbResourceFactory().getDbWhereResource("FILTER2");
        }


        colData.setString(autoNumberHead + autoNumberfilter2);

        strSql.append("   and " + dimDbit + " like " + colData.getDbString() );
        // Only the first row is fetched. Descending text order gives the highest number because
        // every issued value is zero-padded to the same width.
        strSql.append(" order by " + dimDbit + " desc ");

        docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableDOC);
        String maxNumber = null;
        if(!tableDOC.isEndOfRow()) {
            maxNumber = tableDOC.getString(dimDbit);
        }

        String autoNumber = "";
        if(maxNumber == null) {
            autoNumber = autoNumberHead + setZeroFull("1",autoNumberNum);
        }else {
            // This assumes the stored value starts with the current head. The remainder must parse
            // as an int.
            String nowNumber = maxNumber.substring(autoNumberHead.length());

            int nextNumber = 0;
            try {
                nextNumber = Integer.parseInt(nowNumber);
            } catch(NumberFormatException e) {
                // A non-numeric remainder, or one beyond int range, restarts the sequence at 1.
                nextNumber = 0;
            }
            nextNumber = nextNumber + 1;

            // Example: head "INV", digits 4, max "INV0041" gives "INV0042". With no match the
            // result is "INV0001".
            autoNumber = autoNumberHead + setZeroFull(String.valueOf(nextNumber),autoNumberNum);
        }
        return autoNumber;
    }

	/**
	 * Left-pads with zeros to strLength. For example, ("42",5) gives "00042". A number already
	 * longer than strLength is returned unchanged.
	 */
	@Deprecated
    private String setZeroFull(String strNumber,int strLength){
        String addValue = "";

        for(int i=0;i<strLength - strNumber.length();i++) {
            addValue = addValue + "0";
        }
        addValue = addValue + strNumber;

        return addValue;
    }

	/**
	 * Like the document-format variant, but the scope is documents whose DOC_CODE is listed in
	 * T_CAR for the category. The head and digits can be extended by the category's T_COM memo.
	 */
	@Deprecated
    public String getAutoNumberCategory(String autoNumberHead ,int autoNumberNum ,boolean isMainLocale
            ,String docMCod ,DocDbRowData masterData
            ,boolean isRetry ,String oldValue ,String catCode ,String docCode,boolean isFiexed) throws Exception {
        String dimDbit = masterData.getString("DIM_DBIT");

        String[] strField = {dimDbit};
        DocDbTable tableDOC = new DocDbTable(context,strField);

        StringBuffer strSql = new StringBuffer();

        DocValueInterface colData = context.createValue(dimDbit);
        DocValueInterface colOldData = context.createValue(dimDbit);
        colOldData.setString(oldValue);
        DocValueInterface docCodeValue = context.createValue("DOC_CODE");
        docCodeValue.setString(docCode);


        DocValueInterface catCodeValue = context.createValue("CAT_CODE");
        catCodeValue.setString(catCode);

        DocValueInterface docMCodValue = context.createValue("DOC_MCOD");
        docMCodValue.setString(docMCod);

        if(isRetry == true && isFiexed == false) {
            // on retry, keep the old value if it is not in use
            colData.setString(oldValue);
            strSql.append("select " + dimDbit + " from T_DOC ");
            strSql.append(" where DOC_MCOD = " + docMCodValue.getDbString() + " ");
            strSql.append("   and DOC_CODE in ( select COM_CODE from T_CAR where CAT_CODE =" + catCodeValue.getDbString() + " )");
            strSql.append("   and DAT_CLAS = ");
            if(isMainLocale) {
                strSql.append(" '0' ");
            } else {
                strSql.append(" '1' ");
            }
            strSql.append("   and " + dimDbit + " = " + colOldData.getDbString() + " ");
            docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableDOC);
            if(tableDOC.isEndOfRow()){
                return null;
            }
        }

        // The category's own T_COM row must have COM_EDIN = 1 for its memo to apply.
        DocDbTable tableCOM = new DocDbTable(context,"T_COM");

        strSql = new StringBuffer();
        strSql.append("select * from T_COM ");
        strSql.append(" where COM_CODE =" + catCodeValue.getDbString() + " and COM_EDIN = 1 " );
        docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableCOM);
        if(!tableCOM.isEndOfRow()) {
            String comMem = "";
            if(isMainLocale){
                comMem = tableCOM.getString("COM_MEMM");
            }else {
                comMem = tableCOM.getString("COM_MEMS");
            }

            // memo text after the last '#': prefix[,digits]
            if(comMem!= null && comMem.length()>0 && comMem.lastIndexOf("#") >-1 ) {
                comMem = comMem.substring(comMem.lastIndexOf("#") + 1);
                StringTokenizer st = new StringTokenizer(comMem,",");
                if(st.countTokens() == 1) {
                    // Example: memo "text#AB,5" with head "X" gives head "ABX" and digits 5. With
                    // "text#AB" only the prefix changes.
                    autoNumberHead = st.nextToken() + autoNumberHead;
                }else if (st.countTokens() == 2) {
                    autoNumberHead = st.nextToken() + autoNumberHead;
                    // An unparseable digits token in the memo keeps the digits from DEF.
                    try {
                        autoNumberNum = Integer.parseInt(st.nextToken().trim());
                    }catch (NumberFormatException e) {
                    }
                }
            }
        }

        // zero digits: no number
        if(autoNumberNum == 0) {
        	// Checked again after the memo, so a memo digits value of 0 also suppresses numbering.
        	return "";
        }

        strSql = new StringBuffer();
        strSql.append("select " + dimDbit + " from T_DOC ");
        strSql.append(" where DOC_MCOD = " + docMCodValue.getDbString() + " ");
        strSql.append("   and DOC_CODE in ( select COM_CODE from T_CAR where CAT_CODE =" + catCodeValue.getDbString() + " )");
        strSql.append("   and DAT_CLAS = ");

        if(isMainLocale) {
            strSql.append(" '0' ");
        } else {
            strSql.append(" '1' ");
        }
        if(docCode != null) {
            strSql.append("   and DOC_CODE <> " + docCodeValue.getDbString() + " ");
        }

        String autoNumberfilter2 = "";
        for(int i=0;i<autoNumberNum;i++) {
            autoNumberfilter2 = autoNumberfilter2 + context.getDbResourceFactory().getDbWhereResource("FILTER2");
        }

        colData.setString(autoNumberHead + autoNumberfilter2);
        strSql.append("   and " + dimDbit + " like " + colData.getDbString());
        strSql.append(" order by " + dimDbit + " desc ");

        docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableDOC);
        String maxNumber = null;
        if(!tableDOC.isEndOfRow()) {
            maxNumber = tableDOC.getString(dimDbit);
        }

        String autoNumber = "";
        if(maxNumber == null) {
            autoNumber = autoNumberHead + setZeroFull("1",autoNumberNum);
        }else {
            String nowNumber = maxNumber.substring(autoNumberHead.length());

            int nextNumber = 0;
            try {
                nextNumber = Integer.parseInt(nowNumber);
            } catch(NumberFormatException e) {
                nextNumber = 0;
            }
            nextNumber = nextNumber + 1;

            autoNumber = autoNumberHead + setZeroFull(String.valueOf(nextNumber),autoNumberNum);
        }
        return autoNumber;
    }

	/**
	 * Like the category variant, but scoped to documents whose DOC_CODE is a 'DF' T_COM row of the
	 * account's company. The memo is taken from the company's T_GRP row.
	 */
	@Deprecated
    public String getAutoNumberCompany(String autoNumberHead ,int autoNumberNum ,boolean isMainLocale
            ,String docMCod ,DocDbRowData masterData ,boolean isRetry
            ,String oldValue ,String catCode ,String docCode,boolean isFiexed) throws Exception {
        String dimDbit = masterData.getString("DIM_DBIT");

        String[] strField = {dimDbit};
        DocDbTable tableDOC = new DocDbTable(context,strField);

        StringBuffer strSql = new StringBuffer();

        DocValueInterface colData = context.createValue(dimDbit);
        DocValueInterface colOldData = context.createValue(dimDbit);
        colOldData.setString(oldValue);

        DocValueInterface docCodeValue = context.createValue("DOC_CODE");
        docCodeValue.setString(docCode);
        // company code of the current account
        String grpCgcd = context.getAccount().getCompanyCode();
        DocValueInterface grpCgcdValue = context.createValue("GRP_CGCD");
        grpCgcdValue.setString(grpCgcd);
        DocValueInterface docMCodValue = context.createValue("DOC_MCOD");
        docMCodValue.setString(docMCod);
        if(isRetry == true && isFiexed == false) {
            // on retry, keep the old value if it is not in use
            colData.setString(oldValue);
            strSql.append("select " + dimDbit + " from T_DOC ");
            strSql.append(" where DOC_MCOD = " + docMCodValue.getDbString() + " ");
            // The retry check uses the same company scope as the main search below.
            strSql.append("   and DOC_CODE in ( select COM_CODE from T_COM where COM_CLAS ='DF' and GRP_CGCD =" + grpCgcdValue.getDbString() + " )");
            strSql.append("   and DAT_CLAS = ");
            if(isMainLocale) {
                strSql.append(" '0' ");
            } else {
                strSql.append(" '1' ");
            }
            strSql.append("   and " + dimDbit + " = " + colOldData.getDbString() + " ");
            docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableDOC);
            if(tableDOC.isEndOfRow()){
                return null;
            }
        }

        // Without a T_GRP row, the head and digits from DEF are used unchanged.
        DocDbTable tableGRP = new DocDbTable(context,"T_GRP");

        strSql = new StringBuffer();
        strSql.append("select * from T_GRP ");
        strSql.append(" where GRP_CODE =" + grpCgcdValue.getDbString());
        docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableGRP);
        if(!tableGRP.isEndOfRow()) {
            String comMem = "";
            if(isMainLocale){
                comMem = tableGRP.getString("GRP_MEMM");
            }else {
                comMem = tableGRP.getString("GRP_MEMS");
            }

            // memo text after the last '#': prefix[,digits]
            if(comMem!= null && comMem.length()>0 && comMem.lastIndexOf("#") >-1 ) {
                comMem = comMem.substring(comMem.lastIndexOf("#") + 1);
                StringTokenizer st = new StringTokenizer(comMem,",");
                if(st.countTokens() == 1) {
                    autoNumberHead = st.nextToken() + autoNumberHead;
                }else if (st.countTokens() == 2) {
                    autoNumberHead = st.nextToken() + autoNumberHead;
                    try {
                    autoNumberNum = Integer.parseInt(st.nextToken().trim());
                    }catch (NumberFormatException e) {}
                }
            }
        }

        // zero digits: no number
        if(autoNumberNum == 0) {
        	return "";
        }


        strSql = new StringBuffer();
        strSql.append("select " + dimDbit + " from T_DOC ");
        strSql.append(" where DOC_MCOD = " + docMCodValue.getDbString() + " ");
        strSql.append("   and DOC_CODE in ( select COM_CODE from T_COM where COM_CLAS ='DF' and GRP_CGCD =" + grpCgcdValue.getDbString() + " )");
        strSql.append("   and DAT_CLAS = ");

        if(isMainLocale) {
            strSql.append(" '0' ");
        } else {
            strSql.append(" '1' ");
        }
        if(docCode != null) {
            strSql.append("   and DOC_CODE <> " + docCodeValue.getDbString() + " ");
        }

        String autoNumberfilter2 = "";
        for(int i=0;i<autoNumberNum;i++) {
        	autoNumberfilter2 = autoNumberfilter2 + context.getDbResourceFactory().getDbWhereResource("FILTER2");
        }

        colData.setString(autoNumberHead + autoNumberfilter2);
        strSql.append("   and " + dimDbit + " like " + colData.getDbString());
        strSql.append(" order by " + dimDbit + " desc ");

        docSqlExecuter.executeQuery(0, 1, strSql.toString(), tableDOC);
        String maxNumber = null;
        if(!tableDOC.isEndOfRow()) {
            maxNumber = tableDOC.getString(dimDbit);
        }

        String autoNumber = "";
        if(maxNumber == null) {
            autoNumber = autoNumberHead + setZeroFull("1",autoNumberNum);
        }else {
            String nowNumber = maxNumber.substring(autoNumberHead.length());

            int nextNumber = 0;
            try {
                nextNumber = Integer.parseInt(nowNumber);
            } catch(NumberFormatException e) {
                nextNumber = 0;
            }
            nextNumber = nextNumber + 1;

            autoNumber = autoNumberHead + setZeroFull(String.valueOf(nextNumber),autoNumberNum);
        }
        return autoNumber;
    }

	/**
	 * Re-issues auto numbers for every item of the master whose DEF starts with PD_ANDF, PD_ANCO
	 * or PD_ANCA and that has a value in docData.
	 */
	@Deprecated
    public void setRetryAutoNumber(DocDbRowData docData,String docMCod ,boolean isMainLocale ,String catCode) throws Exception {

        DocDbTable masterTable = getMasterTable(docMCod);
        masterTable.rowFirst();
        while(!masterTable.isEndOfRow()) {
        DocDbRowData masterData = masterTable.getRowInfomation();
            String dbit = masterData.getString("DIM_DBIT");
            DocValueInterface docValue = docData.getDocValue(dbit);
            if(docValue != null) {
                Hashtable prop = getPropTable(masterData,isMainLocale);

                String str = UtlString.n2s( (String)prop.get("DEF"));
                // The DEF type is matched as a prefix here, while getAutoNumber compares the
                // parsed type exactly.
                if(str.startsWith("PD_ANDF") ||  str.startsWith("PD_ANCO") || str.startsWith("PD_ANCA")){
                    String newValue = "";
                    // With isRetry true, fixed items skip the reuse check and always get a new
                    // number. A non-fixed item keeps its value unless another document already
                    // uses it.
                    newValue = getAutoNumber(prop,isMainLocale
                            ,docMCod,masterData
                            ,true,docValue.getString(),catCode,null,false);
                    // null means keep the current value. "" (zero digits) does overwrite it.
                    if(newValue != null) {
                        docValue.setString(newValue);
                    }
                }
            }
            masterTable.rowNext();
        }
    }

	/**
	 * Returns "" when no group row is found for companyCode.
	 */
	@Deprecated
    public String getCompanyName(String companyCode,boolean isMainLocale) throws Exception {
        DocDbTable table = new DocDbTable(context,"T_GRP");
        SvcGroup svc = getSvcGroup();
        svc.getGroupInfoByGroupCode(table,companyCode);
        if(table.getRowCount()>0) {
            return isMainLocale?table.getString("GRP_NAMM"):table.getString("GRP_NAMS");
        }
        return "";
    }

	/**
	 * Returns the name of the user's first group row with GRP_CLAS "20", or "" if there is none.
	 */
	@Deprecated
    public String getSectionName(String userid,boolean isMainLocale) throws Exception {
        DocDbTable grfTable = new DocDbTable(context,"V_GRFUSR");
        SvcGroup svc = getSvcGroup();
        svc.getGrfInfoByUserCode(grfTable,userid);

        while(!grfTable.isEndOfRow()) {
            if((grfTable.getString("GRP_CLAS")).equals("20")) {
                return isMainLocale?grfTable.getString("GRP_NAMM"):grfTable.getString("GRP_NAMS");
            }
            grfTable.rowNext();
        }
        return "";
    }

	/**
	 * Returns the name of the user's first group row with GRP_CLAS "30", or "" if there is none.
	 */
	@Deprecated
    public String getOrgaName(String userid,boolean isMainLocale) throws Exception {
        DocDbTable grfTable = new DocDbTable(context,"V_GRFUSR");
        SvcGroup svc = getSvcGroup();
        svc.getGrfInfoByUserCode(grfTable,userid);

        while(!grfTable.isEndOfRow()) {
            if((grfTable.getString("GRP_CLAS")).equals("30")) {
                return isMainLocale?grfTable.getString("GRP_NAMM"):grfTable.getString("GRP_NAMS");
            }
            grfTable.rowNext();
        }
        return "";
    }

	/**
	 * Copies the first attached file name into every item whose DEF is exactly "PD_FILE".
	 */
	@Deprecated
    public void updatePropPdFile(DocDbRowData docData,DocDbTable datTable) throws Exception {

        // name of the first attached file
        String attName = UtlString.n2s(getSvcDocDat().getFirstFileName(datTable ,context.isMainLocale()));

        // The file name is read once before the loop, so every PD_FILE item receives the same
        // value.
        DocDbTable masterTable = getMasterTable(docData.getString("DOC_MCOD"));
        masterTable.rowFirst();
        while(!masterTable.isEndOfRow()) {
            DocDbRowData masterData = masterTable.getRowInfomation();
            Hashtable prop = getPropTable(masterData);

            String str = UtlString.n2s((String)prop.get("DEF"));

            if(str.equals("PD_FILE")) {

                String dbit = masterData.getString("DIM_DBIT");

                // PD_FILE items take the attached file name
                docData.setString(dbit,attName);
            }
            masterTable.rowNext();
        }
    }

}
