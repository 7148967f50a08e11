/*
 * Builds a MySQL full-text search condition from search words, as either a literal SQL fragment or
 * a prepared-statement fragment plus one bind value. A setCondition overload must run first: it
 * records the column key from the first value's type info and stores a flat word list or synonym
 * groups. getConditionStr turns those words into the search expression, which toDbString quotes
 * inline and getParameter supplies for the "?" written by toPsDbString.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlString;

import java.util.ArrayList;
import java.util.List;

/**
 * 説明：MySQL用テキストサーチ（CONTAINS）クラス。
 * <ol>
 * <li>コンテキストによってデータベースの方言の解決をする。</li>
 * <li>flag はQueryParams#Contains#Flag のフラグを参照する。</li>
 * </ol>
 */
public class DocWhereContainsMySQLV4 extends DocWhereContainsV4 implements DocWhereInterface, DocDbResource {
    /**
     * SQL String バッファサイズ
     */
    private static final int BUF_SIZE = 256;

    /**
     * 検索条件のキー文字列
     */
    private String key;

    /**
     * AND or OR
     */
    private int flag = AND;

    /**
     * 検索ワードリスト
     */
    private DocValueInterface[] values = null;

    /**
     * 同義語を含めた検索ワードリスト
     */
    private DocValueInterface[][] valuesSyn = null;

    DocWhereContainsMySQLV4(DocContext context) {
        super(context);
    }

    @Override
    public final List<DocValueInterface> getParameter() {
        // The whole condition travels as one bind value, matching the single "?" in toPsDbString;
        // the first stored value is cloned and its string replaced by the condition.
        List<DocValueInterface> param = new ArrayList<DocValueInterface>();
        DocValueInterface val = null;
        // A flat word list wins over synonym groups if both are set; with neither set, an empty
        // list is returned.
        if (values != null) {
            val = (DocValueInterface) DocWhereContainsMySQLV4.this.values[0].clone();
        } else if (valuesSyn != null) {
            val = (DocValueInterface) DocWhereContainsMySQLV4.this.valuesSyn[0][0].clone();
        } else {
            return param;
        }
        val.setString(getConditionStr());
        param.add(val);
        return param;
    }

    @Override
    public final String toDbString() throws Exception {
        String format =
            this.getDocDbResourceFactory().getDbFulltextContainsResource("MYSQL");
        // The condition is embedded directly in the SQL text, so it goes through
        // UtlString.toAposChar before being wrapped in single quotes.
        String value = "'" + UtlString.toAposChar(this.getConditionStr()) + "'";
        Object[] params = {this.key, value};
        return UtlString.format(format, params);
    }

    @Override
    public final String toPsDbString() throws Exception {
        String format =
            this.getDocDbResourceFactory().getDbFulltextContainsResource("MYSQL");
        // Same format as toDbString but with a placeholder, so it must be paired with
        // getParameter.
        Object[] params = {this.key, "?"};
        return UtlString.format(format, params);
    }

    @Override
    public final void setCondition(DocValueInterface argValue) {
        // This overload leaves flag untouched, so the AND default or an earlier flag still
        // applies.
        this.key = argValue.getTypeInfo().getKey();
        this.values = new DocValueInterface[1];
        this.values[0] = argValue;
    }

    @Override
    public final void setCondition(DocValueInterface[] argValues, int argFlag) {
        this.flag = argFlag;
        // argValues must be non-empty, because the key is read from its first element.
        this.key = argValues[0].getTypeInfo().getKey();
        this.values = argValues;
    }

    @Override
    public final void setCondition(DocValueInterface[][] argValues, int argFlag) {
        this.flag = argFlag;
        this.key = argValues[0][0].getTypeInfo().getKey();
        this.valuesSyn = argValues;
    }

    @Override
    public final String getConditionStr() {
        // Returns null when no setCondition overload has run.
        if (this.values != null) {
            return this.getConditionStrNormal();
        } else if (this.valuesSyn != null) {
            return this.getConditionStrSynonym();
        } else {
            return null;
        }
    }

    /**
     * (VALUE1 or VALUE2 ) T_DADIとT_DADAのコンテキストから条件文字列を取得する。
     * @return String コンテキストから得られる条件文字列
     */
    private String getConditionStrNormal() {
        StringBuffer ret = new StringBuffer(BUF_SIZE);
        // Words are joined by single spaces, and under AND each gets a leading "+": "foo" and
        // "bar" give "+foo +bar", while any other flag gives "foo bar".
        for (int i = 0; i < this.values.length; i++) {
            if (ret.length() != 0) {
                ret.append(" ");
            }
            switch (flag) {
                case AND :
                    ret.append("+");
                    break;
                case NONE :
                default :
            }
            ret.append(values[i].getString());
        }
        return ret.toString();
    }

    /**
     * 複数の項目にまたがる(VALUE1 OR VALUE2 OR .... ) かつ (VALUE1 OR VALUE2 ...) の文字列を取得する。
     * @return  String 結合された文字列
     */
    private String getConditionStrSynonym() {
        StringBuffer ret = new StringBuffer(BUF_SIZE);
        StringBuffer buf = null;
        // Each group becomes a parenthesised, space-separated word list, and groups are
        // space-separated with "+" under AND: groups [a, b] and [c] give "+(a b) +(c)".
        for (int i = 0; i < this.valuesSyn.length; i++) {
            if (ret.length() != 0) {
                ret.append(" ");
            }
            switch (flag) {
                case AND :
                    ret.append("+");
                    break;
                case NONE :
                default :
            }
            // VALUE1 VALUE2
            buf = new StringBuffer(BUF_SIZE);
            for (int j = 0; j < this.valuesSyn[i].length; j++) {
                if (buf.length() != 0) {
                    buf.append(" ");
                }
                buf.append(this.valuesSyn[i][j].getString());
            }
            if (buf.length() > 0) {
                // 項目ごとに(VALUE1 or VALUE2 ) で囲む
                ret.append("(" + buf.toString() + ")");
            }
        }
        return ret.toString();
    }
}
