/*
 * Action bean for class-30 boxes; its only constructor wraps the given property row in a
 * FlowDistributeActPropertyDetailBean, so each instance gets one at construction.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocDbRowData;

/**
 * 配信アクション詳細Beanクラス
 *
 */
public class FlowDistributeActDetailBean extends AbstractBaseFlowActDetailBean<FlowDistributeActPropertyDetailBean> {

    private static final long serialVersionUID = 1L;

    public FlowDistributeActDetailBean(DocDbRowData argDbRowData, DocDbRowData argPropertyRowData) {
        super(argDbRowData);
        setPropertyBean(new FlowDistributeActPropertyDetailBean(argPropertyRowData));
    }
}
