package com.belnonex.pd.doc;

import java.util.List;

/**
 * SELECT文とその検索条件を表現する。EXISTS句を設定できる。
 */
public class DocSelect implements DocWhereInterface, DocDbResource {

	/** EXISTS句を使用しない */
	public static final int EXISTS_NONE = 0;

	/** EXISTS句を使用する */
	public static final int EXISTS = 1;

	/** NOT EXISTS句を使用する */
	public static final int NOT_EXISTS = 2;

	/** DocContext */
	private DocContext context = null;

	/** 検索対象のテーブル名 */
	private String tableName = null;

	/** テーブル名の定義 */
	private DocDbTable table = null;

	/** 検索条件 */
	private DocWhereInterface docWhere = null;

	/** Group by句の情報 */
	private DocGroup docGroup = null;

	/** Order by句の情報 */
	private DocOrder docOrder = null;

	/** EXISTS句を使用有無 */
	private int exists = EXISTS_NONE;

	/**
	 *	コンストラクタ
	 *	@param	context	DocContext
	 *	@param	table	テーブル定義
	 *	@param	tableName	テーブル名
	 *	@param	docWhere	検索条件
	 */
	public DocSelect(DocContext context,
			DocDbTable table, String tableName, DocWhereInterface docWhere) {
		this(context, table, tableName, docWhere, null, null);
	}

	/**
	 *	コンストラクタ
	 *	@param	context	DocContext
	 *	@param	table	テーブル定義
	 *	@param	docWhere	検索条件
	 */
	public DocSelect(DocContext context, DocDbTable table, DocWhereInterface docWhere) {
		this(context, table, table.getTableName(), docWhere, null, null);
	}

	/**
	 *	コンストラクタ
	 *	@param	context	DocContext
	 *	@param	table	テーブル定義
	 *	@param	tableName	テーブル名
	 *	@param	docWhere	検索条件
	 *	@param	docGroup	Group by句の情報
	 *	@param	docOrder	Order by句の情報
	 */
	public DocSelect(DocContext context, DocDbTable table,
			String tableName, DocWhereInterface docWhere,
			DocGroup docGroup, DocOrder docOrder) {
		this(context, table, tableName, EXISTS_NONE, docWhere, docGroup, docOrder);
	}

	/**
	 *	コンストラクタ
	 *	@param	context	DocContext
	 *	@param	table	テーブル定義
	 *	@param	tableName	テーブル名
	 *	@param	exists	EXISTS_NONE / EXISTS / NOT_EXISTS
	 *	@param	docWhere	検索条件
	 */
	public DocSelect(DocContext context, DocDbTable table,
			String tableName, int exists, DocWhereInterface docWhere) {
		this(context, table, tableName, exists, docWhere, null, null);
	}

	/**
	 *	コンストラクタ
	 *	@param	context	DocContext
	 *	@param	table	テーブル定義
	 *	@param	exists	EXISTS_NONE / EXISTS / NOT_EXISTS
	 *	@param	docWhere	検索条件
	 */
	public DocSelect(DocContext context, DocDbTable table, int exists, DocWhereInterface docWhere) {
		this(context, table, table.getTableName(), exists, docWhere);
	}

	/**
	 *	コンストラクタ
	 *	@param	context	DocContext
	 *	@param	table	テーブル定義
	 *	@param	tableName	テーブル名
	 *	@param	exists	EXISTS_NONE / EXISTS / NOT_EXISTS
	 *	@param	docWhere	検索条件
	 *	@param	docGroup	Group by句の情報
	 *	@param	docOrder	Order by句の情報
	 */
	public DocSelect(DocContext context, DocDbTable table,
			String tableName, int exists, DocWhereInterface docWhere,
			DocGroup docGroup, DocOrder docOrder) {
		this.context = context;
		this.table = table;
		this.tableName = tableName;
		this.exists = exists;
		this.docWhere = docWhere;
		this.docGroup = docGroup;
		this.docOrder = docOrder;
	}

	/**
	 * オブジェクトの内容をDB用の文字列に変換して返す
	 */
	public String toDbString() throws Exception {
		if(isEmpty()){
			return null;
		}
		StringBuffer str = new StringBuffer();
		if (exists == EXISTS){
			str.append(context.getDbResourceFactory().getDbWhereResource("/EXISTS"));
			str.append(" (");
		} else if ( exists == NOT_EXISTS ){
			str.append(context.getDbResourceFactory().getDbWhereResource("/NOTEXISTS"));
			str.append(" (");
		}
		str.append(context.createSelectSql(table, tableName, docWhere, docGroup, docOrder));
		if (exists == EXISTS || exists == NOT_EXISTS){
			str.append(")");
		}
		return str.toString();
	}

	/**
	 *	EXISTS句を設定する。
	 *	@param	exists	EXISTS句使用有無
	 */
	public void setExists(int exists) {
		this.exists = exists;
	}

	/**
	 *	テーブル定義またはテーブル名が未設定かを調べる
	 */
	public boolean isEmpty() {
		return (table == null || tableName == null);
	}

	//////////////
	//「DocWhereInterface」の実装
	//////////////

	/**
	 *	検索条件のプリコンパイル用パラメータを返す
	 *	@return	パラメータ
	 */
	public final List<DocValueInterface> getParameter() throws Exception {
		return docWhere.getParameter();
	}

	/**
	 * オブジェクトの内容をDB用の文字列(プリコンパイル時)に変換して返す
	 */
	public final String toPsDbString() throws Exception {
		if(isEmpty()){
			return null;
		}
		StringBuffer str = new StringBuffer();
		if (exists == EXISTS){
			str.append(context.getDbResourceFactory().getDbWhereResource("/EXISTS"));
			str.append(" (");
		} else if ( exists == NOT_EXISTS ){
			str.append(context.getDbResourceFactory().getDbWhereResource("/NOTEXISTS"));
			str.append(" (");
		}
		str.append(context.createPsSelectSql(table, tableName, docWhere, docGroup, docOrder));
		if (exists == EXISTS || exists == NOT_EXISTS){
			str.append(")");
		}
		return str.toString();	}
}
