package com.belnonex.pd.doc;

import java.util.List;

/**
 * DocWhere に格納される条件1件と、その前に置く接続子（なし / AND / OR）。
 * <p>
 * 条件が DocWhere（条件のまとまり）の場合は括弧で囲んで出力するので、
 * 「a and (b or c)」のように結合の順序が保たれる。
 */
public class DocWhereItem implements DocDbResource {

    /** 接続子なし（先頭の条件） */
    public static final int NONE = 0;

    /** AND で接続 */
    public static final int AND = 1;

    /** OR で接続 */
    public static final int OR = 2;

    private DocDbResourceFactory dbResFactory = null;
    private DocWhereInterface where = null;
    private int flag = NONE;

    /**
     * コンストラクタ
     *
     * @param dbResFactory DBリソースファクトリ
     * @param where 条件
     * @param flag 接続子（NONE, AND, OR）
     */
    public DocWhereItem(DocDbResourceFactory dbResFactory, DocWhereInterface where, int flag) {
        this.dbResFactory = dbResFactory;
        this.where = where;
        this.flag = flag;
    }

    /**
     * 接続子付きの条件文字列（リテラル）を返す。条件が null の場合は null。
     *
     * @return 条件文字列
     * @throws Exception 例外
     */
    public String toDbString() throws Exception {
        return join(this.where.toDbString());
    }

    /**
     * 接続子付きの条件文字列（プリペアドステートメント用）を返す。条件が null の場合は null。
     *
     * @return 条件文字列
     * @throws Exception 例外
     */
    public String toPsDbString() throws Exception {
        return join(this.where.toPsDbString());
    }

    /**
     * 条件のバインド値を返す。
     *
     * @return バインド値のリスト
     * @throws Exception 例外
     */
    public List<DocValueInterface> getParameter() throws Exception {
        return this.where.getParameter();
    }

    /**
     * 条件を返す。
     *
     * @return 条件
     */
    public DocWhereInterface getWhere() {
        return this.where;
    }

    /**
     * 条件文字列の前に接続子を付け、まとまりの条件は括弧で囲む。
     * 空の条件は null とし、DocWhere が読み飛ばす。
     */
    private String join(String str) throws Exception {
        if (str == null || str.length() == 0) {
            return null;
        }
        if (this.where instanceof DocWhere) {
            str = "(" + str + ")";
        }
        if (this.flag == AND) {
            return this.dbResFactory.getDbWhereResource(DBR_WHERE_AND) + " " + str;
        } else if (this.flag == OR) {
            return this.dbResFactory.getDbWhereResource(DBR_WHERE_OR) + " " + str;
        }
        return str;
    }
}
