/*
 * Supplies the component a label points at; CmpItemLabel uses that component's markup id as the
 * label's for attribute.
 */
package com.belnonex.pd.v4.view.basic.component.label;

import org.apache.wicket.Component;
import org.apache.wicket.IClusterable;

/**
 *
 * Label関連のTargetを定義するインタフェース。
 *
 */

public interface CmpILabelTarget extends IClusterable {

    public abstract Component getLabelTargetComponent();

}
