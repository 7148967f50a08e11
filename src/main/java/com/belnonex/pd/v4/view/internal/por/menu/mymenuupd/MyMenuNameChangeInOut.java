/*
 * Carries data into and out of the menu name change dialog: Input holds the menu name as a
 * ValueString, and Output holds the resulting name as a plain String. create is the factory the
 * dialog can rely on, because besides filling in the Input it attaches an empty Output for the
 * execute button to write into; neither public constructor sets an Output. Both nested classes
 * implement IClusterable so that they can be kept with Wicket component state.
 */
package com.belnonex.pd.v4.view.internal.por.menu.mymenuupd;

import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

//----------------------------------------------------------------------------------
// Class Summary
//----------------------------------------------------------------------------------
/**
 * マイメニュー名称変更 入出力情報<br>
 */
@SuppressWarnings("serial")
public class MyMenuNameChangeInOut extends AbstractDocumalInOut<MyMenuNameChangeInOut.Input, MyMenuNameChangeInOut.Output> {

    //----------------------------------------------------------------------------------
    // Constants
    //----------------------------------------------------------------------------------
    private static final long serialVersionUID = 1L;

    //----------------------------------------------------------------------------------
    // Construction
    //----------------------------------------------------------------------------------
    /**
     * コンストラクタ。
     */
    public MyMenuNameChangeInOut() {
        super();
    }

    /**
     * コンストラクタ。
     * @param argInput 入力情報
     */
    public MyMenuNameChangeInOut(final Input argInput) {
        // The input given here is what the dialog later reads back through getInput.
        super(argInput);
    }

    /**
     * 生成
     * @param argMyMenuNamm マイメニュー名
     * @return MyMenuNameChangeInOut
     */
    public static MyMenuNameChangeInOut create(final ValueString argMyMenuNamm) {

        // The ValueString is stored by reference, so the caller and the dialog share the same
        // object.
        final MyMenuNameChangeInOut inOut = new MyMenuNameChangeInOut(new Input(argMyMenuNamm));
        // The execute button writes into getOutput, so create attaches a fresh Output whose name
        // starts as null.
        inOut.setOutput(new Output());

        return inOut;
    }

    //----------------------------------------------------------------------------------
    // Inner Class
    //----------------------------------------------------------------------------------
    /**
     * 入力情報<br>
     */
    public static class Input implements IClusterable {

        //----------------------------------------------------------------------------------
        // Constants
        //----------------------------------------------------------------------------------
        private static final long serialVersionUID = 1L;

        //----------------------------------------------------------------------------------
        // Variables
        //----------------------------------------------------------------------------------

        /** マイメニュー名称 */
        private ValueString mymNemm;

        //----------------------------------------------------------------------------------
        // Construction
        //----------------------------------------------------------------------------------
        /**
         * コンストラクタ。
         * @param argMymNemm マイメニュー名
         */
        public Input(final ValueString argMymNemm) {
            this.mymNemm = argMymNemm;
        }

        //----------------------------------------------------------------------------------
        // Getter & Setter
        //----------------------------------------------------------------------------------
        /**
         * マイメニュー名称を取得します。
         * @return mymNemm
         */
        public final ValueString getMymNemm() {
            // Returns the same ValueString that the dialog's text field model and execute handler
            // both read.
            return mymNemm;
        }

        /**
         * マイメニュー名称を設定します。
         * @param argMymNemm マイメニュー名称
         */
        public final void setMymNemm(final ValueString argMymNemm) {
            this.mymNemm = argMymNemm;
        }
    }

    /**
     * 出力情報<br>
     */
    public static class Output implements IClusterable {

        //----------------------------------------------------------------------------------
        // Constants
        //----------------------------------------------------------------------------------
        private static final long serialVersionUID = 1L;

        //----------------------------------------------------------------------------------
        // Variables
        //----------------------------------------------------------------------------------
        /** 入力したマイメニュー名 */
        private String mymNemm;

        //----------------------------------------------------------------------------------
        // Getter & Setter
        //----------------------------------------------------------------------------------
        /**
         * 入力したマイメニュー名を取得します。
         * @return mymNemm
         */
        public final String getMymNemm() {
            // Stays null until the execute button of the name change panel sets it.
            return mymNemm;
        }

        /**
         * 入力したマイメニュー名を設定します。
         * @param argMymNemm マイメニュー名
         */
        public final void setMymNemm(final String argMymNemm) {
            this.mymNemm = argMymNemm;
        }
    }
}
