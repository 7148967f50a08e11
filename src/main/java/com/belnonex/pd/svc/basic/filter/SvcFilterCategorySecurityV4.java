/*
 * Builds the category security condition for users who are not system administrators. The target
 * row's category must have a T_CAS entry whose COM_UGCD is the user's code or one of the user's
 * groups. Administrators, when publicsame is off, may also match a category belonging to the
 * account's company. Unlike the security-only filter, no CAT_ACAU value is required. The SQL form
 * depends on the database type and the target name, but every form ORs its alternatives inside one
 * pair of parentheses and ANDs them into the caller's clause, with values bound in placeholder
 * order.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.svc.group.SvcFacilityGroupV4;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * カテゴリセキュリティー を WHERE句 に追加する
 */
public class SvcFilterCategorySecurityV4 implements SvcIFilterV4 {
	
    /**
     * カテゴリセキュリティー を WHERE句 に追加する
     * @param where 追加先
     * @param tableOrViewName 対象VIEW, TABLE
     * @param context 文脈情報
     * @throws Exception 例外
     */
    public static final void addConditions(DocWhere where,
                                           String tableOrViewName,
                                           DocContext context)
    throws Exception {
    
        // SysAdmでない場合
    	if(context.getAccount().isSysAdm() == false){
    		
    		// Values are collected alongside sb in the order their placeholders are written, since
    		// binding is by position.
    		ArrayList<DocValueInterface> sqlParams = new ArrayList<DocValueInterface>();
    		StringBuffer sb = new StringBuffer();
    		
    		// WHERE
    		sb.append("(");
    		
    		// ユーザ
            if(context.getDbType().equals("MYSQL")){

                // グループ一覧を取得
                SvcFacilityGroupV4 svcGroup = new SvcFacilityGroupV4(context);
                // On MySQL the group codes are obtained in Java and written as one placeholder
                // each, with the user code first.
                String[] grpCodes = svcGroup.getMyAllGroupList();
            	
        		// カテゴリのセキュリティが追加またはカテゴリグループの所属ユーザになっている
        		sb.append(" exists");

        		sb.append(" ( select 'x' from T_CAS");

        		sb.append(" where T_CAS.CAT_CODE = " + tableOrViewName + ".CAT_CODE");

        		sb.append(" and ( T_CAS.COM_UGCD = ?");
        		sqlParams.add(context.createValue("USR_CODE", context.getAccount().getUserCode()));
        		for (String grpCode : grpCodes){
            		sb.append(" or T_CAS.COM_UGCD = ?");
            		sqlParams.add(context.createValue("GRP_CODE", grpCode));
        		}
        		// Closes the ORed comparisons and the exists subquery; with n groups, n + 1 values
        		// are bound.
        		sb.append(" ) )");
        		
            }else if(tableOrViewName.equals("V_SELCAFDOMLST") && !"SQLSERVER".equals(context.getDbType())){

            	// ユーザ条件とグループ条件を一つの exists にまとめる
                sb.append(" exists");

                // Reached only for V_SELCAFDOMLST on databases other than MySQL and SQL Server,
                // because the MySQL test is checked first. User and group grants share one exists
                // with an IN subquery on V_GRFGRD_ND.
                sb.append(" ( select 'x' from T_CAS");

                sb.append(" where T_CAS.CAT_CODE = " + tableOrViewName + ".CAT_CODE");
                
                sb.append(" and (T_CAS.COM_UGCD = ? ");
                sb.append("      or T_CAS.COM_UGCD in (select V_GRFGRD_ND.GRP_CODE from V_GRFGRD_ND");
                sb.append("          where V_GRFGRD_ND.USR_CODE = ? )))");
                // Two placeholders, both bound to the user code: the first for the direct grant,
                // the second for the group membership lookup.
                sqlParams.add(context.createValue("USR_CODE", context.getAccount().getUserCode()));
                sqlParams.add(context.createValue("USR_CODE", context.getAccount().getUserCode()));
            }else{
            	
                // カテゴリのセキュリティが追加またはカテゴリグループの所属ユーザになっている
                sb.append(" exists");

                // All remaining cases, including V_SELCAFDOMLST on SQL Server, use two separate
                // exists subqueries: one for a direct user grant and one joined through
                // V_GRFGRD_ND.
                sb.append(" ( select 'x' from T_CAS");

                sb.append(" where T_CAS.CAT_CODE = " + tableOrViewName + ".CAT_CODE");

                sb.append(" and T_CAS.COM_UGCD = ? )");
                sqlParams.add(context.createValue("USR_CODE", context.getAccount().getUserCode()));


        		// カテゴリのグループなったユーザに所属しているか？
        		sb.append(" or exists");

        		sb.append(" ( select 'x' from T_CAS, V_GRFGRD_ND");

        		sb.append(" where T_CAS.CAT_CODE = " + tableOrViewName + ".CAT_CODE");

        		sb.append(" and T_CAS.COM_UGCD = V_GRFGRD_ND.GRP_CODE");
        		sb.append(" and V_GRFGRD_ND.USR_CODE = ? )");
        		// The user code is bound again for the V_GRFGRD_ND membership test in the second
        		// subquery.
        		sqlParams.add(context.createValue("USR_CODE", context.getAccount().getUserCode()));
            }
        		
    		// 所属会社
            boolean isPublicSame = context.getProperty().getBoolean("/common/adminauth/publicsame", false);
    		
    		// Only administrators, and only when /common/adminauth/publicsame reads false, get the
    		// company alternative on T_CAT.GRP_CGCD; its value is bound last.
    		if(context.getAccount().isAdm() == true && isPublicSame == false){
        		sb.append(" or exists");
        		sb.append(" ( select 'x' from T_CAT");
        		sb.append(" where T_CAT.CAT_CODE = " + tableOrViewName + ".CAT_CODE");
        		sb.append(" and T_CAT.GRP_CGCD = ?");
    			sb.append(" )");
    			sqlParams.add(context.createValue("GRP_CGCD", context.getAccount().getCompanyCode()));
    		}
    		
    		// WHERE
            sb.append(")");
    		
    		where.and(new DocWhereText(context, sb.toString(), sqlParams));
    	}
    }
    
    /**
     * カテゴリセキュリティー を WHERE句 に追加する
     * @param where 追加先
     * @param argFilter アーギュメント・フィルター
     * @param params パラメータ<br>
     *               第一要素：対象VIEW, TABLE
     * @param argRelateFilters 検索引数の関連フィルター群
     * @param tableOrViewName 対象VIEW, TABLE
     * @param sArgs 検索引数
     * @param context 文脈情報
     * @throws Exception 例外
     */
    public final void addConditions(DocWhere where,
                                    IArgFilter argFilter,
                                    String[] params,
                                    HashMap<String,List<IArgFilter>> argRelateFilters,
                                    String tableOrViewName,
                                    SearchArgs sArgs,
                                    DocContext context)
    throws Exception {
        
        // The table or view name is taken from params[0]; a null or empty params array throws, and
        // the tableOrViewName argument is not used.
        if ( params == null || params.length == 0 ) {
            throw new RuntimeException("can't found params");
        }
        String paramTableOrViewName = params[0];
        addConditions(where, paramTableOrViewName, context);
    }

}
