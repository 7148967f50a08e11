/*
 * Carries the input and output of the user/group selection dialog. Input holds the selection mode,
 * an optional group code list, a limit flag, a boss user code and an other-company flag. Output is
 * a code/name pair that the selection panels append to the inherited output list. The create
 * factories build an Input whose boss user code is always read from the session account, so they
 * need a web session with a logged-in account. The tree panel reads the mode, the group code list,
 * the other-company flag and the boss user code when it builds its UI.
 */
package com.belnonex.pd.v4.view.internal.sel.usergroup;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.view.internal.sel.AbstractSelectInOut;

import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * [選択ユーザ・グループ]の入出力クラスです。
 */
public class SelectUserGroupInOut extends AbstractSelectInOut<SelectUserGroupInOut.Input, SelectUserGroupInOut.Output> {
    private static final long serialVersionUID = 1L;

    /**
     * 選択ユーザ・グループ表示に必要な情報をまとめた入力クラスです。
     */
    public static class Input implements IClusterable {
        private static final long serialVersionUID = 1L;

        /**
         * Null until a mode is given. The panels call methods on it without null checks, so every
         * InOut shown in a panel needs a mode.
         */
        private EnumSelectUserGroupSelectionMode selectionMode = null;
        /**
         * Passed to ParamsGroupTree to build the group tree. The single-argument create leaves it
         * null.
         */
        private List<String> grpCodeList = null;
        private boolean isLimitAppointedGroup = false;
        /**
         * Set from the session user's code at construction, and copied into the user table's
         * search args by the tree panel.
         */
        private String usrCodeForBoss = null;
        /**
         * Passed to ParamsGroupTree together with the group code list when the tree is built.
         */
        private boolean isOtherCompanySelection = false;

        /**
         * コンストラクタです。
         *
         * @param argSelectionMode
         *            argSelectionMode 選択モード
         * @param argGrpCodeList
         *            argGrpCodeList (ツリーリスト時に使用)グループコード配列
         * @param argLimitAppointedGroup
         *            argLimitAppointedGroup (選択任意グループ or 末端グループのみ選択可能グループ or 指定したグループコードの配下グループ)の制御
         * @param argOtherCompanySelection
         *            argOtherCompanySelection 他企業選択
         */
        public Input(EnumSelectUserGroupSelectionMode argSelectionMode, List<String> argGrpCodeList, boolean argLimitAppointedGroup,
                boolean argOtherCompanySelection) {
            super();
            this.selectionMode = argSelectionMode;
            this.grpCodeList = argGrpCodeList;
            this.isLimitAppointedGroup = argLimitAppointedGroup;
            this.isOtherCompanySelection = argOtherCompanySelection;
            // Reads the account from the current session, so an Input cannot be built outside a
            // request that has a session account.
            this.usrCodeForBoss = DocumalWebSession.getInstance().getAccount().getUserCode();
        }

        /**
         * 選択モードを取得します。
         *
         * @return 選択モード
         */
        public final EnumSelectUserGroupSelectionMode getSelectionMode() {
            return this.selectionMode;
        }

        /**
         * 選択モードを設定します。
         *
         * @param ArgSelectionMode
         *            argSelectionMode 選択モード
         */
        public final void setSelectionMode(EnumSelectUserGroupSelectionMode ArgSelectionMode) {
            this.selectionMode = ArgSelectionMode;
        }

        /**
         * (ツリーリスト時に使用)グループコード配列を取得します。
         *
         * @return (ツリーリスト時に使用)グループコード配列
         */
        public final List<String> getGrpCodeList() {
            return this.grpCodeList;
        }

        /**
         * (ツリーリスト時に使用)グループコード配列を設定します。
         *
         * @param ArgGrpCodeList
         *            argGrpCodeList (ツリーリスト時に使用)グループコード配列
         */
        public final void setGrpCodeList(List<String> ArgGrpCodeList) {
            // The list is stored by reference, so later changes to the caller's list are seen
            // here.
            this.grpCodeList = ArgGrpCodeList;
        }


        /**
         * (選択任意グループ or 末端グループのみ選択可能グループ or 指定したグループコードの配下グループ)の制御を取得します。
         *
         * @return トグル
         */
        public final boolean isLimitAppointedGroup() {
            return this.isLimitAppointedGroup;
        }

