/*
 * Carries the list screen's input, which consists only of optional search conditions; the output
 * type is Void. create() leaves the conditions null, and the content panel then falls back to
 * defaults. create(SearchArgs) carries the given conditions. Input is IClusterable, so it can be
 * serialized with Wicket page state.
 */
package com.belnonex.pd.v4.view.internal.doc.document.registeringlist;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * ドキュメント登録中一覧画面の入出力クラスです。
 */
public class DocumentRegisteringListInOut extends AbstractDocumalInOut<DocumentRegisteringListInOut.Input, Void> {

    /**
     * シリアルバージョンUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタです。
     * @param argInput 入力データ
     */
    public DocumentRegisteringListInOut(Input argInput) {
        super(argInput);
    }

    /**
     * 入出力を作成するメソッドです。
     * @return 入出力
     */
    public final static DocumentRegisteringListInOut create() {
        // The Input keeps null search args, so DocRegListForm loads defaults.
        return new DocumentRegisteringListInOut(new Input());
    }

    /**
     * 入出力を作成するメソッドです。
     * @param argSearchArgs 検索条件
     * @return 入出力
     */
    public final static DocumentRegisteringListInOut create(SearchArgs argSearchArgs) {
        // Passing null here has the same effect as create().
        return new DocumentRegisteringListInOut(new Input(argSearchArgs));
    }

    /**
     * 入力クラスです。
     */
    public static class Input implements IClusterable {

        /**
         * シリアルバージョンUID
         */
        private static final long serialVersionUID = 1L;

        /**
         * 検索条件です。
         */
        private SearchArgs searchArgs = null;

        /**
         * コンストラクタです。
         */
        public Input() {

        }

        /**
         * コンストラクタです。
         * @param argSearchArgs 検索条件です。
         */
        public Input(SearchArgs argSearchArgs) {
            // Goes through the setter, so both constructors store the value the same way.
            setSearchArgs(argSearchArgs);
        }

        /**
         * 検索条件を返却するメソッドです。
         * @return 検索条件です。
         */
        public final SearchArgs getSearchArgs() {
            return this.searchArgs;
        }

        /**
         * 検索条件を設定するメソッドです。
         * @param argSearchArgs 検索条件です。
         */
        public final void setSearchArgs(SearchArgs argSearchArgs) {
            // Stores the caller's object by reference, without copying it.
            this.searchArgs = argSearchArgs;
        }
    }
}
