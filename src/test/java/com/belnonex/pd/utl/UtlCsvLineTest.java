/*
 * Writes six awkward items with UtlCsvLine and checks the exact line it produces. It then splits
 * that line with UtlCsvTokenizer and expects every item back, in order.
 */
package com.belnonex.pd.utl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * A line written by UtlCsvLine reads back through UtlCsvTokenizer.
 */
public class UtlCsvLineTest {

    @Test
    public void quotingRoundTrip() {
        String[] items = {"a,b", "say \"hi\"", "", "\"", "line\r\nbreak", "plain"};
        UtlCsvLine line = new UtlCsvLine();
        for (int i = 0; i < items.length - 1; i++) {
            line.addItem(items[i]);
        }
        // Passing true quotes "plain" although it needs no quoting, while the empty item added
        // without it stays bare (the ",," in the expected line).
        line.addItem(items[items.length - 1], true);
        assertEquals("\"a,b\",\"say \"\"hi\"\"\",,\"\"\"\",\"line\r\nbreak\",\"plain\"", line.getLine());

        UtlCsvTokenizer tokens = new UtlCsvTokenizer(line.getLine());
        // The CRLF inside a quoted item does not end a token, so the count stays 6.
        assertEquals(items.length, tokens.countTokens());
        for (String item : items) {
            assertEquals(item, tokens.nextToken());
        }
        assertFalse(tokens.hasMoreTokens());
    }
}
