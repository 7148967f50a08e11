package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeCategoryV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeDocumentDocV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeRootV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSelectCallback;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractTreeV4;
import com.belnonex.pd.svc.basic.filter.SvcFilterCategorySecurityV4;
import com.belnonex.pd.svc.basic.filter.SvcFilterDocumentSecurityV4;
import com.belnonex.pd.v4.model.params.ParamsCategoryTree;

import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリ配下の文書ノード ({@link DocCategoryTreeNodeDocumentDocV4}) のツリーを扱うクラス.<br>
 * 文書はカテゴリの文書 (V_TREEDOCCAR) のうち、文書数 (V_TREEDOCCOUNT) と同じセキュリティ条件で
 * 利用者が参照できるものです。
 */
public class SvcTreeDocumentDocV4 extends
        SvcAbstractTreeV4<DocAbstractCategoryTreeNodeV4, List<DocAbstractCategoryTreeNodeV4>, ParamsCategoryTree> {

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(SvcTreeDocumentDocV4.class);

    /** 文書ノードの取得元ビュー. */
    private static final String VIEW_NAME = "V_TREEDOCCAR";

    /**
     * コンストラクタ.
     * @param argContext {@link DocContext} コンテキスト
     * @param argParams {@link ParamsCategoryTree} 私用引数
     * @throws Exception 例外
     */
    public SvcTreeDocumentDocV4(final DocContext argContext, final ParamsCategoryTree argParams) throws Exception {
        super(argContext, argParams);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public final DocCategoryTreeNodeRootV4 createRoot() throws Exception {
        // This tree is expanded only from category nodes, so no root can be built here.
        throw new UnsupportedOperationException();
    }

    @Override
    public final List<DocAbstractCategoryTreeNodeV4> getChilds(final DocAbstractCategoryTreeNodeV4 argParentNodeInfo)
            throws Exception {
        // Only category nodes have document children.
        if (!(argParentNodeInfo instanceof DocCategoryTreeNodeCategoryV4)) {
            throw new IllegalArgumentException();
        }
        DocCategoryTreeNodeCategoryV4 catNode = (DocCategoryTreeNodeCategoryV4) argParentNodeInfo;
        final Vector<DocAbstractCategoryTreeNodeV4> childs = new Vector<DocAbstractCategoryTreeNodeV4>();

        DocDbTable docCarDbTable = new DocDbTable(getDocContext(), VIEW_NAME);

        // The documents filed under the category (a link node has its target's code).
        DocWhere where = new DocWhere(getDocContext());
        DocValueInterface catCodeValue = getDocContext().createValue("CAT_CODE");
        catCodeValue.setString(catNode.getCatCode());
        where.and(new DocWhereCompare(getDocContext(), DocWhereCompare.EQ, catCodeValue));
        SvcFilterCategorySecurityV4.addConditions(where, VIEW_NAME, getDocContext());
        SvcFilterDocumentSecurityV4.addConditions(where, VIEW_NAME, getDocContext());

        DocOrder order = new DocOrder(getDocContext());
        order.add("DSP_ORDR", true); // 昇順
        order.add("DOC_CODE", true); // 昇順

        select(docCarDbTable, VIEW_NAME, where, null, order, -1, -1, false, new DocSelectCallback() {
            @Override
            public boolean onSelectData(int argIndex, DocDbRowData argDbRowData, Object argHint) throws Exception {
                // Each row becomes one document node; its data children are fetched on expansion.
                childs.add(new DocCategoryTreeNodeDocumentDocV4(argDbRowData));
                return true;
            }
        });

        return childs;
    }
}
