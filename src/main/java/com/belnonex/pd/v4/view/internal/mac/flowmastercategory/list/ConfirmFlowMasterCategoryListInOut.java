/*
 * Carries what the approval list screen needs from its page: an Input holding the search
 * arguments, and no output, as the Void type parameter shows. The two create factories differ only
 * in whether searchArgs starts set. With create() it stays null, and the list form then loads
 * default search arguments.
 */
package com.belnonex.pd.v4.view.internal.mac.flowmastercategory.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * フローマスタカテゴリ編集画面(list)に受け渡すWICKETモデル
 */
public class ConfirmFlowMasterCategoryListInOut
    extends AbstractDocumalInOut<ConfirmFlowMasterCategoryListInOut.Input, Void> {

    /**
     * デフォルトシリアルバージョンID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     *
     * @param argInput Input
     */
    public ConfirmFlowMasterCategoryListInOut(Input argInput) {
        // The input is handed to AbstractDocumalInOut, and the list form reads it back with
        // getInput().
        super(argInput);
    }

    /**
     * 新しいInOutを生成します.
     *
     * @return ConfirmFlowMasterCategoryListInOut
     */
    public static final ConfirmFlowMasterCategoryListInOut create() {
        return new ConfirmFlowMasterCategoryListInOut(new Input());
    }

    /**
     * 新しいInOutを生成します.
     *
     * @param argSearchArgs SearchArgs
     * @return ConfirmFlowMasterCategoryListInOut
     */
    public static final ConfirmFlowMasterCategoryListInOut create(SearchArgs argSearchArgs) {
        // Used by the list page's setFilterModel to wrap the page's search arguments.
        return new ConfirmFlowMasterCategoryListInOut(new Input(argSearchArgs));
    }

    /**
     * フローマスタカテゴリ編集画面(list)に受け渡すWICKETモデルのInputクラス.<br>
     *
     */
    public static class Input implements IClusterable {

        /** デフォルトのシリアルバージョンID. */
        private static final long serialVersionUID = 1L;

        /** 検索条件. */
        private SearchArgs searchArgs = null;

        /**
         * コンストラクタ.<br>
         *
         */
        public Input() {}

        /**
         * コンストラクタ.<br>
         *
         * @param argSearchArgs SearchArgs
         */
        public Input(SearchArgs argSearchArgs) {
            // A null argument leaves searchArgs null, the same state as the no-argument
            // constructor.
            this.setSearchArgs(argSearchArgs);
        }

        /**
         * 検索条件を取得します.<br>
         *
         * @return 検索条件
         */
        public final SearchArgs getSearchArgs() {
            // Null until set; the list form treats null as a request for defaults.
            return searchArgs;
        }

        /**
         * 検索条件を設定します.<br>
         *
         * @param argSearchArgs 検索条件
         */
        public final void setSearchArgs(SearchArgs argSearchArgs) {
            searchArgs = argSearchArgs;
        }
    }
}
