package com.belnonex.pd.v4.view.markup.html.tabs;

import com.belnonex.pd.v4.basic.IDocumalMessage;

/**
 * タブを切り替えられない時の例外.<br>
 * {@link ExtAjaxTabbedPanel#checkTab(int)}が投げると、タブは切り替わらずメッセージがエラー表示される。
 */
public class ExtTabChangeException extends Exception {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 表示するメッセージ. */
    private final IDocumalMessage documalMessage;

    /**
     * コンストラクタ.
     * @param message 表示するメッセージ
     */
    public ExtTabChangeException(final IDocumalMessage message) {
        super();
        this.documalMessage = message;
    }

    /**
     * 表示するメッセージを取得する.
     * @return メッセージ
     */
    public final IDocumalMessage getDocumalMessage() {
        return this.documalMessage;
    }

    @Override
    public String getMessage() {
        // The text is looked up when read, in the locale of the session that reads it.
        return this.documalMessage.getMessage();
    }
}
