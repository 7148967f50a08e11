package com.belnonex.pd.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * Between where 句クラス
 */
public class DocWhereBetween implements DocWhereInterface, DocDbResource, DocWhereInterfaceKey {

	private DocDbResourceFactory dbResFactory = null;
	private String key = null;
	private DocValueInterface beginValue = null;
	private DocValueInterface endValue = null;

	/**
	 * コンストラクタ<br>
	 * <br>
	 * 
	 * @param dbResFactory
	 * @param key
	 * @param beginValue
	 * @param endValue
	 */
	public DocWhereBetween(DocDbResourceFactory dbResFactory, String key,
			DocValueInterface beginValue, DocValueInterface endValue) {

		// dbResFactoryの設定
		this.dbResFactory = dbResFactory;
		// keyの設定
		this.key = key;
		// beginValueの設定
		this.beginValue = beginValue;
		// endValueの設定
		this.endValue = endValue;
	}

	/**
	 * コンストラクタ<br>
	 * <br>
	 * 項目名 = 型情報のKey値 <br>
	 * 
	 * @param dbResFactory
	 * @param beginValue
	 * @param endValue
	 */
	public DocWhereBetween(DocDbResourceFactory dbResFactory,
			DocValueInterface beginValue, DocValueInterface endValue) {
		// The column name is taken from beginValue's type info, so beginValue and its type info
		// must be non-null.
		this(dbResFactory, beginValue.getTypeInfo().getKey(), beginValue,
				endValue);
	}

	/**
	 * コンストラクタ<br>
	 * <br>
	 * 
	 * @param context
	 * @param key
	 * @param beginValue
	 * @param endValue
	 */
	public DocWhereBetween(DocContext context, String key,
			DocValueInterface beginValue, DocValueInterface endValue) {
		this(context.getDbResourceFactory(), key, beginValue, endValue);
	}

	/**
	 * コンストラクタ<br>
	 * <br>
	 * 項目名 = 型情報のKey値 <br>
	 * 
	 * @param context
	 * @param beginValue
	 * @param endValue
	 */
	public DocWhereBetween(DocContext context, DocValueInterface beginValue,
			DocValueInterface endValue) {
		this(context.getDbResourceFactory(), beginValue, endValue);
	}

	/**
	 * SQLステートメントのwhere句の文字列を返す where句自体は含まない<br>
	 * <br>
	 * 
	 * @return SQLステートメントのwhere句の文字列
	 * @exception Exception
	 */
	public String toDbString() throws Exception {
		String between = this.dbResFactory.getDbWhereResource("/BETWEEN");
		String and = this.dbResFactory.getDbWhereResource("/AND");

		String beginStr = this.beginValue.getDbString();
		String endStr = this.endValue.getDbString();

		// Literal form "key BETWEEN begin AND end". The keywords come from the database resources,
		// and the values come from each value's database string.
		return this.key + " " + between + " " + beginStr + " " + and + " "
				+ endStr;
	}

	/**
	 * Begin before end, matching the order of the two placeholders in toPsDbString.
	 */
	public final List<DocValueInterface> getParameter() {
		List<DocValueInterface> param = new ArrayList<DocValueInterface>();
		param.add(this.beginValue);
		param.add(this.endValue);

		return param;
	}

	public final String toPsDbString() throws Exception {
		String between = this.dbResFactory.getDbWhereResource("/BETWEEN");
		String and = this.dbResFactory.getDbWhereResource("/AND");

		// Always two placeholders, whatever the values are.
		return this.key + " " + between + " " + "?"
				+ " " + and + " " + "?";
	}

	public final String getKey() {
		return this.key;
	}

	/**
	 * Used by DocWhere.changeKeyInnerJoin to qualify the column with a table name.
	 */
	public final void setKey(String key) {
		this.key = key;
	}
}
