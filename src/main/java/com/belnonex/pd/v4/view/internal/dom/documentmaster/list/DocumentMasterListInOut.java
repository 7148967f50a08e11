/*
 * Carries the list screen's input into the content panel: one optional SearchArgs, and no output
 * (Void). create() leaves the SearchArgs null, so the form falls back to its defaults.
 * create(searchArgs) passes given conditions through. Input is IClusterable so it can be
 * serialized with the page state.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * DocumentMasterList 入出力引数.
 */
public class DocumentMasterListInOut
    extends AbstractDocumalInOut<DocumentMasterListInOut.Input, Void> {

    /**
     * SerialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    // ==============================

    /**
     * コンストラクタ.
     * @param argInput 入力引数
     */
    public DocumentMasterListInOut(final Input argInput) {
        super(argInput);
    }

    // ==============================

    /**
     * 入出力引数を生成します.
     * @return DocumentMasterListInOut 入出力引数
     */
    public static DocumentMasterListInOut create() {
        // With no SearchArgs set here, DocumentMasterForm builds and loads default conditions
        // instead.
        return new DocumentMasterListInOut(new Input());
    }

    /**
     * 入出力引数を生成します.
     * @param searchArgs 検索条件パラメータ
     * @return DocumentMasterListInOut 入出力引数
     */
    public static DocumentMasterListInOut create(final SearchArgs searchArgs) {
        // A null argument behaves the same as create().
        return new DocumentMasterListInOut(new Input(searchArgs));
    }

    // ==============================

    /**
     * 入力引数.
     */
    public static class Input implements IClusterable {

        /**
         * SerialVersionUID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * 検索条件.
         */
        private SearchArgs searchArgs = null;

        /**
         * コンストラクタ.
         */
        public Input() { }

        /**
         * コンストラクタ.
         * @param argSearchArgs   検索条件
         */
        public Input(final SearchArgs argSearchArgs) {
            // Goes through the setter, so both constructors store the value the same way.
            this.setSearchArgs(argSearchArgs);
        }

        /**
         * getter.
         * @return 検索条件
         */
        public final SearchArgs getSearchArgs() {
            // May return null when no conditions were given. The content panel treats null as "use
            // defaults".
            return this.searchArgs;
        }

        /**
         * setter.
         * @param argSearchArgs   検索条件
         */
        public final void setSearchArgs(final SearchArgs argSearchArgs) {
            this.searchArgs = argSearchArgs;
        }
    }

}
