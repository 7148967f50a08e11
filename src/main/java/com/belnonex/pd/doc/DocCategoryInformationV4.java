/*
 * Holds per-account category state. It keeps a base category and a current category, each as code,
 * name and path strings rather than tree nodes, plus four fixed category codes read once into a
 * DocCategoryPropertyV4, plus the last search arguments. The constructor loads those codes and
 * points both the base and the current category at the category tree's root node. setBaseCatNode
 * and setCurrentCatNode resolve a node by walking up its parents to the nearest category node; the
 * root gives a null code with the root's path. getInstance does not construct anything; it returns
 * the object already held by the context's account. destroy clears every field.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.v4.model.args.SearchArgs;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <code>DocCategoryInformationV4</code>クラスは旧FACILITY_INFORMATIONに相当し、
 * ファシリティーに既存の「ローカル」的要素を保持させるクラスです。
 * ただロケールは自動的にDocContextから取得します。
 *
 * <p>旧</code>DocFacilityInformation</code>との違いは
 * 以下の通りです。</p>
 * <ul>
 * <li>Actor系プロパティを全廃</li>
 * <li>カテゴリ系のSVCとの密結合情報の扱いを清算</li>
 * <li>ベースカテゴリ、カレントカテゴリは、Facilityへの
 * 依存をなくすため、<code>DocCategoryTreeNodeV4</code>では
 * なく、それが提供するカテゴリコード、カテゴリパスを保持する</li>
 * </ul>
 *
 * <p>本クラスは<code>DocAccountV4</code>からキャッシングされる。</p>
 *
 */
public class DocCategoryInformationV4 implements Serializable {
    private static final  long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(DocCategoryInformationV4.class);

	/**
	 * Filled once in the constructor. The top, recycle-bin and abolition code getters delegate to
	 * it and throw NullPointerException after destroy().
	 */
	private DocCategoryPropertyV4 catProp;

	/**
	 * Base category fields. The code stays null while the base is the root or unset; for the root,
	 * the name and path come from the root node itself.
	 */
	private String baseCatCode = null;
	private String baseCatName;
	private String baseCatPath;
	/**
	 * Current category fields, filled by setCurrentCatNode under the same rules as the base
	 * fields.
	 */
	private String currentCatCode = null;
	private String currentCatName;
	private String currentCatPath;

    // 検索引数による状態保持
    private SearchArgs searchArgs = null;


	/**************************************************************
	 * コンストラクタ.
	 * 当該実装では、ローカルに情報を直接持たずに、
	 * 他のオブジェクトへの参照を持つように変更している。
	 * <code>Cat*</code>というセルフヘルプ系のプロパティは、
	 * 特定のロケールに依存する<code>DocCategoryTreeNodeV4</code>とは
	 * 分離し下位プロパティ層へ移すこととする。
	 *
	 * <code>DocCategoryInformationV4</code>オブジェクトは、
	 * 本コンストラクタ呼び出し時に、カテゴリプロパティを取得する
	 *
	 * @param	argContext 処理コンテキスト
	 */
	public DocCategoryInformationV4(DocContext argContext) throws Exception {
		// Property lookup runs first; if it throws, the tree map is never fetched and construction
		// fails.
		catProp = new DocCategoryPropertyV4(argContext);
        DocCategoryTreeMapV4 catMap = DocCategoryTreeMapV4.getInstance(argContext);
        // Both start at the root, so a new object has null base and current codes, with the root's
        // path string as name and the root's path as path.
        setBaseCatNode(catMap.getRootNode());
        setCurrentCatNode(catMap.getRootNode());
	}

	/**************************************************************
	 * 当該クラスのインスタンスを取得する。本来はインスタンシエイトを
	 * 伴うが、DocAccountV4オブジェクトに保持されていることが前提。
	 *
	 * @return DocCategoryInformationV4インスタンス
	 * @param argContext DocContextインスタンス
	 */
	public static DocCategoryInformationV4 getInstance(DocContext argContext) {
		// Does not create an instance; it relies on the account in the given context already
		// holding this object.
		return argContext.getAccount().getCategoryInformation();
	}

	/**********************
	 * ベースカテゴリコードを取得する。
	 *
	 * @return	ベースカテゴリコード
	 */
	public final String getBaseCatCode() {
		return baseCatCode;
	}

