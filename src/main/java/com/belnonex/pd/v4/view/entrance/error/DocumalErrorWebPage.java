/*
 * Builds the shared error page from a runtime exception. The constructor chooses a message, shows
 * it in a multi-line label, and adds a bookmarkable link to the application's home page. A
 * DocumalRuntimeException with non-null text shows that text. A PageExpiredException shows the
 * error.pageexpired resource. Anything else, including a null exception, shows error.unexpected.
 */
package com.belnonex.pd.v4.view.entrance.error;

import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.entrance.basic.AbstractEntranceWebPage;
import com.belnonex.pd.v4.view.markup.html.label.ExtMultiLineLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtBookmarkablePageLink;

import org.apache.wicket.Page;
import org.apache.wicket.protocol.http.PageExpiredException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * アプリケーション共通のエラー画面.<br>
 * <p>
 * 処理中に発生した例外のメッセージと、トップ画面へのリンクを表示します。
 * DOCUMALの実行時例外はそのメッセージを、ページの期限切れとその他の例外は文字列リソース
 * （error.pageexpired、error.unexpected）を表示します。
 * </p>
 * <p>
 * Component id。 <br>
 * <ul>
 * <li>message:エラーメッセージ
 * <li>homeLink:トップ画面へのリンク
 * </ul>
 */
public class DocumalErrorWebPage extends AbstractEntranceWebPage<AbstractDocumalInOut<?, ?>> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumalErrorWebPage.class);

    /**
     * Constructor for an error without details. It also makes the page bookmarkable, which
     * AbstractEntranceWebPage's stateless hint requires.
     */
    public DocumalErrorWebPage() {
        // With both arguments null, the page logs the page as "-" and shows the error.unexpected
        // message.
        this(null, null);
    }

    /**
     * コンストラクタ.
     *
     * @param e 発生した例外
     * @param page 例外が発生したページ（不明な場合はnull）
     */
    public DocumalErrorWebPage(final RuntimeException e, final Page page) {
        // The guard avoids building the string when debug logging is off. A null page is written
        // as "-", and a null exception is written by string concatenation as "null".
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Error page for " + (page == null ? "-" : page.getClass().getName()) + ": " + e);
        }
        final String message;
        // A DocumalRuntimeException whose message is null does not stop here; it falls through to
        // the later checks.
        if (e instanceof DocumalRuntimeException && e.getMessage() != null) {
            message = e.getMessage();
        } else if (e instanceof PageExpiredException) {
            message = UtilStringResource.createString("error.pageexpired", this).getString();
        } else {
            message = UtilStringResource.createString("error.unexpected", this).getString();
        }
        add(new ExtMultiLineLabel("message", message));
        add(new ExtBookmarkablePageLink<Void>("homeLink", DocumalApplication.getInstance().getHomePage()));
    }

    /**
     * エラーページであることを返します.
     *
     * @return true
     */
    @Override
    public final boolean isErrorPage() {
        return true;
    }

    /**
     * 機能コードを取得します.
     *
     * @return 機能コード
     */
    @Override
    public final String getFunctionCode() {
        return "RERRF010";
    }
}
