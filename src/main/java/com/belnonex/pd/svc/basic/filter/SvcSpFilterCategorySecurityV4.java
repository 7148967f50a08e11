/*
 * Adds an exact-match condition for a category security value chosen on screen. When the value is
 * null or equals the XX setting, nothing is added. Otherwise one bind value is built and compared
 * with EQ. Its key is params[0] if params are given, else the filter item's id. The comparison is
 * ANDed or OR'ed into where according to the filter's join setting.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.v4.model.args.ArgSpFilterCategorySecurity;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

/**
 * The type Svc sp filter category security.
 */
public class SvcSpFilterCategorySecurityV4 implements SvcIFilterV4 {

    /** 無**/
    private static final String VAL_CATEGORY_SECURITY_NON = "XX";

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
        if (argFilter == null || !(argFilter instanceof ArgSpFilterCategorySecurity)) {
            // Any filter that is not an ArgSpFilterCategorySecurity, including null, stops the
            // search with a RuntimeException rather than being ignored.
            throw new RuntimeException("can't found filter (ArgSpFilterCategorySecurity)");
        }

        // 入力値を取得
        ArgSpFilterCategorySecurity filter = (ArgSpFilterCategorySecurity) argFilter;

        // 画面で無を選択した場合は処理を行わない
        if (filter.getValue().getValue() != null
                && !filter.getValue().getValue().equals(VAL_CATEGORY_SECURITY_NON)) {

            // Only the first entry of params is used as the key; any further entries have no
            // effect.
            String key = filter.getItem().getId();
            if (params != null && params.length > 0) {
                key = params[0];
            }

            // An empty string is neither null nor XX, so it still produces an equality condition
            // against "".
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
