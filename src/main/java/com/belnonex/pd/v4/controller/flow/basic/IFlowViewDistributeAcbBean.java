package com.belnonex.pd.v4.controller.flow.basic;

/**
 * 配布設定の業務箱<br>
 *
 */
public interface IFlowViewDistributeAcbBean extends IFlowViewAcbBean {

}
