/*
 * Holds a message id, and optionally parameters, fixed text or an existing DocMessage, and turns
 * it into text only when asked, using the "/msg" section of the resource for the current session's
 * locale. When it is built from a DocMessage, that object is kept, and its id and text are used in
 * place of this instance's own fields. With debug logging on, the text is prefixed with the id,
 * for example "SYS000-E:" followed by the resolved text. toString uses the same lookup, so the
 * application must have been created before a message is turned into a string.
 */
package com.belnonex.pd.v4.controller.basic.utility;

import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.IDocumalMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 例外クラスにメッセージを指定するためのクラスです。
 * メッセージ文字列は、取得時にロケールに応じたリソースから組み立てます。
 * </pre>
 */
public class Message extends DocMessage implements IDocumalMessage {

    /** シリアルバージョンUID. */
    private static final long serialVersionUID = 1L;

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(Message.class);

    /**
     * 元のDocMessageオブジェクトを保持します。
     */
    private DocMessage docMessage = null;

    /**
     * DocMessageを指定してインスタンスを作ります。
     * @param argDocMessage docMessage
     */
    public Message(DocMessage argDocMessage) {
        // Passing the wrapped id to the superclass keeps getId equal to the wrapped message's id.
        // A null argument throws NullPointerException here.
        super(argDocMessage.getId());
        docMessage = argDocMessage;
    }

    /**
     * メッセージIDを指定して、インスタンスを作ります。
     *
     * @param id メッセージID
     */
    public Message(String id) {
        super(id);
    }

    /**
     * メッセージIDを指定して、インスタンスを作ります。
     *
     * @param id メッセージID
     * @param params 実行時データ
     */
    public Message(String id, Object[] params) {
        super(id, params);
    }

    /**
     * メッセージと合わせて指定して、インスタンスを作ります。
     *
     * @param id メッセージID
     * @param msg メッセージ
     */
    public Message(String id, String msg) {
        super(id, msg);
    }

    /**
     * メッセージと合わせて指定して、インスタンスを作ります。
     *
     * @param id メッセージID
     * @param msg メッセージ
     * @param isNewLine 改行あり
     */
    public Message(String id, String msg, boolean isNewLine) {
        super(id, msg, isNewLine);
    }

    /**
     * 元のDocMessageのメッセージIDを取得します。
     *
     * @return メッセージID（DocMessageが無い場合はnull）
     */
    public final String getMessageId() {
        // Only the DocMessage constructor sets this field, so the other constructors return null
        // here even though getId still holds their id.
        if (docMessage != null) {
            return docMessage.getId();
        }
        return null;
    }

    /**
     * ロケールに応じたリソースの /msg プロパティを参照してメッセージを取得します。
     * デバッグ時は、IDをメッセージの前に連結します。
     * @return メッセージの文字列
     */
    public final String getMessage() {
        SltApplication sltApp = SltApplicationManager.getInstance()
                .getSltApplication();

        // セッションが無い場合はデフォルトロケールを使います。
        UtlLocale locale = sltApp.getDefaultLocale();

        // With a session, the session's Locale is mapped to the application's locale type;
        // otherwise the default chosen above is used.
        if (DocumalWebSession.exists()) {
            locale = sltApp.getUtlLocale(DocumalWebSession.getInstance().getLocale());
        } else {
            LOGGER.debug("not exist session.");
        }

        // The resource is looked up on each call, so the text follows the locale at the time of
        // the call, not at construction.
        UtlProperty res = sltApp.getResource(locale).getProperty("/msg");
        if (docMessage == null) {
            if (LOGGER.isDebugEnabled()) {
                // With debug logging on, id "SYS000-E" and resolved text "T" give "SYS000-E:T".
                return getId() + ":" + super.getMessage(res);
            } else {
                return super.getMessage(res);
            }
        } else {
            if (LOGGER.isDebugEnabled()) {
                // This id equals getId(), because the constructor passed it to the superclass.
                return docMessage.getId() + ":" + docMessage.getMessage(res);
            } else {
                return docMessage.getMessage(res);
            }
        }
    }

    /**
     * リソースを指定してメッセージを取得します。
     *
     * @param res リソース用プロパティ
     * @return メッセージ文字列
     * @deprecated ロケールに応じたリソースを使う {@link #getMessage()} を利用してください。
     */
    @Override
    @Deprecated
    public final String getMessage(UtlProperty res) {
        // Unlike getMessage(), this never adds the debug id prefix and uses whatever resource the
        // caller passes.
        return super.getMessage(res);
    }

    /**
     * メッセージを文字列で取得します。
     *
     * @return メッセージ文字列
     */
    @Override
    public final String toString() { // メソッドを明示的にfinalにします。
        // The text is resolved again on each call, so this throws IllegalStateException when no
        // application exists.
        return getMessage();
    }

}
