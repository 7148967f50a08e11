/*
 * Builds a SQL Server full-text search condition from search words, as either a literal SQL
 * fragment or a prepared-statement fragment plus one bind value. A setCondition overload must run
 * first to record the column key and store a flat word list or synonym groups. getConditionStr
 * wraps each word as a quoted prefix-and-suffix wildcard term and joins the terms with " & " or "
 * | ". toDbString inlines the result as an N'...' literal, while getParameter supplies it for the
 * "?" from toPsDbString.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlString;

import java.util.ArrayList;
import java.util.List;

/**
 * 説明：SQL Server用テキストサーチ（CONTAINS）クラス。
 * <ol>
 * <li>コンテキストによってデータベースの方言の解決をする。</li>
 * <li>flag はQueryParams#Contains#Flag のフラグを参照する。</li>
 * </ol>
 */
public class DocWhereContainsSQLServerV4 extends DocWhereContainsV4 implements DocWhereInterface, DocDbResource {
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

    DocWhereContainsSQLServerV4(DocContext context) {
        super(context);
    }

    @Override
    public final List<DocValueInterface> getParameter() {
        List<DocValueInterface> param = new ArrayList<DocValueInterface>();
        DocValueInterface val = null;
        // A flat word list wins over synonym groups if both are set; with neither set, the list is
        // empty. The cloned first value carries the whole condition as its string.
        if (values != null) {
            val = (DocValueInterface) DocWhereContainsSQLServerV4.this.values[0].clone();
        } else if (valuesSyn != null) {
            val = (DocValueInterface) DocWhereContainsSQLServerV4.this.valuesSyn[0][0].clone();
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
            this.getDocDbResourceFactory().getDbFulltextContainsResource("SQLSERVER");
        // The condition goes through UtlString.toAposChar because it is embedded in the SQL text
        // as an N-prefixed string literal.
        String value = "N'" + UtlString.toAposChar(this.getConditionStr()) + "'";
        Object[] params = {this.key, value};
        return UtlString.format(format, params);
    }

    @Override
    public final String toPsDbString() throws Exception {
        String format =
            this.getDocDbResourceFactory().getDbFulltextContainsResource("SQLSERVER");
        // Placeholder form of toDbString; getParameter must be bound alongside it.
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
        for (int i = 0; i < this.values.length; i++) {
            // Terms are joined by " & " under AND, by " | " under OR, and with nothing between
            // them for any other flag.
            if (ret.length() != 0) {
                switch (flag) {
                    case AND :
                        ret.append(" & ");
                        break;
                    case OR :
                        ret.append(" | ");
                        break;
                    case NONE :
                    default :
                }
            }
            // Each word passes through UtlString.toQuotChar and is wrapped as "*word*", so "foo"
            // and "bar" under OR give "*foo*" | "*bar*" in double quotes.
            ret.append("\"*" + UtlString.toQuotChar(values[i].getString()) + "*\"");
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
        for (int i = 0; i < this.valuesSyn.length; i++) {
            if (ret.length() != 0) {
                switch (flag) {
                    case AND :
                        ret.append(" & ");
                        break;
                    case OR :
                        ret.append(" | ");
                        break;
                    case NONE :
                    default :
                }
            }
            // VALUE1 VALUE2
            buf = new StringBuffer(BUF_SIZE);
            // Inside a group, terms are always joined by " | ", so groups [a, b] and [c] under AND
            // give ("*a*" | "*b*") & ("*c*").
            for (int j = 0; j < this.valuesSyn[i].length; j++) {
                if (buf.length() != 0) {
                    buf.append(" | ");
                }
                buf.append("\"*" + UtlString.toQuotChar(this.valuesSyn[i][j].getString()) + "*\"");
            }
            if (buf.length() > 0) {
                // 項目ごとに(VALUE1 or VALUE2 ) で囲む
                ret.append("(" + buf.toString() + ")");
            }
        }
        return ret.toString();
    }
}
