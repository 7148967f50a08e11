/*
 * Builds the category tree view one level at a time. createRoot hands out a partial copy of the
 * root node from the category tree map. getChilds sends each parent node, by its runtime type, to
 * one of four helpers. Each helper marks the parent as having valid children, gathers the child
 * list and attaches every child to the parent through appendChild. Category children come from the
 * tree map, while document, DAT and HTB children come from helper services that are created on
 * first use and kept in the inherited service registry. The category definition and the tree map
 * are fetched once and cached until destroyImpl clears them.
 */
package com.belnonex.pd.svc.category;

import com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4;
import com.belnonex.pd.doc.DocCategoryInformationV4;
import com.belnonex.pd.doc.DocCategoryTreeMapV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeCategoryV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeDocumentDatV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeDocumentDocV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeRootV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.svc.basic.SvcAbstractTreeV4;
import com.belnonex.pd.svc.doc.SvcTreeDocumentDatV4;
import com.belnonex.pd.svc.doc.SvcTreeDocumentDocV4;
import com.belnonex.pd.svc.doc.SvcTreeDocumentHtbV4;
import com.belnonex.pd.v4.model.params.ParamsCategoryTree;

import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link DocCategoryTreeNodeCategoryV4 カテゴリノード} ツリービュー用情報取得サービス.
 *
 */
