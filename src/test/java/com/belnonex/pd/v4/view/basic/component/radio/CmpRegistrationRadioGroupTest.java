/*
 * Puts a registration radio group and two radios in sibling containers of one form, so the radios
 * are not the group's children. Each radio is tied to the group by passing the group to its
 * constructor. The group's overridden setRadio records each radio it is told about. The test then
 * submits the group's value for radio b and checks the group's model.
 */
package com.belnonex.pd.v4.view.basic.component.radio;

import static org.junit.Assert.assertEquals;

import com.belnonex.pd.v4.view.basic.component.ComponentTestSupport;
import com.belnonex.pd.v4.view.basic.component.ComponentTestSupport.TestPage;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.After;
import org.junit.Test;

/**
 * Radios that are not below their group in the component tree still answer for it.
 */
public class CmpRegistrationRadioGroupTest {

    private WicketTester tester;

    @After
    public void tearDown() {
        this.tester.destroy();
    }

    @Test
    public void radioOutsideGroupIsSelected() {
        // No strings are needed, so the map is empty.
        this.tester = ComponentTestSupport.newTester(ComponentTestSupport.strings());
        final TestPage page = new TestPage("<form wicket:id=\"form\"><span wicket:id=\"group\"></span>"
            + "<div wicket:id=\"box\"><input type=\"radio\" wicket:id=\"a\"/>"
            + "<input type=\"radio\" wicket:id=\"b\"/></div></form>");
        final Form<Void> form = new Form<Void>("form");
        page.add(form);
        final List<String> set = new ArrayList<String>();
        final CmpRegistrationRadioGroup<String> group = new CmpRegistrationRadioGroup<String>("group",
            new Model<String>()) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void setRadio(final CmpRegistrationRadio<String> radio) {
                // Collects each radio's model object in call order; the assertion after rendering
                // expects A then B, the order in which they were added to the box.
                set.add(radio.getModelObject());
            }
        };
        form.add(group);
        final org.apache.wicket.markup.html.WebMarkupContainer box =
            new org.apache.wicket.markup.html.WebMarkupContainer("box");
        form.add(box);
        box.add(new CmpRegistrationRadio<String>("a", new Model<String>("A"), group));
        final CmpRegistrationRadio<String> b = new CmpRegistrationRadio<String>("b", new Model<String>("B"), group);
        box.add(b);
        this.tester.startPage(page);
        assertEquals("[A, B]", set.toString());

        final FormTester formTester = this.tester.newFormTester("form");
        // The field name is the group's id and the value is radio b's own value, as a browser
        // posts it for a checked radio.
        formTester.setValue("group", b.getValue());
        formTester.submit();
        assertEquals("B", group.getModelObject());
    }
}
