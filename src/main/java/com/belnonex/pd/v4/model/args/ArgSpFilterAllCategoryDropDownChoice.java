/*
 * Adds nothing to AbstractArgSpFilter but a type-specific clone, so the handling of its join,
 * item, condition and value is all inherited; instances differ from other special filters only by
 * their class.
 */
package com.belnonex.pd.v4.model.args;

/**
 * 「公開済文書に付与されている文書分類」一覧を取得するための、文書分類項目のフィルタをあらわすクラスです。
 */
public final class ArgSpFilterAllCategoryDropDownChoice extends AbstractArgSpFilter {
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
	public ArgSpFilterAllCategoryDropDownChoice() {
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
	public ArgSpFilterAllCategoryDropDownChoice(EnumArgJoin join,
	                                            ArgItem item,
	                                            ArgValue value) {
		// The condition is not a constructor argument and has to be set afterwards through the
		// inherited setCond.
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
	public ArgSpFilterAllCategoryDropDownChoice clone() throws CloneNotSupportedException {
		// Copies join, item, condition and value into a new instance: join and condition are
		// rebuilt from their string form, item and value go through their own clone methods, and
		// null fields stay null.
		ArgSpFilterAllCategoryDropDownChoice filter = new ArgSpFilterAllCategoryDropDownChoice();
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
