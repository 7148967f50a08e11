/*
 * Writes small Sorja export CSVs into a temporary input folder, runs the converters on them and
 * checks the rows they write. The three master converters run once in the class setup, and their
 * outputs (T_GRP.csv, T_USR.csv, T_CAT.csv) are inputs of the document, approval and composer-name
 * tests, so those tests depend on the setup passing. Each document test writes into its own
 * subfolder of out so that no test overwrites another's files. Output rows are read with the
 * platform charset unless a test passes one, and are split with fields().
 */
package com.belnonex.pd.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Sorja converters in the order they feed each other: group, user and category (run once for
 * all tests), then the document converters, the approval information and the composer-name rewrite.
 * Each writes its log into the working directory; the logs this class created are removed after it.
 */
public class ConvertSorjaTest {

    /**
     * A class rule, so the folder lasts for every test and is deleted after the class; in and out
     * both lie under it.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * These are the logs the converters write into the working directory. Only the logs that did
     * not exist before the class runs are deleted afterwards, so logs from earlier runs are kept.
     */
    private static final String[] LOGS = {"ConvertSorjaGroup.log", "ConvertSorjaUser.log",
        "ConvertSorjaCategory.log", "ConvertSorjaDOC.log", "ConvertSorjaDocumentMaster.log",
        "ConvertApprovalinformation.log", "ConvertComposerName.log"};

    /**
     * Filled in convertMasters before any converter runs, and read by removeLogs.
     */
    private static final List<File> NEW_LOGS = new ArrayList<File>();

    /**
     * Folder of the input CSVs that write() creates; path() resolves file names against it.
     */
    private static File in;

    /**
     * Only the File is made here; the group converter is the first to receive this path as its
     * output folder.
     */
    private static File out;

    @BeforeClass
    public static void convertMasters() throws Exception {
        // Each log must be checked before the first converter runs, because afterwards every one
        // of them may exist.
        for (String log : LOGS) {
            if (!new File(log).exists()) {
                NEW_LOGS.add(new File(log));
            }
        }
        in = tmp.newFolder("in");
        out = new File(tmp.getRoot(), "out");
        // Three groups: sales, the everyone group and one with status D. group() expects only
        // sales to be written after the header row.
        write("sorja-group.csv", "1,g1,sales,Sales,Y,1,Sales team", "2,g2,everyone,Everyone,Y,2,",
                "3,g3,old,Old,D,3,deleted");
        // One user who is in sales with flag Y, in everyone, and in a group that T_GRP does not
        // know.
        write("sorja-user.csv", "taro,pw,Taro,Yamada,Taro,x,x,taro@example.com,Y,0,0,memo,sales:Y,everyone,unknown");
        // Space S1 with two ACL entries, one for sales and one for everyone.
        write("sorja-space.csv", "S1,x,Space One,1,space memo,salesR,everyoneC");
        // F1 lies directly in S1 and F2 lies in F1. With S1 this gives the three categories
        // CF120000000001 to 03 that category() checks.
        write("sorja-folder.csv", "S1,10,F1,x,Folder One,folder memo,salesU", "S1,F1,F2,x,Folder Two,,");
        // an older version (C0) of C1, the newest C1, and C2 that was never approved (no last approver)
        write("sorja-content.csv", content("C0", "0", "C1", "taro", "PK0"), content("C1", "1", "C1", "taro", "PK1"),
                content("C2", "1", "C2", "", "PK2"));
        // Approval rows for C1 and C0. approvalInformation() expects both written back with the
        // publicity keys of those contents (PK1, PK0) in place of the ids.
        write("sorja-admit.csv", "C1,x,x,x,1,1,taro,x,20090104,x", "C0,x,x,x,0");

        // The group output, handed to the user and category converters so they can map Sorja group
        // names to the new group ids.
        String grp = new File(out, "T_GRP.csv").getPath();
        // Argument order is input CSV, output folder, input charset; a return of 0 means success.
        assertEquals(0, new ConvertSorjaGroup().convert(new String[] {path("sorja-group.csv"), out.getPath(), "UTF-8"}));
        assertEquals(0, new ConvertSorjaUser().convert(new String[] {path("sorja-user.csv"), out.getPath(), "UTF-8",
            grp}));
        // The category converter takes both the space and the folder files, then the output
        // folder, the charset, the group file and a final flag of "false".
        assertEquals(0, new ConvertSorjaCategory().convert(new String[] {path("sorja-space.csv"),
            path("sorja-folder.csv"), out.getPath(), "UTF-8", grp, "false"}));
    }

