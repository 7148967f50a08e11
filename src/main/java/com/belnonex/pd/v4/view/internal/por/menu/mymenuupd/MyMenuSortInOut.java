/*
 * Carries the result of the menu sort dialogs: Input carries no data, and each Output wraps one
 * MyMenuAddDelListBean chosen in a palette. The sort panels append Outputs to the list that
 * getOutput returns, which comes from AbstractSelectInOut, in the order the palette gives its
 * selected beans, so the caller receives them in that order. Input can only be created inside this
 * class, since its constructor is private.
 */
package com.belnonex.pd.v4.view.internal.por.menu.mymenuupd;

import com.belnonex.pd.v4.controller.mymenu.MyMenuAddDelListBean;
import com.belnonex.pd.v4.view.internal.sel.AbstractSelectInOut;

import org.apache.wicket.IClusterable;

//----------------------------------------------------------------------------------
// Class Summary
//----------------------------------------------------------------------------------
/**
 * マイメニューソート選択情報<br>
 */
@SuppressWarnings("serial")
public class MyMenuSortInOut extends AbstractSelectInOut<MyMenuSortInOut.Input, MyMenuSortInOut.Output> {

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
    public MyMenuSortInOut() {
        super();
    }

    /**
     * コンストラクタ。
     * @param argInput 入力情報
     */
    public MyMenuSortInOut(final Input argInput) {
        super(argInput);
    }

    /**
     * 生成
     * @return MyMenuSortInOut
     */
    public static MyMenuSortInOut create() {

        // Only an empty Input is built here; unlike the name change create, no output is set, and
        // the sort panels use the list that getOutput returns.
        return new MyMenuSortInOut(new Input());
    }

    //----------------------------------------------------------------------------------
    // Inner Class
    //----------------------------------------------------------------------------------
    /**
     * 入力情報<br>
     */
    public static final class Input implements IClusterable {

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
        private Input() {
            // NOP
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
        /** 出力マイメニュー */
        private MyMenuAddDelListBean bean;

        //----------------------------------------------------------------------------------
        // Construction
        //----------------------------------------------------------------------------------
        /**
         * コンストラクタ。
         * @param argBean マイメニュー
         */
        public Output(final MyMenuAddDelListBean argBean) {
            // Stores the bean by reference, one bean for each Output.
            this.bean = argBean;
        }

        //----------------------------------------------------------------------------------
        // Getter & Setter
        //----------------------------------------------------------------------------------
        /**
         * 出力マイメニューを取得します。
         * @return bean
         */
        public final MyMenuAddDelListBean getBeanList() {
            // Returns the single wrapped bean, the one the palette had selected when execute was
            // pressed.
            return bean;
        }
    }
}
