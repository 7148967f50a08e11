/*
 * Builds WHERE conditions from DocWhere, DocWhereText, DocWhereIn, DocWhereLike, DocWhereNull and
 * the inner-join format. Each test checks the prepared-statement SQL from toPsDbString and the
 * bound values from getParameter, in placeholder order. The context is a Mockito mock whose one
 * stub returns a resource factory over the shipped database dictionary, rebuilt before each test.
 */
package com.belnonex.pd.doc;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.belnonex.pd.utl.UtlProperty;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * SQL fragments and bound values of the WHERE condition classes, built through a
 * DocDbResourceFactory over the shipped /database resource (dict/database_system.xml).
 */
public class DocWhereTest {

    private DocContext context;

    @Before
    public void setUp() throws Exception {
        UtlProperty res = new UtlProperty();
        res.load(new File("src/main/webapp/WEB-INF/res/dict/database_system.xml"));
        context = mock(DocContext.class);
        // Every condition reads its SQL wording through this factory.
        when(context.getDbResourceFactory()).thenReturn(new DocDbResourceFactory(res, null));
    }

    /**
     * Sets the text after construction through setString.
     */
    private static DocValueInterface value(String str) {
        DocValueInterface value = new DocValueString(null);
        value.setString(str);
        return value;
    }

    /**
     * Reads each parameter back with getString, so expected values can be written as plain
     * strings.
     */
    private static List<String> strings(List<DocValueInterface> params) {
        String[] ret = new String[params.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = params.get(i).getString();
        }
        return Arrays.asList(ret);
    }

    /** A nested DocWhere is put in brackets after its connector, and parameters keep SQL order. */
    @Test
    public void itemJoinsAndBracketsGroups() throws Exception {
        DocWhere inner = new DocWhere(context);
        inner.or(new DocWhereText(context, "B = ?", value("b")));
        inner.or(new DocWhereText(context, "C = ?", value("c")));
        DocWhere where = new DocWhere(context);
        where.and(new DocWhereText(context, "A = ?", value("a")));
        where.and(inner);
        where.and(new DocWhere(context));

        // The empty DocWhere adds nothing, not even its connector.
        assertEquals("A = ? and (B = ? or C = ?)", where.toPsDbString());
        // a comes from the first item, then b and c come from the bracketed group.
        assertEquals(Arrays.asList("a", "b", "c"), strings(where.getParameter()));
    }

    @Test
    public void inListsOnePlaceholderPerValue() throws Exception {
        // The final true turns the condition into not in.
        DocWhereIn in = new DocWhereIn(context, "K", new DocValueInterface[] {value("1"), value("2")}, true);

        assertEquals("K not in (?, ?)", in.toPsDbString());
        assertEquals(Arrays.asList("1", "2"), strings(in.getParameter()));
    }

    /** Wildcards and the escape character in the value are escaped, so it is matched literally. */
    @Test
    public void likeEscapesValueAndAddsWildcards() throws Exception {
        // The value is 5, percent, underscore and backslash. Each of the last three gets a
        // backslash before it, and a % is appended, so this is a prefix match.
        DocWhereLike prefix = new DocWhereLike(context, "K", "5%_\\", DocWhereLike.LikeType.LIKES);
        // true makes the match case-insensitive and puts % at both ends.
        DocWhereLike contains = new DocWhereLike(context, "K", "a'b", true);

        assertEquals("K like ?", prefix.toPsDbString());
        assertEquals(Arrays.asList("5\\%\\_\\\\%"), strings(prefix.getParameter()));
        assertEquals("upper(K) like upper(?)", contains.toPsDbString());
        assertEquals(Arrays.asList("%a'b%"), strings(contains.getParameter()));
        // toDbString writes the value inline and doubles its single quote.
        assertEquals("upper(K) like upper('%a''b%')", contains.toDbString());
    }

    @Test
    public void nullHasNoParameter() throws Exception {
        // false gives is not null.
        DocWhereNull notNull = new DocWhereNull(context, "K", false);

        assertEquals("K is not null", notNull.toPsDbString());
        assertEquals(0, notNull.getParameter().size());
    }

    /** The inner-join format qualifies FIL_EXTN and ATT_NUMB with T_DAB once, also when a child is one itself. */
    @Test
    public void innerJoinQualifiesColumnsOnce() throws Exception {
        DocWhereFormatV4 inner = new DocWhereFormatInnerJoinV4("where %s",
            new DocWhereText(context, "FIL_EXTN = ? and ATT_NUMB > ?", Arrays.asList(value("pdf"), value("0"))));
        DocWhereFormatV4 outer = new DocWhereFormatInnerJoinV4("join (%s) X", inner);

        // Each column gets the T_DAB. prefix only once, even though the outer format wraps the
        // inner one.
        assertEquals("join (where T_DAB.FIL_EXTN = ? and T_DAB.ATT_NUMB > ?) X", outer.toPsDbString());
    }

    @Test
    public void textKeepsSqlAndParameters() throws Exception {
        // Text conditions take the SQL as written, with their parameter list in the same order.
        DocWhereText text = new DocWhereText(context, "K between ? and ?", Arrays.asList(value("1"), value("9")));

        assertEquals("K between ? and ?", text.toPsDbString());
        assertEquals(Arrays.asList("1", "9"), strings(text.getParameter()));
    }
}
