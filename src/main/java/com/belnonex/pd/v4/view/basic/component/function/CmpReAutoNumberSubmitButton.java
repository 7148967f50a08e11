package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 送信系ファンクションコンポーネント。<br>
 * 再自動採番用送信ボタン。<br>
 */
public class CmpReAutoNumberSubmitButton extends CmpAbstractSubmitFunction {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ。<br>
     *
     * @param id ID
     */
    public CmpReAutoNumberSubmitButton(final String id) {
        super(id);
    }

    /**
     * コンストラクタ。<br>
     *
     * @param id ID
     * @param argForm フォーム
     */
    public CmpReAutoNumberSubmitButton(final String id, final Form<?> argForm) {
        // Adds no behaviour to CmpAbstractSubmitFunction; both constructors pass their arguments
        // straight to it.
        super(id, argForm);
    }

}
