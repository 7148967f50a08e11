/*
 * Carries data between an opener and the saved search condition selection dialog. An Input holds
 * the opener's function ID and an Output pairs a useNumb string with a useNamm string for one
 * chosen row. The generic base class ties the two together. Outside this class an Input can be
 * made only through create, because its constructor is private. The panel in this package reads
 * the Input to choose its mode and appends one Output per chosen row to the list that getOutput
 * returns.
 */
package com.belnonex.pd.v4.view.internal.sel.usersearch;

import com.belnonex.pd.v4.view.internal.sel.AbstractSelectInOut;

import org.apache.wicket.IClusterable;

/**
 * ユーザ保存検索条件選択のためのIN/OUT入出力パラメータ構造クラスです。
 */
public class SelectSavedSearchConditionInOut extends AbstractSelectInOut<SelectSavedSearchConditionInOut.Input, SelectSavedSearchConditionInOut.Output> {

    private static final long serialVersionUID = 1L;

    /**
     * デフォルトコンストラクタです。
     */
    public SelectSavedSearchConditionInOut() {
    }

    /**
     * Builds the in/out object around a ready Input; create is the usual way to reach this
     * constructor.
     */
    public SelectSavedSearchConditionInOut(SelectSavedSearchConditionInOut.Input argInput) {
        super(argInput);
    }

    /**
     * インスタンスファクトリです。
     * @param argFunctionId 機能ID
     * @return インスタンス
     */
    public static SelectSavedSearchConditionInOut create(String argFunctionId) {
        // Wraps the function ID in a new Input, so callers never build an Input themselves. For
        // example, create("RDOCF010") starts the dialog in read-search mode.
        return new SelectSavedSearchConditionInOut(new SelectSavedSearchConditionInOut.Input(argFunctionId));
    }

    /**
     * 入力情報クラスです。
     */
    public static final class Input implements IClusterable {

        private static final long serialVersionUID = 1L;

        /** 機能ID */
        private String functionId;

        /**
         * コンストラクタです。
         * @param argFunctionId 機能ID
         */
        private Input(String argFunctionId) {
            // The ID is stored as given. The panel calls equals on it, so it must be non-null when
            // the dialog is built.
            functionId = argFunctionId;
        }

        /**
         * 機能IDを取得します。
         * @return 機能ID
         */
        public String getFunctionId() {
            return functionId;
        }

    }

    /**
     * 出力情報クラスです。
     */
    public static class Output implements IClusterable {

        private static final long serialVersionUID = 1L;

        /** 利用番号 */
        private String useNumb;
        /** 利用名称 */
        private String useNamm;

        /**
         * コンストラクタです。
         * @param argUseNumb 利用番号
         * @param argUseNamm 利用名称
         */
        public Output(String argUseNumb, String argUseNamm) {
            // The panel fills both values from toString on the selected row's fields, so neither
            // is null when made there.
            this.useNumb = argUseNumb;
            this.useNamm = argUseNamm;
        }

        /**
         * 利用番号を取得します。
         *
         * @return the useNumb
         */
        public final String getUseNumb() {
            return useNumb;
        }

        /**
         * 利用名称を取得します。
         *
         * @return the useNamm
         */
        public final String getUseNamm() {
            return useNamm;
        }

    }

}
