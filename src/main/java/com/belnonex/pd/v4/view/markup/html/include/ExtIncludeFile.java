/*
 * Component that writes the contents of a file on the server's file system into its tag body. The
 * file is read again as UTF-8 on every render. isVisible checks the path first, so a missing file
 * hides the component and rendering is not attempted. An I/O error while reading becomes a
 * WicketRuntimeException.
 */
package com.belnonex.pd.v4.view.markup.html.include;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.wicket.WicketRuntimeException;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.MarkupStream;
import org.apache.wicket.markup.html.WebComponent;
import org.apache.wicket.util.io.Streams;

/**
 * サーバ上のファイル（HTML）の内容をそのまま埋め込むコンポーネント.<br>
 * 表示のたびにファイルを読むので、ファイルの変更はすぐに反映される。ファイルが無い場合は表示しない。
 * ファイルはUTF-8で読む。
 */
public class ExtIncludeFile extends WebComponent {

    /** 直列化対応クラスで利用. */
    private static final long serialVersionUID = 1L;

    /** ファイルの文字コード. */
    private static final String ENCODING = "UTF-8";

    /** ファイルの絶対パス. */
    private final String path;

    /**
     * コンストラクタ.
     *
     * @param id ID
     * @param argPath ファイルの絶対パス
     */
    public ExtIncludeFile(final String id, final String argPath) {
        super(id);
        this.path = argPath;
    }

    @Override
    public boolean isVisible() {
        // isFile is false for a directory as well as for a missing path, so a directory also hides
        // the component.
        return super.isVisible() && this.path != null && new File(this.path).isFile();
    }

    @Override
    protected void onComponentTagBody(final MarkupStream markupStream, final ComponentTag openTag) {
        String content;
        try {
            // If the file disappears after the isVisible check, this throws FileNotFoundException,
            // which is caught below as an IOException.
            InputStream in = new FileInputStream(this.path);
            try {
                content = Streams.readString(in, ENCODING);
            } finally {
                // Closing in finally releases the file handle even when reading fails.
                in.close();
            }
        } catch (IOException e) {
            throw new WicketRuntimeException("can't read " + this.path, e);
        }
        replaceComponentTagBody(markupStream, openTag, content);
    }
}
