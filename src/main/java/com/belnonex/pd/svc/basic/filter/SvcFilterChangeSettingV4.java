/*
 * Adds a condition comparing the two columns named in params, chosen by the value of an
 * ArgSpFilterChangeSettings filter. "0" keeps rows where the columns differ, "1" keeps rows where
 * they match, and "X" or a null value adds nothing. NULL is handled explicitly because plain = and
 * != in SQL never match a NULL.
 */
package com.belnonex.pd.svc.basic.filter;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereText;
import com.belnonex.pd.v4.model.args.ArgSpFilterChangeSettings;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 変更設定の条件 を WHERE句 に追加する
 */
public class SvcFilterChangeSettingV4 implements SvcIFilterV4 {
    /** ログ出力 */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcFilterChangeSettingV4.class);
    /** 値なし */
    private static final String VAL_NON = "X";

    /**
     * 変更設定の条件 を WHERE句 に追加する
     *
     * @param where 追加先
     * @param argFilter アーギュメント・フィルター
     * @param params パラメータ<br>
     *               第一要素、第二要素：比較するカラム名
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
        
        // A null filter or a filter of another type is rejected with a RuntimeException.
        if ( argFilter == null || argFilter instanceof ArgSpFilterChangeSettings == false ) {
            throw new RuntimeException("can't found filter (ArgSpFilterChangeSettings)");
        }
        
        ArgSpFilterChangeSettings filter = (ArgSpFilterChangeSettings) argFilter;
        // The value "X" (VAL_NON) leaves where unchanged, as does a null value, which matches
        // neither branch.
        if ( filter.getValue().getValue() != null && filter.getValue().getValue().equals(VAL_NON) ) {
        } else if ( filter.getValue().getValue() != null ) {
            StringBuffer sb = new StringBuffer();
            sb.append(" (");
            // 2つのカラムの値が異なるもの
            if ( filter.getValue().getValue().equals("0") ) {
                // params[0] and params[1] are concatenated as column names, so both must be
                // present and usable as SQL expressions.
                sb.append(params[0] + " != " + params[1]);
                sb.append(" OR ");
                // Counts exactly one NULL as a difference; two NULLs are not counted, since
                // neither the != test nor these checks match them.
                sb.append("(" + params[0] + " is not NULL and " + params[1] + " is NULL)");
                sb.append(" OR ");
                sb.append("(" + params[0] + " is NULL and " + params[1] + " is not NULL)");
            // 2つのカラムの値が同じもの
            } else if ( filter.getValue().getValue().equals("1") ) {
                sb.append(params[0] + " = " + params[1]);
                sb.append(" OR ");
                // Counts two NULLs as equal, which plain = alone would not match.
                sb.append("(" + params[0] + " is NULL and " + params[1] + " is NULL)");
            }
            sb.append(")");
            // The generated text is logged only at debug level, and it carries no bound values.
            if ( LOGGER.isDebugEnabled() == true ) {
                LOGGER.debug(sb.toString());
            }
            where.and(new DocWhereText(context, sb.toString()));
        }
    }
}