        /**
         * (選択任意グループ or 末端グループのみ選択可能グループ or 指定したグループコードの配下グループ)の制御を設定します。
         *
         * @param argLimitAppointedGroup
         *            トグル
         */
        public final void setLimitAppointedGroup(boolean argLimitAppointedGroup) {
            this.isLimitAppointedGroup = argLimitAppointedGroup;
        }

        /**
         * ユーザコード(上司制限用)を取得します。
         *
         * @return ユーザコード(上司制限用)
         */
        public final String getUsrCodeForBoss() {
            return this.usrCodeForBoss;
        }

        /**
         * ユーザコード(上司制限用)を設定します。
         *
         * @param argUsrCode
         *            argUsrCode ユーザコード(上司制限用)
         */
        public final void setUsrCodeForBoss(String argUsrCode) {
            // Replaces the session user's code set in the constructor, which changes the user code
            // the tree panel passes into its search args.
            this.usrCodeForBoss = argUsrCode;
        }

        /**
         * 他企業選択の可否を取得します。
         *
         * @return 他企業選択
         */
        public final boolean isOtherCompanySelection() {
            return this.isOtherCompanySelection;
        }

        /**
         * 他企業選択の可否を設定します。
         *
         * @param isOtherCompanySelection
         *            他企業選択
         */
        public final void setOtherCompanySelection(boolean isOtherCompanySelection) {
            this.isOtherCompanySelection = isOtherCompanySelection;
        }
    }

    /**
     * [選択ユーザ・グループ]のコード名称クラスです。
     */
    public static class Output implements IClusterable {
        private static final long serialVersionUID = 1L;

        /** コード */
        private String code;

        /** 名称 */
        private String name;

        /**
         * コンストラクタです。
         *
         * @param argCode
         *            コード
         * @param argName
         *            名称
         */
        public Output(String argCode, String argName) {
            super();
            // Holds a group code or a user code, depending on which select button created the row.
            // The name is the matching group or user name.
            code = argCode;
            name = argName;
        }

        /**
         * コードを取得します。
         *
         * @return コード
         */
        public final String getCode() {
            return code;
        }

        /**
         * コードを設定します。
         *
         * @param argCode
         *            コード
         */
        public final void setCode(String argCode) {
            code = argCode;
        }

        /**
         * 名称を取得します。
         *
         * @return 名称
         */
        public final String getName() {
            return name;
        }

        /**
         * 名称を設定します。
         *
         * @param argName
         *            名称
         */
        public final void setName(String argName) {
            name = argName;
        }
    }

    /**
     * コンストラクタです。
     */
    public SelectUserGroupInOut() {
        super();
    }

    /**
     * コンストラクタです。
     *
     * @param argInput
     *            argInput 入力
     */
    public SelectUserGroupInOut(Input argInput) {
        super(argInput);
    }

    /**
     * 入出力を生成します。
     *
     * @param argSelectionMode
     *            選択モード
     * @return ユーザ・グループ選択用の入出力
     */
    public static SelectUserGroupInOut create(EnumSelectUserGroupSelectionMode argSelectionMode) {
        // Uses a null group code list, the limit flag off and the other-company flag off.
        return create(argSelectionMode, null, false);
    }

    /**
     * 入出力を生成します。
     *
     * @param argSelectionMode
     *            選択モード
     * @param argGrpCodeList
     *            グループコード配列
     * @param argLimitAppointedGroup
     *            グループに対する絞込の制御
     * @return ユーザ・グループ(各種リスト)選択用
     */
    public static SelectUserGroupInOut create(EnumSelectUserGroupSelectionMode argSelectionMode, List<String> argGrpCodeList, boolean argLimitAppointedGroup) {
        // The other-company flag is always false here. Use the four-argument form to turn it on.
        return new SelectUserGroupInOut(new Input(argSelectionMode, argGrpCodeList, argLimitAppointedGroup, false));
    }

    /**
     * 入出力を生成します。
     *
     * @param argSelectionMode
     *            選択モード
     * @param argGrpCodeList
     *            グループコード配列
     * @param argLimitAppointedGroup
     *            グループに対する絞込の制御
     * @param isOtherCompanySelection
     *            他企業選択
     * @return ユーザ・グループ(各種リスト)選択用
     */
    public static SelectUserGroupInOut create(EnumSelectUserGroupSelectionMode argSelectionMode, List<String> argGrpCodeList, boolean argLimitAppointedGroup, boolean isOtherCompanySelection) {
        return new SelectUserGroupInOut(new Input(argSelectionMode, argGrpCodeList, argLimitAppointedGroup, isOtherCompanySelection));
    }
}
