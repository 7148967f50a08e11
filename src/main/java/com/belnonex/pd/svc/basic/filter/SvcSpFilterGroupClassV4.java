/*
 * Adds an exact-match condition for a group class entered on the filter. Null or empty values add
 * nothing. Otherwise the value is bound under params[0] when params are given, or under the filter
 * item's id. It is compared with EQ and ANDed or OR'ed into where according to the filter's join
 * setting.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.v4.model.args.ArgSpFilterGroupClass;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

/**
 * The type Svc sp filter group class.
 */
public class SvcSpFilterGroupClassV4 implements SvcIFilterV4 {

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
        if (argFilter == null || !(argFilter instanceof ArgSpFilterGroupClass)) {
            // Any filter that is not an ArgSpFilterGroupClass, including null, stops the search
            // with a RuntimeException.
            throw new RuntimeException("can't found filter (ArgSpFilterGroupClass)");
        }

        // 入力値を取得
        ArgSpFilterGroupClass filter = (ArgSpFilterGroupClass) argFilter;

        // Unlike the class filters that skip a sentinel code, this one skips only a null or
        // zero-length value.
        if (filter.getValue().getValue() != null
                && filter.getValue().getValue().length() != 0) {
            // パラメータ指定がある場合はその列名をキーにする
            String key = filter.getItem().getId();
            if (params != null && params.length > 0) {
                // Only the first parameter is used as the key; extra entries have no effect.
                key = params[0];
            }
            DocValueInterface docValue = context.createValue(key, filter.getValue().getValue());
            // 入力値が存在する場合のみ【完全一致】で検索する
            if (filter.getJoin().equals(EnumArgJoin.AND)) {
                where.and(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
            } else {
                where.or(new DocWhereCompare(context, DocWhereCompare.EQ, docValue));
            }
        }

    }

}
