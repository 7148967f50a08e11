/*
 * Runs the converter's main class end to end on small CSV exports in a temporary folder and checks
 * the CSV files it writes. Each test writes fifteen input files and starts a child JVM. The
 * child's arguments are fourteen of those files, an output folder, two path arguments, the
 * property definition file and a pattern flag. The child's exit status tells whether the run
 * succeeded. One test also feeds the written i_doc and i_flw files through the Pattern1 split.
 * Another gives a short user row to check that the run stops partway with a failing status.
 */
package com.belnonex.pd.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Meridio converter: ConvertMeridioMain with its 19 arguments on small Meridio exports, then the
 * Pattern1 split of its i_doc/i_flw. The main ends with System.exit, so it runs in a child JVM.
 */
public class ConvertMeridioTest {

    /**
     * A fresh root per test keeps the "in" and "out" folders of different tests apart.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainWritesImportFiles() throws Exception {
        // runMain has already asserted exit status 0.
        File out = runMain("0", "UTF-8");
        List<String> cat = rows(out, "T_CAT.csv", StandardCharsets.UTF_8);
        assertEquals(4, cat.size());
        assertTrue(cat.get(3).startsWith("\"CF120000000002\",\"Child\","));
        // The expected link row pairs the id made from parent category 1 with that of child
        // category 2.
        assertEquals("\"CF120000000001\",\"CF120000000002\",\"CF\",\"00\",\"2011/1/1 00:00:00\","
                + "\"2011/1/1 00:00:00\",\"Meridio移行\",\"1\"", rows(out, "T_CAR.csv", StandardCharsets.UTF_8).get(3));
        // Group G1 and user U1 show up as GR01000000 and US01000000, and the membership and
        // category security rows below use the same ids.
        assertTrue(rows(out, "T_GRP.csv", StandardCharsets.UTF_8).get(1).startsWith("\"GR01000000\",\"90\",\"Meridio移行-G1\",\"Sales\""));
        assertTrue(rows(out, "T_USR.csv", StandardCharsets.UTF_8).get(1).startsWith("\"US01000000\",\"taro\",\"taro\",\"Taro Yamada\""));
        assertTrue(rows(out, "T_GRF.csv", StandardCharsets.UTF_8).get(3).startsWith("\"GR01000000\",\"US01000000\""));
        assertTrue(rows(out, "T_CAS.csv", StandardCharsets.UTF_8).get(1).startsWith("\"CF120000000001\",\"GR01000000\",\"40\""));
        // contains checks the domain row from domcat.csv wherever it falls in the file.
        assertTrue(rows(out, "T_DOM.csv", StandardCharsets.UTF_8).contains(
                "\"DM120000000010\",\"10\",\"Contract\",\"2011/1/1 00:00:00\",\"2011/1/1 00:00:00\",\"US00000001\","
                + "\"Meridio移行\",\"US00000001\",\"Meridio移行\",\"Contract documents\",\"GR00000051\",\"100\",\"1\","
                + "\"20\",\"00\",\"1\",\"0\",\"default.txt\",\"0\",\"1\",\"1\",\"\",\"\",\"\",\"2011/1/1 00:00:00\","
                + "\"2011/1/1 00:00:00\",\"Meridio移行\",\"1\""));

        // two versions: OLD then NEW, each with a create and a store step
        List<String> doc = rows(out, "i_doc.csv", StandardCharsets.UTF_8);
        // Pattern 0 writes a row for each of the two versions of D1, and the second row is the
        // newest.
        assertEquals(2, doc.size());
        // fields strips the outer quotes, so indexes count columns from 0.
        List<String> v2 = fields(doc.get(1));
        assertEquals(Arrays.asList("2", "NEW", "", "2", "Doc title"), v2.subList(0, 5));
        assertEquals("DM120000000010", v2.get(10));
        assertEquals("Acme", v2.get(15));        // TEXT2: property 51
        assertEquals("D1", v2.get(112));         // TEXT99: document id
        assertEquals("2011/02/03", v2.get(134)); // DATE1: property 52
        assertEquals("CF120000000002", v2.get(154));
        // The expected value joins the third path argument, the file part of the version 2
        // location row and, after '?', the document's file name.
        assertEquals("/data/meridio\\v2.doc?report.doc", v2.get(155));
        // Each version gives two steps, and the rows run version by version in step order.
        assertEquals(Arrays.asList(
                "\"1\",\"FM120000000010\",\"1\",\"作成\",\"Create\",\"10\",\"1\",\"0\",\"2011/01/01\",\"US01000000\"",
                "\"1\",\"FM120000000010\",\"2\",\"保管\",\"Stor\",\"90\",\"1\",\"0\",\"2011/01/01\",\"US01000000\"",
                "\"2\",\"FM120000000010\",\"1\",\"作成\",\"Create\",\"10\",\"1\",\"0\",\"2011/01/05\",\"US01000000\"",
                "\"2\",\"FM120000000010\",\"2\",\"保管\",\"Stor\",\"90\",\"1\",\"0\",\"2011/01/05\",\"US01000000\""),
                rows(out, "i_flw.csv", StandardCharsets.UTF_8));
    }

    /**
     * Pattern 1 keeps only the newest version.
     */
    @Test
    public void pattern1WritesNewestVersionAndSplits() throws Exception {
        // the split reads i_doc/i_flw as Windows-31J, so the main writes them in that encoding
        File out = runMain("1", "Windows-31J");
        Charset sjis = Charset.forName("Windows-31J");
        List<String> doc = rows(out, "i_doc.csv", sjis);
        // Only one row remains, and it is numbered "1" where pattern 0 gave version 2 the number
        // 2.
        assertEquals(1, doc.size());
        List<String> v2 = fields(doc.get(0));
        assertEquals(Arrays.asList("1", "NEW", "", "1", "Doc title", "1", "US00000001", "移行ユーザ"), v2.subList(0, 8));
        assertEquals(Arrays.asList("外部文書", "未公開"), v2.subList(23, 25)); // TEXT10, TEXT11
        // MEMO2 "n0~n1~…~n6" splits on '~' into seven parts; parts 1 to 5 fill TEXT51 to TEXT55,
        // and n0 and n6 are left out.
        assertEquals(Arrays.asList("n1", "n2", "n3", "n4", "n5"), v2.subList(64, 69)); // TEXT51-55 from MEMO2
        // The one kept version gives two flow steps.
        assertEquals(2, rows(out, "i_flw.csv", sjis).size());

        File split = new File(out, "split");
        // The split's first argument, a one-row ASCII file.
        Files.write(new File(out, "interlevel.csv").toPath(), "2,3\r\n".getBytes(StandardCharsets.US_ASCII));
        ConvertMeridioDocumentPattern1.main(new String[] {new File(out, "interlevel.csv").getPath(),
            new File(out, "i_doc.csv").getPath(), new File(out, "i_flw.csv").getPath(), split.getPath()});
        // The split runs in this JVM because its main is called directly, so its output is read in
        // this JVM's default charset.
        List<String> doc3 = rows(split, "i_doc_3.csv", Charset.defaultCharset());
        assertEquals(1, doc3.size());
        assertEquals("D1", fields(doc3.get(0)).get(112));
        // File.length is 0 for an empty file and also for a missing one, so this passes either
        // way.
        assertEquals(0, new File(split, "i_doc_1.csv").length());
        assertEquals(2, rows(split, "i_flw_3.csv", Charset.defaultCharset()).size());
    }

