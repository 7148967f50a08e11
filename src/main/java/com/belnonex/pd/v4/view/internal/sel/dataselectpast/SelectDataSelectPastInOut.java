/*
 * Carries data between the caller and the past-value selection window: the nested Input holds the
 * three values the content panel builds its query and header from, and the String output is the
 * value the user picked. The content panel also sets a return code on this object, 0 after a valid
 * choice and 1 on close. create and the three-argument constructor fill the Input. The no-argument
 * constructors leave every value null.
 */
package com.belnonex.pd.v4.view.internal.sel.dataselectpast;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * データセレクト過去選択画面用InputOutput.
 * 
 */
public class SelectDataSelectPastInOut
        extends AbstractDocumalInOut<SelectDataSelectPastInOut.Input, String> {

    private static final long serialVersionUID = 1L;

    // ===================================================================
    // Constructor

    /**
     * データセレクト過去選択画面用InputOutputを構築する.
     */
    public SelectDataSelectPastInOut() {

    }

    /**
     * データセレクト過去選択画面用InputOutputを構築する.
     * 
     * @param argDocMcod Docu-M番号
     * @param argDimDbit [D]データベースカラム名称
     * @param argDimNamm [D]日本語名称
     */
    public SelectDataSelectPastInOut(String argDocMcod, String argDimDbit, String argDimNamm) {
        // The three arguments are wrapped in a new Input and handed to the superclass as the
        // input.
        super(new Input(argDocMcod, argDimDbit, argDimNamm));
    }

    // ===================================================================
    // Business Method

    /**
     *データセレクト過去選択画面用InputOutputを生成する.
     *
     * @param argDocMcod Docu-M番号
     * @param argDimDbit [D]データベースカラム名称
     * @param argDimNamm [D]日本語名称
     * @return データセレクト過去選択画面用InputOutput
     */
    public static SelectDataSelectPastInOut create(String argDocMcod, String argDimDbit,
            String argDimNamm) {
        // Same result as calling the three-argument constructor directly.
        return new SelectDataSelectPastInOut(argDocMcod, argDimDbit, argDimNamm);
    }

    // ===================================================================
    // Inner Class

    /**
     * データセレクト過去選択画面用入力データ.
     *
     */
    public static class Input implements IClusterable {

        private static final long serialVersionUID = 1L;

        // ===================================================================
        // Variables

        /** Docu-M番号. */
        private String docMcod = null;

        /** [D]データベースカラム名称. */
        private String dimDbit = null;

        /** [D]日本語名称. */
        private String dimNamm = null;

        // ===================================================================
        // Constructor

        /**
         * データセレクト過去選択画面用入力データを構築する.
         */
        public Input() {
        }

        /**
         * データセレクト過去選択画面用入力データを構築する.
         * 
         * @param argDocMcod Docu-M番号
         * @param argDimDbit [D]データベースカラム名称
         * @param argDimNamm [D]日本語名称
         */
        public Input(String argDocMcod, String argDimDbit, String argDimNamm) {
            // Values are stored exactly as given; there are no null or empty checks here.
            this.docMcod = argDocMcod;
            this.dimDbit = argDimDbit;
            this.dimNamm = argDimNamm;
        }

        // ===================================================================
        // Getter/Setter

        /**
         * Docu-M番号を取得する.
         *
         * @return Docu-M番号
         */
        public final String getDocMcod() {
            // Used by the content panel as the value of the DOC_MCOD equality filter.
            return docMcod;
        }

        /**
         * Docu-M番号を設定する.
         *
         * @param argDocMcod docMcod
         */
        public final void setDocMcod(String argDocMcod) {
            this.docMcod = argDocMcod;
        }

        /**
         * [D]データベースカラム名称を取得する.
         *
         * @return [D]データベースカラム名称
         */
        public final String getDimDbit() {
            // The content panel uses this as the query column and as the key to read the chosen
            // row's value, so it must name the column the caller wants back.
            return dimDbit;
        }

        /**
         * [D]データベースカラム名称を設定する.
         *
         * @param argDimDbit dimDbit
         */
        public final void setDimDbit(String argDimDbit) {
            this.dimDbit = argDimDbit;
        }

        /**
         * [D]日本語名称を取得する.
         *
         * @return [D]日本語名称
         */
        public final String getDimNamm() {
            // Only used by the content panel as the header text of the data column.
            return dimNamm;
        }

        /**
         * [D]日本語名称を設定する.
         *
         * @param argDimNamm dimNamm
         */
        public final void setDimNamm(String argDimNamm) {
            this.dimNamm = argDimNamm;
        }
    }
}
