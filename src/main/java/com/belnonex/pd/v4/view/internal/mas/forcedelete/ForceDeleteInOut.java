package com.belnonex.pd.v4.view.internal.mas.forcedelete;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.IClusterable;

/**
 * 強制削除 入出力入れ物
 */
public class ForceDeleteInOut extends AbstractDocumalInOut<ForceDeleteInOut.Input, Void> {

    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     *
     * @param argInput Input
     */
    public ForceDeleteInOut(Input argInput) {
        super(argInput);
    }

    /**
     * @param argDeletenfos 対象とするDeleteInfo
     * @param argComponent Component
     * @param argIsVisibleConvertUser 利用者差し替えを表示するかどうか
     * @return 入出力
     */
    public static ForceDeleteInOut create(List<DeleteInfo> argDeletenfos, Component argComponent, boolean argIsVisibleConvertUser) {
        // Wraps the arguments in a new Input. Nothing is checked or copied.
        return new ForceDeleteInOut(new Input(argDeletenfos, argComponent, argIsVisibleConvertUser));
    }

    /**
     * 強制削除Input
     */
    public static class Input implements IClusterable {

        /** シリアルバージョンUID */
        private static final long serialVersionUID = 1L;

        /** 削除対象情報のリスト */
        private List<DeleteInfo> deleteInfos = null;

        /** Component */
        private Component component = null;

        /** 利用者差し替えを表示するかどうか */
        private boolean isVisibleConvertUser = true;

        /**
         * Constructor
         *
         * @param argDeleteInfos List<DeleteInfo>
         * @param argComponent Component
         * @param argIsVisibleConvertUser 利用者差し替えを表示するかどうか
         */
        public Input(List<DeleteInfo> argDeleteInfos, Component argComponent, boolean argIsVisibleConvertUser) {
            // The list is kept by reference, so later changes made by the caller show through
            // getDeleteInfos.
            this.deleteInfos = argDeleteInfos;
            this.component = argComponent;
            // This always replaces the field's default of true with the caller's value.
            this.isVisibleConvertUser = argIsVisibleConvertUser;
        }

        /**
         * @return deleteInfos
         */
        public final List<DeleteInfo> getDeleteInfos() {
            return this.deleteInfos;
        }

        /**
         * @return フィードバック対象のComponent
         */
        public final Component getComponent() {
            return this.component;
        }

        /**
         * @return 利用者差し替えを表示するかどうか
         */
        public final boolean isVisibleConvertUser() {
            return isVisibleConvertUser;
        }
    }

    /**
     * 削除対象情報
     *
     */
    public static class DeleteInfo implements IClusterable {
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;

        /**
         * key
         */
        private String key = null;

        /**
         * name
         */
        private String name = "";

        /**
         * option
         */
        private String option = null;

        /**
         * Constructor
         * @param argKey キー
         * @param argName 名前
         */
        public DeleteInfo(String argKey, String argName) {
            // With two arguments, option is null.
            this(argKey, argName, null);
        }

        /**
         * Constructor
         * @param argKey キー
         * @param argName 名前
         * @param argOption 強制削除に使うオプション
         */
        public DeleteInfo(String argKey, String argName, String argOption) {
            this.key = argKey;
            // argName always replaces the default empty string, so a null argument gives a null
            // name.
            this.name = argName;
            this.option = argOption;
        }

        /**
         * @return the name
         */
        public final String getName() {
            return name;
        }

        /**
         * @return the key
         */
        public final String getKey() {
            return key;
        }

        /**
         * @return the option
         */
        public final String getOption() {
            return option;
        }
    }
}
