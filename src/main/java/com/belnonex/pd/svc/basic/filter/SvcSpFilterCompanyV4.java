/*
 * Restricts a search to one company value entered on the filter. A null or empty value adds
 * nothing. Without params, one EQ comparison keyed by the filter item's id is added. With params,
 * every listed key is compared against the same value, and all comparisons are ANDed in one group.
 * That group is then ANDed or OR'ed into where according to the filter's join setting.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.v4.model.args.ArgSpFilterCompany;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

/**
 * The type Svc sp filter company.
 * 指定された企業でフィルタ
 */
public class SvcSpFilterCompanyV4 implements SvcIFilterV4 {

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
        if (argFilter == null || !(argFilter instanceof ArgSpFilterCompany)) {
            // Any filter that is not an ArgSpFilterCompany, including null, stops the search with
            // a RuntimeException.
            throw new RuntimeException("can't found filter (ArgSpFilterCompany)");
        }

        // 入力値を取得
        ArgSpFilterCompany filter = (ArgSpFilterCompany) argFilter;

        if (filter.getValue().getValue() != null
                && filter.getValue().getValue().length() != 0) {

            String key = filter.getItem().getId();
            if (params != null && params.length > 0) {

                // For params {A, B} and value v, the group reads A = v AND B = v. A row must carry
                // the company in every listed column, and the group joins where as a single unit.
                DocWhere innerWhere = new DocWhere(context);
                for (int i = 0; i < params.length; i++) {
                    key = params[i];
                    DocValueInterface docValue = context.createValue(key, filter.getValue().getValue());
                    innerWhere.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
                }

                // Both branches return straight away, so the single-key comparison below is built
                // only when no params are given.
                if (filter.getJoin().equals(EnumArgJoin.AND)) {
                    where.and(innerWhere);
                    return;
                }
                where.or(innerWhere);
                return;

            }

            // Here key is still the item's id, because params was null or empty.
            DocValueInterface docValue = context.createValue(key, filter.getValue().getValue());
            if (filter.getJoin().equals(EnumArgJoin.AND)) {
                where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
            } else {
                where.or(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
            }
        }

    }

}
