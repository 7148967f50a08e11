package com.belnonex.pd.v4.view.internal.ope;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * ドキュメント操作の入力と出力データを表します。
 */
public class OperationDocumentInOut extends AbstractDocumalInOut<List<OperationDocumentInOut.Input>, Void> {

    private static final long serialVersionUID = 1L;

    /**
     * 新しい{@link OperationDocumentInOut}オブジェクトを生成します。
     * 
     */
    public OperationDocumentInOut() {
        // Starts with a modifiable empty list, so addInput can append right away.
        this(new ArrayList<Input>());
    }

    /**
     * 新しい{@link OperationDocumentInOut}オブジェクトを生成します。
     * 
     */
    public OperationDocumentInOut(List<Input> argInput) {
        // addInput appends through getInput, so pass a modifiable list if entries will be added
        // later.
        super(argInput);
    }

    /**
     * 新しい{@link OperationDocumentInOut}オブジェクトを生成します。
     * 
     * @return ドキュメント操作パラメータ
     */
    public static OperationDocumentInOut create(List<Input> opeList) {
        // Same as the one-argument constructor. The output type is Void, so this object carries
        // input only.
        return new OperationDocumentInOut(opeList);
    }

    /**
     * ドキュメント操作情報を追加します。
     * 
     * @param catCodp カテゴリコード(パス)
     * @param docCode ドキュメントコード
     * @param comEdin ドキュメント編集番号
     * @param comNamm ドキュメント名
     * @param linClas ドキュメントクラス
     */
    public final void addInput(String catCodp, String docCode, String comEdin, String comNamm,
            String linClas) {
        addInput(new Input(catCodp, docCode, comEdin, comNamm, linClas));
    }

    /**
     * ドキュメント操作情報を追加します。
     * 
     * @param argInput ドキュメント操作情報
     */
    public final void addInput(Input argInput) {
        // Nothing is checked here. Null entries and repeated document codes are kept as given; the
        // copy panel keeps only the first entry for each document code.
        getInput().add(argInput);
    }

    /**
     * ドキュメント操作情報の内部クラスです。
     */
    public static class Input implements IClusterable {

        /**
         * Wicket keeps pages in its page store, so entries must stay serializable. Any field added
         * here must be serializable too.
         */
        private static final long serialVersionUID = 1L;

        /**
         * None of the five values is checked or trimmed. Setters may change them after the entry
         * has been added to a list.
         */
        private String catCodp;
        private String docCode;
        private String comEdin;
        private String comNamm;
        private String linClas;

        /**
         * 新しい{@link Input}オブジェクトを生成します。
         * 
         * @param argCatCodp カテゴリコード(パス)
         * @param argDocCode ドキュメントコード
         * @param argComEdin ドキュメント編集番号
         * @param argComNamm ドキュメント名
         * @param argLinClas ドキュメントクラス
         */
        public Input(String argCatCodp, String argDocCode, String argComEdin, String argComNamm,
                String argLinClas) {
            catCodp = argCatCodp;
            docCode = argDocCode;
            comEdin = argComEdin;
            comNamm = argComNamm;
            linClas = argLinClas;
        }

        /**
         * カテゴリコード(パス)を取得します。
         * 
         * @return カテゴリコード(パス)
         */
        public final String getCatCodp() {
            return catCodp;
        }

        /**
         * カテゴリコード(パス)を設定します。
         * 
         * @param argCatCodp 設定するカテゴリコード(パス)
         */
        public final void setCatCodp(String argCatCodp) {
            catCodp = argCatCodp;
        }

        /**
         * ドキュメントコードを取得します。
         * 
         * @return ドキュメントコード
         */
        public final String getDocCode() {
            return docCode;
        }

        /**
         * ドキュメントコードを設定します。
         * 
         * @param argDocCode 設定するドキュメントコード
         */
        public final void setDocCode(String argDocCode) {
            docCode = argDocCode;
        }

        /**
         * ドキュメント編集番号を取得します。
         * 
         * @return ドキュメント編集番号
         */
        public final String getComEdin() {
            return comEdin;
        }

        /**
         * ドキュメント編集番号を設定します。
         * 
         * @param argComEdin 設定するドキュメント編集番号
         */
        public final void setComEdin(String argComEdin) {
            comEdin = argComEdin;
        }

        /**
         * ドキュメント名を取得します。
         * 
         * @return ドキュメント名
         */
        public final String getComNamm() {
            return comNamm;
        }

        /**
         * ドキュメント名を設定します。
         * 
         * @param argComNamm 設定するドキュメント名
         */
        public final void setComNamm(String argComNamm) {
            comNamm = argComNamm;
        }

        /**
         * ドキュメントクラスを取得します。
         * 
         * @return ドキュメントクラス
         */
        public final String getLinClas() {
            return linClas;
        }

        /**
         * ドキュメントクラスを設定します。
         * 
         * @param argLinClas ドキュメントクラス
         */
        public final void setLinClas(String argLinClas) {
            linClas = argLinClas;
        }
    }
}
