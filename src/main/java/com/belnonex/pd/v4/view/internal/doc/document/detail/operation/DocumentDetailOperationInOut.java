/*
 * Carries the input for the document detail operation component: the detail display bean, the
 * approval route bean and the document authority. The three values are bundled in the nested
 * Input, which the AbstractDocumalInOut base holds, with Void as the output type. The create
 * factory builds the Input, passes it to the base constructor and then sets the processing mode on
 * the result. Input stays mutable through its setters, so any holder of the same instance sees
 * later replacements of its values.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.operation;

import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;

import org.apache.wicket.IClusterable;

/**
 * 文書詳細オペレーション インアウトクラス。
 * 
 */
public class DocumentDetailOperationInOut extends
        AbstractDocumalInOut<DocumentDetailOperationInOut.Input, Void> {

    /** シリアル。 */
    private static final long serialVersionUID = 1L;

    /** コンストラクタ。 */
    public DocumentDetailOperationInOut() {
        // Builds an instance with no Input supplied; the base no-argument constructor decides the
        // initial input state.
        super();
    }

    /**
     * コンストラクタ。
     * 
     * @param argInput
     *            引き数（インプット）。
     */
    public DocumentDetailOperationInOut(final Input argInput) {
        // Hands the Input to the base class, which keeps it and returns it through getInput.
        super(argInput);
    }

    /**
     * ファクトリメソッド。
     * 
     * @param processingMode
     *            処理モード
     * @param argDocumentDocDetailBean
     *            文書詳細画面表示データ
     * @param argFlowBean
     *            承認ルートデータ
     * @param argDocAuth
     *            詳細表示書権限
     * @return このクラスのインスタンス。
     */
    public static DocumentDetailOperationInOut create(
            final EnumDocumalProcessingMode processingMode,
            final DocumentDocDetailBean argDocumentDocDetailBean,
            final FlowBean argFlowBean,
            final FlowSecurityController.DocumentAuthority argDocAuth) {
        // None of the three arguments is checked, so null beans or a null authority pass straight
        // into the Input.
        Input input = new Input(argDocumentDocDetailBean, argFlowBean,
                argDocAuth);
        DocumentDetailOperationInOut inOut = new DocumentDetailOperationInOut(
                input);
        // The mode is set after construction because neither constructor takes it; without this
        // call the instance keeps whatever mode the base class held.
        inOut.setProcessingMode(processingMode);
        return inOut;
    }

    /**
     * インプットクラス。
     * 
     */
    public static class Input implements IClusterable {

        /** シリアル。 */
        private static final long serialVersionUID = 1L;

        // ~ Instance fields ======================================================

        /** 文書詳細画面表示データ。 */
        private DocumentDocDetailBean docBean;

        /** 承認ルートデータ。 */
        private FlowBean flowBean;

        /** 詳細表示書権限。 */
        private FlowSecurityController.DocumentAuthority docAuth;

        /**
         * コンストラクタ。
         * 
         * @param argDocBean
         *            文書詳細画面表示データ
         * @param argFlowBean
         *            承認ルートデータ
         * @param argDocAuth
         *            詳細表示書権限
         */
        public Input(final DocumentDocDetailBean argDocBean,
                final FlowBean argFlowBean,
                final FlowSecurityController.DocumentAuthority argDocAuth) {
            // Keeps the references as given, not copies, so changes made to these beans elsewhere
            // show through this Input.
            docBean = argDocBean;
            flowBean = argFlowBean;
            docAuth = argDocAuth;
        }

        /**
         * Getter.
         * 
         * @return the docBean
         */
        public final DocumentDocDetailBean getDocBean() {
            return docBean;
        }

        /**
         * Setter.
         * 
         * @param argDocBean
         *            the docBean to set
         */
        public final void setDocBean(final DocumentDocDetailBean argDocBean) {
            // The setters are final, so subclasses cannot change how a stored reference is
            // replaced.
            docBean = argDocBean;
        }

        /**
         * Getter.
         * 
         * @return the flowBean
         */
        public final FlowBean getFlowBean() {
            return flowBean;
        }

        /**
         * Setter.
         * 
         * @param argFlowBean
         *            the flowBean to set
         */
        public final void setFlowBean(final FlowBean argFlowBean) {
            flowBean = argFlowBean;
        }

        /**
         * Getter.
         * 
         * @return the docAuth
         */
        public final FlowSecurityController.DocumentAuthority getDocAuth() {
            return docAuth;
        }

        /**
         * Setter.
         * 
         * @param argDocAuth
         *            the docAuth to set
         */
        public final void setDocAuth(
                final FlowSecurityController.DocumentAuthority argDocAuth) {
            docAuth = argDocAuth;
        }
    }
}
