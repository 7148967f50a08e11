package com.belnonex.pd.utl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;
import javax.mail.MessagingException;
import javax.mail.Part;

/**
 * Data source over one mail part with a corrected content type: a text part that names no
 * charset gets the default charset (UtlPop3 sets ISO-2022-JP), so that it is decoded as such.
 */
public class UtlPop3CCTDataSource implements DataSource {

    /** the part read */
    private Part part = null;

    /** charset for text parts that name none */
    private String defaultCharset = null;

    /**
     * @param part the part to read
     */
    public void setPart(Part part) {
        this.part = part;
    }

    /**
     * @param charset charset for text parts that name none
     */
    public void setDefaultCharset(String charset) {
        this.defaultCharset = charset;
    }

    /**
     * @return the part's content type, with "; charset=" and the default charset added to a text
     *         type that names none
     */
    public String getContentType() {
        String type;
        try {
            type = part.getContentType();
        } catch (MessagingException e) {
            throw new IllegalStateException(e);
        }
        if (type.toLowerCase().startsWith("text/") && type.toLowerCase().indexOf("charset") < 0
                && defaultCharset != null) {
            type = type + "; charset=" + defaultCharset;
        }
        return type;
    }

    /**
     * @return the content of the part, transfer encoding removed
     * @throws IOException the part cannot be read
     */
    public InputStream getInputStream() throws IOException {
        try {
            return part.getInputStream();
        } catch (MessagingException e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * The source is read only.
     * @return never
     * @throws IOException always
     */
    public OutputStream getOutputStream() throws IOException {
        throw new IOException("read only");
    }

    /**
     * @return the class name
     */
    public String getName() {
        return getClass().getName();
    }
}
