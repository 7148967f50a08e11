/*
 * Tests ExtAbstractWebPage with small pages whose markup is supplied inline, on a fresh
 * WicketTester per test. Every page has a feedback panel and a "back" link that reports an error
 * and calls returnPrevPage. The previous page is given either directly or through a component on
 * it. DefaultPage is used when there is nothing to return to.
 */
package com.belnonex.pd.v4.view.markup.html.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.markup.IMarkupResourceStreamProvider;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.panel.FeedbackPanel;
import org.apache.wicket.util.resource.IResourceStream;
import org.apache.wicket.util.resource.StringResourceStream;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Going back to the previous page, with the messages of the request, and finding pages in the
 * history.
 */
public class ExtAbstractWebPageTest {

    private WicketTester tester;

    @Before
    public void setUp() {
        tester = new WicketTester();
    }

    @After
    public void tearDown() {
        tester.destroy();
    }

    @Test
    public void returnShowsTheMessagesOnThePreviousPageOnce() {
        // Clicking back on the second page must render the first page with the error shown.
        tester.startPage(new SecondPage(new FirstPage()));
        tester.clickLink("back");
        tester.assertRenderedPage(FirstPage.class);
        String html = tester.getServletResponse().getDocument();
        // split with limit -1 keeps trailing empties, so k occurrences give k + 1 parts; one
        // occurrence gives 2 parts, and 2 - 1 = 1.
        assertEquals(1, html.split("went back", -1).length - 1);
    }

    @Test
    public void returnWithoutPreviousPageGoesToTheDefaultPage() {
        // With no previous page, returnPrevPage falls back on getDefaultRestartResponseException,
        // which renders DefaultPage.
        tester.startPage(new SecondPage(null));
        tester.clickLink("back");
        tester.assertRenderedPage(DefaultPage.class);
    }

    @Test
    public void historyLookup() {
        FirstPage first = new FirstPage();
        SecondPage second = new SecondPage(first);
        // third is built from second's back link, a Component, so its previous page is the page
        // holding that link.
        SecondPage third = new SecondPage(second.get("back"));

        assertSame(second, third.getPrevPage());
        assertSame(first, third.getPrevPage(FirstPage.class, false));
        assertSame(second, third.getPrevPage(SecondPage.class, false));
        // With true, the search includes the page itself, so third finds itself; with false it
        // starts at the previous page.
        assertSame(third, third.getPrevPage(SecondPage.class, true));
        // second's only predecessor is a FirstPage, so searching for SecondPage finds nothing.
        assertNull(second.getPrevPage(SecondPage.class, false));
        assertTrue(third.exsistPrevPageHistory(FirstPage.class.getName()));
        assertFalse(first.exsistPrevPageHistory(SecondPage.class.getName()));
        assertFalse(first.isPrevPageEnabled());
    }

    /**
     * Test page with a feedback panel and a link that reports and goes back.
     */
    public abstract static class BasePage extends ExtAbstractWebPage<Void> implements IMarkupResourceStreamProvider {
        private static final long serialVersionUID = 1L;

        /**
         * Each constructor calls init only after the superclass constructor has run.
         */
        BasePage() {
            init();
        }

        BasePage(final ExtAbstractWebPage<?> prev) {
            super(prev);
            init();
        }

        BasePage(final Component caller) {
            super(caller);
            init();
        }

        private void init() {
            add(new FeedbackPanel("feedback"));
            add(new Link<Void>("back") {
                private static final long serialVersionUID = 1L;

                @Override
                public void onClick() {
                    // The error is recorded before returning, so it is shown on the previous page;
                    // the first test checks it appears there exactly once.
                    error("went back");
                    returnPrevPage();
                }
            });
        }

        @Override
        public String getFullPageName() {
            return "full";
        }

        @Override
        public String getSimplePageName() {
            return "simple";
        }

        @Override
        protected RestartResponseException getDefaultRestartResponseException() {
            return new RestartResponseException(new DefaultPage());
        }

        /**
         * Serving the markup from a string means these pages need no HTML files.
         */
        public IResourceStream getMarkupResourceStream(final MarkupContainer container, final Class<?> containerClass) {
            return new StringResourceStream(
                "<html><body><div wicket:id=\"feedback\"></div><a wicket:id=\"back\">back</a></body></html>");
        }
    }

    /** The first page. */
    public static class FirstPage extends BasePage {
        private static final long serialVersionUID = 1L;
    }

    /** A page after the first one. */
    public static class SecondPage extends BasePage {
        private static final long serialVersionUID = 1L;

        public SecondPage(final ExtAbstractWebPage<?> prev) {
            super(prev);
        }

        public SecondPage(final Component caller) {
            super(caller);
        }
    }

    /** The page used when there is nothing to go back to. */
    public static class DefaultPage extends BasePage {
        private static final long serialVersionUID = 1L;
    }
}
