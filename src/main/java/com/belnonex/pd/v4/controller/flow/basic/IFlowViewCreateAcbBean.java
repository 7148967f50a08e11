package com.belnonex.pd.v4.controller.flow.basic;

/**
 * 業務のインタフェースクラス<br>
 *
 */
public interface IFlowViewCreateAcbBean extends IFlowViewAcbBean {

}
