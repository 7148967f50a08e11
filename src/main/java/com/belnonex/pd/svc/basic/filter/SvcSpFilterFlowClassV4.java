/*
 * Adds an exact-match condition for a flow class chosen on screen. When the value is null or
 * equals the X setting, nothing is added. Otherwise the value is bound under params[0] if params
 * are given, or under the filter item's id. It is compared with EQ and ANDed or OR'ed into where
 * according to the filter's join setting.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.v4.model.args.ArgSpFilterFlowClass;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

/**
 * The type Svc sp filter flow class.
 */
public class SvcSpFilterFlowClassV4 implements SvcIFilterV4 {

    /** 非使用処理対応 Flow Class Non **/
    private static final String VAL_FLOW_CLASS_NON = "X";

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
        if (argFilter == null || !(argFilter instanceof ArgSpFilterFlowClass)) {
            // Any filter that is not an ArgSpFilterFlowClass, including null, stops the search
            // with a RuntimeException.
            throw new RuntimeException("can't found filter (ArgSpFilterFlowClass)");
        }

        // 入力値を取得
        ArgSpFilterFlowClass filter = (ArgSpFilterFlowClass) argFilter;

        // 画面で無を選択した場合は処理を行わない
        if (filter.getValue().getValue() != null
                && !filter.getValue().getValue().equals(VAL_FLOW_CLASS_NON)) {
            // パラメータ指定がある場合はその列名をキーにする
            String key = filter.getItem().getId();
            if (params != null && params.length > 0) {
                // Only the first parameter is used; later entries are ignored.
                key = params[0];
            }
            // An empty string passes the check above, because it is neither null nor X, and is
            // compared as "".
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
