package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeDocumentDatV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeDocumentHtbV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeRootV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocSelectCallback;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractTreeV4;
import com.belnonex.pd.v4.model.params.ParamsCategoryTree;

import java.io.StringReader;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * DAT ノード配下の見出しノード ({@link DocCategoryTreeNodeDocumentHtbV4}) のツリーを扱うクラス.<br>
 * 見出しは HTML 変換結果 (V_TREEHTBHAC) の WOD_HEAD に入れ子の outline 要素として保存されています。
 * 見出しの子見出しは取得時にすべて組み立てます。
 */
public class SvcTreeDocumentHtbV4 extends
        SvcAbstractTreeV4<DocAbstractCategoryTreeNodeV4, List<DocAbstractCategoryTreeNodeV4>, ParamsCategoryTree> {

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcTreeDocumentHtbV4.class);

    /** 見出しの取得元ビュー. */
    private static final String VIEW_NAME = "V_TREEHTBHAC";

    /** 見出し要素名. */
    private static final String TAG_OUTLINE = "outline";

    /**
     * コンストラクタ.
     * @param argContext {@link DocContext} コンテキスト
     * @param argParams {@link ParamsCategoryTree} 私用引数
     * @throws Exception 例外
     */
    public SvcTreeDocumentHtbV4(final DocContext argContext, final ParamsCategoryTree argParams) throws Exception {
        super(argContext, argParams);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public final DocCategoryTreeNodeRootV4 createRoot() throws Exception {
        // This tree is expanded only from DAT nodes, so no root can be built here.
        throw new UnsupportedOperationException();
    }

    @Override
    public final List<DocAbstractCategoryTreeNodeV4> getChilds(final DocAbstractCategoryTreeNodeV4 argParentNodeInfo)
            throws Exception {
        // Only DAT nodes have heading children.
        if (!(argParentNodeInfo instanceof DocCategoryTreeNodeDocumentDatV4)) {
            throw new IllegalArgumentException();
        }
        DocCategoryTreeNodeDocumentDatV4 datNode = (DocCategoryTreeNodeDocumentDatV4) argParentNodeInfo;
        final Vector<DocAbstractCategoryTreeNodeV4> childs = new Vector<DocAbstractCategoryTreeNodeV4>();

        DocDbTable htbHacDbTable = new DocDbTable(getDocContext(), VIEW_NAME);

        // The heading row of the same document, edition, language and attachment.
        DocWhere where = new DocWhere(getDocContext());
        DocValueInterface docCodeValue = getDocContext().createValue("DOC_CODE");
        docCodeValue.setString(datNode.getDocCode());
        DocValueInteger comEdinValue = (DocValueInteger) getDocContext().createValue("COM_EDIN");
        comEdinValue.setValue(datNode.getComEdin());
        DocValueInterface comLangValue = getDocContext().createValue("COM_LANG");
        comLangValue.setString(datNode.getComLang());
        DocValueInteger attNumbValue = (DocValueInteger) getDocContext().createValue("ATT_NUMB");
        attNumbValue.setValue(datNode.getAttNumb());
        where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, docCodeValue));
        where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, comEdinValue));
        where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, comLangValue));
        where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, attNumbValue));

        select(htbHacDbTable, VIEW_NAME, where, null, null, -1, -1, false, new DocSelectCallback() {
            @Override
            public boolean onSelectData(int argIndex, DocDbRowData argDbRowData, Object argHint) throws Exception {
                childs.addAll(createHeadingNodes(argDbRowData, argDbRowData.getString("WOD_HEAD")));
                return true;
            }
        });

        return childs;
    }

    /**
     * 見出し XML から見出しノードを作成します.
     * @param argHtbRowData 見出し情報 (DOC_CODE, COM_EDIN, COM_LANG, ATT_NUMB)
     * @param argWodHead 見出し XML (ルート要素直下に入れ子の outline 要素)
     * @return 最上位の見出しノードリスト (下位の見出しは各ノードに追加済み)
     * @throws Exception XML 解析時エラー
     */
    static Vector<DocAbstractCategoryTreeNodeV4> createHeadingNodes(final DocDbRowData argHtbRowData,
            final String argWodHead) throws Exception {
        Vector<DocAbstractCategoryTreeNodeV4> nodes = new Vector<DocAbstractCategoryTreeNodeV4>();
        // A document without headings has no WOD_HEAD text.
        if (argWodHead == null || argWodHead.trim().length() == 0) {
            return nodes;
        }
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(argWodHead))).getDocumentElement();
        addHeadingNodes(argHtbRowData, root, new int[0], nodes, null);
        return nodes;
    }

    /**
     * 要素直下の outline 要素ごとに見出しノードを作成し、その下位見出しを再帰的に追加します.
     * @param argHtbRowData 見出し情報
     * @param argElement 親要素
     * @param argIndexes 親要素のインデックス
     * @param argList 作成したノードの格納先 (親ノードが null の場合)
     * @param argParent 親見出しノード (最上位の場合は null)
     */
    private static void addHeadingNodes(final DocDbRowData argHtbRowData, final Element argElement,
            final int[] argIndexes, final List<DocAbstractCategoryTreeNodeV4> argList,
            final DocCategoryTreeNodeDocumentHtbV4 argParent) {
        int index = 0;
        for (Node child = argElement.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() != Node.ELEMENT_NODE || !TAG_OUTLINE.equals(child.getNodeName())) {
                continue;
            }
            // The indexes are the 0-based positions from the top heading down, e.g. {2, 0, 3}.
            int[] indexes = new int[argIndexes.length + 1];
            System.arraycopy(argIndexes, 0, indexes, 0, argIndexes.length);
            indexes[argIndexes.length] = index++;
            Element element = (Element) child;
            DocCategoryTreeNodeDocumentHtbV4 node = new DocCategoryTreeNodeDocumentHtbV4(argHtbRowData, indexes,
                    new DocCategoryTreeNodeDocumentHtbV4.WordHeading(element));
            // Every heading node holds its whole subtree, so the tree never asks for its children.
            node.setValidChilds(true);
            if (argParent == null) {
                argList.add(node);
            } else {
                argParent.addChild(node);
            }
            addHeadingNodes(argHtbRowData, element, indexes, argList, node);
        }
    }
}