    @AfterClass
    public static void removeLogs() {
        // Deletes only the logs this class created, as recorded in NEW_LOGS.
        for (File log : NEW_LOGS) {
            log.delete();
        }
    }

    @Test
    public void group() throws Exception {
        // "everyone" and the deleted group are not written
        List<String> grp = rows(out, "T_GRP.csv", StandardCharsets.UTF_8);
        // A header plus the sales row: the everyone group and the D-status group are dropped.
        assertEquals(2, grp.size());
        assertEquals("\"GR01000001\",\"90\",\"sales\",\"Sales\",\"\",\"Sales team\",\"GR00000051\",\"100\",\"\",\"\",\"\","
                + "\"2009/1/1 00:00:00\",\"2009/1/1 00:00:00\",\"Sorja-Convert\",\"1\"", grp.get(1));
    }

    @Test
    public void user() throws Exception {
        // The full name "Yamada Taro" joins the last name and the first name from the export row.
        assertTrue(rows(out, "T_USR.csv", null).get(1).startsWith(
                "\"US01000001\",\"taro\",\"taro\",\"Yamada Taro\",\"\",\"taro@example.com\",\"\",\"\",\"ja\",\"memo\","
                + "\"2\",\"0\",\"1\","));
        // company and everyone groups, then the listed group; the unknown one is left out
        List<String> grf = rows(out, "T_GRF.csv", null);
        // A header plus three memberships.
        assertEquals(4, grf.size());
        assertTrue(grf.get(1).startsWith("\"GR00000051\",\"US01000001\""));
        assertTrue(grf.get(2).startsWith("\"GR00000000\",\"US01000001\""));
        assertTrue(grf.get(3).startsWith("\"GR01000001\",\"US01000001\""));
    }

    @Test
    public void category() throws Exception {
        List<String> cat = rows(out, "T_CAT.csv", null);
        // A header plus the three categories S1, F1 and F2.
        assertEquals(4, cat.size());
        // Row 2 is F1; its path item S1/F1 joins the space id and the folder id.
        assertTrue(cat.get(2).startsWith("\"CF120000000002\",\"Folder One\",\"2009/1/1 00:00:00\","
                + "\"2009/1/1 00:00:00\",\"US00000001\",\"S1/F1\","));
        List<String> car = rows(out, "T_CAR.csv", null);
        assertTrue(car.get(1).startsWith("\"00000000000000\",\"CF120000000001\",\"CF\",\"00\""));
        // Row 3 places CF120000000003 under CF120000000002, because F2 lies in F1.
        assertTrue(car.get(3).startsWith("\"CF120000000002\",\"CF120000000003\",\"CF\",\"00\""));
        List<String> cas = rows(out, "T_CAS.csv", null);
        // Three rights: sales at 40 and everyone at 30 on the space, and sales at 30 on F1.
        assertEquals(4, cas.size());
        assertTrue(cas.get(1).startsWith("\"CF120000000001\",\"GR01000001\",\"40\""));
        assertTrue(cas.get(2).startsWith("\"CF120000000001\",\"GR00000000\",\"30\""));
        assertTrue(cas.get(3).startsWith("\"CF120000000002\",\"GR01000001\",\"30\""));
    }

