/*
 * Adds a boss-selection restriction to a search's WHERE clause when the filter's checkbox is not
 * OFF. addConditions builds its own DocWhere of up to two OR'ed EXISTS subqueries and ANDs that
 * group into the caller's where. The first matches rows whose USR_CODE is the BOS_CODE of the
 * chosen user in T_USR. The second matches rows whose user belongs, through V_ORGGRF, to a boss
 * organisation chosen by getSearchSysBoss. getSearchSysBoss reads a comma-separated list of
 * organisation names from the common/boss/orgname property. For each placeholder it writes, it
 * appends one bind value to the list it is given, so the SQL text and its parameters stay in the
 * same order.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocNoDataExceptionV4;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.svc.user.SvcFacilityUserV4;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.model.args.ArgSpFilterBossSelect;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The type Svc sp filter boss select.
 */
public class SvcSpFilterBossSelectV4 implements SvcIFilterV4 {


    @Override
    public final void addConditions(
            final DocWhere where,
            final IArgFilter argFilter,
            final String[] params,
            final HashMap<String, List<IArgFilter>> argRelateFilters,
            final String tableOrViewName,
            final SearchArgs sArgs,
            final DocContext context) throws Exception {

        // argFilter Null Check
        if (argFilter == null || !(argFilter instanceof ArgSpFilterBossSelect)) {
            throw new RuntimeException("can't found filter (ArgSpFilterBossSelect)");
        }

        // チェックを取得
        if (((ArgSpFilterBossSelect) argFilter).getCheck().equals(EnumArgCheckBox.OFF)) {
            // Only an OFF checkbox leaves the caller's where untouched; any other check value
            // falls through and applies the restriction.
            return;
        }

        // Both branches are OR'ed inside this separate DocWhere, and only the finished group is
        // ANDed into where. A row then passes if either branch holds, while the caller's other
        // conditions still apply.
        DocWhere docWhere = new DocWhere(context);
        // 上司検索用のユーザコードを取得（未指定の場合はデフォルト）
        String usrCodeForBoss;
        // A null or zero-length user code from the search arguments falls back to the fixed code
        // USXXXXXXXX.
        if (sArgs.getUsrCodeForBoss() != null && sArgs.getUsrCodeForBoss().length() > 0) {
            usrCodeForBoss =  sArgs.getUsrCodeForBoss();
        } else {
            usrCodeForBoss = "USXXXXXXXX";
        }

        // OR対象の条件: ログインユーザのコード＝上司のコード
        {
            StringBuffer sbUsr  = new StringBuffer();
            ArrayList<DocValueInterface> sqlParamsUsr = new ArrayList<>();
            // 上司のコードsubquery
            sbUsr.append(" exists (");
            sbUsr.append(" select 'x' from T_USR where ");
            // The subquery is correlated on the outer table. A row qualifies when its USR_CODE
            // equals the BOS_CODE of the T_USR row whose own USR_CODE is the bound code, so it
            // matches that user's boss.
            sbUsr.append(tableOrViewName).append(".USR_CODE").append(" = T_USR.BOS_CODE ");
            sbUsr.append(" and ");
            sbUsr.append(" USR_CODE = ? ");
            sbUsr.append(" ) ");
            // One placeholder in the text, so exactly one value is bound, under the name USR_CODE.
            sqlParamsUsr.add(context.createValue("USR_CODE", usrCodeForBoss));
            // OR条件でWHEREを加える
            docWhere.or(new DocWhereText(context, sbUsr.toString(), sqlParamsUsr));
        }

        // OR対象の条件: 上司組織に所属するユーザ
        {
            // 上司組織条件の取得でSQLパラメータが必要なのでまずは初期化
            StringBuffer sbBoss = new StringBuffer();
            // getSearchSysBoss fills this list as a side effect. It must therefore exist before
            // the call and be handed to the DocWhereText together with the returned text.
            ArrayList<DocValueInterface> sqlParamsBoss = new ArrayList<>();
            // 上司組織条件の取得
            StringBuffer bossOrgWhere = getSearchSysBoss(usrCodeForBoss, context, sqlParamsBoss);
            // A null result means no boss definition is configured or it holds an empty entry; in
            // that case only the first branch is added.
            if (bossOrgWhere != null) {
                sbBoss.append(" exists ( ");
                sbBoss.append(" select 'x' from V_ORGGRF where ");
                sbBoss.append(tableOrViewName).append(".USR_CODE").append(" = V_ORGGRF.USR_CODE ");
                sbBoss.append(" and ");
                sbBoss.append(bossOrgWhere);
                sbBoss.append(" ) ");
                docWhere.or(new DocWhereText(context, sbBoss.toString(), sqlParamsBoss));
            }
        }

        where.and(docWhere);
    }

