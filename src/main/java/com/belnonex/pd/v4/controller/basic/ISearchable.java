package com.belnonex.pd.v4.controller.basic;

import org.apache.wicket.IClusterable;

/**
 * Search機能が使用されることを表すオブジェクトに実装されるインターフェースです。<br>
 * 
 */
public interface ISearchable
		extends IClusterable
{

	/**
	 * 現在の検索文字列を取得します。<br>
	 * @return 現在の検索文字列
	 */
	String getSearchText();

	/**
	 * 検索文字列を設定します。<br>
	 * @param searchText 検索文字列
	 */
	void setSearchText( String searchText );
}
