/*
 * Carries the data for the detailed search screen as an Input/Output pair. create sets it up so
 * that Input holds the given (or default) SearchArgs and Output holds a clone of it, which the
 * form edits, leaving the Input's copy unchanged.
 */
package com.belnonex.pd.v4.view.internal.wor.progress.condition;

import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * 進捗確認画面（詳細検索）：インアウト
 */
public class ProgressDetailedConditionInOut
    extends AbstractDocumalInOut<ProgressDetailedConditionInOut.Input, ProgressDetailedConditionInOut.Output> {

    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;


    /**
     * コンストラクタ。
     *
     * @param input
     *            入力情報
     */
    public ProgressDetailedConditionInOut(Input input) {

        // Only Input is set here; Output stays unset until create, or a caller, calls setOutput.
        super(input);
    }

    /**
     * 生成処理。
     *
     * @param argSrchArgs
     *            検索条件（nullの場合は既定値を使用）
     * @return インアウト
     */
    public static ProgressDetailedConditionInOut create(SearchArgs argSrchArgs) {

        ProgressDetailedConditionInOut inOut; // インアウト
        SearchArgs searchArgs;

        searchArgs = argSrchArgs;
        // A null argument falls back to default conditions loaded from a new
        // ProgressDetailedConditionSearchArgs.
        if (searchArgs == null) {
            searchArgs = new ProgressDetailedConditionSearchArgs().loadDefault();
        }

        // 事前に作成
        inOut = new ProgressDetailedConditionInOut(new Input(searchArgs));

        // 出力情報を設定
        inOut.setOutput(new Output());

        // Output gets a clone and Input keeps the original, so the two can later differ once the
        // form has changed the output copy.
        try {
            // 検索条件の複製を設定
            inOut.getOutput().setSearchArgs((searchArgs.clone()));
            return inOut;
        } catch (CloneNotSupportedException e) {
            // A failed clone surfaces as the unchecked DocumalRuntimeException, so callers of
            // create need no checked handling.
            throw new DocumalRuntimeException();
        }

    }

    /**
     * <PRE>
     * 処理概要：入力情報
     * </PRE>
     */
    public static class Input
        implements IClusterable {

        /** シリアルバージョンUID　 */
        private static final long serialVersionUID = 1L;

        /** 検索条件 */
        private SearchArgs searchArgs;

        /**
         * コンストラクタ
         *
         * @param argSrchArgs
         *            検索条件
         */
        public Input(SearchArgs argSrchArgs) {

            // Stores the reference as given, without copying it.
            this.searchArgs = argSrchArgs;
        }

        public final SearchArgs getSearchArgs() {
            return this.searchArgs;
        }

        public final void setSearchArgs(SearchArgs argSrchArgs) {
            this.searchArgs = argSrchArgs;
        }
    }

    /**
     * <PRE>
     * 処理概要：出力情報
     * </PRE>
     */
    public static class Output
        implements IClusterable {

        /** シリアルバージョンUID */
        private static final long serialVersionUID = 1L;

        /** 検索条件 */
        private SearchArgs searchArgs;

        /**
         * @return searchArgs
         */
        public final SearchArgs getSearchArgs() {
            // This is the object the content panel's form reads and edits.
            return this.searchArgs;
        }

        /**
         * @param argSearchArgs
         *            セットする searchArgs
         */
        public final void setSearchArgs(SearchArgs argSearchArgs) {
            this.searchArgs = argSearchArgs;
        }

    }

}
