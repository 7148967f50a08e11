/*
 * Keeps a category tree of DocTree nodes plus a map from each node key to its node. Nodes enter
 * the map only through putTree, which rejects insertions that would form a cycle; the root is set
 * separately with setDocTreeRoot. Sorting and loop checks iterate the map, counting starts at the
 * root, and getTreeVector walks down the tree while looking each child up in the map. Path
 * builders follow parent links upward, and isMainLocale picks which name they show.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlFile;
import com.belnonex.pd.utl.UtlHashMap;

import java.io.File;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DocTreeIndex implements Serializable {

    /**
     * 主言語か否か
     */
    private boolean isMainLocale = true;

    /**
     * ツリーのルートオブジェクト
     */
    private DocTree docTreeRoot = null;

    /**
     * カテゴリインデックス（key=カテゴリコード 値=ノード）
     */
    private UtlHashMap categoryIdx = new UtlHashMap();

    /**
     * コンストラクタ
     * 
     */
    public DocTreeIndex() {
    }

    /**
     * 主言語か否かを設定します。
     * 
     * @param flag 主言語か否か
     */
    public void setIsMainLocale(boolean flag) {
        isMainLocale = flag;
    }

    /**
     * 主言語か否かを返します。
     * 
     * @return 主言語か否か
     */
    public boolean getIsMainLocale() {
        return isMainLocale;
    }

    /**
     * 　ツリーのルートオブジェクトを登録します。
     * 
     * @param docTreeRoot オブジェクト
     */
    public void setDocTreeRoot(DocTree docTreeRoot) {
        this.docTreeRoot = docTreeRoot;
    }

    /**
     * カテゴリインデックスをクリアします。
     */
    public void clear() {
        categoryIdx.clear();
    }

    /**
     * ツリーにループがないか確認後、ノードを登録します。
     * 
     * @param parentTree 親階層
     * @param tree 子階層
     * @throws Exception
     */
    public void putTree(DocTree parentTree, DocTree tree) throws Exception {

        // ツリーにループがないかチェックする。
        if (!isNotParentLoop(tree, null)) {
            // loop発生
            throw new Exception("Tree Loop Error" + tree.getKey());
        }
        // Walks from the new parent up to the root, because a matching ancestor key would make the
        // node its own ancestor. Example: with the chain root, A, B, putting A under B throws.
        for (DocTree p = parentTree; p != null; p = p.getParent()) {
            if (tree.getKey().equals(p.getKey())) {
                // loop発生
                throw new Exception("Tree Loop Error" + tree.getKey());
            }
        }

        // addChild appends without checking for an existing child with the same key, then sets the
        // node's parent to parentTree.
        parentTree.addChild(tree);
        categoryIdx.put(tree.getKey(), tree);
    }

    /**
     * ツリーから指定ノードを削除します。
     * 
     * @param parentTree 親階層
     * @param tree 子階層
     */
    public void removeTree(DocTree parentTree, DocTree tree) {

        parentTree.removeChild(tree.getKey());
        // Only the removed node's own key leaves the index; entries for its descendants remain.
        categoryIdx.remove(tree.getKey());
    }

    /**
     * 対象ノードの親ノードを変更します。
     * 
     * @param oldParentTree 変更前の親ノード
     * @param newParentTree 変更先の親ノード
     * @param tree 対象ノード
     */
    public void changeTree(DocTree oldParentTree, DocTree newParentTree, DocTree tree) {
        // Runs no loop check and leaves the index untouched because the node keeps its key; the
        // caller must ensure newParentTree is neither the node nor one of its descendants.
        oldParentTree.removeChild(tree.getKey());
        newParentTree.addChild(tree);
    }

    /**
     * カテゴリを返します。
     * 
     * @param code カテゴリコード
     * @return カテゴリ
     */
    public DocTree getCategory(String code) {
        return (DocTree) categoryIdx.get(code);
    }

    /**
     * 指定したコードをカテゴリインデックスから削除します。
     * 
     * @param code
     */
    public void removeCategory(String code) {
        categoryIdx.remove(code);
    }

    /**
     * カテゴリキー （カテゴリーコード）を返します。
     * 
     * @return Enumeration
     */
    public Enumeration getEnumCategoryKey() {
        return categoryIdx.keys();
    }

    /**
     * 親コードループチェック
     * 
     * @param docTree ツリー
     * @param notInCode チェックを打ち切るコード
     * @return true/false
     */
    private boolean isNotParentLoop(DocTree docTree, String notInCode) {
        Hashtable checkSameCode = new Hashtable();

        checkSameCode.put(docTree.getKey(), docTree.getKey());

        DocTree parentTree = docTree.getParent();

        // Records each key up the parent chain and stops at the root or at the notInCode key; a
        // null notInCode never matches.
        while (parentTree != null && (!parentTree.getKey().equals(notInCode))) {

            checkSameCode.put(parentTree.getKey(), parentTree.getKey());
            parentTree = parentTree.getParent();

            if (parentTree == null) {
                // 正常に終る。
                break;
            } else {
                // A repeated key means the chain cycles. Example: A, whose parent is B, whose
                // parent is A, records A and B, then meets A again.
                if (checkSameCode.containsKey(parentTree.getKey())) {
                    // loop発生
                    return (false);
                }
            }
        }

        return (true);
    }

    /**
     * 全てのカテゴリの子供をソートします。
     * 
     * @param order 　ソート順
     */
    public void allChildSort(boolean order) {
        Enumeration enumKey = getEnumCategoryKey();
        while (enumKey.hasMoreElements()) {
            String key = (String) enumKey.nextElement();

            DocTree sortDocTree = getCategory(key);

            if (sortDocTree.isChild()) {
                sortDocTree.sortChilds(order);
            }
        }
    }

    /**
     * 全てのカテゴリの子供をカウントします。
     * 
     */
    public void allChildCount() {
        // Requires the root to be set. Each node's countChilds becomes its own countThis plus its
        // children's totals: for example, a root with 0 and two leaves with 2 and 3 gets 5.
        docTreeRoot.clearCountChilds();
        docTreeRoot.calcCountChilds();
    }

    /**
     * 引数で指定されたオブジェクトについてのフルパスを返します。 フルパスフォーマット e.g [0101…/0101…/0001…/]
     * 
     * @param docTree
     * @param isName
     * @return
     */
    public String getFullPath(DocTree docTree, boolean isName) {

        final String pathSep = "/";
        String name;

        StringBuffer fullPath = new StringBuffer(512);

        while (docTree != null) {
        	// ルートはパスに含めない
        	if (docTree.getType() != DocTree.TREE_TYPE_ROOT) {
        		if (isName) {
        			name = docTree.getName(isMainLocale);
        			
        			if (null == name) {
        				name = " ";
        			}
        			
                    // Inserting at the front turns the upward walk into a root-first path; a null
                    // name becomes a space so the segment is not empty.
                    fullPath.insert(0, pathSep + name);
                }
                else {
                    fullPath.insert(0, pathSep + docTree.getKey());
                }
        	}

            docTree = docTree.getParent();
        }
        // Example: root, then key 01, then key 02, with isName false, gives /01/02/; a null node
        // gives just /.
        fullPath.append(pathSep);
        return (fullPath.toString());
    }

    /**
     *引数で指定されたオブジェクトについてのストレージ上のフルパスを返します。 フルパスフォーマット
     * e.g　[0101…\0101…\0001…]
     * 
     * @param docTree
     * @param isAddName true/false
     * @return フルパス
     */
    public String getFullPathByStorage(DocTree docTree, boolean isAddName) {
        final String pathSep = File.separator;

        StringBuffer fullPath = new StringBuffer(512);

        while (docTree != null) {
            // Skips root-type nodes and this fixed key, and adds no trailing separator: root, 01,
            // 02 gives /01/02 when the separator is /.
            if (docTree.getType() != DocTree.TREE_TYPE_ROOT && !docTree.getKey().equals("00000000000000")) {
                fullPath.insert(0, pathSep + docTree.getKey() + (isAddName ? " " + UtlFile.convertFileDirName(docTree.getName(isMainLocale)) : ""));
            }

            docTree = docTree.getParent();
        }
        return (fullPath.toString());
    }

    /**
     * カテゴリTreeを取得します。
     * 
     * @param key key値
     * @param vec DocTree vector
     * @param vecThisLine 各ノードのLINE値
     * @param strNextLine1 新規LINE値
     * @param strNextLine2 新規LINE値
     * @param isFirst 最初の検索/最初以外の検索
     * @throws Exception
     */
    public void getTreeVector(
        String key,
        Vector vec,
        Vector vecThisLine,
        String strNextLine1,
        String strNextLine2,
        boolean isFirst)
        throws Exception {

        // Only vec is cleared; vecThisLine keeps its contents, so the caller must pass it empty to
        // keep the two lists aligned.
        if (isFirst) {
            vec.clear();
        }

        DocTree docTree = null;

        if (key == null) {
            docTree = docTreeRoot;
        } else {
            docTree = getCategory(key);
        }

        vec.add(docTree);
        vecThisLine.add(strNextLine1);

        for (int i = 0; i < docTree.childSize(); i++) {

            String str1;
            String str2;

            if (i == docTree.childSize() - 1) {
                str1 = "0";
                str2 = "1";
            } else {
                str1 = "2";
                str2 = "3";
            }

            str1 = strNextLine2 + str1;
            str2 = strNextLine2 + str2;

            DocTree docTreeChild = docTree.getChild(i);
            // The recursion looks the child up again by key through the category index, so every
            // child must have been indexed.
            getTreeVector(docTreeChild.getKey(), vec, vecThisLine, str1, str2, false);
        }
    }

    /**
     * 全てのカテゴリについてツリーにループがないかチェックを行ないます。
     * ループがある場合は例外を送出します。
     *  
     * */
    public void checkIsNotParentLoop(String notInCode) throws Exception {
        Enumeration enumKey = getEnumCategoryKey();

        while (enumKey.hasMoreElements()) {
            String key = (String) enumKey.nextElement();

            DocTree tree = getCategory(key);

            if (!isNotParentLoop(tree, notInCode)) {
                throw new Exception("Tree Loop Error " + tree.getKey());
            }
        }
    }
}
