package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlString;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DocWhereContainsThesMySQLクラス
 *
 */
public class DocWhereContainsThesMySQLV4
extends
    DocWhereContainsV4
implements
    DocDbResource,
    DocWhereInterface {
    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocWhereContainsThesMySQLV4.class);

    /**
     * 検索条件のキー文字列
     */
    private String key;

    /**
     * 検索ワード
     */
    private DocValueInterface value = null;

    /**
     *
     * @param context データベースコンテキスト
     */
    DocWhereContainsThesMySQLV4(DocContext context) {
        super(context);
    }

    /**
     * @see com.belnonex.pd.doc.DocWhereInterface#getParameter()
     * @return  List バインド変数
     */
    @Override
    public final List<DocValueInterface> getParameter() {
        List<DocValueInterface> param = new ArrayList<DocValueInterface>();
        // value must have been set by one of the first two setCondition overloads, because the
        // two-dimensional one leaves it untouched. The whole thesaurus expression becomes the
        // single bind value.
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
            this.getDocDbResourceFactory().getDbFulltextContainsResource("MYSQL");
        // The thesaurus expression is built first and then embedded as a quoted literal in the
        // contains format.
        String val = "'" + UtlString.toAposChar(getConditionStr()) + "'";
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
            this.getDocDbResourceFactory().getDbFulltextContainsResource("MYSQL");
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
        // Only the first element is used. The other elements and argFlag are ignored.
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
     * @see com.belnonex.pd.doc.DocWhereInterface#getConditionStr()
     * @return 条件文字列
     */
    @Override
    public final String getConditionStr() {
        // The thesaurus format takes the search word as its only argument. Any exception is
        // rethrown as an IllegalStateException. This includes a missing resource or an unset
        // value.
        try {
            String format =
                this.getDocDbResourceFactory().getDbFulltextThesaurusResource("MYSQL");

            Object[] params = {this.value.getString()};
            return UtlString.format(format, params);
        } catch (Exception e) {
            throw new IllegalStateException("UtlString.format error", e);
        }
    }


}
