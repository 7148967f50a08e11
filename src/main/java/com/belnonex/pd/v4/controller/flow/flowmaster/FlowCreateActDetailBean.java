/*
 * Action bean for class-10 boxes that pairs an action row with a FlowCreateActPropertyDetailBean.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocDbRowData;

/**
 * 入力アクション詳細Beanクラス
 *
 */
public class FlowCreateActDetailBean extends AbstractBaseFlowActDetailBean<FlowCreateActPropertyDetailBean> {

    private static final long serialVersionUID = 1L;

    public FlowCreateActDetailBean(DocDbRowData argDbRowData) {
        super(argDbRowData);
    }

    /**
     * The controller uses this form, so its actions get a property bean; the one-argument form
     * sets none in this class.
     */
    public FlowCreateActDetailBean(DocDbRowData argDbRowData, DocDbRowData argPropertyRowData) {
        super(argDbRowData);
        setPropertyBean(new FlowCreateActPropertyDetailBean(argPropertyRowData));
    }
}
