/*
 * Combines child conditions into one SQL fragment by substituting their rendered strings into a
 * String.format pattern in array order. toPsDbString and getParameter walk the same children in
 * the same order, so the bind values line up with the "?" placeholders the children write. Null
 * children are skipped in all three methods.
 */
package com.belnonex.pd.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * DocWhereFormatV4
 *
 */
public class DocWhereFormatV4
implements
    DocWhereInterface {
    /**
     * String.format で使用するSql文字列
     */
    private String sql;

    /**
     * String.format で指定するIDocWhereのリスト
     */
    private DocWhereInterface[] params = null;

    /**
     * @param argSql 条件文字列
     * @param argParams 検索条件・引数
     */
    public DocWhereFormatV4(String argSql, DocWhereInterface...argParams) {
        this.sql = argSql;
        this.params = argParams;
    }

    /**
     * @see com.belnonex.pd.doc.DocWhereInterface#toDbString()
     * @return  String データベース用アクセス条件文字列
     * @throws Exception 例外
     */
    @Override
    public final String toDbString() throws Exception {
        // Skipping null children shifts later ones forward: children a, null, b give the pattern's
        // two arguments as a and b.
        List<String> strParams = new ArrayList<String>();
        for (DocWhereInterface param : this.params) {
            if (param != null) { strParams.add(param.toDbString()); }
        }
        return String.format(this.sql, strParams.toArray());
    }

    /**
     * @see com.belnonex.pd.doc.DocWhereInterface#getParameter()
     * @return  List バインド変数
     * @throws Exception 例外
     */
    @Override
    public final List<DocValueInterface> getParameter() throws Exception {
        List<DocValueInterface> valueParams = new ArrayList<DocValueInterface>();
        // Child bind values are concatenated in child order, matching the placeholder order in
        // toPsDbString.
        for (DocWhereInterface param : this.params) {
            if (param != null) {
                List<DocValueInterface> childParams = param.getParameter();
                if (childParams != null) {
                    valueParams.addAll(childParams);
                }
            }
        }
        return valueParams;
    }

    /**
     * @see com.belnonex.pd.doc.DocWhereInterface#toPsDbString()
     * @return  String プリペアすとメント条件文字列
     * @throws Exception 例外
     */
    @Override
    public final String toPsDbString() throws Exception {
        List<String> strParams = new ArrayList<String>();
        for (DocWhereInterface param : this.params) {
            if (param != null) {
                String paraStr = param.toPsDbString();
                if (this instanceof DocWhereFormatInnerJoinV4
                && paraStr != null) {
                    // For the inner-join subclass, unqualified column names get the T_DAB prefix:
                    // the lookbehind leaves "T_DAB.FIL_EXTN" or "XFIL_EXTN" alone, \b leaves
                    // "FIL_EXTN2" alone, and "FIL_EXTN = ?" becomes "T_DAB.FIL_EXTN = ?".
                    paraStr = paraStr.replaceAll("(?<![\\w.])FIL_EXTN\\b", "T_DAB.FIL_EXTN");
                    paraStr = paraStr.replaceAll("(?<![\\w.])ATT_NUMB\\b", "T_DAB.ATT_NUMB");
                }
                strParams.add(paraStr);
            }
        }
        return String.format(this.sql, strParams.toArray());
    }
}
