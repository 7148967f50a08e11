package com.belnonex.pd.v4.view.internal.cat.category.operation;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * <p>
 * カテゴリ操作の対象カテゴリを受け渡すためのIInOutモデルに格納するオブジェクト。
 * </p>
 * <p>
 * InputとOutputのどちらも持つが、実際に使用されるのはInputのみである。
 * </p>
 */
public class CategoryOperationInOut extends AbstractDocumalInOut<List<CategoryOperationInOut.Input>, Void> {
    /** シリアルID。 */
    private static final long serialVersionUID = 1L;

    /**
     * <p>
     * デフォルトコンストラクタ。
     * </p>
     */
    public CategoryOperationInOut() {
        // Starts with an empty ArrayList so that addInput has a growable list to append to.
        this(new ArrayList<Input>());
    }

    /**
     * <p>
     * インスタンス作成メソッド。
     * </p>
     * 
     * @param opeList
     *            操作対象コンテントリスト
     */
    public static CategoryOperationInOut create(final List<Input> opeList) {
        // This is equivalent to calling the list constructor directly.
        return new CategoryOperationInOut(opeList);
    }

    /**
     * <p>
     * コンストラクタ。
     * </p>
     * 
     * @param argInput
     *            入力
     */
    public CategoryOperationInOut(final List<Input> argInput) {
        // The output type is Void, so only the input list carries data between screens.
        super(argInput);
    }

    /**
     * <p>
     * 入力値を追加する。
     * </p>
     * 
     * @param argCatCodp
     *            親カテゴリコード
     * @param argCatCode
     *            カテゴリコード
     * @param argComNamm
     *            カテゴリ名
     * @param argLinClas
     *            ノード深さ
     */
    public final void addInput(final String argCatCodp, final String argCatCode,
            final String argComNamm, final String argLinClas) {
        // Entries added this way keep delCodp as "" and restoreFromAbolition as false.
        addInput(new Input(argCatCodp, argCatCode, argComNamm, argLinClas));
    }

    /**
     * <p>
     * 入力値を追加する。
     * </p>
     * 
     * @param argCatCodp
     *            親カテゴリコード
     * @param argCatCode
     *            カテゴリコード
     * @param argComNamm
     *            カテゴリ名
     * @param argLinClas
     *            ノード深さ
     * @param argDelCodp
     *            廃棄カテゴリコード
     * @param argRestoreFromAbolition
     *            廃棄カテゴリ一覧からの復活の場合はtrue
     */
    public final void addInput(final String argCatCodp, final String argCatCode,
            final String argComNamm, final String argLinClas, final String argDelCodp,
            final boolean argRestoreFromAbolition) {
        // The abolition code and restore flag apply to this one entry only; other entries keep
        // their own values.
        addInput(new Input(argCatCodp, argCatCode, argComNamm, argLinClas, argDelCodp,
                argRestoreFromAbolition));
    }

    /**
     * <p>
     * 入力値を追加する。
     * </p>
     * 
     * @param argInput
     *            入力値
     */
    public final void addInput(final Input argInput) {
        // Each entry is appended at the end, and no duplicate or null check is made here. Order
        // matters, because the restore panel reads delCodp and the restore flag from the first
        // entry only.
        getInput().add(argInput);
    }

    /**
     * <p>
     * 入力値。
     * </p>
     * <p>
     * 対象1件ごとのカテゴリ情報を持つ。
     * </p>
     */
    public static class Input implements IClusterable {
        /** シリアルID。 */
        private static final long serialVersionUID = 1L;
        /** 親カテゴリコード。 */
        private String catCodp;
        /** カテゴリコード。 */
        private String catCode;
        /** カテゴリ名。 */
        private String comNamm;
        /** ノード深さ。 */
        private String linClas;
        /** 廃棄カテゴリコード。 */
        private String delCodp = "";
        /** 廃棄カテゴリ一覧から復活の場合がtrue。 */
        private boolean restoreFromAbolition = false;

