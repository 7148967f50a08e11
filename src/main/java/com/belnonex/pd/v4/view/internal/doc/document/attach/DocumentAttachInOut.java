/*
 * Carries the input for the attached-document viewer: a category node bean plus an optional list
 * of search words, wrapped in the nested Input that the superclass holds together with a
 * processing mode. The output side is Void, so screens built on this model only read from it. The
 * static factory wraps the node bean in a new Input and stamps the mode, so callers get a ready
 * model from one call. Input is IClusterable, so Wicket can serialize it together with the page
 * that holds the model.
 */
package com.belnonex.pd.v4.view.internal.doc.document.attach;

import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;

import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * <p>
 * <b>文書添付参照機能の入出力情報定義クラス</b>
 * </p>
 *
 */
public class DocumentAttachInOut extends
        AbstractDocumalInOut<DocumentAttachInOut.Input, Void> {

    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    /**
     * デフォルトコンストラクタ
     */
    public DocumentAttachInOut() {
    }

    /**
     * 入力情報を引数に持つコンストラクタ。
     * 
     * @param input Object
     */
    public DocumentAttachInOut(final Input input) {
        // Hands the Input to the superclass, which is where getInput() later reads it back.
        super(input);
    }
    
    /**
     * インスタンスを生成する。
     * 
     * @param mode 処理区分
     * @param nodeBean ノードBean
     * @return 対象インスタンス
     */
    public static DocumentAttachInOut create(final EnumDocumalProcessingMode mode,
            final ICategoryNodeBean nodeBean) {
        // The search words list starts out null, so a model built here never asks the HTML view to
        // highlight terms until a caller sets the list.
        final DocumentAttachInOut model = new DocumentAttachInOut(new Input(nodeBean));
        // The mode is set after construction because the superclass takes only the input in its
        // constructor.
        model.setProcessingMode(mode);
        return model;
    }


    /**
     * 文書添付参照機能の入力情報のカプセル内部クラス
     */
    public static class Input implements IClusterable {
        /** シリアルバージョンUID */
        private static final long serialVersionUID = 1L;

        /** ノードBeanオブジェクト */
        private ICategoryNodeBean nodeBean;
        /** 検索文字列リスト */
        private List<String> searchWordsList = null;

        /**
         * 引数を持つコンストラクタ
         * @param argNodeBean ノードBeanオブジェクト
         */
        public Input(final ICategoryNodeBean argNodeBean) {
            // The node bean is stored as given; a null here would fail later when the HTML form
            // reads its parent nodes.
            nodeBean = argNodeBean;
        }

        /**
         * @return nodeBean
         */
        public final ICategoryNodeBean getNodeBean() {
            return nodeBean;
        }

        /**
         * @param argNodeBean ノードBeanオブジェクト
         */
        public final void setNodeBean(final ICategoryNodeBean argNodeBean) {
            nodeBean = argNodeBean;
        }
        
        /**
         * @return 検索文字列リスト
         */
        public final List<String> getSearchWordsList() {
            // A null result means no search highlighting is wanted; the HTML form tests this to
            // pick between its two URL builders.
            return searchWordsList;
        }
        
        /**
         * @param argList 検索文字列リスト
         */
        public final void setSearchWordsList(final List<String> argList) {
            // Passing null turns highlighting off; the HTML form does this when the user moves to
            // a node with another document code.
            searchWordsList = argList;
        }
    }

}
