/*
 * Action box bean the controller builds for box class code 30. It ties the shared box base to
 * FlowDistributeActDetailBean actions and adds the IFlowViewDistributeAcbBean type.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewDistributeAcbBean;

/**
 * 配信アクションボックス詳細Beanクラス
 *
 */
public class FlowDistributeAcbDetailBean extends AbstractBaseFlowAcbDetailBean<FlowDistributeActDetailBean>
        implements IFlowViewDistributeAcbBean {

    private static final long serialVersionUID = 1L;

    public FlowDistributeAcbDetailBean(DocDbRowData argDbRowData) {
        super(argDbRowData);
    }

}
