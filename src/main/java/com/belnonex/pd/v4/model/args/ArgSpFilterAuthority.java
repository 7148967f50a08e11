/*
 * Adds nothing to AbstractArgSpFilter but a clone that returns its own type; its join, item,
 * condition and value are all held and handled by the superclass.
 */
package com.belnonex.pd.v4.model.args;

/**
 * 制限項目が持つアクセス権限に基づいたフィルタを表すクラスです。
 */
public final class ArgSpFilterAuthority extends AbstractArgSpFilter {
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
	public ArgSpFilterAuthority() {
		// do nothing.
	}

	/**
	 * 本インスタンスを生成します。
	 * 
	 * @param join 項目と前項目の間の条件
	 * @param item 項目
	 * @param value 値
	 */
	public ArgSpFilterAuthority(EnumArgJoin join,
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
	public ArgSpFilterAuthority clone() throws CloneNotSupportedException {
		// Builds the copy from the no-argument constructor: join and condition are rebuilt from
		// their string form, item and value through their own clone methods, and null fields stay
		// null.
		ArgSpFilterAuthority filter = new ArgSpFilterAuthority();
		if (this.getJoin() != null) {
			filter.setJoin(EnumArgJoin.valueOf(this.getJoin().toString()));
		}
		if (this.getItem() != null) {
			filter.setItem(this.getItem().clone());
		}
		if(this.getCond() != null) {
			filter.setCond(EnumArgCond.valueOf(this.getCond().toString()));
		}
		if (this.getValue() != null) {
			filter.setValue(this.getValue().clone());
		}
		return filter;
	}
}
