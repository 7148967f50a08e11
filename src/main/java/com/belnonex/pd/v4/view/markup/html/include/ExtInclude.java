/*
 * Component that replaces its tag body with the text of a resource beside the scope class, trying
 * the main file first and the default file second. If neither can be read, it writes an empty
 * body. load turns the name into a path under the scope's package, asks the application's resource
 * stream locator for it, and reads the stream as UTF-8. A missing resource gives null, while an
 * I/O error becomes a WicketRuntimeException.
 */
package com.belnonex.pd.v4.view.markup.html.include;

import java.io.IOException;

import org.apache.wicket.Application;
import org.apache.wicket.WicketRuntimeException;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.MarkupStream;
import org.apache.wicket.markup.html.WebComponent;
import org.apache.wicket.util.io.Streams;
import org.apache.wicket.util.lang.Packages;
import org.apache.wicket.util.resource.IResourceStream;
import org.apache.wicket.util.resource.ResourceStreamNotFoundException;

/**
 * パッケージのリソースファイル（HTML）の内容をそのまま埋め込むコンポーネント.<br>
 * ファイルはscopeのクラスと同じパッケージから探し、無い場合は既定のファイルを使う。
 * どちらも無い場合は何も出力しない。ファイルはUTF-8で読む。
 */
public class ExtInclude extends WebComponent {

    /** 直列化対応クラスで利用. */
    private static final long serialVersionUID = 1L;

    /** ファイルの文字コード. */
    private static final String ENCODING = "UTF-8";

    /** ファイル名. */
    private final String file;

    /** 既定のファイル名. */
    private final String defaultFile;

    /** ファイルを探すパッケージのクラス. */
    private final Class<?> scope;

    /**
     * コンストラクタ.
     *
     * @param id ID
     * @param argFile ファイル名（scopeのパッケージからの相対パス）
     * @param argDefaultFile ファイルが無い場合のファイル名
     * @param argScope ファイルを探すパッケージのクラス
     */
    public ExtInclude(final String id, final String argFile, final String argDefaultFile, final Class<?> argScope) {
        super(id);
        this.file = argFile;
        this.defaultFile = argDefaultFile;
        this.scope = argScope;
    }

    @Override
    protected void onComponentTagBody(final MarkupStream markupStream, final ComponentTag openTag) {
        String content = load(this.file);
        // A null default file means no fallback; the body is then left empty.
        if (content == null && this.defaultFile != null) {
            content = load(this.defaultFile);
        }
        // The loaded text goes into the page as markup, without escaping.
        replaceComponentTagBody(markupStream, openTag, (content == null) ? "" : content);
    }

    /**
     * The application's locator is asked, so files put in the customisation folder win.
     *
     * @param name ファイル名
     * @return ファイルの内容（無い場合はnull）
     */
    private String load(final String name) {
        // Packages.absolutePath turns a relative name such as help.html into a path under the
        // scope class's package folder.
        IResourceStream stream = Application.get().getResourceSettings().getResourceStreamLocator()
                .locate(this.scope, Packages.absolutePath(this.scope, name));
        // A null stream means the locator found nothing under that path.
        if (stream == null) {
            return null;
        }
        try {
            try {
                return Streams.readString(stream.getInputStream(), ENCODING);
            } finally {
                // Closing in finally releases the stream even when reading throws.
                stream.close();
            }
        } catch (ResourceStreamNotFoundException e) {
            // A stream that was located but cannot be opened counts as not found, so the default
            // file is still tried.
            return null;
        } catch (IOException e) {
            throw new WicketRuntimeException("can't read " + name, e);
        }
    }
}
