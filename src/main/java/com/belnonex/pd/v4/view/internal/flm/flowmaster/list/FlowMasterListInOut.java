/*
 * Carries the flow master list screen's input, which consists only of its search arguments, and
 * has no output (Void). Input stores the arguments as given, null included. The two create
 * factories build an in-out either without arguments or with given ones.
 * FlowMasterListContentPanel reads the arguments when it builds its form and falls back to
 * defaults when they are null.
 */
package com.belnonex.pd.v4.view.internal.flm.flowmaster.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * フローマスター一覧画面の入出力情報を保持するクラスです。
 */
public class FlowMasterListInOut extends AbstractDocumalInOut<FlowMasterListInOut.Input, Void> {

    /**
     * シリアルIDです。
     */
    private static final long serialVersionUID = 1L;

    /**
     * 入力情報を保持するクラスです。
     */
    public static class Input implements IClusterable {

        /**
         * シリアルIDです。
         */
        private static final long serialVersionUID = 1L;

        /**
         * 検索引数です。
         */
        private SearchArgs searchArgs = null;

        /**
         * デフォルトコンストラクタです。
         */
        public Input() {
            // Delegates with null, meaning no sort or filter is set yet.
            this(null);
        }

        /**
         * コンストラクタです。
         * 
         * @param argSearchArgs 検索引数。
         */
        public Input(SearchArgs argSearchArgs) {
            // Goes through the setter, which stores a null argument as is.
            setSearchArgs(argSearchArgs);
        }

        /**
         * 検索引数を返します。
         * 
         * @return 検索引数。
         */
        public final SearchArgs getSearchArgs() {
            return searchArgs;
        }

        /**
         * 検索引数を設定します。
         * 
         * @param argSearchArgs 検索引数。
         */
        public final void setSearchArgs(SearchArgs argSearchArgs) {
            this.searchArgs = argSearchArgs;
        }
    }

    /**
     * コンストラクタです。
     * 
     * @param argInput 入力情報。
     */
    public FlowMasterListInOut(Input argInput) {
        super(argInput);
    }

    /**
     * インスタンスを生成します。
     * 
     * @return 生成したインスタンス。
     */
    public static FlowMasterListInOut create() {
        // Used by FlowMasterListWebPage when the page has no model; the list form then loads
        // default search arguments.
        return new FlowMasterListInOut(new Input());
    }

    /**
     * 検索引数を指定してインスタンスを生成します。
     * 
     * @param searchArgs 検索引数。
     * @return 生成したインスタンス。
     */
    public static FlowMasterListInOut create(SearchArgs searchArgs) {
        // Used by FlowMasterListWebPage.setFilterModel to start the list with the given search
        // arguments.
        return new FlowMasterListInOut(new Input(searchArgs));
    }

}
