/*
 * Holds what the group detail screen is opened with: a processing mode and an Input of initial tab
 * index, group code and group class. The create factories build the Input and then set the mode.
 * The two-argument form leaves code and class null, which the content panel treats as a group that
 * is neither class "00" nor "10". In new mode that means only the detail tab is added.
 */
package com.belnonex.pd.v4.view.internal.mas.group.detail;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;

import org.apache.wicket.IClusterable;

/**
 * グループ詳細画面InOut。
 */
public class GroupDetailInOut
        extends AbstractDocumalInOut<GroupDetailInOut.Input, Void> {

    private static final long serialVersionUID = 1L;

    // ---------------------------------------------------------------------------------------
    // Constant Values.
    // ---------------------------------------------------------------------------------------
    /** タブIndex -> RMASF120画面。 */
    public static final int TAB_INDEX_RMASF120 = 0;

    /** タブIndex -> RMASF130画面。 */
    public static final int TAB_INDEX_RMASF130 = 1;

    // ---------------------------------------------------------------------------------------
    // Construct.
    // ---------------------------------------------------------------------------------------
    /**
     * コンストラクタ。
     */
    public GroupDetailInOut() {
        super();
    }

    /**
     * コンストラクタ。
     *
     * @param argInput Inputデータ
     */
    public GroupDetailInOut(final Input argInput) {
        // The Input goes to AbstractDocumalInOut; the processing mode is set separately through
        // setProcessingMode.
        super(argInput);
    }

    // ---------------------------------------------------------------------------------------
    // Public Methods.
    // ---------------------------------------------------------------------------------------
    /**
     * インスタンスを作成する。
     *
     * @param argProcessingMode 処理モード
     * @param argTabIndex 初期タブIndex
     * @return GroupDetailInOut
     */
    public static GroupDetailInOut create(final EnumDocumalProcessingMode argProcessingMode,
            final int argTabIndex) {

        // Passes null for both the group code and the group class.
        return create(argProcessingMode, argTabIndex, null, null);
    }


    /**
     * インスタンスを作成する。
     *
     * @param argProcessingMode 処理モード
     * @param argTabIndex   初期タブIndex
     * @param argGrpCode    対象グループコード
     * @param argGrpClas    対象グループ区分
     * @return GroupDetailInOut
     */
    public static GroupDetailInOut create(final EnumDocumalProcessingMode argProcessingMode,
            final int argTabIndex, final String argGrpCode, final String argGrpClas) {

        // The mode is set after construction, since the constructor takes only the Input.
        final GroupDetailInOut inOut = new GroupDetailInOut(
                new Input(argTabIndex, argGrpCode, argGrpClas));
        inOut.setProcessingMode(argProcessingMode);
        return inOut;
    }


    // ---------------------------------------------------------------------------------------
    // Inner Classes.
    // ---------------------------------------------------------------------------------------
    /**
     * Input情報。
     */
    public static class Input implements IClusterable {

        private static final long serialVersionUID = 1L;

        /**
         * The default 0 is always replaced by the constructor argument. The content panel applies
         * the index only when it is below the number of tabs it built.
         */
        private int tabIndex = 0;

        private String grpCode = null;

        /**
         * Compared by the content panel against "00" and "10"; null matches neither, so the detail
         * tab is shown and the company tab is not.
         */
        private String grpClas = null;

        /**
         * コンストラクタ。
         *
         * @param argTabIndex 初期タブIndex
         * @param argGrpCode 対象グループコード
         * @param argGrpClas 対象グループ区分
         */
        public Input(final int argTabIndex, final String argGrpCode, final String argGrpClas) {
            // Each value is stored as given, with no check; null code and class are allowed.
            tabIndex = argTabIndex;
            grpCode = argGrpCode;
            grpClas = argGrpClas;
        }

        /**
         * 初期タブIndexを取得する。
         *
         * @return 初期タブIndex
         */
        public final int getTabIndex() {
            return tabIndex;
        }

        /**
         * 初期タブIndexを設定する。
         *
         * @param argTabIndex 初期タブIndex
         */
        public final void setTabIndex(final int argTabIndex) {
            // The content panel reads this value while building its tabs to pick the selected one.
            tabIndex = argTabIndex;
        }

        /**
         * 対象グループコードを取得する。
         *
         * @return 対象グループコード
         */
        public final String getGrpCode() {
            return grpCode;
        }

        /**
         * 対象グループコードを設定する。
         *
         * @param argGrpCode 対象グループコード
         */
        public final void setGrpCode(final String argGrpCode) {
            grpCode = argGrpCode;
        }


        /**
         * 対象グループ区分を取得する。
         *
         * @return 対象グループ区分
         */
        public final String getGrpClas() {
            return grpClas;
        }

        /**
         * 対象グループ区分を設定する。
         *
         * @param argGrpClas 対象グループ区分
         */
        public final void setGrpClas(final String argGrpClas) {
            grpClas = argGrpClas;
        }
    }
}