public class SvcTreeCategoryV4 extends SvcAbstractTreeV4<DocAbstractCategoryTreeNodeV4, List<DocAbstractCategoryTreeNodeV4>, ParamsCategoryTree> {

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcTreeCategoryV4.class);

    /** カテゴリ定義. */
    private DocCategoryInformationV4 catInfo = null;

    /** カテゴリツリーマップ. */
    private DocCategoryTreeMapV4 treeMap = null;

    /**
     * コンストラクタ. (既定の私用引数を使用)
     * @param argContext
     *            {@link DocContext} コンテキスト
     * @throws Exception
     *             例外
     */
    public SvcTreeCategoryV4(final DocContext argContext) throws Exception {
        // Delegates with a freshly constructed ParamsCategoryTree, so every filtering and
        // base-category decision below follows that object's defaults.
        this(argContext, new ParamsCategoryTree());
    }

    /**
     * コンストラクタ.
     * @param argContext
     *            {@link DocContext} コンテキスト
     * @param argParams
     *            {@link ParamsCategoryTree} 私用引数
     * @throws Exception
     *             例外
     */
    public SvcTreeCategoryV4(final DocContext argContext, final ParamsCategoryTree argParams) throws Exception {
        super(argContext, argParams);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 帳票情報取得サービスの取得.
     * @return 帳票情報取得サービス
     * @throws Exception
     *             例外
     */
    private SvcTreeDocumentDocV4 getSvcTreeDocumentDocV4() throws Exception {
        // The registry is keyed by the class name. The first call builds the service and registers
        // it, and later calls reuse that same instance. The document service receives this
        // service's own params, so it shares the same settings.
        SvcTreeDocumentDocV4 svc = (SvcTreeDocumentDocV4) getSvc(SvcTreeDocumentDocV4.class.getName());
        if (svc == null) {
            svc = new SvcTreeDocumentDocV4(getDocContext(), getParams());
            registSvc(SvcTreeDocumentDocV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * DAT 情報取得サービスの取得.
     * @return DAT 情報取得サービス
     * @throws Exception
     *             例外
     */
    private SvcTreeDocumentDatV4 getSvcTreeDocumentDatV4() throws Exception {
        SvcTreeDocumentDatV4 svc = (SvcTreeDocumentDatV4) getSvc(SvcTreeDocumentDatV4.class.getName());
        if (svc == null) {
            // Unlike the document and HTB services, the DAT service is built from the context
            // alone and gets no params.
            svc = new SvcTreeDocumentDatV4(getDocContext());
            registSvc(SvcTreeDocumentDatV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * DAT HTB 情報取得サービスの取得.
     * @return DAT HTB 情報取得サービス
     * @throws Exception
     *             例外
     */
    private SvcTreeDocumentHtbV4 getSvcTreeDocumentHtbV4() throws Exception {
        SvcTreeDocumentHtbV4 svc = (SvcTreeDocumentHtbV4) getSvc(SvcTreeDocumentHtbV4.class.getName());
        if (svc == null) {
            svc = new SvcTreeDocumentHtbV4(getDocContext(), getParams());
            registSvc(SvcTreeDocumentHtbV4.class.getName(), svc);
        }
        return svc;
    }

    /**
     * カテゴリ定義の取得.
     * @return カテゴリ定義
     * @throws Exception
     *             例外
     */
    private DocCategoryInformationV4 getCatInfo() throws Exception {
        // Loaded on first use and reused afterwards, until destroyImpl sets it back to null and
        // the next call fetches it again.
        if (catInfo == null) {
            catInfo = DocCategoryInformationV4.getInstance(getDocContext());
        }
        return catInfo;
    }

    /**
     * カテゴリツリーマップの取得.
     * @return カテゴリツリーマップ
     * @throws Exception
     *             例外
     */
    private DocCategoryTreeMapV4 getTreeMap() throws Exception {
        // Cached in the same way as catInfo. Every category lookup and the root's child list in
        // this class go through this single instance.
        if (treeMap == null) {
            treeMap = DocCategoryTreeMapV4.getInstance(getDocContext());
        }
        return treeMap;
    }

    @Override
    public final DocCategoryTreeNodeRootV4 createRoot() throws Exception {
        // Returns the partial copy rather than the map's root node itself, so later addChild calls
        // attach children to the returned node.
        return getTreeMap().getRootNode().createPartialCopy();
    }

    @Override
    public final List<DocAbstractCategoryTreeNodeV4> getChilds(final DocAbstractCategoryTreeNodeV4 argParentNodeInfo)
            throws Exception {
        Vector<DocAbstractCategoryTreeNodeV4> childs;
        // The order of the checks decides which helper handles a node that is an instance of more
        // than one type. A null parent, or a node of any other type, matches no branch and ends in
        // IllegalArgumentException.
        if (argParentNodeInfo instanceof DocCategoryTreeNodeRootV4) {
            childs = getRootChilds((DocCategoryTreeNodeRootV4) argParentNodeInfo);
        } else if (argParentNodeInfo instanceof DocCategoryTreeNodeCategoryV4) {
            childs = getCategoryChilds((DocCategoryTreeNodeCategoryV4) argParentNodeInfo, true);
        } else if (argParentNodeInfo instanceof DocCategoryTreeNodeDocumentDocV4) {
            childs = getDocumentDocChilds((DocCategoryTreeNodeDocumentDocV4) argParentNodeInfo);
        } else if (argParentNodeInfo instanceof DocCategoryTreeNodeDocumentDatV4) {
            childs = getDocumentDatChilds((DocCategoryTreeNodeDocumentDatV4) argParentNodeInfo);
        } else {
            throw new IllegalArgumentException();
        }
        return childs;
    }

    /**
     * カテゴリルートノードの子ノードリストを取得します.
     * @param parentNode カテゴリルートノード
     * @return 子ノードリスト
     * @throws Exception カテゴリノード情報取得時エラー
     */
    private Vector<DocAbstractCategoryTreeNodeV4> getRootChilds(final DocCategoryTreeNodeRootV4 parentNode)
            throws Exception {
        Vector<DocAbstractCategoryTreeNodeV4> childs = new Vector<DocAbstractCategoryTreeNodeV4>(0);
        // Marked before the children are gathered. If a later step throws, the flag is already
        // set.
        parentNode.setValidChilds(true);
        String baseCatCode = null;
        DocCategoryTreeNodeCategoryV4 baseCatNode = null;
        // The base code comes from the shared category definition when isUseBaseCategory is true,
        // and from the params otherwise.
        if (getParams().isUseBaseCategory()) {
            baseCatCode = getCatInfo().getBaseCatCode();
        } else {
            baseCatCode = getParams().getLocalBaseCatCode();
        }
        if (baseCatCode != null) {
            baseCatNode = getTreeMap().getCategoryNodeByCatCode(baseCatCode);
        }
        // When the base code resolves to a node, that single node becomes the only child, and it
        // is not passed through filteringNodeList. When the code is null or matches no node, the
        // root's children from the map are filtered and all of them are attached.
        if (baseCatNode != null) {
            childs.add(appendChild(parentNode, baseCatNode));
        } else {
            childs.addAll(appendChilds(parentNode, filteringNodeList(getTreeMap().getRootNode().getChilds(),
                    getCatInfo())));
        }
        return childs;
    }

    /**
     * ルートカテゴリノードの子ノードリストを返します (並べ替えは行いません).
     * @param childs 子ノードリスト
     * @return 子ノードリスト
     */
    @Deprecated
    private List<DocAbstractCategoryTreeNodeV4> sortRootChilds(final List<DocAbstractCategoryTreeNodeV4> childs) {

        return childs;

    }

    /**
     * カテゴリノードの子ノードを取得します.
     * @param parentNode 親カテゴリノード
     * @param processWordHeading デフォルト帳票の取得要否
     * @return 子ノードリスト
     * @throws Exception カテゴリノード情報取得時エラー
     */
    private Vector<DocAbstractCategoryTreeNodeV4> getCategoryChilds(final DocCategoryTreeNodeCategoryV4 parentNode,
            final boolean processWordHeading) throws Exception {
        // The parent is looked up again by its key in the map, so the child list comes from the
        // map's node and not from the copy handed to the caller. A key the map does not know
        // throws IllegalArgumentException.
        DocCategoryTreeNodeCategoryV4 catNode = getTreeMap().getCategoryNode(parentNode.getKey());
        if (catNode == null) {
            throw new IllegalArgumentException();
        }
        Vector<DocAbstractCategoryTreeNodeV4> childs = new Vector<DocAbstractCategoryTreeNodeV4>(0);
        parentNode.setValidChilds(true);
        // Category children are added first and document children follow, so the resulting list
        // keeps that order.
        childs.addAll(appendChilds(parentNode, filteringNodeList(catNode.getChilds(), getCatInfo())));

        // 帳票を含める指定で、マニュアル表示カテゴリの場合
        if (getParams().isIncludeWordHeading() && catNode.isManualDisplayCategoryNode()) {
            // The document service is given the view's parent node, not the map's node, and its
            // results go through the same link filter as the category children.
            childs.addAll(appendChilds(parentNode, filteringNodeList(getSvcTreeDocumentDocV4().getChilds(parentNode),
                    getCatInfo())));
        }
        return childs;
    }

    /**
     * 資料ノードの子ノードを取得します.
     * @param parentNode 親資料ノード
     * @return 子ノードリスト
     * @throws Exception DAT 情報取得時エラー
     */
    private Vector<DocAbstractCategoryTreeNodeV4> getDocumentDocChilds(final DocCategoryTreeNodeDocumentDocV4 parentNode)
            throws Exception {
        Vector<DocAbstractCategoryTreeNodeV4> childs = new Vector<DocAbstractCategoryTreeNodeV4>(0);
        parentNode.setValidChilds(true);
        // DAT children are attached without filtering.
        childs.addAll(appendChilds(parentNode, getSvcTreeDocumentDatV4().getChilds(parentNode)));
        return childs;
    }

    /**
     * DAT ノードの子ノードを取得します.
     * @param parentNode 親 DAT ノード
     * @return 子ノードリスト
     * @throws Exception DAT 情報取得時エラー
     */
    private Vector<DocAbstractCategoryTreeNodeV4> getDocumentDatChilds(final DocCategoryTreeNodeDocumentDatV4 parentNode)
            throws Exception {
        Vector<DocAbstractCategoryTreeNodeV4> childs = new Vector<DocAbstractCategoryTreeNodeV4>(0);
        parentNode.setValidChilds(true);
        String hacStat = parentNode.getHacStat();
        // HTB children are fetched only when the status equals "01". Any other value, including
        // null, returns an empty list while the parent is still marked as having valid children.
        if ("01".equals(hacStat)) {
            childs.addAll(appendChilds(parentNode, getSvcTreeDocumentHtbV4().getChilds(parentNode)));
        }
        return childs;
    }

    /**
     * 親ノードに引数子ノードリストを追加します.
     * @param parentNode 親ノード
     * @param refNodeList 子ノードリスト
     * @return 子ノードリスト
     */
    private Vector<DocAbstractCategoryTreeNodeV4> appendChilds(final DocAbstractCategoryTreeNodeV4 parentNode,
            final List<DocAbstractCategoryTreeNodeV4> refNodeList) {
        // Keeps the order of the input, and the result has one entry per input node. The entries
        // are the nodes actually attached, which for category nodes are copies. An empty input
        // returns an empty vector and attaches nothing.
        Vector<DocAbstractCategoryTreeNodeV4> nodeList = new Vector<DocAbstractCategoryTreeNodeV4>(refNodeList.size());
        for (int i = 0; i < refNodeList.size(); i++) {
            nodeList.add(appendChild(parentNode, refNodeList.get(i)));
        }
        return nodeList;
    }

    /**
     * 親ノードに引数子ノードを追加します.
     * @param parentNode 親ノード
     * @param refNode 子ノード
     * @return 子ノード
     */
    private DocAbstractCategoryTreeNodeV4 appendChild(final DocAbstractCategoryTreeNodeV4 parentNode,
            final DocAbstractCategoryTreeNodeV4 refNode) {
        DocAbstractCategoryTreeNodeV4 node = refNode;

        // カテゴリノードは部分コピーを追加する
        if (node instanceof DocCategoryTreeNodeCategoryV4) {
            node = ((DocCategoryTreeNodeCategoryV4)refNode).createPartialCopy();
        }

        parentNode.addChild(node);
        return node;
    }

    /**
     * 引数ノードリストをフィルタリングします.
     * @param nodeList ノードリスト
     * @param argCatInfo カテゴリ定義
     * @return フィルタリング済み子ノードリスト
     */
    private List<DocAbstractCategoryTreeNodeV4> filteringNodeList(
            final List<DocAbstractCategoryTreeNodeV4> nodeList, final DocCategoryInformationV4 argCatInfo) {
        ParamsCategoryTree params = getParams();
        // The loop runs over a snapshot, so removing nodes from nodeList does not shift the
        // indexes being walked. The list passed in is itself changed, and that same list is
        // returned.
        Vector<DocAbstractCategoryTreeNodeV4> wkNodeList = new Vector<DocAbstractCategoryTreeNodeV4>(nodeList);
        for (int i = 0; i < wkNodeList.size(); i++) {
            DocAbstractCategoryTreeNodeV4 node = wkNodeList.get(i);
            if (node instanceof DocCategoryTreeNodeCategoryV4) {
                DocCategoryTreeNodeCategoryV4 catNode = (DocCategoryTreeNodeCategoryV4) node;
                String catCode = catNode.getCatCode();
                // The link check comes first, so a link category is dropped when isIncludeLink is
                // false, whatever its code.
                if (!params.isIncludeLink() && catNode.isLinkNode()) {
                    nodeList.remove(node);
                } else if (!params.isIncludeAbolition() && (catCode.equals(argCatInfo.getAbolitionCatCode())
                        || catCode.equals(argCatInfo.getAbolitionRecyclebinCatCode()))) {
                    nodeList.remove(node);
                } else if (!params.isIncludeDeletion() && (catCode.equals(argCatInfo.getRecyclebinCatCode())
                        || catCode.equals(argCatInfo.getAbolitionRecyclebinCatCode()))) {
                    nodeList.remove(node);
                }
            } else if (node instanceof DocCategoryTreeNodeDocumentDocV4) {
                DocCategoryTreeNodeDocumentDocV4 docNode = (DocCategoryTreeNodeDocumentDocV4) node;
                if (!params.isIncludeLink() && docNode.isLinkNode()) {
                    nodeList.remove(node);
                }
            }
        }
        return nodeList;
    }

    /**
     * フィールドの開放処理.
     */
    @Override
    protected final void destroyImpl() throws Exception {
        // Only the cached definition and tree map are cleared here. The helper services in the
        // registry are not touched.
        catInfo = null;
        treeMap = null;
    }

}
