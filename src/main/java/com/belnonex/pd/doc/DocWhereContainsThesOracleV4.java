/*
 * Builds an Oracle full-text condition that expands one search word through a named thesaurus.
 * setCondition records the column key and the word, and setThesaurusName supplies the thesaurus
 * name. getConditionStr escapes the word and fills the thesaurus resource format with it and that
 * name, and this expression is then used in one of two ways. toDbString inlines it as an n'...'
 * literal inside the CONTAINS resource format, while getParameter supplies it for the "?" that
 * toPsDbString writes.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlString;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DocWhereContainsThesOracleクラス
 *
 */
public class DocWhereContainsThesOracleV4
extends
    DocWhereContainsV4
implements
    DocDbResource,
    DocWhereInterface {
    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocWhereContainsThesOracleV4.class);

    /**
     * 検索条件のキー文字列
     */
    private String key;

    /**
     * 検索ワード
     */
    private DocValueInterface value = null;

    /**
     * シソーラス識別名
     */
    private String thesName;

    /**
     *
     * @param context データベースコンテキスト
     */
    DocWhereContainsThesOracleV4(DocContext context) {
        super(context);
    }

    /**
     * @see com.belnonex.pd.doc.DocWhereInterface#getParameter()
     * @return  List バインド変数
     */
    @Override
    public final List<DocValueInterface> getParameter() {
        List<DocValueInterface> param = new ArrayList<DocValueInterface>();
        // value must be set by a setCondition call first, or the clone throws
        // NullPointerException; the clone's string is replaced by the full thesaurus expression.
        DocValueInterface val = (DocValueInterface) this.value.clone();
        val.setString(getConditionStr());
        param.add(val);
        return param;
    }

    /**
     * @see com.belnonex.pd.doc.DocWhereInterface#toDbString()
     * @return  String 条件文字列
     * @throws Exception 例外
     */
    @Override
    public final String toDbString() throws Exception {
        String format =
            this.getDocDbResourceFactory().getDbFulltextContainsResource("ORACLE");
        // The thesaurus expression goes through UtlString.toAposChar because it is embedded in the
        // SQL text as an n-prefixed literal.
        String val = "n'" + UtlString.toAposChar(getConditionStr()) + "'";
        Object[] params = {this.key, val};
        return UtlString.format(format, params);
    }

    /**
     * @see com.belnonex.pd.doc.DocWhereInterface#toPsDbString()
     * @return  String プリペアすとメント条件文字列
     * @throws Exception 例外
     */
    @Override
    public final String toPsDbString() throws Exception {
        String format =
            this.getDocDbResourceFactory().getDbFulltextContainsResource("ORACLE");
        // Placeholder form of toDbString; getParameter must be bound alongside it.
        Object[] params = {this.key, "?"};
        return UtlString.format(format, params);
    }

    /**
     * @see com.belnonex.pd.doc.DocWhereInterface#setCondition(DocValueInterface)
     * @param argValue FileExtension属性などの条件値
     */
    @Override
    public final void setCondition(DocValueInterface argValue) {
        this.key = argValue.getTypeInfo().getKey();
        this.value = argValue;
    }

    /**
     * @see com.belnonex.pd.doc.DocWhereInterface#setCondition(DocValueInterface[], int)
     * @param argValues DocValueInterfaceタイプの属性
     * @param argFlag    and, or
     */
    @Override
    public final void setCondition(DocValueInterface[] argValues, int argFlag) {
        // Only the first element is used and argFlag is ignored, since the thesaurus condition
        // holds a single word.
        this.key = argValues[0].getTypeInfo().getKey();
        this.value = argValues[0];
    }

    /**
     * @see com.belnonex.pd.doc.DocWhereInterface
     * #setCondition(DocValueInterface[][], int)
     * @param argValues DocValueInterfaceタイプの属性
     * @param argFlag    and, or
     */
    @Override
    public final void setCondition(DocValueInterface[][] argValues, int argFlag) {
    }

    /**
     * シソーラス
     * @param argThesName  シソーラス識別名
     */
    public final void setThesaurusName(String argThesName) {
        // If this is never called, thesName stays null and null is what reaches the format.
        this.thesName = argThesName;
    }

    /**
     * @see com.belnonex.pd.doc.DocWhereInterface#getConditionStr()
     * @return 条件文字列
     */
    @Override
    public final String getConditionStr() {
        // Any exception is rethrown as an IllegalStateException. This includes a missing
        // resource or an unset value.
        try {
            String format =
                this.getDocDbResourceFactory().getDbFulltextThesaurusResource("ORACLE");
            // The thesaurus format takes the escaped word as its first argument and the thesaurus
            // name as its second.
            Object[] params = {escapeKeyWord(this.value.getString()), thesName};
            return UtlString.format(format, params);
        } catch (Exception e) {
            throw new IllegalStateException("UtlString.format error", e);
        }
    }

    /**
     * 特殊文字 , { } ) の前に \ を付けてエスケープする。
     *
     * @param str      元の文字列
     * @return           変換後の文字列
     */
    private static String escapeKeyWord(String str) {
        // Null and empty input pass through unchanged, without logging.
        if (str == null) {
            return null;
        }
        // 空の場合、処理しない
        if (str.equals("")) {
            return "";
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("エスケープ前 : " + str);
        }
        String spChars = ",{})";
        String escapeBS = "\\";
        StringBuffer sbuf = new StringBuffer(str);
        StringBuffer dbuf = new StringBuffer();
        int len = sbuf.length();
        // Each character is checked against spChars and, if found, prefixed with a backslash:
        // "a,b)" becomes "a\,b\)", and all other characters are copied as they are.
        for (int i = 0; i < len; i++) {
            int idx = spChars.indexOf(sbuf.charAt(i));
            if (idx != -1) {
                dbuf.append(escapeBS + sbuf.charAt(i));
            } else {
                dbuf.append(sbuf.charAt(i));
            }
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("エスケープ後 : " + dbuf.toString());
        }
        return dbuf.toString();
    }
}
