package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 一括承認ボタン.
 *
 */
public class CmpAjaxFlowBatchApprovalButton extends CmpAbstractAjaxSubmitFunction {
    /**
     * シリアルバージョンID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param id id
     */
    public CmpAjaxFlowBatchApprovalButton(final String id) {
        super(id);
        // Both constructors set this flag, and no listener constructor exists. Among these
        // buttons, only this class sets it.
        setNoAdditionalAjaxTarget(true);
    }
    /**
     * コンストラクタ.
     * @param id id
     * @param form フォーム
     */
    public CmpAjaxFlowBatchApprovalButton(final String id, final Form<?> form) {
        super(id, form);
        // Set in both constructors so the flag does not depend on which one is used.
        setNoAdditionalAjaxTarget(true);
    }

}