    /**
     * 上司組織の検索条件の取得
     *
     * @param argUsrCode  ユーザーコード
     * @param argContext  コンテキスト
     * @param argSqlParams SQLパラメータの追加（DocWhereTextでのoutがargSqlParams)
     * @return 検索条件（上司定義がない場合、または定義が不正な場合はnull）
     * @throws Exception exception
     */
    private StringBuffer getSearchSysBoss(
            final String argUsrCode,
            final DocContext argContext,
            final ArrayList<DocValueInterface> argSqlParams) throws Exception {

        // 組織制限条件
        StringBuffer sb = new StringBuffer();

        // If a DocNoDataExceptionV4 is raised inside the try, the method falls back to the default
        // group-code condition instead of propagating it.
        try {

            // 上司定義を取得
            String bossDef = DocumalProperties.getInstance().getString("common/boss/orgname");

            // 配列に格納
            String[] bossDefVal = UtlString.n2s(bossDef).split(",");

            // 上司定義がセットされていない場合、上司情報は設定しない
            if (bossDef == null || bossDef.length() == 0) {
                // A missing or empty property disables the organisation branch entirely.
                return null;
            }

            // 条件対象の上司組織
            ArrayList<String> bossOrg = new ArrayList<>();

            // デフォルトのグループコードの場合は組織を絞り込まない
            if (!argUsrCode.equals("GRXXXXXXXX")) {
                // ユーザーの組織名を取得
                SvcFacilityUserV4 svc = new SvcFacilityUserV4(argContext);
                DocDbRowData row = svc.getUser(argUsrCode);
                // ORG_NAMM on the looked-up user row is the organisation name compared against
                // each entry of the definition.
                String orgNamm = row.getString("ORG_NAMM");
                // Entries are collected in order until the user's own organisation is reached. For
                // example, with definition "A,B,C" and organisation "B", bossOrg becomes [A]. With
                // organisation "D", nothing matches and bossOrg becomes [A,B,C].
                for (int i = 0; i < bossDefVal.length; i++) {
                    // An empty entry, as in "A,,C", records message SVC620-E and returns null.
                    // String.split drops trailing empties, so "A,B," yields only [A,B] and does
                    // not trigger this.
                    if (bossDefVal[i].equals("")) {
                        argContext.addMessage(new DocMessage("SVC620-E",
                            new Object[]{"SVCSPFILTER common/boss/orgname"}));
                        return null;
                    }
                    // 上司定義にユーザーの組織名があれば処理終了
                    if (orgNamm != null && orgNamm.equals(bossDefVal[i])) {
                        break;
                    }
                    bossOrg.add(bossDefVal[i]);
                }
            } else {
                // For the fixed group code GRXXXXXXXX, no organisations are collected, which leads
                // to the default condition below.
                bossOrg = null;
            }

            // For bossOrg [A,B], this yields " ( V_ORGGRF.GRP_NAMM = ? or V_ORGGRF.GRP_NAMM = ?) "
            // with values A then B appended as GRP_NAMM. The parentheses keep the or-chain
            // together under the caller's and.
            if (bossOrg != null && bossOrg.size() > 0) {
                sb.append(" ( ");
                for (int i = 0; i < bossOrg.size(); i++) {
                    String boss = bossOrg.get(i);
                    if (i != 0) {
                        sb.append(" or ");
                    }
                    sb.append("V_ORGGRF.GRP_NAMM").append(" = ?");
                    argSqlParams.add(argContext.createValue("GRP_NAMM", boss));
                }
                sb.append(") ");

                return sb;
            } else {
                // 対象の上司組織がない場合は、デフォルトのGrpCode条件を返す。
                sb.append("V_ORGGRF.GRP_CODE").append(" = ?");
                // This path is reached when the user's organisation is the first entry or the code
                // is GRXXXXXXXX. The condition then restricts V_ORGGRF to group code GRXXXXXXXX.
                argSqlParams.add(argContext.createValue("GRP_CODE", "GRXXXXXXXX"));

                return sb;
            }

        } catch (DocNoDataExceptionV4 e) {
            // Same default condition as the empty-list case, so the caller always gets usable text
            // after a no-data error.
            sb.append("V_ORGGRF.GRP_CODE").append(" = ?");
            argSqlParams.add(argContext.createValue("GRP_CODE", "GRXXXXXXXX"));
            return sb;
        }

    }

}
