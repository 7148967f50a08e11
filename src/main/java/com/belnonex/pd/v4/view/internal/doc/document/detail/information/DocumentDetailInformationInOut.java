/*
 * Holds the input for the document detail-information panels; the output type is Void, so no data
 * flows back through it. The nested Input bundles the document bean, the flow bean, the document
 * authority, the listener and the display mode, plus an optional active act bean and a mobile
 * flag. The static factories build an Input with a fixed mode, wrap it, and then set the
 * processing mode. createPopUp always uses POPPUP together with an empty listener, and each create
 * overload uses REFERENCE together with the caller's listener. Panels such as the edit panel read
 * the beans and the listener from this input.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.information;

import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowSecurityController.DocumentAuthority;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.IFlowBasicPanelListener;

import org.apache.wicket.IClusterable;

/**
 * 文書詳細情報（文書基本設定項目、データ、経路情報参照） の 入出力データクラスです。
 *
 */
public class DocumentDetailInformationInOut extends AbstractDocumalInOut<DocumentDetailInformationInOut.Input, Void> {

	/** シリアルID. */
    private static final long serialVersionUID = 1L;

    /**
     * 入力データクラス。
     *
     */
    public static class Input implements IClusterable {
    	/** シリアルID. */
        private static final long serialVersionUID = 1L;

        /** 文書基本設定項目Bean */
        private DocumentDocDetailBean docBean;

        /** 経路情報Bean */
        private FlowBean flowBean;

        /** 文書権限 */
        private DocumentAuthority docAuth;

        /** 状態変更可能な親クラス */
        private IFlowBasicPanelListener listener;

        /** 表示モード */
        private EnumMode mode;

        /** ワークフロー表示切替え用輪郭Bean */
        private AbstractFlowActBean<?> activeActBean = null;

        /** モバイル端末かどうか */
        private boolean isMobile;

        /**
         * コンストラクタ。
         *
         * @param argMode
         *            表示モード
         * @param argDocBean
         *            文書基本設定項目Bean
         * @param argFlowBean
         *            経路情報Bean
         * @param argDocAuth
         *            文書権限
         * @param argListener
         *            状態変更可能な親クラス
         */
        public Input(final EnumMode argMode, final DocumentDocDetailBean argDocBean, final FlowBean argFlowBean,
                final DocumentAuthority argDocAuth, final IFlowBasicPanelListener argListener) {
            // The active act bean stays null and the mobile flag stays false with this
            // constructor.
            this.mode = argMode;
            this.docBean = argDocBean;
            this.flowBean = argFlowBean;
            this.docAuth = argDocAuth;
            this.listener = argListener;
        }

        /**
         * コンストラクタ。
         *
         * @param argMode
         *            表示モード
         * @param argDocBean
         *            文書基本設定項目Bean
         * @param argFlowBean
         *            経路情報Bean
         * @param argDocAuth
         *            文書権限
         * @param argListener
         *            状態変更可能な親クラス
         * @param argActiveActBean
         *            ワークフロー表示切替え用輪郭Bean
         */
        public Input(final EnumMode argMode, final DocumentDocDetailBean argDocBean, final FlowBean argFlowBean,
                final DocumentAuthority argDocAuth, final IFlowBasicPanelListener argListener,
                final AbstractFlowActBean<?> argActiveActBean) {
        	// The mobile flag stays false with this constructor.
        	this.mode = argMode;
            this.docBean = argDocBean;
            this.flowBean = argFlowBean;
            this.docAuth = argDocAuth;
            this.listener = argListener;
            this.activeActBean = argActiveActBean;
        }

        /**
         * コンストラクタ。
         *
         * @param argMode
         *            表示モード
         * @param argDocBean
         *            文書基本設定項目Bean
         * @param argFlowBean
         *            経路情報Bean
         * @param argDocAuth
         *            文書権限
         * @param argListener
         *            状態変更可能な親クラス
         * @param argActiveActBean
         *            ワークフロー表示切替え用輪郭Bean
         * @param argIsMobile
         *            モバイル端末でアクセスしているかのフラグ
         */
        public Input(final EnumMode argMode, final DocumentDocDetailBean argDocBean, final FlowBean argFlowBean,
                final DocumentAuthority argDocAuth, final IFlowBasicPanelListener argListener,
                final AbstractFlowActBean<?> argActiveActBean, final boolean argIsMobile) {
        	// The only constructor that sets every field.
        	this.mode = argMode;
            this.docBean = argDocBean;
            this.flowBean = argFlowBean;
            this.docAuth = argDocAuth;
            this.listener = argListener;
            this.activeActBean = argActiveActBean;
            this.isMobile = argIsMobile;
        }

