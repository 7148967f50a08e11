/*
 * Carries the user list screen's input, a single SearchArgs, and has no output because the output
 * type is Void. The two create methods wrap a new Input in a new InOut. create() leaves the search
 * conditions null, and UserListForm then replaces them with UserListSearchArgs defaults.
 */
package com.belnonex.pd.v4.view.internal.mas.user.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * ユーザリスト画面入出力値クラス。
 */
public class UserListInOut extends AbstractDocumalInOut<UserListInOut.Input, Void> {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constoructor.
     * 
     * @param argInput
     *            入力
     */
    public UserListInOut(Input argInput) {
        super(argInput);
    }

    /**
     * 新規生成。
     * 
     * @return 本クラス。
     */
    public static final UserListInOut create() {
        // The no-argument Input keeps searchArgs null, so the list screen starts from its default
        // conditions.
        return new UserListInOut(new Input());
    }

    /**
     * 新規生成。
     * 
     * @param argSearchArgs
     *            検索条件
     * @return 本クラス
     */
    public static final UserListInOut create(SearchArgs argSearchArgs) {
        // argSearchArgs is stored as given, null included, through Input's setter.
        return new UserListInOut(new Input(argSearchArgs));
    }

    /**
     * ユーザリスト画面への入力値クラス。
     */
    public static class Input implements IClusterable {

        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;

        /**
         * 検索条件
         */
        private SearchArgs searchArgs = null;

        /**
         * Constructor.
         */
        public Input() {
            // 処理なし
        }

        /**
         * Constructor.
         * 
         * @param argSearchArgs
         *            検索条件。
         */
        public Input(SearchArgs argSearchArgs) {
            setSearchArgs(argSearchArgs);
        }

        /**
         * 検索条件を取得する。
         * 
         * @return 検索条件
         */
        public final SearchArgs getSearchArgs() {
            return searchArgs;
        }

        /**
         * 検索条件を設定。
         * 
         * @param argSearchArgs
         *            検索条件。
         */
        public final void setSearchArgs(SearchArgs argSearchArgs) {
            searchArgs = argSearchArgs;
        }
    }
}
