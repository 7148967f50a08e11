/*
 * Builds a category access condition for users who are not system administrators. The target row's
 * category must have a T_CAS entry with CAT_ACAU '10' granted to the user or to one of the user's
 * groups, and administrators get an extra company-based alternative. All alternatives are ORed
 * inside one pair of parentheses, and the text with its bound values is ANDed into the caller's
 * clause as a single DocWhereText. System administrators get no condition. The instance
 * addConditions takes the table or view name from params[0].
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
 * カテゴリ（セキュリティのみの絞込み） を WHERE句 に追加する
 */
public class SvcFilterCategorySecurityOnlyV4 implements SvcIFilterV4 {

    /**
     * カテゴリ（セキュリティのみの絞込み） を WHERE句 に追加する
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
            
            // Values are appended in the same order as the placeholders are written to sb, since
            // binding is by position.
            ArrayList<DocValueInterface> sqlParams = new ArrayList<DocValueInterface>();
            StringBuffer sb = new StringBuffer();
            
            // WHERE
            sb.append("(");
            
            // ユーザ
            if(context.getDbType().equals("MYSQL")){

                // グループ一覧を取得
                SvcFacilityGroupV4 svcGroup = new SvcFacilityGroupV4(context);
                // On MySQL the user's groups are fetched in Java and expanded into placeholders,
                // instead of joining V_GRFGRD_ND as the other databases do.
                String[] grpCodes = svcGroup.getMyAllGroupList();

                // カテゴリのセキュリティが追加またはカテゴリグループの所属ユーザになっている
                sb.append(" exists");

                sb.append(" ( select 'x' from T_CAS");

                sb.append(" where T_CAS.CAT_CODE = " + tableOrViewName + ".CAT_CODE");

                // and CAT_ACAU="10" (全権限)
                sb.append(" and T_CAS.CAT_ACAU = '10'");

                // One placeholder is written for the user code plus one per group: with two groups
                // this writes three COM_UGCD comparisons and adds three values, and with no groups
                // only the user comparison remains.
                sb.append(" and ( T_CAS.COM_UGCD = ?");
                sqlParams.add(context.createValue("USR_CODE", context.getAccount().getUserCode()));
                for (String grpCode : grpCodes){
                    sb.append(" or T_CAS.COM_UGCD = ?");
                    sqlParams.add(context.createValue("GRP_CODE", grpCode));
                }
                // Closes both the ORed comparison group and the exists subquery.
                sb.append(" ) )");

            }else{

                // カテゴリのセキュリティが追加またはカテゴリグループの所属ユーザになっている
                sb.append(" exists");

                sb.append(" ( select 'x' from T_CAS");

                sb.append(" where T_CAS.CAT_CODE = " + tableOrViewName + ".CAT_CODE");

                // and CAT_ACAU="10" (全権限)
                sb.append(" and T_CAS.CAT_ACAU = '10'");

                // Direct grant to the user; the group grant follows as a second exists rather than
                // in the same subquery.
                sb.append(" and T_CAS.COM_UGCD = ?");
                sb.append(" )");
                sqlParams.add(context.createValue("USR_CODE", context.getAccount().getUserCode()));


                // カテゴリのグループなったユーザに所属しているか？
                sb.append(" or exists");

                // Matches grants to any group the user belongs to through V_GRFGRD_ND, binding the
                // user code a second time.
                sb.append(" ( select 'x' from T_CAS, V_GRFGRD_ND");

                sb.append(" where T_CAS.CAT_CODE = " + tableOrViewName + ".CAT_CODE");

                // and CAT_ACAU="10" (全権限)
                sb.append(" and T_CAS.CAT_ACAU = '10'");

                sb.append(" and T_CAS.COM_UGCD = V_GRFGRD_ND.GRP_CODE");
                sb.append(" and V_GRFGRD_ND.USR_CODE = ?");
                sb.append(" )");
                sqlParams.add(context.createValue("USR_CODE", context.getAccount().getUserCode()));

            }
            
            // 所属会社
            boolean isPublicSame = context.getProperty().getBoolean("/common/adminauth/publicsame", false);
            
            // Administrators get this alternative only when the /common/adminauth/publicsame
            // property reads false, with false given as the fallback. It admits categories whose
            // GRP_CGCD equals the account's company code, without any T_CAS check.
            if(context.getAccount().isAdm() == true && isPublicSame == false){
                sb.append(" or exists");
                sb.append(" ( select 'x' from T_CAT");
                sb.append(" where T_CAT.CAT_CODE = " + tableOrViewName + ".CAT_CODE");
                sb.append(" and T_CAT.GRP_CGCD = ?");
                sb.append(" )");
                // This value belongs to the last placeholder, so it is appended after all user and
                // group values.
                sqlParams.add(context.createValue("GRP_CGCD", context.getAccount().getCompanyCode()));
                
            }
            
            // WHERE
            sb.append(")");
            
            where.and(new DocWhereText(context, sb.toString(), sqlParams));
        }
    }
    
    /**
     * カテゴリ（セキュリティのみの絞込み） を WHERE句 に追加する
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
        
        // A null or empty params array is rejected; the tableOrViewName argument is not used here.
        if ( params == null || params.length == 0 ) {
            throw new RuntimeException("can't found params");
        }
        String paramTableOrViewName = params[0];
        addConditions(where, paramTableOrViewName, context);
    }
}
