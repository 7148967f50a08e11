/*
 * Carries the search arguments for the detailed condition screen in two beans: Input holds the
 * arguments passed to create, and Output holds a working copy. create loads defaults when given
 * null, stores those arguments in Input, and puts a clone into Output. The form edits only the
 * Output copy, so the arguments it started from stay unchanged. Both beans implement IClusterable
 * so they can be serialized with the Wicket page.
 */
package com.belnonex.pd.v4.view.internal.doc.document.condition;

import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListSearchArgs;

import org.apache.wicket.IClusterable;

/**
 * 入出力ビーン. <div> 文書検索条件 出力ビーンです。 </div>
 *
 */
public class DocumentDetailedConditionInOut
        extends
        AbstractDocumalInOut<DocumentDetailedConditionInOut.Input, DocumentDetailedConditionInOut.Output> {

    /** シリアルバージョン. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param argInput 入力ビーン
     */
    public DocumentDetailedConditionInOut(final Input argInput) {
        // Output is not set here; create sets it right after construction.
        super(argInput);
    }

    /**
     * 詳細検索条件を初期化
     * @param argSrchArgs 検索引数(nullの場合は、標準のものを新たに取得)
     * @return 詳細検索条件インアウト
     */
    public static DocumentDetailedConditionInOut create(
            final SearchArgs argSrchArgs) {
        SearchArgs srchArgs = argSrchArgs;

        // 引数が未設定の場合には、標準検索条件を取得する
        if(srchArgs == null){
            // With no arguments given, the defaults from DocumentSearchListSearchArgs.loadDefault
            // are used for both Input and the Output copy.
            srchArgs = new DocumentSearchListSearchArgs().loadDefault();
        }

        // 入力情報を生成
        DocumentDetailedConditionInOut inOut = new DocumentDetailedConditionInOut(
                new Input(srchArgs));

        // 出力情報を生成
        inOut.setOutput(new Output());

        try {
            // 参照渡しすると影響があるため、出力ビーンに入れるインスタンスは新規に作成する
            inOut.getOutput().setSearchArgs(srchArgs.clone());
        } catch (CloneNotSupportedException e) {
            // A clone failure becomes an unchecked DocumalRuntimeException without the original
            // exception as its cause.
            throw new DocumalRuntimeException();
        }

        return inOut;
    }

    /**
     * 入力ビーン.
     *
     */
    public static class Input implements IClusterable {

        /** シリアルバージョンUID. */
        private static final long serialVersionUID = 1L;

        /** 検索引数. */
        private SearchArgs searchArgs;

        /**
         * コンストラクタ.
         * @param argSrchArgs 検索引数
         */
        public Input(final SearchArgs argSrchArgs) {
            // Stores the reference as given, without a copy.
            this.searchArgs = argSrchArgs;
        }

        /**
         * 検索引数の取得.
         * <br>
         * @return 検索引数
         */
        public final SearchArgs getSearchArgs() {
            return searchArgs;
        }

        /**
         * 検索引数の設定.
         * <br>
         * @param argSrchArgs 検索引数
         */
        public final void setSearchArgs(final SearchArgs argSrchArgs) {
            this.searchArgs = argSrchArgs;
        }

    }

    /**
     * 出力ビーン.
     *
     */
    public static class Output implements IClusterable {

        /** シリアルバージョンUID. */
        private static final long serialVersionUID = 1L;

        /** 検索引数. */
        private SearchArgs searchArgs;

        /**
         * 検索引数の取得.
         * <br>
         * @return 検索引数
         */
        public final SearchArgs getSearchArgs() {
            return searchArgs;
        }

        /**
         * 検索引数の設定.
         * <br>
         * @param argSrchArgs 検索引数
         */
        public final void setSearchArgs(final SearchArgs argSrchArgs) {
            // Stores the reference as given; create passes a clone here.
            this.searchArgs = argSrchArgs;
        }

    }

}