	/**********************
	 * ベースカテゴリを設定する
	 *
	 * @param	argNode	セットされるカテゴリツリーノード
	 */
	public final void setBaseCatNode(DocAbstractCategoryTreeNodeV4 argNode) {
		// A null node clears all three base fields.
		if (argNode == null) {
			baseCatCode = null;
			baseCatName = null;
			baseCatPath = null;
		} else if (!(argNode instanceof DocCategoryTreeNodeRootV4)) {
			// カテゴリノードまで親を辿る
			DocAbstractCategoryTreeNodeV4 node = argNode;
			while (!(node instanceof DocCategoryTreeNodeCategoryV4)) {
				node = node.getParent();
			}
			// Code, name and path all come from the category node the loop stopped at. For
			// example, a node two levels below category C records C's values.
			baseCatCode = ((DocCategoryTreeNodeCategoryV4)node).getCatCode();
			baseCatName = ((DocCategoryTreeNodeCategoryV4)node).getComNamm();
			baseCatPath = ((DocCategoryTreeNodeCategoryV4)node).getPath();
		} else {
			// Root node: there is no code, and the name is taken from getPathString() rather than
			// from a name getter.
			baseCatCode = null;
			baseCatName = argNode.getPathString();
			baseCatPath = argNode.getPath();
		}
		// The guard means the message string is built only when debug logging is on.
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("has been set base category CAT_CODE = " + getBaseCatCode() + " path = " + getBaseCatPath());
		}
	}

	/**********************
	 * ベースカテゴリノードのパス文字列を取得する。
	 *
	 * @return	ベースカテゴリのパス文字列
	 */
	public final String getBaseCatPath() {
		return baseCatPath;
	}

	/**********************
	 * ベースカテゴリ名を取得する。
	 *
	 * @return	ベースカテゴリノードのパス名
	 */
	public final String getBaseCatNamm() {
		return baseCatName;
	}

	/**********************
	 * カレントカテゴリコードを取得する。
	 *
	 * @return	カレントカテゴリコード
	 */
	public final String getCurrentCatCode() {
		return currentCatCode;
	}

	/**********************
	 * カレントカテゴリを設定する
	 *
	 * @param	argNode	被セットカテゴリツリーノード
	 */
	public final void setCurrentCatNode(DocAbstractCategoryTreeNodeV4 argNode) {
		// Same resolution as setBaseCatNode, applied to the current-category fields.
		if (argNode == null) {
			currentCatCode = null;
			currentCatName = null;
			currentCatPath = null;
		} else if (!(argNode instanceof DocCategoryTreeNodeRootV4)) {
			// カテゴリノードまで親を辿る
			DocAbstractCategoryTreeNodeV4 node = argNode;
			while (!(node instanceof DocCategoryTreeNodeCategoryV4)) {
				node = node.getParent();
			}
			currentCatCode = ((DocCategoryTreeNodeCategoryV4)node).getCatCode();
			currentCatName = ((DocCategoryTreeNodeCategoryV4)node).getComNamm();
			currentCatPath = ((DocCategoryTreeNodeCategoryV4)node).getPath();
		} else {
			currentCatCode = null;
			currentCatName = argNode.getPathString();
			currentCatPath = argNode.getPath();
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("has been set current category CAT_CODE = " + getCurrentCatCode() + " path = " + getCurrentCatPath());
		}
	}

	/**********************
	 * カレントカテゴリノードのパス文字列を取得する。
	 *
	 * @return	カレントカテゴリノードのパス文字列
	 */
	public final String getCurrentCatPath() {
		return currentCatPath;
	}

	/**********************
	 * カレントカテゴリノードのパス名を取得する。
	 *
	 * @return	カレントカテゴリノードのパス名
	 */
	public final String getCurrentCatNamm() {
		return currentCatName;
	}

	/**********************
	 * トップカテゴリコードを取得する。
	 *
	 * @return	トップカテゴリコード
	 */
	public final String getTopCatCode() {
		// Delegates to the property object loaded in the constructor.
		return catProp.getTopCatCode();
	}

	/**********************
	 * ゴミ箱カテゴリコードを取得する。
	 *
	 * @return	ゴミ箱カテゴリコード
	 */
	public final String getRecyclebinCatCode() {
		return catProp.getRecyclebinCatCode();
	}

	/**********************
	 * 廃棄カテゴリコードを取得する。
	 *
	 * @return	廃棄カテゴリコード
	 */
	public final String getAbolitionCatCode() {
		return catProp.getAbolitionCatCode();
	}

	/**********************
	 * 廃棄済みゴミ箱カテゴリコードを取得する。
	 *
	 * @return	廃棄済みゴミ箱カテゴリコード
	 */
	public final String getAbolitionRecyclebinCatCode() {
		return catProp.getAbolitionRecyclebinCatCode();
	}

	/**************************************************************
	 * 取得気に入りリスト検索引数を設定する。
	 * 継続検索のための保持
	 *
	 * @param	args	SearchArgsインスタンス
	 */
	public final void setSearchArgs(SearchArgs args) {
		// Kept for a continued search. Each call replaces the stored reference, and null is
		// accepted.
		searchArgs = args;
	}

	/**************************************************************
	 * 取得気に入りリスト検索引数を取得する。
	 * 継続検索のための保持
	 *
	 * @return	SearchArgsインスタンス
	 */
	public final SearchArgs getSearchArgs() {
		return searchArgs;
	}

	/**************************************************************
	 * デストラクタ
	 *
	 */
	public final void destroy() {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("DocCategoryInformationV4.destroy()");
		}
		// After this, the getters that delegate to catProp throw NullPointerException, and the
		// other getters return null.
		catProp = null;

		baseCatCode = null;
		baseCatName = null;
		baseCatPath = null;

		currentCatCode = null;
		currentCatName = null;
		currentCatPath = null;

		searchArgs = null;
	}

}