    @Test
    public void document() throws Exception {
        File doc = new File(out, "doc");
        assertEquals(0, new ConvertSorjaDocument().convert(documentArgs(doc)));
        List<String> rows = rows(doc, "i_doc.csv", null);
        // C0 and C1 each give a row. C2, which has no last approver, gives none.
        assertEquals(2, rows.size());
        List<String> c0 = fields(rows.get(0));
        // The user id and the name come from T_USR.csv, looked up by the Sorja user taro.
        assertEquals(Arrays.asList("1", "OLD", "", "1", "Doc A", "1", "US01000001", "Yamada Taro"), c0.subList(0, 8));
        assertEquals(Arrays.asList("2", "NEW", "", "2"), fields(rows.get(1)).subList(0, 4));
        // The same document master id is written to T_DOM, as the check at the end shows.
        assertEquals("DM120000000001", c0.get(10));
        // The export value 20090110, rewritten with slashes.
        assertEquals("2009/01/10", c0.get(11));
        assertEquals("Acme", c0.get(23));   // TEXT10: first user attribute
        // The category id of F1, taken from T_CAT.csv.
        assertEquals("CF120000000002", c0.get(154));
        // The stored path S:/store/a/0.doc has its store prefix (args[6]) replaced by the new path
        // (args[7]), followed by ? and the attachment name.
        assertEquals("/data/sorja/a/0.doc?report.doc", c0.get(155));
        // create, approve (C1 only) and store steps; the step labels are left out (platform charset)
        List<String> flw = new ArrayList<String>();
        for (String row : rows(doc, "i_flw.csv", null)) {
            List<String> f = new ArrayList<String>(fields(row));
            f.remove(3);
            // Rejoined with plain commas and no quotes, so each expected row can be written as one
            // short string.
            flw.add(String.join(",", f));
        }
        // The dates come from the content row (created 20090102, stored 20090105) and from the
        // admit row (approved 20090104).
        assertEquals(Arrays.asList("1,FM120000000001,1,Create,10,1,0,2009/01/02,US01000001",
                "1,FM120000000001,2,Stor,90,1,0,2009/01/05,US01000001",
                "2,FM120000000001,1,Create,10,1,0,2009/01/02,US01000001",
                "2,FM120000000001,2,Approve,20,1,0,2009/01/04,US01000001",
                "2,FM120000000001,3,Stor,90,1,0,2009/01/05,US01000001"), flw);
        assertEquals(4, rows(doc, "T_CAF.csv", null).size());
        assertTrue(rows(doc, "T_DOM.csv", null).get(1).startsWith("\"DM120000000001\",\"Sorja-Convert\",\"Space One\","));
        // Row 16 maps the attribute Customer to TEXT10, which is why item 23 of the document row
        // holds Acme.
        assertTrue(rows(doc, "T_DIM.csv", null).get(16).startsWith("\"DM120000000001\",\"16\",\"00\",\"Customer\",\"1\",\"TEXT10\","));
    }

    @Test
    public void documentStopsOnCountMismatch() throws Exception {
        // A single extra item after the ACL entry breaks the expected item count of the row.
        write("bad-content.csv", content("C1", "1", "C1", "taro", "PK1") + ",extra");
        String[] args = documentArgs(new File(out, "bad"));
        args[0] = path("bad-content.csv");
        try {
            new ConvertSorjaDocument().convert(args);
            // Reached only if the converter returns instead of throwing.
            fail();
        } catch (RuntimeException e) {
            // length() is also 0 when no file exists, so this checks only that no row was written.
            assertEquals(0, new File(out, "bad/i_doc.csv").length());
        }
    }

    @Test
    public void pattern1Document() throws Exception {
        File doc = new File(out, "doc1");
        assertEquals(0, new Pattern1ConvertSorjaDocument().convert(documentArgs(doc)));
        List<String> rows = rows(doc, "i_doc.csv", null);
        assertEquals(2, rows.size());
        // the attachment is named after the document title
        assertEquals("/data/sorja/a/1.doc?Doc A.doc", fields(rows.get(1)).get(155));
        // The same five flow rows as in document().
        assertEquals(5, rows(doc, "i_flw.csv", null).size());
    }