        /**
         * <p>
         * コンストラクタ。
         * </p>
         * 
         * @param argCatCodp
         *            親カテゴリコード
         * @param argCatCode
         *            カテゴリコード
         * @param argComNamm
         *            カテゴリ名
         * @param argLinClas
         *            ノード深さ
         */
        public Input(final String argCatCodp, final String argCatCode, final String argComNamm,
                final String argLinClas) {
            // Leaves delCodp at its "" default and restoreFromAbolition at false.
            catCodp = argCatCodp;
            catCode = argCatCode;
            comNamm = argComNamm;
            linClas = argLinClas;
        }

        /**
         * <p>
         * コンストラクタ。
         * </p>
         * 
         * @param argCatCodp
         *            親カテゴリコード
         * @param argCatCode
         *            カテゴリコード
         * @param argComNamm
         *            カテゴリ名
         * @param argLinClas
         *            ノード深さ
         * @param argDelCodp
         *            廃棄カテゴリコード
         * @param argRestoreFromAbolition
         *            廃棄カテゴリ一覧から復活の場合がtrue
         */
        public Input(final String argCatCodp, final String argCatCode, final String argComNamm,
                final String argLinClas, final String argDelCodp,
                final boolean argRestoreFromAbolition) {
            // A null argDelCodp is stored as given and replaces the "" default.
            catCodp = argCatCodp;
            catCode = argCatCode;
            comNamm = argComNamm;
            linClas = argLinClas;
            delCodp = argDelCodp;
            restoreFromAbolition = argRestoreFromAbolition;
        }

        /**
         * 親カテゴリコードを取得します。
         * 
         * @return 親カテゴリコード
         */
        public final String getCatCodp() {
            return catCodp;
        }

        /**
         * 親カテゴリコードを設定します。
         * 
         * @param argCatCodp
         *            親カテゴリコード
         */
        public final void setCatCodp(final String argCatCodp) {
            catCodp = argCatCodp;
        }

        /**
         * カテゴリコードを取得します。
         * 
         * @return カテゴリコード
         */
        public final String getCatCode() {
            return catCode;
        }

        /**
         * カテゴリコードを設定します。
         * 
         * @param argCatCode
         *            カテゴリコード
         */
        public final void setCatCode(final String argCatCode) {
            catCode = argCatCode;
        }

        /**
         * カテゴリ名を取得します。
         * 
         * @return カテゴリ名
         */
        public final String getComNamm() {
            return comNamm;
        }

        /**
         * カテゴリ名を設定します。
         * 
         * @param argComNamm
         *            カテゴリ名
         */
        public final void setComNamm(final String argComNamm) {
            comNamm = argComNamm;
        }

        /**
         * ノード深さを取得します。
         * 
         * @return ノード深さ
         */
        public final String getLinClas() {
            return linClas;
        }

        /**
         * ノード深さを設定します。
         * 
         * @param argLinClas
         *            ノード深さ
         */
        public final void setLinClas(final String argLinClas) {
            // Node depth is held as a string and is never parsed in this class.
            linClas = argLinClas;
        }

        /**
         * 廃棄カテゴリコードを取得します。
         * 
         * @return 廃棄カテゴリコード
         */
        public final String getDelCodp() {
            return delCodp;
        }

        /**
         * 廃棄カテゴリコードを設定します。
         * 
         * @param argDelCodp
         *            廃棄カテゴリコード
         */
        public final void setDelCodp(final String argDelCodp) {
            delCodp = argDelCodp;
        }

        /**
         * 廃棄カテゴリ一覧から復活の場合がtrueを取得します。
         * 
         * @return 廃棄カテゴリ一覧から復活の場合がtrueの場合true
         */
        public final boolean isRestoreFromAbolition() {
            return restoreFromAbolition;
        }

        /**
         * 廃棄カテゴリ一覧から復活の場合がtrueを設定します。
         * 
         * @param argRestoreFromAbolition
         *            廃棄カテゴリ一覧から復活の場合がtrue
         */
        public final void setRestoreFromAbolition(final boolean argRestoreFromAbolition) {
            restoreFromAbolition = argRestoreFromAbolition;
        }
    }
}
