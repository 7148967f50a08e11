/*
 * Holds the input for the confirm-group-user list screen: the input carries a single SearchArgs
 * and the output type is Void. The create() factory leaves the search conditions null, which makes
 * the list form fall back to ConfirmGroupUserListSearchArgs defaults. create(SearchArgs) stores
 * whatever it is given, null included. Input implements IClusterable so it can be serialized with
 * the page that holds it.
 */
package com.belnonex.pd.v4.view.internal.mac.groupuser.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * 【IN/OUT】幹事ユーザー確認一覧のIN/OUTです.
 * <ul>
 * <li>{@link com.belnonex.pd.v4.view.basic.AbstractDocumalInOut}</li>
 * </ul>
 *
 */
public class ConfirmGroupUserListInOut extends AbstractDocumalInOut<ConfirmGroupUserListInOut.Input, Void> {

    /**
     * HACK SerialVersionUID定義項目.<br>.
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.<br>
     *
     * @param argInput INPUT
     */
    public ConfirmGroupUserListInOut(final Input argInput) {
        super(argInput);
    }

    /**
     * 生成.<br>
     *
     * @return ConfirmGroupUserListInOut
     */
    public static final ConfirmGroupUserListInOut create() {
        // The input built here has null search conditions.
        return new ConfirmGroupUserListInOut(new Input());
    }

    /**
     * 生成.<br>
     *
     * @param argSearchArgs 幹事確認一覧画面SearchArgs
     * @return ConfirmGroupUserListInOut
     */
    public static final ConfirmGroupUserListInOut create(final SearchArgs argSearchArgs) {
        // argSearchArgs is stored as given; a null value behaves the same as create().
        return new ConfirmGroupUserListInOut(new Input(argSearchArgs));
    }

    /**
     * 【IN/OUT】幹事ユーザー確認一覧のINPUTです.
     * <ul>
     * <li>{@link org.apache.wicket.IClusterable}</li>
     * </ul>
     *
     */
    public static class Input implements IClusterable {

        /**
         * HACK SerialVersionUID定義項目.<br>.
         */
        private static final long serialVersionUID = 1L;

        /** 幹事ユーザー確認一覧画面検索SearchArgs. */
        private SearchArgs searchArgs = null;

        /**
         * コンストラクタ.<br>
         */
        public Input() {
            // Nothing.
        }

        /**
         * コンストラクタ.<br>
         *
         * @param argSearchArgs 幹事ユーザー確認一覧画面検索SearchArgs
         */
        public Input(final SearchArgs argSearchArgs) {
            // The setter is final, so a subclass cannot change what this constructor does when it
            // calls it.
            setSearchArgs(argSearchArgs);
        }

        /**
         * 幹事ユーザー確認一覧画面検索SearchArgsを取得します.<br>
         *
         * @return searchArgs SearchArgs
         */
        public final SearchArgs getSearchArgs() {
            // Returns null when the no-argument constructor was used and no conditions were set
            // afterwards.
            return this.searchArgs;
        }

        /**
         * 幹事ユーザー確認一覧画面検索SearchArgsを設定します.<br>
         *
         * @param argSearchArgs 幹事ユーザー確認一覧画面検索SearchArgs
         */
        public final void setSearchArgs(final SearchArgs argSearchArgs) {
            this.searchArgs = argSearchArgs;
        }

    }

}