    @Test
    public void documentSkipsBlankLines() throws Exception {
        // a blank line after the approved newest row writes nothing
        write("blank-content.csv", content("C0", "0", "C1", "taro", "PK0"), content("C1", "1", "C1", "taro", "PK1"), "");
        String[] args = documentArgs(new File(out, "blank"));
        args[0] = path("blank-content.csv");
        assertEquals(0, new ConvertSorjaDocument().convert(args));
        assertEquals(2, rows(new File(out, "blank"), "i_doc.csv", null).size());
        assertEquals(5, rows(new File(out, "blank"), "i_flw.csv", null).size());
        // args[2] is the output folder; a new folder keeps each converter's files apart.
        args[2] = new File(out, "blank1").getPath();
        assertEquals(0, new Pattern1ConvertSorjaDocument().convert(args));
        assertEquals(2, rows(new File(out, "blank1"), "i_doc.csv", null).size());
        assertEquals(5, rows(new File(out, "blank1"), "i_flw.csv", null).size());
    }

    @Test
    public void documentAfterUnapprovedNewestVersion() throws Exception {
        // C1, the newest version of C0, has no last approver; C3 is a document of its own
        write("unapproved-content.csv", content("C0", "0", "C1", "taro", "PK0"), content("C1", "1", "C1", "", "PK1"),
                content("C3", "1", "C3", "taro", "PK3"));
        String[] args = documentArgs(new File(out, "unapproved"));
        args[0] = path("unapproved-content.csv");
        assertEquals(0, new ConvertSorjaDocument().convert(args));
        List<String> rows = rows(new File(out, "unapproved"), "i_doc.csv", null);
        assertEquals(Arrays.asList("1", "OLD", "", "1"), fields(rows.get(0)).subList(0, 4));
        // In document() the NEW row had 2 in its fourth item; here it has 1.
        assertEquals(Arrays.asList("2", "NEW", "", "1"), fields(rows.get(1)).subList(0, 4));
        args[2] = new File(out, "unapproved1").getPath();
        assertEquals(0, new Pattern1ConvertSorjaDocument().convert(args));
        rows = rows(new File(out, "unapproved1"), "i_doc.csv", null);
        assertEquals(Arrays.asList("1", "OLD", "", "1"), fields(rows.get(0)).subList(0, 4));
        assertEquals(Arrays.asList("2", "NEW", "", "1"), fields(rows.get(1)).subList(0, 4));
    }

    @Test
    public void documentCopiesNewAttachmentPath() throws Exception {
        // the new attachment path of the usage line, with backslashes
        String[] args = documentArgs(new File(out, "winpath"));
        // args[7] is the new attachment path. It is copied exactly as given, and /a/0.doc is
        // appended after it with forward slashes.
        args[7] = "D:\\Convert\\V4\\FILE";
        assertEquals(0, new ConvertSorjaDocument().convert(args));
        assertEquals("D:\\Convert\\V4\\FILE/a/0.doc?report.doc",
                fields(rows(new File(out, "winpath"), "i_doc.csv", null).get(0)).get(155));
        args[2] = new File(out, "winpath1").getPath();
        assertEquals(0, new Pattern1ConvertSorjaDocument().convert(args));
        assertEquals("D:\\Convert\\V4\\FILE/a/1.doc?Doc A.doc",
                fields(rows(new File(out, "winpath1"), "i_doc.csv", null).get(1)).get(155));
    }

    @Test
    public void approvalInformation() throws Exception {
        File dir = new File(out, "admit");
        // Arguments: the admit file, the content file used to look up each content's publicity
        // key, the output folder and the charset.
        assertEquals(0, new ConvertApprovalinformation().convert(new String[] {path("sorja-admit.csv"),
            path("sorja-content.csv"), dir.getPath(), "UTF-8"}));
        // The output keeps the input's file name behind a prefix, and every item is quoted.
        assertEquals(Arrays.asList("\"PK1\",\"x\",\"x\",\"x\",\"1\",\"1\",\"taro\",\"x\",\"20090104\",\"x\"",
                "\"PK0\",\"x\",\"x\",\"x\",\"0\""), rows(dir, "NewApprovalinfomation-sorja-admit.csv", null));
    }

