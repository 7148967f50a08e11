/*
 * Uses UtlLocale as a HashMap key and checks which lookups hit. Keys match by language alone, so a
 * language_country locale finds the entry stored under its language, and the name set on a stored
 * key does not stop a match.
 */
package com.belnonex.pd.utl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Resources are kept in a map keyed by UtlLocale and found by language.
 */
public class UtlLocaleTest {

    @Test
    public void keyByLanguage() {
        Map<UtlLocale, String> resources = new HashMap<UtlLocale, String>();
        UtlLocale en = new UtlLocale("en");
        en.setName("English");
        resources.put(en, "en resource");
        resources.put(new UtlLocale("ja"), "ja resource");

        // The stored key has the name "English" and the lookup key has none, yet they still match.
        assertEquals("en resource", resources.get(new UtlLocale("en")));
        // "en_US" reduces to language "en" (as the next line checks), so it finds the entry stored
        // under "en".
        assertEquals("en resource", resources.get(new UtlLocale("en_US")));
        assertEquals("en", new UtlLocale("en_US").getLanguage());
        assertEquals("ja resource", resources.get(new UtlLocale("ja_JP")));
        // No entry exists for "zh", and nothing falls back to another language, so the result is
        // null.
        assertNull(resources.get(new UtlLocale("zh")));
    }
}
