/*
 * Builds the pieces the component tests share. A WicketTester is made whose application looks up
 * strings in a given map before its other loaders, and a helper builds that map from alternating
 * key and value arguments under the "v4.string.common." prefix. There is also a page whose markup
 * is supplied as a string, and a value that serves as its own value type. Tests create a tester
 * with strings, add components to a TestPage, and read and write TestValue strings through the
 * components' models.
 */
package com.belnonex.pd.v4.view.basic.component;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.IDocumalMessage;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.IValueType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.markup.IMarkupResourceStreamProvider;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.resource.loader.IStringResourceLoader;
import org.apache.wicket.util.resource.IResourceStream;
import org.apache.wicket.util.resource.StringResourceStream;
import org.apache.wicket.util.tester.WicketTester;

/**
 * Test support for the view components: a plain application whose strings come from a map, a page
 * with inline markup, and a value with a type id that checks only "required".
 */
public final class ComponentTestSupport {

    /**
     * Static helpers only, so no instances are made.
     */
    private ComponentTestSupport() {
    }

    /** A tester whose application reads the given strings ("v4.string.common.*" keys). */
    public static WicketTester newTester(final Map<String, String> strings) {
        return new WicketTester(new WicketTester.DummyWebApplication() {
            @Override
            protected void init() {
                super.init();
                // Added at index 0 so the map is consulted first; a key missing from the map
                // yields null, which lets Wicket's later loaders try.
                getResourceSettings().addStringResourceLoader(0, new IStringResourceLoader() {
                    public String loadStringResource(final Class<?> clazz, final String key,
                        final Locale locale, final String style) {
                        // Class, locale and style are ignored, so every lookup is by key alone.
                        return strings.get(key);
                    }

                    public String loadStringResource(final Component component, final String key) {
                        return strings.get(key);
                    }
                });
            }
        });
    }

    /** Map of "v4.string.common." + key pairs. */
    public static Map<String, String> strings(final String... keyValues) {
        final Map<String, String> map = new HashMap<String, String>();
        // Arguments are read in pairs: strings("a", "1") gives {v4.string.common.a=1}, and
        // strings() gives an empty map; an odd count makes the last step read past the array and
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put("v4.string.common." + keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** A page whose markup is the given body. */
    public static class TestPage extends WebPage implements IMarkupResourceStreamProvider {
        private static final long serialVersionUID = 1L;
        private final String body;

        public TestPage(final String argBody) {
            this.body = argBody;
        }

        public IResourceStream getMarkupResourceStream(final MarkupContainer container,
            final Class<?> containerClass) {
            // Wrapping the body in html and body tags lets tests pass only the fragment with their
            // wicket:id elements; the same markup is returned whatever the container class.
            return new StringResourceStream("<html><body>" + this.body + "</body></html>");
        }
    }

    /** A value whose check fails only when it is required and empty. */
    public static class TestValue implements IValue, IValueType {
        private static final long serialVersionUID = 1L;
        private final String id;
        /**
         * Not final because setTypeNotNull changes it; both check and isTypeNotNull read this one
         * field.
         */
        private boolean required;
        private String value;

        public TestValue(final String argId, final boolean argRequired, final String argValue) {
            this.id = argId;
            this.required = argRequired;
            this.value = argValue;
        }

        public String getId() {
            return this.id;
        }

        /**
         * The name is the id, so anything that shows the name shows the same text as the id.
         */
        public String getName() {
            return this.id;
        }

        public void setString(final String argValue) {
            this.value = argValue;
        }

        public String getString() {
            return this.value;
        }

        /**
         * Returning itself means the type's not-null flag and the value's required check share the
         * same field.
         */
        public IValueType getType() {
            return this;
        }

        public boolean isError() {
            return false;
        }

        public void check() throws DocumalException {
            // Example: with id NAME, required set and value "", this throws "NAME is required.";
            // with required false, or with any non-empty value, it passes.
            if (this.required && (this.value == null || this.value.length() == 0)) {
                throw new DocumalException(this.id + " is required.");
            }
        }

        public IDocumalMessage getLastError() {
            return null;
        }

        /**
         * These are fixed answers: every comparison returns 0, the length is 0 and the value is
         * never a key.
         */
        public int compareTo(final IValue other) {
            return 0;
        }

        public int getLength() {
            return 0;
        }

        public boolean isTypeKey() {
            return false;
        }

        public boolean isTypeNotNull() {
            return this.required;
        }

        public void setTypeNotNull(final boolean notNull) {
            this.required = notNull;
        }

        @Override
        public String toString() {
            // Gives the raw value, so it returns null when the value is unset.
            return this.value;
        }
    }
}
