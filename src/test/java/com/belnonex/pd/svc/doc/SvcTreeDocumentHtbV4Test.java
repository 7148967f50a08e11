/*
 * Checks that SvcTreeDocumentHtbV4.createHeadingNodes turns nested outline XML into a tree of
 * heading nodes. A mocked row supplies the document values stubbed below, and any other getter
 * answers with Mockito's default. The test walks the returned top-level list and each node's
 * children, checking the zero-based index path, the path string, the bookmark and leaf status. A
 * null XML yields an empty list.
 */
package com.belnonex.pd.svc.doc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeDocumentHtbV4;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueInteger;

import java.util.List;

import org.junit.Test;

/**
 * The nested outline elements of WOD_HEAD become a tree of heading nodes with their index paths.
 */
public class SvcTreeDocumentHtbV4Test {

    @Test
    public void nestedOutlinesBecomeNestedNodes() throws Exception {
        // One mocked integer serves both ATT_NUMB and COM_EDIN, so both read as 1.
        DocValueInteger one = mock(DocValueInteger.class);
        when(one.getValue()).thenReturn(1);
        DocDbRowData row = mock(DocDbRowData.class);
        when(row.getDocValue("ATT_NUMB")).thenReturn(one);
        when(row.getDocValue("COM_EDIN")).thenReturn(one);
        when(row.getString("DOC_CODE")).thenReturn("D1");
        when(row.getString("COM_LANG")).thenReturn("en");

        // "Terms" is nested inside "Scope", and "Use" is Scope's sibling; the levels 1, 2, 1
        // follow that nesting.
        String xml = "<head>"
                + "<outline list=\"1\" text=\"Scope\" level=\"1\" bookmark=\"b1\">"
                + "<outline list=\"1.1\" text=\"Terms\" level=\"2\" bookmark=\"b2\"/></outline>"
                + "<outline list=\"2\" text=\"Use\" level=\"1\" bookmark=\"b3\"/>"
                + "</head>";
        List<DocAbstractCategoryTreeNodeV4> top = SvcTreeDocumentHtbV4.createHeadingNodes(row, xml);

        // Only the two outer outlines are top-level nodes; Terms hangs under Scope, so the count
        // is 2, not 3.
        assertEquals(2, top.size());
        DocCategoryTreeNodeDocumentHtbV4 scope = (DocCategoryTreeNodeDocumentHtbV4) top.get(0);
        // Indexes are zero-based positions along the path from the top: Scope is {0}, Terms as
        // Scope's first child is {0, 0}, and Use as the second top node is {1}.
        assertArrayEquals(new int[] {0}, scope.getIndexes());
        assertEquals(1, scope.getChildCount());
        DocCategoryTreeNodeDocumentHtbV4 terms = (DocCategoryTreeNodeDocumentHtbV4) scope.getChilds().get(0);
        assertArrayEquals(new int[] {0, 0}, terms.getIndexes());
        // The path string is the list attribute, a space and the text: "1.1" and "Terms" give "1.1
        // Terms".
        assertEquals("1.1 Terms", terms.getPathString());
        assertEquals("b2", terms.getWordHeading().getBookmark());
        assertTrue(terms.isLeaf());
        assertArrayEquals(new int[] {1}, ((DocCategoryTreeNodeDocumentHtbV4) top.get(1)).getIndexes());

        // A document without headings gives no nodes.
        assertTrue(SvcTreeDocumentHtbV4.createHeadingNodes(row, null).isEmpty());
    }
}
