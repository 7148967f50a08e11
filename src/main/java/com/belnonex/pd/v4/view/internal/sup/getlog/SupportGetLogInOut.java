/*
 * Holds the input for the log screen: an Input object carrying a SupportGetLogBean, placed in an
 * AbstractDocumalInOut that has no output type. The two create factories wrap either an empty
 * Input or one preset with a bean. Input implements IClusterable so that it can be kept with the
 * serialized page state.
 */
package com.belnonex.pd.v4.view.internal.sup.getlog;

import com.belnonex.pd.v4.controller.sup.getlog.SupportGetLogBean;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * ログ取得画面 コアIn/Outオブジェクト.
 */
public class SupportGetLogInOut extends AbstractDocumalInOut<SupportGetLogInOut.Input, Void> {

    private static final long serialVersionUID = 1L;


    /**
     * Leaves the input unset; create() gives an empty Input instead.
     */
    public SupportGetLogInOut() {
    }

    public SupportGetLogInOut(Input argInput) {
        super(argInput);
    }

    public static final SupportGetLogInOut create() {
        return new SupportGetLogInOut(new Input());
    }

    public static SupportGetLogInOut create(SupportGetLogBean bean) {
        return new SupportGetLogInOut(new Input(bean));
    }

    /**
     * 入力.
     * 
     */
    public static class Input implements IClusterable {

        private static final long serialVersionUID = 1L;

        /**
         * Null until it is set by the constructor or by setBean.
         */
        private SupportGetLogBean bean = null;

        public Input() {
        }

        public Input(SupportGetLogBean argBean) {
            bean = argBean;
        }

        public final SupportGetLogBean getBean() {
            return bean;
        }

        public final void setBean(SupportGetLogBean argBean) {
            bean = argBean;
        }
    }
}
