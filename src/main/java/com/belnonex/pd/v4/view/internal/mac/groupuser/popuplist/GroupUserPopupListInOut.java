package com.belnonex.pd.v4.view.internal.mac.groupuser.popuplist;

import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import java.net.URLEncoder;

import org.apache.wicket.IClusterable;
import org.apache.wicket.PageParameters;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * グループ配下利用者一覧カスタム 入出力入れ物
 *
 */
public class GroupUserPopupListInOut extends AbstractDocumalInOut<GroupUserPopupListInOut.Input, Void> {
    /**
     * シリアルバージョンUID
     */
    private static final long serialVersionUID = 1L;
    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(GroupUserPopupListInOut.class);

    /**
     * GRP_CODEキー
     */
    private static final String PAGE_PARAMETER_KEY_GRP_CODE = "GRP_CODE";
    /**
     * GRP_NAMMキー
     */
    private static final String PAGE_PARAMETER_KEY_GRP_NAMM = "GRP_NAMM";
    /**
     * Constructor.
     * @param argInput Input
     */
    public GroupUserPopupListInOut(Input argInput) {
        super(argInput);
    }

    /**
     * 入出力インスタンスを生成します
     * @param argGrpCode グループコード
     * @param argGrpNamm グループ名
     * @return 入出力
     */
    public static final GroupUserPopupListInOut create(String argGrpCode, String argGrpNamm) {
        return new GroupUserPopupListInOut(new Input(argGrpCode, argGrpNamm));
    }


    /**
     * PageParameter生成
     * @param grpCode grpCode
     * @param grpNamm grpNamm
     * @return インスタンス
     */
    public static PageParameters createPageParameters(String grpCode, String grpNamm) {

        // If encoding fails, the raw name is used. A null name throws inside encode and becomes
        // empty, so the concatenation below writes no name.
        String encodeGrpNamm = grpNamm == null ? "" : grpNamm;
        try {
            // PageParameters splits its string on commas and equals signs, so the name is encoded
            // first. For example, "Sales, East" becomes "Sales%2C+East" and stays one value.
            encodeGrpNamm = URLEncoder.encode(grpNamm, "UTF-8");
        } catch (Exception e) {
            LOGGER.error("Failed in grpNamm encode.");
        }
        // The result has the form GRP_CODE=code,GRP_NAMM=encodedName. The group code is written as
        // given.
        return new PageParameters(PAGE_PARAMETER_KEY_GRP_CODE + "=" + grpCode + "," + PAGE_PARAMETER_KEY_GRP_NAMM + "=" + encodeGrpNamm);
    }

    /**
     * PageParameterから生成
     *
     * @param pageParameters PageParameters
     * @return InOut
     */
    static GroupUserPopupListInOut create(PageParameters pageParameters) {
        final  String grpCode = UtilString.s2n(pageParameters.getString(PAGE_PARAMETER_KEY_GRP_CODE));
        final  String grpNamm = UtilString.s2n(pageParameters.getString(PAGE_PARAMETER_KEY_GRP_NAMM));

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(new StringBuilder("pageParameters=").append(pageParameters)
                    .append(" ,grpCode=").append(grpCode)
                    .append(" ,grpNamm=").append(grpNamm)
                    .toString());
        }
        // The name is still URL-encoded at this point. It is decoded only when the content panel
        // builds its title.
        return GroupUserPopupListInOut.create(grpCode, grpNamm);
    }

    /**
     * グループ配下利用者一覧 Input
     */
    public static class Input implements IClusterable {

        /**
         * シリアルバージョンUID
         */
        private static final long serialVersionUID = 1L;

        /**
         * グループコード
         */
        private String grpCode = null;

        /**
         * グループ名
         */
        private String grpNamm = null;

        /**
         * デフォルトConstructor
         */
        public Input() {
            // デフォルトConstructor
        }

        /**
         * Constructor
         *
         * @param argGrpCode grpCode
         * @param argGrpNamm grpNamm
         */
        public Input(String argGrpCode, String argGrpNamm) {
            this.grpCode = argGrpCode;
            this.grpNamm = argGrpNamm;
        }

        /**
         * @return grpCode
         */
        public final String getGrpCode() {
            return grpCode;
        }

        /**
         * @param argGrpCode grpCode
         */
        public final void setGrpCode(String argGrpCode) {
            this.grpCode = argGrpCode;
        }

        /**
         * @return grpNamm
         */
        public final String getGrpNamm() {
            return grpNamm;
        }

        /**
         * @param argGrpNamm grpNamm
         */
        public final void setGrpNamm(String argGrpNamm) {
            this.grpNamm = argGrpNamm;
        }

    }
}