    @Test
    public void mainStopsAtFailingStep() throws Exception {
        // a user row without its name column: the user step fails, so the run ends there with
        // a failure status
        Process p = startMain("0", "UTF-8", "U1,taro,2,x,memo,x,x,1,0,taro@example.com");
        // Only a non-zero status is checked, not a specific value.
        assertNotEquals(0, p.waitFor());
        File out = new File(tmp.getRoot(), "out");
        // The user file exists but the membership and document files do not, which shows the run
        // stopped after the user step.
        assertTrue(new File(out, "T_USR.csv").exists());
        assertFalse(new File(out, "T_GRF.csv").exists());
        assertFalse(new File(out, "i_doc.csv").exists());
    }

    /** Writes the Meridio exports and runs ConvertMeridioMain in a child JVM; returns its output folder. */
    private File runMain(String pattern, String fileEncoding) throws Exception {
        // The full twelve-column user row lets every step succeed.
        Process p = startMain(pattern, fileEncoding, "U1,taro,2,x,memo,x,x,1,0,taro@example.com,x,Taro Yamada");
        assertEquals(0, p.waitFor());
        return new File(tmp.getRoot(), "out");
    }

    /** Writes the Meridio exports with the given user row and starts ConvertMeridioMain in a child JVM. */
    private Process startMain(String pattern, String fileEncoding, String userRow) throws Exception {
        // newFolder fails if the folder exists, so startMain can run only once per test.
        File in = tmp.newFolder("in");
        String[][] files = {
            {"category.csv", "1,,Root,root comment", "2,1,Child,\"child, with comma\""},
            {"group.csv", "G1,Sales,x,x,x,sales group"},
            {"user.csv", userRow},
            {"groupuser.csv", "G1,U1"},
            {"catsec.csv", "1,G1,1,1", "2,U1,0,0"},
            {"domcat.csv", "10,a,b,c,d,Contract,Contract documents"},
            {"property.csv", "3,51,10,x,x,1", "5,52,10,x,x,0", "3,60,,x,x,0"},
            {"display.csv", "51,Customer", "52,Due date", "60,Pool"},
            {"textdef.csv", "51,50", "60,20"},
            {"document.csv", "D1,a,b,c,d,Doc comment,Doc title,f,g,h,report.doc,j,2,l,m,n,o,10,Acme,2011-02-03,"
                + "n0~n1~n2~n3~n4~n5~n6"},
            {"version.csv", "D1,1,x,Taro,U1,2011-01-01,first", "D1,2,x,Taro,U1,2011-01-05,second"},
            {"location.csv", "D1,1,,x,D,docs\\v1.doc", "D1,2,,x,D,docs\\v2.doc"},
            {"doccont.csv", "2,D1"},
            {"docprop.csv", "D1,51,2,Acme Corp,,"},
            {"efp.csv", "ID=70,NAME=Note,TYPE=Text(200),X,REQUIRED=0"},
        };
        List<String> args = new ArrayList<String>();
        for (String[] f : files) {
            File file = new File(in, f[0]);
            // Each file is its rows joined with CRLF plus a trailing CRLF, written as ASCII, since
            // all of the data here is ASCII.
            Files.write(file.toPath(), (String.join("\r\n", Arrays.asList(f).subList(1, f.length)) + "\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            args.add(file.getPath());
        }
        File out = new File(tmp.getRoot(), "out");
        // The child uses the same java binary and classpath as the test; -Dfile.encoding sets its
        // default charset, which the tests use to pick the output encoding.
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-Dfile.encoding=" + fileEncoding,
                "-cp", System.getProperty("java.class.path"), ConvertMeridioMain.class.getName()));
        // The first fourteen files go in array order; the property definition file, the fifteenth,
        // follows the output folder and the two paths, and the pattern comes last as the
        // nineteenth argument.
        cmd.addAll(args.subList(0, 14));
        cmd.addAll(Arrays.asList(out.getPath(), "D:\\\\docs", "/data/meridio", args.get(14), pattern));
        // Output and errors go together into main.out, so an unread pipe cannot stall the child;
        // callers must waitFor the process.
        return new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true)
                .redirectOutput(new File(tmp.getRoot(), "main.out")).start();
    }

    private static List<String> rows(File dir, String name, Charset cs) throws Exception {
        return Files.readAllLines(new File(dir, name).toPath(), cs);
    }

    /** Splits one written CSV row, every item quoted. */
    private static List<String> fields(String row) {
        // The first and last characters are dropped and the row is split on the quote-comma-quote
        // separator; -1 keeps empty trailing fields, so "a","","b" gives [a, , b].
        return Arrays.asList(row.substring(1, row.length() - 1).split("\",\"", -1));
    }
}
