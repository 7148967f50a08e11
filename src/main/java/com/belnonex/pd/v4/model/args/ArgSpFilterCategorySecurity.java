/*
 * Adds nothing to AbstractArgSpFilter but a clone that returns its own type, so join, item,
 * condition and value are all held and handled by the superclass.
 */
package com.belnonex.pd.v4.model.args;

/**
 * 情報に付与されたカテゴリのセキュリティに基づいたフィルタを表すクラスです。
 */
public final class ArgSpFilterCategorySecurity extends AbstractArgSpFilter {
	////////////////////////////////////////////////////////////////////////////
    // 定数定義
	////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 1L;


	////////////////////////////////////////////////////////////////////////////
    // コンストラクタ
	////////////////////////////////////////////////////////////////////////////
	/**
	 * 初期値のない状態で本インスタンスを生成します。
	 */
	public ArgSpFilterCategorySecurity() {
		// do nothing.
	}

	/**
	 * 本インスタンスを生成します。
	 * <br>
	 * 引数の条件を満たす情報のみに検索をしぼります。
	 * 
	 * @param join 項目と前項目の間の条件
	 * @param item 項目
	 * @param value 値
	 */
	public ArgSpFilterCategorySecurity(EnumArgJoin join,
	                                   ArgItem item,
	                                   ArgValue value) {
		// Join, item and value go straight to the superclass; the condition is not a constructor
		// argument and must be set through setCond.
		super(join, item, value);
	}

	
	////////////////////////////////////////////////////////////////////////////
    // メソッド
	////////////////////////////////////////////////////////////////////////////
    /**
     * スマートフィルタのコピーを作成します。
     * 
     * @return コピーを返します。
     */
	public ArgSpFilterCategorySecurity clone() throws CloneNotSupportedException {
		// Builds the copy from the no-argument constructor: join and condition are rebuilt from
		// their string form, item and value through their own clone methods, and null fields stay
		// null.
		ArgSpFilterCategorySecurity filter = new ArgSpFilterCategorySecurity();
		if(this.getJoin() != null) {
			filter.setJoin(EnumArgJoin.valueOf(this.getJoin().toString()));
		}
		if(this.getItem() != null) {
			filter.setItem(this.getItem().clone());
		}
		if(this.getCond() != null) {
			filter.setCond(EnumArgCond.valueOf(this.getCond().toString()));
		}
		if(this.getValue() != null) {
			filter.setValue(this.getValue().clone());
		}
		return filter;
	}
}
