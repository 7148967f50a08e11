package com.belnonex.pd.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * IS NULL / IS NOT NULL 条件。バインド値は持たない。
 */
public class DocWhereNull implements DocWhereInterface, DocDbResource, DocWhereInterfaceKey {

    private DocDbResourceFactory dbResFactory = null;
    private String key = null;
    private boolean isNull = true;

    /**
     * コンストラクタ（IS NULL）
     *
     * @param dbResFactory DBリソースファクトリ
     * @param key 項目名
     */
    public DocWhereNull(DocDbResourceFactory dbResFactory, String key) {
        this.dbResFactory = dbResFactory;
        this.key = key;
    }

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param key 項目名
     * @param isNull true: IS NULL、false: IS NOT NULL
     */
    public DocWhereNull(DocContext context, String key, boolean isNull) {
        this(context.getDbResourceFactory(), key);
        this.isNull = isNull;
    }

    public String toDbString() throws Exception {
        return this.key + " "
            + this.dbResFactory.getDbWhereResource(this.isNull ? DBR_WHERE_ISNULL : DBR_WHERE_ISNOTNULL);
    }

    public final String toPsDbString() throws Exception {
        return toDbString();
    }

    public final List<DocValueInterface> getParameter() {
        return new ArrayList<DocValueInterface>();
    }

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }
}
