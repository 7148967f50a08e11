package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 送信系ファンクションコンポーネント。<br>
 * 一括日付設定用設定ボタン。<br>
 */
public class CmpReSettingDateSubmitButton extends CmpAbstractSubmitFunction {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ。<br>
     *
     * @param id ID
     */
    public CmpReSettingDateSubmitButton(final String id) {
        super(id);
    }

    /**
     * コンストラクタ。<br>
     *
     * @param id ID
     * @param argForm フォーム
     */
    public CmpReSettingDateSubmitButton(final String id, final Form<?> argForm) {
        // Adds no behaviour to CmpAbstractSubmitFunction; both constructors pass their arguments
        // straight to it.
        super(id, argForm);
    }

}
