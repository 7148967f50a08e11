/*
 * Action box bean that the flow master controller builds for box class code 10. It ties the shared
 * box base to FlowCreateActDetailBean actions and adds the IFlowViewCreateAcbBean type.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewCreateAcbBean;

/**
 * 入力アクションボックス詳細Beanクラス
 *
 */
public class FlowCreateAcbDetailBean extends AbstractBaseFlowAcbDetailBean<FlowCreateActDetailBean>
        implements IFlowViewCreateAcbBean {

    private static final long serialVersionUID = 1L;

    public FlowCreateAcbDetailBean(DocDbRowData argDbRowData) {
        super(argDbRowData);
    }

}
