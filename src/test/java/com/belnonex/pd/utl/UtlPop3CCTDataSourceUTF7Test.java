/*
 * Builds MimeMessages from raw header and body text and checks that UtlPop3.getContent decodes the
 * body by its declared charset, UTF-7 and ISO-2022-JP included. It also checks that
 * UtlPop3CCTDataSourceUTF7 adds a default charset to a Content-Type that names none, and that
 * UtlPop3.decodeText decodes an encoded header word.
 */
package com.belnonex.pd.utl;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * Mail text is read whatever charset it names, UTF-7 included.
 */
public class UtlPop3CCTDataSourceUTF7Test {

    private static MimeMessage mail(String contentType, String body) throws Exception {
        String text = "Subject: t\r\nContent-Type: " + contentType + "\r\n\r\n" + body + "\r\n";
        // ISO-8859-1 turns each character into one byte, so the ASCII test text reaches the MIME
        // parser unchanged.
        return new MimeMessage(null, new ByteArrayInputStream(text.getBytes("ISO-8859-1")));
    }

    @Test
    public void readsUtf7AndDefaultsCharset() throws Exception {
        // "+-" is "+", base64 runs end at "-" or any other character; the last is a surrogate pair
        assertEquals("Hi -\u263a-! \u65e5\u672c\u8a9e 1+1 \ud83d\udc00.\r\n",
            UtlPop3.getContent(mail("text/plain; charset=UTF-7", "Hi -+Jjo--! +ZeVnLIqe- 1+-1 +2D3cAA.")));

        // The part's Content-Type is plain "text/plain", so the data source appends the default:
        // it reports "text/plain; charset=ISO-2022-JP".
        UtlPop3CCTDataSource source = new UtlPop3CCTDataSourceUTF7();
        source.setDefaultCharset("ISO-2022-JP");
        source.setPart(mail("text/plain", "x"));
        assertEquals("text/plain; charset=ISO-2022-JP", source.getContentType());
    }

    @Test
    public void keepsATabInIso2022JpText() throws Exception {
        // The tab survives decoding, and the trailing CRLF is the one that mail() appends after
        // the body.
        assertEquals("Total:\t5\r\n", UtlPop3.getContent(mail("text/plain; charset=ISO-2022-JP", "Total:\t5")));
    }

    @Test
    public void decodesAUtf8EncodedWord() throws Exception {
        // The encoded word is replaced by its decoded text, and the plain "Report " before it is
        // kept.
        assertEquals("Report \u65e5\u672c\u8a9e", UtlPop3.decodeText("Report =?UTF-8?B?5pel5pys6Kqe?="));
    }
}
