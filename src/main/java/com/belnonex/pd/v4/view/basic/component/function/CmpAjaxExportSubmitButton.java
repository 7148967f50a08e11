package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * エクスポートボタン.
 */
public class CmpAjaxExportSubmitButton extends CmpAbstractAjaxSubmitFunction {
    /**
     * シリアルバージョンID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param id id
     * @param form フォーム
     * @param argSubmitListener サブミットリスナ
     */
    public CmpAjaxExportSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
        // There is no id-only constructor, so an export button is always given a form. The
        // listener is optional.
        super(id, form, argSubmitListener);
    }

    /**
     * コンストラクタ.
     * @param id id
     * @param form フォーム
     */
    public CmpAjaxExportSubmitButton(final String id, final Form<?> form) {
        // Same as above, with no submit listener.
        super(id, form);
    }

}
