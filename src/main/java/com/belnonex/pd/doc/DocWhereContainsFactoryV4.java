/*
 * Picks the Contains condition class for the context's database type by exact, case-sensitive
 * match on ORACLE, SQLSERVER or MYSQL.
 */
package com.belnonex.pd.doc;

/**
 * Contains where句ファクトリクラス
 */
public final class DocWhereContainsFactoryV4 {

	/**
	 * コンストラクタ<br>
	 * <br>
	 */
	private DocWhereContainsFactoryV4() {

	}

	/**
	 * DBタイプに応じたContains句クラスの生成<br>
	 * <br>
	 * @param context
	 * @return Where句クラス
	 */
	public static DocWhereContainsV4 create(DocContext context) {

		DocWhereContainsV4 contains = null;

		// DBタイプ取得
		String dbType = context.getDbType();

		if (dbType.equals("ORACLE")) {
			// Oracleの場合
			contains = new DocWhereContainsOracleV4(context);
		} else if (dbType.equals("SQLSERVER")) {
			// SQLServerの場合
			contains = new DocWhereContainsSQLServerV4(context);
		} else if (dbType.equals("MYSQL")) {
			// MySQLの場合
			contains = new DocWhereContainsMySQLV4(context);
		}

		// Any other type gives null, and a null type throws NullPointerException at equals.
		return contains;
	}

}
