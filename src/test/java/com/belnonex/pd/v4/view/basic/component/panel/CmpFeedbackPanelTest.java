/*
 * Renders a feedback panel, a required text field and a required radio choice in one form. It
 * submits an empty text and a radio selection, then checks the value strings, the error messages
 * and the markup. The message comes from TestValue.check on the empty required NAME. The
 * page-level panel then shows it with a link to the text field's markup id.
 */
package com.belnonex.pd.v4.view.basic.component.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.ComponentTestSupport;
import com.belnonex.pd.v4.view.basic.component.ComponentTestSupport.TestPage;
import com.belnonex.pd.v4.view.basic.component.ComponentTestSupport.TestValue;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.After;
import org.junit.Test;

/**
 * A value's check error shows beside its field and, as a link to the field, in the page's
 * feedback panel.
 */
public class CmpFeedbackPanelTest {

    private WicketTester tester;

    @After
    public void tearDown() {
        // A new tester is made in the test, so it is destroyed after it.
        this.tester.destroy();
    }

    @Test
    public void checkErrorShowsBesideFieldAndAsLink() {
        // MODE's values 0 and 1 give the radio its two options; no labels are set, so the options
        // carry only their ids.
        this.tester = ComponentTestSupport.newTester(ComponentTestSupport.strings(
            "choice.MODE.values", "0,1"));
        final TestPage page = new TestPage("<div wicket:id=\"feedback\"></div><form wicket:id=\"form\">"
            + "<input type=\"text\" wicket:id=\"name\"/><span wicket:id=\"mode\"></span></form>");
        page.add(new CmpFeedbackPanel("feedback"));
        final Form<Void> form = new Form<Void>("form");
        page.add(form);
        final TestValue name = new TestValue("NAME", true, null);
        final CmpFeedbackTextField field = new CmpFeedbackTextField("name", new Model<IValue>(name));
        form.add(field);
        final TestValue mode = new TestValue("MODE", true, null);
        form.add(new CmpFeedbackRadioChoice("mode", new Model<TestValue>(mode)));
        this.tester.startPage(page);

        FormTester formTester = this.tester.newFormTester("form");
        formTester.setValue("name:textField", "");
        // Index 1 selects value 1, the second option.
        formTester.select("mode:radioChoice", 1);
        formTester.submit();

        // The radio's value was written even though the text field failed.
        assertEquals("1", mode.getString());
        // Only NAME is reported, because MODE received a value and its required check passes.
        this.tester.assertErrorMessages(new String[] {"NAME is required."});
        final String doc = this.tester.getServletResponse().getDocument();
        final String markupId = field.getTextField().getMarkupId();
        // The link's fragment is the text field's own markup id, which ties the message to the
        // input.
        assertTrue(doc, doc.contains("<a href=\"#" + markupId + "\""));
        // Once inside the field's own feedback panel, once as the page-level link.
        assertEquals(doc, 2, doc.split("NAME is required\\.").length - 1);
    }
}
