/*
 * Carries the parameters of the received-matter list between pages and panels. An Input holds
 * either an explicit mode with a target user code and name, or a SearchArgs whose function ID
 * decides the mode each time getMode is called. The two static create methods wrap a freshly built
 * Input in a new MatterListInOut, which hands it to the AbstractDocumalInOut base. The output type
 * is Void, so only the input travels.
 */
package com.belnonex.pd.v4.view.internal.wor.matter.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * 受信案件一覧 入出力クラスです。
 */
public class MatterListInOut extends AbstractDocumalInOut<MatterListInOut.Input, Void> {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 受信案件一覧 入力クラスです。
     */
    public static class Input implements IClusterable {
        /**
         * フィルタ_承認ID
         */
        public static final String FILTER_APPROVAL_FUNCID = "RWORF020APP";

        /**
         * フィルタ_代理ID
         */
        public static final String FILTER_AGENT_FUNCID = "RWORF020AGENT";

        /**
         * フィルタ_承認済ID
         */
        public static final String FILTER_APPROVED_FUNCID = "RWORF020APPED";

        /**
         * フィルタ_申請ID
         */
        public static final String FILTER_REQUEST_FUNCID = "RWORF020REQ";

        /**
         * 区分
         */
        public static enum EnumMode {
            /**
             * 承認者として受信
             */
            APPROVAL,

            /**
             * 代理者として受信
             */
            AGENT,

            /**
             * 承認されたもの（申請）
             */
            APPROVED,

            /**
             * 申請したもの
             */
            REQUEST;
        };

        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;

        /**
         * 区分
         */
        private EnumMode mode = EnumMode.APPROVAL;

        /**
         * 対象ユーザコード
         */
        private String targetUserCode = null;

        /**
         * 対象ユーザ名
         */
        private String targetUserName = null;

        /**
         * 検索引数
         */
        private SearchArgs searchArgs = null;

        /**
         * コンストラクタ。
         *
         * @param argMode 区分
         * @param argTargetUserCode 対象ユーザコード
         * @param argTargetUserName 対象ユーザ名
         */
        public Input(EnumMode argMode, String argTargetUserCode, String argTargetUserName) {
            // Mode-driven input: searchArgs stays null, so getMode returns this mode exactly as
            // given.
            this.mode = argMode;
            this.targetUserCode = argTargetUserCode;
            this.targetUserName = argTargetUserName;
        }

        /**
         * コンストラクタ。
         *
         * @param argSearchArgs 検索引数
         */
        public Input(SearchArgs argSearchArgs) {
            // Mode, target user code and name keep their field defaults (APPROVAL, null, null).
            // getMode then ignores the mode field and derives the mode from these search arguments
            // instead.
            this.searchArgs = argSearchArgs;
        }

        /**
         * 区分を取得します。
         *
         * @return 区分
         */
        public final EnumMode getMode() {
            // Search arguments take priority: whenever they are present, the stored mode field is
            // never consulted.
            if (searchArgs == null) {
                return this.mode;
            }

            // Example: a function ID equal to FILTER_AGENT_FUNCID yields AGENT. Each comparison
            // calls equals on the constant, so a null function ID falls through to the final
            // branch rather than throwing NullPointerException.
            String funcId = this.searchArgs.getFunctionId();
            if (FILTER_APPROVAL_FUNCID.equals(funcId)) {
                return EnumMode.APPROVAL;
            } else if (FILTER_AGENT_FUNCID.equals(funcId)) {
                return EnumMode.AGENT;
            } else if (FILTER_APPROVED_FUNCID.equals(funcId)) {
                return EnumMode.APPROVED;
            } else if (FILTER_REQUEST_FUNCID.equals(funcId)) {
                return EnumMode.REQUEST;
            } else {
                // Any function ID outside the four filter IDs, null included, is rejected. Callers
                // such as the page's switch on the mode therefore only ever see one of the four
                // constants.
                throw new UnsupportedOperationException();
            }
        }

        /**
         * 対象ユーザコードを取得します。
         *
         * @return 対象ユーザコード
         */
        public final String getTargetUserCode() {
            return targetUserCode;
        }

        /**
         * 対象ユーザ名を取得します。
         *
         * @return 対象ユーザ名
         */
        public final String getTargetUserName() {
            return targetUserName;
        }

        /**
         * 検索引数を取得します。
         *
         * @return 検索引数
         */
        public final SearchArgs getSearchArgs() {
            return this.searchArgs;
        }
    }

    /**
     * コンストラクタ。
     *
     * @param argInput 受信案件一覧 入力クラス
     */
    public MatterListInOut(Input argInput) {
        // The input becomes the base class's input, and this list has no output object.
        super(argInput);
    }

    /**
     * 受信案件一覧 入出力クラスを作成します。
     *
     * @param argMode 区分
     * @param argTargetUserCode 対象ユーザコード
     * @param argTargetUserName 対象ユーザ名
     * @return 受信案件一覧 入出力クラス
     */
    public static MatterListInOut create(Input.EnumMode argMode, String argTargetUserCode, String argTargetUserName) {
        // Builds a mode-driven input; getSearchArgs on it returns null.
        return new MatterListInOut(new Input(argMode, argTargetUserCode, argTargetUserName));
    }

    /**
     * 受信案件一覧 入出力クラスを作成します。
     *
     * @param argSearchArgs 検索引数
     * @return 受信案件一覧 入出力クラス
     */
    public static MatterListInOut create(SearchArgs argSearchArgs) {
        // Builds a search-driven input whose target user code and name are null and whose mode is
        // re-derived from the function ID on every getMode call.
        return new MatterListInOut(new Input(argSearchArgs));
    }
}
