/*
 * Builds a category node from a mocked result set and checks that the comnamm visibility of its
 * list setting survives both a partial copy and a Java serialization round trip. Every column
 * reads "0" except CAT_LURL, which is null, and MAO_SETI, an XML list setting.
 */
package com.belnonex.pd.doc;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * A category node of the tree map, read from its V_TREECATCAR row, hands its list setting on to the session's
 * copies and through serialization.
 */
public class DocCategoryTreeNodeCategoryV4Test {

    @Test
    public void listSettingOutlivesItsFirstUse() throws Exception {
        ResultSet rs = mock(ResultSet.class);
        // This is the default for any column. The two stubs after it take precedence for their own
        // columns, because Mockito uses the latest matching stub.
        when(rs.getString(anyString())).thenReturn("0");
        when(rs.getString("CAT_LURL")).thenReturn(null);
        // comnamm is 0 here while every level entry is 1, so reading back 0 shows that this
        // setting was kept.
        when(rs.getString("MAO_SETI")).thenReturn("<root><comnamm visible=\"0\"/><level1 visible=\"1\"/>"
            + "<level2 visible=\"1\"/><level3 visible=\"1\"/><level4 visible=\"1\"/><level5 visible=\"1\"/></root>");
        DocCategoryTreeNodeCategoryV4 node = new DocCategoryTreeNodeCategoryV4(rs);
        assertEquals("0", node.getMaoSetting().getComNamm());
        assertEquals("0", node.createPartialCopy().getMaoSetting().getComNamm());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(node);
        out.close();
        // Reads the node back from the bytes, so the setting is checked on a new object.
        Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("0", ((DocCategoryTreeNodeCategoryV4) read).getMaoSetting().getComNamm());
    }
}
