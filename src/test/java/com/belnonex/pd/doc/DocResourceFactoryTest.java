/*
 * Writes small resource XML trees into a temporary folder and loads them through
 * DocResourceFactory for several locales, checking the merged UtlProperty values and the
 * DocMessage texts. It then loads the resource shipped under src/main/webapp/WEB-INF with the
 * first configured locale. DocumalConfig is set up once before any test, and the paths of the
 * shipped locale and resource files come from its properties.
 */
package com.belnonex.pd.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.config.DocumalConfig;

/**
 * Loading rules of the resource XML (includes, per-language files, missing keys) and the
 * resource that ships with the application.
 */
public class DocResourceFactoryTest {

    /**
     * A Rule, not a ClassRule, so each test gets a fresh folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void setUpConfig() throws Exception {
        // the system log of the factory reads v4.properties
        DocumalConfig.setup(new File("src/main/webapp").getAbsolutePath());
    }

    /**
     * Prepends the XML declaration, writes UTF-8 under the temporary root and creates any missing
     * parent folders. It returns the file so a test can hand it to the factory.
     */
    private File write(String path, String xml) throws Exception {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml);
        } finally {
            w.close();
        }
        return file;
    }

    @Test
    public void includesAndLanguageFiles() throws Exception {
        // Three includes, two of them in a subfolder, all resolved relative to the folder of
        // res.xml.
        File res = write("res/res.xml", "<resource><pd_include path=\"msg.xml\"/>"
            + "<pd_include path=\"sub/str.xml\"/><pd_include path=\"sub/str2.xml\"/>"
            + "<version><ver>1</ver></version></resource>");
        write("res/msg.xml", "<msg><SYS010-E>Login {0} failed.</SYS010-E></msg>");
        write("res/sub/str.xml", "<str><a>base</a></str>");
        // The ja form of str.xml, picked for ja_JP.
        write("res/sub/str_ja.xml", "<str><a>ja</a></str>");
        write("res/sub/str2.xml", "<str><b>second</b></str>");
        // The de form of the main file has no includes, so de gets no /str values.
        write("res/res_de.xml", "<resource><version><ver>de</ver></version></resource>");
        DocResourceFactory factory = new DocResourceFactory(res);

        // includes are found beside the main file; files with one root tag are merged
        UtlProperty en = factory.loadResource(new UtlLocale("en"));
        // The include elements themselves are not kept in the merged tree.
        assertEquals(0, en.getChilds("pd_include").size());
        assertEquals("1", en.getValue("/version/ver"));
        assertEquals("base", en.getValue("/str/a"));
        assertEquals("second", en.getValue("/str/b"));
        // The placeholder {0} is filled with x.
        assertEquals("Login x failed.",
            new DocMessage("SYS010-E", new Object[] {"x"}).getMessage(en.getProperty("/msg")));
        // name_<lang> replaces a file for that language, the main file as well as an included one
        UtlProperty ja = factory.loadResource(new UtlLocale("ja_JP"));
        assertEquals("ja", ja.getValue("/str/a"));
        assertEquals("1", ja.getValue("/version/ver"));
        assertEquals("de", factory.loadResource(new UtlLocale("de")).getValue("/version/ver"));
        assertNull(factory.loadResource(new UtlLocale("de")).getValue("/str/a"));
        // resources are kept by language
        assertEquals("base", factory.getResource(new UtlLocale("en_US")).getValue("/str/a"));
        // a missing key is null, a missing message id gives an empty text
        assertNull(en.getValue("/str/none"));
        assertEquals("", new DocMessage("SYS999-E").getMessage(en.getProperty("/msg")));
    }

    @Test(expected = FileNotFoundException.class)
    public void missingIncludeStopsTheLoad() throws Exception {
        File res = write("res.xml", "<resource><pd_include path=\"none.xml\"/></resource>");
        // Fails at the include, whose file none.xml was never written.
        new DocResourceFactory(res).loadResource(new UtlLocale("en"));
    }

    @Test
    public void shippedResource() throws Exception {
        File webInf = new File("src/main/webapp/WEB-INF");
        DocumalConfig config = DocumalConfig.getInstance();
        DocLocaleFactory locales = new DocLocaleFactory();
        // The locale list file is named by v4.config.locale.file, relative to WEB-INF.
        locales.loadResource(new File(webInf, config.getProperty("v4.config.locale.file")));
        UtlLocale main = locales.getUtlLocales().get(0);
        UtlProperty res = new DocResourceFactory(new File(webInf, config.getProperty("v4.config.res.file")))
            .loadResource(main);

        assertNotNull(res.getValue("/version/ver"));
        // CPW010-E with 8 filled into its placeholder.
        assertEquals("The password must be at least 8 characters long.",
            new DocMessage("CPW010-E", new Object[] {"8"}).getMessage(res.getProperty("/msg")));
        // getFormat fills the two placeholders of the URL pattern with D1 and 2.
        assertEquals("app/document/D1,2", res.getFormat("/str/tflof140/svc/maildelete/url",
            new Object[] {"D1", "2"}));
        // The layout path in the resource is relative to WEB-INF and must name an existing file.
        assertTrue(new File(webInf, res.getValue("/client/mail/layout")).isFile());
    }
}
