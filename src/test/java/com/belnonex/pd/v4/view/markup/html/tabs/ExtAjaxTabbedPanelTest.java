/*
 * Tests that a tab change on ExtAjaxTabbedPanel first passes checkTab and then the selected
 * panel's listener. The first tab's ListenerPanel records the order of its callbacks in CALLS and
 * answers onTabSubmit with accept. The anonymous panel's checkTab throws when refuse is set. Pages
 * and panels are built by Wicket inside the tester, so they report to the test through static
 * fields, which setUp resets before each test.
 */
package com.belnonex.pd.v4.view.markup.html.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.belnonex.pd.v4.basic.IDocumalMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.tabs.AbstractTab;
import org.apache.wicket.extensions.markup.html.tabs.ITab;
import org.apache.wicket.feedback.FeedbackMessage;
import org.apache.wicket.markup.IMarkupResourceStreamProvider;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.panel.EmptyPanel;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.resource.IResourceStream;
import org.apache.wicket.util.resource.StringResourceStream;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A tab change goes through the selected panel's listener, and through checkTab, before it
 * happens.
 */
public class ExtAjaxTabbedPanelTest {

    /** What the listener was told, in order. */
    static final List<String> CALLS = new ArrayList<String>();

    /** What onTabSubmit answers. */
    static boolean accept;

    /** Whether checkTab refuses. */
    static boolean refuse;

    /** The form the listener last received. */
    static Form<?> receivedForm;

    /** The form of the last listener panel built. */
    static Form<?> panelForm;

    /**
     * Created fresh in setUp and destroyed in tearDown, so no page state carries over between
     * tests.
     */
    private WicketTester tester;

    @Before
    public void setUp() {
        tester = new WicketTester();
        // The static fields outlive tests, so they must be reset here or results would leak from
        // one test into the next.
        CALLS.clear();
        accept = true;
        refuse = false;
        // panelForm needs no reset, because every ListenerPanel built assigns it.
        receivedForm = null;
    }

    @After
    public void tearDown() {
        tester.destroy();
    }

    private ExtAjaxTabbedPanel clickSecondTab(final boolean withForm) {
        tester.startPage(new TabsPage(withForm));
        // The second tab, at index 1, is clicked through Ajax (true), which is what triggers the
        // check and the listener calls.
        tester.clickLink("tabs:tabs-container:tabs:1:link", true);
        return (ExtAjaxTabbedPanel) tester.getComponentFromLastRenderedPage("tabs");
    }

    @Test
    public void listenerDecidesTheChange() {
        accept = false;
        ExtAjaxTabbedPanel tabs = clickSecondTab(false);
        // With accept false the change is undone; both listener calls happen, "before" ahead of
        // "submit".
        assertEquals(0, tabs.getSelectedTab());
        assertEquals(Arrays.asList("before", "submit"), CALLS);

        accept = true;
        // The same panel instance is clicked again; now accept is true and the change goes
        // through.
        tester.clickLink("tabs:tabs-container:tabs:1:link", true);
        assertEquals(1, tabs.getSelectedTab());
    }

    @Test
    public void refusedChangeReportsAndSkipsTheListener() {
        refuse = true;
        ExtAjaxTabbedPanel tabs = clickSecondTab(false);
        assertEquals(0, tabs.getSelectedTab());
        // A refused check stops the change before either listener call, and leaves one error whose
        // message is the TextMessage text.
        assertEquals(Arrays.asList(), CALLS);
        assertEquals(1, tester.getMessages(FeedbackMessage.ERROR).size());
        assertEquals("refused", ((IDocumalMessage) tester.getMessages(FeedbackMessage.ERROR).get(0)).getMessage());
    }

    @Test
    public void panelFormIsSubmittedWithTheChange() {
        // With its own form, the panel's form is the one handed to onTabSubmit.
        ExtAjaxTabbedPanel tabs = clickSecondTab(true);
        assertEquals(1, tabs.getSelectedTab());
        assertSame(panelForm, receivedForm);
    }

    /**
     * A page with two tabs; the first panel listens.
     */
    public static class TabsPage extends WebPage implements IMarkupResourceStreamProvider {
        private static final long serialVersionUID = 1L;

        public TabsPage(final boolean withForm) {
            List<ITab> list = new ArrayList<ITab>();
            list.add(new AbstractTab(Model.of("first")) {
                private static final long serialVersionUID = 1L;

                @Override
                public Panel getPanel(final String panelId) {
                    return new ListenerPanel(panelId, withForm);
                }
            });
            list.add(new AbstractTab(Model.of("second")) {
                private static final long serialVersionUID = 1L;

                @Override
                public Panel getPanel(final String panelId) {
                    return new EmptyPanel(panelId);
                }
            });
            // checkTab receives the index of the tab being selected; this override ignores it and
            // refuses every change while refuse is set.
            add(new ExtAjaxTabbedPanel("tabs", list) {
                private static final long serialVersionUID = 1L;

                @Override
                protected void checkTab(final int index) throws ExtTabChangeException {
                    if (refuse) {
                        throw new ExtTabChangeException(new TextMessage("refused"));
                    }
                }
            });
        }

        public IResourceStream getMarkupResourceStream(final MarkupContainer container, final Class<?> containerClass) {
            return new StringResourceStream("<html><body><div wicket:id=\"tabs\"></div></body></html>");
        }
    }

    /**
     * The listening tab panel, with or without a form of its own.
     */
    public static class ListenerPanel extends Panel
        implements ExtITabSubmitListener, ExtITabSubmitBeforeListener, IMarkupResourceStreamProvider {
        private static final long serialVersionUID = 1L;

        private final boolean withForm;

        public ListenerPanel(final String id, final boolean argWithForm) {
            super(id);
            this.withForm = argWithForm;
            // The form is always added and only shown when withForm is set; panelForm holds the
            // form of the panel built last.
            panelForm = new Form<Void>("form");
            add(panelForm.setVisible(argWithForm));
        }

        public Form<?> getTabSubmitForm() {
            // Without a form the panel answers null, so in the other tests no form of its own is
            // offered.
            return withForm ? (Form<?>) get("form") : null;
        }

        public void onBeforeSubmit(final AjaxRequestTarget target, final Form<?> form) {
            CALLS.add("before");
        }

        public boolean onTabSubmit(final AjaxRequestTarget target, final Form<?> form) {
            CALLS.add("submit");
            receivedForm = form;
            // The answer decides whether the change happens, as the first test shows.
            return accept;
        }

        public IResourceStream getMarkupResourceStream(final MarkupContainer container, final Class<?> containerClass) {
            return new StringResourceStream("<wicket:panel><form wicket:id=\"form\"></form></wicket:panel>");
        }
    }

    /**
     * A message with fixed text.
     */
    static final class TextMessage implements IDocumalMessage {
        private static final long serialVersionUID = 1L;

        private final String text;

        TextMessage(final String argText) {
            this.text = argText;
        }

        public String getMessageId() {
            // Only the text is used by the test, so the message id is left null.
            return null;
        }

        public String getMessage() {
            return text;
        }
    }
}
