package com.belnonex.pd.v4.view.internal.sys.service.detail;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * サービス詳細 inout.
 */
public class SysServiceDetailInOut extends AbstractDocumalInOut<SysServiceDetailInOut.Input, Void> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * デフォルトコンストラクタ.
     */
    public SysServiceDetailInOut() {
        super();
    }

    /**
     * コンストラクタ.<br>
     * 
     * @param argInput
     *            入力項目
     */
    public SysServiceDetailInOut(final Input argInput) {
        super(argInput);
    }

    /**
     * サービス詳細ページの inout を作成します.
     * 
     * @param sscSvid
     *            サービスＩＤ
     * @return サービス詳細ページの inout
     */
    public static SysServiceDetailInOut create(final String sscSvid) {
        // Only the service ID is set. The output side is Void, so nothing is returned through the
        // inout.
        return new SysServiceDetailInOut(new SysServiceDetailInOut.Input(sscSvid));
    }

    /**
     * サービス詳細ページの入力項目
     */
    public static class Input implements IClusterable {

        /** serialVersionUID. */
        private static final long serialVersionUID = 1L;

        /** サービスＩＤ. */
        private String sscSvid = null;

        /**
         * コンストラクタ.
         * 
         * @param argSscSvid
         *            サービスＩＤ
         */
        public Input(final String argSscSvid) {
            // The panel builds its KeyService directly from this value.
            this.sscSvid = argSscSvid;
        }

        /**
         * sscSvid の getter.
         * 
         * @return sscSvid
         */
        public final String getSscSvid() {
            return this.sscSvid;
        }

        /**
         * sscSvid の setter.
         * 
         * @param argSscSvid
         *            サービスＩＤ
         */
        public final void setUsrCode(final String argSscSvid) {
            // This replaces the service ID, despite the method name.
            this.sscSvid = argSscSvid;
        }
    }
}
