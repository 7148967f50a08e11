package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.doc.DocDbRowData;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ツリー構造の木の節を表すオブジェクトを生成します。
 * ツリー構造の構築・木の節の生成・削除のビーンです。
 * 
 * @param <T> 自身の型
 *
 */
public abstract class AbstractNodeBean<T extends AbstractBean<?>>
extends AbstractBean<T>
implements INodeBean
{
	/** パス区切り文字 */
	private static final String PATH_SEPARATOR = "/";

	/** 親のノードビーン */
	private INodeBean parent = null;
	
	/** 子のノードビーン */
	private ArrayList<INodeBean> childs = null;
	
	/**
	 * コンストラクタです。
	 * 
	 * @param argDbRowData ドキュメントデータベースからのロー取得処理のデータ
	 */
	public AbstractNodeBean(final DocDbRowData argDbRowData) {
		super(argDbRowData);
	}
	
	//-----------------------------------------------
	//				IBean
	//-----------------------------------------------
	/**
	 * ルートからの各ノードのキーをパス区切りで連結した一意なキー文字列を返します。
	 * @return キー文字列
	 */
	public final String getPrimaryKey() {
		// Uses getKey, not getPathString. For example, keys "a" then "b" from the root give
		// "/a/b".
		final List<INodeBean> path = this.getPathNodeList();
		final StringBuffer sb = new StringBuffer();
		if (path.size() != 0) {
			for (int i=0; i<path.size(); i++) {
				sb.append(PATH_SEPARATOR);
				sb.append(path.get(i).getKey());
			}
		}else {
			sb.append(PATH_SEPARATOR);
		}
		return sb.toString();
	}
	//-----------------------------------------------
	//				IBean
	//-----------------------------------------------
	/**
	 * デバッグ用のロガー等を目的にキー値を文字列で出力します。
	 * @return キー値
	 */
	public abstract String getKey();
	
	/**
	 * 子ノードを持つことが可能かどうかを返します。
	 * @return 子ノードを持つことが可能な場合はtrue
	 */
	public abstract boolean isAllowsChildren();
	
	/**
	 * ノードの文字列表現を返します。
	 * @return 文字列表現
	 */
	@Override
	public abstract String toString();
	
	//-----------------------------------------------
	//				INodeBean
	//-----------------------------------------------
	/**
	 * 親ノードの参照を取得します。
	 * 親が存在しない場合はnullを返します。
	 * 
	 * @return 親ノードの参照
	 */
	public final INodeBean getParent() {
		return this.parent;
	}
	/**
	 * 親のノードビーンを設定します。
	 * 
	 * @param argParentNodeBean 親(parent)のビーン
	 * @exception IllegalArgumentException
	 * 当メソッドのパラメータが当クラスのインスタンスでない場合の例外
	 */
	public final void setParent(final INodeBean argParentNodeBean) {
		// null also fails this test, so setParent cannot clear a parent.
		if (!(argParentNodeBean instanceof AbstractNodeBean)) {
			throw new IllegalArgumentException();
		}
		this.parent = argParentNodeBean;
	}
	
	/**
	 * 子ノードのリストの参照を取得します。
	 * 子ノードが無い場合、空のリストを返します。
	 * （既に生成済みの子ノード無しの場合）
	 * 子ノードが生成されていない場合はnullを返します。
	 * 
	 * @return 子ノードのリストの参照を返します。
	 */
	public final List<INodeBean> getChilds() {
		return this.childs;
	}
	
	/**
	 * 子ノードがすでに生成済みで、子ノードが有る場合はtrueを返します。
	 * (生成する前にhasChilds()が要求された場合はfalseを返す)
	 * 
	 * @return 子ノードがすでに生成済みで、子ノードが有る場合はtrueを返す。
	 */
	public final boolean hasChilds() {
		//子ノードが存在する
		if (this.getChilds() != null && this.getChilds().size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 子ノードをtreeの構造に追加可能とするために
	 * 子ノードリストを再生成可能とします。
	 */
	public final void setInvalidChilds() {
		// null means the children are not loaded, while an empty list means they were loaded and
		// none exist. hasChilds returns false in both cases.
		this.childs = null;
	}
	
	/**
	 * 子ノードの生成を行ったが、子がいなかった場合に呼び出します。
	 * 
	 */
	public final void setEmptyChilds() {
		this.childs = new ArrayList<INodeBean>();
	}
	
	/**
	 * 子ノードを追加します。
	 * 子ノードのビーン型が当クラスの型(AbstractNodeBean)と異なる場合に
	 * IllegalArgumentExceptionが伝播されます。
	 * 
	 * @param argChildNodeBean 子ノードのビーン
	 * @exception IllegalArgumentException
	 * 子ノードのビーン型が当クラスの型と異なる場合
	 */
	public final void addChild(final INodeBean argChildNodeBean) {
		//ビーンのクラスを判定、当クラスのクラスと異なる場合はNG
		if (!(argChildNodeBean instanceof AbstractNodeBean)) {
			// Checked before the list is created, so a rejected child leaves the node unchanged.
			throw new IllegalArgumentException();
		}
		//子のリストが生成されていない場合に
		if (this.childs == null) {
			//生成する。
			this.childs = new ArrayList<INodeBean>();
		}
		//引数で指定した子の親に自身を設定
		argChildNodeBean.setParent(this);
		//子のリストに追加設定。
		this.childs.add(argChildNodeBean);
	}

	/**
	 * ツリーのパスに当たるこのノードの文字列を取得します。
	 * 取得された文字列をパス区切りで連結して、ツリーのパスを構成します。
	 * 
	 * @return ツリーのパスの文字列
	 */
	public abstract String getPathString();
	
	/**
	 * ルートからこのノードまでの各ノードのパス文字列をパス区切りで連結したフルパスを取得します。
	 * 
	 * @see #getPathNodeList()
	 * <pre>
	 * ["test"]               → "/test"
	 * ["test","subtest"]     → "/test/subtest"
	 * ["test","subtest","A"] → "/test/subtest/A"
	 * </pre>
	 * 注意) パス区切りは半角スラッシュを使用する。
	 * @return フルパス文字列 
	 */
	public final String getPath() {
		//このインスタンスを起点にフォルダ一覧を取得
		final List<INodeBean> path = this.getPathNodeList();
		// An example with path strings "test" and "A" gives "/test/A". The result can differ from
		// getPrimaryKey, which uses keys.
		final StringBuffer sb = new StringBuffer();
		for (int i=0; i<path.size(); i++) {
			sb.append(PATH_SEPARATOR);
			sb.append(path.get(i).getPathString());
		}
		return sb.toString();
	}
	
	/**
	 * このノードから親を辿り、ルート側から順に並べたノード階層のリストを返します。
	 * パス文字列がnullの親ノードに達した時点で辿るのを終了し、そのノードは含めません。
	 * リストの最後は常にこのノードになります。
	 * 
	 * @return フルパスのノード階層のリスト 
	 */
	public final List<INodeBean> getPathNodeList() {
		//リストの初期化
		final ArrayList<INodeBean> path = new ArrayList<INodeBean>();
		// The list always contains this node, even when its own path string is null.
		INodeBean node = this;
		path.add(node);
		//親ノードを順に辿る
		while ((node = node.getParent()) != null) {
			//フォルダのパス名がnullの場合は終了
			if (node.getPathString() == null) {
				// The walk stops at the first ancestor whose path string is null. That ancestor
				// and all nodes above it are left out: for root(null)→A("a")→B("b"), B gives [A,
				// B].
				break;
			}
			//リストの始めに現在のノードを挿入
			path.add(0,node);
		}
		return path;
	}

}
