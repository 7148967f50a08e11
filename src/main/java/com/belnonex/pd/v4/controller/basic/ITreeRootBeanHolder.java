package com.belnonex.pd.v4.controller.basic;

import org.apache.wicket.IClusterable;

/**
 * ツリーノードのルートBeanを保持。
 *
 */
public interface ITreeRootBeanHolder<T extends INodeBean>
        extends IClusterable {

    /**
     * ツリーノードのルートBeanを取得。
     *
     * @return ツリーノードのルートBean
     */
    T getRootBean();

    /**
     * ツリーノードのルートBeanを設定。
     *
     * @param rootBean
     *            設定するツリーノードのルートBean
     */
    void setRootBean(T rootBean);

}
