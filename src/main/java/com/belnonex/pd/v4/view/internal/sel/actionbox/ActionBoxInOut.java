/*
 * Carries the action-box dialog's data: an Input with no fields and an Output holding a single
 * code string, both serializable as Wicket clusterables. create() builds a ready instance by
 * pairing a new Input with a new Output. The constructors alone set no Output, while
 * ActionBoxContentPanel and ActionBoxModalWindow call getOutput() without a null check.
 */
package com.belnonex.pd.v4.view.internal.sel.actionbox;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * 操作区分選択ダイアログ Input/Output クラス。
 */
public class ActionBoxInOut 
    extends AbstractDocumalInOut<ActionBoxInOut.Input, ActionBoxInOut.Output> {

    /** シリアルID. */
    private static final long serialVersionUID = 1L;

    /** コンストラクタ. */
    public ActionBoxInOut() {
        super();
    }

    /**
     * コンストラクタ。
     * @param input Input
     */
    public ActionBoxInOut(final ActionBoxInOut.Input input) {
        super(input);
    }

    /**
     * 操作区分選択ダイアログ Input/Output クラス作成。
     * @return 操作区分選択ダイアログ Input/Output
     */
    public static ActionBoxInOut create() {
        // Input's constructor is private, so only this enclosing class, through this factory, can
        // create one.
        final ActionBoxInOut inOut = new ActionBoxInOut(new ActionBoxInOut.Input());
        inOut.setOutput(new ActionBoxInOut.Output());
        return inOut;
    }

    /**
     * 操作区分選択ダイアログ 入力パラメータ。
     */
    public static final class Input implements IClusterable {

        /** シリアルID. */
        private static final long serialVersionUID = 1L;

        /** コンストラクタ. */
        private Input() {
            super();
        }
    }

    /**
     * 操作区分選択ダイアログ 出力パラメータ。
     */
    public static class Output implements IClusterable {

        /** シリアルID. */
        private static final long serialVersionUID = 1L;

        /** コード. */
        private String code;

        /**
         * コード取得。
         * @return code
         */
        public final String getCode() {
            return code;
        }

        /**
         * コード設定。
         * @param argCode code
         */
        public final void setCode(final String argCode) {
            // null is accepted; ActionBoxModalWindow.show stores null here to clear a previous
            // choice.
            code = argCode;
        }
    }
}
