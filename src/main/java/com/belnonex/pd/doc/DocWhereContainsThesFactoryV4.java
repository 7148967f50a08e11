/*
 * Chooses the thesaurus-based CONTAINS condition class for a database type name; the class cannot
 * be instantiated and exposes only the static create method.
 */
package com.belnonex.pd.doc;

/**
 * DocWhereContainsThesFactoryクラス
 *
 */
public final class DocWhereContainsThesFactoryV4 {
    /**
     * コンストラクタ。
     */
    private DocWhereContainsThesFactoryV4() {
    }

    /**
     * 説明：コンテキストのデータベース種類によって各データベース用の
     *       テキストサーチ（CONTAINS）サブクラスを生成する。
     * @param context データベースコンテキスト情報
     * @param dbType Oracle、SQLServerやMySQL
     * @return DocWhereContainsV4 コンテキストのデータベースを用途のテキストサーチ（CONTAINS）サブクラス
     */
    public static DocWhereContainsV4 create(DocContext context, String dbType) {
        // Only "ORACLE", "SQLSERVER" and "MYSQL" are matched, case-sensitively; any other name
        // returns null, and a null dbType throws NullPointerException.
        DocWhereContainsV4 contains = null;
        // データベースの種別
        if (dbType.equals("ORACLE")) {
            contains = new DocWhereContainsThesOracleV4(context);
        } else if (dbType.equals("SQLSERVER")) {
            contains = new DocWhereContainsThesSQLServerV4(context);

        } else if (dbType.equals("MYSQL")) {
            contains = new DocWhereContainsThesMySQLV4(context);
        }
        return contains;
    }
}
