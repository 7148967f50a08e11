/*
 * Loads XML strings into UtlProperty and checks path lookup, the null-or-default rules, and number
 * and flag parsing. It then checks that separately loaded roots merge with removeChild and
 * putChild, and that save output loads back to the same values and the same saved text.
 */
package com.belnonex.pd.utl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Rules of UtlProperty that settings, resources and service options rest on.
 */
public class UtlPropertyTest {

    private static UtlProperty load(String xml) throws Exception {
        UtlProperty prop = new UtlProperty();
        prop.load(xml);
        return prop;
    }

    @Test
    public void pathsAndDefaults() throws Exception {
        UtlProperty prop = load("<root><sql><COM010>SELECT 1</COM010><COM010>second</COM010>"
            + "</sql><empty/><num> 7 </num><bad>x</bad><flag>TRUE</flag></root>");
        // absolute, relative and doubled separators name the same element; the first of a name wins
        assertEquals("SELECT 1", prop.getValue("/sql/COM010"));
        assertEquals("SELECT 1", prop.getValue("sql/COM010"));
        assertEquals("SELECT 1", prop.getValue("/sql/" + "/COM010"));
        // getProperty returns the sub-element, and lookups on it are relative to that element.
        assertEquals("SELECT 1", prop.getProperty("/sql").getValue("/COM010"));
        // missing or empty: null, so callers can fall back; the default only then
        assertNull(prop.getValue("/sql/COM020"));
        assertNull(prop.getValue("/empty"));
        // A missing intermediate element gives null rather than an exception.
        assertNull(prop.getProperty("/none/deeper"));
        assertEquals("d", prop.getValue("/empty", "d"));
        assertEquals("SELECT 1", prop.getValue("/sql/COM010", "d"));
        // A missing name gives an empty list, not null, so callers can loop without a check.
        assertEquals(0, prop.getChilds("none").size());
        // numbers and flags: default when missing or not parsable
        assertEquals(7, prop.getInteger("/num", 1));
        assertEquals(5, prop.getInteger("/bad", 5));
        // With no default given, a missing number reads as 0.
        assertEquals(0, prop.getInteger("/none"));
        assertEquals(43200L, prop.getLong("/none", 43200L));
        assertTrue(prop.getBoolean("/flag"));
        assertTrue(prop.getBoolean("/none", true));
        // "/num" is present but holds " 7 ", not "true", so the result is false; for flags the
        // default applies only when the value is missing.
        assertFalse(prop.getBoolean("/num", true));
    }

    @Test
    public void includedRootsMergeIntoOneRoot() throws Exception {
        // as DocResourceFactory.loadResource joins the files of <pd_include>
        UtlProperty res = load("<resource><pd_include path=\"a.xml\"/><pd_include path=\"b.xml\"/>"
            + "<msg><SYS010-E>main</SYS010-E></msg></resource>");
        UtlProperty a = load("<database><table><T_A><field name=\"A1\"/><field name=\"A2\"/></T_A>"
            + "</table><charconvert><char befchar=\"1\"/><char befchar=\"2\"/></charconvert></database>");
        UtlProperty b = load("<database><table><T_B><field name=\"B1\"/></T_B></table>"
            + "<sql><COM010>SELECT</COM010></sql><charconvert><char befchar=\"3\"/></charconvert></database>");
        // The pd_include entries are removed first. Each putChild then merges the "database" root
        // of a or b into res rather than adding a second one.
        res.removeChild("pd_include");
        res.putChild(a);
        res.putChild(b);

        assertEquals(0, res.getChilds("pd_include").size());
        assertEquals(1, res.getChilds("database").size());
        // Both files bring a <table>; after merging there is one table, holding both T_A and T_B.
        assertEquals(1, res.getProperty("/database").getChilds("table").size());
        assertEquals(2, res.getProperty("/database/table/T_A").getChilds("field").size());
        assertEquals("B1", res.getProperty("/database/table/T_B/field").getAttribute("name"));
        assertEquals("SELECT", res.getValue("/database/sql/COM010"));
        // The char entries of both charconvert elements are appended into one: 2 from a plus 1
        // from b gives 3.
        assertEquals(3, res.getProperty("/database/charconvert").getChilds("char").size());
        // The msg element of the main resource is left as it was.
        assertEquals("main", res.getValue("/msg/SYS010-E"));
    }

    @Test
    public void saveAndLoadKeepValues() throws Exception {
        UtlProperty prop = new UtlProperty();
        UtlProperty server = new UtlProperty("server");
        // The quote, angle brackets and newline must be escaped by save and restored by load.
        server.putAttribute("name", "a\"b <c>\nd");
        UtlProperty instance = new UtlProperty("instance");
        // The leading space, the ampersand and the CRLF must survive the round trip unchanged.
        instance.setValue(" 1 & 2\r\n");
        server.addChild(instance);
        prop.addChild(server);
        UtlProperty mixed = new UtlProperty("mixed");
        mixed.setValue("text");
        // The element holds both text and a child element.
        mixed.addChild(new UtlProperty("child"));
        prop.addChild(mixed);

        UtlProperty back = load(prop.save());
        assertEquals("a\"b <c>\nd", back.getProperty("/server").getAttribute("name"));
        // getChild picks the server whose name attribute matches, and getValue("instance") reads
        // the value of its instance child.
        assertEquals(" 1 & 2\r\n", back.getChild("server", "name", "a\"b <c>\nd").getValue("instance"));
        assertEquals("text", back.getValue("/mixed"));
        // The server element has only child elements, so its own value is null.
        assertNull(back.getValue("/server"));
        // Saving the reloaded tree gives the same text again, so save and load agree with each
        // other.
        assertEquals(prop.save(), back.save());
    }
}
