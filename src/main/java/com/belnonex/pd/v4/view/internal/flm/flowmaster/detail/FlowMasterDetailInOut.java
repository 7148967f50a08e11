package com.belnonex.pd.v4.view.internal.flm.flowmaster.detail;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;

import org.apache.wicket.IClusterable;

/**
 * RFLMF020用のValueObject.
 */
public class FlowMasterDetailInOut
    extends AbstractDocumalInOut<FlowMasterDetailInOut.Input, Void> {

    private static final long serialVersionUID = 1L;

    /** TAB-INDEX：概略.  */
    public static final int TAB_INDEX_RFLMF020_OVERVIEW = 0;

    /** TAB-INDEX：基本設定.  */
    public static final int TAB_INDEX_RFLMF020_BASIC = 1;

    /** TAB-INDEX：フロー設定.  */
    public static final int TAB_INDEX_RFLMF020_FLOWSETTING = 2;



    /**
     * Leaves the Input unset. The output type is Void, so nothing is returned through this object.
     */
    public FlowMasterDetailInOut() {
    }

    public FlowMasterDetailInOut(Input argInput) {
        super(argInput);
    }

    /** 遷移用生成メソッド.
     * @param processingMode 処理モード
     * @param tabIndex タブ index
     * @return FlowMasterDetailInOut
     */
    public static FlowMasterDetailInOut create(EnumDocumalProcessingMode processingMode, int tabIndex) {
        // Without a flow code or company name, both Input fields are left null.
        FlowMasterDetailInOut inOut = new FlowMasterDetailInOut(
            new Input(tabIndex, null, null)
        );

        // The processing mode is set after construction, so every factory variant must call this.
        inOut.setProcessingMode(processingMode);

        return inOut;
    }

    /** 遷移用生成メソッド.
     * @param processingMode 処理モード
     * @param tabIndex タブ index
     * @param flwCode 業務フローコード
     * @return FlowMasterDetailInOut
     */
    public static FlowMasterDetailInOut create(EnumDocumalProcessingMode processingMode, int tabIndex, String flwCode) {
        FlowMasterDetailInOut inOut = new FlowMasterDetailInOut(
            new Input(tabIndex, flwCode, null));

        inOut.setProcessingMode(processingMode);

        return inOut;
    }

    /** 遷移用生成メソッド.
     * @param processingMode 処理モード
     * @param tabIndex タブ index
     * @param flwCode 業務フローコード
     * @param comNamm 会社名
     * @return FlowMasterDetailInOut
     */
    public static FlowMasterDetailInOut create(EnumDocumalProcessingMode processingMode, int tabIndex, String flwCode, String comNamm) {
        // Only this variant sets the company name; the others pass null for it.
        FlowMasterDetailInOut inOut = new FlowMasterDetailInOut(new Input(tabIndex, flwCode, comNamm));

        inOut.setProcessingMode(processingMode);

        return inOut;
    }


    /**
     * 入力
     * 業務フローコード、企業名、サブフロー等で利用することになる。
     */
    public static class Input
        implements IClusterable {

        private static final long serialVersionUID = 1L;

        /** TAB-INDEX. */
        private int tabIndex = 0;

        /** 業務フローコード. (NULLABLE) */
        private String flwCode = null;

        /** 企業名. (NULLABLE) */
        private String comNamm = null;

        /**
         * コンストラクタ.
         * @param argTabIndex タブのインデックス
         * @param argFlwCode 業務フローコード
         * @param argComNamm 会社名
         */
        public Input(int argTabIndex, String argFlwCode, String argComNamm) {
            // Values are stored as given. The tab index is not checked against the TAB_INDEX
            // constants, and null codes are allowed.
            tabIndex = argTabIndex;
            flwCode = argFlwCode;
            comNamm = argComNamm;
        }

        /**
         * @return the tabIndex
         */
        public final int getTabIndex() {
            return tabIndex;
        }

        /**
         * @param argTabIndex the tabIndex to set
         */
        public final void setTabIndex(int argTabIndex) {
            this.tabIndex = argTabIndex;
        }

        /**
         * @return the flwCode
         */
        public final String getFlwCode() {
            return flwCode;
        }

        /**
         * @param argFlwCode the flwCode to set
         */
        public final void setFlwCode(String argFlwCode) {
            this.flwCode = argFlwCode;
        }

        /**
         * @return the comNamm
         */
        public final String getComNamm() {
            return comNamm;
        }

        /**
         * @param argComNamm the comNamm to set
         */
        public final void setComNamm(String argComNamm) {
            this.comNamm = argComNamm;
        }

    }

}