    @Test
    public void composerName() throws Exception {
        File dir = new File(out, "composer");
        // T_CAT.csv was written in the platform charset, so it is read back in that charset.
        // "Migrated" is the new value.
        assertEquals(0, new ConvertComposerName().convert(new String[] {new File(out, "T_CAT.csv").getPath(),
            dir.getPath(), Charset.defaultCharset().name(), "Migrated"}));
        List<String> cat = rows(dir, "T_CAT.csv", null);
        // The header row is copied unchanged.
        assertEquals(rows(out, "T_CAT.csv", null).get(0), cat.get(0));
        assertEquals(4, cat.size());
        // Item 5, which holds S1/F1 in the input row (see category()), now reads Migrated.
        assertEquals(Arrays.asList("CF120000000002", "Folder One", "2009/1/1 00:00:00", "2009/1/1 00:00:00",
                "US00000001", "Migrated", "US00000001"), fields(cat.get(2)).subList(0, 7));
    }

    private static String[] documentArgs(File dir) {
        // The order is content, admit, output folder, charset, T_USR, T_CAT, old store prefix, new
        // attachment path, "10" and the space file. Tests replace index 0, 2 or 7 of the returned
        // array.
        return new String[] {path("sorja-content.csv"), path("sorja-admit.csv"), dir.getPath(), "UTF-8",
            new File(out, "T_USR.csv").getPath(), new File(out, "T_CAT.csv").getPath(), "S:/store", "/data/sorja", "10",
            path("sorja-space.csv")};
    }

    /** One content export row: 34 fixed items, one attachment, one attribute and one ACL entry. */
    private static String content(String id, String newFlag, String newestId, String lastApprover, String publicity) {
        // C2 goes into F2; every other content goes into F1.
        String folder = "C2".equals(id) ? "F2,Folder Two" : "F1,Folder One";
        // The attachment path lies under S:/store and is named by the digits of the id (C0 gives
        // a/0.doc), which the old store prefix argument then rewrites.
        return "S1," + folder + "," + id + "," + ("C2".equals(id) ? "Doc B" : "Doc A") + ",N-1,LK1," + newFlag + ","
                + newestId + ",,a comment,kw,pub,taro,x,20090102,taro,x,x,x,x,x," + lastApprover
                + ",x,20090105,20090110,99999999235959,rc," + publicity + ",99999999,memo,1,1,1,S:/store/a/"
                + id.substring(1) + ".doc,report.doc,x,,Customer:Acme,,salesR";
    }

    private static void write(String name, String... lines) throws Exception {
        // Lines are joined with CRLF and a CRLF is added at the end. For example, ("a", "b", "")
        // writes a, b and then an empty line.
        Files.write(new File(in, name).toPath(), (String.join("\r\n", lines) + "\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private static String path(String name) {
        return new File(in, name).getPath();
    }

    /** Rows of an output file; null charset: the platform one, which the writers use unless told otherwise. */
    private static List<String> rows(File dir, String name, Charset cs) throws Exception {
        // Files.readAllLines throws if the bytes are not valid in the given charset.
        return Files.readAllLines(new File(dir, name).toPath(), cs == null ? Charset.defaultCharset() : cs);
    }

    /** Splits one written CSV row, every item quoted. */
    private static List<String> fields(String row) {
        // Removes the outer quotes and splits on the quote-comma-quote separator. The limit of -1
        // keeps empty trailing items, so "\"a\",\"\"" gives [a, ""].
        return Arrays.asList(row.substring(1, row.length() - 1).split("\",\"", -1));
    }
}
