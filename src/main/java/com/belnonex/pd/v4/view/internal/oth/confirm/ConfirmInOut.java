/*
 * Carries a confirmation request into ConfirmContentPanel and the user's answer back out. The
 * Input holds a Message built from a message ID and its parameters. The output type is Void, so
 * the panel reports the choice only through the return code it sets on this object. create is the
 * short way to build an instance with its Input already filled in.
 */
package com.belnonex.pd.v4.view.internal.oth.confirm;

import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * 確認パネルの入出力データクラス
 */
public class ConfirmInOut extends AbstractDocumalInOut<ConfirmInOut.Input, Void> {

    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    public ConfirmInOut() {
        super();
    }

    public ConfirmInOut(final Input argInput) {
        super(argInput);
    }

    /**
     * インスタンス作成
     * @param messageId メッセージID
     * @param messageParam メッセージパラメータ
     * @return 確認パネルの入出力データクラス
     */
    public static ConfirmInOut create(final String messageId, final Object[] messageParam) {
        // Both arguments go straight to the Message constructor. ConfirmContentPanel reads
        // getInput().getMessage() while building its form, so an instance shown in it needs an
        // Input, as this method provides.
        return new ConfirmInOut(new Input(messageId, messageParam));
    }

    /**
     * 入力データクラス。
     */
    public static class Input implements IClusterable {

        /** シリアルバージョンUID */
        private static final long serialVersionUID = 1L;

        /** メッセージ */
        private Message message = null;

        /**
         * コンストラクタ
         * @param messageId メッセージID
         * @param messageParam メッセージパラメータ
         */
        public Input(final String messageId, final Object[] messageParam) {
            message = new Message(messageId, messageParam);
        }

        /**
         * メッセージを取得します。
         * @return メッセージ
         */
        public final Message getMessage() {
            return message;
        }

        /**
         * メッセージを設定します。
         * @param argMessage メッセージ
         */
        public final void setMessage(final Message argMessage) {
            this.message = argMessage;
        }
    }

}
