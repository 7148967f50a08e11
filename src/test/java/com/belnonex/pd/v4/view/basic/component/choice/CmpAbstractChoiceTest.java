/*
 * Drives the choice components through a tester built on map-based strings. The cases are a
 * drop-down whose options come from a values list and per-value labels, a drop-down whose options
 * come from a creator class named in the strings, and label components that show stored values.
 * Each test puts its components on a TestPage, renders it, and inspects the markup or the
 * component's choice list. The first test also submits selections and reads the TestValue string
 * back. Each test makes its own tester, which is destroyed after it.
 */
package com.belnonex.pd.v4.view.basic.component.choice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.pd.v4.view.basic.component.ComponentTestSupport;
import com.belnonex.pd.v4.view.basic.component.ComponentTestSupport.TestPage;
import com.belnonex.pd.v4.view.basic.component.ComponentTestSupport.TestValue;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice.Choice;
import com.belnonex.pd.v4.view.basic.component.choice.creator.CmpAbstractChoicesCreator;

import java.util.Arrays;
import java.util.List;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.After;
import org.junit.Test;

/**
 * Choices of the choice components: where they come from (strings or a creator), how they render,
 * and how a selection is written back into the value string.
 */
public class CmpAbstractChoiceTest {

    private WicketTester tester;

    @After
    public void tearDown() {
        // Each test assigns a new tester; destroying it after every test keeps one test's
        // application from carrying into the next.
        this.tester.destroy();
    }

    private TestPage page(final String body) {
        // Wraps the body in a form tag whose wicket:id matches the Form named "form" that each
        // test adds.
        return new TestPage("<form wicket:id=\"form\">" + body + "</form>");
    }

    /** The values list and labels of the value type id, with a blank first when not required. */
    @Test
    public void dropDownRendersStringChoicesAndWritesSelection() {
        // Keys follow the value id KIND: "choice.KIND.values" lists the ids in order, and
        // "choice.KIND.<id>.label" gives each id's label.
        this.tester = ComponentTestSupport.newTester(ComponentTestSupport.strings(
            "choice.KIND.values", "U,D", "choice.KIND.U.label", "Update", "choice.KIND.D.label", "Delete"));
        // Not required, so a blank option is expected first; the starting value D is expected to
        // render as selected.
        final TestValue value = new TestValue("KIND", false, "D");
        final TestPage page = page("<select wicket:id=\"kind\"></select>");
        final Form<Void> form = new Form<Void>("form");
        page.add(form);
        form.add(new CmpFeedbackDropDownChoice("kind", new Model<TestValue>(value)));
        this.tester.startPage(page);

        final String doc = this.tester.getServletResponse().getDocument();
        assertTrue(doc, doc.contains("<option value=\"\"></option>"));
        assertTrue(doc, doc.contains("<option value=\"U\">Update</option>"));
        assertTrue(doc, doc.contains("<option selected=\"selected\" value=\"D\">Delete</option>"));

        FormTester formTester = this.tester.newFormTester("form");
        // Index 1 is U because index 0 is the blank option; the select is the nested
        // "dropDownChoice" of the component.
        formTester.select("kind:dropDownChoice", 1);
        formTester.submit();
        assertEquals("U", value.getString());

        // The blank choice stores no value.
        formTester = this.tester.newFormTester("form");
        formTester.select("kind:dropDownChoice", 0);
        formTester.submit();
        // The value becomes null, not an empty string.
        assertNull(value.getString());
    }

    /** A creator named by the strings gets the conditions; excluded values are left out. */
    @Test
    public void creatorGetsConditionsAndExcludedValuesAreDropped() {
        this.tester = ComponentTestSupport.newTester(ComponentTestSupport.strings(
            "choice.ITEM.creator", ConditionCreator.class.getName()));
        // Required and without a value, so no blank option is expected at the head of the list.
        final TestValue value = new TestValue("ITEM", true, null);
        final TestPage page = page("<select wicket:id=\"item\"></select>");
        final Form<Void> form = new Form<Void>("form");
        page.add(form);
        final CmpFeedbackDropDownChoice choice = new CmpFeedbackDropDownChoice("item",
            new Model<TestValue>(value), true, "x", "y");
        // Excluding "y" removes that choice from the creator's list, which leaves "true" and "x".
        choice.setDefaultChoiceExcludingValues(Arrays.asList("y"));
        form.add(choice);
        this.tester.startPage(page);

        // Required: no blank choice; the creator saw the auth flag and both conditions.
        assertEquals(Arrays.asList(new Choice("true", null), new Choice("x", null)),
            choice.getDropDownChoice().getChoices());
    }

    /** Labels show the label of the stored value, and a value outside the choices as it is. */
    @Test
    public void labelsShowChoiceLabels() {
        this.tester = ComponentTestSupport.newTester(ComponentTestSupport.strings(
            "choice.FLAG.values", "0,1", "choice.FLAG.1.label", "On"));
        // Display values are the lowercased object and ids are the object itself, so "A" displays
        // as "a".
        final IChoiceRenderer<String> renderer = new IChoiceRenderer<String>() {
            private static final long serialVersionUID = 1L;

            public Object getDisplayValue(final String object) {
                return object.toLowerCase();
            }

            public String getIdValue(final String object, final int index) {
                return object;
            }
        };
        final List<String> selects = Arrays.asList("A", "B");
        final TestPage page = new TestPage("<span wicket:id=\"flag\"></span>|<span wicket:id=\"multi\"></span>");
        // Value 1 has a label in the strings and so renders as "On"; value 0 has no label key.
        page.add(new CmpLabelChoice("flag", new Model<TestValue>(new TestValue("FLAG", false, "1"))));
        // The stored string A,Z,B is read as three entries. Z is not among the selects and shows
        // unchanged, while A and B show id and display value joined by a colon once value display
        // is enabled, which gives "A:a,Z,B:b".
        final CmpSimpleLabelMultipleChoice<String> multi = new CmpSimpleLabelMultipleChoice<String>("multi",
            new Model<TestValue>(new TestValue("SEL", false, "A,Z,B")), selects, renderer);
        multi.setValueDispEnabled(true);
        page.add(multi);
        this.tester.startPage(page);

        final String doc = this.tester.getServletResponse().getDocument();
        assertTrue(doc, doc.contains(">On</span>"));
        assertTrue(doc, doc.contains(">A:a,Z,B:b</span>"));
    }

    /** Makes one choice of the auth flag and one per condition. */
    public static class ConditionCreator extends CmpAbstractChoicesCreator {

        public ConditionCreator(final boolean argIsCheckAuth) {
            super(argIsCheckAuth);
        }

        @Override
        public List<Choice> create() {
            // This variant returns null rather than a list; only the variant taking conditions
            // builds choices.
            return null;
        }

        @Override
        public List<Choice> create(final Object[] argCondition) {
            final List<Choice> list = new java.util.ArrayList<Choice>();
            // The first choice records the auth flag as "true" or "false", so the test can see
            // which flag reached the constructor.
            list.add(new Choice(String.valueOf(isCheckAuth()), null));
            for (int i = 0; i < argCondition.length; i++) {
                // Each condition is cast to String, so a non-string condition throws
                // ClassCastException.
                list.add(new Choice((String) argCondition[i], null));
            }
            return list;
        }
    }
}
