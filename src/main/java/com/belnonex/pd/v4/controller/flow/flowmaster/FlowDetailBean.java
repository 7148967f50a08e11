/*
 * Concrete flow detail bean that the controller creates from the service flow row, adding nothing
 * to its base.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.doc.DocDbRowData;

/**
 * フロー詳細画面用Beanクラス
 *
 */
public class FlowDetailBean extends AbstractBaseFlowDetailBean {

    private static final long serialVersionUID = 1L;

    public FlowDetailBean(DocDbRowData argDbRowData) {
        super(argDbRowData);
    }

}
