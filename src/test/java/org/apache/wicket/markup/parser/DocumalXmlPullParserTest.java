/*
 * Checks that markup read from a string is parsed by DocumalXmlPullParser and still renders. setUp
 * installs a parser factory that sends markup without a location to that parser. render starts a
 * LayoutPanel on the given string and returns the response document. The assertions check that
 * component bodies are filled in and that the free HTML around them comes back unchanged.
 */
package org.apache.wicket.markup.parser;

import static org.junit.Assert.assertTrue;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.markup.IMarkupCacheKeyProvider;
import org.apache.wicket.markup.IMarkupResourceStreamProvider;
import org.apache.wicket.markup.MarkupParser;
import org.apache.wicket.markup.MarkupParserFactory;
import org.apache.wicket.markup.MarkupResourceStream;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.util.resource.IResourceStream;
import org.apache.wicket.util.resource.StringResourceStream;
import org.apache.wicket.util.tester.TestPanelSource;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Markup built at run time, like a user's document layout, renders even when its HTML is not
 * well formed; only the Wicket tags in it are acted on.
 */
public class DocumalXmlPullParserTest {

    /** Free HTML around the component tags, as users write layouts. */
    static final String LAYOUT = "<wicket:panel><table><tr><td nowrap bgcolor=#ffffff>Name<br>"
        + "<span class=\"a\" class=\"b\" wicket:id=\"name\"/>"
        + "<p>a < b and <i>unclosed <li>item</tr>"
        + "<script>if (a<b) { document.write('<td>'); }</script>"
        + "<!-- <span wicket:id=\"notreal\"> -->"
        + "<div wicket:id=\"box\"><div>x</div><span wicket:id=\"inner\"></span></div>"
        + "</table></wicket:panel>";

    private WicketTester tester;

    @Before
    public void setUp() {
        // Markup without a location goes to this parser, as in DocumalApplication.
        tester = new WicketTester(new WicketTester.DummyWebApplication() {
            @Override
            protected void init() {
                super.init();
                getMarkupSettings().setMarkupParserFactory(new MarkupParserFactory() {
                    @Override
                    public MarkupParser newMarkupParser(final MarkupResourceStream resource) {
                        // The panel's string markup is the markup this test expects to have no
                        // location, so it reaches DocumalXmlPullParser; markup with a location
                        // keeps the default parser.
                        if (resource.locationAsString() == null) {
                            return new MarkupParser(new DocumalXmlPullParser(), resource);
                        }
                        return super.newMarkupParser(resource);
                    }
                });
            }
        });
    }

    @After
    public void tearDown() {
        // Each test builds its own tester in setUp, so the parser factory and rendered state do
        // not carry over between tests.
        tester.destroy();
    }

    @Test
    public void looseLayoutRendersItsComponentsAndKeepsTheRest() {
        String html = render(LAYOUT);
        // Passing the whole document as the message shows the rendered output when an assertion
        // fails.
        assertTrue(html, html.contains(">Hello</span>"));
        // The inner label is filled even though a plain div sits before it inside box, so nesting
        // is followed through untagged tags.
        assertTrue(html, html.contains("<div>x</div><span wicket:id=\"inner\">inside</span></div>"));
        // Broken HTML such as a bare "<", an unclosed tag and a stray end tag comes through
        // unchanged.
        assertTrue(html, html.contains("<p>a < b and <i>unclosed <li>item</tr>"));
        assertTrue(html, html.contains("document.write('<td>');"));
        // The wicket:id inside the HTML comment is not taken as a component; "notreal" has no
        // component, so treating it as one would make rendering fail.
        assertTrue(html, html.contains("<!-- <span wicket:id=\"notreal\"> -->"));
    }

    @Test
    public void quotedBracketInWicketTagDoesNotCutTheTag() {
        // The quotes in free text are no attribute values and hide nothing.
        String html = render("<wicket:panel><p>a < b, x='y</p>"
            + "<span onclick=\"return a > b;\" wicket:id=\"name\" class=\"c\"></span>"
            + "<div wicket:id=\"box\"><span title=\"a<b\" wicket:id=\"inner\"></span></div>it's</wicket:panel>");
        // The ">" inside the quoted onclick value does not end the tag, and the attributes come
        // out in their written order.
        assertTrue(html, html.contains("<span onclick=\"return a > b;\" wicket:id=\"name\" class=\"c\">Hello</span>"));
        assertTrue(html, html.contains("<span title=\"a<b\" wicket:id=\"inner\">inside</span></div>"));
    }

    @Test
    public void voidWicketTagWithoutSlashLetsTheEnclosingTagClose() {
        String html = render("<wicket:panel><div wicket:id=\"box\"><br wicket:id=\"inner\"></div>"
            + "<span wicket:id=\"name\"></span></wicket:panel>");
        // The br without a slash is treated as closed, so "</div>" ends box and the name label
        // after it still renders.
        assertTrue(html, html.contains("</div><span wicket:id=\"name\">Hello</span></wicket:panel>"));
    }

    private String render(final String markup) {
        tester.startPanel(new TestPanelSource() {
            private static final long serialVersionUID = 1L;

            public Panel getTestPanel(final String panelId) {
                return new LayoutPanel(panelId, markup);
            }
        });
        return tester.getServletResponse().getDocument();
    }

    /**
     * A panel whose markup comes from a string.
     */
    static class LayoutPanel extends Panel implements IMarkupResourceStreamProvider, IMarkupCacheKeyProvider {
        private static final long serialVersionUID = 1L;

        private final String markup;

        LayoutPanel(final String id, final String markup) {
            super(id);
            this.markup = markup;
            // These ids must match the wicket:id values in the markup: "name" at the top level and
            // "inner" inside "box".
            add(new Label("name", "Hello"));
            WebMarkupContainer box = new WebMarkupContainer("box");
            box.add(new Label("inner", "inside"));
            add(box);
        }

        public IResourceStream getMarkupResourceStream(final MarkupContainer container, final Class<?> containerClass) {
            return new StringResourceStream(markup);
        }

        public String getCacheKey(final MarkupContainer container, final Class<?> containerClass) {
            // A null key stops Wicket from caching this markup, so every test parses its own
            // string.
            return null;
        }
    }
}
