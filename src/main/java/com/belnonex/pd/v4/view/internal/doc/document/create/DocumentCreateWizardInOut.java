/*
 * Holds the state that the document-creation wizard pages share. It has an Input with the category
 * code, category path and flow master code, and no output (Void). Input is IClusterable so that it
 * can be serialized by Wicket along with the pages that hold it. FlowInOut adapts the flow and
 * category codes to FlowApprovalInOut and keeps a reference back to the wizard InOut, so a
 * FlowApprovalPanel subclass can cast its model and reach the wizard state.
 */
package com.belnonex.pd.v4.view.internal.doc.document.create;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalInOut;

import org.apache.wicket.IClusterable;

/**
 * 書類作成ウィザードの入出力情報クラス。
 */
public class DocumentCreateWizardInOut extends
        AbstractDocumalInOut<DocumentCreateWizardInOut.Input, Void> {

    /** シリアルバージョンID */
    private static final long serialVersionUID = 1L;


    /**
     * <dt><b>解説:</b>
     * <dd>コンストラクタ。
     *
     */
    public DocumentCreateWizardInOut() {
        // Starts with an empty Input, in which all three codes are null.
        super(new Input());
    }

    /**
     * <dt><b>解説:</b>
     * <dd>コンストラクタ。
     *
     * @param argInput 入力データ
     */
    public DocumentCreateWizardInOut(Input argInput) {
        super(argInput);
    }


    /**
     * <dt><b>概要:</b>
     * <dd>入力データクラス。
     */
    public static class Input implements IClusterable {

        /** シリアルバージョンID */
        private static final long serialVersionUID = 1L;

        /** 書類分類コード */
        private String catCode = null;

        /** 書類分類パス */
        private String catPath = null;

        /** フローマスターコード */
        private String flmCode = null;

        /**
         * 書類分類コードを取得
         * @return 書類分類コード
         */
        public final String getCatCode() {
            return catCode;
        }

        /**
         * 書類分類コードを設定
         * @param arg 書類分類コード
         */
        public final void setCatCode(String arg) {
            // Set by the earlier wizard step. The flow step filters its list by this value.
            this.catCode = arg;
        }

        /**
         * 書類分類パスを取得
         * @return 書類分類パス
         */
        public final String getCatPath() {
            return catPath;
        }

        /**
         * 書類分類パスを設定
         * @param arg 書類分類パス
         */
        public final void setCatPath(String arg) {
            this.catPath = arg;
        }

        /**
         * フローマスターコードを取得
         * @return フローマスターコード
         */
        public final String getFlmCode() {
            return flmCode;
        }

        /**
         * フローマスターコードを設定
         * @param arg フローマスターコード
         */
        public final void setFlmCode(String arg) {
            // Set by the flow step's Next button from the selected row.
            this.flmCode = arg;
        }

        /**
         * <dt><b>解説:</b>
         * <dd>フロー入出力クラスを取得。
         *
         * @param owner 所有者となる入出力オブジェクト
         * @return フロー承認入出力
         */
        public final FlowInOut getFlowInOut(DocumentCreateWizardInOut owner) {
            // Each call builds a new FlowInOut from the current values of the two codes. The owner
            // has to be passed in because Input is a static nested class and has no link to the
            // InOut that holds it.
            return new FlowInOut(owner, this.flmCode, this.catCode);
        }

        /**
         * <dt><b>解説:</b>
         * <dd>フローのみ利用する場合の入出力クラス。<br />
         * ウィザードから共通処理を利用するためのFlowApprovalPanelと対で使用する。<br />
         * パネルではこのクラスをキャストして親入出力を取得する。
         */
        public static class FlowInOut extends FlowApprovalInOut {

            /** シリアルバージョンID */
            private static final long serialVersionUID = 1L;

            /** 所有となる入出力情報 */
            private DocumentCreateWizardInOut owner = null;

            /**
             * <dt><b>解説:</b>
             * <dd>コンストラクタ。
             *
             * @param argOwner 所有者となる入出力オブジェクト
             * @param argFlmCode フローマスターコード
             * @param argCatCode 書類分類コード
             */
            public FlowInOut(DocumentCreateWizardInOut argOwner, String argFlmCode, String argCatCode) {
                // The flow code is passed first and the category code second.
                super(new FlowApprovalInOut.Input(argFlmCode, argCatCode));
                // This keeps the same owner instance, not a copy, so changes made through getOwner
                // reach the state that the wizard pages share.
                this.owner = argOwner;
            }

            /**
             * <dt><b>解説:</b>
             * <dd>所有者となる入出力オブジェクトを取得。
             *
             * @return 所有者となる入出力オブジェクト
             */
            public final DocumentCreateWizardInOut getOwner() {
                // Used by the document content panel to rebuild a wizard model for its progress
                // panel.
                return owner;
            }

        }
    }
}
