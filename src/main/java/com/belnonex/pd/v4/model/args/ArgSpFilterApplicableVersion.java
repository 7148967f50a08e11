/*
 * Carries a check-box filter with a join, a check state and optionally an item and value, all held
 * by AbstractArgSpFilterCheckBox. This class adds only a filter key fixed at null and a clone that
 * returns its own type.
 */
package com.belnonex.pd.v4.model.args;

/**
 * 申請バージョンで管理された文書を検索するためのフィルタを表すクラスです。
 */
public final class ArgSpFilterApplicableVersion extends AbstractArgSpFilterCheckBox {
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
	public ArgSpFilterApplicableVersion() {
		// do nothing.
	}

	/**
	 * 本インスタンスを生成します。
	 * <br>
	 * 引数の条件を満たす情報のみに検索をしぼります。
	 * 
	 * @param join 項目と前項目の間の条件
	 * @param check チェックの真偽
	 * @param item 項目
	 * @param value 値
	 */
	public ArgSpFilterApplicableVersion(EnumArgJoin join,
                                        EnumArgCheckBox check,
                                        ArgItem item,
                                        ArgValue value) {
		// All four arguments go straight to the superclass constructor; none are checked or
		// changed here.
		super(join, check, item, value);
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
		// Always null, even when an item was passed to the constructor, so this filter never
		// reports its item's id as a key.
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
	public ArgSpFilterApplicableVersion clone() throws CloneNotSupportedException {
		// Copies join, item, check state and value: join is rebuilt through valueOf and the check
		// state through EnumArgCheckBox.parse, both from their string form, while item and value
		// go through their own clone methods; null fields stay null.
		ArgSpFilterApplicableVersion filter = new ArgSpFilterApplicableVersion();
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
