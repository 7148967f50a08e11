package com.belnonex.pd.doc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * IN / NOT IN 条件。値の並びか、副問合せ（DocSelect）を対象とする。
 * <p>
 * 例: 値 a, b → 「KEY in (?, ?)」、副問合せ → 「KEY in (select ...)」。
 */
public class DocWhereIn implements DocWhereInterface, DocDbResource, DocWhereInterfaceKey {

    private DocDbResourceFactory dbResFactory = null;
    private String key = null;
    private List<DocValueInterface> values = null;
    private DocSelect select = null;
    private boolean isNot = false;

    /**
     * コンストラクタ（副問合せ）
     *
     * @param context コンテキスト
     * @param key 項目名
     * @param select 副問合せ
     */
    public DocWhereIn(DocContext context, String key, DocSelect select) {
        this.dbResFactory = context.getDbResourceFactory();
        this.key = key;
        this.select = select;
    }

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param key 項目名
     * @param values 値の並び
     * @param isNot true: NOT IN、false: IN
     */
    public DocWhereIn(DocContext context, String key, DocValueInterface[] values, boolean isNot) {
        this.dbResFactory = context.getDbResourceFactory();
        this.key = key;
        this.values = Arrays.asList(values);
        this.isNot = isNot;
    }

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param key 項目名
     * @param values 値の並び
     */
    public DocWhereIn(DocContext context, String key, DocValueInterface[] values) {
        this(context, key, values, false);
    }

    /**
     * コンストラクタ。項目名は先頭の値の型情報のキー。
     *
     * @param context コンテキスト
     * @param values 値の並び（1件以上）
     */
    public DocWhereIn(DocContext context, DocValueInterface[] values) {
        this(context, values[0].getTypeInfo().getKey(), values, false);
    }

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param key 項目名
     * @param values 値の並び
     */
    public DocWhereIn(DocContext context, String key, List<DocValueInterface> values) {
        this(context, key, values.toArray(new DocValueInterface[values.size()]), false);
    }

    public String toDbString() throws Exception {
        if (this.select != null) {
            return head() + " (" + this.select.toDbString() + ")";
        }
        StringBuilder sb = new StringBuilder();
        for (DocValueInterface value : this.values) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(value.getDbString());
        }
        return head() + " (" + sb + ")";
    }

    public final String toPsDbString() throws Exception {
        if (this.select != null) {
            return head() + " (" + this.select.toPsDbString() + ")";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.values.size(); i++) {
            sb.append(i == 0 ? "?" : ", ?");
        }
        return head() + " (" + sb + ")";
    }

    public final List<DocValueInterface> getParameter() throws Exception {
        if (this.select != null) {
            return this.select.getParameter();
        }
        return new ArrayList<DocValueInterface>(this.values);
    }

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    /** 「KEY in」または「KEY not in」 */
    private String head() throws Exception {
        return this.key + " " + this.dbResFactory.getDbWhereResource(this.isNot ? DBR_WHERE_NOTIN : DBR_WHERE_IN);
    }
}
