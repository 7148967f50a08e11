/*
 * Looks up the data nodes under one document node of the category tree. It queries the view
 * V_TREEDATPACHAC for rows matching the parent's document code, edition and language, orders them
 * by DSP_ORDR then ATT_NUMB, and wraps each row in its own data node. Only document nodes can be
 * expanded, and root creation is not supported.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeDocumentDatV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeDocumentDocV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeRootV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocOrder;
import com.belnonex.pd.doc.DocSelectCallback;
import com.belnonex.pd.doc.DocValueInteger;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.doc.DocWhere;
import com.belnonex.pd.doc.DocWhereCompare;
import com.belnonex.pd.svc.basic.SvcAbstractTreeV4;

import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * ドキュメント配下のデータノードのツリーを扱うクラス<br>
 *
 */
public class SvcTreeDocumentDatV4 extends
    SvcAbstractTreeV4<DocAbstractCategoryTreeNodeV4,
    List<DocAbstractCategoryTreeNodeV4>, Void> {
  private static final Logger LOGGER = 
      LoggerFactory.getLogger(SvcTreeDocumentDatV4.class);

  public SvcTreeDocumentDatV4
      (DocContext argDocContext) throws Exception {
    super(argDocContext, null);

    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * This tree has no root of its own, so callers must begin from an existing document node and
   * call getChilds.
   */
  @Override
  public final DocCategoryTreeNodeRootV4 createRoot() throws Exception {
    throw new UnsupportedOperationException();
  }

  @Override
  public final List<DocAbstractCategoryTreeNodeV4> getChilds(
      DocAbstractCategoryTreeNodeV4 argParentNodeInfo)
      throws Exception {
    // Any other node type throws IllegalArgumentException, and so does null, because instanceof is
    // false for null.
    if (!(argParentNodeInfo instanceof DocCategoryTreeNodeDocumentDocV4)) {
      throw new IllegalArgumentException();
    }

    final DocCategoryTreeNodeDocumentDocV4 docNode // NOPMD
    = (DocCategoryTreeNodeDocumentDocV4) argParentNodeInfo;
    // The list is final so that the anonymous callback below can append to it.
    final Vector<DocAbstractCategoryTreeNodeV4> childs = new Vector<>();

    DocDbTable docCarDbTable = new DocDbTable(getDocContext(),
        "V_TREEDATPACHAC");

    DocWhere where = new DocWhere(getDocContext());
    DocValueInterface docCodeValue = getDocContext().createValue("DOC_CODE");
    docCodeValue.setString(docNode.getDocCode());

    // The cast requires createValue to return a DocValueInteger for COM_EDIN; any other type
    // raises ClassCastException.
    DocValueInteger comEdinValue = (DocValueInteger) getDocContext()
        .createValue("COM_EDIN");
    comEdinValue.setValue(docNode.getComEdin());

    DocValueInterface comLangValue = getDocContext().createValue("COM_LANG");
    comLangValue.setString(docNode.getComLang());

    where.and(new DocWhereCompare(getDocContext(),
        DocWhereCompare.EQ, docCodeValue));
    where.and(new DocWhereCompare(getDocContext(),
        DocWhereCompare.EQ, comEdinValue));
    where.and(new DocWhereCompare(getDocContext(),
        DocWhereCompare.EQ, comLangValue));

    // ATT_NUMB only breaks ties in DSP_ORDR; for example, two rows with DSP_ORDR 1 come back as
    // ATT_NUMB 2 before ATT_NUMB 5.
    DocOrder order = new DocOrder(getDocContext());
    order.add("DSP_ORDR", true); // 昇順
    order.add("ATT_NUMB", true); // 昇順
    
    select(docCarDbTable, "V_TREEDATPACHAC", where, null, order, -1, -1, false
        , new DocSelectCallback() {
      @Override
      public boolean onSelectData(int argIndex, DocDbRowData argDbRowData,
          Object argHint) throws Exception {
        // Each selected row becomes one child node, in query order.
        childs.add(new DocCategoryTreeNodeDocumentDatV4(argDbRowData));

        return true;
      }
    });

    // When no rows match, an empty list is returned, not null.
    return childs;
  }
}
