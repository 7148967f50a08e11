/*
 * Limits results to flows that contain the chosen document. An EXISTS subquery on T_PCR matches
 * the outer table's FLW_CODE and binds the document code from the filter as DOC_MCOD. The
 * condition is always ANDed into where, whatever join the filter carries, and it is added even
 * when the document code is null or empty.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.v4.model.args.ArgSpFilterDocumentSelectFlow;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The type Svc sp filter document select flow.
 */
public class SvcSpFilterDocumentSelectFlowV4 implements SvcIFilterV4 {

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
        if (argFilter == null || !(argFilter instanceof ArgSpFilterDocumentSelectFlow)) {
            // Any filter that is not an ArgSpFilterDocumentSelectFlow, including null, stops the
            // search with a RuntimeException.
            throw new RuntimeException("can't found filter (ArgSpFilterGroupClass)");
        }

        // 入力値を取得
        ArgSpFilterDocumentSelectFlow filter = (ArgSpFilterDocumentSelectFlow) argFilter;
        // 文書コードの取得
        String docMcod = filter.getValue().getValue();

        // sql
        ArrayList<DocValueInterface> sqlParams = new  ArrayList<>();
        StringBuffer sb = new StringBuffer();
        sb.append(" exists");
        sb.append(" ( select 'x' from T_PCR");
        // The outer table or view name is written into the SQL text, so it must expose a FLW_CODE
        // column for the subquery to correlate.
        sb.append(" where T_PCR.FLW_CODE = ").append(tableOrViewName).append(".FLW_CODE");
        sb.append(" and T_PCR.DOC_MCOD = ?");
        sb.append(" )");
        // The single placeholder gets a single value, keyed by the filter item's id.
        sqlParams.add(context.createValue(filter.getItem().getId(), docMcod));

        where.and(new DocWhereText(context, sb.toString(), sqlParams));

    }

}
