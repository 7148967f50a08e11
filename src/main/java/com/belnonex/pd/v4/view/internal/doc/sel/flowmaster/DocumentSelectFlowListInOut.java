package com.belnonex.pd.v4.view.internal.doc.sel.flowmaster;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * Input and output bean for the flow master selection page. The output type is Void, so only Input
 * carries data.
 */
public class DocumentSelectFlowListInOut extends AbstractDocumalInOut<DocumentSelectFlowListInOut.Input, Void> {

    /** シリアルバージョンUID serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ。
     */
    public DocumentSelectFlowListInOut() {
        super();
    }

    /**
     * コンストラクタ。
     *
     * @param argInput
     *            入力値Bean
     */
    public DocumentSelectFlowListInOut(Input argInput) {
        super(argInput);
    }

    /**
     * 申請時フローマスタ選択画面で使用するインスタンス生成。
     *
     * @param catCode   カテゴリコード
     * @param catNamm   カテゴリ名称
     * @param frmFlwCode    フローマスタコード
     * @param fileCopyFlag  ファイルコピーフラグ
     * @param relationFlag  関連フラグ
     * @return DocSelFlowListInOut
     */
    public static DocumentSelectFlowListInOut create(String catCode, String catNamm, String frmFlwCode,
            boolean fileCopyFlag, boolean relationFlag) {
        // Normal registration: revision and abolition are false and docMcod is null, so no
        // DOC_MCOD filter is applied.
        return new DocumentSelectFlowListInOut(
                new DocumentSelectFlowListInOut.Input(catCode, catNamm, frmFlwCode, fileCopyFlag, relationFlag));
    }

    /**
     * 回訂時フローマスタ選択画面で使用するインスタンス生成。
     *
     * @param catCode   カテゴリコード
     * @param catNamm   カテゴリ名称
     * @param frmFlwCode    フローマスタコード
     * @param fileCopyFlag  ファイルコピーフラグ
     * @param relationFlag  関連フラグ
     * @param revisionFlag  回訂フラグ
     * @param argDocMcod    起点文書マスタID
     * @return DocSelFlowListInOut
     */
    public static DocumentSelectFlowListInOut revisionCreate(String catCode, String catNamm, String frmFlwCode,
            boolean fileCopyFlag, boolean relationFlag, boolean revisionFlag, String argDocMcod) {

        // Abolition is always false here, so the factories set at most one of the two flags.
        return new DocumentSelectFlowListInOut(
                new DocumentSelectFlowListInOut.Input(catCode, catNamm,
                        frmFlwCode, fileCopyFlag, relationFlag, revisionFlag, false, argDocMcod));
    }

    /**
     * 廃止時フローマスタ選択画面で使用するインスタンス生成。
     *
     * @param catCode   カテゴリコード
     * @param catNamm   カテゴリ名称
     * @param frmFlwCode    フローマスタコード
     * @param fileCopyFlag  ファイルコピーフラグ
     * @param relationFlag  関連フラグ
     * @param abolitionFlag 廃止フラグ
     * @param argDocMcod    起点文書マスタID
     * @return DocSelFlowListInOut
     */
    public static DocumentSelectFlowListInOut abolitionCreate(String catCode, String catNamm, String frmFlwCode,
            boolean fileCopyFlag, boolean relationFlag, boolean abolitionFlag, String argDocMcod) {

        // Revision is always false here. The abolition flag and docMcod together drive the
        // DOC_MCOD filter on the selection list.
        return new DocumentSelectFlowListInOut(
                new DocumentSelectFlowListInOut.Input(catCode, catNamm,
                        frmFlwCode, fileCopyFlag, relationFlag,
                        false, abolitionFlag, argDocMcod));
    }

    /**
     * 文書選択画面入力Bean。
     */
    public static class Input implements IClusterable {

        /**
         * シリアルバージョンUID serialVersionUID
         */
        private static final long serialVersionUID = 1L;

        /** カテゴリコード */
        private String catCode = null;

        /** カテゴリ名称 */
        private String catNamm = null;

        /** フローマスタコード */
        private String frmFlwCode = null;

        /** ファイルコピーフラグ */
        private boolean fileCopyFlag = false;

        /** 関連フラグ */
        private boolean relationFlag = false;

        /** 回訂フラグ */
        private boolean revisionFlag = false;

        /** 廃止フラグ */
        private boolean abolitionFlag = false;

        /** 改訂・廃止の起点文書マスタID */
        private String docMcod = null;