        /**
         * 文書基本設定項目Beanを取得します。
         *
         * @return 文書基本設定項目Bean
         */
        public final DocumentDocDetailBean getDocBean() {
            // The edit panel takes this reference at construction and changes the bean in place
            // through its buttons.
            return docBean;
        }

        /**
         * 文書基本設定項目Beanを設定します。
         *
         * @param argDocBean
         *            文書基本設定項目Bean
         */
        public final void setDocBean(final DocumentDocDetailBean argDocBean) {
            // Replacing the bean here does not affect panels that already read it, since they hold
            // the earlier reference.
            this.docBean = argDocBean;
        }

        /**
         * 経路情報Beanを取得します。
         *
         * @return 経路情報Bean
         */
        public final FlowBean getFlowBean() {
            // Read once by the edit panel's constructor, like the document bean.
            return flowBean;
        }

        /**
         * 経路情報Beanを設定します。
         *
         * @param argFlowBean
         *            経路情報Bean
         */
        public final void setFlowBean(final FlowBean argFlowBean) {
            // Like setDocBean, this reaches only panels that read the flow bean later.
            this.flowBean = argFlowBean;
        }

        /**
         * 文書権限を取得します。
         *
         * @return 文書権限
         */
        public final DocumentAuthority getDocAuth() {
            // The authority is only stored here; no method in this class checks it.
            return docAuth;
        }

        /**
         * 文書権限を設定します。
         *
         * @param argDocAuth
         *            文書権限
         */
        public final void setDocAuth(final DocumentAuthority argDocAuth) {
            // Replaces the stored authority for later readers.
            this.docAuth = argDocAuth;
        }

        /**
         * 状態変更可能な親クラスを取得します。
         *
         * @return 状態変更可能な親クラス
         */
        public final IFlowBasicPanelListener getListener() {
            // There is no setter, so the listener is fixed once the Input is built. The edit panel
            // calls onStatusChanged on it after cancel, temporary save and registration.
            return listener;
        }

        /**
         * 表示モードを取得します。
         *
         * @return 表示モード
         */
        public final EnumMode getMode() {
            // REFERENCE comes from each create overload and POPPUP comes from createPopUp.
            return mode;
        }

        /**
         * 表示モードを設定します。
         *
         * @param argMode
         *            表示モード
         */
        public final void setMode(final EnumMode argMode) {
            // Lets a caller change the mode after the factory has chosen it.
            this.mode = argMode;
        }

        /**
         * ワークフロー表示切替え用輪郭Beanを取得します。
         *
         * @return ワークフロー表示切替え用輪郭Bean
         */
        public final AbstractFlowActBean<?> getActiveActBean() {
            // May be null when the four- or five-argument Input constructor was used.
            return activeActBean;
        }

        /**
         * ワークフロー表示切替え用輪郭Beanを設定します。
         *
         * @param argActiveActBean
         *            ワークフロー表示切替え用輪郭Bean
         */
        public final void setActiveActBean(final AbstractFlowActBean<?> argActiveActBean) {
            // Can set or clear the bean after construction.
            this.activeActBean = argActiveActBean;
        }

        /**
         * モバイル端末でアクセスしているかを返す
         *
         * @return モバイル端末アクセスのとき、true
         */
        public final boolean isMobile() {
            // False unless the seven-argument constructor or setMobile set it.
            return this.isMobile;
        }

        /**
         * モバイル端末でアクセスしているかを設定する
         *
         * @param argIsMobile
         *            モバイル端末アクセスのとき、true
         */
        public final void setMobile(final boolean argIsMobile) {
            // Changes the flag after construction.
            this.isMobile = argIsMobile;
        }

    }

    /**
     * 表示モード。
     *
     */
    public enum EnumMode {
        /** 参照. */
        REFERENCE("REFERENCE"),
        /** ポップアップ. */
        POPPUP("POPPUP");

        /** モード. */
        private String mode;

        /**
         * 列挙子。
         *
         * @param argMode
         *            表示モード
         */
        private EnumMode(final String argMode) {
            // Each constant is given a string equal to its own name.
            this.mode = argMode;
        }

        /**
         * 文字列型に変換します。
         */
        public String toString() {
            // Returns the stored string; for example, POPPUP.toString() yields "POPPUP", the same
            // as name().
            return mode;
        }
    }

    /**
     * コンストラクタ。
     */
    public DocumentDetailInformationInOut() {
        super();
    }

    /**
     * コンストラクタ。
     *
     * @param argInput
     *            入力データ
     */
    public DocumentDetailInformationInOut(final Input argInput) {
        // The given Input is passed to the base class, which the panels read back through
        // getInput.
        super(argInput);
    }

