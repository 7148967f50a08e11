/*
 * Base of the tree nodes: each node keeps a parent reference and an optional child Vector, where a
 * null Vector means children are disabled and every child operation throws IllegalStateException.
 * Subclasses supply the key, parent key and path string. getPathNodeList climbs the parent chain
 * to build the top-first list of nodes that have a path string, which getPath and getPrimaryKey
 * join with '/'. addChild and removeChild set both sides of the parent link, and destroy tears
 * down the whole subtree.
 */
package com.belnonex.pd.doc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * カテゴリツリーマップのノードの抽象化を提供します。<br>
 * ツリー構造を維持する機能が追加されています。<br>
 *
 * <br>
 * 
 */
public abstract class DocAbstractCategoryTreeNodeV4 implements Serializable {
    
    // キーパスの区切り文字
    private static final String PATH_SEPARATOR = "/";
    
    /**
     * Null for a root and for any node detached by removeChild or destroy.
     */
    private DocAbstractCategoryTreeNodeV4 parent = null;
    /**
     * Null means children are disabled; setValidChilds(true) installs an empty Vector.
     */
    private Vector<DocAbstractCategoryTreeNodeV4> childs = null;
    
    /**
     * <p>
     * 主キーを取得します。<br>
     * 文字列は、'/'区切りの主キーパス表現となります。<br>
     * <br>
     * 
     * @return 主キー表現を返します。<br>
     */
    public final String getPrimaryKey() {
        // Only nodes kept by getPathNodeList, those with a non-null path string, contribute keys;
        // for keys a and b on such a path the result is "/a/b", and an empty list gives "/".
        List<DocAbstractCategoryTreeNodeV4> path = getPathNodeList();
        StringBuffer sb = new StringBuffer();
        if (path.size() != 0) {
            for (int i = 0; i < path.size(); i++) {
                sb.append(PATH_SEPARATOR);
                sb.append(path.get(i).getKey());
            }
        } else {
            sb.append(PATH_SEPARATOR);
        }
        return sb.toString();
    }
    
    /**
     * <p>
     * キーを取得します。<br>
     * <br>
     * 
     * @return キーを返します。<br>
     */
    public abstract String getKey();
    
    /**
     * <p>
     * 親キーを取得します。<br>
     * <br>
     * 
     * @return 親キーを返します。<br>
     */
    public abstract String getParentKey();
    
    /**
     * <p>
     * ノードがツリーのルートノードであるかを取得します。<br>
     * <br>
     * 
     * @return ルートノードの場合はtrue、そうでない場合はfalseが返却されます。<br>
     */
    public final boolean isRoot() {
        // Any node without a parent counts as a root, including a category node not yet attached
        // or one detached by removeChild.
        if (getParent() == null) return true;
        return false;
    }
    
    /**
     * <p>
     * ノードがツリーの末端ノードであるかを取得します。<br>
     * <br>
     * 
     * @return 末端ノードの場合はtrue、そうでない場合はfalseが返却されます。<br>
     * @exception 下位ノードが無効な場合にIllegalStateExceptionがスローされます。
     */
    public final boolean isLeaf() {
        if (isValidChilds() == false) throw new IllegalStateException();
        return childs.isEmpty();
    }
    
    /**
     * <p>
     * 親ノードを取得します。<br>
     * <br>
     * 
     * @return 親ノードを返却します。親ノードが無い場合はnullが返却されます。<br>
     */
    public final DocAbstractCategoryTreeNodeV4 getParent() {
        return parent;
    }
    
    /**
     * <p>
     * 親ノードを設定します。<br>
     * <br>
     * 
     * @param argParent 親ノードを指定します。
     */
    public final void setParent(final DocAbstractCategoryTreeNodeV4 argParent) {
        // Only this side is updated; addChild and removeChild set it together with the parent's
        // child list.
        parent = argParent;
    }
    
    /**
     * <p>
     * 下位ノード数を取得します。<br>
     * <br>
     * 
     * @exception 下位ノードが無効な場合にIllegalStateExceptionがスローされます。
     * @return 下位ノード数を返します。<br>
     */
    public final int getChildCount() {
        if (isValidChilds() == false) throw new IllegalStateException();
        return childs.size();
    }
    
    /**
     * <p>
     * 下位ノードを追加します。<br>
     * 
     * @exception 下位ノードが無効な場合にIllegalStateExceptionがスローされます。
     * @param argChild 下位ノードを指定します。
     */
    public final void addChild(final DocAbstractCategoryTreeNodeV4 argChild) {
        // A previous parent, if any, still keeps the child in its list; only the child's parent
        // reference is overwritten.
        if (isValidChilds() == false) throw new IllegalStateException();
        // 自分を親にします。
        argChild.setParent(this);
        childs.add(argChild);
    }
    
