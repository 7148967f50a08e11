/*
 * A check-box filter built from only a join and a check state, also typed as IArgSpecialFilter.
 * Beyond what AbstractArgSpFilterCheckBox provides, it adds a filter key fixed at null and a clone
 * that returns its own type.
 */
package com.belnonex.pd.v4.model.args;

/**
 * 現在ログイン中のユーザが承認者であるかのフラグを付与する機能を表します。
 */
public final class ArgSpFilterApproved extends AbstractArgSpFilterCheckBox implements IArgSpecialFilter {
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
	public ArgSpFilterApproved() {
		// do nothing.
	}

	/**
	 * 本インスタンスを生成します。
	 * <br>
	 * 引数の条件を満たす情報のみに検索をしぼります。
	 * 
	 * @param join 項目と前項目の間の条件
	 * @param check チェックの真偽
	 */
	public ArgSpFilterApproved(EnumArgJoin join,
                               EnumArgCheckBox check) {
		// Only join and check are passed on, so item and value start unset here and can only be
		// given through the inherited setters.
		super(join, check);
	}


	////////////////////////////////////////////////////////////////////////////
    // インターフェース：IArgElement
	////////////////////////////////////////////////////////////////////////////
	/**
	 * フィルタで対象としているキーを取得します。
	 * 
	 * @return フィルタで対象としているキーです。
	 */
	public String getFilterKey() {
		// Always null, so this filter never reports a key, whether or not an item was set later.
		return null;
    }


	////////////////////////////////////////////////////////////////////////////
    // メソッド
	////////////////////////////////////////////////////////////////////////////
    /**
     * スマートフィルタのコピーを作成します。
     * 
     * @return コピーを返します。
     */
	public ArgSpFilterApproved clone() throws CloneNotSupportedException {
		// Copies join, item, check state and value into a new instance: join via valueOf and check
		// via EnumArgCheckBox.parse from their string form, item and value through their own clone
		// methods; null fields stay null.
		ArgSpFilterApproved filter = new ArgSpFilterApproved();
		if (this.getJoin() != null) {
			filter.setJoin(EnumArgJoin.valueOf(this.getJoin().toString()));
		}
		if (this.getItem() != null) {
			filter.setItem(this.getItem().clone());
		}
		if(this.getCheck() != null) {
			filter.setCheck(EnumArgCheckBox.parse(this.getCheck().toString()));
		}
		if (this.getValue() != null) {
			filter.setValue(this.getValue().clone());
		}
		return filter;
	}
}