        /**
         * コンストラクタ。
         *
         * @param argCatCode
         *            カテゴリコード
         * @param argCatNamm
         *            カテゴリ名称
         * @param argFrmFlwCode
         *            フローマスタコード
         * @param argFileCopyFlag
         *            ファイルコピーフラグ
         * @param argRelationFlag
         *            関連フラグ
         */
        public Input(String argCatCode, String argCatNamm, String argFrmFlwCode, boolean argFileCopyFlag,
                boolean argRelationFlag) {

            // Plain registration input: the selection list then shows every flow master in the
            // category, with no DOC_MCOD filter.
            this(argCatCode, argCatNamm, argFrmFlwCode, argFileCopyFlag, argRelationFlag, false, false, null);
        }

        /**
         * コンストラクタ。
         *
         * @param argCatCode
         *            カテゴリコード
         * @param argCatNamm
         *            カテゴリ名称
         * @param argFrmFlwCode
         *            フローマスタコード
         * @param argFileCopyFlag
         *            ファイルコピーフラグ
         * @param argRelationFlag
         *            関連フラグ
         * @param argRevisionFlag  回訂フラグ
         * @param argAbolitionFlag  廃止フラグ
         * @param argDocMcod   起点文書マスタID
         */
        public Input(String argCatCode, String argCatNamm, String argFrmFlwCode, boolean argFileCopyFlag,
                boolean argRelationFlag, boolean argRevisionFlag, boolean argAbolitionFlag, String argDocMcod) {
            // Values are stored as given without checks, so null codes are accepted. The setters
            // can still set both flags, and then the approval path handles the input as a
            // revision. Input is IClusterable, so it is serialized with the page model.
            super();
            this.catCode = argCatCode;
            this.catNamm = argCatNamm;
            this.frmFlwCode = argFrmFlwCode;
            this.fileCopyFlag = argFileCopyFlag;
            this.relationFlag = argRelationFlag;
            this.revisionFlag = argRevisionFlag;
            this.abolitionFlag = argAbolitionFlag;
            this.docMcod = argDocMcod;
        }

        /**
         * @return カテゴリコード
         */
        public final String getCatCode() {
            return catCode;
        }

        /**
         * @param argCatCode
         *            設定する catCode
         */
        public final void setCatCode(String argCatCode) {
            this.catCode = argCatCode;
        }

        /**
         * @return カテゴリ名称
         */
        public final String getCatNamm() {
            return catNamm;
        }

        /**
         * @param argCatNamm
         *            設定する catNamm
         */
        public final void setCatNamm(String argCatNamm) {
            this.catNamm = argCatNamm;
        }

        /**
         * @return フローマスタコード
         */
        public final String getFrmFlwCode() {
            return frmFlwCode;
        }

        /**
         * @param argFrmFlwCode
         *            設定する frmFlwCode
         */
        public final void setFrmFlwCode(String argFrmFlwCode) {
            this.frmFlwCode = argFrmFlwCode;
        }

        /**
         * @return ファイルコピーフラグ
         */
        public final boolean isFileCopyFlag() {
            return fileCopyFlag;
        }

        /**
         * @param argFileCopyFlag
         *            設定する fileCopyFlag
         */
        public final void setFileCopyFlag(boolean argFileCopyFlag) {
            this.fileCopyFlag = argFileCopyFlag;
        }

        /**
         * @return relationFlag
         */
        public final boolean isRelationFlag() {
            return relationFlag;
        }

        /**
         * @param argRelationFlag  relationFlag
         */
        public final void setRelationFlag(boolean argRelationFlag) {
            this.relationFlag = argRelationFlag;
        }

        /**
         * @return revisionFlag
         */
        public final boolean isRevisionFlag() {
            return revisionFlag;
        }

        /**
         * @param argRevisionFlag
         *            設定する revisionFlag
         */
        public final void setRevisionFlag(boolean argRevisionFlag) {
            this.revisionFlag = argRevisionFlag;
        }

        /**
         * @return abolitionFlag
         */
        public final boolean isAbolitionFlag() {
            return abolitionFlag;
        }

        /**
         * @param argAbolitionFlag
         *            設定する abolitionFlag
         */
        public final void setAbolitionFlag(boolean argAbolitionFlag) {
            this.abolitionFlag = argAbolitionFlag;
        }

        /**
         * @return docMcod
         */
        public final String getDocMcod() {
            return docMcod;
        }

        /**
         * @param argDocMcod
         *            設定する docMcod
         */
        public final void setDocMcod(String argDocMcod) {
            this.docMcod = argDocMcod;
        }

    }

}
