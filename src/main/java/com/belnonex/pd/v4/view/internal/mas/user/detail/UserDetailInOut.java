package com.belnonex.pd.v4.view.internal.mas.user.detail;

import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;

import org.apache.wicket.IClusterable;

/**
 * [ユーザマスタ設定]画面(RMASF020) のモデルオブジェクトです。
 *
 */
public class UserDetailInOut extends AbstractDocumalInOut<UserDetailInOut.Input, Void> {
    /** シリアルUID */
    private static final long serialVersionUID = 1L;

    /** 0:タブ番号。[ユーザマスタ設定]のメイン詳細パネルを指します。 */
    public static final int TAB_INDEX_RMASF020 = 0;

    /** 1:タブ番号。RMASF030のメイン詳細パネルを指します。 */
    public static final int TAB_INDEX_RMASF030 = 1;

    /**
     * インスタンスを生成します。
     */
    public UserDetailInOut() {
        super();
    }

    /**
     * インスタンスを生成します。
     * @param argInput 引数
     */
    public UserDetailInOut(Input argInput) {
        super(argInput);
    }

    /**
     * @param processingMode パネルモード
     * @param tabIndex タブ番号
     * @param usrCode ユーザコード
     * @return インスタンス
     */
    public static UserDetailInOut create(EnumDocumalProcessingMode processingMode, int tabIndex,
            String usrCode) {
        UserDetailInOut inOut = new UserDetailInOut(new Input(tabIndex, usrCode));
        inOut.setProcessingMode(processingMode);
        return inOut;
    }

    /**
     * モデルオブジェクトの入力情報を定義したデータ用クラスです。
     */
    public static class Input implements IClusterable {
        /** ユニークID */
        private static final long serialVersionUID = 1L;

        /**
         * メイン詳細タグのタブ番号
         * (TAB_INDEX_RMASF020 / TAB_INDEX_RMASF030)
         */
        private int tabIndex = 0;

        /** ユーザコード */
        private String usrCode = null;

        /** ユーザログインコード */
        private ValueString usrLgcd = null;

        /**
         * インスタンスを生成します。
         *
         * @param argTabIndex メイン詳細パネルが選択しているタブ番号
         * @param argUsrCode ユーザコード
         */
        public Input(int argTabIndex, String argUsrCode) {
            tabIndex = argTabIndex;
            usrCode = argUsrCode;
        }

        /**
         * @return tabIndex
         */
        public final int getTabIndex() {
            return tabIndex;
        }

        /**
         * @param argTabIndex argTabIndex セットする tabIndex
         */
        public final void setTabIndex(int argTabIndex) {
            tabIndex = argTabIndex;
        }

        //*** usrCode ***
        /**
         * @return usrCode
         */
        public final String getUsrCode() {
            return usrCode;
        }

        /**
         * @param argUsrCode argUsrCode セットする usrCode
         */
        public final void setUsrCode(String argUsrCode) {
            usrCode = argUsrCode;
        }

        //*** usrLgcd ***
        /**
         * @return usrLgcd
         */
        public final ValueString getUsrLgcd() {
            return usrLgcd;
        }

        /**
         * @param argUsrLgcd セットする usrLgcd
         */
        public final void setUsrLgcd(ValueString argUsrLgcd) {
            usrLgcd = argUsrLgcd;
        }
    }
}