    /**
     * <p>
     * 下位ノードを削除します。<br>
     * 
     * @exception 下位ノードが無効な場合にIllegalStateExceptionがスローされます。
     * @param argChild 削除する下位ノードを指定します。
     */
    public final void removeChild(final DocAbstractCategoryTreeNodeV4 argChild) {
        if (isValidChilds() == false) throw new IllegalStateException();
        // 親を無くす
        argChild.setParent(null);
        childs.remove(argChild);
    }
    
    /**
     * <p>
     * 下位ノード一覧を取得します。<br>
     * <br>
     * 
     * @exception 下位ノードが無効な場合にIllegalStateExceptionがスローされます。
     * @return 下位ノードのリストが返却されます。<br>
     */
    public final Vector<DocAbstractCategoryTreeNodeV4> getChilds() {
        if (isValidChilds() == false) throw new IllegalStateException();
        // Returns a copy, so callers can add or remove children while iterating over it.
        return new Vector<DocAbstractCategoryTreeNodeV4>(childs);
    }
    
    /**
     * <p>
     * 下位ノードが有効かを取得します。<br>
     * 末端ノードの場合は無効にすることが出来ます。<br>
     * <br>
     * 
     * @return 有効な場合はtrue、そうでない場合はfalseが返却されます。<br>
     */
    public final boolean isValidChilds() {
        if (childs != null) return true;
        return false;
    }
    
    /**
     * <p>
     * 下位ノードの有効/無効を設定します。<br>
     * 末端ノードの場合は無効にすることが出来ます。<br>
     * <br>
     * 
     * @param argValid 有効にする場合はtrue、無効にする場合はfalseを指定します。
     */
    public final void setValidChilds(final boolean argValid) {
        // Enabling always installs a new empty Vector, so calling it with true on a node that has
        // children drops them without clearing their parent references.
        if (argValid == false) {
            childs = null;
        } else {
            childs = new Vector<DocAbstractCategoryTreeNodeV4>(0);
        }
    }
    
    /**
     * <p>
     * パスで利用する文字列の情報を取得します。<br>
     * <br>
     * 
     * @return パスで利用する文字列を返します。<br>
     */
    public abstract String getPathString();
    
    /**
     * <p>
     * パス文字列を取得します。<br>
     * 文字列は、'/'区切りのパス表現となります。<br>
     * <br>
     * 
     * @return パス表現を返します。<br>
     */
    public final String getPath() {
        List<DocAbstractCategoryTreeNodeV4> path = getPathNodeList();
        StringBuffer sb = new StringBuffer();
        if (path.size() != 0) {
            for (int i = 0; i < path.size(); i++) {
                sb.append(PATH_SEPARATOR);
                sb.append(path.get(i).getPathString());
            }
        } else {
            sb.append(PATH_SEPARATOR);
        }
        return sb.toString();
    }
    
    /**
     * <p>
     * パスノード一覧を取得します。<br>
     * ノード構成はルートを先頭とします。<br>
     * <br>
     * 
     * @return パスノード一覧を返します。<br>
     */
    public final List<DocAbstractCategoryTreeNodeV4> getPathNodeList() {
        ArrayList<DocAbstractCategoryTreeNodeV4> path = new ArrayList<DocAbstractCategoryTreeNodeV4>();
        
        // 自分自身の情報を表すことができる場合
        if (getPathString() != null) {
            // A node with a null path string leaves itself out but still collects its ancestors.
            path.add(this);
        }
        DocAbstractCategoryTreeNodeV4 node = getParent();
        while (node != null) {
            // 親ノードのパスを表す文字列が無い場合
            if (node.getPathString() == null) break;
            
            // Inserting at index 0 keeps the list ordered from the top of the path down to this
            // node.
            path.add(0, node);
            node = node.getParent();
        }
        return path;
    }
    
    /**
     * <p>
     * 外部参照を切り離して破棄してください。<br>
     * <br>
     */
    public final void destroy() {
        // The subclass hook runs first, while parent and children are still in place.
        destroyImpl();
        if (childs != null) {
            // Children are destroyed recursively, so one call on a node releases its whole
            // subtree.
            for (DocAbstractCategoryTreeNodeV4 c : childs) c.destroy();
            childs.clear();
        }
        parent = null;
        childs = null;
    }
    
    /**
     * 継承クラスが実装で必要な場合は、この実装をオーバーライドして下さい。<br>
     * destroy で利用されます。<br>
     */
    protected void destroyImpl() {
        // nop 
    }
    
}
