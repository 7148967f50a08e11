/*
 * Carries the selection window's request and result. Input holds the selection mode chosen by the
 * caller, and the output is a list of Output entries, each a document master code with its name.
 * create(mode) is the usual entry point and starts with an empty mutable list. The list panel
 * appends to that list and the modal window clears it before each showing, so the output must be
 * set before either runs.
 */
package com.belnonex.pd.v4.view.internal.sel.documentmaster;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * 書類マスタを選択するウインドウの入出力パラメータを保持するクラスです。
 *
 */
public class SelectDocumentMasterInOut extends
        AbstractDocumalInOut<SelectDocumentMasterInOut.Input, List<SelectDocumentMasterInOut.Output>> {

    private static final long serialVersionUID = 1L;

    /**
     * インスタンスを生成します。
     */
    public SelectDocumentMasterInOut() {
        //NOP.
    }

    /**
     * インスタンスを生成します。
     * @param argInput パラメータ
     */
    public SelectDocumentMasterInOut(Input argInput) {
        // Unlike the no-argument constructor, this one installs an empty ArrayList as the output,
        // since the panel adds selected rows to it and the window's show() calls clear() on it.
        super(argInput);
        setOutput(new ArrayList<Output>());
    }

    /**
     * Shortcut for the common case: create(SINGLE_SELECTION) yields an input in single-selection
     * mode with an empty result list.
     */
    public static SelectDocumentMasterInOut create(EnumSelectDocumentMasterSelectionMode selectionMode) {
        return new SelectDocumentMasterInOut(new Input(selectionMode));
    }

    /**
     * 入力項目を保持するクラスです。
     */
    public static class Input implements IClusterable {
        private static final long serialVersionUID = 1L;

        /** 選択モード */
        private EnumSelectDocumentMasterSelectionMode selectionMode;

        /**
         * インスタンスを生成します。
         * @param argSelectionMode 選択状態
         */
        public Input(EnumSelectDocumentMasterSelectionMode argSelectionMode) {
            this.selectionMode = argSelectionMode;
        }

        /**
         * 選択状態を取得します。
         * @return 選択状態
         */
        public final EnumSelectDocumentMasterSelectionMode getSelectionMode() {
            return selectionMode;
        }

        /**
         * 選択状態を設定します。
         * @param argSelectionMode 選択状態
         */
        public final void setSelectionMode(EnumSelectDocumentMasterSelectionMode argSelectionMode) {
            this.selectionMode = argSelectionMode;
        }
    }

    /**
     * 出力項目を保持するクラスです。
     */
    public static class Output implements IClusterable {
        private static final long serialVersionUID = 1L;

        /** 書類マスタコード。 */
        private String docMcod;

        /** 取引先名。 */
        private String comNamm;

        /**
         * インスタンスを生成します。
         * 各項目はNULLを許容します。
         *
         * @param argDocMcod 書類マスタコード
         * @param argComNamm 取引先名
         */
        public Output(String argDocMcod, String argComNamm) {
            docMcod = argDocMcod;
            comNamm = argComNamm;
        }

        /**
         * 書類マスタコードを取得します。
         * @return 書類マスタコード
         */
        public final String getDocMcod() {
            return docMcod;
        }

        /**
         * 取引先名を取得します。
         * @return 取引先名
         */
        public final String getComNamm() {
            return comNamm;
        }

    }

}
