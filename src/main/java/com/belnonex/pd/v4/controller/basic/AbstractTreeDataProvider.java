/*
 * Adapts a node-bean tree to Swing's DefaultTreeModel. The root bean comes from a root-bean holder
 * when one is set, and otherwise from a lazily built tree controller that also fetches children.
 * registTreeNode and removeTreeNode keep two lookup tables, one by primary key and one by ID, so
 * getTreeNode can find a node without walking the tree. rebuildAll and rebuildChilds clear those
 * entries before the structure is rebuilt. detach releases the controller, and the next access
 * recreates it. The search text is kept as a full-text filter on the search arguments.
 */
package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.category.CategoryTreeDataProvider;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.model.args.ArgSFilterFullText;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.Hashtable;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ツリーをSwing系のコンポーネント系と互換を持たせる為に使用するデータのプロバイダーです。<br>
 * 
 * @param <T> ビーンのタイプ
 * @param <P> パラメーター
 * @param <C> ツリーのコントローラー
 */
public abstract class AbstractTreeDataProvider
		< T extends INodeBean, P, C extends AbstractTreeController< T, P, ?, ?, ? > >
		extends DefaultTreeModel
		implements ISearchable, ITreeDataProvider
{
	private static final Logger LOGGER = LoggerFactory.getLogger( AbstractTreeDataProvider.class );

	/** ツリーの基礎ハッシュテーブルの初期サイズ */
	private static final int INITIAL_CAPACITY = 200;

	/** ツリーコントローラー（使用時はすべてこのメンバーを介して行われる）*/
	private transient C treeController = null;

	/** ノードビーンコンテナ */
	private ITreeRootBeanHolder< T > rootBeanHolder = null;

	/** 親ノード表現オブジェクト */
	private P params = null;

	/** V4サービスから渡される検索パラメーターセット */
	private SearchArgs searchArgs = null;

	/** ツリーノードハッシュテーブル（プライマリーキー管理）*/
	private Hashtable< String, TreeNode< T > > treeMapPk = new Hashtable<>( INITIAL_CAPACITY );

	/** ツリーノードハッシュテーブル(ID管理) */
	private Hashtable< String, TreeNode< T > > treeMap = new Hashtable<>( INITIAL_CAPACITY );

	/**
	 * 引数ありコンストラクタ
	 * @param argCreateAllChildren 子ノードも生成する場合は「true」を渡してください。
	 * @param argParams 親ノード表現オブジェクト
	 */
	public AbstractTreeDataProvider( boolean argCreateAllChildren, P argParams )
	{
		// Builds without a root-bean holder or search arguments, so the root always comes from the
		// controller. getSearchText and setSearchText fail with a null search-argument set until
		// setSearchArgs supplies one.
		this( null, argCreateAllChildren, argParams, null );
	}

	/**
	 * 引数ありコンストラクタ
	 * @param argRootBeanHolder ノードビーンコンテナ
	 * @param argCreateAllChildren 子ノードも生成する場合は「true」を渡してください。
	 * @param argParams 親ノード表現オブジェクト
	 * @param argSearchArgs V4サービスから渡される検索パラメーターセット
	 */
	public AbstractTreeDataProvider( ITreeRootBeanHolder< T > argRootBeanHolder, boolean argCreateAllChildren, P argParams, SearchArgs argSearchArgs )
	{
		// The second argument makes the Swing model decide leaf status from each node's
		// allows-children flag rather than from its child count.
		super( null, true );
		if ( LOGGER.isTraceEnabled() ) LOGGER.trace( "Construct." );

		// The fields are assigned before the root is built because createRootNode reads
		// rootBeanHolder.
		this.rootBeanHolder = argRootBeanHolder;
		this.params = argParams;
		this.searchArgs = argSearchArgs;
		// The overridden setRoot also hands the new root bean to the holder, so a holder passed in
		// ends up holding the root actually used.
		this.setRoot( createRootNode() );
		// 引数で全てのノード分を取得するように指定されている場合 
		if ( argCreateAllChildren == true ) createAllChildren( this.getRootNode() ); // 全ノードを取得します。
	}

	// ------------------------------------------------------------------
	// データプロバイダーのライフサイクルメソッド群
	// ------------------------------------------------------------------
	/**
	 * 表示される前の処理を実装した場合に使用します。例えばツリールートノードを再構築したいなどの処理を実装したい場合に使用します。<br>
	 */
	@Override
	public void processBeforeUsed()
	{
		// 今のところは何もない
	}

	/**
	 * すべてのノードが縮小されたイベントを処理します。<br>
	 */
	@Override
	public void allNodesCollapsed()
	{
		// 今のところは何もない
	}

	/**
	 * すべてのノードが展開されたイベントを処理します。<br>
	 */
	@Override
	public void allNodesExpanded()
	{
		// 今のところは何もない
	}

	/**
	 * ノードが縮小されたイベントを処理します。<br>
	 * 
	 * @param argNode ノード
	 */
	@Override
	public void nodeCollapsed( ITreeNode argNode )
	{
		// 今のところは何もない
	}

	/**
	 * ノードが展開されたイベントを処理します。<br>
	 * 
	 * @param argNode ノード
	 */
	@Override
	public void nodeExpanded( ITreeNode argNode )
	{
		// 今のところは何もない
	}

	/**
	 * ノードが選択されたイベントを処理します。<br>
	 * 
	 * @param argNode ノード
	 */
	@Override
	public void nodeSelected( ITreeNode argNode )
	{
		// 今のところは何もない
	}

	/**
	 * ノードの選択が解除されたイベントを処理します。<br>
	 * 
	 * @param argNode ノード
	 */
	@Override
	public void nodeUnselected( ITreeNode argNode )
	{
		// 今のところは何もない
	}

	/**
	 * リフレッシュのイベントを処理します。<br>
	 */
	@Override
	public void refresh()
	{
		// 今のところは何もない
	}

	// ------------------------------------------------------------------

	/**
	 * 親ノード表現オブジェクトを取得します。<br>
	 * @return 親ノード表現オブジェクト
	 */
	public final P getParams()
	{
		return params;
	}

	/**
	 * 親ノード表現オブジェクトを設定します。<br>
	 * @param argParams 親ノード表現オブジェクト
	 */
	public final void setParams( P argParams )
	{
		this.params = argParams;
	}

	/**
	 * V4サービスから渡される検索パラメーターセットを取得します。<br>
	 * @return V4サービスから渡される検索パラメーターセット
	 */
	public final SearchArgs getSearchArgs()
	{
		return searchArgs;
	}

	/**
	 * V4サービスから渡される検索パラメーターセットを設定します。<br>
	 * @param argSearchArgs V4サービスから渡される検索パラメーターセット
	 */
	public final void setSearchArgs( SearchArgs argSearchArgs )
	{
		this.searchArgs = argSearchArgs;
	}

	/**
	 * ツリーをすべて再構築します。<br>
	 */
	public final void rebuildAll()
	{
		// The subclass hook runs while the tables still hold the old nodes.
		onRebuildAll();

		// Both tables are emptied before the new root is built. Stale nodes would otherwise block
		// re-registration of the same primary keys with the duplicate-key exception.
		treeMapPk.clear();
		treeMap.clear();

		// ノードビーンコンテナにnullを設定しないと、保持しているルートビーンがそのまま使われて
		// Root再構築が出来ないため
		if ( rootBeanHolder != null ) rootBeanHolder.setRootBean( null );
		// Rootを再構築します
		this.setRoot( createRootNode() );
	}

	/**
	 * ツリーをすべて再構築する前の処理を実行します。<br>
	 */
	protected void onRebuildAll()
	{
		// なし
	}

	/**
	 * サーバのデータと同期するために指定されたノードのすべての子ノードを削除します。<br>
	 * @param argTreeNode ノード
	 */
	public final void rebuildChilds( ITreeNode argTreeNode )
	{
		// Only loaded children are removed from the tables. Each removeTreeNode call also clears
		// that child's loaded descendants, so reloading the same children does not hit the
		// duplicate check in registTreeNode.
		if ( argTreeNode.isValidChilds() )
		{
			// 子ノードが読み込み済みの場合、ハッシュから子ノードを削除する
			for ( int i = 0 ; i < argTreeNode.getChildCount() ; i++ )
				removeTreeNode( (TreeNode< T >)argTreeNode.getChildNodeAt( i ) ); // 一旦、ハッシュからキーを見て削除
		}

		argTreeNode.invalidateChilds(); // invalidateChilds()でツリーを再構築する準備をします。
		argTreeNode.getBean().setInvalidChilds(); // ビーン側の子ノードも無効にします
		// DefaultTreeModel.reload tells listeners that the structure under this node changed, so
		// views query its children again.
		this.reload( argTreeNode ); // そのノードの配下で再構築を行わせる。
	}

	/**
	 * 引数true時に、すべてのノードを実生成します。<br>
	 * @param node ノードビーン情報
	 */
	private void createAllChildren( TreeNode< T > node )
	{
		// A pure depth-first walk that does nothing itself. Any loading comes from getChildCount
		// and getChildAt on each node.
		for ( int i = 0 ; i < node.getChildCount() ; i++ )
			createAllChildren( node.getChildAt( i ) );
	}

	/**
	 * (IDもしくは)プライマリーキーによるツリーノードのする場合に使用します。<br>
	 * thisツリーにArgKeyが指す値が存在しない場合は「null」を返します。<br>
	 * CategoryTreeDataProviderの場合のみ、カテゴリーIDが指定された場合、
	 * カテゴリーのマップから得たノードパスに沿って子ノードを読み込んでいきます。<br>
	 * @param argKey (IDもしくは)プライマリーキー
	 * @return 取得したいツリーノード
	 */
	public final TreeNode< T > getTreeNode( String argKey )
	{
		// Null and empty keys never match and return null without touching the tables or the tree.
		if ( argKey == null || argKey.length() == 0 ) return null;

		// The category path is expanded only when the key is in neither table. A key that is
		// already known goes straight to the lookup below.
		if ( this instanceof CategoryTreeDataProvider && treeMapPk.containsKey( argKey ) == false && treeMap.containsKey( argKey ) == false )
		{
			// このツリーにヒットしない場合、カテゴリーマップにカテゴリーIDとしてヒットするとき
			ICategoryNodeBean nodeBean = CategoryTreeMap.getInstance().getCategoryNode( argKey );
			if ( nodeBean != null )
			{
				// ノードパスのリストを取得します。
				List< INodeBean > nodes = nodeBean.getPathNodeList();
				if ( nodes != null )
				{
					// パスの各ノードについて、既に生成しているノードがあれば子を読み込みます。
					for ( int i = 0 ; i < nodes.size() ; i++ )
					{
						// Path entries are cast to category beans, which relies on the
						// CategoryTreeDataProvider check above.
						ICategoryNodeBean bean = (ICategoryNodeBean)nodes.get( i );

						TreeNode< T > loadTreeNode = treeMapPk.get( bean.getCatCode() );
						if ( loadTreeNode == null ) loadTreeNode = treeMap.get( bean.getCatCode() );
						// The walk stops at the first path entry found in neither table. For
						// example, if only the first of three entries is known, children() runs on
						// that node alone.
						if ( loadTreeNode == null ) break;
						loadTreeNode.children();
					}
				}
			}
		}

		// まずノードをキャッシュから探す
		TreeNode< T > treeNode = treeMapPk.get( argKey );
		if ( treeNode == null ) treeNode = treeMap.get( argKey );

		// The last resort is a search from the root. If that also misses, null is returned.
		if ( treeNode == null ) // キャッシュに無い場合は、ルートから検索を試みる
			treeNode = getRootNode().searchNode( argKey );

		return treeNode;
	}

	/**
	 * 新しくノードを追加した場合に呼ばれます。
	 * @param argTreeNode ノード
	 */
	final void registTreeNode( TreeNode< T > argTreeNode )
	{
		// The subclass hook runs before the duplicate check, so it also sees nodes that are then
		// rejected.
		onRegistTreeNode( argTreeNode );

		// Primary keys must be unique and non-null, because Hashtable rejects null keys. A second
		// node with the same primary key throws before either table changes, while the ID table
		// simply keeps the latest node for a repeated ID.
		if ( treeMapPk.containsKey( argTreeNode.getPrimaryKey() ) ) throw new IllegalArgumentException(
				"already exist TreeNode : " + argTreeNode );
		treeMapPk.put( argTreeNode.getPrimaryKey(), argTreeNode );
		treeMap.put( argTreeNode.getKey(), argTreeNode );
	}

	/**
	 * ノードを追加した場合に呼ばれるメソッドです。<br>
	 * @param argTreeNode ノード
	 */
	protected void onRegistTreeNode( TreeNode< T > argTreeNode )
	{
		// なにもなし
	}

	/**
	 * ノードを削除した場合に呼ばれます。
	 * @param argTreeNode ノード
	 */
	final void removeTreeNode( TreeNode< T > argTreeNode )
	{
		// Descendants are cleared first, but only when this node's children are loaded. Unloaded
		// children are not visited.
		if ( argTreeNode.isValidChilds() )
		{
			for ( int i = 0 ; i < argTreeNode.getChildCount() ; i++ )
				removeTreeNode( argTreeNode.getChildNodeAt( i ) );
		}
		onRemoveTreeNode( argTreeNode );
		// Both the primary-key entry and the ID entry are removed. The ID entry is removed only
		// while it still points at this node.
		treeMapPk.remove( argTreeNode.getPrimaryKey() );
		treeMap.remove( argTreeNode.getKey(), argTreeNode );
	}

	/**
	 * ノードを削除した場合に呼ばれるメソッドです。<br>
	 * @param argTreeNode ノード
	 */
	protected void onRemoveTreeNode( TreeNode< T > argTreeNode )
	{
		// なにもなし
	}

	/**
	 * ルートノードを生成します。<br>
	 * 
	 * @return Rootノード
	 */
	private TreeNode< T > createRootNode()
	{
		// ノードビーンコンテナにルートビーンがあればそれを優先します
		T rootBean = null;
		// A root bean kept in the holder takes priority. rebuildAll clears it to force a fresh one
		// from the controller.
		if ( rootBeanHolder != null )
			rootBean = rootBeanHolder.getRootBean();

		// Only here is the controller asked for a root, which opens and closes a service call
		// inside createRoot.
		if ( rootBean == null )
		{
			// ルートビーンをサーバーサイドから取得します。
			rootBean = getTreeController().createRoot();
		}
		// ノードを「Root」にします。
		TreeNode< T > root = new TreeNode< T >( this, null, rootBean );
		root.getChildCount(); // 子があるかどうかなどのチェックを開始させます。
		return root;
	}

	/**
	 * ルートノードオブジェクトを取得します。<br>
	 * @return Rootノード
	 */
	public final TreeNode< T > getRootNode()
	{
		// Roots are installed through setRoot, which already treats them as TreeNode, apart from
		// the initial null from the superclass constructor.
		return (TreeNode< T >)this.getRoot();
	}

	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	public final void setRoot( javax.swing.tree.TreeNode root )
	{
		// The holder is updated before the model switches roots, so it mirrors the current root
		// bean. A root that is not a TreeNode fails this cast.
		if ( rootBeanHolder != null ) rootBeanHolder.setRootBean( ( (TreeNode< T >)root ).getBean() );
		super.setRoot( root );
	}

	/**
	 * 指定したノードのビーンの子ビーンのリストを取得します。<br>
	 * @param argBean 子を取得したいノートのビーン
	 * @return 子のリスト
	 */
	final List< T > getChilds( T argBean )
	{
		// The controller fetches the children and also replaces the bean's own child list with
		// them.
		return getTreeController().getChilds( argBean );
	}

	/**
	 * ツリーコントローラーを取得します。<br>
	 * @return ツリーコントローラー
	 */
	protected final C getTreeController()
	{
		// The field is transient, so after deserialization or detach it is null and a new
		// controller is created here on first use.
		if ( treeController == null )
		{
			if ( LOGGER.isDebugEnabled() ) LOGGER.debug( "TreeController create." );

			treeController = createTreeController();
		}
		return treeController;
	}

	/**
	 * ツリーコントローラーを生成します。<br>
	 * @return ツリーコントローラーのインスタンス
	 */
	protected abstract C createTreeController();

	/**
	 * ツリーコントローラーを破棄します。<br>
	 */
	public final void detach()
	{
		if ( LOGGER.isTraceEnabled() ) LOGGER.trace( "Detach." );

		if ( treeController != null )
		{
			// The controller is destroyed and then dropped, so a later getTreeController builds a
			// new one instead of reusing a destroyed instance.
			treeController.destroy();
			treeController = null;
		}
	}

	// --------------------------------------------------------------------------------------------
	// ISearchable 部分
	// --------------------------------------------------------------------------------------------

	/**
	 * 現在の検索文字列を取得します。<br>
	 * @return 現在の検索文字列
	 */
	@Override
	public final String getSearchText()
	{
		String ret = null;
		ArgSFilterFullText filter = getSearchArgs().getFullTextFilter();
		// Returns null when no full-text filter is set, and otherwise the filter's inner value.
		if ( filter != null ) ret = filter.getValue().getValue();
		return ret;
	}

	/**
	 * 検索文字列を設定します。<br>
	 * @param searchText 検索文字列
	 */
	@Override
	public final void setSearchText( String searchText )
	{
		ArgSFilterFullText filter = null;
		// A null text removes the full-text filter instead of storing an empty one.
		if ( searchText != null ) filter = new ArgSFilterFullText( searchText );
		getSearchArgs().setFullTextFilter( filter );
	}

}
