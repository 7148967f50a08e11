/*
 * Carries the list screen's state between pages. The input holds one optional SearchArgs and there
 * is no output, since the output type is Void. The two factories build the object either without
 * search arguments, which makes the content form load defaults, or with arguments handed over from
 * elsewhere.
 */
package com.belnonex.pd.v4.view.internal.mac.categorysecurity.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * 汎用入出力項目クラス
 * 
 *
 */
public class ConfirmCategorySecurityListInOut extends AbstractDocumalInOut<ConfirmCategorySecurityListInOut.Input, Void> {
    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタです。
     * 
     * @param argInput Input
     */
    public ConfirmCategorySecurityListInOut(Input argInput) {
        super(argInput);
    }

    /**
     * インスタンス作成します。
     * @return カテゴリセキュリティ確認一覧画面入出力項目
     */
    public static final ConfirmCategorySecurityListInOut create() {
        // The input's search arguments stay null here, so the content form falls back to
        // ConfirmCategorySecurityListSearchArgs defaults.
        return new ConfirmCategorySecurityListInOut(new Input());
    }

    /**
     * インスタンス作成します。
     * 
     * @param argSearchArgs SearchArgs
     * 
     * @return 汎用入出力項目
     */
    public static final ConfirmCategorySecurityListInOut create(SearchArgs argSearchArgs) {
        // A null argument has the same effect as create(), because the form then finds no search
        // arguments.
        return new ConfirmCategorySecurityListInOut(new Input(argSearchArgs));
    }

    /**
     * 入力内容です。
     * 
     *
     */
    public static class Input implements IClusterable {
        /** serialVersionUID */
        private static final long serialVersionUID = 1L;
        /** 検索条件 */
        private SearchArgs searchArgs = null;


        /**
         * コンストラクタです。
         */
        public Input() {

        }

        /**
         * コンストラクタです。
         * @param argSearchArgs 検索条件
         */
        public Input(SearchArgs argSearchArgs) {
            // The value goes through the final setter, so both constructors store it the same way.
            setSearchArgs(argSearchArgs);
        }

        /**
         * 検索条件を取得します。
         * @return 検索条件
         */
        public final SearchArgs getSearchArgs() {
            // This may return null when no arguments were given, and callers such as the content
            // form check for that.
            return searchArgs;
        }

        /**
         * 検索条件を設定します。
         * @param argSearchArgs 検索条件
         */
        public final void setSearchArgs(SearchArgs argSearchArgs) {
            searchArgs = argSearchArgs;
        }
    }
}
