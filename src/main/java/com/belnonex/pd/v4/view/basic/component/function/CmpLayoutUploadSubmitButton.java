package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 送信系ファンクションコンポーネント。<br>
 * 見本テンプレイト用アップロード用送信ボタン。<br>
 */
public class CmpLayoutUploadSubmitButton extends CmpAbstractSubmitFunction {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ。<br>
     *
     * @param id ID
     */
    public CmpLayoutUploadSubmitButton(final String id) {
        super(id);
    }

    /**
     * コンストラクタ。<br>
     *
     * @param id ID
     * @param argForm フォーム
     */
    public CmpLayoutUploadSubmitButton(final String id, final Form<?> argForm) {
        super(id, argForm);
    }

    /**
     * コンストラクタ。<br>
     *
     * @param id ID
     * @param argForm フォーム
     * @param argSubmitListener 送信イベントリスナ
     */
    public CmpLayoutUploadSubmitButton(final String id,
                                       final Form<?> argForm,
                                       final CmpISubmitListener argSubmitListener) {
        // The listener is handed to CmpAbstractSubmitFunction unchanged; this class adds no submit
        // handling, so the listener and the base class decide what a submit does.
        super(id, argForm, argSubmitListener);
    }

}
