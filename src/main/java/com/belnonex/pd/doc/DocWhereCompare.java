/*
 * Builds one comparison between a column key and either a DocValueInterface or a DocSelect
 * subquery, rendered as literal SQL, as placeholder SQL, or as the parameter list for the
 * placeholder form. The operator code picks a resource key that the DbResourceFactory turns into
 * SQL text. A value whose DB string is null under EQ or NE becomes a null test, and then neither a
 * placeholder nor a parameter is produced, which keeps toPsDbString and getParameter in step.
 */
package com.belnonex.pd.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * 比較句クラス( EQ:等しい（=）, NE:等しくない（!=）, GT:大きい（＞）, LT:小さい（<）,
 * GE:以上(>=), LE:以下（<=） )
 */
public class DocWhereCompare implements DocWhereInterface, DocDbResource, DocWhereInterfaceKey {

	/** 等しい[=] */
	public static int EQ = 0;
	/** 等しくない[!=] */
	public static int NE = 1;
	/** より大きい[>] */
	public static int GT = 2;
	/** より小さい[<] */
	public static int LT = 3;
	/** 以上 */
	public static int GE = 4;
	/** 以下 */
	public static int LE = 5;

	private DocDbResourceFactory dbResFactory = null;
	private String key = null;
	/**
	 * Object型。 DocValueInterface 型か、 DocSelect 型の値が入る<br>
	 */
	private Object value = null;
	/**
	 * Defaults to EQ, and any code other than NE, GT, LT, GE or LE is also rendered as EQ.
	 */
	private int compare = DocWhereCompare.EQ;

	/**
	 * コンストラクタ<br>
	 * <br>
	 * 
	 * @param dbResourceFactory
	 * @param compare
	 * @param key
	 * @param value
	 */
	public DocWhereCompare(DocDbResourceFactory dbResourceFactory,
			int compare, String key, DocValueInterface value) {
		this.dbResFactory = dbResourceFactory;
		this.compare = compare;
		this.key = key;
		this.value = value;
	}

	/**
	 * コンストラクタ<br>
	 * <br>
	 * 項目名 = 型情報のKey値 <br>
	 * 
	 * @param dbResourceFactory
	 * @param compare
	 * @param value
	 */
	public DocWhereCompare(DocDbResourceFactory dbResourceFactory,
			int compare, DocValueInterface value) {
		// The key comes from the value's type info, so a null value fails here before the
		// delegated constructor runs.
		this(dbResourceFactory, compare, value.getTypeInfo().getKey(), value);
	}

	/**
	 * コンストラクタ<br>
	 * <br>
	 * 
	 * @param context
	 * @param compare
	 * @param key
	 * @param value
	 */
	public DocWhereCompare(DocContext context, int compare,
			String key, DocValueInterface value) {
		this(context.getDbResourceFactory(), compare, key, value);
	}

	/**
	 * コンストラクタ<br>
	 * <br>
	 * 項目名 = 型情報のKey値 <br>
	 * 
	 * @param context
	 * @param compare
	 * @param value
	 */
	public DocWhereCompare(DocContext context, int compare,
			DocValueInterface value) {
		this(context.getDbResourceFactory(), compare, value);
	}

	/**
	 * コンストラクタ<br>
	 * <br>
	 * 
	 * @param context
	 * @param compare
	 * @param key
	 * @param docSelect
	 */
	public DocWhereCompare(DocContext context, int compare,
			String key, DocSelect docSelect) {
		// The subquery form stores the DocSelect in the same Object field, and its runtime type
		// decides the branch taken in each render method.
		this.dbResFactory = context.getDbResourceFactory();
		this.compare = compare;
		this.key = key;
		this.value = docSelect;
	}

