package com.belnonex.pd.utl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.mail.internet.ContentType;
import javax.mail.internet.ParseException;

/**
 * UtlPop3CCTDataSource that also reads text in UTF-7 (RFC 2152), which Java has no charset for: such
 * a part is decoded here and handed on as UTF-8, with its content type saying so.
 */
public class UtlPop3CCTDataSourceUTF7 extends UtlPop3CCTDataSource {

    /** the modified base64 alphabet of UTF-7 */
    private static final String BASE64 =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    /**
     * @return the corrected content type; charset=UTF-8 for a UTF-7 part
     */
    @Override
    public String getContentType() {
        String type = super.getContentType();
        if (isUtf7(type)) {
            try {
                return new ContentType(type).getBaseType() + "; charset=UTF-8";
            } catch (ParseException e) {
                return type;
            }
        }
        return type;
    }

    /**
     * @return the content; a UTF-7 part decoded and encoded in UTF-8
     * @throws IOException the part cannot be read
     */
    @Override
    public InputStream getInputStream() throws IOException {
        InputStream in = super.getInputStream();
        if (!isUtf7(super.getContentType())) {
            return in;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                bytes.write(buf, 0, len);
            }
        } finally {
            in.close();
        }
        return new ByteArrayInputStream(decode(bytes.toString("US-ASCII")).getBytes("UTF-8"));
    }

    private static boolean isUtf7(String type) {
        try {
            return "UTF-7".equalsIgnoreCase(new ContentType(type).getParameter("charset"));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Decodes UTF-7: "+" starts base64 of UTF-16 units, ended by "-" (dropped) or any other
     * character; "+-" is a plain "+".
     */
    static String decode(String s) {
        StringBuilder out = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i++);
            if (c != '+') {
                out.append(c);
                continue;
            }
            if (i < s.length() && s.charAt(i) == '-') {
                out.append('+');
                i++;
                continue;
            }
            int bits = 0;
            int nbits = 0;
            int v;
            while (i < s.length() && (v = BASE64.indexOf(s.charAt(i))) >= 0) {
                bits = (bits << 6) | v;
                nbits += 6;
                if (nbits >= 16) {
                    nbits -= 16;
                    out.append((char) ((bits >> nbits) & 0xFFFF));
                    bits &= (1 << nbits) - 1;
                }
                i++;
            }
            if (i < s.length() && s.charAt(i) == '-') {
                i++;
            }
        }
        return out.toString();
    }
}