    /**
     * インスタンス作成メソッド。（ステータス付き）
     *
     * @param processingMode
     *            編集ステータス
     * @param argDocumentDocDetailBean
     *            文書基本設定項目Bean
     * @param argFlowBean
     *            経路情報Bean
     * @param argDocAuth
     *            文書権限
     * @return Bean
     */
    public static DocumentDetailInformationInOut createPopUp(final EnumDocumalProcessingMode processingMode,
            final DocumentDocDetailBean argDocumentDocDetailBean, final FlowBean argFlowBean,
            final DocumentAuthority argDocAuth) {
        // The empty listener gives a popup a non-null listener, so the edit panel's
        // onStatusChanged calls do not need a caller-supplied parent.
        final Input input = new Input(EnumMode.POPPUP, argDocumentDocDetailBean, argFlowBean, argDocAuth,
                new IFlowBasicPanelListener.EmptyListener());
        final DocumentDetailInformationInOut inOut = new DocumentDetailInformationInOut(input);
        // The processing mode is set on the wrapper after construction; the Input does not carry
        // it.
        inOut.setProcessingMode(processingMode);
        return inOut;
    }

    /**
     * インスタンス作成メソッド。（ステータス付き）
     *
     * @param processingMode
     *            編集ステータス
     * @param argDocumentDocDetailBean
     *            文書基本設定項目Bean
     * @param argFlowBean
     *            経路情報Bean
     * @param argDocAuth
     *            文書権限
     * @param argListener
     *            状態変更可能な親クラス
     * @return Bean
     */
    public static DocumentDetailInformationInOut create(final EnumDocumalProcessingMode processingMode,
            final DocumentDocDetailBean argDocumentDocDetailBean, final FlowBean argFlowBean,
            final DocumentAuthority argDocAuth, final IFlowBasicPanelListener argListener) {
        // The active act bean stays null and the mobile flag stays false.
        final Input input = new Input(EnumMode.REFERENCE, argDocumentDocDetailBean, argFlowBean, argDocAuth, argListener);
        final DocumentDetailInformationInOut inOut = new DocumentDetailInformationInOut(input);
        inOut.setProcessingMode(processingMode);
        return inOut;
    }

    /**
     * インスタンス作成メソッド。（ステータス付き）
     *
     * @param processingMode
     *            編集ステータス
     * @param argDocumentDocDetailBean
     *            文書基本設定項目Bean
     * @param argFlowBean
     *            経路情報Bean
     * @param argDocAuth
     *            文書権限
     * @param argListener
     *            状態変更可能な親クラス
     * @param argActiveActBean
     *            ワークフロー表示切替え用輪郭Bean
     * @return Bean
     */
    public static DocumentDetailInformationInOut create(final EnumDocumalProcessingMode processingMode,
            final DocumentDocDetailBean argDocumentDocDetailBean, final FlowBean argFlowBean,
            final DocumentAuthority argDocAuth, final IFlowBasicPanelListener argListener,
            final AbstractFlowActBean<?> argActiveActBean) {
        // The mobile flag stays false.
        final Input input = new Input(EnumMode.REFERENCE, argDocumentDocDetailBean, argFlowBean, argDocAuth, argListener,
                argActiveActBean);
        final DocumentDetailInformationInOut inOut = new DocumentDetailInformationInOut(input);
        inOut.setProcessingMode(processingMode);
        return inOut;
    }

    /**
     * インスタンス作成メソッド。（ステータス付き）
     *
     * @param processingMode
     *            編集ステータス
     * @param argDocumentDocDetailBean
     *            文書基本設定項目Bean
     * @param argFlowBean
     *            経路情報Bean
     * @param argDocAuth
     *            文書権限
     * @param argListener
     *            状態変更可能な親クラス
     * @param argActiveActBean
     *            ワークフロー表示切替え用輪郭Bean
     * @param argIsMobile
     *            モバイル端末でアクセスしているかのフラグ
     * @return Bean
     */
    public static DocumentDetailInformationInOut create(final EnumDocumalProcessingMode processingMode,
            final DocumentDocDetailBean argDocumentDocDetailBean, final FlowBean argFlowBean,
            final DocumentAuthority argDocAuth, final IFlowBasicPanelListener argListener,
            final AbstractFlowActBean<?> argActiveActBean, final boolean argIsMobile) {
        // Same as the other create overloads, but it passes every Input field, including the
        // mobile flag.
        final Input input = new Input(EnumMode.REFERENCE, argDocumentDocDetailBean, argFlowBean, argDocAuth, argListener,
                argActiveActBean, argIsMobile);
        final DocumentDetailInformationInOut inOut = new DocumentDetailInformationInOut(input);
        inOut.setProcessingMode(processingMode);
        return inOut;
    }
}
