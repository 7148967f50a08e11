/*
 * Restricts results to the logged-in account's company when the checkbox is not OFF. The column
 * named by params[0] is compared with the account's company code, and the comparison is ANDed or
 * OR'ed into where according to the filter's join setting. Checks run in a fixed order: params
 * first, then the filter type, then the checkbox.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.v4.model.args.ArgSpFilterMyCompany;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

/**
 * The type Svc sp filter my company.
 *    自社のみの権限にフィルタ
 */
public class SvcSpFilterMyCompanyV4 implements SvcIFilterV4 {

    @Override
    public final void addConditions(
            final DocWhere where,
            final IArgFilter argFilter,
            final String[] params,
            final HashMap<String, List<IArgFilter>> argRelateFilters,
            final String tableOrViewName,
            final SearchArgs sArgs,
            final DocContext context) throws Exception {

        if (params == null || params.length == 0) {
            // This check comes before the checkbox test, so a null or empty params array throws
            // even when the filter is OFF.
            throw new RuntimeException("can't found params");
        }

        // argFilter Null Check
        if (argFilter == null || !(argFilter instanceof ArgSpFilterMyCompany)) {
            // Any filter that is not an ArgSpFilterMyCompany, including null, stops the search
            // with a RuntimeException.
            throw new RuntimeException("can't found filter (ArgSpFilterMyCompany)");
        }

        // 自社のみ権限チェックはアカウントのCmpCodeとパラメータの文書のCmpCodeで行う
        if (((ArgSpFilterMyCompany) argFilter).getCheck().equals(EnumArgCheckBox.OFF)) {
            // Only OFF skips the filter; any other check value applies the company restriction.
            return;
        }

        String key = params[0];
        // Only the first parameter names the compared column; further entries are ignored.
        DocValueInterface docValue = context.createValue(key, context.getAccount().getCompanyCode());
        if (((ArgSpFilterMyCompany) argFilter).getJoin().equals(EnumArgJoin.AND)) {
            where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
        } else {
            where.or(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
        }

    }

}
