package com.belnonex.pd.v4.controller.basic;

import java.util.List;

/**
 * ノードのBeanクラスに使用されるインターフェースです。<br>
 * 
 */
public interface INodeBean extends IBean
{
	/**
	 * プライマリーキーを取得します。<br>
	 * @return プライマリーキー
	 */
	String getPrimaryKey();

	/**
	 * キーを取得します。<br>
	 * @return キー
	 */
	String getKey();

	/**
	 * 子を持つことができるかを返します。<br>
	 * @return 子を持つことができるならtrue、できないならfalse
	 */
	boolean isAllowsChildren();

	/**
	 * ProviderがToStringで使用します。<br>
	 * @return ProviderがToStringで使用するためのTreeNodeのValue<br>
	 */
	String toString();

	/**
	 * 親を設定します。<br>
	 * @param argParent 親
	 */
	void setParent( INodeBean argParent );

	/**
	 * 親を取得します。<br>
	 * @return 親
	 */
	INodeBean getParent();

	/**
	 * 子ノードを取得します。<br>
	 * @return 子ノード
	 */
	List< INodeBean > getChilds();

	/**
	 * 子があるかを取得します。<br>
	 * @return 子があるなら「true」なければ「false」
	 */
	boolean hasChilds();

	/**
	 * 子ノードを無効にします。<br>
	 */
	void setInvalidChilds();

	/**
	 * 子ノードを空にします。<br>
	 */
	void setEmptyChilds();

	/**
	 * 子ノードを設定します。
	 * @param argChild 子ノード
	 */
	void addChild( INodeBean argChild );

	/**
	 * 最上位に向かうノードパス文字列を取得します。<br>
	 * @return 最上位に向かうノードパス文字列
	 */
	String getPathString();

	/**
	 * 最上位に向かうノードパス文字列を取得します。<br>
	 * @return 最上位に向かうノードパス文字列
	 */
	String getPath();

	/**
	 * 最上位に向かうノードパスを持つリストを取得します。<br>
	 * @return 最上位に向かうノードパスを持つリスト
	 */
	List< INodeBean > getPathNodeList();
}
