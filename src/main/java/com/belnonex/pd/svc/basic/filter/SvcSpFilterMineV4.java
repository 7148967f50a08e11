/*
 * Restricts results to rows that belong to the logged-in user when the checkbox is ON. Each name
 * in params is compared with the account's user code, and the comparisons are OR'ed in their own
 * DocWhere, which is then ANDed into where. A check value other than ON, or a missing or empty
 * params array, adds nothing.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.v4.model.args.ArgSpFilterMine;
import com.belnonex.pd.v4.model.args.EnumArgCheckBox;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

/**
 * The type Svc sp filter mine.
 *     自分の文書のみの権限にフィルタ
 */
public class SvcSpFilterMineV4 implements SvcIFilterV4 {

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
        if (argFilter == null || !(argFilter instanceof ArgSpFilterMine)) {
            // Any filter that is not an ArgSpFilterMine, including null, stops the search with a
            // RuntimeException.
            throw new RuntimeException("can't found filter (ArgSpFilterMine)");
        }

        // 入力値を取得
        ArgSpFilterMine filter = (ArgSpFilterMine) argFilter;

        if (filter.getCheck().equals(EnumArgCheckBox.ON)) {
            if (params != null && params.length > 0) {
                // Grouping the OR'ed comparisons first keeps them together. For params {A, B},
                // rows pass when A or B equals the user code, and the caller's other conditions
                // still apply.
                DocWhere docWhere = new DocWhere(context);

                for (int i = 0; i < params.length; i++) {

                    // The comparison value comes from the logged-in account on the context, not
                    // from the filter's own input.
                    DocValueInterface docValue = context.createValue(params[i], context.getAccount().getUserCode());
                    docWhere.or(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));

                }
                // いずれかの列がログインユーザーのコードと一致するもの
                where.and(docWhere);
            }


        }

    }

}
