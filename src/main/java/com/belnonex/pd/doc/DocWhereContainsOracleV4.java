/*
 * Builds an Oracle full-text search condition from search words, as either a literal SQL fragment
 * or a prepared-statement fragment plus one bind value. A setCondition overload must run first to
 * record the column key and store a flat word list or synonym groups. getConditionStr joins the
 * words with " & " or " | ", checking each word's UTF-8 byte length on the way. toDbString inlines
 * the result as an n'...' literal, while getParameter supplies it for the "?" written by
 * toPsDbString.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 説明：Oracle用テキストサーチ（CONTAINS）クラス。
 * <ol>
 * <li>コンテキストによってデータベースの方言の解決をする。</li>
 * <li>flag はQueryParams#Contains#Flag のフラグを参照する。</li>
 * </ol>
 */
public class DocWhereContainsOracleV4 extends DocWhereContainsV4 implements DocWhereInterface, DocDbResource {
    /**
     * SQL String バッファサイズ
     */
    private static final int BUF_SIZE = 256;

    /**
     * 単語毎の最大バイト数
     */
    private static final int MAX_CONTAINS_WORD_BYTE_SIZE = 256;
    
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

    DocWhereContainsOracleV4(DocContext context) {
        super(context);
    }

    @Override
    public final List<DocValueInterface> getParameter() throws Exception {
        List<DocValueInterface> param = new ArrayList<DocValueInterface>();
        DocValueInterface val = null;
        // A flat word list wins over synonym groups if both are set; with neither set, the list is
        // empty.
        if (values != null) {
            val = (DocValueInterface) DocWhereContainsOracleV4.this.values[0].clone();
        } else if (valuesSyn != null) {
            val = (DocValueInterface) DocWhereContainsOracleV4.this.valuesSyn[0][0].clone();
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
            this.getDocDbResourceFactory().getDbFulltextContainsResource("ORACLE");
        // The condition goes through UtlString.toAposChar because it is embedded in the SQL text
        // as an n-prefixed string literal.
        String value = "n'" + UtlString.toAposChar(this.getConditionStr()) + "'";
        Object[] params = {this.key, value};
        return UtlString.format(format, params);
    }

    @Override
    public final String toPsDbString() throws Exception {
        String format =
                this.getDocDbResourceFactory().getDbFulltextContainsResource("ORACLE");
        // The column key fills the first format argument and a placeholder the second; the value
        // itself comes from getParameter.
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
        // Both argValues and argValues[0] must be non-empty, since the key comes from the first
        // word of the first group.
        this.key = argValues[0][0].getTypeInfo().getKey();
        this.valuesSyn = argValues;
    }

    @Override
    public final String getConditionStr() throws Exception {
        if (this.values != null) {
            return this.getConditionStrNormal();
        } else if (this.valuesSyn != null) {
            return this.getConditionStrSynonym();
        } else {
            return null;
        }
    }

    /**
     * テキストサーチ対象語句のバイト数の妥当性をチェックする。
     * 
     * @param word 検索ワード
     * @throws Exception 例外
     */
    private void checkWordSize(String word) throws Exception {
        // Null and empty words skip the check.
        if (word != null && word.length() != 0) {
            try {
                // Length is counted in UTF-8 bytes, not characters: a word of 100 three-byte
                // characters is 300 bytes and exceeds the 256 limit.
                int size = word.getBytes("UTF-8").length;
                if (size > MAX_CONTAINS_WORD_BYTE_SIZE) {
                    // テキストサーチ対象語句のバイト数が上限を超えた場合、処理を中止します。
                    throw new DocDbTextSearchWordSizeOverException();
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 support is guaranteed by the Java platform, so this branch only wraps the
                // checked exception.
                throw new DocumalRuntimeException(e);
            }
        }
    }

    /**
     * (VALUE1 or VALUE2 ) T_DADIとT_DADAのコンテキストから条件文字列を取得する。
     * @return String コンテキストから得られる条件文字列
     * @throws Exception 例外
     */
    private String getConditionStrNormal() throws Exception {
        StringBuffer ret = new StringBuffer(BUF_SIZE);
        String val = null;
        for (int i = 0; i < this.values.length; i++) {
            val = values[i].getString();
            
            // CONTAINS文の検索ワードチェック
            checkWordSize(val);
            
            // An operator is written only before a non-empty word once something has been written,
            // so empty words vanish: "a", "", "b" under AND give "a & b", and a leading empty word
            // adds nothing.
            if (ret.length() != 0 && val != null && val.length() > 0) {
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
            // 空の場合には、空文字返す。
            if (val != null && val.length() > 0) {
                ret.append(val);
            } else {
                ret.append("");
            }
        }
        return ret.toString();
    }

    /**
     * 複数の項目にまたがる(VALUE1 OR VALUE2 OR .... ) かつ (VALUE1 OR VALUE2 ...) の文字列を取得する。
     * @return  String 結合された文字列
     * @throws Exception 例外
     */
    private String getConditionStrSynonym() throws Exception {
        StringBuffer ret = new StringBuffer(BUF_SIZE);
        StringBuffer buf = null;
        String val = null;
        for (int i = 0; i < this.valuesSyn.length; i++) {
            // Groups are joined by the flag's operator: " & " for AND, " | " for OR, nothing for
            // any other flag.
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
            // Words inside one group are always joined by " | ", whatever the flag, so groups [a,
            // b] and [c] under AND give "(a | b) & (c)".
            for (int j = 0; j < this.valuesSyn[i].length; j++) {
                if (buf.length() != 0) {
                    buf.append(" | ");
                }

                val = valuesSyn[i][j].getString();
                // CONTAINS文の検索ワードチェック
                checkWordSize(val);

                // 空の場合には、空文字返す。
                if (val != null && val.length() > 0) {
                    buf.append(val);
                } else {
                    buf.append("");
                }
            }
            if (buf.length() > 0) {
                // 項目ごとに(VALUE1 or VALUE2 ) で囲む
                ret.append("(" + buf.toString() + ")");
            }
        }
        return ret.toString();
    }
}