	/**
	 * SQLステートメントのwhere句の文字列を返す where句自体は含まない<br>
	 * <br>
	 * 
	 * @return SQLステートメントのwhere句の文字列
	 * @exception Exception
	 *                例外
	 */
	public String toDbString() throws Exception {
		String res = null;

		// For example, compare 5 gives /LE, while compare 0 or any unlisted code such as 9 falls
		// through to /EQ.
		if (this.compare == DocWhereCompare.NE) {
			res = "/NE";
		} else if (this.compare == DocWhereCompare.GT) {
			res = "/GT";
		} else if (this.compare == DocWhereCompare.LT) {
			res = "/LT";
		} else if (this.compare == DocWhereCompare.GE) {
			res = "/GE";
		} else if (this.compare == DocWhereCompare.LE) {
			res = "/LE";
		} else {
			res = "/EQ";
		}

		String retSql = null;
		String resNull = null;

		// データベースの文字列に変換する
		if (this.value instanceof DocValueInterface) {

			//nullの場合は「Is null」または「Is Not Null」文の作成
			if (((DocValueInterface)this.value).getDbString() == null
						&& (this.compare == DocWhereCompare.EQ || this.compare == DocWhereCompare.NE)) {
				// With EQ and a value whose getDbString is null, the result is the key, a space
				// and the /ISNULL resource text; GT, LT, GE and LE keep the operator path instead.
				if (this.compare == DocWhereCompare.EQ) {
					resNull = "/ISNULL";
				} else {
					resNull = "/ISNOTNULL";
				}

				retSql = this.key + " " + this.dbResFactory.getDbWhereResource(resNull);

			} else {

				retSql = this.key + " " + this.dbResFactory.getDbWhereResource(res) +
				" " + ((DocValueInterface)this.value).getDbString();

			}
		} else if (this.value instanceof DocSelect) {
			// The subquery is rendered by the DocSelect itself and wrapped in parentheses after
			// the operator.
			retSql = this.key + " " + this.dbResFactory.getDbWhereResource(res) +
			" (" + ((DocSelect) this.value).toDbString() + " )";
		}

		// Stays null when value is neither a DocValueInterface nor a DocSelect, which includes a
		// null value.
		return retSql;
	}

	public final List<DocValueInterface> getParameter() throws Exception {
		List<DocValueInterface> param = new ArrayList<DocValueInterface>();

		if (this.value instanceof DocValueInterface) {

			//nullの場合は「is null」または「is not null」文の作成のときは、パラメータ追加しない。
			if (((DocValueInterface)this.value).getDbString() == null
					&& (this.compare == DocWhereCompare.EQ || this.compare == DocWhereCompare.NE)) {
				// The null test gets no parameter, since toPsDbString writes no placeholder for
				// it.
				return param;
			} else {
				param.add((DocValueInterface) this.value);
			}

		} else if (this.value instanceof DocSelect) {
			// Subquery parameters are appended in the order DocSelect returns them, for the
			// placeholders its toPsDbString writes inside the parentheses.
			param.addAll(((DocSelect) this.value).getParameter());
		}

		return param;
	}

	public final String toPsDbString() throws Exception {
		String res = null;

		if (this.compare == DocWhereCompare.NE) {
			res = "/NE";
		} else if (this.compare == DocWhereCompare.GT) {
			res = "/GT";
		} else if (this.compare == DocWhereCompare.LT) {
			res = "/LT";
		} else if (this.compare == DocWhereCompare.GE) {
			res = "/GE";
		} else if (this.compare == DocWhereCompare.LE) {
			res = "/LE";
		} else {
			res = "/EQ";
		}

		String retSql = null;

		// データベースの文字列に変換する
		if (this.value instanceof DocValueInterface) {

			String resNull = null;

			//nullの場合は「Is null」または「Is Not Null」文の作成
			if (((DocValueInterface)this.value).getDbString() == null
						&& (this.compare == DocWhereCompare.EQ || this.compare == DocWhereCompare.NE)) {
				if (this.compare == DocWhereCompare.EQ) {
					resNull = "/ISNULL";
				} else {
					resNull = "/ISNOTNULL";
				}

				retSql = this.key + " " + this.dbResFactory.getDbWhereResource(resNull);

			} else {

				// The single placeholder stands for the value that getParameter adds in this same
				// case.
				retSql = this.key + " " + this.dbResFactory.getDbWhereResource(res)
					   + " " + "?";
			}


		} else if (this.value instanceof DocSelect) {

			retSql = this.key + " " + this.dbResFactory.getDbWhereResource(res)
				   + " (" + ((DocSelect) this.value).toPsDbString() + " )";

		}

		return retSql;
	}

	public final String getKey() {
		return this.key;
	}

	/**
	 * DocWhere.changeKeyInnerJoin calls this to prefix a table name onto the key.
	 */
	public final void setKey(String key) {
		this.key = key;
	}
}
